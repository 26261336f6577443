package es.caldevo.matchpoint.appclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app from its start, for the tests of every area: starts the launcher under Robolectric
 * against the club-server stand-in (the test extends servidorclub.ConServidorClub), logs a member
 * in, opens the home's entries and taps by visible text. AsyncTasks run on the calling thread and
 * each step lets the main looper finish what they post, so every step ends with the screen
 * updated.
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
		Escribir(principal, es.caldevo.matchpoint.appclient.hebron.R.id.login_editTextUsuario, usuario);
		Escribir(principal, es.caldevo.matchpoint.appclient.hebron.R.id.login_editTextContrasenya, contrasenya);
		Pulsar(principal, principal.getString(es.caldevo.matchpoint.appclient.hebron.R.string.loginBotonEntrar));
		return principal;
	}

	/** Opens the home's entry (side menu) with the text; returns the screen that it starts, or null. */
	public static Activity AbrirEntrada(ActividadPrincipal principal, String texto) {
		Pulsar(principal, principal.getString(es.caldevo.matchpoint.appclient.hebron.R.string.principalBotonMenu));
		Pulsar(principal, texto);
		return SiguienteActividad(principal);
	}

	/** The next activity that this one started, created and shown (its tasks done); null if none. */
	public static Activity SiguienteActividad(Activity actividad) {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity siguiente = Robolectric.buildActivity(clase, intent).setup().get();
			Esperar();
			return siguiente;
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
	}

	/** Taps the view that shows the text: a button or text, or a row of a list (its item click). */
	public static void Pulsar(Activity actividad, String texto) {
		if (!Pulsar(actividad.getWindow().getDecorView(), texto))
			throw new AssertionError("No se encuentra \"" + texto + "\"");
		Esperar();
	}

	private static boolean Pulsar(View vista, String texto) {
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
			vista.performClick();
			return true;
		}
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++)
			if (Pulsar(((ViewGroup) vista).getChildAt(i), texto))
				return true;
		return false;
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

	/** The title and message of the latest alert dialog shown, on one line each; null if none. */
	public static String UltimaAlerta() {
		AlertDialog alerta = UltimoDialogo();
		if (alerta == null)
			return null;
		return (shadowOf(alerta).getTitle() + "\n" + shadowOf(alerta).getMessage()).trim();
	}
}
