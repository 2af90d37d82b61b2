package app.locale;

import java.util.Locale;

/**
 * The list that LocaleListCompat delegates to.
 */
public interface LocaleListBackend {
    Object getLocaleList();

    Locale get(int index);

    boolean isEmpty();

    int size();

    String toLanguageTags();
}
