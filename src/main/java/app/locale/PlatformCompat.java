/*
 * Static wrappers for three platform calls: comparing locale lists, getting the ICU UTC time zone
 * and getting the system hand pointer icon.
 */
package app.locale;

import android.content.Context;
import android.icu.util.TimeZone;
import android.os.LocaleList;
import android.view.PointerIcon;

public abstract class PlatformCompat {

    public static boolean equalsLocaleList(Object o1, LocaleList o2) {
        // The platform list is the receiver, so its equals decides the result whatever o1 is.
        return o2.equals(o1);
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static PointerIcon getSystemPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }
}
