/*
 * Binds a list of SongInfo to rows, reusing row views through ViewHolder. A cover is shown from
 * ImageCache when it is cached; otherwise a placeholder is shown and an AsyncImageLoader is
 * started, with ImageLoadCallback as its callback. Each bind attaches new listeners. These read
 * the package-private songs, handler and audioPanel fields, so those fields are shared with the
 * listener classes.
 */
package com.obvanex.mahua.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.audio.AudioPanel;
import com.obvanex.mahua.audio.SongInfo;
import com.obvanex.mahua.net.AsyncImageLoader;
import com.obvanex.mahua.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {

	/**
	 * Never null: a null list passed in is replaced by an empty one.
	 */
	final List<SongInfo> songs;
	LayoutInflater inflater;
	Context context;
	Handler handler;
	AudioPanel audioPanel;
	/**
	 * Replaced for each uncached row, so only the most recent loader is held.
	 */
	AsyncImageLoader imageLoader;

	class ViewHolder {
		TextView title;
		TextView singer;
		ImageView logo;
		Button playButton;
		RelativeLayout container;
	}

	public MusicListAdapter(Context context, List<SongInfo> songs, AudioPanel audioPanel, Handler handler) {

		if (songs == null) {
			this.songs = new ArrayList<>();
		} else {
			this.songs = songs;
		}
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.audioPanel = audioPanel;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.music_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.free_item_name);
			holder.singer = (TextView) convertView.findViewById(R.id.free_item_singer);
			holder.logo = (ImageView) convertView.findViewById(R.id.free_item_logo);
			holder.playButton = (Button) convertView.findViewById(R.id.free_item_bt);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.free_item_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SongInfo song = songs.get(position);
		// The title view gets the artist and the singer view gets the title. Concatenating with ""
		// shows the text "null" for a missing field.
		holder.title.setText("" + song.artist);
		holder.singer.setText("" + song.title);
		// The view is tagged with its song's cover, so a load for an earlier song leaves it alone.
		holder.logo.setTag(song.file);
		// 缓存中有，在缓存中拿
		if (ImageCache.getInstance(context).hasBitmap(song.file)) {
			Bitmap bitmap = ImageCache.getInstance(context).getBitmap(song.file);
			holder.logo.setImageBitmap(bitmap);
		} else {// 没有使用线程加载
			// The placeholder stays until the loader's callback replaces it.
			holder.logo.setImageResource(R.drawable.default_load_new);
			imageLoader = new AsyncImageLoader(context, holder.logo, true, false, new ImageLoadCallback(this, song.file));
			imageLoader.execute(new String[] { song.file });
		}
		// New listeners on every bind, so a recycled row acts on its current position and song.
		holder.playButton.setOnClickListener(new PlayClickListener(this, position));
		holder.container.setOnClickListener(new SongClickListener(this, song));
		return convertView;
	}

}
