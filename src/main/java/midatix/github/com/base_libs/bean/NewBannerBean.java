/*
 * Holds one shop item (sticker, background, pattern, font or frame package) with its display
 * colours, purchase flags, child items and per-language names, and derives the asset paths used to
 * load its banner, icon and resource. Callers fill the bean through setters, then call initBanner,
 * which sets banner paths from the item type and then calls initLayoutBanner, which sets icon and
 * resource paths from group. Localised names come either from initLanguage, which copies one
 * LanguageBean entry into the per-language fields, or from getItemName2, which builds a name from
 * a language map plus a numeric-suffix map. Those methods read group, so it must be set before
 * they run.
 */
package midatix.github.com.base_libs.bean;

import android.os.Build;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppUtils;

import app.shop.BannerLoader;
import util.debug.log.DebugLog;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static app.base.activity.PatternCatalog.*;

public class NewBannerBean extends ShopBean implements Serializable{
    private int m_id;
    private String only;
    private String size;
    private String price;
    private String color;
    private String backColor;
    private boolean fakepro;
    private boolean pro;
    public boolean isFontHidden;
    private int bgIcon;
    /**
     * Group and item-type value for backgrounds; initBanner, initLayoutBanner, initLanguage and
     * getItemName2 compare against it, and getBackground returns the same text.
     */
    public static final String Background = "bg";
    /**
     * Prefix for the legacy banner path of stickers and patterns in initBanner; it is not final,
     * so a change is seen by every later initBanner call.
     */
    private static String BannerOnline = "shopping/banner/";
    /**
     * Prefix for the big-banner path of backgrounds in initBanner.
     */
    private static String BgBigBanner = "fotocollage/bg/big_banner/";
    private String adKey;
    /**
     * Icon path set by initLayoutBanner from group and only; it stays null for fonts and unknown
     * groups unless set directly.
     */
    private String layoutBannerOnline;
    /**
     * Second banner path, set by initBanner for stickers, backgrounds and patterns only.
     */
    private String newBannerOnline;
    private String bannerOnline;//banner在线地址
    private String imgType;
    private boolean show;
    private int number;
    private int tag;
    private String downPath;//保存下载后的路径
    private boolean isLocal;//是否是本地的
    private boolean noBanner;

    public static final String Font = "font";
    /**
     * Resource path set by initLayoutBanner for the sticker, brush sticker, background and pattern
     * groups.
     */
    private String resPath;
    private String parent;
    private String special;//特殊标识
    private String type;
    /**
     * Grid column count, 4 unless set.
     */
    private int column;
    private List<NewBannerBean> beans;//子数据
    private boolean ad;
    private boolean cover;
    private boolean bgCollage;
    public static final String Sticker = "sticker";
    public static final String Frame = "frame";
    public static final String BrushSticker = "brush_sticker";
    public static final String Pattern = "pattern";

    /**
     * Frame items of this package, stored as given by setFrameBeans.
     */
    private List<NewFrameItemBean> frameBeans;
    private String effect;//特效
    private String buyKey;
    /**
     * Starts true; only setOnline changes it.
     */
    private boolean online=true;
    private String sample;
    private boolean buy;
    private boolean fotoplay;

    /**
     * Per-language display names, filled by initLanguage or the setters; bg here is a name, not
     * the Background constant, and country is a separate value that initLanguage never touches.
     */
    private String country,bg,en,cn,hk,hr,cz,da,nl,fr,de,gr,in,hu,id,it,jp,kr,my,ir,pl,pt,ro,ru,rs,sk,es,se,th,tr,ar,az;

