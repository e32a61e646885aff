/*
 * Test application that prepares shared static settings before the real application's startup
 * runs.
 */
package mobi.alriro.common;

import app.shop.BannerLoader;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.application.FotoCollageApplication;

/**
 * The application under Robolectric: before the app starts, the remote server setting points at
 * this machine, at -Dserver when given, else at a closed local port (tests that need the server
 * serve stubs/cdn themselves and set the setting). Each test starts with the click gate open: its
 * delayed reopening may never run in a test that does not idle the looper long enough.
 */
public class TestApplication extends FotoCollageApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate() so anything the startup reads from this setting already sees
        // the test address.
        BannerLoader.baseUrl = System.getProperty("server", "http://127.0.0.1:9/");
        AppUtils.canClick = true;
        super.onCreate();
    }
}
