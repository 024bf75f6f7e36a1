/*
 * Dispatches the discount page's messages by their what code on the thread that owns this
 * Handler's Looper, acting on the DiscountActivity it was built with. Code 100 opens the Tencent
 * OAuth v2 authorize web view, code 200 starts Umeng OAuth for SHARE_MEDIA.SINA, and code 1 logs
 * in with user fields already stored on the activity. Code 10 starts a payment, codes 400 and 404
 * report a cancelled or unfinished payment, and codes 101 and 102 step the activity's web view
 * back. The handler passes itself to the pay thread and to the dialog and auth listeners it
 * creates.
 */
package com.obvanex.mahua.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvanex.mahua.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠特权页面的消息处理器,处理第三方登录与支付事件
 *
 */
class DiscountMessageHandler extends Handler {

	final DiscountActivity activity;

	DiscountMessageHandler(DiscountActivity discountActivity) {
		this.activity = discountActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 腾讯服务
		case 100:
			// The OAuth object carries the redirect page URL and the client credentials. The
			// shared HTTP client's connection is shut down before the authorize screen opens. The
			// result returns to the activity under request code 2.
			OAuthV2 oAuth = new OAuthV2(VipLoginActivity.SHARE_PAGE_URL);
			oAuth.setClientId("YOUR_TENCENT_CLIENT_ID");
			oAuth.setClientSecret("YOUR_TENCENT_CLIENT_SECRET");
			OAuthV2Client.getQHttpClient().shutdownConnection();
			Intent intent = new Intent(activity,
					OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", oAuth);
			activity.startActivityForResult(intent, 2);
			break;
		case 10:
			// Concatenating with "" makes the order payload a String even when obj is null, in
			// which case it becomes the text "null". arg1 and arg2 carry the post and comment ids
			// that go along with it.
			String orderInfo = "" + msg.obj;
			int postId = msg.arg1;
			int commentId = msg.arg2;
			// Pays through MspPayThread only when the Alipay app is installed. Otherwise the
			// bundled apk is copied to the app's own files folder and an install is offered. If
			// the copy fails, nothing is shown.
			if (SettingActivity.isAppInstalled(activity.activityContext,
					"com.alipay.android.app")) {
				MspPayThread mspThread = new MspPayThread(this, orderInfo,
						postId, commentId);
				mspThread.start();
			} else {
				if (DiscountActivity.copyAssetToFile(activity.activityContext,
						"alipay_msp.apk",
						activity.activityContext.getFileStreamPath("alipay_msp.apk")
								.getAbsolutePath())) {
					// The negative button, labelled as confirm, runs the install listener, and the
					// positive button dismisses the dialog.
					new AlertDialog.Builder(activity.activityContext)
							.setMessage("你未安装支付宝组件,是否安装？")
							.setIcon(R.drawable.ic_launcher)
							.setNegativeButton("确定",
									new InstallApkClickListener(this))
							.setPositiveButton("取消",
									new MspDismissListener(this)).show();
				}
			}
			break;
		case 400:
			Toast.makeText(activity.activityContext, "用户取消", Toast.LENGTH_SHORT)
					.show();
			break;
		case 404:
			// The retry listener receives the order text and both ids from this same message.
			String orderInfo2 = "" + msg.obj;
			int postId3 = msg.arg1;
			int commentId3 = msg.arg2;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity.activityContext);
			builder.setTitle("真可惜");
			builder.setMessage("还差一点就支付成功了,麻烦再试一次吧");
			builder.setPositiveButton("取消", new MspDialogDismissListener(
					this));
			builder.setNegativeButton("再试一次", new MspRetryClickListener(this,
					orderInfo2, postId3, commentId3));
			builder.create().show();
			break;
		case 20:
			String orderInfo3 = "" + msg.obj;
			// Both counters are stored before parsing, so they are kept even when the JSON is
			// malformed.
			activity.retryCount = msg.arg1;
			activity.tickCount = msg.arg2;

			try {
				JSONObject jsonObj = new JSONObject(orderInfo3);
				String orderInfoStr = jsonObj.getString("order_form_string");

				orderInfoStr.substring(0, orderInfoStr.length())
						.split("&");
				new Hashtable<String, String>();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 101:
			// The web view goes back before addVipMember runs, and arg1 and arg2 reach it as
			// decimal text.
			activity.webView.goBack();
			String toastMsg = "" + msg.arg1;
			String url = "" + msg.arg2;
			DiscountActivity.addVipMember(activity.activityContext,
					toastMsg, url, activity.webView);
			break;
		case 102:
			activity.webView.goBack();
			break;
		case 1:
			// Message 1 carries no data of its own; it reads loginType, userId, userName and
			// userAvatar from the activity, so those must be set before the message is sent.
			Log.i(activity.logTag, "user info type= " + activity.loginType
					+ "  account=" + activity.userId + "  username="
					+ activity.userName + "  logo=" + activity.userAvatar);
			activity.loginWithAccount(activity.activityContext,
					activity.loginType, activity.userId, "",
					activity.userAvatar, activity.userName);
			break;
		case 200:
			com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share",
					com.umeng.socialize.controller.RequestType.SOCIAL).doOauthVerify(
					activity.activityContext, SHARE_MEDIA.SINA,
					new ShareAuthListener(this));
			break;

		default:
			break;
		}

	}

}
