/*
 * Hosts the app's single WebView. onCreate registers five notification channels, resolves the
 * start URL from the launching intent and, on API 33 and above, asks for notification permission.
 * The first onResume configures the WebView, wires its clients and loads that URL, and later
 * resumes reload it while canLoad is set. New intents update urlForLoad, and once pageReady is
 * true they also route the loaded page through a JavaScript Router.go call. The back key walks
 * WebView history before closing the activity.
 */
package com.brasavik.app.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Button
import android.app.NotificationManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import b.c_2
import b.d_2

import app.core.BrasavikChromeClient
import app.core.ClickDispatcher
import app.core.MainActivityCallbacks
import app.core.MainWebViewClient
import app.core.NotificationChannels
import app.core.ProxyDispatcher

import com.brasavik.app.R

import d.l_2

import org.json.JSONObject

import u.e_2

import urls.UrlChecks

class MainActivity : l_2() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Created as a field initializer, so it exists before any request is made;
     * BrasavikChromeClient hands its chooser intent to it.
     */
    internal val resultLauncher =
        i.c("activity_rq#" + h.getAndIncrement(), this, d_2(), MainActivityCallbacks(this))
    internal lateinit var loadingLayout: LinearLayout
    internal lateinit var errorLayout: RelativeLayout
    internal lateinit var webView: WebView
    internal var webViewInitialized = false
    /**
     * Assigned by onNewIntent, which onCreate calls before the first onResume reads it; because
     * the field is lateinit, reading it earlier would throw.
     */
    internal lateinit var urlForLoad: String
    @JvmField internal var canLoad = false
    @JvmField internal var pageReady = false
    /**
     * Holds the file-picker callback stored by BrasavikChromeClient, and a new chooser request
     * answers the old one with null.
     */
    @JvmField internal var fileChooserCallback: ValueCallback<Array<Uri>?>? = null

    fun createNotificationChannel(id: String, name: String, sound: String) {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Below Android O this method does nothing, so callers need no version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.noop()
            val channel = NotificationChannels.createChannel(id, name)
            NotificationChannels.enableLightsOn(channel)
            NotificationChannels.enableVibrationOn(channel)
            NotificationChannels.enableBadgeOn(channel)
            val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
            channel.setSound(
                Uri.parse("android.resource://${applicationContext.packageName}/raw/$sound"),
                audioAttributes
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val conversationChannelName = getString(R.string.conversations_notification_channel_name)
        createNotificationChannel(
            "com.brasavik.app.CHANNEL_CONVERSATIONS", conversationChannelName, "clogtick"
        )
        val emailsChannelName = getString(R.string.emails_notification_channel_name)
        createNotificationChannel("com.brasavik.app.CHANNEL_EMAILS", emailsChannelName, "clogtick")
        val teamChannelName = getString(R.string.team_notification_channel_name)
        createNotificationChannel("com.brasavik.app.CHANNEL_TEAM", teamChannelName, "team")
        val visitorsChannelName = getString(R.string.visitors_notification_channel_name)
        createNotificationChannel("com.brasavik.app.CHANNEL_VISITORS", visitorsChannelName, "clogtick")
        val operatingHoursChannelName = getString(R.string.operating_hours_notification_channel_name)
        createNotificationChannel("com.brasavik.app.CHANNEL_OPERATING_HOURS", operatingHoursChannelName, "clogtick")
        // Called before the layout is set so that urlForLoad is assigned; pageReady is still false
        // here, so the uninitialized webView is not touched.
        onNewIntent(intent)
        setContentView(R.layout.activity_main)
        loadingLayout = findViewById(R.id.loading_layout)
        errorLayout = findViewById(R.id.error_layout)
        if (Build.VERSION.SDK_INT >= 33 &&
            e_2.a(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            i.c(
                "activity_rq#" + h.getAndIncrement(),
                this,
                c_2(0),
                ProxyDispatcher(0)
            ).x0(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume webViewInitialized is false, so only the setup block below runs. On
        // each later resume with canLoad set, the loading view is shown and urlForLoad is
        // reloaded.
        if (webViewInitialized && canLoad) {
            loadingLayout.visibility = View.VISIBLE
            errorLayout.visibility = View.GONE
            webView.visibility = View.GONE
            webView.loadUrl(urlForLoad)
        }
        if (!webViewInitialized) {
            val errorInfo = findViewById<TextView>(R.id.error_info)
            findViewById<Button>(R.id.reload_button).setOnClickListener(ClickDispatcher(0, this))
            WebView.setWebContentsDebuggingEnabled(
                (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
            webView = findViewById(R.id.webview)
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = true
            webView.settings.domStorageEnabled = true
            webView.settings.setSupportMultipleWindows(true)
            webView.settings.userAgentString =
                webView.settings.userAgentString + " / Livedesk / Android Mobile App"
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            webView.webViewClient = MainWebViewClient(this, cookieManager, errorInfo)
            webView.webChromeClient = BrasavikChromeClient(this)
            // The flag is set before the first load, so later resumes take the reload branch
            // instead of rebuilding the WebView.
            webViewInitialized = true
            webView.loadUrl(urlForLoad)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key walks WebView history first and finishes the activity only when no
            // history is left; the key is consumed either way.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val url = intent.extras?.getString("url", null)
        // Each intent restarts from the base URL, so an earlier deep link never carries over.
        urlForLoad = UrlChecks.BASE_URL
        if (url != null && url.isNotEmpty()) {
            val candidate = urlForLoad + url
            if (Uri.parse(candidate).authority == Uri.parse(urlForLoad).authority) {
                urlForLoad = candidate
            }
        }
        // Once a page is ready, navigation goes through the page's Router instead of a reload;
        // before that, onResume's loadUrl picks up urlForLoad.
        if (pageReady) {
            // The URL comes from intent extras, so it is passed as an escaped JS string literal
            webView.evaluateJavascript("Router.go(" + JSONObject.quote(urlForLoad) + ")", null)
        }
    }
}
