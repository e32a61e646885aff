package com.example.module_sub;

// 动画 ID
public final class AnimIds {
    // 0x7f010042 in the first commit: an anim id in the attr type byte, which aapt cannot give it
    public static final int rotateAnim = R.anim.sub_rotate;
}
