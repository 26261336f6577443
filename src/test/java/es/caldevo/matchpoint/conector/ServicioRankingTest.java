/*
 * Checks how the ranking service reads replies: a refused reply maps to 401 for the configuration
 * and 402 for both entry queries, entries keep the server's order with their fields, and an
 * emptied points list gives empty results without an error. Every call passes a null context. The
 * last test edits the server's data in place before asking, which lasts only for that test because
 * the base class builds a new server before each one.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The parsing rules of the ranking service, against the stand-in.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioRankingTest extends ConServidorClub {

	@Before
	public void ConfigurarApp() throws Excepcion {
		// Only configures the app; no session is opened, so tests that need one log in themselves.
		Configurar();
	}

	@Test
	public void CorrectoFalseDa401EnLaConfiguracionY402EnLasEntradas() {
		// No login precedes these calls; the configuration fails with 401 and both entry queries
		// with 402.
		assertError(401, () -> ServicioRanking.ObtenerConfiguracionRanking(null));
		assertError(402, () -> ServicioRanking.ObtenerRanking("1", null));
		assertError(402, () -> ServicioRanking.ObtenerRankingGrupo(1, null));
	}

	@Test
	public void LasEntradasLleganEnElOrdenDelServidorConSuPuntuacion() throws Exception {
		IniciarSesion("ana", "ana123");
		List<RegistroListadoEntradasRanking> entradas = ServicioRanking.ObtenerRanking("1", null);

		assertEquals(4, entradas.size());
		// The first entry has id 102 yet position 1, so the list is not re-sorted by id.
		assertEquals(102, entradas.get(0).GetId());
		assertEquals(1, entradas.get(0).GetPosicion());
		assertEquals(1520.5, entradas.get(0).GetPuntuacion(), 0);
		assertEquals("Avanzado", entradas.get(0).GetNivel());
		assertEquals("Pablo Ortega", entradas.get(3).GetNombreCliente());
		assertEquals(4, entradas.get(3).GetIdImagen());
		assertEquals(4, entradas.get(3).GetPosicion());
	}

	@Test
	public void UnListadoVacioNoEsUnError() throws Exception {
		IniciarSesion("ana", "ana123");
		// Replaces the server data's "ranking" "puntos" array with an empty one before the
		// queries.
		servidor.datos.getJSONObject("ranking").put("puntos", new JSONArray());

		// Both calls return empty collections instead of throwing.
		assertTrue(ServicioRanking.ObtenerConfiguracionRanking(null).isEmpty());
		assertTrue(ServicioRanking.ObtenerRankingGrupo(2, null).isEmpty());
	}
}
