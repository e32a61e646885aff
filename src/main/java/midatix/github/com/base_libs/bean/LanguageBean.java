/*
 * Holds one localisation entry: a key plus one name per language field, all filled from JSON and
 * read only through getters. There is no lookup by language code here; a caller picks the getter
 * that matches the language it wants. A language the entry lacks leaves its field null, so callers
 * need a fallback such as the English name.
 */
package midatix.github.com.base_libs.bean;

/**
 * One entry of language.json: the display name of the item named by key in every language. The
 * JSON keys are the field names, the same ones NewBannerBean uses for its names.
 */
public class LanguageBean extends ShopBean {
    private String key;
    /**
     * One field per language code, in the spelling the JSON uses.
     */
    private String en, ar, az, bg, cn, hk, hr, cz, da, nl, fr, de, gr, in, hu, id, it, jp, kr, my, ir, pl, pt, ro, ru, rs, sk, es, se, th, tr;

    public String getKey() {
        return key;
    }

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }

    public String getAz() {
        return az;
    }

    public String getBg() {
        return bg;
    }

    public String getCn() {
        return cn;
    }

    public String getHk() {
        return hk;
    }

    public String getHr() {
        return hr;
    }

    public String getCz() {
        return cz;
    }

    /**
     * Spelled getDA rather than getDa, unlike the other getters; callers must use this exact name.
     */
    public String getDA() {
        return da;
    }

    public String getNl() {
        return nl;
    }

    public String getFr() {
        return fr;
    }

    public String getDe() {
        return de;
    }

    public String getGr() {
        return gr;
    }

    public String getIn() {
        return in;
    }

    public String getHu() {
        return hu;
    }

    public String getId() {
        return id;
    }

    public String getIt() {
        return it;
    }

    public String getJp() {
        return jp;
    }

    public String getKr() {
        return kr;
    }

    public String getMy() {
        return my;
    }

    public String getIr() {
        return ir;
    }

    public String getPl() {
        return pl;
    }

    public String getPt() {
        return pt;
    }

    public String getRo() {
        return ro;
    }

    public String getRu() {
        return ru;
    }

    public String getRs() {
        return rs;
    }

    public String getSk() {
        return sk;
    }

    public String getEs() {
        return es;
    }

    public String getSe() {
        return se;
    }

    public String getTh() {
        return th;
    }

    public String getTr() {
        return tr;
    }

    @Override
    public String toString() {
        // Prints only the key and the English name, not every language.
        return "LanguageBean{key='" + key + "', en='" + en + "'}";
    }
}
