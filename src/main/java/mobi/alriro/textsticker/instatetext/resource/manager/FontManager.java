/*
 * Builds and holds the font list: one bundled font, then fonts found in two storage folders, then
 * the other bundled fonts. A separate sort list of FontSortBean entries is read as JSON from
 * RemoteConfigStore, or rebuilt from the fonts and written back. reloadTypefaces rebuilds the list
 * and refills InstaTextView's typeface list in the same order. The static context must be set
 * before the first getInstance call, because the constructor already creates fonts and reads the
 * store with it.
 */
package mobi.alriro.textsticker.instatetext.resource.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.RemoteConfigStore;

import app.shop.FileUtil;
import app.image.Res;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mobi.alriro.textsticker.instatetext.edit.FontAdapter;
import mobi.alriro.textsticker.instatetext.resource.FontRes;
import mobi.alriro.textsticker.instatetext.resource.TManager;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.bean.FontSortBean;

public class FontManager implements TManager {

    /**
     * Holds one entry per font when rebuilt, but is replaced whole when parsed from stored JSON,
     * so it need not match fonts in size or order.
     */
    private List<FontSortBean> sortBeans = new ArrayList<>();

    /**
     * Walks path recursively and appends each regular file, but not directories, to list, then
     * returns that same list; a path that is not a directory, or that cannot be listed, adds
     * nothing.
     */
    public static List<File> collectFiles(String path, List<File> list) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        collectFiles(f.getAbsolutePath(), list);
                    } else {
                        list.add(f);
                    }
                }
            }
        }
        return list;
    }

    // Newest files first
    public static List<File> listFontFiles(String path) {
        List<File> list = new ArrayList<>();
        collectFiles(path, list);
        if(list.size()>0) {
            Collections.sort(list, new Comparator<File>() {

                // Compares in reverse of lastModified: a file at 200 against one at 100 returns
                // -1, so the file at 200 comes first.
                @Override
                public int compare(File first, File second) {
                    if (first.lastModified() < second.lastModified()) {
                        return 1;
                    }else if (first.lastModified() == second.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

            });
        }
        return list;
    }

    /**
     * Replaces the order with one unflagged entry per font, in list order, each keyed by the icon
     * path passed through AddTextActivity.getFileNameWithoutExtension, and stores it.
     */
    public void rebuildSortList() {
        sortBeans.clear();

        for (FontRes res : fonts) {
            String iconName = AddTextActivity.getFileNameWithoutExtension(res.getIconPath());
            sortBeans.add(new FontSortBean(iconName,false));
        }
        saveSortBeans();
    }

    /**
     * Reads the .font folder under the storage directory and the photocollage/.font folder. Each
     * file becomes a font named down whose path and icon are both its absolute path, so
     * loadTypeface reads it from disk.
     */
    private void loadDownloadedFonts(){

        File folder = FileUtil.getStorageDir(
                "/.font/");

        List<File> files = listFontFiles(folder.getPath());
        // The second folder's files follow all of the first folder's files, and each group is
        // sorted newest first on its own.
        files.addAll(listFontFiles(FileUtil.getStorageDir("").getPath()+"/photocollage/"+"/.font/"));
        for (File file : files) {
            fonts.add(createFont("down", file.getAbsolutePath(), file.getAbsolutePath()));
        }
    }

    public static FontManager instance;
    /**
     * Must be set before getInstance or reloadTypefaces, because fonts and typefaces are built
     * with it.
     */
    public static Context context;
    public ArrayList<FontRes> fonts = new ArrayList<FontRes>();
    /**
     * Stays empty until initAlternateFonts runs, and each call appends another full set.
     */
    public ArrayList<FontRes> alternateFonts = new ArrayList<FontRes>();
    public static String selectedFontName = "";

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }

        return instance;
    }

    private FontManager() {
        initFonts("");
    }

    /**
     * Rebuilds fonts in place and replaces InstaTextView's typeface list with one typeface per
     * font, in the same order, so a font's position also indexes its typeface.
     */
    public static void reloadTypefaces() {
        if (FontManager.instance != null) {
            // initFonts appends, so the list is cleared first to keep every entry from doubling.
            FontManager.instance.fonts.clear();
            FontManager.instance.initFonts("");
        }
        if (InstaTextView.getTfList() != null) {
            InstaTextView.getTfList().clear();
        }
        // If no instance existed, getInstance builds one here and the clear above is skipped.
        int count = FontManager.getInstance().getFontCount();
        List<Typeface> tfList = new LinkedList<Typeface>();
        for (int i = 0; i < count; i++) {
            FontRes font = FontManager.getInstance().getFont(i);
            // Where a font fails to load, the entry is null, which keeps the positions aligned.
            tfList.add(font.loadTypeface(context));
        }
        InstaTextView.setTfList(tfList);
        // A selection at index 1 or later moves up by one; index 0 and negative values stay as
        // they are.
        if (FontAdapter.selectedFont >= 1) {
            FontAdapter.selectedFont += 1;
        }
    }

    public int getFontCount() {
        return fonts.size();
    }

    public List<FontSortBean> getSortBeans() {
        return sortBeans;
    }


    public FontRes getFont(int position) {

        return fonts.get(position);
    }

    /**
     * Every font is marked ASSERT, so loadTypeface chooses between asset and file by name alone.
     */
    protected FontRes createFont(String name, String path, String iconFilePath) {
        FontRes res = new FontRes();
        res.setContext(context);
        res.setName(name);
        res.setIconPath(iconFilePath);
        res.setPath(path);
        res.setLoadType(Res.ResType.ASSERT);
        return res;
    }

    /**
     * Order matters: Cabin is index 0 and downloaded fonts follow it. With two downloaded files,
     * for example, AbhayaLibre lands at index 3.
     */
    public void initFonts(String path) {

        fonts.add(createFont("Cabin", "text_fonts/Cabin.ttf", "Cabin.png"));

        loadDownloadedFonts();

        fonts.add(createFont("AbhayaLibre", "text_fonts/AbhayaLibre.ttf", "AbhayaLibre.png"));
        fonts.add(createFont("OSTRICH", "text_fonts/OSTRICH.ttf", "OSTRICH.png"));
        fonts.add(createFont("PinyonScript", "text_fonts/PinyonScript.ttf", "PinyonScript.png"));
        fonts.add(createFont("Daniel", "text_fonts/Daniel.ttf", "Daniel.png"));
        fonts.add(createFont("DaddysGirl", "text_fonts/DaddysGirl.ttf", "DaddysGirl.png"));
        fonts.add(createFont("FONTL", "text_fonts/FONTL.TTF", "FONTL.png"));
        fonts.add(createFont("Fiolex Girl", "text_fonts/Fiolex Girl.TTF", "Fiolex Girl.png"));
        fonts.add(createFont("Sail", "text_fonts/Sail.otf", "Sail.png"));
        fonts.add(createFont("AmaticSC", "text_fonts/AmaticSC.ttf", "AmaticSC.png"));
        fonts.add(createFont("Geosans", "text_fonts/Geosans.ttf", "Geosans.png"));
        fonts.add(createFont("Nunito", "text_fonts/Nunito.ttf", "Nunito.png"));
        fonts.add(createFont("Langdon", "text_fonts/Langdon.otf", "Langdon.png"));
        fonts.add(createFont("ADVENTURE", "text_fonts/ADVENTURE.otf", "ADVENTURE.png"));
        fonts.add(createFont("alittlesunshine", "text_fonts/alittlesunshine.ttf", "alittlesunshine.png"));
        fonts.add(createFont("Simplicity", "text_fonts/Simplicity.ttf", "Simplicity.png"));
        fonts.add(createFont("Denne Shuffle", "text_fonts/Denne Shuffle.ttf", "Denne Shuffle.png"));
        fonts.add(createFont("WALTER", "text_fonts/WALTER.ttf", "WALTER.png"));
        fonts.add(createFont("BLACKOUT", "text_fonts/BLACKOUT.ttf", "BLACKOUT.png"));
        fonts.add(createFont("Roboto", "text_fonts/Roboto.ttf", "Roboto.png"));

        // Stays empty when the read throws, which leads to a rebuild below.
        String configStr = "";
        try {
            configStr = (String) RemoteConfigStore.get(FontManager.context, "sp_font_sort", "sp_font_sort", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(configStr)) {
            rebuildSortList();
        }
        else {
            parseSortBeans(configStr);
            // A stored list that parses to no entries is treated the same as having no stored
            // list.
            if (sortBeans.size() == 0) {
                rebuildSortList();
            }
        }
    }

    /**
     * Only JSON syntax errors are caught; they reset the order to an empty list, which initFonts
     * then rebuilds.
     */
    private void parseSortBeans(String configStr){
        Gson gson = new Gson();
        try{
            sortBeans = gson.fromJson(configStr, new TypeToken<List<FontSortBean>>(){}.getType());
        }
        catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            sortBeans = new ArrayList<>();
        }
    }

    /**
     * Builds a second list whose set and order differ from fonts; createFont gives these entries
     * the same context and ASSERT type.
     */
    public void initAlternateFonts(){
        alternateFonts.add(createFont("Roboto", "text_fonts/Roboto.ttf", "Roboto.png"));
        alternateFonts.add(createFont("Fiolex Girl", "text_fonts/Fiolex Girl.TTF", "Fiolex Girl.png"));
        alternateFonts.add(createFont("Sail", "text_fonts/Sail.otf", "Sail.png"));
        alternateFonts.add(createFont("daniel", "text_fonts/daniel.ttf", "daniel.png"));

        alternateFonts.add(createFont("ADVENTURE", "text_fonts/ADVENTURE.otf", "ADVENTURE.png"));
        alternateFonts.add(createFont("alittlesunshine", "text_fonts/alittlesunshine.ttf", "alittlesunshine.png"));
        alternateFonts.add(createFont("DaddysGirl", "text_fonts/DaddysGirl.ttf", "DaddysGirl.png"));
        alternateFonts.add(createFont("Simplicity", "text_fonts/Simplicity.ttf", "Simplicity.png"));
        alternateFonts.add(createFont("WALTER", "text_fonts/WALTER.ttf", "WALTER.png"));

        alternateFonts.add(createFont("SEASIDE", "text_fonts/SEASIDE.ttf", "SEASIDE.png"));
        alternateFonts.add(createFont("Gotham.otf", "text_fonts/Gotham.otf", "Gotham.png"));
        alternateFonts.add(createFont("BLACKOUT", "text_fonts/BLACKOUT.ttf", "BLACKOUT.png"));
        alternateFonts.add(createFont("Geosans", "text_fonts/Geosans.ttf", "Geosans.png"));
        alternateFonts.add(createFont("INTRO", "text_fonts/INTRO.otf", "INTRO.png"));

        alternateFonts.add(createFont("Jenna Sue", "text_fonts/Jenna Sue.ttf", "Jenna Sue.png"));
        alternateFonts.add(createFont("Nuptial Script", "text_fonts/Nuptial Script.otf", "Nuptial Script.png"));

        alternateFonts.add(createFont("LANGDON", "text_fonts/LANGDON.otf", "LANGDON.png"));
        alternateFonts.add(createFont("OSTRICH", "text_fonts/OSTRICH.ttf", "OSTRICH.png"));
        alternateFonts.add(createFont("MidnightConstellations", "text_fonts/MidnightConstellations.ttf", "MidnightConstellations.png"));

        alternateFonts.add(createFont("Denne Shuffle", "text_fonts/Denne Shuffle.ttf", "Denne Shuffle.png"));
    }

    /**
     * Stores the order as JSON under sp_font_sort; if serializing throws, an empty string is
     * stored, which initFonts treats as no stored order.
     */
    public void saveSortBeans() {
        Gson gson = new Gson();
        String str = "";
        try {
            str = gson.toJson(sortBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            RemoteConfigStore.put(context, "sp_font_sort", "sp_font_sort", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
