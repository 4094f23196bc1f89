// Stand-in for the vendor's app update service: there is no update service here, so it finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// no network preference to keep: no update is ever looked for
	}

	public static void update(Context context) {
		// no update service to ask: no update is found, nothing is shown
	}
}
