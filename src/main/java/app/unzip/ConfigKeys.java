/*
 * String constants that name the values in the remote_config store; as static final literals they
 * are inlined into the code that uses them. Changing one renames the stored value, so values saved
 * under the old key are no longer found.
 */
package app.unzip;

/**
 * Keys of the values kept in the "remote_config" store.
 */
public class ConfigKeys {
    /**
     * Version of the downloaded remote resource list.
     */
    public static final String versionKey = "version";
    /**
     * Header text of the holiday purchase screen.
     */
    public static final String headerKey = "header";
    /**
     * Online path of the holiday purchase banner.
     */
    public static final String remoteUrlKey = "remote_url";
    /**
     * Promotion start and end, in milliseconds since the epoch.
     */
    public static final String promotionStart = "promotion_start";
    public static final String promotionEnd = "promotion_end";
    /**
     * End of the holiday countdown, in milliseconds since the epoch.
     */
    public static final String endTimeKey = "end_time";
}
