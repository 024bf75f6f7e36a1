/*
 * Shows one album's images in an endlessly scrolling PhotoGallery. loadPhotos picks the request
 * URL: a non-zero "category_id" extra is appended to the photo_manager_link address, otherwise the
 * "fitUrl" extra is used as is. It resets the static galleryImages, shows a loading dialog and
 * posts the access token and timestamp through FormPostTask, whose result goes to
 * PhotoManagerCallback. The adapter reports an effectively endless count and wraps each position
 * into the list. onDestroy releases the gallery.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.model.NamedIcon;
import com.obvanex.mahua.model.StringPair;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.layout.PhotoGallery;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ImageCache;
import com.obvanex.mahua.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Note 图片管理（最终的相册）
 */
public class PhotoManagerActivity extends BaseActivity {
    private static final String logTag = "PhotoManagerActivity";
    PhotoGallery gallery = null;
    /**
     * 0 is also the default when the extra is absent, and selects the fitUrl path.
     */
    private int categoryId = 0;
    String url = ""; 
    /**
     * Static and public, so it is shared with other classes. loadPhotos resets it to an empty list
     * before each request.
     */
    public  static List<NamedIcon> galleryImages ;
    StringPair photoData;

    private Button backButton;
    TextView titleView;
    LoadingDialog loadingDialog = null;
    Context context = this;
    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_manager);

        initViews();
    }

    private void initViews(){
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new PhotoManagerCloseListener(this));
        titleView = (TextView) findViewById(R.id.title_ed);
        gallery = (PhotoGallery) findViewById(R.id.mygallery);
        gallery.setSpacing(5);
        gallery.setOnItemSelectedListener(new PhotoPageSelectedListener(this));
        adapter = new GalleryAdapter(this);
        loadPhotos();

    }

    private void loadPhotos(){
        categoryId = getIntent().getIntExtra("category_id", 0);
        if(categoryId != 0){
            // Example: category 42 gives the photo_manager_link address with "42" appended.
            url = AppConfig.getAppDalUrl(context, R.string.photo_manager_link)+categoryId; 
        }else{
            url = getIntent().getStringExtra("fitUrl");
        }
        galleryImages = new ArrayList<NamedIcon>();
        photoData = new StringPair();
        
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();

        List<NameValuePair> postData = new ArrayList<NameValuePair>();

        // Index 0 of the token array is sent as access_token and index 1 as timestamp, so the
        // array order matters.
        String[] tokens = AppConfig.generateAuthTokens();
        postData.add( new BasicNameValuePair("access_token", tokens[0] ));
        postData.add( new BasicNameValuePair("timestamp", tokens[1] ));

        new FormPostTask(context, null, postData, new PhotoManagerCallback(this)).execute(new String[]{url});
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, once the activity itself has been torn down.
        gallery.release();
    }

    class GalleryAdapter extends BaseAdapter {
        private Context context;
        
        public GalleryAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            // A non-empty list reports Integer.MAX_VALUE items, so the gallery keeps scrolling;
            // getView wraps each position back into range. An empty list gives 0.
            return galleryImages.size() > 0 ? Integer.MAX_VALUE : 0;
        }

        @Override
        public Object getItem(int position) {
            return galleryImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = null;
            if(galleryImages ==null){
                galleryImages = new ArrayList<NamedIcon>();
            }
            if (galleryImages.size()>0) {
                // Example: with 5 images, position 12 becomes index 2.
                position = position % galleryImages.size();
            }
            if (convertView == null) {
                // A new view fills the gallery cell, and FIT_CENTER keeps the image's aspect ratio
                // inside it.
                view = new ImageView(context);
                Log.i(logTag, "image:"+galleryImages.get(position).getIcon());

                view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
                view.setScaleType( ImageView.ScaleType.FIT_CENTER );
            } else {
                view = (ImageView) convertView;
            }


            // A cached bitmap is set directly. Otherwise the placeholder is shown, and the view
            // and icon address are handed to ImageLoader.
            if(ImageCache.getInstance(context).hasBitmap(galleryImages.get(position).getIcon())){
                view.setImageBitmap(ImageCache.getInstance(context).getBitmap(galleryImages.get(position).getIcon()));
            }else{
                view.setImageResource(R.drawable.default_load_new);
                ImageLoader.displayImage(context, view, galleryImages.get(position).getIcon());
            }

          return view;
        }

    }
}
