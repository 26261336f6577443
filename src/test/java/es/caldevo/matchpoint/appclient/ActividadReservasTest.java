package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

	private Activity Abrir(String usuario, String contrasenya) {
		return AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar(usuario, contrasenya), "Reservas");
	}

	private static int Pagina(Activity reservas) {
		return ((ViewFlipper) reservas.findViewById(R.id.reservas_viewFlipperContenido)).getDisplayedChild();
	}

	private static String Texto(Activity reservas, int id) {
		return ((TextView) reservas.findViewById(id)).getText().toString();
	}

	/** The rows of a list: the texts of each row's text views, with " " between them. */
	private static List<String> Filas(Activity reservas, int idLista) {
		ListView lista = (ListView) reservas.findViewById(idLista);
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			filas.add(Textos(lista.getAdapter().getView(i, null, lista)).trim());
		return filas;
	}

	private static String Textos(View vista) {
		if (vista instanceof Button || vista.getVisibility() != View.VISIBLE)
			return "";
		if (vista instanceof TextView)
			return ((TextView) vista).getText() + " ";
		String textos = "";
		for (int i = 0; vista instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) vista).getChildCount(); i++)
			textos += Textos(((android.view.ViewGroup) vista).getChildAt(i));
		return textos;
	}

	private static void Escribir(Activity reservas, int campo, String texto) {
		AppEnMarcha.Escribir(reservas, campo, texto);
		AppEnMarcha.Esperar();
	}

	private static void Buscar(Activity reservas) {
		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonBuscar));
	}

	/** The row of the free court at the hour, or -1. */
	private static int Fila(Activity reservas, String pista, String hora) {
		List<String> filas = Filas(reservas, R.id.reservas_listViewResultados);
		for (int i = 0; i < filas.size(); i++)
			if (filas.get(i).contains(" " + pista + " ") && filas.get(i).contains("| " + hora + " "))
				return i;
		return -1;
	}

	/** Taps the free court shown at the hour. */
	private static void Elegir(Activity reservas, String pista, String hora) {
		int fila = Fila(reservas, pista, hora);
		assertTrue(pista + " a las " + hora, fila >= 0);
		((ListView) reservas.findViewById(R.id.reservas_listViewResultados)).performItemClick(null, fila, fila);
		AppEnMarcha.Esperar();
	}

	/** Taps the text where it shows: the tap goes to the first view from it outwards that takes clicks. */
	private static void Tocar(View vista, String texto) {
		View tocada = AppEnMarcha.Buscar(vista, texto);
		assertNotNull(texto, tocada);
		while (!tocada.isClickable())
			tocada = (View) tocada.getParent();
		tocada.performClick();
		AppEnMarcha.Esperar();
	}

	private static void Seguir(Activity reservas) {
		Tocar(reservas.getWindow().getDecorView(), reservas.getString(R.string.reservasBotonSeguir));
	}

	@Test
	public void LasPistasLibresDeUnCentroParaUnDeporteUnDiaYUnaHora() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity reservas = Abrir("ana", "ana123");

		Buscar(reservas);
		assertEquals(reservas.getString(R.string.textoCamposVaciosOCentroIncorrecto), AppEnMarcha.UltimaAlerta());

		reservas.findViewById(R.id.reservas_editTextCentro).requestFocus();
		Escribir(reservas, R.id.reservas_editTextCentro, "nor");
		Tocar(reservas.findViewById(R.id.reservas_listViewCentros), "Hebrón Norte");
		((Spinner) reservas.findViewById(R.id.reservas_spinnerCuandoJugar)).setSelection(1);
		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasTextoTodoElDia));
		reservas.findViewById(R.id.reservas_buttonElegirHora).performClick();
		TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
		hora.updateTime(18, 0);
		hora.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppEnMarcha.Esperar();
		Buscar(reservas);

		assertEquals(1, Pagina(reservas));
		assertEquals("Hebrón Norte", Texto(reservas, R.id.reservas_textViewTituloNombreCentro));
		List<String> filas = Filas(reservas, R.id.reservas_listViewResultados);
		assertEquals(1, filas.size());
		assertTrue(filas.get(0), filas.get(0).startsWith("Pádel cristal Norte 1 "));
		assertTrue(filas.get(0), filas.get(0).contains("| 19:00 - 20:00"));
	}

	@Test
	public void ElMapaDeLosCentrosEligeElDeLaBusqueda() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity reservas = Abrir("ana", "ana123");

		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonMapa));
		assertEquals(6, Pagina(reservas));
		GoogleMap[] mapa = new GoogleMap[1];
		((MapFragment) reservas.getFragmentManager().findFragmentById(R.id.centros_mapView)).getMapAsync(m -> mapa[0] = m);
		assertEquals(2, mapa[0].getMarkers().size());
		View ventana = mapa[0].clickInfoWindow(mapa[0].getMarkers().get(1));
		AppEnMarcha.Esperar();

		assertEquals("Avenida del Parque 20", ((TextView) ventana.findViewById(R.id.centros_textViewDireccionCentro)).getText().toString());
		assertEquals(0, Pagina(reservas));
		assertEquals("Hebrón Norte", Texto(reservas, R.id.reservas_editTextCentro));
		Buscar(reservas);
		List<String> filas = Filas(reservas, R.id.reservas_listViewResultados);
		assertEquals(2, filas.size());
		assertTrue(filas.get(1), filas.get(1).contains("Norte 1"));
	}

	@Test
	public void ReservarConUnAmigoDelCirculoYPagarEnElCentroOcupaLaPista() throws Exception {
		Activity reservas = Abrir("ana", "ana123");
		Buscar(reservas);
		Elegir(reservas, "Pista 1", "09:00");

		assertEquals(2, Pagina(reservas));
		assertEquals("Escoge a los jugadores (opcional)", Texto(reservas, R.id.reservas_TextViewMensajeExplicativo));
		assertEquals(2, Filas(reservas, R.id.reservas_listViewResultadosAmigos).size());
		AppEnMarcha.Pulsar(reservas, "Luis Martín");
		assertEquals("Tiene recibos pendientes de pago\nNo se ha podido añadir el jugador", AppEnMarcha.UltimaAlerta());
		AppEnMarcha.Pulsar(reservas, "Pablo Ortega");
		assertNotNull(AppEnMarcha.Buscar(reservas.findViewById(R.id.reservas_listViewComponentes), "Pablo Ortega"));
		Seguir(reservas);

		assertEquals(3, Pagina(reservas));
		assertTrue(AppEnMarcha.UltimaAlerta().contains("las pistas se anulan hasta 24 horas antes"));
		assertEquals("Pista 1", Texto(reservas, R.id.reservas_textViewRecursoDetalles));
		assertEquals("8,00 €", Texto(reservas, R.id.reservas_textViewPrecioDetalles));
		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarEnCentro));

		assertEquals(4, Pagina(reservas));
		assertEquals("R00001", Texto(reservas, R.id.reservas_textViewNumeroReservaConfirmacion));
		reservas.onBackPressed();
		Buscar(reservas);
		assertEquals(-1, Fila(reservas, "Pista 1", "09:00"));
		assertTrue(Fila(reservas, "Pista 1", "10:30") >= 0);
	}

	@Test
	public void UnJugadorBuscadoFueraDelCirculoEntraEnLaReserva() throws Exception {
		Activity reservas = Abrir("ana", "ana123");
		Buscar(reservas);
		Elegir(reservas, "Pista 2", "10:30");

		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasTextoOtrosSocios));
		Escribir(reservas, R.id.reservas_editTextBusqueda, "mar");
		assertEquals("[Luis Martín S-0102, Marta Sanz S-0103]", Filas(reservas, R.id.reservas_listViewResultadosAmigos).toString());
		AppEnMarcha.Pulsar(reservas, "Marta Sanz");
		assertNotNull(AppEnMarcha.Buscar(reservas.findViewById(R.id.reservas_listViewComponentes), "Marta Sanz"));
		Seguir(reservas);
		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarEnCentro));

		assertEquals(4, Pagina(reservas));
		assertEquals("[103]", servidor.datos.getJSONObject("reservas").getJSONArray("reservas").getJSONObject(0).getJSONArray("Invitados").toString());
	}

	@Test
	public void PagarConSaldoLoDescuentaDelSaldo() throws Exception {
		Activity reservas = Abrir("ana", "ana123");
		Buscar(reservas);
		Elegir(reservas, "Pista 1", "19:30");
		Seguir(reservas);

		double saldo = servidor.datos.getJSONArray("socios").getJSONObject(0).getDouble("Saldo");
		assertEquals("10,00 €", Texto(reservas, R.id.reservas_textViewPrecioDetalles));
		assertEquals("Pagar con saldo " + Utils.FormatearPrecioInternalizacion(saldo), Texto(reservas, R.id.reservas_buttonPagarConSaldoEnabled));
		reservas.findViewById(R.id.reservas_buttonPagarConSaldoEnabled).performClick();
		AppEnMarcha.Esperar();
		assertEquals(4, Pagina(reservas));

		reservas.onBackPressed();
		Buscar(reservas);
		Elegir(reservas, "Pista 2", "09:00");
		Seguir(reservas);
		assertEquals("Pagar con saldo " + Utils.FormatearPrecioInternalizacion(saldo - 10), Texto(reservas, R.id.reservas_buttonPagarConSaldoEnabled));
	}

	@Test
	public void UnBonoQueCubreLaPistaLaReservaYGastaUnUso() throws Exception {
		Activity reservas = Abrir("ana", "ana123");
		Buscar(reservas);
		Elegir(reservas, "Pista 1", "09:00");
		Seguir(reservas);

		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConBono));
		AlertDialog dialogo = AppEnMarcha.UltimoDialogo();
		ListView bonos = (ListView) dialogo.findViewById(R.id.partidas_listViewBonos);
		assertEquals(1, bonos.getAdapter().getCount());
		assertNotNull(AppEnMarcha.Buscar(bonos.getAdapter().getView(0, null, bonos), "2"));
		bonos.performItemClick(null, 0, 0);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppEnMarcha.Esperar();
		assertEquals(4, Pagina(reservas));

		reservas.onBackPressed();
		Buscar(reservas);
		Elegir(reservas, "Pista 2", "09:00");
		Seguir(reservas);
		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConBono));
		bonos = (ListView) AppEnMarcha.UltimoDialogo().findViewById(R.id.partidas_listViewBonos);
		assertNotNull(AppEnMarcha.Buscar(bonos.getAdapter().getView(0, null, bonos), "1"));
	}

	@Test
	public void ConTarjetaLaPaginaDePagoNoCobraYLaPistaSigueLibre() throws Exception {
		Activity reservas = Abrir("ana", "ana123");
		Buscar(reservas);
		Elegir(reservas, "Pista 1", "10:30");
		Seguir(reservas);
		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarConTarjeta));

		assertEquals(5, Pagina(reservas));
		WebView web = (WebView) reservas.findViewById(R.id.reservas_webView);
		String pago = shadowOf(web).getLastLoadedUrl();
		assertEquals(servidor.GetUri() + "/pago/PagoTarjeta.aspx", pago);
		// What the web view would do: load the page, which answers that it was not paid and sends to its return page
		String pagina;
		try (InputStream in = new URL(pago).openStream()) {
			pagina = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String vuelta = new URL(new URL(pago), pagina.replaceAll("(?s).*url=([^\"]*)\".*", "$1")).toString();
		shadowOf(web).getWebViewClient().onPageStarted(web, vuelta, null);
		AppEnMarcha.Esperar();

		assertEquals(reservas.getString(R.string.textoErrorReservaNoRealizada), AppEnMarcha.UltimaAlerta());
		assertEquals(0, Pagina(reservas));
		Buscar(reservas);
		assertTrue(Fila(reservas, "Pista 1", "10:30") >= 0);
	}

	@Test
	public void UnSocioAQuienElServidorNoDejaReservarSabePorQue() throws Exception {
		Activity reservas = Abrir("luis", "luis123");
		Buscar(reservas);
		Elegir(reservas, "Pista 1", "09:00");
		Seguir(reservas);
		AppEnMarcha.Pulsar(reservas, reservas.getString(R.string.reservasBotonPagarEnCentro));

		assertEquals("Tiene recibos pendientes de pago\n" + reservas.getString(R.string.textoErrorDesconocido), AppEnMarcha.UltimaAlerta());
		assertEquals(3, Pagina(reservas));
	}
}
