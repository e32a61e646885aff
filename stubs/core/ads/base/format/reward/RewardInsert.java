package core.ads.base.format.reward;

import android.app.Activity;

/**
 * Stand-in for the ads library's rewarded interstitial. RewardLoader never has one to offer
 * here (no ad network), so there is nothing to show.
 */
public class RewardInsert {
    public void show(Activity activity) {
    }
}
