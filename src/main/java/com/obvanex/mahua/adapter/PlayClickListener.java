/*
 * On each click, sends the adapter's handler a new message with what = 2 and the song at the
 * captured position. The song is looked up in the adapter's list at click time, not at bind time.
 */
package com.obvanex.mahua.adapter;

import android.os.Message;
import android.view.View;

/**
 * 播放歌曲按钮点击监听器
 * 
 * @相关方法 MusicListAdapter#getView(int, android.view.View, android.view.ViewGroup)
 * 
 */
class PlayClickListener implements View.OnClickListener {
    
    final MusicListAdapter adapter;
    private final int              position;

    /**
     * @param adapter
     *     MusicListAdapter
     * @param position
     *     列表中歌曲位置
     */
    PlayClickListener(MusicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Message msg = new Message();
        msg.what = 2;
        msg.obj = adapter.songs.get(position);
        adapter.handler.sendMessage(msg);
    }

}
