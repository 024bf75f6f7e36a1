/*
 * Shows the page named by the "fitUrl" extra in a WebView with the Util_API bridge, and wires the
 * left and right title buttons to back and share listeners. When reloadOnResume is set, the next
 * resume reloads this page and also flags DiscountActivity to reload. The back key steps back
 * through the web history before finishing the activity.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshWebView;

public class DiscountGetTicketActivity extends BaseActivity {

    WebView webView;

    public Context context;
    private Util_API apiBridge;

    private PullToRefreshWebView refreshWebView;
    private Button leftButton;
    private Button rightButton;
    public static boolean reloadOnResume=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_getface_infos);

        context = this;
        String url = getIntent().getStringExtra("fitUrl");

        apiBridge = new Util_API(this);

        leftButton = (Button) findViewById(R.id.left_search);
        rightButton = (Button) findViewById(R.id.right_bt);
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
        webView = refreshWebView.getRefreshableView();
        webView.setWebViewClient(new ErrorWebViewClient(this));
        webView.addJavascriptInterface(apiBridge, apiBridge.getInterfaceName());
        // String concatenation turns a missing extra into the text "null" instead of passing null
        // to loadUrl.
        webView.loadUrl(""+url);
        
        leftButton.setOnClickListener(new DiscountTicketBackListener(this));
        rightButton.setOnClickListener(new DiscountTicketShareListener(this));
    }

    @Override
    protected void onResume() {
        if(reloadOnResume){
            webView.reload();
            // Passes the refresh on, so the discount tab also reloads when the user returns to it.
            DiscountActivity.reloadOnResume=true;
            reloadOnResume=false;
        }
        super.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                // 返回前一个页面
                webView.goBack();
            } else {
                finish();
            }
            // When web history remains after handling the key, the right button is made visible.
            if (webView.canGoBack()) {
                rightButton.setVisibility(View.VISIBLE);
            }
            // Back is always consumed here, whether it went back in the page or finished the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
