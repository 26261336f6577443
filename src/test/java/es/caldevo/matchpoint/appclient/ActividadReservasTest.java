/*
 * Tests of the booking flow across the screen's ViewFlipper pages, as the assertions number them:
 * 0 search, 1 results, 2 players, 3 details and payment, 4 confirmation, 5 card payment page, 6
 * centres map. Each test searches for free courts and picks one by its row text. It may add
 * players, then pays in the centre, with balance, with a voucher or by card. Some tests change the
 * server's JSON data before the app starts. Effects are checked by searching again or by reading
 * that data.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import servidorclub.ConServidorClub;

/**
 * The court bookings' jobs, from the app's start against the stand-in: the home's bookings entry
 * opens the screen, and each test taps and reads what it shows.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadReservasTest extends ConServidorClub {

	private static void BuscarPistas(Activity reservas) {
		// Searches with the form as it stands; with Multicentro on and no centre chosen it only
		// raises the empty-fields alert.
		Pulsar(reservas, reservas.getString(R.string.reservasBotonBuscar));
	}

	/** The row of the free court at the hour, or -1. */
	private static int Fila(Activity reservas, String pista, String hora) {
		// Each row is its texts joined by spaces, so the pipe tested below is part of the row's
		// own text.
		List<String> filas = Filas(reservas, R.id.reservas_listViewResultados);
		for (int i = 0; i < filas.size(); i++)
			if (filas.get(i).contains(" " + pista + " ") && filas.get(i).contains("| " + hora + " "))
				return i;
		// Spaces around the court name keep "Pista 1" from matching "Pista 10". "| " before the
		// hour matches only the start time: a row "... | 19:00 - 20:00" matches 19:00 but not
		// 20:00.
		return -1;
	}

	/** Taps the free court shown at the hour. */
	private static void ElegirPista(Activity reservas, String pista, String hora) {
		int fila = Fila(reservas, pista, hora);
		// The message names the court and hour that were not found.
		assertTrue(pista + " a las " + hora, fila >= 0);
		((ListView) reservas.findViewById(R.id.reservas_listViewResultados)).performItemClick(null, fila, fila);
		// performItemClick does not wait like Pulsar does, so the looper is run here.
		Esperar();
	}

	private static void Seguir(Activity reservas) {
		Pulsar(reservas, reservas.getString(R.string.reservasBotonSeguir));
	}

	@Test
	public void LasPistasLibresDeUnCentroParaUnDeporteUnDiaYUnaHora() throws Exception {
		// Set before the app starts, so the search form asks for a centre.
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity reservas = AbrirSeccion("Reservas");

		BuscarPistas(reservas);
		assertEquals(reservas.getString(R.string.textoCamposVaciosOCentroIncorrecto), UltimaAlerta());

		// The field is focused before typing, as a user's typing would be, and the centre is then
		// tapped in the centres list.
		reservas.findViewById(R.id.reservas_editTextCentro).requestFocus();
		Escribir(reservas, R.id.reservas_editTextCentro, "nor");
		Pulsar(reservas.findViewById(R.id.reservas_listViewCentros), "Hebrón Norte");
		((Spinner) reservas.findViewById(R.id.reservas_spinnerCuandoJugar)).setSelection(1);
		Pulsar(reservas, reservas.getString(R.string.reservasTextoTodoElDia));
		reservas.findViewById(R.id.reservas_buttonElegirHora).performClick();
		// The latest dialog is the time picker the hour button opened; 18:00 is set and accepted
		// with the positive button.
		TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
		hora.updateTime(18, 0);
		PulsarBoton(hora, AlertDialog.BUTTON_POSITIVE);
		BuscarPistas(reservas);

		assertEquals(1, Pagina(reservas));
		assertEquals("Hebrón Norte", Texto(reservas, R.id.reservas_textViewTituloNombreCentro));
		List<String> filas = Filas(reservas, R.id.reservas_listViewResultados);
		assertEquals(1, filas.size());
		assertTrue(filas.get(0), filas.get(0).startsWith("Pádel cristal Norte 1 "));
		// With 18:00 asked, the single free court found starts at 19:00.
		assertTrue(filas.get(0), filas.get(0).contains("| 19:00 - 20:00"));
	}

	@Test
	public void ElMapaDeLosCentrosEligeElDeLaBusqueda() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity reservas = AbrirSeccion("Reservas");

		Pulsar(reservas, reservas.getString(R.string.reservasBotonMapa));
		assertEquals(6, Pagina(reservas));
		GoogleMap mapa = Mapa(reservas);
		// One marker for each centre in the server data.
		assertEquals(servidor.datos.getJSONArray("centros").length(), mapa.getMarkers().size());
		// clickInfoWindow returns the info window's view; after the looper runs, the screen is
		// back on the search page with that centre filled in.
		View ventana = mapa.clickInfoWindow(mapa.getMarkers().get(1));
		Esperar();

		assertEquals("Avenida del Parque 20", Texto(ventana, R.id.centros_textViewDireccionCentro));
		assertEquals(0, Pagina(reservas));
		assertEquals("Hebrón Norte", Texto(reservas, R.id.reservas_editTextCentro));
		BuscarPistas(reservas);
		List<String> filas = Filas(reservas, R.id.reservas_listViewResultados);
		assertEquals(2, filas.size());
		assertTrue(filas.get(1), filas.get(1).contains("Norte 1"));
	}

	@Test
	public void ReservarConUnAmigoDelCirculoYPagarEnElCentroOcupaLaPista() throws Exception {
		Activity reservas = AbrirSeccion("Reservas");
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 1", "09:00");

		assertEquals(2, Pagina(reservas));
		assertEquals("Escoge a los jugadores (opcional)", Texto(reservas, R.id.reservas_TextViewMensajeExplicativo));
		// Two players from the member's circle are listed.
		assertEquals(2, Filas(reservas, R.id.reservas_listViewResultadosAmigos).size());
		Pulsar(reservas, "Luis Martín");
		// A player with unpaid receipts is refused with the server's text plus the app's line, and
		// is not added.
		assertEquals("Tiene recibos pendientes de pago\nNo se ha podido añadir el jugador", UltimaAlerta());
		Pulsar(reservas, "Pablo Ortega");
		// Buscar returns null when absent, so a non-null result means the player joined the
		// booking's list.
		assertNotNull(Buscar(reservas.findViewById(R.id.reservas_listViewComponentes), "Pablo Ortega"));
		Seguir(reservas);

		assertEquals(3, Pagina(reservas));
		// Reaching the details page shows the cancellation policy as an alert.
		assertTrue(UltimaAlerta().contains("las pistas se anulan hasta 24 horas antes"));
		assertEquals("Pista 1", Texto(reservas, R.id.reservas_textViewRecursoDetalles));
		assertEquals("8,00 €", Texto(reservas, R.id.reservas_textViewPrecioDetalles));
		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarEnCentro));

		assertEquals(4, Pagina(reservas));
		assertEquals("R00001", Texto(reservas, R.id.reservas_textViewNumeroReservaConfirmacion));
		// Back from the confirmation and a new search: the 09:00 slot is gone while 10:30 on the
		// same court is still free, so the booking took only its slot.
		reservas.onBackPressed();
		BuscarPistas(reservas);
		assertEquals(-1, Fila(reservas, "Pista 1", "09:00"));
		assertTrue(Fila(reservas, "Pista 1", "10:30") >= 0);
	}

	@Test
	public void UnJugadorBuscadoFueraDelCirculoEntraEnLaReserva() throws Exception {
		Activity reservas = AbrirSeccion("Reservas");
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 2", "10:30");

		Pulsar(reservas, reservas.getString(R.string.reservasTextoOtrosSocios));
		Escribir(reservas, R.id.reservas_editTextBusqueda, "mar");
		// Typing "mar" lists the members matching it, each with its member code.
		assertEquals("[Luis Martín S-0102, Marta Sanz S-0103]", Filas(reservas, R.id.reservas_listViewResultadosAmigos).toString());
		Pulsar(reservas, "Marta Sanz");
		assertNotNull(Buscar(reservas.findViewById(R.id.reservas_listViewComponentes), "Marta Sanz"));
		Seguir(reservas);
		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarEnCentro));

		assertEquals(4, Pagina(reservas));
		// The server's first stored booking holds the member picked by search as its one invited
		// id.
		assertEquals("[103]", servidor.datos.getJSONObject("reservas").getJSONArray("reservas").getJSONObject(0).getJSONArray("Invitados").toString());
	}

	@Test
	public void PagarConSaldoLoDescuentaDelSaldo() throws Exception {
		Activity reservas = AbrirSeccion("Reservas");
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 1", "19:30");
		Seguir(reservas);

		// The balance is read from the server's record before paying, and Precio formats it as the
		// app does.
		double saldo = Socio("ana").getDouble("Saldo");
		assertEquals("10,00 €", Texto(reservas, R.id.reservas_textViewPrecioDetalles));
		assertEquals("Pagar con saldo " + Precio(saldo), Texto(reservas, R.id.reservas_buttonPagarConSaldoEnabled));
		reservas.findViewById(R.id.reservas_buttonPagarConSaldoEnabled).performClick();
		Esperar();
		assertEquals(4, Pagina(reservas));

		reservas.onBackPressed();
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 2", "09:00");
		Seguir(reservas);
		// After paying the 10,00 € court, the button shows the balance minus 10.
		assertEquals("Pagar con saldo " + Precio(saldo - 10), Texto(reservas, R.id.reservas_buttonPagarConSaldoEnabled));
	}

	@Test
	public void UnBonoQueCubreLaPistaLaReservaYGastaUnUso() throws Exception {
		Activity reservas = AbrirSeccion("Reservas");
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 1", "09:00");
		Seguir(reservas);

		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConBono));
		// UltimoDialogo skips progress dialogs, so this is the voucher chooser.
		AlertDialog dialogo = UltimoDialogo();
		ListView bonos = (ListView) dialogo.findViewById(R.id.partidas_listViewBonos);
		assertEquals(1, bonos.getAdapter().getCount());
		// The voucher row shows 2 now and 1 after this booking.
		assertNotNull(Buscar(bonos.getAdapter().getView(0, null, bonos), "2"));
		bonos.performItemClick(null, 0, 0);
		PulsarBoton(dialogo, AlertDialog.BUTTON_POSITIVE);
		assertEquals(4, Pagina(reservas));

		reservas.onBackPressed();
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 2", "09:00");
		Seguir(reservas);
		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConBono));
		bonos = (ListView) UltimoDialogo().findViewById(R.id.partidas_listViewBonos);
		assertNotNull(Buscar(bonos.getAdapter().getView(0, null, bonos), "1"));
	}

	/** Pays with the voucher that the dialog's list shows by its name. */
	private static void PagarConBono(Activity reservas, String bono) {
		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConBono));
		// The row is found in the dialog's own window, which is not part of the activity's views.
		PulsarFila(UltimoDialogo().getWindow().getDecorView(), R.id.partidas_listViewBonos, bono);
		Aceptar();
	}

	@Test
	public void CadaPistaEmpiezaSinLosBonosAplicadosEnLaAnterior() {
		Activity reservas = AbrirSeccion("Reservas");
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 1", "19:30");
		Seguir(reservas);
		PagarConBono(reservas, "Bono 10 partidos de pádel");
		// Applying the voucher lowers the price to 2,00 €.
		assertEquals("2,00 €", Texto(reservas, R.id.reservas_textViewPrecioDetalles));
		// Three backs go from the details page through each page to the search page.
		for (int pagina = 3; pagina > 0; pagina--)
			reservas.onBackPressed();

		((Spinner) reservas.findViewById(R.id.reservas_spinnerCuandoJugar)).setSelection(1);
		// Another day in the when-to-play spinner, then the same court and hour.
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 1", "19:30");
		Seguir(reservas);
		String precio = Texto(reservas, R.id.reservas_textViewPrecioDetalles);
		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConBono));
		Aceptar();
		// Accepting the chooser with no voucher picked leaves the price unchanged, so nothing from
		// the previous court was carried over.
		assertEquals(precio, Texto(reservas, R.id.reservas_textViewPrecioDetalles));
		PagarConBono(reservas, "Bono 10 partidos de pádel");
		assertEquals(3, Pagina(reservas));
		// Picking the voucher gives the same reduced price again and stays on the details page.
		assertEquals("2,00 €", Texto(reservas, R.id.reservas_textViewPrecioDetalles));
	}

	@Test
	public void ConTarjetaLaPaginaDePagoNoCobraYLaPistaSigueLibre() throws Exception {
		Activity reservas = AbrirSeccion("Reservas");
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 1", "10:30");
		Seguir(reservas);
		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConTarjeta));

		assertEquals(5, Pagina(reservas));
		WebView web = (WebView) reservas.findViewById(R.id.reservas_webView);
		// The card page is the server's PagoTarjeta.aspx, loaded in the screen's WebView.
		assertEquals(servidor.GetUri() + "/pago/PagoTarjeta.aspx", shadowOf(web).getLastLoadedUrl());
		// Reads the page, follows its redirect to the answer address and hands that address to the
		// WebViewClient.
		SeguirPaginaDePago(web);

		assertEquals(reservas.getString(R.string.textoErrorReservaNoRealizada), UltimaAlerta());
		// The answer reports no booking: the screen returns to the search page and the court is
		// still free.
		assertEquals(0, Pagina(reservas));
		BuscarPistas(reservas);
		assertTrue(Fila(reservas, "Pista 1", "10:30") >= 0);
	}

	@Test
	public void UnSocioAQuienElServidorNoDejaReservarSabePorQue() throws Exception {
		// Logs in as a different member, so AbrirEntrada is used directly instead of AbrirSeccion.
		Activity reservas = AbrirEntrada(Entrar("luis", "luis123"), "Reservas");
		BuscarPistas(reservas);
		ElegirPista(reservas, "Pista 1", "09:00");
		Seguir(reservas);
		Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarEnCentro));

		// The server's reason comes first, followed by the app's unknown-error text, and the
		// screen stays on the details page.
		assertEquals("Tiene recibos pendientes de pago\n" + reservas.getString(R.string.textoErrorDesconocido), UltimaAlerta());
		assertEquals(3, Pagina(reservas));
	}
}
