/*
 * Exercises the screen one user-facing behaviour per test, on the flights file and weather data
 * that PantallaBase serves. Each test acts through views, the action bar, the drawer, keys or the
 * refresh listener, then checks view text, visibility, drawable ids, started intents or log
 * output. Flight lists are compared as ordered lists of flight codes, and the SDK classes' log
 * lines are read back through ShadowLog.
 */
package cl.fenlador.netdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** One test for each thing the screen does, through the screen as the app joins it. */
public class VuelosChilePantallaTest extends PantallaBase {

	/**
	 * Reads codes from adapter items rather than child views, so rows not laid out still count;
	 * the order is the adapter's, filtered when a search is active.
	 */
	static List<String> vuelos(ListView lista) {
		List<String> codigos = new ArrayList<>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			codigos.add(((DetalleVuelo) lista.getAdapter().getItem(i)).getVuelo());
		return codigos;
	}

	@Test
	public void abreConLosVuelosDeSantiago() {
		abrir();
		ActionBar barra = pantalla.getSupportActionBar();
		assertEquals("Santiago / SCL", barra.getTitle());
		assertEquals("Llegadas", barra.getTabAt(0).getText());
		assertEquals("Salidas", barra.getTabAt(1).getText());
		assertEquals("INFO", barra.getTabAt(2).getText());
		// getLatestDialog would be null had no dialog appeared, so a dialog was shown during
		// loading and is closed once loads finish.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of("LA 2401", "H2 101", "AR 1286"), vuelos(llegadas()));
		assertEquals(List.of("LA 530", "JA 301", "H2 520"), vuelos(salidas()));
	}

	@Test
	public void filaMuestraElVuelo() {
		abrir();
		View fila = llegadas().getChildAt(0);
		assertEquals("06:35", texto(fila, R.id.txt_hora_vuelo_presentacion));
		assertEquals("LA 2401", texto(fila, R.id.txt_vuelo_code));
		assertEquals("Lima", texto(fila, R.id.txt_ciudad));
		// The default test locale gives the English status; ReglasTest checks the Spanish one
		// under the es qualifier.
		assertEquals("Landed", texto(fila, R.id.txt_estado_p));
		assertEquals(R.drawable.latam, imagen(fila.findViewById(R.id.icon_aerolinea)));
		assertEquals(R.drawable.aterrizado, imagen(fila.findViewById(R.id.icon_estado)));
	}

	@Test
	public void elegirAeropuerto() {
		abrir();
		cajon(true);
		// While the drawer is open, the title is replaced by the prompt.
		assertEquals("Elegir aeropuerto", pantalla.getSupportActionBar().getTitle());
		ListView cajon = vista(R.id.drawer);
		assertEquals(4, cajon.getAdapter().getCount());
		assertEquals("Antofagasta / ANF", texto(cajon.getChildAt(1), R.id.txt_aeropuerto_menu));
		// Index 1 works as both child and adapter position because the short list is not scrolled.
		cajon.performItemClick(cajon.getChildAt(1), 1, 1);
		cargar();
		// This only waits: choosing an airport is expected to close the drawer itself, after which
		// the title shows the new airport.
		cajon(false);
		assertEquals("Antofagasta / ANF", pantalla.getSupportActionBar().getTitle());
		assertEquals(List.of("H2 140"), vuelos(llegadas()));
		assertEquals(List.of("JA 342"), vuelos(salidas()));
		assertEquals("Aeropuerto Internacional Andrés Sabella Gálvez", ((TextView) vista(R.id.info_aeropuerto_titulo)).getText());
		assertEquals("ANF", ((TextView) vista(R.id.txt_iata)).getText());
		// Current weather for the chosen airport is loaded along with its flights.
		assertEquals("20ºC", ((TextView) vista(R.id.temperatura_actual)).getText());
	}

