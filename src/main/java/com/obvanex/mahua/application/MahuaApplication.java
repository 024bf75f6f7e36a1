/*
 * Holds the Application object in a static field once onCreate runs; getInstance returns null
 * before that.
 */
package com.obvanex.mahua.application;

import android.app.Application;

public class MahuaApplication extends Application {
	private static MahuaApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	public static MahuaApplication getInstance(){
		return instance;
	} 
}
