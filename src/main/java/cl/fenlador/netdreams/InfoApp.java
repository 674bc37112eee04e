package cl.fenlador.netdreams;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

// Pantalla con la informacion de la app.
public class InfoApp extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_app);
	}
}
