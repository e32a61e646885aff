package core.ads.base;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;

/**
 * Stand-in for the ads library's remote ad-unit config (no ad network on these machines): the
 * ad unit id of each placement key, read from the "ad_config" store (empty when unset). The
 * override flags replace the rewarded screen's units when enabled.
 */
public class AdConfig {
    public static final String STORE = "ad_config";
    public static boolean overrideEnabled;
    public static String overrideReward;
    public static String overrideInsert;

    private static final AdConfig instance = new AdConfig();

    public static AdConfig instance() {
        return instance;
    }

    public String get(String key) {
        return (String) RemoteConfigStore.get(AppUtils.applicationContext, STORE, key, "");
    }
}
