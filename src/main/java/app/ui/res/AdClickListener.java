/*
 * Callback with two methods, each given an int position and a View.
 */
package app.ui.res;

import android.view.View;

public interface AdClickListener {

    public abstract void updateAD(int adapterPosition, View view);
    public abstract void Click(int position,View view);
}
