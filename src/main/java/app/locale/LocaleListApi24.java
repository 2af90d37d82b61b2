/*
 * Builds a platform LocaleList from the given locales, in a class marked as needing API level 24
 * or higher.
 */
package app.locale;

import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import java.util.Locale;

@RequiresApi(24)
public final class LocaleListApi24 {
    private LocaleListApi24() {}

    public static LocaleList createLocaleList(Locale... locales) {
        return new LocaleList(locales);
    }
}
