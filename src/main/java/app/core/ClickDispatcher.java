/*
 * Routes a view click to one of four actions chosen by the id given at construction, with object
 * cast to the type that action needs. Id 0 retries the main page: it shows the loading layout,
 * hides the error layout and the web view, and loads the stored URL again. Id 1 empties a text
 * field, and id 2 forwards to a dropdown's icon handler. Any other id toggles whether a text view
 * masks its contents as a password. After clearing or toggling, the delegate's refreshState runs
 * so its state matches the new text.
 */
package app.core;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brasavik.app.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import textfield.ClearTextDelegate;
import textfield.DropdownDelegate;
import textfield.PasswordToggleDelegate;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Only callers fix which object type goes with which id, so a
     * mismatched pair fails with ClassCastException when the view is clicked.
     */
    public final int id;
    public final Object object;

    public ClickDispatcher(int id, Object object) {
        this.id = id;
        this.object = object;
    }

    @Override
    public final void onClick(View v) {
        switch (id) {
            case 0:
                MainActivity activity = (MainActivity) object;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // throwUninitializedPropertyAccessException always throws. The following throw null
                // keeps the branch from falling through.
                View view = activity.loadingLayout;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
                    throw null;
                }
                view.setVisibility(View.VISIBLE);
                View view2 = activity.errorLayout;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("errorLayout");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                View webView = activity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The web view stays hidden while the URL loads. MainWebViewClient.onPageFinished
                // shows it again, because onPageStarted has cleared canLoad by then.
                webView.setVisibility(View.GONE);
                WebView webView2 = activity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // urlForLoad must already be set; when it is null, this branch throws instead of
                // loading.
                String str = activity.urlForLoad;
                if (str != null) {
                    webView2.loadUrl(str);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("urlForLoad");
                    throw null;
                }
            case 1:
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) object;
                EditText editText = clearTextDelegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    // A null Editable is skipped, but refreshState still runs.
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.refreshState();
                    return;
                }
                return;
            case 2:
                ((DropdownDelegate) object).onIconClicked();
                return;
            default:
                PasswordToggleDelegate delegate = (PasswordToggleDelegate) object;
                TextView textView = delegate.textView;
                if (textView != null) {
                    // The caret position is read before the transformation changes, because
                    // swapping the method can reset the selection; it is restored below. A value
                    // of -1, meaning no selection, skips the restore.
                    int inputCursorPos = textView.getSelectionEnd();
                    // Only a PasswordTransformationMethod counts as masked. Any other method, or
                    // none, counts as visible, so a click on a field with a custom transformation
                    // masks it.
                    boolean isPassword = delegate.textView != null && delegate.textView.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (isPassword) {
                        // Null removes the transformation so the characters show as typed.
                        delegate.textView.setTransformationMethod(null);
                    } else {
                        delegate.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (inputCursorPos >= 0) {
                        delegate.textView.setSelection(inputCursorPos);
                    }
                    delegate.refreshState();
                    return;
                }
        }
    }
}
