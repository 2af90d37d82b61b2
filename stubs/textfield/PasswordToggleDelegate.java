// Stand-in for the text-field library's password toggle end icon: activated while the password
// shows as plain text.
package textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.core.ClickDispatcher;

public final class PasswordToggleDelegate {
    public final EditText textView;
    private final View icon;

    public PasswordToggleDelegate(EditText editText, View icon) {
        this.textView = editText;
        this.icon = icon;
        icon.setOnClickListener(new ClickDispatcher(3, this));
        refreshState();
    }

    public void refreshState() {
        icon.setActivated(!(textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
