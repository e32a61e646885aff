/*
 * Receives clicks and long clicks on a list item, with the clicked view and its position.
 */
package app.recycler;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

}
