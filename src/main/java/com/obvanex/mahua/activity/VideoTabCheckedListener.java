/*
 * Moves the pager to the checked tab and records that tab's left edge. checkedId is used directly
 * as a child index, so tab ids must equal positions.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.RadioGroup;

	class VideoTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
		final VideoActivity activity;

		VideoTabCheckedListener(VideoActivity activity) {
			this.activity = activity;
		}

		// 当点击选项卡导致选项卡选中内容发生变化时，应处理一系列的变化
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Log.i("~", "checkedId:" + checkedId);

			if (activity.navGroup.getChildAt(checkedId) != null) {
				// 切换PAGER对应的界面
				activity.viewPager.setCurrentItem(checkedId);

				// 记录最新的被点的选项卡的位置
				activity.currentTabLeft = activity.navGroup
						.getChildAt(checkedId).getLeft();

				// 选项卡数量超过4个时才滚动选项卡栏，使新选中的选项卡可见
				if (VideoActivity.categories.size() > 4)
				{
					// Tabs 0 and 1 scroll to the start. Later tabs scroll so the selected tab
					// lands where the third tab sits; for example, tab 5 at left 500 with tab 2 at
					// left 200 scrolls to 300.
					int checkedTabLeft = checkedId > 1 ? activity.navGroup
							.getChildAt(checkedId).getLeft() : 0;
					activity.scrollView.smoothScrollTo(checkedTabLeft
							- activity.navGroup.getChildAt(2)
									.getLeft(), 0);
				}
			}
		}
	}
