package servidorclub;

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
		servidor = new ServidorClub(ServidorClub.PuertoConfigurado(), "stubs/club.json");
	}

	@After
	public void PararServidor() {
		servidor.Parar();
	}
}
