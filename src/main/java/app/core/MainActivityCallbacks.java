/*
 * Receives two asynchronous results for the main activity. When the messaging token task
 * completes, a successful token is combined with a persistent device id and basic build data into
 * JSON, which is written to the page's localStorage under mobileDevice; a failure is only logged.
 * When the file chooser activity returns, its single URI, or null, goes to the activity's pending
 * file callback, and that callback is then cleared.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brasavik.app.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.PendingTask;
import tasks.TaskCompleteListener;

public final class MainActivityCallbacks implements ActivityResultCallback, TaskCompleteListener {
    /**
     * Its webView and fileChooserCallback fields are read and written directly, so this object
     * shares that state with the activity.
     */
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTokenComplete(PendingTask task) {
        try {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(task, "task");
            if (task.isSuccessful()) {
                String token = (String) task.getResult();

                // obter deviceId ou criar se não existir
                String prefsFileName = "NOTIFICATIONS_PREFS";
                SharedPreferences pref = activity.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
                // The id is generated once and kept in private preferences, so every later token
                // is sent with the same deviceId until app data is cleared.
                String deviceId = pref.getString("deviceId", null);

                JSONObject deviceTokenObj = new JSONObject();

                if (deviceId == null) {
                    deviceId = java.util.UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("deviceId", deviceId);
                    // apply writes to disk asynchronously, but later getString calls on these
                    // preferences see the new value at once.
                    editor.apply();
                }

                deviceTokenObj.put("deviceId", deviceId);
                deviceTokenObj.put("token", token);
                deviceTokenObj.put("platform", "android");

                JSONObject deviceInfoObj = new JSONObject();
                deviceInfoObj.put("device", android.os.Build.DEVICE);
                deviceInfoObj.put("model", android.os.Build.MODEL);
                deviceInfoObj.put("product", android.os.Build.PRODUCT);
                // SDK_INT is an int, so it is stored as a JSON number, not a string.
                deviceInfoObj.put("sdkVersion", android.os.Build.VERSION.SDK_INT);

                deviceTokenObj.put("deviceInfo", deviceInfoObj);

                WebView webView = activity.webView;

                if (webView != null) {
                    // The JSON text is inlined into the script as an object literal, and
                    // JSON.stringify turns it back into a string for storage, e.g.
                    // {"deviceId":"…","token":"…","platform":"android","deviceInfo":{…}}.
                    webView.evaluateJavascript("localStorage.setItem('mobileDevice', JSON.stringify(" + deviceTokenObj + "))", null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            } else {
                Log.e("MainActivity", "Fetching FCM registration token failed", task.getException());
            }
        } catch (JSONException e) {
            // put declares JSONException. sneakyThrow lets it leave this listener method, which
            // cannot declare it, as the original checked exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onActivityResult(Object resultObject) {
        ActivityResult activityResult = (ActivityResult) resultObject;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only RESULT_OK with an intent delivers a URI. Any other result answers the pending
        // chooser with null.
        if (activityResult.mResultCode == MainActivity.RESULT_OK && activityResult.mData != null) {
            Intent intent = activityResult.mData;
            ValueCallback<Uri[]> valueCallback = activity.fileChooserCallback;
            if (valueCallback != null) {
                // The intent's data string is parsed again into a Uri. The chooser receives an
                // array with exactly one element.
                Uri data = Uri.parse(intent.getDataString());
                Intrinsics.checkNotNullExpressionValue(data, "parse(it.data!!.dataString)");
                Uri[] dataArr = {data};
                valueCallback.onReceiveValue(dataArr);
            }
        } else {
            ValueCallback<Uri[]> valueCallback = activity.fileChooserCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
        }
        // The callback is cleared after every result, success or not, so a later result cannot be
        // delivered to a callback that was already answered.
        activity.fileChooserCallback = null;
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is not checked at run time, so the original exception object itself is
        // thrown. The declared RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
