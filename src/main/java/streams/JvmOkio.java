package streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.Okio;

/**
 * Okio's JVM sinks and sources (files, streams, sockets) as this package's types.
 */
public abstract class JvmOkio {
    public static Sink fileSink(File file) {
        return fileSinkAppend(file, false);
    }

    public static Sink appendingSink(File file) {
        return fileSinkAppend(file, true);
    }

    public static Sink fileSinkAppend(File file, boolean append) {
        return OkioWrappers.io(() -> new OkioWrappers.OkSink(Okio.sink(file, append)));
    }

    /** Bit 0 of mask means the append argument was left out, so it is false. */
    public static Sink fileSinkDefault(File file, boolean append, int mask, Object unused) {
        return fileSinkAppend(file, (mask & 1) == 0 && append);
    }

    public static Sink outputStreamSink(OutputStream outputStream) {
        return new OkioWrappers.OkSink(Okio.sink(outputStream));
    }

    public static Sink socketSink(Socket socket) throws IOException {
        return new OkioWrappers.OkSink(Okio.sink(socket));
    }

    public static Source fileSource(File file) throws FileNotFoundException {
        return new OkioWrappers.OkSource(Okio.source(file));
    }

    public static Source inputStreamSource(InputStream inputStream) {
        return new OkioWrappers.OkSource(Okio.source(inputStream));
    }

    public static Source socketSource(Socket socket) throws IOException {
        return new OkioWrappers.OkSource(Okio.source(socket));
    }

    /** True for the AssertionError some Android versions throw from a failed getsockname. */
    public static boolean isAndroidAssertionError(AssertionError error) {
        return error.getCause() != null && error.getMessage() != null
                && error.getMessage().contains("getsockname failed");
    }
}
