package core.ads.base.format.reward;

import android.app.Activity;

/**
 * Stand-in for the ads library's rewarded video. RewardLoader never has one to offer here (no
 * ad network), so there is nothing to play.
 */
public class RewardVideo {
    public void show(Activity activity) {
    }
}
