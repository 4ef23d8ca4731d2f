/*
 * Adapts between this package's Sink and Source types and okio's, in both directions. Okio objects
 * go inside OkSink, OkSource and their buffered subclasses, and okio(...) turns a package object
 * back into an okio one, unwrapping where it can. Each okio call that may fail is wrapped in a
 * lambda and run through io. The buffered subclasses keep a second, typed reference to the same
 * okio object their superclass holds, so plain and buffered calls reach one buffer.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Okio;
import okio.Options;
import okio.Timeout;

/**
 * Okio's blackhole and buffering calls as this package's types; the classes below carry each call
 * to the okio object they wrap. Okio's IOExceptions pass through undeclared, as in Okio.
 */
public abstract class OkioWrappers {
    public static Sink blackholeSink() {
        return new OkSink(Okio.blackhole());
    }

    public static BufferedSink bufferSink(Sink sink) {
        // The sink is unwrapped first, so buffering an OkSink buffers its okio sink directly
        // rather than an adapter around it.
        return new OkBufferedSink(Okio.buffer(okio(sink)));
    }

    public static BufferedSource bufferSource(Source source) {
        return new OkBufferedSource(Okio.buffer(okio(source)));
    }

    static okio.Sink okio(Sink sink) {
        // An OkSink already holds an okio sink, and returning it avoids stacking adapters; for
        // example, bufferSink(blackholeSink()) buffers Okio.blackhole() itself.
        if (sink instanceof OkSink) {
            return ((OkSink) sink).out;
        }
        // Any other Sink is adapted by forwarding each of the four calls, and whatever it throws
        // reaches okio unchanged.
        return new okio.Sink() {
            public void write(Buffer buffer, long byteCount) { sink.write(buffer, byteCount); }
            public void flush() { sink.flush(); }
            public Timeout timeout() { return sink.timeout(); }
            public void close() { sink.close(); }
        };
    }

    static okio.Source okio(Source source) {
        if (source instanceof OkSource) {
            return ((OkSource) source).in;
        }
        return new okio.Source() {
            public long read(Buffer buffer, long byteCount) { return source.read(buffer, byteCount); }
            public Timeout timeout() { return source.timeout(); }
            public void close() throws IOException { source.close(); }
        };
    }

    interface Io<T> {
        T call() throws IOException;
    }

    static <T> T io(Io<T> call) {
        try {
            return call.call();
        } catch (IOException e) {
            // rethrow always throws, so this throw never completes; it only tells the compiler the
            // method ends here. Typing E as RuntimeException lets a checked exception leave
            // methods that declare none. For example, a failed okio write surfaces from
            // OkSink.write as that same IOException.
            throw OkioWrappers.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable e) throws E {
        // The cast is erased at run time, so it causes no ClassCastException, and the original
        // throwable is what gets thrown.
        throw (E) e;
    }

    static class OkSink implements Sink {
        final okio.Sink out;

        OkSink(okio.Sink out) {
            this.out = out;
        }

        public void write(Buffer buffer, long byteCount) {
            io(() -> { out.write(buffer, byteCount); return null; });
        }

        public void flush() {
            io(() -> { out.flush(); return null; });
        }

        public Timeout timeout() {
            return out.timeout();
        }

        public void close() {
            io(() -> { out.close(); return null; });
        }
    }

    static class OkSource implements Source {
        final okio.Source in;

        OkSource(okio.Source in) {
            this.in = in;
        }

        public long read(Buffer buffer, long byteCount) {
            return io(() -> in.read(buffer, byteCount));
        }

        public Timeout timeout() {
            return in.timeout();
        }

        /**
         * Not routed through io: close declares IOException itself, so the caller handles it as
         * checked.
         */
        public void close() throws IOException {
            in.close();
        }
    }

    static final class OkBufferedSink extends OkSink implements BufferedSink {
        private final okio.BufferedSink sink;

        OkBufferedSink(okio.BufferedSink sink) {
            // The superclass gets the same buffered okio sink, so inherited write, flush, timeout
            // and close act on the buffer these methods fill.
            super(sink);
            this.sink = sink;
        }

        /**
         * Runs the call and drops okio's result, the okio sink, and returns this wrapper so
         * chained calls stay in this package's types.
         */
        private BufferedSink done(Io<?> call) {
            io(call);
            return this;
        }

        public BufferedSink writeInt(int value) { return done(() -> sink.writeInt(value)); }
        /**
         * The source is unwrapped the same way, and the result is the byte count writeAll read
         * until the source was exhausted.
         */
        public long writeFrom(Source source) { return io(() -> sink.writeAll(okio(source))); }
        public BufferedSink writeByteString(ByteString byteString) { return done(() -> sink.write(byteString)); }
        public BufferedSink emit() { return done(sink::emit); }
        public BufferedSink writeString(String value) { return done(() -> sink.writeUtf8(value)); }
        public BufferedSink writeSlice(byte[] bytes, int offset, int count) { return done(() -> sink.write(bytes, offset, count)); }
        public BufferedSink writeLong(long value) { return done(() -> sink.writeLong(value)); }
        public Buffer buffer() { return sink.buffer(); }
        public BufferedSink writeBytes(byte[] bytes) { return done(() -> sink.write(bytes)); }
        public BufferedSink writeByte(int value) { return done(() -> sink.writeByte(value)); }
        public BufferedSink writeShort(int value) { return done(() -> sink.writeShort(value)); }
        public BufferedSink writeDecimalLong(long value) { return done(() -> sink.writeDecimalLong(value)); }
        /**
         * Channel-style calls declare IOException and go to okio directly, without io.
         */
        public int write(ByteBuffer source) throws IOException { return sink.write(source); }
        public boolean isOpen() { return sink.isOpen(); }
    }

    static final class OkBufferedSource extends OkSource implements BufferedSource {
        private final okio.BufferedSource source;

        OkBufferedSource(okio.BufferedSource source) {
            super(source);
            this.source = source;
        }

        public long readLong() { return io(source::readLong); }
        public InputStream inputStream() { return source.inputStream(); }
        /**
         * Maps to rangeEquals, which is true when the bytes at offset equal byteString.
         */
        public boolean matchesAt(long offset, ByteString byteString) { return io(() -> source.rangeEquals(offset, byteString)); }
        public long readNumber() { return io(source::readDecimalLong); }
        public String readText(long byteCount) { return io(() -> source.readUtf8(byteCount)); }
        public String readString(Charset charset) { return io(() -> source.readString(charset)); }
        public int select(Options options) { return io(() -> source.select(options)); }
        public void skip(long byteCount) { io(() -> { source.skip(byteCount); return null; }); }
        public Buffer buffer() { return source.buffer(); }
        public String readUtf8Line() { return io(source::readUtf8Line); }
        public byte[] readBytes(long byteCount) { return io(() -> source.readByteArray(byteCount)); }
        public ByteString readByteString(long byteCount) { return io(() -> source.readByteString(byteCount)); }
        public byte readByte() { return io(source::readByte); }
        public int readInt() { return io(source::readInt); }
        public short readShort() { return io(source::readShort); }
        /**
         * Maps to require, which throws EOFException, an IOException, when the source ends before
         * byteCount bytes are buffered; io passes it on undeclared.
         */
        public void ensureAvailable(long byteCount) { io(() -> { source.require(byteCount); return null; }); }
        public byte[] readAllBytes() { return io(source::readByteArray); }
        public boolean isExhausted() { return io(source::exhausted); }
        public int read(ByteBuffer sink) throws IOException { return source.read(sink); }
        public boolean isOpen() { return source.isOpen(); }
    }
}
