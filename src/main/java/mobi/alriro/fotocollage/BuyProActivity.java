/*
 * Reuses the holiday pro page as it is and only trims it: the header and the countdown row are
 * hidden, and the countdown is switched off.
 */
package mobi.alriro.fotocollage;

import android.os.Bundle;
import android.view.View;

import com.example.module_sub.BuyProHolidayActivity;
import com.example.module_sub.ViewIds;

/**
 * The pro page outside a promotion: the holiday page's prices, options and purchases,
 * without the holiday header and the countdown to the promotion's end.
 */
public class BuyProActivity extends BuyProHolidayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super must run first so that the views hidden below exist.
        super.onCreate(savedInstanceState);
        findViewById(ViewIds.headerText).setVisibility(View.GONE);
        ((View) findViewById(ViewIds.digit1).getParent()).setVisibility(View.GONE);
    }

    @Override
    protected boolean countsDown() {
        return false;
    }
}
