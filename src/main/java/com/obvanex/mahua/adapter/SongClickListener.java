/*
 * Passes the song captured when its row was bound to the adapter's AudioPanel. The title, artist,
 * album, file and sort key are passed in that order.
 */
package com.obvanex.mahua.adapter;

import android.view.View;

import com.obvanex.mahua.audio.SongInfo;

/**
 * 歌曲项点击监听器
 * 
 * @相关方法 MusicListAdapter#getView(int, android.view.View, android.view.ViewGroup)
 * 
 */
class SongClickListener implements View.OnClickListener {
    
    private final SongInfo         song;
    final MusicListAdapter adapter;

    /**
     * @param adapter
     *     MusicListAdapter
     * @param song
     *     歌曲信息
     */
    SongClickListener(MusicListAdapter adapter, SongInfo song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View v) {

        adapter.audioPanel.bind(song.title, song.artist, song.album, song.file, song.sortKey);
    }

}
