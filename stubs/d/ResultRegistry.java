// Stand-in for AndroidX's activity result registry: each key gets a request code of its own, and a
// result reaches only the callback registered under that code.
package d;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class ResultRegistry {
    /** Starts the request that a launcher stands for. */
    public interface Contract {
        void launch(Activity activity, int requestCode, Object input);
    }

    public final class Launcher {
        private final Activity owner;
        private final Contract contract;
        private final int requestCode;

        Launcher(Activity owner, Contract contract, int requestCode) {
            this.owner = owner;
            this.contract = contract;
            this.requestCode = requestCode;
        }

        public void x0(Object input) {
            contract.launch(owner, requestCode, input);
        }
    }

    private final Map<String, Integer> codes = new HashMap<>();
    private final Map<Integer, ActivityResultCallback> callbacks = new HashMap<>();

    public Launcher c(String key, Activity owner, Contract contract, ActivityResultCallback callback) {
        int requestCode = codes.computeIfAbsent(key, k -> codes.size() + 1);
        callbacks.put(requestCode, callback);
        return new Launcher(owner, contract, requestCode);
    }

    @SuppressWarnings("unchecked")
    void dispatch(int requestCode, Object result) {
        ActivityResultCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(result);
        }
    }
}
