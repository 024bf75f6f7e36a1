/*
 * Handles the server's reply to the account check sent by getRegisterSMSData. It turns the JSON
 * "status" field into a Handler message. The outcome depends on both the type and the status. For
 * type "1", status 1 sends empty message 1, and anything else sends message 0 carrying the account
 * tag. For any other type, status 1 sends message 4 with the tag, and anything else sends empty
 * message 3.
 */
package com.obvanex.mahua.api;

import android.os.Message;
import android.util.Log;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSmsCallback
    implements HttpRequestTask.ResultCallback
{
    final Util_API api;
    private final String type;
    private final String tag;

    RegisterSmsCallback(Util_API api, String type, String tag)
    {
        super();
        this.api = api;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public void onResult(Object result, Object errorOrTag)
    {
        Log.i("temp", (new StringBuilder(" check number result = ")).append(result.toString()).toString());
        try
        {
            JSONObject j = new JSONObject(result.toString());
            // Maps the type string to a switch case: "1" becomes case 1 and every other value
            // becomes case 2. Because of this, the default branch is never reached.
            switch(type.equals("1") ? 1 : 2)
            {
            case 1:
                // getInt throws JSONException when "status" is missing or not numeric. The catch
                // below handles it, and no message is sent.
                if(j.getInt("status") == 1)
                {
                    api.hand.sendEmptyMessage(1);
                } else
                {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = tag;
                    api.hand.sendMessage(message);
                }
                break;
            case 2:
                if(j.getInt("status") == 1)
                {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = tag;
                    api.hand.sendMessage(message);
                } else
                {
                    api.hand.sendEmptyMessage(3);
                }
                break;
            default:
                break;
            }
        }
        catch(JSONException e)
        {
            // A reply that is not valid JSON, or has no usable status, is only printed. The
            // Handler gets no message, so the caller waits without a result.
            e.printStackTrace();
        }
    }
}
