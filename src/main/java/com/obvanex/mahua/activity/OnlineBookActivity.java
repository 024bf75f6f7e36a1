/*
 * Opens the address from the "fitUrl" intent extra in a pull-to-refresh WebView whose pages can
 * call into Util_API. Only addresses on the app's configured host load here; any other address
 * goes to an external viewer and the activity closes. The back key walks the web history and
 * records the page it left in lastUrl. onPageFinished uses lastUrl to skip two more entries when
 * going back lands on that same address. onPause asks the page to stop through its mStop script.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

/**
 * 在线阅读 管理
 * 
 */
public class OnlineBookActivity extends BaseActivity {
    /**
     * Given to Util_API, so the page bridge can post messages back to this activity.
     */
    private Handler handler = new OnlineBookHandler(this);
    public Button backButton;
    private Context context;
    PullToRefreshWebView webContainer;
    WebView webView;
    private String logTag = "OnlineBookActivity";
    /**
     * Address that was current when the back key last stepped back; reset to empty after
     * onPageFinished uses it.
     */
    public String lastUrl = "";
    private Util_API api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_online_book);
    	Intent intent = this.getIntent();
    	String address = intent.getStringExtra("fitUrl");
    	context = this;
    	api = new Util_API(this,handler);
    	backButton = (Button) findViewById(R.id.back);
    	webContainer = (PullToRefreshWebView) findViewById(R.id.discovery_webview);
    	webView = webContainer.getRefreshableView();
    	webView.setWebViewClient(new UrlInterceptClient(this));
    	// Lets page JavaScript call api's methods under the name api supplies.
    	webView.addJavascriptInterface(api,api.getInterfaceName());
    	// Only the app server's pages open here, where the page bridge is; others go to the browser.
    	if (AppConfig.getHostName().equals(Uri.parse(address).getHost())) {
    		webView.loadUrl(address);
    	} else {
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    		finish();
    	}
    	backButton.setOnClickListener(new BackClickListener(this));
    	findViewById(R.id.close).setOnClickListener(new OnlineBookCloseListener(this));
    	webContainer.setOnRefreshListener(new OnlineBookRefreshListener(this));
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // With web history, back steps one page, stores the page it left in lastUrl and consumes
	    // the key. With no history, the activity finishes and false is returned.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	           if(webView.canGoBack()){
	               WebBackForwardList webBackForwardList = webView.copyBackForwardList();
	               WebHistoryItem item=webBackForwardList.getCurrentItem();
	               lastUrl = item.getUrl();
	               webView.goBack();
	               return true; 
	           }else{
	               this.finish();
	           }
	      }
	    return false;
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
        // Calls the page's own mStop function before the activity pauses.
        webView.loadUrl("javascript:mStop()");
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private class UrlInterceptClient extends ErrorWebViewClient {
        Activity activity;
        public UrlInterceptClient(Activity activity) {
            super(activity);
            this.activity =activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            WebHistoryItem item=webBackForwardList.getCurrentItem();
            String tempUrl = item.getUrl();
            // If the page that finished loading has the address that was just left, the back step
            // landed on the same address, so the view jumps two entries further back. lastUrl is
            // cleared first, so the next load does not repeat the jump.
            if(lastUrl.equals(tempUrl)){
                Log.i("temp", "tempUrl = "+lastUrl);
                Log.i("temp", "tempUrl2 = "+tempUrl);
                lastUrl = "";
                webView.goBackOrForward(-2);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches return true, which tells the WebView not to load the address itself. A
            // non-empty address is passed to ErrorWebViewClient, and its result is ignored. temp,
            // the text after the first colon, is only logged.
            if(url.length()>0){
                Log.i(logTag, "url =="+url);
                String temp = url.substring(url.indexOf(":")+1);
                Log.i(logTag, "temp =="+temp);
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }else{
                return true;
            }
        }
    }
}
