/*
 * Adapts a platform LocaleList to LocaleListBackend by forwarding each query to the wrapped list.
 * Equality asks PlatformCompat to compare the wrapped list with the other backend's getLocaleList
 * result.
 */
package app.locale;

import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Locale;

public final class LocaleListPlatform implements LocaleListBackend {

    @NonNull
    @RequiresApi(24)
    public final LocaleList list;

    @RequiresApi(24)
    public LocaleListPlatform(@NonNull Object list) {
        // The argument is accepted as Object and cast, so anything other than a LocaleList throws
        // ClassCastException at construction.
        this.list = (LocaleList) list;
    }

    @Override
    public final Object getLocaleList() {
        return list;
    }

    @Override
    public final Locale get(int index) {
        return list.get(index);
    }

    @Override
    public final boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public final int size() {
        return list.size();
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        // LocaleListCompat.equals calls this only after its own instanceof check, so other is
        // another backend's implementation object.
        return PlatformCompat.equalsLocaleList(((LocaleListBackend) other).getLocaleList(), list);
    }

    @Override
    public final int hashCode() {
        return list.hashCode();
    }

    @Override
    public final String toLanguageTags() {
        return list.toLanguageTags();
    }

    @Override
    public final String toString() {
        return list.toString();
    }
}
