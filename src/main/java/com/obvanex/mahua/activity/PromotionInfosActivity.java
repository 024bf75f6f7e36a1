/*
 * Shows a promotion detail page in a pull-to-refresh WebView. The page is loaded from the intent
 * extra "fitUrl", and a Util_API object is exposed to the page's JavaScript under its own
 * interface name. onKeyDown and InfoWebViewClient work together through lastUrl. On a back press,
 * onKeyDown records the current URL before going back. When a page finishes loading and the
 * history's current URL equals that recorded URL, the client clears lastUrl and steps two entries
 * back.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshWebView;

/**
 * 功能描述：活动详细页面
 */
public class PromotionInfosActivity extends Activity {

    private PullToRefreshWebView refreshWebView;
    WebView webView;
    private Util_API apiHelper;
    /**
     * An empty value means no back step is pending. onKeyDown sets it and onPageFinished clears
     * it.
     */
    public String lastUrl = "";
    public Context context;
    private Button leftButton,rightButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_infos);
        
        context = this;
        
        //获取url
        String url = getIntent().getStringExtra("fitUrl");
        
        apiHelper = new Util_API(this);
        leftButton = (Button) findViewById(R.id.left_search);
    	rightButton = (Button) findViewById(R.id.right_bt);
        
        
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
        webView = refreshWebView.getContentView();
        
        webView.setWebViewClient(new InfoWebViewClient(this));
        webView.addJavascriptInterface(apiHelper, apiHelper.getInterfaceName());
        
        // Adding "" in front turns a missing extra into the text "null" rather than passing null
        // to loadUrl.
        webView.loadUrl("" + url);
        
      //左按钮监听器
        leftButton.setOnClickListener(new PromotionInfosBackListener(this));
        //右按钮监听器
        rightButton.setOnClickListener(new PromotionInfosShareListener(this));
        
        
    }
    
    private class InfoWebViewClient extends ErrorWebViewClient {

        public InfoWebViewClient(Activity context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This reads the back/forward list's current entry rather than the url argument.
            String currentUrl = webView.copyBackForwardList().getCurrentItem()
                    .getUrl();

            // A match means that after the back press the view still shows the URL it was leaving,
            // so it steps two entries back. lastUrl is cleared first so that the load this
            // triggers does not repeat the jump.
            if (lastUrl.equals(currentUrl)) {
                Log.i("temp", "tempUrl = " + lastUrl);
                Log.i("temp", "tempUrl2 = " + currentUrl);
                lastUrl = "";
                webView.goBackOrForward(-2);
            }
            super.onPageFinished(view, url);
        }

    };
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back walks the WebView history first and closes the activity only when there is no
            // history left. Returning true consumes the key in both cases.
            if (webView.canGoBack()) {
                lastUrl = webView.copyBackForwardList().getCurrentItem()
                        .getUrl();
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    

}
