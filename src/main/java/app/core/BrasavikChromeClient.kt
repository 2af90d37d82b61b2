/*
 * Connects WebView page requests to the hosting MainActivity. New-window requests get a fresh
 * WebView, and permission prompts are decided by the page origin. File-picker requests open a
 * system chooser, and their result callback is parked in the activity's fileChooserCallback field.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.brasavik.app.activity.MainActivity

import urls.UrlChecks

class BrasavikChromeClient(val activity: MainActivity) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message,
    ): Boolean {
        // The new WebView is put into the transport before the message is sent, and returning true
        // tells WebView that a window was supplied.
        val newWebView = WebView(activity)
        (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
        resultMsg.sendToTarget()
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        // Origins accepted by UrlChecks.isAppUrl get every requested resource, and any other
        // origin is denied.
        if (UrlChecks.isAppUrl(request.origin.toString())) {
            request.grant(request.resources)
        } else {
            request.deny()
        }
    }

    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>?>?,
        params: FileChooserParams?
    ): Boolean {
        // A still-pending callback is answered with null first, so the earlier request is finished
        // before its callback is replaced.
        activity.fileChooserCallback?.let {
            it.onReceiveValue(null)
        }
        activity.fileChooserCallback = callback
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "*/*"
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        activity.resultLauncher.x0(chooserIntent)
        return true
    }
}
