// Stand-in for the AdMob SDK (com.google.ads): loadAd "loads" a blank ad at once and tells its
// listener onReceiveAd; show() shows nothing and only logs.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String unidad;
	private AdListener listener;

	public InterstitialAd(Activity actividad, String unidad) {
		this.unidad = unidad;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest pedido) {
		if (listener != null)
			listener.onReceiveAd(this);
	}

	public void show() {
		Log.i("InterstitialAd", "show " + unidad);
	}
}
