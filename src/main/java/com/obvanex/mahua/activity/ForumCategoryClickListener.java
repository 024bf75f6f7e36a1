/*
 * Switches the forum page between category tabs based on the clicked view's id. For each tab it
 * clears the old selection, marks the chosen tab, sets the title and loads the category link with
 * a numeric code appended. The two personal tabs need a login: without one, the click opens
 * VipLoginActivity instead and leaves the current tab and title unchanged. In every path the popup
 * window, if it exists, is dismissed.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.AppConfig;

class ForumCategoryClickListener implements View.OnClickListener {

    final ForumActivity activity;

    ForumCategoryClickListener(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                activity.clearSelection();
                activity.allTab.setSelected(true);
                activity.titleView.setText("全部");
                // The category code is appended to the link text, so the all tab loads the link
                // ending in 0. The hot tab uses 2 and the newest tab uses 1, which is not the
                // order the tabs appear in.
                activity.webView.loadUrl(AppConfig.getAppFrontUrl(activity.context,R.string.forum_category_link)+0);
                break;

            case R.id.hot:
                activity.clearSelection();
                activity.hotTab.setSelected(true);
                activity.titleView.setText("最热");
                activity.webView.loadUrl(AppConfig.getAppFrontUrl(activity.context,R.string.forum_category_link)+2);
                break;
            case R.id.news:
                activity.clearSelection();
                activity.newsTab.setSelected(true);
                activity.titleView.setText("最新");
                activity.webView.loadUrl(AppConfig.getAppFrontUrl(activity.context,R.string.forum_category_link)+1);
                break;
            case R.id.style:
                // The login check runs before any selection change, so a logged-out user keeps the
                // previous tab and title. The login screen receives the login link and type 1 as
                // extras.
                if (!AppConfig.isLoggedIn) {
                    Intent intent = new Intent();
                    intent.setClass(activity.context, VipLoginActivity.class);
                    intent.putExtra("url", AppConfig.getAppFrontUrl(activity.context, R.string.user_login_link));
                    intent.putExtra("type", 1);
                    activity.context.startActivity(intent);
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    // This return skips the shared dismissal at the end of the method, which is
                    // why the popup is dismissed just above.
                    return;
                }
                activity.clearSelection();
                activity.styleTab.setSelected(true);
                activity.titleView.setText("我的主题");
                activity.webView.loadUrl(AppConfig.getAppFrontUrl(activity.context,R.string.forum_category_link)+3);
                break;
            case R.id.answer:
                if (!AppConfig.isLoggedIn) {
                    Intent intent = new Intent();
                    intent.setClass(activity.context, VipLoginActivity.class);
                    intent.putExtra("url", AppConfig.getAppFrontUrl(activity.context, R.string.user_login_link));
                    intent.putExtra("type", 1);
                    activity.context.startActivity(intent);
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    return;
                }
                activity.clearSelection();
                activity.answerTab.setSelected(true);
                activity.titleView.setText("我的评论");
                activity.webView.loadUrl(AppConfig.getAppFrontUrl(activity.context,R.string.forum_category_link)+4);
                break;

            // An unrecognised id falls back to the all tab, exactly as R.id.all does.
            default:
                activity.clearSelection();
                activity.allTab.setSelected(true);
                activity.titleView.setText("全部");
                activity.webView.loadUrl(AppConfig.getAppFrontUrl(activity.context,R.string.forum_category_link)+0);
                break;

        }
            // Reached after every tab that is actually selected, and closes the category popup
            // when one is present.
            if (activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }


    }

}
