/*
 * Covers the AdSettings builder from the default instance, whose own values stay unchanged, plus
 * SizeMessage, and AdRequestType, whose UNRECOGNIZED value has no number.
 */
package app.ads3;

import static org.junit.Assert.*;

import org.junit.Test;

public class AdSettingsTest {
    @Test
    public void builderSetsFieldsAndEnumHasNumbers() {
        AdSettings.Builder builder = (AdSettings.Builder) AdSettings.getDefaultInstance().toBuilder();
        builder.setIdfa(true).setLimitAdTracking(true);
        assertTrue(builder.getIdfa() && builder.getLimitAdTracking());
        assertFalse(AdSettings.getDefaultInstance().getIdfa());
        assertNotNull(SizeMessage.newBuilder().setWidth(320).setHeight(50));
        assertEquals(2, AdRequestType.AD_REQUEST_TYPE_BANNER.getNumber());
        assertThrows(IllegalArgumentException.class, AdRequestType.UNRECOGNIZED::getNumber);
    }
}
