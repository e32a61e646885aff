/*
 * Holds one static, app-wide flag that every reader shares; it keeps its last written value until
 * set again.
 */
package com.isseiaoki.simplecropview.crop;

/**
 * State of the one-picture crop screen that the toolbar reads: cropped is set while that screen has
 * cropped the picture, which hides the preset tool of the inSquare flavour.
 */
public class CropForOnepicActivity {
    public static boolean cropped;
}
