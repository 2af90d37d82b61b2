/*
 * Drives the main web view's page lifecycle and switches among the activity's loading, error and
 * content layouts. onPageStarted clears the activity's canLoad and pageReady flags. If canLoad is
 * still false, onPageFinished shows the web view; for app URLs it also clears history, starts a
 * messaging token fetch whose result MainActivityCallbacks writes into the page, and sets
 * pageReady. A main-frame error on an app URL switches to the error layout and sets canLoad, so
 * the next finish leaves that layout in place. Links to non-app URLs are handed to other apps, and
 * app URLs are loaded in this web view.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import appcore.AppInstance;

import com.brasavik.app.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import common.IndexedRunnable;

import kotlin.jvm.internal.Intrinsics;

import runtime.CallbackExecutor;

import tasks.ListenerEntry;
import tasks.ListenerExecutors;
import tasks.PendingTask;
import tasks.TaskSource;

import urls.UrlChecks;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * Flushed at every page start and at each finish that shows the page, so cookies are written
     * to storage at those points.
     */
    public final CookieManager cookieManager;
    /**
     * Receives the error code and description text when an app-URL main-frame load fails.
     */
    public final TextView errorView;

    public MainWebViewClient(MainActivity activity, CookieManager cookieManager, TextView errorView) {
        super();
        this.activity = activity;
        this.cookieManager = cookieManager;
        this.errorView = errorView;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageFinished(webView, url);
        // A true canLoad means onReceivedError already showed the error layout for this load. A
        // finish that follows must then leave the web view hidden and skip the token fetch.
        if (!activity.canLoad) {
            View loadingLayout = activity.loadingLayout;
            if (loadingLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
                throw null;
            }
            loadingLayout.setVisibility(View.GONE);
            View errorLayout = activity.errorLayout;
            if (errorLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("errorLayout");
                throw null;
            }
            errorLayout.setVisibility(View.GONE);
            View webView2 = activity.webView;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView2.setVisibility(View.VISIBLE);

            if (UrlChecks.isAppUrl(url)) {
                WebView webView3 = this.activity.webView;
                if (webView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // Clearing history here means back navigation cannot return to pages loaded before
                // this app URL.
                webView3.clearHistory();
                // getClass is called only so that a null activity throws here.
                activity.getClass();

                FirebaseMessaging firebaseMessaging;

                synchronized (FirebaseMessaging.class) {
                    firebaseMessaging = FirebaseMessaging.getInstance(AppInstance.getDefault());
                }

                Intrinsics.checkNotNullExpressionValue(firebaseMessaging, "getInstance()");
                // Fetch the registration token and hand it to the page once ready
                TaskSource source = new TaskSource();
                // The runnable, built with index 9 and the source, runs on firebaseMessaging.f and
                // completes the source's task.
                IndexedRunnable runnable = new IndexedRunnable(firebaseMessaging, 9, source);
                firebaseMessaging.f.execute(runnable);
                PendingTask task = source.task;
                MainActivityCallbacks callbacks = new MainActivityCallbacks(activity);
                task.getClass();
                CallbackExecutor executor = ListenerExecutors.MAIN;
                ListenerEntry entry = new ListenerEntry(executor, callbacks);
                // The callbacks are registered to run on the MAIN executor. notifyListeners is
                // called after the entry is added so that the new entry is included.
                task.listeners.add(entry);
                task.notifyListeners();

                // pageReady is set while the token may still be in flight; it only marks that an
                // app page has finished loading.
                this.activity.pageReady = true;
            }
            cookieManager.flush();
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageStarted(webView, url, bitmap);
        // Clearing canLoad on every start means an earlier error does not suppress this page's
        // finish handling. pageReady stays false until an app page finishes.
        activity.canLoad = false;
        activity.pageReady = false;
        cookieManager.flush();
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceError, "error");
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        String urlStr = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(urlStr, "request.url.toString()");
        // Errors for subresources and non-app URLs are only logged. Only an app-URL main-frame
        // error replaces the page with the error layout.
        if (webResourceRequest.isForMainFrame() && UrlChecks.isAppUrl(urlStr)) {
            View loadingLayout = activity.loadingLayout;
            if (loadingLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
                throw null;
            }
            loadingLayout.setVisibility(View.GONE);
            View webView2 = activity.webView;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView2.setVisibility(View.GONE);
            View errorLayout = activity.errorLayout;
            if (errorLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("errorLayout");
                throw null;
            }
            errorLayout.setVisibility(View.VISIBLE);
            // The code and description are joined by one space, e.g. "-2
            // net::ERR_NAME_NOT_RESOLVED".
            this.errorView.setText(webResourceError.getErrorCode() + " " + webResourceError.getDescription());
            activity.canLoad = true;
        }
        // Every error is logged, including those that switched to the error layout.
        Log.e("MainActivity", "onReceivedError " + webResourceRequest.getUrl() + " " + webResourceError.getErrorCode() + " " + webResourceError.getDescription());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        String urlStr = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(urlStr, "request.url.toString()");
        // Both branches return true, so the web view never navigates by itself. App URLs are
        // loaded explicitly with loadUrl.
        if (!UrlChecks.isAppUrl(urlStr)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the link; it is not opened.
            }
            // True is returned even when no app handles the link, so the web view stays on the
            // current page.
            return true;
        }
        webView.loadUrl(urlStr);
        return true;
    }
}
