/*
 * Handles a dialog button by only dismissing the dialog; the task it holds is not read on click.
 */
package com.obvanex.mahua.net;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

		final FileDownloadTask task;

		DismissClickListener(FileDownloadTask task) {
			this.task = task;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
    }
