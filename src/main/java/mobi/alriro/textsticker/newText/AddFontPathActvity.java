/*
 * Lets the user browse external storage for TrueType and OpenType font files and copies the ones
 * they pick into the app's ".font" storage folder. loadDirectory rebuilds fileItems for one
 * folder, and the adapter shows it as a four-column grid. Taps either move between folders or
 * toggle a file's selection. Confirming runs importSelectedFonts on a background thread, which
 * copies each chosen file and adds or unhides its name in FontManager's sort list. Once every
 * selected entry is counted, the UI thread saves that list and finishes with the number of
 * imported fonts.
 */
package mobi.alriro.textsticker.newText;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;

import util.debug.log.DebugLog;

import app.base.activity.PatternCatalog;
import app.shop.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.newText.adapter.AddFontAdapter;
import mobi.alriro.textsticker.newText.bean.FontFileItem;
import mobi.alriro.textsticker.newText.bean.FontSortBean;

/**
 * 自定义文件选择器
 */
 
public class AddFontPathActvity extends PatternCatalog {
    /**
     * Static selection state, keyed by position in fileItems and mapped to whether that entry is
     * chosen. It outlives any single activity instance, so it is cleared in onCreate and on every
     * folder change.
     */
    public static Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
    private RecyclerView fileListView;
    private AddFontAdapter adapter;

    private TextView pathText;
    /**
     * Folder currently listed. The back item and the back key both load its parent.
     */
    private File currentDir;
    private FileFilter fileFilter;
    private Comparator<FontFileItem> sortComparator; // 排序比较器

    private Comparator<FontFileItem> fallbackComparator;


    /**
     * Entries currently shown, with the back item, when present, sorted to index 0. Selection keys
     * index into this list, so it must not be rebuilt while an import is running.
     */
    private List<FontFileItem> fileItems = new ArrayList<FontFileItem>();
    private View backButton;
    private View confirmButton;

    /**
     * Counts selection entries handled by the import thread. The import finishes only when this
     * equals selectedItems.size().
     */
    public int processedCount;

    /**
     * Files actually imported. Its size is returned to the caller as the "num" extra.
     */
    List<FontFileItem> selectedFiles = new ArrayList<>();


