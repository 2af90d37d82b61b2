// Stand-in for AndroidX's "start an activity for a result" contract.
package b;

import android.app.Activity;
import android.content.Intent;

import d.ResultRegistry;

public final class d_2 implements ResultRegistry.Contract {
    @Override
    public void launch(Activity activity, int requestCode, Object input) {
        activity.startActivityForResult((Intent) input, requestCode);
    }
}
