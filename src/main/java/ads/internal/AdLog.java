/*
 * Writes ad messages to Android's Log under the "Ads" tag. Every public method first asks
 * isLoggable, which always passes warnings and errors but leaves lower levels to the tag's system
 * setting. Messages without a throwable go through write, which cuts anything over 4000 characters
 * into parts with the shared splitter. The throwable overloads call Log directly and never split.
 * warnWithCallerLine adds a stack line number before choosing between those two paths.
 */
package ads.internal;

import android.util.Log;

public class AdLog {

    public static final TextSplitter splitter = new TextSplitter( new ChunkStrategy() );

    public static void error(String message) {
        if (isLoggable(Log.ERROR)) {
            write(Log.ERROR, message);
        }
    }

    public static void warn(String message) {
        if (isLoggable(Log.WARN)) {
            write(Log.WARN, message);
        }
    }

    public static void debug(String message) {
        if (isLoggable(Log.DEBUG)) {
            write(Log.DEBUG, message);
        }
    }

    public static void error(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e("Ads", message, throwable);
        }
    }

    public static void warn(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w("Ads", message, throwable);
        }
    }

    public static void warnWithCallerLine(final String message, final Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            String msg = appendCallerLine(message);
            // With no throwable the message goes through the splitting overload, so long text is
            // still chunked.
            if (throwable != null)
                warn(msg, throwable);
            else
                warn(msg);
        }
    }

    /* appends the line number of the caller's caller, when the stack is deep enough */
    public static String appendCallerLine(String message) {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // With fewer than four frames the message is returned unchanged rather than indexing past
        // the array.
        if (st.length >= 4)
            return message + " @" + st[3].getLineNumber();
        else
            return message;
    }

    /* warnings and errors are always logged, lower levels only when enabled for the tag */
    public static boolean isLoggable(int level) {
        if (level >= Log.WARN) {
            return true;
        } else {
            return Log.isLoggable("Ads", level);
        }
    }

    /* log message of any length safely */
    private static void write(int logLevel, String message) {
        // A null message, or one of at most 4000 characters, takes the single-call branch below; a
        // null is passed to Log unchanged.
        if (message != null && message.length() > 4000) {
            boolean first = true;
            for (String part : splitter.split( message )) { /* splits the message into chunks of at most 4000 characters */
                // Only the first part carries the main tag, so continuation parts can be told
                // apart in the log.
                String tag = first ? "Ads" : "Ads-cont";
                switch (logLevel) {
                    case Log.ERROR:
                        Log.e(tag , part);
                        break;

                    case Log.WARN:
                        Log.w(tag , part);
                        break;

                    // Debug and any other level fall through to Log.d.
                    default:
                        Log.d(tag , part);
                }
                first = false;
            }
        } else {
            switch (logLevel) {
                case Log.ERROR:
                    Log.e("Ads", message);
                    break;

                case Log.WARN:
                    Log.w("Ads", message);
                    break;

                default:
                    Log.d("Ads", message);
            }
        }
    }

}
