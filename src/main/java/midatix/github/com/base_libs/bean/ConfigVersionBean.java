/*
 * Holds one sort-config entry as parsed from JSON and exposes the tag number, the country codes
 * and the online-only stickers through getters only, since it has no setters.
 */
package midatix.github.com.base_libs.bean;

/**
 * One entry of sort.json: the newest tag (sort) for the countries listed in countriesCode, or for
 * "all", and the stickers that are offered online only for them.
 */
public class ConfigVersionBean extends ShopBean {
    private int sort;
    private String countriesCode;
    private String singleSticker;

    public int getSort() {
        return sort;
    }

    public String getCountriesCode() {
        return countriesCode;
    }

    public String getSingleSticker() {
        return singleSticker;
    }

    @Override
    public String toString() {
        // Prints all three fields, with the two strings in single quotes; a null string prints as
        // null.
        return "ConfigVersionBean{" +
                "sort=" + sort +
                ", countriesCode='" + countriesCode + '\'' +
                ", singleSticker='" + singleSticker + '\'' +
                '}';
    }
}
