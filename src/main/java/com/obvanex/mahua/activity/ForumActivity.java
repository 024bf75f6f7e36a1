/*
 * Shows the forum page in a pull-to-refresh WebView with the Util_API bridge, and offers a
 * category popup that opens from the title bar. Tapping the title calls ForumPopClickListener, and
 * changPopState flips popupShown to swap the arrow icon and show or dismiss a popup that is built
 * once and reused. One shared listener serves all five category views in the popup, and
 * clearSelection resets them. Other screens can set the static needRefresh to make the page reload
 * on the next resume, and the back key walks back through the web history first.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

public class ForumActivity extends BaseActivity {

    PullToRefreshWebView refreshWebView;
    WebView webView;
    Context context;
    public Button postButton;

    ImageView arrowView;
    TextView titleView;
    boolean popupShown = false;
    PopupWindow popupWindow;
    TextView allTab, newsTab, hotTab, styleTab, answerTab;
    private Util_API apiBridge;
    private LinearLayout titleLayout;
    /**
     * Static so that other screens can ask for a reload; onResume reloads once and then clears it.
     */
    public static boolean needRefresh = false;
    private static final String TAG = "ForumActivity";
    /**
     * A single listener instance is attached to all five category views in the popup.
     */
    View.OnClickListener filterClickListener = new ForumCategoryClickListener(this);
    private RelativeLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        apiBridge = new Util_API(this);
        context = this;
        initViews();
    }

    private void initViews() {
        arrowView = (ImageView) findViewById(R.id.arrow);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        postButton = (Button) findViewById(R.id.search);
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.forum_webview);
        refreshWebView.setMode(PullToRefreshBase.MODE_BOTH);
        webView = refreshWebView.getRefreshableView();
        webView.setWebViewClient(new ErrorWebViewClient(this));
        webView.loadUrl(AppConfig.getAppFrontUrl(context,
                R.string.forum_root));
        webView.addJavascriptInterface(apiBridge, apiBridge.getInterfaceName());
        refreshWebView.setOnRefreshListener(new ForumRefreshListener(this));
        topLayout = (RelativeLayout) findViewById(R.id.top);
        titleView = (TextView) findViewById(R.id.title);

        postButton.setOnClickListener(new ForumPostClickListener(this));
        titleLayout.setOnClickListener(new ForumPopClickListener(this));
    }

    @Override
    protected void onResume() {
        if (needRefresh) {
            // 刷新
            webView.reload();
            needRefresh = false;
        }
        super.onResume();
    }

    /**
     * popupShown is flipped on each call: true shows the up arrow and the popup, and false shows
     * the down arrow and dismisses the popup if it exists.
     */
    public void changPopState(View v) {
        popupShown = !popupShown;
        if (popupShown) {
            arrowView.setBackgroundResource(R.drawable.icon_arrow_up);
            showPopup(v);
        } else {
            arrowView.setBackgroundResource(R.drawable.icon_arrow_down);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    private void showPopup(View v) {
        // The popup and its five category views are built only on the first show and reused
        // afterwards, so clearSelection needs the popup to have been shown once, because those
        // fields are null until then.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.forum_popup, null);
            popupWindow = new PopupWindow(this);
            allTab = (TextView) layout.findViewById(R.id.all);
            newsTab = (TextView) layout.findViewById(R.id.news);
            hotTab = (TextView) layout.findViewById(R.id.hot);
            styleTab = (TextView) layout.findViewById(R.id.style);
            answerTab = (TextView) layout.findViewById(R.id.answer);
            allTab.setOnClickListener(filterClickListener);
            newsTab.setOnClickListener(filterClickListener);
            hotTab.setOnClickListener(filterClickListener);
            styleTab.setOnClickListener(filterClickListener);
            answerTab.setOnClickListener(filterClickListener);
            popupWindow.setContentView(layout);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width is a fixed 500 pixels, while the height follows the content.
            popupWindow.setWidth(500);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new ForumPopupDismissListener(this));
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); // 状态栏高度
        // The top of the visible display frame serves as the status bar height. Adding the top bar
        // height places the popup just below the bar; for example, 50 + 96 gives a y offset of 146
        // px.
        int statusBarHeight = frame.top;
        Log.i(TAG, "h:" + topLayout.getHeight() + statusBarHeight);
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                statusBarHeight + topLayout.getHeight());

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 返回前一个页面
            webView.goBack();
            return true;
        }
        // Returns false without calling super when there is no web history, so this activity
        // leaves the key unconsumed.
        return false;
    }

    /**
     * Deselects all five category views.
     */
    public void clearSelection() {
        allTab.setSelected(false);
        newsTab.setSelected(false);
        hotTab.setSelected(false);
        styleTab.setSelected(false);
        answerTab.setSelected(false);
    }
}
