/*
 * Runs the client's profile screen as one activity whose content is a ViewFlipper, each numbered
 * child being a section: menu, personal data, privacy, levels, availability, balance, passes,
 * fees, shared files and an embedded payment web view. A grid menu built from session feature
 * flags chooses a section; most choices show the shared progress dialog and start an AsyncTask
 * whose doInBackground calls ServicioCuenta or ServicioClub and whose onPostExecute fills the
 * widgets, flips to the matching child and dismisses the dialog. Fields such as the selected
 * sport, level and position, the current balance, the transfer amount and the chosen pass category
 * are shared by those tasks and the click handlers, so later steps depend on earlier tasks having
 * stored them. Volver maps each child index to its parent, and every purchase flow ends when the
 * web view starts a page whose last path segment is ReturnOK.aspx or ReturnKO.aspx.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.Libreria.SegmentedGroup;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoBonosALaVenta;
import es.caldevo.matchpoint.library.ListadoCategorias;
import es.caldevo.matchpoint.library.ListadoCuotas;
import es.caldevo.matchpoint.library.ListadoCuotasNuevas;
import es.caldevo.matchpoint.library.ListadoFicherosColaborativa;
import es.caldevo.matchpoint.library.ListadoMovimientosBonos;
import es.caldevo.matchpoint.library.ListadoNivelesDeporte;
import es.caldevo.matchpoint.library.ListadoOperacionesMonedero;
import es.caldevo.matchpoint.library.MatrizClases;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each section of this screen is a child index of the single ViewFlipper in ventana_perfil, so the
 * integers passed to setDisplayedChild here and the table in Volver must stay in step with the
 * child order in that layout; inserting a child shifts every index after it.
 */
public class ActividadPerfil extends Activity {

	/**
	 * Found through the perfil_buttonCerrar id and kept so buttonCerrar_Click can hide it when the
	 * privacy section is opened.
	 */
	private Button			botonPrivacidad;
	/**
	 * The displayed child index is the only record of which section is open; Volver reads it to
	 * decide where back leads, and several tasks compare it before changing it.
	 */
	private ViewFlipper		viewFlipper;
	/**
	 * One non-cancelable dialog shared by every task: callers show it before execute and
	 * onPostExecute dismisses it, so when a task chains another one the second task is responsible
	 * for the final dismiss.
	 */
	private ProgressDialog	progressDialog;
	/**
	 * Reassigned from the "data" preferences file each time it is needed, which holds the local
	 * mute flags and the volver_a_generica marker.
	 */
	private SharedPreferences sP;
	/**
	 * Becomes true only after CargarInformacionPrivacidad has filled the privacy controls; while
	 * it is false ActualizarInformacionPrivacidad reports success without contacting the server,
	 * so default checkbox states from the layout are never sent.
	 */
	private Boolean				privacidadCargada		= false;
	private Boolean				partidasCargadas		= false;
	private Boolean				deportesCargados		= false;
	/**
	 * Base64 JPEG of the profile picture to send with the personal data. It is filled by
	 * onActivityResult after a camera or gallery pick; while it is still empty
	 * ActualizarInformacionPersonal encodes whatever bitmap the image view currently shows.
	 */
	private String				fotografia				= "";

	/**
	 * Request codes that onActivityResult uses to tell camera and gallery results apart; the QR
	 * reader for balance transfers uses request code 1 instead.
	 */
	private static final int	CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE	= 100;
	private static final int	CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE	= 101;

	/**
	 * Temporary file the camera app writes its full-size photo into. It is static, so it is shared
	 * by every instance of this activity; it is created lazily in the external cache directory and
	 * deleted and set back to null once a photo result has been processed.
	 */
	private static File	captureFile	= null;

	/**
	 * Sport of the row tapped in the levels list; CargarNiveles and CargarPosiciones load their
	 * options for it, and ActualizarNivel sends it back together with the chosen level and
	 * position. It stays 0 until a row is tapped.
	 */
	private int					id_deporte_seleccionado				= 0;
	/**
	 * Name of the tapped sport, sent unchanged with the level update.
	 */
	private String				nombre_deporte_seleccionado			= "";
	/**
	 * Level and position names of the tapped row; CargarNiveles and CargarPosiciones match them by
	 * name against the freshly loaded lists to preselect the spinners.
	 */
	private String				nivel_seleccionado					= "";
	private String				posicion_seleccionada				= "";
	/**
	 * Set when the activity is opened with the Perfil extra; the personal data form at child 1
	 * then counts as the root, so back from it finishes the activity instead of revealing the
	 * menu.
	 */
	private boolean saltarPantalla0 = false;
	/**
	 * Last balance returned by the server; it caps the transfer seek bar and the amount typed in
	 * buttonIntroducirImporte_Click.
	 */
	private double saldoACtual;
	/**
	 * Amount to transfer, written by the seek bar listener or the typed value and read by
	 * CargarTransferirSaldo and CargarTransferirSaldoQR in their background threads.
	 */
	private double importeTrnasferencia = 0;
	
	
	
	
	
	
	
