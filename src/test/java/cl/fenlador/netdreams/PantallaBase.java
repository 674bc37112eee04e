/*
 * Once per class it starts ServidorVuelos on a temporary flights file and the test weather file.
 * Before each test it restores that file and routes AsyncTask work to a paused executor, so loads
 * run only when cargar() drains it. Subclasses call abrir() and then use the helpers, which mostly
 * end by idling the main looper so posted work settles.
 */
package cl.fenlador.netdreams;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vuelos.ServidorVuelos;

/** Starts the replacement server of stubs/ on the tests' data and opens the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class PantallaBase {
	static Path vuelos;
	static HttpServer servidor;
	PausedExecutorService red;
	VuelosChilePantalla pantalla;

	@BeforeClass
	public static void iniciarServidor() throws Exception {
		// The file outlives each test and is overwritten in datos(), so a test may edit it without
		// affecting the next.
		vuelos = Files.createTempFile("vuelos", ".json");
		servidor = ServidorVuelos.iniciar(vuelos, Path.of("src/test/resources/clima.txt"));
	}

	@AfterClass
	public static void pararServidor() {
		servidor.stop(0);
	}

	@Before
	public void datos() throws Exception {
		Files.copy(Path.of("src/test/resources/vuelos.json"), vuelos, StandardCopyOption.REPLACE_EXISTING);
		// The loads wait until the screen is up, as on a phone's network; cargar() lets them run.
		red = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(red);
	}

	@After
	public void cerrar() {
		// Discards loads still queued so none runs after the test ends.
		red.shutdownNow();
	}

	void abrir() {
		pantalla = Robolectric.buildActivity(VuelosChilePantalla.class).setup().get();
		cargar();
	}

	void cargar() {
		cargar(red);
	}

	/** Runs the queued loads and what their results start, until none is left. */
	static void cargar(PausedExecutorService red) {
		// Each round runs every queued load, then idles the main looper 300 ms so results are
		// delivered. Those results may queue more loads, and the loop ends only after a round that
		// leaves none.
		do {
			red.runAll();
			esperar(300);
		} while (red.hasQueuedTasks());
	}

	static void esperar(long ms) {
		// Advances the paused main looper's clock by ms and runs the messages due by then, so
		// esperar(120000) fires a two-minute timer without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	<T extends View> T vista(int id) {
		return pantalla.findViewById(id);
	}

	ListView llegadas() {
		return vista(R.id.lista_llegadas);
	}

	ListView salidas() {
		return vista(R.id.lista_salidas);
	}

	static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	static int imagen(ImageView vista) {
		// Gives 0 for an empty view, else the drawable's source resource id, so tests compare with
		// R.drawable constants.
		return vista.getDrawable() == null ? 0 : shadowOf(vista.getDrawable()).getCreatedFromResId();
	}

	void pestana(int posicion) {
		pantalla.getSupportActionBar().selectTab(pantalla.getSupportActionBar().getTabAt(posicion));
		esperar(100);
	}

	MenuItem buscar() {
		return ((Toolbar) vista(R.id.action_bar)).getMenu().findItem(R.id.buscar_vuelo);
	}

	void buscar(String texto) {
		((SearchView) MenuItemCompat.getActionView(buscar())).setQuery(texto, false);
		esperar(100);
	}

	/** Clicks a row and lets its animation and forecast load finish; returns the row. */
	View clic(ListView lista, int posicion) {
		// getChildAt counts visible children, so posicion matches the adapter position only while
		// the list is at its top.
		View fila = lista.getChildAt(posicion);
		lista.performItemClick(fila, posicion, posicion);
		cargar();
		return fila;
	}

	/** Opens or closes the drawer and lets it settle. */
	void cajon(boolean abrir) {
		DrawerLayout cajon = vista(R.id.menu_lateral);
		if (abrir)
			cajon.openDrawer(GravityCompat.START);
		// Sixty 16 ms steps, about one second, let the drawer's scroll finish. With abrir false
		// nothing is called, so the loop only waits out a close started by the screen.
		for (int i = 0; i < 60; i++) {
			cajon.computeScroll();
			esperar(16);
		}
	}
}
