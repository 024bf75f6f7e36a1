/*
 * Calls a named JavaScript function in the bridge's WebView with a single string argument. The URL
 * is built as "javascript:" plus callback, "(", the JSON-quoted result and ")". For example,
 * callback f and result a"b give javascript:f("a\"b"). Quoting makes the value a valid string
 * literal. The URL is built twice: once for the log and once for loadUrl.
 */
package com.obvanex.mahua.api;

import android.util.Log;

import org.json.JSONObject;

class JsCallbackTask
    implements Runnable
{
    final Util_API api;
    private final String callback;
    private final String result;

    JsCallbackTask(Util_API api, String callback, String result)
    {
        super();
        this.api = api;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run()
    {
        Log.i(Util_API.TAG, (new StringBuilder("javascript:")).append(callback).append("(").append(JSONObject.quote(result)).append(")").toString());
        api.mWebView.loadUrl((new StringBuilder("javascript:")).append(callback).append("(").append(JSONObject.quote(result)).append(")").toString());
    }
}
