/*
 * Tests of the ranking screen, reached after logging in and opening its home entry. Assertions
 * read the spinner of rankings, the results list and the page that the screen's ViewFlipper shows.
 * The first test checks that selecting the other ranking reloads the table with its own rows in
 * order. The second taps rows: one opens a separate profile activity, another opens the public
 * profile on page 1 of the same screen, where a friendship request is sent twice so the second is
 * refused.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The ranking, from the home's entry: its rankings and their tables, a player's public profile
 * from a table (one's own row, one's own profile) and a friendship request to that player.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadRankingTest extends ConServidorClub {

	/**
	 * Looks the list up on each call, and callers read getAdapter afresh, so an assertion made
	 * after a spinner change sees the table the screen holds at that moment.
	 */
	private static ListView Tabla(Activity ranking) {
		return (ListView) ranking.findViewById(R.id.ranking_listViewResultados);
	}

	@Test
	public void CadaRankingMuestraSuTabla() {
		Activity ranking = AbrirSeccion("Ranking");
		Spinner rankings = (Spinner) ranking.findViewById(R.id.ranking_spinnerDeporteRankingGlobal);
		assertEquals(2, rankings.getCount());
		assertEquals("Pádel", rankings.getSelectedItem().toString());
		assertEquals(4, Tabla(ranking).getAdapter().getCount());
		// EnLista returns the row position, so these two assertions check the table's order and
		// not only that the players appear.
		assertEquals(0, EnLista(Tabla(ranking), "Luis Martín"));
		assertEquals(1, EnLista(Tabla(ranking), "Ana García"));

		rankings.setSelection(1);
		// setSelection only queues the change; Esperar lets the main looper run the selection
		// listener and the load it triggers before the table is read again.
		Esperar();
		assertEquals(2, Tabla(ranking).getAdapter().getCount());
		assertEquals(0, EnLista(Tabla(ranking), "Elena Vidal"));
		assertEquals(1, EnLista(Tabla(ranking), "Marta Sanz"));
	}

	@Test
	public void ElPerfilDeUnJugadorDelRankingYSuPeticionDeAmistad() {
		ActividadRanking ranking = AbrirSeccion("Ranking");
		Pulsar(ranking, "Ana García");
		assertEquals(ActividadPerfil.class, SiguienteActividad(ranking).getClass());
		// Opening the other activity must not leave the screen's progress dialog on top.
		assertFalse(ranking.progressDialog.isShowing());

		Pulsar(ranking, "Sergio Prieto");
		assertEquals(1, Pagina(ranking));
		assertEquals("Leganés", Texto(ranking, R.id.circulo_textViewCiudadPerfilPublico));
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.circulo_buttonSolicitarAmistad).getVisibility());

		Pulsar(ranking, "Pedir amistad");
		assertEquals("Petición de amistad enviada", UltimaAlerta());
		// After sending, the screen goes back from the profile page to the table.
		assertEquals(0, Pagina(ranking));

		Pulsar(ranking, "Sergio Prieto");
		Pulsar(ranking, "Pedir amistad");
		// The same request again is refused with the server's pending-request message.
		assertEquals("Ya hay una petición de amistad pendiente", UltimaAlerta());

		Pulsar(ranking, "Luis Martín");
		// For this row the friendship button is GONE, not merely invisible.
		assertEquals(View.GONE, ranking.findViewById(R.id.circulo_buttonSolicitarAmistad).getVisibility());
	}
}
