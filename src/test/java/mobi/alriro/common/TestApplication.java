package mobi.alriro.common;

import app.shop.BannerLoader;
import mobi.alriro.common.application.FotoCollageApplication;

/**
 * The application under Robolectric: before the app starts, the remote server setting points at
 * this machine, at -Dserver when given, else at a closed local port (tests that need the server
 * serve stubs/cdn themselves and set the setting).
 */
public class TestApplication extends FotoCollageApplication {

    @Override
    public void onCreate() {
        BannerLoader.baseUrl = System.getProperty("server", "http://127.0.0.1:9/");
        super.onCreate();
    }
}
