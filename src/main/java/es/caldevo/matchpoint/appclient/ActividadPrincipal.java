/*
 * Fetches the app's configuration in the background, then shows the log-in page, which may submit
 * itself from the saved user and password. A successful log-in stores the user (and the password,
 * if asked) in the "data" preferences and checks for pending legal conditions before the home is
 * shown. The home rebuilds the side menu from the session's flags into two lists kept in step, and
 * loads its blocks and the weather with separate tasks. Session and configuration state is shared
 * through the static DatosSesion and Config, which every task reads or fills.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioControl;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.ListadoMenuLateral;
import es.caldevo.matchpoint.library.ListadoNoticiasMenuPrincipal;
import es.caldevo.matchpoint.library.MatrizNoticiasHomeRoller;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.library.SliderAdapter;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.club.FichaTiempo;
import es.caldevo.matchpoint.library.CondicionesLegales.RespuestaHayCondicionesLegalesPendientesDeAceptar;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The launcher: loads the app's and the centre's configuration, logs the member in (by itself
 * when the password was remembered) and shows the home screen with the side menu of the sections
 * that the log-in enabled.
 */
public class ActividadPrincipal extends Activity {

	/**
	 * Request code that lets onActivityResult tell the Facebook log-in's return apart from any
	 * other.
	 */
	private static final int LOGIN_FACEBOOK = 1;

	private ViewFlipper viewFlipper;
	private ProgressDialog progressDialog;
	private ListView listViewMenuLateral;
	/**
	 * The "data" preferences hold deviceId, Usuario and Contrasenya across launches.
	 */
	private SharedPreferences datos;

