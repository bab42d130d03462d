package com.drabevia.pleasanttrip;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * The framework verifies an APK's v2/v3 signature over memory-mapped chunks of the file, which
 * the JVM refuses to Robolectric (java.nio.DirectByteBuffer is not reachable); this feeds the
 * same bytes to the same digester with plain positional reads. The signature check itself runs
 * as the framework has it. Registered for every run in robolectric.properties.
 */
@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class MappedFileAsReads {
    @RealObject
    Object real;

    @Implementation
    protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size)
            throws Exception {
        FileChannel file = new FileInputStream((FileDescriptor) field("mFd")).getChannel();
        ByteBuffer chunk = ByteBuffer.allocate(size);
        long start = (long) field("mFilePosition") + offset;
        while (chunk.hasRemaining()) {
            if (file.read(chunk, start + chunk.position()) < 0) {
                throw new EOFException();
            }
        }
        chunk.flip();
        Method consume = Class.forName("android.util.apk.DataDigester", false, real.getClass().getClassLoader())
                .getMethod("consume", ByteBuffer.class);
        consume.setAccessible(true);
        consume.invoke(digester, chunk);
    }

    private Object field(String name) throws Exception {
        Field f = real.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(real);
    }
}
