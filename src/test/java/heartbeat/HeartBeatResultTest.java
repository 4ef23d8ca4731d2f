/*
 * Checks that HeartBeatResult is equal and hashes equal when both of its values match. It also
 * checks that create rejects a null date list with a NullPointerException whose message is "Null
 * usedDates".
 */
package heartbeat;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class HeartBeatResultTest {
    @Test
    public void equalByValueAndRejectsNulls() {
        HeartBeatResult result = HeartBeatResult.create("ua", List.of("2024-01-02"));
        assertEquals(result, HeartBeatResult.create("ua", List.of("2024-01-02")));
        assertEquals(result.hashCode(), HeartBeatResult.create("ua", List.of("2024-01-02")).hashCode());
        assertNotEquals(result, HeartBeatResult.create("ua", List.of()));
        assertEquals("Null usedDates", assertThrows(NullPointerException.class, () -> HeartBeatResult.create("ua", null)).getMessage());
    }
}
