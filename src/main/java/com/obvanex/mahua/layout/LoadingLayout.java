/*
 * Builds the header or footer view that PullToRefreshBase shows while the user pulls, from the
 * pull_to_refresh_header layout. The mode given to the constructor fixes which arrow means pull
 * and which means release. The state methods then switch the main text, the arrow and the spinner
 * between pulling, ready to release and refreshing. Labels changed later take effect at the next
 * state change.
 */
package com.obvanex.mahua.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.net.PullToRefreshBase;

/**
 * The header (pull down) or footer (pull up) of PullToRefreshBase: a label, an arrow that shows
 * the pull direction and turns over at the release point, and a spinner while refreshing.
 */
public class LoadingLayout extends FrameLayout {

    private final ImageView headerImage;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final TextView subHeaderText;

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    // The arrow while pulling, and the arrow once a release would refresh.
    private final int pullArrow;
    private final int releaseArrow;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
            String refreshingLabel) {
        super(context);
        // Inflating with this as the root attaches the layout under this FrameLayout and returns
        // this view, so the lookups below search its children.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.pull_to_refresh_header, this);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        subHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);
        headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // Pulling up from the bottom shows an up arrow and flips it down at the release point;
        // every other mode, pull-down included, does the opposite.
        if (mode == PullToRefreshBase.MODE_PULL_UP) {
            pullArrow = R.drawable.icon_arrow_up;
            releaseArrow = R.drawable.icon_arrow_down;
        } else {
            pullArrow = R.drawable.icon_arrow_down;
            releaseArrow = R.drawable.icon_arrow_up;
        }
        // A new layout starts in the pull state before any pull event arrives.
        reset();
    }

    public void reset() {
        headerText.setText(pullLabel);
        headerImage.setImageResource(pullArrow);
        headerImage.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.GONE);
    }

    public void releaseToRefresh() {
        headerText.setText(releaseLabel);
        headerImage.setImageResource(releaseArrow);
    }

    public void refreshing() {
        headerText.setText(refreshingLabel);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout while the spinner
        // shows.
        headerImage.setVisibility(View.INVISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes releaseToRefresh when the pull goes back below the release point; unlike reset, it
     * leaves the arrow and spinner visibility as they are.
     */
    public void pullToRefresh() {
        headerText.setText(pullLabel);
        headerImage.setImageResource(pullArrow);
    }

    public void setPullLabel(String pullLabel) {
        // Only stored; the shown text changes at the next reset or pullToRefresh.
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        // Only stored; the shown text changes at the next releaseToRefresh.
        this.releaseLabel = releaseLabel;
    }

    /**
     * An empty label hides the second line.
     */
    public void setLastUpdatedLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            subHeaderText.setVisibility(View.GONE);
        } else {
            subHeaderText.setText(label);
            subHeaderText.setVisibility(View.VISIBLE);
        }
    }

    public void setTextColor(int color) {
        // Both lines take the colour, including the second line while it is hidden.
        headerText.setTextColor(color);
        subHeaderText.setTextColor(color);
    }
}
