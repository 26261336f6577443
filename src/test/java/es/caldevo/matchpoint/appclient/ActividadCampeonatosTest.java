/*
 * Drives the championships screens end to end against the test club server, starting from the home
 * section and reading back what the activity renders. Each test reaches a championship through the
 * list, then moves between the activity's pages (detail, groups, a group, notes) by tapping texts
 * or layout ids and checks the page number after each move. The calendar and the standings are
 * read from one shared list view, so what `Calendario` or `Clasificacion` returns depends on which
 * button was tapped last. Links out of the app are checked through the next intent recorded by
 * Robolectric.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The championships' jobs from the app's start, as Ana: the list and a championship's page, its
 * groups (league with phases, league without them, knockout), standings and calendar, notes and
 * files.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadCampeonatosTest extends ConServidorClub {

	/** The page of the championship of the list with the name. */
	private static ActividadCampeonatos Abrir(String nombre) {
		// Order matters: the section must be open before its row can be tapped, and the
		// championship's activity only exists once the tap has started it.
		Activity listado = AbrirSeccion("Campeonatos");
		Pulsar(listado, nombre);
		return SiguienteActividad(listado);
	}

	/**
	 * Reads each calendar row as its local side, result, visitor, per-set score and state; the
	 * expected strings show these joined by " | ", with an empty cell for a match not yet played.
	 */
	private static List<String> Calendario(Activity actividad) {
		return Filas(actividad, R.id.campeonatos_listViewCalendario, R.id.campeonatos_textViewLocalCalendario, R.id.campeonatos_textViewResultadoCalendario,
				R.id.campeonatos_textViewVisitanteCalendario, R.id.campeonatos_textViewResultadoCalendarioPorMangas, R.id.campeonatos_textViewEstado);
	}

	/**
	 * Uses the same list view id as `Calendario`, so it only returns standings after the standings
	 * button has been tapped; each row gives team, matches played and points.
	 */
	private static List<String> Clasificacion(Activity actividad) {
		return Filas(actividad, R.id.campeonatos_listViewCalendario, R.id.campeonatos_textViewEquipoPartidosCampeonato,
				R.id.campeonatos_textViewPartidosJugadosPartidosCampeonato, R.id.campeonatos_textViewPuntosPartidosCampeonato);
	}

	@Test
	public void ListaLosCampeonatosConSuEstadoYAbreLaFichaDeUno() {
		// The list shows every championship with its state, one row per state here, in server
		// order.
		Activity listado = AbrirSeccion("Campeonatos");
		assertEquals(List.of("Liga de pádel de primavera | En curso", "Torneo de tenis de verano | Inscripción abierta",
				"Copa de otoño | Inscripción cerrada", "Open de invierno | Terminado"),
				Filas(listado, R.id.campeonatos_listViewResultados, R.id.campeonatos_textViewNombreCampeonato, R.id.campeonatos_textViewEstadoCampeonato));

		Pulsar(listado, "Liga de pádel de primavera");
		ActividadCampeonatos campeonato = SiguienteActividad(listado);
		// Page 1 is the championship's detail page inside the same activity.
		assertEquals(1, Pagina(campeonato));
		assertEquals("Liga de pádel de primavera", Texto(campeonato, R.id.campeonatos_textViewNombreDetalleCampeonato));
		assertTrue(Visible(campeonato, R.id.campeonatos_includeMenuHorizontal));
		assertTrue(Visible(campeonato, R.id.campeonatos_imageViewDetalleCampeonato));

		Pulsar(campeonato, campeonato.getString(R.string.campeonatosBotonVerEnLaWeb));
		// The web button starts an outside activity whose data is the championship's own web
		// address.
		assertEquals("https://torneo.example.com/liga", shadowOf(campeonato).getNextStartedActivity().getDataString());
	}

	/** On a phone 360dp wide: the header keeps all its buttons (Volver, Filtro, Carnet, Perfil, Inicio) on the screen. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void UnGrupoDeLigaMuestraCalendarioYClasificacionDeCadaFase() {
		ActividadCampeonatos campeonato = Abrir("Liga de pádel de primavera");
		// The groups entry is tapped by its layout id; the menu item has no text that `Pulsar`
		// could match. Page 2 is the list of groups.
		Pulsar(campeonato, R.id.campeonatos_linearLayoutGrupos);
		assertEquals(2, Pagina(campeonato));

		Pulsar(campeonato, "Grupo A");
		// A group opens on page 4 of the same activity. A group with phases also shows the
		// header's filter button.
		assertEquals(4, Pagina(campeonato));
		assertTrue(Visible(campeonato, R.id.cabecera_imageButtonFiltroPartidasAbiertas));
		// An empty list means no view of the header lies outside the screen at this width.
		assertEquals(List.of(), FueraDeLaPantalla(campeonato, R.id.campeonatos_includeCabecera));
		// A pending match shows "contra" in place of a result and an empty per-set cell.
		assertEquals(List.of("García / Martín | 2-0 | Sanz / Ortega | 6-3 6-4 | Jugado",
				"Sanz / Ortega | 2-1 | Vidal / Prieto | 4-6 6-3 7-5 | Jugado",
				"Vidal / Prieto | contra | García / Martín |  | Pendiente"), Calendario(campeonato));

		Pulsar(campeonato, campeonato.getString(R.string.campeonatosBotonClasificacion));
		assertTrue(Visible(campeonato, R.id.campeonatos_cabeceraTablaClasificacion));
		// Worked standings for the first phase: the first pair won its one match for 3 points; the
		// second pair lost 0-2 and then won 2-1, so 2 played and 3 points; the third pair lost its
		// one played match, and its pending match is not counted.
		assertEquals(List.of("García / Martín | 1 | 3", "Sanz / Ortega | 2 | 3", "Vidal / Prieto | 1 | 0"), Clasificacion(campeonato));

		Spinner fases = (Spinner) campeonato.findViewById(R.id.campeonatos_spinnerFases);
		// Choosing the second phase loads it asynchronously; `Esperar` must run before the rows
		// are read, or the first phase's rows would still be shown.
		fases.setSelection(1);
		Esperar();
		// In a phase with no played match both pairs have 0 played and 0 points.
		assertEquals(List.of("Sanz / Ortega | 0 | 0", "García / Martín | 0 | 0"), Clasificacion(campeonato));
		Pulsar(campeonato, campeonato.getString(R.string.campeonatosBotonCalendario));
		assertEquals(List.of("Sanz / Ortega | contra | García / Martín |  | Pendiente"), Calendario(campeonato));
		// The track and date are not among `Calendario`'s columns, so the first row's view is
		// built straight from the adapter to read them.
		View fila = ((ListView) campeonato.findViewById(R.id.campeonatos_listViewCalendario)).getAdapter().getView(0, null, null);
		// A match with no track or date set shows the placeholder strings from the resources, not
		// an empty text.
		assertEquals(campeonato.getString(R.string.campeonatosTextoPistaNoDefinida), Texto(fila, R.id.campeonatos_textViewPistaCalendario));
		assertEquals(campeonato.getString(R.string.campeonatosTextoFechaNoDefinida), Texto(fila, R.id.campeonatos_textViewFechaCalendario));

		// Back inside a group returns to the groups page of the same activity, not to the list of
		// championships.
		campeonato.onBackPressed();
		assertEquals(2, Pagina(campeonato));
		Pulsar(campeonato, "Grupo B");
		// A group without phases hides both the phase selector and the header's filter button.
		assertFalse(Visible(campeonato, R.id.campeonatos_relativeLayoutFases));
		assertFalse(Visible(campeonato, R.id.cabecera_imageButtonFiltroPartidasAbiertas));
		assertEquals(2, Calendario(campeonato).size());
	}

	@Test
	public void UnGrupoSinFasesMuestraSuCalendarioYClasificacionYUnoEliminatorioAbreSuCuadro() {
		ActividadCampeonatos campeonato = Abrir("Liga de pádel de primavera");
		Pulsar(campeonato, R.id.campeonatos_linearLayoutGrupos);
		// A phased group is opened and left first, so the hidden phase bar and filter below are
		// checked after they were shown once.
		Pulsar(campeonato, "Grupo A");
		campeonato.onBackPressed();
		Pulsar(campeonato, "Consolación");
		assertEquals(4, Pagina(campeonato));
		assertFalse(Visible(campeonato, R.id.campeonatos_relativeLayoutFases));
		assertFalse(Visible(campeonato, R.id.cabecera_imageButtonFiltroPartidasAbiertas));
		// Each pair has one played match per side: 1-2 with sets 3-6 6-4 6-7, then a 1-1 draw with
		// 6-4 4-6.
		assertEquals(List.of("Martín / Vidal | 1-2 | Ortega / Prieto | 3-6 6-4 6-7 | Jugado",
				"Ortega / Prieto | 1-1 | Martín / Vidal | 6-4 4-6 | Jugado"), Calendario(campeonato));

		Pulsar(campeonato, campeonato.getString(R.string.campeonatosBotonClasificacion));
		// Worked points: the second pair won 2-1 and drew, 3 + 1 = 4; the first pair only drew, 1.
		assertEquals(List.of("Ortega / Prieto | 2 | 4", "Martín / Vidal | 2 | 1"), Clasificacion(campeonato));
		ListView lista = (ListView) campeonato.findViewById(R.id.campeonatos_listViewCalendario);
		View fila = lista.getAdapter().getView(0, null, lista);
		// Tapping the row expands its "see more" block inside that same row view, which is why the
		// view passed in is the one read afterwards.
		lista.performItemClick(fila, 0, 0);
		assertEquals(View.VISIBLE, fila.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacion).getVisibility());
		// Worked from the calendar above for the top pair: won 1 and drew 1; sets for are 2 + 1 =
		// 3; games against are 3 + 6 + 6 in the first match plus 4 + 6 in the draw, which gives
		// 25.
		assertEquals("1", Texto(fila, R.id.campeonatos_textViewVerMasClasificacionPartidosGanados));
		assertEquals("1", Texto(fila, R.id.campeonatos_textViewVerMasClasificacionPartidosEmpatados));
		assertEquals("3", Texto(fila, R.id.campeonatos_textViewVerMasClasificacionMangasFavor));
		assertEquals("25", Texto(fila, R.id.campeonatos_textViewVerMasClasificacionPuntuacionContra));

		campeonato.onBackPressed();
		// A knockout group does not open a page of its own; it starts the in-app web activity.
		Pulsar(campeonato, "Cuadro final");
		Intent web = shadowOf(campeonato).getNextStartedActivity();
		assertEquals(ActividadWeb.class.getName(), web.getComponent().getClassName());
		// The bracket address is built from the centre's base address with the group's id as its
		// query parameter, and is passed in the "URL" extra.
		assertEquals(Config.GetUriCentro() + "/Campeonatos/arbol_torneos_v21/index.html?id=14", web.getStringExtra("URL"));
	}

	@Test
	public void LasNotasYLosFicherosDelCampeonato() {
		ActividadCampeonatos campeonato = Abrir("Liga de pádel de primavera");
		// The notes entry is also tapped by its layout id; notes are shown on page 5.
		Pulsar(campeonato, R.id.campeonatos_linearLayoutAnuncios);
		assertEquals(5, Pagina(campeonato));
		// Notes and files share one list view id, so the rows read here depend on which of the two
		// entries was tapped last.
		assertEquals(List.of("Los partidos aplazados se juegan antes de fin de mes.", "Ya está publicado el calendario de la primera vuelta."),
				Filas(campeonato, R.id.campeonatos_listViewFicheros, R.id.campeonatos_textViewContenidoAnuncio));

		Pulsar(campeonato, R.id.campeonatos_linearLayoutFicheros);
		assertEquals(List.of("Reglamento | application/pdf", "Calendario | application/vnd.ms-excel"),
				Filas(campeonato, R.id.campeonatos_listViewFicheros, R.id.campeonatos_textViewNombreFichero, R.id.campeonatos_textViewTipoFichero));
		Pulsar(campeonato, "Reglamento");
		// A file opens outside the app through the server's files endpoint, with the file's id as
		// parameter.
		assertEquals(servidor.GetUri() + "/files.ashx?id=23", shadowOf(campeonato).getNextStartedActivity().getDataString());
	}

	/** The page and its menu show only the sections that the championship shows; none, no menu. */
	@Test
	public void ElMenuMuestraSoloLasSeccionesDelCampeonato() {
		// A championship in its sign-up stage shows neither the menu nor the detail card.
		ActividadCampeonatos campeonato = Abrir("Torneo de tenis de verano");
		assertFalse(Visible(campeonato, R.id.campeonatos_includeMenuHorizontal));
		assertFalse(Visible(campeonato, R.id.campeonatos_cardViewDetalleCampeonato));

		campeonato = Abrir("Open de invierno");
		// A finished championship keeps the menu but hides the groups and files entries; its notes
		// page is empty, so the no-data view is shown.
		assertTrue(Visible(campeonato, R.id.campeonatos_includeMenuHorizontal));
		assertFalse(Visible(campeonato, R.id.campeonatos_linearLayoutGrupos));
		assertFalse(Visible(campeonato, R.id.campeonatos_linearLayoutFicheros));
		Pulsar(campeonato, R.id.campeonatos_linearLayoutAnuncios);
		assertTrue(Visible(campeonato, R.id.campeonatos_noHayDatos));
	}
}
