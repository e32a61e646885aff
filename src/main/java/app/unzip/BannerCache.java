/*
 * Shares resolved banner URLs across the app through one static map behind a singleton. Every read
 * and write locks the map, so image callbacks on any thread can update it.
 */
package app.unzip;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache from a banner's online path to the URL whose image loaded. An entry is put
 * when the image loads and removed when it fails, so a missing entry means "resolve again".
 */
public class BannerCache {
    /**
     * The map is static and keyed by online path, so entries last for the whole process; putting a
     * path again replaces its URL.
     */
    private static final Map<String, String> urls = new HashMap<>();
    private static final BannerCache instance = new BannerCache();

    private BannerCache() {
    }

    public static BannerCache getInstance() {
        return instance;
    }

    /**
     * Returns null when nothing is cached for the online path.
     */
    public String get(String onlinePath) {
        synchronized (urls) {
            return urls.get(onlinePath);
        }
    }

    public void put(String onlinePath, String url) {
        synchronized (urls) {
            urls.put(onlinePath, url);
        }
    }

    public void remove(String onlinePath) {
        synchronized (urls) {
            urls.remove(onlinePath);
        }
    }
}
