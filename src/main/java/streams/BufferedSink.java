/*
 * Sink with a buffer and typed write helpers, also usable as a WritableByteChannel. The write
 * methods return the sink itself, so calls can be chained.
 */
package streams;

import okio.Buffer;
import okio.ByteString;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink writeInt(int value);

    long writeFrom(Source source);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink emit();

    BufferedSink writeString(String value);

    BufferedSink writeSlice(byte[] bytes, int offset, int count);

    BufferedSink writeLong(long value);

    Buffer buffer();

    /**
     * Redeclared without a throws clause, matching Sink.flush.
     */
    @Override
    void flush();

    BufferedSink writeBytes(byte[] bytes);

    BufferedSink writeByte(int value);

    BufferedSink writeShort(int value);

    BufferedSink writeDecimalLong(long value);
}