	/** The side menu's entries and, at the same position, what each opens: a screen's class or a link. */
	private final List<ItemMenuLateral> entradas = new ArrayList<ItemMenuLateral>();
	/**
	 * Kept aligned with entradas by AnyadirEntrada, so AbrirEntrada can look up a destination by
	 * the row position it is given.
	 */
	private final List<Object> destinos = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and the layout, so that the inflated views use
		// it.
		setTheme(Config.GetTema());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ventana_principal);

		viewFlipper = (ViewFlipper) findViewById(R.id.principal_viewFlipperContenido);
		listViewMenuLateral = (ListView) findViewById(R.id.principal_listViewMenuLateral);
		listViewMenuLateral.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbrirEntrada(position);
			}
		});

		// Not cancelable, so the user cannot dismiss it while a task runs; each task's
		// onPostExecute dismisses it.
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);

		datos = getSharedPreferences("data", 0);
		// The id is generated only on the first launch and then reused, so Autenticar always sends
		// the same device id from this install.
		if (datos.getString("deviceId", "").isEmpty())
			datos.edit().putString("deviceId", UUID.randomUUID().toString()).apply();
		DatosSesion.SetId_Dispositivo(datos.getString("deviceId", ""));

		// Back from another screen through the header's home button: the session is still open
		if (!DatosSesion.GetUserState().isEmpty()) {
			MostrarPantallaPrincipal();
			return;
		}
		progressDialog.show();
		new CargarConfiguracion().execute();
	}

	/** Back at the front: the side menu's alerts count read again from the alerts' table. */
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is null until MostrarPantallaPrincipal has run, for example while the log-in
		// page is still showing.
		if (listViewMenuLateral.getAdapter() != null)
			((ListadoMenuLateral) listViewMenuLateral.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open side menu and only leaves the screen when the menu is hidden.
		if (listViewMenuLateral.getVisibility() == View.VISIBLE)
			listViewMenuLateral.setVisibility(View.GONE);
		else super.onBackPressed();
	}

	// Inicio de sesión

	private void MostrarLogin() {
		EditText editTextUsuario = (EditText) findViewById(R.id.login_editTextUsuario);
		// The hint is replaced by the configured name of the user's identifier only when one is
		// set.
		if (!DatosSesion.GetTextoIdentificadorUsuario().isEmpty())
			editTextUsuario.setHint(DatosSesion.GetTextoIdentificadorUsuario());
		// The last user who logged in successfully is filled in.
		editTextUsuario.setText(datos.getString("Usuario", ""));
		findViewById(R.id.login_buttonRegistro).setVisibility(DatosSesion.GetDisponibleRegistro() ? View.VISIBLE : View.GONE);
		findViewById(R.id.login_buttonFacebook).setVisibility(DatosSesion.GetDisponibleLoginFacebook() ? View.VISIBLE : View.GONE);
		findViewById(R.id.login_buttonInvitado).setVisibility(DatosSesion.GetDisponibleAccesoInvitado() ? View.VISIBLE : View.GONE);

		if (!DatosSesion.GetTextoAlertaInicioAplicacion().isEmpty())
			Utils.MostrarAlerta(this, DatosSesion.GetTextoAlertaInicioAplicacion(), this);

		// With the password remembered, the log-in goes by itself
		String contrasenya = datos.getString("Contrasenya", "");
		// Both the saved password and the user field must be non-empty. buttonLogin_Click is
		// called with a null view, which it does not use.
		if (!contrasenya.isEmpty() && !editTextUsuario.getText().toString().isEmpty()) {
			((EditText) findViewById(R.id.login_editTextContrasenya)).setText(contrasenya);
			((CheckBox) findViewById(R.id.login_checkBoxRecordarContrasenya)).setChecked(true);
			buttonLogin_Click(null);
		}
	}

	public void buttonLogin_Click(View v) {
		// The user is trimmed and the password is sent exactly as typed.
		String usuario = ((EditText) findViewById(R.id.login_editTextUsuario)).getText().toString().trim();
		String contrasenya = ((EditText) findViewById(R.id.login_editTextContrasenya)).getText().toString();
		progressDialog.show();
		new Autenticar().execute(usuario, contrasenya);
	}

	public void buttonRegistro_Click(View v) {
		startActivity(new Intent(this, ActividadRegistro.class));
	}

	public void buttonFacebook_Click(View v) {
		// The result comes back to onActivityResult under LOGIN_FACEBOOK.
		startActivityForResult(new Intent(this, ActividadWebFaceBook.class), LOGIN_FACEBOOK);
	}

	/** Back from the log-in with Facebook: the home, if it opened the session. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the session state set by the Facebook screen counts, and resultCode is not read.
		// Without a session, the log-in page stays.
		if (requestCode == LOGIN_FACEBOOK && !DatosSesion.GetUserState().isEmpty()) {
			// Type 0 is a member, which CargarMenuLateral checks to show the member-only entries.
			DatosSesion.SetTipoAutentificacion(0);
			MostrarPantallaPrincipal();
		}
	}

	public void buttonInvitado_Click(View v) {
		// Type 1 makes socio false in CargarMenuLateral, so the header, alerts, agenda, card and
		// messages entries are left out.
		DatosSesion.SetTipoAutentificacion(1);
		MostrarPantallaPrincipal();
	}

	public void buttonRecuperarContrasenya_Click(View v) {
		// The inflated view serves as the dialog's custom title and holds the address field,
		// prefilled from the log-in's user field.
		View vista = LayoutInflater.from(this).inflate(R.layout.login_recuperar_contrasenya, null);
		final EditText editText = (EditText) vista.findViewById(R.id.alert_editView);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editText.setText(((EditText) findViewById(R.id.login_editTextUsuario)).getText());
		Utils.ObtenerAlertDialogConTheme(this).setCustomTitle(vista)
				.setPositiveButton(R.string.loginBotonEnviar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog.show();
						// The address is trimmed before RecuperarContrasenya sends it.
						new RecuperarContrasenya().execute(editText.getText().toString().trim());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * The log-in's new legal conditions: accepting them opens the home, refusing them closes the
	 * session; "Ver" opens them in ActividadWeb and asks again.
	 */
	private void PedirCondicionesLegales(final String url) {
		// Not cancelable, so one of the three buttons must be pressed. The conditions' address is
		// shown as the message.
		Utils.ObtenerAlertDialogConTheme(this).setCancelable(false).setTitle(R.string.loginTextoCondicionesLegales).setMessage(url)
				.setPositiveButton(R.string.loginBotonAceptarCondiciones, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog.show();
						new AceptarCondicionesLegales().execute();
					}
				})
				.setNeutralButton(R.string.registroBotonVer, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AbrirEnlace(url, false);
						// Pressing a button dismisses the dialog, so it is built and shown again
						// after the conditions page opens.
						PedirCondicionesLegales(url);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing the session state keeps the log-in page showing and keeps
						// onCreate from going straight to the home later.
						DatosSesion.SetUser_State("");
					}
				}).show();
	}

	// Pantalla principal

	private void MostrarPantallaPrincipal() {
		// Child 1 of the flipper holds the home.
		viewFlipper.setDisplayedChild(1);
		// The logo may still be loading. CargarConfiguracion's callback also sets
		// principal_imageViewLogo when it arrives.
		if (Config.GetLogo() != null)
			((ImageView) findViewById(R.id.principal_imageViewLogo)).setImageBitmap(Config.GetLogo());

		// The menu is rebuilt from the current session each time, so a member and a guest get
		// different entries.
		CargarMenuLateral();
		listViewMenuLateral.setAdapter(new ListadoMenuLateral(this, entradas));

		// The configured redirect HTML replaces the home blocks. The weather is loaded in both
		// cases.
		if (DatosSesion.GetRedireccionHome() && !DatosSesion.GetRedireccionHome_Html().isEmpty()) {
			WebView webView = (WebView) findViewById(R.id.principal_webViewRedireccion);
			webView.loadDataWithBaseURL(null, DatosSesion.GetRedireccionHome_Html(), "text/html", "UTF-8", null);
			webView.setVisibility(View.VISIBLE);
		} else new CargarPantallaPrincipal().execute();
		new CargarTiempo().execute();
	}

	/**
	 * One entry per section that the session enables, each with the screen that it opens. The
	 * user's header (id 0) and the alerts count (id 1) come first for a member.
	 */
	private void CargarMenuLateral() {
		entradas.clear();
		destinos.clear();
		boolean socio = DatosSesion.GetTipoAutentificacion() == 0;
		// Its null destination makes a tap on the header only close the menu.
		AnyadirEntrada(socio, new ItemMenuLateral(0, DatosSesion.GetNombreUsuario(), "", DatosSesion.GetImagenIdCliente()), null);
		AnyadirEntrada(socio, new ItemMenuLateral(DatosSesion.getTextoEntradaAlertas(), "icono_alertas"), ActividadAlertas.class);
		AnyadirEntrada(socio && DatosSesion.GetDisponibleAgenda(), new ItemMenuLateral(DatosSesion.getTextoEntradaAgenda(), "icono_agenda"), ActividadAgenda.class);
		AnyadirEntrada(DatosSesion.GetDisponibleInfoCentro(), new ItemMenuLateral(DatosSesion.getTextoEntradaInfoCentro(), "icono_infocentro"), ActividadInfo.class);
		AnyadirEntrada(DatosSesion.GetDisponibleActividades(), new ItemMenuLateral(DatosSesion.getTextoEntradaActividades(), "icono_actividades"), ActividadActividades.class);
		AnyadirEntrada(DatosSesion.GetDisponibleReservas(), new ItemMenuLateral(DatosSesion.getTextoEntradaReservas(), "icono_reservas"), ActividadReservas.class);
		AnyadirEntrada(DatosSesion.GetDisponibleCentros(), new ItemMenuLateral(DatosSesion.getTextoEntradaCentros(), "icono_centros"), ActividadCentros.class);
		AnyadirEntrada(socio && DatosSesion.GetDisponibleCarnet(), new ItemMenuLateral(getString(R.string.menuTextoCarnet), "icono_carnet"), ActividadCarnet.class);
		AnyadirEntrada(DatosSesion.GetDisponibleActualidad(), new ItemMenuLateral(DatosSesion.getTextoEntradaActualidad(), "icono_actualidad"), ActividadActualidad.class);
		AnyadirEntrada(DatosSesion.GetDisponibleEventos(), new ItemMenuLateral(DatosSesion.getTextoEntradaEventos(), "icono_eventos"), ActividadEventos.class);
		AnyadirEntrada(DatosSesion.GetDisponibleCampeonatos(), new ItemMenuLateral(DatosSesion.getTextoEntradaCampeonatos(), "icono_campeonatos"), ActividadCampeonatosListado.class);
		AnyadirEntrada(DatosSesion.GetDisponibleVideosYoutube(), new ItemMenuLateral(DatosSesion.getTextoEntradaVideosYoutube(), "icono_youtube"), ActividadListaVideos.class);
		AnyadirEntrada(DatosSesion.GetDisponiblePartidas(), new ItemMenuLateral(DatosSesion.getTextoEntradaPartidas(), "icono_partidas"), ActividadPartidas.class);
		AnyadirEntrada(DatosSesion.GetDisponibleEntrenamiento(), new ItemMenuLateral(DatosSesion.getTextoEntradaEntrenamientos(), "icono_entrenamientos"), ActividadEjercicios.class);
		AnyadirEnlace(DatosSesion.GetDisponibleEnlace1(), DatosSesion.GetEnlace1());
		AnyadirEnlace(DatosSesion.GetDisponibleEnlace2(), DatosSesion.GetEnlace2());
		AnyadirEnlace(DatosSesion.GetDisponibleEnlace3(), DatosSesion.GetEnlace3());
		AnyadirEnlace(DatosSesion.GetDisponibleEnlace4(), DatosSesion.GetEnlace4());
		AnyadirEnlace(DatosSesion.GetDisponibleEnlace5(), DatosSesion.GetEnlace5());
		AnyadirEntrada(DatosSesion.GetDisponiblePerfil(), new ItemMenuLateral(DatosSesion.getTextoEntradaPerfil(), "icon_perfil"), ActividadPerfil.class);
		AnyadirEntrada(DatosSesion.GetDisponibleCirculo(), new ItemMenuLateral(DatosSesion.getTextoEntradaCirculo(), "icono_circulo"), ActividadCirculo.class);
		AnyadirEntrada(socio, new ItemMenuLateral(DatosSesion.getTextoEntradaMensajes(), "icono_mensajes"), ActividadMensajes.class);
		AnyadirEntrada(DatosSesion.GetDisponibleRanking(), new ItemMenuLateral(DatosSesion.getTextoEntradaRanking(), "icono_ranking"), ActividadRanking.class);
		AnyadirEntrada(DatosSesion.GetDisponibleEntornoColaborativo(), new ItemMenuLateral(DatosSesion.getTextoEntradaEntornoColaborativo(), "icono_colaborativa"), ActividadColaborativaListado.class);
		// Configuration is always offered, as the last entry.
		AnyadirEntrada(true, new ItemMenuLateral(getString(R.string.menuTextoConfiguracion), "icono_configuracion"), ActividadConfiguracion.class);
	}

	private void AnyadirEntrada(boolean disponible, ItemMenuLateral entrada, Object destino) {
		if (!disponible)
			return;
		// The id is the position in the list, so entries skipped by their flag leave no gaps: for
		// a member without agenda, the info entry gets id 2.
		entrada.SetId(entradas.size());
		entradas.add(entrada);
		destinos.add(destino);
	}

	private void AnyadirEnlace(boolean disponible, Enlace_publi enlace) {
		// The link record itself is stored as the destination, so AbrirEntrada opens its address
		// with its own in-app or outside choice.
		if (disponible)
			AnyadirEntrada(true, new ItemMenuLateral(enlace.GetTituloPubli(), enlace.GetIdImagenPubli(), true, "icono_enlace"), enlace);
	}

	private void AbrirEntrada(int posicion) {
		listViewMenuLateral.setVisibility(View.GONE);
		Object destino = destinos.get(posicion);
		// Dispatch by destination type: a link opens its address, a class starts that screen, and
		// null only closes the menu.
		if (destino instanceof Enlace_publi)
			AbrirEnlace(((Enlace_publi) destino).GetUrlPubli(), ((Enlace_publi) destino).isAbrirFueraDeLaAPP());
		else if (destino != null)
			startActivity(new Intent(this, (Class<?>) destino));
	}

	/** An address in ActividadWeb, or outside the app. */
	private void AbrirEnlace(String url, boolean abrirFuera) {
		if (abrirFuera)
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		else startActivity(new Intent(this, ActividadWeb.class).putExtra("URL", url));
	}

	public void buttonMenu_Click(View v) {
		((ListadoMenuLateral) listViewMenuLateral.getAdapter()).notifyDataSetChanged();
		listViewMenuLateral.setVisibility(listViewMenuLateral.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** A slider's item opens what its type says: its link, or the section that the side menu opens for it. */
	public void BannerSlider_Click(RegistroSliderHome itemSlider) {
		// Types match case-insensitively, "play" and "partidasabiertas" open the same screen, and
		// any other type does nothing.
		String tipo = itemSlider.GetTipo();
		if (tipo.equalsIgnoreCase("url"))
			AbrirEnlace(itemSlider.GetUrl(), false);
		else if (tipo.equalsIgnoreCase("reservarpista"))
			startActivity(new Intent(this, ActividadReservas.class));
		else if (tipo.equalsIgnoreCase("play") || tipo.equalsIgnoreCase("partidasabiertas"))
			startActivity(new Intent(this, ActividadPartidas.class));
		else if (tipo.equalsIgnoreCase("reservaractividades")) {
			Intent intent = new Intent(this, ActividadActividades.class);
			// An id of 0 means no particular activity, so the extra is left out.
			if (itemSlider.GetId() != 0)
				intent.putExtra("IdActividad", itemSlider.GetId());
			startActivity(intent);
		}
	}

	private void MostrarBloque(int idBloque, int idListado, ListAdapter adapter) {
		((ListView) findViewById(idListado)).setAdapter(adapter);
		// A block with no rows is hidden.
		findViewById(idBloque).setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
	}

	// Tareas

	private class CargarConfiguracion extends AsyncTask<Void, Void, Integer> {
		/**
		 * Carried from the background call to onPostExecute, where the logo is requested.
		 */
		private int idLogo;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Config is filled before the session data is loaded, and this order is kept.
				RespuestaObtenerInformacionApp configuracion = ServicioControl.ObtenerConfiguracionAplicacion(Config.GetGuid(), ActividadPrincipal.this);
				Config.SetConfiguracion(configuracion);
				idLogo = configuracion.GetIdLogo();
				DatosSesion.ObtenerDatosSesion(ActividadPrincipal.this);
				return null;
			} catch (Excepcion e) {
				return e.getError();
			}
		}

		@Override
		protected void onPostExecute(Integer error) {
			progressDialog.dismiss();
			// On error the alert is shown and the log-in page is not prepared.
			if (error != null) {
				Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				return;
			}
			// The logo loads on its own task, and MostrarLogin runs without waiting for it.
			new Utils.CargarImagenFromConfig(ActividadPrincipal.this, idLogo, new OnImagenCargadaListener() {
				@Override
				public void onImagenCargada(ImagenCargadaEventArgs e) {
					Config.SetLogo(e.GetImagen());
					((ImageView) findViewById(R.id.login_imageViewLogo)).setImageBitmap(e.GetImagen());
					((ImageView) findViewById(R.id.principal_imageViewLogo)).setImageBitmap(e.GetImagen());
				}
			}).execute(0, 0);
			MostrarLogin();
		}
	}

	private class Autenticar extends AsyncTask<String, Void, Integer> {
		private String usuario;
		/**
		 * Filled only on the success path; onPostExecute reads it only when there is no error.
		 */
		private RespuestaHayCondicionesLegalesPendientesDeAceptar condiciones;

		@Override
		protected Integer doInBackground(String... params) {
			usuario = params[0];
			try {
				// The device id, the platform name "android" and the OS release are sent with the
				// credentials.
				DatosSesion.Autenticar(params[0], params[1], Config.GetGuid(), DatosSesion.GetId_Dispositivo(), "android", Build.VERSION.RELEASE, ActividadPrincipal.this);
				DatosSesion.SetTipoAutentificacion(0);
				condiciones = ServicioCuenta.HayCondicionesLegalesPendientesDeAceptar(ActividadPrincipal.this);
				return null;
			} catch (Excepcion e) {
				return e.getError();
			}
		}

		@Override
		protected void onPostExecute(Integer error) {
			progressDialog.dismiss();
			if (error != null) {
				Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				return;
			}
			// The user is always saved. The password is taken from DatosSesion, not the field, and
			// is stored only with the checkbox ticked; otherwise it is removed, which stops the
			// automatic log-in on the next launch.
			SharedPreferences.Editor editor = datos.edit().putString("Usuario", usuario);
			if (((CheckBox) findViewById(R.id.login_checkBoxRecordarContrasenya)).isChecked())
				editor.putString("Contrasenya", DatosSesion.GetContrasenya());
			else editor.remove("Contrasenya");
			editor.apply();

			// The after-log-in alert shows first, then either the conditions dialog or the home.
			if (!DatosSesion.getTextoAlertaTrasLogin().isEmpty())
				Utils.MostrarAlerta(ActividadPrincipal.this, DatosSesion.getTextoAlertaTrasLogin(), ActividadPrincipal.this);
			if (condiciones.GetDebeAceptarCondicionesLegales())
				PedirCondicionesLegales(condiciones.GetUrlCondicionesLegalesAAceptar());
			else MostrarPantallaPrincipal();
		}
	}

	private class AceptarCondicionesLegales extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Reports to the server that the log-in's conditions were accepted; only on
				// success is the home shown.
				ServicioCuenta.CondicionesLegalesAceptadasEnLogin(ActividadPrincipal.this);
				return null;
			} catch (Excepcion e) {
				return e.getError();
			}
		}

		@Override
		protected void onPostExecute(Integer error) {
			progressDialog.dismiss();
			if (error != null)
				Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			else MostrarPantallaPrincipal();
		}
	}

	private class RecuperarContrasenya extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				// On success a confirmation is shown; on error the error message.
				ServicioCuenta.EnviarMailRecuperacionPassword(params[0], ActividadPrincipal.this);
				return null;
			} catch (Excepcion e) {
				return e.getError();
			}
		}

		@Override
		protected void onPostExecute(Integer error) {
			progressDialog.dismiss();
			if (error != null)
				Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			else Utils.MostrarAlertaSuccess(ActividadPrincipal.this, getString(R.string.loginTextoContrasenyaEnviada), "");
		}
	}

	/** The slider, the news, activities and matches blocks, the background and the contact block that the centre's home shows. */
	private class CargarPantallaPrincipal extends AsyncTask<Void, Void, Integer> {
		/**
		 * The lists start empty, so sections that are not requested, or a missing configuration,
		 * leave their blocks empty and hidden.
		 */
		private List<RegistroSliderHome> slider = new ArrayList<RegistroSliderHome>();
		private List<RegistroActualidadHome> noticias = new ArrayList<RegistroActualidadHome>();
		private List<RegistroActividadHome> actividades = new ArrayList<RegistroActividadHome>();
		private List<RegistroPartidaHome> partidas = new ArrayList<RegistroPartidaHome>();

		@Override
		protected Integer doInBackground(Void... params) {
			ConfiguracionPantallaPrincipal configuracion = DatosSesion.GetConfiguracionPantallaPrincipal();
			// Without a configuration nothing is fetched, and onPostExecute still runs and hides
			// the blocks.
			if (configuracion == null)
				return null;
			try {
				if (configuracion.GetMostrarSlider())
					slider = ServicioClub.ObtenerPantallaPrincipalSlider(ActividadPrincipal.this);
				if (configuracion.GetMostrarSeccionNoticias())
					noticias = ServicioClub.ObtenerPantallaPrincipalActualidad(ActividadPrincipal.this);
				if (configuracion.GetMostrarSeccionActividades())
					actividades = ServicioClub.ObtenerPantallaPrincipalActividades(ActividadPrincipal.this);
				if (configuracion.GetMostrarSeccionPlay())
					partidas = ServicioClub.ObtenerPantallaPrincipalPartidas(ActividadPrincipal.this);
				return null;
			} catch (Excepcion e) {
				// A failure part-way keeps the lists already fetched; the later ones stay empty.
				return e.getError();
			}
		}

		@Override
		protected void onPostExecute(Integer error) {
			// The error is shown, and the rest of the home is still drawn from whatever was
			// loaded.
			if (error != null)
				Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			ConfiguracionPantallaPrincipal configuracion = DatosSesion.GetConfiguracionPantallaPrincipal();
			if (configuracion != null && configuracion.GetMostrarFondo())
				Utils.DescargarImagen((ImageView) findViewById(R.id.principal_imageViewFondo), configuracion.GetIdImagenFondo(), ActividadPrincipal.this);
			if (configuracion != null && configuracion.GetMostrarSeccionContacto()) {
				((TextView) findViewById(R.id.principal_textViewTelefono)).setText(Config.GetTelefonoCentro());
				((TextView) findViewById(R.id.principal_textViewEmail)).setText(Config.GetEmailCentro());
				((TextView) findViewById(R.id.principal_textViewWeb)).setText(Config.GetWebCentro());
				findViewById(R.id.principal_linearLayoutContacto).setVisibility(View.VISIBLE);
			}
			// The slider is shown only when it has items.
			if (!slider.isEmpty()) {
				ViewPager viewPager = (ViewPager) findViewById(R.id.principal_viewPagerSlider);
				viewPager.setAdapter(new SliderAdapter(slider, ActividadPrincipal.this));
				viewPager.setVisibility(View.VISIBLE);
			}
			String tipoNoticias = DatosSesion.getTipo_SeccionNoticias();
			// "list" and "stripe" use the list adapter, and any other value the roller.
			if (tipoNoticias.equalsIgnoreCase("list") || tipoNoticias.equalsIgnoreCase("stripe"))
				MostrarBloque(R.id.principal_linearLayoutNoticias, R.id.principal_listViewNoticias, new ListadoNoticiasMenuPrincipal(ActividadPrincipal.this, noticias));
			else MostrarBloque(R.id.principal_linearLayoutNoticias, R.id.principal_listViewNoticias, new MatrizNoticiasHomeRoller(ActividadPrincipal.this, noticias, ActividadPrincipal.this));
			// A news item opens in the news screen (the roller's adapter has no items: the list gives it).
			((ListView) findViewById(R.id.principal_listViewNoticias)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
					// The tapped row's position indexes the news list that the adapters were built
					// from.
					startActivity(new Intent(ActividadPrincipal.this, ActividadActualidad.class).putExtra("idNoticia", noticias.get(posicion).GetId()));
				}
			});

			List<String> textos = new ArrayList<String>();
			// Each row reads name, two spaces, the date in regional form, a space, then the
			// schedule.
			for (RegistroActividadHome actividad : actividades)
				textos.add(String.format("%s  %s %s", actividad.GetNombre(), Utils.StringFechaNormalARegional(actividad.GetFecha()), actividad.GetHorario()));
			MostrarBloque(R.id.principal_linearLayoutActividades, R.id.principal_listViewActividades, new ArrayAdapter<String>(ActividadPrincipal.this, android.R.layout.simple_list_item_1, textos));
			((ListView) findViewById(R.id.principal_listViewActividades)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped activity's record itself goes in the "Actividad" extra.
					startActivity(new Intent(ActividadPrincipal.this, ActividadActividades.class).putExtra("Actividad", actividades.get(position)));
				}
			});

			textos = new ArrayList<String>();
			for (RegistroPartidaHome partida : partidas)
				textos.add(String.format("%s  %s %s", partida.GetDeporte(), Utils.StringFechaNormalARegional(partida.GetStrFecha()), partida.GetStrHora()));
			MostrarBloque(R.id.principal_linearLayoutPartidas, R.id.principal_listViewPartidas, new ArrayAdapter<String>(ActividadPrincipal.this, android.R.layout.simple_list_item_1, textos));
			((ListView) findViewById(R.id.principal_listViewPartidas)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					startActivity(new Intent(ActividadPrincipal.this, ActividadPartidasInfoCentro.class).putExtra("Partida", partidas.get(position)));
				}
			});
		}
	}

	/** The weather at the centre, from its coordinates. */
	private class CargarTiempo extends AsyncTask<Void, Void, FichaTiempo> {
		@Override
		protected FichaTiempo doInBackground(Void... params) {
			try {
				FichaDatosCentro centro = ServicioClub.ObtenerInformacionCentro(ActividadPrincipal.this);
				// Coordinates may use a decimal comma, so "40,41" is parsed as 40.41. The device
				// language is passed for the description.
				return ServicioClub.ObtenerTiempo(Double.parseDouble(centro.GetGpsLatitud().replace(",", ".")), Double.parseDouble(centro.GetGpsLongitud().replace(",", ".")),
						Locale.getDefault().getLanguage(), Config.GetClaveTiempo(), ActividadPrincipal.this);
			} catch (Excepcion | NumberFormatException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaTiempo tiempo) {
			if (tiempo != null)
				((TextView) findViewById(R.id.principal_textViewTiempo)).setText(String.format("%sº %s", tiempo.GetTemperatura(), tiempo.GetDescripcion()));
		}
	}
}