    /**
     * Defaults give white text on black and an empty English name, so getEn returns "" rather than
     * null before initLanguage runs; cover false and noBanner false repeat the field defaults.
     */
    public NewBannerBean() {
        backColor="#000000";
        color="#ffffff";
        en="";
        cover=false;
        column=4;
        imgType=BannerLoader.IMAGE_SUFFIX;
        bgCollage = true;
        noBanner=false;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public boolean isBgCollage() {
        return bgCollage;
    }
    public void setBgCollage(boolean bgCollage) {
        this.bgCollage = bgCollage;
    }
    public int getBgIcon() {
        return bgIcon;
    }
    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    /**
     * Prints only identifying fields (ids, group, type, image suffix), not names, prices or paths;
     * unset strings show as null.
     */
    @Override
    public String toString() {
        return "NewBannerBean{m_id=" + m_id + ", only='" + only + '\'' + ", " +
                "fotoplay="+fotoplay+", parent='"+parent+"', special='"+special+"'" +
                ", tag='"+tag+"', group='"+group+"', imgType='"+imgType+"', type='"+type+"'}";
    }

    public String getEffect() {
        return effect;
    }
    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * Picks the per-language field for the default locale's language by testing each catalogue
     * value with startsWith(language); the first match wins, so order matters when two values
     * share a prefix. If none match and "zh" starts with the language, the app configuration's
     * first locale decides: language plus country, e.g. "zh"+"CN" = "zhCN", selects cn, and any
     * other, such as "zhTW", selects hk. Every other language gets en.
     */
    private String getItemName() {
        String language = Locale.getDefault().getLanguage();
        if(language==null){
            return en;
        }
        if(envalue.startsWith(language)){
            return  en;
        }else if(arvalue.startsWith(language)){
            return  ar;
        }else if(azvalue.startsWith(language)){
            return  az;
        }else if(bgvalue.startsWith(language)){
            return  bg;
        }else if(cnvalue.startsWith(language)){
            return  cn;
        }else if(twvalue.startsWith(language)){
            return  hk;
        }else if(hrvalue.startsWith(language)){
            return  hr;
        }else if(czvalue.startsWith(language)){
            return  cz;
        }else if(dkvalue.startsWith(language)){
            return  da;
        }else if(nlvalue.startsWith(language)){
            return  nl;
        }else if(frvalue.startsWith(language)){
            return  fr;
        }else if(devalue.startsWith(language)){
            return  de;
        }else if(grvalue.startsWith(language)){
            return  gr;
        }else if(invalue.startsWith(language)){
            return  in;
        }else if(huvalue.startsWith(language)){
            return  hu;
        }else if(inIDvalue.startsWith(language)){
            return  id;
        }else if(itvalue.startsWith(language)){
            return  it;
        }else if(jpvalue.startsWith(language)){
            return  jp;
        }else if(krvalue.startsWith(language)){
            return  kr;
        }else if(myvalue.startsWith(language)){
            return  my;
        }else if(irvalue.startsWith(language)){
            return  ir;
        }else if(plvalue.startsWith(language)){
            return  pl;
        }else if(ptvalue.startsWith(language)){
            return  pt;
        }else if(rovalue.startsWith(language)){
            return  ro;
        }else if(ruvalue.startsWith(language)){
            return  ru;
        }else if(rsvalue.startsWith(language)){
            return  rs;
        }else if(skvalue.startsWith(language)){
            return  sk;
        }else if(esvalue.startsWith(language)){
            return es;
        }else if(sevalue.startsWith(language)){
            return  se;
        }else if(thvalue.startsWith(language)){
            return  th;
        }else if(trvalue.startsWith(language)){
            return  tr;
        }else if("zh".startsWith(language)){
            Locale locale = null;
            // From API 24 (N) the locale list is read; older versions only expose the single
            // deprecated locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = AppUtils.applicationContext.getResources().getConfiguration().getLocales().get(0);
            } else{
                locale = AppUtils.applicationContext.getResources().getConfiguration().locale;
            }
            String lan = locale.getLanguage() + locale.getCountry();
            if(lan.contains("zhCN")){
                return cn;
            }else{
                return  hk;
            }
        }
        return en;
    }

    /**
     * Path under shopping/bg_sticker_2 named by only, e.g. only "a1" gives
     * "shopping/bg_sticker_2/a1" plus BANNER_SUFFIX.
     */
    public String getBrushEffect() {
        return "shopping/bg_sticker_2/"+only + BannerLoader.BANNER_SUFFIX;
    }

