/*
 * Shows arrival and departure boards for four Chilean airports in one tabbed screen, with a side
 * drawer to switch airport, an airport-info tab, search, pull-to-refresh and per-flight weather
 * forecasts. onCreate builds the airport list, wires the views and starts MyLoadVuelos, which
 * downloads every flight off the UI thread, splits the flights into llegadas_totales and
 * salidas_totales, and then calls cargaraVuelosNuevo to keep only the selected airport's flights
 * and bind fresh adapters. Tapping a row expands it and starts MyLoadPronosticos, which later
 * finds that row again through the stored selection index and fills in five days of forecast.
 * position_menu, set by the tab listener, decides which list the search, the refresh spinner and
 * the forecast request act on. Pull-to-refresh and a two-minute timer, which runs between onResume
 * and onPause, both clear the lists and download again.
 */
package cl.fenlador.netdreams;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class VuelosChilePantalla extends ActionBarActivity implements SearchView.OnQueryTextListener, DrawerLayout.DrawerListener,
		MenuItemCompat.OnActionExpandListener,SwipeRefreshLayout.OnRefreshListener,AdListener{

	private Context contexto = this;
	public LinearLayout vista_pronostico_completo;
	public LinearLayout tabContenido1;
	public LinearLayout tabContenido2;
	public LinearLayout tabContenido3;
	
	/**
	 * Clickable area on the screen that logs an analytics event and opens the InfoApp activity.
	 */
	private RelativeLayout btn_info_app;

	private ActionBar actionBar;
	private ListView listViewLlegadas;
    private ListView listViewSalidas;
    
    private AdView adView;
	
    /**
     * Adapter for the side drawer; it lists the airports' menu names in the same order as
     * aeropuertos_chilenos.
     */
    private MyAeropuertoAdapter aeropuertos_chilenos_adapter;
    private SwipeRefreshLayout swipeLayoutLlegadas;
    private SwipeRefreshLayout swipeLayoutSalidas;
    
	/**
	 * Index of the visible tab: 0 is arrivals, 1 is departures and 2 is airport info. Search, the
	 * refresh spinner, the ",CHILE" suffix of the forecast query and the row lookup in
	 * MyLoadPronosticos all branch on this value.
	 */
	private int position_menu;
    /**
     * Adapter position of the expanded row in each list, or -1 when no row is open. The click
     * handlers toggle it, the row adapters use it to redraw that row expanded, and
     * MyLoadPronosticos subtracts the first visible position from it to find the row view.
     */
    private int vuelosSelecionadoListViewLlegadas;
    private int vuelosSelecionadoListViewSalidas;
    
    private TextView txt_elevacion;
	private TextView txt_telefono;
	private TextView txt_provincia;
	private TextView txt_direccion;
	private TextView info_aeropuerto_p1;
	private TextView info_aeropuerto_titulo;
	private TextView txt_iata;
	
	private ListView lista_aeropuertos_menu;
	private DrawerLayout menu_lateral;
	private ActionBarDrawerToggle menu_aeropuertos;
	/**
	 * Each of these four-slot arrays is replaced in onCreate by the matching string-array
	 * resource. They are read by the same index, so the resource arrays must list the airports in
	 * the same order.
	 */
	private String[] aeropuertos_nombre = new String[4];
	private String[] aeropuertos_detalle=new String[4];
	private String[] aeropuertos_codigo=new String[4];
	private String[] aeropuertos_elevacion = new String[4];
	private String[] aeropuertos_telefono = new String[4];
	private String[] aeropuertos_provincia = new String[4];
	private String[] aeropuertos_direccion = new String[4];
	private String[] aeropuertos_nombre_menu = new String[4];
	private String [] aeropuertos_ciudad=new String[4];
	/**
	 * The locale's display name up to and including its first space, for example "English " for an
	 * English locale. The screen and both adapters compare it with "English " to choose the
	 * English status text over the default one.
	 */
	private String idioma_telefono;

	/**
	 * Index into aeropuertos_chilenos of the airport whose flights are shown. Reloads, the drawer
	 * title and the current-weather request all read it.
	 */
	private int aeropuertoSeleccionado;
	/**
	 * Cities sent to the forecast request. Arrivals use the selected airport's own city and
	 * departures use the tapped flight's destination. The adapters send them again whenever they
	 * redraw an expanded row.
	 */
	private String ciudadPronosticoLlegadas;
	private String ciudadPronosticoSalida;
	
	/**
	 * Adapters over the selected airport's flights. They stay null until the first
	 * cargaraVuelosNuevo call, which is why every clearing path checks them first.
	 */
	private MyVueloLlegadasAdapter llegadas_dapter = null;
	private MyVueloSalidasAdapter salidas_dapter = null;
	/**
	 * Adapter over the search matches. cargarbusqueda puts it on the list of the current tab while
	 * a query is typed.
	 */
	private ArrayAdapter<DetalleVuelo> vuelosBuscados = null;
	private Menu mimenu = null;
	/**
	 * True while the search menu item is visible. Tabs 0 and 1 only touch the menu when it is
	 * false, so choosing those tabs does not need mimenu to exist.
	 */
	private Boolean aparece_buscador=true;
	
	/**
	 * All flights from the last download, split by direction. The *_seleccionadas lists hold only
	 * the selected airport's flights and back the list adapters.
	 */
	private ArrayList<DetalleVuelo> llegadas_totales;
	private ArrayList<DetalleVuelo> salidas_totales;
	private ArrayList<DetalleVuelo> llegadas_seleccionadas;
	private ArrayList<DetalleVuelo> salidas_seleccionadas;
	private ArrayList<Aeropuerto> aeropuertos_chilenos;
	/**
	 * Collects the flights that match the search text; the search adapter is built over it.
	 */
	private ArrayList<DetalleVuelo> vuelos_buscados;
	
	private String postUrl;
	private SearchView searchView = null;
	/**
	 * Progress dialog kept in a field so that onPostExecute can dismiss the same dialog that
	 * onPreExecute showed.
	 */
	ProgressDialog pDialog;
	
	/**
	 * Reload timer. It is created at the end of onCreate, started in onResume and cancelled in
	 * onPause.
	 */
	private CountDownTimer timer;
	
	private InterstitialAd interstitialAd;
	   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vuelos_chile_pantalla);

		// Any failure while getting the tracker or sending the screen view is swallowed, so the
		// screen still opens without analytics.
		try {
			// Get tracker
			Tracker t = ((Analytics) this.getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			// Set screen name.
			t.setScreenName(this.getPackageName());
			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
		
		
		// agregar ventana de avisos
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_BANNER_UNIT_ID"); 
        // The banner goes into the publicidad container. onReceiveAd hides the placeholder image
        // behind it once an ad arrives.
        LinearLayout layout = (LinearLayout)findViewById(R.id.publicidad);
        layout.addView(adView);
        adView.loadAd(new AdRequest());
       
        // Parte interstitial
		interstitialAd = new InterstitialAd(this, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		// The activity itself listens for ad events. The interstitial is loaded now but shown only
		// when the back key is pressed.
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd(new AdRequest());
		
        // obtener el idioma del telefono
		idioma_telefono="";
		// Copies the display name one character at a time and ends the loop after the first space
		// by pushing i past the bound. For "English (United States)" the result is "English "; a
		// name with no space is copied whole.
		for(int i=0;i<getResources().getConfiguration().locale.getDisplayName().length();i++){
			idioma_telefono+=getResources().getConfiguration().locale.getDisplayName().charAt(i);
			if(idioma_telefono.charAt(i)==' ')
				i=idioma_telefono.length()+100;
		}
		
		// obtener la actionbar para personalizar el aspecto
        actionBar = getSupportActionBar();
        actionBar.setIcon(R.drawable.logo_app);
        actionBar.setTitle("Santiago / SCL");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Tab navigation mode is needed for the three ActionBar tabs added below.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        
        // seteo las variables globales
        postUrl = "http://api.vuelos.example/index.php/apiflightsdata/fetch";
        // The screen starts on airport 0, with the arrivals forecast city preset. The drawer and
        // later reloads change these values.
        aeropuertoSeleccionado = 0;
        ciudadPronosticoLlegadas = "Santiago";
        ciudadPronosticoSalida="";
        llegadas_totales = new ArrayList<DetalleVuelo>();
        salidas_totales = new ArrayList<DetalleVuelo>();
        llegadas_seleccionadas = new ArrayList<DetalleVuelo>();
        salidas_seleccionadas = new ArrayList<DetalleVuelo>();
        vuelos_buscados=new ArrayList<DetalleVuelo>();
        // -1 means that no row is expanded in either list.
        vuelosSelecionadoListViewLlegadas=-1;
		vuelosSelecionadoListViewSalidas=-1;
        position_menu=0;
        
        // obtengo los controles mas importantes
		txt_elevacion = (TextView) findViewById(R.id.txt_elevacion);
		txt_telefono = (TextView) findViewById(R.id.txt_telefono);
		txt_provincia = (TextView) findViewById(R.id.txt_provincia);
		txt_direccion = (TextView) findViewById(R.id.txt_direccion);
		info_aeropuerto_p1 = (TextView) findViewById(R.id.info_aeropuerto_p1);
		info_aeropuerto_titulo = (TextView) findViewById(R.id.info_aeropuerto_titulo);
		txt_iata = (TextView) findViewById(R.id.txt_iata);
		
		listViewLlegadas = (ListView) findViewById(R.id.lista_llegadas);
        listViewSalidas = (ListView) findViewById(R.id.lista_salidas);
        
        btn_info_app = (RelativeLayout) findViewById(R.id.btn_info_app);
        
        lista_aeropuertos_menu=(ListView) findViewById(R.id.drawer);
        menu_lateral = (DrawerLayout) findViewById(R.id.menu_lateral);
        
        tabContenido1 = (LinearLayout) findViewById(R.id.tab1);
		tabContenido2 = (LinearLayout) findViewById(R.id.tab2);
		tabContenido3 = (LinearLayout) findViewById(R.id.tab3);
        
        //obtengo los recursos previamente cargados
        aeropuertos_chilenos = new ArrayList<Aeropuerto>();
        // The resource arrays replace the four-slot placeholders created with the fields.
        aeropuertos_nombre = getResources().getStringArray(R.array.nombre_aeropuertos);
        aeropuertos_nombre_menu = getResources().getStringArray(R.array.nombre_aeropuertos_menu);
        aeropuertos_detalle = getResources().getStringArray(R.array.detalle_aeropuerto);
        aeropuertos_codigo = getResources().getStringArray(R.array.codigo_aeropuertos);
        aeropuertos_elevacion = getResources().getStringArray(R.array.elevacion_aeropuertos);
        aeropuertos_telefono = getResources().getStringArray(R.array.telefono_aeropuertos);
        aeropuertos_provincia = getResources().getStringArray(R.array.provincia_aeropuertos);
        aeropuertos_direccion = getResources().getStringArray(R.array.direccion_aeropuertos);
        aeropuertos_ciudad=getResources().getStringArray(R.array.ciudad_aeropuertos);
        
        // seteo una instancia del TabListener(no borrar)
        ActionBar.Tab tab = actionBar.newTab();
        tab.setText(R.string.menu_1);
        tab.setTabListener(new TabsListener());
        actionBar.addTab(tab);
        ActionBar.Tab tab2 = actionBar.newTab();
        tab2.setText(R.string.menu_2);
        tab2.setTabListener(new TabsListener());
        actionBar.addTab(tab2);
        ActionBar.Tab tab3 = actionBar.newTab();
        tab3.setText("INFO");
        tab3.setTabListener(new TabsListener());
        actionBar.addTab(tab3);
        
        
        // pregunto si ya se guardaron los aeropuertos
        if(ListaGuardada.Aeropuertos.size()==0){
        	// Reads indexes 0 to 3 of every resource array, so each array needs at least four
        	// entries or this loop throws.
        	for(int i=0;i<4;i++){
                Aeropuerto aeropuerto_chile = new Aeropuerto(aeropuertos_nombre[i], aeropuertos_nombre_menu[i],aeropuertos_detalle[i],
                		aeropuertos_codigo[i],aeropuertos_elevacion[i],aeropuertos_telefono[i],aeropuertos_provincia[i],aeropuertos_direccion[i],aeropuertos_ciudad[i]);
                aeropuertos_chilenos.add(aeropuerto_chile);
        	}
        	ListaGuardada.Aeropuertos=aeropuertos_chilenos;
        }else{
        	aeropuertos_chilenos=ListaGuardada.Aeropuertos;
        }
        
        // pregunto por la conexion de red para leer los vuelos nacionales e internacionales
		if (ListaGuardada.isNetworkAvailable(VuelosChilePantalla.this)){
			new MyLoadVuelos().execute(postUrl);
		}else{
			Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
		}
		
		
		// instrucciones para configurar el refresh de los listview
		swipeLayoutLlegadas = (SwipeRefreshLayout) findViewById(R.id.swipe_lista_vuelos_llegadas);
		// Both swipe layouts report to the same onRefresh, which reloads everything whichever list
		// was pulled.
		swipeLayoutLlegadas.setOnRefreshListener(this);
		swipeLayoutLlegadas.setColorScheme(R.color.bandera1, R.color.bandera2, R.color.bandera3, R.color.bandera1);
		
		swipeLayoutSalidas = (SwipeRefreshLayout) findViewById(R.id.swipe_lista_vuelos_salidas);
		swipeLayoutSalidas.setOnRefreshListener(this);
		swipeLayoutSalidas.setColorScheme(R.color.bandera1, R.color.bandera2, R.color.bandera3, R.color.bandera1);
		
		// instrucciones para utilizar y configurar el slide menu lateral  
		aeropuertos_chilenos_adapter=new MyAeropuertoAdapter(this,R.layout.adapter_lista_aeropuertos,aeropuertos_nombre_menu);
		lista_aeropuertos_menu.setAdapter(aeropuertos_chilenos_adapter);
		lista_aeropuertos_menu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		    	// Both selections are cleared first so that an old row index does not point into
		    	// the new airport's lists. The current-weather block is hidden until
		    	// MyLoadPronosticoAeropuerto shows it again for the new city.
		    	vuelosSelecionadoListViewLlegadas=-1;
				vuelosSelecionadoListViewSalidas=-1;
				findViewById(R.id.pronostico_chile).setVisibility(View.GONE);
		    	// aeropuertoSeleccionado must be set before cargaraVuelosNuevo runs, because that
		    	// method reads this field for its weather request.
		    	aeropuertoSeleccionado = position;
		    	cargaraVuelosNuevo(position);
		    	menu_lateral.closeDrawers();
		    }
		});
		
		// The toggle ties the drawer to the ActionBar home icon. onPostCreate,
		// onConfigurationChanged and onOptionsItemSelected forward to it.
		menu_aeropuertos = new ActionBarDrawerToggle(this,menu_lateral,R.drawable.ic_menu_general2,R.string.app_name,R.string.app_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		menu_lateral.setDrawerListener(this);
		
		// cargar ventana con la informacion de la app
		btn_info_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// enviar datos a google analytics
				Tracker t = ((Analytics) VuelosChilePantalla.this.getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("ui_action")
						.setAction("button_press")
						.setLabel("Informacion App")
						.build());	
				// enviar datos a flurry
				Map<String, String> parameters = new HashMap<String, String>();
	            parameters.put("button_press", "Informacion App");
	            FlurryAgent.onEvent("ui_action", parameters);
				// inicia la ventana con la informacion de la app
				Intent i = new Intent(VuelosChilePantalla.this, InfoApp.class);
				startActivity(i);
			}
		});
				
		// configuracion del listview de llegadas
		listViewLlegadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long arg3) {
				
				// When a different row was open, the open row is not looked up by index. Every
				// child currently attached to the list is collapsed instead, which also resets
				// recycled views.
				if(vuelosSelecionadoListViewLlegadas!=-1&&vuelosSelecionadoListViewLlegadas!=position){
					for(int i=0;i<listViewLlegadas.getChildCount();i++){
						View clickedViewToClose = listViewLlegadas.getChildAt(i);
						
						// getChildAt returns null only for an index outside the attached children.
						// Such a child is only logged.
						if(clickedViewToClose!=null){
							LinearLayout destalle_especifico_1 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_1);
							LinearLayout destalle_especifico_2 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_2);
							LinearLayout destalle_especifico_5 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_5);
							LinearLayout pronostico_dia1 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia1);
							LinearLayout pronostico_dia2 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia2);
							LinearLayout pronostico_dia3 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia3);
							LinearLayout pronostico_dia4 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia4);
							LinearLayout pronostico_dia5 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia5);
							LinearLayout destalle_especifico_4 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_4);
							LinearLayout cargando_pronostico = (LinearLayout) clickedViewToClose.findViewById(R.id.cargando_pronostico);
							ImageView img_compartir = (ImageView) clickedViewToClose.findViewById(R.id.img_compartir);
							TextView txt_compartir = (TextView) clickedViewToClose.findViewById(R.id.txt_compartir);
							cargando_pronostico.setVisibility(View.GONE);
							destalle_especifico_1.setVisibility(View.GONE);
							destalle_especifico_2.setVisibility(View.GONE);
							destalle_especifico_4.setVisibility(View.GONE);
							destalle_especifico_5.setVisibility(View.GONE);
							pronostico_dia1.setVisibility(View.GONE);
							pronostico_dia2.setVisibility(View.GONE);
							pronostico_dia3.setVisibility(View.GONE);
							pronostico_dia4.setVisibility(View.GONE);
							pronostico_dia5.setVisibility(View.GONE);
							img_compartir.setVisibility(View.GONE);
							txt_compartir.setVisibility(View.GONE);
						}else{
							Log.e("error 1", "linea 289, en la action de click del listview");
						}
					}
				}
				
				// A newly tapped row moves up 20 pixels for 100 ms. Only when that animation ends
				// are its detail fields filled and shown, so the content appears as the row drops
				// back.
				if(vuelosSelecionadoListViewLlegadas!=position){
					final DetalleVuelo item = (DetalleVuelo) parent.getItemAtPosition(position);
					
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -20);
	            	animation.setZAdjustment(Animation.ZORDER_BOTTOM);
	                animation.setDuration(100);
	                // fillAfter holds the row at -20 until the reverse animation in onAnimationEnd
	                // moves it back to 0.
	                animation.setFillAfter(true);
	                final View clickedViewFinal=clickedView;
	                animation.setAnimationListener(new Animation.AnimationListener() {
	                	@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation2) {
							TranslateAnimation revanimation = new TranslateAnimation(0, 0, -20, 0);
							revanimation.setDuration(100);
							clickedViewFinal.setAnimation(revanimation);
							clickedViewFinal.startAnimation(revanimation);
							
							TextView txt_empresa = (TextView) clickedViewFinal.findViewById(R.id.txt_aerolinea);
							TextView fecha = (TextView) clickedViewFinal.findViewById(R.id.txt_fecha);
							TextView estado = (TextView) clickedViewFinal.findViewById(R.id.txt_estado);
							TextView hora_vuelo = (TextView) clickedViewFinal.findViewById(R.id.txt_hora_vuelo);
							TextView puerta = (TextView) clickedViewFinal.findViewById(R.id.txt_puerta);
							ImageView img_compartir = (ImageView) clickedViewFinal.findViewById(R.id.img_compartir);
							// Sharing sends plain text built from three string resources, the
							// flight number and the city, through an ACTION_SEND intent.
							img_compartir.setOnClickListener(new View.OnClickListener() { 
								public void onClick(View v) {
								    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								    intent.setType("text/plain");
								    intent.putExtra(android.content.Intent.EXTRA_TEXT, 
								    		getResources().getString(R.string.compartir1)+" "+item.getVuelo()+" "+getResources().getString(R.string.compartir2)+
								    		" "+item.getCiudad()+" "+getResources().getString(R.string.compartir3));
								    startActivity(intent);
								}});
							
							fecha.setText(item.getFecha_vuelo());
							// Uses the English status text when the locale prefix is "English ",
							// and the default status text otherwise.
							if(idioma_telefono.equals("English ")){
								estado.setText(item.getEstado_eng());
							}else{
								estado.setText(item.getEstado());
							}
							hora_vuelo.setText(item.getHora_vuelo());
							puerta.setText(item.getPuerta());
							txt_empresa.setText(item.getAerolinea());
							
							LinearLayout destalle_especifico_1 = (LinearLayout) clickedViewFinal.findViewById(R.id.destalle_especifico_1);
				    		LinearLayout destalle_especifico_2 = (LinearLayout) clickedViewFinal.findViewById(R.id.destalle_especifico_2);
				    		LinearLayout destalle_especifico_5 = (LinearLayout) clickedViewFinal.findViewById(R.id.destalle_especifico_5);
				    		LinearLayout cargando_pronostico = (LinearLayout) clickedViewFinal.findViewById(R.id.cargando_pronostico);
				    		TextView txt_compartir = (TextView) clickedViewFinal.findViewById(R.id.txt_compartir);
				    		destalle_especifico_1.setVisibility(View.VISIBLE);
							destalle_especifico_2.setVisibility(View.VISIBLE);
							destalle_especifico_5.setVisibility(View.VISIBLE);
							// The loading block stays visible until MyLoadPronosticos either shows
							// the forecast or hides it.
							cargando_pronostico.setVisibility(View.VISIBLE);
							img_compartir.setVisibility(View.VISIBLE);
							txt_compartir.setVisibility(View.VISIBLE);
		                }
						@Override
						public void onAnimationRepeat(Animation animation) {}});
	                clickedView.setAnimation(animation);
	                clickedView.startAnimation(animation);
			    	
			    	// The selection is stored right away, before the animation ends, so the
			    	// forecast task and the adapter already see the new row.
			    	vuelosSelecionadoListViewLlegadas=position;
			    	
					// Arrivals ask for the forecast of the selected airport's own city, not of the
					// flight's origin.
					ciudadPronosticoLlegadas=aeropuertos_chilenos.get(aeropuertoSeleccionado).getCiudad();
					
					new MyLoadPronosticos().execute(ciudadPronosticoLlegadas);
					
					// enviar datos a google analytics
					Tracker t = ((Analytics) VuelosChilePantalla.this.getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Vuelos_Chile")
							.setAction("Vuelos_Llegadas")
							.setLabel(item.getCodigo_aeropuerto()+" - "+item.getVuelo())
							.build());	
					// enviar datos a flurry
					Map<String, String> parameters = new HashMap<String, String>();
		            parameters.put("Vuelos_Llegadas", item.getCodigo_aeropuerto()+" - "+item.getVuelo());
		            FlurryAgent.onEvent("Vuelos_Chile", parameters);					
				}else{
					// Tapping the open row again collapses all of its sections, including the
					// forecast days, and clears the selection to -1.
					if(vuelosSelecionadoListViewLlegadas==position){
						LinearLayout destalle_especifico_1 = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_1);
			    		LinearLayout destalle_especifico_2 = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_2);
			    		LinearLayout destalle_especifico_5 = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_5);
			    		LinearLayout pronostico_dia1 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia1);
						LinearLayout pronostico_dia2 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia2);
						LinearLayout pronostico_dia3 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia3);
						LinearLayout pronostico_dia4 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia4);
						LinearLayout pronostico_dia5 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia5);
						LinearLayout destalle_especifico_4  = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_4);
						ImageView img_compartir = (ImageView) clickedView.findViewById(R.id.img_compartir);
						TextView txt_compartir = (TextView) clickedView.findViewById(R.id.txt_compartir);
						LinearLayout cargando_pronostico = (LinearLayout) clickedView.findViewById(R.id.cargando_pronostico);
						cargando_pronostico.setVisibility(View.GONE);
						destalle_especifico_1.setVisibility(View.GONE);
						destalle_especifico_2.setVisibility(View.GONE);
						destalle_especifico_4.setVisibility(View.GONE);
						destalle_especifico_4.setVisibility(View.GONE);
						destalle_especifico_5.setVisibility(View.GONE);
						pronostico_dia1.setVisibility(View.GONE);
						pronostico_dia2.setVisibility(View.GONE);
						pronostico_dia3.setVisibility(View.GONE);
						pronostico_dia4.setVisibility(View.GONE);
						pronostico_dia5.setVisibility(View.GONE);
						img_compartir.setVisibility(View.GONE);
						txt_compartir.setVisibility(View.GONE);
						vuelosSelecionadoListViewLlegadas=-1;
					}
				}
			}
		});
		
		// configuracion del listview de salidas
        listViewSalidas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long arg3) {
				
				// Same flow as the arrivals list, but for the departures list and its own
				// selection index.
				if(vuelosSelecionadoListViewSalidas!=-1&&vuelosSelecionadoListViewSalidas!=position){
					for(int i=0;i<listViewSalidas.getChildCount();i++){
						View clickedViewToClose = listViewSalidas.getChildAt(i);
						
						if(clickedViewToClose!=null){
							LinearLayout destalle_especifico_1 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_1);
							LinearLayout destalle_especifico_2 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_2);
							LinearLayout destalle_especifico_5 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_5);
							LinearLayout pronostico_dia1 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia1);
							LinearLayout pronostico_dia2 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia2);
							LinearLayout pronostico_dia3 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia3);
							LinearLayout pronostico_dia4 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia4);
							LinearLayout pronostico_dia5 = (LinearLayout) clickedViewToClose.findViewById(R.id.pronostico_dia5);
							LinearLayout destalle_especifico_4 = (LinearLayout) clickedViewToClose.findViewById(R.id.destalle_especifico_4);
							LinearLayout cargando_pronostico = (LinearLayout) clickedViewToClose.findViewById(R.id.cargando_pronostico);
							ImageView img_compartir = (ImageView) clickedViewToClose.findViewById(R.id.img_compartir);
							TextView txt_compartir = (TextView) clickedViewToClose.findViewById(R.id.txt_compartir);
							cargando_pronostico.setVisibility(View.GONE);
							destalle_especifico_1.setVisibility(View.GONE);
							destalle_especifico_2.setVisibility(View.GONE);
							destalle_especifico_4.setVisibility(View.GONE);
							destalle_especifico_5.setVisibility(View.GONE);
							pronostico_dia1.setVisibility(View.GONE);
							pronostico_dia2.setVisibility(View.GONE);
							pronostico_dia3.setVisibility(View.GONE);
							pronostico_dia4.setVisibility(View.GONE);
							pronostico_dia5.setVisibility(View.GONE);
							img_compartir.setVisibility(View.GONE);
							txt_compartir.setVisibility(View.GONE);
						}else{
							Log.e("error 1", "linea 500, en la action de click del listview 2");
						}
					}
				}
				
				if(vuelosSelecionadoListViewSalidas!=position){
					final DetalleVuelo item = (DetalleVuelo) parent.getItemAtPosition(position);
					
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -20);
	            	animation.setZAdjustment(Animation.ZORDER_BOTTOM);
	                animation.setDuration(100);
	                animation.setFillAfter(true);
	                final View clickedViewFinal=clickedView;
	                animation.setAnimationListener(new Animation.AnimationListener() {
	                	@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation2) {
							TranslateAnimation revanimation = new TranslateAnimation(0, 0, -20, 0);
							revanimation.setDuration(100);
							clickedViewFinal.setAnimation(revanimation);
							clickedViewFinal.startAnimation(revanimation);
							
							TextView txt_empresa = (TextView) clickedViewFinal.findViewById(R.id.txt_aerolinea);
							TextView fecha = (TextView) clickedViewFinal.findViewById(R.id.txt_fecha);
							TextView estado = (TextView) clickedViewFinal.findViewById(R.id.txt_estado);
							TextView hora_vuelo = (TextView) clickedViewFinal.findViewById(R.id.txt_hora_vuelo);
							TextView puerta = (TextView) clickedViewFinal.findViewById(R.id.txt_puerta);
							ImageView img_compartir = (ImageView) clickedViewFinal.findViewById(R.id.img_compartir);
							img_compartir.setOnClickListener(new View.OnClickListener() { 
								public void onClick(View v) {
								    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								    intent.setType("text/plain");
								    intent.putExtra(android.content.Intent.EXTRA_TEXT, 
								    		getResources().getString(R.string.compartir1)+" "+item.getVuelo()+" "+getResources().getString(R.string.compartir2)+
								    		" "+item.getCiudad()+" "+getResources().getString(R.string.compartir3));
								    startActivity(intent);
								}});
							
							fecha.setText(item.getFecha_vuelo());
							if(idioma_telefono.equals("English ")){
								estado.setText(item.getEstado_eng());
							}else{
								estado.setText(item.getEstado());
							}
							hora_vuelo.setText(item.getHora_vuelo());
							puerta.setText(item.getPuerta());
							txt_empresa.setText(item.getAerolinea());
							
							LinearLayout destalle_especifico_1 = (LinearLayout) clickedViewFinal.findViewById(R.id.destalle_especifico_1);
				    		LinearLayout destalle_especifico_2 = (LinearLayout) clickedViewFinal.findViewById(R.id.destalle_especifico_2);
				    		LinearLayout destalle_especifico_5 = (LinearLayout) clickedViewFinal.findViewById(R.id.destalle_especifico_5);
				    		LinearLayout cargando_pronostico = (LinearLayout) clickedViewFinal.findViewById(R.id.cargando_pronostico);
				    		TextView txt_compartir = (TextView) clickedViewFinal.findViewById(R.id.txt_compartir);
				    		destalle_especifico_1.setVisibility(View.VISIBLE);
							destalle_especifico_2.setVisibility(View.VISIBLE);
							destalle_especifico_5.setVisibility(View.VISIBLE);
							cargando_pronostico.setVisibility(View.VISIBLE);
							img_compartir.setVisibility(View.VISIBLE);
							txt_compartir.setVisibility(View.VISIBLE);
		                }
						@Override
						public void onAnimationRepeat(Animation animation) {}});
	                clickedView.setAnimation(animation);
	                clickedView.startAnimation(animation);
			    	
			    	vuelosSelecionadoListViewSalidas=position;
			    	
			    	// Departures ask for the forecast of the flight's destination.
			    	// MyLoadPronosticos keeps only the text after the last '>' in this city value.
			    	ciudadPronosticoSalida=item.getCiudad();
					new MyLoadPronosticos().execute(ciudadPronosticoSalida);
					
					// enviar datos a google analytics
					Tracker t = ((Analytics) VuelosChilePantalla.this.getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Vuelos_Chile")
							.setAction("Vuelos_Salidas")
							.setLabel(item.getCodigo_aeropuerto()+" - "+item.getVuelo())
							.build());	
					// enviar datos a flurry
					Map<String, String> parameters = new HashMap<String, String>();
		            parameters.put("Vuelos_Salidas", item.getCodigo_aeropuerto()+" - "+item.getVuelo());
		            FlurryAgent.onEvent("Vuelos_Chile", parameters);
				}else{
					if(vuelosSelecionadoListViewSalidas==position){
						LinearLayout destalle_especifico_1 = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_1);
			    		LinearLayout destalle_especifico_2 = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_2);
			    		LinearLayout destalle_especifico_5 = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_5);
			    		LinearLayout pronostico_dia1 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia1);
						LinearLayout pronostico_dia2 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia2);
						LinearLayout pronostico_dia3 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia3);
						LinearLayout pronostico_dia4 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia4);
						LinearLayout pronostico_dia5 = (LinearLayout) clickedView.findViewById(R.id.pronostico_dia5);
						LinearLayout destalle_especifico_4  = (LinearLayout) clickedView.findViewById(R.id.destalle_especifico_4);
						ImageView img_compartir = (ImageView) clickedView.findViewById(R.id.img_compartir);
						TextView txt_compartir = (TextView) clickedView.findViewById(R.id.txt_compartir);
						LinearLayout cargando_pronostico = (LinearLayout) clickedView.findViewById(R.id.cargando_pronostico);
						cargando_pronostico.setVisibility(View.GONE);
						destalle_especifico_1.setVisibility(View.GONE);
						destalle_especifico_2.setVisibility(View.GONE);
						destalle_especifico_4.setVisibility(View.GONE);
						destalle_especifico_4.setVisibility(View.GONE);
						destalle_especifico_5.setVisibility(View.GONE);
						pronostico_dia1.setVisibility(View.GONE);
						pronostico_dia2.setVisibility(View.GONE);
						pronostico_dia3.setVisibility(View.GONE);
						pronostico_dia4.setVisibility(View.GONE);
						pronostico_dia5.setVisibility(View.GONE);
						img_compartir.setVisibility(View.GONE);
						txt_compartir.setVisibility(View.GONE);
						vuelosSelecionadoListViewSalidas=-1;
					}
				}
			}
		});
        
        // Counts down 120000 ms (two minutes) with one-second ticks that do nothing. When it
        // finishes it clears the search results, both lists and both selections and downloads
        // again, just like onRefresh. A CountDownTimer runs once for each start, so every resume
        // gives one reload two minutes later unless onPause cancels it first.
        timer= new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
            	try {
            		// Clearing the search adapter first ensures no stale matches remain on screen
            		// once the lists are rebuilt.
            		if(vuelosBuscados!=null){
            			vuelosBuscados.clear();
            		}
        			if(llegadas_dapter!=null){
        				// limpio el adapter
        				llegadas_seleccionadas.clear();
        				llegadas_dapter.clear();
        			}
        			if(salidas_dapter!=null){
        				// limpio el adapter
        				salidas_seleccionadas.clear();
        				salidas_dapter.clear();
        			}
        			vuelosSelecionadoListViewLlegadas=-1;
        			vuelosSelecionadoListViewSalidas=-1;
					// Any exception in the reload is logged and ignored so the timer callback
					// cannot crash the screen.
					if (ListaGuardada.isNetworkAvailable(VuelosChilePantalla.this)){
						new MyLoadVuelos().execute(postUrl);
					}else{
						Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
					}
        		}catch(Exception e){Log.e("error en refresh ", ""+e.toString());}
            }};
	}
	
	@Override
    protected void onStart() {
		super.onStart();
		// Reports the start and end of the activity to analytics. Flurry gets a page view here,
		// and its session is ended in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		FlurryAgent.onEndSession(this);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Exceptions from the timer calls are ignored.
        try{
        	timer.cancel();
        }catch(Exception e){}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        try{
        	// Restarts the full two-minute countdown each time the screen comes back to the front.
        	timer.start();
        }catch(Exception e){}
    }
	
	
	/********************************************************
	 * Menu lateral                                         *
	 ********************************************************/
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer icon with the drawer's state once the activity has been restored.
		menu_aeropuertos.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes configuration changes on so that the drawer toggle can adjust its icon.
		menu_aeropuertos.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The menu is kept in mimenu so that onTabSelected can show or hide the search item.
		// searchView stays null until this method runs, so the code that uses it has to account
		// for that.
		getMenuInflater().inflate(R.menu.vuelos_chile_pantalla, menu);
		mimenu=menu;
		MenuItem searchItem = menu.findItem(R.id.buscar_vuelo);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getResources().getString(R.string.hint_buscador));
		searchView.setOnQueryTextListener(this);
		return true;
	}
	
	@Override
	public void onDrawerClosed(View arg0) {
		// When the drawer closes, the title goes back to the selected airport's menu name. While
		// the drawer is open, the title asks the user to choose an airport.
		actionBar.setTitle(aeropuertos_chilenos.get(aeropuertoSeleccionado).getNombre_aeropuerto_menu());
	}

	@Override
	public void onDrawerOpened(View arg0) {
		actionBar.setTitle(getResources().getString(R.string.elegir_aeropuerto));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The toggle consumes the home-icon press to open or close the drawer. Any other item goes
	    // to the default handling.
	    if (menu_aeropuertos.onOptionsItemSelected(item)) {
	      return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	
	/********************************************************
	 * Tabs de la parte superior                            *
	 ********************************************************/
	
	public class TabsListener implements ActionBar.TabListener {
		@Override
	    // Muestra la informacion al seleccionar un tab
	    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	        if(tab.getPosition()==0){
	        	if(searchView!=null)
	        		searchView.setQuery("", false);
	        	if(!aparece_buscador)
	        		mimenu.findItem(R.id.buscar_vuelo).setVisible(true);
	        	// enviar datos a google analytics
	        	Tracker t = ((Analytics) VuelosChilePantalla.this.getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
				t.setScreenName("cl.fenlador.Llegadas");
				t.send(new HitBuilders.AppViewBuilder().build());
				
	            tabContenido2.setVisibility(View.GONE);
	            tabContenido3.setVisibility(View.GONE);
	            tabContenido1.setVisibility(View.VISIBLE);
	            position_menu=0;
	            aparece_buscador=true;
	        }else if(tab.getPosition()==1){
	        	if(searchView!=null)
	        		searchView.setQuery("", false);
	        	if(!aparece_buscador)
	        		mimenu.findItem(R.id.buscar_vuelo).setVisible(true);
	        	// enviar datos a google analytics
	        	Tracker t = ((Analytics) VuelosChilePantalla.this.getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
				t.setScreenName("cl.fenlador.Salidas");
				t.send(new HitBuilders.AppViewBuilder().build());
	            
	            tabContenido1.setVisibility(View.GONE);
	            tabContenido3.setVisibility(View.GONE);
	            tabContenido2.setVisibility(View.VISIBLE);
	            position_menu=1;
	            aparece_buscador=true;
	            
	        }else{
	        	// The info branch reads mimenu directly, so it needs onCreateOptionsMenu to have
	        	// run first.
	        	mimenu.findItem(R.id.buscar_vuelo).setVisible(false);
	        	// enviar datos a google analytics
	        	Tracker t = ((Analytics) VuelosChilePantalla.this.getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
				t.setScreenName("cl.fenlador.InfoAeropuerto");
				t.send(new HitBuilders.AppViewBuilder().build());
	            
	        	tabContenido1.setVisibility(View.GONE);
	            tabContenido2.setVisibility(View.GONE);
	            tabContenido3.setVisibility(View.VISIBLE);
	            position_menu=2;
	            aparece_buscador=false;
	        }
	    }
	 
		@Override
	    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
		@Override
	    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
	}
	
	
	/********************************************************
	 * Refresh de los listview                              *
	 ********************************************************/
	
	
	@Override     
    public void onRefresh() {
		// Clears the search results, both airport lists and both selections before downloading
		// again, so no row stays expanded while the lists are rebuilt. Failures are logged, and
		// the spinner is only stopped by MyLoadVuelos.onPostExecute.
		try{
    		if(vuelosBuscados!=null){
    			vuelosBuscados.clear();
    		}
			if(llegadas_dapter!=null){
				// limpio el adapter
				llegadas_seleccionadas.clear();
				llegadas_dapter.clear();
			}
			if(salidas_dapter!=null){
				// limpio el adapter
				salidas_seleccionadas.clear();
				salidas_dapter.clear();
			}
			vuelosSelecionadoListViewLlegadas=-1;
			vuelosSelecionadoListViewSalidas=-1;
			if (ListaGuardada.isNetworkAvailable(VuelosChilePantalla.this)){
				new MyLoadVuelos().execute(postUrl);
			}else{
				Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){Log.e("error en refresh ", ""+e.toString());}
	}
	
  /********************************************************
	 * Buscador                                             *
	 ********************************************************/
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key shows the interstitial loaded in onCreate and then closes the activity. It
	    // never reaches the default back handling.
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	interstitialAd.show();
	        	finish();
	            return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public boolean onQueryTextChange(String arg0) {
		// Reads the query from the view instead of from the argument. The empty-string prefix
		// turns the CharSequence into a String. Returning false leaves the SearchView's default
		// behaviour in place.
		cargarbusqueda(""+searchView.getQuery());
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		// Submitting only hides the keyboard, because results are already filtered as the user
		// types.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		return false;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem arg0) {
		return false;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem arg0) {
		return false;
	}
	
	/********************************************************
	 * Carga los datos en el listview                       *
	 ********************************************************/
	
	
	// Carga los datos en el listview
	public void cargaraVuelosNuevo(int indice_aeropuerto){
		// indice_aeropuerto indexes aeropuertos_chilenos (0 to 3). Callers set
		// aeropuertoSeleccionado to the same value first, and the weather call below reads that field.
		String iata_code_aeropueto=aeropuertos_chilenos.get(indice_aeropuerto).getCodigo();
		
		// Empties the previous airport's lists through the old adapters before they are refilled.
		if(llegadas_dapter!=null){
			// limpio el adapter
			llegadas_seleccionadas.clear();
			llegadas_dapter.clear();
		}
		if(salidas_dapter!=null){
			// limpio el adapter
			salidas_seleccionadas.clear();
			salidas_dapter.clear();
		}
		// traigo solo los vuelos que necesito de este aeropuerto
		for(int j=0;j<llegadas_totales.size();j++){
			if(llegadas_totales.get(j).getCodigo_aeropuerto().equals(iata_code_aeropueto))
				llegadas_seleccionadas.add(llegadas_totales.get(j));
		}
		for(int j=0;j<salidas_totales.size();j++){
			if(salidas_totales.get(j).getCodigo_aeropuerto().equals(iata_code_aeropueto))
				salidas_seleccionadas.add(salidas_totales.get(j));
		}
		// New adapters are built on every call. Their getView reads a copy of the lists taken
		// here, so a row shows the flights as they were at this moment.
		llegadas_dapter = new MyVueloLlegadasAdapter(VuelosChilePantalla.this, R.layout.adapter_detalle_vuelo,llegadas_seleccionadas);
		salidas_dapter = new MyVueloSalidasAdapter(VuelosChilePantalla.this, R.layout.adapter_detalle_vuelo,salidas_seleccionadas);
		// Setting the adapters and invalidating the views redraws every row, and this collapses
		// any row whose position no longer matches a selection.
		listViewSalidas.setAdapter(salidas_dapter);
		listViewLlegadas.setAdapter(llegadas_dapter);
		listViewLlegadas.invalidateViews();
		listViewSalidas.invalidateViews();
		// Fills the info tab and the title from the same Aeropuerto object.
		txt_elevacion.setText(aeropuertos_chilenos.get(indice_aeropuerto).getElevacion());
		txt_telefono.setText(aeropuertos_chilenos.get(indice_aeropuerto).getTelefono());
		txt_provincia.setText(aeropuertos_chilenos.get(indice_aeropuerto).getProvincia());
		txt_direccion.setText(aeropuertos_chilenos.get(indice_aeropuerto).getDireccion());
		info_aeropuerto_p1.setText(aeropuertos_chilenos.get(indice_aeropuerto).getInformacion());
		info_aeropuerto_titulo.setText(aeropuertos_chilenos.get(indice_aeropuerto).getNombre_aeropuerto_formal());
		txt_iata.setText(aeropuertos_chilenos.get(indice_aeropuerto).getCodigo());
		actionBar.setTitle(aeropuertos_chilenos.get(indice_aeropuerto).getNombre_aeropuerto_menu());
		// cargar datos generales del aeropuerto(solo el pronostico del tiempo de la ciudad)
		new MyLoadPronosticoAeropuerto().execute(aeropuertos_chilenos.get(aeropuertoSeleccionado).getCiudad());
	}
	
	/********************************************************
	 * Busqueda                                             *
	 ********************************************************/
	
	// Carga el resultado de la busqueda en el listview de llegadas y salidas dependendo de que pestaña se encuentre el usuario
	private void cargarbusqueda(String txtbuscar) {
		// A search resets the open row of the current tab, because positions in the filtered list
		// differ from those in the full list.
		if(position_menu==0){
			vuelosSelecionadoListViewLlegadas=-1;
		}else if(position_menu==1){
			vuelosSelecionadoListViewSalidas=-1;
		}
		// An empty query puts both full airport adapters back on their lists.
		if (txtbuscar.length() == 0){
			listViewLlegadas.setAdapter(llegadas_dapter);
			listViewSalidas.setAdapter(salidas_dapter);
		}else{
			ArrayList<DetalleVuelo> rpt_buscar = new ArrayList<DetalleVuelo>();
			DetalleVuelo tempItem;
			if(vuelosBuscados!=null)
				vuelosBuscados.clear();
			// rpt_buscar becomes the current tab's selected list. On tab 2 it stays an empty new
			// list, so nothing matches.
			if(position_menu==0){
				rpt_buscar = llegadas_seleccionadas;
			}else if(position_menu==1){
				rpt_buscar = salidas_seleccionadas;
			}
			// Case-insensitive substring match on airline or city. The query "lat" matches any
			// airline or city that contains "LAT" or "Lat".
			for (int index = 0; index < rpt_buscar.size(); index++) {
				tempItem = rpt_buscar.get(index);
				if (tempItem.getAerolinea().toLowerCase().contains(txtbuscar.toLowerCase()) || tempItem.getCiudad().toLowerCase().contains(txtbuscar.toLowerCase())) {
					vuelos_buscados.add(tempItem);
				}
			}
			// Each tab's filtered list keeps its own adapter, so its rows open on its own selection.
			if(position_menu==1)
				vuelosBuscados = new MyVueloSalidasAdapter(this, R.layout.adapter_detalle_vuelo, vuelos_buscados);
			else
				vuelosBuscados = new MyVueloLlegadasAdapter(this, R.layout.adapter_detalle_vuelo, vuelos_buscados);
			// Only the current tab's list shows the results; the other list keeps its adapter.
			if(position_menu==0){
				listViewLlegadas.setAdapter(vuelosBuscados);
				listViewLlegadas.invalidateViews();
			}else if(position_menu==1){
				listViewSalidas.setAdapter(vuelosBuscados);
				listViewSalidas.invalidateViews();
			}
		}
	}
	
	/********************************************************
	 * Clases auxiliares                                    *
	 ********************************************************/
	
	// Leer los vueloss desde la web (asyncronico)
	private class MyLoadVuelos extends AsyncTask<String, Void, Void> {
		/**
		 * Shows a progress dialog that cannot be cancelled for the whole download. onPostExecute
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			System.err.println("onPreExecute");
			pDialog = new ProgressDialog(VuelosChilePantalla.this);
            pDialog.setMessage(getResources().getString(R.string.cargando_inicio));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
		}
		
		@Override
		protected Void doInBackground(String... unused) {
			HttpClient http_cliente_vuelo;
			HttpResponse http_rpt_vuelo;
			String reultado_vuelos_chile;
			// Runs off the UI thread. It sends one GET to postUrl, reads the whole body into a
			// string and parses it as a JSON array of flight objects.
			try {
				http_cliente_vuelo = new DefaultHttpClient();
				http_rpt_vuelo = http_cliente_vuelo.execute(new HttpGet(postUrl));
				InputStream imputstream = http_rpt_vuelo.getEntity().getContent();
				reultado_vuelos_chile = convertInputStreamToString(imputstream);
				http_cliente_vuelo.getConnectionManager().shutdown();
				JSONArray json_vuelos = new JSONArray(reultado_vuelos_chile);
				
				// The lists are emptied only after the response has been parsed, so a failed
				// request or unreadable JSON leaves the previous flights in place.
				if (llegadas_totales != null)
					llegadas_totales.clear();
				if (salidas_totales != null)
					salidas_totales.clear();
				// genero la lista de vuelos
				Log.e("cant vuelos", "" + json_vuelos.length());
				// getString throws if a key is missing, which ends the loop at that object. The
				// flights parsed before it stay in the lists.
				for (int j = 0; j < json_vuelos.length(); j++) {
					JSONObject vuelo_json_obj = json_vuelos.getJSONObject(j);
					String id = vuelo_json_obj.getString("id");
					String hora_vuelo = vuelo_json_obj.getString("hora_vuelo");
					String fecha_vuelo = vuelo_json_obj.getString("fecha_vuelo");
					String aerolinea = vuelo_json_obj.getString("aerolinea");
					String vuelo = vuelo_json_obj.getString("vuelo");
					String puerta = vuelo_json_obj.getString("puerta");
					String estado = vuelo_json_obj.getString("estado");
					String estado_eng = vuelo_json_obj.getString("estado_eng");
					String tipo_vuelo = vuelo_json_obj.getString("tipo_vuelo");
					String codigo_aeropuerto = vuelo_json_obj.getString("aeropuerto");
					String nombre_img_estado = vuelo_json_obj.getString("img_estado");
					String nombre_img_aerolinea = vuelo_json_obj.getString("aerolinea_short");
					
					// obtengo solo las llegadas
					if (tipo_vuelo.equals("Llegadas") || tipo_vuelo.equals("LlegadasNacional") || tipo_vuelo.equals("LlegadasIternacional")) {
						String ciudad = vuelo_json_obj.getString("origen").trim();
						DetalleVuelo vueloClass = new DetalleVuelo(id, hora_vuelo, fecha_vuelo, aerolinea, vuelo, ciudad, puerta, estado,estado_eng,tipo_vuelo, codigo_aeropuerto, nombre_img_aerolinea, nombre_img_estado);
						llegadas_totales.add(vueloClass);
					} else {
						// obtengo solo las salidas
						if (tipo_vuelo.equals("Salidas") || tipo_vuelo.equals("SalidasNacional") || tipo_vuelo.equals("SalidasInternacional")) {
							String ciudad = vuelo_json_obj.getString("destino").trim();
							DetalleVuelo vueloClass = new DetalleVuelo(id, hora_vuelo, fecha_vuelo, aerolinea, vuelo, ciudad, puerta, estado,estado_eng,tipo_vuelo, codigo_aeropuerto, nombre_img_aerolinea, nombre_img_estado);
							salidas_totales.add(vueloClass);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("entro en load vuelos", "error al cargar los vuelos");
			}
			return null;
		}
		
		/**
		 * Joins the lines, decoded as UTF-8, without their line breaks. JSON parsing does not
		 * depend on those breaks.
		 */
		private String convertInputStreamToString(InputStream inputStream) throws IOException{
	        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
	        StringBuilder sb = new StringBuilder();
	        String line = "";
	        while ((line = rd.readLine()) != null)
	            sb.append(line);
	        rd.close();
	        return sb.toString();
	    }
		
		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// Rebuilds the selected airport's lists and then applies the current query again, so
			// an active search survives the reload.
			cargaraVuelosNuevo(aeropuertoSeleccionado);
			cargarbusqueda(""+searchView.getQuery());
			pDialog.dismiss();
			// After 500 ms, stops the refresh spinner of the current tab only.
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
		        @Override public void run() {
		        	if(position_menu==0){
		        		swipeLayoutLlegadas.setRefreshing(false);
		        	}else if(position_menu==1){
		        		swipeLayoutSalidas.setRefreshing(false);
		        	}
		        }
		    }, 500);
		}
	}
	
	// Le el pronostico del tiempo dada una ciudad (asyncronico)
	private class MyLoadPronosticos extends AsyncTask<String, Void, Void> {
		/**
		 * The response body, the city as it goes into the URL, and the city as shown in the row.
		 * doInBackground sets all three and onPostExecute reads them.
		 */
		private String resultado_pronostico;
		private String ciudad_destino;
		private String ciudad_destino_txtview;
		
		@Override
		protected void onPreExecute() {}
		
		@Override
		protected Void doInBackground(String... ciudades) {
			// Only the first argument is used.
			String ciudad=ciudades[0];
			// obtengo cual es la ciudad de destino
			int inicio_ciudad=0;
			// Keeps only the text after the last '>'. For "A>B" inicio_ciudad ends at 2 and the city
			// is "B". With no '>' inicio_ciudad stays 0 and the whole string is used.
			for(int z=0;z<ciudad.length();z++){
				if(ciudad.charAt(z)=='>')
					inicio_ciudad=z+1;
			}
			ciudad_destino=ciudad.substring(inicio_ciudad,ciudad.length());
			ciudad_destino_txtview=ciudad_destino;
			// Spaces become %20 in the query string, so "Puerto Montt" becomes "Puerto%20Montt".
			// ciudad_destino_txtview keeps the readable form for the row.
			ciudad_destino=ciudad_destino.replace(" ", "%20");
			
			// completar con chile si se esta en la pestaña de llegadas (ciudad del aeropuerto chileno)
			if(position_menu==0)
				ciudad_destino=ciudad_destino+",CHILE";
			
			// Daily forecast in metric units for five days (cnt=5) with Spanish descriptions.
			// onPostExecute reads entries 0 to 4 of the response's "list" array.
			String url="http://api.openweathermap.org/data/2.5/forecast/daily?q="+ciudad_destino+"&mode=json&units=metric&cnt=5&lang=sp&APPID=YOUR_OPENWEATHERMAP_APPID";
		    HttpClient httpclient;
			try {
				httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
			    InputStream inputStream = httpResponse.getEntity().getContent();
	            resultado_pronostico = convertInputStreamToString(inputStream);
	            Log.e("bien",resultado_pronostico);
			} catch (Exception e) { 
				Log.e("errror", e.toString());
				resultado_pronostico="";
			}
			return null;
		}
		
		/**
		 * Unlike the flight reader, this reader decodes with the platform's default charset. The
		 * line breaks are dropped in the same way.
		 */
		private String convertInputStreamToString(InputStream inputStream) throws IOException{
	        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
	        String line = "";
	        String result = "";
	        while((line = bufferedReader.readLine()) != null)
	            result += line;

	        inputStream.close();
	        return result;
	    }
		
		@Override
		protected void onPostExecute(Void unused) {
			try{
				View vista_detalle=null;
				int position;
				if(position_menu==0){
					// Turns the adapter position into an index among the attached children. With
					// selected row 7 and first visible row 5, the result is child 2. If that row
					// is not attached, or position_menu is 2, vista_detalle stays null and the
					// catch below swallows the exception.
					position=vuelosSelecionadoListViewLlegadas- listViewLlegadas.getFirstVisiblePosition();
					vista_detalle = listViewLlegadas.getChildAt(position);
				}else if(position_menu==1){
					position=vuelosSelecionadoListViewSalidas- listViewSalidas.getFirstVisiblePosition();
					vista_detalle = listViewSalidas.getChildAt(position);
				}
				
				// A response of 30 characters or fewer counts as no forecast, and only the loading
				// block is hidden.
				if(resultado_pronostico!=""&&resultado_pronostico.length()>30){
					// elementos referenciados
					TextView destino_pronostico= (TextView) vista_detalle.findViewById(R.id.txt_pronostico_destino);
					TextView txt_temp_max= (TextView) vista_detalle.findViewById(R.id.txt_dia1_maxtemp);
					TextView txt_temp_max2= (TextView) vista_detalle.findViewById(R.id.txt_dia2_maxtemp);
					TextView txt_temp_max3= (TextView) vista_detalle.findViewById(R.id.txt_dia3_maxtemp);
					TextView txt_temp_max4= (TextView) vista_detalle.findViewById(R.id.txt_dia4_maxtemp);
					TextView txt_temp_max5= (TextView) vista_detalle.findViewById(R.id.txt_dia5_maxtemp);
					TextView txt_temp_min= (TextView) vista_detalle.findViewById(R.id.txt_dia1_mintemp);
					TextView txt_temp_min2= (TextView) vista_detalle.findViewById(R.id.txt_dia2_mintemp);
					TextView txt_temp_min3= (TextView) vista_detalle.findViewById(R.id.txt_dia3_mintemp);
					TextView txt_temp_min4= (TextView) vista_detalle.findViewById(R.id.txt_dia4_mintemp);
					TextView txt_temp_min5= (TextView) vista_detalle.findViewById(R.id.txt_dia5_mintemp);
					TextView txt_dia_temp= (TextView) vista_detalle.findViewById(R.id.txt_dia1_temperatura);
					TextView txt_dia_temp2= (TextView) vista_detalle.findViewById(R.id.txt_dia2_temperatura);
					TextView txt_dia_temp3= (TextView) vista_detalle.findViewById(R.id.txt_dia3_temperatura);
					TextView txt_dia_temp4= (TextView) vista_detalle.findViewById(R.id.txt_dia4_temperatura);
					TextView txt_dia_temp5= (TextView) vista_detalle.findViewById(R.id.txt_dia5_temperatura);
					ImageView icono_pronostico= (ImageView) vista_detalle.findViewById(R.id.icono_dia1_pronostico);
					ImageView icono_pronostico2= (ImageView) vista_detalle.findViewById(R.id.icono_dia2_pronostico);
					ImageView icono_pronostico3= (ImageView) vista_detalle.findViewById(R.id.icono_dia3_pronostico);
					ImageView icono_pronostico4= (ImageView) vista_detalle.findViewById(R.id.icono_dia4_pronostico);
					ImageView icono_pronostico5= (ImageView) vista_detalle.findViewById(R.id.icono_dia5_pronostico);
					LinearLayout destalle_especifico_4= (LinearLayout) vista_detalle.findViewById(R.id.destalle_especifico_4);
					LinearLayout pronostico_dia1 = (LinearLayout) vista_detalle.findViewById(R.id.pronostico_dia1);
					LinearLayout pronostico_dia2 = (LinearLayout) vista_detalle.findViewById(R.id.pronostico_dia2);
					LinearLayout pronostico_dia3 = (LinearLayout) vista_detalle.findViewById(R.id.pronostico_dia3);
					LinearLayout pronostico_dia4 = (LinearLayout) vista_detalle.findViewById(R.id.pronostico_dia4);
					LinearLayout pronostico_dia5 = (LinearLayout) vista_detalle.findViewById(R.id.pronostico_dia5);
				
					destino_pronostico.setText(ciudad_destino_txtview);
					
					JSONObject json = new JSONObject(resultado_pronostico);
					JSONArray proostico = json.getJSONArray("list");
					Resources res = getResources();
					
					// cargar fecha
					Locale locale = new Locale("es","ES");
					// Dates print as day, dash and Spanish short month, in a fixed GMT-4 zone.
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM",locale);
					sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
					
					// carga del primer dia de pronostico
					txt_temp_max.setText(getResources().getString(R.string.max_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(0).getJSONObject("temp").getString("max")))+"ºC");
					txt_temp_min.setText(getResources().getString(R.string.min_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(0).getJSONObject("temp").getString("min")))+"ºC");
					String icon=proostico.getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("icon");
					// The first two characters of the icon code get a "d" prefix to name a
					// drawable, so "10d" becomes "d10". If no drawable has that name, the lookup
					// throws and the catch ends the whole update.
					icon="d"+icon.charAt(0)+icon.charAt(1);
					int id = getResources().getIdentifier(icon, "drawable", getPackageName());
					Drawable drawable = res.getDrawable(id );
					icono_pronostico.setImageDrawable( drawable );
					
					// dt is in Unix seconds. Multiplying by 1000 gives the milliseconds that
					// java.sql.Date expects.
					long unixSeconds = Long.parseLong( proostico.getJSONObject(0).getString("dt") );
					Date date = new Date(unixSeconds*1000L); 
					String formattedDate = sdf.format(date);
					txt_dia_temp.setText(formattedDate);
					pronostico_dia1.setVisibility(View.VISIBLE);
					// fin carga del primer dia de pronostico
					
					// carga del segundo dia de pronostico
					txt_temp_max2.setText(getResources().getString(R.string.max_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(1).getJSONObject("temp").getString("max")))+"ºC");
					txt_temp_min2.setText(getResources().getString(R.string.min_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(1).getJSONObject("temp").getString("min")))+"ºC");
					icon=proostico.getJSONObject(1).getJSONArray("weather").getJSONObject(0).getString("icon");
					icon="d"+icon.charAt(0)+icon.charAt(1);
					id = getResources().getIdentifier(icon, "drawable", getPackageName());
					drawable = res.getDrawable(id );
					icono_pronostico2.setImageDrawable( drawable );
					
					unixSeconds = Long.parseLong( proostico.getJSONObject(1).getString("dt") );
					date = new Date(unixSeconds*1000L); 
					formattedDate = sdf.format(date);
					txt_dia_temp2.setText(formattedDate);
					pronostico_dia2.setVisibility(View.VISIBLE);
					// fin carga del segundo dia de pronostico
					
					// carga del tercer dia de pronostico
					txt_temp_max3.setText(getResources().getString(R.string.max_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(2).getJSONObject("temp").getString("max")))+"ºC");
					txt_temp_min3.setText(getResources().getString(R.string.min_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(2).getJSONObject("temp").getString("min")))+"ºC");
					icon=proostico.getJSONObject(2).getJSONArray("weather").getJSONObject(0).getString("icon");
					icon="d"+icon.charAt(0)+icon.charAt(1);
					id = getResources().getIdentifier(icon, "drawable", getPackageName());
					drawable = res.getDrawable(id );
					icono_pronostico3.setImageDrawable( drawable );
					
					unixSeconds = Long.parseLong( proostico.getJSONObject(2).getString("dt") );
					date = new Date(unixSeconds*1000L); 
					formattedDate = sdf.format(date);
					txt_dia_temp3.setText(formattedDate);
					pronostico_dia3.setVisibility(View.VISIBLE);
					// fin carga del tercer dia de pronostico
					
					// carga del cuarto dia de pronostico
					txt_temp_max4.setText(getResources().getString(R.string.max_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(3).getJSONObject("temp").getString("max")))+"ºC");
					txt_temp_min4.setText(getResources().getString(R.string.min_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(3).getJSONObject("temp").getString("min")))+"ºC");
					icon=proostico.getJSONObject(3).getJSONArray("weather").getJSONObject(0).getString("icon");
					icon="d"+icon.charAt(0)+icon.charAt(1);
					id = getResources().getIdentifier(icon, "drawable", getPackageName());
					drawable = res.getDrawable(id );
					icono_pronostico4.setImageDrawable( drawable );
					
					unixSeconds = Long.parseLong( proostico.getJSONObject(3).getString("dt") );
					date = new Date(unixSeconds*1000L); 
					formattedDate = sdf.format(date);
					txt_dia_temp4.setText(formattedDate);
					pronostico_dia4.setVisibility(View.VISIBLE);
					// fin carga del cuarto dia de pronostico
					
					// carga del quinto dia de pronostico
					txt_temp_max5.setText(getResources().getString(R.string.max_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(4).getJSONObject("temp").getString("max")))+"ºC");
					txt_temp_min5.setText(getResources().getString(R.string.min_pronostico)+" "+Math.round(Float.parseFloat(proostico.getJSONObject(4).getJSONObject("temp").getString("min")))+"ºC");
					icon=proostico.getJSONObject(4).getJSONArray("weather").getJSONObject(0).getString("icon");
					icon="d"+icon.charAt(0)+icon.charAt(1);
					id = getResources().getIdentifier(icon, "drawable", getPackageName());
					drawable = res.getDrawable(id );
					icono_pronostico5.setImageDrawable( drawable );
					
					unixSeconds = Long.parseLong( proostico.getJSONObject(4).getString("dt") );
					date = new Date(unixSeconds*1000L); 
					formattedDate = sdf.format(date);
					txt_dia_temp5.setText(formattedDate);
					pronostico_dia5.setVisibility(View.VISIBLE);
					// fin carga del quinto dia de pronostico
					
					LinearLayout cargando_pronostico = (LinearLayout) vista_detalle.findViewById(R.id.cargando_pronostico);
					cargando_pronostico.setVisibility(View.GONE);
					destalle_especifico_4.setVisibility(View.VISIBLE);
					
				}else{
					LinearLayout cargando_pronostico = (LinearLayout) vista_detalle.findViewById(R.id.cargando_pronostico);
					cargando_pronostico.setVisibility(View.GONE);
					resultado_pronostico="";
				}
				// The result is reset on every path so the task object holds no leftover body.
				resultado_pronostico="";
			}catch(Exception e){
				resultado_pronostico="";
				Log.e("error", e.toString());
			}
		}
	}
	
	/**
	 * Fetches the current weather for the selected airport's city and shows the icon and
	 * temperature in the info header. cargaraVuelosNuevo starts it after every rebuild.
	 */
	private class MyLoadPronosticoAeropuerto extends AsyncTask<String, Void, Void> {
		private String pronostico_actual="";
		private String ciudad="";
		@Override
		protected void onPreExecute() {}	
		@Override
		protected Void doInBackground(String... ciudades) {
			ciudad=ciudades[0];
			// ",chile" is always appended here, whatever tab is open, because the city is always
			// one of the four airports' cities.
			String url="http://api.openweathermap.org/data/2.5/weather?q="+ciudad.replace(" ", "%20")+",chile&units=metric&lang=sp&APPID=YOUR_OPENWEATHERMAP_APPID";
			// se registra la url sin la clave de la api
			Log.e("URL",url.substring(0, url.indexOf("&APPID=")));
			InputStream inputStream = null;
		    HttpClient httpclient;
			try {
				httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
	            inputStream = httpResponse.getEntity().getContent();
	            // If the request fails, pronostico_actual stays "", and onPostExecute shows
	            // nothing.
	            pronostico_actual = convertInputStreamToString(inputStream);
			} catch (Exception e1) { 
				Log.d("InputStream", e1.getLocalizedMessage());
			} 
			return null;
		}	
		private String convertInputStreamToString(InputStream inputStream) throws IOException{
	        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
	        String line = "";
	        String result = "";
	        while((line = bufferedReader.readLine()) != null) result += line;
	        inputStream.close();
	        return result;
	    }	
		@Override
		protected void onPostExecute(Void unused) {
			// A body of 50 characters or fewer counts as no data, and the header stays hidden.
			if(pronostico_actual.length()>50){
				ImageView icon_pronostico = (ImageView) findViewById(R.id.ico_temp_actual);
				TextView temp_pronostico= (TextView) findViewById(R.id.temperatura_actual);
				LinearLayout campo_pronostico_chile = (LinearLayout) findViewById(R.id.pronostico_chile);
				try{
					JSONObject json = new JSONObject(pronostico_actual);
					Resources res = getResources();
					String icon=json.getJSONArray("weather").getJSONObject(0).getString("icon");
					// Same icon mapping as the daily forecast: "d" plus the first two characters
					// of the code.
					icon="d"+icon.charAt(0)+icon.charAt(1);
					int id = getResources().getIdentifier(icon, "drawable", getPackageName());
					Drawable drawable = res.getDrawable(id );
					icon_pronostico.setImageDrawable( drawable );
					// The current temperature is rounded to a whole degree, so "9.5" becomes 10ºC.
					temp_pronostico.setText(Math.round(Float.parseFloat(json.getJSONObject("main").getString("temp")))+"ºC");
					// Shows the block that the drawer click hid. A parse failure is logged and
					// leaves it hidden.
					campo_pronostico_chile.setVisibility(View.VISIBLE);
				}catch(Exception e){Log.e("InputStream", e.getLocalizedMessage());}
			}
		}
	}
	
	/**
	 * Row adapter for the arrivals list and for arrival search results. It binds a flight to
	 * adapter_detalle_vuelo through a ViewHolder kept in the row's tag, and it draws expanded the
	 * row whose position equals vuelosSelecionadoListViewLlegadas.
	 */
	public class MyVueloLlegadasAdapter extends ArrayAdapter<DetalleVuelo> {
		private Activity mactivity;
		private ArrayList<DetalleVuelo> vuelos_arg_salidas_lleagdas;
		private class ViewHolder {
			TextView ciudad;
			TextView vuelo_codigo;
			TextView hora_vuelo_p;
			TextView hora_vuelo;
			TextView estado_vuelo_p;
			TextView aerolina;
			TextView fecha_vuelo;
			TextView estado_vuelo;
			TextView puerta_vuelo;
			ImageView icon_estado;
			ImageView icon_aerolinea;
		}
		public MyVueloLlegadasAdapter(Activity act, int resource, ArrayList<DetalleVuelo> vuelos_list) {
			super(act, resource, vuelos_list);
			this.mactivity = act;
			// getView reads from this copy, not from the list passed to the superclass.
			this.vuelos_arg_salidas_lleagdas = new ArrayList<DetalleVuelo>();
			this.vuelos_arg_salidas_lleagdas.addAll(vuelos_list);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its views are cached in the tag once. Recycled rows reuse
			// the cached holder.
			if (convertView == null) {
				LayoutInflater vi = mactivity.getLayoutInflater();
				convertView = vi.inflate(R.layout.adapter_detalle_vuelo, null);
				holder = new ViewHolder();
				holder.ciudad = (TextView) convertView.findViewById(R.id.txt_ciudad);
				holder.vuelo_codigo = (TextView) convertView.findViewById(R.id.txt_vuelo_code);
				holder.hora_vuelo_p = (TextView) convertView.findViewById(R.id.txt_hora_vuelo_presentacion);
				holder.estado_vuelo_p = (TextView) convertView.findViewById(R.id.txt_estado_p);
				holder.icon_estado = (ImageView) convertView.findViewById(R.id.icon_estado);
				holder.icon_aerolinea = (ImageView) convertView.findViewById(R.id.icon_aerolinea);
				// detalle vuelo
				holder.aerolina = (TextView) convertView.findViewById(R.id.txt_aerolinea);
				holder.fecha_vuelo = (TextView) convertView.findViewById(R.id.txt_fecha);
				holder.estado_vuelo = (TextView) convertView.findViewById(R.id.txt_estado);
				holder.puerta_vuelo = (TextView) convertView.findViewById(R.id.txt_puerta);
				holder.hora_vuelo = (TextView) convertView.findViewById(R.id.txt_hora_vuelo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			DetalleVuelo vuelo_especifico = vuelos_arg_salidas_lleagdas.get(position);
			// colocar imagenes
			Resources res = getResources();
			Drawable drawable;
			try{
				// colocar imagen de la aerolinea
				int id = getResources().getIdentifier(vuelo_especifico.getNombre_img_aerolinea(), "drawable", getPackageName());
				drawable = res.getDrawable(id );
			}catch(Exception e){
				int id = getResources().getIdentifier("airlinedefault", "drawable", getPackageName());
				drawable = res.getDrawable(id );
			}
			holder.icon_aerolinea.setImageDrawable( drawable );
			// colocar imagen del estado
			drawable = null;
			try{
				int id2 = getResources().getIdentifier(vuelo_especifico.getNombre_img_estado(), "drawable", getPackageName());
				drawable = res.getDrawable(id2 );
			}catch(Exception e){}
			holder.icon_estado.setImageDrawable( drawable );
			// cargar datos
			holder.hora_vuelo_p.setText(vuelo_especifico.getHora_vuelo());
			holder.vuelo_codigo.setText(vuelo_especifico.getVuelo());
			holder.ciudad.setText(vuelo_especifico.getCiudad());
			holder.aerolina.setText(vuelo_especifico.getAerolinea());
			holder.fecha_vuelo.setText(vuelo_especifico.getFecha_vuelo());
			holder.puerta_vuelo.setText(vuelo_especifico.getPuerta());
			holder.hora_vuelo.setText(vuelo_especifico.getHora_vuelo());
			// cargar estados
			if(idioma_telefono.equals("English ")){
				holder.estado_vuelo.setText(vuelo_especifico.getEstado_eng());
				holder.estado_vuelo_p.setText(vuelo_especifico.getEstado_eng());
			}else{
				holder.estado_vuelo.setText(vuelo_especifico.getEstado());
				holder.estado_vuelo_p.setText(vuelo_especifico.getEstado());
			}
			
			// The expandable sections are not in the holder and are looked up again on every bind.
			LinearLayout destalle_especifico_1 = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_1);
    		LinearLayout destalle_especifico_2 = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_2);
    		LinearLayout destalle_especifico_5 = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_5);
    		LinearLayout pronostico_dia1 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia1);
			LinearLayout pronostico_dia2 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia2);
			LinearLayout pronostico_dia3 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia3);
			LinearLayout pronostico_dia4 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia4);
			LinearLayout pronostico_dia5 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia5);
			LinearLayout destalle_especifico_4  = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_4);
			LinearLayout cargando_pronostico = (LinearLayout) convertView.findViewById(R.id.cargando_pronostico);
			ImageView img_compartir = (ImageView) convertView.findViewById(R.id.img_compartir);
			TextView txt_compartir = (TextView) convertView.findViewById(R.id.txt_compartir);
			// The expanded row is rebuilt on every bind, and each bind starts another forecast
			// request for ciudadPronosticoLlegadas, so scrolling it back into view or invalidating
			// the list fetches the forecast again.
			if(vuelosSelecionadoListViewLlegadas==position){
				destalle_especifico_1.setVisibility(View.VISIBLE);
				destalle_especifico_2.setVisibility(View.VISIBLE);
				destalle_especifico_5.setVisibility(View.VISIBLE);
				cargando_pronostico.setVisibility(View.VISIBLE);
				new MyLoadPronosticos().execute(ciudadPronosticoLlegadas);
				img_compartir.setVisibility(View.VISIBLE);
				txt_compartir.setVisibility(View.VISIBLE);
			}else{
				destalle_especifico_1.setVisibility(View.GONE);
				destalle_especifico_2.setVisibility(View.GONE);
				destalle_especifico_5.setVisibility(View.GONE);
				pronostico_dia1.setVisibility(View.GONE);
				pronostico_dia2.setVisibility(View.GONE);
				pronostico_dia3.setVisibility(View.GONE);
				pronostico_dia4.setVisibility(View.GONE);
				pronostico_dia5.setVisibility(View.GONE);
				destalle_especifico_4.setVisibility(View.GONE);
				cargando_pronostico.setVisibility(View.GONE);
				img_compartir.setVisibility(View.GONE);
				txt_compartir.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	/**
	 * Same binding as the arrivals adapter, but tied to vuelosSelecionadoListViewSalidas and
	 * ciudadPronosticoSalida. It serves the departures list and departure search results.
	 */
	public class MyVueloSalidasAdapter extends ArrayAdapter<DetalleVuelo> {
		private Activity mactivity;
		private ArrayList<DetalleVuelo> vuelos_arg_salidas_lleagdas;
		private class ViewHolder {
			TextView ciudad;
			TextView vuelo_codigo;
			TextView hora_vuelo_p;
			TextView hora_vuelo;
			TextView estado_vuelo_p;
			TextView aerolina;
			TextView fecha_vuelo;
			TextView estado_vuelo;
			TextView puerta_vuelo;
			ImageView icon_estado;
			ImageView icon_aerolinea;
		}
		public MyVueloSalidasAdapter(Activity act, int resource, ArrayList<DetalleVuelo> vuelos_list) {
			super(act, resource, vuelos_list);
			this.mactivity = act;
			// getView reads from this copy, not from the list passed to the superclass.
			this.vuelos_arg_salidas_lleagdas = new ArrayList<DetalleVuelo>();
			this.vuelos_arg_salidas_lleagdas.addAll(vuelos_list);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater vi = mactivity.getLayoutInflater();
				convertView = vi.inflate(R.layout.adapter_detalle_vuelo, null);
				holder = new ViewHolder();
				holder.ciudad = (TextView) convertView.findViewById(R.id.txt_ciudad);
				holder.vuelo_codigo = (TextView) convertView.findViewById(R.id.txt_vuelo_code);
				holder.hora_vuelo_p = (TextView) convertView.findViewById(R.id.txt_hora_vuelo_presentacion);
				holder.estado_vuelo_p = (TextView) convertView.findViewById(R.id.txt_estado_p);
				holder.icon_estado = (ImageView) convertView.findViewById(R.id.icon_estado);
				holder.icon_aerolinea = (ImageView) convertView.findViewById(R.id.icon_aerolinea);
				// detalle vuelo
				holder.aerolina = (TextView) convertView.findViewById(R.id.txt_aerolinea);
				holder.fecha_vuelo = (TextView) convertView.findViewById(R.id.txt_fecha);
				holder.estado_vuelo = (TextView) convertView.findViewById(R.id.txt_estado);
				holder.puerta_vuelo = (TextView) convertView.findViewById(R.id.txt_puerta);
				holder.hora_vuelo = (TextView) convertView.findViewById(R.id.txt_hora_vuelo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DetalleVuelo vuelo_especifico = vuelos_arg_salidas_lleagdas.get(position);
			// colocar imagenes
			Resources res = getResources();
			Drawable drawable;
			try{
				// colocar imagen de la aerolinea
				int id = getResources().getIdentifier(vuelo_especifico.getNombre_img_aerolinea(), "drawable", getPackageName());
				drawable = res.getDrawable(id );
			}catch(Exception e){
				int id = getResources().getIdentifier("airlinedefault", "drawable", getPackageName());
				drawable = res.getDrawable(id );
			}
			holder.icon_aerolinea.setImageDrawable( drawable );
			// colocar imagen del estado
			drawable = null;
			try{
				int id2 = getResources().getIdentifier(vuelo_especifico.getNombre_img_estado(), "drawable", getPackageName());
				drawable = res.getDrawable(id2 );
			}catch(Exception e){}
			holder.icon_estado.setImageDrawable( drawable );
			// cargar datos
			holder.hora_vuelo_p.setText(vuelo_especifico.getHora_vuelo());
			holder.vuelo_codigo.setText(vuelo_especifico.getVuelo());
			holder.ciudad.setText(vuelo_especifico.getCiudad());
			holder.aerolina.setText(vuelo_especifico.getAerolinea());
			holder.fecha_vuelo.setText(vuelo_especifico.getFecha_vuelo());
			holder.puerta_vuelo.setText(vuelo_especifico.getPuerta());
			holder.hora_vuelo.setText(vuelo_especifico.getHora_vuelo());
			// cargar estados
			if(idioma_telefono.equals("English ")){
				holder.estado_vuelo.setText(vuelo_especifico.getEstado_eng());
				holder.estado_vuelo_p.setText(vuelo_especifico.getEstado_eng());
			}else{
				holder.estado_vuelo.setText(vuelo_especifico.getEstado());
				holder.estado_vuelo_p.setText(vuelo_especifico.getEstado());
			}
			LinearLayout destalle_especifico_1 = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_1);
    		LinearLayout destalle_especifico_2 = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_2);
    		LinearLayout destalle_especifico_5 = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_5);
    		LinearLayout pronostico_dia1 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia1);
			LinearLayout pronostico_dia2 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia2);
			LinearLayout pronostico_dia3 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia3);
			LinearLayout pronostico_dia4 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia4);
			LinearLayout pronostico_dia5 = (LinearLayout) convertView.findViewById(R.id.pronostico_dia5);
			LinearLayout destalle_especifico_4  = (LinearLayout) convertView.findViewById(R.id.destalle_especifico_4);
			LinearLayout cargando_pronostico = (LinearLayout) convertView.findViewById(R.id.cargando_pronostico);
			ImageView img_compartir = (ImageView) convertView.findViewById(R.id.img_compartir);
			TextView txt_compartir = (TextView) convertView.findViewById(R.id.txt_compartir);
			// An expanded departure row also starts a new forecast request on each bind.
			if(vuelosSelecionadoListViewSalidas==position){
				destalle_especifico_1.setVisibility(View.VISIBLE);
				destalle_especifico_2.setVisibility(View.VISIBLE);
				destalle_especifico_5.setVisibility(View.VISIBLE);
				cargando_pronostico.setVisibility(View.VISIBLE);
				new MyLoadPronosticos().execute(ciudadPronosticoSalida);
				img_compartir.setVisibility(View.VISIBLE);
				txt_compartir.setVisibility(View.VISIBLE);
			}else{
				destalle_especifico_1.setVisibility(View.GONE);
				destalle_especifico_2.setVisibility(View.GONE);
				destalle_especifico_5.setVisibility(View.GONE);
				pronostico_dia1.setVisibility(View.GONE);
				pronostico_dia2.setVisibility(View.GONE);
				pronostico_dia3.setVisibility(View.GONE);
				pronostico_dia4.setVisibility(View.GONE);
				pronostico_dia5.setVisibility(View.GONE);
				destalle_especifico_4.setVisibility(View.GONE);
				cargando_pronostico.setVisibility(View.GONE);
				img_compartir.setVisibility(View.GONE);
				txt_compartir.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Drawer adapter that writes the airport names into adapter_lista_aeropuertos rows, with one
	 * cached TextView per row.
	 */
	public class MyAeropuertoAdapter extends ArrayAdapter<String> {
		private Activity mactivity;
		private String[] aeropuerto_menu = null;
		private class ViewHolder {
			TextView aeropuerto;
		}
		public MyAeropuertoAdapter(Activity act, int resource, String[] aeropuerto_menu) {
			super(act, resource, aeropuerto_menu);
			this.mactivity = act;
			this.aeropuerto_menu=aeropuerto_menu;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater vi = mactivity.getLayoutInflater();
				convertView = vi.inflate(R.layout.adapter_lista_aeropuertos, null);
				holder = new ViewHolder();
				holder.aeropuerto = (TextView) convertView.findViewById(R.id.txt_aeropuerto_menu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position indexes the array given at construction, which is the same menu-name
			// order used for aeropuertos_chilenos.
			String aeropuerto=aeropuerto_menu[position];
			holder.aeropuerto.setText(aeropuerto);
			return convertView;
		}
	}

	/**
	 * Drawer slide and state changes need no handling. Only open and close change the title.
	 */
	@Override
	public void onDrawerSlide(View arg0, float arg1) {}
	@Override
	public void onDrawerStateChanged(int arg0) {}

	/**
	 * Only a received ad needs handling. Other ad events are ignored.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}
	@Override
	public void onLeaveApplication(Ad arg0) {}
	@Override
	public void onPresentScreen(Ad arg0) {}
	@Override
	public void onReceiveAd(Ad arg0) {
		// Hides the placeholder image once an ad has loaded into the banner area.
		ImageView img = (ImageView) findViewById(R.id.txt_fondo_publicidad);
		img.setVisibility(View.GONE);
	}
	
}
