package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

@RunWith(EjecutorPruebas.class)
public class ActividadPrincipalTest extends ConServidorClub {

	private static int Pagina(ActividadPrincipal principal) {
		return ((ViewFlipper) principal.findViewById(R.id.principal_viewFlipperContenido)).getDisplayedChild();
	}

	private static List<String> Entradas(ActividadPrincipal principal) {
		ListView menu = (ListView) principal.findViewById(R.id.principal_listViewMenuLateral);
		List<String> textos = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			textos.add(((ItemMenuLateral) menu.getAdapter().getItem(i)).getTexto());
		return textos;
	}

	@Test
	public void UnaContrasenyaErroneaSeQuedaEnElLoginYLaBuenaMuestraLasSeccionesDelSocio() {
		ActividadPrincipal principal = AppEnMarcha.Entrar("luis", "otra");
		assertEquals(0, Pagina(principal));
		assertEquals(principal.getString(R.string.textoErrorAutentificacion), AppEnMarcha.UltimaAlerta());

		principal = AppEnMarcha.Entrar("luis", "luis123");
		assertEquals(1, Pagina(principal));
		List<String> entradas = Entradas(principal);
		assertEquals("Luis Martín", entradas.get(0));
		assertTrue(entradas.contains("Información del club"));
		assertTrue(entradas.contains("Tienda del club"));
		assertFalse(entradas.contains("Normativa"));
		assertTrue(Entradas(AppEnMarcha.Entrar("ana", "ana123")).contains("Normativa"));
	}

	@Test
	public void LaContrasenyaRecordadaEntraSolaEnElSiguienteArranque() {
		ActividadPrincipal principal = AppEnMarcha.Arrancar();
		AppEnMarcha.Escribir(principal, R.id.login_editTextUsuario, "ana");
		AppEnMarcha.Escribir(principal, R.id.login_editTextContrasenya, "ana123");
		AppEnMarcha.Pulsar(principal, principal.getString(R.string.loginTextoRecordarContrasenya));
		AppEnMarcha.Pulsar(principal, principal.getString(R.string.loginBotonEntrar));

		principal = AppEnMarcha.Arrancar();
		assertEquals(1, Pagina(principal));
		assertEquals("Ana García", Entradas(principal).get(0));
	}

	@Test
	public void LaConfiguracionMuestraLaVersionYRecuerdaLaContrasenya() {
		ActividadPrincipal principal = AppEnMarcha.Entrar("luis", "luis123");
		Activity configuracion = AppEnMarcha.AbrirEntrada(principal, "Configuración");

		assertEquals("V.73", ((TextView) configuracion.findViewById(R.id.configuracion_textViewVersion)).getText().toString());
		CheckBox recordar = (CheckBox) configuracion.findViewById(R.id.configuracion_checkBoxGuardarContrasenya);
		assertFalse(recordar.isChecked());
		recordar.performClick();

		assertEquals(1, Pagina(AppEnMarcha.Arrancar()));
	}

	@Test
	public void LasCondicionesLegalesPendientesSeAceptanUnaVezAntesDeEntrar() {
		ActividadPrincipal principal = AppEnMarcha.Entrar("marta", "marta123");
		assertEquals(0, Pagina(principal));
		AlertDialog condiciones = AppEnMarcha.UltimoDialogo();
		assertEquals("https://legal.example.com/condiciones", shadowOf(condiciones).getMessage().toString());
		condiciones.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppEnMarcha.Esperar();
		assertEquals(1, Pagina(principal));

		assertEquals(1, Pagina(AppEnMarcha.Entrar("marta", "marta123")));
	}

	@Test
	public void LaRecuperacionDeContrasenyaAvisaSiElUsuarioNoExiste() {
		ActividadPrincipal principal = AppEnMarcha.Arrancar();
		RecuperarContrasenya(principal, "nadie");
		assertEquals(principal.getString(R.string.textoErrorDesconocido), AppEnMarcha.UltimaAlerta());

		RecuperarContrasenya(principal, "luis@example.com");
		assertEquals(principal.getString(R.string.loginTextoContrasenyaEnviada), AppEnMarcha.UltimaAlerta());
	}

	private static void RecuperarContrasenya(ActividadPrincipal principal, String usuario) {
		AppEnMarcha.Pulsar(principal, principal.getString(R.string.loginBotonRecuperarContrasenya));
		AlertDialog dialogo = AppEnMarcha.UltimoDialogo();
		((EditText) dialogo.findViewById(R.id.alert_editView)).setText(usuario);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppEnMarcha.Esperar();
	}

	@Test
	public void LaInformacionDelClubMuestraSusDatosDeContactoYSusCondiciones() {
		Activity info = AppEnMarcha.AbrirEntrada(AppEnMarcha.Entrar("luis", "luis123"), "Información del club");

		assertEquals("+34 600 000 001", ((TextView) info.findViewById(R.id.info_tlf)).getText().toString());
		assertEquals("club@example.com", ((TextView) info.findViewById(R.id.info_mail)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.info_botonPoliticaContratacion).getVisibility());
		AppEnMarcha.Pulsar(info, info.getString(R.string.infoTextoPoliticaPrivacidad));
		assertEquals("https://legal.example.com/privacidad", shadowOf(info).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void UnEnlaceAdicionalSeAbreEnLaAppOFueraSegunSuAjuste() {
		ActividadPrincipal principal = AppEnMarcha.Entrar("ana", "ana123");
		Activity web = AppEnMarcha.AbrirEntrada(principal, "Tienda del club");
		assertTrue(web instanceof ActividadWeb);
		assertEquals("https://tienda.example.com", shadowOf((WebView) web.findViewById(R.id.reservas_webView)).getLastLoadedUrl());

		AppEnMarcha.Pulsar(principal, principal.getString(R.string.principalBotonMenu));
		AppEnMarcha.Pulsar(principal, "Normativa");
		Intent fuera = shadowOf(principal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fuera.getAction());
		assertEquals("https://normativa.example.com", fuera.getDataString());
	}

	@Test
	public void ElInvitadoEntraSinSesionConLasSeccionesDelClub() {
		ActividadPrincipal principal = AppEnMarcha.Arrancar();
		assertEquals(View.VISIBLE, principal.findViewById(R.id.login_buttonRegistro).getVisibility());
		assertEquals(View.VISIBLE, principal.findViewById(R.id.login_buttonFacebook).getVisibility());

		AppEnMarcha.Pulsar(principal, principal.getString(R.string.loginBotonInvitado));
		assertEquals(1, Pagina(principal));
		assertEquals("Información del club", Entradas(principal).get(0));
	}
}
