package cl.fenlador.netdreams;

import static cl.fenlador.netdreams.PantallaBase.texto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.BindException;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vuelos.ServidorVuelos;

/**
 * The app's start: does the phone launcher's part under Robolectric against the replacement
 * server of stubs/ (its sample data, or the files named by -Dvuelos= and -Dclima=; a server
 * already running on port 80 is used as it is), then prints what the screen shows and saves a
 * picture of the window to target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rCL-w411dp-h731dp-xhdpi")
public class InicioApp {

	@Test
	public void iniciar() throws Exception {
		HttpServer servidor = null;
		try {
			servidor = ServidorVuelos.iniciar(Path.of(System.getProperty("vuelos", "stubs/vuelos.json")),
					Path.of(System.getProperty("clima", "stubs/clima.txt")));
		} catch (BindException e) {
			System.out.println("Port 80 is taken: using the server that runs there.");
		}
		try {
			// The loads wait until the screen is up, as they do on a phone's network.
			PausedExecutorService red = new PausedExecutorService();
			ShadowPausedAsyncTask.overrideExecutor(red);
			VuelosChilePantalla pantalla = Robolectric.buildActivity(VuelosChilePantalla.class).setup().get();
			PantallaBase.cargar(red);
			ListView llegadas = pantalla.findViewById(R.id.lista_llegadas);
			ActionBar barra = pantalla.getSupportActionBar();
			System.out.println("Título: " + barra.getTitle());
			System.out.println("Pestaña: " + barra.getSelectedTab().getText());
			imprimir("Llegadas", llegadas);
			imprimir("Salidas", pantalla.findViewById(R.id.lista_salidas));
			View ventana = pantalla.getWindow().getDecorView();
			Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
			ventana.draw(new Canvas(imagen));
			try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
				imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
			}
			System.out.println("Imagen: target/pantalla.png");
		} finally {
			if (servidor != null)
				servidor.stop(0);
		}
	}

	private static void imprimir(String titulo, ListView lista) {
		System.out.println(titulo + ":");
		ListAdapter adaptador = lista.getAdapter();
		for (int i = 0; adaptador != null && i < adaptador.getCount(); i++) {
			View fila = adaptador.getView(i, null, lista);
			System.out.println("  " + texto(fila, R.id.txt_hora_vuelo_presentacion) + "  " + texto(fila, R.id.txt_vuelo_code)
					+ "  " + texto(fila, R.id.txt_ciudad) + "  " + texto(fila, R.id.txt_estado_p));
		}
	}
}
