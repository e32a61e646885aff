/*
 * Builds the preset list once, on first use, in one shared instance: entry 0 is null and entries 1
 * to 3 are the shadow, gradient and label presets. Each preset starts from TextTTTBean's defaults
 * and sets only its own fields. getTTTBeans returns the list itself, so every caller sees, and can
 * change, the same presets.
 */
package mobi.alriro.textsticker.newText.mange;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;

/**
 * The preset text styles of the colour panel. Entry 0 is null, the "none" entry that restores the
 * default style.
 */
public class TextTTTManager {
    private static TextTTTManager instance;
    private final List<TextTTTBean> beans = new ArrayList<>();

    public static TextTTTManager getInstance() {
        // Created on first call; every later call returns the same instance and list.
        if (instance == null) {
            instance = new TextTTTManager();
        }
        return instance;
    }

    private TextTTTManager() {
        // Index 0 stays null, so code that walks the list must handle it as the none entry before
        // reading any fields.
        beans.add(null);

        // Yellow text with a soft black shadow.
        TextTTTBean shadow = new TextTTTBean(R.drawable.text_ttt_shadow);
        shadow.textColorString = "#fde372";
        shadow.textColorPosition = 12;
        shadow.hasShadow = true;
        shadow.shadowColorIndex = 5;
        shadow.shadowColorAlpha = 200;
        // The alpha byte here is C8, which is 200, the same as shadowColorAlpha.
        shadow.shadowColor = 0xC8000000;
        shadow.shadowBlur = 10;
        shadow.shadowAngle = 40;
        beans.add(shadow);

        // Pink to yellow gradient, left to right.
        TextTTTBean gradient = new TextTTTBean(R.drawable.text_ttt_gradient);
        gradient.textColorString = "#ffffff";
        gradient.gradientEnabled = true;
        gradient.gradientState = 2;
        gradient.gradientColors = new String[]{"#FA709A", "#FEE140"};
        gradient.gradientPosition = 7;
        beans.add(gradient);

        // White text on a red label.
        TextTTTBean label = new TextTTTBean(R.drawable.text_ttt_label);
        label.textColorString = "#ffffff";
        label.textColorPosition = 0;
        label.bgColorString = "#cd181f";
        label.bgColorPosition = 10;
        label.bgAlpha = 255;
        beans.add(label);
    }

    public List<TextTTTBean> getTTTBeans() {
        return beans;
    }
}
