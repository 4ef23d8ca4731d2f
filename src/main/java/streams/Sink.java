/*
 * Receives bytes from an okio Buffer through write; close and flush are redeclared so they throw
 * no checked exception.
 */
package streams;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {

    @Override
    void close();

    Timeout timeout();

    @Override
    void flush();

    void write(Buffer buffer, long byteCount);
}
