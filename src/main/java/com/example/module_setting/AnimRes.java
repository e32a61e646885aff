/*
 * Re-exports the exit animation id of the settings overlay as a constant.
 */
package com.example.module_setting;

import mobi.alriro.common.R;

/**
 * Animations of the settings screen.
 */
public final class AnimRes {

    public static final int overlayExit = R.anim.setting_overlay_exit;
}
