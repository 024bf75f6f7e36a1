package com.obvanex.mahua.parser;

import com.obvanex.mahua.model.Category;
import com.obvanex.mahua.model.NamedIcon;
import com.obvanex.mahua.model.StringPair;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser {
	private static CategoryParser instance;
	/**
	 * The instance is created on first call; the parser keeps no state between calls.
	 */
	public static CategoryParser getInstance(){
		if (instance == null) {
			instance = new CategoryParser();
		}
		return instance;
	}
	public void parseCategories(List<Category> root, StringPair categoriesStringPair) {
		try {

			JSONObject itemsJson = new JSONObject(categoriesStringPair.getSecond());
			if (itemsJson.has("data")) {
				JSONObject dataJso = JsonUtil.optJsonObject(itemsJson, "data");
				if (dataJso.has("rows")) {
					// optJsonArrayOrMap may return null, which the next check covers; an empty
					// array adds nothing.
					JSONArray dataJA = JsonUtil.optJsonArrayOrMap(dataJso, "rows");
					if (dataJA != null && dataJA.length() > 0) {
						for (int i = 0; i < dataJA.length(); i++) {
							Category category = new Category();
							JSONObject dataObj = JsonUtil.getJsonObjectAt(dataJA, i);
							// A missing category_id or item_count falls back to 0, and missing
							// strings fall back to empty.
							int category_id = JsonUtil.optInt(dataObj, "category_id", 0);

							//title 为栏目名称
							String title = JsonUtil.optString(dataObj, "name", "");
							String icon = JsonUtil.optString(dataObj, "icon", "");
							// A relative icon gets the shared base prepended, e.g. "a.png" becomes
							// getSharedUrl() followed by "a.png".
							if (!icon.contains("http://")) {
								icon = AppConfig.getSharedUrl()+icon;
							}
							String vip = JsonUtil.optString(dataObj, "vip", "");
							//items  表示本栏目中条目总个数
							int items = JsonUtil.optInt(dataObj, "item_count", 0);
							category.setCategoryId(category_id);
							category.setIcon(icon);
							category.setVip(vip);
							category.setName(title);
							category.setItemCount(items);

							// Rows are appended, so existing entries are kept and repeated calls
							// with the same body add duplicates.
							root.add(category);
						}
					}
				}
			}
		} catch (Exception e) {
			// A malformed body or row ends the loop here; entries added before the failure remain
			// in root.
			e.printStackTrace();
		}
	}
	/**
	 * Walks data.rows the same way as parseCategories but keeps only name and icon per row.
	 */
	public void parseItems(List<NamedIcon> root, StringPair categoriesStringPair) {
		try {

			JSONObject itemsJson = new JSONObject(categoriesStringPair.getSecond());
			if (itemsJson.has("data")) {
				JSONObject dataJso = JsonUtil.optJsonObject(itemsJson, "data");
				if (dataJso.has("rows")) {
					JSONArray dataJA = JsonUtil.optJsonArrayOrMap(dataJso, "rows");
					if (dataJA != null && dataJA.length() > 0) {
						for (int i = 0; i < dataJA.length(); i++) {
							NamedIcon namedIcon = new NamedIcon();
							JSONObject dataObj = JsonUtil.getJsonObjectAt(dataJA, i);
							String title = JsonUtil.optString(dataObj, "name", "");
							String icon = JsonUtil.optString(dataObj, "icon", "");
							if (!icon.contains("http://")) {
								icon = AppConfig.getSharedUrl()+icon;
							}
							namedIcon.setName(title);
							namedIcon.setIcon(icon);
							root.add(namedIcon);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
