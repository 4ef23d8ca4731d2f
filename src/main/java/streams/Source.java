/*
 * Fills a caller's okio Buffer through read, which returns a long; of its methods, only close
 * declares IOException.
 */
package streams;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer buffer, long byteCount);

    @Override
    void close() throws IOException;

    Timeout timeout();
}
