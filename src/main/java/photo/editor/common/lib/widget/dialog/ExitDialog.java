/*
 * A dialog built in code with no title bar: a vertical layout holds the message and, below it, a
 * row with the two buttons aligned to the end. The buttons have no text and no action until
 * setCancelButton and setOkButton are called.
 */
package photo.editor.common.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.common.R;

/**
 * Asks whether to leave a screen with unsaved changes: a message over a cancel and an OK button,
 * each given its text and action by the caller.
 */
public class ExitDialog extends Dialog {
    private final Button okButton;
    private final Button cancelButton;

    public ExitDialog(Context context) {
        super(context);
        // Has to come before setContentView, which the window does not allow to be followed by
        // feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp of padding around the dialog's content, which is 32 px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(R.string.exit_dialog_message);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        okButton = new Button(context);
        // Cancel is added first, so in a left-to-right layout it sits to the left of OK.
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * The listener replaces any earlier one. Nothing here closes the dialog on click, so the
     * listener has to dismiss it if needed.
     */
    public void setOkButton(int textRes, View.OnClickListener listener) {
        okButton.setText(textRes);
        okButton.setOnClickListener(listener);
    }

    public void setCancelButton(int textRes, View.OnClickListener listener) {
        cancelButton.setText(textRes);
        cancelButton.setOnClickListener(listener);
    }
}
