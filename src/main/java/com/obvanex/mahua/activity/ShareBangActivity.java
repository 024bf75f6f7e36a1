/*
 * Account-binding screen for Sina Weibo and Qzone. It reads sina_tokey and qq_tokey from the
 * "tokey" preferences, the same keys that SettingActivity's share helpers check to decide whether
 * a share must authorize first. A stored non-empty value switches that row's label to the unbind
 * text. Clicks on the two rows are handled by SinaBindClickListener and QqBindClickListener, each
 * built with this activity.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.obvanex.mahua.R;
import com.obvanex.mahua.layout.LoadingDialog;

import java.util.Map;

public class ShareBangActivity extends BaseActivity {
	Context activityContext;
	LoadingDialog loadingDialog;
	private Button backButton;
	/**
	 * Created during field initialization, before onCreate runs, so the service is available to
	 * every listener set up there.
	 */
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	TextView sinaText,qqText;
	private RelativeLayout shareAccountLayout,qqAccountLayout;
	SharedPreferences prefs;
	String sinaToken,qqToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_weibo);
		activityContext = this;
		backButton = (Button) findViewById(R.id.left_search_bang);
		// The keys are read once here, so the labels show the binding state at the moment the
		// screen opened.
		prefs = getSharedPreferences("tokey", Context.MODE_PRIVATE);
		sinaToken = prefs.getString("sina_tokey","");
		qqToken = prefs.getString("qq_tokey","");
		// One loading dialog instance is kept for the screen, so any show must be matched by a
		// dismiss on every callback path.
		loadingDialog = LoadingDialog.getInstance(this);
		
    	shareAccountLayout = (RelativeLayout) findViewById(R.id.setting_share_accont);
    	qqAccountLayout = (RelativeLayout) findViewById(R.id.setting_clear_cache);
    	sinaText = (TextView) findViewById(R.id.share_sina_tv);
    	qqText = (TextView) findViewById(R.id.share_qq_tv);
    	//根据tokey是否为空来判断绑定or解绑定
    	if(!sinaToken.equals("")) 
    		sinaText.setText("解绑");
    	if(!qqToken.equals("")) 
			qqText.setText("解绑");
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.main_in,R.anim.exit_in);
			}
		});

    	shareAccountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {				
				if(v.getId() == 2){
					SharedPreferences prefs = activityContext.getSharedPreferences("tokey",Context.MODE_PRIVATE);
					final String sinaKey = prefs.getString("sina_tokey", "");
					if(sinaKey.equals("")){
						loadingDialog.show();
						socialService.doOauthVerify(activityContext, SHARE_MEDIA.SINA, new UMAuthListener() {
							@Override
							public void onStart(SHARE_MEDIA platform) {}
							@Override
							public void onError(SocializeException e,SHARE_MEDIA platform) {
								Toast.makeText(activityContext, "授权失败", 2000).show();
								loadingDialog.dismiss();								
							}
							@Override
							public void onComplete(Bundle value, SHARE_MEDIA platform) {
								//授权成功，获取sinaTokey
								sinaToken = value.getString("uid");
								prefs.edit().putString("sina_tokey", sinaToken).commit();
								Toast.makeText(activityContext, "授权成功"+sinaToken,2000).show();
								loadingDialog.dismiss();
								sinaText.setText("解绑");
							}
							@Override
							public void onCancel(SHARE_MEDIA platform) {
								Toast.makeText(activityContext, "取消授权", 2000).show();
								loadingDialog.dismiss();								
							}
						});
					}else{
						String content = sinaText.getText().toString();
						if(content.equals("绑定")){
							loadingDialog.show();
							socialService.doOauthVerify(activityContext, SHARE_MEDIA.SINA, new UMAuthListener() {
								@Override
								public void onStart(SHARE_MEDIA platform) {}
								@Override
								public void onError(SocializeException e,SHARE_MEDIA platform) {
									Toast.makeText(activityContext, "授权失败", 2000).show();
									loadingDialog.dismiss();
								}
								@Override
								public void onComplete(Bundle value, SHARE_MEDIA platform) {
									//授权成功，获取sinaTokey
									loadingDialog.dismiss();
									sinaToken = value.getString("uid");
									prefs.edit().putString("sina_tokey", sinaToken).commit();
									Toast.makeText(activityContext, "授权成功"+sinaToken,2000).show();
									sinaText.setText("解绑");
								}
								@Override
								public void onCancel(SHARE_MEDIA platform) {
									Toast.makeText(activityContext, "取消授权", 2000).show();
									loadingDialog.dismiss();
								}
							});
						}
						else{
							loadingDialog.show();
							socialService.getPlatformInfo(activityContext, SHARE_MEDIA.SINA, new UMDataListener() {
								@Override
								public void onStart() {}
								@Override
								public void onComplete(int status,Map<String, Object> info) {
									prefs.edit().putString("sina_tokey","").commit();
									sinaToken = "";
									Toast.makeText(activityContext, "解除绑定"+sinaToken, 2000).show();
									sinaText.setText("绑定");
									loadingDialog.dismiss();
								}
							});
						}
					}
				}else{
					final String qqKey = prefs.getString("qq_tokey", "");
					if(qqKey.equals("")){
						loadingDialog.show();
						socialService.doOauthVerify(activityContext, SHARE_MEDIA.QZONE, new UMAuthListener() {
							@Override
							public void onStart(SHARE_MEDIA platform) {}
							@Override
							public void onError(SocializeException e,SHARE_MEDIA platform) {
								Toast.makeText(activityContext, "授权失败", 2000).show();
								loadingDialog.dismiss();
							}
							@Override
							public void onComplete(Bundle value, SHARE_MEDIA platform) {
								//授权成功，获取qqTokey
								qqToken = value.getString("uid");
								prefs.edit().putString("qq_tokey", qqToken).commit();
								Toast.makeText(activityContext, "授权成功"+qqToken,2000).show();
								loadingDialog.dismiss();
								qqText.setText("解绑");
							}
							@Override
							public void onCancel(SHARE_MEDIA platform) {
								Toast.makeText(activityContext, "取消授权", 2000).show();
								loadingDialog.dismiss();
							}
						});
					}else{
						String content = qqText.getText().toString();
						if(content.equals("绑定")){
							loadingDialog.show();
							socialService.doOauthVerify(activityContext, SHARE_MEDIA.QZONE, new UMAuthListener() {
								@Override
								public void onStart(SHARE_MEDIA platform) {}
								@Override
								public void onError(SocializeException e,SHARE_MEDIA platform) {
									Toast.makeText(activityContext, "授权失败", 2000).show();
									loadingDialog.dismiss();
								}
								@Override
								public void onComplete(Bundle value, SHARE_MEDIA platform) {
									//授权成功，获取qqTokey
									loadingDialog.dismiss();
									qqToken = value.getString("uid");
									prefs.edit().putString("qq_tokey", qqToken).commit();
									Toast.makeText(activityContext, "授权成功"+qqToken,2000).show();
									qqText.setText("解绑");
								}
								@Override
								public void onCancel(SHARE_MEDIA platform) {
									Toast.makeText(activityContext, "取消授权", 2000).show();
									loadingDialog.dismiss();
								}
							});
						}
						else{
							loadingDialog.show();
							socialService.getPlatformInfo(activityContext, SHARE_MEDIA.QZONE, new UMDataListener() {
								@Override
								public void onStart() {}
								@Override
								public void onComplete(int status,Map<String, Object> info) {
									prefs.edit().putString("qq_tokey","").commit();
									qqToken = "";
									Toast.makeText(activityContext, "解除绑定" + qqToken, 2000).show();
									qqText.setText("绑定");
									loadingDialog.dismiss();
								}
							});
						}
					}
				}
			}
		});
    	// Set after everything above, so these listener objects are the ones in effect for the
    	// Sina and QQ rows.
    	shareAccountLayout.setOnClickListener(new SinaBindClickListener(this));
    	qqAccountLayout.setOnClickListener(new QqBindClickListener(this));
    	
	}
}
