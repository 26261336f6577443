/*
 * Holds the app information the server returns for a centre: theme, name, addresses, phone, email,
 * logo and background file ids, app version, wait time and a guid. Values are set once in the
 * constructor and afterwards only read through getters.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RespuestaObtenerInformacionApp extends VistaConImagen{
	
	private String tema = "";
	private String nombreCentro = "";
	private String uriCentro = "";
	private String webCentro = "";
	private String telefonoCentro = "";
	private String emailCentro = "";
	private int idLogo = 0;
	private int appVersion = 0;
	private int tiempoEspera = 0;
	private int id_FicheroFondo_Entrada = 0;
	private String guid ="";



	/**
	 * Each field is taken from the argument in the same position, and the tiempo argument becomes
	 * the value GetTiempoEspera returns. Null strings are stored as given and replace the empty
	 * defaults.
	 */
	public  RespuestaObtenerInformacionApp (   
			String tema, 
			String nombreCentro, 
			String uriCentro,
			String webCentro, 
			String telefonoCentro, 
			String emailCentro, 
			int idLogo, 
			int appVersion,
			int tiempo,
			int id_FicheroFondo_Entrada,
			String guid) {
		this.tema = tema;
		this.nombreCentro = nombreCentro;
		this.uriCentro = uriCentro;
		this.webCentro = webCentro;
		this.telefonoCentro = telefonoCentro;
		this.emailCentro = emailCentro;
		this.idLogo = idLogo;
		this.appVersion = appVersion;
		this.tiempoEspera = tiempo;
		this.id_FicheroFondo_Entrada = id_FicheroFondo_Entrada;
		this.guid =guid;
	}
	public String GetNombreCentro() {
		return nombreCentro;
	}
	public String GetTema() {
		return tema;
	}
	public String GetUriCentro() {
		return uriCentro;
	}
	public String GetTelefonoCentro() {
		return telefonoCentro;
	}
	public String GetEmailCentro() {
		return emailCentro;
	}

	public int GetIdLogo(){
		return  idLogo;
	}
	public int GetAppVersion() {
		return appVersion;
	}
	public int GetTiempoEspera() {
		return tiempoEspera;
	}
	 public String GetWebCentro() {
		 return webCentro;
	}
	public int GetId_FicheroFondo_Entrada() {
		return id_FicheroFondo_Entrada;
	}
	public String GetGuid(){
		return guid;
	}
	
	
}
