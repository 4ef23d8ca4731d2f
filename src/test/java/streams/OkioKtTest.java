/*
 * Writes a string, an int and a decimal number through a buffered file sink, then reads them back
 * in the same order from a buffered file source.
 */
package streams;

import static org.junit.Assert.*;

import java.io.EOFException;
import java.io.File;
import org.junit.Test;

public class OkioKtTest {
    @Test
    public void fileRoundTripThroughBufferedSinkAndSource() throws Exception {
        File file = File.createTempFile("okio", ".bin");
        BufferedSink sink = OkioKt.bufferSink(OkioKt.fileSink(file));
        sink.writeString("hello").writeInt(42).writeDecimalLong(-7);
        // The sink is closed before the source opens, so its buffered bytes are in the file.
        sink.close();
        BufferedSource source = OkioKt.bufferSource(OkioKt.fileSource(file));
        assertEquals("hello", source.readText(5));
        assertEquals(42, source.readInt());
        assertEquals(-7, source.readNumber());
        assertTrue(source.isExhausted());
        assertThrows(EOFException.class, () -> source.ensureAvailable(1));
        source.close();
        file.delete();
    }
}
