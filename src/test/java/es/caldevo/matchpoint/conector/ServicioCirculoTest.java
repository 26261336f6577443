package es.caldevo.matchpoint.conector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The parsing rules of the friends-circle service, against the stand-in.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioCirculoTest extends ConServidorClub {

	@Before
	public void ConfigurarApp() throws Excepcion {
		Config.SetConfiguracion(ServicioControl.ObtenerConfiguracionAplicacion(Config.GetGuid(), null));
	}

	private static void Entrar() throws Excepcion {
		DatosSesion.Autenticar("ana", "ana123", Config.GetGuid(), "dispositivo", "android", "15", null);
	}

	@Test
	public void CorrectoFalseTerminaEnElError1AunqueElServidorDeOtroCodigo() {
		// Sin sesión el servidor contesta Correcto false con su código 1002.
		try {
			ServicioCirculo.ObtenerEstadisticasCirculoPersonal(null);
			fail("sin error");
		} catch (Excepcion e) {
			assertEquals(1, e.getError());
		}
	}

	@Test
	public void LaBusquedaDaLaPaginaEnSuOrdenYLosTotalesDelServidor() throws Exception {
		Entrar();
		RespuestaObtenerListadoBusquedaAmigo pagina = ServicioCirculo.ObtenerListadoBusquedaAmigos("a", 2, 2, "", null);

		assertEquals(2, pagina.GetToalDevuelto());
		assertEquals(6, pagina.GetTotalRegistros());
		List<RegistroListadoAmigo> lista = pagina.GetListRegistroListadoAmigo();
		assertEquals("Luis Martín", lista.get(0).GetNombre());
		assertEquals("Marta Sanz", lista.get(1).GetNombre());
		assertEquals(103, lista.get(1).GetId());
		assertEquals("S-0103", lista.get(1).GetCodigo());
		assertEquals("", lista.get(1).GetRelacion());
	}

	@Test
	public void LasPeticionesSonUnaListaSinCorrectoConElIdDeLaPeticion() throws Exception {
		Entrar();
		List<RegistroListadoAmigo> peticiones = ServicioCirculo.ObtenerSolicitudesAmistad(null);

		assertEquals(2, peticiones.size());
		assertEquals(1, peticiones.get(0).GetId());
		assertEquals("Marta Sanz", peticiones.get(0).GetNombre());
		assertEquals("Tenis: Competición", peticiones.get(0).getNivel());
		assertEquals("Elena Vidal", peticiones.get(1).GetNombre());
	}

	@Test
	public void LaRespuestaDeUnaPeticionDeAmistadEsElTextoTrueOFalse() throws Exception {
		Entrar();
		assertTrue(ServicioCirculo.EnviarSolicitudAmistad(106, "", null));
		assertFalse(ServicioCirculo.EnviarSolicitudAmistad(106, "", null));
		assertFalse(ServicioCirculo.EliminarAmistad(106, null));
	}
}
