package ru.ralvitor.rtpcscbridge;

import android.os.ParcelFileDescriptor;

import androidx.annotation.WorkerThread;

import java.util.concurrent.ConcurrentHashMap;

import ru.ralvitor.rttransport.RtCore;

/**
 * Stores opened sockets
 */
@WorkerThread
final class SocketsStorage {

    private static final int FAIL = -1;

    private SocketsStorage() {
    }

    private static final ConcurrentHashMap<Long, Integer> sockets
            = new ConcurrentHashMap<>();

    /**
     * Opens new socket and assigns it to the specified scope address
     *
     * @param scopeAddress scope address
     * @return true on success
     */
    static boolean open(long scopeAddress) {
        try {
            // compute is atomic per key, so two concurrent opens for one address cannot both
            // create a socket. An exception thrown inside leaves the map unchanged.
            sockets.compute(scopeAddress, (address, socket) -> {
                if (socket != null) {
                    throw new IllegalStateException("ScopeAddress already in use " + toUnsigned(scopeAddress));
                }
                final ParcelFileDescriptor pfd = RtCore.getInstance().getMaintenance().makeNewConnectedSocketFd();
                if (pfd == null) {
                    throw new IllegalStateException("Cannot makeNewConnectedSocketFd: parcel file descriptor is null");
                }
                // detachFd hands over the raw descriptor, so the ParcelFileDescriptor no longer
                // closes it.
                return pfd.detachFd();
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Get socket corresponding to the specified ScopeAddress
     *
     * @param scopeAddress scope address
     * @return socket or {@code FAIL} on error
     */
    static int getSocket(long scopeAddress) {
        try {
            final Integer socket = sockets.get(scopeAddress);
            return socket != null ? socket : FAIL;
        } catch (Exception e) {
            e.printStackTrace();
            return FAIL;
        }
    }

    static void close(long scopeAddress) {
        sockets.remove(scopeAddress);
    }

    private static String toUnsigned(long scopeAddress) {
        // An unsigned shift then division by 5 gives the unsigned value divided by 10. For -1,
        // quotient is 1844674407370955161 and remainder is 5, which gives 18446744073709551615.
        final long quotient = (scopeAddress >>> 1) / 5;
        final long remainder = scopeAddress - quotient * 10;
        return (quotient == 0 ? "" : Long.toString(quotient)) + remainder;
    }
}
