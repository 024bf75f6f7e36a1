/*
 * Shows the activity_new_item layout and keeps references to its left and right buttons and its
 * title view.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.net.PullToRefreshWebView;

public class NewItemActivity extends Activity {

    private TextView titleView;

    private PullToRefreshWebView refreshWebView;

    public WebView webView;

    private Button rightButton;
    private Button leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_item);
        setupViews();
        findViews();
    }

    private void setupViews() {
    }

    /**
     * Runs after setContentView in onCreate, since findViewById searches the layout set there.
     */
    private void findViews() {
        leftButton = (Button) findViewById(R.id.left);

        rightButton = (Button) findViewById(R.id.right);

        titleView = (TextView) findViewById(R.id.title);
    }

}
