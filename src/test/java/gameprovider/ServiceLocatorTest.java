/*
 * Checks ServiceLocator's registration rules. A factory registered with override set to false
 * leaves the earlier one in place, a plain register replaces it, and asking for an unregistered
 * type throws IllegalArgumentException.
 */
package gameprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @Test
    public void servesTheRegisteredFactoryAndKeepsItUnlessOverridden() {
        // createInstance also sets the shared instance that getInstance returns in the next
        // assertion.
        ServiceLocator locator = ServiceLocator.createInstance();
        locator.register(String.class, () -> "first");
        locator.registerWithOverride(String.class, () -> "second", false);
        assertEquals("first", ServiceLocator.getInstance().getService(String.class));
        locator.register(String.class, () -> "third");
        assertEquals("third", locator.getService(String.class));
        assertThrows(IllegalArgumentException.class, () -> locator.getService(Integer.class));
    }
}
