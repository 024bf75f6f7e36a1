/*
 * Opens a tapped photo album in the photo manager and passes the album's category id as an extra.
 * An album with no items only shows a toast. An album whose vip is "1" opens only when
 * AppConfig.pendingCount is above zero; otherwise the activity's api shows an upgrade dialog built
 * from a JSON message and two button labels.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obvanex.mahua.util.AppConfig;

import org.json.JSONObject;

class PhotoListItemClickListener implements AdapterView.OnItemClickListener {

	final PhotoListsActivity activity;

	PhotoListItemClickListener(PhotoListsActivity photoListsActivity) {
		this.activity = photoListsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any exception, such as a null vip value or a position past the list's end, is printed
		// and the click is dropped.
		try {

			if (PhotoListsActivity.photoList.get(position).getItemCount() > 0) {
				// VIP albums are only opened for members, others get an upgrade prompt
				if (PhotoListsActivity.photoList.get(position).getVip().equals("1")) {
					if (AppConfig.pendingCount > 0) {
						Intent intent = new Intent();
						intent.putExtra("category_id", PhotoListsActivity.photoList.get(position)
								.getCategoryId());
						intent.setClass(activity, PhotoManagerActivity.class);
						activity.context.startActivity(intent);
					} else {
						JSONObject data = new JSONObject();
						data.put("message", "花30秒升级成为VIP会员，立即观看VIP精美图片喔～");
						data.put("first", "迟点再看");
						data.put("second", "马上升级");
						activity.api.showDialog(data.toString());
					}

				} else {

					Intent intent = new Intent();
					intent.putExtra("category_id", PhotoListsActivity.photoList.get(position).getCategoryId());
					intent.setClass(activity, PhotoManagerActivity.class);
					activity.context.startActivity(intent);
				}
			} else
				Toast.makeText(activity.context, "图集中没有图片",
						Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
