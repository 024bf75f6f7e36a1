/*
 * Lists the video download tasks held by DownloadService, with progress, a thumbnail and
 * state-dependent control text per row, plus an edit mode for checking and deleting rows.
 * findViews hands the activity's handler to DownloadService and creates the adapter, both of which
 * refreshList needs. refreshList takes the service's list, sends message 400 when it is empty, and
 * in edit mode resets the static checkedMap to one false entry per position. Row listeners record
 * checks in checkedMap, and deleteChecked walks that map to remove the checked tasks through
 * DownloadService.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.model.ResourceTask;
import com.obvanex.mahua.service.DownloadService;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.CacheDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDownloadActivity extends BaseActivity {
	private Button backButton;
	ListView listView;
	LinearLayout emptyView;
	private List<ResourceTask> downloadItems = new ArrayList<ResourceTask>();
	DownloadListAdapter adapter;
	/**
	 * When true, getView shows each row's check column and restores its box from checkedMap.
	 */
	volatile boolean editMode = false;
	boolean selectAllFlag = false;
	LinearLayout bottomBar;
	private Button editButton;
	private Button deleteButton;
	private Button selectAllButton;
	/**
	 * Static, so it outlives this activity instance; keys are 0-based list positions, not task
	 * identities, so entries only match the list they were built against.
	 */
	static HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	Context context = this;
	private LayoutInflater inflater;
	private Handler handler = new VideoDownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_download);
		findViews();
		refreshList();
		bindListeners();
		// The adapter already exists from findViews; refreshList has loaded the items before the
		// list view first asks for rows.
		listView.setAdapter(adapter);
	}

	class DownloadViewHolder {
		TextView title;
		ProgressBar progressBar;
		CheckBox checkBox;
		ImageView thumbnail;
		LinearLayout checkLayout;
		TextView currentText;
        TextView controlText;
		RelativeLayout middleLayout;
	}

	public class DownloadListAdapter extends BaseAdapter {
		/**
		 * Passed to the per-row listener classes in bindListeners.
		 */
		final VideoDownloadActivity activity = VideoDownloadActivity.this;

		public int getCount() {
			return downloadItems == null ? 0 : downloadItems.size();
		}

		@Override
		public Object getItem(int position) {
			return downloadItems == null ? null : downloadItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new DownloadViewHolder();
				// The inflater field is filled lazily on the first row that has no recycled view.
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.download_video_item, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.download_item_cb);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
				viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.shortpic);
				viewHolder.checkLayout = (LinearLayout) convertView.findViewById(R.id.download_layout_checkbox);
				viewHolder.currentText = (TextView) convertView.findViewById(R.id.current);
				viewHolder.controlText = (TextView) convertView.findViewById(R.id.download_control);
				viewHolder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.middle);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (DownloadViewHolder) convertView.getTag();
			}
			final ResourceTask task = downloadItems.get(position);
			
			// Integer percent: 250 of 1000 bytes gives 250 * 100 / 1000 = 25, shown as "25%". A
			// zero total keeps "0%" and avoids dividing by zero.
			String progress = "0%";
            if(task.getTotalBytes() != 0)
            	progress = task.getDownloadedBytes() * 100 / task.getTotalBytes() + "%";
            viewHolder.currentText.setText(progress);
            // Max and progress take the raw byte counts cast to int.
            viewHolder.progressBar.setMax((int) task.getTotalBytes());
            viewHolder.progressBar.setProgress((int) task.getDownloadedBytes());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            // The thumbnail file sits in the images cache subdir under the MD5 hex of the task
            // URL; inSampleSize 2 decodes it at half width and half height. If nothing decodes,
            // the ImageView is left unchanged.
            String shortPicPath = CacheDirs.getSubDir(context, CacheDirs.imagesDir) + File.separator + AppConfig.md5Hex(task.getUrl());
            Bitmap bitmap = BitmapFactory.decodeFile(shortPicPath, options);
            if (bitmap != null) 
            	viewHolder.thumbnail.setImageBitmap(bitmap);
            
			final int state = task.getDownloadState();
			// Maps download state to the row: 0 shows the play label, 1 and 3 show the go-on
			// label, and each of these hides the middle layout; 2 hides the control text and shows
			// the middle layout.
			switch (state) {
			case 0:
				viewHolder.controlText.setVisibility(View.VISIBLE);
				viewHolder.controlText.setText(R.string.download_play);
				viewHolder.middleLayout.setVisibility(View.GONE);
				break;
			case 1:
				viewHolder.controlText.setVisibility(View.VISIBLE);
				viewHolder.controlText.setText(R.string.download_go_on);
				viewHolder.middleLayout.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.controlText.setText(R.string.download_cancel);
				viewHolder.controlText.setVisibility(View.GONE);
				viewHolder.controlText.setText(R.string.download_go_on);
				viewHolder.middleLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				viewHolder.controlText.setVisibility(View.VISIBLE);
				viewHolder.controlText.setText(R.string.download_go_on);
				viewHolder.middleLayout.setVisibility(View.GONE);
				break;
			}
			viewHolder.title.setText(task.getFileName());
			// Rebound on every call, before setChecked below, because a recycled row now stands
			// for a different position and task.
			bindListeners(position, viewHolder, task, state);
			// A position missing from the map makes get return null; unboxing it throws, the catch
			// swallows it, and the box is shown unchecked.
			if (editMode) {
				boolean checked = false;
				try {
					checked = VideoDownloadActivity.checkedMap.get(position);
				} catch (Exception e) {
				}
				viewHolder.checkBox.setChecked(checked);
			}
			viewHolder.checkLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
			return convertView;
		}
		
		/**
		 * New listener objects are created on every bind, each holding this row's position, task
		 * and state.
		 */
		private void bindListeners(int position, DownloadViewHolder viewHolder, ResourceTask task, int state) {
			viewHolder.checkLayout.setOnClickListener(new VideoDownloadRowClickListener(this, viewHolder, position));
			viewHolder.checkBox.setOnCheckedChangeListener(new VideoDownloadCheckListener(this, position));
			viewHolder.controlText.setOnClickListener(new VideoDownloadActionListener(this, state, task, viewHolder)); 
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new VideoDownloadCloseListener(this));
		editButton.setOnClickListener(new VideoDownloadEditListener(this));
		deleteButton.setOnClickListener(new VideoDownloadDeleteListener(this));
		selectAllButton.setOnClickListener(new SelectAllListener(this));
	}

	/**
	 * Walks checkedMap and removes each checked task through DownloadService; it does not refresh
	 * the list itself.
	 */
	final void deleteChecked() {
		// Each removal shifts later positions down by one, so the index is the key minus the count
		// already removed. With keys 1 and 3 visited in that order, index 1 is removed and key 3
		// then maps to index 2.
		int offset = 0;
		for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
			if (entry.getValue()) {
				// 作长度检测，避免越界
				try {
					ResourceTask task = DownloadService.getVideoItems().get(entry.getKey() - offset);
					// Exceptions are swallowed per entry, so one failed lookup or removal does not
					// stop the loop. A null element is passed to removeVideoItem but does not
					// raise the offset.
					DownloadService.removeVideoItem(task);
					if (task != null) {
						offset++;
					}
				} catch (IndexOutOfBoundsException e) {
				} catch (UnsupportedOperationException e) {
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * refreshList runs with the old flag, so the map is rebuilt to all false on the way out of
	 * edit mode, and entering edit mode keeps whatever the map already holds.
	 */
	final void toggleEditMode() {
		refreshList();
		editMode = !editMode;
		if (editMode) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.video_lv);
		emptyView = (LinearLayout) findViewById(R.id.video_no_data);
		editButton = (Button) findViewById(R.id.delete);
		deleteButton = (Button) findViewById(R.id.enter);
		selectAllButton = (Button) findViewById(R.id.all);
		bottomBar = (LinearLayout) findViewById(R.id.bottom);
		// Registered before refreshList, which may post message 400 to this same handler.
		DownloadService.setVideoHandler(handler);
		// Created here because refreshList calls notifyDataSetChanged on it.
		adapter = new DownloadListAdapter();
	}
	
	final void refreshList() {
		// Uses the list DownloadService returns; deleteChecked reads and removes through the same
		// service.
		downloadItems = DownloadService.getVideoItems();
		if (downloadItems.size() == 0) {
			// Message 400 signals an empty list to VideoDownloadHandler.
			handler.sendEmptyMessage(400);
		}
		if (editMode) {
			checkedMap.clear();
			for (int i = 0; i < downloadItems.size(); i++) {
				checkedMap.put(i, false);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
