/*
 * Checks what the login reply carries (the member, the menu flags and five extra links) and which
 * codes the account and club services report. Failures are forced by editing the server's data in
 * servidor.datos. The app is configured before each test. Login wraps the device-bound login with
 * the GUID from Config, fixed device strings and a null Context.
 */
package es.caldevo.matchpoint.conector;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;
import es.caldevo.matchpoint.utils.Excepcion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The log-in's reply and the error codes of the account and club services, against the stand-in.
 */
@RunWith(EjecutorPruebas.class)
public class ServicioCuentaTest extends ConServidorClub {

	@Before
	public void ConfigurarApp() throws Excepcion {
		Configurar();
	}

	private static RespuestaLogin Login(String usuario, String contrasenya) throws Excepcion {
		return ServicioCuenta.LoginWithDeviceIdAndAppGUID(usuario, contrasenya, Config.GetGuid(), "dispositivo", "android", "15", null);
	}

	@Test
	public void ElLoginDaElSocioSuMenuYLosCincoEnlaces() throws Exception {
		RespuestaLogin login = Login("luis", "luis123");

		assertTrue(login.GetAutentificado());
		assertEquals(102, login.GetIdCliente());
		assertEquals("Luis Martín", login.GetNombreCliente());
		MenuPrincipalAplicacion menu = login.GetRespuestaObtenerConfiguracionCentro();
		assertTrue(menu.getDisponibleReservas());
		assertTrue(menu.getDisponibleInfoCentro());
		// The menu flags come through one by one: bookings and centre info are on, matches are
		// off.
		assertFalse(menu.getDisponiblePartidas());
		assertTrue(menu.getDisponibleEnlace1());
		assertFalse(menu.getDisponibleEnlace2());
		assertEquals("Tienda del club", menu.getEnlace1().GetTituloPubli());
		assertFalse(menu.getEnlace1().isAbrirFueraDeLaAPP());
		// Each link keeps its own title, URL and open-outside flag, and the fifth link has an
		// empty title rather than null.
		assertEquals("https://normativa.example.com", menu.getEnlace2().GetUrlPubli());
		assertTrue(menu.getEnlace2().isAbrirFueraDeLaAPP());
		assertEquals("", menu.getEnlace5().GetTituloPubli());
	}

	@Test
	public void CorrectoFalseTerminaEnElCodigoDeLaOperacion() throws Exception {
		// With an empty centres list, the club information call fails with its own code 107. The
		// password mail for an unknown user gives the generic 1.
		servidor.datos.put("centros", new org.json.JSONArray());
		assertError(107, () -> ServicioClub.ObtenerInformacionCentro(null));
		assertError(1, () -> ServicioCuenta.EnviarMailRecuperacionPassword("nadie", null));
	}

	@Test
	public void UnaRespuestaSinUnaClaveTerminaEnElError1() throws Exception {
		// Removing one configuration key, and the Url of the second slider, makes parsing fail. A
		// missing key ends in code 1 for both the login and the slider call instead of falling
		// back to a default.
		servidor.datos.getJSONObject("configuracion").remove("TextoEnlaceAdicional5");
		servidor.datos.getJSONObject("configuracion").getJSONObject("ConfiguracionPantallaPrincipal")
				.getJSONArray("Slider").getJSONObject(1).remove("Url");

		assertError(1, () -> Login("luis", "luis123"));
		assertError(1, () -> ServicioClub.ObtenerPantallaPrincipalSlider(null));
	}
}
