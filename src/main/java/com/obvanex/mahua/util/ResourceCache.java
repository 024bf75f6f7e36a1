/*
 * Remembers, for each resource URL, the last-modified value last seen for it, and stores the map
 * in a JSON file named resList in a directory from CacheDirs. The single instance loads that file
 * when first requested. put changes only memory; nothing reaches disk until persist rewrites the
 * whole file from the current map.
 */
package com.obvanex.mahua.util;

import com.obvanex.mahua.application.MahuaApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceCache {
	public static final String RES_LIST_KEY = "resList";
	private static ResourceCache instance = null;
	private Map<String, String> urlMap = new ConcurrentHashMap();
	String resUrlKey = "res_url";
	String lastModifiedKey = "last_modified";
	
	private ResourceCache(){
		load();
	}

	public static ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	public void put(String url, String lastModified) {
		// Stores the value when the url is new or its value differs. ConcurrentHashMap rejects
		// nulls, so a null url or lastModified throws NullPointerException.
		if (!urlMap.containsKey(url) || !urlMap.get(url).equals(lastModified)) {
			urlMap.put(url, lastModified);
		}
	}
	
	private void save(){
        if (urlMap != null) {
            Iterator<Map.Entry<String, String>> it = urlMap.entrySet().iterator();
            JSONArray ja = new JSONArray();

            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String url = entry.getKey();
                String lastModified = entry.getValue();

                // Each entry becomes {"res_url": url, "last_modified": value}, and the finished
                // array replaces the previous file content.
                JSONObject jo = new JSONObject();
                try {
                    jo.putOpt(resUrlKey, url);
                    jo.putOpt(lastModifiedKey, lastModified);
                    

                    ja.put(jo);
                } catch (Exception e) {
                }
            }
            
           if (ja != null) {
                FileUtil.writeString(CacheDirs.getSubDir(MahuaApplication.getInstance(), ""), RES_LIST_KEY, ja.toString());
            }

        }

	}
	
	public String getLastModified(String url) {
		// URLs with no stored value report "0".
		return urlMap.containsKey(url) ? urlMap.get(url) : "0";
	}
	
	public boolean contains(String url){
		return urlMap.containsKey(url);
	}
	
    public void load() {
        // Clearing first means that a missing or malformed file, whose parse throws into the empty
        // catch, leaves the map empty. Entries without a url are dropped, and a missing
        // last_modified becomes "0".
        urlMap.clear();
        String json = FileUtil.readFileIn(CacheDirs.getSubDir(MahuaApplication.getInstance(), ""),
                RES_LIST_KEY);
        JSONArray ja;
        try {
            ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {

                JSONObject jo = JsonUtil.getJsonObjectAt(ja, i);
                if (jo != null) {
                   String url = JsonUtil.optString(jo, resUrlKey, null);
                   String lastModified = JsonUtil.optString(jo, lastModifiedKey, "0");
                    if (url != null && url.length() > 0) {
                        urlMap.put(url, lastModified);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    
    public void persist() {
        save();
    }
}
