/*
 * Opens SearchActivity from the star list activity when the bound view is clicked, using the
 * activity's context.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;

	class StarListsSearchListener implements View.OnClickListener {
		final StarListsActivity activity;

		StarListsSearchListener(StarListsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity.context, SearchActivity.class);
			activity.startActivity(intent);
		}
	}
