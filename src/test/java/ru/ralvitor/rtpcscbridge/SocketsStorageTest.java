/*
 * Checks SocketsStorage's per-address sockets. open stores one socket for each integer address,
 * and getSocket returns -1 for an address that holds none. A second open of an address already
 * held fails and prints to stderr. close frees the address so it can be used again.
 */
package ru.ralvitor.rtpcscbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocketsStorageTest {

    @Before
    public void setAppContext() {
        // A successful setAppContext is needed first, and it fails when the native library cannot
        // be loaded.
        assertTrue(RtPcscBridge.setAppContext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void openStoresARealSocketPerAddress() {
        assertTrue(SocketsStorage.open(1));
        // A negative address is a valid key, even though -1 is also getSocket's result for no
        // socket.
        assertTrue(SocketsStorage.open(-1));
        assertNotEquals(-1, SocketsStorage.getSocket(1));
        assertNotEquals(-1, SocketsStorage.getSocket(-1));
        assertNotEquals(SocketsStorage.getSocket(1), SocketsStorage.getSocket(-1));
    }

    @Test
    public void openOfAnAddressInUseUnknownAndClosedAddresses() {
        assertTrue(SocketsStorage.open(5));
        final int socket = SocketsStorage.getSocket(5);
        final PrintStream stderr = System.err;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Stderr is swapped for an autoflushing buffer so the refusal message can be read back.
        System.setErr(new PrintStream(printed, true));
        assertFalse(SocketsStorage.open(5));
        System.setErr(stderr);
        // The message ends with the address followed by a line break.
        assertTrue(printed.toString().contains("in use 5" + System.lineSeparator()));
        // The refused open keeps the first socket.
        assertEquals(socket, SocketsStorage.getSocket(5));
        assertEquals(-1, SocketsStorage.getSocket(6));
        SocketsStorage.close(5);
        assertEquals(-1, SocketsStorage.getSocket(5));
        // After close, the address can be opened again.
        assertTrue(SocketsStorage.open(5));
    }
}
