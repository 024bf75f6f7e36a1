/*
 * Shows the discovery page and turns its links into native screens: DiscoveryWebViewClient
 * intercepts every navigation and maps a URL prefix such as "starlist" or "goupiao" to an
 * activity. The text after the URL's first colon is passed to that activity as the "fitUrl" extra.
 * When back goes through web history, onKeyDown saves the URL being left in lastUrl. If a later
 * page load ends on that same URL, onPageFinished jumps back two entries. Pausing calls the page's
 * mStop script.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

public class DiscoveryActivity extends BaseActivity {
    WebView webView;
    public Button searchButton ;

    PullToRefreshWebView refreshWebView;
    Context context;

    private Util_API apiBridge;
    private String logTag = "DiscoveryActivity";
    public String lastUrl="";
    /**
     * Passed to the bridge so that the page's script can post messages to DiscoveryHandler.
     */
    private Handler handler = new DiscoveryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        context = this;
        apiBridge = new Util_API(this, handler);
        searchButton = (Button) findViewById(R.id.search);
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.discovery_webview);
        webView = refreshWebView.getRefreshableView();
        webView.setWebViewClient(new DiscoveryWebViewClient(this));
        webView.addJavascriptInterface(apiBridge, apiBridge.getInterfaceName());
        webView.loadUrl(AppConfig.getAppFrontUrl(context,
                R.string.discovery_root));

        searchButton.setOnClickListener(new DiscoverySearchListener(this));
        refreshWebView.setOnRefreshListener(new DiscoveryRefreshListener(this));

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Saves the URL being left so that onPageFinished can tell whether navigation ended up
            // on it again.
            lastUrl=webView.copyBackForwardList().getCurrentItem().getUrl();
            webView.goBack();
            return true;
        }
        return false;
    }

    private class DiscoveryWebViewClient extends ErrorWebViewClient{

        Activity activity;
        public DiscoveryWebViewClient(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String  currentUrl=webView.copyBackForwardList().getCurrentItem().getUrl();
            // If a load ends on the URL that back just left, for example lastUrl "x" and a current
            // entry of "x", the client moves back two entries; clearing lastUrl first makes this
            // happen only once for each back press.
            if(lastUrl.equals(currentUrl)){
                Log.i("temp", "tempUrl = " +lastUrl);  
                Log.i("temp", "tempUrl2 = " +currentUrl);  
                lastUrl="";
                webView.goBackOrForward(-2);
            }
            super.onPageFinished(view, url);
        }    

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL starts nothing, yet the method still returns true.
            if (url.length() > 0) {
                Log.i(logTag, "url ==" + url);
                String temp = url.substring(url.indexOf(":") + 1);
                Log.i(logTag, "temp ==" + temp);
                Intent intent = new Intent();

                intent.putExtra("fitUrl", "" + temp);
                if (url.startsWith("starlist")) {
                    intent.setClass(activity, StarListsActivity.class);
                    activity.startActivity(intent);
                } else if (url.startsWith("videolist")) {
                    intent.setClass(activity, VideoActivity.class);
                    activity.startActivity(intent);
                } else if (url.startsWith("photolist")) {
                    intent.setClass(activity, PhotoListsActivity.class);
                    activity.startActivity(intent);
                } else if (url.startsWith("bbslist")) {
                    intent.setClass(activity, ForumActivity.class);
                    activity.startActivity(intent);
                } else if (url.startsWith("musiclist")) {
                    // 启动音乐列表页
                    intent.setClass(context, MusicActivity.class);
                    context.startActivity(intent);

                } else if (url.startsWith("activitylist")) {
                    // 打开促销活动列表页
                    intent.putExtra("url1", ""
                            + AppConfig.getAppFrontUrl(context,
                                    R.string.all_promotion_url));
                    if (AppConfig.isLoggedIn) {
                        intent.putExtra(
                                "url2",
                                AppConfig.getAppFrontUrl(context,
                                        R.string.my_promotion_url));
                    } else {
                        intent.putExtra("url2", "");
                    }
                    intent.setClass(activity, PromotionActivity.class);
                    activity.startActivity(intent);

                } else if (url.startsWith("photodetail")) {
                    intent.setClass(activity, PhotoManagerActivity.class);
                    activity.startActivity(intent);
                } else if (url.startsWith("stardetail")) {
                    intent.setClass(activity, StarInfosActivity.class);
                    activity.startActivity(intent);
                } else if (url.startsWith("activitydetail")) {
                    intent.putExtra("fitUrl", "" + temp);
                    intent.setClass(activity, PromotionInfosActivity.class);
                    activity.startActivity(intent);
                } else if (url.startsWith("goupiao")) {
                    intent.putExtra("fitUrl", "" + temp);
                    intent.setClass(activity, OnlineBookActivity.class);
                    activity.startActivity(intent);
                } else {
                    // The parent's result is discarded, because the method returns true for every
                    // URL, so the WebView never loads any of these URLs itself.
                    super.shouldOverrideUrlLoading(view, url);
                }
            }

            return true;
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Lets the page stop its own activity through its mStop function before the activity
        // pauses.
        webView.loadUrl("javascript:mStop()");
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
