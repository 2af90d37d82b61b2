// Stand-in for the text-field library's dropdown end icon: it shows or hides the suggestion list.
package textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

import app.core.ClickDispatcher;

public final class DropdownDelegate {
    private final AutoCompleteTextView field;

    public DropdownDelegate(AutoCompleteTextView field, View icon) {
        this.field = field;
        icon.setOnClickListener(new ClickDispatcher(2, this));
    }

    public void onIconClicked() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.showDropDown();
        }
    }
}
