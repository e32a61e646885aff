/*
 * Click listener that dismisses the dialog held by its assigned AddTextActivity.
 */
package mobi.alriro.textsticker.newText;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    AddTextActivity activity;

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