	@Test
	public void pestanasMuestranSuContenido() {
		abrir();
		// Only the selected tab's panel is visible: tab1 and tab2 are hidden in turn, and tab3 is
		// shown only on INFO.
		assertEquals(View.GONE, vista(R.id.tab2).getVisibility());
		pestana(1);
		assertEquals(View.GONE, vista(R.id.tab1).getVisibility());
		assertTrue(salidas().isShown());
		pestana(2);
		assertFalse(salidas().isShown());
		assertTrue(vista(R.id.tab3).isShown());
		// The search action is hidden on INFO and comes back on return to arrivals.
		assertFalse(buscar().isVisible());
		assertEquals("Aeropuerto Internacional Comodoro Arturo Merino Benítez", ((TextView) vista(R.id.info_aeropuerto_titulo)).getText());
		assertEquals("474 m", ((TextView) vista(R.id.txt_elevacion)).getText());
		assertEquals("+56 2 2690 1796", ((TextView) vista(R.id.txt_telefono)).getText());
		assertEquals("Armando Cortínez Oriente 1704, Pudahuel", ((TextView) vista(R.id.txt_direccion)).getText());
		pestana(0);
		assertTrue(buscar().isVisible());
		assertFalse(vista(R.id.tab3).isShown());
		assertTrue(llegadas().isShown());
		assertEquals(View.GONE, vista(R.id.tab2).getVisibility());
	}

	@Test
	public void detalleDeLlegadaConPronosticoDeLaCiudadDelAeropuerto() {
		abrir();
		View fila = clic(llegadas(), 2);
		assertEquals(View.VISIBLE, fila.findViewById(R.id.destalle_especifico_1).getVisibility());
		assertEquals("Aerolineas Argentinas", texto(fila, R.id.txt_aerolinea));
		assertEquals("17-12-2026", texto(fila, R.id.txt_fecha));
		assertEquals("15", texto(fila, R.id.txt_puerta));
		assertEquals(View.VISIBLE, fila.findViewById(R.id.destalle_especifico_4).getVisibility());
		// An arrival's forecast is titled with the airport's own city, not the flight's origin.
		assertEquals("Santiago", texto(fila, R.id.txt_pronostico_destino));
		assertEquals("Máx 28ºC", texto(fila, R.id.txt_dia1_maxtemp));
		assertEquals("Mín 14ºC", texto(fila, R.id.txt_dia5_mintemp));
		assertEquals(R.drawable.d09, imagen(fila.findViewById(R.id.icono_dia5_pronostico)));
		View otra = clic(llegadas(), 0);
		// Opening another row closes the first, and clicking the open row again closes it along
		// with its forecast.
		assertEquals(View.GONE, fila.findViewById(R.id.destalle_especifico_1).getVisibility());
		assertEquals(View.VISIBLE, otra.findViewById(R.id.destalle_especifico_1).getVisibility());
		clic(llegadas(), 0);
		assertEquals(View.GONE, otra.findViewById(R.id.destalle_especifico_1).getVisibility());
		assertEquals(View.GONE, otra.findViewById(R.id.destalle_especifico_4).getVisibility());
	}

	@Test
	public void detalleDeSalidaConPronosticoDelDestino() {
		abrir();
		pestana(1);
		View fila = clic(salidas(), 0);
		assertEquals("LATAM Airlines", texto(fila, R.id.txt_aerolinea));
		assertEquals("Miami", texto(fila, R.id.txt_pronostico_destino));
		assertEquals("Máx 28ºC", texto(fila, R.id.txt_dia1_maxtemp));
		assertEquals(View.VISIBLE, fila.findViewById(R.id.pronostico_dia5).getVisibility());
		// The day icon drawable is chosen from the forecast answer's icon code.
		assertEquals(R.drawable.d10, imagen(fila.findViewById(R.id.icono_dia1_pronostico)));
	}

