package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import es.caldevo.matchpoint.EjecutorPruebas;

import servidorclub.ConServidorClub;

@RunWith(EjecutorPruebas.class)
public class ServicioControlTest extends ConServidorClub {

	@Test
	public void LaAppObtieneSuConfiguracionDelServidor() throws Exception {
		RespuestaObtenerInformacionApp app = ServicioControl.ObtenerConfiguracionAplicacion("hebron", null);

		assertEquals("Club Deportivo Hebrón", app.GetNombreCentro());
		assertEquals(servidor.GetUri(), app.GetUriCentro());
		assertEquals(10, app.GetTiempoEspera());
		assertEquals("hebron", app.GetGuid());
	}

	@Test
	public void UnTokenRetiradoSeRenuevaYLaPeticionSeRepite() throws Exception {
		ServicioControl.ObtenerConfiguracionAplicacion("hebron", null);
		// The first call leaves a token. Once it is withdrawn, the next request must renew it and
		// repeat itself, and the value still arrives.
		servidor.RetirarTokens();

		assertEquals("azul", ServicioControl.ObtenerConfiguracionAplicacion("hebron", null).GetTema());
	}

	@Test
	public void UnaAppDesactivadaDaElError900() throws Exception {
		servidor.datos.getJSONObject("app").put("AppActiva", false);
		assertError(900, () -> ServicioControl.ObtenerConfiguracionAplicacion("hebron", null));
	}

	@Test
	public void SinServidorElErrorEs2() {
		// With the server stopped, the failure ends in code 2.
		servidor.Parar();
		assertError(2, () -> ServicioControl.ObtenerConfiguracionAplicacion("hebron", null));
	}
}
