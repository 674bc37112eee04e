/*
 * Keeps one static airport list shared across the process and checks for a connected network.
 */
package cl.fenlador.netdreams;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

// Datos que se conservan entre instancias de la pantalla.
public class ListaGuardada {
	public static ArrayList<Aeropuerto> Aeropuertos = new ArrayList<Aeropuerto>();

	static boolean isNetworkAvailable(Context contexto) {
		ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network yields null, which counts as offline.
		NetworkInfo red = cm.getActiveNetworkInfo();
		return red != null && red.isConnected();
	}
}
