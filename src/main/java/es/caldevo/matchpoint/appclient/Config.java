package es.caldevo.matchpoint.appclient;

import android.content.Context;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings. The configuration server's address, the app's guid, the first timeout, the
 * weather service's address and key and Facebook's address come from the setting config.properties
 * beside this class; the centre's address, name, contacts, timeout and theme are filled at the start
 * from ServicioControl.ObtenerConfiguracionAplicacion, and its logo once loaded.
 */
public class Config {
	/**
	 * Loaded once when the class loads; an IOException becomes ExceptionInInitializerError and
	 * leaves the class unusable.
	 */
	private static final Properties ajustes = new Properties();
	static {
		try (InputStream in = Config.class.getResourceAsStream("config.properties")) {
			ajustes.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static String uriCentro = "";
	private static String nombreCentro = "";
	private static String webCentro = "";
	private static String telefonoCentro = "";
	private static String emailCentro = "";
	/**
	 * The value in config.properties must be an integer, otherwise class initialization fails. The
	 * server may replace it later.
	 */
	private static int tiempoEspera = Integer.parseInt(ajustes.getProperty("tiempoEsperaSegundos"));
	private static int tema = R.style.TemaAzul;
	/**
	 * Null until SetLogo is called.
	 */
	private static Bitmap logo = null;

	public static String GetConfigUri() {
		return ajustes.getProperty("uriConfig");
	}

	public static String GetGuid() {
		return ajustes.getProperty("guid");
	}

	public static String GetUriTiempo() {
		return ajustes.getProperty("uriTiempo");
	}

	public static String GetClaveTiempo() {
		return ajustes.getProperty("claveTiempo");
	}

	public static String GetUriGraphFacebook() {
		return ajustes.getProperty("uriGraphFacebook");
	}

	/**
	 * Takes the centre's configuration that the server gave for this app.
	 */
	public static void SetConfiguracion(RespuestaObtenerInformacionApp configuracion) {
		uriCentro = configuracion.GetUriCentro();
		nombreCentro = configuracion.GetNombreCentro();
		webCentro = configuracion.GetWebCentro();
		telefonoCentro = configuracion.GetTelefonoCentro();
		emailCentro = configuracion.GetEmailCentro();
		// Only a positive server value replaces the timeout; zero or less keeps the current one.
		if (configuracion.GetTiempoEspera() > 0)
			tiempoEspera = configuracion.GetTiempoEspera();
		// Activities apply the theme with setTheme in onCreate, as ActividadQrReader does, so a
		// new theme shows only on screens created afterwards.
		setTema(configuracion.GetTema(), configuracion.GetNombreCentro());
	}

	public static String GetUriCentro() {
		return uriCentro;
	}

	public static String GetNombreCentro() {
		return nombreCentro;
	}

	public static String GetWebCentro() {
		return webCentro;
	}

	public static String GetTelefonoCentro() {
		return telefonoCentro;
	}

	public static String GetEmailCentro() {
		return emailCentro;
	}

	public static int GetTiempoEspera() {
		return tiempoEspera;
	}

	public static int GetTema() {
		return tema;
	}

	/**
	 * Chooses the style for the theme name that the server gives; an unknown name gets the blue one.
	 */
	public static void setTema(String temaServidor, String nombreCentro) {
		// Case is ignored; a null name matches neither and falls to blue.
		if ("verde".equalsIgnoreCase(temaServidor))
			tema = R.style.TemaVerde;
		else if ("rojo".equalsIgnoreCase(temaServidor))
			tema = R.style.TemaRojo;
		else
			tema = R.style.TemaAzul;
	}

	public static Bitmap GetLogo() {
		return logo;
	}

	public static void SetLogo(Bitmap logoCentro) {
		logo = logoCentro;
	}

	public static boolean GetEsGenerica(Context c) {
		// The variant depends only on the suffix of the package name.
		return c.getPackageName().endsWith(".demo");
	}

	public static boolean GetEsGenericaEMS(Context c) {
		return c.getPackageName().endsWith(".ems");
	}

	public static boolean GetEsGenerica1969Holding(Context c) {
		return c.getPackageName().endsWith(".holding1969");
	}

	public static boolean GetEsGenericaMugendo(Context c) {
		return c.getPackageName().endsWith(".mugendo");
	}
}
