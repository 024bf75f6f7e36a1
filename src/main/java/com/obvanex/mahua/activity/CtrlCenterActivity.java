/*
 * Builds the main screen as a five-tab shell in which each tab hosts its own activity, and keeps
 * the download service alive for the screen's lifetime. onCreate inflates the custom tab
 * indicators first and then adds the tabs in a fixed order that sets their indexes: video 0,
 * discount 1, discovery 2, forum 3, vip 4. Other code can reach the tab host and the discovery
 * badge through the static tabHost and redPoint fields. Tabs can also be switched by the
 * SETTING_CHANGE_TAB broadcast. The back key must be pressed twice to leave, and the first press
 * schedules exitTask.
 */
package com.obvanex.mahua.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.service.DownloadService;
import com.obvanex.mahua.util.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class CtrlCenterActivity extends TabActivity {
    
    private static final String TAG = "CtrlCenterActivity";
    private View videoTabView;
    private View discountTabView;
    private View discoveryTabView;
    private View forumTabView;
    private View vipTabView;
    /**
     * Static flag shared by every instance: the first back press sets it, and while it stays true
     * the next back press finishes the activity.
     */
    static Boolean backPressed = false;
    /**
     * Guards against scheduling exitTask again, since a single TimerTask instance can be scheduled
     * only once.
     */
    static Boolean exitTimerSet = false;
    /**
     * Static so that selectDiscountTab and the receiver can switch tabs; it stays null until
     * onCreate assigns it.
     */
    public static TabHost tabHost;
    public static ImageView redPoint;
    int defaultTab = 2;
    Handler handler = new CtrlCenterHandler(this);
    Timer exitTimer = new Timer();
    TimerTask exitTask = new CtrlCenterResetTask(this);
    // 设置页退出登录后切换到 extra "index" 所指的标签
    BroadcastReceiver changeTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is a string index into the tab order, for example "1" selects the discount
            // tab; a missing or non-numeric extra makes parseInt throw.
            tabHost.setCurrentTab(Integer.parseInt(intent.getStringExtra("index")));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Must run before the tabs are added, because addTab uses the indicator views it inflates.
        initTabViews();
        startDownloadService();
        tabHost = getTabHost();
        tabHost.setup();
        // The order of these addTab calls fixes the indexes used by setCurrentTab here, in
        // selectDiscountTab, in onPause and in the broadcast extra.
        tabHost.addTab(tabHost
                .newTabSpec("视频")
                .setIndicator(videoTabView)
                .setContent(new Intent(this,
                        VideoActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("优惠")
                .setIndicator(discountTabView)
                .setContent(new Intent(this,
                        DiscountActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("发现")
                .setIndicator(discoveryTabView)
                .setContent(new Intent(this,
                        DiscoveryActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("论坛")
                .setIndicator(forumTabView)
                .setContent(new Intent(this, ForumActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("会员").setIndicator(vipTabView)
                .setContent(new Intent(this, VipActivity.class)));
        // Opens on the discovery tab; because this runs before the listener below is set, the
        // initial selection does not reach CtrlTabChangeListener.
        tabHost.setCurrentTab(2);
        // 给Tabhost绑定监听器,
        // 实现TabHost.OnTabChangeListener接口,检测Tab转换事件
        tabHost.setOnTabChangedListener(new CtrlTabChangeListener(this));
        // Paired with unregisterReceiver in onDestroy; the receiver is live only between the two.
        registerReceiver(changeTabReceiver, new IntentFilter(Intent_Params.SETTING_CHANGE_TAB));
        Thread t = new CtrlCenterSplashThread(this);
        t.start();
    }

    /**
     * Index 1 is the discount tab; this needs onCreate to have run, because tabHost is null before
     * that.
     */
    public static void selectDiscountTab() {
        tabHost.setCurrentTab(1);
    }

    private void startDownloadService() {
        Log.i(TAG, "start ctrlcenterservice");
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
    }

    // 改变标签的状态颜色
    final void updateTabColors(TabHost tabHost) {
        // Walks every tab indicator and colours only the current one; for example, with tab 2
        // current, child 2 gets the highlight colour and children 0, 1, 3 and 4 get gray. Each
        // child must contain R.id.textview.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
                    .findViewById(R.id.textview);
            if (tabHost.getCurrentTab() == i) {// Selected
                tv.setTextColor(Color.parseColor("#c11920"));
            } else {
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * init bottom tab bar views.
     * 
     */
    private void initTabViews() {
        // Each indicator is inflated separately because a view can belong to only one tab widget.
        videoTabView = LayoutInflater.from(this).inflate(
                R.layout.tab_item_view, null);
        TextView videoText = (TextView) videoTabView.findViewById(R.id.textview);
        ImageView videoIcon = (ImageView) videoTabView.findViewById(R.id.imageview);
        videoText.setText("视频");
        videoIcon.setBackgroundResource(R.drawable.selector_mood_video);

        discountTabView = LayoutInflater.from(this).inflate(
                R.layout.tab_item_view, null);
        TextView discountText = (TextView) discountTabView.findViewById(R.id.textview);
        ImageView discountIcon = (ImageView) discountTabView
                .findViewById(R.id.imageview);
        discountText.setText("优惠");
        discountIcon.setBackgroundResource(R.drawable.selector_mood_discount);

        // 加载发现和小红点的布局
        discoveryTabView = LayoutInflater.from(this).inflate(
                R.layout.discovery_item_view, null);
        // Static so that other code can show or hide the badge later; here its visibility comes
        // from AppConfig.updateAvailable as it stands when the activity is created.
        redPoint = (ImageView) discoveryTabView.findViewById(R.id.redpoint);
        if (AppConfig.updateAvailable) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }

        forumTabView = LayoutInflater.from(this).inflate(
                R.layout.tab_item_view, null);
        TextView forumText = (TextView) forumTabView.findViewById(R.id.textview);
        ImageView forumIcon = (ImageView) forumTabView.findViewById(R.id.imageview);
        forumText.setText("论坛");
        forumIcon.setBackgroundResource(R.drawable.selector_mood_forum);

        vipTabView = LayoutInflater.from(this).inflate(R.layout.tab_item_view,
                null);
        TextView vipText = (TextView) vipTabView.findViewById(R.id.textview);
        ImageView vipIcon = (ImageView) vipTabView.findViewById(R.id.imageview);
        vipText.setText("会员");
        vipIcon.setBackgroundResource(R.drawable.selector_mood_vip);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The custom slide transition is applied only when the discovery tab, index 2, is current.
        if (tabHost.getCurrentTab() == 2)
            super.overridePendingTransition(R.anim.in_from_left,
                    R.anim.out_to_right);
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
	protected void onDestroy(){
		Log.i(TAG, "acticity finish");
		// Stops the service started in onCreate, so it runs only while this activity exists.
		Intent intent = new Intent(this, DownloadService.class);
		stopService(intent);
		unregisterReceiver(changeTabReceiver);
		// Cancels a pending exitTask and ends the timer thread, so the task cannot run after the
		// activity is destroyed.
		exitTimer.cancel();
		super.onDestroy();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // The first press only warns the user with the toast and schedules exitTask to run
	        // 2000 ms later; a press while backPressed is still true finishes the activity.
	        if(backPressed==false){
	            backPressed = true;
	            Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
	            if(exitTimerSet==false){
	                exitTimer.schedule(exitTask, 2000);
	            }
	        }else{
	            this.finish();
	        }
	    }
	    // Back is always consumed here, while any other key falls through to the default handling.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