	/**
	 * Builds the menu and static widgets, then chooses the first section from the launch intent.
	 * All of it is wrapped in one try block, so any Exception or Error raised while wiring views
	 * shows the load error and finishes the activity rather than leaving a half-built screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			
			super.onCreate(savedInstanceState);
			
			// The theme is applied before setContentView so the inflated views resolve attributes
			// such as colorPrincipal from it.
			int theme = Config.GetTema();
			setTheme(theme);
			
			setContentView(R.layout.ventana_perfil);
			ImageView imagen_Logo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
			// When Config returns no logo the header keeps the image declared in the layout.
			Bitmap logo = Config.GetLogo();
			if (logo != null) {
				imagen_Logo.setImageBitmap(logo);
			}

			
			
			//MENU
			
			final List<ItemMenuLateral> entradas = new ArrayList<ItemMenuLateral>();
			// Entries are added only for features enabled in the session, and the order of the add
			// calls is the order shown in the three-column grid; the profile and change-password
			// entries are added unconditionally.
			if(DatosSesion.GetDisponiblePerfilOpcionesPrivacidad()){
				entradas.add(new ItemMenuLateral(getString(R.string.perfilButtonPrivacidad), "icon_privacidad"));	
			}
			// The balance entry is offered when either balance control or balance top-up is
			// enabled; the click handler checks the same pair before loading.
			if( DatosSesion.GetDisponibleControlSaldo()  || DatosSesion.GetDisponibleRecargaSaldo() ){
				entradas.add(new ItemMenuLateral(getString(R.string.perfilMEnuSaldo), "icon_saldo"));
			}
			if(DatosSesion.GetDisponiblePerfilOpcionesDisponibilidad()){
				entradas.add(new ItemMenuLateral(getString(R.string.perfilMenuDisponibilidad), "icon_disponibilidad"));
			}
			if(DatosSesion.GetDisponiblePerfilSeccionNiveles()){
				entradas.add(new ItemMenuLateral(getString(R.string.partidasTextoNiveles), "icon_niveles"));
			}				
			
			entradas.add(new ItemMenuLateral(getString(R.string.menuTextoPerfil), "icon_perfil"));
			if(DatosSesion.GetDisponible_Ficheros_En_Perfil_Cliente()){
				entradas.add(new ItemMenuLateral(getString(R.string.colaborativaTextoFicheros), "icono_file"));
			}
			if(DatosSesion.GetDisponibleControlBonos()){
				entradas.add(new ItemMenuLateral(getString(R.string.menuTextoBonos), "icono_bono"));
			}
			if(DatosSesion.GetDisponibleControlCuotas()){
				entradas.add(new ItemMenuLateral(getString(R.string.perfilTextCuotas), "icono_bono"));	
			}
			entradas.add(new ItemMenuLateral(getString(R.string.perfilTextCambiarContrasenya), "icono_cambiar_pass"));

			// The change-centre entry appears only for the builds that Config reports as generic,
			// generic EMS or generic 1969 Holding.
			if(Config.GetEsGenerica(this) || Config.GetEsGenericaEMS(this) || Config.GetEsGenerica1969Holding(this)){
				entradas.add(new ItemMenuLateral(getString(R.string.perfilTextoCambiarCentro), "icono_info_centro"));
							
			}
			
			final GridView	g_gridView_clases		= (GridView) findViewById(R.id.principal_gridViewClases);
			g_gridView_clases.setNumColumns(3);
			g_gridView_clases.setAdapter(new MatrizClases(this, entradas));
			
			// Taps are dispatched through the label text of the entry, not its position, because
			// the list contents vary with the session flags.
			g_gridView_clases.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,int position, final long id) {
					
					// Each branch compares the label with the same string resource used to build
					// the entry, so two entries with identical text would always be handled by the
					// first matching branch.
					final String texto = entradas.get(position).getTexto();
					
					if(texto.equals(getString(R.string.perfilButtonPrivacidad))){
						CargarPrivacidad();
					}else if(texto.equals(getString(R.string.perfilMEnuSaldo))){
						if(DatosSesion.GetDisponibleControlSaldo()|| DatosSesion.GetDisponibleRecargaSaldo()) {
							progressDialog.show();
							// The balance task flips to child 6 and then chains
							// CargarOperacionesMonedero, which is the one that dismisses the
							// dialog.
							new CargarObetenerSaldoActual().execute();
						}
					}else if(texto.equals(getString(R.string.perfilMenuDisponibilidad))){
						progressDialog.show();
						// Loads the availability settings and flips to child 5 when they arrive.
						new CargarInformacionDsiponibilidad().execute();
					}else if(texto.equals(getString(R.string.partidasTextoNiveles))){
						progressDialog.show();
						// Loads the list of sports with their levels and flips to child 3 when it
						// has rows.
						new CargarListadoNiveles().execute();
					}else if(texto.equals(getString(R.string.menuTextoPerfil))){
						// Child 1 is the personal data form, already being filled by the task
						// started from onCreate.
						viewFlipper.setDisplayedChild(1);
					}else if(texto.equals(getString(R.string.perfilTextCuotas))){
						// Child 17 is the fees menu; its buy row is shown only when fee purchase
						// is enabled for the session.
						viewFlipper.setDisplayedChild(17);
						if(DatosSesion.GetDisponibleCompraCuotas()){
							findViewById(R.id.cuotas_linearLayoutComprar).setVisibility(View.VISIBLE);
						}
					}else if(texto.equals(getString(R.string.menuTextoBonos))){
						// Child 10 is the passes menu; its buy row is shown only when pass
						// purchase is enabled.
						viewFlipper.setDisplayedChild(10);
						if(DatosSesion.GetDisponibleCompraBonos()){
							findViewById(R.id.perfil_menulayoutComprarBono).setVisibility(View.VISIBLE);
						}
					}else if(texto.equals(getString(R.string.perfilTextCambiarContrasenya))){
						CambiarPassword();
					}else if(texto.equals(getString(R.string.colaborativaTextoFicheros))){
						progressDialog.show();
						new CargarListadoFicheros().execute();
					}else if(texto.equals(getString(R.string.perfilTextoCambiarCentro))){
						progressDialog.show();
						// Clears the session user state and id and stores volver_a_generica as
						// true in the data preferences before starting ActividadPrincipal, which
						// is how the centre change is requested.
						DatosSesion.SetUser_State("");
						DatosSesion.SetId_usuario(0);
						sP = getSharedPreferences("data", 0);
						SharedPreferences.Editor sharedPreferencesEditor = sP.edit();
						sharedPreferencesEditor.putBoolean("volver_a_generica", true);
						sharedPreferencesEditor.apply();
						final Intent intent = new Intent(getApplicationContext(), ActividadPrincipal.class);
						startActivity(intent);
					}else if(texto.equals("Escanear QR")){
						final Intent intent = new Intent(getApplicationContext(), ActividadQrReader.class);
						startActivity(intent);
					}
				}
			});
			
			
			// With balance control disabled the balance amount and the operations list are hidden,
			// leaving only the top-up button when top-up is allowed.
			if(!DatosSesion.GetDisponibleControlSaldo()){
				ListView listadoMonedero = (ListView) findViewById(R.id.perfil_listViewOperacionesMonedero);
				TextView textViewSaldo = (TextView) findViewById(R.id.perfil_textViewSaldo);
				textViewSaldo.setVisibility(View.GONE);
				listadoMonedero.setVisibility(View.GONE);
			}
			if(!DatosSesion.GetDisponibleRecargaSaldo()){
				Button botonCargarSaldo = (Button) findViewById(R.id.perfil_botonCargarSaldo);
				botonCargarSaldo.setVisibility(View.GONE);
			}
			
			
			// Both lookups happen after the grid listener is registered, but that listener only
			// runs on a tap, by which time both fields are assigned.
			botonPrivacidad = (Button) findViewById(R.id.perfil_buttonCerrar);
			viewFlipper = (ViewFlipper) findViewById(R.id.perfil_viewFlipperContenido);
			
			// The order na, hombre, mujer is relied on elsewhere: CargarInformacionPersonal
			// selects index 1 for hombre, 2 for mujer and 0 for anything else, and
			// ActualizarInformacionPersonal sends the Id of the selected item.
			SpinnerItem[] sexos = new SpinnerItem[3];
			sexos[0] = new SpinnerItem("na", getString(R.string.perfilTextoSexoNA));
			sexos[1] = new SpinnerItem("hombre", getString(R.string.perfilTextoSexoHombre));
			sexos[2] = new SpinnerItem("mujer", getString(R.string.perfilTextoSexoMujer));

			Spinner spinnerSexo = (Spinner) findViewById(R.id.perfil_spinnerSexo);
			ArrayAdapter<SpinnerItem> adapterSexos = new ArrayAdapter<SpinnerItem>(this, R.layout.textview_left_oscuro, sexos);
			spinnerSexo.setAdapter(adapterSexos);

			SpinnerItem itemNadie= new SpinnerItem("nadie", getString(R.string.perfilTextoMostrarPerfilNadie));
			SpinnerItem itemTodos= new SpinnerItem("todos", getString(R.string.perfilTextoMostrarPerfilTodos));
			SpinnerItem itemAmigos= new SpinnerItem("amigos", getString(R.string.perfilTextoMostrarPerfilAmigos));

			// The dialog is created before any task is started below, since every task's
			// onPostExecute dismisses it.
			progressDialog = Utils.ObtenerProgressDialogConTheme(this);
			progressDialog.setMessage(getString(R.string.textoCargando));
			progressDialog.setCancelable(false);
			final Bundle extras = getIntent().getExtras();
			// Three launch modes: a Perfil extra set to true opens the form directly and makes
			// child 1 the root; a non-zero id_categoria_bono lists that category's passes at child
			// 15 and marks the screen as opened from outside; otherwise the personal data loads
			// behind the menu at child 0. A Perfil extra set to false, or a category id of 0,
			// starts no task at all.
			if (extras!=null && getIntent().hasExtra("Perfil")) {
				if(getIntent().getBooleanExtra("Perfil",false)){
					viewFlipper.setDisplayedChild(1);
					saltarPantalla0 = true;
					progressDialog.show();
					new CargarInformacionPersonal().execute();
				}
			}else if (extras!=null && getIntent().hasExtra("id_categoria_bono")){
				if (getIntent().getIntExtra("id_categoria_bono", 0)!=0){
					viewFlipper.setDisplayedChild(15);
					// Lets Volver finish the activity from child 15 instead of returning to a
					// category list that was never shown.
					vengoDeLaWebHome = true;
					progressDialog.show();
					// Stored so that typing in the pass search box keeps searching inside this
					// category.
					idCategoriaSeleccionada = getIntent().getIntExtra("id_categoria_bono", 0);
					new ObtenerBonosDisponiblesParaVenta2(idCategoriaSeleccionada, "").execute();
				}
			} else {
				progressDialog.show();
				new CargarInformacionPersonal().execute();
			}

			// The membership card button is shown only when the card is available for the session.
			if (DatosSesion.GetDisponibleCarnet()){
				try {
					findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
				}
				catch(Exception | Error e){
					;
				}
			}
			
			// Every change to the pass search text starts a new ObtenerBonosDisponiblesParaVenta2
			// for idCategoriaSeleccionada with the whole text, with no minimum length, unlike the
			// fee search below.
			final EditText editSearchBono = (EditText) findViewById(R.id.bonos_editTextBusqueda);
			editSearchBono.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					new ObtenerBonosDisponiblesParaVenta2(idCategoriaSeleccionada, s.toString()).execute();
				}
			});
			
			final EditText editSearchCuota = (EditText) findViewById(R.id.cuotas_editTextBusqueda);
			editSearchCuota.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					// The fee search runs only when the box is cleared or holds more than two
					// characters once spaces are removed, e.g. "ab" is skipped, "a b c" counts
					// three and searches, and "" reloads the full list.
					if(s.length() == 0 || s.toString().replace(" ", "").length()> 2){
						new CargarObtenerCuotasDisponiblesParaVenta().execute(s.toString());
					}
				}
			});
		} catch (Exception | Error e) {
			// Any setup failure ends the screen with the personal data load error.
			Utils.MostrarAlertaError(this, getString(R.string.textoErrorCargarInformacionPersonal), "");
			finish();
		}

	}

	/**
	 * Restores the five notification mute flags from local preferences before asking the server
	 * for the rest of the privacy settings; the mute flags are kept on the device only and are not
	 * part of the server request.
	 */
	private void CargarPrivacidad() {
		sP = getSharedPreferences("data", 0);
		boolean silenciarTodos = sP.getBoolean("silenciarTodos", false);
		boolean silenciarPartidas = sP.getBoolean("silenciarPartidas", false);
		boolean silenciarNoticias = sP.getBoolean("silenciarNoticias", false);
		boolean silenciarChats = sP.getBoolean("silenciarChats", false);
		boolean silenciarCentro = sP.getBoolean("silenciarCentro", false);
		final CheckBox checkSenciarTodo = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo);
		checkSenciarTodo.setChecked(silenciarTodos);
		final CheckBox checkSenciarPartidas = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas);
		checkSenciarPartidas.setChecked(silenciarPartidas);
		final CheckBox checkSenciarNoticias = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias);
		checkSenciarNoticias.setChecked(silenciarNoticias);
		final CheckBox checkSenciarChats = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats);
		checkSenciarChats.setChecked(silenciarChats);
		final CheckBox checkSenciarMensajesDelCentro = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);
		checkSenciarMensajesDelCentro.setChecked(silenciarCentro);
		progressDialog.show();
		// The privacy task flips to child 2 only when the server answers, so a failed load leaves
		// the current section on screen.
		new CargarInformacionPrivacidad().execute();
	}

	/**
	 * Only sets its flag; it makes no request.
	 */
	private void CargarPartidas() {
		partidasCargadas = true;
	}

	
	/**
	 * Only sets its flag; it makes no request.
	 */
	private void CargarDeportes() {
		deportesCargados = true;
	}



	
	/**
	 * Both update buttons share ActualizarPerfil: the argument 0 selects the personal data update
	 * and any other value the privacy update.
	 */
	public void buttonActualizarPerfil_Click(View sender) {
		progressDialog.show();
		new ActualizarPerfil().execute(0);
	}

	public void buttonActualizarPrivacidad_Click(View sender) {
		progressDialog.show();
		new ActualizarPerfil().execute(1);
	}

	
	
	/**
	 * Opens the contract conditions URL from the session in an external viewer via ACTION_VIEW.
	 */
	public void irALasCondicionesDeContratacion_Click(View sender) {		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion()));
		startActivity(intent);
	}
	/**
	 * The friend picker dialog, kept so a tap on a friend can dismiss it before the confirmation
	 * dialog is shown.
	 */
	private AlertDialog alertDialogPrincipalListadoAmigos;
	/**
	 * Text read by the QR reader, kept until the confirmation button starts the QR transfer with
	 * it.
	 */
	private String codigoActual;
	
	/**
	 * Lets the user type a transfer amount instead of dragging the seek bar; it reuses the
	 * password recovery layout with its caption hidden and a decimal number keyboard.
	 */
	public void buttonIntroducirImporte_Click(View sender) {
		
		AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(this);
		View viewAlerta = LayoutInflater.from(ActividadPerfil.this).inflate(R.layout.login_recuperar_contrasenya, null);
		TextView txtAlert = (TextView) viewAlerta.findViewById(R.id.alert_textView);
		final EditText editTextImporte = (EditText) viewAlerta.findViewById(R.id.alert_editView);
		ImageView imageViewGift = (ImageView) viewAlerta.findViewById(R.id.alert_imageView);
		
		imageViewGift.setImageResource(R.drawable.icon_saldo);
		txtAlert.setVisibility(View.GONE);
		editTextImporte.setHint(getString(R.string.perfilTextImporteRecarga));
		editTextImporte.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		alert.setCancelable(false); 
		alert.setCustomTitle(viewAlerta) ;

		alert.setPositiveButton(getText(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {
				SeekBar seekSaldo = (SeekBar) findViewById(R.id.perfil_seekBarSaldo);
				// Commas are replaced by dots so Double.valueOf accepts a decimal comma, e.g.
				// "12,5" becomes "12.5" and parses to 12.5.
				editTextImporte.setText(editTextImporte.getText().toString().replace(",","."));
				try{
					Double d = Double.valueOf(editTextImporte.getText().toString());
					
					// Amounts up to the current balance are accepted. setProgress receives only
					// the integer part, e.g. 12.5 gives 12, and that fires the seek bar listener
					// which sets the amount and label to 12; the amount and label are therefore
					// written again afterwards so the exact 12.5 is kept.
					if  (d<= saldoACtual) {
							importeTrnasferencia = Double.valueOf(editTextImporte.getText().toString());
							seekSaldo.setProgress( Double.valueOf(editTextImporte.getText().toString()).intValue());
							importeTrnasferencia = Double.valueOf(editTextImporte.getText().toString());
							((TextView) findViewById(R.id.perfil_textViewImporte)).setText(Utils.FormatearPrecioInternalizacion(importeTrnasferencia));
					}else{
						Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.perfilTextoImporteSuperior), "");
					}
				}catch(Exception ex){
					Log.i("++++", "++++++++"+ ex.toString());
				}
			}

		});
		alert.setNegativeButton(getString(R.string.circuloBotonCancelar), null);
		AlertDialog dialog = alert.create();
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null){
			// AlertDialog windows are created non-focusable for input methods until these flags
			// are cleared, which is what lets the typed EditText raise the soft keyboard.
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	
	
	
	/**
	 * Calls the legacy onCreateDialog hook directly rather than through showDialog, so a fresh
	 * date picker is built on every tap.
	 */
	public void buttonElegirFecha_Click(View view) {
		onCreateDialog(DATE_PICKER_ID).show();
		
	}

	/**
	 * Id recognised by onCreateDialog; any other id yields null.
	 */
	static final int DATE_PICKER_ID = 1111; 
	 
	@Override
	protected Dialog onCreateDialog(int id) {
		
		if(id == DATE_PICKER_ID ) {
			
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
		    return new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener, year, month, day) ;
			
		}else{
			return null;
		}
	}
	
	/**
	 * DatePicker months are zero-based, so one is added before building day/month/year, e.g. 5
	 * March 1990 arrives as (1990, 2, 5) and becomes "5/3/1990", which StringFechaNormalARegional
	 * then rewrites in the session's regional format.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener  = new  DatePickerDialog.OnDateSetListener() {
		
		// Tomamos los valores del Calendario
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            
            // Colocamos los valores seleccionados en nuestro TextEdit
            ((EditText) findViewById(R.id.perfil_editTextFechaNacimiento)).setText(Utils.StringFechaNormalARegional(selectedDay 	+ "/" + (selectedMonth + 1) + "/" + selectedYear));
        }

     };
	
	
	
	
	/**
	 * Body of the personal data update, called from ActualizarPerfil's background thread, where it
	 * reads the text of every form field; it returns the service result, or false when the service
	 * throws Excepcion.
	 */
	private Boolean ActualizarInformacionPersonal() {
		Boolean ret = false;
		// When no new photo was picked, the bitmap currently shown is re-encoded as JPEG at
		// quality 100 so a picture is still sent; a drawable that is not a BitmapDrawable makes
		// the cast fail and fotografia stays empty.
		if (fotografia.equalsIgnoreCase("")){
			try {
				CircleImageView imgView = (CircleImageView) findViewById(R.id.perfil_imageViewFotografia);

				Bitmap bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

				// Convertir el bitmap en un string con base64
				String encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
				fotografia = encodedImage;
			} catch (Exception e) {
			}
		}
		// Sends the Id of the selected sexo item ("na", "hombre" or "mujer"), not its displayed
		// text.
		SpinnerItem itemSeleccionado = (SpinnerItem) ((Spinner) findViewById(R.id.perfil_spinnerSexo)).getSelectedItem();
		String sexo = itemSeleccionado.Id().toString();
		String nombre = ((EditText) findViewById(R.id.perfil_editTextNombre)).getText().toString();
		String apellido1 = ((EditText) findViewById(R.id.perfil_editTextApellido1)).getText().toString();
		String apellido2 = ((EditText) findViewById(R.id.perfil_editTextApellido2)).getText().toString();
		String domicilio = ((EditText) findViewById(R.id.perfil_editTextDomicilio)).getText().toString();
		String poblacion = ((EditText) findViewById(R.id.perfil_editTextPoblacion)).getText().toString();
		String provincia = ((EditText) findViewById(R.id.perfil_editTextProvincia)).getText().toString();
		String cp = ((EditText) findViewById(R.id.perfil_editTextCp)).getText().toString();

		String 	strfechaNacimiento 	= ((EditText) findViewById(R.id.perfil_editTextFechaNacimiento)).getText().toString();
		Date	fechaNacimiento		= null;
		
		// An empty date field sends null. Text that does not parse with the session date format
		// sends new Date(1, 1, 1, 0, 0, 0), which with the deprecated constructor's year-1900 and
		// zero-based month means 1 February 1901.
		if (!Utils.StringIsNullOrEmpty(strfechaNacimiento)){
			SimpleDateFormat formato = new SimpleDateFormat(DatosSesion.GetInternalizacion_FormatoFecha(), Locale.getDefault());
			try {
				fechaNacimiento 		= formato.parse(strfechaNacimiento);
			} catch (ParseException e) {
				fechaNacimiento = new Date(1, 1, 1,0,0,0);
			}
		}
		
		String movil = ((EditText) findViewById(R.id.perfil_editTextMovil)).getText().toString();
		String email = ((EditText) findViewById(R.id.perfil_editTextEmail)).getText().toString();
		String telefono = ((EditText) findViewById(R.id.perfil_editTextTelefono)).getText().toString();
		
		try {
			ret = true;
			// Any Excepcion from the service turns into a false result, which ActualizarPerfil
			// shows as the update warning.
			ret = ServicioCuenta.ActualizarInformacionPersonal(fotografia,nombre, apellido1, apellido2,  movil, email,sexo, fechaNacimiento, domicilio, cp, poblacion, provincia, telefono,this);
		} catch (Excepcion ex) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Body of the privacy update, also run on ActualizarPerfil's background thread. Before privacy
	 * data has been loaded it returns true without contacting the server, so the screen reports
	 * success while nothing is saved.
	 */
	private Boolean ActualizarInformacionPrivacidad() {
		Boolean ret = false;

		if (privacidadCargada) {
			// The five mute flags are written to local preferences only, one boolean key per
			// checkbox, and applied asynchronously before the server call.
			sP = getSharedPreferences("data", 0);
			SharedPreferences.Editor sharedPreferencesEditor = sP.edit();
			CheckBox check = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo);
			if (check.isChecked())
				sharedPreferencesEditor.putBoolean("silenciarTodos", true);
			else
				sharedPreferencesEditor.putBoolean("silenciarTodos", false);
			check = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas);
			if (check.isChecked())
				sharedPreferencesEditor.putBoolean("silenciarPartidas", true);
			else
				sharedPreferencesEditor.putBoolean("silenciarPartidas", false);
			check = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias);
			if (check.isChecked())
				sharedPreferencesEditor.putBoolean("silenciarNoticias", true);
			else
				sharedPreferencesEditor.putBoolean("silenciarNoticias", false);
			check = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats);
			if (check.isChecked())
				sharedPreferencesEditor.putBoolean("silenciarChats", true);
			else
				sharedPreferencesEditor.putBoolean("silenciarChats", false);
			check = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);
			if (check.isChecked())
				sharedPreferencesEditor.putBoolean("silenciarCentro", true);
			else
				sharedPreferencesEditor.putBoolean("silenciarCentro", false);
			sharedPreferencesEditor.apply();
			RadioGroup segmentedGroup = (SegmentedGroup)findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
			int id=segmentedGroup.indexOfChild(findViewById(segmentedGroup.getCheckedRadioButtonId()));
			String perfilMostrarA = "nadie";
			switch (id){
				case 1: perfilMostrarA="todos"; break;
				case 2: perfilMostrarA="amigos"; break;
			}
			// The remaining nine options are sent exactly as the checkboxes stand, including ones
			// the user never touched.
			Boolean perfilPermiteLocalizar = ((CheckBox) findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas)).isChecked();
			Boolean perfilMostrarNombre = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarNombre)).isChecked();
			Boolean perfilMostrarCiudad = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarCiudad)).isChecked();
			Boolean perfilMostrarEmail = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarEmail)).isChecked();
			Boolean perfilMostrarMovil = ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarMovil)).isChecked();
			Boolean autorizaEnvioInformacionComercial = ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial)).isChecked();
			Boolean autorizaUsoImagen = ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaUsoImagen)).isChecked();
			Boolean noDeseoRecibirComunicacionesViaEmail = ((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail)).isChecked();
			Boolean noDeseoRecibirComunicacionesViaSms = ((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms)).isChecked();	
			try {
				ret = ServicioCuenta.ModificarInformacionPrivacidad(perfilMostrarA, perfilPermiteLocalizar, perfilMostrarNombre, perfilMostrarCiudad, perfilMostrarEmail, perfilMostrarMovil, autorizaEnvioInformacionComercial, autorizaUsoImagen, noDeseoRecibirComunicacionesViaEmail, noDeseoRecibirComunicacionesViaSms, this);
			} catch (Excepcion ex) {
				ret = false;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Offers camera, gallery or cancel in a dialog that reuses the recovery layout with its text
	 * field hidden; the chosen option is identified by comparing its label text.
	 */
	public void buttonCambiarFotografia_Click(View sender) {
		final CharSequence[] items = { getString(R.string.PerfilTextoHacerFoto), getString(R.string.PerfilTextoEscogerDeGaleria), getString(R.string.circuloBotonCancelar) };
		AlertDialog.Builder alertBuilder = Utils.ObtenerAlertDialogConTheme(this);
		View viewAlerta = LayoutInflater.from(ActividadPerfil.this)	.inflate(R.layout.login_recuperar_contrasenya, null);
		EditText editView = (EditText) viewAlerta.findViewById(R.id.alert_editView);
		TextView dialogTitle = (TextView) viewAlerta.findViewById(R.id.alert_textView);
		ImageView dialogImageView = (ImageView) viewAlerta.findViewById(R.id.alert_imageView);
		editView.setVisibility(View.GONE) ;
		dialogTitle.setText(R.string.PerfilTextoCambiarFotoPerfil);
		dialogImageView.setImageResource(R.drawable.icon_gallery);
		alertBuilder.setCustomTitle(viewAlerta) ;
		alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals(getString(R.string.PerfilTextoHacerFoto))) {
					try {
						final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The capture file is created only when external storage is mounted; when
						// it cannot be created, an error is shown instead of launching the camera.
						if(captureFile==null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
							captureFile = new File(getExternalCacheDir()+"/tmp");
						if(captureFile!=null) {
							// Without camera permission the user is warned, the permission is
							// requested with request code 1000 and the method returns, so the
							// camera is not launched on this tap.
							int perm = ContextCompat.checkSelfPermission(ActividadPerfil.this, Manifest.permission.CAMERA);
							 
								if (perm == PackageManager.PERMISSION_GRANTED) {
									 
									Uri photoLocation = Uri.fromFile(captureFile);
									// From Android N a file Uri cannot be handed to another app,
									// so a FileProvider content Uri is built instead; its
									// authority is the package prefix plus Config.GetGuid() or a
									// fixed name for the generic builds, followed by .provider,
									// and it has to match a provider declared for the app.
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
										String packageName = Config.GetGuid();
										 if 	(Config.GetEsGenerica(ActividadPerfil.this)){packageName="demo";}
										 else if(Config.GetEsGenericaEMS(ActividadPerfil.this)){packageName="ems";}
										 else if(Config.GetEsGenerica1969Holding(ActividadPerfil.this)){packageName="holding1969";}
										 else if(Config.GetEsGenericaMugendo(ActividadPerfil.this)){packageName="mugendo";}
										photoLocation= FileProvider.getUriForFile(ActividadPerfil.this, "es.caldevo.matchpoint.appclient."+packageName+".provider", captureFile);
									}
									 
									// "output" is the value of MediaStore.EXTRA_OUTPUT, so the
									// camera writes the full-size photo into captureFile instead
									// of returning a thumbnail in the result intent.
									intent.putExtra("output", photoLocation);
									 
								} else { 
									Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.textoDebesDarAccesoCamara),getString(R.string.textoNoHayAccesoCamara));
									ActivityCompat.requestPermissions(ActividadPerfil.this,new String[]{Manifest.permission.CAMERA},1000);
									return;
								}
							
							startActivityForResult(intent,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
						}
						else
							Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorNoSePuedeCapturar), "");
					} catch (Exception exc) {
						Log.i("+++", "+++++++++++++++++++++++++++++++++++++++--"+ exc);
					}
				} else if (items[item].equals(getString(R.string.PerfilTextoEscogerDeGaleria))) {
					try {
						// The gallery path checks WRITE_EXTERNAL_STORAGE and, when it is missing,
						// warns, requests it with code 1000 and returns without opening the
						// picker.
						int perm = ContextCompat.checkSelfPermission(ActividadPerfil.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						 
						if (perm == PackageManager.PERMISSION_GRANTED) {
							 
							Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							// The chooser is shown with an empty title; the result comes back
							// under CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE.
							startActivityForResult(Intent.createChooser(intent,""), CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE);
							 
						} else { 
							Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.textoDebesDarAccesoMemoria),getString(R.string.textoNoHayAccesoMemoria));
							ActivityCompat.requestPermissions(ActividadPerfil.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1000);
							return;
						}
					} catch (Exception ex) {
						Log.i("", "+++++++++++++++++++++++++++++++++++++++--"+ ex);
					}
				} else if (items[item].equals(getString(R.string.circuloBotonCancelar))) {
					dialog.dismiss();
				}
			}
		});
		alertBuilder.show();
	}
	
	/**
	 * Returns a new bitmap turned by angle degrees with filtering; for 90 or -90 the sides swap,
	 * e.g. a 300x200 source becomes 200x300, while an angle of 0 keeps the size.
	 */
	public static Bitmap RotarBitmap(Bitmap source, float angle)
	{
	      Matrix matrix = new Matrix();
	      matrix.postRotate(angle);
	      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	

	
	/**
	 * Request code 1 is the QR reader used for balance transfers; every other code goes to the
	 * photo branch, which acts only on RESULT_OK and tells camera from gallery by the request
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {																		
			if (resultCode == RESULT_OK) {
				try {
					// The scanned text identifies the transfer target; the confirmation dialog
					// shows the current importeTrnasferencia and, when accepted, sends both to
					// CargarTransferirSaldoQR.
					codigoActual = data.getStringExtra("result");
					AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
					builder.setTitle(getString(R.string.textoTransferenciaSaldo));
					builder.setMessage(String.format("\n%s : %s", getString(R.string.perfilTextImporteRecarga), Utils.FormatearPrecioInternalizacion(importeTrnasferencia)));
					builder.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
								progressDialog.show();
								new CargarTransferirSaldoQR().execute(codigoActual);
						}
					});
					builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					AlertDialog a = builder.create();
					a.show();
				}
				catch(Exception ex )	{ 
					Log.i("", "+++++++++++++++++++++++++++++++++++++++++++"	+ ex.toString());
				} 
			} 
		} 
		else{
			try {
				if (resultCode == RESULT_OK) {
					Bitmap bmp = null;
					int grados_rotacion = 0;
					// Camera photos are decoded from captureFile and their EXIF orientation
					// becomes a rotation: ORIENTATION_ROTATE_180 gives 180, ROTATE_90 gives 90 and
					// ROTATE_270 gives -90, which is the same turn; any other value leaves 0.
					if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) { // Camara

						bmp = BitmapFactory.decodeFile(captureFile.getAbsolutePath());
						ExifInterface ei = new ExifInterface(captureFile.getAbsolutePath());
						int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						if (orientation==ExifInterface.ORIENTATION_ROTATE_180)
							grados_rotacion = 180;
						else if(orientation==ExifInterface.ORIENTATION_ROTATE_90)
							grados_rotacion = 90;
						else if(orientation==ExifInterface.ORIENTATION_ROTATE_270)
							grados_rotacion = -90; 
					}
					else if (requestCode == CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE) {			// Galeria
						// Gallery images are read through the returned content Uri, and no EXIF
						// rotation is applied to them.
						Uri imageUri = data.getData();
						InputStream in = getContentResolver().openInputStream(imageUri);
						bmp = BitmapFactory.decodeStream(in);
					} 
					if (bmp != null) {
						// The picture is scaled to exactly 240x240 without keeping its
						// proportions, e.g. a 4000x3000 photo is squashed to 240x240, then rotated
						// and saved as JPEG at quality 45, a smaller payload than the quality 100
						// used when re-encoding the shown bitmap.
						Bitmap bm = Bitmap.createScaledBitmap(bmp, 240, 240, false);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bm = RotarBitmap(bm, grados_rotacion);
						bm.compress(Bitmap.CompressFormat.JPEG, 45, stream);

						String encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
						fotografia = encodedImage;
						ImageView imageViewFoto = (ImageView) findViewById(R.id.perfil_imageViewFotografia);
						imageViewFoto.setImageBitmap(bm);
						// The tag holds the Base64 string, so tapping the picture opens the viewer
						// with the Imagen extra instead of an image id.
						imageViewFoto.setTag(fotografia);
					} 
					else
						Log.i("++++++", "+++++++++Respuesta galeria++++++++");
					// The temporary file is deleted and the static reference cleared, so the next
					// capture creates a fresh file in the cache directory.
					if (captureFile != null && captureFile.exists()&& captureFile.canWrite()) {
						captureFile.delete();
						captureFile = null;
					}
				}
			} catch (Exception ex) {
				Log.i("", "+++++++++++++++++++++++++++++++++++++++++++"	+ ex.toString());
			}
		}
	}

	/**
	 * Hides the button it is attached to and loads the privacy section.
	 */
	public void buttonCerrar_Click(View sender) {
		botonPrivacidad.setVisibility(View.GONE);
		CargarPrivacidad();
	}

	/**
	 * Copies the state of the mute-all box to the four specific boxes, so unchecking it also
	 * unchecks them all; the change is stored only when privacy is saved.
	 */
	public void buttonSilenciarTodo_Click(View sender) {

		final CheckBox checkSenciarTodo = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarTodo);
		final CheckBox checkSenciarPartidas = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarPartidas);
		final CheckBox checkSenciarNoticias = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarNoticias);
		final CheckBox checkSenciarChats = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarChats);
		final CheckBox checkSenciarMensajesDelCentro = (CheckBox) findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);
		checkSenciarMensajesDelCentro.setChecked(checkSenciarTodo.isChecked());
		checkSenciarChats.setChecked(checkSenciarTodo.isChecked());
		checkSenciarNoticias.setChecked(checkSenciarTodo.isChecked());
		checkSenciarPartidas.setChecked(checkSenciarTodo.isChecked());
	}
	
	/**
	 * Back navigation as a fixed child-to-parent table: 4 to 3, 7 to 6, 8 and 9 to 0, 11 to 10, 12
	 * to 6, 13 and 14 to 10, 16 to 15, 18 and 19 to 17, 20 to 18, 21 to 11, and any child not
	 * listed to 0. Child 8 is the shared payment web view, so every purchase flow returns to the
	 * menu.
	 */
	protected void Volver(){

		int vista = viewFlipper.getDisplayedChild();

		// Child 0 is the menu root; with saltarPantalla0 the form at child 1 also counts as the
		// root, so back from either finishes the activity.
		if (vista==0 || (saltarPantalla0 && vista==1)){
			finish();
		} else {
			if(vista==4) {
				viewFlipper.setDisplayedChild(3);
			} else if (vista==8){
				viewFlipper.setDisplayedChild(0);
			}else if (vista==7){
				viewFlipper.setDisplayedChild(6);
			}else if (vista==9){
				viewFlipper.setDisplayedChild(0);
			}else if (vista==11){
				viewFlipper.setDisplayedChild(10);
			}else if (vista==12){
				viewFlipper.setDisplayedChild(6);
			}else if (vista==13){
				viewFlipper.setDisplayedChild(10);
			}else if (vista==14){
				viewFlipper.setDisplayedChild(10);
			}else if (vista==15){
				if (saltarPantallaCategoriasBonosDisponiblesParaVenta){
					viewFlipper.setDisplayedChild(10);
				} else {
					if (vengoDeLaWebHome){
						finish();
					} else {
						viewFlipper.setDisplayedChild(14);	
					}
				}
			}else if (vista==16){
				viewFlipper.setDisplayedChild(15);
			}else if (vista==18){
				viewFlipper.setDisplayedChild(17);	
			}else if (vista==19){
				viewFlipper.setDisplayedChild(17);	
			}else if (vista==20){
				viewFlipper.setDisplayedChild(18);
			}else if (vista==21){
				viewFlipper.setDisplayedChild(11);
			} else {
				viewFlipper.setDisplayedChild(0);		
			}
		}
	}

	@Override
	public void onBackPressed() {
		Volver();
	}
	
	public void buttonVolver_Click(View sender) {
		Volver();
	}
	
	public void imageButtonInfoNivel_Click(View sender){
		Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
		try {
			progressDialog.show();
			
			String idNivel = "";
			// A tagged sender carries the level id as its tag. Otherwise the level selected in the
			// spinner is used. A non-numeric id makes parseInt throw, which is caught silently
			// and closes the progress dialog.
			if ( sender.getTag() == null ){
				RegistroListadoNivel nivel = (RegistroListadoNivel) spinnerNivel.getSelectedItem();
				idNivel = nivel.GetIdOValor();	
			} else {
				idNivel = (String) sender.getTag();
			}
			// The level id must parse as an integer; the description request's onPostExecute
			// dismisses the dialog.
			new CargarObtenerInfoNivel().execute(Integer.parseInt(idNivel));
			
		} catch (Exception exc) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Set only when the screen is opened with a category id from the launch intent.
	 */
	private boolean vengoDeLaWebHome = false;

	/**
	 * Opens the membership card screen.
	 */
	public void imageButtonCarnet_Click(View sender){
		final Intent intent = new Intent(this, ActividadCarnet.class);
		startActivity(intent);
	}
	
	/**
	 * The tapped view's tag selects the pass action: 0 lists owned passes, 1 lists pass movements,
	 * and 2 loads the categories of passes for sale.
	 */
	public void MenuBonoItemClick(View sender) {
	    int id=Integer.parseInt(sender.getTag().toString());
	    progressDialog.show();
			switch (id){
			case 0:
					new CargarListadoBonosDisponible().execute();
			break;
				case 1: 
					new CargarListadoMovimientosBonosDisponible().execute();
				break;
				case 2: 
					new ObtenerCategoriasBonosDisponiblesParaVenta().execute();
				break;
			}
	}
	
	/**
	 * The tapped view's tag selects the fee action: 0 active fees, 1 previous fees, and 2 fees for
	 * sale with an empty search text, which lists them all.
	 */
	public void MenuCuotaItemClick(View sender) {
	    int id=Integer.parseInt(sender.getTag().toString());
	    progressDialog.show();
			switch (id){
			case 0:
				new CargarObtenerCuotasActivas().execute();
			break;
				case 1: 
					new CargarObtenerCuotasAnteriores().execute();
				break;
				case 2: 
					new CargarObtenerCuotasDisponiblesParaVenta().execute("");
				break;
			}
	}
	
	
	/**
	 * Sends the selected level and position for the current sport through the ActualizarNivel
	 * task.
	 */
	public void buttonActualizarNivel_Click(View sender) {
		progressDialog.show();
		new ActualizarNivel().execute();
	}

	/**
	 * Body of the level update, run on the ActualizarNivel task's background thread. A missing or
	 * unexpected spinner selection is caught and leaves the empty name defaults and position id 0,
	 * so the request is still sent with the current sport.
	 */
	private Boolean ActualizarNivel() {

		String idNivel = "";
		String nombreNivel = "";
		String nombrePOsicion = "";

		Boolean ret = false;
		int idPocicion = 0;

		Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
		Spinner spinnerPosicion = (Spinner) findViewById(R.id.perfil_spinnerPosicion);

		try {

			try {

				RegistroListadoNivel nivel = (RegistroListadoNivel) spinnerNivel.getSelectedItem();
				idNivel = nivel.GetIdOValor();
				nombreNivel = nivel.GetNivel();

			} catch (Exception exc) {

			}

			try {
				RegistroListadoPosicion posicion = (RegistroListadoPosicion) spinnerPosicion.getSelectedItem();
				idPocicion = posicion.GetId();
				nombrePOsicion = posicion.GetPosicion();
			} catch (Exception exc) {

			}

			ret = ServicioCuenta.ActualizarInformacionNivelDeJuego(
					id_deporte_seleccionado, nombre_deporte_seleccionado,
					idNivel, nombreNivel, nombrePOsicion, idPocicion, this);

		} catch (Excepcion ex) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Shared by the four time buttons of the availability form: the picked time is stored as a
	 * Date in the button's tag and shown as regional text, which ActualizarDisponibilidad later
	 * converts back with StringHoraRegionalANormal.
	 */
	public void buttonElegirHora_Click(final View v) {
						
		final Button b = (Button) v;
		
		// The picker opens at the current hour and at the current minute plus
		// CustomTimePickerDialog.INTERVALO, each passed through the dialog's rounding helpers, and
		// uses 24-hour mode when the session format says so.
		CustomTimePickerDialog timePicker = new CustomTimePickerDialog(ActividadPerfil.this, new TimePickerDialog.OnTimeSetListener() {	

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay,int minute) {

				Date date = new Date(1, 1, 1, hourOfDay, minute, 0);
				v.setTag(date);
				b.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(date)));
			}
		}, 

		CustomTimePickerDialog.getRoundedHour(new Date().getHours()), CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO),
				DatosSesion.GetInternalizacion_FormatoHora24() // Is 24hour view
		);
		
		
		
		timePicker.show();
	}

	/**
	 * Reads the availability form and sends it in one FichaInformacionDisponibilidadAvisoPartidas.
	 * The notice field must hold an integer, since parseInt throws NumberFormatException, which
	 * the Excepcion catch below does not handle; the four times are converted from regional to
	 * normal text first.
	 */
	private Boolean ActualizarDisponibilidad() {

		CheckBox checkBoxDisponible = (CheckBox) (findViewById(R.id.disponibilidad_chekboxDisponible));
		TextView editAntelacion = (TextView) (findViewById(R.id.disponibilidad_editTextAntelacion));
		Button spinnerHorarioEntreSemanaDsd = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
		Button spinnerHorarioEntreSemanaHasta = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta));
		Button spinnerHorarioFinSemanaDsd = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd));
		Button spinnerHorarioFinSemanaHasta = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta));
		CheckBox checkboxLunes = (CheckBox) (findViewById(R.id.disponibilidad_checkboxLunes));
		CheckBox checkboxMartes = (CheckBox) (findViewById(R.id.disponibilidad_checkboxMartes));
		CheckBox checkboxMiercoles = (CheckBox) (findViewById(R.id.disponibilidad_checkboxMiercoles));
		CheckBox checkboxJueves = (CheckBox) (findViewById(R.id.disponibilidad_checkboxJueves));
		CheckBox checkboxViernes = (CheckBox) (findViewById(R.id.disponibilidad_checkboxViernes));
		CheckBox checkboxSabado = (CheckBox) (findViewById(R.id.disponibilidad_checkboxSabado));
		CheckBox checkboxDomingo = (CheckBox) (findViewById(R.id.disponibilidad_checkboxDomingo));

		FichaInformacionDisponibilidadAvisoPartidas resultado = null;
		
		resultado = new FichaInformacionDisponibilidadAvisoPartidas(
				checkBoxDisponible.isChecked(), 
				Integer.parseInt(editAntelacion.getText().toString()), 
				Utils.StringHoraRegionalANormal(spinnerHorarioEntreSemanaDsd.getText().toString()), 
				Utils.StringHoraRegionalANormal(spinnerHorarioEntreSemanaHasta.getText().toString()), 
				Utils.StringHoraRegionalANormal(spinnerHorarioFinSemanaDsd.getText().toString()), 
				Utils.StringHoraRegionalANormal(spinnerHorarioFinSemanaHasta.getText().toString()), 
				checkboxLunes.isChecked(), 
				checkboxMartes.isChecked(), 
				checkboxMiercoles.isChecked(), 
				checkboxJueves.isChecked(), 
				checkboxViernes.isChecked(), 
				checkboxSabado.isChecked(), 
				checkboxDomingo.isChecked(),
				"");
		
		// A service Excepcion becomes false, which the calling task shows as the update warning.
		try {
			
			Boolean ret = ServicioCuenta.ActualizarInformacionDisponibilidadAvisoPartidas(resultado, this);
			return ret;

		} catch (Excepcion ex) {	
			return false;
		}		
	}

	/**
	 * Saves the availability form in the background; a null or false result shows the same
	 * warning.
	 */
	private class CargarActualizarDisponibilidad extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			return ActualizarDisponibilidad();
		}

		@Override
		protected void onPostExecute(Boolean ret) {

			if (ret != null && ret) {
				Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
			} else {
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Shows the dialog and starts the availability save; the task dismisses it.
	 */
	public void buttonActualizarDisponibilidad_Click(final View vw) {

		progressDialog.show();
		new CargarActualizarDisponibilidad().execute();
		
	}
	
	/**
	 * Loads the balance purchase options and, when there are some, opens child 7.
	 */
	public void buttonOpcionesCompraSaldo_Click(final View vw) {
		progressDialog.show();
		new CargarOpcionesCargaSaldo().execute();
	}
	
	/**
	 * When a contract conditions URL is configured the acceptance box must be ticked before the
	 * top-up starts; with an empty URL the check is skipped.
	 */
	public void buttonCargarSaldo_Click(final View vw) {
		if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !((CheckBox) findViewById(R.id.perfil_saldo_checkBoxContratacion)).isChecked()) {
			Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
		} else {
			CargarSaldo();
		}
	}
	
	
	/**
	 * Same acceptance rule for fee renewal; the fee comes from the button tag, which
	 * CargarObtenerDetalleCuota sets only for a renewable fee.
	 */
	public void buttonSuscribirCuota_Click(final View vw) {
		if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !((CheckBox) findViewById(R.id.cuotas_checkBoxContratacion)).isChecked()) {
			Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
		} else {
			progressDialog.show();
			RegistroListadoCuota cuota = (RegistroListadoCuota)vw.getTag();	
			new CargarObtenerUriCarroCompraRenovacionCuota(cuota.getIdCuota(),cuota.getTipo(), cuota.getStrFechaRenovacion()).execute();
		}
	}
	
	
	/**
	 * Same acceptance rule for buying a pass; the pass id is read from the
	 * RegistroOpcionCompraBono stored in the view's tag.
	 */
	public void buttonCargarBono_Click(final View vw) {
		if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() && !((CheckBox) findViewById(R.id.bonos_checkBoxContratacion)).isChecked()) {
			Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
		} else {
			progressDialog.show();
			Spinner spinner_OpcionesCompraBono = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraBono);	
			RegistroOpcionCompraBono opcionCompra = (RegistroOpcionCompraBono)vw.getTag();
			new CargarUriCarroCompraBono().execute(opcionCompra.getIdBono());
		}

	}
	
	
	



	

	/**
	 * Fills a spinner with the values 1 to 23, e.g. index 0 shows "1" and index 22 shows "23", and
	 * opens it programmatically; the chosen value is copied into the notice text view that
	 * ActualizarDisponibilidad parses.
	 */
	public void buttonAntelacion_Click(final View v) {

		final TextView textAntelacion = (TextView) (findViewById(R.id.disponibilidad_editTextAntelacion));
		final SpinnerItem items[] = new SpinnerItem[23];
		for (int i=0 ; i < 23; i++) {
			items[i] = new SpinnerItem(i+1,""+(i+1));
		}
		final Spinner spinner = (Spinner) findViewById(R.id.disponibilidad_spinnerAntelacion);
		ArrayAdapter<SpinnerItem> adapterDuracion = new ArrayAdapter<SpinnerItem>(this, R.layout.textview, items);
		spinner.setAdapter(adapterDuracion);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
				Object o = adapterView.getItemAtPosition(i);
				textAntelacion.setText(String.format(Locale.getDefault(), "%s", o));
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {				
			}
		});
		spinner.performClick();
	}

	/**
	 * Plain message dialog with a single OK button, used by the web view clients to report the end
	 * of a payment.
	 */
	protected void MostrarAlerta(final String mensaje) {
		AlertDialog.Builder dialogo1 = Utils.ObtenerAlertDialogConTheme(this);
		dialogo1.setMessage(mensaje);
		dialogo1.setPositiveButton(R.string.textoBotonOk, null);
		dialogo1.create().show();
	}

	/**
	 * Dialog with two password fields that reuses the recovery layout with its second field made
	 * visible.
	 */
	private void CambiarPassword() {

		AlertDialog.Builder alert = Utils.ObtenerAlertDialogConTheme(this);
		View viewAlerta = LayoutInflater.from(ActividadPerfil.this).inflate(R.layout.login_recuperar_contrasenya, null);
		final EditText editTextPass = (EditText) viewAlerta.findViewById(R.id.alert_editView);
		final EditText editTextPass2 = (EditText) viewAlerta.findViewById(R.id.alert_editView2);

		TextView txtAlert = (TextView) viewAlerta.findViewById(R.id.alert_textView);
		editTextPass.setSingleLine(true);
		txtAlert.setText(getString(R.string.perfilTextCambiarContrasenya));
		editTextPass.setHint(getString(R.string.registroCampoPassword1));
		editTextPass2.setHint(getString(R.string.registroCampoPassword2));
		editTextPass2.setVisibility(View.VISIBLE);
		alert.setCancelable(false); 

		alert.setCustomTitle(viewAlerta) ;

		alert.setPositiveButton(getText(R.string.registroBotonEnviar), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// The password is sent only when the first field is non-empty and both fields are
				// equal ignoring case, e.g. "Abc" and "abc" are accepted as matching; otherwise a
				// mismatch warning is shown.
				if (editTextPass.getText().toString().length() > 0
						&& editTextPass.getText().toString().equalsIgnoreCase(editTextPass2.getText().toString())) {
					esconderTeclado();
					// The message is reset before showing, since the shared dialog serves every
					// task.
					progressDialog.setMessage(getResources().getString(R.string.textoCargando));
					progressDialog.show();
					new CargarCambiarPassword().execute(editTextPass.getText().toString());
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.registroPasswordsNoCoinciden), ""); 
				}
			}

		});
		alert.setNegativeButton(getString(R.string.circuloBotonCancelar), null);

		AlertDialog dialog = alert.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

	}

	/**
	 * Hides the soft keyboard for the currently focused view; with no focused view nothing happens
	 * and any failure is ignored.
	 */
	private void esconderTeclado(){
		try {
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
		catch(Exception exc) {
		}
	}

	
	/**
	 * Opens the transfer section at child 12 with a seek bar from 0 to the integer part of the
	 * balance, e.g. a balance of 37.80 gives a maximum of 37, so the bar moves in whole units and
	 * fractions can only be set by typing an amount.
	 */
	public void buttonTransferirSaldo_Click(View v){

		viewFlipper.setDisplayedChild(12);
		((TextView) findViewById(R.id.perfil_textViewImporte)).setText(Utils.FormatearPrecioInternalizacion(1.0));
		SeekBar seekSaldo = (SeekBar) findViewById(R.id.perfil_seekBarSaldo);
		seekSaldo.setMax((int) saldoACtual);
		seekSaldo.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar seekSaldo, int progress,
					boolean autoponer) {
				((TextView) findViewById(R.id.perfil_textViewImporte)).setText(Utils.FormatearPrecioInternalizacion((double) seekSaldo.getProgress()));
				
				// Every move stores the new amount, and an amount of zero disables and dims both
				// transfer buttons.
				importeTrnasferencia = seekSaldo.getProgress();
				if(progress==0){
					findViewById(R.id.perfil_button_transferirSaldoCirculo).setEnabled(false);
					findViewById(R.id.perfil_button_transferirSaldoQR).setEnabled(false);
					findViewById(R.id.perfil_button_transferirSaldoCirculo).setAlpha((float) 0.5);
					findViewById(R.id.perfil_button_transferirSaldoQR).setAlpha((float) 0.5);
				}else{
					findViewById(R.id.perfil_button_transferirSaldoCirculo).setEnabled(true);
					findViewById(R.id.perfil_button_transferirSaldoQR).setEnabled(true);
					findViewById(R.id.perfil_button_transferirSaldoCirculo).setAlpha((float) 1);
					findViewById(R.id.perfil_button_transferirSaldoQR).setAlpha((float) 1);
				}
				
			}
		});
		
		// Stepping to 1 and back to 0 makes a real progress change, so the listener runs with 0,
		// the label shows zero and both buttons start disabled even if the bar was already at 0.
		seekSaldo.incrementProgressBy(1);
		seekSaldo.setProgress(0);
		
		
	}
	
	/**
	 * Loads the friend circle and lets the user pick the transfer recipient.
	 */
	public void buttonTransferirSaldoCirculo_Click(View v){
		 progressDialog.show();
		 new CargarListado().execute();
	}
	
	/**
	 * The reader's result returns to onActivityResult with request code 1.
	 */
	public void buttonTransferirSaldoQR_Click(View v){
		startActivityForResult(new Intent(this, ActividadQrReader.class), 1);	
		
	}

	/**
	 * Uses the option selected in the spinner filled by CargarOpcionesCargaSaldo, passing the
	 * whole option so the task can read its offer id and amount.
	 */
	private void CargarSaldo() {
		progressDialog.show();
		RegistroOpcionCompraSaldo opcionCompra = (RegistroOpcionCompraSaldo) ((Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraSaldo)).getSelectedItem();
		new CargarUriCarroCompraSaldo().execute(opcionCompra);
	}
	
	 /**
	  * Loads the user's circle and shows it in a dialog; tapping a friend closes that dialog and
	  * asks to confirm sending importeTrnasferencia to them.
	  */
	 private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {		
			protected List<RegistroListadoAmigo> doInBackground(Void... parametros) {
				try {
					List<RegistroListadoAmigo> lista = ServicioCuenta.ObtenerCirculo(ActividadPerfil.this);
					return lista;
				} catch (Excepcion e) {

					return null;
				}
			}		

			protected void onPostExecute(final List<RegistroListadoAmigo> amigos) {

				progressDialog.dismiss();

				// A null list means the service failed and shows an error; an empty list shows the
				// no-friends warning instead of an empty dialog.
				if (amigos != null) {
					if (amigos.size() > 0) {

						AlertDialog.Builder builderBono = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
						builderBono.setCancelable(true); 

						LayoutInflater inflaterBono = LayoutInflater.from(ActividadPerfil.this);
						View MiLayoutBono = inflaterBono.inflate(R.layout.partidas_listado_bonos, null);

						TextView texView = (TextView) MiLayoutBono.findViewById(R.id.agenda_textViewEscogerBono);
						texView.setVisibility(View.GONE);
						builderBono.setTitle(ActividadPerfil.this.getString(R.string.textoDestinatario));

						ListView listadoBonos = (ListView) MiLayoutBono.findViewById(R.id.partidas_listViewBonos);
						listadoBonos.setAdapter(new ListadoAmigos(ActividadPerfil.this, amigos));


						
						listadoBonos.setOnItemClickListener(new OnItemClickListener() {
							
							public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
								final RegistroListadoAmigo amigo = amigos.get(arg2);
								
								
								
								
								AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
								builder.setTitle(getString(R.string.textoTransferenciaSaldo));
								builder.setMessage(String.format("\n%s : %s\n\n%s : %s"
										, getString(R.string.perfilTextImporteRecarga)
										, Utils.FormatearPrecioInternalizacion(importeTrnasferencia)
										, getString(R.string.textoDestinatario)
										, amigo.GetNombre()));
								builder.setPositiveButton(ActividadPerfil.this.getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
											 progressDialog.show();
											 new CargarTransferirSaldo().execute(amigo.GetId());
									}
								});
								builder.setNegativeButton(ActividadPerfil.this.getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									}
								});
								// The picker is dismissed before the confirmation appears, so
								// cancelling the confirmation leaves the user on the transfer
								// section.
								alertDialogPrincipalListadoAmigos.dismiss();
								AlertDialog a = builder.create();
								a.show();
								
								
								
							}
						});
						builderBono.setView(MiLayoutBono);
						builderBono.setPositiveButton(ActividadPerfil.this.getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int whichButton) {}
						});
						alertDialogPrincipalListadoAmigos = builderBono.create();
						alertDialogPrincipalListadoAmigos.show();

					} else {

						Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayAmigos), "");

					}
				} else {

					Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarAmigos), "");

				}

			}

		}
	 
	 /**
	  * Transfers importeTrnasferencia to the friend id passed to execute; error starts at 1 and is
	  * replaced by the code of a thrown Excepcion, which ObtenerMensajeErrorPorCodigo turns into a
	  * message resource.
	  */
	 private class CargarTransferirSaldo extends AsyncTask<Integer , Void, RespuestaPeticion> {
			int	error = 1;
			@Override
			protected RespuestaPeticion doInBackground(Integer... parametros) {
				try {
					RespuestaPeticion resultado = ServicioCuenta.TransferirSaldo(parametros[0],importeTrnasferencia, ActividadPerfil.this);
					return resultado;
				} catch (Excepcion e) {

					error = e.getError();
					return null;
				}
			}

			protected void onPostExecute(RespuestaPeticion resultado) {
				
				if (resultado != null) {
					
					// A response that arrives but reports the transfer as not completed shows the
					// server's own error text; a completed transfer returns to the menu at child
					// 0.
					if(resultado.isTransferenciaCompletada()){
						viewFlipper.setDisplayedChild(0);
						Utils.MostrarAlertaSuccess(ActividadPerfil.this,"",getString(R.string.textoTransferenciaCompletada));
					}else{
						Utils.MostrarAlertaAviso(ActividadPerfil.this,resultado.getError(),getString(R.string.textoTransferenciaNoRealizada));
					}
					
			
				} else {

					Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

				}
				progressDialog.dismiss();
			}
	 }
	 
	 /**
	  * Same flow as CargarTransferirSaldo, except that the target is the text scanned by the QR
	  * reader.
	  */
	 private class CargarTransferirSaldoQR extends AsyncTask<String , Void, RespuestaPeticion> {
			int	error = 1;
			@Override
			protected RespuestaPeticion doInBackground(String... parametros) {
				try {
					RespuestaPeticion resultado = ServicioCuenta.TransferirSaldoQR(parametros[0],importeTrnasferencia, ActividadPerfil.this);
					return resultado;
				} catch (Excepcion e) {

					error = e.getError();
					return null;
				}
			}

			protected void onPostExecute(RespuestaPeticion resultado) {
				
				if (resultado != null) {
					
					if(resultado.isTransferenciaCompletada()){
						viewFlipper.setDisplayedChild(0);
						Utils.MostrarAlertaSuccess(ActividadPerfil.this,"",getString(R.string.textoTransferenciaCompletada));
					}else{
						Utils.MostrarAlertaAviso(ActividadPerfil.this,resultado.getError(),getString(R.string.textoTransferenciaNoRealizada));
					}
					
			
				} else {

					Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

				}
				progressDialog.dismiss();
			}
	 }
	 
	 

	 
	
	/**
	 * Fetches the personal record and configures the form from its permission flags; when the
	 * fetch fails it shows an error and finishes the activity.
	 */
	private class CargarInformacionPersonal extends AsyncTask<Void, Void, FichaInformacionPersonal> {

		protected FichaInformacionPersonal doInBackground(Void... parametros) {
			try {
				FichaInformacionPersonal resultado = ServicioCuenta.ObtenerFichaInformacionPersonal(ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {

				return null;
			}
		}

		protected void onPostExecute(FichaInformacionPersonal resultado) {

			if (resultado != null) {
				
				Button buttonCapturarFotografia = (Button) findViewById(R.id.perfil_buttonCapturarFotografia);
				
				// The change-photo button follows the photo permission alone, independently of the
				// data permission.
				if (resultado.GetPuedeModificarFotografia()){
					buttonCapturarFotografia.setVisibility(View.VISIBLE);
				} else {
					buttonCapturarFotografia.setVisibility(View.GONE);
				}
				
				LinearLayout linearLayout_Nombre = (LinearLayout) findViewById(R.id.perfil_LinearLayoutNombre);
				LinearLayout linearLayout_Apellido1 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido1);
				LinearLayout linearLayout_Apellido2 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido2);
				LinearLayout linearLayout_Sexo = (LinearLayout) findViewById(R.id.perfil_LinearLayoutSexo);
				LinearLayout linearLayout_FechaNacimiento = (LinearLayout) findViewById(R.id.perfil_LinearLayoutFechaNacimiento);
				LinearLayout linearLayout_Movil = (LinearLayout) findViewById(R.id.perfil_LinearLayoutMovil);
				LinearLayout linearLayout_Email = (LinearLayout) findViewById(R.id.perfil_LinearLayoutEmail);
				LinearLayout linearLayout_Domicilio = (LinearLayout) findViewById(R.id.perfil_LinearLayoutDomicilio);
				LinearLayout linearLayout_Telefono = (LinearLayout) findViewById(R.id.perfil_LinearLayoutTelefono);
				LinearLayout linearLayout_Poblacion = (LinearLayout) findViewById(R.id.perfil_LinearLayoutPoblacion);
				LinearLayout linearLayout_Provincia = (LinearLayout) findViewById(R.id.perfil_LinearLayoutProvincia);
				LinearLayout linearLayout_Cp = (LinearLayout) findViewById(R.id.perfil_LinearLayoutCp);
				RelativeLayout relativeLayoutFondoBotonActualizar = (RelativeLayout) findViewById(R.id.perfil_linearLayout_fondo_botonActualizar);
				ImageView imgCamara = (ImageView) findViewById(R.id.perfil_imageViewIconoCamara);
				
				// The camera hint icon is shown only when the photo may be changed and the record
				// has no image yet, that is image id 0.
				if (resultado.GetPuedeModificarFotografia() && resultado.GetIdImagen() == 0){
					imgCamara.setVisibility(View.VISIBLE);
				} else {
					imgCamara.setVisibility(View.GONE);
				}
				
				
				// The update button area is hidden only when neither the data nor the photo may be
				// changed.
				if(!resultado.GetPuedeModificarDatos() && !resultado.GetPuedeModificarFotografia()){	
					relativeLayoutFondoBotonActualizar.setVisibility(View.GONE);
				}
				
				// The menu picture opens the viewer by image id when its tag is an Integer and by
				// Base64 data when it is a String; with no tag the tap does nothing.
				final ImageView imageViewMenu = (ImageView) findViewById(R.id.perfil_menuImageViewFotografia);
				imageViewMenu.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {	
						if (v.getTag() == null) return;
						final Intent  intent= new Intent(ActividadPerfil.this, ActividadVisorImagen.class);
						if (v.getTag() instanceof Integer){
							intent.putExtra("IdImagen", (Integer)v.getTag());
							startActivity(intent);
						} else if (v.getTag() instanceof String){
							intent.putExtra("Imagen", (String)v.getTag());
							startActivity(intent);
						}
					}
				});
				
				// The code and identity texts keep their layout values when the server returns
				// empty strings.
				TextView textViewCodigo = (TextView) findViewById(R.id.perfil_textViewCodigoUsuario);
				if(!resultado.GetCodigo().isEmpty()){
				textViewCodigo.setText(resultado.GetCodigo());
				}
				
				TextView textViewEmail = (TextView) findViewById(R.id.perfil_textViewDniUsuario);
				if(!resultado.GetIdent().isEmpty()){
					textViewEmail.setText(resultado.GetIdent());
				}
				
				// Each field is locked when either its own flag or the global data flag forbids
				// editing: an empty value hides the whole row, any other value keeps the row
				// visible with its children disabled and dimmed. The same rule repeats for every
				// field below.
				if (!resultado.GetPuedeModificarPoblacion() || !resultado.GetPuedeModificarDatos()){
					if(resultado.GetPoblacion().isEmpty()){
						linearLayout_Poblacion.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout) linearLayout_Poblacion, resultado.GetPoblacion());
					}				
				}
				if (!resultado.GetPuedeModificarCp() || !resultado.GetPuedeModificarDatos()){
					if(resultado.GetCp().isEmpty()){
						linearLayout_Cp.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout) linearLayout_Cp, resultado.GetCp());
					}				
				}
				if (!resultado.GetPuedeModificarNombre() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetNombre().isEmpty()){
						linearLayout_Nombre.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Nombre, resultado.GetNombre());						
					}
				}
				if (!resultado.GetPuedeModificarApellido1() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetApellido1().isEmpty()){
						linearLayout_Apellido1.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Apellido1, resultado.GetApellido1());
					}
				}
				if (!resultado.GetPuedeModificarApellido2() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetApellido2().isEmpty()){
						linearLayout_Apellido2.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Apellido2, resultado.GetApellido2());
					}
				}
				if (!resultado.GetPuedeModificarSexo() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetSexo().isEmpty()){
						linearLayout_Sexo.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Sexo, resultado.GetSexo());
					}
				}
				if (!resultado.GetPuedeModificarFechaNacimiento() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.StrGetFechaNacimiento().isEmpty()){
						linearLayout_FechaNacimiento.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_FechaNacimiento, resultado.StrGetFechaNacimiento());
					}
				}
				if (!resultado.GetPuedeModificarMovil() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetMovil().isEmpty()){
						linearLayout_Movil.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Movil, resultado.GetMovil());
					}
				}
				if (!resultado.GetPuedeModificarEmail() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetEmail().isEmpty()){
						linearLayout_Email.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Email, resultado.GetEmail());
					}
				}
				if (!resultado.GetPuedeModificarDomicilio() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetDomicilio().isEmpty()){
						linearLayout_Domicilio.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Domicilio, resultado.GetDomicilio());
					}
				}
				if (!resultado.GetPuedeModificarTelefono() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetTelefono().isEmpty()){
						linearLayout_Telefono.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Telefono, resultado.GetTelefono());
					}
				}
				if (!resultado.GetPuedeModificarProvincia() || !resultado.GetPuedeModificarDatos()) {
					if(resultado.GetProvincia().isEmpty()){
						linearLayout_Provincia.setVisibility(View.GONE);
					}else{
						desactivarLinearLayout((LinearLayout)linearLayout_Provincia, resultado.GetProvincia());
					}
				}
				
				EditText editTextNombre = (EditText) findViewById(R.id.perfil_editTextNombre);
				editTextNombre.setInputType(524528);
				// A literal "null" string from the service is left out of the field rather than
				// shown; every field below uses the same check.
				if (!resultado.GetNombre().equals("null")){
					editTextNombre.setText(resultado.GetNombre());
				}
				
				EditText editTextApellido1 = (EditText) findViewById(R.id.perfil_editTextApellido1);
				editTextApellido1.setInputType(524528);
				if (!resultado.GetApellido1().equals("null")){
					editTextApellido1.setText(resultado.GetApellido1());
				}
				
				EditText editTextApellido2 = (EditText) findViewById(R.id.perfil_editTextApellido2);
				editTextApellido2.setInputType(524528);
				if (!resultado.GetApellido2().equals("null")){
					editTextApellido2.setText(resultado.GetApellido2());
				}

				((Spinner) findViewById(R.id.perfil_spinnerSexo)).setSelection(resultado.GetSexo().equals("hombre") ? 1 : resultado.GetSexo().equals("mujer") ? 2 : 0);
				
				EditText editTextFechaNacimiento = (EditText)findViewById(R.id.perfil_editTextFechaNacimiento);
				editTextFechaNacimiento.setInputType(524432);
				if (!resultado.StrGetFechaNacimiento().equals("null")){
					editTextFechaNacimiento.setText(Utils.StringFechaNormalARegional(resultado.StrGetFechaNacimiento()));
				}
				
				EditText editTextMovil = (EditText) findViewById(R.id.perfil_editTextMovil);
				editTextMovil.setInputType(524432);
				// Mobile and telephone accept digits only, whatever input type was set just
				// before.
				editTextMovil.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
				if (!resultado.GetMovil().equals("null")){
						editTextMovil.setText(resultado.GetMovil());
				}
				
				EditText editTextEmail = (EditText) findViewById(R.id.perfil_editTextEmail);
				editTextEmail.setInputType(524496);
				if (!resultado.GetEmail().equals("null")){
					editTextEmail.setText(resultado.GetEmail());
				}
				EditText editTextDomicilio = (EditText) findViewById(R.id.perfil_editTextDomicilio);
				editTextDomicilio.setInputType(524528);
				if (!resultado.GetDomicilio().equals("null")){
					editTextDomicilio.setText(resultado.GetDomicilio());
				}
				EditText editTextTelefono = (EditText) findViewById(R.id.perfil_editTextTelefono);
				editTextTelefono.setInputType(524432);
				editTextTelefono.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
				if (!resultado.GetTelefono().equals("null")){
					editTextTelefono.setText(resultado.GetTelefono());
				}
				EditText editTextCp = (EditText) findViewById(R.id.perfil_editTextCp);
				editTextCp.setInputType(524434);
				if (!resultado.GetCp().equals("null")){
					editTextCp.setText(resultado.GetCp());
				}
				EditText editTextPoblacion = (EditText) findViewById(R.id.perfil_editTextPoblacion);
				editTextPoblacion.setInputType(524528);
				if (!resultado.GetPoblacion().equals("null")){
					editTextPoblacion.setText(resultado.GetPoblacion());
				}
				EditText editTextProvincia = (EditText) findViewById(R.id.perfil_editTextProvincia);
				editTextProvincia.setInputType(524432);
				if (!resultado.GetProvincia().equals("null")){
					editTextProvincia.setText(resultado.GetProvincia());
				}
				
				final ImageView imageViewFotografia = (ImageView) findViewById(R.id.perfil_imageViewFotografia);
				imageViewFotografia.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {		
						if (v.getTag() == null) return;
						final Intent  intent= new Intent(ActividadPerfil.this, ActividadVisorImagen.class);
						if (v.getTag() instanceof Integer){
							intent.putExtra("IdImagen", (Integer)v.getTag());
							startActivity(intent);
						} else if (v.getTag() instanceof String){
							intent.putExtra("Imagen", (String)v.getTag());
							startActivity(intent);
						}
					}
				});
				
				// The photo loads asynchronously; when it arrives, both the form and the menu
				// images show it and their tags become the image id, which enables the viewer on
				// tap. A null bitmap leaves both untouched.
				resultado.CargarImagen(getApplicationContext(), 100,0, new OnImagenCargadaListener() {
					
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs e) {
						Bitmap bm = e.GetImagen();	
						if (bm != null) {
							imageViewFotografia.setImageBitmap(bm);
							imageViewFotografia.setTag(e.GetIdImagen());
							imageViewMenu.setImageBitmap(bm);
							imageViewMenu.setTag(e.GetIdImagen());
						}
					}
				});
				
			} else {

				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
				finish();

			}
			// Also runs after the error branch, where the activity is already finishing.
			progressDialog.dismiss();
		}
	}

	/**
	 * Fills the privacy controls from the server; only on success does it set privacidadCargada
	 * and flip to child 2, so after a failed load saving privacy does not reach the server.
	 */
	private class CargarInformacionPrivacidad extends AsyncTask<Void, Void, FichaInformacionPrivacidad> {

		protected FichaInformacionPrivacidad doInBackground(Void... parametros) {
			try {
				FichaInformacionPrivacidad resultado = ServicioCuenta.ObtenerFichaInformacionPrivacidad(ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {

				return null;
			}
		}

		protected void onPostExecute(FichaInformacionPrivacidad resultado) {

			if (resultado != null) {
			    int k=0;	    
			    RadioGroup segmentedGroup = (SegmentedGroup)findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
			    if (resultado.GetPerfilMostrarA().equals("todos")) k=1; else if (resultado.GetPerfilMostrarA().equals("amigos")) k=2;
			    ((RadioButton) segmentedGroup.getChildAt(k)).setChecked(true);
			    
				
			    ((CheckBox) findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas)).setChecked(resultado.GetPerfilPermiteLocalizar());
			    
			    ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarNombre)).setChecked(resultado.GetPerfilMostrarNombre());
			    
			    ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarCiudad)).setChecked(resultado.GetPerfilMostrarCiudad());
			    
			    ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarEmail)).setChecked(resultado.GetPerfilMostrarEmail());
			    
			    ((CheckBox) findViewById(R.id.perfil_checkBoxMostrarMovil)).setChecked(resultado.GetPerfilMostrarMovil());
			    
			    ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial)).setChecked(resultado.GetAutorizaEnvioInformacionComercial());
			    
			    ((CheckBox) findViewById(R.id.perfil_checkBoxAutorizaUsoImagen)).setChecked(resultado.GetAutorizaUsoImagen());
				
				((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail)).setChecked(resultado.GetNoDeseoRecibirComunicacionesViaEmail());
					
				((CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms)).setChecked(resultado.GetNoDeseoRecibirComunicacionesViaSms());
																	
				// From here on, saving privacy sends the control states to the server.
				privacidadCargada = true;
				viewFlipper.setDisplayedChild(2);
			} else {

				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPrivacidad), "");

			}
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Disables each direct child of the row and sets its alpha to 0.5; deeper descendants are not
	 * visited, so a nested field stays as its own state leaves it.
	 */
	public static void desactivarLinearLayout(LinearLayout linearLayout, String texto) {

        int count = linearLayout.getChildCount();
        int i;
        View v;
        for (i = 0; i < count; i++) {
            v = linearLayout.getChildAt(i);
            v.setEnabled(false);
            v.setAlpha((float)0.5);
        }
	}
	
	/**
	 * Dispatches to the personal or the privacy update according to the integer passed to execute.
	 */
	private class ActualizarPerfil extends AsyncTask<Integer, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Integer ... tipo) {
			if (tipo[0] == 0){
				return ActualizarInformacionPersonal();
			} else {
				return ActualizarInformacionPrivacidad();
			}

		}

		@Override
		protected void onPostExecute(Boolean ret) {

			// On success the session user name becomes nombre, apellido1 and apellido2 joined with
			// single spaces, e.g. "N", "A1" and "" give "N A1 " with a trailing space, the session
			// photo is updated and the activity is restarted with the same intent so the form
			// reloads from the server.
			if (ret != null && ret) {
				Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
				DatosSesion.SetUsuario(((EditText) findViewById(R.id.perfil_editTextNombre)).getText().toString() + " "
						+ ((EditText) findViewById(R.id.perfil_editTextApellido1)).getText().toString() + " "
						+ ((EditText) findViewById(R.id.perfil_editTextApellido2)).getText().toString());
				ImageView imageViewFotografia = (ImageView) findViewById(R.id.perfil_imageViewFotografia);
				
				try{				
					DatosSesion.SetImagenCliente(((BitmapDrawable) imageViewFotografia.getDrawable()).getBitmap());
				} catch (Exception exc) {}
				finish();
				startActivity(getIntent());
			} else {
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Lists the owned passes at child 11; tapping one loads its detail with the QR code at child
	 * 21.
	 */
	private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {
		
		int	error = 1;

		@Override
		protected List<RegistroListadoBono> doInBackground(Void... parametros) {
			try {
				List<RegistroListadoBono> lista = ServicioCuenta.ObtenerBonosDisponibles(ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}		

		protected void onPostExecute(final List<RegistroListadoBono> bonos) {

			    if (bonos != null) {
				
					if (bonos.size() > 0) {
						viewFlipper.setDisplayedChild(11);
						ListView listadoBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
						
							listadoBonos.setAdapter(new ListadoBonos(ActividadPerfil.this, bonos));
							
							listadoBonos.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									final RegistroListadoBono bono = bonos.get(position);
									progressDialog.show();
									new CargarObtenerDetalleBono(bono.getIdBono()).execute();
								}
							});
					} else {
						
						// An empty list stays on the passes menu with a no-results warning.
						Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
					}
				}else{
					
					Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				}
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Shows child 9 even when the list is empty, with the no-files panel visible in that case.
	 */
	private class CargarListadoFicheros extends AsyncTask<Void, Void, List<RegistroListadoFicherosGrupoColaborativo>> {

		int	error=1; 
		
		@Override
		protected List<RegistroListadoFicherosGrupoColaborativo> doInBackground(Void... parametros) {
			try {
				List<RegistroListadoFicherosGrupoColaborativo> lista = ServicioCuenta.ObtenerFicheros(ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(final List<RegistroListadoFicherosGrupoColaborativo> ficheros) {

			if (ficheros != null) {

					viewFlipper.setDisplayedChild(9);
					final RelativeLayout relativeLayoutNoHayFicheros = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);
					if(ficheros.size()>0){
						relativeLayoutNoHayFicheros.setVisibility(View.GONE);
					}else{
						relativeLayoutNoHayFicheros.setVisibility(View.VISIBLE);
					}
					
					if(!ficheros.isEmpty()){
						ListView listadoFicheros = (ListView) findViewById(R.id.colaborativa_listViewFicheros);
						if (listadoFicheros != null) {
							listadoFicheros.setAdapter(new ListadoFicherosColaborativa(ActividadPerfil.this, ficheros));
							listadoFicheros.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick (AdapterView<?> parent, View v, int position, long id) {
									final RegistroListadoFicherosGrupoColaborativo ficheroGC = (RegistroListadoFicherosGrupoColaborativo) parent.getItemAtPosition(position);
								    // Each file opens in an external viewer at files.ashx on the
								    // centre URI with its download id, e.g. id 42 gives the centre
								    // URI followed by /files.ashx?id=42.
								    final Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("%s/files.ashx?id=%d", Config.GetUriCentro(), ficheroGC.getIdFicheroDescarga())));
								    startActivity(intent);
								}
						        });
						}
					}
				

			} else {

				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Sends the new password; null means the service threw, true shows success and false a
	 * warning.
	 */
	private class CargarCambiarPassword extends AsyncTask<String, Void, Boolean> {
		
		private int error=1;

		@Override
		protected Boolean doInBackground(String ... arg) {
			try {
					Boolean ret = ServicioCuenta.EnviarPasswordCambiar(arg[0],ActividadPerfil.this);
					return ret;
			} catch (Excepcion e) {
				return null;
			}	
		}

		@Override
		protected void onPostExecute(Boolean ret) {
			if (ret != null) {
				if (ret) {
					Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaCambiada), "");
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaNoCambiada), "");
				}
			} else {
				// The error message is looked up with the code held in error, which starts at 1.
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}	
	
	
	/**
	 * Active fees: hides the search row, used only by the for-sale list, then shows child 18 with
	 * the list; tapping a fee loads its detail at child 20.
	 */
	private class CargarObtenerCuotasActivas extends AsyncTask<Void, Void, List<RegistroListadoCuota>> {
		
		int	error = 1;

		@Override
		protected List<RegistroListadoCuota> doInBackground(Void... parametros) {
			try {
				List<RegistroListadoCuota> lista = ServicioCuenta.ObtenerCuotasActivas(ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}		

		protected void onPostExecute(final List<RegistroListadoCuota> cuotas) {
			findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);
			
			if (cuotas != null) {
				if (cuotas.size() > 0) {
					viewFlipper.setDisplayedChild(18);
					ListView listadoCuotas = (ListView) findViewById(R.id.perfil_listViewCuotas);
						listadoCuotas.setAdapter(new ListadoCuotas(ActividadPerfil.this, cuotas));
						
						listadoCuotas.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								final RegistroListadoCuota cuota = cuotas.get(position);
								progressDialog.show();
								new CargarObtenerDetalleCuota(cuota.getIdCuota(), cuota.getTipo()).execute();
							}
						});
					
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Previous fees: same layout and detail flow as the active fees, with a different service
	 * call.
	 */
	private class CargarObtenerCuotasAnteriores extends AsyncTask<Void, Void, List<RegistroListadoCuota>> {
		
		int	error = 1;

		@Override
		protected List<RegistroListadoCuota> doInBackground(Void... parametros) {
			try {
				List<RegistroListadoCuota> lista = ServicioCuenta.ObtenerCuotasAnteriores(ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}		

		protected void onPostExecute(final List<RegistroListadoCuota> cuotas) {
			findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.GONE);
			
			if (cuotas != null) {
				if (cuotas.size() > 0) {
					viewFlipper.setDisplayedChild(18);
					ListView listadoCuotas = (ListView) findViewById(R.id.perfil_listViewCuotas);
						listadoCuotas.setAdapter(new ListadoCuotas(ActividadPerfil.this, cuotas));
						
						listadoCuotas.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								final RegistroListadoCuota cuota = cuotas.get(position);
								progressDialog.show();
								new CargarObtenerDetalleCuota(cuota.getIdCuota(), cuota.getTipo()).execute();
							}
						});
					
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Reuses the owned passes list at child 11 with a movements adapter; tapping a movement does
	 * nothing, and back from child 11 returns to the passes menu.
	 */
	private class CargarListadoMovimientosBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoMovimientoBono>> {
		
		int	error = 1;

		@Override
		protected List<RegistroListadoMovimientoBono> doInBackground(Void... parametros) {
			try {
				List<RegistroListadoMovimientoBono> lista = ServicioCuenta.ObtenerMovimientosBonos(20,ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}		

		protected void onPostExecute(final List<RegistroListadoMovimientoBono> movimientoBonos) {

			    if (movimientoBonos != null) {
				
					if (movimientoBonos.size() > 0) {
						viewFlipper.setDisplayedChild(11);
						ListView listadoBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
							listadoBonos.setAdapter(new ListadoMovimientosBonos(ActividadPerfil.this, movimientoBonos));
							
							listadoBonos.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								}
							});
						
					} else {
						Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
					}
				}else{
					Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				}
			progressDialog.dismiss();
		}
	}
	/**
	 * Fills the purchase option spinner at child 13 with the passes for sale from the service; an
	 * empty list stays put with a no-results warning.
	 */
	private class  ObtenerBonosDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroListadoMovimientoBono>> {

		
		int	error = 1;
		
		@Override
		protected List<RegistroListadoMovimientoBono> doInBackground(Void... arg) {
			try {
				List<RegistroListadoMovimientoBono> lista = ServicioCuenta.ObtenerBonosDisponiblesParaVenta(ActividadPerfil.this);
				return lista;
			} catch (Excepcion ex) {
				error = ex.getError();
				return null;
			}

		}

		@Override
		protected void onPostExecute(final List<RegistroListadoMovimientoBono> movimientoBonos) {
			if (movimientoBonos != null) {
				
				if (movimientoBonos.size() > 0) {
					viewFlipper.setDisplayedChild(13);
					Spinner spinner_OpcionesCompraBono = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraBono);
					ArrayAdapter<RegistroListadoMovimientoBono> adapterOpcionesCompraBono = new ArrayAdapter<RegistroListadoMovimientoBono>(ActividadPerfil.this,R.layout.textview, movimientoBonos);
					spinner_OpcionesCompraBono.setAdapter(adapterOpcionesCompraBono);			
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Gets a checkout URL for the pass id and loads it in the shared web view at child 8, with
	 * JavaScript and zoom enabled.
	 */
	private class CargarUriCarroCompraBono extends AsyncTask<Integer, Void, String> {
		
		int	error = 1;

		@Override
		protected String doInBackground(Integer... arg) {
			try {
				String		urlCompraBono	= ServicioCuenta.ObtenerUriCarroCompraBono(arg[0], ActividadPerfil.this);
				return urlCompraBono;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(String urlCompraBono) {
			if (urlCompraBono != null) {
				final WebView webViewReservas = (WebView) findViewById(R.id.reservas_webView);
				webViewReservas.clearView();
				final WebSettings settings = webViewReservas.getSettings();
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
				webViewReservas.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webViewReservas.setWebViewClient(new WebViewClient() {

					// Every page start shows the progress dialog and onPageFinished dismisses it.
					// For a page at /pay/ReturnOK.aspx the path splits into "", "pay" and
					// "ReturnOK.aspx", so the last segment matches and the flow ends with a
					// message and Volver back to the menu; a path of "/" splits into an empty
					// array, the index error is caught and no outcome is detected.
					public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
						String lastSegment = "";

						progressDialog.show();
						
						try {
							URL urlRecarga = new java.net.URL(url);
							String[] segmentosUriRecarga = urlRecarga.getPath().split("/");
							lastSegment = segmentosUriRecarga[segmentosUriRecarga.length-1];
						} catch (Exception ex) {
							Log.i("", "++++++++ Exception :"+ ex);
						}
						
						if (lastSegment.equals("ReturnOK.aspx")) {
							MostrarAlerta(getString(R.string.perfilRecargaReturnOK));
							Volver();
							
						} else if (lastSegment.equals("ReturnKO.aspx")) {
							MostrarAlerta(getString(R.string.textoErrorDesconocido));
							Volver();
						}
					}

					public void onPageFinished(final WebView view, final String url) {
						progressDialog.dismiss();
					}

					// A load error shows a generic message and leaves the web view on screen.
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					      MostrarAlerta(getString(R.string.textoErrorDesconocido));
					}
					
				});
				// The URL is loaded before flipping to child 8, so the dialog shown by
				// onPageStarted may appear while the flip happens.
				webViewReservas.loadUrl(urlCompraBono);
				viewFlipper.setDisplayedChild(8);
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
		
		
		
	}
	
	
	/**
	 * Loads the card of the selected sport and shows its score and ranking, then chains
	 * CargarNiveles, which in turn chains CargarPosiciones; the edit screen at child 4 appears
	 * only at the end of that chain.
	 */
	private class CargarObtenerFichaNivelDeporte extends AsyncTask<Integer, Void, FichaNivelDeporte> {

		@Override
		protected FichaNivelDeporte doInBackground(Integer... id_deporte) {
			try {
				FichaNivelDeporte resultado = ServicioCuenta.ObtenerFichaNivelDeporte(id_deporte[0],ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {
				return null;
			}	
		}

		@Override
		protected void onPostExecute(FichaNivelDeporte resultado) {
			if (resultado != null) {
				
				TextView puntuacion = (TextView) findViewById(R.id.perfil_textViewPuntacion);
				TextView ranking = (TextView) findViewById(R.id.perfil_textViewRnking);
				ImageButton imageButtonInfoNivel = (ImageButton) findViewById(R.id.perfil_botonInfoNivel);
				ImageView flechaBajo = (ImageView) findViewById(R.id.perfil_imageViewArrowBajoNivel); 
				
				// The arrow next to the level is hidden when the session does not allow changing
				// levels, and the info button when the level has no description.
				if(!DatosSesion.GetPuedeModificarNiveles()){
					flechaBajo.setVisibility(View.GONE);
				}
				if(!resultado.GetHayDescripcionNivel()){
					imageButtonInfoNivel.setVisibility(View.GONE);
				}
				
				puntuacion.setText(String.format(Locale.getDefault(), "%d", resultado.GetPuntuacion() ));
				ranking.setText(String.format(Locale.getDefault(), "%d", resultado.GetRanking() ));

				// A score of 0 hides the score row, and a ranking of 0 or Integer.MAX_VALUE hides
				// the ranking row.
				if (resultado.GetPuntuacion() == 0) {
					LinearLayout linealayoutPuntuacion = (LinearLayout) findViewById(R.id.perfil_linearLayoutPuntacion);
					linealayoutPuntuacion.setVisibility(View.GONE);
				}

				if (resultado.GetRanking() == 0 || resultado.GetRanking() == Integer.MAX_VALUE) {
					LinearLayout linealayoutRanking = (LinearLayout) findViewById(R.id.perfil_linearLayoutRnking);
					linealayoutRanking.setVisibility(View.GONE);
				}
				
				progressDialog.show();
				new CargarNiveles().execute(id_deporte_seleccionado);
				
				
			} else
				Utils.MostrarAlertaAviso(ActividadPerfil.this,	getString(R.string.textoErrorCargarNiveles), "");
			
			progressDialog.dismiss();
		}
		
		
	}

	/**
	 * On success stores the balance, shows the transfer button when transfers are enabled and
	 * enables it only for a balance of at least 1, since the seek bar maximum is the integer part
	 * and 0.80 would give a maximum of 0. It then flips to child 6 and chains
	 * CargarOperacionesMonedero, leaving the dialog for that task to dismiss.
	 */
	private class CargarObetenerSaldoActual extends AsyncTask<Void, Void, Double> {

		@Override
		protected Double doInBackground(Void... parametros) {
			try {
				Double saldo = ServicioCuenta.ObtenerSaldoActual(ActividadPerfil.this);
				return saldo;
			} catch (Excepcion e) {
				return null;
			}
		}

		protected void onPostExecute(Double resultado) {

			if (resultado != null) {
				saldoACtual = resultado;
				TextView textViewSaldo = (TextView) findViewById(R.id.perfil_textViewSaldo);
				Button botonCargarSaldo = (Button) findViewById(R.id.perfil_botonCargarSaldo);
				Button botonTransferirSaldo = (Button) findViewById(R.id.perfil_botonTransferirSaldo);
				if(DatosSesion.GetDisponibleTransferirSaldo()){
					botonTransferirSaldo.setVisibility(View.VISIBLE);
					
					if (resultado>=1){
						botonTransferirSaldo.setEnabled(true);
						botonTransferirSaldo.setAlpha((float) 1);
					}else{
						botonTransferirSaldo.setEnabled(false);
						botonTransferirSaldo.setAlpha((float) 0.5);
					}
				}else{
					botonTransferirSaldo.setVisibility(View.GONE);
				}
				botonCargarSaldo.setText(getString(R.string.perfilBotonRecargarSaldo));
				textViewSaldo.setText(Utils.FormatearPrecioInternalizacion(resultado));
				viewFlipper.setDisplayedChild(6);
				new CargarOperacionesMonedero().execute();

			} else {
				// On failure the dialog is dismissed here because no task is chained.
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Fills the operations list on the balance section; a failure shows an error and returns to
	 * the menu at child 0.
	 */
	private class CargarOperacionesMonedero extends AsyncTask<Void, Void, List<RegistroOperacionSaldo>> {

		@Override
		protected List<RegistroOperacionSaldo> doInBackground(Void... parametros) {
			try {
				List<RegistroOperacionSaldo> lista = ServicioCuenta.ObtenerOperacionesMonedero(ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				return null;
			}
		}

		protected void onPostExecute(final List<RegistroOperacionSaldo> operacionesMonedero) {

			if (operacionesMonedero != null) {
				
				final ListView listadoMonedero = (ListView) findViewById(R.id.perfil_listViewOperacionesMonedero);
				if (listadoMonedero != null) {
					listadoMonedero.setAdapter(new ListadoOperacionesMonedero(ActividadPerfil.this, operacionesMonedero));
					viewFlipper.setDisplayedChild(6);
				}

			} else {

				Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
				viewFlipper.setDisplayedChild(0);

			}
			progressDialog.dismiss();
		}
	}
	
    /**
     * Gets a checkout URL for the chosen top-up offer, passing its offer id and amount, and runs
     * the same web view flow as the pass purchase, with top-up messages.
     */
    private class CargarUriCarroCompraSaldo extends AsyncTask<RegistroOpcionCompraSaldo, Void, String> {
		
		int	error = 1;

		@Override
		protected String doInBackground(RegistroOpcionCompraSaldo... arg) {
			try {
				String		urlCompraSaldo	= ServicioCuenta.ObtenerUriCarroCompraSaldo2(arg[0].getIdOferta(), arg[0].getImporte(),ActividadPerfil.this);
				return urlCompraSaldo;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(String urlCompraSaldo) {
			if (urlCompraSaldo != null) {
				final WebView webViewReservas = (WebView) findViewById(R.id.reservas_webView);
				webViewReservas.clearView();
				final WebSettings settings = webViewReservas.getSettings();
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
				webViewReservas.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webViewReservas.setWebViewClient(new WebViewClient() {

					public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
						String lastSegment = "";

						progressDialog.show();
						
						try {
							URL urlRecarga = new java.net.URL(url);
							String[] segmentosUriRecarga = urlRecarga.getPath().split("/");
							lastSegment = segmentosUriRecarga[segmentosUriRecarga.length-1];
						} catch (Exception ex) {
							Log.i("", "++++++++ Exception :"+ ex);
						}
						
						if (lastSegment.equals("ReturnOK.aspx")) {
							MostrarAlerta(getString(R.string.perfilRecargaReturnOK));
							Volver();
							
						} else if (lastSegment.equals("ReturnKO.aspx")) {
							MostrarAlerta(getString(R.string.perfilErrorRecargaReturnKO));
							Volver();
						}
					}

					public void onPageFinished(final WebView view, final String url) {
						progressDialog.dismiss();
					}

					// A load error shows the top-up error message but stays in the web view,
					// unlike the fee flows, which also call Volver.
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						MostrarAlerta(getString(R.string.perfilErrorRecargaError));
					}
				});
				webViewReservas.loadUrl(urlCompraSaldo);
				viewFlipper.setDisplayedChild(8);
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Shows the contract acceptance row when a conditions URL is configured, fills the offer
	 * spinner and opens child 7; an empty list shows a no-data warning and stays on the balance
	 * section.
	 */
	private class CargarOpcionesCargaSaldo extends AsyncTask<Void, Void, List<RegistroOpcionCompraSaldo>> {
		
		int	error = 1;

		@Override
		protected List<RegistroOpcionCompraSaldo> doInBackground(Void... parametros) {
			try {
				List<RegistroOpcionCompraSaldo> lista = ServicioCuenta.ObtenerOpcionesCompraSaldo(ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(List<RegistroOpcionCompraSaldo> opcionesCompraSaldo) {
			if (opcionesCompraSaldo != null) {
				
				final LinearLayout linearLayout_contratacion = (LinearLayout)findViewById(R.id.perfil_saldo_linearLayout_checkBoxContratacion);
				if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase("")) {
					linearLayout_contratacion.setVisibility(View.VISIBLE);
				}
				
				if (opcionesCompraSaldo.size() > 0) {
					Spinner spinner_OpcionesCompraSaldo = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);
					ArrayAdapter<RegistroOpcionCompraSaldo> adapterOpcionesCompraSaldo = new ArrayAdapter<RegistroOpcionCompraSaldo>(
							ActividadPerfil.this,R.layout.textview, opcionesCompraSaldo);
					spinner_OpcionesCompraSaldo.setAdapter(adapterOpcionesCompraSaldo);

					viewFlipper.setDisplayedChild(7);
				} else {

					Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");

				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	
	

	/**
	 * Fetches the HTML description of a level from ServicioClub and opens it in ActividadWeb
	 * through the HTML extra.
	 */
	private class CargarObtenerInfoNivel extends AsyncTask<Integer, Void, String> {

		int	error = 1;

		@Override
		protected String doInBackground(Integer... arg) {
			try {
				String lista = ServicioClub.ObtenerDescripcionNivel(arg[0],ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(String htmlInfoNivel) {

			if (htmlInfoNivel != null) {
				final Intent intent = new Intent(ActividadPerfil.this, ActividadWeb.class);
				intent.putExtra("HTML", htmlInfoNivel);
				startActivity(intent);
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

			}
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Fills the availability form at child 5; the times arrive in normal form and are shown in
	 * regional form, which the save converts back.
	 */
	private class CargarInformacionDsiponibilidad extends AsyncTask<Void, Void, FichaInformacionDisponibilidadAvisoPartidas> {

		@Override
		protected FichaInformacionDisponibilidadAvisoPartidas doInBackground(Void... parametros) {
			try {
				FichaInformacionDisponibilidadAvisoPartidas resultado = ServicioCuenta.ObtenerFichaInformacionDisponibilidadAvisoPartidas(ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {

				return null;
			}
		}

		protected void onPostExecute(FichaInformacionDisponibilidadAvisoPartidas resultado) {

			if (resultado != null) {

				CheckBox checkBoxDisponible = (CheckBox) (findViewById(R.id.disponibilidad_chekboxDisponible));
				TextView editAntelacion = (TextView) (findViewById(R.id.disponibilidad_editTextAntelacion));
				Button spinnerHorarioEntreSemanaDsd = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
				Button spinnerHorarioEntreSemanaHasta = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta));
				Button spinnerHorarioFinSemanaDsd = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd));
				Button spinnerHorarioFinSemanaHasta = (Button) (findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta));
				CheckBox checkboxLunes = (CheckBox) (findViewById(R.id.disponibilidad_checkboxLunes));
				CheckBox checkboxMartes = (CheckBox) (findViewById(R.id.disponibilidad_checkboxMartes));
				CheckBox checkboxMiercoles = (CheckBox) (findViewById(R.id.disponibilidad_checkboxMiercoles));
				CheckBox checkboxJueves = (CheckBox) (findViewById(R.id.disponibilidad_checkboxJueves));
				CheckBox checkboxViernes = (CheckBox) (findViewById(R.id.disponibilidad_checkboxViernes));
				CheckBox checkboxSabado = (CheckBox) (findViewById(R.id.disponibilidad_checkboxSabado));
				CheckBox checkboxDomingo = (CheckBox) (findViewById(R.id.disponibilidad_checkboxDomingo));
				
				checkBoxDisponible.setChecked(resultado.GetDisponibleServicioAvisoPartidas());
				// The notice value is formatted with the default locale digits, which is the text
				// ActualizarDisponibilidad parses back with parseInt.
				editAntelacion.setText(String.format(Locale.getDefault(), "%d", resultado.GetTiempoMinimoAviso()));
				spinnerHorarioEntreSemanaDsd.setText(Utils.StringHoraNormalARegional(resultado.StrGetHoraInicioLaboral()));
				spinnerHorarioEntreSemanaHasta.setText(Utils.StringHoraNormalARegional(resultado.StrGetHoraFinLaboral()));
				spinnerHorarioFinSemanaDsd.setText(Utils.StringHoraNormalARegional(resultado.StrGetHoraInicioFinSemana()));
				spinnerHorarioFinSemanaHasta.setText(Utils.StringHoraNormalARegional(resultado.StrGetHoraFinFinSemana()));
				checkboxLunes.setChecked(resultado.GetLunes());
				checkboxMartes.setChecked(resultado.GetMartes());
				checkboxMiercoles.setChecked(resultado.GetMiercoles());
				checkboxJueves.setChecked(resultado.GetJueves());
				checkboxViernes.setChecked(resultado.GetViernes());
				checkboxSabado.setChecked(resultado.GetSabado());
				checkboxDomingo.setChecked(resultado.GetDomingo());
				
				viewFlipper.setDisplayedChild(5);

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this,	getString(R.string.textoErrorCargarInformacionPersonal), "");
			}
			
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Takes the search text as its only argument, "" listing everything, and always passes "" as
	 * the service's first argument. It shows the search row and flips to child 18.
	 */
	private class CargarObtenerCuotasDisponiblesParaVenta extends AsyncTask<String, Void, List<RegistroListadoCuotasParaVenta>> {
		
		int	error = 1;

		@Override
		protected List<RegistroListadoCuotasParaVenta> doInBackground(String... parametros) {
			try {
				List<RegistroListadoCuotasParaVenta> lista = ServicioCuenta.ObtenerCuotasDisponiblesParaVenta("",parametros[0],ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}		

		protected void onPostExecute(final List<RegistroListadoCuotasParaVenta> cuotas) {
			findViewById(R.id.cuotas_linearLayoutBusqueda).setVisibility(View.VISIBLE);
			
			if (cuotas != null) {
				// The search box is cleared only when arriving from another child; clearing fires
				// the box's watcher with empty text, which starts one more full-list search, while
				// results of typing keep the text.
				if (viewFlipper.getDisplayedChild()!= 18){
					((EditText)findViewById(R.id.cuotas_editTextBusqueda)).setText("");
				}
				viewFlipper.setDisplayedChild(18);
				ListView listadoCuotas = (ListView) findViewById(R.id.perfil_listViewCuotas);
					listadoCuotas.setAdapter(new ListadoCuotasNuevas(ActividadPerfil.this, cuotas));
					
					
					listadoCuotas.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							final RegistroListadoCuotasParaVenta cuota = cuotas.get(position);
							progressDialog.show();
							new CargarObtenerUriCarroCompraCuotaNueva(cuota.getIdentificador(), cuota.getTipo()).execute();
						}
					});
				
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Loads one fee by id and type and shows its description and dates at child 20.
	 */
	private class CargarObtenerDetalleCuota extends AsyncTask<Void, Void, RegistroListadoCuota> {
		
		private int idCuota;
		private String tipo;

		public CargarObtenerDetalleCuota(int idCuota, String tipo) {
			super();
			this.idCuota = idCuota;
			this.tipo = tipo;
		}


		@Override
		protected RegistroListadoCuota doInBackground(Void... parametros) {
			try {
				RegistroListadoCuota resultado = ServicioCuenta.ObtenerDetalleCuota(idCuota, tipo, ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {

				return null;
			}
		}

		protected void onPostExecute(RegistroListadoCuota cuota) {

			if (cuota != null) {
								
				LinearLayout linearLayout_contratacion = (LinearLayout)findViewById(R.id.cuotas_linearLayout_checkBoxContratacion);
				TextView textViewDescripcion = (TextView) findViewById(R.id.cuotas_textViewDescripcion);
				TextView textViewFechaAlta = (TextView) findViewById(R.id.cuotas_textViewFichaIni);
				TextView textViewFechaRenovacion = (TextView) findViewById(R.id.cuotas_textViewFechaFin);
				Button botonComprarCuota = (Button) findViewById(R.id.cuotas_buttonComprarCuota);
				
				// The contract acceptance row is shown only when a conditions URL is configured,
				// the fee can be renewed and fee purchase is enabled.
				if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase("") && cuota.isPuedeRenovarse() && DatosSesion.GetDisponibleCompraCuotas()) {
					linearLayout_contratacion.setVisibility(View.VISIBLE);
				} else {
					linearLayout_contratacion.setVisibility(View.GONE);
				}
				
				textViewDescripcion.setText(cuota.getDescripcion());
				textViewFechaRenovacion.setText(String.format("%s", Utils.StringFechaNormalARegional(cuota.getStrFechaRenovacion())));
				textViewFechaAlta.setText(String.format("%s", Utils.StringFechaNormalARegional(cuota.getStrFechaAlta())));
				
				// The renew button is enabled and tagged with the fee only when the fee can be
				// renewed and fee purchase is enabled; it then takes the theme's colorPrincipal
				// and shows the renewal price, otherwise it is disabled with a grey text.
				if (cuota.isPuedeRenovarse() && DatosSesion.GetDisponibleCompraCuotas()){
					botonComprarCuota.setTag(cuota);
					botonComprarCuota.setEnabled(true);
					TypedValue typedValue = new TypedValue();
					Resources.Theme theme = getTheme();
					theme.resolveAttribute(R.attr.colorPrincipal,typedValue,true);
					botonComprarCuota.setTextColor(typedValue.data);
					botonComprarCuota.setText(String.format("%s (%s)",getString(R.string.perfilTextCuotasRenovar), Utils.FormatearPrecioInternalizacion(cuota.getPrecio())));
				} else {
					botonComprarCuota.setEnabled(false);
					botonComprarCuota.setTextColor(0xFFBDBDBD);	
					botonComprarCuota.setText(String.format("%s", getString(R.string.perfilTextCuotasNoSePuedeRenovar)));
				}
				
				viewFlipper.setDisplayedChild(20);
			}else{
				Utils.MostrarAlertaError(ActividadPerfil.this, "No se ha podido cargar el detalle de la cuota", "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Gets a checkout URL for a new fee by identifier and type and runs the web view flow; unlike
	 * the pass and top-up flows, a load error also leaves the web view through Volver.
	 */
	private class CargarObtenerUriCarroCompraCuotaNueva extends AsyncTask<Void, Void, String> {
		
		int	error = 1;
		private String identificadorCuota; 
		private String tipo; 

		
		public CargarObtenerUriCarroCompraCuotaNueva(String identificadorCuota, String tipo) {
			super();
			this.identificadorCuota = identificadorCuota;
			this.tipo = tipo;
		}


		@Override
		protected String doInBackground(Void... parametros) {
			try {
				String urlCarroCompraCuotaNueva = ServicioCuenta.ObtenerUriCarroCompraCuotaNueva(identificadorCuota, tipo, ActividadPerfil.this);
				return urlCarroCompraCuotaNueva;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(String uriCarroCompraCuotaNueva) {
			if (uriCarroCompraCuotaNueva != null) {
				final WebView webViewReservas = (WebView) findViewById(R.id.reservas_webView);
				webViewReservas.clearView();
				final WebSettings settings = webViewReservas.getSettings();
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
				webViewReservas.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webViewReservas.setWebViewClient(new WebViewClient() {

					public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
						String lastSegment = "";

						progressDialog.show();
						
						try {
							URL urlRecarga = new java.net.URL(url);
							String[] segmentosUriRecarga = urlRecarga.getPath().split("/");
							lastSegment = segmentosUriRecarga[segmentosUriRecarga.length-1];
						} catch (Exception ex) {
							Log.i("", "++++++++ Exception :"+ ex);
						}
						
						if (lastSegment.equals("ReturnOK.aspx")) {
							MostrarAlerta(getString(R.string.perfilTextCuotasSuscritoCorrectamente));
							Volver();
							
						} else if (lastSegment.equals("ReturnKO.aspx")) {
							MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
							Volver();
						}
					}

					public void onPageFinished(final WebView view, final String url) {
						progressDialog.dismiss();
					}

					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
						Volver();
					}
				});
				webViewReservas.loadUrl(uriCarroCompraCuotaNueva);
				viewFlipper.setDisplayedChild(8);
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Same web view flow for renewing an existing fee, which also sends the fee's renewal date.
	 */
	private class CargarObtenerUriCarroCompraRenovacionCuota extends AsyncTask<Void, Void, String> {
		
		int	error = 1;
		private int idCuota; 
		private String tipo; 
		private String fechaRenovacion; 

		
		public CargarObtenerUriCarroCompraRenovacionCuota(int idCuota, String tipo, String fechaRenovacion) {
			super();
			this.idCuota = idCuota;
			this.tipo = tipo;
			this.fechaRenovacion = fechaRenovacion;
		}


		@Override
		protected String doInBackground(Void... parametros) {
			try {
				String urlCarroCompraCuotaNueva = ServicioCuenta.ObtenerUriCarroCompraRenovacionCuota(idCuota, tipo, fechaRenovacion, ActividadPerfil.this);
				return urlCarroCompraCuotaNueva;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(String uriCarroCompraCuotaNueva) {
			if (uriCarroCompraCuotaNueva != null) {
				final WebView webViewReservas = (WebView) findViewById(R.id.reservas_webView);
				webViewReservas.clearView();
				final WebSettings settings = webViewReservas.getSettings();
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
				webViewReservas.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webViewReservas.setWebViewClient(new WebViewClient() {

					public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
						String lastSegment = "";

						progressDialog.show();
						
						try {
							URL urlRecarga = new java.net.URL(url);
							String[] segmentosUriRecarga = urlRecarga.getPath().split("/");
							lastSegment = segmentosUriRecarga[segmentosUriRecarga.length-1];
						} catch (Exception ex) {
							Log.i("", "++++++++ Exception :"+ ex);
						}
						
						if (lastSegment.equals("ReturnOK.aspx")) {
							MostrarAlerta(getString(R.string.perfilTextCuotasSuscritoCorrectamente));
							Volver();
							
						} else if (lastSegment.equals("ReturnKO.aspx")) {
							MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
							Volver();
						}
					}

					public void onPageFinished(final WebView view, final String url) {
						progressDialog.dismiss();
					}

					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						MostrarAlerta(getString(R.string.perfilTextCuotasNoSuscrito));
						Volver();
					}
				});
				
				Log.i("+++++","++++++++++++++++++++"+uriCarroCompraCuotaNueva);
				webViewReservas.loadUrl(uriCarroCompraCuotaNueva);
				viewFlipper.setDisplayedChild(8);
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Loads one owned pass and shows its name, purchase date, remaining amount and price at child
	 * 21, with its QR text rendered as a 300-pixel QR code bitmap.
	 */
	private class CargarObtenerDetalleBono extends AsyncTask<Void, Void, RegistroListadoBono> {
		
		private int idBono;

		public CargarObtenerDetalleBono(int idBono) {
			super();
			this.idBono = idBono;
		}


		@Override
		protected RegistroListadoBono doInBackground(Void... parametros) {
			try {
				RegistroListadoBono resultado = ServicioCuenta.ObtenerDetalleBonoDisponible(idBono,ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {

				return null;
			}
		}

		protected void onPostExecute(RegistroListadoBono bono) {

			if (bono != null) {
												
				LinearLayout linearLayout_contratacion = (LinearLayout)findViewById(R.id.cuotas_linearLayout_checkBoxContratacion);
				TextView textViewNombre = (TextView) findViewById(R.id.bonos_textViewDetalleBonoNombre);
				TextView textViewFecha = (TextView) findViewById(R.id.bonos_textViewDetalleBonoFecha);
				TextView textViewRetantes = (TextView) findViewById(R.id.bonos_textViewDetalleBonoRestantes);
				TextView textViewPrecio = (TextView) findViewById(R.id.bonos_textViewDetalleBonoPrecio);
				ImageView imageViewQR = (ImageView) findViewById(R.id.bonos_imageViewQR);
				
				textViewNombre.setText(bono.bono);
				textViewFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(bono.strFechaCompra)));
				textViewRetantes.setText(String.format("%s", bono.getCantidadRestante()));
				textViewPrecio.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(bono.getPrecio())));
				
				// If encoding the QR fails, the image view keeps whatever it showed before.
				try {					
					QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(
								bono.getQr(), 
								null, 
								"TEXT_TYPE",
								BarcodeFormat.QR_CODE.toString(),
								300);
				
					Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
				
					
					imageViewQR.setImageBitmap(bitmap);
					
				} catch (Exception ex) {}

				
				
				viewFlipper.setDisplayedChild(21);
			}else{
				Utils.MostrarAlertaError(ActividadPerfil.this, "No se ha podido cargar el detalle del bono", "");
			}
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Creates the pass and pays it from the balance; the error code is captured, but both null and
	 * false show the same generic warning.
	 */
	private class CargarCrearBonoYPagarConSaldo extends AsyncTask<Integer , Void, Boolean> {
		int	error = 1;
		@Override
		protected Boolean doInBackground(Integer... parametros) {
			try {
				Boolean resultado = ServicioCuenta.CrearBonoYPagarConSaldo(parametros[0], ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {

				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(Boolean resultado) {
			progressDialog.dismiss();
			if (resultado!= null && resultado) {
				
				Utils.MostrarAlertaSuccess(ActividadPerfil.this,getString(R.string.perfilRecargaReturnOK),"");
			} else {
				Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.textoErrorDesconocido),"");
			}
			
		}
	}
	
	
	/**
	 * Creates the pass and leaves it pending payment at the centre, with the same success and
	 * warning messages.
	 */
	private class CargarCrearBonoYDejarPendienteDePagoEnCentro extends AsyncTask<Integer , Void, Boolean> {
		int	error = 1;
		@Override
		protected Boolean doInBackground(Integer... parametros) {
			try {
				Boolean resultado = ServicioCuenta.CrearBonoYDejarPendienteDePagoEnCentro(parametros[0], ActividadPerfil.this);
				return resultado;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(Boolean resultado) {
			progressDialog.dismiss();
			if (resultado!= null && resultado) {
				Utils.MostrarAlertaSuccess(ActividadPerfil.this,
						getString(R.string.perfilRecargaReturnOK),"");
			} else {
				Utils.MostrarAlertaAviso(ActividadPerfil.this,
						getString(R.string.textoErrorDesconocido),"");
			}
		}
	}
	
	
	/**
	 * Builds the payment choice dialog for a pass, with one button per enabled method: card in the
	 * negative slot opens the checkout, balance in the neutral slot pays directly, centre in the
	 * positive slot leaves payment pending. With none enabled only the title with the pending
	 * amount remains.
	 */
	private class CargarObtenerOpcionesPagoBono extends AsyncTask<Integer, Void, OpcionesPagoReservaAgenda> {
		private int error = 1;
		private int idBono = 0;

		@Override
		protected OpcionesPagoReservaAgenda doInBackground(Integer... parametros) {
			try {
				// idBono is saved during doInBackground so the button handlers, which run later on
				// the UI thread, know which pass to buy.
				idBono = parametros[0];
				OpcionesPagoReservaAgenda opcionesPago = ServicioCuenta.ObtenerOpcionesPagoBono(parametros[0], ActividadPerfil.this);
				return opcionesPago;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(final OpcionesPagoReservaAgenda opciones) {
			if (opciones != null) {
				AlertDialog.Builder builderConfirmacion = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
				final AlertDialog dialog = builderConfirmacion.create();
				dialog.setTitle(String.format("%s : %s", 
						getString(R.string.perfilTextImporteRecarga),
						Utils.FormatearPrecioInternalizacion(opciones.getImportePendiente())));
				builderConfirmacion.setCancelable(true); 
				
				if (opciones.isPagoTarjetaHabilitado()) {
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.menuTextoPagoTarjeta).toUpperCase(), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								progressDialog.show();
								new CargarUriCarroCompraBono().execute(idBono);
							}
						});				
				}				
				
				if (opciones.isPagoSaldoHabilitado()) {
					dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.reservasBotonPagarConSaldo).toUpperCase(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								 progressDialog.show();
									new CargarCrearBonoYPagarConSaldo().execute(idBono);							
							}
						});
				}
				if (opciones.isPagoCentroHabilitado()) {
					dialog.setButton(DialogInterface.BUTTON_POSITIVE,  getString(R.string.partidasBotonPagoEnCentro).toUpperCase(), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								progressDialog.show();
								new CargarCrearBonoYDejarPendienteDePagoEnCentro().execute(idBono);
							}
						});
				}
				dialog.show();
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}		
	}
	
	/**
	 * On success returns to the levels list at child 3 and reloads it, leaving the dialog for that
	 * reload to dismiss; on failure dismisses it and warns.
	 */
	private class ActualizarNivel extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... arg0) {
			return ActualizarNivel();
		}

		@Override
		protected void onPostExecute(Boolean ret) {

			if (ret != null && ret) {
				Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");				
				viewFlipper.setDisplayedChild(3);
				new CargarListadoNiveles().execute();
				
								
			} else {
				progressDialog.dismiss();
				Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
			}
		}
	}
	
	
	/**
	 * Loads the sports with their levels into the list at child 3; an empty list shows a no-data
	 * warning and does not flip.
	 */
	private class CargarListadoNiveles extends AsyncTask<Void, Void, List<RegistroListadoNivelesDeportes>> {
		
		int	error = 1;

		@Override
		protected List<RegistroListadoNivelesDeportes> doInBackground(Void... parametros) {
			try {
				List<RegistroListadoNivelesDeportes> lista = ServicioCuenta.ObtenerInformacionNivelDeJuego(ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}		

		protected void onPostExecute(final List<RegistroListadoNivelesDeportes> niveles) {

			if (niveles != null) {
								
				if (niveles.size() > 0) {
					ListView listadoNiveles = (ListView) findViewById(R.id.perfil_listViewNiveles);
					if (listadoNiveles != null) {
						listadoNiveles.setAdapter(new ListadoNivelesDeporte(ActividadPerfil.this, niveles));
						listadoNiveles.setOnItemClickListener(new OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Each tap stores sport id, name, level and position in the shared
								// fields before loading the sport card; those fields drive the
								// later level and position lookups and the save.
								final RegistroListadoNivelesDeportes nivelesDeportes = niveles.get(position);
								id_deporte_seleccionado = nivelesDeportes.GetId_Deporte();
								nombre_deporte_seleccionado = nivelesDeportes.GetNombreDeporte();
								nivel_seleccionado = nivelesDeportes.GetNivel();
								posicion_seleccionada = nivelesDeportes.GetPosicion();
								
								progressDialog.show();
								new CargarObtenerFichaNivelDeporte().execute(id_deporte_seleccionado);
							}
						});
						viewFlipper.setDisplayedChild(3);
					}
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.textNoHayDatos), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this,getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Loads the positions of the sport, shows the position row and preselects the first position
	 * whose name equals posicion_seleccionada; an empty list hides the row. The update button is
	 * hidden when levels cannot be modified.
	 */
	private class CargarPosiciones extends AsyncTask<Integer, Void, List<RegistroListadoPosicion>> {

		private int error = 105;

		@Override
		protected List<RegistroListadoPosicion> doInBackground(Integer... deporteId) {
			try {
				List<RegistroListadoPosicion> lista = ServicioClub.ObtenerListadoPosiciones(deporteId[0],ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(List<RegistroListadoPosicion> posiciones) {

			if (posiciones != null) {
				LinearLayout linearLayoutPosicion = (LinearLayout)findViewById(R.id.perfil_linearLayoutPosion);
				linearLayoutPosicion.setVisibility(View.VISIBLE);
				 

				if(!DatosSesion.GetPuedeModificarNiveles()){
					Button botonActualizarNivel = (Button) findViewById(R.id.perfil_botonActualizarNivel);
					botonActualizarNivel.setVisibility(View.GONE);
				}
				if (posiciones.size() > 0) {
					Spinner spinnerPosicion = (Spinner) findViewById(R.id.perfil_spinnerPosicion);
					ArrayAdapter<RegistroListadoPosicion> adapterPosiciones = new ArrayAdapter<RegistroListadoPosicion>(ActividadPerfil.this,	R.layout.textview, posiciones);
					spinnerPosicion.setAdapter(adapterPosiciones);
					for (int position=0 ; position < posiciones.size();position++){
						RegistroListadoPosicion posicion = posiciones.get(position);
						if (posicion_seleccionada.equals(posicion.GetPosicion())){
							spinnerPosicion.setSelection(position);
							break;
						}
					}
				}else{
					linearLayoutPosicion.setVisibility(View.GONE);
				}
				// Child 4 opens when either the levels row or the positions row is visible, so it
				// relies on CargarNiveles having set the levels row before starting this task;
				// with both hidden a no-results warning is shown instead.
				if (((LinearLayout)findViewById(R.id.perfil_linearLayoutNiveles)).getVisibility() == View.VISIBLE || linearLayoutPosicion.getVisibility() == View.VISIBLE){
					viewFlipper.setDisplayedChild(4);
				} else {
					Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.noHayResultados),"");
				}

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the levels of the sport and preselects the first one whose name equals
	 * nivel_seleccionado; with no match the spinner stays on its first item, and the spinner is
	 * disabled when levels cannot be modified.
	 */
	private class CargarNiveles extends AsyncTask<Integer, Void, List<RegistroListadoNivel>> {
		
		private int error = 104;

		@Override
		protected List<RegistroListadoNivel> doInBackground(Integer... deporteId) {
			try {	
				List<RegistroListadoNivel> lista = ServicioClub.ObtenerListadoNiveles(deporteId[0],ActividadPerfil.this);
				return lista;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		protected void onPostExecute(List<RegistroListadoNivel> niveles) {
			if (niveles != null) {
				
				LinearLayout linearLayoutNiveles = (LinearLayout)findViewById(R.id.perfil_linearLayoutNiveles);
				linearLayoutNiveles.setVisibility(View.VISIBLE);
				
				
				if (niveles.size() > 0) {
					Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
					ArrayAdapter<RegistroListadoNivel> adapterNiveles = new ArrayAdapter<RegistroListadoNivel>(ActividadPerfil.this,R.layout.textview, niveles);
					spinnerNivel.setAdapter(adapterNiveles);
					for (int position=0 ; position < niveles.size();position++){
						RegistroListadoNivel nivel = niveles.get(position);
						if (nivel_seleccionado.equals(nivel.GetNivel())){
							spinnerNivel.setSelection(position);
							break;
						}
					}

					if(!DatosSesion.GetPuedeModificarNiveles()){
						spinnerNivel.setEnabled(false);		
					}
					
				}else{
					linearLayoutNiveles.setVisibility(View.GONE);
				}
				
				
				// Positions are loaded after every successful levels fetch, even an empty one,
				// since the edit screen is decided only when both are known.
				new CargarPosiciones().execute(id_deporte_seleccionado);

			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Loads the categories of passes for sale. With categories it shows child 14, where a tap
	 * lists that category's passes; with none, or when the request fails, it goes straight to all
	 * passes with category 0.
	 */
	private class ObtenerCategoriasBonosDisponiblesParaVenta extends AsyncTask<Void, Void, List<RegistroListadoCategoriaBonoALaVenta>> {

		
		int	error = 1;
		
		@Override
		protected List<RegistroListadoCategoriaBonoALaVenta> doInBackground(Void... arg) {
			try {
				List<RegistroListadoCategoriaBonoALaVenta> lista = ServicioCuenta.ObtenerCategoriasBonosDisponiblesParaVenta(ActividadPerfil.this);
				return lista;
			} catch (Excepcion ex) {
				error = ex.getError();
				return null;
			}

		}

		@Override
		protected void onPostExecute(final List<RegistroListadoCategoriaBonoALaVenta> categorias) {
			// The dialog is dismissed first because both fallback branches show it again for the
			// pass search they start.
			progressDialog.dismiss();
			if (categorias != null) {
				
				if (categorias.size() > 0) {
					saltarPantallaCategoriasBonosDisponiblesParaVenta = false;
					viewFlipper.setDisplayedChild(14);
					ListView listadoCategorias = (ListView) findViewById(R.id.bonos_listViewCategoriasBonos);
					if (listadoCategorias != null) {
						listadoCategorias.setAdapter(new ListadoCategorias(ActividadPerfil.this, categorias));
						listadoCategorias.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								final RegistroListadoCategoriaBonoALaVenta categoria = categorias.get(position);
								idCategoriaSeleccionada = categoria.getIdCategoria();
								progressDialog.show();
								new ObtenerBonosDisponiblesParaVenta2(categoria.getIdCategoria(), "").execute();
							}
						
						});
					}
				}else{
					// Marking the category list as skipped makes back from child 15 return to the
					// passes menu instead of an empty category list.
					saltarPantallaCategoriasBonosDisponiblesParaVenta = true;
					progressDialog.show();
					new ObtenerBonosDisponiblesParaVenta2(0, "").execute();
				}
			}else{
				saltarPantallaCategoriasBonosDisponiblesParaVenta = true;
				progressDialog.show();
				new ObtenerBonosDisponiblesParaVenta2(0, "").execute();
			}
		}
	}

	/**
	 * Category used by the search box watcher; it is set from the launch intent or a category tap
	 * and stays 0 when the category list is skipped.
	 */
	private int idCategoriaSeleccionada=0;
	/**
	 * Chooses where back goes from child 15, see Volver.
	 */
	private boolean saltarPantallaCategoriasBonosDisponiblesParaVenta = false ;
	
	/**
	 * Searches passes for sale by category and text. Results flip to child 15; an empty result
	 * shows the no-data panel and, only when the search box is empty, an error alert, so a typed
	 * filter with no matches shows just the panel.
	 */
	private class ObtenerBonosDisponiblesParaVenta2 extends AsyncTask<Void, Void, List<RegistroOpcionCompraBono>> {

		
		int	error = 1;
		int idCategoria = 0;
		String texto="";
		
		
		public ObtenerBonosDisponiblesParaVenta2(final int idCategoria,final String texto) {
			super();
			this.idCategoria = idCategoria;
			this.texto = texto;
		}

		@Override
		protected List<RegistroOpcionCompraBono> doInBackground(Void... arg) {

			try {
				List<RegistroOpcionCompraBono> lista = ServicioCuenta.ObtenerBonosDisponiblesParaVenta2(idCategoria,texto, ActividadPerfil.this);
				return lista;
			} catch (Excepcion ex) {
				error = ex.getError();
				return null;
			}

		}

		@Override
		protected void onPostExecute(final List<RegistroOpcionCompraBono> bonosALaVenta) {
			
			final RelativeLayout relativeLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.bonos_noHayDatos);
			
			if (bonosALaVenta != null) {
				
				if (bonosALaVenta.size() > 0) {
					relativeLayoutNoHayDatos.setVisibility(View.GONE);
					viewFlipper.setDisplayedChild(15);
					ListView listadoBonos = (ListView) findViewById(R.id.bonos_listViewBonosVenta);
					if (listadoBonos != null) {
						listadoBonos.setAdapter(new ListadoBonosALaVenta(ActividadPerfil.this, bonosALaVenta));
						listadoBonos.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								final RegistroOpcionCompraBono opcionCompraBono = bonosALaVenta.get(position);
								progressDialog.show();
								// A tap asks for the payment options of the chosen pass, which
								// decide the buttons of the payment dialog.
								new CargarObtenerOpcionesPagoBono().execute(opcionCompraBono.getIdBono());
							}
						});
					}
				} else {
					
					relativeLayoutNoHayDatos.setVisibility(View.VISIBLE);
					if(((EditText)findViewById(R.id.bonos_editTextBusqueda)).getText().toString().isEmpty()){
						Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.noHayBonos), "");	
					}
				}
				
				
			} else {
				Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
}
