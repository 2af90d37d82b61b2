/*
 * Drives MainActivity through Robolectric to check its WebView shell. The areas covered are
 * notification channels and the permission request at start, WebView settings and reload on
 * resume, deep links, back navigation, how page events switch the loading, error and web views,
 * routing links out of the app, the device record written to localStorage, file choosing, pop-ups
 * and web permissions. Tests start the activity with the start helper and then feed events
 * straight into the WebView's clients. The request and error helpers build the stub objects those
 * events need.
 */
package com.brasavik.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;


import app.core.BrasavikChromeClient;
import app.core.MainActivityCallbacks;
import app.core.MainWebViewClient;

import appcore.AppInstance;

import com.brasavik.app.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import tasks.ListenerEntry;
import tasks.ListenerExecutors;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Matches UrlChecks.BASE_URL; loads and origins are compared against it.
     */
    private static final String BASE = "https://app.livedesk.example";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Each call builds and sets up a new activity and replaces controller and activity, so a test
     * that starts twice checks only the second one afterwards.
     */
    private MainActivity start(String urlExtra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (urlExtra != null) {
            intent.putExtra("url", urlExtra);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private WebView webView() {
        return activity.findViewById(R.id.webview);
    }

    private WebViewClient client() {
        // The client the activity installed on its WebView, read through the shadow.
        return shadowOf(webView()).getWebViewClient();
    }

    private static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * The stub says GET, no redirect, no gesture and no headers. Only the URL and the main-frame
     * flag vary.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private void receiveError(String url) {
        receiveError(url, true);
    }

    private void receiveError(String url, boolean mainFrame) {
        // Every error has code -2 and the shown description, so the error text is predictable: "-2
        // net::ERR_NAME_NOT_RESOLVED".
        client().onReceivedError(webView(), request(url, mainFrame), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Runs the token fetches that are waiting, then the main looper's callbacks. */
    private static void settlePush() throws Exception {
        FirebaseMessaging.getInstance(AppInstance.getDefault()).f.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startCreatesChannelsAndShowsLoading() {
        start(null);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        List<NotificationChannel> channels = manager.getNotificationChannels();
        // Exactly five channels exist, one per id below.
        assertEquals(5, channels.size());
        for (String id : new String[] {"CONVERSATIONS", "EMAILS", "TEAM", "VISITORS", "OPERATING_HOURS"}) {
            NotificationChannel channel = manager.getNotificationChannel("com.brasavik.app.CHANNEL_" + id);
            assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
            assertTrue(channel.shouldShowLights() && channel.shouldVibrate() && channel.canShowBadge());
            // Only TEAM uses the "team" sound; the other four use "clogtick".
            String sound = id.equals("TEAM") ? "team" : "clogtick";
            assertEquals("android.resource://com.brasavik.app/raw/" + sound, channel.getSound().toString());
        }
        assertEquals("Operating hours",
                manager.getNotificationChannel("com.brasavik.app.CHANNEL_OPERATING_HOURS").getName());
        assertEquals(View.VISIBLE, visibility(R.id.loading_layout));
        assertEquals(View.GONE, visibility(R.id.error_layout));
    }

    @Test
    public void notificationPermissionIsAskedOnlyWhenMissing() {
        start(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first start asks only for POST_NOTIFICATIONS.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // the answer reaches ProxyDispatcher(0), which takes a Boolean
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});

        Application app = RuntimeEnvironment.getApplication();
        // Once the app already holds the permission, a fresh start must not ask again.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        start(null);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void resumeSetsUpWebViewAndReloadsAfterError() {
        start(null);
        WebView webView = webView();
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getAllowFileAccess()
                && settings.getDomStorageEnabled() && settings.supportMultipleWindows());
        // The app suffix is appended to the WebView's user agent, so the test checks only the end
        // of the string.
        assertTrue(settings.getUserAgentString().endsWith(" / Livedesk / Android Mobile App"));
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertTrue(client() instanceof MainWebViewClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof BrasavikChromeClient);
        assertEquals(BASE, shadowOf(webView).getLastLoadedUrl());

        receiveError(BASE);
        // Loading another page first makes the BASE check below prove that resuming after an error
        // loads the page again.
        webView.loadUrl("about:blank");
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(R.id.loading_layout));
        assertEquals(View.GONE, visibility(R.id.error_layout));
        assertEquals(BASE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void deepLinkKeepsAuthorityAndRoutesReadyPage() throws Exception {
        start("/inbox/5");
        // A path extra is joined to BASE.
        assertEquals(BASE + "/inbox/5", shadowOf(webView()).getLastLoadedUrl());
        start("@other.example/x");
        assertEquals(BASE, shadowOf(webView()).getLastLoadedUrl());

        client().onPageFinished(webView(), BASE);
        settlePush();
        // Sent after the page is ready, so the link is routed in the page by script instead of by
        // a new load.
        controller.newIntent(new Intent().putExtra("url", "/chat?id=\"1\""));
        String script = shadowOf(webView()).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("Router.go(") && script.endsWith(")"));
        String quoted = script.substring("Router.go(".length(), script.length() - 1);
        // Parsing the argument as one JSON string proves the quotes inside the URL were escaped
        // and the script stays valid.
        assertEquals(BASE + "/chat?id=\"1\"", new JSONArray("[" + quoted + "]").getString(0));
    }

    @Test
    public void backKeyGoesBackElseFinishes() {
        start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView()).setCanGoBack(true);
        // With history, Back is consumed and calls goBack once, and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView()).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Without history, Back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLifecycleDrivesViews() throws Exception {
        start(null);
        WebViewClient client = client();
        client.onPageStarted(webView(), BASE, null);
        client.onPageFinished(webView(), BASE);
        settlePush();
        assertEquals(View.VISIBLE, visibility(R.id.webview));
        assertEquals(View.GONE, visibility(R.id.loading_layout));
        // Finishing the first page clears WebView history, so Back will not return to earlier
        // loads.
        assertTrue(shadowOf(webView()).wasClearHistoryCalled());
        assertTrue(activity.pageReady);

        // another host's error, or an app subresource's, is only logged
        receiveError("https://cdn.other.example/a.js");
        // The second error is on an app URL but not in the main frame, passed as false.
        receiveError(BASE + "/logo.png", false);
        assertEquals(View.GONE, visibility(R.id.error_layout));
        assertEquals(View.VISIBLE, visibility(R.id.webview));

        client.onPageStarted(webView(), BASE, null);
        // Starting a new page resets pageReady.
        assertFalse(activity.pageReady);
        receiveError(BASE + "/x");
        client.onPageFinished(webView(), BASE + "/x");
        // A main-frame error on an app URL wins over the following onPageFinished: the error view
        // shows and the WebView hides.
        assertEquals(View.VISIBLE, visibility(R.id.error_layout));
        assertEquals(View.GONE, visibility(R.id.webview));
        assertEquals("-2 net::ERR_NAME_NOT_RESOLVED",
                ((TextView) activity.findViewById(R.id.error_info)).getText().toString());
        // An errored load leaves the page not ready.
        assertFalse(activity.pageReady);

        activity.findViewById(R.id.reload_button).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.loading_layout));
        assertEquals(View.GONE, visibility(R.id.error_layout));
        assertEquals(View.GONE, visibility(R.id.webview));
        // Reload always goes to BASE, not to the failed URL "/x".
        assertEquals(BASE, shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void linksOutsideTheAppGoToAnotherApp() {
        start(null);
        shadowOf(activity).clearNextStartedActivities();
        // A link to another host is consumed and handed to an ACTION_VIEW intent carrying the same
        // URL.
        assertTrue(client().shouldOverrideUrlLoading(webView(), request("https://docs.other.example/a")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://docs.other.example/a", started.getDataString());

        // An app link is also consumed, but the WebView loads it itself and no activity starts.
        assertTrue(client().shouldOverrideUrlLoading(webView(), request(BASE + "/settings")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(BASE + "/settings", shadowOf(webView()).getLastLoadedUrl());

        // a link that no installed app handles is not opened and does not crash the app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The call must still return true without propagating that failure.
        assertTrue(client().shouldOverrideUrlLoading(webView(), request("nosuchscheme:x")));
    }

    @Test
    public void appPageFinishWritesDeviceRecordOnce() throws Exception {
        start(null);
        client().onPageFinished(webView(), "https://docs.other.example/");
        settlePush();
        // A finished page on another host evaluates no script at all.
        assertNull(shadowOf(webView()).getLastEvaluatedJavascript());

        client().onPageFinished(webView(), BASE);
        settlePush();
        JSONObject first = deviceRecord();
        assertEquals("android", first.getString("platform"));
        // The record's token is the current messaging token, so settlePush must run first.
        assertEquals(FirebaseMessaging.getInstance(AppInstance.getDefault()).getToken(), first.getString("token"));
        // The test expects SDK version 35 from its Robolectric setup.
        assertEquals(35, first.getJSONObject("deviceInfo").getInt("sdkVersion"));

        client().onPageFinished(webView(), BASE);
        settlePush();
        // Writing the record again keeps the same deviceId.
        assertEquals(first.getString("deviceId"), deviceRecord().getString("deviceId"));
    }

    private JSONObject deviceRecord() throws Exception {
        String script = shadowOf(webView()).getLastEvaluatedJavascript();
        String prefix = "localStorage.setItem('mobileDevice', JSON.stringify(";
        // The JSON object sits between the fixed prefix and the closing "))"; both are stripped
        // before parsing.
        assertTrue(script.startsWith(prefix) && script.endsWith("))"));
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void failedTokenFetchWritesNothing() {
        start(null);
        TaskSource source = new TaskSource();
        // A callback is attached to a hand-made task on the main-thread executor, so the failure
        // reaches the activity the same way a real fetch result would.
        source.task.listeners.add(new ListenerEntry(ListenerExecutors.MAIN, new MainActivityCallbacks(activity)));
        source.setException(new IllegalStateException("offline"));
        // The listener runs on the main looper, so it must be idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // A failed fetch evaluates no script, so no device record is written.
        assertNull(shadowOf(webView()).getLastEvaluatedJavascript());
    }

    @Test
    public void fileChooserAnswersThePageOnce() {
        start(null);
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        List<Object> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;

        chrome.onShowFileChooser(webView(), callback, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The started activity is a chooser; the GET_CONTENT intent for any type is inside its
        // EXTRA_INTENT.
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("*/*", content.getType());
        Uri picked = Uri.parse("content://media/file/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, (Uri[]) answers.get(0));
        // After answering, the activity drops its pending callback.
        assertNull(activity.fileChooserCallback);

        chrome.onShowFileChooser(webView(), callback, null);
        chrome.onShowFileChooser(webView(), callback, null);
        // A second chooser while one is pending answers the pending callback with null first.
        assertNull(answers.get(1));
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        // Cancelling answers the latest callback with null. That makes three answers in all, one
        // per chooser request.
        assertNull(answers.get(2));
    }

    @Test
    public void popUpsGetAWebViewAndOnlyAppPagesGetPermissions() {
        start(null);
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        List<Message> handled = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> handled.add(msg));
        WebView.WebViewTransport transport = webView().new WebViewTransport();
        // Returning true accepts the pop-up.
        assertTrue(chrome.onCreateWindow(webView(), false, true, handler.obtainMessage(1, transport)));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the transport holds a new WebView and the message has been
        // delivered to its handler once.
        assertNotNull(transport.getWebView());
        assertEquals(1, handled.size());

        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        List<String[]> granted = new ArrayList<>();
        // The same camera request arrives first from the app's origin and then from another host.
        for (String origin : new String[] {BASE + "/", "https://ads.other.example/"}) {
            chrome.onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return asked; }
                public void grant(String[] resources) { granted.add(resources); }
                public void deny() { granted.add(null); }
            });
        }
        assertArrayEquals(asked, granted.get(0));
        // The app origin is granted exactly the resources it asked for, and the other origin is
        // denied, which records null.
        assertNull(granted.get(1));
    }
}
