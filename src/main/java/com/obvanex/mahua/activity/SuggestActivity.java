/*
 * Shows the feedback page from the app's front-end address in a WebView and lets the page call
 * into the app through the Util_API bridge. onCreate wires the error client, the bridge and the
 * WebView settings before loading the page. Both the title-bar back button and the hardware back
 * key walk the WebView history before closing the screen.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.util.AppConfig;

/**
 * 意见反馈Activity
 * 
 * 加载"意见反馈"页面，由页面提交反馈，并提供"返回"按钮监听
 * 
 * @相关控件 R.layout.activity_suggest
 * @继承 BaseActivity
 * 
 */
public class SuggestActivity extends BaseActivity {

    WebView webView;
    private Context context = this;
    private Button backButton;
    private Util_API apiUtil;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);

        url = AppConfig.getAppFrontUrl(context, R.string.suggest_link);

        backButton = (Button) findViewById(R.id.left_search);
        webView = (WebView) findViewById(R.id.suggest_wv);
        apiUtil = new Util_API(this);
        // The error client, the bridge and the WebView settings are all in place before loadUrl,
        // so the first page load already has them.
        webView.setWebViewClient(new ErrorWebViewClient(this));
        webView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
        AppConfig.configureWebView(webView);
        webView.loadUrl(url);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through web history first; finishes only when none is left.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
    }

    /**
     * Back steps through WebView history and finishes only at its start.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Returning true consumes the back key in both branches, so the base class never sees
            // it; other keys fall through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
