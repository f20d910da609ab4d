// Stand-in for the maker's transport core, which no registry serves: only the members the library calls.
// Its socket pairs are made by stubs/rtconnection.c, which RtPcscBridge.setAppContext loads.
package ru.ralvitor.rttransport;

import android.os.ParcelFileDescriptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RtCore implements RtTransport, RtTransportExtension {

    private static final RtCore INSTANCE = new RtCore();

    private final Maintenance maintenance = new Maintenance();

    private RtCore() { }

    public static RtCore getInstance() {
        return INSTANCE;
    }

    public Maintenance getMaintenance() {
        return maintenance;
    }

    public static final class Maintenance {

        /**
         * The transport's ends of the sockets it handed out.
         */
        private final List<Integer> ownEnds = new CopyOnWriteArrayList<>();

        /**
         * Makes a new connected socket pair, keeps one end and returns the other, or null on failure.
         */
        public ParcelFileDescriptor makeNewConnectedSocketFd() {
            final int[] fds = new int[2];
            if (!socketPair(fds)) {
                return null;
            }
            ownEnds.add(fds[0]);
            return ParcelFileDescriptor.adoptFd(fds[1]);
        }
    }

    private static native boolean socketPair(int[] fds);
}
