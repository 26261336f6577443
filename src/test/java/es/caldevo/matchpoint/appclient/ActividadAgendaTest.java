/*
 * Exercises the member agenda screen end to end against the in-process club server held in
 * servidor, whose JSON data tests read or edit before or after acting. Tests reach the screen
 * through the home's entry, drive it with taps on texts, rows and dialog buttons, and check the
 * visible page index. Page 0 is the coming list, 1 an entry's detail, 2 the date picker, 3 the
 * results between dates, 4 a past entry's detail, 5 the card payment web page and 6 the waiting
 * lists. Matches in the server's partidas data show up in the agenda too, so cancelling or
 * emptying them changes its rows.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The member's agenda, opened from the home's entry: the coming entries and those between two
 * dates, an entry's detail with its QR and options, cancelling, paying, sharing, the waiting
 * lists, calling the centre and adding to the calendar.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadAgendaTest extends ConServidorClub {

	/**
	 * Opens the agenda from the given home screen's "Agenda" entry, so bookings made beforehand
	 * with that same screen are already on the server.
	 */
	private static ActividadAgenda Abrir(ActividadPrincipal principal) {
		return AbrirEntrada(principal, "Agenda");
	}

	/**
	 * Ana, with tomorrow's yoga and a court at 10:30 booked to pay at the centre, as the activities
	 * and bookings screens book them; she also plays a match in three days (the sample club's).
	 */
	private static ActividadAgenda AbrirConReservas() throws Exception {
		// Both bookings go through the service classes with the home screen as context before the
		// agenda opens, so its first list already carries them.
		ActividadPrincipal principal = Entrar("ana", "ana123");
		ServicioActividades.RealizarReservaActividad(1, 11, 1, 0, Dia(1), "09:00", "10:00", "centro", "", "", "", principal);
		ServicioReservas.RealizarReservaPista(2, 1, Dia(1), "10:30", "12:00", "centro", "", "", "", new ArrayList<RegistroListadoAmigo>(),
				Arrays.asList(new ConceptoPago("reserva", 2, "", "Alquiler de Pista 2", 9, true)), principal);
		return Abrir(principal);
	}

	/**
	 * Reads the description text of every row in the given list, in row order.
	 */
	private static List<String> Descripciones(ActividadAgenda agenda, int idLista) {
		return Filas(agenda, idLista, R.id.agenda_textViewDescripcionEventoAgenda);
	}

	/**
	 * Reads the option labels of the given options grid, in display order.
	 */
	private static List<String> Opciones(ActividadAgenda agenda, int idMatriz) {
		return Filas(agenda, idMatriz, R.id.agenda_textviewOpcion);
	}

	/** The detail of the agenda's own private class: 20 euros still to pay. */
	private static ActividadAgenda AbrirLaClase() {
		// Opens a fresh agenda from the start screen and taps the class's row, leaving the screen
		// on its detail page.
		ActividadAgenda agenda = AbrirSeccion("Agenda");
		PulsarFila(agenda, R.id.agenda_listViewResultados, "Clase particular de pádel");
		return agenda;
	}

	// Jobs

	@Test
	public void VerLasProximasYLasDeEntreDosFechas() throws Exception {
		ActividadAgenda agenda = AbrirConReservas();

		// The coming list holds the five entries in this order, the private class last; other
		// tests place it on day five.
		assertEquals(0, Pagina(agenda));
		assertEquals(Arrays.asList("Yoga - Sala 1", "Reserva de Pista 2", "Torneo de invierno: octavos de final", "Partida de Pádel - Pista 2",
				"Clase particular de pádel"), Descripciones(agenda, R.id.agenda_listViewResultados));

		Pulsar(agenda, "Entre fechas");
		assertEquals(2, Pagina(agenda));
		// The range runs from 15 days back to 3 days ahead. The class on day five drops out, while
		// three past entries join the four coming ones, giving seven rows.
		ElegirFecha(agenda.findViewById(R.id.agenda_button_fecha_inicio), -15);
		ElegirFecha(agenda.findViewById(R.id.agenda_button_fecha_fin), 3);
		Pulsar(agenda, "Buscar");

		assertEquals(3, Pagina(agenda));
		assertEquals(Arrays.asList("Clase particular de tenis", "Partida de Pádel - Pista 1", "Partida de Pádel - Pista 2", "Yoga - Sala 1",
				"Reserva de Pista 2", "Torneo de invierno: octavos de final", "Partida de Pádel - Pista 2"), Descripciones(agenda, R.id.agenda_listViewResultadosEntreFechas));

		// Nothing 30 to 40 days ahead: the message covers the rows of the search before, and a finger on one of them touches the message
		Pulsar(agenda, "Cambiar fechas");
		// A range 30 to 40 days ahead returns nothing; the no-data layout must show with a
		// background so it covers the previous seven rows.
		ElegirFecha(agenda.findViewById(R.id.agenda_button_fecha_inicio), 30);
		ElegirFecha(agenda.findViewById(R.id.agenda_button_fecha_fin), 40);
		Pulsar(agenda, "Buscar");
		View aviso = agenda.findViewById(R.id.agenda_noHayAgendaHistorialLinearLayout);
		assertTrue(aviso.isShown() && aviso.getBackground() != null);
		// The touch lands 10 pixels inside the first stale row's corner, in window coordinates,
		// and is dispatched from the decor view as a real finger would be.
		View fila = ((ListView) agenda.findViewById(R.id.agenda_listViewResultadosEntreFechas)).getChildAt(0);
		int[] sitio = new int[2];
		fila.getLocationInWindow(sitio);
		long ahora = SystemClock.uptimeMillis();
		agenda.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, sitio[0] + 10, sitio[1] + 10, 0));
		agenda.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_UP, sitio[0] + 10, sitio[1] + 10, 0));
		// Idling the main looper for a second lets click handling run; staying on page 3 proves
		// the tap did not open the covered row's detail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, Pagina(agenda));
	}

	@Test
	public void VerElDetalleDeUnaEntradaConSuCodigoQR() {
		ActividadAgenda agenda = AbrirLaClase();

		assertEquals(1, Pagina(agenda));
		// The detail shows day five with its weekday and the class's locator.
		assertEquals(Utils.StringFechaConDia(Dia(5)), Texto(agenda, R.id.agenda_textViewFechaDetalleEventoAgenda));
		assertEquals("CLA-0002", Texto(agenda, R.id.agenda_textViewLocalizadorDetalleEventoAgenda));
		assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_textViewTextPendientePago).getVisibility());
		ImageView qr = (ImageView) agenda.findViewById(R.id.agenda_imageViewQR);
		assertEquals(View.VISIBLE, qr.getVisibility());
		// A coming entry's QR bitmap is 300 pixels wide; a past entry's, in another test, is 150.
		assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
		// A payable, cancellable entry with a QR offers all five options in this order.
		assertEquals(Arrays.asList("Llamar al centro", "Añadir al calendario", "Anular", "Pagar", "Compartir con"),
				Opciones(agenda, R.id.agenda_gridViewOpciones));
	}

	@Test
	public void AnularUnaEntrada() throws Exception {
		ActividadAgenda agenda = AbrirSeccion("Agenda");
		PulsarFila(agenda, R.id.agenda_listViewResultados, "Partida de Pádel - Pista 2");
		assertEquals("Con Sergio Prieto", Texto(agenda, R.id.agenda_textViewDetalleDetalleEventoAgenda));

		Pulsar(agenda, "Anular");

		// Cancelling returns to page 0 with two rows left. On the server, the third match keeps
		// only one player.
		assertEquals("Tu participación se ha anulado", UltimaAlerta());
		assertEquals(0, Pagina(agenda));
		assertEquals(Arrays.asList("Torneo de invierno: octavos de final", "Clase particular de pádel"), Descripciones(agenda, R.id.agenda_listViewResultados));
		assertEquals(1, servidor.datos.getJSONObject("partidas").getJSONArray("Partidas").getJSONObject(2).getJSONArray("Jugadores").length());
	}

	@Test
	public void PagarConElSaldo() throws Exception {
		ActividadAgenda agenda = AbrirLaClase();
		// The balance is read before paying so it can be compared afterwards; 20 is the class's
		// pending amount shown in the dialog title.
		double saldo = Socio("ana").getDouble("Saldo");

		Pulsar(agenda, "Pagar");
		AlertDialog formas = UltimoDialogo();
		assertEquals("Importe de la recarga : " + Precio(20), shadowOf(formas).getTitle().toString());
		// The neutral button pays from the balance, as the enabled-forms test confirms by its
		// label.
		PulsarBoton(formas, DialogInterface.BUTTON_NEUTRAL);

		assertEquals("Pagado correctamente", UltimaAlerta());
		assertEquals(1, Pagina(agenda));
		assertEquals(View.GONE, agenda.findViewById(R.id.agenda_textViewTextPendientePago).getVisibility());
		assertFalse(Opciones(agenda, R.id.agenda_gridViewOpciones).contains("Pagar"));
		// A tolerance of 0.001 absorbs floating-point rounding; for a balance of 50 the expected
		// value is 30.
		assertEquals(saldo - 20, Socio("ana").getDouble("Saldo"), 0.001);
	}

	@Test
	public void PagarConUnBono() throws Exception {
		// The first voucher's remaining uses are captured before paying, and the check afterwards
		// reads this same JSON object, so it relies on the server editing it in place.
		JSONObject bono = servidor.datos.getJSONObject("reservas").getJSONArray("bonos").getJSONObject(0);
		int restantes = bono.getInt("Restantes");
		ActividadAgenda agenda = AbrirConReservas();
		PulsarFila(agenda, R.id.agenda_listViewResultados, "Reserva de Pista 2");

		Pulsar(agenda, "Pagar");
		// The positive button of the forms dialog opens the voucher list.
		PulsarBoton(UltimoDialogo(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog bonos = UltimoDialogo();
		assertEquals(Arrays.asList("Bono 10 partidos de pádel", "Bono de luz"), Filas(shadowOf(bonos).getView(), R.id.partidas_listViewBonos, R.id.partidas_textViewNombreBono));
		PulsarFila(shadowOf(bonos).getView(), R.id.partidas_listViewBonos, "Bono 10 partidos de pádel");

		assertEquals("Pagado correctamente", UltimaAlerta());
		assertFalse(bonos.isShowing());
		assertFalse(Opciones(agenda, R.id.agenda_gridViewOpciones).contains("Pagar"));
		// Paying with the voucher takes exactly one use from it.
		assertEquals(restantes - 1, bono.getInt("Restantes"));
	}

	@Test
	public void PagarConTarjetaLlevaALaPaginaDePagoQueNoCobra() throws Exception {
		ActividadAgenda agenda = AbrirLaClase();

		Pulsar(agenda, "Pagar");
		// The negative button chooses the card, which moves the screen to the payment web page.
		PulsarBoton(UltimoDialogo(), DialogInterface.BUTTON_NEGATIVE);

		assertEquals(5, Pagina(agenda));
		WebView pagina = (WebView) agenda.findViewById(R.id.reservas_webView);
		assertEquals(servidor.GetUri() + "/pago/PagoTarjeta.aspx", shadowOf(pagina).getLastLoadedUrl());
		// Following the page ends in a failure alert; back from the web page returns to the detail
		// with the payment still pending.
		SeguirPaginaDePago(pagina);

		assertEquals("No se ha podido pagar", UltimaAlerta());
		agenda.onBackPressed();
		assertEquals(1, Pagina(agenda));
		assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_textViewTextPendientePago).getVisibility());
	}

	@Test
	public void CompartirLaEntradaComoImagen() {
		ActividadAgenda agenda = AbrirLaClase();

		Pulsar(agenda, "Compartir con");

		Intent envio = shadowOf(agenda).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/png", envio.getType());
		// The shared image travels as a content URI under the app's file provider, backed by
		// shared_image.png in the cache's images folder.
		Uri imagen = envio.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("es.caldevo.matchpoint.appclient.hebron.provider", imagen.getAuthority());
		File fichero = new File(new File(agenda.getCacheDir(), "images"), "shared_image.png");
		assertTrue(fichero.length() > 0);
	}

	@Test
	public void VerYDejarLasListasDeEspera() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// The join must succeed on the server before the agenda opens, so the waiting lists page
		// has exactly one row.
		assertTrue(ServicioActividades.PonerseEnCola(2, 12, 2, 0, Dia(1), "18:30", "19:30", principal));
		ActividadAgenda agenda = Abrir(principal);

		Pulsar(agenda, "Listas de espera");
		assertEquals(6, Pagina(agenda));
		ListView lista = (ListView) agenda.findViewById(R.id.campeonatos_listViewFicheros);
		assertEquals(Arrays.asList("Pilates - Sala 2"), Filas(agenda, R.id.campeonatos_listViewFicheros, R.id.campeonatos_textViewNombreFichero));

		// The listener is invoked directly on position 0 with no view to reach the leave question.
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
		AlertDialog pregunta = UltimoDialogo();
		assertEquals("Quitarte de la lista de espera?", shadowOf(pregunta).getMessage().toString());
		PulsarBoton(pregunta, DialogInterface.BUTTON_POSITIVE);

		// Leaving keeps page 6, shows the no-data view and empties the server's queue.
		assertEquals(6, Pagina(agenda));
		assertEquals(View.VISIBLE, agenda.findViewById(R.id.campeonatos_noHayDatos).getVisibility());
		assertEquals(0, servidor.datos.getJSONObject("actividades").getJSONArray("cola").length());
	}

	@Test
	public void LlamarAlCentroPidiendoAntesElPermiso() {
		ActividadAgenda agenda = AbrirLaClase();

		Pulsar(agenda, "Llamar al centro");
		// Without CALL_PHONE the first tap warns and requests only that permission; the started
		// activity is the permission request, not a call.
		assertEquals("Debes dar acceso a las llamadas para llamar al centro", UltimaAlerta());
		assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(shadowOf(agenda).getLastRequestedPermission().requestedPermissions));
		assertFalse(Intent.ACTION_CALL.equals(shadowOf(agenda).getNextStartedActivity().getAction()));

		shadowOf(agenda.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Pulsar(agenda, "Llamar al centro");

		Intent llamada = shadowOf(agenda).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		// Once granted, the call goes to the centre's phone as a tel: URI.
		assertEquals("tel:+34 600 000 001", llamada.getData().toString());
	}

	@Test
	public void AnyadirAlCalendarioPidiendoAntesElPermiso() {
		ActividadAgenda agenda = AbrirLaClase();

		Pulsar(agenda, "Añadir al calendario");
		// The calendar warning joins its two messages with a newline and asks only for
		// WRITE_CALENDAR.
		assertEquals("Debes dar acceso al calendario en los ajustes\nSin acceso al calendario", UltimaAlerta());
		assertEquals(Arrays.asList(Manifest.permission.WRITE_CALENDAR), Arrays.asList(shadowOf(agenda).getLastRequestedPermission().requestedPermissions));

		shadowOf(agenda.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
		Pulsar(agenda, "Añadir al calendario");

		assertEquals("Añadido a tu calendario", UltimaAlerta());
		// The first insert into the content resolver is the event. Its title comes from the court
		// and club, the locator becomes the description, and it starts at 17:00 on day five in
		// milliseconds.
		android.content.ContentValues evento = shadowOf(agenda.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("Pista 2 Club Deportivo Hebrón", evento.getAsString(CalendarContract.Events.TITLE));
		assertEquals("CLA-0002", evento.getAsString(CalendarContract.Events.DESCRIPTION));
		assertEquals(Utils.StringToFechaCompletaDate(Dia(5) + " 17:00").getTime(), (long) evento.getAsLong(CalendarContract.Events.DTSTART));
	}

	// The detail's options and QR follow the entry

	@Test
	public void UnaEntradaSinQRNiPagoNiAnulacionSoloOfreceLlamarYElCalendario() {
		ActividadAgenda agenda = AbrirSeccion("Agenda");
		// The tournament has no QR, nothing pending and no cancel or pay, so only the call and
		// calendar options remain.
		PulsarFila(agenda, R.id.agenda_listViewResultados, "Torneo de invierno: octavos de final");

		assertEquals(View.GONE, agenda.findViewById(R.id.agenda_imageViewQR).getVisibility());
		assertEquals(View.GONE, agenda.findViewById(R.id.agenda_textViewTextPendientePago).getVisibility());
		assertEquals(Arrays.asList("Llamar al centro", "Añadir al calendario"), Opciones(agenda, R.id.agenda_gridViewOpciones));
	}

	@Test
	public void UnaEntradaPasadaDelHistorialNoOfreceElCalendarioYAtrasVuelvePorLasPaginas() {
		ActividadAgenda agenda = AbrirSeccion("Agenda");
		Pulsar(agenda, "Entre fechas");
		ElegirFecha(agenda.findViewById(R.id.agenda_button_fecha_inicio), -15);
		Pulsar(agenda, "Buscar");
		// With only the start date moved, the search lists just the three past entries.
		assertEquals(Arrays.asList("Clase particular de tenis", "Partida de Pádel - Pista 1", "Partida de Pádel - Pista 2"),
				Descripciones(agenda, R.id.agenda_listViewResultadosEntreFechas));
		PulsarFila(agenda, R.id.agenda_listViewResultadosEntreFechas, "Clase particular de tenis");

		assertEquals(4, Pagina(agenda));
		assertEquals("CLA-0003", Texto(agenda, R.id.agenda_textViewLocalizadorDetalleEventoAgenda1));
		// A past entry's QR is 150 pixels wide, and it offers no calendar option.
		assertEquals(150, ((BitmapDrawable) ((ImageView) agenda.findViewById(R.id.agenda_imageViewQRHistorial)).getDrawable()).getBitmap().getWidth());
		assertEquals(Arrays.asList("Llamar al centro", "Compartir con"), Opciones(agenda, R.id.agenda_gridViewOpcionesEntreFechas));

		// Back walks from the past entry's detail to the results, then to the dates page, and a
		// third back finishes the screen.
		agenda.onBackPressed();
		assertEquals(3, Pagina(agenda));
		agenda.onBackPressed();
		assertEquals(2, Pagina(agenda));
		agenda.onBackPressed();
		assertTrue(agenda.isFinishing());
	}

	// Paying: the forms that the centre enables and the vouchers

	@Test
	public void ElPagoOfreceSoloLasFormasHabilitadasYSinBonosLoAvisa() throws Exception {
		// Disabling card payment in the server's agenda data before opening hides the forms
		// dialog's negative button.
		servidor.datos.getJSONObject("agenda").getJSONObject("Pago").put("Tarjeta", false);
		ActividadAgenda agenda = AbrirLaClase();

		Pulsar(agenda, "Pagar");
		AlertDialog formas = UltimoDialogo();
		assertEquals(View.GONE, formas.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals("Pagar con saldo", formas.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		PulsarBoton(formas, DialogInterface.BUTTON_POSITIVE);

		// The member has no voucher for the class, so the positive button only warns.
		assertEquals("No tienes bonos", UltimaAlerta());
	}

	@Test
	public void UnBonoSinUsosNoPagaYLaEntradaSigueSinPagar() throws Exception {
		ActividadAgenda agenda = AbrirConReservas();
		PulsarFila(agenda, R.id.agenda_listViewResultados, "Yoga - Sala 1");
		Pulsar(agenda, "Pagar");
		PulsarBoton(UltimoDialogo(), DialogInterface.BUTTON_POSITIVE);

		// The yoga voucher is listed but has no uses left, so paying fails and Pagar stays among
		// the options.
		PulsarFila(shadowOf(UltimoDialogo()).getView(), R.id.partidas_listViewBonos, "Bono yoga 5 sesiones");

		assertEquals("No se ha podido pagar", UltimaAlerta());
		assertTrue(Opciones(agenda, R.id.agenda_gridViewOpciones).contains("Pagar"));
	}

	@Test
	public void LaVueltaCorrectaDeLaPaginaDePagoLoDaPorPagadoYRecargaElDetalle() throws Exception {
		ActividadAgenda agenda = AbrirLaClase();
		Pulsar(agenda, "Pagar");
		PulsarBoton(UltimoDialogo(), DialogInterface.BUTTON_NEGATIVE);
		WebView pagina = (WebView) agenda.findViewById(R.id.reservas_webView);

		// The WebViewClient is fed the ReturnOK address as if the page had navigated there; that
		// start alone counts as a paid return and brings back the detail.
		shadowOf(pagina).getWebViewClient().onPageStarted(pagina, servidor.GetUri() + "/pago/ReturnOK.aspx", null);
		Esperar();

		assertEquals("Pagado correctamente", UltimaAlerta());
		assertEquals(1, Pagina(agenda));
	}

	// Errors

	@Test
	public void UnaAnulacionQueElCentroNoAdmiteLoAvisaYNoQuitaLaEntrada() throws Exception {
		ActividadAgenda agenda = AbrirLaClase();
		// The flag changes on the server after the detail is open, so the screen still offers
		// Anular and the refusal comes from the server.
		servidor.datos.getJSONObject("agenda").getJSONArray("entradas").getJSONObject(1).put("PuedeAnular", false);

		Pulsar(agenda, "Anular");

		assertEquals("No se puede anular la participación", UltimaAlerta());
		// The server still holds all three agenda entries.
		assertEquals(3, servidor.datos.getJSONObject("agenda").getJSONArray("entradas").length());
	}

	@Test
	public void UnaAgendaQueNoSePuedeCargarLoAvisaYCierra() throws Exception {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// Removing the agenda data makes its load fail, which alerts and finishes the screen.
		servidor.datos.remove("agenda");

		ActividadAgenda agenda = Abrir(principal);

		assertEquals("No se ha podido cargar la agenda", UltimaAlerta());
		assertTrue(agenda.isFinishing());
	}

	@Test
	public void SinNadaEnLaAgendaLoDice() throws Exception {
		// Both the agenda entries and the matches are emptied, since matches also fill the agenda.
		servidor.datos.getJSONObject("agenda").put("entradas", new JSONArray());
		servidor.datos.getJSONObject("partidas").put("Partidas", new JSONArray());
		ActividadAgenda agenda = AbrirSeccion("Agenda");

		assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_noHayAgendaLinearLayout).getVisibility());
	}
}
