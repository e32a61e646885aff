/*
 * Plain string constants naming the store app and two social app packages; nothing here checks
 * whether any of them is installed.
 */
package base.lib.app.core.util;

/**
 * Package names of the store and the social apps the settings open.
 */
public final class PlayStoreConstants {
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    public static final String instagramPackage = "com.instagram.android";
    public static final String facebookPackage = "com.facebook.katana";
}
