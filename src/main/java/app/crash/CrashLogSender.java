/*
 * Sends the records stored in crash_log, turning each '#'-separated record into its own POST to
 * the crash endpoint, queued through WorkManager. The record's "key=value;" fields become form
 * parameters. The file is deleted once all records are queued. A missing or blank file leaves
 * nothing to send and nothing to delete.
 */
package app.crash;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.ralterel.sdk.core.works.FormRequestWorker;

import app.util.SdkStore;
import app.ralterel.network.ApiEndpoint;

public class CrashLogSender implements Runnable {

    public final CrashController controller;

    public CrashLogSender(CrashController _controller) {
        controller = _controller;
    }

    @Override
    public void run() {
        String crashLog = SdkStore.readFile(controller.context, "crash_log");
        if (crashLog != null){
            String trimmedCrashLog = crashLog.trim();
            // A file holding only whitespace counts as empty and is left in place.
            if (!trimmedCrashLog.isEmpty()){
                String[] logs = trimmedCrashLog.split("#");

                for (String log : logs){
                    if (!log.isEmpty()){
                        String url = ApiEndpoint.CRASH_URL.url;

                        FormRequestWorker.Builder builder = new FormRequestWorker.Builder(controller.context);
                        // Fields are "key=value" pairs ending in ';'. For example,
                        // "thread_name=main;" adds param thread_name with value main. A value may
                        // be empty; a piece without '=' (from a message holding ';') is skipped.
                        String[] params = log.split(";");

                        for (String param : params){
                            String trimmed = param.trim();

                            if (trimmed.contains("=")){
                                // The limit of 2 splits on the first '=' only, so a value holding
                                // '=' stays whole: "a=b=c" gives key a and value b=c.
                                String[] kv = trimmed.split("=", 2);
                                builder.addParam(kv[0], kv[1]);
                            }
                        }

                        builder.method = Request.Method.POST;
                        builder.url = url;

                        OneTimeWorkRequest request = builder.build();
                        // Each record is a separate one-time request, so one failing upload does
                        // not hold back the others.
                        WorkManager.getInstance().enqueue(request);
                    }
                }

                //clear out crash records
                SdkStore.getFilesFile(controller.context, "crash_log").delete();
            }
        }
    }
}
