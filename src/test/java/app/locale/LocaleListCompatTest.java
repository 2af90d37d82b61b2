/*
 * Tests LocaleListCompat built from language tags or locales: element access, its shared EMPTY
 * value, round-tripping tags, equality and printing. It also calls small API helpers: the
 * availability and fallback notification channels, and a UTC time zone from PlatformCompat.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.Context;

import app.core.NotificationChannels;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleListCompatTest {

    @Test
    public void languageTagsMakeLists() {
        LocaleListCompat list = LocaleListCompat.forLanguageTags("en-US,fr");
        assertEquals(new Locale("en", "US"), list.getLocale(0));
        assertEquals(Locale.FRENCH, list.getLocale(1));
        // An index past the end gives null instead of throwing.
        assertNull(list.getLocale(2));
        // Both an empty string and null return the shared EMPTY instance, not a new list.
        assertSame(LocaleListCompat.EMPTY, LocaleListCompat.forLanguageTags(""));
        assertSame(LocaleListCompat.EMPTY, LocaleListCompat.forLanguageTags(null));
        // A trailing comma still counts: "en,fr," yields three entries.
        assertEquals(3, LocaleListCompat.forLanguageTags("en,fr,").impl.size());
        assertEquals("en-US,fr", list.impl.toLanguageTags());
    }

    @Test
    public void equalListsHashAlikeAndPrintAsPlatform() {
        LocaleListCompat list = LocaleListCompat.forLanguageTags("de-AT,it");
        LocaleListCompat same = LocaleListCompat.forLocales(new Locale("de", "AT"), Locale.ITALIAN);
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());
        // Equality depends on order, so the same two locales reversed compare unequal.
        assertNotEquals(list, LocaleListCompat.forLanguageTags("it,de-AT"));
        // toString matches the string form of whatever getLocaleList returns.
        assertEquals(list.impl.getLocaleList().toString(), list.toString());
    }

    @Test
    public void apiHelpersRun() {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Before the channel is created, the lookup finds nothing and gives null.
        assertNull(NotificationChannels.getAvailabilityChannel(manager));
        manager.createNotificationChannel(NotificationChannels.createAvailabilityChannel("Availability"));
        // The created availability channel has high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, NotificationChannels.getAvailabilityChannel(manager).getImportance());
        assertEquals("fcm_fallback_notification_channel", NotificationChannels.createFallbackChannel("Other").getId());
        assertEquals(0, PlatformCompat.getUtcTimeZone().getRawOffset());
        assertEquals("UTC", PlatformCompat.getUtcTimeZone().getID());
    }
}
