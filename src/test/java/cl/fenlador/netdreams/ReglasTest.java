/*
 * Each test opens the screen through PantallaBase and checks views after taps, tab changes or
 * drawer choices. One test adds a spy handler to the shared server, and another removes the active
 * network before opening.
 */
package cl.fenlador.netdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules that the screen rests on: forecast queries and answers, images, language, network. */
public class ReglasTest extends PantallaBase {

	@Test
	public void pronosticoDeLlegadasLlevaChileYElDeSalidasLaCiudadTrasElUltimoSigno() {
		List<String> consultas = new ArrayList<>();
		// JDK HttpServer sends a request to the longest matching context, so this path wins over
		// the server's /data/2.5/ handler. Every forecast request is answered 404, and only its
		// first query parameter is recorded.
		HttpContext espia = servidor.createContext("/data/2.5/forecast/daily", ex -> {
			consultas.add(ex.getRequestURI().getRawQuery().split("&")[0]);
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		try {
			abrir();
			clic(llegadas(), 0);
			pestana(1);
			clic(salidas(), 0);
			clic(salidas(), 2);
		} finally {
			// Removed in finally so the spy cannot answer later tests on the shared server.
			servidor.removeContext(espia);
		}
		// The space stays %20 because the raw, undecoded query is recorded.
		assertEquals(List.of("q=Santiago,CHILE", "q=Miami", "q=Buenos%20Aires"), consultas);
	}

	@Test
	public void pronosticoCortoLlenaLosDiasQueTraeYElFallidoNoSeMuestra() {
		abrir();
		pestana(1);
		View corta = clic(salidas(), 1);
		assertEquals("Máx 27ºC", texto(corta, R.id.txt_dia3_maxtemp));
		assertEquals(View.VISIBLE, corta.findViewById(R.id.pronostico_dia3).getVisibility());
		// Days the answer carries are filled and shown; day views past them are hidden.
		assertEquals(View.GONE, corta.findViewById(R.id.pronostico_dia4).getVisibility());
		View fallida = clic(salidas(), 2);
		assertEquals(View.VISIBLE, fallida.findViewById(R.id.destalle_especifico_1).getVisibility());
		assertEquals(View.GONE, fallida.findViewById(R.id.destalle_especifico_4).getVisibility());
		// With the forecast failing, the detail still opens but the forecast days stay hidden.
		assertEquals(View.GONE, fallida.findViewById(R.id.pronostico_dia1).getVisibility());
	}

	@Test
	@Config(qualifiers = "es")
	public void telefonoEnEspanolEImagenesQueFaltan() {
		abrir();
		View fila = llegadas().getChildAt(1);
		assertEquals("Demorado", texto(fila, R.id.txt_estado_p));
		assertEquals(R.drawable.airlinedefault, imagen(fila.findViewById(R.id.icon_aerolinea)));
		// An airline image with no matching drawable falls back to airlinedefault, while a status
		// image with none leaves the view empty.
		assertNull(((ImageView) fila.findViewById(R.id.icon_estado)).getDrawable());
		assertEquals("Buenos Aires", texto(llegadas().getChildAt(2), R.id.txt_ciudad));
	}

	@Test
	public void aeropuertoSinTiempoActualLoOculta() {
		abrir();
		ListView cajon = vista(R.id.drawer);
		cajon.performItemClick(cajon.getChildAt(1), 1, 1);
		cargar();
		assertEquals(View.VISIBLE, vista(R.id.pronostico_chile).getVisibility());
		cajon.performItemClick(cajon.getChildAt(2), 2, 2);
		cargar();
		// The third airport gets no current weather, which hides the block, and it shows no
		// arrivals.
		assertEquals(View.GONE, vista(R.id.pronostico_chile).getVisibility());
		assertEquals(0, llegadas().getAdapter().getCount());
	}

	@Test
	public void sinRedAvisaYNoCarga() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		abrir();
		assertEquals("No Network Connection!", ShadowToast.getTextOfLatestToast());
		assertNull(llegadas().getAdapter());
		pantalla.onRefresh();
		// One toast appears on opening and one on refresh, and no load is queued either time.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(red.hasQueuedTasks());
	}
}
