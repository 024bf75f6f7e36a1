// Stand-in for the Alipay payment SDK, under the short name its callers use. It pays nothing: a(order) answers
// "the user cancelled" (resultStatus 6001). Only a test's own call to setResultStatusForTest may change the answer
// (e.g. "9000" paid, "4000" failed); nothing in the app, its settings or its data can.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class a_2 {

	private static volatile String resultStatus = "6001";

	/** Test hook: the resultStatus the next payments answer; null restores "6001". */
	public static void setResultStatusForTest(String status) {
		resultStatus = status == null ? "6001" : status;
	}

	public a_2(Activity activity, Handler handler) {
	}

	/** Pays an order and returns the result string; blocks the calling thread as the SDK does. */
	public String a(String order) {
		String status = resultStatus;
		return "resultStatus={" + status + "};memo={" + (status.equals("6001") ? "用户取消" : "") + "};result={}";
	}
}
