/*
 * Static factories for raw sinks and sources over files, streams and sockets, plus wrappers that
 * add buffering. A typical path opens a raw Sink or Source here and passes it to bufferSink or
 * bufferSource to get typed reads and writes.
 */
package streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Holds only static entry points. Each method passes its arguments unchanged to JvmOkio or
 * OkioWrappers, so the behaviour is decided there.
 */
public abstract class OkioKt {
    public static final Sink fileSink(File file) {
        return JvmOkio.fileSink(file);
    }

    public static final Sink blackholeSink() {
        return OkioWrappers.blackholeSink();
    }

    /**
     * Returns a BufferedSink wrapping sink, which is how any Sink from this class gains the typed
     * write helpers.
     */
    public static final BufferedSink bufferSink(Sink sink) {
        return OkioWrappers.bufferSink(sink);
    }

    public static final BufferedSource bufferSource(Source source) {
        return OkioWrappers.bufferSource(source);
    }

    public static final boolean isAndroidAssertionError(AssertionError assertionError) {
        return JvmOkio.isAndroidAssertionError(assertionError);
    }

    public static final Sink appendingSink(File file) {
        return JvmOkio.appendingSink(file);
    }

    /**
     * Takes the same file as fileSink plus an append flag, which JvmOkio receives exactly as
     * given.
     */
    public static final Sink fileSinkAppend(File file, boolean append) {
        return JvmOkio.fileSinkAppend(file, append);
    }

    public static final Sink outputStreamSink(OutputStream outputStream) {
        return JvmOkio.outputStreamSink(outputStream);
    }

    /**
     * The socket factories and fileSource are the only methods here that declare checked
     * exceptions, IOException or FileNotFoundException.
     */
    public static final Sink socketSink(Socket socket) throws IOException {
        return JvmOkio.socketSink(socket);
    }

    /**
     * All four arguments, including mask and obj, are passed through unchanged; their meaning is
     * set by JvmOkio.
     */
    public static Sink fileSinkDefault(File file, boolean append, int mask, Object obj) {
        return JvmOkio.fileSinkDefault(file, append, mask, obj);
    }

    public static final Source fileSource(File file) throws FileNotFoundException {
        return JvmOkio.fileSource(file);
    }

    public static final Source inputStreamSource(InputStream inputStream) {
        return JvmOkio.inputStreamSource(inputStream);
    }

    public static final Source socketSource(Socket socket) throws IOException {
        return JvmOkio.socketSource(socket);
    }
}