	@Test
	public void compartirVuelo() {
		abrir();
		View fila = clic(llegadas(), 0);
		fila.findViewById(R.id.img_compartir).performClick();
		Intent envio = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		// The shared text names the flight code and the row's city.
		assertEquals("Estoy siguiendo el vuelo LA 2401 entre Chile y Lima con la app Vuelos Chile.",
				envio.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void buscarPorAerolineaOCiudad() {
		abrir();
		// Matching ignores case and checks both airline name and city.
		buscar("aerolineas");
		assertEquals(List.of("AR 1286"), vuelos(llegadas()));
		buscar("LIMA");
		assertEquals(List.of("LA 2401"), vuelos(llegadas()));
		pestana(1);
		buscar("sky");
		assertEquals(List.of("H2 520"), vuelos(salidas()));
		buscar("");
		// An empty query restores both lists in full.
		assertEquals(3, llegadas().getAdapter().getCount());
		assertEquals(3, salidas().getAdapter().getCount());
		pestana(0);
		clic(llegadas(), 0);
		pestana(1);
		buscar("sky");
		// The open arrivals row does not open the departure found at its index.
		assertEquals(View.GONE, salidas().getChildAt(0).findViewById(R.id.destalle_especifico_1).getVisibility());
	}

	@Test
	public void refrescarMuestraLosVuelosNuevos() throws Exception {
		abrir();
		// ServidorVuelos reads the flights file at each request, so this edit shows in the next
		// load only.
		Files.writeString(vuelos, Files.readString(vuelos).replace("\"LA 2401\"", "\"LA 2999\""));
		// The pull itself ends in the spinner's animation, which only a drawn frame finishes: the
		// test hands on to the listener that the departures list holds.
		Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
		oyente.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) oyente.get(vista(R.id.swipe_lista_vuelos_salidas))).onRefresh();
		cargar();
		// A refresh started from the departures list reloads arrivals too.
		assertEquals(List.of("LA 2999", "H2 101", "AR 1286"), vuelos(llegadas()));
	}

	@Test
	public void recargaUnaVezALosDosMinutos() throws Exception {
		abrir();
		Files.writeString(vuelos, Files.readString(vuelos).replace("\"LA 2401\"", "\"LA 2999\""));
		esperar(Duration.ofMinutes(2).toMillis());
		// After two simulated minutes, a reload is queued on its own.
		assertTrue(red.hasQueuedTasks());
		cargar();
		assertEquals("LA 2999", vuelos(llegadas()).get(0));
		esperar(Duration.ofMinutes(3).toMillis());
		// Three more minutes queue nothing, so the reload does not repeat within that span.
		assertFalse(red.hasQueuedTasks());
	}

	@Test
	public void tiempoActualDelAeropuerto() {
		abrir();
		pestana(2);
		assertTrue(vista(R.id.pronostico_chile).isShown());
		assertEquals("26ºC", ((TextView) vista(R.id.temperatura_actual)).getText());
		// The icon comes from the current-weather answer's icon code.
		assertEquals(R.drawable.d01, imagen(vista(R.id.ico_temp_actual)));
	}

	@Test
	public void infoAbreInfoApp() {
		abrir();
		pestana(2);
		vista(R.id.btn_info_app).performClick();
		Intent intent = shadowOf(pantalla).getNextStartedActivity();
		// The info button starts InfoApp by explicit class name.
		assertEquals(InfoApp.class.getName(), intent.getComponent().getClassName());
		// InfoApp is built from that intent to check the text it shows.
		InfoApp info = Robolectric.buildActivity(InfoApp.class, intent).setup().get();
		assertEquals(info.getString(R.string.info_app_texto), ((TextView) info.findViewById(R.id.txt_info_app)).getText());
	}

	@Test
	public void publicidadYAnaliticas() {
		abrir();
		LinearLayout publicidad = vista(R.id.publicidad);
		assertTrue(publicidad.getChildAt(1) instanceof AdView);
		// The banner AdView is the panel's second child, and the text view beside it is hidden.
		assertEquals(View.GONE, vista(R.id.txt_fondo_publicidad).getVisibility());
		pestana(1);
		clic(salidas(), 0);
		assertTrue(registro("Tracker").contains("cl.fenlador.Salidas"));
		// Opening a departure logs a Tracker hit under the Salidas screen name and a Flurry event
		// whose value joins airport code and flight code with " - ".
		assertTrue(registro("FlurryAgent").contains("Vuelos_Salidas=SCL - LA 530"));
		pantalla.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back shows the interstitial and finishes the screen.
		assertTrue(registro("InterstitialAd").contains("show"));
		assertTrue(pantalla.isFinishing());
	}

	static String registro(String etiqueta) {
		StringBuilder todo = new StringBuilder();
		// Joins every message logged under the tag, so contains() checks across all of them.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(etiqueta))
			todo.append(item.msg).append('\n');
		return todo.toString();
	}
}
