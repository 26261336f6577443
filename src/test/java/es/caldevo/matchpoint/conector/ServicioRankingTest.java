package es.caldevo.matchpoint.conector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.ranking.RegistroConfiguracionRanking;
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
		Config.SetConfiguracion(ServicioControl.ObtenerConfiguracionAplicacion(Config.GetGuid(), null));
	}

	private static void Entrar() throws Excepcion {
		DatosSesion.Autenticar("ana", "ana123", Config.GetGuid(), "dispositivo", "android", "15", null);
	}

	private interface Llamada {
		void Hacer() throws Excepcion;
	}

	private static void assertError(int codigo, Llamada llamada) {
		try {
			llamada.Hacer();
			fail("sin error");
		} catch (Excepcion e) {
			assertEquals(codigo, e.getError());
		}
	}

	@Test
	public void CorrectoFalseDa401EnLaConfiguracionY402EnLasEntradas() {
		assertError(401, () -> ServicioRanking.ObtenerConfiguracionRanking(null));
		assertError(402, () -> ServicioRanking.ObtenerRanking("1", null));
		assertError(402, () -> ServicioRanking.ObtenerRankingGrupo(1, null));
	}

	@Test
	public void LasEntradasLleganEnElOrdenDelServidorConSuPuntuacion() throws Exception {
		Entrar();
		List<RegistroListadoEntradasRanking> entradas = ServicioRanking.ObtenerRanking("1", null);

		assertEquals(4, entradas.size());
		assertEquals(102, entradas.get(0).GetId());
		assertEquals(1, entradas.get(0).GetPosicion());
		assertEquals(1520.5, entradas.get(0).GetPuntuacion(), 0);
		assertEquals("Avanzado", entradas.get(0).GetNivel());
		assertEquals("Pablo Ortega", entradas.get(3).GetNombreCliente());
		assertEquals(4, entradas.get(3).GetIdImagen());
		assertEquals(4, entradas.get(3).GetPosicion());
	}

	@Test
	public void CadaRankingTraeElValorQueSePideYSuEtiqueta() throws Exception {
		Entrar();
		List<RegistroConfiguracionRanking> configuracion = ServicioRanking.ObtenerConfiguracionRanking(null);

		assertEquals(2, configuracion.size());
		assertEquals("1", configuracion.get(0).GetValor());
		assertEquals("Pádel", configuracion.get(0).toString());
		assertEquals("Tenis", configuracion.get(1).toString());
	}

	@Test
	public void UnListadoVacioNoEsUnError() throws Exception {
		Entrar();
		servidor.datos.getJSONObject("ranking").put("puntos", new JSONArray());

		assertTrue(ServicioRanking.ObtenerConfiguracionRanking(null).isEmpty());
		assertTrue(ServicioRanking.ObtenerRankingGrupo(2, null).isEmpty());
	}
}
