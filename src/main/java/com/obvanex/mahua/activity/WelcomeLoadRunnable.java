/*
 * Startup work for the welcome screen: checks for updates, waits one second, locates the city,
 * then messages the handler to leave.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.util.AppConfig;

class WelcomeLoadRunnable implements Runnable {
	final WelcomeActivity owner;
	WelcomeLoadRunnable(WelcomeActivity owner){
		this.owner=owner;
	}

	@Override
	public void run() {
		//启动后执行的操作
		try {
			AppConfig.checkForUpdate(owner.context);
			Thread.sleep(1000);
			owner.locateCity();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// This is sent outside the try, so an interrupted wait still leaves the welcome screen,
		// but locateCity is skipped.
		owner.handler.sendEmptyMessage(0);
		
		
	}};
