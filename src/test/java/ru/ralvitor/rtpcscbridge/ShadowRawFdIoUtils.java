package ru.ralvitor.rtpcscbridge;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIoUtils;

/**
 * Host patch: Robolectric cannot run libcore's acquireRawFd, which ParcelFileDescriptor.detachFd calls.
 * This one hands over the FileDescriptor's raw fd, as libcore does.
 */
@Implements(className = "libcore.io.IoUtils", isInAndroidSdk = false)
public class ShadowRawFdIoUtils extends ShadowIoUtils {

    @Implementation
    protected static int acquireRawFd(FileDescriptor descriptor) throws ReflectiveOperationException {
        final Field fd = FileDescriptor.class.getDeclaredField("fd");
        fd.setAccessible(true);
        final int raw = fd.getInt(descriptor);
        fd.setInt(descriptor, -1);
        return raw;
    }
}
