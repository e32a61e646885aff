/*
 * Language picker screen that builds one visible name per entry of codes, where row 0 gets a
 * string label and every other row gets its locale's own display name. It then checks the row
 * whose code equals the value getsplocalinfo returns. A tap writes that row's code through
 * RemoteConfigStore under LANGUAGE_STORE and LANGUAGE_KEY, calls getsplocalinfo again, and
 * finishes.
 */
package com.example.module_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Locale;

import app.base.activity.PatternCatalog;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.common.R;

/**
 * Lists "follow the system" and the languages whose codes PatternCatalog holds; a tap stores the
 * choice where PatternCatalog.getsplocalinfo reads it and closes the screen.
 */
public class LanguageActivity extends PatternCatalog {

    /**
     * Row positions map one-to-one to this order, so index 0 must stay the follow-system entry and
     * inserting a code shifts every later row.
     */
    static final String[] codes = {defaultvalue, envalue, arvalue, azvalue, bgvalue, cnvalue,
            twvalue, hrvalue, czvalue, dkvalue, nlvalue, frvalue, devalue, grvalue, invalue, huvalue,
            inIDvalue, itvalue, jpvalue, krvalue, myvalue, irvalue, plvalue, ptvalue, rovalue,
            ruvalue, rsvalue, skvalue, esvalue, sevalue, thvalue, trvalue};

    /**
     * The language's own name for a code such as "de" or "zh_TW" (language_COUNTRY).
     */
    public static String getLanguageName(String code) {
        // Example: "zh_TW" splits at index 2 into language "zh" and country "TW", while "de" has
        // no underscore, so indexOf gives -1 and only a language is used.
        int split = code.indexOf('_');
        Locale locale = split < 0 ? new Locale(code) : new Locale(code.substring(0, split), code.substring(split + 1));
        String name = locale.getDisplayName(locale);
        // Needs a non-empty display name; only the first character is upper-cased, using that same
        // locale's casing rules.
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_language);
        findViewById(IdRes.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String[] names = new String[codes.length];
        // Row 0 is not a locale code, so it takes a fixed label instead of getLanguageName, and
        // the loop below starts at 1.
        names[0] = getString(SettingStringIds.autoLabel);
        for (int i = 1; i < codes.length; i++) {
            names[i] = getLanguageName(codes[i]);
        }
        ListView list = findViewById(R.id.setting_language_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // If the stored code matches no entry, no row starts checked.
        String chosen = getsplocalinfo(this);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(chosen)) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes codes directly because names was built in the same order.
                RemoteConfigStore.put(LanguageActivity.this, LANGUAGE_STORE, LANGUAGE_KEY, codes[position]);
                // Called right after storing so the new choice is read back at once; its return
                // value is not used here.
                getsplocalinfo(LanguageActivity.this);
                finish();
            }
        });
    }
}
