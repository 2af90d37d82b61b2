// Stand-in for AndroidX's activity base: a plain Activity with a result registry (i) and the
// counter that makes its keys (h). Results come back through the registry by request code.
package d;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

import java.util.concurrent.atomic.AtomicInteger;

public class l_2 extends Activity {
    public final ResultRegistry i = new ResultRegistry();
    public final AtomicInteger h = new AtomicInteger();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        i.dispatch(requestCode, new ActivityResult(resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        i.dispatch(requestCode, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
