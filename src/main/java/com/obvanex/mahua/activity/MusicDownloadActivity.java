/*
 * Lists the music items held by DownloadService in a ListView, with per-row progress and a control
 * button. That button's icon follows both the item's download state and the shared AudioPlayer's
 * state. An edit mode adds checkboxes for choosing rows to delete. onCreate must call findViews
 * before refreshList, because findViews creates the adapter that refreshList notifies and
 * registers this activity's handler with DownloadService. Row checks live in the static
 * checkedItems map, keyed by list position, which refreshList resets and deleteSelected consumes.
 * Button and row clicks go to separate listener objects that hold this activity or its adapter.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.audio.AudioPanel;
import com.obvanex.mahua.audio.AudioPlayer;
import com.obvanex.mahua.model.AudioTrack;
import com.obvanex.mahua.service.DownloadService;
import com.obvanex.mahua.util.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 音乐下载界面
 */
public class MusicDownloadActivity extends BaseActivity {
    /**
     * Replaced by the result of DownloadService.getMusicItems on each refreshList; the adapter
     * reads rows from it.
     */
    private List<AudioTrack> downloadList = new ArrayList<AudioTrack>();
    DownloadAdapter adapter;
    ListView listView;
    LinearLayout noDataLayout;
    private LayoutInflater inflater; 
    /**
     * Maps row position to checked state. It is static, so one map is shared by every instance of
     * this activity. refreshList fills it with one false entry per row when called in edit mode.
     */
    static HashMap<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();
    AudioPlayer playManager;
    private Button deleteButton,enterButton,selectAllButton,backButton;
    /**
     * Read by getView to show the checkboxes and their states; only toggleEditMode flips it.
     */
    volatile  boolean editMode = false;
    boolean isLoading = false;
    LinearLayout  bottomLayout;
    public AudioPanel playerHelper;
    Context context = this;
    /**
     * Handed to DownloadService in findViews, and sent message 400 by refreshList when the list is
     * empty.
     */
    private Handler handler = new MusicDownloadHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_download);
        
        playManager = AudioPlayer.getInstance(context);
        if(playerHelper == null){
            playerHelper = new AudioPanel(this);
        }
        // Must run before refreshList, which calls notifyDataSetChanged on the adapter created
        // here.
        findViews();
        refreshList();
        bindListeners();
        listView.setAdapter(adapter);
    }
	
    private void bindListeners() {
		backButton.setOnClickListener(new MusicDownloadCloseListener(this));
		deleteButton.setOnClickListener(new EditToggleClickListener(this));
		enterButton.setOnClickListener(new DeleteClickListener(this));
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
	}

    @Override
    protected void onStop() {
        // Stopping playback and clearing SONGID means no row matches the playing song id in
        // getView until SONGID is set again.
        playManager.stop();
        Util_API.SONGID = "";
        super.onStop();
    }
    
    /**
     * 删除选中的条目
     */
    final void deleteSelected(){
        // Checked keys are positions from before any removal, and each removal shifts later items
        // in DownloadService's list down by one, so this count offsets the lookup.
        int removed = 0;
        Set<Map.Entry<Integer, Boolean>> sets = checkedItems.entrySet();
        for (Map.Entry<Integer, Boolean> record : sets) {
            boolean value = record.getValue();
            if(!value)  continue;
            try {
                // Example: rows 1 and 3 are checked. If key 1 is handled first, index 1 is
                // removed; key 3 then maps to 3 - 1 = 2, which is the old row 3. An index past the
                // end goes to the IndexOutOfBoundsException catch, and that key is skipped.
                AudioTrack track = DownloadService.getMusicItems().get(record.getKey() - removed);
                DownloadService.removeMusicItem(track);
                // The offset grows only for a non-null track, so a null slot does not shift the
                // later indices.
                if(track != null){
                    removed ++;
                }
            }catch (IndexOutOfBoundsException e) {
            }catch(UnsupportedOperationException e) {
            }catch(Exception e){}
        }
    }
    
    /** 切换编辑模式 */
    final void toggleEditMode(){
        // refreshList runs while editMode still holds the old value, so its reset of checkedItems
        // to all false happens when leaving edit mode, not when entering it.
        refreshList();
        editMode = !editMode;
        // The bottom bar is shown only while edit mode is on.
        if(editMode){
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }
    }
    
    private void findViews() {
        listView = (ListView) findViewById(R.id.video_lv);
        noDataLayout = (LinearLayout) findViewById(R.id.music_no_date);
        deleteButton = (Button) findViewById(R.id.delete);
        enterButton = (Button) findViewById(R.id.enter);
        selectAllButton = (Button) findViewById(R.id.all);
        backButton = (Button) findViewById(R.id.back);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        // Lets DownloadService post messages to this screen through the handler.
        DownloadService.setMusicHandler(handler);
		adapter = new DownloadAdapter();
    }

    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip the findViewById calls.
     */
    class ViewHolder{
        /** 已下载条目名称 */
        TextView title;
        CheckBox checkBox;
        ProgressBar progressBar;
        ImageView shortPic;
        LinearLayout checkboxLayout;
        TextView currentText; 
        TextView controlText;
        LinearLayout controlLayout;
        RelativeLayout middleLayout;
        Button moreButton;
    }

    /**
     * 刷新列表
     */
    final void refreshList(){
        // In edit mode every row starts unchecked again, with one entry per current position.
        downloadList = DownloadService.getMusicItems();
        if(editMode){
            checkedItems.clear();
            for(int i=0;i<downloadList.size();i++) {
                checkedItems.put(i, false);
            }
        }
        adapter.notifyDataSetChanged();
        // An empty list is not handled here; it is reported to the handler as message 400.
        if(downloadList.size() == 0){
            handler.sendEmptyMessage(400);
        }
    }
    
    /**
     * Fetches the AudioPlayer singleton again on each call and returns its state code. getView's
     * second switch turns that code into icons.
     */
    public int getPlayStatus(){
        playManager = AudioPlayer.getInstance(context);
        return playManager.getState();
    }

    /**
     * 显示分享popup
     * @param view 当前触发条目
     */
    final void showMorePopup(View view, final AudioTrack item){
        LayoutInflater inflater = LayoutInflater.from(context);
        View popview = inflater.inflate(R.layout.music_more, null);
        LinearLayout  download= (LinearLayout) popview.findViewById(R.id.music_download); 
        LinearLayout  share= (LinearLayout) popview.findViewById(R.id.music_share); 
        download.setVisibility(View.GONE);
        final PopupWindow pop = new PopupWindow(popview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
        share.setOnClickListener(new MusicDownloadShareClickListener(this,pop));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // With focusable and outside-touchable set, a background drawable lets a tap outside the
        // popup or the back key dismiss it. Older Android versions ignore outside touches on a
        // popup with no background.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    

    public class DownloadAdapter extends BaseAdapter{
        /**
         * Exposed so the row listener objects built in bindItemListeners can reach the activity.
         */
        final MusicDownloadActivity activity = MusicDownloadActivity.this;

        @Override
        public int getCount() {
            // getCount and getItem both treat a null downloadList as empty.
            return downloadList == null ? 0 : downloadList.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadList == null ? null : downloadList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.download_music_item, null); // 加载布局
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_item_cb);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.shortPic = (ImageView)convertView.findViewById(R.id.shortpic);
                holder.checkboxLayout = (LinearLayout) convertView.findViewById(R.id.download_layout_checkbox);
                holder.currentText = (TextView) convertView.findViewById(R.id.current);
                holder.controlText = (TextView)  convertView.findViewById(R.id.download_control);
                holder.controlLayout = (LinearLayout)convertView.findViewById(R.id.download_control_la);
                holder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.middle);
                holder.moreButton = (Button) convertView.findViewById(R.id.download_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AudioTrack item = downloadList.get(position);

            long cur = 0;
            String percent = "0%";
            // Integer math, guarded against a zero total. For example, 512 of 2048 bytes gives
            // 512*100/2048 = 25, shown as "25%"; a zero total leaves "0%".
            if(item.getTotalBytes() != 0) {
                cur = item.getDownloadedBytes() * 100 / item.getTotalBytes();
                percent = cur + "%";
            }

            holder.currentText.setText(percent);
            // The bar takes raw byte counts as its max and progress, so it shows the same fraction
            // as the percent text.
            holder.progressBar.setMax((int)item.getTotalBytes());
            holder.progressBar.setProgress((int)item.getDownloadedBytes());

            // The thumbnail is set only when ImageCache already holds a bitmap for the item's
            // category.
            Bitmap bitmap = ImageCache.getInstance(context).getBitmap(item.getCategory());
            if(bitmap != null){
                holder.shortPic.setImageBitmap(bitmap);
            }

            // The download state picks the layout. State 2 hides the control layout and shows the
            // middle layout; states 0, 1 and 3 do the reverse. State 0 shows the playing icon with
            // no text; states 1 and 3 show the go-on text with no background. Other values leave
            // the recycled row as it was.
            int status = item.getDownloadState();
            switch(status){
                case 0:
                    holder.controlLayout.setVisibility(View.VISIBLE);
                    holder.controlText.setText("");
                    holder.controlText.setBackgroundResource(R.drawable.icon_playing);
                    holder.middleLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.controlLayout.setVisibility(View.VISIBLE);
                    holder.controlText.setText(R.string.download_go_on);
                    holder.middleLayout.setVisibility(View.GONE);
                    holder.controlText.setBackgroundDrawable(null);
                    break;
                case 2:
                    holder.controlText.setText(R.string.download_cancel);
                    holder.controlLayout.setVisibility(View.GONE);
                    holder.controlText.setText(R.string.download_go_on);
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.controlText.setBackgroundDrawable(null);
                    break;
                case 3:
                    holder.controlLayout.setVisibility(View.VISIBLE);
                    holder.controlText.setText(R.string.download_go_on);
                    holder.middleLayout.setVisibility(View.GONE);
                    holder.controlText.setBackgroundDrawable(null);
                    break;
                default:
                    break;
            }
            Log.i("temp", "Util_API.SONGID = "+Util_API.SONGID);
            Log.i("temp", "item.id  = "+item.getType());
            Log.i("temp", "getPlayStatus()  = "+getPlayStatus());
            // Runs after the state switch and overrides its icon from the player state. Codes -1
            // and 2 force the playing icon. Code 0 sets the playing icon, then pause on the row
            // whose type matches SONGID. Code 1 sets pause on the matching row only. Type is
            // compared as text, so type 7 matches SONGID "7".
            switch (getPlayStatus()) {
            case -1:
                holder.controlText.setBackgroundResource(R.drawable.icon_playing);
                break;
            case 1:
            	if(((item.getType()+"").equals(Util_API.SONGID))){
            		holder.controlText.setBackgroundResource(R.drawable.icon_pause);
            	}
                break; 
            case 0:
            	holder.controlText.setBackgroundResource(R.drawable.icon_playing);
            	if(((item.getType()+"").equals(Util_API.SONGID))){
            		holder.controlText.setBackgroundResource(R.drawable.icon_pause);
            	}
            	break;
			case 2:
			     holder.controlText.setBackgroundResource(R.drawable.icon_playing);
				 break;
            }

            holder.title.setText(item.getBaseName());
            boolean checked = false;
            // Outside edit mode the checkbox is left as it was. A position missing from
            // checkedItems leaves checked false through the catch.
            if(editMode){
                try {
                    checked = checkedItems.get(position);
                } catch (Exception e) {}
                holder.checkBox.setChecked(checked);
            }
            holder.checkboxLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Listeners are bound again on every call, because a recycled row now shows a
            // different position and item.
            bindItemListeners(position, holder, item, status);
            return convertView;
        }
        
        /**
         * Each listener gets the adapter plus the position, holder, item or download status it
         * acts on, as captured at bind time.
         */
        private void bindItemListeners(final int position, final ViewHolder holder, final AudioTrack item, final int status){
            holder.checkboxLayout.setOnClickListener(new ItemRowClickListener(this, holder, position));
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this, position));
            holder.moreButton.setOnClickListener(new ItemMoreClickListener(this, item));
            holder.controlLayout.setOnClickListener(new ItemActionClickListener(this, status, item, holder));
        }
        
    }
	
}
