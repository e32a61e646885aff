package core.ads.base.format.nativead;

/**
 * Stand-in for the ads library's native ad layouts.
 */
public class AdTypes {
    public enum NativeType {
        Home, Share, Banner
    }
}
