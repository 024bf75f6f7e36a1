/*
 * Sends params as a UTF-8 form body through NetRequest.sendSignedPost to the URL in urls[0] and
 * returns the response body as a string. When the returned entity is null or anything throws, the
 * result stays the empty string.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EntityUtils;

/**
 * 异步表单POST请求
 *
 */
public class SignedFormPostTask extends HttpRequestTask {
    /**
     * Public and mutable, so callers can change the fields before execute; both the encoded entity
     * and this list are passed to sendSignedPost.
     */
    public List<NameValuePair> params;
    public Context context;

    public SignedFormPostTask(Context context, Object tag, List<NameValuePair> params, ResultCallback callback) {
        super(context, tag, callback);
        this.params = params;
        this.context = context;
    }


    @Override
    protected Object doInBackground(String... urls) {
        String response_str = "";
        try {
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, "utf-8");
            HttpEntity entity = NetRequest.sendSignedPost(urls[0], urlEncodedFormEntity, context, params);
            if(entity != null){
                response_str = EntityUtils.toString(entity);
                Log.i("temp", "states  ok");
                return response_str;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.w("temp", "exception =" + e.getMessage());
            e.printStackTrace();
        }
        return response_str;
    }
}
