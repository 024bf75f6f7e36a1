/*
 * Sleeps three seconds off the UI thread, then sends empty message 0 to the activity's handler; an
 * interrupted sleep still sends it.
 */
package com.obvanex.mahua.activity;

	class CtrlCenterSplashThread extends Thread {
		final CtrlCenterActivity activity;

		CtrlCenterSplashThread(CtrlCenterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(0);
		}
	}
