/*
 * Starts MainActivity under Robolectric, optionally with a "url" extra, and prints a text snapshot
 * of what it shows. The snapshot covers the visibility of the loading, error and web views, the
 * URL the WebView last loaded, every notification channel with its name and sound, and the
 * permissions last requested.
 */
package com.brasavik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brasavik.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app in Robolectric and prints what its screen shows. The README's start command runs
 * it (mvn test -Dtest=ScreenLauncher, with -Durl=/path for a deep link); the plain test run does not.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {
    @Test
    public void launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The extra is added only when the url system property is set, so a plain run starts the
        // activity without a deep link.
        if (System.getProperty("url") != null) {
            intent.putExtra("url", System.getProperty("url"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StringBuilder screen = new StringBuilder("\n== MainActivity ==\n");
        // Each view counts as visible only when its visibility is VISIBLE; INVISIBLE and GONE both
        // print as hidden.
        for (int id : new int[] {R.id.loading_layout, R.id.error_layout, R.id.webview}) {
            screen.append(activity.getResources().getResourceEntryName(id)).append(": ")
                    .append(activity.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden")
                    .append('\n');
        }
        WebView webView = activity.findViewById(R.id.webview);
        // Prints the last URL the WebView loaded, or null if it loaded nothing.
        screen.append("WebView loaded: ").append(shadowOf(webView).getLastLoadedUrl()).append('\n');
        for (NotificationChannel channel : activity.getSystemService(NotificationManager.class).getNotificationChannels()) {
            screen.append("channel ").append(channel.getId()).append(" \"").append(channel.getName())
                    .append("\" sound ").append(channel.getSound()).append('\n');
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // "none" when the activity asked for no permission; otherwise the requested names are
        // joined with commas.
        screen.append("permission asked: ").append(asked == null ? "none" : String.join(", ", asked.requestedPermissions));
        System.out.println(screen);
    }
}
