// Stand-in for Google Analytics v4: hits go to the log (tag "Tracker") with the screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String id;
	private String pantalla;

	Tracker(String id) {
		this.id = id;
	}

	public void setScreenName(String pantalla) {
		this.pantalla = pantalla;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", id + " " + pantalla + " " + hit);
	}
}
