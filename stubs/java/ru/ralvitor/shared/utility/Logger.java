// Stand-in for the maker's logging utility, which no registry serves: keeps the log level.
package ru.ralvitor.shared.utility;

import android.util.Log;

public final class Logger {

    private static volatile int logLevel = Log.INFO;

    private Logger() { }

    public static void setDebugLogLevel() {
        logLevel = Log.DEBUG;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
