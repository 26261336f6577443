/*
 * Covers the main activity: log-in and its failures, a remembered password across restarts, legal
 * terms to accept, guest entry, the side menu's sections, the home banners and the alert count.
 * Log-in goes through Entrar and a fresh start through Arrancar, and Pagina tells page 0, the
 * log-in, from page 1, the home with the menu. The remembered password and accepted terms tests
 * call Entrar or Arrancar a second time to show what the first run left stored. Screens opened
 * from the menu come through AbrirEntrada, and started intents are read from the activity's
 * shadow.
 */
package es.caldevo.matchpoint.appclient;

import static es.caldevo.matchpoint.appclient.AppEnMarcha.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

@RunWith(EjecutorPruebas.class)
public class ActividadPrincipalTest extends ConServidorClub {

	@Test
	public void UnaContrasenyaErroneaSeQuedaEnElLoginYLaBuenaMuestraLasSeccionesDelSocio() {
		// A wrong password keeps the activity on page 0 and shows the app's authentication error
		// string.
		ActividadPrincipal principal = Entrar("luis", "otra");
		assertEquals(0, Pagina(principal));
		assertEquals(principal.getString(R.string.textoErrorAutentificacion), UltimaAlerta());

		principal = Entrar("luis", "luis123");
		assertEquals(1, Pagina(principal));
		List<String> entradas = Entradas(principal);
		// Entry 0 of the menu is the member's name. The other entries depend on the member: only
		// the second member sees "Normativa".
		assertEquals("Luis Martín", entradas.get(0));
		assertTrue(entradas.contains("Información del club"));
		assertTrue(entradas.contains("Tienda del club"));
		assertFalse(entradas.contains("Normativa"));
		assertTrue(Entradas(Entrar("ana", "ana123")).contains("Normativa"));
	}

	@Test
	public void LaContrasenyaRecordadaEntraSolaEnElSiguienteArranque() {
		ActividadPrincipal principal = Arrancar();
		Escribir(principal, R.id.login_editTextUsuario, "ana");
		Escribir(principal, R.id.login_editTextContrasenya, "ana123");
		// Ticking "remember" before "Entrar" stores the password. The second Arrancar then opens
		// straight on page 1 with the same member's name first.
		Pulsar(principal, principal.getString(R.string.loginTextoRecordarContrasenya));
		Pulsar(principal, principal.getString(R.string.loginBotonEntrar));

		principal = Arrancar();
		assertEquals(1, Pagina(principal));
		assertEquals("Ana García", Entradas(principal).get(0));
	}

	@Test
	public void LaConfiguracionMuestraLaVersionYRecuerdaLaContrasenya() {
		ActividadPrincipal principal = Entrar("luis", "luis123");
		Activity configuracion = AbrirEntrada(principal, "Configuración");

		assertEquals("V.73", Texto(configuracion, R.id.configuracion_textViewVersion));
		CheckBox recordar = (CheckBox) configuracion.findViewById(R.id.configuracion_checkBoxGuardarContrasenya);
		assertFalse(recordar.isChecked());
		// Ticking the box in settings after logging in must also store the password, since the
		// next start skips the log-in.
		recordar.performClick();

		assertEquals(1, Pagina(Arrancar()));
	}

	@Test
	public void LasCondicionesLegalesPendientesSeAceptanUnaVezAntesDeEntrar() {
		// Pending terms hold the log-in on page 0 behind a dialog whose message is the terms URL.
		ActividadPrincipal principal = Entrar("marta", "marta123");
		assertEquals(0, Pagina(principal));
		AlertDialog condiciones = UltimoDialogo();
		assertEquals("https://legal.example.com/condiciones", shadowOf(condiciones).getMessage().toString());
		// The neutral button opens the terms in ActividadWeb under the "URL" extra. A dialog stays
		// up, and its positive button accepts and completes the log-in.
		PulsarBoton(condiciones, AlertDialog.BUTTON_NEUTRAL);
		Intent web = shadowOf(principal).getNextStartedActivity();
		assertEquals(ActividadWeb.class.getName(), web.getComponent().getClassName());
		assertEquals("https://legal.example.com/condiciones", web.getStringExtra("URL"));
		PulsarBoton(UltimoDialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, Pagina(principal));

		// A second log-in goes straight to page 1, because acceptance is stored and not asked
		// again.
		assertEquals(1, Pagina(Entrar("marta", "marta123")));
	}

	@Test
	public void LaRecuperacionDeContrasenyaAvisaSiElUsuarioNoExiste() {
		ActividadPrincipal principal = Arrancar();
		RecuperarContrasenya(principal, "nadie");
		// An unknown user gets the generic unknown-error text, while a known address gets the sent
		// message.
		assertEquals(principal.getString(R.string.textoErrorDesconocido), UltimaAlerta());

		RecuperarContrasenya(principal, "luis@example.com");
		assertEquals(principal.getString(R.string.loginTextoContrasenyaEnviada), UltimaAlerta());
	}

