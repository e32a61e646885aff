package app.shop;

/**
 * Resolves and downloads shop banners and resources. The suffixes end the online file names: a
 * banner is "<only>" + BANNER_SUFFIX, an icon or item image "<only>" + IMAGE_SUFFIX, and a
 * resource archive "<only>" + RESOURCE_SUFFIX.
 */
public class BannerLoader {
    public static final String BANNER_SUFFIX = ".webp";
    public static final String IMAGE_SUFFIX = ".png";
    public static final String RESOURCE_SUFFIX = ".zip";
}
