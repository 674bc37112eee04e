// Stand-in for Google Analytics v4: nothing is sent; activity reports go to the log.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instancia;

	/**
	 * The context is ignored here; the library builds its single instance from it.
	 */
	public static synchronized GoogleAnalytics getInstance(Context contexto) {
		if (instancia == null)
			instancia = new GoogleAnalytics();
		return instancia;
	}

	public Tracker newTracker(String id) {
		return new Tracker(id);
	}

	public void reportActivityStart(Activity actividad) {
		Log.i("GoogleAnalytics", "start " + actividad.getLocalClassName());
	}

	public void reportActivityStop(Activity actividad) {
		Log.i("GoogleAnalytics", "stop " + actividad.getLocalClassName());
	}
}
