/*
 * Sends a file to a server URL as a multipart POST and returns the response body on HTTP 200, or
 * an empty string otherwise. Requests go through the Apache HttpClient with its mime multipart
 * extension.
 */
package com.obvanex.mahua.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadUtil {
    private static final String TAG = "UploadUtil";

    /**
     * Returns "" both for a non-200 status and for any exception, so callers cannot tell a failure
     * from an empty successful body. A null or missing file sends the request with no file part.
     */
    public static String uploadFile(File file, String serverUrl) {
        try {
            Map<String, File> files = new HashMap<String, File>();

            HttpPost post = new HttpPost(serverUrl);
            MultipartEntity reqEntity = new MultipartEntity();
            if (files != null && !files.isEmpty()) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    String partName = entry.getKey();
                    File f = entry.getValue();
                    reqEntity.addPart(partName, new FileBody(f, "image/jpg"));
                }
            }
            if (file != null && file.exists()) {
                // The part is named "file" and is always labelled image/jpg, whatever the file
                // holds.
                reqEntity.addPart("file", new FileBody(file, "image/jpg"));
            }

            post.setEntity(reqEntity);
            HttpResponse response = new DefaultHttpClient().execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Reads the whole response body into memory as a string.
                return EntityUtils.toString(response.getEntity());
            } else {
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
