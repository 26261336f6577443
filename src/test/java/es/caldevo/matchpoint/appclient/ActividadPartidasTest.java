/*
 * Drives the matches screen from the signed-in start and reads its lists by walking the adapters
 * rather than the laid-out views. Listado flattens each day row, followed by that day's match
 * rows, into plain strings. AbrirPartida uses the same walk to tap a match and return the started
 * screen. Page indexes track the screen's panels: 0 the list, 1 the open-a-match form, 2 free
 * slots, 3 players, 4 search results, 5 a public profile, 6 the map.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ListadoListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadorListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The matches screen's jobs, from the app's start with Ana's session: the lists, the filter,
 * opening a match, the player search and the public profile, and opening a match's screen.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadPartidasTest extends ConServidorClub {

	/** Each day's rows of the list: the day's title, then the court (or result) and hour of each match. */
	static List<String> Listado(Activity partidas) {
		// A row with the month title view is a day; any other row gives court or result, a space
		// and the hour, e.g. "Pista 1 19:00".
		List<String> filas = new ArrayList<String>();
		for (View fila : FilasPorDia(partidas)) {
			if (fila.findViewById(R.id.eventos_textViewMes) != null)
				filas.add(Texto(fila, R.id.eventos_textViewMes));
			else
				filas.add(Texto(fila, R.id.partidas_textViewNombreRecurso) + " " + Texto(fila, R.id.partidas_textViewHorario));
		}
		return filas;
	}

	/** The days' rows, each followed by its matches' rows. */
	private static List<View> FilasPorDia(Activity partidas) {
		List<View> filas = new ArrayList<View>();
		ListView dias = partidas.findViewById(R.id.partidas_listViewPartidas);
		// Each row is built with a null convertView, so every call inflates a fresh view, and each
		// day's inner adapter is walked the same way, keeping day and match rows in display order.
		for (int i = 0; i < dias.getAdapter().getCount(); i++) {
			View dia = dias.getAdapter().getView(i, null, dias);
			filas.add(dia);
			ListView partidasDia = dia.findViewById(R.id.eventos_listViewEventosMes);
			for (int j = 0; j < partidasDia.getAdapter().getCount(); j++)
				filas.add(partidasDia.getAdapter().getView(j, null, partidasDia));
		}
		return filas;
	}

	/** Taps the row of the match that shows the text and returns the match's screen. */
	static Activity AbrirPartida(Activity partidas, String texto) {
		for (View fila : FilasPorDia(partidas))
			if (fila.findViewById(R.id.eventos_textViewMes) == null && Buscar(fila, texto) != null) {
				fila.performClick();
				return SiguienteActividad(partidas);
			}
		// When no match row holds the text, the test fails with that text as the message.
		throw new AssertionError(texto);
	}

	@Test
	public void LasPartidasAbiertasSeVenPorDias() {
		Activity partidas = AbrirSeccion("Partidas");

		assertEquals(0, Pagina(partidas));
		// Four open matches over three days, and the statistics badge counts them as 4.
		assertEquals("[Mañana, Pista 1 19:00, Pasado mañana, Pista central 10:00, Pista 2 19:30, " + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
		assertEquals("4", Texto(partidas, R.id.partidas_imageViewEstadisticasPartidasAbiertas));
	}

	@Test
	public void CadaEntradaDelMenuMuestraSuListado() {
		Activity partidas = AbrirSeccion("Partidas");

		Pulsar(partidas, "De amigos");
		assertEquals("[Mañana, Pista 1 19:00, Pasado mañana, Pista 2 19:30]", Listado(partidas).toString());
		Pulsar(partidas, "Mis partidas");
		assertEquals("[" + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
		Pulsar(partidas, "Sin resultado");
		// Past days have their own menus: the unscored match sits under yesterday, and the played
		// one shows its score in place of the court.
		assertEquals("[" + Dia(-1) + ", Pista 2 10:30]", Listado(partidas).toString());
		Pulsar(partidas, "Jugadas");
		assertEquals("[" + Dia(-3) + ", 6-4 6-3 19:00]", Listado(partidas).toString());
	}

	@Test
	public void ElFiltroDejaLasPartidasDelDeporteCentroYNiveles() throws Exception {
		// Multicentro is set before opening; with centre, sport and the Avanzado level picked in
		// the filter, two matches remain.
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity partidas = AbrirSeccion("Partidas");

		partidas.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).performClick();
		AlertDialog filtro = UltimoDialogo();
		Elegir(filtro.findViewById(R.id.partidas_spinnerCentros), "Club Deportivo Hebrón");
		Elegir(filtro.findViewById(R.id.partidas_spinnerDeportes), "Pádel");
		Elegir(filtro.findViewById(R.id.partidas_spinnerNivelDesdeFiltro), "Avanzado");
		PulsarBoton(filtro, AlertDialog.BUTTON_POSITIVE);

		assertEquals("[Pasado mañana, Pista 2 19:30, " + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
	}

	@Test
	public void ConTodosLosDeportesElFiltroAplicaLasFechas() {
		Activity partidas = AbrirSeccion("Partidas");

		partidas.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).performClick();
		AlertDialog filtro = UltimoDialogo();
		// Dates from today to tomorrow keep only tomorrow's match when no sport is chosen.
		ElegirFecha(filtro.findViewById(R.id.partidas_buttonFechaDesdeFiltro), 0);
		ElegirFecha(filtro.findViewById(R.id.partidas_buttonFechaHastaFiltro), 1);
		PulsarBoton(filtro, AlertDialog.BUTTON_POSITIVE);

		assertEquals("[Mañana, Pista 1 19:00]", Listado(partidas).toString());
	}

	/** The waiting list's row, as ServicioPartidas.ObtenerListaDeEspera builds its entries. */
	@Test
	public void UnaListaDeEsperaConUnJugadorMuestraSuFoto() {
		Activity partidas = AbrirSeccion("Partidas");
		RegistroListadoJugadorListaEspera[] jugadores = { new RegistroListadoJugadorListaEspera(1, 7, "Luis", "3.5", "", "", 0) };
		// The adapter is built directly with one player and null fields, so no server call is
		// involved.
		ListadoListaEspera lista = new ListadoListaEspera(partidas, Arrays.asList(new RegistroListadoListaEspera(1, "Pádel", null, null, null, jugadores)));

		View fila = lista.getView(0, null, null);

		// With one player the first photo shows and the second is hidden.
		assertEquals(View.VISIBLE, fila.findViewById(R.id.partidas_imageViewJugador1ListaEspera).getVisibility());
		assertEquals(View.GONE, fila.findViewById(R.id.partidas_imageViewJugador2ListaEspera).getVisibility());
	}

	@Test
	public void SeAbreUnaPartidaEnUnaPistaLibreDelCentroYQuedaEntreLasDelSocio() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity partidas = AbrirSeccion("Partidas");
		Pulsar(partidas, "Abrir partida");
		assertEquals(1, Pagina(partidas));
		Pulsar(partidas, "Buscar");
		// Searching with empty fields warns instead of moving on.
		assertEquals("Rellena los campos o elige un centro válido", UltimaAlerta());

		EditText centro = partidas.findViewById(R.id.partidas_editTextCentro);
		centro.requestFocus();
		// Focusing the field and typing "hebr" brings two centre suggestions; the first one fills
		// the field.
		centro.setText("hebr");
		Esperar();
		ViewGroup centros = partidas.findViewById(R.id.partidas_listViewCentros);
		assertEquals(2, centros.getChildCount());
		centros.getChildAt(0).performClick();
		assertEquals("Club Deportivo Hebrón", centro.getText().toString());
		((Spinner) partidas.findViewById(R.id.partidas_spinnerCuandoJugar)).setSelection(1);
		((CheckBox) partidas.findViewById(R.id.partidas_checkBoxTodoElDia)).setChecked(true);
		Elegir(partidas.findViewById(R.id.partidas_spinnerDuracion), "60 minutos");
		Elegir(partidas.findViewById(R.id.partidas_spinnerPista), "Pista 2");
		Pulsar(partidas, "Buscar");
		assertEquals(2, Pagina(partidas));
		assertEquals("Club Deportivo Hebrón", Texto(partidas, R.id.partidas_textViewTituloNombreCentro));

		ListView libres = partidas.findViewById(R.id.partidas_listViewDisponibles);
		// Page 2 offers four free slots; the first slot's hour text keeps its surrounding spaces.
		assertEquals(4, libres.getAdapter().getCount());
		View fila = libres.getAdapter().getView(0, null, libres);
		assertEquals(" 09:00 a 10:00 ", Texto(fila, R.id.partidas_textViewHorario));
		fila.findViewById(R.id.partidas_buttonApuntarmePartida).performClick();
		Activity nueva = SiguienteActividad(partidas);
		Pulsar(nueva, "Apuntarme");
		Pulsar(nueva, "Pagar en el centro");
		// Joining and paying at the centre creates the match; a fresh matches screen then lists it
		// under tomorrow beside the existing one.
		Aceptar();

		partidas = AbrirSeccion("Partidas");
		Pulsar(partidas, "Mis partidas");
		assertEquals("[Mañana, Pista 2 09:00, " + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
	}

	@Test
	public void ElMapaEligeElCentroDeLaPartida() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity partidas = AbrirSeccion("Partidas");
		Pulsar(partidas, "Abrir partida");

		Pulsar(partidas, "Mapa");
		assertEquals(6, Pagina(partidas));
		GoogleMap mapa = Mapa(partidas);
		// There is one marker per centre in the server data, and the second marker's info window
		// carries that centre's name.
		assertEquals(servidor.datos.getJSONArray("centros").length(), mapa.getMarkers().size());
		View ventana = mapa.clickInfoWindow(mapa.getMarkers().get(1));
		Esperar();

		assertTrue(Buscar(ventana, "Hebrón Norte") != null);
		// Tapping the window returns to the form with that centre in the field.
		assertEquals(1, Pagina(partidas));
		assertEquals("Hebrón Norte", Texto(partidas, R.id.partidas_editTextCentro));
	}

	@Test
	public void SeBuscanJugadoresSeVeSuPerfilYSeLesPideAmistad() {
		ActividadPartidas partidas = AbrirSeccion("Partidas");
		Pulsar(partidas, "Jugadores");
		assertEquals(3, Pagina(partidas));

		Pulsar(partidas, "Buscar jugadores");
		assertEquals(4, Pagina(partidas));
		Pulsar(partidas, "Sergio Prieto");
		// Tapping a player's name in the results opens the profile page with a level per sport.
		assertEquals(5, Pagina(partidas));
		assertEquals("Pádel: Avanzado", Texto(partidas, R.id.circulo_textViewNivelesDeJuego));

		Pulsar(partidas, "Pedir amistad");
		// A sent request returns to the results, and a second request for the same player is
		// refused as pending.
		assertEquals("Petición de amistad enviada", UltimaAlerta());
		assertEquals(4, Pagina(partidas));
		Pulsar(partidas, "Sergio Prieto");
		Pulsar(partidas, "Pedir amistad");
		assertEquals("Ya hay una petición de amistad pendiente", UltimaAlerta());

		// Tapping the member's own name opens the profile screen instead, and no progress dialog
		// is left showing.
		Pulsar(partidas, "Ana García");
		assertEquals(ActividadPerfil.class, SiguienteActividad(partidas).getClass());
		assertFalse(partidas.progressDialog.isShowing());
	}

	@Test
	public void UnaPartidaDelListadoAbreSuFicha() {
		Activity partida = AbrirPartida(AbrirSeccion("Partidas"), "Pista central");

		// A tapped match row opens the centre-detail screen, which shows its court.
		assertTrue(partida instanceof ActividadPartidasInfoCentro);
		assertEquals("Pista central", Texto(partida, R.id.partidas_textViewRecursoDetalles));
	}
}
