/*
 * Opens SearchActivity with an explicit intent, started from the discovery activity, when the
 * discovery page's search control is clicked.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;

class DiscoverySearchListener implements View.OnClickListener {
    final DiscoveryActivity activity;
    DiscoverySearchListener(DiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity.context, SearchActivity.class);
        activity.startActivity(intent);

    }
}
