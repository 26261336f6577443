package es.caldevo.matchpoint.appclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.firebase.messaging.RemoteMessage;

import es.caldevo.matchpoint.Push.FcmBroadcastReceiver;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioControl;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app from its start, for the tests of every area: starts the launcher under Robolectric
 * against the club-server stand-in (the test extends servidorclub.ConServidorClub), logs a member
 * in, opens the home's entries and taps by visible text; reads what the screens show. AsyncTasks
 * run on the calling thread and each step lets the main looper finish what they post, so every
 * step ends with the screen updated. Also the app's settings and a session without the screens,
 * for the tests of the services.
 */
public class AppEnMarcha {

	/** Starts the launcher with no session open: it shows the log-in page (or logs in by itself if the password was remembered). */
	public static ActividadPrincipal Arrancar() {
		DatosSesion.SetUser_State("");
		DatosSesion.SetTipoAutentificacion(0);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActividadPrincipal principal = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
		Esperar();
		return principal;
	}

	/** Starts the app and logs in as the member; returns the launcher, showing the home if the log-in went well. */
	public static ActividadPrincipal Entrar(String usuario, String contrasenya) {
		ActividadPrincipal principal = Arrancar();
		Escribir(principal, R.id.login_editTextUsuario, usuario);
		Escribir(principal, R.id.login_editTextContrasenya, contrasenya);
		Pulsar(principal, principal.getString(R.string.loginBotonEntrar));
		return principal;
	}

	/** Opens the home's entry (side menu) with the text; returns the screen that it starts, or null. */
	public static <T extends Activity> T AbrirEntrada(ActividadPrincipal principal, String texto) {
		Pulsar(principal, principal.getString(R.string.principalBotonMenu));
		Pulsar(principal, texto);
		return SiguienteActividad(principal);
	}

	/** Ana (the sample club's member with the most sections) logs in and opens the home's entry with the text. */
	public static <T extends Activity> T AbrirSeccion(String texto) {
		return AbrirEntrada(Entrar("ana", "ana123"), texto);
	}

	/** The texts of the side menu's entries. */
	public static List<String> Entradas(ActividadPrincipal principal) {
		ListView menu = principal.findViewById(R.id.principal_listViewMenuLateral);
		List<String> textos = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			textos.add(((ItemMenuLateral) menu.getAdapter().getItem(i)).getTexto());
		return textos;
	}

	/** The next activity that this one started, created and shown (its tasks done); null if none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T SiguienteActividad(Activity actividad) {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity siguiente = Robolectric.buildActivity(clase, intent).setup().get();
			Esperar();
			return (T) siguiente;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper run what is posted to it (the tasks' results, the dialogs...). */
	public static void Esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void Escribir(Activity actividad, int idCampo, String texto) {
		((EditText) actividad.findViewById(idCampo)).setText(texto);
		Esperar();
	}

	/** Types the text in the field and presses the keyboard's search key, with the focus left in the field as a finger leaves it. */
	public static void BuscarConTeclado(Activity actividad, int idCampo, String texto) {
		EditText campo = actividad.findViewById(idCampo);
		shadowOf(actividad).setCurrentFocus(campo);
		campo.setText(texto);
		campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Esperar();
	}

	/**
	 * Taps the view that shows the text: a row of a list (its item click), or else the text, as a
	 * finger does: the tap goes to the first view from it outwards that takes clicks (a button, a
	 * menu entry that holds the text).
	 */
	public static void Pulsar(Activity actividad, String texto) {
		Pulsar(actividad.getWindow().getDecorView(), texto);
	}

	/** Taps the view with the id. */
	public static void Pulsar(Activity actividad, int id) {
		actividad.findViewById(id).performClick();
		Esperar();
	}

	/** Taps the text where it shows under the view, as Pulsar(Activity, String). */
	public static void Pulsar(View raiz, String texto) {
		if (!Tocar(raiz, texto))
			throw new AssertionError("No se encuentra \"" + texto + "\"");
		Esperar();
	}