    /**
     * True when every character is a digit; an empty string also returns true because the loop
     * never runs, and null throws. Each character is printed to standard output as it is tested.
     * Character.isDigit accepts Unicode digits, not only ASCII.
     */
    public static boolean checkStrIsNum(String str) {
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }
    /**
     * Builds a localised name without the per-language fields: strips "play_", splits a trailing
     * number off only, looks the base key up in languageMaps and the number in suffixMap, then
     * appends the suffix to the bean's text for the current language. Any exception, including a
     * missing map entry or a null only or group, is printed and "" is returned.
     */
    public String getItemName2() {
        try {
            String language = Locale.getDefault().getLanguage();
            String name;
            String key;
            // replaceAll reads "play_" as a regex that here matches the literal text, and removes
            // every occurrence, not only a leading one.
            key = only.replaceAll("play_","");
            String number="";

            //拆出末尾的数字后缀
            String tail="";
            // Walks back from the end while the tail is all digits; at the first non-digit it
            // steps k forward one and splits. Example: key "flower12": tails "2" and "12" pass,
            // "r12" fails at k=5, so k=6, number "12", key "flower". Key "abc" fails at once,
            // giving number "" and the key unchanged. An all-digit key never breaks, so number
            // stays "" and the key keeps its digits.
            for(int k=key.length()-1;k>=0;k--){
                tail=key.substring(k);
                if(checkStrIsNum(tail)){
                    continue;
                }else{
                    k=k+1;
                    number=key.substring(k);
                    key=key.substring(0,k);
                    break;
                }
            }
            // Background keys named "line" are looked up as "linebg".
            if(group.equals(Background)){
                if(key.equals("line")){
                    key+= "bg";
                }
            }

            LanguageBean bean = languageMaps.get(key);
            // An unknown number, including "", gives no suffix, so the name is just the base text.
            String suffix = suffixMap.get(number);
            if(TextUtils.isEmpty(suffix)){
              suffix = "";
            }
            if(language==null){
                return en;
            }
            if(envalue.startsWith(language)){
                name = bean.getEn() + suffix;
            }else if(arvalue.startsWith(language)){
                name = bean.getAr()+suffix;
            }else if(azvalue.startsWith(language)){
                name = bean.getAz()+suffix;
            }else if(bgvalue.startsWith(language)){
                name =  bean.getBg()+suffix;
            }else if(cnvalue.startsWith(language)){
                name = bean.getCn()+suffix;
            }else if(twvalue.startsWith(language)){
                name =  bean.getHk()+suffix;
            }else if(hrvalue.startsWith(language)){
                name =  bean.getHr()+suffix;
            }else if(czvalue.startsWith(language)){
                name =  bean.getCz()+suffix;
            }else if(dkvalue.startsWith(language)){
                name =  bean.getDA()+suffix;
            }else if(nlvalue.startsWith(language)){
                name =  bean.getNl()+suffix;
            }else if(frvalue.startsWith(language)){
                name =  bean.getFr()+suffix;
            }else if(devalue.startsWith(language)){
                name =  bean.getDe()+suffix;
            }else if(grvalue.startsWith(language)){
                name =  bean.getGr()+suffix;
            }else if(invalue.startsWith(language)){
                name =  bean.getIn()+suffix;
            }else if(huvalue.startsWith(language)){
                name =  bean.getHu()+suffix;
            }else if(inIDvalue.startsWith(language)){
                name =  bean.getId()+suffix;
            }else if(itvalue.startsWith(language)){
                name =  bean.getIt()+suffix;
            }else if(jpvalue.startsWith(language)){
                name =  bean.getJp()+suffix;
            }else if(krvalue.startsWith(language)){
                name =  bean.getKr()+suffix;
            }else if(myvalue.startsWith(language)){
                name =  bean.getMy()+suffix;
            }else if(irvalue.startsWith(language)){
                name =  bean.getIr()+suffix;
            }else if(plvalue.startsWith(language)){
                name =  bean.getPl()+suffix;
            }else if(ptvalue.startsWith(language)){
                name =  bean.getPt()+suffix;
            }else if(rovalue.startsWith(language)){
                name =  bean.getRo()+suffix;
            }else if(ruvalue.startsWith(language)){
                name =  bean.getRu()+suffix;
            }else if(rsvalue.startsWith(language)){
                name =  bean.getRs()+suffix;
            }else if(skvalue.startsWith(language)){
                name =  bean.getSk()+suffix;
            }else if(esvalue.startsWith(language)){
                name =  bean.getEs()+suffix;
            }else if(sevalue.startsWith(language)){
                name =  bean.getSe()+suffix;
            }else if(thvalue.startsWith(language)){
                name =  bean.getTh()+suffix;
            }else if(trvalue.startsWith(language)){
                name =  bean.getTr()+suffix;
            }else if("zh".startsWith(language)){
                Locale locale = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = AppUtils.applicationContext.getResources().getConfiguration().getLocales().get(0);
                } else{
                    locale = AppUtils.applicationContext.getResources().getConfiguration().locale;
                }
                String lan = locale.getLanguage() + locale.getCountry();
                if(lan.contains("zhCN")){
                    name =  bean.getCn()+suffix;
                }else{
                    name=  bean.getHk()+suffix;
                }
            }else{
            name =  bean.getEn()+suffix;
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies every language name from the matching LanguageBean into this bean's fields;
     * backgrounds are keyed as group_only, e.g. group "bg" and only "wood" give "bg_wood", other
     * groups by only alone. With no entry the method returns and earlier names stay. group must be
     * non-null.
     */
    public void initLanguage(Map<String, LanguageBean> groupLanguageMaps) {
        String key=only;
        if(group.equals(Background)){
            key=group+"_"+only;
        }
       LanguageBean bean = groupLanguageMaps.get(key);
        if (bean == null) {
            return;
        }
        en = bean.getEn();
        ar = bean.getAr();
        az = bean.getAz();
        bg = bean.getBg();
        cn = bean.getCn();
        hk = bean.getHk();
        hr = bean.getHr();
        cz = bean.getCz();
        // The Danish getter on LanguageBean is named getDA.
        da = bean.getDA();
        nl = bean.getNl();
        fr = bean.getFr();
        de = bean.getDe();
        gr = bean.getGr();
        in = bean.getIn();
        hu = bean.getHu();
        id = bean.getId();
        it = bean.getIt();
        jp = bean.getJp();
        kr = bean.getKr();
        my = bean.getMy();
        ir = bean.getIr();
        pl = bean.getPl();
        pt = bean.getPt();
        ro = bean.getRo();
        ru = bean.getRu();
        rs = bean.getRs();
        sk = bean.getSk();
        es = bean.getEs();
        se = bean.getSe();
        th = bean.getTh();
        tr = bean.getTr();
    }

    public String getBanner() {
        return banner;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public boolean isOnline() {
        return online;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    /**
     * Path under shopping/sticker_bg_2 named by sample; an unset sample makes the path end in the
     * text null.
     */
    public String getSamplePath(){
        return "shopping/sticker_bg_2/"+sample;
    }

    /**
     * Fills empty colours with the constructor defaults, sets bannerOnline and newBannerOnline by
     * itemtype, then calls initLayoutBanner, which branches on group instead of itemtype. Patterns
     * and fonts take bannerOnline from banner, so setBanner must come first or the path ends in
     * the text null. Example: Sticker with only "cat" gives "shopping/banner/cat" plus
     * BANNER_SUFFIX. Fonts get no newBannerOnline, and an unknown type leaves both paths as they
     * were. itemtype must be non-null.
     */
    public  void initBanner(String itemtype){
        if(TextUtils.isEmpty(color)){
            color = "#ffffff";
        }
        if(TextUtils.isEmpty(backColor)){
            backColor = "#000000";
        }
        if(itemtype.equals(Sticker)){
            setBannerOnline(BannerOnline+only+BannerLoader.BANNER_SUFFIX);
            setNewBannerOnline("/sticker_2/sticker_banner/"+only+BannerLoader.BANNER_SUFFIX);
        }else if(itemtype.equals(Background)){
            setBannerOnline(BgBigBanner+ only+ BannerLoader.BANNER_SUFFIX);
            setNewBannerOnline("/fotocollage/bg/banner/"+only+ BannerLoader.BANNER_SUFFIX);
        }else if(itemtype.equals(Pattern)){
            setBannerOnline(BannerOnline+banner);
            setNewBannerOnline("pattern/pattern_banner/"+only+ BannerLoader.BANNER_SUFFIX);
        }else if(itemtype.equals(Font)){
            setBannerOnline("font/banner/"+banner);
         }
        initLayoutBanner();
    }


    /**
     * Banner file name, read by initBanner for the pattern and font paths.
     */
    private String banner;
    public void setBanner(String banner) {
        // Each value set is written to the debug log.
        DebugLog.log("json1:"+banner);
        this.banner = banner;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getOnly() {
        return only;
    }
    public void setOnly(String only) {
        this.only = only;
    }

    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }


    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /**
     * Sets icon and resource paths for the item's group; sticker and brush-sticker groups share
     * paths, frames get only an icon path, and fonts or unrecognised groups change nothing.
     * Example: Pattern with only "7" gives "pattern/pattern_icon/pattern_7" plus IMAGE_SUFFIX and
     * "/pattern/7" plus RESOURCE_SUFFIX. group must be non-null.
     */
    public void initLayoutBanner() {
        if(group.equals(Sticker)||group.equals(BrushSticker)){
            layoutBannerOnline = "/sticker_2/sticker_icon/"+only+ BannerLoader.IMAGE_SUFFIX;
            resPath = "/sticker_2/sticker_resource/"+only+ BannerLoader.RESOURCE_SUFFIX;
        }else if(group.equals(Background)){
            layoutBannerOnline = "/fotocollage/bg/icon/"+only+ BannerLoader.IMAGE_SUFFIX;
            resPath = "/sticker_2/sticker_resource/"+only+ BannerLoader.RESOURCE_SUFFIX;
        }else if(group.equals(Pattern)){
            layoutBannerOnline ="pattern/pattern_icon/pattern_"+only+ BannerLoader.IMAGE_SUFFIX;
            resPath = "/pattern/"+only+ BannerLoader.RESOURCE_SUFFIX;
        }else if(group.equals(Font)){
        }else if(group.equals(Frame)){
            layoutBannerOnline = "newFramer_2/frame_icon/"+only+ BannerLoader.IMAGE_SUFFIX;
        }
    }

    public String getLayoutBannerOnline() {
        return layoutBannerOnline;
    }

    public void setLayoutBannerOnline(String layoutBannerOnline) {
        this.layoutBannerOnline = layoutBannerOnline;
    }

    public String getBannerOnline() {
        return bannerOnline;
    }

    public void setBannerOnline(String bannerOnline) {
        this.bannerOnline = bannerOnline;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getDownPath() {
        return downPath;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getAdKey() {
        return adKey;
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public List<NewFrameItemBean> getFrameBeans() {
        return frameBeans;
    }

    public void setFrameBeans(List<NewFrameItemBean> frameBeans) {
        this.frameBeans = frameBeans;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getHk() {
        return hk;
    }

    public void setHk(String hk) {
        this.hk = hk;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getKr() {
        return kr;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public String getGr() {
        return gr;
    }

    public void setGr(String gr) {
        this.gr = gr;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    /**
     * getDa and getDk both return the Danish name.
     */
    public String getDa() {
        return this.da;
    }

    public String getDk() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getSe() {
        return se;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public String getIr() {
        return ir;
    }

    public void setIr(String ir) {
        this.ir = ir;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getTh() {
        return this.th;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public String getAz() {
        return az;
    }

    public void setAz(String az) {
        this.az = az;
    }


    public String getCz() {
        return cz;
    }

    public void setCz(String cz) {
        this.cz = cz;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isFotoplay() {
        return fotoplay;
    }

    public void setFotoplay(boolean fotoplay) {
        this.fotoplay = fotoplay;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
      this.ar = ar;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }


    public boolean isFakepro() {
        return fakepro;
    }

    public void setFakepro(boolean fakepro) {
        this.fakepro = fakepro;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getNewBannerOnline() {
        return newBannerOnline;
    }

    public void setNewBannerOnline(String newBannerOnline) {
        this.newBannerOnline = newBannerOnline;
    }

    /**
     * Returns the name used for the inIDvalue language branch, not an identifier; the numeric
     * identifier is m_id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    /**
     * Returns the name used for the invalue language branch.
     */
    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getRo() {
        return ro;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getHu() {
        return hu;
    }

    public void setHu(String hu) {
        this.hu = hu;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }
    public boolean isCover() {
        return cover;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
    public boolean isAd() {
        return ad;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    /**
     * One-way flag: nothing in this class clears noBanner once it is set.
     */
    public void setNoBanner() {
        this.noBanner = true;
    }

    public boolean getNoBanner() {
        return noBanner;
    }

    public List<NewBannerBean> getBeans() {
        return beans;
    }

    public void setBeans(List<NewBannerBean> beans) {
        this.beans = beans;
    }

    /**
     * Returns the same text as the Background constant.
     */
    public String getBackground() {
        return "bg";
    }

    /**
     * Returns the same text as the Sticker constant.
     */
    public String getSticker() {
        return "sticker";
    }
}
