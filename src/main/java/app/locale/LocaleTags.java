package app.locale;

import java.util.Locale;

public final class LocaleTags {
    private LocaleTags() {}

    /** The Locale of a BCP 47 language tag. */
    public static Locale forLanguageTag(String tag) {
        return Locale.forLanguageTag(tag);
    }
}
