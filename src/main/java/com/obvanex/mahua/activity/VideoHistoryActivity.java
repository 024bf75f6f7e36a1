/*
 * Shows watched-video history loaded from VideoHistoryDao, with an edit mode for checking rows and
 * deleting them. refreshList runs on create, on every resume, and after each edit toggle or
 * delete. It reloads all rows, switches between the empty view and the list, resets the static
 * checkedMap in edit mode, and installs a fresh adapter. Rows read ImageInfo fields as they stand:
 * subtitle as the shown title, width over height as percent watched, size as the timestamp for
 * formatTimeAgo, and title as the URL passed to deleteByUrl.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.d.VideoHistoryDao;
import com.obvanex.mahua.model.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频历史记录
 * 
 */
public class VideoHistoryActivity extends Activity implements OnClickListener{
	private ListView listView;
	private Button backButton;
	private Button editButton;
	private HistoryListAdapter adapter;
	private Button selectAllButton;
	private Button deleteButton;
	private LinearLayout emptyView;
	private boolean editMode = false;
	/**
	 * Static map keyed by 0-based list position; the checkbox listener fills it and deleteChecked
	 * and select-all read it.
	 */
	static HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	/**
	 * True means the next press of the select-all button checks every entry; false means it clears
	 * them.
	 */
	private boolean selectAll = true;
	List<ImageInfo> items;
	private VideoHistoryDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_history);
		// The dao must exist before refreshList queries it.
		dao = new VideoHistoryDao(this);
		items = new ArrayList<ImageInfo>();
		// initView runs first because refreshList uses listView and emptyView.
		initView();
		refreshList();
	}

	public class HistoryListAdapter extends BaseAdapter {
		/**
		 * Holds its own list reference; refreshList builds a new adapter after each reload, so it
		 * matches the activity's items.
		 */
		List<ImageInfo> items;

		public HistoryListAdapter(List<ImageInfo> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryViewHolder viewHolder = null;
			ImageInfo item = items.get(position);
			if (convertView == null) {
				viewHolder = new HistoryViewHolder();
				LayoutInflater inflater = (LayoutInflater) VideoHistoryActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.video_history_item, null);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.history_item_cb);
				viewHolder.thumbnail = (ImageView) convertView
						.findViewById(R.id.shortpic);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
				viewHolder.positionText = (TextView) convertView
						.findViewById(R.id.position);
				viewHolder.checkLayout = (LinearLayout) convertView
						.findViewById(R.id.history_layout_checkbox);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (HistoryViewHolder) convertView.getTag();
			}
			// Rows with no stored image fall back to the launcher icon; otherwise the bytes are
			// decoded on every getView call.
			if (item.getImageData() == null) {
				viewHolder.thumbnail.setImageResource(R.drawable.ic_launcher);
			} else {
				viewHolder.thumbnail.setImageBitmap(item.decodeBitmap(item
						.getImageData()));
			}
			viewHolder.titleText.setText(item.getSubtitle());
			// Integer percent: width 300 and height 1200 give 300 * 100 / 1200 = 25, shown as
			// "已看25%". A zero height shows 0% and avoids dividing by zero.
			if (item.getHeight() == 0) {
				viewHolder.positionText.setText("已看" + 0 + "%");
			} else {

				viewHolder.positionText.setText("已看"
						+ (item.getWidth() * 100 / item.getHeight()) + "%");
			}
			viewHolder.timeText.setText(formatTimeAgo(item.getSize()));
			// Bound before setChecked below, so the new listener, holding this position, is the
			// one that records the value.
			bindListeners(position, viewHolder, item);
			if (editMode) {
				boolean checked = false;
				try {
					// A missing key makes get return null; unboxing throws, the catch swallows it,
					// and the box stays unchecked.
					checked = VideoHistoryActivity.checkedMap.get(position);
				} catch (Exception e) {
				}
				viewHolder.checkBox.setChecked(checked);
			}

			viewHolder.checkLayout.setVisibility(editMode ? View.VISIBLE
					: View.GONE);

			return convertView;
		}
		
		private void bindListeners(final int position,
				final HistoryViewHolder viewHolder, ImageInfo item) {
			viewHolder.checkBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// This also fires on the setChecked call in getView, so the map tracks
							// every bound box. The count of true entries is shown on the delete button.
							checkedMap.put(position, isChecked);

							if (editMode) {
								// Counts every true entry, e.g. three checked rows label the
								// button "(3)删除".
								int count = 0;
								for (Map.Entry<Integer, Boolean> entry : checkedMap
										.entrySet()) {
									if (entry.getValue()) {
										count++;
									}
								}

								if (editMode) {
									deleteButton.setText("(" + count + ")"
											+ "删除");
								} else {
									deleteButton.setText("删除");
								}
							}
						}
					});
			viewHolder.checkLayout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Toggling the box fires its change listener, so a tap anywhere in the check
					// column updates the map and the count.
					viewHolder.checkBox.setChecked(!viewHolder.checkBox
							.isChecked());
				}
			});

		}
	}

	static class HistoryViewHolder {
		CheckBox checkBox;
		TextView titleText;
		TextView timeText;
		TextView positionText;
		ImageView thumbnail;
		LinearLayout checkLayout;
	}

	private void refreshList() {
		// Replaces the activity's list; the adapter built below receives this new list.
		items =dao.queryAll();
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		if (editMode) {
			checkedMap.clear();
			for (int i = 0; i < items.size(); i++) {
				checkedMap.put(i, false);
			}
		}
		// A new adapter and item click listener are set on each refresh instead of updating the
		// old adapter.
		adapter = new HistoryListAdapter(items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new VideoHistoryItemClickListener(this));
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
		backButton = (Button) findViewById(R.id.back);
		editButton = (Button) findViewById(R.id.edit);
		selectAllButton = (Button) findViewById(R.id.btn_enter);
		deleteButton = (Button) findViewById(R.id.btn_cancel);
		emptyView = (LinearLayout) findViewById(R.id.music_no_date);
		editButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Keys index items directly with no offset, because deletion goes to the database by URL and
	 * the in-memory list is not changed until refreshList reloads it. Exceptions are swallowed per
	 * entry.
	 */
	private void deleteChecked() {
		for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
			if (entry.getValue()) {
				try {

					ImageInfo item = items.get(entry.getKey());
					dao.deleteByUrl(item.getTitle());
				} catch (IndexOutOfBoundsException e) {
				} catch (UnsupportedOperationException e) {
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Callers set editMode first, so refreshList sees the new flag: entering edit mode rebuilds
	 * the map to all false, and after a delete the list reloads still in edit mode with a cleared
	 * map.
	 */
	private void updateEditMode() {
		refreshList();
		if (editMode) {
			deleteButton.setVisibility(View.VISIBLE);
			selectAllButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
			selectAllButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.video_history, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.edit:
			
			if (editMode) {
				editMode = false;
			} else {
				editMode = true;
			}
			updateEditMode();
			break;
		
		case R.id.btn_enter:
			// Only keys already in the map are set, and refreshList fills the map only in edit
			// mode. Each rebind calls setChecked, which fires the listeners and updates the delete
			// count.
			if (selectAll) {
				selectAll = false;
				for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
					entry.setValue(true);
					adapter.notifyDataSetChanged();
				}
			} else {
				selectAll = true;
				for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
					entry.setValue(false);
					adapter.notifyDataSetChanged();
				}
			}
			break;

		case R.id.btn_cancel:
			// Deletes only in edit mode; updateEditMode then reloads the list either way.
			if (editMode) {
				deleteChecked();
			}
			updateEditMode();
			break;

		default:
			break;
		}
	}
	/**
	 * Turns a millisecond timestamp into a relative label. A unit is chosen when its rounded-up
	 * count exceeds 1, trying days, then hours, minutes and seconds.
	 */
	public static String formatTimeAgo(long timestamp) {
		StringBuffer result = new StringBuffer();
		long now = System.currentTimeMillis();
		long difference = now - timestamp;

		// Seconds use whole-number division before ceil, so they truncate; the other units divide
		// by a float and round up. E.g. a difference of 90000 ms gives seconds 90, minutes
		// ceil(1.5)=2, hours 1 and days 1, so the result is "2分钟前".
		long intSeconds = (long) Math.ceil(difference / 1000);
		long intMinutes = (long) Math.ceil(difference / 60 / 1000f);
		long intHours = (long) Math.ceil(difference / 60 / 60 / 1000f);
		long intDays = (long) Math.ceil(difference / 24 / 60 / 60 / 1000f);

		if ((intDays - 1) > 0) {
			result.append(intDays + "天");
		} else if ((intHours - 1) > 0) {
			// Reached only when the day count is at most 1, so a difference of about 23.5 hours
			// rounds to 24 hours and is shown as "1天".
			if (intHours >= 24) {
				result.append("1天");
			} else {
				result.append(intHours + "小时");
			}
		} else if ((intMinutes - 1) > 0) {
			if (intMinutes == 60) {
				result.append("1小时");
			} else {
				result.append(intMinutes + "分钟");
			}
		} else if ((intSeconds - 1) > 0) {
			if (intSeconds == 60) {
				result.append("1分钟");
			} else {
				result.append(intSeconds + "秒");
			}
		} else {
			// Differences under 2000 ms, and future timestamps giving a negative difference, fall
			// through to "刚刚".
			result.append("刚刚");
		}

		// Every label except "刚刚" gets the "前" (ago) suffix.
		if (!result.toString().equals("刚刚")) {
			result.append("前");
		}

		return result.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so history written while this screen was hidden appears when it
		// returns.
		refreshList();
	}
}
