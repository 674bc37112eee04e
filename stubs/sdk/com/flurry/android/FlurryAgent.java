// Stand-in for the Flurry SDK: nothing is sent; calls go to the log (tag "FlurryAgent").
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	public static void onEvent(String evento, Map<String, String> parametros) {
		Log.i("FlurryAgent", evento + " " + parametros);
	}

	public static void onPageView() {
		Log.i("FlurryAgent", "pageView");
	}

	public static void onEndSession(Context contexto) {
		Log.i("FlurryAgent", "endSession");
	}
}
