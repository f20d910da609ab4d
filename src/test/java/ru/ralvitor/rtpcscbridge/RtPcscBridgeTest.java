/*
 * Checks RtPcscBridge's static setup. setAppContext reports whether the context was taken. The
 * transport getters throw IllegalStateException until a call has succeeded, and after that both
 * return the RtCore singleton. enableDebugLogs sets Logger's level to DEBUG.
 */
package ru.ralvitor.rtpcscbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.ralvitor.rttransport.RtCore;
import ru.ralvitor.shared.utility.Logger;

// The context stays set for the JVM, so the test that needs it unset runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RtPcscBridgeTest {

    /**
     * The a_ prefix sorts this name before the other tests under NAME_ASCENDING.
     */
    @Test
    public void a_getTransportNeedsTheContextThenGivesTheCore() {
        File lib = new File("target/native/librtconnection.so"), off = new File(lib + ".off");
        // With the native library renamed to target/native/librtconnection.so.off, setAppContext
        // returns false even when given a real context.
        assertTrue(lib.renameTo(off));
        assertFalse(RtPcscBridge.setAppContext(RuntimeEnvironment.getApplication()));
        // The library is restored at once so that the calls and tests that follow can load it.
        assertTrue(off.renameTo(lib));
        // The failed call left no context set, so both getters throw.
        assertThrows(IllegalStateException.class, RtPcscBridge::getTransport);
        assertThrows(IllegalStateException.class, RtPcscBridge::getTransportExtension);
        assertTrue(RtPcscBridge.setAppContext(RuntimeEnvironment.getApplication()));
        // RtCore implements both transport interfaces, so each getter yields the same singleton.
        assertSame(RtCore.getInstance(), RtPcscBridge.getTransport());
        assertSame(RtCore.getInstance(), RtPcscBridge.getTransportExtension());
    }

    @Test
    public void setAppContextLoadsTheNativePartOnce() {
        // A null context is refused.
        assertFalse(RtPcscBridge.setAppContext(null));
        assertTrue(RtPcscBridge.setAppContext(RuntimeEnvironment.getApplication()));
        assertTrue(RtPcscBridge.setAppContext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void enableDebugLogs() {
        RtPcscBridge.enableDebugLogs();
        // Logger starts at INFO, so reaching DEBUG shows that the call changed it.
        assertEquals(Log.DEBUG, Logger.getLogLevel());
    }
}
