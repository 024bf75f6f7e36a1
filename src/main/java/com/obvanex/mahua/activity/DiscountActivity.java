/*
 * Shows the discount page in a pull-to-refresh WebView and bridges the page's script to native
 * code through a Util_API bound to this activity's handler. Results come back to
 * DiscountMessageHandler as messages: what 1 after a Weibo profile is parsed into the public user
 * fields, and what 102 after a payment activity returns code 200. Account login and VIP
 * registration are sent as form posts through FormPostTask, each with its own callback. Other
 * screens can set reloadOnResume to make the page reload once the next time it resumes.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 优惠
 * 
 */
public class DiscountActivity extends BaseActivity {
    /**
     * Set by other screens, for example DiscountGetTicketActivity, so that the page reloads on the
     * next resume; onResume clears it again.
     */
    public static boolean reloadOnResume = false;
    WebView webView;
    PullToRefreshWebView refreshWebView;
    Util_API apiBridge;
    Context activityContext;
    public String userName = "";
    public String userAvatar = "";
    public String userId = "";
    public String loginType = "";
    public int defaultSize = 700;
    public String logTag = "discountActivity";
    public boolean isLoggedIn = false;
    int retryCount = 0;
    int tickCount = 0;
    /**
     * Receives what 1 from handleWeiboUserInfo and what 102 from onActivityResult, and is also
     * given to apiBridge.
     */
    Handler handler = new DiscountMessageHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        Log.i("temp", "activity result =" + resultCode + "   data="
                + i);
        // A result with no data is dropped for every result code, so it shows no failure toast.
        if (i == null)
            return;
        // The switch is on resultCode, not requestCode; 200 counts as success, and any other code
        // that comes with data shows the payment-failed toast.
        switch (resultCode) {
        case 200:
            Message message = new Message();
            message.what = 102;
            handler.sendMessage(message);
            break;
        default:
            Toast.makeText(activityContext, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        // The bridge is created with the handler before the WebView registers it, so messages from
        // the page's script reach this activity.
        apiBridge = new Util_API(this, handler);
        activityContext = this;
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.discount_webview);
        refreshWebView.setMode(PullToRefreshBase.MODE_BOTH);
        webView = refreshWebView.getRefreshableView();
        // The bridge is registered and JavaScript is enabled before loadUrl, so the first page
        // load can already use the interface.
        webView.addJavascriptInterface(apiBridge, apiBridge.getInterfaceName());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ErrorWebViewClient(this));
        webView.loadUrl(AppConfig.getAppFrontUrl(activityContext,
                R.string.discount_root));
        refreshWebView.setOnRefreshListener(new DiscountRefreshListener(this));
    }

    @Override
    protected void onResume() {
        // Reloads once and clears the flag, so later resumes keep the page as it is until another
        // screen sets the flag again.
        if (reloadOnResume) {
            webView.reload();
            reloadOnResume = false;
        }
        super.onResume();
    }

    /**
     * Static so that callers without this activity can record a VIP payment. It shows a loading
     * dialog and posts member_id from AppConfig.memberId together with the given pay time and
     * amount. The dialog, the pay time, the context and the WebView are passed on to
     * PayResultCallback, which handles the response.
     */
    public static void addVipMember(Context context, String payTime,
            String money, WebView vippage) {
        LoadingDialog d = LoadingDialog.create(context);
        d.show();
        String url = AppConfig.getAppFrontUrl(context, R.string.api_addvip);
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("member_id", String
                .valueOf(AppConfig.memberId)));
        parameters.add(new BasicNameValuePair("pay_time", payTime));
        parameters.add(new BasicNameValuePair("money", money));
        FormPostTask task = new FormPostTask(context, null, parameters,
                new PayResultCallback(d, payTime, context, vippage));
        task.execute(new String[]{url});
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 返回前一个页面
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Posts the login form to the user_login endpoint. The form carries the two values from
     * AppConfig.generateAuthTokens (index 0 as access_token, index 1 as timestamp) and the given
     * account fields, and DiscountUserInfoCallback handles the response.
     */
    final void loginWithAccount(Context context, String loginType,
            String loginName, String loginPassword, String userIcon,
            String userNickname) {
        Log.i(logTag, "icon =" + userIcon);
        String requestUrl = AppConfig.getAppFrontUrl(context,
                R.string.user_login);
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        String[] tokens = AppConfig.generateAuthTokens();
        p.add(new BasicNameValuePair("access_token", tokens[0]));
        p.add(new BasicNameValuePair("timestamp", tokens[1]));
        p.add(new BasicNameValuePair("logintype", loginType));
        p.add(new BasicNameValuePair("tel", loginName));
        p.add(new BasicNameValuePair("pwd", loginPassword));
        p.add(new BasicNameValuePair("iconURL", userIcon));
        p.add(new BasicNameValuePair("userName", userNickname));
        FormPostTask task = new FormPostTask(context, null, p,
                new DiscountUserInfoCallback(this, context));
        task.execute(new String[]{requestUrl});
    }

    // weibo login
    public void fetchWeiboUser(String token,String id) {
        // Asks the public Weibo users/show endpoint asynchronously for the profile of uid using
        // the given token, and hands the reply to DiscountWeiboListener.
        com.weibo.sdk.android.WeiboParameters bundle = new com.weibo.sdk.android.WeiboParameters();
        bundle.add("access_token", token);
        bundle.add("uid", id);
        com.weibo.sdk.android.net.AsyncWeiboRunner.request("https://api.weibo.com/2/users/show.json",
                bundle, "GET", new DiscountWeiboListener(this));
    }

    final void handleWeiboUserInfo(String respObject) {
        String openid;
        String avatar;
        String nickname;
        String gender;
        String telephone = "";
        String realName = "";
        String userAddress = "";
        String userEmail = "";
        Log.i(logTag, "json = " + respObject);
        // A null or empty reply shows a toast asking the user to log in again, and no message is
        // sent.
        if(respObject==null||respObject.length()<=0){
            Toast.makeText(activityContext, "获取用户信息失败，请重新登录！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(respObject);
            // Each field falls back to "" when its key is missing, so a partial profile still
            // produces a login, with empty values.
            openid = JsonUtil.optString(jsonObj, "idstr", "");
            avatar = JsonUtil.optString(jsonObj, "avatar_hd", "");
            nickname = JsonUtil.optString(jsonObj, "screen_name", "");
            gender = JsonUtil.optString(jsonObj, "gender", "");
            // get user info if it's supported by Sina
            telephone = JsonUtil.optString(jsonObj, "phone", "");
            realName = JsonUtil.optString(jsonObj, "name", "");
            userAddress = JsonUtil.optString(jsonObj, "address", "");
            userEmail = JsonUtil.optString(jsonObj, "email", "");
            if(gender.trim().equals("m")||gender.trim().equals("f")){
                // 性别暂未使用
            }else{
                
            }
            // The fields are filled before the message is sent, so the handler reads the new
            // values once it processes what 1.
            loginType = "sina";
            userName = nickname;
            userAvatar = avatar;
            userId = openid;
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies an asset into the file at path in 1024-byte chunks and returns true on success or
     * false on any IOException. An existing file is overwritten, because FileOutputStream
     * truncates it even when createNewFile returns false.
     */
    public static boolean copyAssetToFile(Context context, String assetName,
            String path) {
        try {
            InputStream is = context.getAssets().open(assetName);
            File outFile = new File(path);
            outFile.createNewFile();
            FileOutputStream os = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((bytesRead = is.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            is.close();
            // The package installer runs as another user, so it must be able to read the copy.
            outFile.setReadable(true, false);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
