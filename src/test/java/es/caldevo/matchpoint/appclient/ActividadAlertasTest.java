/*
 * Sends push messages through LlegaPush and checks what the app stores, notifies and opens.
 * Notificaciones reads every notification posted to the notification manager's shadow,
 * Notificacion picks one by its text, and Tocar fires its intent, builds ActividadManejadorAlertas
 * from it and returns the screen that the handler starts. The side menu's row 1 gives the alert
 * count, and Lista reads the alerts screen. A message from another guid is notified but neither
 * counted nor listed, while a guid that differs only in case, as in the first test, counts.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.Push.FcmBroadcastReceiver;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import servidorclub.ConServidorClub;

/**
 * Push alerts, from the app's start with Ana's session: the push service hands the app's receiver
 * a message (the system tells it which screen is in front), which stores it and notifies it; the
 * side menu's alerts entry counts and lists them; an alert, from the list or from its notification,
 * opens the screen for its type; a type muted in the profile's privacy opens nothing.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadAlertasTest extends ConServidorClub {

	private static List<Notification> Notificaciones() {
		// The system's notification service is read through its shadow, so the list holds every
		// notification posted during the test.
		NotificationManager gestor = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(gestor).getAllNotifications();
	}

	/** The notification shown with the text. */
	private static Notification Notificacion(String texto) {
		// The first notification whose content text equals the text is returned.
		for (Notification notificacion : Notificaciones())
			if (texto.equals(shadowOf(notificacion).getContentText()))
				return notificacion;
		// A missing notification fails the test with its text instead of handing back null.
		throw new AssertionError("No se encuentra la notificación \"" + texto + "\"");
	}

	/** Taps the notification: the screen that ActividadManejadorAlertas sends it to; null if none. */
	private static Activity Tocar(Notification notificacion) throws Exception {
		ShadowApplication aplicacion = shadowOf(RuntimeEnvironment.getApplication());
		// Draining the queue makes the next started intent the one that the notification fires.
		while (aplicacion.getNextStartedActivity() != null)
			; // the screens that the app opened before are left behind
		// Sending the content intent records its activity start on the application's shadow.
		notificacion.contentIntent.send();
		Intent intent = aplicacion.getNextStartedActivity();
		// setup runs the handler through create, start and resume, so it has already routed the
		// alert.
		Activity manejador = Robolectric.buildActivity(ActividadManejadorAlertas.class, intent).setup().get();
		Esperar();
		// This is null when the handler starts no screen, as with a muted type.
		return SiguienteActividad(manejador);
	}

	private static ListView Lista(Activity alertas) {
		return (ListView) alertas.findViewById(R.id.alertas_listViewAlertas);
	}

	/** The count that the side menu's alerts entry shows. */
	private static String ContadorMenu(ActividadPrincipal principal) {
		ListView menu = (ListView) principal.findViewById(R.id.principal_listViewMenuLateral);
		// Row 1 of the side menu's adapter is the alerts entry, built with no convert view so that
		// it shows the current count.
		return Texto(menu.getAdapter().getView(1, null, menu), R.id.meneLateral_textviewNumeroALertas);
	}

	@Test
	public void UnPushDeCadaTipoSeGuardaYSeNotifica() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// The nine types include an empty one, and the guid is sent in capitals.
		String[] tipos = { "playpartidaabierta", "playpartidasabiertas", "actualidad", "nuevomensaje", "nuevasolicitudamistad",
				"notificaciongenericagrupo", "notificacionchatgrupo", "notificacionchatpartida", "" };
		for (int i = 0; i < tipos.length; i++)
			LlegaPush(principal, "appguid", "HEBRON", "messageid", "" + i, "messagetype", tipos[i], "title", "Aviso " + i);

		// Each message gives one notification, all nine are counted, and type 4 opens
		// ActividadCirculo.
		assertEquals(tipos.length, Notificaciones().size());
		assertEquals("Club Deportivo Hebrón", shadowOf(Notificacion("Aviso 4")).getContentTitle());
		assertTrue(Tocar(Notificacion("Aviso 4")) instanceof ActividadCirculo);
		assertEquals("" + tipos.length, ContadorMenu(principal));
	}

	@Test
	public void LaListaMuestraLasAlertasDeEsteGuidYElMenuLasCuenta() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// The second guid's message is left out, so two alerts are counted and listed.
		LlegaPush(principal, "appguid", "hebron", "messageid", "1", "messagetype", "actualidad", "title", "Nueva noticia");
		LlegaPush(principal, "appguid", "otroclub", "messageid", "2", "messagetype", "actualidad", "title", "Noticia de otro club");
		LlegaPush(principal, "appguid", "hebron", "messageid", "3", "messagetype", "nuevasolicitudamistad", "title", "Luis quiere ser tu amigo");

		assertEquals("2", ContadorMenu(principal));
		Activity alertas = AbrirEntrada(principal, "Alertas");
		ListView lista = Lista(alertas);
		assertEquals(2, lista.getAdapter().getCount());
		// The newest alert comes first, so message 3 is at row 0 and message 1 at row 1.
		assertEquals(0, EnLista(lista, "Luis quiere ser tu amigo"));
		assertEquals(1, EnLista(lista, "Nueva noticia"));
	}

	@Test
	public void UnaAlertaAbreLaPantallaDeSuTipo() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// Each type carries its own extras: a match id for an open match and a sender id for a
		// message.
		LlegaPush(principal, "appguid", "hebron", "messageid", "1", "messagetype", "playpartidaabierta", "idPartida", "1", "title", "Partida abierta");
		LlegaPush(principal, "appguid", "hebron", "messageid", "2", "messagetype", "nuevomensaje", "senderid", "102", "title", "Mensaje de Luis");
		LlegaPush(principal, "appguid", "hebron", "messageid", "3", "messagetype", "", "title", "Cerrado por obras");
		Activity alertas = AbrirEntrada(principal, "Alertas");

		Pulsar(alertas, "Partida abierta");
		Activity partida = SiguienteActividad(alertas);
		assertEquals("Pista 1", Texto(partida, R.id.partidas_textViewRecursoDetalles));
		// The tapped alert leaves the list, so three alerts drop to two.
		assertEquals(2, Lista(alertas).getAdapter().getCount());

		Pulsar(alertas, "Mensaje de Luis");
		Activity mensajes = SiguienteActividad(alertas);
		// The message alert opens the conversation page with that sender, where the asserted
		// message sits at row 1.
		assertEquals(2, Pagina(mensajes));
		assertEquals(1, EnLista((ListView) mensajes.findViewById(R.id.colaborativa_listViewMensajes), "Vale, a las siete"));

		Pulsar(alertas, "Cerrado por obras");
		Activity info = SiguienteActividad(alertas);
		// The empty type opens the plain info screen, with the alert's title and the centre's name
		// as its message.
		assertTrue(info instanceof ActividadPushInfo);
		assertEquals("Cerrado por obras", Texto(info, R.id.push_textViewTitle));
		assertEquals("Club Deportivo Hebrón", Texto(info, R.id.push_textViewMessage));
		// After all three alerts are tapped, a fresh alerts screen lists none and shows its empty
		// view.
		Activity otraVez = AbrirEntrada(principal, "Alertas");
		assertEquals(0, Lista(otraVez).getAdapter().getCount());
		assertEquals(View.VISIBLE, otraVez.findViewById(R.id.alertas_noHayAlertasLinearLayout).getVisibility());
	}

	@Test
	public void UnTipoSilenciadoNoSeMuestra() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// The matches' notices are muted and the privacy is saved before the messages arrive.
		Activity perfil = AbrirEntrada(principal, "Mi perfil");
		Pulsar(perfil, "Privacidad");
		Pulsar(perfil, "Silenciar los avisos de partidas");
		Pulsar(perfil, "Guardar la privacidad");

		LlegaPush(principal, "appguid", "hebron", "messageid", "1", "messagetype", "playpartidasabiertas", "title", "Hay partidas abiertas");
		LlegaPush(principal, "appguid", "hebron", "messageid", "2", "messagetype", "actualidad", "title", "Nueva noticia");
		// The muted type is still notified, but tapping it opens nothing, while another type still
		// opens its screen.
		assertNull(Tocar(Notificacion("Hay partidas abiertas")));
		assertTrue(Tocar(Notificacion("Nueva noticia")) instanceof ActividadActualidad);
	}

	// Rules of the receiver and of ActividadManejadorAlertas

	@Test
	public void UnPushRepetidoSeGuardaUnaVezPeroSeNotificaCadaVez() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// Both messages share messageid 7, so two notifications are posted but only one alert is
		// stored.
		LlegaPush(principal, "appguid", "hebron", "messageid", "7", "messagetype", "actualidad", "title", "Nueva noticia");
		LlegaPush(principal, "appguid", "hebron", "messageid", "7", "messagetype", "actualidad", "title", "Nueva noticia");

		assertEquals(2, Notificaciones().size());
		assertEquals("1", ContadorMenu(principal));
	}

	@Test
	public void ConLaAppCerradaUnPushSeNotifica() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// With the screen finished and no running tasks listed, the receiver sees no screen of the
		// app in front.
		principal.finish();
		// No task of the app is left, so the system lists none
		shadowOf((ActivityManager) principal.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
		// The message is built straight as a RemoteMessage from a map, with no messageid, and
		// handed to a newly set-up receiver service.
		Map<String, String> datos = new HashMap<String, String>();
		datos.put("appguid", "hebron");
		datos.put("messagetype", "actualidad");
		datos.put("title", "Nueva noticia");
		Robolectric.setupService(FcmBroadcastReceiver.class).onMessageReceived(new RemoteMessage(datos));

		assertTrue(Tocar(Notificacion("Nueva noticia")) instanceof ActividadActualidad);
	}

	@Test
	public void UnPushDeOtroClubAbreElInicio() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// A message from another guid, when tapped, opens the home screen and not its type's
		// screen.
		LlegaPush(principal, "appguid", "otroclub", "messageid", "1", "messagetype", "nuevasolicitudamistad", "title", "Petición de amistad");

		assertTrue(Tocar(Notificacion("Petición de amistad")) instanceof ActividadPrincipal);
	}

	@Test
	public void UnPushDeLaPantallaQueEstaDelanteSeAvisaEnEllaSinNotificacion() {
		// With the messages screen in front, a message for it posts no notification.
		Activity mensajes = AbrirEntrada(Entrar("ana", "ana123"), "Mensajes");
		LlegaPush(mensajes, "appguid", "hebron", "messageid", "1", "messagetype", "nuevomensaje", "senderid", "102", "title", "¿Y el viernes?");
		assertTrue(Notificaciones().isEmpty());

		// The app opens ActividadManejadorAlertas at once; it sends the message to the open screen
		// (single top), which the system hands the new intent.
		Intent alManejador = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The handler sends the message to ActividadMensajes instead of opening a new screen.
		Activity manejador = Robolectric.buildActivity(ActividadManejadorAlertas.class, alManejador).setup().get();
		Intent aMensajes = shadowOf(manejador).getNextStartedActivity();
		assertEquals(ActividadMensajes.class.getName(), aMensajes.getComponent().getClassName());
		// Pause, new intent and resume are called in the order that the system uses to deliver an
		// intent to an open single-top screen.
		Instrumentation sistema = InstrumentationRegistry.getInstrumentation();
		sistema.callActivityOnPause(mensajes);
		sistema.callActivityOnNewIntent(mensajes, aMensajes);
		sistema.callActivityOnResume(mensajes);
		Esperar();
		// The open screen shows the message's title in a toast with its own layout, read from its
		// tvtoast view.
		assertEquals("¿Y el viernes?", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvtoast)).getText().toString());
	}
}
