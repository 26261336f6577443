package servidorclub;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: the club-server stand-in runs on the port of the app's setting, with the
 * sample club's data, for each test.
 */
public abstract class ConServidorClub {
	protected ServidorClub servidor;

	@Before
	public void IniciarServidor() throws Exception {
		// A fresh server reloads the sample data for each test, so changes a test makes to
		// servidor.datos never reach the next.
		servidor = new ServidorClub(ServidorClub.PuertoConfigurado(), "stubs/club.json");
		// Each test gets new folders from Robolectric, while FileProvider keeps the first test's.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field; clearing it makes FileProvider read the new folders.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@After
	public void PararServidor() {
		// Stopped after every test so the next test's server can take the same port.
		servidor.Parar();
	}

	/** The member of the stand-in's data with the user name, as the run has left it. */
	protected JSONObject Socio(String usuario) throws Exception {
		return Cuenta.BuscarSocio(servidor.datos, usuario);
	}
}
