package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The ranking, from the home's entry: its rankings and their tables, a player's public profile
 * from a table and a friendship request to that player.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadRankingTest extends ConServidorClub {

	private static Activity AbrirRanking() {
		return AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("ana", "ana123"), "Ranking");
	}

	private static ListView Tabla(Activity ranking) {
		return (ListView) ranking.findViewById(R.id.ranking_listViewResultados);
	}

	@Test
	public void CadaRankingMuestraSuTabla() {
		Activity ranking = AbrirRanking();
		Spinner rankings = (Spinner) ranking.findViewById(R.id.ranking_spinnerDeporteRankingGlobal);
		assertEquals(2, rankings.getCount());
		assertEquals("Pádel", rankings.getSelectedItem().toString());
		assertEquals(4, Tabla(ranking).getAdapter().getCount());
		assertEquals(0, Toque.EnLista(Tabla(ranking), "Luis Martín"));
		assertEquals(1, Toque.EnLista(Tabla(ranking), "Ana García"));

		rankings.setSelection(1);
		AppEnMarcha.Esperar();
		assertEquals(2, Tabla(ranking).getAdapter().getCount());
		assertEquals(0, Toque.EnLista(Tabla(ranking), "Elena Vidal"));
		assertEquals(1, Toque.EnLista(Tabla(ranking), "Marta Sanz"));
	}

	@Test
	public void ElPerfilDeUnJugadorDelRankingYSuPeticionDeAmistad() {
		Activity ranking = AbrirRanking();
		AppEnMarcha.Pulsar(ranking, "Sergio Prieto");
		assertEquals(1, ((ViewFlipper) ranking.findViewById(R.id.ranking_viewFlipperContenido)).getDisplayedChild());
		assertEquals("Leganés", ((TextView) ranking.findViewById(R.id.circulo_textViewCiudadPerfilPublico)).getText().toString());
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.circulo_buttonSolicitarAmistad).getVisibility());

		AppEnMarcha.Pulsar(ranking, "Pedir amistad");
		assertEquals("Petición de amistad enviada", AppEnMarcha.UltimaAlerta());
		assertEquals(0, ((ViewFlipper) ranking.findViewById(R.id.ranking_viewFlipperContenido)).getDisplayedChild());

		AppEnMarcha.Pulsar(ranking, "Sergio Prieto");
		AppEnMarcha.Pulsar(ranking, "Pedir amistad");
		assertEquals("Ya hay una petición de amistad pendiente", AppEnMarcha.UltimaAlerta());

		AppEnMarcha.Pulsar(ranking, "Luis Martín");
		assertEquals(View.GONE, ranking.findViewById(R.id.circulo_buttonSolicitarAmistad).getVisibility());
	}
}
