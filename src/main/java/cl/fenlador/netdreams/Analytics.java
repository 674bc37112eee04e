package cl.fenlador.netdreams;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

// La aplicacion: entrega el tracker de Google Analytics, creado una sola vez por nombre.
public class Analytics extends Application {
	public enum TrackerName { APP_TRACKER }

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("YOUR_ANALYTICS_TRACKING_ID"));
		}
		return mTrackers.get(trackerId);
	}
}
