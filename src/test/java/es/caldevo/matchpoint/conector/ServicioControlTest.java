package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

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
		// The first call holds a token, and withdrawing it forces the next call to renew the token
		// and repeat the request.
		servidor.RetirarTokens();

		assertEquals("azul", ServicioControl.ObtenerConfiguracionAplicacion("hebron", null).GetTema());
	}

	/** The client's ends of the connections to the stand-in that are still open, from the system's socket tables. */
	private int ConexionesAbiertas() throws Exception {
		// The socket tables write ports as four uppercase hex digits, so port 8080 becomes
		// ":1F90".
		String puerto = String.format(":%04X", new URL(servidor.GetUri()).getPort());
		int abiertas = 0;
		for (String tabla : new String[]{"/proc/net/tcp", "/proc/net/tcp6"})
			if (Files.exists(Paths.get(tabla)))
				for (String linea : Files.readAllLines(Paths.get(tabla))) {
					String[] campos = linea.trim().split("\\s+");
					// Field 2 is the remote address and field 3 the TCP state, where 01 means
					// established. The header line never matches.
					if (campos[2].endsWith(puerto) && campos[3].equals("01"))
						abiertas++;
				}
		return abiertas;
	}

	@Test
	public void CadaPeticionCierraSuConexionAunqueSeRepita() throws Exception {
		ServicioControl.ObtenerConfiguracionAplicacion("hebron", null);
		servidor.RetirarTokens();
		ServicioControl.ObtenerConfiguracionAplicacion("hebron", null);

		// Counted after a repeated request, so both the failed try and its repeat must have closed
		// their connections.
		assertEquals(0, ConexionesAbiertas());
	}

	@Test
	public void UnaAppDesactivadaDaElError900() throws Exception {
		servidor.datos.getJSONObject("app").put("AppActiva", false);
		assertError(900, () -> ServicioControl.ObtenerConfiguracionAplicacion("hebron", null));
	}

	@Test
	public void SinServidorElErrorEs2() {
		servidor.Parar();
		assertError(2, () -> ServicioControl.ObtenerConfiguracionAplicacion("hebron", null));
	}
}
