/*
 * Applies one song to the bridge's shared audio panel. The panel is created on first use and
 * reused afterwards through api.audios. setSongInfo runs this task on a new background thread.
 */
package com.obvanex.mahua.api;

import com.obvanex.mahua.audio.AudioPanel;

class PlaySongTask implements Runnable
{
    final Util_API api;
    private final String singer;
    private final String songName;
    private final String url;
    private final String imageUrl;
    private final String songId;

    PlaySongTask(Util_API api, String singer, String songName, String url, String imageUrl, String songId)
    {
        super();
        this.api = api;
        this.singer = singer;
        this.songName = songName;
        this.url = url;
        this.imageUrl = imageUrl;
        this.songId = songId;
    }

    @Override
    public void run()
    {
        // Lazy creation: only the first task builds the AudioPanel. Later songs rebind the same
        // panel instead of making another.
        if(api.audios == null)
            api.audios = new AudioPanel(api.mActivity);
        api.audios.bind(singer, songName, url, imageUrl, songId);
    }
}
