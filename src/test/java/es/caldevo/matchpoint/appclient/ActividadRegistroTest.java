package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * The sign-up from the log-in page, with the fields, legal conditions and sports that the club's
 * configuration asks for; and the sign-in with Facebook, whose page and graph are stand-ins.
 */
@RunWith(EjecutorPruebas.class)
public class ActividadRegistroTest extends ConServidorClub {

	private static Activity AbrirRegistro(ActividadPrincipal principal) {
		AppEnMarcha.Pulsar(principal, principal.getString(R.string.loginBotonRegistro));
		return AppEnMarcha.SiguienteActividad(principal);
	}

	private static int Pagina(Activity actividad, int idFlipper) {
		return ((ViewFlipper) actividad.findViewById(idFlipper)).getDisplayedChild();
	}

	/** The row of the list whose text views show the text, as the list makes it. */
	private static View Fila(Activity actividad, int idLista, String texto) {
		ListView lista = (ListView) actividad.findViewById(idLista);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			if (AppEnMarcha.Buscar(fila, texto) != null)
				return fila;
		}
		throw new AssertionError("No se encuentra \"" + texto + "\"");
	}

	/** Types the value in the form's field with the label. */
	private static void Campo(Activity registro, String etiqueta, String valor) {
		((EditText) Fila(registro, R.id.registro_listViewDatosPersonales, etiqueta).findViewById(R.id.registro_textViewCampo)).setText(valor);
	}

	private static String Valor(Activity registro, String etiqueta) {
		return ((EditText) Fila(registro, R.id.registro_listViewDatosPersonales, etiqueta).findViewById(R.id.registro_textViewCampo)).getText().toString();
	}

	/** Picks the item with the text in the spinner, as a tap on it does. */
	private static void Elegir(Spinner spinner, String texto) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
			if (texto.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
				spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
				return;
			}
		throw new AssertionError("No se encuentra \"" + texto + "\"");
	}

	private static void Rellenar(Activity registro, String email, String movil, String contrasenya) {
		Campo(registro, "Primer apellido", "Soler");
		Campo(registro, "Email", email);
		Campo(registro, "Móvil", movil);
		Campo(registro, "Contraseña", contrasenya);
		Campo(registro, "Repite la contraseña", contrasenya);
	}

	/** Ticks the legal conditions that the form shows. */
	private static void AceptarCondiciones(Activity registro) {
		for (int texto : new int[]{R.string.registroTextoCondicionesLegales, R.string.registroTextoPoliticaPrivacidad,
				R.string.registroTextoCondicionesGeneralesDeUso, R.string.registroTextoPoliticaCookies})
			AppEnMarcha.Pulsar(registro, registro.getString(texto));
	}

	private static String PrimeraEntrada(ActividadPrincipal principal) {
		ListView menu = (ListView) principal.findViewById(R.id.principal_listViewMenuLateral);
		return ((ItemMenuLateral) menu.getAdapter().getItem(0)).getTexto();
	}

	@Test
	public void SeDaDeAltaConSusDeportesYLuegoEntra() throws Exception {
		Activity registro = AbrirRegistro(AppEnMarcha.Arrancar());
		Campo(registro, "Nombre", "Irene");
		Rellenar(registro, "irene@example.com", "600111107", "irene123");
		AceptarCondiciones(registro);
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroTextoAutorizacionComercial));
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroBotonContinuar));
		assertEquals(1, Pagina(registro, R.id.registro_viewFlipperContenido));

		View padel = Fila(registro, R.id.registro_listViewDeportes, "Pádel");
		Elegir((Spinner) padel.findViewById(R.id.registro_spinnerNivel), "Intermedio");
		Elegir((Spinner) padel.findViewById(R.id.registro_spinnerPosicion), "Revés");
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroBotonEnviar));
		assertEquals(registro.getString(R.string.registroRegistradoCorrectamente), AppEnMarcha.UltimaAlerta());
		assertTrue(registro.isFinishing());

		ActividadPrincipal principal = AppEnMarcha.Entrar("irene@example.com", "irene123");
		assertEquals(1, Pagina(principal, R.id.principal_viewFlipperContenido));
		assertEquals("Irene Soler", PrimeraEntrada(principal));
		JSONArray socios = servidor.datos.getJSONArray("socios");
		JSONObject nivel = socios.getJSONObject(socios.length() - 1).getJSONArray("Niveles").getJSONObject(0);
		assertEquals("{\"IdDeporte\":1,\"IdNivel\":2,\"IdPosicion\":2}", nivel.toString());
	}

	@Test
	public void ElFormularioRechazaLoQueElAltaNoAdmite() {
		Activity registro = AbrirRegistro(AppEnMarcha.Arrancar());
		String continuar = registro.getString(R.string.registroBotonContinuar);
		Rellenar(registro, "irene@example.com", "600111107", "irene123");
		AceptarCondiciones(registro);
		AppEnMarcha.Pulsar(registro, continuar);
		assertEquals(registro.getString(R.string.errorCamposVacios), AppEnMarcha.UltimaAlerta());

		Campo(registro, "Nombre", "Irene");
		Campo(registro, "Repite la contraseña", "irene124");
		AppEnMarcha.Pulsar(registro, continuar);
		assertEquals(registro.getString(R.string.registroPasswordsNoCoinciden), AppEnMarcha.UltimaAlerta());

		Rellenar(registro, "irene@", "600111107", "irene123");
		AppEnMarcha.Pulsar(registro, continuar);
		assertEquals(registro.getString(R.string.registroFormatoEmailErroneo), AppEnMarcha.UltimaAlerta());

		Rellenar(registro, "luis@example.com", "600111107", "irene123");
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroTextoPoliticaCookies));
		AppEnMarcha.Pulsar(registro, continuar);
		assertEquals(registro.getString(R.string.RegistroTextoDebeAceptarLasCondicionesLegales), AppEnMarcha.UltimaAlerta());
		assertEquals(0, Pagina(registro, R.id.registro_viewFlipperContenido));

		// An e-mail that a member has: the server's refusal, and the form stays
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroTextoPoliticaCookies));
		AppEnMarcha.Pulsar(registro, continuar);
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroBotonEnviar));
		assertEquals("Ya hay un socio con el email luis@example.com", AppEnMarcha.UltimaAlerta());
		assertFalse(registro.isFinishing());
	}

	@Test
	public void SinDeportesConNivelYPosicionElAltaSeEnviaAlContinuar() throws Exception {
		servidor.datos.getJSONObject("partidas").put("Posiciones", new JSONObject());
		Activity registro = AbrirRegistro(AppEnMarcha.Arrancar());
		Campo(registro, "Nombre", "Irene");
		Rellenar(registro, "irene@example.com", "600111107", "irene123");
		AceptarCondiciones(registro);
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroBotonContinuar));
		assertEquals(0, ((ListView) registro.findViewById(R.id.registro_listViewDeportes)).getAdapter().getCount());
		assertEquals(registro.getString(R.string.registroRegistradoCorrectamente), AppEnMarcha.UltimaAlerta());
	}

	private static Activity EntrarConFacebook(ActividadPrincipal principal, String token) {
		AppEnMarcha.Pulsar(principal, principal.getString(R.string.loginBotonFacebook));
		Activity facebook = AppEnMarcha.SiguienteActividad(principal);
		WebView web = (WebView) facebook.findViewById(R.id.reservas_webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&"));
		// Facebook's page sends the browser to its success page, with the token
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.facebook.com/connect/login_success.html#access_token=" + token + "&expires_in=5183999", null);
		AppEnMarcha.Esperar();
		assertTrue(facebook.isFinishing());
		shadowOf(principal).receiveResult(shadowOf(principal).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		AppEnMarcha.Esperar();
		return facebook;
	}

	@Test
	public void ElSocioConSuCuentaDeFacebookEntraConElla() {
		ActividadPrincipal principal = AppEnMarcha.Arrancar();
		EntrarConFacebook(principal, "token-ana");
		assertEquals(1, Pagina(principal, R.id.principal_viewFlipperContenido));
		assertEquals("Ana García", PrimeraEntrada(principal));
	}

	@Test
	public void QuienNoEsSocioPasaDeFacebookAlAltaConSusDatos() {
		ActividadPrincipal principal = AppEnMarcha.Arrancar();
		Activity registro = AppEnMarcha.SiguienteActividad(EntrarConFacebook(principal, "token-irene"));
		assertEquals(0, Pagina(principal, R.id.principal_viewFlipperContenido));
		assertTrue(registro instanceof ActividadRegistro);
		assertEquals("Irene", Valor(registro, "Nombre"));
		assertEquals("irene@example.com", Valor(registro, "Email"));
		assertEquals(Regional("21/07/1995"), ((TextView) Fila(registro, R.id.registro_listViewDatosPersonales, "Fecha de nacimiento")
				.findViewById(R.id.registro_button_fecha_registro)).getText().toString());

		Campo(registro, "Móvil", "600111107");
		Campo(registro, "Contraseña", "irene123");
		Campo(registro, "Repite la contraseña", "irene123");
		AceptarCondiciones(registro);
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroBotonContinuar));
		AppEnMarcha.Pulsar(registro, registro.getString(R.string.registroBotonEnviar));
		assertEquals(registro.getString(R.string.registroRegistradoCorrectamente), AppEnMarcha.UltimaAlerta());
	}

	private static String Regional(String fecha) {
		return Utils.StringFechaNormalARegional(fecha).replace(" ", "");
	}
}
