/*
 * Holds two fixed integer attribute identifiers as compile-time constants.
 */
package app.theme;

public final class AttrIds {
    public static final int attrEnd = 2130772044;
    public static final int attrStart = 2130772024;
}
