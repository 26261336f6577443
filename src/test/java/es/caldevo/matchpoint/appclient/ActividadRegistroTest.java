/*
 * Tests of the sign-up form, opened from the log-in page's sign-up button. The form's fields are
 * list rows found by their label text, so Fila draws a row through the adapter and Campo types
 * into that row's edit text. Page 0 holds the personal data and legal ticks, and Continuar
 * validates it. Page 1 holds each sport with level and position spinners, and Enviar posts the
 * sign-up. The Facebook path checks the OAuth address loaded in a WebView and hands the
 * WebViewClient the success address by hand. An existing member is then logged in, while anyone
 * else gets the form prefilled. Assertions also read the server's JSON data to see what a sign-up
 * stored.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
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

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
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

	/**
	 * The sign-up is its own activity: it is built from the intent the launcher started, with its
	 * posted work run, before any field is read.
	 */
	private static Activity AbrirRegistro(ActividadPrincipal principal) {
		Pulsar(principal, principal.getString(R.string.loginBotonRegistro));
		return SiguienteActividad(principal);
	}

	/** The row of the list whose text views show the text, as the list makes it. */
	private static View Fila(Activity actividad, int idLista, String texto) {
		ListView lista = (ListView) actividad.findViewById(idLista);
		int fila = EnLista(lista, texto);
		// A missing label fails with its text here instead of as a null or cast error further on.
		if (fila < 0)
			throw new AssertionError("No se encuentra \"" + texto + "\"");
		// A null convertView makes the adapter build the row from scratch, which also works for
		// rows the list has not laid out.
		return lista.getAdapter().getView(fila, null, lista);
	}

	/** Types the value in the form's field with the label. */
	private static void Campo(Activity registro, String etiqueta, String valor) {
		((EditText) Fila(registro, R.id.registro_listViewDatosPersonales, etiqueta).findViewById(R.id.registro_textViewCampo)).setText(valor);
	}

	/**
	 * Leaves the first name out so a test can provoke the empty-fields alert; the same password
	 * goes in both password fields, so they always match here.
	 */
	private static void Rellenar(Activity registro, String email, String movil, String contrasenya) {
		Campo(registro, "Primer apellido", "Soler");
		Campo(registro, "Email", email);
		Campo(registro, "Móvil", movil);
		Campo(registro, "Contraseña", contrasenya);
		Campo(registro, "Repite la contraseña", contrasenya);
	}

	/** Ticks the legal conditions that the form shows. */
	private static void AceptarCondiciones(Activity registro) {
		// Each tap toggles its tick, which is why tapping one of these texts again later unticks
		// it.
		for (int texto : new int[]{R.string.registroTextoCondicionesLegales, R.string.registroTextoPoliticaPrivacidad,
				R.string.registroTextoCondicionesGeneralesDeUso, R.string.registroTextoPoliticaCookies})
			Pulsar(registro, registro.getString(texto));
	}

	@Test
	public void SeDaDeAltaConSusDeportesYLuegoEntra() throws Exception {
		Activity registro = AbrirRegistro(Arrancar());
		Campo(registro, "Nombre", "Irene");
		Rellenar(registro, "irene@example.com", "600111107", "irene123");
		AceptarCondiciones(registro);
		// The commercial authorisation is optional and only ticked in this test.
		Pulsar(registro, registro.getString(R.string.registroTextoAutorizacionComercial));
		Pulsar(registro, registro.getString(R.string.registroBotonContinuar));
		// Page 1 is the sports step; passing to it means the personal data was accepted.
		assertEquals(1, Pagina(registro));

		View padel = Fila(registro, R.id.registro_listViewDeportes, "Pádel");
		// Elegir calls the listener itself because a row drawn off-screen is not attached to a
		// window.
		Elegir((Spinner) padel.findViewById(R.id.registro_spinnerNivel), "Intermedio");
		Elegir((Spinner) padel.findViewById(R.id.registro_spinnerPosicion), "Revés");
		Pulsar(registro, registro.getString(R.string.registroBotonEnviar));
		assertEquals(registro.getString(R.string.registroRegistradoCorrectamente), UltimaAlerta());
		// A successful sign-up shows its alert and closes the form.
		assertTrue(registro.isFinishing());

		// The new credentials log in straight to the home, and the first side-menu entry shows
		// name and surname joined.
		ActividadPrincipal principal = Entrar("irene@example.com", "irene123");
		assertEquals(1, Pagina(principal));
		assertEquals("Irene Soler", Entradas(principal).get(0));
		JSONArray socios = servidor.datos.getJSONArray("socios");
		// The new member is the last entry of socios, and its first Niveles entry is the one the
		// sports page built.
		JSONObject nivel = socios.getJSONObject(socios.length() - 1).getJSONArray("Niveles").getJSONObject(0);
		// Comparing the whole JSON text also checks that no other keys were stored for that sport.
		assertEquals("{\"IdDeporte\":1,\"IdNivel\":2,\"IdPosicion\":2}", nivel.toString());
	}

	@Test
	public void CadaDeporteOfreceUnaSolaOpcionVaciaAntesDeSusPosiciones() {
		Activity registro = AbrirRegistro(Arrancar());
		Campo(registro, "Nombre", "Irene");
		Rellenar(registro, "irene@example.com", "600111107", "irene123");
		AceptarCondiciones(registro);
		Pulsar(registro, registro.getString(R.string.registroBotonContinuar));

		// Each look at the row has the list draw it again.
		Fila(registro, R.id.registro_listViewDeportes, "Pádel");
		View padel = Fila(registro, R.id.registro_listViewDeportes, "Pádel");
		Spinner posiciones = (Spinner) padel.findViewById(R.id.registro_spinnerPosicion);
		// Three items, a single blank and then the positions; a blank added again on each redraw
		// would make this four after the second draw.
		assertEquals(3, posiciones.getAdapter().getCount());
		assertEquals("", posiciones.getAdapter().getItem(0));
		assertEquals("Drive", posiciones.getAdapter().getItem(1));
	}

	@Test
	public void ElFormularioRechazaLoQueElAltaNoAdmite() {
		Activity registro = AbrirRegistro(Arrancar());
		String continuar = registro.getString(R.string.registroBotonContinuar);
		Rellenar(registro, "irene@example.com", "600111107", "irene123");
		AceptarCondiciones(registro);
		Pulsar(registro, continuar);
		// With the name empty, Continuar stops at the empty-fields alert.
		assertEquals(registro.getString(R.string.errorCamposVacios), UltimaAlerta());

		Campo(registro, "Nombre", "Irene");
		Campo(registro, "Repite la contraseña", "irene124");
		Pulsar(registro, continuar);
		assertEquals(registro.getString(R.string.registroPasswordsNoCoinciden), UltimaAlerta());

		// Rellenar also resets the repeated password to match, so only the e-mail format is wrong
		// this time.
		Rellenar(registro, "irene@", "600111107", "irene123");
		Pulsar(registro, continuar);
		assertEquals(registro.getString(R.string.registroFormatoEmailErroneo), UltimaAlerta());

		Rellenar(registro, "luis@example.com", "600111107", "irene123");
		Pulsar(registro, registro.getString(R.string.registroTextoPoliticaCookies));
		Pulsar(registro, continuar);
		// With one condition unticked the form refuses to continue and stays on page 0.
		assertEquals(registro.getString(R.string.RegistroTextoDebeAceptarLasCondicionesLegales), UltimaAlerta());
		assertEquals(0, Pagina(registro));

		// An e-mail that a member has: the server's refusal, and the form stays
		Pulsar(registro, registro.getString(R.string.registroTextoPoliticaCookies));
		Pulsar(registro, continuar);
		Pulsar(registro, registro.getString(R.string.registroBotonEnviar));
		// The server's refusal text reaches the alert as it comes.
		assertEquals("Ya hay un socio con el email luis@example.com", UltimaAlerta());
		assertFalse(registro.isFinishing());
	}

	@Test
	public void SinDeportesConNivelYPosicionElAltaSeEnviaAlContinuar() throws Exception {
		// An empty Posiciones object, set before the app starts, leaves no sport with level and
		// position. The sports list is empty, and Continuar submits the sign-up at once without
		// Enviar.
		servidor.datos.getJSONObject("partidas").put("Posiciones", new JSONObject());
		Activity registro = AbrirRegistro(Arrancar());
		Campo(registro, "Nombre", "Irene");
		Rellenar(registro, "irene@example.com", "600111107", "irene123");
		AceptarCondiciones(registro);
		Pulsar(registro, registro.getString(R.string.registroBotonContinuar));
		assertEquals(0, ((ListView) registro.findViewById(R.id.registro_listViewDeportes)).getAdapter().getCount());
		assertEquals(registro.getString(R.string.registroRegistradoCorrectamente), UltimaAlerta());
	}

	private static Activity EntrarConFacebook(ActividadPrincipal principal, String token) {
		Pulsar(principal, principal.getString(R.string.loginBotonFacebook));
		Activity facebook = SiguienteActividad(principal);
		WebView web = (WebView) facebook.findViewById(R.id.reservas_webView);
		// Only the start of the address is compared; the rest of the query string is not checked.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&"));
		// Facebook's page sends the browser to its success page, with the token
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.facebook.com/connect/login_success.html#access_token=" + token + "&expires_in=5183999", null);
		Esperar();
		// The Facebook activity finishes itself once it sees the success address.
		assertTrue(facebook.isFinishing());
		// Robolectric does not deliver a finished activity's result on its own, so the launcher
		// gets it here: RESULT_CANCELED with no data.
		shadowOf(principal).receiveResult(shadowOf(principal).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Esperar();
		// The Facebook activity is returned so a caller can read the activity it started next.
		return facebook;
	}

	@Test
	public void ElSocioConSuCuentaDeFacebookEntraConElla() {
		ActividadPrincipal principal = Arrancar();
		EntrarConFacebook(principal, "token-ana");
		// A token that the server maps to a member logs in: home page and that member's name.
		assertEquals(1, Pagina(principal));
		assertEquals("Ana García", Entradas(principal).get(0));
	}

	/** Facebook's success address may carry more parameters after the token. */
	@Test
	public void ElTokenSeguidoDeVariosParametrosTambienEntra() {
		ActividadPrincipal principal = Arrancar();
		// The fragment becomes
		// access_token=token-ana&data_access_expiration_time=1700000000&expires_in=5183999, so the
		// token must end at its first '&' to identify the same member.
		EntrarConFacebook(principal, "token-ana&data_access_expiration_time=1700000000");
		assertEquals("Ana García", Entradas(principal).get(0));
	}

	@Test
	public void QuienNoEsSocioPasaDeFacebookAlAltaConSusDatos() {
		ActividadPrincipal principal = Arrancar();
		// For a token with no member, the Facebook activity starts the sign-up form and the
		// launcher stays on its log-in page.
		Activity registro = SiguienteActividad(EntrarConFacebook(principal, "token-irene"));
		assertEquals(0, Pagina(principal));
		assertTrue(registro instanceof ActividadRegistro);
		assertEquals("Irene", Texto(Fila(registro, R.id.registro_listViewDatosPersonales, "Nombre"), R.id.registro_textViewCampo));
		assertEquals("irene@example.com", Texto(Fila(registro, R.id.registro_listViewDatosPersonales, "Email"), R.id.registro_textViewCampo));
		// The birth date is shown on the date button, not in an edit text, in regional format.
		assertEquals(Regional("21/07/1995"), Texto(Fila(registro, R.id.registro_listViewDatosPersonales, "Fecha de nacimiento"), R.id.registro_button_fecha_registro));

		// Only the fields that Facebook does not supply are typed.
		Campo(registro, "Móvil", "600111107");
		Campo(registro, "Contraseña", "irene123");
		Campo(registro, "Repite la contraseña", "irene123");
		AceptarCondiciones(registro);
		Pulsar(registro, registro.getString(R.string.registroBotonContinuar));
		Pulsar(registro, registro.getString(R.string.registroBotonEnviar));
		assertEquals(registro.getString(R.string.registroRegistradoCorrectamente), UltimaAlerta());
	}

	private static String Regional(String fecha) {
		// Turns a dd/MM/yyyy date into the regional form the app uses and drops its spaces before
		// the comparison.
		return Utils.StringFechaNormalARegional(fecha).replace(" ", "");
	}
}
