/*
 * Puts AppUtils.mainTypeface on text views. styleView walks a view tree depth first, and applyFont
 * sets the typeface on each TextView it finds, including subclasses such as Button and EditText.
 * Call it after the views exist, for example once a layout is inflated, because views added later
 * are not covered.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Typeface helper: puts the app's main typeface on text views.
 */
public class Downloader {

    /**
     * Every TextView in the view's tree, the view itself included, gets the main typeface.
     */
    public static void styleView(View view) {
        // A TextView is not a ViewGroup, so each view takes only one branch. Any other kind of
        // view is left as it is.
        if (view instanceof TextView) {
            applyFont((TextView) view, view.getContext());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The recursion goes as deep as the view tree.
                styleView(group.getChildAt(i));
            }
        }
    }

    /**
     * Leaves the view's typeface as it is while the application has set no main typeface.
     */
    public static void applyFont(TextView textView, Context context) {
        if (AppUtils.mainTypeface != null) {
            textView.setTypeface(AppUtils.mainTypeface);
        }
    }
}
