/*
 * Installs a process-wide uncaught-exception handler and keeps the earlier default handler so
 * crashes can be passed on to it. It also gives that handler two helpers: a test for frames whose
 * class name contains com.ralterel.sdk, and a stack-trace text with one frame per line.
 * CrashHandler and CrashLogSender use the stored context to reach the crash_log file.
 */
package app.crash;

import android.content.Context;

import app.ralterel.device.Task;

public class CrashController implements Task {

    public Context context;

    public Thread.UncaughtExceptionHandler handler;

    public Thread.UncaughtExceptionHandler previousHandler;

    public CrashController(Context context){
        handler = new CrashHandler(this);
        this.context = context;

        // This must be read before the handler is replaced, because reading it afterwards would
        // return this class's own handler, and chaining to it would recurse.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * True if any frame's class name contains "com.ralterel.sdk". An empty array gives false.
     */
    public final boolean hasSdkFrame(StackTraceElement[] stackTrace){

        boolean result = false;

        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            if (result || className.contains("com.ralterel.sdk")) {
                result = true;
            }
        }
        return result;
    }

    public String stackTraceToString(StackTraceElement[] stackTrace){

        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
