package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The events' jobs from the app's start, as Ana: the events by month and more of them, an event's
 * page, attending it and leaving it.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadEventosTest extends ConServidorClub {

	/** The name of the month that is the given number of months from this one. */
	private static String Mes(int meses) {
		// Day 1 first, so the month only depends on the count: from 31 January, +1 gives 1
		// February.
		Calendar mes = Calendar.getInstance();
		mes.set(Calendar.DAY_OF_MONTH, 1);
		mes.add(Calendar.MONTH, meses);
		// Calendar.MONTH is 0 to 11 and indexes the default locale's month names.
		return new DateFormatSymbols().getMonths()[mes.get(Calendar.MONTH)];
	}

	/** The rows of the list: each month with its events' titles, or the "load more" button. */
	private static List<String> Meses(ActividadEventos eventos) {
		// Each row comes fresh from the adapter, so rows not on screen count too.
		ListView meses = (ListView) eventos.findViewById(R.id.eventos_listViewResultados);
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < meses.getAdapter().getCount(); i++) {
			View fila = meses.getAdapter().getView(i, null, meses);
			// A row showing "load more" is listed as that button's text alone.
			if (fila.findViewById(R.id.eventos_buttonCargarMas).getVisibility() == View.VISIBLE) {
				filas.add(Texto(fila, R.id.eventos_buttonCargarMas));
				continue;
			}
			List<String> textos = Filas(fila, R.id.eventos_listViewEventosMes, R.id.eventos_textViewTituloEvento);
			// A month row reads "month | title | title", e.g. Mes(1) + " | Clinic de pádel |
			// Asamblea general".
			textos.add(0, Texto(fila, R.id.eventos_textViewMes));
			filas.add(String.join(" | ", textos));
		}
		return filas;
	}

	/** Taps the event with the title in its month's list. */
	private static void PulsarEvento(ActividadEventos eventos, String titulo) {
		// Opens the first month whose own list holds the title.
		ListView meses = (ListView) eventos.findViewById(R.id.eventos_listViewResultados);
		for (int i = 0; i < meses.getAdapter().getCount(); i++) {
			View mes = meses.getAdapter().getView(i, null, meses);
			if (EnLista((ListView) mes.findViewById(R.id.eventos_listViewEventosMes), titulo) >= 0) {
				PulsarFila(mes, R.id.eventos_listViewEventosMes, titulo);
				return;
			}
		}
		// A title that no month lists fails the test, naming the title.
		throw new AssertionError("No se encuentra " + titulo);
	}

	/**
	 * Expects the "load more" button in the last row, so call it only while that button shows.
	 */
	private static void CargarMas(ActividadEventos eventos) {
		ListView meses = (ListView) eventos.findViewById(R.id.eventos_listViewResultados);
		meses.getAdapter().getView(meses.getAdapter().getCount() - 1, null, meses).findViewById(R.id.eventos_buttonCargarMas).performClick();
		Esperar();
	}

	/** The texts of the sign-up buttons shown on the event's page. */
	private static List<String> Botones(ActividadEventos eventos) {
		List<String> botones = new ArrayList<String>();
		// Fixed order: join, leave, then the "attending" text.
		for (int id : new int[]{R.id.evento_buttonApuntarseAEvento, R.id.evento_buttonDesapuntarseAEvento, R.id.evento_buttonInfoApuntado})
			if (eventos.findViewById(id).getVisibility() == View.VISIBLE)
				botones.add(Texto(eventos, id));
		return botones;
	}

	@Test
	public void LosEventosPorMesesYCargarMasHastaElFinal() {
		ActividadEventos eventos = AbrirSeccion("Eventos");
		String cargarMas = eventos.getString(R.string.comunBotonCargarMas);
		// A month without events has no row: Mes(2) never shows.
		assertEquals(List.of(Mes(0) + " | Cena de socios", Mes(1) + " | Clinic de pádel | Asamblea general", cargarMas), Meses(eventos));

		CargarMas(eventos);
		assertEquals(List.of(Mes(0) + " | Cena de socios", Mes(1) + " | Clinic de pádel | Asamblea general", Mes(3) + " | Fiesta de verano", cargarMas),
				Meses(eventos));

		// The second "load more" brings no month; only the button's row goes.
		CargarMas(eventos);
		assertEquals(List.of(Mes(0) + " | Cena de socios", Mes(1) + " | Clinic de pádel | Asamblea general", Mes(3) + " | Fiesta de verano"),
				Meses(eventos));
	}

	@Test
	public void UnEventoSeAbreYUnoSeApuntaYSeDesapunta() {
		ActividadEventos eventos = AbrirSeccion("Eventos");
		PulsarEvento(eventos, "Clinic de pádel");
		// Page 1 is the event's page and page 0 the months list.
		assertEquals(1, Pagina(eventos));
		assertEquals("Clinic de pádel", Texto(eventos, R.id.evento_textViewTituloDetalleNoticia));
		assertEquals("Dos horas con un entrenador para mejorar la volea.", Texto(eventos, R.id.evento_textViewDetalleContenido));
		assertEquals(List.of(eventos.getString(R.string.eventosBotonApuntarse)), Botones(eventos));

		Pulsar(eventos, eventos.getString(R.string.eventosBotonApuntarse));
		// Joining shows its alert and swaps the join button for the leave one.
		assertEquals(eventos.getString(R.string.EventosTextoApuntadoCorrectamente), UltimaAlerta());
		assertEquals(List.of(eventos.getString(R.string.eventosBotonDesapuntarse)), Botones(eventos));

		// The stand-in keeps the attendance: the event opened again shows it.
		eventos.onBackPressed();
		assertEquals(0, Pagina(eventos));
		PulsarEvento(eventos, "Clinic de pádel");
		assertEquals(List.of(eventos.getString(R.string.eventosBotonDesapuntarse)), Botones(eventos));

		Pulsar(eventos, eventos.getString(R.string.eventosBotonDesapuntarse));
		assertEquals(eventos.getString(R.string.EventosTextoDesapuntadoCorrectamente), UltimaAlerta());
		assertEquals(List.of(eventos.getString(R.string.eventosBotonApuntarse)), Botones(eventos));
	}

	/** A full event, after an open one without image, offers no button and shows its image; attending one that one can't leave shows only that one attends (without image, no card). */
	@Test
	public void LosBotonesSonLosQueElEventoPermite() {
		ActividadEventos eventos = AbrirSeccion("Eventos");
		PulsarEvento(eventos, "Clinic de pádel");
		// An event without image is opened first, so the full one must show its card again.
		eventos.onBackPressed();
		CargarMas(eventos);
		PulsarEvento(eventos, "Fiesta de verano");
		// A full event shows neither join nor leave.
		assertTrue(Botones(eventos).isEmpty());
		assertEquals(View.VISIBLE, eventos.findViewById(R.id.eventos_cardViewDetalleNoticia).getVisibility());

		eventos.onBackPressed();
		PulsarEvento(eventos, "Asamblea general");
		// The "attending" text counts as the one button shown.
		assertEquals(List.of(eventos.getString(R.string.eventosTextoApuntado)), Botones(eventos));
		assertEquals(View.GONE, eventos.findViewById(R.id.eventos_cardViewDetalleNoticia).getVisibility());
	}
}
