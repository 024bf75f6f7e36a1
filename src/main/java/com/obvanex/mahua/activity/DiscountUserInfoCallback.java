package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息后的回调
 */
class DiscountUserInfoCallback implements HttpRequestTask.ResultCallback {

    private final Context context;
    final DiscountActivity activity;

    DiscountUserInfoCallback(DiscountActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public void onResult(Object res, Object taskInfo) {

        Log.i(activity.logTag, "post userinfo  data result = " + res.toString());

        // An empty response only shows a toast and leaves the activity open.
        if (res.toString().equals("")) {

            Toast.makeText(this.context, "没有数据", 1500).show();


        } else {
            try {

                JSONObject jsonObject = new JSONObject(res.toString());

                // "vip" is optional: if it is missing or not an int, vipType stays 0 and the other
                // fields are still read.
                int vipType = 0;
                try {
                    vipType = jsonObject.getInt("vip");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any other missing field throws JSONException, which skips both the bridge update
                // and the cookie save. The page still reloads below.
                int status = jsonObject.getInt("status");
                String memberId = jsonObject.getString("member_id");
                String account = jsonObject.getString("account");
                String nick = jsonObject.getString("nick");
                String icon = jsonObject.getString("icon");
                int memberNoreply = jsonObject.getInt("member_noreply");


                activity. apiBridge.setUserInfo(status, memberId, account, nick, icon, vipType,memberNoreply);
                VipLoginActivity.saveLoginCookies(this.activity.activityContext, AppConfig.getHostName(), status, memberId, account, nick, icon, vipType);



            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The discount page is a tab of CtrlCenterActivity: finishing it would close the tab
            // screen, so the page reloads logged in instead.
            activity.webView.reload();

        }
    }


}
