/*
 * Opens registration by sending toVipAction a JSON with the register page URL and type 4, then
 * closes the login screen.
 */
package com.obvanex.mahua.activity;

import android.view.View;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterClickListener implements View.OnClickListener {
	final VipLoginActivity owner;
	RegisterClickListener(VipLoginActivity owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		try {
			
			JSONObject params = new JSONObject();
			params.put("url", AppConfig.getAppFrontUrl(owner.context, R.string.user_register_url));
			params.put("type", 4);
			owner.apiUtil.toVipAction(params.toString());
			// Finish runs only after the JSON is built; on a JSONException the screen stays open.
			owner.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}};
