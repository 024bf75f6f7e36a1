/*
 * Hosts member pages such as registration, password recovery, profile and purchase in a
 * pull-to-refresh WebView loaded from the "url" extra. onCreate fills the static context, handler,
 * refresh view, inner WebView and info button, which VipOtherHandler and the listeners can reach.
 * It then registers the util and headpic bridges. Avatar picking comes back through
 * onActivityResult into HeadPic_API. sendSmsCode posts a verification request, and
 * RandomCookieCallback passes its result back to the page.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.HeadPic_API;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员页面（注册、找回密码、个人资料、购买会员等）
 * 
 * 加载 extra "url"，页面可用 util（消息由 VipOtherHandler 处理）和 headpic（修改头像）两个接口
 * 
 */
public class VipOtherActivity extends BaseActivity {

	/**
	 * Static, so each new instance overwrites it; it points at the inner WebView of the most
	 * recently created VipOtherActivity.
	 */
	public static WebView currentWebView;
	static PullToRefreshWebView refreshWebView;
	static Button infoButton;
	static Context context;
	static Handler handler;
	private Button backButton;
	private Util_API apiUtil;
	private HeadPic_API headPicApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_other);
		// context and handler are assigned first because Util_API below is built with the handler.
		context = this;
		handler = new VipOtherHandler(this);
		String url = getIntent().getStringExtra("url");
		backButton = (Button) findViewById(R.id.left_search);
		infoButton = (Button) findViewById(R.id.right_bt);
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
		// MODE_BOTH allows a refresh by pulling down at the top and by pulling up at the bottom.
		refreshWebView.setMode(PullToRefreshBase.MODE_BOTH);
		currentWebView = refreshWebView.getRefreshableView();
		apiUtil = new Util_API(this, handler);
		headPicApi = new HeadPic_API(this, refreshWebView, currentWebView);
		currentWebView.setWebViewClient(new ErrorWebViewClient(this));
		// Both bridges are registered before loadUrl so the first page can reach them.
		currentWebView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
		currentWebView.addJavascriptInterface(headPicApi, headPicApi.getInterfaceName());
		AppConfig.configureWebView(currentWebView);
		currentWebView.loadUrl("" + url);
		refreshWebView.setOnRefreshListener(new VipRefreshListener(this));
		backButton.setOnClickListener(new VipBackClickListener(this));
		infoButton.setOnClickListener(new CouponClickListener(this));
	}

	/**
	 * Camera, gallery and crop results belong to the avatar flow in HeadPic_API.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, then every result is forwarded to HeadPic_API whatever its
		// requestCode.
		headPicApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 发送短信验证码：随机生成 6 位验证码，由服务器发到该手机号；
	 * 请求返回后 RandomCookieCallback 把手机号、验证码和时间交给页面的 radomCookies 保存
	 */
	final void sendSmsCode(String account) {
		// nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and always has
		// six digits; a draw of 23456 gives 123456.
		String code = String.valueOf(100000 + new Random().nextInt(900000));
		String url = AppConfig.getAppDalUrl(context, R.string.send_sms_link);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String[] tokens = AppConfig.generateAuthTokens();
		params.add(new BasicNameValuePair("access_token", tokens[0]));
		params.add(new BasicNameValuePair("timestamp", tokens[1]));
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("code", code));
		// The account is the task's tag, so it reaches the callback as its second argument.
		FormPostTask task = new FormPostTask(context, account, params,
				new RandomCookieCallback(this, code));
		task.execute(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only while the WebView has history; at the first page the key falls
		// through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentWebView.canGoBack()) {
			// 返回前一个页面
			currentWebView.goBack();
			infoButton.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
