/*
 * Parses the update-check reply, takes the first row of data.rows and compares its "vnumber" with
 * the installed version name. A newer server version fills AppConfig and opens the update dialog;
 * otherwise a toast appears only when showToast is true. Malformed JSON sets
 * AppConfig.loadProgress to -1 and shows an error toast.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the update-check reply and offers an upgrade only when the server version is above the
 * installed one, compared part by part as numbers.
 */
class UpdateCheckCallback implements HttpRequestTask.ResultCallback {

    private final LoadingDialog dialog;
    private final Context context;
    private final boolean showToast;

    UpdateCheckCallback(LoadingDialog dialog, Context context, boolean showToast) {
        this.dialog = dialog;
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void onResult(Object result, Object extra) {
        // This check runs before the dismiss, so a "reget" reply leaves the loading dialog
        // showing; result must be non-null because toString is called on it.
        if (result.toString().equals("reget"))
            return;
        if (null != dialog) {
            dialog.dismiss();
        }

        try {
            JSONObject results = new JSONObject(result.toString());
            Log.i("temp", "update result = " + result.toString());
            JSONObject resultObject = results.getJSONObject("data");
            // On an empty rows array, getJSONObject(0) throws JSONException and control lands in
            // the catch block.
            JSONObject updateObject = resultObject.getJSONArray("rows").getJSONObject(0);
            String newVersion = updateObject.getString("vnumber");
            // shareContent receives the server version whether or not it turns out to be newer.
            SettingActivity.shareContent = newVersion;
            String newVersionParts[] = newVersion.split("\\.");
            String currentVersionString = AppConfig.getVersionName(context);
            String currentVersionParts[] = currentVersionString.split("\\.");
            // A part with more digits is the larger number, so 1.10 is newer than 1.9.
            int order = 0;
            // Example: current "1.9.3" against server "1.10". Part 0 is equal; part 1 has lengths
            // 1 and 2, so order becomes -1 and an update is offered. With current "2.0" and server
            // "2.0.1", order stays 0 and the length test below marks the server as newer.
            for (int i = 0; order == 0 && i < Math.min(newVersionParts.length, currentVersionParts.length); i++)
                order = currentVersionParts[i].length() != newVersionParts[i].length() ? currentVersionParts[i].length() - newVersionParts[i].length() : currentVersionParts[i].compareTo(newVersionParts[i]);
            if (order < 0 || (order == 0 && currentVersionParts.length < newVersionParts.length)) {
                // AppConfig is filled before the dialog opens because UpdateDownloadClickListener
                // later reads updateUrl and updateTitle from it.
                AppConfig.updateUrl = updateObject.getString("upgrate_url");
                AppConfig.updateTitle = updateObject.getString("title");
                AppConfig.updateMessage = updateObject.getString("content");
                SettingActivity.showUpdateDialog(context);
            } else {
                if (showToast) {
                    Toast.makeText(context, "暂无更新", 1000).show();
                }
            }
        } catch (JSONException e) {
            AppConfig.loadProgress = -1;
            AppConfig.lastError = "";
            Toast.makeText(context, "返回结果出错", 1000).show();
        }
    }
}
