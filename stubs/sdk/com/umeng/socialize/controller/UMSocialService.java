// Stand-in for the Umeng social SDK's UMSocialService: OAuth, platform info, share and OAuth removal.
// Nothing is sent anywhere: OAuth completes for UMServiceFactory's identity, platform
// info answers from it, and shares and removals report success (200). Callbacks start on the calling thread and
// complete on the main looper, as the SDK's do.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private static String lastSharedText;
	private static SHARE_MEDIA lastSharedPlatform;

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMediaObject shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	/** Test hook: the text of the last share sent through any service. */
	public static String getLastSharedTextForTest() {
		return lastSharedText;
	}

	/** Test hook: the platform of the last share. */
	public static SHARE_MEDIA getLastSharedPlatformForTest() {
		return lastSharedPlatform;
	}

	/** The config. */
	public SocializeConfig getConfig() {
		return config;
	}

	/** Sets the share text. */
	public void setShareContent(String content) {
		shareContent = content;
	}

	/** Sets the share media. */
	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	/** OAuth. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		listener.onStart(platform);
		post(new Runnable() {
			@Override
			public void run() {
				if (UMServiceFactory.uid == null) {
					listener.onCancel(platform);
					return;
				}
				Bundle value = new Bundle();
				value.putString("uid", UMServiceFactory.uid);
				value.putString("access_token", UMServiceFactory.accessToken);
				value.putString("access_key", UMServiceFactory.accessToken);
				value.putString("openid", UMServiceFactory.uid);
				value.putString("expires_in", "86400");
				value.putString("screen_name", UMServiceFactory.screenName);
				value.putString("profile_image_url", UMServiceFactory.avatar);
				listener.onComplete(value, platform);
			}
		});
	}

	/** Platform info. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		listener.onStart();
		post(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", UMServiceFactory.uid);
				info.put("access_token", UMServiceFactory.accessToken);
				info.put("screen_name", UMServiceFactory.screenName);
				info.put("profile_image_url", UMServiceFactory.avatar);
				listener.onComplete(200, info);
			}
		});
	}

	/** Share. */
	public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		listener.onStart();
		lastSharedText = shareContent;
		lastSharedPlatform = platform;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 200, entity);
			}
		});
	}

	/** Removes OAuth. */
	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeClientListener listener) {
		listener.onStart();
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, entity);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
