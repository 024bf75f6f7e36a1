/*
 * Uploads local files to the URL given as urls[0] in one multipart POST and returns the response
 * body as a string on status 200. Each map entry becomes a part named by its key. The single
 * filePath file, if it exists, becomes a part named "file". Every part is typed image/jpg. Any
 * other status or any exception gives an empty string rather than null, so the callback receives
 * "".
 */
package com.obvanex.mahua.net;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MultipartUploadTask extends HttpRequestTask {
    Map<String, File> files;
    String filePath;
    /**
     * Holds the context exactly as passed; the base class keeps its application context privately.
     */
    Context context;
    /**
     * filePath is a local file to upload, not the request target; the request goes to
     * urls[0].
     */
    public MultipartUploadTask(Context context, Object tag, String filePath, Map<String, File> files, ResultCallback callback) {
        super(context, tag, callback);
        this.filePath = filePath;
        this.files = files;
        this.context = context;
    }

    @Override
    protected Object doInBackground(String... urls) {
        try {
            String url = urls[0];
            // A null filePath makes this throw, which the catch below turns into an empty result.
            File file = new File(this.filePath);

            HttpPost httppost = new HttpPost(url);

            MultipartEntity reqEntity = new MultipartEntity();
            // 增加多个文件上传
            if(files != null && !files.isEmpty()){
                // Entries are cast unchecked, so a non-String key or a non-File value throws and
                // ends in the empty result.
                Iterator iter = files.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String)entry.getKey();
                    File file_ = (File)entry.getValue();
                    FileBody fileBody_ = new FileBody(file_, "image/jpg");
                    reqEntity.addPart(key, fileBody_);
                }
            }
            // 上传单个文件
            if(file != null && file.exists()){
                FileBody fileBody = new FileBody(file, "image/jpg");
                reqEntity.addPart("file", fileBody);
            }

            httppost.setEntity(reqEntity);

            // A fresh client is made for each upload instead of using the inherited httpClient.
            HttpClient httpclient = new DefaultHttpClient();

            // Execute HTTP Post Request

            HttpResponse response = httpclient.execute(httppost);
            if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                return EntityUtils.toString(response.getEntity());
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
