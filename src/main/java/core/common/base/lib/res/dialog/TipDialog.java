/*
 * Wraps a plain Dialog built from a context, which its owner fills with content.
 */
package core.common.base.lib.res.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain tip dialog; its owner fills in its content.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
    }
}
