/*
 * Fills the hot-search list from the server reply by appending the keyword of each row under
 * data.rows to the activity's hotList, then tells the adapter to redraw. An empty reply only shows
 * a no-data toast. If the JSON is malformed, rows read before the error stay in the list and the
 * adapter is still notified.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchHotDataCallback implements HttpRequestTask.ResultCallback {
    final SearchActivity activity;

    SearchHotDataCallback(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onResult(Object result, Object params) {
        Log.i(activity.logTag, "hot data result = " + result.toString());
        if (result.toString().equals(""))
            Toast.makeText(activity.context, "没有数据", 1500).show();
        else {
            try {
                JSONObject jsonobject = new JSONObject(result.toString());
                JSONArray jsonarray = jsonobject.getJSONObject("data").getJSONArray("rows");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject row = jsonarray.getJSONObject(i);
                    activity.hotList.add(row.getString("keyword"));
                }

            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            activity.hotAdapter.notifyDataSetChanged();
        }
    }
}
