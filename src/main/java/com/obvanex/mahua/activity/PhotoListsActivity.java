/*
 * Shows a grid of photo categories fetched from a server. onCreate builds categoryLink from app
 * config. initViews then creates the adapter and calls loadPhotoList. That method replaces the
 * static photoList with an empty list, shows a loading dialog and starts a FormPostTask POST to
 * categoryLink, whose result goes to PhotoListsCallback. Because photoList is set before
 * setAdapter runs, getCount does not meet a null list here. Cells are a third of (screen height
 * minus 50) pixels tall, and taps go to PhotoListItemClickListener.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.model.Category;
import com.obvanex.mahua.model.StringPair;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ImageCache;
import com.obvanex.mahua.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Note 图片主页（图片分类列表）
 */
public class PhotoListsActivity extends BaseActivity {

    /**
     * Static and public, so other classes reach the same list the adapter reads. It is replaced by
     * a new empty list on each load.
     */
    public static List<Category> photoList;
    private static final String logTag= "PhotoListsActivity";
    private static String categoryLink ;
    private Button backButton;
    GridView photoGrid;
    PhotoAdapter adapter;
    Util_API api;
    public Context context = this;
    StringPair photoData = new StringPair();
    LoadingDialog loadingDialog = null;
    /**
     * Screen height in pixels minus 50; each cell gets a third of it. For example, a height of
     * 1920 gives 1870, so cells are 1870/3 = 623 pixels tall.
     */
    private int itemHeight ; //条目高度
    
    LinearLayout noDataLayout;
    /**
     * categoryLink plus the platform path separator plus "photo"; static, so shared by all
     * instances.
     */
    static String photoDirPath ;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_index);
        api = new Util_API(this);
        categoryLink = AppConfig.getAppDalUrl(context, R.string.title_category_link);
        photoDirPath = categoryLink+File.separator+"photo";
        initViews();
        photoGrid.setAdapter(adapter);
    }

    /**
     * Load photo list
     *
     */
    private void loadPhotoList(){
        photoList = new ArrayList<Category>();
        photoData = new StringPair();

        loadingDialog = LoadingDialog.create(context);
        // Shown before the request starts; this method does not dismiss it.
        loadingDialog.show();

        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        // Filters travel as ordinary form fields named query[mtype] and query[status].
        postData.add( new BasicNameValuePair("query[mtype]", "photo") );
        postData.add( new BasicNameValuePair("query[status]", "1") );

        // Index 0 of the token array is sent as access_token and index 1 as timestamp, so the
        // array order matters.
        String[] tokens = AppConfig.generateAuthTokens();
        postData.add( new BasicNameValuePair("access_token", tokens[0] ));
        postData.add( new BasicNameValuePair("timestamp", tokens[1] ));


        // The URL is the task's only execute argument.
        new FormPostTask(context, null, postData, new PhotoListsCallback(this)).execute(new String[]{categoryLink});
    }
    
    /**
     * Init views & data()
     */
    private void initViews(){

        backButton = (Button) findViewById(R.id.back);
        noDataLayout = (LinearLayout) findViewById(R.id.photo_no_data);
       
        backButton.setOnClickListener(new PhotoListsCloseListener(this));
        photoGrid = (GridView) findViewById(R.id.photo_category_grid);
        // A transparent selector removes the default press highlight on grid cells.
        photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();  
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        itemHeight = dm.heightPixels-50;
        adapter = new PhotoAdapter();
        // Must run before setAdapter in onCreate, since it creates the photoList that the adapter
        // reads.
        loadPhotoList();
        photoGrid.setOnItemClickListener(new PhotoListItemClickListener(this));
        

    }

    public class ViewHolder{
        ImageView cover;
        TextView titleView;
        TextView vipView;
        TextView countView;
    }

    public class PhotoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on each call but replaced by the tag when the view is
            // recycled.
            ViewHolder holder = new ViewHolder();
            Category category = photoList.get(position);
            LayoutInflater inflater;
            if(convertView == null){
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.photo_grid_item, null);
                // The cell height is set only when a view is first inflated; recycled views keep
                // it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight/3));
                holder.cover = (ImageView) convertView.findViewById(R.id.photo_categroy);
                
                holder.countView = (TextView) convertView.findViewById(R.id.photo_number);
                holder.titleView = (TextView) convertView.findViewById(R.id.photo_title);
                holder.vipView = (TextView) convertView.findViewById(R.id.photo_vip);
                
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(category.getName());
            // Only a vip value of exactly "1" shows the badge. Any other value hides it, which
            // also clears a badge left on a recycled cell.
            if (category.getVip().equals("1")){
                holder.vipView.setVisibility(View.VISIBLE);
            }else{
                holder.vipView.setVisibility(View.GONE);
            }

            // A cached cover is set directly. Otherwise the placeholder is shown, and the view and
            // icon address are handed to ImageLoader.
            if(ImageCache.getInstance(context).hasBitmap(category.getIcon())){
                holder.cover.setImageBitmap(ImageCache.getInstance(context).getBitmap(category.getIcon()));
            }else{
                holder.cover.setImageResource(R.drawable.default_load_new);
                Log.i(logTag, "image:"+category.getIcon());
                ImageLoader.displayImage(context, holder.cover, category.getIcon());
            }
            // A count of 12 shows "12P".
            holder.countView.setText(category.getItemCount()+"P");
            return convertView;
        }

    }
}
