package urls;

import android.net.Uri;

import java.util.Objects;

/**
 * An app URL is one on the authority of the app's base URL, compared as MainActivity compares
 * a deep link's authority.
 */
public final class UrlChecks {
    public static final String BASE_URL = "https://app.livedesk.example";

    private UrlChecks() {}

    public static boolean isAppUrl(String url) {
        return Objects.equals(Uri.parse(url).getAuthority(), Uri.parse(BASE_URL).getAuthority());
    }
}
