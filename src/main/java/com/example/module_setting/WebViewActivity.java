/*
 * Opens the page whose address comes in the web_url intent extra, in a WebView with JavaScript on
 * and caching off, and keeps every link the page follows inside that same view. onCreate sets the
 * layout, reads the extra into url, and only then calls initView, which needs both the inflated
 * views and url. onDestroy releases the WebView after the activity is torn down.
 */
package com.example.module_setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;

import util.debug.log.DebugLog;

import app.base.activity.PatternCatalog;

public class WebViewActivity extends PatternCatalog {

    private ImageView backButton;
    private WebView webView;

    public String url;

    public static String webUrlKey="web_url";
    public static String titleNameKey="title_name";

    private void initView() {
        backButton = findViewById(IdRes.webBackIcon);
        webView = findViewById(IdRes.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重新在加载
                view.loadUrl(url);
                // Returning true after loadUrl tells WebView the app has handled the navigation,
                // so the link loads in this view and is not handed to another app.
                return true;
            }
        });


        webView.loadUrl(url);
        DebugLog.log("weburl" + "  " + url);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityWebView);
        // setNavigationBarColor exists only from Lollipop on, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        Intent intent = getIntent();
        url = intent.getStringExtra(webUrlKey);
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity is being destroyed.
        webView.destroy();
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(this, true, true);
        int heightTop = StatusBarUtils.getStatusBarHeight(this);
        // Falls back to 42 dp, converted to pixels, when no status bar height is reported.
        if (heightTop == 0) heightTop = AppUtils.dipToPixels(42);
        findViewById(IdRes.rootLayout).setPadding(0, heightTop, 0, 0);
    }



    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

}
