package com.example.module_sub;

// 动画 ID
public final class AnimIds {
    public static final int rotateAnim = 2130772034;
}
