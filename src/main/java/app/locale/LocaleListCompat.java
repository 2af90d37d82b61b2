package app.locale;

import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Helper for accessing features in {@link LocaleList}.
 *
 */
public final class LocaleListCompat {

    /**
     * Backend that every query, equals, hashCode and toString call delegates to.
     */
    @NonNull
    public final LocaleListBackend impl;

    public LocaleListCompat(@NonNull LocaleListBackend impl) {
        this.impl = impl;
    }

    /**
     * Empty locale list config.
     */
    @NonNull
    public static final LocaleListCompat EMPTY = forLocales();

    /**
     * Returns a new list holding the supplied locales.
     *
     * @param locales List of zero or more Locale objects
     * @return The new LocaleList obtained.
     */
    @NonNull
    public static LocaleListCompat forLocales(@Nullable Locale... locales) {
        // API 24 and up wrap the platform LocaleList. Older releases use LocaleListWrapper over
        // the raw array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new LocaleListCompat(new LocaleListPlatform(LocaleListApi24.createLocaleList(locales)));
        } else {
            return new LocaleListCompat(new LocaleListWrapper(locales));
        }
    }

    /**
     * Returns a new list from the given comma-separated language tags.
     * <p>
     * A {@code null} value is treated as if it was an empty string.
     *
     * @param list List of zero or more language tags
     * @return The new LocaleList.
     */
    @NonNull
    public static LocaleListCompat forLanguageTags(@Nullable String list) {
        // Null and "" both return the shared EMPTY instance rather than a new list.
        if (list == null || list.isEmpty()) {
            return EMPTY;
        }
        // A limit of -1 keeps trailing empty tags. For example, "en,fr," yields three tags, the
        // last one "".
        final String[] tags = list.split(",", -1);
        final Locale[] locales = new Locale[tags.length];
        for (int i = 0; i < locales.length; i++) {
            locales[i] = LocaleTags.forLanguageTag(tags[i]);
        }
        return forLocales(locales);
    }

    /**
     * Returns the Locale at the specified index. This does not modify the internal order of the
     * list.
     *
     * @param index index of the element to return from the list
     * @return the {@link Locale} at the position specified
     */
    @Nullable
    public final Locale getLocale(int index) {
        // The valid index range and out-of-range behaviour come from the backend.
        return impl.get(index);
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (other instanceof LocaleListCompat) {
            // Two compat lists are equal exactly when their backends are equal, so equality
            // follows the backend's rules.
            return impl.equals(((LocaleListCompat) other).impl);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return impl.hashCode();
    }

    /**
     * Returns the string representation of the underlying list.
     *
     * @return a string representation of the LocaleList.
     */
    @NonNull
    @Override
    public final String toString() {
        return impl.toString();
    }
}
