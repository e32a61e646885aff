/*
 * Drives one pack page from an intent-supplied NewBannerBean. updateAction and onAction run the
 * same ordered state checks (pro lock, then ad, then download needed, else usable), so the label
 * always names what a tap will do. Downloads go through BannerLoader with a callback that files
 * the pack into its group's lists and rebuilds the preview. A confirmed rewarded ad clears the ad
 * gate. Every exit goes through finishWithResult, so the caller always receives the position and
 * refresh flag.
 */
package com.example.module_shop.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.base.activity.PatternCatalog;
import app.shop.BannerLoader;
import app.pattern.PatternManager;
import app.sticker.StickerManager;
import app.unzip.DownloadCallback;

import com.example.module_shop.R;
import mobi.alriro.module_bgview.newbgview.BackgroundBannerManager;
import photo.sticker.StickerCatalog;
import photo.sticker.StickerTool;
import com.example.module_shop.shop.adapter.StickerShowAdapter;
import com.example.module_shop.shop.utils.DownUtil;

/**
 * A pack's page: the preview grid of the pack's files and one action by the pack's state. PRO
 * opens the pro page, Ad plays a rewarded ad whose OK unlocks the pack, Download fetches the pack
 * and adds it to its sort list (the editor's tabs), Use goes back. Started with "list" (the
 * pack), "position" and "isFinish" (go back once the pack is downloaded); it answers
 * FontItemActivity.resultCode with "position" and "refresh" (whether the pack changed).
 */
public class BannerLayoutActivity extends PatternCatalog {
    /**
     * Request code for the rewarded ad screen; onActivityResult unlocks only on this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_AD = 1004;

    private NewBannerBean bean;
    private int position;
    private boolean finishAfterDownload;
    private boolean refresh = false;
    private TextView action;
    private RecyclerView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_layout);
        Intent intent = getIntent();
        bean = (NewBannerBean) intent.getSerializableExtra("list");
        // -1 when the caller sends no position; it is handed back unchanged in the result.
        position = intent.getIntExtra("position", -1);
        finishAfterDownload = intent.getBooleanExtra("isFinish", false);

        TextView title = findViewById(R.id.pack_title);
        // Uses the second item name when present, otherwise the English name.
        title.setText(TextUtils.isEmpty(bean.getItemName2()) ? bean.getEn() : bean.getItemName2());
        preview = findViewById(R.id.pack_preview);
        // Grid width comes from the pack's own column count.
        preview.setLayoutManager(new GridLayoutManager(this, bean.getColumn()));
        preview.setAdapter(new StickerShowAdapter(this, bean, 0));
        action = findViewById(R.id.pack_action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction();
            }
        });
        findViewById(R.id.pack_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        updateAction();
    }

    private void updateAction() {
        // The check order must match onAction. For example, a pack that is both pro-locked and
        // ad-gated shows PRO, and Download is offered only once neither gate applies.
        if (StickerManager.isProLocked(bean)) {
            action.setText(R.string.label_pro);
        } else if (StickerManager.shouldShowAd(bean)) {
            action.setText(R.string.label_ad);
        } else if (StickerManager.isNotDownloaded(bean) || DownUtil.needsDownload(bean)) {
            action.setText(R.string.label_download);
        } else {
            action.setText(R.string.label_use);
        }
    }

    private void onAction() {
        if (StickerManager.isProLocked(bean)) {
            AppUtils.openProPage(this);
        } else if (StickerManager.shouldShowAd(bean)) {
            try {
                // The rewarded screen is looked up by class name at run time; if the class is
                // absent, the tap only prints the exception and nothing changes.
                startActivityForResult(new Intent(this, Class.forName("com.elnoria.library.activity.RewardedActivity"))
                        .putExtra("unit", StickerTool.adUnit(bean)), REQUEST_AD);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (StickerManager.isNotDownloaded(bean) || DownUtil.needsDownload(bean)) {
            download();
        } else {
            finishWithResult();
        }
    }

    private void download() {
        // Disabled so repeated taps cannot start a second download; both callbacks enable it
        // again.
        action.setEnabled(false);
        BannerLoader.with(this).setCallback(new DownloadCallback() {
            @Override
            public void onDownloaded() {
                // The callback may arrive after the screen is gone, and it returns early then so
                // no views are touched.
                if (isDestroyed()) return;
                // After the sort update, the group picks the follow-up call: Sticker,
                // BrushSticker, or anything else as a background banner, with Pattern also moved
                // to the front.
                DownUtil.updateSort(bean);
                if (NewBannerBean.Sticker.equals(bean.getGroup())) {
                    StickerManager.placeSticker(BannerLayoutActivity.this, bean);
                } else if (NewBannerBean.BrushSticker.equals(bean.getGroup())) {
                    StickerCatalog.promoteSticker(BannerLayoutActivity.this, bean);
                } else {
                    BackgroundBannerManager.placeBanner(BannerLayoutActivity.this, bean);
                    if (NewBannerBean.Pattern.equals(bean.getGroup())) PatternManager.moveToFront(BannerLayoutActivity.this, bean);
                }
                // Marks the result so the caller rebinds its row or tab.
                refresh = true;
                action.setEnabled(true);
                // With isFinish set, the page closes right after a download and skips rebuilding
                // the preview.
                if (finishAfterDownload) {
                    finishWithResult();
                    return;
                }
                // A new adapter, so the preview is bound afresh from the downloaded pack before
                // the label is recomputed.
                preview.setAdapter(new StickerShowAdapter(BannerLayoutActivity.this, bean, 0));
                updateAction();
            }

            @Override
            public void onDownloadError() {
                if (isDestroyed()) return;
                action.setEnabled(true);
                Toast.makeText(BannerLayoutActivity.this, R.string.shop_download_failed, Toast.LENGTH_SHORT).show();
            }
        }).download(bean, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AD && resultCode == Activity.RESULT_OK) {
            // Only a confirmed reward clears the ad gate; a cancel or any other result leaves the
            // pack as it was.
            StickerManager.disableAd(bean);
            refresh = true;
            updateAction();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishWithResult so the caller still receives position and
        // refresh.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("refresh", refresh);
        // Answers with FontItemActivity.resultCode, not RESULT_OK; the shop and background list
        // screens check for exactly this value before reading refresh.
        setResult(FontItemActivity.resultCode, intent);
        finish();
    }
}
