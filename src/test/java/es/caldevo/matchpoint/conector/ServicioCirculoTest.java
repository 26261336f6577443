/*
 * Checks how ServicioCirculo reports a failed reply and how it parses one page of the friend
 * search. The app is configured before each test, and a session is opened only in the test that
 * needs one.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;

import es.caldevo.matchpoint.EjecutorPruebas;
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
		Configurar();
	}

	/**
	 * The expected code is still 1 and not the server's own, because this operation does not pass
	 * the server's code on.
	 */
	@Test
	public void CorrectoFalseTerminaEnElError1AunqueElServidorDeOtroCodigo() {
		// Sin sesión el servidor contesta Correcto false con su código 1002.
		assertError(1, () -> ServicioCirculo.ObtenerEstadisticasCirculoPersonal(null));
	}

	@Test
	public void LaBusquedaDaLaPaginaEnSuOrdenYLosTotalesDelServidor() throws Exception {
		IniciarSesion("ana", "ana123");
		// The reply holds 2 records while its total says 6, so the total is read from the server
		// and not counted from the list.
		RespuestaObtenerListadoBusquedaAmigo pagina = ServicioCirculo.ObtenerListadoBusquedaAmigos("a", 2, 2, "", null);

		assertEquals(2, pagina.GetToalDevuelto());
		assertEquals(6, pagina.GetTotalRegistros());
		List<RegistroListadoAmigo> lista = pagina.GetListRegistroListadoAmigo();
		assertEquals("Luis Martín", lista.get(0).GetNombre());
		assertEquals("Marta Sanz", lista.get(1).GetNombre());
		assertEquals(103, lista.get(1).GetId());
		assertEquals("S-0103", lista.get(1).GetCodigo());
		// A row with no relation gives an empty string, not null.
		assertEquals("", lista.get(1).GetRelacion());
	}
}
