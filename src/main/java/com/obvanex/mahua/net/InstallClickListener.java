/*
 * Handles the install button of the finished-download dialog by launching a view intent for the
 * downloaded file as an Android package, built from the task's context and fileName.
 */
package com.obvanex.mahua.net;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obvanex.mahua.util.CacheDirs;

import java.io.File;

class InstallClickListener implements DialogInterface.OnClickListener{

    	final FileDownloadTask task;

    	InstallClickListener(FileDownloadTask task) {
    		this.task = task;
    	}
    	
    	@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the activity be started from a context that is not an Activity.
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(
					Uri.fromFile(new File(CacheDirs.getSubDir(task.context, CacheDirs.apkDir), task.fileName)),
					"application/vnd.android.package-archive");
			task.context.startActivity(installIntent);
		}
    	
    }
