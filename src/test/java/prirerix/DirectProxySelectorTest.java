/*
 * Checks that the shared DirectProxySelector answers a URI with Proxy.NO_PROXY alone and rejects a
 * null URI with IllegalArgumentException.
 */
package prirerix;

import static org.junit.Assert.*;

import java.net.Proxy;
import java.net.URI;
import java.util.List;
import org.junit.Test;

public class DirectProxySelectorTest {
    @Test
    public void selectsNoProxyAndRejectsNullUri() {
        assertEquals(List.of(Proxy.NO_PROXY), DirectProxySelector.instance.select(URI.create("http://host/")));
        assertThrows(IllegalArgumentException.class, () -> DirectProxySelector.instance.select(null));
    }
}
