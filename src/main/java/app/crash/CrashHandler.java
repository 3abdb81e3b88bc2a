/*
 * Records crashes whose cause has a com.ralterel.sdk frame by appending one '#'-terminated record
 * to the crash_log file. It then passes every crash on to the handler that was the default before
 * CrashController installed this one.
 */
package app.crash;

import app.util.SdkStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final CrashController controller;

    public CrashHandler(CrashController _controller) {
        controller = _controller;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {

        // Only the cause's stack is checked and written, so a throwable without a cause is never
        // logged. The outer throwable's message still goes into error_message.
        if (throwable.getCause() != null && controller.hasSdkFrame(throwable.getCause().getStackTrace())) {
            StringBuilder logBuilder = new StringBuilder();

            String errorStackTrace = controller.stackTraceToString(throwable.getCause().getStackTrace());
            logBuilder.append("error_message").append("=").append(throwable.getMessage()).append(";");
            logBuilder.append("thread_name").append("=").append(thread.getName()).append(";");
            logBuilder.append("stack_trace").append("=").append(errorStackTrace).append("#");

            // append the record to the pending crash log; records are separated by '#'
            String crashLog = logBuilder.toString();
            File file = SdkStore.getFilesFile(controller.context, "crash_log");
            // Append mode keeps earlier records until CrashLogSender sends them and deletes the
            // file; write failures are only printed.
            try (FileOutputStream stream = new FileOutputStream(file, true)) {
                stream.write(crashLog.getBytes());
                stream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Chaining keeps the earlier crash handling; when no handler was set before, nothing more
        // happens here.
        if (controller.previousHandler != null)
            controller.previousHandler.uncaughtException(thread, throwable);
    }
}
