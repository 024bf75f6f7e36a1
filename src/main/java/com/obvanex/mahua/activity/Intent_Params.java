package com.obvanex.mahua.activity;

/**
 * Broadcast actions sent between screens.
 */
public class Intent_Params {
	// 切换主页标签，extra "index" 为标签序号
	public static final String SETTING_CHANGE_TAB = "com.obvanex.mahua.setting_change_tab";
}
