package ru.ralvitor.rtpcscbridge;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.AnyThread;

import java.util.concurrent.atomic.AtomicReference;

import ru.ralvitor.rttransport.RtCore;
import ru.ralvitor.rttransport.RtTransport;
import ru.ralvitor.rttransport.RtTransportExtension;
import ru.ralvitor.shared.utility.Logger;

/**
 * An entry point for interaction with Ralvitor devices.
 * <p>
 * Before interacting with the devices, you must call the method {@link #setAppContext(Context)}
 * and get an instance of the {@link RtTransport} interface by calling the method
 * {@link #getTransport()}.
 * <p>
 * Debug logs can be enabled by calling the method {@link #enableDebugLogs()}.
 */
public final class RtPcscBridge {

    /**
     * Caches the first obtained application context.
     */
    private static final AtomicReference<Application> appContext = new AtomicReference<>(null);

    private RtPcscBridge() { }

    /**
     * Set an application context.
     *
     * @param appCtx An application context.
     * @return Returns {@code true} on success or {@code false} on failure.
     */
    @AnyThread
    public static boolean setAppContext(Context appCtx) {
        if (appCtx == null) {
            return false;
        }

        // Only the application context is stored, so an activity or service passed in is not held.
        final Application app = (Application) appCtx.getApplicationContext();
        // Each call gets here until one loads the library and passes the context to native code.
        // Later calls skip this and return true, even with a different context.
        if (appContext.compareAndSet(null, app)) {
            try {
                // The library must be loaded before the native method below can be called.
                System.loadLibrary("rtconnection");
                setNativeAppContext(app);
            } catch (Throwable throwable) {
                Log.e(RtPcscBridge.class.getName(),
                      "An error occurred during setAppContext - Ralvitor usage will not be possible."
                              + " Please contact Technical Support: hotline@vendor.example.", throwable
                );
                appContext.set(null);
                return false;
            }
        }
        // Initializes the core instance.
        RtCore.getInstance();
        return true;
    }

    /**
     * Get a singleton instance.
     *
     * @return A singleton instance.
     * @throws IllegalStateException Thrown if the application context was not set.
     */
    public static RtTransport getTransport() {
        if (appContext.get() == null) {
            throw new IllegalStateException("Application context was not set, probably"
                                                    + " setAppContext was not called");
        }
        return RtCore.getInstance();
    }

    /**
     * Returns the same singleton as getTransport, through the extension interface, and needs the
     * same precondition.
     */
    public static RtTransportExtension getTransportExtension() {
        if (appContext.get() == null) {
            throw new IllegalStateException("Application context was not set, probably"
                                                    + " setAppContext was not called");
        }
        return RtCore.getInstance();
    }

    /**
     * Explicitly enables debug logs.
     */
    public static void enableDebugLogs() {
        Logger.setDebugLogLevel();
    }

    private static native void setNativeAppContext(Application app);
}
