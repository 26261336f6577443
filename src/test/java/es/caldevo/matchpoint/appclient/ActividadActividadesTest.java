/*
 * Drives the sessions screen from the app's start and checks both what it shows and what it
 * changes in the server's data. The private helpers build on one another: AbrirHoy opens the
 * section, picks a group and the second day tab, Detalle clicks a row of the results list, and
 * Sesiones reads every row as one joined string. Several tests read or change servidor.datos,
 * inherited from ConServidorClub, either before the screen opens or after a booking to check its
 * effect. Pagina numbers the pages as the asserts use them: 5 before a group is chosen, 0 the
 * list, 2 the detail, 3 the confirmation and 4 card payment.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import servidorclub.ConServidorClub;

/**
 * The activities' jobs from the app's start, as Ana: the groups, a day's sessions and the filter,
 * a session's detail, booking its place in each way, its queue and the phone's calendar.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadActividadesTest extends ConServidorClub {

	/** The screen with the sessions of today of the group "Cuerpo y mente". */
	private static ActividadActividades AbrirHoy() {
		// The group has to be chosen before the day row is read, since the day tab clicked next
		// belongs to that group's list.
		ActividadActividades actividades = AbrirSeccion("Actividades");
		Pulsar(actividades, "CUERPO Y MENTE");
		((LinearLayout) actividades.findViewById(R.id.actividades_linearLayoutDias)).getChildAt(1).performClick();
		// The day's list is read only after Esperar, so the callers never see the group's
		// unfiltered rows.
		Esperar();
		return actividades;
	}

	/** The detail of the session in the list's row, by position. */
	private static ActividadActividades Detalle(ActividadActividades actividades, int fila) {
		// The row is picked by position alone, so the callers depend on the order of the three
		// sessions that AbrirHoy leaves.
		ListView lista = (ListView) actividades.findViewById(R.id.actividades_listViewResultados);
		// The click passes a null view and an id of 0, so only the position reaches the list's
		// item-click listener.
		lista.performItemClick(null, fila, 0);
		Esperar();
		return actividades;
	}

	/** Each row of the list as it shows: activity, hours, monitor and places. */
	private static List<String> Sesiones(ActividadActividades actividades) {
		// The asserted strings show each row's four text views joined with " | ", in the order
		// given here.
		return Filas(actividades, R.id.actividades_listViewResultados, R.id.actividades_textViewRecurso, R.id.actividades_textViewHorario,
				R.id.actividades_textViewMonitor, R.id.actividades_textViewPlazas);
	}

	@Test
	public void LasActividadesDeUnDiaPorGrupoFiltradasPorTipoYMonitor() {
		ActividadActividades actividades = AbrirSeccion("Actividades");
		// Before a group is picked, the section shows the group choice and not a list.
		assertEquals(5, Pagina(actividades));

		Pulsar(actividades, "CUERPO Y MENTE");
		assertEquals(0, Pagina(actividades));
		// Nine sessions show for the group before a day tab narrows them to the three asserted
		// next.
		assertEquals(9, Sesiones(actividades).size());
		((LinearLayout) actividades.findViewById(R.id.actividades_linearLayoutDias)).getChildAt(1).performClick();
		Esperar();
		assertEquals("[Yoga | 09:00 - 10:00 | Carlos | 9 disponibles, Pilates | 18:30 - 19:30 | Elena | Completo, Yoga | 19:45 - 20:45 | Elena | 10 disponibles]", Sesiones(actividades).toString());

		// The filter header is tapped by its text, and the dialog it opens is the last one that
		// UltimoDialogo finds.
		Pulsar(actividades, actividades.getString(R.string.cabeceraFiltro));
		AlertDialog filtro = UltimoDialogo();
		((Spinner) filtro.findViewById(R.id.actividades_spinnerActividades)).setSelection(2);
		((Spinner) filtro.findViewById(R.id.actividades_spinnerMonitores)).setSelection(2);
		// Whatever entries stand at position 2 of each spinner must leave only the full Pilates
		// session of the three. Esperar lets the selections settle before Aceptar confirms the
		// dialog.
		Esperar();
		Aceptar();
		assertEquals("[Pilates | 18:30 - 19:30 | Elena | Completo]", Sesiones(actividades).toString());

		actividades.onBackPressed();
		Pulsar(actividades, "CICLO INDOOR");
		assertEquals("[Spinning | 20:00 - 20:45 | Elena | 15 disponibles]", Sesiones(actividades).toString());
		Pulsar(actividades, actividades.getString(R.string.cabeceraFiltro));
		assertEquals("Todos", ((Spinner) UltimoDialogo().findViewById(R.id.actividades_spinnerActividades)).getSelectedItem().toString());
	}

	@Test
	public void ElDetalleDeUnaActividadConSusPlazas() {
		// Row 0 is the session with free places, so the detail shows the paying buttons.
		ActividadActividades actividades = Detalle(AbrirHoy(), 0);

		assertEquals(2, Pagina(actividades));
		assertEquals("Yoga", Texto(actividades, R.id.actividades_textViewRecursoDetalles));
		assertEquals("Carlos", Texto(actividades, R.id.actividades_textViewMonitorDetalles));
		assertEquals("9 plazas libres", Texto(actividades, R.id.actividades_textViewPlazasDetalles));
		// The expected price goes through Precio so that it matches the screen's formatting of
		// 6.0.
		assertEquals(Precio(6.0), Texto(actividades, R.id.actividades_textViewPrecioDetalles));
		// With free places the pay-at-centre button shows and the queue button hides, and the full
		// session at row 1 below flips both.
		assertTrue(Visible(actividades, R.id.actividades_buttonPagarEnCentro));
		assertFalse(Visible(actividades, R.id.actividades_buttonListaEspera));

		actividades.onBackPressed();
		Detalle(actividades, 1);
		assertEquals("Pilates", Texto(actividades, R.id.actividades_textViewRecursoDetalles));
		assertEquals("0 plazas libres", Texto(actividades, R.id.actividades_textViewPlazasDetalles));
		assertFalse(Visible(actividades, R.id.actividades_buttonPagarEnCentro));
		assertTrue(Visible(actividades, R.id.actividades_buttonListaEspera));
	}

	@Test
	public void ElBloqueDeActividadesDeLaPantallaPrincipalAbreSuDetalle() {
		// The home screen's activities block opens the sessions screen straight on the detail
		// page, with no group or day chosen.
		ActividadPrincipal principal = Entrar("ana", "ana123");
		((ListView) principal.findViewById(R.id.principal_listViewActividades)).performItemClick(null, 0, 0);
		ActividadActividades actividades = (ActividadActividades) SiguienteActividad(principal);

		assertEquals(2, Pagina(actividades));
		assertEquals("Yoga", Texto(actividades, R.id.actividades_textViewRecursoDetalles));
		assertEquals("Carlos", Texto(actividades, R.id.actividades_textViewMonitorDetalles));
	}

	@Test
	public void ReservarEnElCentroDejaLaPlazaOcupada() {
		ActividadActividades actividades = Detalle(AbrirHoy(), 0);
		// Paying at the centre books the session with no further step and moves to the
		// confirmation page.
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonPagarEnCentro));

		assertEquals(3, Pagina(actividades));
		// The confirmation shows the room, which the list rows never show.
		assertEquals("Sala 1", Texto(actividades, R.id.actividades_textViewConfirmacionRecurso));
		assertEquals("Carlos", Texto(actividades, R.id.actividades_textViewConfirmacionMonitor));
		// Returning to the list reloads the sessions: the free places drop from 9 to 8, and the
		// booked session's detail then hides the pay-at-centre button.
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonVolverListado));
		assertEquals(0, Pagina(actividades));
		assertEquals("Yoga | 09:00 - 10:00 | Carlos | 8 disponibles", Sesiones(actividades).get(0));
		Detalle(actividades, 0);
		assertFalse(Visible(actividades, R.id.actividades_buttonPagarEnCentro));
	}

	@Test
	public void ReservarConSaldoLoDescuentaDelSaldo() throws Exception {
		// The balance is read before booking because the button's label ends with the formatted
		// balance, and Pulsar finds the button by that whole label.
		double saldo = Socio("ana").getDouble("Saldo");
		// Row 2 is booked with the balance, so row 0 stays free for reading the new balance
		// afterwards.
		ActividadActividades actividades = Detalle(AbrirHoy(), 2);
		Pulsar(actividades, actividades.getString(R.string.reservasBotonPagarConSaldo) + " " + Precio(saldo));

		assertEquals(3, Pagina(actividades));
		actividades.onBackPressed();
		// The detail reopened after the booking shows the balance less 6, the price that the first
		// session's detail shows; a balance of 20 would read as 14.
		Detalle(actividades, 0);
		assertEquals(actividades.getString(R.string.reservasBotonPagarConSaldo) + " " + Precio(saldo - 6),
				Texto(actividades, R.id.actividades_buttonPagarConSaldoEnabled));
	}

	/** Pays with the voucher of the dialog's list, by position. */
	private static void ElegirBono(ActividadActividades actividades, int posicion) {
		// The voucher button opens a dialog whose list is clicked by position and then confirmed
		// with Aceptar.
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonPagarConBono));
		((ListView) UltimoDialogo().findViewById(R.id.partidas_listViewBonos)).performItemClick(null, posicion, 0);
		Aceptar();
	}

	@Test
	public void ReservarConBonoGastaUnUsoYUnBonoAgotadoNoSirve() throws Exception {
		ActividadActividades actividades = Detalle(AbrirHoy(), 0);
		// Voucher 1 has no uses left: the alert's first line says so and the screen stays on the
		// detail.
		ElegirBono(actividades, 1);
		assertEquals("El bono no tiene usos pendientes", UltimaAlerta().split("\n")[0]);
		assertEquals(2, Pagina(actividades));

		// Voucher 0 books the place, and the server's first voucher is left with 3 uses.
		ElegirBono(actividades, 0);
		assertEquals(3, Pagina(actividades));
		assertEquals(3, servidor.datos.getJSONObject("actividades").getJSONArray("bonos").getJSONObject(0).getInt("Restantes"));
	}

	@Test
	public void PagarConTarjetaLlevaALaPaginaDePagoQueNoCobra() {
		ActividadActividades actividades = Detalle(AbrirHoy(), 0);
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonPagarConTarjeta));

		// Card payment is page 4, a WebView that loads the server's payment page.
		assertEquals(4, Pagina(actividades));
		WebView pago = (WebView) actividades.findViewById(R.id.reservas_webView);
		assertEquals(servidor.GetUri() + "/pago/PagoTarjeta.aspx", shadowOf(pago).getLastLoadedUrl());
		// The stand-in's page sends the browser to its "not paid" page
		shadowOf(pago).getWebViewClient().onPageStarted(pago, servidor.GetUri() + "/pago/ReturnKO.aspx", null);
		// The not-paid return has to be followed by Esperar before the alert and the list reflect
		// it.
		Esperar();
		// A payment that fails ends in the error alert and back on the list, with the free places
		// still at 9.
		assertEquals(actividades.getString(R.string.textoErrorReservaNoRealizada), UltimaAlerta());
		assertEquals(0, Pagina(actividades));
		assertEquals("Yoga | 09:00 - 10:00 | Carlos | 9 disponibles", Sesiones(actividades).get(0));
	}

	@Test
	public void ApuntarseALaColaDeUnaActividadCompleta() {
		ActividadActividades actividades = Detalle(AbrirHoy(), 1);
		// Joining the queue of the full session gives a confirmation alert and closes the screen.
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonListaEspera));

		assertEquals(actividades.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), UltimaAlerta());
		assertTrue(actividades.isFinishing());
		// A fresh screen is needed because the old one is finishing; the full session's detail
		// then hides the queue button.
		actividades = Detalle(AbrirHoy(), 1);
		assertFalse(Visible(actividades, R.id.actividades_buttonListaEspera));
	}

	@Test
	public void AnyadirAlCalendarioPideAntesElPermiso() {
		ActividadActividades actividades = Detalle(AbrirHoy(), 0);
		// The calendar button sits on the confirmation page, so the session is booked first.
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonPagarEnCentro));
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonAnyadirCalendario));

		// With no permission granted, the tap requests WRITE_CALENDAR and the alert joins two
		// messages with a newline.
		assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(actividades).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(actividades.getString(R.string.textoDebesDarAccesoCalendario) + "\n" + actividades.getString(R.string.textoNoHayAccesoCalendario), UltimaAlerta());

		// The permission is granted on the application's shadow, so the same tap can now insert
		// the event.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonAnyadirCalendario));
		assertEquals(actividades.getString(R.string.textoSincronizadoConELCalendario), UltimaAlerta());
		// The first insert on the content resolver is the event, and its title joins the centre's
		// name, the room and the monitor with spaces.
		assertEquals("Club Deportivo Hebrón Sala 1 Carlos", shadowOf(actividades.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
		// Once synced, the calendar button is no longer shown.
		assertTrue(Buscar(actividades, actividades.getString(R.string.actividadesBotonAnyadirCalendario)).getVisibility() != View.VISIBLE);
	}

	@Test
	public void SinAceptarLasCondicionesDeContratacionNoSeReserva() throws Exception {
		// A contracting-policy link is set in the configuration before the screen opens, and with
		// it a booking needs the checkbox.
		servidor.datos.getJSONObject("configuracion").put("Legalidad_URLPoliticaDeContratacion", "https://legal.example.com/contratacion");
		ActividadActividades actividades = Detalle(AbrirHoy(), 0);
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonPagarEnCentro));

		// Without the box ticked, the booking is refused with an alert and the screen stays on the
		// detail.
		assertEquals(actividades.getString(R.string.textoDebesAceptarCondicionesDeUso), UltimaAlerta());
		assertEquals(2, Pagina(actividades));
		((CheckBox) actividades.findViewById(R.id.actividades_checkBoxContratacion)).setChecked(true);
		Pulsar(actividades, actividades.getString(R.string.actividadesBotonPagarEnCentro));
		assertEquals(3, Pagina(actividades));
	}

	@Test
	public void ConElSistemaBloqueadoLaPantallaSeCierra() throws Exception {
		// With the reservation system blocked in the server's data, opening the section finishes
		// the screen at once.
		servidor.datos.getJSONObject("actividades").put("SistemaDeReservaDePlazasBloqueado", true);

		assertTrue(AbrirSeccion("Actividades").isFinishing());
	}
}
