// Stand-in for the text-field library's clear-text end icon: shown while the field holds text.
package textfield;

import android.view.View;
import android.widget.EditText;

import app.core.ClickDispatcher;

public final class ClearTextDelegate {
    public final EditText editText;
    private final View icon;

    public ClearTextDelegate(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
        icon.setOnClickListener(new ClickDispatcher(1, this));
        refreshState();
    }

    public void refreshState() {
        icon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
