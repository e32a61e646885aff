/*
 * FrameLayout subclass with only the Context constructor, so it can be built in code but not
 * inflated from XML.
 */
package com.example.module_setting.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view laid over the settings screen's fragment container; back removes it.
 */
public class OverlayView extends FrameLayout {

    public OverlayView(Context context) {
        super(context);
    }
}
