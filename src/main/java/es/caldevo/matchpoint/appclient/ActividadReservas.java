/*
 * Runs a court-booking flow inside one activity whose ViewFlipper moves between a search form, a
 * result list, a player picker, a booking summary, a confirmation, a card-payment web page and a
 * map of centres. Each server call runs in its own AsyncTask: doInBackground calls a Servicio
 * method, and onPostExecute updates the views, flips the screen and dismisses the shared
 * progressDialog. A search is scoped by centre, by distance from the device location or by town.
 * Picking a slot loads the user's circle when players can be chosen, and otherwise loads the court
 * details straight away. Centre and balance payment book at once, card payment opens a returned
 * URL in a WebView, and vouchers add concepts to informacionPistaReserva until they cover the
 * price.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

import es.caldevo.matchpoint.Libreria.SegmentedGroup;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAReserva;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.ListadoReservasDisponibles;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.FichaConfiguracionSistemaReservas;
import es.caldevo.matchpoint.library.reservas.FichaInformacionPistaReserva;
import es.caldevo.matchpoint.library.reservas.FichaPistaReservada;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.library.reservas.FichaTipoPista;
import es.caldevo.matchpoint.library.reservas.InformacionSiUsuarioPuedeReservar;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

 /**
  * Implements OnMapReadyCallback so that cargarPinesEnMapaListado can pass the activity itself to
  * getMapAsync; onMapReady then keeps the map and draws the centre pins.
  */
 public class ActividadReservas extends Actividad implements OnMapReadyCallback{

	 /**
	  * Friends from the user's circle, filled by CargarListadoCirculo. The friends tab of the
	  * segmented control points listadoAmigos back at this list.
	  */
	 private List<RegistroListadoAmigo> listadoCirculo = new ArrayList<RegistroListadoAmigo>();
	 /**
	  * Matches from outside the circle, filled by CargarListaBusquedaAmigos and reset to an empty
	  * list each time the circle is reloaded.
	  */
	 private List<RegistroListadoAmigo> listadoNoCirculo = new ArrayList<RegistroListadoAmigo>();
	 /**
	  * Invited players in the order they were accepted. It stays index-aligned with
	  * arrayIdsAmigosInvitados: each add appends to both lists and each removal takes the same
	  * index from both, so an index found in one list is valid in the other.
	  */
	 private List<RegistroListadoAmigo> arrayAmigosInvitados = new ArrayList<RegistroListadoAmigo>();
	 /**
	  * Ids of the invited players. The friend list adapter receives this list, and the code uses
	  * contains and indexOf on it to tell whether a tapped friend is already invited.
	  */
	 private List<Integer> arrayIdsAmigosInvitados = new ArrayList<Integer>();
	 /**
	  * The list the picker currently shows and filters. It is not a copy: it is assigned
	  * listadoCirculo or listadoNoCirculo, or a fresh server result.
	  */
	 private List<RegistroListadoAmigo> listadoAmigos = new ArrayList<RegistroListadoAmigo>();

	 /**
	  * Booking request id. CargarInfoPista draws a new random value on every redraw of the
	  * summary, RealizarReserva sends it, and it is reset to empty after a completed centre or
	  * balance booking.
	  */
	 private String uuid = "";
	 /**
	  * Slot the user picked. CargarObtenerSiUsuarioPuedeReservar reads its id, date and times, and
	  * the picker's continue button reads its options flag.
	  */
	 private FichaReserva fichaReservaActual;
	 /**
	  * Option chosen for a slot that has options, reused when the picker continues to the details.
	  */
	 private OpcionesReserva opcionesActuales;
	 /**
	  * Payment mode of the last booking request: "centro", "saldo" or "tarjeta". RealizarReserva's
	  * onPostExecute uses it to choose between the confirmation screen and the card page.
	  */
	 private String tipoReserva = "";
	 /**
	  * Number of concepts the server sent before any voucher was applied. Concepts at this index
	  * or later are voucher concepts, one per idsBonos entry in the same order, so concept
	  * position p matches idsBonos index p minus this count.
	  */
	 private int totalConceptosIniciales;
	 /**
	  * Search mode picked in the spinner: 0 by centre, 1 by distance from the device, 2 by town.
	  */
	 private int tipoBusqueda = 0;
	 /**
	  * Chosen centre id, or 0 for none. A centre search with 0 is rejected when centres are
	  * enabled in multi-centre mode.
	  */
	 private int idCentro = 0;
	 /**
	  * Centre name passed in the intent, shown as the results header when soloUnCentro is true.
	  */
	 private String nombreCentro = "";
	 /**
	  * Search radius in kilometres, from 1 to 50, driven by the seek bar.
	  */
	 private int distanciaMax = 1;

	 protected LocationManager locationManager;
	 /**
	  * Read in iniciarLocalizacion. The network provider is used when it is on, and GPS only when
	  * the network provider is off.
	  */
	 protected boolean gps_enabled, network_enabled;

	 /**
	  * Tells MyLocationListener what a fix is for: true moves the map camera, false runs the
	  * distance search. The listener resets it to false after each fix.
	  */
	 private boolean coordenadasParaCentrarMapa = false;

	 /**
	  * Voucher tapped in the open voucher dialog. It is reset to null each time the dialog opens,
	  * so OK with no row tapped applies nothing.
	  */
	 private RegistroListadoBono registroListadoBonoSeleccionado;

	 /**
	  * Last device position as "latitude,longitude" text, sent as the origin of a distance search.
	  */
	 private String coordenadas ="";
	 /**
	  * Town text read from the form at each search and reused in the results header.
	  */
	 private String poblacion = "";

	 /**
	  * Players the slot or option allows, the user included. The picker expects numeroJugadores -
	  * 1 invited friends.
	  */
	 private int numeroJugadores = 0;

	 /**
	  * Details of the court being booked. Its concept list is changed in place: voucher steps
	  * append to it and buttonEliminarConcepto_Click removes from it.
	  */
	 private FichaInformacionPistaReserva informacionPistaReserva;

	 /**
	  * Copied from the chosen slot. Volver reads it to skip the picker screen when going back from
	  * the summary.
	  */
	 private Boolean permitirSeleccionarComponentesReserva;
	 /**
	  * From the configuration. When it is false, CargarListadoCirculo hides the tab control, so
	  * only the circle can be browsed.
	  */
	 private Boolean permitirSeleccionarComponentesReservaFueraDeCirculo;
	 /**
	  * Whether inviting players is required. It is forced to false when the slot allows at most
	  * one player, since nobody could then be invited.
	  */
	 private Boolean obligatorioSeleccionarComponentesReserva;

	 /**
	  * Vouchers applied to this booking, in the same order as their concepts in
	  * informacionPistaReserva.
	  */
	 private List<RegistroListadoBono> idsBonos = new ArrayList<RegistroListadoBono>();
	 /**
	  * Sum of the absolute amounts of the applied voucher concepts. It is compared with the court
	  * price to decide whether the booking can be sent without further payment.
	  */
	 private double totalImporteTodosLosBonos =0;

	 /**
	  * True while the others tab is active. Typing then starts a server search instead of
	  * filtering the circle locally.
	  */
	 private boolean hasBuscadoEnNoAmigos= false;
	 /**
	  * True when a multi-centre session opened the screen for one fixed centre. Centre selection
	  * controls are then disabled and the results header shows nombreCentro.
	  */
	 private boolean soloUnCentro=false;
	 /**
	  * Kept only once booking is open, accessible and inside hours. CargarListado reads its flags
	  * to decide which filters to send.
	  */
	 private FichaConfiguracionSistemaReservas fichaConfiguracionActual;
	 /**
	  * Set by onMapReady and used by setUpMap and, through the location listener, to centre the
	  * camera.
	  */
	 private GoogleMap googleMap;
	 /**
	  * Centres drawn on the map. Each marker's snippet holds its index into this list, which is
	  * how the info window and its click find the centre.
	  */
	 private List<FichaDatosCentro> centrosDisponibles;

	 /**
	  * Builds the search form and starts the configuration load, which fills the spinners and may
	  * close the screen. The distance bar, the centre passed by the caller and the friend search
	  * box are wired here. Everything sits inside a catch that swallows any failure, so a broken
	  * step leaves the screen partly set up without any message.
	  */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  try {
	   // The theme is applied before super.onCreate and setContentView so that the inflated views
	   // use it.
	   setTheme(Config.GetTema());
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.ventana_reservas);

	   // Header decoration is optional: any failure here is swallowed so the rest of the setup
	   // still runs.
	   try {
	    ImageView imagenLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
	    Bitmap logo = Config.GetLogo();
	    if (logo != null) {
	     imagenLogo.setImageBitmap(logo);
	    }

	    // The card button is shown only when the session has a card and authentication type 0.
	    if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0) {
	     findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
	    }
	   } catch (Exception | Error e) {
	   }

	   final TextView textViewDistancia = (TextView) findViewById(R.id.reservas_textViewDistancia);
	   textViewDistancia.setText("1km");

	   final SeekBar seekBar = (SeekBar) findViewById(R.id.reservas_seekBarDistancia);
	   seekBar.setProgress(1);
	   seekBar.setMax(49);
	   seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar) {
	    }

	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar) {
	    }

	    @Override
	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	     // The bar runs from 0 to 49 and maps to 1 to 50 km through progress + 1. For example,
	     // progress 9 sets distanciaMax to 10 and shows "10km".
	     distanciaMax = progress + 1;
	     textViewDistancia.setText(String.format(Locale.getDefault(), "%dkm", distanciaMax));
	    }
	   });

	   Intent intent = getIntent();
	   // A caller can preselect a centre only by passing both extras. The centre field then shows
	   // the name with the check icon, the same look a strip or map pick gives.
	   if (intent.hasExtra("idCentro") && intent.hasExtra("nombreCentro")) {
	    idCentro = intent.getIntExtra("idCentro", 0);
	    nombreCentro = intent.getStringExtra("nombreCentro");

	    EditText editTextEmpezarElCalendario = (EditText) findViewById(R.id.reservas_editTextCentro);
	    Drawable icon = ContextCompat.getDrawable(this, R.drawable.icon_correcto);
	    editTextEmpezarElCalendario.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	    editTextEmpezarElCalendario.setText(intent.getStringExtra("nombreCentro"));
	   }

	   // The screen is locked to one centre only in multi-centre mode with both a non-zero id and
	   // a non-empty name.
	   if(DatosSesion.GetMultiCentro() && idCentro!=0&& !nombreCentro.isEmpty()){
	    soloUnCentro=true;	
	   }else{
	    soloUnCentro=false;
	   }

	   // The dialog is not cancelable and stays up until CargarConfiguracionSistemaReservas
	   // dismisses it at the end of its onPostExecute.
	   progressDialog = Utils.ObtenerProgressDialogConTheme(this);
	   progressDialog.setMessage(getString(R.string.textoCargando));
	   progressDialog.setCancelable(false);
	   progressDialog.show();

	   viewFlipper = (ViewFlipper) findViewById(R.id.reservas_viewFlipperContenido);
	   informacionPistaReserva = null;
	   CargarConfiguracionSistemaReservas cargarConfiguracionSistemaReservas = new CargarConfiguracionSistemaReservas();
	   cargarConfiguracionSistemaReservas.execute();

	   // When the screen is embedded as home, the header is hidden and CustomFinish and Volver
	   // return to the search screen instead of closing the activity.
	   if (this.getIntent().hasExtra("esHome")) {
	    View includeCabecera = findViewById(R.id.reservas_includeCabecera);
	    includeCabecera.setVisibility(View.GONE);
	   }
	   final EditText textoBusqueda = (EditText) findViewById(R.id.reservas_editTextBusqueda);
	   textoBusqueda.addTextChangedListener(new TextWatcher() {
	    public void onTextChanged(CharSequence s, int start, int before, int count) {

	     // On the others tab each keystroke starts a server search. On the friends tab the current
	     // list is filtered locally by a case-insensitive substring of the name, so "an" matches
	     // both "Ana" and "Juan".
	     if (hasBuscadoEnNoAmigos) {

	      CargarListaBusquedaAmigos cargarListaBusquedaAmigos = new CargarListaBusquedaAmigos();
	      cargarListaBusquedaAmigos.execute(s.toString());
	     } else {
	      List<RegistroListadoAmigo> filtered = new ArrayList<RegistroListadoAmigo>();
	      for (int i = 0; i < listadoAmigos.size(); i++) {
	       RegistroListadoAmigo amigo = listadoAmigos.get(i);
	       if (amigo.GetNombre().toLowerCase().contains(s.toString().toLowerCase()))
	        filtered.add(amigo);
	      }

	      cargarDatosListadoAmigos(filtered);
	     }
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    public void afterTextChanged(Editable s) {
	    }
	   });

	   SegmentedGroup segmented2 = (SegmentedGroup) findViewById(R.id.reservas_segmentedGroup_tipo_listado);
	   segmented2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
	     // Switching tabs points listadoAmigos at the matching cached list and shows it, then
	     // clears the query. Clearing the text fires onTextChanged, which on the friends tab
	     // refilters with an empty string and keeps every entry.
	     if (checkedId == R.id.reservas_radioButton_amigos) {
	      hasBuscadoEnNoAmigos = false;
	      listadoAmigos = listadoCirculo;

	      cargarDatosListadoAmigos(listadoAmigos);
	      textoBusqueda.setText("");

	     } else {
	      // This dialog is dismissed by CargarListaBusquedaAmigos. That search starts because
	      // setText("") below fires the text watcher after hasBuscadoEnNoAmigos has been set to
	      // true.
	      progressDialog.show();
	      hasBuscadoEnNoAmigos = true;
	      listadoAmigos = listadoNoCirculo;
	      cargarDatosListadoAmigos(listadoAmigos);
	      textoBusqueda.setText("");
	     }
	    }
	   });

	  } catch ( Exception | Error e) {
	  }

	 }

	 /**
	  * Requests a single location fix for a distance search or for centring the map. Without
	  * either location permission it warns, closes the dialog and requests both permissions with
	  * code 1000, so the user has to start again. With permission it registers MyLocationListener
	  * on the network provider, or on GPS when the network provider is off, with zero time and
	  * distance thresholds. With neither provider on, or no location service, the dialog is closed
	  * and a warning is shown.
	  */
	 private void iniciarLocalizacion() {
	  if (ActivityCompat.checkSelfPermission(ActividadReservas.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
		.checkSelfPermission(ActividadReservas.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
	   Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoSinAccesoALocalizacion), "");

	   if (progressDialog != null) {
	    if (progressDialog.isShowing()) {
	     progressDialog.dismiss();
	    }
	   }

	   ActivityCompat.requestPermissions(this, new String[] {
		 Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
	   }, 1000);
	  } else {
	   locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

	   if (locationManager != null) {

	    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

	    // Zero interval and zero distance ask for the next fix as soon as possible; the listener
	    // unregisters itself on the first one.
	    if (network_enabled) {
	     locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new MyLocationListener());
	    } else if (gps_enabled) {
	     locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new MyLocationListener());
	    } else {
	     progressDialog.dismiss();
	     Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoNoSePuedenObtenerCoordenadas), "");
	    }

	   } else {
	    progressDialog.dismiss();
	    Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoNoSePuedenObtenerCoordenadas), "");
	   }
	  }
	 }

	 /**
	  * Handles the first fix and stops further updates. The position is always stored in
	  * coordenadas; then coordenadasParaCentrarMapa decides between running the distance search
	  * and moving the map camera to the fix at zoom 12.8.
	  */
	 private class MyLocationListener implements LocationListener {

	  @Override
	  public void onLocationChanged(Location location) {
	   coordenadas = location.getLatitude() + "," + location.getLongitude();
	   // Removing updates at once turns the continuous request into a one-shot fix.
	   locationManager.removeUpdates(this);

	   if (!coordenadasParaCentrarMapa) {
		localizarPistas();
	   } else {
	    if (location != null) {
	     CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(12.8f).build();
	     CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
	     googleMap.moveCamera(cameraUpdate);
	    }
	   }

	   // Cleared after every fix so a later distance search is not taken for a map-centring
	   // request.
	   coordenadasParaCentrarMapa = false;
	  }

	  @Override
	  public void onProviderDisabled(String provider) {
	  }

	  @Override
	  public void onProviderEnabled(String provider) {
	  }

	  @Override
	  public void onStatusChanged(String provider, int status, Bundle extras) {
	  }
	 }

	 /**
	  * Opens the time picker preset to the current hour and to the current minute plus
	  * CustomTimePickerDialog.INTERVALO, both rounded by the dialog's helpers, in 24 h or 12 h
	  * format as the session sets. The picked time is stored as the button tag and shown as its
	  * text. CargarListado reads the button text, not the tag, so the text is what the search
	  * sends.
	  */
	 public void buttonElegirHora_Click(final View v) {

	  CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(ActividadReservas.this, new TimePickerDialog.OnTimeSetListener() {
	   @Override
	   public void onTimeSet(TimePicker timePicker, int hoursOfDay, int minutes) {
		// Only the hour and the minute come from the picker; the other Date fields are fixed
		// values that the search does not read.
		Date horaInicio = new Date(1, 1, 1, hoursOfDay, minutes, 0);

		v.setTag(horaInicio);
		((Button) v).setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(horaInicio)));

	   }
	  }, CustomTimePickerDialog.getRoundedHour(new Date().getHours()), CustomTimePickerDialog
		.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO), DatosSesion.GetInternalizacion_FormatoHora24());

	  timePickerDialog.show();

	 }

	 /**
	  * A distance search needs a fresh fix, so mode 1 starts location first and the listener runs
	  * the search; the other modes search at once. The dialog is made cancelable here because a
	  * fix may never arrive.
	  */
	 public void buttonLocalizarPistas_Click(View v) {
	  if (tipoBusqueda != 1) {
	   localizarPistas();
	  } else {
	   progressDialog.setMessage(getString(R.string.textoObtenerLocalizacionDelUsuario));
	   progressDialog.show();
	   progressDialog.setCancelable(true);
	   iniciarLocalizacion();
	  }
	 }

	 /**
	  * Loads every centre. On success the map screen is shown and the pins are drawn; the dialog
	  * is dismissed when the load ends.
	  */
	 public void buttonSeleccionarEnMapa_Click(View v) {
	  progressDialog.show();
	  CargarListadoCentrosTodos cargarListadoCentrosTodos = new CargarListadoCentrosTodos();
	  cargarListadoCentrosTodos.execute();
	 }

	 /**
	  * Resets the dialog to the loading message, since it may still show the location message, and
	  * starts CargarListado, whose onPostExecute dismisses it.
	  */
	 private void localizarPistas() {
	  if (progressDialog != null) {
	   if (progressDialog.isShowing()) {
		progressDialog.dismiss();
	   }
	  }

	  if (progressDialog != null) {
	   progressDialog.setMessage(getString(R.string.textoCargando));
	   progressDialog.show();
	  }

	  CargarListado cargarListado = new CargarListado();
	  cargarListado.execute();
	 }

	 /**
	  * Loads the court details for a slot with the current invited players. It is used when no
	  * player picking is needed and when the picker continues for a slot without options.
	  */
	 public void buttonReservar_Click(FichaReserva parametro) {
	  progressDialog.show();
	  CargarInformacionPista cargarInformacionPista = new CargarInformacionPista();
	  cargarInformacionPista.execute(parametro);
	 }

	 /**
	  * Removes a voucher concept by its list position, which is stored as the button tag. The
	  * position maps to idsBonos through totalConceptosIniciales: with 2 server concepts and
	  * vouchers at positions 2 and 3, removing position 3 removes idsBonos entry 1. The running
	  * voucher total drops by the concept's amount and the summary is redrawn.
	  */
	 public void buttonEliminarConcepto_Click(View v) {

	  int posicion = (Integer) ((ImageButton) v).getTag();
	  ConceptoPago conceptoPagoSeleccionado = informacionPistaReserva.GetConceptos().get(posicion);
	  // Uses the absolute amount, the same way CargarObtenerInformacionAplicacionBonoAReserva
	  // added it, so the concept's sign does not matter.
	  totalImporteTodosLosBonos -= Math.abs(conceptoPagoSeleccionado.getImporte());
	  informacionPistaReserva.GetConceptos().remove(posicion);
	  // The concept is removed first, but the voucher index comes from the original position, so
	  // the two lists stay in step.
	  idsBonos.remove(posicion - totalConceptosIniciales);

	  CargarInfoPista();

	 }

	 /**
	  * Opens the contracting policy URL from the session in whatever app handles ACTION_VIEW.
	  */
	 public void irALasCondicionesDeContratacion_Click(View v) {
	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion())));
	 }

	 /**
	  * Toggles the concept breakdown list and swaps the button label between show and hide.
	  */
	 public void buttonDesglose_Click(View v) {
	  if (findViewById(R.id.reservas_listViewConceptos).getVisibility() == View.VISIBLE) {
	   findViewById(R.id.reservas_listViewConceptos).setVisibility(View.GONE);
	   ((Button) findViewById(R.id.reservas_botonConceptos)).setText(getString(R.string.textoMostrarDesglose));
	  } else {
	   findViewById(R.id.reservas_listViewConceptos).setVisibility(View.VISIBLE);
	   ((Button) findViewById(R.id.reservas_botonConceptos)).setText(getString(R.string.textoOcultarDesglose));
	  }
	 }

	 /**
	  * Entry point for a slot with a chosen option. It records the slot and option and takes the
	  * player count from the option, not from the slot. It then opens the player picker through
	  * CargarListadoCirculo, or loads the details directly with the option's modality when players
	  * cannot be picked.
	  */
	 public void buttonReservarConOpcion_Click(final FichaReserva parametro, OpcionesReserva opcionReserva) {

	  fichaReservaActual = parametro;
	  opcionesActuales = opcionReserva;
	  numeroJugadores = opcionReserva.getNumeroJugadores();

	  permitirSeleccionarComponentesReserva = fichaReservaActual.GetPermitirSeleccionarComponentesReserva();
	  obligatorioSeleccionarComponentesReserva = fichaReservaActual.GetObligatorioSeleccionarComponentesReserva();

	  // With 0 or 1 players there is nobody to invite, so picking players becomes optional.
	  if (numeroJugadores <= 1) {
	   obligatorioSeleccionarComponentesReserva = false;
	  }

	  progressDialog.show();

	  if (permitirSeleccionarComponentesReserva) {
	   CargarListadoCirculo cargarListadoCirculo = new CargarListadoCirculo();
	   cargarListadoCirculo.execute();
	  } else {
	   CargarInformacionPistaConOpcion cargarInformacionPistaConOpcion = new CargarInformacionPistaConOpcion(parametro, opcionReserva);
	   cargarInformacionPistaConOpcion.execute();
	  }
	 }

	 /**
	  * Shared booking path for centre, balance and card payment. When a contracting policy URL is
	  * configured, the terms box must be checked; otherwise a warning is shown and nothing is
	  * sent.
	  */
	 private void RealizarReserva(String formaPago) {
	  if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty()) {
	   if (!((CheckBox) findViewById(R.id.reservas_checkBoxContratacion)).isChecked()) {
		Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
		return;
	   }
	  }

	  progressDialog.show();

	  RealizarReserva realizarReserva = new RealizarReserva();
	  realizarReserva.execute(formaPago);
	 }

	 /**
	  * The mode is stored before the request so that RealizarReserva's result handler knows which
	  * screen to show.
	  */
	 public void buttonPagarEnCentro_Click(View v) {
	  tipoReserva = "centro";
	  RealizarReserva("centro");
	 }

	 public void buttonPagarConSaldo_Click(View v) {
	  tipoReserva = "saldo";
	  RealizarReserva("saldo");

	 }

	 /**
	  * Applies the same terms check, then lists the vouchers that can still be used instead of
	  * booking. Booking happens later, once the applied vouchers cover the price.
	  */
	 public void buttonPagarConBono_Click(View v) {
	  if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty()) {
	   if (!((CheckBox) findViewById(R.id.reservas_checkBoxContratacion)).isChecked()) {
		Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
		return;
	   }
	  }

	  progressDialog.show();

	  CargarListadoBonosDisponible cargarListadoBonosDisponible = new CargarListadoBonosDisponible();
	  cargarListadoBonosDisponible.execute();
	 }

	 /**
	  * Card payment ends on the card web page rather than on the confirmation screen.
	  */
	 public void buttonPagarConTarjeta(View v) {
	  tipoReserva = "tarjeta";
	  RealizarReserva("tarjeta");
	 }

	 /**
	  * Closes the screen, or returns to search when it is embedded as home.
	  */
	 @SuppressWarnings("deprecation")
	 public void buttonVolverMenuInicio_Click(View v) {
	  CustomFinish();
	 }

	 /**
	  * Writes the booked slot to the device calendar when WRITE_CALENDAR is granted; otherwise it
	  * warns and requests the permission with code 1000. The event uses the booking date joined
	  * with the start and end times, calendar id 1, the default time zone and the locator as
	  * description. On a non-empty row URI, a reminder with method 1 is added 30 minutes before,
	  * and the button is hidden. The outcome is shown in a dialog whose title or message says
	  * whether syncing worked.
	  */
	 @SuppressWarnings("deprecation")
	 public void anyadirACalendario_Click(final View v) {

	  if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
	   final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);

	   builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	   });
	   progressDialog.show();

	   try {
		// Date and time are joined with one space before parsing; a parse failure lands in the
		// catch below and shows the not-synced message.
		long fechaInicio = Utils.StringToFechaCompletaDate(informacionPistaReserva.StrGetFecha() + " " + informacionPistaReserva.StrGetHoraInicio()).getTime();
		long fechaFin = Utils.StringToFechaCompletaDate(informacionPistaReserva.StrGetFecha() + " " + informacionPistaReserva.StrGetHoraFin()).getTime();
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, fechaInicio);
		values.put(Events.DTEND, fechaFin);
		// Reads the centre name and locator that RealizarReserva copied into
		// informacionPistaReserva after a completed booking.
		values.put(Events.TITLE, informacionPistaReserva.GetNombreRecurso() + " " + informacionPistaReserva.nombreCentro);
		values.put(Events.DESCRIPTION, informacionPistaReserva.localizador);
		values.put(Events.CALENDAR_ID, 1);
		values.put(Events.ALL_DAY, false);
		values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		values.put(Events.HAS_ALARM, 1);
		Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);

		if (uri != null) {
		 if (!uri.toString().equals("")) {
		  builder.setTitle(R.string.textoSincronizadoConELCalendario);
		  v.setVisibility(View.GONE);
		  // The new event id is the last path segment of the returned row URI, and the reminder is
		  // linked to it.
		  long id = Long.valueOf(uri.getLastPathSegment());

		  values.clear();
		  values.put(Reminders.EVENT_ID, id);
		  values.put(Reminders.METHOD, 1);
		  values.put(Reminders.MINUTES, 30);
		  cr.insert(Uri.parse("content://com.android.calendar/reminders"), values);

		 } else {
		  builder.setTitle(R.string.textNoSeHaSincronizadoConELCalendario);
		 }
		}
	   } catch (Exception e) {
		Log.i("+++++", "++++" + e.toString());
		builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
	   } catch (Error e) {
		Log.i("+++++", "++++" + e.toString());
		builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
	   }

	   progressDialog.dismiss();
	   AlertDialog alertDialog = builder.create();
	   alertDialog.show();

	  } else {
	   Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoDebesDarAccesoCalendario), getString(R.string.textoNoHayAccesoCalendario));
	   ActivityCompat.requestPermissions(this, new String[] {
		 Manifest.permission.WRITE_CALENDAR
	   }, 1000);
	  }
	 }

	 /**
	  * Back navigation across the flipper children: 0 search, 1 results, 2 player picker, 3
	  * summary, 4 confirmation, 5 card page, 6 map. Search closes the screen unless it is embedded
	  * as home, and screens 4 to 6 jump straight to search. The summary goes back to the results
	  * when players could not be picked, since the picker was skipped; any other screen steps back
	  * one.
	  */
	 @Override
	 protected void Volver() {

	  int pantallaActual = viewFlipper.getDisplayedChild();
	  if (pantallaActual == 0) {
	   if (!this.getIntent().hasExtra("esHome")) {
		CustomFinish();
	   }
	  } else if (pantallaActual == 4) {

	   viewFlipper.setDisplayedChild(0);
	  } else if (pantallaActual == 5) {
	   viewFlipper.setDisplayedChild(0);
	  } else if (pantallaActual == 6) {
	   viewFlipper.setDisplayedChild(0);	
	  } else if (pantallaActual == 3 && !permitirSeleccionarComponentesReserva) {
	   viewFlipper.setDisplayedChild(1);
	  } else {
	   viewFlipper.setDisplayedChild(pantallaActual - 1);
	  }
	  esconderTeclado();
	 }

	 // ***************************************************************************************
	 // ************************** MANEJO DE ERRORES
	 // *********************************
	 // ***************************************************************************************

	 @SuppressWarnings("deprecation")
	 protected void MostrarAlerta(String texto) {
	  AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
	  builder.setMessage(texto);
	  builder.setPositiveButton(R.string.textoBotonOk, null);
	  AlertDialog alert = builder.create();
	  alert.show();
	  // Unlike MostrarAlertaSinSalir, this also returns the flipper to the search screen; the card
	  // page uses it for its final result.
	  viewFlipper.setDisplayedChild(0);
	 }

	 /**
	  * Shows a message and stays on the current screen; the player picker uses it for count
	  * errors.
	  */
	 @SuppressWarnings("deprecation")
	 protected void MostrarAlertaSinSalir(String texto) {
	  AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
	  builder.setMessage(texto);
	  builder.setPositiveButton(R.string.textoBotonOk, null);
	  AlertDialog alert = builder.create();
	  alert.show();
	 }

	 /**
	  * Rebuilds the booking summary from informacionPistaReserva and shows screen 3. It runs after
	  * the details load and after every voucher is added or removed. The price and breakdown
	  * appear only when the server allows it and obtenerTotal is above 0. Each payment button
	  * follows its enabled flag, and balance payment gets a disabled variant when the balance is
	  * below the total.
	  */
	 private void CargarInfoPista() {
	  // A new id is made on every redraw, so the next booking request always carries a fresh uuid.
	  uuid = UUID.randomUUID().toString();

	  final ImageView imageView = (ImageView) findViewById(R.id.reservas_imageViewPistaDetalles);
	  TextView textViewTipoDePista = (TextView) findViewById(R.id.reservas_textViewDetallesTipoPista);
	  TextView textViewRecurso = (TextView) findViewById(R.id.reservas_textViewRecursoDetalles);
	  TextView textViewHorario = (TextView) findViewById(R.id.reservas_textViewHorarioDetalles);
	  TextView textViewPrecio = (TextView) findViewById(R.id.reservas_textViewPrecioDetalles);
	  ListView listViewConceptos = (ExpandedListView) findViewById(R.id.reservas_listViewConceptos);

	  TextView textViewNombreCentro = (TextView) findViewById(R.id.reservas_textViewNombreCentro);
	  LinearLayout linearLayoutNombreCentro = (LinearLayout) findViewById(R.id.reservas_linearLayout_checkBoxContratacion);
	  LinearLayout linearLayoutDetalleNombreCentro = (LinearLayout) findViewById(R.id.reservas_linearLayoutDetalleNombreCentro);
	  LinearLayout observacionesLayout = (LinearLayout) findViewById(R.id.reservas_LinearLayoutObservacionesDetalle);
	  WebView webViewObservaciones = (WebView) findViewById(R.id.actividades_webViewObservacionesDetalle);
	  // Resource notes are HTML shown with JavaScript on; the section is hidden when there are
	  // none.
	  if (informacionPistaReserva.getObservacionesRecurso().isEmpty()) {
	   observacionesLayout.setVisibility(View.GONE);
	  } else {
	   observacionesLayout.setVisibility(View.VISIBLE);
	   webViewObservaciones.getSettings().setJavaScriptEnabled(true);
	   webViewObservaciones.loadDataWithBaseURL("", informacionPistaReserva.getObservacionesRecurso(), "text/html", "UTF-8", "");
	  }

	  // The centre name row appears only in multi-centre sessions and only when the court reports
	  // a centre name.
	  if (DatosSesion.GetMultiCentro() && !informacionPistaReserva.GetNombreCentro().isEmpty()) {
	   linearLayoutDetalleNombreCentro.setVisibility(View.VISIBLE);
	   textViewNombreCentro.setText(informacionPistaReserva.GetNombreCentro());

	  } else {
	   linearLayoutDetalleNombreCentro.setVisibility(View.GONE);
	  }

	  // This layout holds the terms checkbox and is shown only when a policy URL is configured,
	  // the same rule RealizarReserva checks.
	  if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase("")) {
	   linearLayoutNombreCentro.setVisibility(View.VISIBLE);
	  }

	  if (listViewConceptos != null) {
	   ListadoConceptos adapter = new ListadoConceptos(ActividadReservas.this, informacionPistaReserva.GetConceptos());
	   listViewConceptos.setAdapter(adapter);
	  }

	  textViewTipoDePista.setText(informacionPistaReserva.GetTipoPista());

	  if (informacionPistaReserva.GetCubierta()) {
	   textViewRecurso.setText(String.format("%s", informacionPistaReserva.GetNombreRecurso()));
	  } else {
	   textViewRecurso.setText(informacionPistaReserva.GetNombreRecurso());
	  }

	  textViewHorario.setText(informacionPistaReserva.GetHorario());

	  // For example, concepts of +20 and a voucher of -20 give a total of 0, so the price and
	  // breakdown are hidden.
	  if (informacionPistaReserva.GetMostrarPrecio() && obtenerTotal() > 0) {
	   textViewPrecio.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(obtenerTotal())));
	   findViewById(R.id.reservas_linearLayoutConceptos).setVisibility(View.VISIBLE);
	  } else {
	   textViewPrecio.setText("");
	   findViewById(R.id.reservas_linearLayoutConceptos).setVisibility(View.GONE);
	  }

	  if (informacionPistaReserva.GetIdImagen() > 0) {
	   // Loads the court image in the background. The callback swaps the bitmap in only when one
	   // arrives; otherwise the view keeps whatever it showed before.
	   informacionPistaReserva.CargarImagen(getApplicationContext(), 220, 0, new OnImagenCargadaListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onImagenCargada(ImagenCargadaEventArgs e) {
		 Bitmap bmImg = e.GetImagen();
		 if (bmImg != null) {
		  imageView.setImageBitmap(null);
		  imageView.setImageBitmap(bmImg);
		  imageView.setTag(e.GetIdImagen());

		  imageView.setOnClickListener(new OnClickListener() {

		   @SuppressWarnings("deprecation")
		   @Override
		   public void onClick(View v) {
		   }
		  });
		 }
		}
	   });
	  } else {
	   // Courts without an image id get the bundled court picture.
	   imageView.setImageResource(R.drawable.image_pista);
	  }

	  Button botonPagoCentro = (Button) findViewById(R.id.reservas_buttonPagarEnCentro);
	  if (!informacionPistaReserva.GetHabilitadoPagoCentro()) {
	   botonPagoCentro.setVisibility(View.GONE);
	  } else {
	   botonPagoCentro.setVisibility(View.VISIBLE);
	  }

	  Button botonPagoSaldoEnabled = (Button) findViewById(R.id.reservas_buttonPagarConSaldoEnabled);
	  Button botonPagoSaldoDisabled = (Button) findViewById(R.id.reservas_buttonPagarConSaldoDisabled);

	  if (!informacionPistaReserva.GetHabilitadoPagoSaldo()) {
	   botonPagoSaldoEnabled.setVisibility(View.GONE);
	   botonPagoSaldoDisabled.setVisibility(View.GONE);
	  } else {
	   double saldoDisponible = informacionPistaReserva.GetSaldoDisponible();
	   // For example, a balance of 15 against a total of 18 shows the disabled button labelled
	   // with 15, while a balance of 18 or more shows the enabled one.
	   if (saldoDisponible < obtenerTotal()) {
		botonPagoSaldoEnabled.setVisibility(View.GONE);
		botonPagoSaldoDisabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(saldoDisponible)));
		botonPagoSaldoDisabled.setVisibility(View.VISIBLE);
	   } else {
		botonPagoSaldoDisabled.setVisibility(View.GONE);
		botonPagoSaldoEnabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(saldoDisponible)));
		botonPagoSaldoEnabled.setVisibility(View.VISIBLE);
	   }
	  }

	  Button botonTarjeta = (Button) findViewById(R.id.reservas_buttonPagarConTarjetaCredito);
	  if (!informacionPistaReserva.GetHabilitadoPagoTarjeta()) {
	   botonTarjeta.setVisibility(View.GONE);
	  } else {
	   botonTarjeta.setVisibility(View.VISIBLE);
	  }

	  Button botonBono = (Button) findViewById(R.id.reservas_buttonPagarConBono);
	  if (!informacionPistaReserva.GetHabilitadoPagoBono()) {
	   botonBono.setVisibility(View.GONE);
	  } else {
	   botonBono.setVisibility(View.VISIBLE);
	  }

	  viewFlipper.setDisplayedChild(3);

	  // Closes the dialog shown by the caller, whichever task or voucher step started it.
	  progressDialog.dismiss();

	  // The centre's section alert, when the session enables it, is shown each time the summary is
	  // drawn.
	  if(DatosSesion.isRESERVAS_MostrarMensajeAlertaAccesoSeccion()){
			new AlertasCentro(DatosSesion.getRESERVAS_MensajeAlertaAccesoSeccion(), this, null);	
	  }

	 }

	 /**
	  * Continues from the picker once the invited count fits. It passes when picking is optional
	  * and at most numeroJugadores - 1 friends are invited, when exactly numeroJugadores - 1 are
	  * invited, or when the count is 0 and picking is optional. A slot without options then loads
	  * its details through buttonReservar_Click; otherwise the stored option is used.
	  */
	 public void buttonAnyadirComponentes_Click(View v) {

	  esconderTeclado();

	  // Example with 4 players and picking required: 3 invited passes through the middle test, and
	  // 2 invited fails all three tests and reaches the next branch.
	  if ((!obligatorioSeleccionarComponentesReserva && arrayAmigosInvitados.size() <= numeroJugadores - 1) || numeroJugadores - 1 == arrayAmigosInvitados.size() || (numeroJugadores == 0 && !obligatorioSeleccionarComponentesReserva)) {
	   if (!fichaReservaActual.GetHayOpciones()) {
		buttonReservar_Click(fichaReservaActual);
	   } else {
		progressDialog.show();

		CargarInformacionPistaConOpcion cargarInformacionPistaConOpcion = new CargarInformacionPistaConOpcion(fichaReservaActual, opcionesActuales);
		cargarInformacionPistaConOpcion.execute();
	   }

	  } else if (arrayAmigosInvitados.size() > 0 && arrayAmigosInvitados.size() < (numeroJugadores - 1)) {
	   // Some but too few are invited, for example 2 of 3, so the exact number needed is shown.
	   MostrarAlertaSinSalir(getString(R.string.ReservasTextoDebesEscoger) + " " + (numeroJugadores - 1) + " " + getString(R.string.ReservasTextoJugadores));
	  } else if (arrayAmigosInvitados.size() > numeroJugadores - 1) {
	   // More than numeroJugadores - 1 are invited, for example 4 for a 4-player slot, so the same
	   // message is shown with a max suffix.
	   MostrarAlertaSinSalir(getString(R.string.ReservasTextoDebesEscoger) + " " + (numeroJugadores - 1) + " " + getString(R.string.ReservasTextoJugadores) + " max");
	  } else {
	   // Only reached with nobody invited while picking is required.
	   MostrarAlertaSinSalir(getString(R.string.ReservasTextoDebesAñadirAmigos) + "\n\n" + getString(R.string.ReservasTextoObligatorioEscogerJugadores));
	  }
	 }

	 /**
	  * Applies the chosen search mode. Mode 0 shows the centre field, 1 the distance bar and 2 the
	  * town field; modes 1 and 2 also hide the centre strip. Every selection attaches new
	  * listeners to the town and centre fields.
	  */
	 public class OnTipoBusquedaSeleccionado implements OnItemSelectedListener {

	  @Override
	  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

	   esconderTeclado();
	   // Stored first because the search, the location button and the results header all read the
	   // mode.
	   tipoBusqueda = pos;

	   final EditText centro = (EditText) findViewById(R.id.reservas_editTextCentro);
	   final EditText localidad = (EditText) findViewById(R.id.reservas_editTextLocalidad);
	   LinearLayout distancia = (LinearLayout) findViewById(R.id.reservas_linearLayoutDistancia);

	   if (pos == 0) {
	    centro.setVisibility(View.VISIBLE);
	    distancia.setVisibility(View.GONE);
	    localidad.setVisibility(View.GONE);
	   }
	   if (pos == 1) {

	    distancia.setVisibility(View.VISIBLE);
	    centro.setVisibility(View.GONE);
	    localidad.setVisibility(View.GONE);
	    findViewById(R.id.reservas_horizontalScrollViewCentros).setVisibility(View.GONE);
	   }
	   if (pos == 2) {
	    localidad.setVisibility(View.VISIBLE);
	    distancia.setVisibility(View.GONE);
	    centro.setVisibility(View.GONE);
	    findViewById(R.id.reservas_horizontalScrollViewCentros).setVisibility(View.GONE);
	   }

	   localidad.setOnEditorActionListener(new OnEditorActionListener() {

	    @Override
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	     // Done, Search, Next or a hardware Enter ends town editing: focus moves to the centre row
	     // and the keyboard is hidden. Returning true consumes the action.
	     if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event
		   .getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
		 localidad.clearFocus();
		 esconderTeclado();
		 findViewById(R.id.reservas_linearLayoutCentro).requestFocus();
		 return true;
		}
		return false;
	    }
	   });

	   centro.setOnTouchListener(new OnTouchListener() {

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {

	     // The previous-centres strip is fetched only on a touch of an empty, unfocused field
	     // while the strip is hidden, so further taps do not start more loads.
	     if (centro.getText().toString().equalsIgnoreCase("") && !centro.hasFocus() && findViewById(R.id.reservas_horizontalScrollViewCentros).getVisibility() == View.GONE) {

	      centro.requestFocus();

	      progressDialog.show();

	      CargarListadoCentrosPrevio cargarListadoCentrosPrevio = new CargarListadoCentrosPrevio();
	      cargarListadoCentrosPrevio.execute();
	     }

	     // Returning false lets the touch go on to focus the field and place the cursor as usual.
	     return false;
	    }
	   });

	   centro.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {

	     // Only text changes while the field has focus clear the chosen centre and start a
	     // filtered lookup. A strip pick calls clearFocus before setText, so its centre id is
	     // kept.
	     if (centro.hasFocus()) {
		  idCentro = 0;
		  centro.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		  CargarListadoCentrosConFiltro cargarListadoCentrosConFiltro = new CargarListadoCentrosConFiltro();
		  cargarListadoCentrosConFiltro.execute(centro.getText().toString());
		 }
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	   });

	  }

	  @Override
	  public void onNothingSelected(AdapterView<?> parent) {
	  }
	 }

	 /**
	  * Refills the day and duration spinners from the chosen court type. Minute choices come from
	  * a list split on ';' or ','. Duration is hidden when the list is empty or just "0";
	  * otherwise each non-empty entry becomes an item, so "60;90" gives 60 and 90 minutes and
	  * "60,,90" skips the empty middle entry.
	  */
	 public class OnTipoPistaSeleccionada implements OnItemSelectedListener {

	  @Override
	  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	   FichaTipoPista seleccionado = (FichaTipoPista) parent.getItemAtPosition(pos);

	   Spinner spinnerReservar = (Spinner) findViewById(R.id.reservas_spinnerCuandoJugar);
	   Spinner spinnerDuracion = (Spinner) findViewById(R.id.reservas_spinnerDuracion);

	   // Each day keeps its parsed Date as the item value and a label with the weekday.
	   String[] diasDisponibles = seleccionado.StrGetDiasVistaReservar();
	   SpinnerItem[] items = new SpinnerItem[diasDisponibles.length];
	   for (int i = 0; i < diasDisponibles.length; i++) {
		items[i] = new SpinnerItem(Utils.StringToFechaDate(diasDisponibles[i]), Utils.StringFechaConDia(diasDisponibles[i]));
	   }
	   spinnerReservar.setAdapter(new ArrayAdapter<SpinnerItem>(ActividadReservas.this, R.layout.textview, items));

	   LinearLayout linearLayoutDuracion = (LinearLayout) findViewById(R.id.reservas_linearLayoutDuracion);
	   // Semicolons are turned into commas first, so both separators split the same way.
	   String[] minutosLista = seleccionado.GetMinutosSelector().replace(";", ",").split(",");
	   if (minutosLista.length == 0 || seleccionado.GetMinutosSelector().isEmpty()) {
		linearLayoutDuracion.setVisibility(View.GONE);
	   } else if (minutosLista.length == 1 && minutosLista[0].equalsIgnoreCase("0")) {
		linearLayoutDuracion.setVisibility(View.GONE);
	   } else {
		linearLayoutDuracion.setVisibility(View.VISIBLE);

		List<SpinnerItem> horarios = new ArrayList<SpinnerItem>();
		for (String minutos : minutosLista) {
		 if (!Utils.StringIsNullOrEmpty(minutos)) {
		  horarios.add(new SpinnerItem(Integer.valueOf(minutos), String.format("%s %s", minutos, ActividadReservas.this.getString(R.string.textoMinutos))));
		 }
		}
		spinnerDuracion.setAdapter(new ArrayAdapter<SpinnerItem>(ActividadReservas.this, R.layout.textview, horarios));
	   }
	  }

	  @Override
	  public void onNothingSelected(AdapterView<?> parent) {

	  }
	 }

	 /**
	  * Sends the booking with the court, modality, date and times, payment mode, uuid, invited
	  * players and the current concepts, voucher concepts included.
	  */
	 private class RealizarReserva extends AsyncTask<String, Void, FichaPistaReservada> {

	  /**
	   * Starts at 1 and takes the service error code on failure; a null result means the call
	   * failed.
	   */
	  private int error = 1;

	  @Override
	  protected FichaPistaReservada doInBackground(String... params) {
	   try {
		return ServicioReservas.RealizarReservaPista(informacionPistaReserva.GetId(), informacionPistaReserva.GetIdModalidad(),
		  informacionPistaReserva.StrGetFecha(), informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva.StrGetHoraFin(), params[0], "", "", uuid,
		  arrayAmigosInvitados, informacionPistaReserva.GetConceptos(), ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @SuppressWarnings("deprecation")
	  @Override
	  protected void onPostExecute(final FichaPistaReservada result) {
	   if (result != null) {
		// Centre and balance payment finish at once, so the confirmation screen 4 is filled from
		// the result. Every other mode is read as a card pre-booking.
		if (tipoReserva.equals("centro") || tipoReserva.equals("saldo")) {
		 if (result.GetReservaRealizada()) {

		  // After a completed booking the applied vouchers and the uuid are cleared, and the
		  // locator and centre name are kept for anyadirACalendario_Click.
		  idsBonos.clear();
		  uuid = "";
		  informacionPistaReserva.localizador = result.GetLocalizador();
		  informacionPistaReserva.nombreCentro = result.GetNombreCentro();

		  final ImageView imageView = (ImageView) findViewById(R.id.reservas_imageViewPistaConfirmacion);
		  TextView textViewTipoDePista = (TextView) findViewById(R.id.reservas_textViewConfirmacionTipoPista);
		  TextView textViewRecurso = (TextView) findViewById(R.id.reservas_textViewRecursoConfirmacion);
		  TextView textViewNombreCentro = (TextView) findViewById(R.id.reservas_textViewConfirmacionNombreCentro);
		  LinearLayout linearLayoutNombreCentro = (LinearLayout) findViewById(R.id.reservas_linearLayoutConfirmacionNombreCentro);
		  TextView textViewHorario = (TextView) findViewById(R.id.reservas_textViewHorarioConfirmacion);
		  TextView textViewNumeroReserva = (TextView) findViewById(R.id.reservas_textViewNumeroReservaConfirmacion);

		  if (DatosSesion.GetMultiCentro() && !informacionPistaReserva.GetNombreCentro().isEmpty()) {
		   linearLayoutNombreCentro.setVisibility(View.VISIBLE);
		   textViewNombreCentro.setText(informacionPistaReserva.GetNombreCentro());
		  } else {
		   linearLayoutNombreCentro.setVisibility(View.GONE);
		  }

		  textViewTipoDePista.setText(result.GetTipoPista());

		  if (result.GetCubierta()) {
		   textViewRecurso.setText(String.format("%s", result.GetNombreRecurso()));
		  } else {
		   textViewRecurso.setText(result.GetNombreRecurso());
		  }

		  textViewHorario.setText(result.GetHorario());
		  textViewNumeroReserva.setText(String.format("%s", result.GetLocalizador()));

		  if (result.GetIdImagen() > 0) {
		   result.CargarImagen(getApplicationContext(), 180, 0, new OnImagenCargadaListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onImagenCargada(ImagenCargadaEventArgs e) {
			 Bitmap bmImg = e.GetImagen();
			 if (bmImg != null) {
			  imageView.setImageBitmap(null);
			  imageView.setImageBitmap(bmImg);
			  imageView.setTag(e.GetIdImagen());

			  imageView.setOnClickListener(new OnClickListener() {

			   @SuppressWarnings("deprecation")
			   @Override
			   public void onClick(View v) {

			   }
			  });
			 }
			}
		   });
		  } else {
		   imageView.setImageResource(R.drawable.image_pista);
		  }

		  viewFlipper.setDisplayedChild(4);
		 } else {
		  Utils.MostrarAlertaError(ActividadReservas.this, result.GetMensajeError(), getString(R.string.textoErrorDesconocido));
		 }
		} else {
		 // Card payment returns a pre-booking and a payment URL. The page is loaded in the WebView
		 // on screen 5, and the outcome is read from the page it returns to.
		 if (result.GetPreReservaRealizada()) {

		  final WebView webViewPagoTarjeta = (WebView) findViewById(R.id.reservas_webView);
		  webViewPagoTarjeta.clearView();

		  // JavaScript, DOM storage, database and pop-up windows are enabled for the payment page
		  // opened in this WebView.
		  WebSettings webSettings = webViewPagoTarjeta.getSettings();
		  webSettings.setSupportZoom(true);
		  webSettings.setBuiltInZoomControls(true);
		  webSettings.setJavaScriptEnabled(true);
		  webSettings.setDatabaseEnabled(true);
		  webSettings.setAllowContentAccess(true);
		  webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		  webSettings.setDomStorageEnabled(true);

		  webViewPagoTarjeta.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		  webViewPagoTarjeta.setWebViewClient(new WebViewClient() {
		   @Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("intent://")) {
			 try {
			  Context context = view.getContext();
			  Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

			  if (intent != null) {
				view.stopLoading();

				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing the component and selector makes the Intent resolve only by its action,
				// data and the browsable category, not by a class named in the link.
				intent.setComponent(null);
				intent.setSelector(null);

				PackageManager packageManager = context.getPackageManager();
				ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (info != null) {
				 context.startActivity(intent);
				} else {
				 String fallbackUrl = intent.getStringExtra("browser_fallback_url");
				 if (fallbackUrl != null) {
				  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
				 }
				}

				return true;
			  }
			 } catch (URISyntaxException e) {
			  Log.i("+++++++++", "+++++++++" + e.toString());
			 }
			}

			// A parse failure falls through here too, leaving the link to the WebView.
			return false;
		   }

		   // The last path segment of each page that starts loading decides the outcome:
		   // ReturnOK.aspx shows the confirmed alert and ReturnKO.aspx the failure alert, and both
		   // go back to search. For example, /a/b/ReturnOK.aspx splits into "", "a", "b" and
		   // "ReturnOK.aspx".
		   @Override
		   public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressDialog.show();

			// A URL that cannot be parsed leaves the path empty, so it matches neither return
			// page.
			String path = "";
			try {
			 String[] pathSegments = new URL(url).getPath().split("/");
			 path = pathSegments[pathSegments.length - 1];
			} catch (Exception e) {
			}

			if (path.equals("ReturnOK.aspx")) {
			 MostrarAlerta(getString(R.string.resrvasTextoReservaConfirmada) + "\n\n" + getString(R.string.reservasTextoRecordatorioRevisarReserva));
			} else if (path.equals("ReturnKO.aspx")) {
			 MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
			}
		   }

		   @Override
		   public void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();
		   }

		   // A load error on the payment page is reported as a booking that was not made, and the
		   // flipper returns to search.
		   @Override
		   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.i("++++", "+++++++" + description + "+++++++" + failingUrl);
			MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
		   }
		  });

		  webViewPagoTarjeta.loadUrl(result.GetUrlPagoTarjeta());

		  viewFlipper.setDisplayedChild(5);
		 } else {
		  Utils.MostrarAlertaError(ActividadReservas.this, result.GetMensajeError(), getString(R.string.textoErrorDesconocido));
		 }
		}
	   } else {
		// The message for a failed call comes from the stored error code.
		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
		builder.setMessage(Utils.ObtenerMensajeErrorPorCodigo(error));
		builder.setPositiveButton(R.string.textoBotonOk, null);
		AlertDialog alert = builder.create();
		alert.show();
	   }

	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Loads the user's previous centres into the horizontal strip under the centre field. Tapping
	  * a row sets idCentro, shows the name with a check icon, hides the strip and the keyboard. An
	  * empty list hides the strip, and a failure hides it and shows the error.
	  */
	 private class CargarListadoCentrosPrevio extends AsyncTask<Void, Void, List<FichaDatosCentro>> {

	  private int error = 1;

	  @Override
	  protected List<FichaDatosCentro> doInBackground(Void... params) {
	   try {
		return ServicioClub.ObtenerCentrosPrevio(ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @SuppressWarnings("deprecation")
	  @Override
	  protected void onPostExecute(final List<FichaDatosCentro> result) {
	   final HorizontalScrollView horizontalScrollViewCentros = (HorizontalScrollView) findViewById(R.id.reservas_horizontalScrollViewCentros);
	   if (result != null) {
		if (!result.isEmpty()) {
		 horizontalScrollViewCentros.setVisibility(View.VISIBLE);

		 LinearLayout linearLayoutCentros = (LinearLayout) findViewById(R.id.reservas_listViewCentros);
		 LayoutInflater inflater = getLayoutInflater();

		 // Old rows are removed so that repeated loads do not stack entries.
		 linearLayoutCentros.removeAllViews();

		 for (int i = 0; i < result.size(); i++) {
		  final FichaDatosCentro centro = result.get(i);

		  View view = inflater.inflate(R.layout.slider_listado_alumnos, null);

		  TextView textViewNombreCentro = (TextView) view.findViewById(R.id.slider_textViewAlumno);
		  Button buttonClose = (Button) view.findViewById(R.id.slider_buttonCerrar);

		  buttonClose.setVisibility(View.GONE);

		  textViewNombreCentro.setText(centro.GetNombre());

		  linearLayoutCentros.addView(view);

		  view.setOnClickListener(new OnClickListener() {

		   @Override
		   public void onClick(View v) {
			// Focus is cleared before setText so the centre text watcher skips its reset and keeps
			// the id set next.
			final EditText centro2 = (EditText) findViewById(R.id.reservas_editTextCentro);
			centro2.clearFocus();
			idCentro = centro.GetIdCentro();

			Drawable icon = ContextCompat.getDrawable(ActividadReservas.this, R.drawable.icon_correcto);
			centro2.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			centro2.setText(centro.GetNombre());

			horizontalScrollViewCentros.setVisibility(View.GONE);

			esconderTeclado();

		   }
		  });
		 }
		} else {
		 horizontalScrollViewCentros.setVisibility(View.GONE);
		}
	   } else {
		horizontalScrollViewCentros.setVisibility(View.GONE);
		Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	   }

	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Same strip as CargarListadoCentrosPrevio, but filtered by the typed text. A lookup starts
	  * on every keystroke, and each result clears and rebuilds the strip, so the last result to
	  * arrive is the one shown.
	  */
	 private class CargarListadoCentrosConFiltro extends AsyncTask<String, Void, List<FichaDatosCentro>> {

	  private int error = 1;

	  @Override
	  protected List<FichaDatosCentro> doInBackground(String... params) {
	   try {
		return ServicioClub.ObtenerCentrosFiltrado(params[0], ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @SuppressWarnings("deprecation")
	  @Override
	  protected void onPostExecute(final List<FichaDatosCentro> result) {
	   final HorizontalScrollView horizontalScrollViewCentros = (HorizontalScrollView) findViewById(R.id.reservas_horizontalScrollViewCentros);
	   if (result != null) {
		if (!result.isEmpty()) {
		 horizontalScrollViewCentros.setVisibility(View.VISIBLE);

		 LinearLayout linearLayoutCentros = (LinearLayout) findViewById(R.id.reservas_listViewCentros);
		 LayoutInflater inflater = getLayoutInflater();

		 linearLayoutCentros.removeAllViews();

		 for (int i = 0; i < result.size(); i++) {
		  final FichaDatosCentro centro = result.get(i);

		  View view = inflater.inflate(R.layout.slider_listado_alumnos, null);

		  TextView textViewNombreCentro = (TextView) view.findViewById(R.id.slider_textViewAlumno);
		  Button buttonClose = (Button) view.findViewById(R.id.slider_buttonCerrar);

		  buttonClose.setVisibility(View.GONE);

		  textViewNombreCentro.setText(centro.GetNombre());

		  linearLayoutCentros.addView(view);

		  view.setOnClickListener(new OnClickListener() {

		   @Override
		   public void onClick(View v) {
			final EditText centro2 = (EditText) findViewById(R.id.reservas_editTextCentro);
			centro2.clearFocus();
			idCentro = centro.GetIdCentro();

			Drawable icon = ContextCompat.getDrawable(ActividadReservas.this, R.drawable.icon_correcto);
			centro2.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			centro2.setText(centro.GetNombre());

			horizontalScrollViewCentros.setVisibility(View.GONE);

			esconderTeclado();

		   }
		  });
		 }
		} else {
		 horizontalScrollViewCentros.setVisibility(View.GONE);
		}
	   } else {
		horizontalScrollViewCentros.setVisibility(View.GONE);
		Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	   }
	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Loads every centre for the map. A non-empty list shows screen 6 and hands the list to
	  * cargarPinesEnMapaListado; an empty list only warns.
	  */
	 private class CargarListadoCentrosTodos extends AsyncTask<Void, Void, List<FichaDatosCentro>> {

	  private int error = 1;

	  @Override
	  protected List<FichaDatosCentro> doInBackground(Void... params) {
	   try {
		return ServicioClub.ObtenerListadoCentros(ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @Override
	  protected void onPostExecute(final List<FichaDatosCentro> result) {
	   if (result != null) {
		if (!result.isEmpty()) {
		 viewFlipper.setDisplayedChild(6);
		 cargarPinesEnMapaListado(result);
		} else {
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoNoHayCentros), "");
		}
	   } else {
		Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	   }
	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Fetches court details for a slot with the slot's own modality and the invited players. A
	  * court that is no longer free shows a warning and stays on the current screen.
	  */
	 private class CargarInformacionPista extends AsyncTask<FichaReserva, Void, FichaInformacionPistaReserva> {

	  private int error = 1;

	  @Override
	  protected FichaInformacionPistaReserva doInBackground(FichaReserva... params) {
	   try {
		return ServicioReservas
		  .ObtenerFichaInformacionPista(params[0].GetId(), params[0].GetIdModalidad(), params[0].StrGetFecha(), params[0].StrGetHoraInicio(), params[0].StrGetHoraFin(),
			arrayAmigosInvitados, ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @Override
	  protected void onPostExecute(FichaInformacionPistaReserva result) {
	   if (result != null) {
		if (result.GetLibre()) {
		 informacionPistaReserva = result;
		 // New details start with no vouchers applied, so voucher state is reset before the server
		 // concepts are counted.
		 idsBonos.clear();
		 totalImporteTodosLosBonos = 0;

		 // Fixes where voucher concepts begin; buttonEliminarConcepto_Click relies on this count.
		 totalConceptosIniciales = informacionPistaReserva.GetConceptos().size();

		 CargarInfoPista();
		} else {
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorPistaNoDisponible), "");
		}
	   } else {
		Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	   }
	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Same as CargarInformacionPista, except that the modality comes from the chosen option while
	  * the court, date and times come from the slot.
	  */
	 private class CargarInformacionPistaConOpcion extends AsyncTask<Void, Void, FichaInformacionPistaReserva> {

	  private int error = 1;
	  private FichaReserva reserva;
	  private OpcionesReserva opcion;

	  private CargarInformacionPistaConOpcion(FichaReserva reserva, OpcionesReserva opcion) {
	   this.reserva = reserva;
	   this.opcion = opcion;
	  }

	  @Override
	  protected FichaInformacionPistaReserva doInBackground(Void... params) {
	   try {
		return ServicioReservas
		  .ObtenerFichaInformacionPista(reserva.GetId(), opcion.GetIdModalidad(), reserva.StrGetFecha(), reserva.StrGetHoraInicio(), reserva.StrGetHoraFin(),
			arrayAmigosInvitados, ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @Override
	  protected void onPostExecute(FichaInformacionPistaReserva result) {
	   if (result != null) {
		if (result.GetLibre()) {
		 informacionPistaReserva = result;
		 idsBonos.clear();
		 totalImporteTodosLosBonos = 0;
		 totalConceptosIniciales = informacionPistaReserva.GetConceptos().size();
		 CargarInfoPista();
		} else {
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorPistaNoDisponible), "");
		}
	   } else {
		Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	   }
	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Asks the server how a voucher applies to this booking. It sends the voucher id together
	  * with the booking and lighting amounts and the number of invited players.
	  */
	 private class CargarObtenerInformacionAplicacionBonoAReserva extends AsyncTask<Integer, Void, RespuestaObtenerInformacionAplicacionBonoAReserva> {

	  private int error = 1;

	  @Override
	  protected RespuestaObtenerInformacionAplicacionBonoAReserva doInBackground(Integer... params) {
	   try {

		double importeReserva = 0, importeLuz = 0;
		// The amounts are read from the concepts typed "reserva" and "luz", compared without case.
		// When several concepts share a type, the last one wins; a missing type sends 0.
		for (int i = 0; i < informacionPistaReserva.GetConceptos().size(); i++) {
		 ConceptoPago concepto = informacionPistaReserva.GetConceptos().get(i);
		 if (concepto.getTipo().equalsIgnoreCase("reserva")) {
		  importeReserva = concepto.getImporte();
		 } else if (concepto.getTipo().equalsIgnoreCase("luz")) {
		  importeLuz = concepto.getImporte();
		 }
		}

		return ServicioReservas.ObtenerInformacionAplicacionBonoAReserva(params[0], informacionPistaReserva.GetId(),
		  informacionPistaReserva.GetIdModalidad(), informacionPistaReserva.StrGetFecha(), informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva
			.StrGetHoraFin(), importeReserva, importeLuz, arrayAmigosInvitados.size(), ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @Override
	  protected void onPostExecute(RespuestaObtenerInformacionAplicacionBonoAReserva result) {
	   if (result != null) {
		if (result.isUtilizable()) {

		 // The returned concept is appended after the existing ones, matching the idsBonos entry
		 // added before this request.
		 informacionPistaReserva.GetConceptos().add(result.getConceptoEquivalente());
		 totalImporteTodosLosBonos += Math.abs(result.getImporteEquivalenteAplicado());

		 // Example: a price of 20 with vouchers worth 10 each. After the first, 10 is below 20, so
		 // the summary is only redrawn. After the second, 20 is not below 20, so the booking is
		 // sent at once as centre payment with both voucher concepts.
		 if (totalImporteTodosLosBonos < informacionPistaReserva.GetPrecio()) {
		  CargarInfoPista();
		 } else {
		  CargarInfoPista();
		  progressDialog.show();

		  tipoReserva = "centro";

		  RealizarReserva realizarReserva = new RealizarReserva();
		  realizarReserva.execute("centro");
		 }
		} else {
		 // An unusable voucher adds no concept.
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoBonoNoUtilizable), getString(R.string.textoNoUtilizable));
		}
	   } else {
		Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
	   }
	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Reads the search form and fetches the available slots. The court-type spinner holds
	  * cuadros, deportes or tipos de pista, whichever list the configuration chose, and its
	  * selected id goes into each field whose flag is on, with 0 in the rest.
	  */
	 private class CargarListado extends AsyncTask<Void, Void, List<FichaReserva>> {

	  private int error = 1;

	  @Override
	  protected List<FichaReserva> doInBackground(Void... params) {
	   Spinner spinnerTipoPista = (Spinner) findViewById(R.id.reservas_spinnerTipoPista);
	   Spinner spinnerCuandoJugar = (Spinner) findViewById(R.id.reservas_spinnerCuandoJugar);
	   Spinner spinnerDuracion = (Spinner) findViewById(R.id.reservas_spinnerDuracion);
	   Button buttonElegirHora = (Button) findViewById(R.id.reservas_buttonElegirHora);
	   CheckBox checkBoxTodoElDia = (CheckBox) findViewById(R.id.reservas_checkBoxTodoElDia);
	   EditText editTextLocalidad = (EditText) findViewById(R.id.reservas_editTextLocalidad);
	   LinearLayout linearLayoutDuracion = (LinearLayout) findViewById(R.id.reservas_linearLayoutDuracion);

	   int tipoPista = fichaConfiguracionActual.GetHabilitarTiposDePista() ? ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId() : 0;
	   int cuadro = fichaConfiguracionActual.GetHabilitarCuadros() ? ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId() : 0;
	   int deporte = fichaConfiguracionActual.GethabilitarDeportes() ? ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId() : 0;
	   // Duration is sent only when its row is visible; otherwise 0 is sent.
	   int duracion = linearLayoutDuracion.getVisibility() == View.VISIBLE ? (Integer) ((SpinnerItem) spinnerDuracion.getSelectedItem()).Id() : 0;
	   poblacion = editTextLocalidad.getText().toString();
	   // Only centre mode sends idCentro; the other modes send 0.
	   int centro = tipoBusqueda == 0 ? idCentro : 0;
	   int distancia = 0;
	   String coordenadas = "";
	   String poblacionBusqueda = "";
	   boolean busquedaValida = true;

	   // Distance mode sends the radius in metres together with the last fix; for example, 5 km
	   // becomes 5000.
	   if (tipoBusqueda == 1) {
		centro = 0;
		distancia = distanciaMax;
		distancia *= 1000;
		coordenadas = ActividadReservas.this.coordenadas;
	   }

	   // Town mode sends only the town and clears the position, distance and centre.
	   if (tipoBusqueda == 2) {
		poblacionBusqueda = poblacion;
		coordenadas = "";
		distancia = 0;
		centro = 0;
	   }

	   // An empty town or, in multi-centre mode with centres enabled, a centre search without a
	   // chosen centre is rejected before any call. The code 10000 marks this case so
	   // onPostExecute shows the empty-fields message instead of a server error.
	   if (tipoBusqueda == 2 && poblacion.isEmpty()) {
		busquedaValida = false;
	   }

	   if (tipoBusqueda == 0 && centro == 0 && fichaConfiguracionActual.GetHabilitarCentros() && DatosSesion.GetMultiCentro()) {
		busquedaValida = false;
	   }

	   Log.i("+++++", "++++++" + buttonElegirHora.getText().toString());
	   if (busquedaValida) {
		try {
		 return ServicioReservas
		   .ObtenerPistasDisponibles3(poblacionBusqueda, coordenadas, distancia, centro, deporte, cuadro, tipoPista, spinnerCuandoJugar.getSelectedItem().toString(),
			 Utils.StringHoraRegionalANormal(buttonElegirHora.getText().toString()), duracion, checkBoxTodoElDia.isChecked(), 100, ActividadReservas.this);
		} catch ( Excepcion ex) {
		 error = ex.getError();
		 return null;
		}
	   } else {
		error = 10000;
		return null;
	   }
	  }

	  @SuppressWarnings("deprecation")
	  @Override
	  protected void onPostExecute(final List<FichaReserva> result) {
	   // A non-null result replaces the results screen; an empty one shows the no-results label
	   // and a warning.
	   if (result != null) {

		TextView textViewNoHayResultados = (TextView) findViewById(R.id.reservas_noHayReservas);
		if (result.size() > 0) {
		 textViewNoHayResultados.setVisibility(View.GONE);
		} else {
		 textViewNoHayResultados.setVisibility(View.VISIBLE);
		}

		if (!result.isEmpty()) {
		 TextView textViewNombreCentro = (TextView) findViewById(R.id.reservas_textViewTituloNombreCentro);
		 LinearLayout linearLayoutNombreCentro = (LinearLayout) findViewById(R.id.reservas_linearLayoutNombreCentro);
		 EditText editTextCentro = (EditText) findViewById(R.id.reservas_editTextCentro);
		 String textoCabecera = "";

		 // The header is the fixed centre name when locked, or else follows the mode. For example,
		 // distance mode with 5 km reads the available-at text, then "5km", then the around-you
		 // text.
		 if (soloUnCentro) {
		  textoCabecera = nombreCentro;
		 } else if (tipoBusqueda == 0) {
	   		textoCabecera = editTextCentro.getText().toString();
		 } else if (tipoBusqueda == 1) {
	   		textoCabecera = String.format(Locale.getDefault(), "%s %dkm %s", getString(R.string.TextoPistasDisponiblesA), distanciaMax, getString(R.string.TextoATuAlrededor));
		 } else if (tipoBusqueda == 2) {
	   		textoCabecera = String.format("%s %s", getString(R.string.TextoPistasDisponiblesEn), poblacion);
		 }

		 // The header shows only in multi-centre sessions and only when text was built.
		 if (DatosSesion.GetMultiCentro() && !textoCabecera.isEmpty()) {
			linearLayoutNombreCentro.setVisibility(View.VISIBLE);
			textViewNombreCentro.setText(textoCabecera);
		 } else {
			linearLayoutNombreCentro.setVisibility(View.GONE);
		 }

		 ListView listViewResultados = (ListView) findViewById(R.id.reservas_listViewResultados);
		 if (listViewResultados != null) {
			ListadoReservasDisponibles adapter = new ListadoReservasDisponibles(ActividadReservas.this, result, tipoBusqueda);
			listViewResultados.setAdapter(adapter);

			viewFlipper.setDisplayedChild(1);

			// Tapping a slot makes it current. When players can be picked, its player count is
			// read and the picker opens; otherwise the details load at once. This path takes the
			// count from the slot, not from an option.
			listViewResultados.setOnItemClickListener(new OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				fichaReservaActual = result.get(position);
				permitirSeleccionarComponentesReserva = fichaReservaActual.GetPermitirSeleccionarComponentesReserva();
				obligatorioSeleccionarComponentesReserva = fichaReservaActual.GetObligatorioSeleccionarComponentesReserva();

				if (permitirSeleccionarComponentesReserva) {
				 numeroJugadores = fichaReservaActual.getNumeroJugadores();
				 if (numeroJugadores <= 1) {
				  obligatorioSeleccionarComponentesReserva = false;
				 }

				 CargarListadoCirculo cargarListadoCirculo = new CargarListadoCirculo();
				 cargarListadoCirculo.execute();
				} else {
				 buttonReservar_Click(fichaReservaActual);
				}
			 }
			});
		 }
		} else {
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorNoHayReservasDisponibles), "");
		}
	   } else {
		// 10000 is the marker set above for a search rejected locally.
		if (error == 10000) {
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoCamposVaciosOCentroIncorrecto), "");
		} else {
		 Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
		}

	   }

	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Gates the whole screen. It closes the screen, or returns to search when embedded as home,
	  * when the booking system is blocked, not accessible, outside booking hours, or has no
	  * court-type list. Otherwise it keeps the configuration, fills the mode and court-type
	  * spinners and presets the start time.
	  */
	 private class CargarConfiguracionSistemaReservas extends AsyncTask<Void, Void, FichaConfiguracionSistemaReservas> {

	  private int error = 1;

	  @Override
	  protected FichaConfiguracionSistemaReservas doInBackground(Void... params) {

	   try {
		return ServicioReservas.ObtenerConfiguracionSistemaReservas2(ActividadReservas.this);
	   } catch ( Excepcion ex) {
		error = ex.getError();
		return null;
	   }
	  }

	  @Override
	  protected void onPostExecute(FichaConfiguracionSistemaReservas result) {
	   if (result != null) {

		CheckBox checkBoxTodoElDia = (CheckBox) findViewById(R.id.reservas_checkBoxTodoElDia);
		if (result.getBuscarTodoElDiaMarcadoPorDefecto()) {
		 checkBoxTodoElDia.setChecked(true);
		} else {
		 checkBoxTodoElDia.setChecked(false);
		}

		// Read before the gates, since the player picker uses it later.
		permitirSeleccionarComponentesReservaFueraDeCirculo = result.GetPermitirSeleccionarComponentesReservaFueraDeCirculo();

		if (!result.GetSistemaDeReservasBloqueado()) {
		 if (result.GetTieneAccesoAlSistemaDeReservas()) {
		  if (!result.GetFueraHorarioReservas()) {
		   fichaConfiguracionActual = result;

		   LinearLayout linearLayoutCentro = (LinearLayout) findViewById(R.id.reservas_linearLayoutCentro);
		   // The centre row stays only in multi-centre sessions with centres enabled, and there a
		   // locked centre disables the map button, the centre list icon, field focus and the mode
		   // spinner.
		   if (result.GetHabilitarCentros() && DatosSesion.GetMultiCentro()) {
			if (soloUnCentro) {
			 findViewById(R.id.reservas_buttonSeleccionarEnMapa).setVisibility(View.GONE);
			 findViewById(R.id.reservas_imageViewHamburguesaCentros).setVisibility(View.GONE);
			 ((EditText) findViewById(R.id.reservas_editTextCentro)).setFocusable(false);
			 ((Spinner) findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad)).setEnabled(false);
			}
		   } else {
			linearLayoutCentro.setVisibility(View.GONE);
			findViewById(R.id.reservas_buttonSeleccionarEnMapa).setVisibility(View.GONE);
		   }

		   Spinner spinnerCentroDistanciaLocalidad = (Spinner) findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad);
		   String[] spinnerArray = {
			 ActividadReservas.this.getString(R.string.textoCentro), ActividadReservas.this.getString(R.string.textoDistancia),
			 ActividadReservas.this.getString(R.string.textoPoblacion)
		   };

		   ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ActividadReservas.this, R.layout.textview, spinnerArray);
		   spinnerArrayAdapter.setDropDownViewResource(R.layout.textview);
		   spinnerCentroDistanciaLocalidad.setAdapter(spinnerArrayAdapter);
		   spinnerCentroDistanciaLocalidad.setOnItemSelectedListener(new OnTipoBusquedaSeleccionado());

		   // Only one list is used, picked in priority order: cuadros, then deportes, then tipos
		   // de pista.
		   FichaTipoPista[] listaBusqueda = null;
		   if (result.GetHabilitarCuadros()) {
			listaBusqueda = result.GetCuadros();
		   } else if (result.GethabilitarDeportes()) {
			listaBusqueda = result.GetDeportes();
		   } else if (result.GetHabilitarTiposDePista()) {
			listaBusqueda = result.GetTiposDePista();
		   }

		   if (listaBusqueda == null || listaBusqueda.length <= 0) {
			// The screen is closed first, then the alert is shown with the activity as its
			// context.
			CustomFinish();
			Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorNoHayTiposPistaDisponibles), getString(R.string.textoIntenteloMasTarde));
		   } else {
			Spinner spinnerTipoPista = (Spinner) findViewById(R.id.reservas_spinnerTipoPista);
			ArrayAdapter<FichaTipoPista> spinnerArrayAdapterTipoPista = new ArrayAdapter<FichaTipoPista>(ActividadReservas.this, R.layout.textview, listaBusqueda);
			spinnerArrayAdapterTipoPista.setDropDownViewResource(R.layout.textview);
			spinnerTipoPista.setAdapter(spinnerArrayAdapterTipoPista);
			spinnerTipoPista.setOnItemSelectedListener(new OnTipoPistaSeleccionada());

			// The start time rounds up to the next half hour: 17:10 becomes 17:30 and 17:45
			// becomes 18:00.
			Date ahoraMismo = new Date();
			int hora = ahoraMismo.getHours();
			int minutos = 0;
			if (ahoraMismo.getMinutes() < 30) {
			 minutos = 30;
			} else {
			 ++hora;
			 minutos = 0;
			}
			Date horaInicio = new Date(1, 1, 1, hora, minutos, 0);

			Button buttonElegirHora = (Button) findViewById(R.id.reservas_buttonElegirHora);

			buttonElegirHora.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(horaInicio)));
			buttonElegirHora.setTag(horaInicio);

		   }

		  } else {
		   CustomFinish();
		   Utils.MostrarAlertaAviso(ActividadReservas.this, String.format("%s : %s - %s", getString(R.string.perfilTextDisponibilidadHorarioDsiponible),
			 Utils.StringHoraNormalARegional(result.StrGetHoraInicioReservas()), Utils.StringHoraNormalARegional(result.StrGetHoraFinReservas())), "");
		  }
		 } else {
		  CustomFinish();
		  Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
		 }
		} else {
		 CustomFinish();
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoErrorSistemaReservasBloqueado), "");
		}
	   } else {

		// Error 1002 uses the authentication title; any other code shows a generic error. Either
		// way the screen closes.
		if (1002 == error) {
		 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
		} else {
		 Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
		}

		CustomFinish();

	   }

	   progressDialog.dismiss();
	  }
	 }

	 /**
	  * Opens the player picker for a newly chosen slot. Every friend list and both invited lists
	  * are replaced with empty ones, the chips are cleared and the query is emptied, and then the
	  * circle is shown on screen 2. A failed load leaves the user on the current screen with an
	  * error.
	  */
	 private class CargarListadoCirculo extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

		 @Override
		 protected List<RegistroListadoAmigo> doInBackground(Void... params) {
			 try {
				 return ServicioCuenta.ObtenerCirculo(ActividadReservas.this);
			 } catch ( Excepcion ex) {
				 return null;
			 }
		 }

		 @Override
		 protected void onPostExecute(final List<RegistroListadoAmigo> result) {

			 // Dismissed first because every outcome below ends here.
			 progressDialog.dismiss();

			 listadoCirculo = new ArrayList<RegistroListadoAmigo>();
			 listadoNoCirculo = new ArrayList<RegistroListadoAmigo>();
			 arrayAmigosInvitados = new ArrayList<RegistroListadoAmigo>();
			 arrayIdsAmigosInvitados = new ArrayList<Integer>();
			 listadoAmigos = new ArrayList<RegistroListadoAmigo>();

			 reloadAlumnosSeleccionados();
			 ((EditText) findViewById(R.id.reservas_editTextBusqueda)).setText("");

			 TextView textViewMensajeExplicativo = (TextView) findViewById(R.id.reservas_TextViewMensajeExplicativo);
			 RelativeLayout relativeLayoutBotonSeguir = (RelativeLayout) findViewById(R.id.reservas_linearLayout_fondo_botonSeguir);
			 SegmentedGroup segmentedGroupListado = (SegmentedGroup) findViewById(R.id.reservas_segmentedGroup_tipo_listado);
			 LinearLayout linearLayoutComponentesNombreCentro = (LinearLayout) findViewById(R.id.reservas_linearLayoutComponentesNombreCentro);
			 TextView textViewComponentesNombreCentro = (TextView) findViewById(R.id.reservas_textViewComponentesNombreCentro);

			 if (!permitirSeleccionarComponentesReservaFueraDeCirculo) {
				 segmentedGroupListado.setVisibility(View.GONE);
			 }

			 String capacidad = getString(R.string.ReservasTextoOpcional);
			 // When picking is required, the continue button starts disabled;
			 // reloadAlumnosSeleccionados enables it once someone is invited.
			 if (obligatorioSeleccionarComponentesReserva) {
				 capacidad = getString(R.string.ReservasTextoObligatorio);
				 relativeLayoutBotonSeguir.setEnabled(false);
				 relativeLayoutBotonSeguir.setClickable(false);
				 relativeLayoutBotonSeguir.setAlpha(0.5f);
			 }
			 textViewMensajeExplicativo.setText(String.format("%s (%s)", getString(R.string.ReservasTextoEscogeJugadores), capacidad));

			 // The same list becomes both the shown list and the cached circle, so the friends tab
			 // later reuses it without a reload.
			 if (result != null) {
				 listadoAmigos = result;
				 listadoCirculo = result;
				 cargarDatosListadoAmigos(result);
				 viewFlipper.setDisplayedChild(2);
			 } else {
				 Utils.MostrarAlertaError(ActividadReservas.this, getString(R.string.textoErrorCargarAmigos), "");
			 }
		 }
	 }

	 /**
	  * Server search for users outside the circle with the typed text. Results are always cached
	  * in listadoNoCirculo but shown only if the others tab is still active when they arrive.
	  */
	 private class CargarListaBusquedaAmigos extends AsyncTask<String, Void, RespuestaObtenerListadoBusquedaAmigo> {

		 @Override
		 protected RespuestaObtenerListadoBusquedaAmigo doInBackground(String... params) {
			 try {
				 return ServicioCirculo.ObtenerListadoBusquedaAmigos(params[0], 0, 200, "", ActividadReservas.this);
			 } catch ( Excepcion ex) {
				 return null;
			 }
		 }

		 @Override
		 protected void onPostExecute(RespuestaObtenerListadoBusquedaAmigo result) {
			 progressDialog.dismiss();
			 if (result != null && result.GetListRegistroListadoAmigo() != null) {
				 listadoNoCirculo = result.GetListRegistroListadoAmigo();
				 if (hasBuscadoEnNoAmigos) {
					 listadoAmigos = result.GetListRegistroListadoAmigo();
					 cargarDatosListadoAmigos(listadoAmigos);
				 }
			 } else {
				 Utils.MostrarAlertaError(ActividadReservas.this, getString(R.string.textoErrorCargarAmigos), "");
			 }
		 }
	 }

	 /**
	  * Before a friend is added, the server checks whether that user can book this slot. Only a
	  * yes appends the friend to both invited lists, rebuilds the chips and refreshes the list; a
	  * no shows the server's reason.
	  */
	 private class CargarObtenerSiUsuarioPuedeReservar extends AsyncTask<Integer, Void, InformacionSiUsuarioPuedeReservar> {

		 private RegistroListadoAmigo amigo;
		 private int error = 1;

		 public CargarObtenerSiUsuarioPuedeReservar(RegistroListadoAmigo amigo) {
			 this.amigo = amigo;
		 }

		 @Override
		 protected InformacionSiUsuarioPuedeReservar doInBackground(Integer... params) {
			 try {
				 return ServicioReservas.ObtenerSiUsuarioPuedeReservar(params[0], fichaReservaActual.GetId(), fichaReservaActual.StrGetFecha(),
					 fichaReservaActual.StrGetHoraInicio(),
					 fichaReservaActual.StrGetHoraFin(), ActividadReservas.this);
			 } catch ( Excepcion ex) {
				 error = ex.getError();
				 return null;
			 }
		 }

		 @Override
		 protected void onPostExecute(InformacionSiUsuarioPuedeReservar result) {
			 if (result != null) {
				 if (result.isPuedeReservar()) {
					 arrayAmigosInvitados.add(amigo);
					 arrayIdsAmigosInvitados.add(amigo.GetId());
					 reloadAlumnosSeleccionados();
					 ListadoAmigosRetar listado = (ListadoAmigosRetar) ((ListView) findViewById(R.id.reservas_listViewResultadosAmigos)).getAdapter();
					 listado.notifyDataSetChanged();
				 } else {
					 Utils.MostrarAlertaSuccess(ActividadReservas.this, result.getError(), "No se ha podido añadir el jugador");
				 }

			 } else {
				 Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			 }
			 progressDialog.dismiss();
		 }

	 }

	 /**
	  * Lists vouchers that can pay for this court and offers those still unused. The dialog cannot
	  * be dismissed by tapping outside: OK applies the tapped voucher, and Cancel clears the pick.
	  */
	 private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {

		 private int error = 1;

		 @Override
		 protected List<RegistroListadoBono> doInBackground(Void... params) {
			 try {
				 return ServicioReservas
					 .ObtenerBonosDisponiblesPagoReserva(informacionPistaReserva.GetId(), informacionPistaReserva.GetIdModalidad(), informacionPistaReserva
						 .StrGetFecha(),
						 informacionPistaReserva.StrGetHoraInicio(), informacionPistaReserva.StrGetHoraFin(), ActividadReservas.this);
			 } catch ( Excepcion ex) {
				 error = ex.getError();
				 return null;
			 }
		 }

		 @Override
		 protected void onPostExecute(final List<RegistroListadoBono> result) {
			 if (result != null) {
				 final List<RegistroListadoBono> bonosDevueltosAux = new ArrayList<RegistroListadoBono>();

				 for (int i = 0; i < result.size(); i++) {
					 Boolean bonoMirado = false;
					 RegistroListadoBono bono = result.get(i);

					 // A lighting-only voucher is offered only when a "luz" concept exists, and
					 // any voucher whose id is already in idsBonos is dropped.
					 if (!bono.soloEsDeLuz || enLosConceptosHayLuz()) {
						 for (int y = 0; y < idsBonos.size(); y++) {
							 RegistroListadoBono bonoUsado = idsBonos.get(y);
							 if (bono.getIdBono() == bonoUsado.getIdBono()) {
								 bonoMirado = true;
								 break;
							 }
						 }
					 } else {
						 bonoMirado = true;
					 }

					 if (!bonoMirado) {
						 bonosDevueltosAux.add(bono);
					 }
				 }

				 // With nothing left to offer, only a warning is shown.
				 if (bonosDevueltosAux.size() > 0) {
					 registroListadoBonoSeleccionado = null;
					 AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
					 builder.setCancelable(false);
					 LayoutInflater inflater = LayoutInflater.from(ActividadReservas.this);
					 View view = inflater.inflate(R.layout.partidas_listado_bonos, null);

					 ListView listViewResultados = (ListView) view.findViewById(R.id.partidas_listViewBonos);
					 ListadoBonos listadoAdapter = new ListadoBonos(ActividadReservas.this, bonosDevueltosAux);
					 listViewResultados.setAdapter(listadoAdapter);

					 listViewResultados.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
						 registroListadoBonoSeleccionado = bonosDevueltosAux.get(index);
						}
					 });

					 builder.setView(view);

					 builder.setPositiveButton(ActividadReservas.this.getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						 // Pressing OK with nothing tapped does nothing. Each dialog starts with
						 // nothing picked.
						 if (registroListadoBonoSeleccionado != null) {
							 progressDialog.show();
							 // The voucher is recorded before its concept arrives, in the same
							 // order, which keeps the position mapping used when concepts are
							 // removed.
							 idsBonos.add(registroListadoBonoSeleccionado);
							 CargarObtenerInformacionAplicacionBonoAReserva cargar = new CargarObtenerInformacionAplicacionBonoAReserva();
							 cargar.execute(registroListadoBonoSeleccionado.getIdBono());
						 }
						}
					 });

					 builder.setNegativeButton(ActividadReservas.this.getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						 // Resetting the pick here leaves the next dialog with nothing chosen.
						 registroListadoBonoSeleccionado = null;
						}
					 });

					 AlertDialog alert = builder.create();
					 alert.show();
				 } else {
					 Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.noHayBonos), "");
				 }
			 } else {
				 Utils.MostrarAlertaError(ActividadReservas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			 }
			 progressDialog.dismiss();
		 }
	 }

	 /**
	  * Shows a friend list in the picker with a fresh adapter that marks invited ids. Tapping a
	  * friend who is not invited starts the server check; tapping an invited one removes them from
	  * both invited lists at the same index.
	  */
	 private void cargarDatosListadoAmigos(final List<RegistroListadoAmigo> amigos) {

		 EditText textoBusqueda = (EditText) findViewById(R.id.reservas_editTextBusqueda);
		 textoBusqueda.setEnabled(true);
		 TextView textViewNoHayResultados = (TextView) findViewById(R.id.reservas_textViewNoHayResultados);
		 if (amigos.size() == 0) {
			 textViewNoHayResultados.setVisibility(View.VISIBLE);
			 SegmentedGroup segmentedGroupListado = (SegmentedGroup) findViewById(R.id.reservas_segmentedGroup_tipo_listado);
			 int index = segmentedGroupListado.indexOfChild(findViewById(segmentedGroupListado.getCheckedRadioButtonId()));
			 // An empty list on the first tab with no query means the user has no friends, so the
			 // box is disabled; with a query or on the other tab it only reports no results.
			 if (index == 0 && textoBusqueda.getText().toString().isEmpty()) {
				 textViewNoHayResultados.setText(getString(R.string.noHayAmigos));
				 textoBusqueda.setEnabled(false);
			 } else {
				 textViewNoHayResultados.setText(getString(R.string.noHayResultados));
			 }
		 } else {
			 textViewNoHayResultados.setVisibility(View.GONE);
		 }

		 final ListView listView = (ListView) findViewById(R.id.reservas_listViewResultadosAmigos);
		 if (listView != null) {
			 ListadoAmigosRetar listadoAdapter = new ListadoAmigosRetar(ActividadReservas.this, amigos, arrayIdsAmigosInvitados);
			 listView.setAdapter(listadoAdapter);
			 listView.setOnItemClickListener(new OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> a, View v, int position, long id) {

					 RegistroListadoAmigo seleccionado = (RegistroListadoAmigo) a.getItemAtPosition(position);
					 if (!arrayIdsAmigosInvitados.contains(seleccionado.GetId())) {

						 progressDialog.show();
						 CargarObtenerSiUsuarioPuedeReservar cargarListadoCirculo = new CargarObtenerSiUsuarioPuedeReservar(seleccionado);
						 cargarListadoCirculo.execute(seleccionado.GetId());

					 } else {

						 int index = arrayIdsAmigosInvitados.indexOf(seleccionado.GetId());
						 arrayAmigosInvitados.remove(index);
						 // The id is boxed so that List.remove(Object) removes by value; an int
						 // argument would be taken as an index.
						 arrayIdsAmigosInvitados.remove(Integer.valueOf(seleccionado.GetId()));
					 }

					 // The list refreshes at once for removals; for additions it refreshes again
					 // when the server check returns.
					 ListadoAmigosRetar listado = (ListadoAmigosRetar) listView.getAdapter();
					 listado.notifyDataSetChanged();
					 reloadAlumnosSeleccionados();
				 }
			 });
		 }
	 }

	 /**
	  * Hides the soft keyboard through the search box's window token; any failure is ignored.
	  */
	 private void esconderTeclado() {
		 try {
			 EditText textoBusqueda = (EditText) findViewById(R.id.reservas_editTextBusqueda);
			 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			 if (imm != null) {
				 imm.hideSoftInputFromWindow(textoBusqueda.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 }
		 } catch (Exception | Error e) {
		 }
	 }

	 /**
	  * Rebuilds the chips of invited players; each close button carries its friend as the tag for
	  * borrar_componente_de_lista_Click. The continue button is disabled only when picking is
	  * required and nobody is invited.
	  */
	 private void reloadAlumnosSeleccionados() {
		 final TextView textViewNoHayComponentes = (TextView) findViewById(R.id.reservas_textViewNoHayComponentes);
		 HorizontalScrollView horizontalScrollViewAlumnos = (HorizontalScrollView) findViewById(R.id.reservas_horizontalScrollViewComponentes);
		 LinearLayout linearLayoutAlumnos = (LinearLayout) findViewById(R.id.reservas_listViewComponentes);
		 LayoutInflater inflater = getLayoutInflater();

		 // Chips are rebuilt from scratch each time, so they always match arrayAmigosInvitados.
		 linearLayoutAlumnos.removeAllViews();

		 if (arrayAmigosInvitados.size() > 0) {
			 textViewNoHayComponentes.setVisibility(View.GONE);
			 horizontalScrollViewAlumnos.setVisibility(View.VISIBLE);
		 } else {
			 textViewNoHayComponentes.setVisibility(View.VISIBLE);
			 horizontalScrollViewAlumnos.setVisibility(View.GONE);
		 }

		 for (int i = 0; i < arrayAmigosInvitados.size(); i++) {
			 final RegistroListadoAmigo amigo = arrayAmigosInvitados.get(i);

			 View view = inflater.inflate(R.layout.slider_listado_alumnos, null);

			 TextView textViewNombre = (TextView) view.findViewById(R.id.slider_textViewAlumno);
			 Button buttonClose = (Button) view.findViewById(R.id.slider_buttonCerrar);

			 buttonClose.setTag(amigo);
			 buttonClose.setVisibility(View.VISIBLE);
			 textViewNombre.setText(amigo.GetNombre());

			 linearLayoutAlumnos.addView(view);
		 }

		 RelativeLayout relativeLayoutBotonSeguir = (RelativeLayout) findViewById(R.id.reservas_linearLayout_fondo_botonSeguir);
		 if (arrayAmigosInvitados.size() == 0 && obligatorioSeleccionarComponentesReserva) {
			 relativeLayoutBotonSeguir.setEnabled(false);
			 relativeLayoutBotonSeguir.setClickable(false);
			 relativeLayoutBotonSeguir.setAlpha(0.5f);
		 } else {
			 relativeLayoutBotonSeguir.setClickable(true);
			 relativeLayoutBotonSeguir.setEnabled(true);
			 relativeLayoutBotonSeguir.setAlpha(1f);
		 }

	 }

	 /**
	  * Removes an invited friend through a chip's close button. The index is found in the id list
	  * and used on both lists, which relies on the two staying aligned.
	  */
	 public void borrar_componente_de_lista_Click(View v) {
		 final RegistroListadoAmigo amigo = (RegistroListadoAmigo) v.getTag();
		 int index = this.arrayIdsAmigosInvitados.indexOf(amigo.GetId());
		 this.arrayIdsAmigosInvitados.remove(index);
		 this.arrayAmigosInvitados.remove(index);
		 reloadAlumnosSeleccionados();
		 ListadoAmigosRetar listado = (ListadoAmigosRetar) ((ListView) findViewById(R.id.reservas_listViewResultadosAmigos)).getAdapter();
		 listado.notifyDataSetChanged();
	 }

	 /**
	  * True when any concept has type "luz", compared without case; used to decide whether
	  * lighting-only vouchers are offered.
	  */
	 private boolean enLosConceptosHayLuz() {
		 boolean hayLuz = false;
		 for (int i = 0; i < informacionPistaReserva.GetConceptos().size(); i++) {
			 ConceptoPago concepto = informacionPistaReserva.GetConceptos().get(i);
			 if (concepto.getTipo().equalsIgnoreCase("luz")) {
				 hayLuz = true;
				 break;
			 }
		 }
		 return hayLuz;
	 }

		/**
		 * Called by getMapAsync once the map is ready; keeps the map and draws the pins.
		 */
		@Override
		public void onMapReady(GoogleMap googleMap) {
		 this.googleMap = googleMap;
		 setUpMap();
		}

		/**
		 * Waits for the map to finish loading, then adds a flat marker for each centre whose
		 * coordinates parse, with the centre's list index as its snippet. Info windows show the
		 * name and address. Clicking one picks that centre, sets the mode to centre and returns to
		 * search. The camera goes to the last known location at zoom 12.8, or waits for the next
		 * fix through iniciarLocalizacion.
		 */
		public void setUpMap() {
		 final LatLngBounds.Builder b = new LatLngBounds.Builder();
		 if (googleMap != null) {
		 googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
		 @Override
		 public void onMapLoaded(){
		  for (int i = 0; i < centrosDisponibles.size(); i++) {
		   try{
		    final FichaDatosCentro centro = centrosDisponibles.get(i);

		    // Centres whose coordinates fail to parse throw here and are skipped by the catch, but
		    // their index is still used for the later markers.
		    final float latitud = Float.valueOf(centro.GetGpsLatitud());
		    final float longitud = Float.valueOf(centro.GetGpsLongitud());

		    LatLng position = new LatLng(latitud, longitud);

		    b.include(position);
		    // The snippet is the index in centrosDisponibles, so marker 3 maps back to
		    // centrosDisponibles.get(3).
		    googleMap.addMarker(new MarkerOptions().position(position).flat(true)).setSnippet(String.valueOf(i));
		   }catch(Exception e) {}
		  }

		  // Establecemos el adaptador de la ventana de información.
		  googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
		   @Override
		   public View getInfoWindow(Marker marker) {
			return null;
		   }

		   @Override
		   public View getInfoContents(Marker marker) {
			final FichaDatosCentro centro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
			View v = getLayoutInflater().inflate(R.layout.marker2, null);
			TextView centros_textViewNombreCentro = (TextView) v.findViewById(R.id.centros_textViewNombreCentro);
			TextView centros_textViewDireccionCentro = (TextView) v.findViewById(R.id.centros_textViewDireccionCentro);

			centros_textViewNombreCentro.setText(centro.GetNombre());
			centros_textViewDireccionCentro.setText(centro.GetDireccion());

			return v;
		   }
		  });

		  // Establecemos el listener para los clicks sobre la ventana de información.
		  googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
		   @Override
		   public void onInfoWindowClick(Marker marker) {
				   final EditText editTextEmpezarElCalendario = (EditText) findViewById(R.id.reservas_editTextCentro);

			final FichaDatosCentro centro = centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));

			editTextEmpezarElCalendario.setText(centro.GetNombre());
				   Drawable icon = ContextCompat.getDrawable(ActividadReservas.this, R.drawable.icon_correcto);
			editTextEmpezarElCalendario.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);	
			// The map pick sets idCentro after the text, then resets the mode spinner to centre so
			// the search uses this id.
			idCentro = centro.GetIdCentro();
			editTextEmpezarElCalendario.clearFocus();
			findViewById(R.id.reservas_linearLayoutCentro).requestFocus();
			viewFlipper.setDisplayedChild(0);

			Spinner spinnerCentroDistanciaLocalidad = (Spinner) findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad);
			tipoBusqueda = 0;
			spinnerCentroDistanciaLocalidad.setSelection(tipoBusqueda);
			marker.hideInfoWindow();
		   }
		  });

		  // Without location permission the map stays uncentred and the permissions are requested
		  // with code 1000.
		  if (ActivityCompat.checkSelfPermission(ActividadReservas.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
			.checkSelfPermission(ActividadReservas.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		   Utils.MostrarAlertaAviso(ActividadReservas.this, getString(R.string.textoSinAccesoALocalizacion), "");
		   ActivityCompat.requestPermissions(ActividadReservas.this, new String[] {
			 Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
		   }, 1000);
		  } else {

		   // Set before any request so the next fix centres the map instead of running a search.
		   coordenadasParaCentrarMapa = true;

		   LocationManager locationManager = (LocationManager) ActividadReservas.this.getSystemService(Context.LOCATION_SERVICE);
		   Criteria criteria = new Criteria();
		   Location location = null;
		   if (locationManager != null) {
			location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
		   }

		   // A cached location centres the map at once; the flag is then cleared, since no fix is
		   // awaited.
		   if (location != null) {
		    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(12.8f).build();
		    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
		    googleMap.moveCamera(cameraUpdate);
		    coordenadasParaCentrarMapa = false;
		   } else {
		    iniciarLocalizacion();
		   }

		  }
		 }
		 });
		 }
		}

	 /**
	  * Stores the centres before requesting the map, since onMapReady and its callbacks read
	  * centrosDisponibles.
	  */
	 private void cargarPinesEnMapaListado(final List<FichaDatosCentro> result) {
      MapFragment fm = ((MapFragment) getFragmentManager().findFragmentById(R.id.centros_mapView));
	  centrosDisponibles = result;
	  fm.getMapAsync(this);
	 }

	 /**
	  * Closes the activity, or returns to the search screen when it was opened as home.
	  */
	 private void CustomFinish() {
	  if (!this.getIntent().hasExtra("esHome")) {
	   finish();
	  } else {
	   viewFlipper.setDisplayedChild(0);
	  }
	 }

	 /**
	  * Sums the concepts with their sign: positive ones add their amount, others subtract its
	  * absolute value whatever its stored sign. For example, reserva 16, luz 4 and a non-positive
	  * voucher of 10 give 10.
	  */
	 private double obtenerTotal() {
	  double total = 0;
	  for (int i = 0; i < informacionPistaReserva.GetConceptos().size(); i++) {
	   ConceptoPago concepto = informacionPistaReserva.GetConceptos().get(i);
	   if (concepto.isPositivo()) {
	    total += concepto.getImporte();
	   } else {
	    total -= Math.abs(concepto.getImporte());
	   }
	  }
	  return total;
	 }
 }
