/*
 * Source with a buffer and typed read helpers, also usable as a ReadableByteChannel or, through
 * inputStream(), as an InputStream. Only the methods that declare EOFException state that they can
 * run out of input.
 */
package streams;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    long readLong() throws EOFException;

    InputStream inputStream();

    boolean matchesAt(long offset, ByteString byteString);

    long readNumber() throws EOFException;

    String readText(long byteCount);

    String readString(Charset charset);

    int select(Options options);

    void skip(long byteCount);

    Buffer buffer();

    String readUtf8Line();

    byte[] readBytes(long byteCount) throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    /**
     * Like the fixed-size readers, this declares EOFException, which callers must handle for input
     * that ends early.
     */
    void ensureAvailable(long byteCount) throws EOFException;

    byte[] readAllBytes();

    boolean isExhausted();
}
