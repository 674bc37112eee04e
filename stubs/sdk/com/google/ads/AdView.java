// Stand-in for the AdMob SDK (com.google.ads): a blank grey banner of the banner's size (320x50 dp);
// loadAd only logs.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final String unidad;

	public AdView(Activity actividad, AdSize tamano, String unidad) {
		super(actividad);
		this.unidad = unidad;
		setBackgroundColor(0xFFE0E0E0);
	}

	public void loadAd(AdRequest pedido) {
		Log.i("AdView", "loadAd " + unidad);
	}

	@Override
	protected void onMeasure(int ancho, int alto) {
		float densidad = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * densidad), ancho), resolveSize((int) (50 * densidad), alto));
	}
}
