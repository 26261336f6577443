package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The matches screen's jobs, from the app's start with Ana's session: the lists, the filter,
 * opening a match, the player search and the public profile, and opening a match's screen.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadPartidasTest extends ConServidorClub {

	static Activity AbrirPartidas() {
		return AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("ana", "ana123"), "Partidas");
	}

	static int Pagina(Activity actividad) {
		return ((ViewFlipper) actividad.findViewById(R.id.partidas_viewFlipperContenido)).getDisplayedChild();
	}

	/** Taps a menu entry by its text: the tap on the text reaches the entry that holds it. */
	static void PulsarMenu(Activity actividad, String texto) {
		((View) AppEnMarcha.Buscar(actividad, texto).getParent()).performClick();
		AppEnMarcha.Esperar();
	}

	static String Dia(int dias) {
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(dia.getTime());
	}

	/** Each day's rows of the list: the day's title, then the court (or result) and hour of each match. */
	static List<String> Listado(Activity partidas) {
		List<String> filas = new ArrayList<String>();
		for (View fila : Filas(partidas)) {
			if (fila.findViewById(R.id.eventos_textViewMes) != null)
				filas.add(((TextView) fila.findViewById(R.id.eventos_textViewMes)).getText().toString());
			else
				filas.add(((TextView) fila.findViewById(R.id.partidas_textViewNombreRecurso)).getText() + " "
						+ ((TextView) fila.findViewById(R.id.partidas_textViewHorario)).getText());
		}
		return filas;
	}

	/** The days' rows, each followed by its matches' rows. */
	private static List<View> Filas(Activity partidas) {
		List<View> filas = new ArrayList<View>();
		ListView dias = partidas.findViewById(R.id.partidas_listViewPartidas);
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
		for (View fila : Filas(partidas))
			if (fila.findViewById(R.id.eventos_textViewMes) == null && AppEnMarcha.Buscar(fila, texto) != null) {
				fila.performClick();
				return AppEnMarcha.SiguienteActividad(partidas);
			}
		throw new AssertionError(texto);
	}

	static void Elegir(View vista, int idSpinner, String texto) {
		Spinner spinner = vista.findViewById(idSpinner);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
			if (spinner.getAdapter().getItem(i).toString().equals(texto)) {
				spinner.setSelection(i);
				AppEnMarcha.Esperar();
				return;
			}
		throw new AssertionError(texto);
	}

	@Test
	public void LasPartidasAbiertasSeVenPorDias() {
		Activity partidas = AbrirPartidas();

		assertEquals(0, Pagina(partidas));
		assertEquals("[Mañana, Pista 1 19:00, Pasado mañana, Pista central 10:00, Pista 2 19:30, " + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
		assertEquals("4", ((TextView) partidas.findViewById(R.id.partidas_imageViewEstadisticasPartidasAbiertas)).getText().toString());
	}

	@Test
	public void CadaEntradaDelMenuMuestraSuListado() {
		Activity partidas = AbrirPartidas();

		PulsarMenu(partidas, "De amigos");
		assertEquals("[Mañana, Pista 1 19:00, Pasado mañana, Pista 2 19:30]", Listado(partidas).toString());
		PulsarMenu(partidas, "Mis partidas");
		assertEquals("[" + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
		PulsarMenu(partidas, "Sin resultado");
		assertEquals("[" + Dia(-1) + ", Pista 2 10:30]", Listado(partidas).toString());
		PulsarMenu(partidas, "Jugadas");
		assertEquals("[" + Dia(-3) + ", 6-4 6-3 19:00]", Listado(partidas).toString());
	}

	@Test
	public void ElFiltroDejaLasPartidasDelDeporteCentroYNiveles() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity partidas = AbrirPartidas();

		partidas.findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).performClick();
		AlertDialog filtro = AppEnMarcha.UltimoDialogo();
		Elegir(filtro.findViewById(android.R.id.content), R.id.partidas_spinnerCentros, "Club Deportivo Hebrón");
		Elegir(filtro.findViewById(android.R.id.content), R.id.partidas_spinnerDeportes, "Pádel");
		Elegir(filtro.findViewById(android.R.id.content), R.id.partidas_spinnerNivelDesdeFiltro, "Avanzado");
		filtro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppEnMarcha.Esperar();

		assertEquals("[Pasado mañana, Pista 2 19:30, " + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
	}

	@Test
	public void SeAbreUnaPartidaEnUnaPistaLibreDelCentroYQuedaEntreLasDelSocio() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity partidas = AbrirPartidas();
		PulsarMenu(partidas, "Abrir partida");
		assertEquals(1, Pagina(partidas));
		AppEnMarcha.Pulsar(partidas, "Buscar");
		assertEquals("Rellena los campos o elige un centro válido", AppEnMarcha.UltimaAlerta());

		EditText centro = partidas.findViewById(R.id.partidas_editTextCentro);
		centro.requestFocus();
		centro.setText("hebr");
		AppEnMarcha.Esperar();
		ViewGroup centros = partidas.findViewById(R.id.partidas_listViewCentros);
		assertEquals(2, centros.getChildCount());
		centros.getChildAt(0).performClick();
		assertEquals("Club Deportivo Hebrón", centro.getText().toString());
		((Spinner) partidas.findViewById(R.id.partidas_spinnerCuandoJugar)).setSelection(1);
		((CheckBox) partidas.findViewById(R.id.partidas_checkBoxTodoElDia)).setChecked(true);
		Elegir(partidas.getWindow().getDecorView(), R.id.partidas_spinnerDuracion, "60 minutos");
		Elegir(partidas.getWindow().getDecorView(), R.id.partidas_spinnerPista, "Pista 2");
		AppEnMarcha.Pulsar(partidas, "Buscar");
		assertEquals(2, Pagina(partidas));
		assertEquals("Club Deportivo Hebrón", ((TextView) partidas.findViewById(R.id.partidas_textViewTituloNombreCentro)).getText().toString());

		ListView libres = partidas.findViewById(R.id.partidas_listViewDisponibles);
		assertEquals(4, libres.getAdapter().getCount());
		View fila = libres.getAdapter().getView(0, null, libres);
		assertEquals(" 09:00 a 10:00 ", ((TextView) fila.findViewById(R.id.partidas_textViewHorario)).getText().toString());
		fila.findViewById(R.id.partidas_buttonApuntarmePartida).performClick();
		Activity nueva = AppEnMarcha.SiguienteActividad(partidas);
		AppEnMarcha.Pulsar(nueva, "Apuntarme");
		AppEnMarcha.Pulsar(nueva, "Pagar en el centro");
		AppEnMarcha.UltimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppEnMarcha.Esperar();

		partidas = AbrirPartidas();
		PulsarMenu(partidas, "Mis partidas");
		assertEquals("[Mañana, Pista 2 09:00, " + Dia(3) + ", Pista 2 18:00]", Listado(partidas).toString());
	}

	@Test
	public void ElMapaEligeElCentroDeLaPartida() throws Exception {
		servidor.datos.getJSONObject("configuracion").put("Multicentro", true);
		Activity partidas = AbrirPartidas();
		PulsarMenu(partidas, "Abrir partida");

		AppEnMarcha.Pulsar(partidas, "Mapa");
		assertEquals(6, Pagina(partidas));
		GoogleMap[] mapa = new GoogleMap[1];
		((MapFragment) partidas.getFragmentManager().findFragmentById(R.id.centros_mapView)).getMapAsync(m -> mapa[0] = m);
		assertEquals(2, mapa[0].getMarkers().size());
		View ventana = mapa[0].clickInfoWindow(mapa[0].getMarkers().get(1));
		AppEnMarcha.Esperar();

		assertTrue(AppEnMarcha.Buscar(ventana, "Hebrón Norte") != null);
		assertEquals(1, Pagina(partidas));
		assertEquals("Hebrón Norte", ((TextView) partidas.findViewById(R.id.partidas_editTextCentro)).getText().toString());
	}

	@Test
	public void SeBuscanJugadoresSeVeSuPerfilYSeLesPideAmistad() {
		Activity partidas = AbrirPartidas();
		PulsarMenu(partidas, "Jugadores");
		assertEquals(3, Pagina(partidas));

		AppEnMarcha.Pulsar(partidas, "Buscar jugadores");
		assertEquals(4, Pagina(partidas));
		AppEnMarcha.Pulsar(partidas, "Sergio Prieto");
		assertEquals(5, Pagina(partidas));
		assertEquals("Pádel: Avanzado", ((TextView) partidas.findViewById(R.id.circulo_textViewNivelesDeJuego)).getText().toString());

		AppEnMarcha.Pulsar(partidas, "Pedir amistad");
		assertEquals("Petición de amistad enviada", AppEnMarcha.UltimaAlerta());
		assertEquals(4, Pagina(partidas));
		AppEnMarcha.Pulsar(partidas, "Sergio Prieto");
		AppEnMarcha.Pulsar(partidas, "Pedir amistad");
		assertEquals("Ya hay una petición de amistad pendiente", AppEnMarcha.UltimaAlerta());
	}

	@Test
	public void UnaPartidaDelListadoAbreSuFicha() {
		Activity partida = AbrirPartida(AbrirPartidas(), "Pista central");

		assertTrue(partida instanceof ActividadPartidasInfoCentro);
		assertEquals("Pista central", ((TextView) partida.findViewById(R.id.partidas_textViewRecursoDetalles)).getText().toString());
	}
}
