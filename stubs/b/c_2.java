// Stand-in for AndroidX's "ask for one permission" contract; the answer is a Boolean.
package b;

import android.app.Activity;

import d.ResultRegistry;

public final class c_2 implements ResultRegistry.Contract {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void launch(Activity activity, int requestCode, Object input) {
        activity.requestPermissions(new String[] {(String) input}, requestCode);
    }
}