    //导入选中字体到程序内部
    private void importSelectedFonts() {
        // With nothing selected, confirm just closes the screen without setting a result.
        if (selectedItems.size() > 0) {
            showProcessDialog();
            processedCount = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Map.Entry<Integer, Boolean> entry : selectedItems.entrySet()) {
                            Integer index = entry.getKey();
                            boolean isSelected = entry.getValue();
                            // Every branch below increments processedCount exactly once per map
                            // entry, so the completion check fires on the last entry.
                            if (fileItems == null) {
                                processedCount++;
                            } else {
                                if (isSelected) {

                                    selectedFiles.add(fileItems.get(index));
                                    String sourcePath = fileItems.get(index).getFile().getPath();
                                    // Takes the name after the last slash, e.g.
                                    // "/sdcard/Fonts/Roboto.ttf" gives "Roboto.ttf".
                                    String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                                    //判断源文件是否已在字体目录中
                                    String newPath = FileUtil.getStorageDir("/.font/").getPath();

                                    // A file already inside the font folder is counted but not
                                    // copied or registered again.
                                    if (sourcePath.equals(newPath + File.separator + fileName)) {
                                        processedCount++;
                                    } else {
                                        copyFile(sourcePath, FileUtil.getStorageDir("/.font/").getPath() + File.separator + fileName);

                                        // Drops the extension, so "Roboto.ttf" becomes "Roboto",
                                        // the key compared with FontSortBean names.
                                        fileName = fileName.substring(0, fileName.lastIndexOf("."));

                                        boolean isExist = false;
                                        // A font imported before is made visible again instead of
                                        // being added twice.
                                        for (FontSortBean bean : FontManager.getInstance().getSortBeans()) {
                                            if (bean.getName().equals(fileName)) {
                                                bean.setHidden(false);
                                                isExist = true;
                                            }
                                        }
                                        if (!isExist) {
                                            FontSortBean sortBean = new FontSortBean(fileName, false);
                                            // New fonts are inserted at index 1, which keeps
                                            // whatever sits at index 0 first in the list.
                                            FontManager.getInstance().getSortBeans().add(1, sortBean);
                                        }

                                        processedCount++;
                                    }
                                } else {
                                    processedCount++;
                                }
                            }
                        // Checked after each entry; only the final one makes the count equal the
                        // map size.
                        if (processedCount == selectedItems.size()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Persisting the sort list, dismissing the dialog and
                                    // finishing all happen on the UI thread.
                                    processedCount =0;
                                    FontManager.getInstance().saveSortBeans();
                                    dismissProcessDialog();
                                    Intent intent = new Intent();
                                    intent.putExtra("num", selectedFiles.size());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }
                }
            }).start();

            AppUtils.getInstance().logEvent(PatternCatalog.Category.Font.toString(), "AddFont");

        } else {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddFontPathActvity.this.setContentView(R.layout.activity_addfont);
        if (StatusBarUtils.shouldPadStatusBar(this)) {
            StatusBarUtils.setStatusBarStyle(this, false, true);
            findViewById(R.id.frame_head).setPadding(0, StatusBarUtils.getStatusBarHeight(AddFontPathActvity.this), 0, 0);
        }
        // Drops any selection left from an earlier visit, since the map is static.
        selectedItems.clear();
        pathText = findViewById(R.id.pathname);
        fileListView = findViewById(R.id.file_selector_view);
        backButton = findViewById(R.id.setting_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton = findViewById(R.id.setting_yes);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                importSelectedFonts();
            }
        });



        // Starts at the root of external storage, which is also the top limit for navigation.
        File currentFile = new File(Environment.getExternalStorageDirectory().getPath());
        pathText.setText(currentFile.getAbsolutePath());

        adapter = new AddFontAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddFontPathActvity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileListView.setItemAnimator(new DefaultItemAnimator());
        fileListView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        fileListView.setAdapter(adapter);

        // Both comparators order the back item first, then folders, then files.
        sortComparator = new FolderFirstComparator();
        fallbackComparator = new FolderFirstComparator();

        //home目录
        loadDirectory(Environment.getExternalStorageDirectory());

        adapter.setOnFileSelectedListener(new AddFontAdapter.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file, int position) {
                // Ignores taps that come less than 200 ms after the previous one.
                if (!AppUtils.isClickAllowed(200L))
                    return;
                FontFileItem clickedItem = fileItems.get(position);
                // Opening a folder or going up discards the selection and hides confirm, because
                // positions no longer match the new list.
                if (clickedItem.isBackItem()) {
                    selectedItems.clear();
                    loadDirectory(currentDir.getParentFile());
                    confirmButton.setVisibility(View.GONE);
                } else if (clickedItem.getFile().isDirectory()) {
                    selectedItems.clear();
                    loadDirectory(clickedItem.getFile());
                    pathText.setText(file.getAbsolutePath());
                    confirmButton.setVisibility(View.GONE);
                } else {
                    // Tapping a font file shows confirm and flips that position's selection in the
                    // adapter.
                    confirmButton.setVisibility(View.VISIBLE);
                    adapter.toggleSelection(position);
                    DebugLog.log("选择字体 " + clickedItem.getFile());
                }
            }
        });

    }

    //返回上层目录
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back item exists only below the storage root. There, the back key goes up one
            // folder, and at the root it falls through to the default behaviour.
            if (!fileItems.isEmpty() && fileItems.get(0).isBackItem()) {
                selectedItems.clear();
                loadDirectory(currentDir.getParentFile());
                confirmButton.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Returns false without copying when the source is missing, is not a regular file or
        // cannot be read. Any I/O exception is printed and also yields false.
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(oldPath);
            // Opening a FileOutputStream creates the target or truncates an existing one, so a
            // font with the same name is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int byteRead;
            // Copies in 1 KB chunks until read returns -1 at end of file.
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public void loadDirectory(File file) {
        // Rebuilds fileItems for this directory and refreshes the adapter. A directory that cannot
        // be listed shows no entries apart from the back item.
        pathText.setText(file.getPath());
        currentDir = file;
        fileItems.clear();

        DebugLog.log("file:" + file);
        // fileFilter is not assigned in this class, so listFiles gets a null filter and returns
        // every entry. It returns null when the folder cannot be read.
        File[] files = file.listFiles(fileFilter);
        DebugLog.log("files " + Arrays.toString(files));
        //添加返回上一级目录按钮
        if (!file.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            FontFileItem item = new FontFileItem(null, true);
            fileItems.add(item);
        }
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    FontFileItem item = new FontFileItem(f);
                    fileItems.add(item);
                } else {
                    // Only exact lowercase or uppercase extensions match, so "Font.Ttf" is not
                    // listed.
                    if (f.getName().endsWith(".ttf") || f.getName().endsWith(".TTF") || f.getName().endsWith(".otf") || f.getName().endsWith(".OTF")) {
                        FontFileItem item = new FontFileItem(f);
                        fileItems.add(item);
                    }
                }
            }
            try {
                // Any exception thrown while sorting is printed, and the list is shown unsorted.
                Collections.sort(fileItems, sortComparator);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        adapter.setFiles(fileItems);
        adapter.notifyDataSetChanged();

    }

    /**
     * Orders entries with a null file first, then folders, then files. Within a group, names use
     * String.compareTo, which is case-sensitive, so "B" comes before "a". For example, folder
     * "Fonts" precedes "arial.ttf". Entries that are neither a folder nor a file compare as equal.
     */
    public static class FolderFirstComparator implements Comparator<FontFileItem> {
        @Override
        public int compare(FontFileItem f1, FontFileItem f2) {
            if (f1.getFile() == null) {
                return -1;
            }
            if (f2.getFile() == null) {
                return 1;
            }
            if (f1.getFile().isDirectory()) {
                if (f2.getFile().isDirectory()) {
                    return f1.getFile().getName().compareTo(f2.getFile().getName());
                } else {
                    return -1;
                }
            } else if (f1.getFile().isFile()) {
                if (f2.getFile().isDirectory()) {
                    return 1;
                } else {
                    return f1.getFile().getName().compareTo(f2.getFile().getName());
                }
            }
            return 0;
        }
    }



}