	private static void RecuperarContrasenya(ActividadPrincipal principal, String usuario) {
		Pulsar(principal, principal.getString(R.string.loginBotonRecuperarContrasenya));
		AlertDialog dialogo = UltimoDialogo();
		((EditText) dialogo.findViewById(R.id.alert_editView)).setText(usuario);
		PulsarBoton(dialogo, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void LaInformacionDelClubMuestraSusDatosDeContactoYSusCondiciones() {
		Activity info = AbrirEntrada(Entrar("luis", "luis123"), "Información del club");

		assertEquals("+34 600 000 001", Texto(info, R.id.info_tlf));
		assertEquals("club@example.com", Texto(info, R.id.info_mail));
		// The hiring policy button is hidden when the club has none, and the privacy policy opens
		// its URL in-app.
		assertEquals(View.GONE, info.findViewById(R.id.info_botonPoliticaContratacion).getVisibility());
		Pulsar(info, info.getString(R.string.infoTextoPoliticaPrivacidad));
		assertEquals("https://legal.example.com/privacidad", shadowOf(info).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void UnEnlaceAdicionalSeAbreEnLaAppOFueraSegunSuAjuste() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		Activity web = AbrirEntrada(principal, "Tienda del club");
		// One extra link opens inside the app's web view, and the other, "Normativa", leaves the
		// app with ACTION_VIEW. The difference comes from each link's own setting.
		assertTrue(web instanceof ActividadWeb);
		assertEquals("https://tienda.example.com", shadowOf((WebView) web.findViewById(R.id.reservas_webView)).getLastLoadedUrl());

		// The menu must be reopened from the home before the second entry can be tapped.
		Pulsar(principal, principal.getString(R.string.principalBotonMenu));
		Pulsar(principal, "Normativa");
		Intent fuera = shadowOf(principal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fuera.getAction());
		assertEquals("https://normativa.example.com", fuera.getDataString());
	}

	@Test
	public void ElInvitadoEntraSinSesionConLasSeccionesDelClub() {
		ActividadPrincipal principal = Arrancar();
		// Sign-up and Facebook buttons are visible on the log-in screen. The guest button reaches
		// page 1 with the club information as the first entry, and no member name.
		assertEquals(View.VISIBLE, principal.findViewById(R.id.login_buttonRegistro).getVisibility());
		assertEquals(View.VISIBLE, principal.findViewById(R.id.login_buttonFacebook).getVisibility());

		Pulsar(principal, principal.getString(R.string.loginBotonInvitado));
		assertEquals(1, Pagina(principal));
		assertEquals("Información del club", Entradas(principal).get(0));
	}

	@Test
	public void CadaBannerAbreSuSeccion() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		assertEquals("https://torneo.example.com", PulsarBanner(principal, 0, "Torneo de primavera").getStringExtra("URL"));
		assertEquals(ActividadReservas.class.getName(), PulsarBanner(principal, 1, principal.getString(R.string.reservasTextoReservaPistas)).getComponent().getClassName());
		Intent actividades = PulsarBanner(principal, 2, "RESERVA DE ACTIVIDADES");
		assertEquals(ActividadActividades.class.getName(), actividades.getComponent().getClassName());
		// The activities banner passes its activity id under the "IdActividad" extra. The test
		// expects 3 here, and 0 is the default when the extra is missing.
		assertEquals(3, actividades.getIntExtra("IdActividad", 0));
		assertEquals(ActividadPartidas.class.getName(), PulsarBanner(principal, 3, "Juega una partida").getComponent().getClassName());
	}

	/** Turns the home's slider to the banner and taps it; returns what it started. */
	private static Intent PulsarBanner(ActividadPrincipal principal, int posicion, String texto) {
		((ViewPager) principal.findViewById(R.id.principal_viewPagerSlider)).setCurrentItem(posicion);
		// Esperar lets the slider settle on the page, so that Pulsar finds the banner's text on
		// the view now showing.
		Esperar();
		Pulsar(principal, texto);
		return shadowOf(principal).getNextStartedActivity();
	}

	@Test
	public void ElMenuMuestraLasAlertasQueQuedanCadaVezQueSeAbreYAlVolverAlInicio() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		// Each push is built from key and value pairs, with a distinct messageid. Two pushes give
		// a count of 2, and opening one of them from the Alertas screen leaves 1.
		LlegaPush(principal, "appguid", "hebron", "messageid", "1", "messagetype", "", "title", "Cerrado por obras");
		LlegaPush(principal, "appguid", "hebron", "messageid", "2", "messagetype", "", "title", "Abierto de nuevo");
		Pulsar(principal, principal.getString(R.string.principalBotonMenu));
		assertEquals("2", AlertasEnElMenu(principal));

		Pulsar(AbrirEntrada(principal, "Alertas"), "Cerrado por obras");
		Pulsar(principal, principal.getString(R.string.principalBotonMenu));
		assertEquals("1", AlertasEnElMenu(principal));

		// Another screen in front with the menu left open, and a push meanwhile
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(principal);
		LlegaPush(principal, "appguid", "hebron", "messageid", "3", "messagetype", "", "title", "Pista 3 cerrada");
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(principal);
		Esperar();
		assertEquals("2", AlertasEnElMenu(principal));
	}

	/** The count that the side menu's alerts entry shows on the screen. */
	private static String AlertasEnElMenu(ActividadPrincipal principal) {
		// getChildAt counts the rows now laid out, so child 1 is the alerts entry only while it is
		// the second visible row.
		ListView menu = (ListView) principal.findViewById(R.id.principal_listViewMenuLateral);
		return Texto(menu.getChildAt(1), R.id.meneLateral_textviewNumeroALertas);
	}

	@Test
	public void ElInicioMuestraSuFondoYElContactoDelClub() {
		ActividadPrincipal principal = Entrar("ana", "ana123");
		Bitmap fondo = ((BitmapDrawable) ((ImageView) principal.findViewById(R.id.principal_imageViewFondo)).getDrawable()).getBitmap();
		// The top-left pixel must be exactly the club's background colour, so the image is a solid
		// colour or is not tinted.
		assertEquals(Color.parseColor("#E8F5E9"), fondo.getPixel(0, 0));
		assertTrue(Visible(principal, R.id.principal_linearLayoutContacto));
		assertEquals("+34 600 000 001", Texto(principal, R.id.principal_textViewTelefono));
		assertEquals("club@example.com", Texto(principal, R.id.principal_textViewEmail));
		assertEquals("http://localhost/web", Texto(principal, R.id.principal_textViewWeb));
	}
}
