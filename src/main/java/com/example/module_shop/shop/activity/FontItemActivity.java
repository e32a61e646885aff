/*
 * Shows the fonts of one fontList entry at a time in a vertical list, with a horizontal row of
 * labels, one per entry, to switch between them. The list starts on entry 0. A label tap reloads
 * the list through loadBeans, which also remembers that entry as currentBean so the preview button
 * can open its sample page. The back key finishes with a result carrying the incoming position and
 * the needRefresh flag, and a matching result from a child screen redraws one item or the whole
 * list.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.example.module_shop.shop.adapter.FontLabelAdapter;
import com.example.module_shop.shop.adapter.HomerecAdapter;

import util.debug.log.DebugLog;
import lib.shop.res.R;

import app.base.activity.PatternCatalog;

import java.util.ArrayList;
import java.util.List;

public class FontItemActivity extends PatternCatalog {
    /**
     * Sent back by finishWithResult and checked by onActivityResult.
     */
    public static int resultCode = 1005;
    /**
     * Sent back under "refresh" by finishWithResult.
     */
    public boolean needRefresh = false;
    private RecyclerView listView;
    private List<String> labelNames;
    private HomerecAdapter homeAdapter;
    private RecyclerView contentList;
    /**
     * Read from the "position" extra (default 0) and returned unchanged in the result.
     */
    private int position;
    private Context context;
    /**
     * The entry last loaded by loadBeans; the preview button opens its sample.
     */
    private NewBannerBean currentBean;
    private RecyclerView labelList;
    private boolean finishAfterAction = false;

    /**
     * Labels are in fontList order, so the tapped pos is also the fontList index passed to
     * loadBeans; homeAdapter must be set before the first tap.
     */
    private void initLabel() {
        labelList = findViewById(R.id.label_list);
        labelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FontLabelAdapter labelAdapter = new FontLabelAdapter(labelNames, 0, new FontLabelAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int pos, String label) {
                DebugLog.log("mLabelText " + pos);
                homeAdapter.updateBanners(loadBeans(pos));
            }
        });
        labelList.setAdapter(labelAdapter);
    }

    /**
     * Prepares each bean of the entry at position with the inherited languageMaps, the bean's own
     * group and its layout, then returns the same bean objects in a new list.
     */
    private List<NewBannerBean> loadBeans(int position) {
        try {
            // Set before anything can fail, so currentBean moves to this entry even if the rest
            // throws.
            currentBean = fontList.get(position);
            List<NewBannerBean> homerecBeans = new ArrayList<>();
            List<NewBannerBean> jsonBeans = currentBean.getBeans();
            // On an entry with no beans this get throws, the catch prints it, and null is
            // returned.
            DebugLog.log("jsonBean " + jsonBeans.get(0));
            for (NewBannerBean newBannerBean : jsonBeans) {
                newBannerBean.initLanguage(languageMaps);
                newBannerBean.initBanner(newBannerBean.getGroup());
                newBannerBean.initLayoutBanner();
                homerecBeans.add(newBannerBean);
            }
            return homerecBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter hides the static field, so the field is qualified here; only request 1003
        // answered with that code is handled.
        if (requestCode == 1003 && resultCode == FontItemActivity.resultCode) {
            boolean refresh = data.getBooleanExtra("refresh", false);
            int pos = data.getIntExtra("position", -1);
            if (refresh && homeAdapter != null) {
                DebugLog.log("pos:" + pos);
                // -1, the default when no position came back, redraws the whole list.
                if (pos == -1) {
                    homeAdapter.notifyDataSetChanged();
                } else {
                    homeAdapter.notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_details);
        // setNavigationBarColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        if (StatusBarUtils.shouldPadStatusBar(this)) {
            StatusBarUtils.setStatusBarStyle(this, true, true);
            findViewById(R.id.rl_root).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        context = this;
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        finishAfterAction = intent.getBooleanExtra("isFinish", false);
        intent.getBooleanExtra("isDetails", false);

        contentList = findViewById(R.id.content_list);
        TextView stickerTitle = findViewById(R.id.tv_sticker_title);
        stickerTitle.setTypeface(AppUtils.titleTypeface);
        labelNames = new ArrayList<>();
        for (int i = 0; i < fontList.size(); i++) {
            NewBannerBean typeBean = fontList.get(i);
            labelNames.add(typeBean.getOnly());
        }
        initLabel();
        // Starts on fontList entry 0, which also sets currentBean for the preview button.
        homeAdapter = new HomerecAdapter(this, loadBeans(0), finishAfterAction);
        homeAdapter.setOnItemClickListener(new HomerecAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ArrayList<Object> uriList, List<NewBannerBean> orderList, final int selectedPos, boolean isMore, int pos, int pos_item, NewBannerBean imgBean) {
            }
        });
        findViewById(R.id.preview_text_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class webViewClass = null;
                try {
                    // Loads the web screen by class name at run time; if it cannot be found or
                    // started, the exception is printed and nothing opens.
                    webViewClass = Class.forName("com.example.module_setting.WebViewActivity");
                    Intent webViewIntent = new Intent(FontItemActivity.this, webViewClass);
                    webViewIntent.putExtra("web_url", currentBean.getSample());//传参数
                    webViewIntent.putExtra("title_name", "");//传参数
                    startActivityForResult(webViewIntent, AppUtils.requestCodeEdit);//跳转
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setResult, unlike the back key, so no position or refresh flag
                // is returned.
                finish();
            }
        });
        contentList.setHasFixedSize(true);
        contentList.setLayoutManager(new LinearLayoutManager(context));
        contentList.setAdapter(homeAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(listView!=null){
            listView.setAdapter(null);
        }
        listView=null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that the caller receives the result built by finishWithResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishWithResult();

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void finishWithResult() {
        final Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("refresh", needRefresh);
        // setResult must come before finish for the caller to receive it.
        setResult(resultCode, intent);

        finish();

        // Replaces the default exit animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
