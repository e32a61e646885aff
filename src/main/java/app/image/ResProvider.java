/*
 * Indexed source of Res items, giving a count and the item at a position.
 */
package app.image;

public interface ResProvider {
    int getCount();
    Res getItem(int position);
}
