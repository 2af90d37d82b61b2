/*
 * Checks three delegates that give a text field's trailing icon its behaviour: clearing text,
 * toggling password masking and showing a dropdown list. Each test builds a field, attaches it
 * with the icon under one root set as the activity's content, hands both to a delegate and drives
 * the icon with performClick.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import textfield.ClearTextDelegate;
import textfield.DropdownDelegate;
import textfield.PasswordToggleDelegate;

@RunWith(RobolectricTestRunner.class)
public class TextFieldIconsTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity,
     * root and icon.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final LinearLayout root = new LinearLayout(activity);
    private final View icon = new View(activity);

    /**
     * Sets the content view after adding both views, so the field and icon are attached to the
     * activity's window before any delegate sees them.
     */
    private <T extends View> T attach(T field) {
        root.addView(field);
        root.addView(icon);
        activity.setContentView(root);
        return field;
    }

    @Test
    public void clearIconEmptiesTheFieldAndHides() {
        EditText field = attach(new EditText(activity));
        field.setText("draft");
        // refreshState shows the icon here because the field already holds text.
        new ClearTextDelegate(field, icon).refreshState();
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals("", field.getText().toString());
        // Clearing the text also hides the icon again.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void passwordIconFlipsMaskingAndKeepsTheCaret() {
        EditText field = attach(new EditText(activity));
        field.setText("secret");
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The caret is placed mid-text so the test can tell a kept selection from one reset to
        // either end.
        field.setSelection(3);
        new PasswordToggleDelegate(field, icon);
        // Not activated means the text is masked.
        assertFalse(icon.isActivated());
        icon.performClick();
        // Unmasked shows as a null transformation method with the icon activated. Masking again
        // restores PasswordTransformationMethod.
        assertNull(field.getTransformationMethod());
        assertTrue(icon.isActivated());
        assertEquals(3, field.getSelectionEnd());
        icon.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(icon.isActivated());
        assertEquals(3, field.getSelectionEnd());
    }

    @Test
    public void dropdownIconShowsAndHidesTheList() {
        AutoCompleteTextView field = attach(new AutoCompleteTextView(activity));
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"Open", "Closed"}));
        new DropdownDelegate(field, icon);
        // Runs anything posted to the main looper during setup before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        icon.performClick();
        // The first click opens the list and the second closes it.
        assertTrue(field.isPopupShowing());
        icon.performClick();
        assertFalse(field.isPopupShowing());
    }
}