	private static boolean Tocar(View vista, String texto) {
		if (vista instanceof AdapterView) {
			AdapterView<?> lista = (AdapterView<?>) vista;
			for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
				View fila = lista.getAdapter().getView(i, null, lista);
				if (Buscar(fila, texto) != null) {
					lista.performItemClick(fila, i, lista.getAdapter().getItemId(i));
					return true;
				}
			}
			return false;
		}
		if (vista instanceof TextView && texto.equals(((TextView) vista).getText().toString())) {
			while (!vista.isClickable() && vista.getParent() instanceof View)
				vista = (View) vista.getParent();
			vista.performClick();
			return true;
		}
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++)
			if (Tocar(((ViewGroup) vista).getChildAt(i), texto))
				return true;
		return false;
	}

	/** The position of the first row of the list that shows the text; -1 if none. */
	public static int EnLista(AdapterView<?> lista, String texto) {
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++)
			if (Buscar(lista.getAdapter().getView(i, null, lista), texto) != null)
				return i;
		return -1;
	}

	/** Taps the row of the list with the id that shows the text (the list's item click). */
	public static void PulsarFila(View raiz, int idLista, String texto) {
		AdapterView<?> lista = raiz.findViewById(idLista);
		int fila = EnLista(lista, texto);
		if (fila < 0)
			throw new AssertionError("No se encuentra \"" + texto + "\"");
		lista.performItemClick(lista.getAdapter().getView(fila, null, lista), fila, lista.getAdapter().getItemId(fila));
		Esperar();
	}

	public static void PulsarFila(Activity actividad, int idLista, String texto) {
		PulsarFila(actividad.getWindow().getDecorView(), idLista, texto);
	}

	/** Taps the view that shows the text in a row of the list (a row's button). */
	public static void PulsarEnFila(AdapterView<?> lista, int fila, String texto) {
		Pulsar(lista.getAdapter().getView(fila, null, lista), texto);
	}

	/** Picks the item of the spinner that shows the text, as a tap on it does (also in a list's row, which is not laid out). */
	public static void Elegir(Spinner spinner, String texto) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
			if (texto.equals(spinner.getAdapter().getItem(i).toString())) {
				spinner.setSelection(i);
				if (!spinner.isAttachedToWindow())
					spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
				Esperar();
				return;
			}
		throw new AssertionError("No se encuentra \"" + texto + "\"");
	}

	/** The page that the screen's ViewFlipper shows (each screen has one). */
	public static int Pagina(Activity actividad) {
		return Flipper(actividad.getWindow().getDecorView()).getDisplayedChild();
	}

	private static ViewFlipper Flipper(View vista) {
		if (vista instanceof ViewFlipper)
			return (ViewFlipper) vista;
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			ViewFlipper flipper = Flipper(((ViewGroup) vista).getChildAt(i));
			if (flipper != null)
				return flipper;
		}
		return null;
	}

	/** The text of the text view with the id. */
	public static String Texto(View raiz, int id) {
		return ((TextView) raiz.findViewById(id)).getText().toString();
	}

	public static String Texto(Activity actividad, int id) {
		return Texto(actividad.getWindow().getDecorView(), id);
	}

	public static boolean Visible(Activity actividad, int id) {
		return actividad.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The texts that the view shows (its visible text views, those that aren't empty) joined by " "; a list's rows joined by ", ". */
	public static String Textos(View vista) {
		if (vista.getVisibility() != View.VISIBLE)
			return "";
		if (vista instanceof AdapterView)
			return String.join(", ", Filas((AdapterView<?>) vista));
		if (vista instanceof TextView)
			return ((TextView) vista).getText().toString();
		List<String> textos = new ArrayList<String>();
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			String texto = Textos(((ViewGroup) vista).getChildAt(i));
			if (!texto.isEmpty())
				textos.add(texto);
		}
		return String.join(" ", textos);
	}

	/** The rows of the list, all of them (not only those laid out): each the texts of the views with the ids joined by " | ", or with no ids all that it shows (Textos). */
	public static List<String> Filas(AdapterView<?> lista, int... ids) {
		List<String> filas = new ArrayList<String>();
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			List<String> textos = new ArrayList<String>();
			for (int id : ids)
				textos.add(Texto(fila, id));
			filas.add(ids.length == 0 ? Textos(fila) : String.join(" | ", textos));
		}
		return filas;
	}

	public static List<String> Filas(View raiz, int idLista, int... ids) {
		return Filas((AdapterView<?>) raiz.findViewById(idLista), ids);
	}

	public static List<String> Filas(Activity actividad, int idLista, int... ids) {
		return Filas(actividad.getWindow().getDecorView(), idLista, ids);
	}

	/** The map of the screen's map fragment (the Google Maps stand-in hands it at once). */
	public static GoogleMap Mapa(Activity actividad) {
		GoogleMap[] mapa = new GoogleMap[1];
		((MapFragment) actividad.getFragmentManager().findFragmentById(R.id.centros_mapView)).getMapAsync(m -> mapa[0] = m);
		return mapa[0];
	}

	/**
	 * Follows the card payment page that the web view loaded, as the web view would: the page
	 * sends it on to its answer, whose address the screen watches for.
	 */
	public static void SeguirPaginaDePago(WebView web) throws IOException {
		URL pago = new URL(shadowOf(web).getLastLoadedUrl());
		String pagina;
		try (InputStream entrada = pago.openStream()) {
			pagina = new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
		}
		String vuelta = new URL(pago, pagina.replaceAll("(?s).*url=([^\"]*)\".*", "$1")).toString();
		shadowOf(web).getWebViewClient().onPageStarted(web, vuelta, null);
		Esperar();
	}

	/** A push arrives with the data given as key, value, key, value... while the screen is in front. */
	public static void LlegaPush(Activity enPrimerPlano, String... datos) {
		Map<String, String> mapa = new HashMap<>();
		for (int i = 0; i < datos.length; i += 2)
			mapa.put(datos[i], datos[i + 1]);
		ActivityManager.RunningTaskInfo tarea = new ActivityManager.RunningTaskInfo();
		tarea.topActivity = enPrimerPlano.getComponentName();
		shadowOf((ActivityManager) enPrimerPlano.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(tarea));
		Robolectric.setupService(FcmBroadcastReceiver.class).onMessageReceived(new RemoteMessage(mapa));
	}

	/** The day that is the number of days from today, as the server writes it (dd/MM/yyyy). */
	public static String Dia(int dias) {
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(dia.getTime());
	}

	/** The amount as the app shows prices. */
	public static String Precio(double importe) {
		return Utils.FormatearPrecioInternalizacion(importe);
	}

	/** The texts of the visible buttons of the header with the id that don't lie wholly inside the screen's width. */
	public static List<String> FueraDeLaPantalla(Activity actividad, int idCabecera) {
		ViewGroup cabecera = actividad.findViewById(idCabecera);
		List<String> fuera = new ArrayList<String>();
		for (int i = 0; i < cabecera.getChildCount(); i++) {
			View boton = cabecera.getChildAt(i);
			int[] sitio = new int[2];
			boton.getLocationOnScreen(sitio);
			if (boton.isClickable() && boton.getVisibility() == View.VISIBLE && (sitio[0] < 0 || sitio[0] + boton.getWidth() > actividad.getWindow().getDecorView().getWidth()))
				fuera.add(boton instanceof TextView ? ((TextView) boton).getText().toString() : actividad.getResources().getResourceEntryName(boton.getId()));
		}
		return fuera;
	}

	/** The first text view under the view (the view itself included) that shows the text, visible or not; null if none. */
	public static TextView Buscar(View vista, String texto) {
		if (vista instanceof TextView && texto.equals(((TextView) vista).getText().toString()))
			return (TextView) vista;
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			TextView encontrada = Buscar(((ViewGroup) vista).getChildAt(i), texto);
			if (encontrada != null)
				return encontrada;
		}
		return null;
	}

	public static TextView Buscar(Activity actividad, String texto) {
		return Buscar(actividad.getWindow().getDecorView(), texto);
	}

	/** The latest alert dialog shown (progress dialogs aside); null if none. */
	public static AlertDialog UltimoDialogo() {
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		for (int i = dialogos.size() - 1; i >= 0; i--)
			if (dialogos.get(i) instanceof AlertDialog && !(dialogos.get(i) instanceof ProgressDialog))
				return (AlertDialog) dialogos.get(i);
		return null;
	}

	public static void PulsarBoton(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		Esperar();
	}

	/** Taps the date button and picks the day that many days from today. */
	public static void ElegirFecha(View boton, int dias) {
		boton.performClick();
		DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, dias);
		selector.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
		PulsarBoton(selector, DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps the latest alert dialog's positive button. */
	public static void Aceptar() {
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_POSITIVE);
	}

	/** Picks the item of the latest alert dialog's list that shows the text. */
	public static void Opcion(String texto) {
		ListView opciones = UltimoDialogo().getListView();
		for (int i = 0; i < opciones.getAdapter().getCount(); i++)
			if (opciones.getAdapter().getItem(i).toString().equals(texto)) {
				opciones.performItemClick(null, i, i);
				Esperar();
				return;
			}
		throw new AssertionError("No se encuentra \"" + texto + "\"");
	}

	/** The title and message of the latest alert dialog shown, on one line each; null if none. */
	public static String UltimaAlerta() {
		AlertDialog alerta = UltimoDialogo();
		if (alerta == null)
			return null;
		return (shadowOf(alerta).getTitle() + "\n" + shadowOf(alerta).getMessage()).trim();
	}

	/** The app's settings from the stand-in, as the start gets them, without the screens. */
	public static void Configurar() throws Excepcion {
		Config.SetConfiguracion(ServicioControl.ObtenerConfiguracionAplicacion(Config.GetGuid(), null));
	}

	/** The app's settings and the member's session, as the start and the log-in give them, without the screens; returns the app's context. */
	public static Context IniciarSesion(String usuario, String contrasenya) throws Excepcion {
		Configurar();
		Context contexto = RuntimeEnvironment.getApplication();
		DatosSesion.Autenticar(usuario, contrasenya, Config.GetGuid(), "dispositivo", "android", "15", contexto);
		return contexto;
	}

	public interface Llamada {
		void Hacer() throws Exception;
	}

	/** Checks that the call ends in the app's Excepcion with the code; returns it. */
	public static Excepcion assertError(int codigo, Llamada llamada) {
		try {
			llamada.Hacer();
		} catch (Excepcion e) {
			Assert.assertEquals(codigo, e.getError());
			return e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("sin error");
	}
}
