/*
 * Maps the three guide tab ids to pages: guid1 opens page 0, guid2 opens page 1 and guid3 opens
 * page 2. Each click moves the view pager and marks the matching tab through selectTab. Clicks
 * from other view ids are ignored.
 */
package com.obvanex.mahua.activity;

import android.view.View;

import com.obvanex.mahua.R;

/**
 * 点击评论，相关视频或分享的事件处理器
 *
 */
class VideoPlayerGuideTabClickListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerGuideTabClickListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guid1:
			player.viewPager.setCurrentItem(0);
			player.selectTab(0);
			break;
		case R.id.tv_guid2:
			player.viewPager.setCurrentItem(1);
			player.selectTab(1);
			break;
		case R.id.tv_guid3:
			player.selectTab(2);
			player.viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
