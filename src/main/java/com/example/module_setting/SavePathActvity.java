/*
 * Folder picker for the save path. onCreate picks the starting folder from the stored value or a
 * default under external storage, then hands it to loadDirectory. loadDirectory is the single
 * method that moves currentDir, refills the shared items list and refreshes the adapter; row taps
 * and the back key both go through it. The select button writes currentDir's path, so whichever
 * folder is open at that moment is what gets saved.
 */
package com.example.module_setting;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.activity.PatternCatalog;
import app.shop.FileUtil;
import com.example.module_setting.model.FileItem;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.common.R;

/**
 * Folder browser for the save path: starts in the stored folder, a tap on a folder opens it,
 * back goes up (until the storage root), and the select button stores the open folder under the
 * store and key the settings screen reads.
 */
public class SavePathActvity extends PatternCatalog {

    /**
     * Given to the adapter once, so loadDirectory mutates this same list in place rather than
     * replacing it.
     */
    private final List<FileItem> items = new ArrayList<>();
    private FileListAdapter adapter;
    private TextView pathText;
    private File rootDir;
    private File currentDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_save_path);
        // Upper bound for going back; onKeyDown stops climbing once currentDir equals this.
        rootDir = Environment.getExternalStorageDirectory();
        pathText = findViewById(R.id.setting_path_text);
        findViewById(IdRes.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting_path_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigStore.put(SavePathActvity.this, AppUtils.saveKey, AppUtils.savePathKey, currentDir.getPath());
                finish();
            }
        });
        adapter = new FileListAdapter(this);
        adapter.setFiles(items);
        adapter.setListener(new FileListAdapter.FileClickListener() {
            @Override
            public void onFileClick(File file, int position) {
                loadDirectory(file);
            }
        });
        RecyclerView list = findViewById(R.id.setting_path_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The stored value is cast to String; the default is the root path plus "/" plus the
        // folder name FileUtil derives from the package name.
        File start = new File((String) RemoteConfigStore.get(this, AppUtils.saveKey, AppUtils.savePathKey,
                rootDir.getPath() + "/" + FileUtil.folderName(getPackageName())));
        // Falls back to rootDir when the stored path is missing or is not a folder.
        loadDirectory(start.isDirectory() ? start : rootDir);
    }

    private void loadDirectory(File dir) {
        currentDir = dir;
        pathText.setText(dir.getPath());
        items.clear();
        // Only subfolders are listed. listFiles returns null for an unreadable folder, which
        // leaves the list empty.
        File[] folders = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (folders != null) {
            // File ordering compares path names, so rows follow their path strings.
            Arrays.sort(folders);
            for (File folder : folders) {
                items.add(new FileItem(folder));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back climbs one level while not at rootDir and a parent exists. At rootDir, or at a path
        // with no parent, the key falls through and the screen closes normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            loadDirectory(currentDir.getParentFile());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
