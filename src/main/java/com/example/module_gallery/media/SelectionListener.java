/*
 * A single-callback interface; GalleryActivity implements it and receives each tap's items through
 * onSelectionChanged.
 */
package com.example.module_gallery.media;

import java.util.List;

/**
 * The host of GalleryFragment: told of each tapped picture. The fragment clears the list right
 * after the call, so a listener that keeps the items must copy them.
 */
public interface SelectionListener {

    void onSelectionChanged(List<MediaItem> items);
}
