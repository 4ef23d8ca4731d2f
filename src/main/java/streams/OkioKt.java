package streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Holds only static entry points. Each method passes its arguments unchanged to Hint or Screen, so
 * the behaviour is decided there.
 */
public abstract class OkioKt {
    public static final Sink fileSink(File file) {
        return Hint.fileSink(file);
    }

    public static final Sink blackholeSink() {
        return Screen.blackholeSink();
    }

    public static final BufferedSink bufferSink(Sink sink) {
        return Screen.bufferSink(sink);
    }

    public static final BufferedSource bufferSource(Source source) {
        return Screen.bufferSource(source);
    }

    public static final boolean isAndroidAssertionError(AssertionError assertionError) {
        return Hint.isAndroidAssertionError(assertionError);
    }

    public static final Sink appendingSink(File file) {
        return Hint.appendingSink(file);
    }

    public static final Sink fileSinkAppend(File file, boolean append) {
        return Hint.fileSinkAppend(file, append);
    }

    public static final Sink outputStreamSink(OutputStream outputStream) {
        return Hint.outputStreamSink(outputStream);
    }

    /**
     * Socket setup can fail, so IOException reaches the caller directly.
     */
    public static final Sink socketSink(Socket socket) throws IOException {
        return Hint.socketSink(socket);
    }

    /**
     * All four arguments, including mask and obj, are passed through unchanged; their meaning is
     * set by Hint.
     */
    public static Sink fileSinkDefault(File file, boolean append, int mask, Object obj) {
        return Hint.fileSinkDefault(file, append, mask, obj);
    }

    /**
     * Declares FileNotFoundException, which signals a file that cannot be opened for reading.
     */
    public static final Source fileSource(File file) throws FileNotFoundException {
        return Hint.fileSource(file);
    }

    public static final Source inputStreamSource(InputStream inputStream) {
        return Hint.inputStreamSource(inputStream);
    }

    /**
     * Like socketSink, this passes IOException straight to the caller.
     */
    public static final Source socketSource(Socket socket) throws IOException {
        return Hint.socketSource(socket);
    }
}
