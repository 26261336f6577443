/*
 * Runs the match screen: it shows counters and day-grouped lists of open, joined, friends',
 * pending-result and played matches, a form that finds free slots to open a new match by centre,
 * distance or town, a map for choosing a centre, and a player search with public profiles. The
 * screens are children of the inherited viewFlipper: 0 is the match list, 1 the create form, 2 the
 * free slots, 3 the player search form, 4 its results, 5 a public profile and 6 the map. Each
 * server call runs in an AsyncTask subclass. Its doInBackground calls a Servicio* method and keeps
 * an error code, and its onPostExecute updates the views and dismisses the inherited
 * progressDialog. Fields such as fichaConfiguracionActal, idCentro, tipoBusqueda, coordenadas and
 * partidasCargadas carry state from one task to the next. Slot searches, durations and courts read
 * the configuration, so CargarConfiguracionSistemaPartidas has to have finished first.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.ListViewStickyHeader;
import es.caldevo.matchpoint.library.ListadoFechasPartidas;
import es.caldevo.matchpoint.library.ListadoJugadores;
import es.caldevo.matchpoint.library.ListadoPartidasDisponibles;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoJugadores;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.club.RegistroListadoDeportes;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.partidas.EstadisticasSistemasPartidas;
import es.caldevo.matchpoint.library.partidas.FichaConfiguracionSistemaPartidas;
import es.caldevo.matchpoint.library.partidas.FichaCuadroPartidas;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.partidas.RegistroListadoRecurso;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActividadPartidas extends Actividad implements OnMapReadyCallback
{
    /**
     * Last configuration returned by CargarConfiguracionSistemaPartidas. It stays null until that
     * task succeeds. The join button, the slot search and the duration and court loaders all read
     * its flags to decide which ids to send and which rows to show.
     */
    FichaConfiguracionSistemaPartidas fichaConfiguracionActal;
    /**
     * List codes passed to CargarListadoPartidas to choose the service call. They are not the menu
     * tags: tag 0 loads PARTIDAS_ABIERTAS (2), tag 2 loads PARTIDAS_APUNTADO (0), and so on.
     */
    private static final int PARTIDAS_ABIERTAS = 2;
    private static final int PARTIDAS_APUNTADO = 0;
    private static final int PARTIDAS_AMIGOS = 1;
	private static final int PARTIDAS_PENDIENTES_RESULTADO = 3;

	boolean saltarAPantalla0 = false;

	private static final int PARTIDAS_JUGADAS = 4;
	/**
	 * Set in onCreate when the screen is opened for one named centre in multi-centre mode. It then
	 * hides the map and centre list controls, and the slot title uses nombreCentro instead of the
	 * centre field's text.
	 */
	private boolean soloUnCentro;
	private String nombreCentro;
    private static final int PAGINACION = 10;
    
    protected LocationManager locationManager;
    
    protected boolean gps_enabled;
    protected boolean network_enabled;
    Button botonFecha;
    
    /**
     * Paging state of the player search. totalDevueltoListaJugadores is the offset sent with the
     * next request and grows by each page's returned count. totalRegistrosListaJugadores is the
     * total reported by the server, and a "show more" row is added while the first is below the
     * second.
     */
    int totalDevueltoListaJugadores = 0;
    int totalRegistrosListaJugadores = 0;
    Boolean unaPartida = false;
    /**
     * True only while open matches are shown. After a list loads, it decides whether the filter
     * dialog is rebuilt and the header filter button is shown.
     */
    private boolean mostrarMenuFiltroPartisdas = false;
    /**
     * Unfiltered result of the last list load. The filter dialog takes its sport and centre
     * options from it, and each filter run reads it again, so changing the filter never loses
     * rows.
     */
    private List<RegistroListadoPartidaPorFecha> partidasCargadas = new ArrayList<RegistroListadoPartidaPorFecha>();
    private RadioGroup radioGroupMenuFiltroSexo;
    private Spinner spinnerDeportes;
    private Spinner spinnerCentros;
    private Spinner spinnerNivelFiltroDesde;
	private Spinner spinnerNivelFiltroHasta;
    /**
     * Level names of the sport chosen in the filter, in the order the server sent them.
     * compararNiveles treats the position in this list as the level order.
     */
    private List<String> nombresNiveles = new ArrayList<String>();
	private Button buttonFechaFiltroDesde;
	private Button buttonFechaFiltroHasta;
	private Button buttonHoraFiltroDesde;
	private Button buttonHoraFiltroHasta;
    private LinearLayout linearLayoutNivelesFiltro;
    /**
     * Search mode of the create form, equal to the position in the mode spinner: 0 centre, 1
     * distance around the user, 2 town.
     */
    private int tipoBusqueda = 0;
    /**
     * Centre chosen for the slot search and for the duration and court queries. 0 means none. It
     * is cleared on every keystroke in the centre field and set again by picking from the chip
     * row, from a map marker or from the launching intent.
     */
    private int idCentro = 0;
    /**
     * Search radius in km, 1 to 50. The slot search sends it in metres, so 5 becomes 5000.
     */
    private int distanciaMax = 1;
    /**
     * Tag of the last menu entry tapped. A statistics refresh uses it to reload the same list and
     * to mark the same entry selected.
     */
    private int indexMenuSuperior = 0;
    /**
     * Decides what the next location fix does. True moves the map camera there; false runs the
     * slot search. MyLocationListener resets it to false after each fix.
     */
    private boolean coordenadasParaCentrarMapa = false;
    /**
     * Centres behind the map markers. Each marker's snippet holds its index in this list, which
     * the info window and its click handler parse back.
     */
    private List<FichaDatosCentro> centrosDisponibles;
    private GoogleMap googleMap;
    /**
     * "latitude,longitude" text of the last location fix, sent only by distance searches.
     */
    private String coordenadas = "";
    private String poblacion = "";
    /**
     * Every player row shown so far, across all pages. The list adapter is built on this list, and
     * a trailing placeholder row stands for the "show more" button.
     */
    private List<RegistroListadoJugadores> jugadoresAux = new ArrayList<RegistroListadoJugadores>();
    private boolean primeraBusqueda = true;
    
    /**
     * Id that cargar_date_picker_Click passes to onCreateDialog to get the date picker.
     */
    static final int DATE_PICKER_ID = 1111; 
    
    /**
     * Filter dialog. inicializarMenuFiltro builds it, and that is also when the header filter
     * button becomes visible, so the show handlers only run once it exists.
     */
    private AlertDialog alertDialog;

	@Override
	public void onResume() {
		super.onResume();

        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("messagetype")) {
                String messagetype = intent.getStringExtra("messagetype");
                if (messagetype.equals("partidasAbiertas")) {
                    mostrarMenuFiltroPartisdas = true;
                    CargarPartidasAbiertas();
                }
            }
        }

        if (DatosSesionEstadosParaActualizar.getActualizarListadoPartidas()) {
            DatosSesionEstadosParaActualizar.setActualizarInfoPartida(false);
            DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(false);
            new CargarEstadisticasPlay().execute();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        int tema = Config.GetTema();
        setTheme(tema);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ventana_partidas);
		// Header logo and the card button, shown only when a card is available and the
		// authentication type is 0. Any exception or error here is swallowed so a header problem
		// does not stop the screen from opening.
		try
		{
			ImageView imageViewLogo = (ImageView)findViewById(R.id.cabecera_imageViewLogo);
			Bitmap bitmapLogo = Config.GetLogo();
			if (bitmapLogo!=null)
			{
				imageViewLogo.setImageBitmap(bitmapLogo);
			}

			if (DatosSesion.GetDisponibleCarnet()&&DatosSesion.GetTipoAutentificacion()==0)
			{
				View v = findViewById(R.id.cabecera_imageButtonCarnet);
				v.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception | Error ex)
		{
		}
		// One shared, non-cancelable progress dialog for every task. buttonBuscarPartida_Click
		// makes it cancelable while it waits for a location.
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		viewFlipper  = (ViewFlipper)findViewById(R.id.partidas_viewFlipperContenido);

        final TextView textViewDistancia = (TextView)findViewById(R.id.partidas_textViewDistancia);
        // The label and distanciaMax start at 1 km from the field defaults. The listener maps
        // progress p to p+1 km, so the 0 to 49 range covers 1 to 50 km; for example, progress 9
        // shows "10km".
        textViewDistancia.setText("1km");
        SeekBar seekBarDistancia = (SeekBar)findViewById(R.id.partidas_seekBarDistancia);
		seekBarDistancia.setProgress(1);
		seekBarDistancia.setMax(49);
		seekBarDistancia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	distanciaMax = progress+1;
                textViewDistancia.setText(distanciaMax+"km");
            }
        });

		// The "create match" entry is removed when the session does not allow users to open
		// matches.
		final LinearLayout linearLayoutCrearPartida = (LinearLayout)findViewById(R.id.relativeLayout_CrearNuevaPartida);
        if(!DatosSesion.GetPlay_PermitirAbrirPartidas()) {
            linearLayoutCrearPartida.setVisibility(View.GONE);
        }

		// The intent extras choose the starting screen. "abrirpartida" marks menu position 3 and
		// shows the create form, fetching the configuration only when the extra is true.
		Intent intent = getIntent();
		if (intent.hasExtra("abrirpartida"))
		{
			int idBoton = 3;
			seleccionarMenuItem(idBoton);
			viewFlipper.setDisplayedChild(1);
			if (intent.getBooleanExtra("abrirpartida", false))
			{
					progressDialog.show();
					new CargarConfiguracionSistemaPartidas().execute();
			}
		}
		else if (intent.hasExtra("partidasabiertas"))
		{
			// "partidasabiertas" marks menu position 0, shows the match list and, when the extra
			// is true, loads open matches directly.
			int idBoton = 0;
			seleccionarMenuItem(idBoton);
			viewFlipper.setDisplayedChild(0);
			if (intent.getBooleanExtra("partidasabiertas",false))
			{
				saltarAPantalla0 = true;
				progressDialog.show();
				new CargarListadoPartidas().execute(PARTIDAS_ABIERTAS);
			}
		}
		else if (intent.hasExtra("idCentro")&&intent.hasExtra("nombreCentro"))
		{
			// Opened for one centre: the horizontal menu is hidden, the centre is preset with the
			// check icon, and the configuration is loaded for the create form.
			View includeMenu = findViewById(R.id.partidas_includeMenuHorizontal);
			includeMenu.setVisibility(View.GONE);
			seleccionarMenuItem(3);
			viewFlipper.setDisplayedChild(1);
			idCentro = intent.getIntExtra("idCentro", 0);
            nombreCentro = intent.getStringExtra("nombreCentro");
			EditText editTextCentro = (EditText)findViewById(R.id.partidas_editTextCentro);
            editTextCentro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_correcto, 0, 0, 0);
			editTextCentro.setText(intent.getStringExtra("nombreCentro"));

			// The one-centre lock applies only in multi-centre mode with a real id and a non-empty
			// name. Otherwise the user can still change the centre.
			if(DatosSesion.GetMultiCentro()&&idCentro!=0&&!nombreCentro.isEmpty()){
				soloUnCentro = true;
			}else{
				soloUnCentro = false;
			}
			progressDialog.show();
			new CargarConfiguracionSistemaPartidas().execute();
		}
		else
		{
			// Default start: load the counters. Their task then loads the list for
			// indexMenuSuperior, which is 0, so open matches.
			progressDialog.show();
			new CargarEstadisticasPlay().execute();
		}
        // Checked apart from the branches above, so any start mode can also hide the header.
        if (intent.hasExtra("esHome"))
        {
            View cabecera = findViewById(R.id.partidas_includeCabecera);
            cabecera.setVisibility(View.GONE);
        }
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Match screens are started with startActivityForResult. When one returns OK with
        // "actualizar" set, the counters are refreshed, and that also reloads the current list.
        if (resultCode == RESULT_OK)
        {
        	boolean actualizar = data.getBooleanExtra("actualizar", false);
        	if(actualizar)
        	{
        		new CargarEstadisticasPlay().execute();
        	}
        }
    }

	/**
	 * Starts a location request. Without fine or coarse permission it warns, dismisses the
	 * progress dialog and asks for both with request code 1000. Otherwise it registers
	 * MyLocationListener on the network provider, or on GPS if only that is enabled, with zero
	 * minimum time and distance. The listener unregisters itself after the first fix, so each call
	 * gives one reading.
	 */
	private void iniciarLocalizacion()
	{
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			Utils.MostrarAlertaAviso(this, getString(R.string.textoSinAccesoALocalizacion), "");
			if(progressDialog!=null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
		}
		else
		{
			locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
			if(locationManager!=null)
			{
				gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				// The network provider is tried before GPS when both are enabled.
				if(network_enabled)
				{
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new MyLocationListener());
				}
				else if (gps_enabled)
				{
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new MyLocationListener());
				}
				else
				{
					progressDialog.dismiss();
					Utils.MostrarAlertaAviso(this, getString(R.string.textoNoSePuedenObtenerCoordenadas), "");
				}
			}
			else
			{
				progressDialog.dismiss();
				Utils.MostrarAlertaAviso(this, getString(R.string.textoNoSePuedenObtenerCoordenadas), "");
			}
		}
	}

	/**
	 * Handler for the top menu. The filter button is hidden first; a later open-matches load shows
	 * it again. Tapping the entry that is already selected does nothing.
	 */
	public void MenuItemClick(View v)
	{
		View view = findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas);
		view.setVisibility(View.GONE);
		// The tag is parsed as an int and stored before the selected check, so even a repeated tap
		// updates indexMenuSuperior.
		int idBoton = Integer.parseInt(v.getTag().toString());
		indexMenuSuperior = idBoton;
		// Only LinearLayout children are cleared, which leaves separators or other views in the
		// menu untouched.
		if(!v.isSelected())
		{
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.partidas_linearLayoutMenuPartidas);
			for (int i=0;i<linearLayout.getChildCount();i++)
			{
				View vAux =	linearLayout.getChildAt(i);
				if(vAux instanceof LinearLayout)
				{
					vAux.setSelected(false);
				}
			}
			// Tag 0 loads open matches, 1 opens the create form, 2 loads matches the user joined,
			// 3 loads friends' matches, 4 pending results, 5 played matches, and 6 the player search.
			switch (idBoton)
			{
				case 0:
					mostrarMenuFiltroPartisdas = true;
					CargarPartidasAbiertas();
				break;
				case 1:
					if(progressDialog != null)
						progressDialog.show();
					new CargarConfiguracionSistemaPartidas().execute();
				break;
				case 2:
						mostrarMenuFiltroPartisdas = false;
                        CargarPartidasApuntado();
				break;
				case 3:
					mostrarMenuFiltroPartisdas = false;
					CargarPartidasAmigos();
				break;
				case 4:
					mostrarMenuFiltroPartisdas = false;
					CargarPartidasPendientesResultado();
					break;
				case 5:
					mostrarMenuFiltroPartisdas = false;
					CargarPartidasJugadas();
					break;
				case 6:
					CargarParametrosBusquedaJugadores();
				break;
			}
			v.setSelected(true);
		}
	}

	/**
	 * The dialog is shown first and its window attributes are changed afterwards, so the width is
	 * changed on the window of the dialog that is showing.
	 */
	public void onHideShowMenuFiltroClick(View v){
		alertDialog.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = alertDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		//This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	/**
	 * Each list helper below shows the progress dialog and starts CargarListadoPartidas with its
	 * list code. That task dismisses the dialog and switches to the list screen.
	 */
	private void CargarPartidasPendientesResultado() {
		progressDialog.show();
		new CargarListadoPartidas().execute(PARTIDAS_PENDIENTES_RESULTADO);
	}

	private void CargarPartidasJugadas() {
		progressDialog.show();
		new CargarListadoPartidas().execute(PARTIDAS_JUGADAS);
	}

	private void CargarPartidasApuntado() {
        progressDialog.show();
        new CargarListadoPartidas().execute(PARTIDAS_APUNTADO);
	}

    private void CargarPartidasAmigos() {
        progressDialog.show();
        new CargarListadoPartidas().execute(PARTIDAS_AMIGOS);
    }

    private void CargarPartidasAbiertas() {
        progressDialog.show();
        new CargarListadoPartidas().execute(PARTIDAS_ABIERTAS);
    }

	private void CargarParametrosBusquedaJugadores()
	{
		progressDialog.show();
		new CargarParametrosBusquedaJugadores().execute();
		
	}
	
	/**
	 * "Show more" handler for the player results. The last row of jugadoresAux is the placeholder
	 * button, so it is removed before the next page is fetched at offset
	 * totalDevueltoListaJugadores.
	 */
	public void buttonMostrarMas(View v)
	{
		progressDialog.show();
		// Example: 25 players in all, first page of 10. The list holds 10 players and 1
		// placeholder; this removes the placeholder and the next request starts at offset 10.
		jugadoresAux.remove(jugadoresAux.size()-1);
		new CargarListadoJugadores().execute();
	}

    public void imageButtonFiltro_Click(View view)
    {
		alertDialog.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = alertDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		//This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
    }

	/**
	 * A new search resets the paging counters and the accumulated list, so the results task builds
	 * a new adapter instead of appending.
	 */
	public void buttonBuscarJugadores_Click(View v)
	{
		progressDialog.show();
		jugadoresAux = new ArrayList<RegistroListadoJugadores>();
		primeraBusqueda = true;
		totalDevueltoListaJugadores = 0;
		totalRegistrosListaJugadores = 0;
		new CargarListadoJugadores().execute();		
	}

	/**
	 * Join button on a free slot. The button's tag holds the slot record. The match screen gets it
	 * as a new match together with the chosen cuadro id.
	 */
	public void buttonApuntarmePartida_Click(View v)
	{
		Spinner spinnerCuadro = (Spinner)findViewById(R.id.partidas_spinnerCuadro);
		int idCuadro = 0;
		// The cuadro id is sent only when cuadros are enabled; otherwise it is 0 even if the
		// spinner holds sports.
		if (fichaConfiguracionActal.GetHabilitarCuadros())
		{
			FichaCuadroPartidas ficha =	(FichaCuadroPartidas)spinnerCuadro.getSelectedItem();
			idCuadro = ficha.GetId();
		}
		RegistroListadoPartida partidaSeleccionada =(RegistroListadoPartida)v.getTag();
		Intent intent = new Intent(this,ActividadPartidasInfoCentro.class);
		intent.putExtra("partidaNueva", partidaSeleccionada);
		intent.putExtra("idCuadro", idCuadro);
		startActivityForResult(intent, 0);
	}

	/**
	 * The time picker starts at the current hour and at the current minute plus INTERVALO, both
	 * rounded by CustomTimePickerDialog.
	 */
	public void buttonElegirHora_Click(final View v)
	{
		int roundedhour = CustomTimePickerDialog.getRoundedHour(new Date().getHours());
		int roundedmin = CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO);  
		CustomTimePickerDialog mTimePicker = new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
		{
		    @Override
		    public void onTimeSet(TimePicker timePicker, int hora, int minutos)
		    {
		    	// Only hour and minute count. The deprecated Date constructor gives a fixed
		    	// placeholder date with the chosen time. The button's regional text, not this tag,
		    	// is what the slot search later reads.
		    	Date date = new Date(1, 1, 1, hora, minutos, 0);
			    v.setTag(date);
			    ((Button)v).setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(date)));
			}
		}, roundedhour, roundedmin, DatosSesion.GetInternalizacion_FormatoHora24());
		mTimePicker.show();
	}

	/**
	 * Loads every centre. CargarListadoCentrosTodos then adds the pins and switches to the map
	 * screen.
	 */
	public void buttonSeleccionarEnMapa_Click(View v)
	{
		progressDialog.show();
		new CargarListadoCentrosTodos().execute();
	}

	/**
	 * The list is stored before getMapAsync because onMapReady calls setUpMap, which reads
	 * centrosDisponibles.
	 */
	private void cargarPinesEnMapaListado(List<FichaDatosCentro> listado)
	{
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.centros_mapView);
		centrosDisponibles = listado;
        mapFragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		setUpMap();
	}

	/**
	 * Marker setup waits for the map loaded callback. It adds one flat marker per centre, sets the
	 * info window content and click action, then centres the camera on the user.
	 */
	public void setUpMap()
	{
		final LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (googleMap!=null) {

			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					for (int i=0;i<centrosDisponibles.size();i++) {
						try {
							FichaDatosCentro centro = centrosDisponibles.get(i);
							// The coordinates are stored as text and parsed here. A centre whose
							// values fail to parse gets no marker, but the index i still counts
							// it, so snippets stay aligned with centrosDisponibles.
							LatLng point = new LatLng(Float.valueOf(centro.GetGpsLatitud()),Float.valueOf(centro.GetGpsLongitud()));
							builder.include(point);

							Marker marker = googleMap.addMarker(new MarkerOptions().position(point).flat(true));
							// The snippet carries the list index, not a label. The info window
							// adapter and the click listener both parse it back.
							marker.setSnippet(String.valueOf(i));
						} catch (Exception e) {
						}
					}

					// getInfoWindow returns null, so the Maps API keeps its default frame and
					// fills it with the view built in getInfoContents from the centre at the
					// snippet's index.
					googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
						@Override
						public View getInfoContents(Marker arg0) {
							int idCentro = Integer.parseInt(arg0.getSnippet());
							FichaDatosCentro ficha = centrosDisponibles.get(idCentro);
							View view = getLayoutInflater().inflate(R.layout.marker2, null);
							TextView textViewNombre = (TextView) view.findViewById(R.id.centros_textViewNombreCentro);
							TextView textViewDireccion = (TextView) view.findViewById(R.id.centros_textViewDireccionCentro);
							textViewNombre.setText(ficha.GetNombre());
							textViewDireccion.setText(ficha.GetDireccion());

							return view;
						}

						@Override
						public View getInfoWindow(Marker arg0) {
								return null;
						}
					});

					// Tapping an info window selects that centre the same way as picking from the
					// chip row. The field text is set after clearFocus so the text watcher does
					// not reset idCentro. The form is set back to centre mode, and durations are
					// reloaded for the new centre.
					googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker marker) {

							EditText editTextCentro = (EditText) findViewById(R.id.partidas_editTextCentro);
							FichaDatosCentro ficha = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
							editTextCentro.setText(ficha.GetNombre());
							editTextCentro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_correcto, 0, 0, 0);
							idCentro = ficha.GetIdCentro();
							editTextCentro.clearFocus();
							findViewById(R.id.partidas_linearLayoutCentro).requestFocus();
							viewFlipper.setDisplayedChild(1);
							Spinner spinnerTipoBusqueda = (Spinner) findViewById(R.id.partidas_spinnerCentroDistanciaLocalidad);
							tipoBusqueda = 0;
							spinnerTipoBusqueda.setSelection(tipoBusqueda);
							marker.hideInfoWindow();
							progressDialog.show();
							new CargarObtenerDuracionesPosiblesAperturaPartida().execute();
						}
					});

					// ask for permission
                    if(ActivityCompat.checkSelfPermission(ActividadPartidas.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(ActividadPartidas.this,android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						// The flag is raised before asking for a location, so if no last known fix
						// exists, the fix from iniciarLocalizacion moves the camera instead of
						// starting a search.
						coordenadasParaCentrarMapa = true;
						LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
						Criteria criteria = new Criteria();
						// getBestProvider with false may return a provider that is disabled. Its
						// last known location can be null, which falls through to a live request.
						Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
						if (location != null) {
							CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(location.getLatitude(),
									location.getLongitude())).zoom(12.8f).build());
							googleMap.moveCamera(center);
							coordenadasParaCentrarMapa = false;
						} else {
							// The live request needs the same permission, so iniciarLocalizacion
							// takes its granted branch here.
							iniciarLocalizacion();
						}
					}
                    else
                    {
                        // No coordenates for centeringMap
                        Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoSinAccesoALocalizacion), "");
                        // Uses the same request code 1000 as iniciarLocalizacion.
                        ActivityCompat.requestPermissions(ActividadPartidas.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
                    }
				}
			});

		}
	}

	/**
	 * Distance mode needs a fresh location first. The dialog becomes cancelable so the user can
	 * stop waiting, and MyLocationListener starts the search when the fix arrives. The centre and
	 * town modes search at once.
	 */
	public void buttonBuscarPartida_Click(View v)
	{
		if(tipoBusqueda!=1)
		{
			localizarPartidas();
		}
		else
		{
			progressDialog.setMessage(getString(R.string.textoObtenerLocalizacionDelUsuario));
			progressDialog.show();
			progressDialog.setCancelable(true);
			iniciarLocalizacion();
		}
	}

	/**
	 * The message is reset because a distance search first shows the "getting location" text.
	 */
	private void localizarPartidas()
	{
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.show();
		new CargarListadoPartidasDisponibles().execute();
	}

	/**
	 * Opens an existing match. The whole record is sent under the "idPartida" key, and the result
	 * code 0 leads back to onActivityResult.
	 */
	public void buttonVerPartida_Click(View v)
	{
		if (DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAPartida()) {
			Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaApuntarseAPartida(), getApplicationContext());
		}
		RegistroListadoPartida partidaSeleccionada =(RegistroListadoPartida)v.getTag();
		Intent intent = new Intent(this,ActividadPartidasInfoCentro.class);
		intent.putExtra("idPartida", partidaSeleccionada);
		startActivityForResult(intent, 0);
	}

	public void buttonEnviarMensaje_Click(View v)
	{
		FichaPerfilPublico perfil = (FichaPerfilPublico)v.getTag();
		Intent intent = new Intent(this,ActividadMensajes.class);
		intent.putExtra("IdCliente", perfil.GetId());
        intent.putExtra("IdImagen", perfil.GetIdImagen());
		intent.putExtra("Nombre", perfil.GetNombre());
		intent.putExtra("Codigo", perfil.GetCodigo());
		startActivity(intent);
	}

	public void buttonSolicitarAmistad_Click(View v)
	{
		progressDialog.show();
		FichaPerfilPublico perfil = (FichaPerfilPublico)v.getTag();
		new CargarEnviarSolicitudDeAmistad().execute(perfil.GetId());
	}

	/**
	 * Back navigation by screen: the list (0), the create form (1) and the player search form (3)
	 * close the screen; the map (6) and the free slots (2) return to the form; results (4) and
	 * profile (5) step back one child.
	 */
	@Override
	protected void Volver() {
		int pantallaActual = viewFlipper.getDisplayedChild();
		if (pantallaActual==0)
		{
			finish();
		}
		else if (pantallaActual==6)
		{
        	viewFlipper.setDisplayedChild(1);
		}
		else if (pantallaActual==3)
		{
			finish();
		}
		else if (pantallaActual==2)
		{
			viewFlipper.setDisplayedChild(pantallaActual-1);
		}
		else if (pantallaActual==1)
		{
			finish();
		}
		else
		{
			viewFlipper.setDisplayedChild(pantallaActual-1);
		}
	}
	
	/**
	 * Fetches the match-system configuration and builds the create form from it.
	 */
	private class CargarConfiguracionSistemaPartidas extends AsyncTask<Void, Void, FichaConfiguracionSistemaPartidas> {
		/**
		 * Starts at 1, so a null result with no exception still maps to a generic message.
		 */
		private int error = 1;

		@Override
		protected FichaConfiguracionSistemaPartidas doInBackground(Void... arg0) {
			try {
				return ServicioPartidas.ObtenerConfiguracionSistemaPartidas(ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final FichaConfiguracionSistemaPartidas result)
		{
			// The result is kept even when the system is disabled, but the form is shown only when
			// the system is enabled and at least one cuadro or sport exists.
			if (result != null)
			{
				fichaConfiguracionActal = result;
				if(result.GetSistemaDePartidasHabilitado())
				{
					LinearLayout linearLayoutCentro = (LinearLayout)findViewById(R.id.partidas_linearLayoutCentro);
					// The centre row is hidden unless centres are enabled and the session is
					// multi-centre. In one-centre mode it is shown but locked: no map, no list
					// icon, no typing and no mode change.
					if (!result.GetHabilitarCentros()||!DatosSesion.GetMultiCentro())
					{
						linearLayoutCentro.setVisibility(View.GONE);
						findViewById(R.id.partidas_buttonSeleccionarEnMapa).setVisibility(View.GONE);
					}
					else
					{
						if(soloUnCentro){
							findViewById(R.id.partidas_buttonSeleccionarEnMapa).setVisibility(View.GONE);
							findViewById(R.id.partidas_imageViewHamburguesaCentros).setVisibility(View.GONE);
							EditText editTextCentro = (EditText)findViewById(R.id.partidas_editTextCentro);
							editTextCentro.setFocusable(false);
							Spinner spinnerCentroDistanciaLocalidad = (Spinner)findViewById(R.id.partidas_spinnerCentroDistanciaLocalidad);
							spinnerCentroDistanciaLocalidad.setEnabled(false);
						}
					}
					
					CheckBox checkBoxTodoElDia = (CheckBox)findViewById(R.id.partidas_checkBoxTodoElDia);
					LinearLayout linearLayoutcheckBoxTodoElDia = (LinearLayout)findViewById(R.id.partidas_linearLayout_checkBoxTodoElDia);
					// When searching over the whole day is not allowed, the box is unchecked
					// before it is hidden, so the search always sends false.
					if (!result.GetPermitirBuscarPorTodoElDia())
					{
						checkBoxTodoElDia.setChecked(false);
						linearLayoutcheckBoxTodoElDia.setVisibility(View.GONE);
					}
					
					Spinner spinnerCentroDistanciaLocalidad = (Spinner)findViewById(R.id.partidas_spinnerCentroDistanciaLocalidad);
					String[] items = new String[] {getString(R.string.textoCentro),getString(R.string.textoDistancia),getString(R.string.textoPoblacion)};
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActividadPartidas.this, R.layout.textview, items);
					adapter.setDropDownViewResource(R.layout.textview);
					spinnerCentroDistanciaLocalidad.setAdapter(adapter);
					// A Spinner reports its first selection once it is laid out, so
					// OnTipoBusquedaSeleccionado also runs for position 0 and attaches the centre
					// field listeners.
					spinnerCentroDistanciaLocalidad.setOnItemSelectedListener(new OnTipoBusquedaSeleccionado());
					// Each configured day becomes a spinner item that holds the parsed Date and a
					// label that includes the weekday.
					String[] fechas = result.StrGetDiasVistaVerPartidas();
					if (fechas!=null&&fechas.length>0)
					{
						SpinnerItem[] fechasPartidas = new SpinnerItem[fechas.length];
						for (int i=0;i<fechas.length;i++)
						{
							SpinnerItem spinnerItem = new SpinnerItem(Utils.StringToFechaDate(fechas[i]), Utils.StringFechaConDia(fechas[i]));
							fechasPartidas[i] = spinnerItem;
						}
						Spinner spinnerFecha = (Spinner)findViewById(R.id.partidas_spinnerCuandoJugar);
						ArrayAdapter<SpinnerItem> adapterFechas = new ArrayAdapter<SpinnerItem>(ActividadPartidas.this, R.layout.textview, fechasPartidas);
						spinnerFecha.setAdapter(adapterFechas);
					}

					// Cuadros take priority over sports, and both fill the same spinner with
					// FichaCuadroPartidas items. Later code reads GetId as a cuadro id or as a
					// sport id depending on which flag is on.
					FichaCuadroPartidas[] cuadros = null;
					if (result.GetHabilitarCuadros())
					{
						cuadros = result.GetCuadrosPartidas();
					}
					else if (result.GetHabilitarDeportes())
					{
						cuadros = result.GetDeportesPartidas();
					}

					if (cuadros!=null &&cuadros.length>0)
					{
						Spinner spinnerCuadros = (Spinner)findViewById(R.id.partidas_spinnerCuadro);
						ArrayAdapter<FichaCuadroPartidas> adapterCuadros = new ArrayAdapter<FichaCuadroPartidas>(ActividadPartidas.this, R.layout.textview, cuadros);
						spinnerCuadros.setAdapter(adapterCuadros);
						// Durations depend on the selected entry's sport and on idCentro, so every
						// selection, including the first automatic one, reloads them and then,
						// when courts are enabled, the courts.
						spinnerCuadros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								progressDialog.show();
								new CargarObtenerDuracionesPosiblesAperturaPartida().execute();
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
						Date date = new Date();
						int hora = date.getHours();
						int minutos = date.getMinutes();
						
						// The default start is the next half hour: 10:12 gives 10:30, 10:30 stays
						// 10:30, and 10:45 gives 11:00.
						if (minutos<=30)
						{
							minutos = 30;
						}
						else
						{
							hora = hora+1;
							minutos = 0; 
						}
						Date dateInicial = new Date(1, 1, 1, hora, minutos, 0);
						Button buttonElegirHora = (Button)findViewById(R.id.partidas_buttonElegirHora);
						buttonElegirHora.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(dateInicial)));
						buttonElegirHora.setTag(dateInicial);

						if (DatosSesion.GetPlay_MostrarMensajeAlertaCreacionPartida()) {
							Utils.MostrarAlerta(ActividadPartidas.this, DatosSesion.GetPlay_MensajeAlertaCreacionPartida(), getApplicationContext());
						}

						viewFlipper.setDisplayedChild(1);
					}
					else
					{
						Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorNoHayCuadrosPartidasDisponibles), "");
					}
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorSistemaPartidasNoHabilitado), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
    
	/**
	 * Shows the input that matches the search mode: the centre field (0), the distance slider (1)
	 * or the town field (2). The centre chip row is hidden for modes 1 and 2. The listeners are
	 * attached again on every selection.
	 */
	public class OnTipoBusquedaSeleccionado implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int pos,long id) {
			tipoBusqueda = pos;
			final EditText editTextCentro = (EditText)findViewById(R.id.partidas_editTextCentro);
			final EditText editTextPoblacion = (EditText)findViewById(R.id.partidas_editTextLocalidad);
			LinearLayout linearLayoutDistancia = (LinearLayout)findViewById(R.id.partidas_linearLayoutDistancia);
			if (pos==0)
			{
				editTextCentro.setVisibility(View.VISIBLE);
				linearLayoutDistancia.setVisibility(View.GONE);
				editTextPoblacion.setVisibility(View.GONE);
			}
			if (pos==1)
			{
				linearLayoutDistancia.setVisibility(View.VISIBLE);
				editTextCentro.setVisibility(View.GONE);
				editTextPoblacion.setVisibility(View.GONE);
				View view2 = findViewById(R.id.partidas_horizontalScrollViewCentros);
				view2.setVisibility(View.GONE);
			}
			if (pos==2)
			{
				editTextPoblacion.setVisibility(View.VISIBLE);
				linearLayoutDistancia.setVisibility(View.GONE);
				editTextCentro.setVisibility(View.GONE);
				View view2 = findViewById(R.id.partidas_horizontalScrollViewCentros);
				view2.setVisibility(View.GONE);
			}

			// Search, Done, Next or an Enter key press ends town input: focus moves to the centre
			// container and the keyboard hides. Returning true consumes the event.
			editTextPoblacion.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ||
							event != null && event.getAction()==KeyEvent.ACTION_DOWN &&	event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
						editTextPoblacion.clearFocus();
						esconderTeclado();
						findViewById(R.id.partidas_linearLayoutCentro).requestFocus();
						return true;
					}
					return false; // pass on to other listeners.
				}
			});

			// The first touch on an empty, unfocused centre field loads the suggested centres, but
			// only while the chip row is hidden. Returning false lets the field still take focus
			// and open the keyboard.
			editTextCentro.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent)
				{
					if (editTextCentro.getText().toString().equalsIgnoreCase("")&&!editTextCentro.hasFocus())
					{
						View view2 = findViewById(R.id.partidas_horizontalScrollViewCentros);
						if (view2.getVisibility()==View.GONE)
						{
							editTextCentro.requestFocus();
							progressDialog.show();
							new CargarListadoCentrosPrevio().execute();
						}
					}
					return false;
				}
			});

			// Each change typed while the field has focus clears idCentro and the check icon, and
			// fetches centres that match the text. The selection handlers call clearFocus before
			// setText, so their text changes keep the chosen id.
			editTextCentro.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
				{
					if (editTextCentro.hasFocus())
					{
						idCentro = 0;
                        editTextCentro.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						String nombreCentro = editTextCentro.getText().toString();
						new CargarListadoCentros().execute(nombreCentro);
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {}
			});
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {}
	}

	/**
	 * Fetches the counters shown on the menu entries. On success it also reloads the list behind
	 * the current menu entry.
	 */
	private class CargarEstadisticasPlay extends AsyncTask<Void, Void, EstadisticasSistemasPartidas> {
		private int error = 1;

		@Override
		protected EstadisticasSistemasPartidas doInBackground(Void... arg0) {
			try {
				return ServicioPartidas.ObtenerEstadisticasSistemasPartidas(ActividadPartidas.this);
			} catch (Excepcion ex) {
				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(EstadisticasSistemasPartidas result) {
			// Each counter is formatted with the default locale's digits.
			if (result != null) {
				progressDialog.show();
				TextView textViewPartidasAbiertas = (TextView) findViewById(R.id.partidas_imageViewEstadisticasPartidasAbiertas);
				TextView textViewPartidasApuntado = (TextView) findViewById(R.id.partidas_imageViewEstadisticasTusPartidas);
				TextView textViewPartidasAmigos = (TextView) findViewById(R.id.partidas_imageViewEstadisticasPartidasAmigos);
				TextView textViewPartidasPendientes = (TextView) findViewById(R.id.partidas_imageViewEstadisticasPartidasPendientesResultados);
				TextView textViewPartidasJugadas = (TextView) findViewById(R.id.partidas_imageViewEstadisticasPartidasJugadas);
				textViewPartidasAbiertas.setText(String.format(Locale.getDefault(), "%d", result.GetPartidasAbiertas()));
				textViewPartidasApuntado.setText(String.format(Locale.getDefault(), "%d", result.GetPartidasAbiertasEstasApuntado()));
				textViewPartidasAmigos.setText(String.format(Locale.getDefault(), "%d", result.GetPartidasAbiertasAmigos()));
				textViewPartidasPendientes.setText(String.format(Locale.getDefault(), "%d", result.GetPartidasPendientesEnviarResultado()));
				textViewPartidasJugadas.setText(String.format(Locale.getDefault(), "%d", result.getPartidasJugadas()));

				// This reloads the list behind the menu entry the user last chose. It uses the
				// same mapping as MenuItemClick, and the create form (1) is not reloaded.
				switch (indexMenuSuperior) {
					case 0:
						mostrarMenuFiltroPartisdas = true;
						CargarPartidasAbiertas();
						break;
					case 1:
						break;
					case 2:
						mostrarMenuFiltroPartisdas = false;
						CargarPartidasApuntado();
						break;
					case 3:
						mostrarMenuFiltroPartisdas = false;
						CargarPartidasAmigos();
						break;
					case 4:
						mostrarMenuFiltroPartisdas = false;
						CargarPartidasPendientesResultado();
						break;
					case 5:
						mostrarMenuFiltroPartisdas = false;
						CargarPartidasJugadas();
						break;
				}

				seleccionarMenuItem(indexMenuSuperior);
			} else {
				// Error code 1002 is handled apart: a warning with the login title is shown and
				// the screen closes. Any other error only shows an alert.
				if (1002 == error) {
					Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
					finish();
				} else {
					Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				}
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Loads one kind of match list, grouped by day, chosen by the list code. An unknown code
	 * returns null with error 1, which shows a generic error.
	 */
	private class CargarListadoPartidas extends AsyncTask<Integer, Void, List<RegistroListadoPartidaPorFecha>> {
		private int error = 1;

		@Override
		protected List<RegistroListadoPartidaPorFecha> doInBackground(Integer... params) {
			try {
				 // params[0] is the list code passed by the Cargar* helpers.
				 int tipoPartida = params[0];
				 if(tipoPartida==PARTIDAS_APUNTADO){
					 return ServicioPartidas.ObtenerListadoPartidasApuntadoAgrupadoPorDia(ActividadPartidas.this);
				 }
				 else if(tipoPartida==PARTIDAS_AMIGOS){
					 return ServicioPartidas.ObtenerListadoPartidasAmigosAgrupadoPorDia(ActividadPartidas.this);
				 }
				 else if(tipoPartida==PARTIDAS_ABIERTAS){
					 return ServicioPartidas.ObtenerListadoPartidasAbiertasAgrupadoPorDia(ActividadPartidas.this);
				 }
				else if(tipoPartida==PARTIDAS_PENDIENTES_RESULTADO){
					return ServicioPartidas.ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(ActividadPartidas.this);
				}
				else if(tipoPartida==PARTIDAS_JUGADAS){
					return ServicioPartidas.ObtenerListadoPartidasJugadasAgrupadoPorDia(100, ActividadPartidas.this);
				}
				return null;
			} catch (Excepcion ex) {
				error=ex.getError();
			}
			return null;
		}

       @Override
       protected void onPostExecute(final List<RegistroListadoPartidaPorFecha> result) {
           if (result != null) {

				// Stored before the empty check, so the filter works on exactly what the server
				// last returned, even when that is empty.
				partidasCargadas = result;

				RelativeLayout relativeLayoutNOResultadoPartidas = (RelativeLayout)findViewById(R.id.partidas_noHayPartidasLinearLayout);
               // An empty result shows the "no matches" panel and leaves the list adapter as it
               // was.
               if (result.size() == 0) {
					relativeLayoutNOResultadoPartidas.setVisibility(View.VISIBLE);
               }
				else {
				    relativeLayoutNOResultadoPartidas.setVisibility(View.GONE);
					ListViewStickyHeader listaPartidas = (ListViewStickyHeader) findViewById(R.id.partidas_listViewPartidas);

					if (listaPartidas != null)
					{
						listaPartidas.setAdapter(new ListadoFechasPartidas(ActividadPartidas.this, result));
					}

					// The filter dialog is rebuilt on every non-empty open-matches load, so its
					// sport and centre options always come from the current list.
					if (mostrarMenuFiltroPartisdas && result.size() > 0) {
						inicializarMenuFiltro();
						View v = findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas);
						v.setVisibility(View.VISIBLE);
					} else {
						View v = findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas);
						v.setVisibility(View.GONE);
					}
               }

				viewFlipper.setDisplayedChild(0);

           } else {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();
       }
	}
    
	/**
	 * Loads the levels of one sport for the filter's level range.
	 */
	private class CargarNivelesFiltro extends AsyncTask<Integer, Void, List<RegistroListadoNivel>> {
		private int error = 1;

		@Override
		protected List<RegistroListadoNivel> doInBackground(Integer... arg0) {
			try {
				return ServicioClub.ObtenerListadoNiveles(arg0[0], ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

       @Override
       protected void onPostExecute(final List<RegistroListadoNivel> result) {
           if (result!= null) {
			   try {
				   // The level row is shown only once levels arrive. A UI exception here is
				   // swallowed, and the dialog is still dismissed.
				   linearLayoutNivelesFiltro.setVisibility(View.VISIBLE);
				   ArrayAdapter<RegistroListadoNivel> adapter = new ArrayAdapter<RegistroListadoNivel>(ActividadPartidas.this, R.layout.textview, result);
				   spinnerNivelFiltroDesde.setAdapter(adapter);
				   spinnerNivelFiltroHasta.setAdapter(adapter);
				   // Both spinners share one adapter. "From" stays on the first level and "to" is
				   // set to the last, so the default range covers every level.
				   spinnerNivelFiltroHasta.setSelection(result.size()-1);
				   nombresNiveles = new ArrayList<String>();
				   for (int i=0;i<result.size();i++)
				   {
					   nombresNiveles.add(result.get(i).GetNivel());
				   }
			   }catch (Exception e){
			   }
           } else {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();
       }	
	}
    
	/**
	 * Sends a friend request. The result is true when sent, false when one is already pending, and
	 * null when the call threw.
	 */
	private class CargarEnviarSolicitudDeAmistad extends AsyncTask<Integer,Void, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... arg0) {
			try {
				return ServicioCirculo.EnviarSolicitudAmistad(arg0[0],"", ActividadPartidas.this);
			} catch (Excepcion e) {
				return null;
			}
		}

       @Override
       protected void onPostExecute(Boolean correcto) {
           if (correcto!=null)
           {
	           	// Volver runs first, leaving the profile screen (5) for the results (4) before the
	           	// alert appears.
	           	Volver();
                if(correcto) {
                    Utils.MostrarAlertaSuccess(ActividadPartidas.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
                }else{
                    Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.circuloYaHayUnaSolicitudPendiente), "");
                }
           } else {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(R.string.circuloErrorAlEnviarPeticionAmistad), "");
           }
           progressDialog.dismiss();
       }	
	}
	
	/**
	 * Loads a player's public profile and fills screen 5, including the message and friend buttons
	 * whose tags carry the profile.
	 */
	private class CargarPerfilPublico extends AsyncTask<Integer, Void, FichaPerfilPublico> {
		@Override
		protected FichaPerfilPublico doInBackground(Integer... arg0) {
			try {
				return ServicioCuenta.ObtenerFichaPerfilPublico(arg0[0], ActividadPartidas.this);
			} catch (Excepcion e) {
				return null;
			}
		}

       @Override
       protected void onPostExecute(FichaPerfilPublico result) {
           if (result!=null)
           {
        	   TextView textViewNombre = (TextView)findViewById(R.id.circulo_textViewNombrePerfilPublico);
        	   TextView textViewNumJugador = (TextView)findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);
        	   TextView textViewCiudad = (TextView)findViewById(R.id.circulo_textViewCiudadPerfilPublico);
        	   TextView textViewEmail = (TextView)findViewById(R.id.circulo_textViewEmailPerfilPublico);
        	   TextView textViewMovil = (TextView)findViewById(R.id.circulo_textViewMovilPerfilPublico);
        	   TextView textViewNivelJuego = (TextView)findViewById(R.id.circulo_textViewNivelesDeJuego);
        	   final CircleImageView imageViewImagen = (CircleImageView)findViewById(R.id.circulo_imageViewImagenPerfilPublico);
        	   Button buttonEnviarMensaje = (Button)findViewById(R.id.circulo_buttonEnviarMensaje);
        	   final Button buttonSolicitarAmistad = (Button)findViewById(R.id.circulo_buttonSolicitarAmistad);
        	   
        	   // The friend button is hidden when the profile already has a relation with the
        	   // current user. Otherwise its tag gets the profile for
        	   // buttonSolicitarAmistad_Click.
        	   if (result.GetRelacionConUsuarioActual())
        	   {
        		   buttonSolicitarAmistad.setVisibility(View.GONE);
        	   }
        	   else
        	   {
        		   buttonSolicitarAmistad.setVisibility(View.VISIBLE);
        		   buttonSolicitarAmistad.setTag(result);
        	   }
        	   
        	   textViewNombre.setText(result.GetNombre());
        	   if (Utils.StringIsNullOrEmpty(result.GetNombre()))
        	   {
        		   textViewNombre.setVisibility(View.GONE);
        	   }
        	   else
        	   {
        		   textViewNombre.setVisibility(View.VISIBLE);
        	   }

        	   textViewNumJugador.setText(result.GetCodigo());
        	   textViewCiudad.setText(result.GetCiudad());
        	   textViewEmail.setText(result.GetEmail());
        	   textViewMovil.setText(result.GetMovil());
        	   // Each level is written as " - sport: level" and the first three characters are
        	   // cut, so (Padel, 3), (Tenis, 2) becomes "Padel: 3 - Tenis: 2".
        	   StringBuilder sb = new StringBuilder();
        	   FichaNivelJuego[] nivelesJuego = result.GetNiveles();
        	   if(nivelesJuego.length>0)
        	   {
	        	   for (int i=0;i<nivelesJuego.length;i++)
	        	   {
	        		   sb.append(String.format(" - %s: %s", nivelesJuego[i].GetDeporte(),nivelesJuego[i].GetNivel()));
	        	   }
	        	   sb.delete(0, 3);
	        	   textViewNivelJuego.setText(sb.toString());
        	   }
        	   else
        		   textViewNivelJuego.setText("");
        	   buttonEnviarMensaje.setTag(result);
        	   imageViewImagen.setBackgroundResource(R.drawable.user);
        	   // The tag is set to the image id before the image loads asynchronously. The click
        	   // handler compares against it so a stale callback cannot open another profile's
        	   // picture.
        	   imageViewImagen.setTag(result.GetIdImagen());
        	   if(result.GetIdImagen()>0){
            	   result.CargarImagen(getApplicationContext(), 60,  0, new OnImagenCargadaListener() {
   					@Override
   					public void onImagenCargada(ImagenCargadaEventArgs e) {
   						Bitmap bitmap =e.GetImagen();
   						final int idImagen = e.GetIdImagen();
   						if (bitmap!=null)
   						{
   							imageViewImagen.setImageBitmap(bitmap);
   							imageViewImagen.setTag(e.GetIdImagen());
   							imageViewImagen.setOnClickListener(new View.OnClickListener()
   							{
   								@Override
   								public void onClick(View arg0) {
   	       							   // Opens the viewer only if the view still shows the image
   	       							   // whose load created this listener.
   	       							   if(idImagen == (int)imageViewImagen.getTag())
   	       							   {
   									        Intent intent = new Intent(ActividadPartidas.this, ActividadVisorImagen.class);
   									        intent.putExtra("IdImagen", (Integer)arg0.getTag());
   	       							        startActivity(intent);
   	       							   }
   								}
   							});
   						}
   					}
   				});
        	   }else{
        		   imageViewImagen.setImageBitmap(Utils.ObtenerAvatar(ActividadPartidas.this,result.GetNombre()));
        	   }

            	viewFlipper.setDisplayedChild(5);

           } else {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(R.string.textoErrorCargarPerfilPublico), "");
           }
           progressDialog.dismiss();
       }	
	}
	
	/**
	 * Fetches centres whose name matches the typed text and shows them as a horizontal row of
	 * tappable chips. This task is started without showing the progress dialog, but it still
	 * dismisses it.
	 */
	private class CargarListadoCentros extends AsyncTask<String, Void, List<FichaDatosCentro>> {
		private int error = 1;

		@Override
		protected List<FichaDatosCentro> doInBackground(String... arg0) {
			try {
				final String nombre = arg0[0];
				return ServicioClub.ObtenerCentrosFiltrado(nombre, ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

	   @Override
	   protected void onPostExecute(final List<FichaDatosCentro> listadoCentros) {
		   final HorizontalScrollView horizontalScrollViewCentros = (HorizontalScrollView)findViewById(R.id.partidas_horizontalScrollViewCentros);
           if (listadoCentros!=null)
           {
               if (!listadoCentros.isEmpty())
               {
					horizontalScrollViewCentros.setVisibility(View.VISIBLE);
					LinearLayout listViewCentros = (LinearLayout)findViewById(R.id.partidas_listViewCentros);
		            LayoutInflater layoutInflater = getLayoutInflater();

		            // The row is cleared first, so each keystroke replaces the previous
		            // suggestions.
		            listViewCentros.removeAllViews();
					for (int i=0;i<listadoCentros.size();i++)
					{
						final FichaDatosCentro centro =  listadoCentros.get(i);
						View view = layoutInflater.inflate(R.layout.slider_listado_alumnos, null);
						TextView textView = (TextView)view.findViewById(R.id.slider_textViewAlumno);
						Button buttonCerrar = (Button)view.findViewById(R.id.slider_buttonCerrar);
						buttonCerrar.setVisibility(View.GONE);
						textView.setText(centro.GetNombre());
						listViewCentros.addView(view);
						view.setOnClickListener(new View.OnClickListener()
											{
					    	                        @Override
					    	                        public void onClick(View view)
					    	                        {
														// Focus is cleared before setText so the text
														// watcher ignores the change and idCentro keeps the
														// picked centre.
														EditText editTextCentro = (EditText)findViewById(R.id.partidas_editTextCentro);
													    editTextCentro.clearFocus();
					    	                            idCentro = centro.GetIdCentro();
														editTextCentro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_correcto, 0, 0, 0);
														editTextCentro.setText(centro.GetNombre());
														horizontalScrollViewCentros.setVisibility(View.GONE);
														esconderTeclado();
                                                    }

	                        	});
					}
               }
               else
               {
            	   horizontalScrollViewCentros.setVisibility(View.GONE);
               }
           }
           else
           {
        	   horizontalScrollViewCentros.setVisibility(View.GONE);
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();
       }	
	}
	
	/**
	 * Same chip row as CargarListadoCentros, filled from the suggested list the first time the
	 * user touches an empty centre field.
	 */
	private class CargarListadoCentrosPrevio extends AsyncTask<Void, Void, List<FichaDatosCentro>> {
		private int error = 1;

		@Override
		protected List<FichaDatosCentro> doInBackground(Void... arg0) {
			try {
				return ServicioClub.ObtenerCentrosPrevio(ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

	   @Override
	   protected void onPostExecute(final List<FichaDatosCentro> listadoCentros) {
		   final HorizontalScrollView horizontalScrollViewCentros = (HorizontalScrollView)findViewById(R.id.partidas_horizontalScrollViewCentros);
           if (listadoCentros!=null)
           {
               if (!listadoCentros.isEmpty())
               {
					horizontalScrollViewCentros.setVisibility(View.VISIBLE);
					LinearLayout listViewCentros = (LinearLayout)findViewById(R.id.partidas_listViewCentros);
		            LayoutInflater layoutInflater = getLayoutInflater();

		            listViewCentros.removeAllViews();
					for (int i=0;i<listadoCentros.size();i++)
					{
						final FichaDatosCentro centro =  listadoCentros.get(i);
						View view = layoutInflater.inflate(R.layout.slider_listado_alumnos, null);
						TextView textView = (TextView)view.findViewById(R.id.slider_textViewAlumno);
						Button buttonCerrar = (Button)view.findViewById(R.id.slider_buttonCerrar);
						buttonCerrar.setVisibility(View.GONE);
						textView.setText(centro.GetNombre());
						listViewCentros.addView(view);
						view.setOnClickListener(new View.OnClickListener()
											{
					    	                        @Override
					    	                        public void onClick(View view)
					    	                        {
														EditText editTextCentro = (EditText)findViewById(R.id.partidas_editTextCentro);
														editTextCentro.clearFocus();
					    	                            idCentro = centro.GetIdCentro();
														editTextCentro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_correcto, 0, 0, 0);
														editTextCentro.setText(centro.GetNombre());
														horizontalScrollViewCentros.setVisibility(View.GONE);
														esconderTeclado();
                                                    }

	                        	});
					}
               }
               else
               {
            	   horizontalScrollViewCentros.setVisibility(View.GONE);
               }
           }
           else
           {
        	   horizontalScrollViewCentros.setVisibility(View.GONE);
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();
       }	
	}
	
	/**
	 * Gathers the create form's choices and asks the server for free slots to open a match.
	 * Missing required input is caught before the call and flagged with error 10000.
	 */
	private class CargarListadoPartidasDisponibles extends AsyncTask<Void, Void, List<RegistroListadoPartida>> {
		private int error = 1;

		@Override
		protected List<RegistroListadoPartida> doInBackground(Void... arg0) {
			try {
				Spinner spinnerCuadro = (Spinner)findViewById(R.id.partidas_spinnerCuadro);
				Spinner spinnerCuandoJugar = (Spinner)findViewById(R.id.partidas_spinnerCuandoJugar);
				Spinner spinnerDuracion = (Spinner)findViewById(R.id.partidas_spinnerDuracion);
				Button buttonElegirHora = (Button)findViewById(R.id.partidas_buttonElegirHora);
				CheckBox checkBoxTodoElDia = (CheckBox)findViewById(R.id.partidas_checkBoxTodoElDia);
				EditText editTextPoblacion = (EditText)findViewById(R.id.partidas_editTextLocalidad);
				
				// The duration id is turned into text. If nothing can be read, it stays empty and
				// becomes "0".
				String idDuracion =	"";
				try
				{
					idDuracion += ((SpinnerItem)spinnerDuracion.getSelectedItem()).Id();
				}catch (Exception e)
				{

				}

				if (idDuracion.equalsIgnoreCase(""))
				{
					idDuracion = "0";
				}

				// Cuadro and sport ids both come from the same spinner entry's GetId, each only
				// when its flag is on; a disabled one is sent as 0.
				int idCuadro = 0;
				if (fichaConfiguracionActal.GetHabilitarCuadros())
				{
					FichaCuadroPartidas ficha =	(FichaCuadroPartidas)spinnerCuadro.getSelectedItem();
					idCuadro = ficha.GetId();
				}
				int idDeporte = 0;
				// With both flags on, the same GetId value is sent as both ids.
				if (fichaConfiguracionActal.GetHabilitarDeportes())
				{
					FichaCuadroPartidas ficha =	(FichaCuadroPartidas)spinnerCuadro.getSelectedItem();
					idDeporte = ficha.GetId();
				}
				
				int idPista = 0;
				try{
					if (fichaConfiguracionActal.GetHabilitarPistas())
					{
						Spinner spinnerPistas = (Spinner)findViewById(R.id.partidas_spinnerPista);
						RegistroListadoRecurso ficha = (RegistroListadoRecurso)spinnerPistas.getSelectedItem();
						idPista = ficha.GetId_Recurso();
					}
				}catch (Exception e){

				}

				// Only centre mode sends idCentro; distance and town modes send centre 0.
				int idCentroBusqueda = 0;
				int distancia = 0;
				poblacion = editTextPoblacion.getText().toString();
				if (tipoBusqueda==0)
				{
					idCentroBusqueda = idCentro;
				}
				// This local shadows the field. It is filled from the last location fix only in
				// distance mode, so other modes send an empty string.
				String coordenadas = "";
				String poblacionBusqueda = "";
				if (tipoBusqueda==1)
				{
					// The slider's km value goes out in metres; for example, 7 km is sent as 7000.
					distancia = distanciaMax*1000;
					coordenadas = ActividadPartidas.this.coordenadas;
				}
				if (tipoBusqueda==2)
				{
					distancia = 0;
					coordenadas = "";
					poblacionBusqueda = poblacion;
				}
				
				// The request is blocked in town mode with an empty town, and in centre mode with
				// no chosen centre when the centre row is in use.
				boolean pararEjecucion = false;
				
				if (tipoBusqueda==2&&poblacionBusqueda.isEmpty())
				{
					pararEjecucion = true;
				}
				if (tipoBusqueda==0&&idCentroBusqueda==0&&fichaConfiguracionActal.GetHabilitarCentros()&&DatosSesion.GetMultiCentro()){
					pararEjecucion = true;
				}
				if(!pararEjecucion)
				{
					return ServicioPartidas.ObtenerListadoHorariosDisponiblesParaAbrirPartida(idCentroBusqueda,coordenadas,distancia,poblacionBusqueda,idDeporte, idCuadro, idPista, Utils.StringFechaSinDia(spinnerCuandoJugar.getSelectedItem().toString()), Utils.StringHoraRegionalANormal(buttonElegirHora.getText().toString()), checkBoxTodoElDia.isChecked(), idDuracion, ActividadPartidas.this);
				}
				else
				{
					// Local code 10000 makes onPostExecute show the "empty fields or wrong centre"
					// warning instead of a server error text.
					error = 10000;
					return null;
				}
			} catch (Excepcion ex) {
				error = ex.getError(); 
				return null;
			}
		}

       @Override
       protected void onPostExecute(final List<RegistroListadoPartida> result) {
           if (result != null) {
               if (result.size()==0)
               {
            	   Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorNoHayPartidasDisponibles), "");
               }
               else
               {
				   final TextView textViewTituloNombreCentro = (TextView)findViewById(R.id.partidas_textViewTituloNombreCentro);
                   LinearLayout linearLayoutCentro = (LinearLayout)findViewById(R.id.partidas_linearLayoutNombreCentro);
				   final EditText editTextCentro = (EditText)findViewById(R.id.partidas_editTextCentro);
				   // The header title names where the slots are: the launch centre in one-centre
				   // mode, otherwise the centre text, "… 5km …" for distance or "… town" for town
				   // mode.
				   String textoTituloLocalizacion = "";
				   if (soloUnCentro){
				   		textoTituloLocalizacion = nombreCentro;
				   }else {
					   if (tipoBusqueda == 0) {
						   textoTituloLocalizacion = editTextCentro.getText().toString();
					   }
					   else if (tipoBusqueda == 1) {
						   textoTituloLocalizacion = String.format(Locale.getDefault(), "%s %dkm %s", getString(R.string.TextoPistasDisponiblesA), distanciaMax, getString(R.string.TextoATuAlrededor));
					   }
					   else if (tipoBusqueda == 2) {
						   textoTituloLocalizacion = String.format(Locale.getDefault(), "%s %s", getString(R.string.TextoPistasDisponiblesEn), poblacion);
					   }
				   }
				   // The title row is shown only in multi-centre mode with centres enabled and a
				   // non-empty title.
				   if (DatosSesion.GetMultiCentro()&&fichaConfiguracionActal.GetHabilitarCentros()&&!textoTituloLocalizacion.isEmpty())
				   {
					   linearLayoutCentro.setVisibility(View.VISIBLE);
					   textViewTituloNombreCentro.setText(textoTituloLocalizacion);
				   }
				   else
				   {
					   linearLayoutCentro.setVisibility(View.GONE);
				   }

                   if(!result.isEmpty())
                   {
                        unaPartida = false;
						CargarVentanaElegirPartida(result);
                   }
                   else
                   {
                	   Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorNoHayPartidasDisponibles), "");
                   }
               }

           } else {
			   // 10000 is the code set above when the request was blocked before calling the
			   // server.
			   if (error == 10000)
			   {
				   Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoCamposVaciosOCentroIncorrecto), "");
			   }
			   else
			   {
				   Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			   }
           }
           progressDialog.dismiss();
       }	
	}

	/**
	 * The adapter also gets tipoBusqueda, and the free slots screen (2) is shown.
	 */
	private void CargarVentanaElegirPartida(List<RegistroListadoPartida> result) {
		ListView listaPartidas = (ListView)findViewById(R.id.partidas_listViewDisponibles);
		if (listaPartidas != null)
		{
			listaPartidas.setAdapter(new ListadoPartidasDisponibles(ActividadPartidas.this, result, tipoBusqueda));
		}
		viewFlipper.setDisplayedChild(2);
	}

	/**
	 * Loads the durations allowed for the selected entry's sport at idCentro, then, when courts
	 * are enabled, the courts. The progress dialog stays up through that second call.
	 */
	private class CargarObtenerDuracionesPosiblesAperturaPartida extends AsyncTask<Void, Void, List<Integer>> {
		private int error = 1;

		@Override
		protected List<Integer> doInBackground(Void... arg0) {
			try {
				Spinner spinnerCuadro = (Spinner)findViewById(R.id.partidas_spinnerCuadro);
				FichaCuadroPartidas cuadro = (FichaCuadroPartidas)spinnerCuadro.getSelectedItem();
				// Uses GetIdDeporte of the selected entry whether cuadros or sports fill the
				// spinner.
				return ServicioPartidas.ObtenerDuracionesPosiblesAperturaPartida(cuadro.GetIdDeporte(), idCentro, ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError(); 
				return null;
			}
		}

	   @Override
	   protected void onPostExecute(final List<Integer> result) {
		   List<SpinnerItem> duraciones = new ArrayList<SpinnerItem>();
		   Spinner spinnerDuracion = (Spinner)findViewById(R.id.partidas_spinnerDuracion);
		   LinearLayout linearLayoutDuracion = (LinearLayout)findViewById(R.id.partidas_linearLayoutDuracion);
		   

		   // Each minute value becomes an item whose id is the number and whose label is that
		   // number followed by the minutes text, for example "90" plus the minutes word.
		   if (result!=null)
           {
  			   for (int i=0;i<result.size();i++)
  			   {
  				   SpinnerItem spinnerItem = new SpinnerItem(result.get(i),String.format("%s %s", result.get(i),getString(R.string.textoMinutos)));
  					duraciones.add(spinnerItem);
  			   }
           }
    			   // The adapter is replaced even when the call failed or returned nothing, so
    			   // durations from an earlier selection never remain.
    			   ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(ActividadPartidas.this, R.layout.textview, duraciones);
    			   spinnerDuracion.setAdapter(adapter);

           if (fichaConfiguracionActal.GetHabilitarDuracion()&&duraciones.size()!=0)
           {
        	   linearLayoutDuracion.setVisibility(View.VISIBLE);
           }
           else
           {
        	   linearLayoutDuracion.setVisibility(View.GONE);
           }
           // The courts loader takes over the progress dialog and dismisses it itself.
           if (fichaConfiguracionActal.GetHabilitarPistas())
           {
        	   obtenerListaPistas();
           }
           else
           {
        	   progressDialog.dismiss();
           }
       }	
	}
    
	/**
	 * Loads the courts where a match can be opened for the given sport, centre and cuadro.
	 */
	private class CargarListadoPistas extends AsyncTask<Integer, Void, List<RegistroListadoRecurso>> {
		private int error = 1;

		@Override
		protected List<RegistroListadoRecurso> doInBackground(Integer... arg0) {
			try {
				// The argument order is idDeporte, idCentro, idCuadro, as built by
				// obtenerListaPistas.
				return ServicioPartidas.ObtenerListadoPistasPosiblesAperturaPartida(arg0[0], arg0[1], arg0[2], ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

	   @Override
	   protected void onPostExecute(final List<RegistroListadoRecurso> result) {
           if (result!=null)
           {
        	   LinearLayout linearLayoutPistas = (LinearLayout)findViewById(R.id.partidas_linearLayoutPista);
        	   Spinner spinnerPistas = (Spinner)findViewById(R.id.partidas_spinnerPista);
        	   
        	   ArrayAdapter<RegistroListadoRecurso> adapter = new ArrayAdapter<RegistroListadoRecurso>(ActividadPartidas.this, R.layout.textview, result);
        	   // The court row shows only with courts enabled and at least one court. The adapter
        	   // is still set when the list is empty, clearing earlier courts.
        	   if (fichaConfiguracionActal.GetHabilitarPistas()&&result.size()>0)
        	   {
        		   linearLayoutPistas.setVisibility(View.VISIBLE);
        	   }
        	   else
        	   {
        		   linearLayoutPistas.setVisibility(View.GONE);
        	   }
        	   spinnerPistas.setAdapter(adapter);
           }
           else
           {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();
       }	
	}
    
	/**
	 * One-shot listener used by iniciarLocalizacion for either a distance search or map centring.
	 */
	private class MyLocationListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location location)
		{
			// Stored as "latitude,longitude" for the distance search.
			coordenadas = location.getLatitude()+","+location.getLongitude();
			// Removed after the first fix, so later position changes start nothing.
			locationManager.removeUpdates(this);
			// The flag decides between running the slot search and moving the map camera.
			if (!coordenadasParaCentrarMapa)
			{
				localizarPartidas();
			}
			else
			{
				if (location!=null)
				{
					CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(12.8f).build());
					googleMap.moveCamera(center);
				}
			}
			coordenadasParaCentrarMapa = false;
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {

		}

		@Override
		public void onProviderEnabled(String s) {

		}

		@Override
		public void onProviderDisabled(String s) {

		}
	}

	/**
	 * Loads every centre for the map. A non-empty list is passed to the map and screen 6 is shown;
	 * an empty list shows a notice.
	 */
	private class CargarListadoCentrosTodos extends AsyncTask<Void, Void, List<FichaDatosCentro>> {
		private int error = 1;

		@Override
		protected List<FichaDatosCentro> doInBackground(Void... arg0) {
			try {
				return ServicioClub.ObtenerListadoCentros(ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

	   @Override
	   protected void onPostExecute(final List<FichaDatosCentro> listadoCentros) {
           if (listadoCentros!=null)
           {
               if (!listadoCentros.isEmpty())
               {
            	   cargarPinesEnMapaListado(listadoCentros);
            	   viewFlipper.setDisplayedChild(6);
               }
               else
               {
                   Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoNoHayCentros), "");
               }
           }
           else
           {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();
       }	
	}

	/**
	 * Builds the filter dialog from partidasCargadas. Applying it runs
	 * buttonActualizarListadoConFiltro_Click. Its views are stored in fields that the filter and
	 * compararNiveles read later.
	 */
	private void inicializarMenuFiltro() {
		Context context = this;
		AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(context);
		LayoutInflater layoutInflater = getLayoutInflater();
		final View view = layoutInflater.inflate(R.layout.partidas_menu_filtro, null);
		alertDialogBuilder.setView(view);
		alertDialogBuilder.setTitle(getString(R.string.partidaTextoFiltrarPartidas));
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton(getString(R.string.perfilBotonActualizar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						buttonActualizarListadoConFiltro_Click(null);
					}
				});

		// A new dialog is created on each call, replacing the one the show handlers use.
		alertDialog = alertDialogBuilder.create();

		try {
			List<RegistroListadoPartida> regDepo = new ArrayList<RegistroListadoPartida>();
			List<RegistroListadoPartida> regCentro = new ArrayList<RegistroListadoPartida>();
			List<String> deportesYacaracados = new ArrayList<String>();
			List<String> centrosYaCargados = new ArrayList<String>();
			// One record is kept per distinct centre name and per distinct sport name, the first
			// one met, and it serves as that option's id in the spinners.
			for (int i=0;i<partidasCargadas.size();i++) {
				RegistroListadoPartidaPorFecha regFeha = partidasCargadas.get(i);
				for (int j = 0; j < regFeha.getPartidasPorDia().size(); j++) {
					RegistroListadoPartida registro = regFeha.getPartidasPorDia().get(j);
					if (!centrosYaCargados.contains(registro.GetNombreCentro())) {
						regCentro.add(registro);
						centrosYaCargados.add(registro.GetNombreCentro());
					}
					if (!deportesYacaracados.contains(registro.GetDeporte())) {
						regDepo.add(registro);
						deportesYacaracados.add(registro.GetDeporte());
					}
				}
			}
			// The "all" option is added only when there are at least two sports. With one sport
			// that sport is the only, selected option. The centre spinner never gets an "all"
			// option.
			if (deportesYacaracados.size()>1) {
				deportesYacaracados.add(0, getString(R.string.perfilTextoMostrarPerfilTodos));
				regDepo.add(0,new RegistroListadoPartida(0, 0, -1, getString(R.string.perfilTextoMostrarPerfilTodos), 0, 0,"",false,null,null,null,"","","",false,"","", 0, false, 0, "", "", 0, null, false,""));
			}
				radioGroupMenuFiltroSexo = (RadioGroup) view.findViewById(R.id.partidas_RadioGroupMenuFiltroSexo);
				spinnerDeportes = (Spinner) view.findViewById(R.id.partidas_spinnerDeportes);
				spinnerCentros = (Spinner) view.findViewById(R.id.partidas_spinnerCentros);
				spinnerNivelFiltroDesde = (Spinner) view.findViewById(R.id.partidas_spinnerNivelDesdeFiltro);
				spinnerNivelFiltroHasta = (Spinner) view.findViewById(R.id.partidas_spinnerNivelHastaFiltro);
				buttonFechaFiltroDesde = (Button) view.findViewById(R.id.partidas_buttonFechaDesdeFiltro);
				buttonFechaFiltroHasta = (Button) view.findViewById(R.id.partidas_buttonFechaHastaFiltro);
				buttonHoraFiltroDesde = (Button) view.findViewById(R.id.partidas_buttonHoraDesdeFiltro);
				buttonHoraFiltroHasta = (Button) view.findViewById(R.id.partidas_buttonHoraHastaFiltro);
				linearLayoutNivelesFiltro = (LinearLayout) view.findViewById(R.id.partidas_linearLayoutNivelesFiltro);

			// INVISIBLE keeps the centre row's space in the dialog while hiding it.
			if (!DatosSesion.GetMultiCentro()) {
				LinearLayout linearLayoutCentros = (LinearLayout) view.findViewById(R.id.partidas_linearLayoutCentros);
				linearLayoutCentros.setVisibility(View.INVISIBLE);
			}

			SpinnerItem[] spinnerItemDeporte =new SpinnerItem[regDepo.size()];
			for (int i = 0; i<regDepo.size();i++)
			{
				spinnerItemDeporte[i] = new SpinnerItem(regDepo.get(i),regDepo.get(i).GetDeporte());
			}

			SpinnerItem[] spinnerItemCentros =new SpinnerItem[regCentro.size()];
			for (int i = 0; i<regCentro.size();i++)
			{
				spinnerItemCentros[i] = new SpinnerItem(regCentro.get(i),regCentro.get(i).GetNombreCentro());
			}

			// These locals point to the same views as the fields assigned above.
			Spinner spinnerDeportes = (Spinner) view.findViewById(R.id.partidas_spinnerDeportes);
			Spinner spinnerCentros = (Spinner) view.findViewById(R.id.partidas_spinnerCentros);

			spinnerDeportes.setAdapter(new ArrayAdapter<SpinnerItem>(this, R.layout.textview, spinnerItemDeporte));
			spinnerCentros.setAdapter(new ArrayAdapter<SpinnerItem>(this, R.layout.textview, spinnerItemCentros));

			spinnerCentros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {

				}

			});

			// The sport listener treats a deporte id of -1 as the "all" entry and hides the level
			// range. Any other sport loads its levels, and the level range takes part in filtering
			// only while visible.
			spinnerDeportes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
					if (((RegistroListadoPartida) ((SpinnerItem)spinnerDeportes.getSelectedItem()).Id()).GetIdDeporte() != -1) {
						progressDialog.show();
						new CargarNivelesFiltro().execute(((RegistroListadoPartida) ((SpinnerItem)spinnerDeportes.getSelectedItem()).Id()).GetIdDeporte());
					}
					else
					{
						linearLayoutNivelesFiltro.setVisibility(View.GONE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {

				}

			});
		} catch (Exception e) {
		}
	}

	/**
	 * Filters partidasCargadas by the dialog's choices and shows the result. It does nothing while
	 * no sex option is checked.
	 */
	public void buttonActualizarListadoConFiltro_Click(View view) {
		// getCheckedRadioButtonId returns -1 when nothing is checked.
		if (radioGroupMenuFiltroSexo.getCheckedRadioButtonId() != -1) {
			int selectedId = radioGroupMenuFiltroSexo.getCheckedRadioButtonId();
			View radioButton = radioGroupMenuFiltroSexo.findViewById(selectedId);
			int radioId = radioGroupMenuFiltroSexo.indexOfChild(radioButton);
			String filtroSexo = "";
			// The position of the checked button among the group's children picks the value.
			// Position 0 and any unexpected position give "masculino".
			switch (radioId) {
			case 0:
			default:
				filtroSexo = "masculino";
				break;
			case 1:
				filtroSexo = "femenino";
				break;
			case 2:
				filtroSexo = "mixto";
				break;
			case 3:
				filtroSexo = "todos";
				break;
			}

			ListViewStickyHeader listaPartidas = (ListViewStickyHeader) findViewById(R.id.partidas_listViewPartidas);
			
			// Groups are rebuilt per day with only the matches that pass. A day with 3 matches of
			// which 1 passes becomes a group of count 1, and days with none are left out.
			List<RegistroListadoPartidaPorFecha> regFechas =new ArrayList<RegistroListadoPartidaPorFecha>();
			for (int i = 0; i < partidasCargadas.size(); i++) {
				
				RegistroListadoPartidaPorFecha filaFecha = partidasCargadas.get(i);
				List<RegistroListadoPartida> regPartidas =new ArrayList<RegistroListadoPartida>();
				for (int j = 0; j < filaFecha.getPartidasPorDia().size(); j++) {
					RegistroListadoPartida filaPartida = filaFecha.getPartidasPorDia().get(j);
					try
					{
						// Every filter condition must hold at once. The level range counts only
						// while it is shown. Any exception while reading the spinners or comparing
						// keeps the match instead of dropping it.
						if ((filaPartida.GetSexo().equalsIgnoreCase(filtroSexo) || filtroSexo.equalsIgnoreCase("todos")) &&
								(((RegistroListadoPartida) ((SpinnerItem) spinnerDeportes.getSelectedItem()).Id()).GetDeporte().equalsIgnoreCase(filaPartida.GetDeporte()) || ((RegistroListadoPartida) ((SpinnerItem) spinnerDeportes.getSelectedItem()).Id()).GetDeporte().equalsIgnoreCase(getString(R.string.perfilTextoMostrarPerfilTodos))) &&
								(((RegistroListadoPartida) ((SpinnerItem) spinnerCentros.getSelectedItem()).Id()).GetNombreCentro().equalsIgnoreCase(filaPartida.GetNombreCentro()) || !DatosSesion.GetMultiCentro()) && (filaPartida.GetTodosNiveles() || linearLayoutNivelesFiltro.getVisibility() != View.VISIBLE || compararNiveles(((RegistroListadoNivel)spinnerNivelFiltroDesde.getSelectedItem()).GetNivel(), ((RegistroListadoNivel)spinnerNivelFiltroHasta.getSelectedItem()).GetNivel(), filaPartida.GetNivelDesde(), filaPartida.GetNivelHasta())) &&
								compararFechas(Utils.StringFechaRegionalANormal(buttonFechaFiltroDesde.getText().toString()), Utils.StringFechaRegionalANormal(buttonFechaFiltroHasta.getText().toString()), filaPartida.StrGetFecha()) &&
								compararHoras(Utils.StringHoraRegionalANormal(buttonHoraFiltroDesde.getText().toString()), Utils.StringHoraRegionalANormal(buttonHoraFiltroHasta.getText().toString()), filaPartida.StrGetHoraInicio(), filaPartida.StrGetHoraFin())
								)
						{
							regPartidas.add(filaPartida);
						}
					}catch (Exception e)
					{
						regPartidas.add(filaPartida);
					}catch (Error e)
					{
						regPartidas.add(filaPartida);
					}
				}
				// Empty days are dropped so no date header appears without rows.
				if (regPartidas.size()>0)
				{
					regFechas.add(new RegistroListadoPartidaPorFecha(regPartidas.size(),filaFecha.getFecha(),regPartidas));
				}
			}
			if (listaPartidas != null) {
				listaPartidas.setAdapter(new ListadoFechasPartidas(ActividadPartidas.this, regFechas));
			}
		}
	}
	
	/**
	 * The pressed button is remembered because one date picker serves both the "from" and "to"
	 * buttons.
	 */
	public void cargar_date_picker_Click(View button) { 
		  botonFecha = (Button)button;
		  // onCreateDialog is called directly, so each tap builds a new picker starting on today.
		  onCreateDialog(DATE_PICKER_ID).show(); 
	}
	 
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() { 
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) { 
                       
            // The picker's month is zero-based, so +1 is needed: month index 2 becomes "3" in the
            // day/month/year text.
            String seleccion = selectedDay+"/"+(selectedMonth+1)+"/"+selectedYear;
            botonFecha.setText(Utils.StringFechaNormalARegional(seleccion)); 
        } 
    }; 

    /**
     * Only DATE_PICKER_ID produces a dialog; any other id returns null.
     */
    @Override 
    protected Dialog onCreateDialog(int id) { 
            Dialog dialog = null; 
            switch(id) { 
            case DATE_PICKER_ID: 
                    Calendar calendario = Calendar.getInstance(); 
                    int aa = calendario.get(Calendar.YEAR); 
                    int mm = calendario.get(Calendar.MONTH); 
                    int dd = calendario.get(Calendar.DAY_OF_MONTH); 
                    dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener, aa, mm, dd); 
                    break; 
            default: 
                    dialog = null; 
                    break; 
            } 

            return dialog; 
    } 

	/**
	 * Checks whether a match's level range overlaps the filter's range. It returns true, keeping
	 * the match, when any value is empty or anything throws.
	 */
	private boolean compararNiveles(String desdeFiltro, String hastaFiltro, String niveldesde, String nivelhasta)
	{
		boolean esCorrecto = true;
		boolean encontrado = false;
		try
		{ 
			// Positions in nombresNiveles are compared when all four names are found; otherwise
			// the names are read as numbers.
			if(!desdeFiltro.isEmpty() && !hastaFiltro.isEmpty() && !niveldesde.isEmpty() && !nivelhasta.isEmpty())
			{
				
				int indexFiltroDesde = nombresNiveles.indexOf(desdeFiltro);
				int indexFiltroHasta = nombresNiveles.indexOf(hastaFiltro);
				int indexnivelDesde = nombresNiveles.indexOf(niveldesde);
				int indexnivelHasta = nombresNiveles.indexOf(nivelhasta);
				
				// Numeric fallback: spaces are removed and the four overlap cases are tested. For
				// example, filter 2.0–3.5 and match 3.0–4.0 overlap by case 1. Names that are not
				// numbers throw, and the match is kept.
				if (indexFiltroDesde==-1||indexFiltroHasta==-1||indexnivelDesde==-1||indexnivelHasta==-1)
				{
					desdeFiltro = desdeFiltro.replace(" ", "");
					hastaFiltro = hastaFiltro.replace(" ", "");
					niveldesde = niveldesde.replace(" ", "");
					nivelhasta = nivelhasta.replace(" ", "");

					// Names that are not numbers throw here, and the catch keeps the match.
					double desdeFiltroAux = Double.parseDouble(desdeFiltro);
					double hastaFiltroAux = Double.parseDouble(hastaFiltro);
					double desdeNivelAux = Double.parseDouble(niveldesde);
					double hastaNivelAux = Double.parseDouble(nivelhasta);

					//Caso 1
					if ((desdeNivelAux >= desdeFiltroAux)&&(desdeNivelAux <= hastaFiltroAux))
					{
						encontrado = true;
					}
					//Caso 2
					if ((hastaNivelAux >= desdeFiltroAux)&&(hastaNivelAux <= hastaFiltroAux))
					{
						encontrado = true;
					}
					//Caso 3
					if ((desdeFiltroAux >= desdeNivelAux)&&(desdeFiltroAux <= hastaNivelAux))
					{
						encontrado = true;
					}
					//Caso 4
					if ((hastaFiltroAux >= desdeNivelAux)&&(hastaFiltroAux <= hastaNivelAux))
					{
						encontrado = true;
					}
				}
				else
				{
					// The loop walks the filter positions and stops at the first one inside the
					// match range. With levels [A,B,C,D], filter B..C (1..2) and match C..D
					// (2..3), i=2 matches. A reversed filter never enters the loop and excludes
					// the match.
					for (int i = indexFiltroDesde;i<=indexFiltroHasta;i++)
					{
						if (i>=indexnivelDesde&&i<=indexnivelHasta&&indexFiltroHasta>=indexFiltroDesde)
						{
							encontrado = true;
							break;
						}
					}
				}

				if(!encontrado)
				{
					esCorrecto = false;
				}
			}
		}
		catch (Exception | Error e)
		{
		}
		
		return esCorrecto;
	}
	
    /**
     * Keeps a match whose date lies in the filter range, both ends included. Empty values, an
     * unparsable date or an exception keep it too.
     */
    private boolean compararFechas(String desdeFiltro,String hastaFiltro, String fecha)
    {
    	boolean esCorrecto = true;
    	try
    	{
        	// When either filter button still has no text, the date filter does not apply.
        	if(!desdeFiltro.isEmpty() && !hastaFiltro.isEmpty() && !fecha.isEmpty())
	    	{
	    		Date desdeFiltroAux = Utils.StringToFechaDate(desdeFiltro);
	    		Date hastaFiltroAux = Utils.StringToFechaDate(hastaFiltro);
	    		Date fechaAux = Utils.StringToFechaDate(fecha);
	    		if (fechaAux!=null)
	    		{
	    			boolean enRango = false;
	    			// Both ends count: a match on the "from" or "to" day is kept.
	    			if(fechaAux.after(desdeFiltroAux)||fechaAux.equals(desdeFiltroAux))
	    			{
		    			if(fechaAux.before(hastaFiltroAux))
		    			{
		    				enRango = true;
		    			}
		    			else if(fechaAux.equals(hastaFiltroAux))
		    			{
		    				enRango = true;
		    			}
	    			}
	    			esCorrecto = enRango;
	    		}
	    	}
    	}
    	catch (Exception e)
    	{
    	}
    	return esCorrecto;
    }
   
    
	/**
	 * Keeps a match only if both its start and its end fall inside the filter's time range, ends
	 * included, and the filter's range is not reversed.
	 */
	private boolean compararHoras(String desdeFiltro,String hastaFiltro, String horaDesde, String horaHasta)
	{
		boolean esCorrecto = true;
		try
		{
			if(!desdeFiltro.isEmpty() && !hastaFiltro.isEmpty() && !horaDesde.isEmpty() && !horaHasta.isEmpty())
	    	{
				Date desdeFiltroAux = Utils.StringToHoraDate(desdeFiltro);
				Date hastaFiltroAux = Utils.StringToHoraDate(hastaFiltro);
				Date horaDesdeAux = Utils.StringToHoraDate(horaDesde);
				Date horaHastaAux = Utils.StringToHoraDate(horaHasta);
				if (horaDesdeAux!=null&&horaHastaAux!=null)
				{
					boolean enRango = false;
		    		// Example: with a filter of 18:00–21:00, a 19:00–20:30 match is kept and a
		    		// 20:00–21:30 match is dropped because it ends after 21:00.
		    		if(horaDesdeAux.after(desdeFiltroAux)||horaDesdeAux.equals(desdeFiltroAux))
		    		{
		    			if(horaDesdeAux.before(hastaFiltroAux)||horaDesdeAux.equals(hastaFiltroAux))
		    			{
		    	    		if(horaHastaAux.after(desdeFiltroAux)||horaHastaAux.equals(desdeFiltroAux))
		    	    		{
		    	    			if(horaHastaAux.before(hastaFiltroAux)||horaHastaAux.equals(hastaFiltroAux))
		    	    			{
		    						// This check makes a reversed filter, with "to" before "from",
		    						// leave enRango false.
		    						if (hastaFiltroAux.after(desdeFiltroAux))
		    						{
		    	    				enRango = true;
		    	    			}
		    	    				else if (hastaFiltroAux.equals(desdeFiltroAux))
		    	    				{
				    					enRango = true;
		    	    			}
		    	    			}
		    	    		}
		    			}
		    		}
		    		esCorrecto = enRango;
				}
	    	}
		}
		catch (Exception e)
		{
		}
		return esCorrecto;
	}

	/**
	 * Builds the court query from the selected spinner entry: its sport id when sports are
	 * enabled, its GetId as cuadro when cuadros are enabled, plus idCentro.
	 */
	private void obtenerListaPistas()
	{
		progressDialog.show();
		Spinner spinnerCuadro = (Spinner)findViewById(R.id.partidas_spinnerCuadro);
		int idDeporte = 0;
		if (fichaConfiguracionActal.GetHabilitarDeportes())
		{
			FichaCuadroPartidas ficha =	(FichaCuadroPartidas)spinnerCuadro.getSelectedItem();
			idDeporte = ficha.GetIdDeporte();
		}
		int idCuadro = 0;
		if (fichaConfiguracionActal.GetHabilitarCuadros())
		{
			FichaCuadroPartidas ficha =	(FichaCuadroPartidas)spinnerCuadro.getSelectedItem();
			idCuadro = ficha.GetId();
		}
		new CargarListadoPistas().execute(idDeporte, idCentro,idCuadro);
	}
	
	/**
	 * Loads the sports for the player search and fills the search form (screen 3).
	 */
	private class CargarParametrosBusquedaJugadores extends AsyncTask<Void, Void, List<RegistroListadoDeportes>> {
		private int error = 1;

		@Override
		protected List<RegistroListadoDeportes> doInBackground(Void... arg0) {
			try {
				return ServicioClub.ObtenerDeportes(ActividadPartidas.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

	   @Override
	   protected void onPostExecute(final List<RegistroListadoDeportes> deportesDisponibles) {
           if (deportesDisponibles!=null)
           {
               if (!deportesDisponibles.isEmpty())
               {
            	   	//Spinners
            	   final Spinner spinnerDeporte = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_deporte);
            	   final Spinner spinnerNivelDsd = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_nivel_desde);
            	   final Spinner spinnerNivelHasta = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_nivel_hasta);
            	   final Spinner spinnerEdadDsd = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_edad_Dsd);
            	   final Spinner spinnerEdadHst = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_edad_Hst);
            	   LinearLayout linearLayoutCiudad = (LinearLayout)findViewById(R.id.partidas_linearLayoitBuscarJugador_ciudad);
                   LinearLayout linearLayoutProvincia = (LinearLayout)findViewById(R.id.partidas_linearLayoitBuscarJugador_provincia);
            	            	   
            	   // Each sport item's id is the Integer sport id, which CargarListadoJugadores
            	   // casts back.
            	   int max = deportesDisponibles.size(); 
            	   SpinnerItem[] itemsDsd = new SpinnerItem[max];
            	   SpinnerItem itemDsd = null;
            	   for (int i=0;i<max;i++)
            	   {
                	   RegistroListadoDeportes deporte = deportesDisponibles.get(i);
                	   Integer deporteId = (Integer)deporte.GetIdDeporte();
                	   String deporteText = deporte.GetNombreDeporte();
                	   itemDsd = new SpinnerItem(deporteId, deporteText);
                	   itemsDsd[i] = itemDsd;
            	   }

                   ArrayAdapter<SpinnerItem> adapterDeporte = new ArrayAdapter<SpinnerItem>(ActividadPartidas.this, R.layout.textview, itemsDsd);
            	   spinnerDeporte.setAdapter(adapterDeporte);
            	   // Choosing a sport refills both level spinners with that sport's levels, with
            	   // "from" on the first and "to" on the last. The level ids are text, cast back
            	   // to String in the search.
            	   spinnerDeporte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            		   RegistroListadoDeportes deporteAux = deportesDisponibles.get(arg2);
            		   int max = deporteAux.GetNivelesDeporte().size(); 
            		   SpinnerItem[] itemsDsd = new SpinnerItem[max];
	            	   SpinnerItem itemDsd = null;
	            	   for (int i=0;i<max;i++)
	            	   {
	                	   RegistroListadoNivel nivel = deporteAux.GetNivelesDeporte().get(i);
	                	   String nivelId = nivel.GetIdOValor();
	                	   String nivelText = nivel.GetNivel();
	                	   itemDsd = new SpinnerItem(nivelId, nivelText);
	                	   itemsDsd[i] = itemDsd;
	            	   }
	            	   ArrayAdapter<SpinnerItem> adapterNivelDsd = new ArrayAdapter<SpinnerItem>(ActividadPartidas.this, R.layout.textview, itemsDsd);
	            	   ArrayAdapter<SpinnerItem> adapterNivelHst = new ArrayAdapter<SpinnerItem>(ActividadPartidas.this, R.layout.textview, itemsDsd);
	            	   spinnerNivelDsd.setAdapter(adapterNivelDsd);
	            	   spinnerNivelHasta.setAdapter(adapterNivelHst);
	            	   if (max>0)
	            	   {
	            		   spinnerNivelDsd.setSelection(0);
	            		   spinnerNivelHasta.setSelection(max-1);
	            	   }
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
            	            	   
            	   // Ages 16 to 99: 84 items from 16+0 to 16+83. "From" starts at 16 and "to" at
            	   // 99.
            	   SpinnerItem[] itemsEdadDsd = new SpinnerItem[84];
            	   for (int i=0;i<84;i++)
            	   {
            		   itemsEdadDsd[i] = new SpinnerItem(16+i, Integer.toString(16+i));
            	   }
            	   ArrayAdapter<SpinnerItem> adapterEdadDsd = new ArrayAdapter<SpinnerItem>(ActividadPartidas.this, R.layout.textview, itemsEdadDsd);
            	   ArrayAdapter<SpinnerItem> adapterEdadHst = new ArrayAdapter<SpinnerItem>(ActividadPartidas.this, R.layout.textview, itemsEdadDsd);
            	   spinnerEdadDsd.setAdapter(adapterEdadDsd);
            	   spinnerEdadHst.setAdapter(adapterEdadHst);
            	   spinnerEdadDsd.setSelection(0);
            	   spinnerEdadHst.setSelection(itemsEdadDsd.length-1);

            	   // City and province filters are shown only in multi-centre mode.
            	   if(!DatosSesion.GetMultiCentro())
            	   {
            		   linearLayoutCiudad.setVisibility(View.GONE);
            		   linearLayoutProvincia.setVisibility(View.GONE);
            	   }

            	   viewFlipper.setDisplayedChild(3);
               }
               else
               {
                   Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.NoHayTiposDeportes), "");
               }
           }
           else
           {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();

       }	
	}

	/**
	 * Runs one page of the player search, 10 players per call, starting at
	 * totalDevueltoListaJugadores.
	 */
	private class CargarListadoJugadores extends AsyncTask<Void, Void, RespuestaObtenerListadoJugadores> {
		private int error = 1;

		@Override
		protected RespuestaObtenerListadoJugadores doInBackground(Void... arg0) {
			try {				
				Spinner spinnerDeporte = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_deporte);
				Spinner spinnerNivelDsd = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_nivel_desde);
				Spinner spinnerNivelHst = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_nivel_hasta);
				Spinner spinnerEdadDsd = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_edad_Dsd);
				Spinner spinnerEdadHst = (Spinner)findViewById(R.id.partidas_spinnerBuscarJugador_edad_Hst);
				
				EditText editTextCiudad = (EditText)findViewById(R.id.partidas_textEditBuscarJugador_ciudad);
				EditText editTextProvincia = (EditText)findViewById(R.id.partidas_textEditBuscarJugador_provincia);
				
				CheckBox chekBoxFemenino = (CheckBox)findViewById(R.id.partidas_chekBoxBuscarJugador_femenino);
				CheckBox chekBoxMasculino = (CheckBox)findViewById(R.id.partidas_chekBoxBuscarJugador_masculino);
				
				// Sport and levels start as 0 and empty, and stay so if reading the spinners
				// fails.
				String nivelDsd = "";
				String nivelHasta = "";
				Integer idDeporte = 0;
				try {
					idDeporte = (Integer)((SpinnerItem)spinnerDeporte.getSelectedItem()).Id();
					nivelDsd = (String)((SpinnerItem)spinnerNivelDsd.getSelectedItem()).Id();
					nivelHasta = (String)((SpinnerItem)spinnerNivelHst.getSelectedItem()).Id();
				}catch (Exception e){

				}
				Integer edadDsd = (Integer)((SpinnerItem)spinnerEdadDsd.getSelectedItem()).Id();
				Integer edadHasta = (Integer)((SpinnerItem)spinnerEdadHst.getSelectedItem()).Id();
				
				// The sex checkboxes are passed as two separate flags, male first.
				RespuestaObtenerListadoJugadores respuesta = ServicioPartidas.LocalizarJugadores(totalDevueltoListaJugadores, 10, chekBoxMasculino.isChecked(), chekBoxFemenino.isChecked(), edadDsd, edadHasta, idDeporte, nivelDsd, nivelHasta, editTextCiudad.getText().toString(), editTextProvincia.getText().toString(),"", ActividadPartidas.this);
				return respuesta;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

	   @Override
	   protected void onPostExecute(final RespuestaObtenerListadoJugadores result) {
           if (result!=null && result.GetListRegistroListadoJugadores() != null)
           {
        	   List<RegistroListadoJugadores> jugadores = result.GetListRegistroListadoJugadores();
               if (!jugadores.isEmpty())
               {
            	   // The first page is recognised by jugadoresAux being empty before this page is
            	   // added. It gets a new adapter, and later pages only notify it. Example with 25
            	   // players: offsets go 0, 10, 20, and the third page of 5 brings the count to 25
            	   // with no placeholder.
            	   primeraBusqueda = jugadoresAux.size()>0 ? false: true;
            	   totalDevueltoListaJugadores += result.GetToalDevuelto();
                   totalRegistrosListaJugadores = result.GetTotalRegistros();
                   //Como es un boton el ultimo agregado, lo borro luego de actualizar
                   if(totalDevueltoListaJugadores<totalRegistrosListaJugadores){
                       jugadores.add(new RegistroListadoJugadores(0, 0, "boton", "", "", 0, 0));
                   }

                   jugadoresAux.addAll(result.GetListRegistroListadoJugadores());


                   ListView listaJugadores = (ListView)findViewById(R.id.partidas_listViewJugadores);
            	   
            	   // Later pages expect the adapter created by the first page.
            	   if (listaJugadores != null)
            	   {
					   if (!primeraBusqueda) {
						   ((ListadoJugadores) listaJugadores.getAdapter()).notifyDataSetChanged();
					   } else {
						    listaJugadores.setAdapter(new ListadoJugadores(ActividadPartidas.this, jugadoresAux));
					   }
            	   }
                    // Tapping a player opens the user's own profile screen when the id is the
                    // session's client, otherwise it loads the public profile.
                    listaJugadores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                              @Override
                                                              public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                                                  RegistroListadoJugadores jugador = (RegistroListadoJugadores) adapterView.getItemAtPosition(pos);
                                                                  progressDialog.show();
                                                                  if (jugador.GetId() != DatosSesion.GetIdCliente())
                                                                  {
                                                                      new CargarPerfilPublico().execute(jugador.GetId());
                                                                  }
                                                                  else
                                                                  {
                                                                      Intent intent = new Intent(ActividadPartidas.this, ActividadPerfil.class);
                                                                      progressDialog.dismiss();
                                                                      startActivity(intent);
                                                                  }
                                                              }
                                                          }
                    );
            	   viewFlipper.setDisplayedChild(4);
               }
               else
               {
                   Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.NoHayJugadores), "");
               }
           }
           else
           {
               Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           }
           progressDialog.dismiss();
       }	
	}

	/**
	 * Marks the child at position indice selected and clears the rest. Only LinearLayout children
	 * change state, but the position counts every child.
	 */
	private void seleccionarMenuItem(int indice) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidas);
		for (int i=0;i<linearLayout.getChildCount();i++)
		{
			View vAux =	linearLayout.getChildAt(i);
			if(vAux instanceof LinearLayout)
			{
				if (i==indice)
				{
					vAux.setSelected(true);
				}
				else
				{
					vAux.setSelected(false);
				}
			}
		}
	}

	/**
	 * Hides the soft keyboard using the centre field's window token. Any failure is ignored.
	 */
	private void esconderTeclado() {
		try {
			EditText editTextCentro = (EditText) findViewById(R.id.partidas_editTextCentro);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(editTextCentro.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception ex) {
		} catch (Error ex) {
		}
	}

	/**
	 * Empty handler. The sex choice is read from the radio group only when the filter is applied.
	 */
	public void onSexoButtonClicked(View v) {
	}
}
