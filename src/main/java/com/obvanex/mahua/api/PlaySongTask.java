package com.obvanex.mahua.api;

import com.obvanex.mahua.audio.AudioPanel;

// Referenced classes of package com.obvanex.mahua.api:
//            Util_API

class PlaySongTask implements Runnable
{
    final Util_API api;
    private final String singer;
    private final String songName;
    private final String url;
    private final String imageUrl;
    private final String songId;

    PlaySongTask(Util_API util_api, String s, String s1, String s2, String s3, String s4)
    {
        super();
        api = util_api;
        singer = s;
        songName = s1;
        url = s2;
        imageUrl = s3;
        songId = s4;
    }

    @Override
    public void run()
    {
        if(api.audios == null)
            api.audios = new AudioPanel(api.mActivity);
        api.audios.bind(singer, songName, url, imageUrl, songId);
    }
}
