/*
 * Answers the LocaleListBackend calls directly over the Locale array passed to the constructor.
 * Equality and hashing follow the elements in order.
 */
package app.locale;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Locale;

/**
 * The backend below API 24: the same calls over a plain array.
 */
public final class LocaleListWrapper implements LocaleListBackend {
    private final Locale[] list;

    public LocaleListWrapper(Locale... list) {
        this.list = list;
    }

    @Override
    public Object getLocaleList() {
        return list;
    }

    @Override
    public Locale get(int index) {
        // An index outside 0 to length-1 gives null instead of throwing, so get(2) on a two-locale
        // list is null.
        return index >= 0 && index < list.length ? list[index] : null;
    }

    @Override
    public boolean isEmpty() {
        return list.length == 0;
    }

    @Override
    public int size() {
        return list.length;
    }

    @Override
    public String toLanguageTags() {
        StringBuilder tags = new StringBuilder();
        for (Locale locale : list) {
            // A comma goes before every tag except the first, so {en-US, fr} gives "en-US,fr" and
            // an empty array gives an empty string.
            if (tags.length() > 0) {
                tags.append(',');
            }
            tags.append(locale.toLanguageTag());
        }
        return tags.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Any backend of the same size can compare equal, not only another wrapper. The comparison
        // goes element by element through get, so order matters.
        if (!(other instanceof LocaleListBackend) || ((LocaleListBackend) other).size() != list.length) {
            return false;
        }
        for (int i = 0; i < list.length; i++) {
            if (!list[i].equals(((LocaleListBackend) other).get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the elements in order, so wrappers holding the same locales in the same order
        // hash alike.
        return Arrays.hashCode(list);
    }

    @Override
    public String toString() {
        return Arrays.toString(list);
    }
}
