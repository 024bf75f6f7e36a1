/*
 * Lets the user write a topic post: a title, and a body that can contain emoji from a grid plus
 * one picked photo shown inline. The picked photo comes back through onActivityResult, which
 * stores its path and appends a "[*******]" placeholder that displays the scaled image.
 * uploadPhoto sends the stored photo as a multipart request, and its callback is given the title
 * and content. publishContent posts the form fields with the placeholder removed from the
 * description. The back key first closes the emoji grid, then exits if both fields are blank, and
 * otherwise asks before the edits are thrown away.
 */
package com.obvanex.mahua.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.adapter.EmojiAdapter;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.MultipartUploadTask;
import com.obvanex.mahua.util.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能描述：发表话题
 */
public class PublshContentActivity extends BaseActivity {
    private Button leftButton,rightButton;
    private ImageView faceIcon;
    private ImageView picIcon;
    EditText titleEdit;
    EditText contentEdit;
    GridView faceGrid;
    public Context context;
    private EmojiAdapter faceAdapter;
    /**
     * The request code that onActivityResult matches to handle a photo pick.
     */
    public static final int REQUEST_PICK_PHOTO = 3;
    /**
     * Empty until a photo is picked. It is then set from the "photo_path" result extra, or to the
     * temp file path when only a bitmap comes back.
     */
    private String photoPath = "";
    LoadingDialog loadingDialog = null;
    public boolean modified = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_content);
        
        context = this;
        leftButton = (Button) findViewById(R.id.left_search);
        rightButton = (Button) findViewById(R.id.right_bt);
        faceGrid = (GridView) findViewById(R.id.gv_chat_biaoqing);
        faceIcon = (ImageView) findViewById(R.id.show_face);
        picIcon = (ImageView) findViewById(R.id.show_pic);
        titleEdit = (EditText) findViewById(R.id.ed_title);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        faceAdapter = new EmojiAdapter(this);
        faceGrid.setAdapter(faceAdapter);
        faceGrid
                .setOnItemClickListener(new PublshContentItemClickListener(this));
        leftButton.setOnClickListener(new PublshContentCloseListener(this));
        titleEdit.setOnClickListener(new PublshContentHideEmojiListener(this));
        faceIcon.setOnClickListener(new PublshContentEmojiToggleListener(this));
        picIcon.setOnClickListener(new PublshContentPickImageListener(this));
        contentEdit.setOnClickListener(new PublshContentDismissEmojiListener(this));
        rightButton.setOnClickListener(new PublshContentSubmitListener(this));
    }
    
    
    void uploadPhoto(String title, final String content) {
        // tokens[0] is sent as access_token and tokens[1] as timestamp in the query string.
        String[] tokens = AppConfig.generateAuthTokens();
        String interfaceUrl = AppConfig.getWebFrontUrl(context, R.string.upLoadPhoto);

        String url = interfaceUrl + "?access_token=" + tokens[0] +
                "&timestamp=" + tokens[1];
        Log.i("temp", "load url =" + url);
        
        // This map is passed empty. The photo to send is named by photoPath.
        HashMap<String, File> files = new HashMap<String, File>();
        Log.i("temp", "处理后选择的图片=" + photoPath );

        // The callback keeps title and content so they can be used after the upload finishes.
        new MultipartUploadTask(context, null, photoPath, files, new PublshContentUploadCallback(
                this, title, content)).execute(new String[] { url });
    }
    
    void publishContent(String title, String icon, String description) {

        String interfaceUrl = AppConfig.getAppDalUrl(context, R.string.post_publsh);

        String desFull = description;
        // The placeholder stands for the inline image, so it is stripped here and the photo is
        // sent through icon and photos instead. For example, "hi[*******]" becomes "hi".
        if (description.contains("[*******]")) {
            desFull = description.replace("[*******]", "");
        }

        Log.i("temp", "created_id = " + AppConfig.memberId);

        List<NameValuePair> formData = new ArrayList<NameValuePair>();
        formData.add(new BasicNameValuePair("access_token",
                AppConfig.generateAuthTokens()[0]));
        formData.add(new BasicNameValuePair("timestamp",
                AppConfig.generateAuthTokens()[1]));
        formData.add(new BasicNameValuePair("title", title));
        formData.add(new BasicNameValuePair("icon", icon));
        // photos is a JSON array string holding the single icon value. For example, icon a.jpg
        // gives ["a.jpg"].
        formData.add(new BasicNameValuePair("photos",
                "[\"" + icon + "\"]"));

        formData.add(new BasicNameValuePair("description", desFull));
        formData.add(new BasicNameValuePair("created_id",
                AppConfig.memberId));
        formData.add(new BasicNameValuePair("category_id", "0"));
        new FormPostTask(context, null, formData, new PublshContentCommentCallback(this))
                .execute(new String[] { interfaceUrl });
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // An open emoji grid is closed first, so a back press while it is showing never leaves
            // the screen. Only input that is not blank reaches the confirm dialog.
            if (faceGrid.isShown()) {
            	faceGrid.setVisibility(View.GONE);
            } else if (contentEdit.getText().toString().trim().equals("")
                    && titleEdit.getText().toString().trim().equals("")) {
                finish();
            } else {

                new AlertDialog.Builder(context)
                		.setTitle("提示")
                        .setMessage("是否放弃编辑?")
                        .setPositiveButton("取消", new PublshContentEmptyDialogListener(this))
                        .setNegativeButton("确定", new PublshContentDialogCloseListener(this))
                        .show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    
    
    /**
     * The span covers characters 0 to 5 of str, and the image is drawn in place of those
     * characters while the text stays in the editable.
     */
    void insertImageSpan(Bitmap b, String str) {
        ImageSpan span = new ImageSpan(context, b);
        SpannableString ss = new SpannableString("" + str);
        ss.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.append(ss);
    }
    
    /**
     * The span covers characters 0 to 9, exactly the length of the "[*******]" placeholder used by
     * onActivityResult, so the whole placeholder is drawn as the picture.
     */
    private void insertLongImageSpan(Bitmap b, String str) {
        ImageSpan span = new ImageSpan(context, b);
        SpannableString ss = new SpannableString("" + str);
        ss.setSpan(span, 0, 9,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.append(ss);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
              switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                	
                	photoPath = data.getStringExtra("photo_path");
                	
                	Log.i("temp", "选择的图片=" + photoPath);
                    
                	Bitmap b;
                	
                    // When no path comes back, the bitmap extra is written to temp.jpg on external
                    // storage and decoded from there. This way both cases go through the same
                    // downsampling.
                    if(photoPath == null) {
                        // no path returned: save the returned bitmap to a temp file first
                        b = (Bitmap) data.getExtras().get("bitmap");
                        Log.i("temp", "选择的图片,直接从bitmap上取." + "=="+ b.toString());
                        photoPath = Environment.getExternalStorageDirectory() + "/" + "temp.jpg";
                        saveBitmap(photoPath, b);
                        b = decodeSampledBitmap(photoPath);
                    } else {
                    	b = decodeSampledBitmap(photoPath);
                    }
                    insertLongImageSpan(b, "[*******]"); 
                    break;

    }
    }
    super.onActivityResult(requestCode, resultCode, data);
}
      
    
    /**
     * Decodes in two passes. The first reads only the bounds to get the size. The second decodes
     * the real pixels with a sample size aimed at about 150 by 150.
     */
    private Bitmap decodeSampledBitmap(String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateSampleSize(options, 150, 150);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Each side's ratio to the target is rounded, and the smaller ratio is used. For example, a
     * 1200 by 800 image gives round(800/150)=5 and round(1200/150)=8, so the result is 5. An image
     * no larger than 150 on either side keeps the value 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth,
                                    int reqHeight) {
        int sampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            int heightSample = Math.round((float)height / (float)reqHeight);
            int widthSample = Math.round((float)width / (float)reqWidth);

            sampleSize = heightSample < widthSample ? heightSample : widthSample;

        }
        return sampleSize;
    }
    
    
    /**
     * Writes the bitmap as PNG, for which the quality value 100 has no effect. BitmapFactory
     * detects the format from the file's content, so the .jpg name does not change how it is
     * decoded. If the stream cannot be opened, the method returns without writing anything.
     */
    public static void saveBitmap(String bitName, Bitmap mBitmap) {
        File f = new File(bitName);
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
}
