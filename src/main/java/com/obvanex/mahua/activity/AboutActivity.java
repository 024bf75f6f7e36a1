/*
 * Shows a web page in a WebView, with its address built by AppConfig from R.string.about_link. It
 * exposes a Util_API object to the page's script under that object's own interface name. The back
 * key steps back through the page history before it closes the screen.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.util.AppConfig;

/**
 * 关于Activity
 * 
 * 加载"关于我们"信息,并提供"返回"按钮监听
 * 
 * @相关控件 R.layout.activity_about
 * @继承 BaseActivity
 * 
 */
public class AboutActivity extends BaseActivity {
    
    WebView webView;
    private Context context = this;
    private Button  backButton;
    private Util_API apiUtil;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        
        url = AppConfig.getAppFrontUrl(context, R.string.about_link);
        
        
        backButton = (Button) findViewById(R.id.left_search);
        webView = (WebView) findViewById(R.id.about_wv);
        apiUtil = new Util_API(this);
        webView.setWebViewClient(new ErrorWebViewClient(this));
        
        // The interface is registered before loadUrl, so the first page that loads can already
        // reach it.
        webView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
        AppConfig.configureWebView(webView);
        webView.loadUrl(url);
        backButton.setOnClickListener(new AboutBackClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        // Returns true for every key code, so keys other than back are consumed here too and never
        // reach the default Activity handling.
        return true;
    }
}
