/*
 * Bundles the general details of one sports centre into a single value: contact data, social
 * network handles, GPS position as text, descriptions, image and logo numbers, and a set of yes/no
 * service flags. The constructor first sets every field to an empty string, zero or false, then
 * overwrites each one from its matching parameter, so the final values are always the caller's.
 * The main image number is stored twice, in its own field and in the image field inherited from
 * VistaConImagen. toString returns only the name, so wherever the object is turned into text, for
 * example by string concatenation, only the name appears.
 */
package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Datos generales de un centro
 */
public class FichaDatosCentro extends VistaConImagen 
{
	
	// atributos
	private int idCentro;
	/**
	 * The court count is taken as given; nothing checks that it is zero or more.
	 */
	private int numeroPistas;
	
	private String nombre;
	private String direccion;
	private String poblacion;
	private String provincia;
	private String cp;
	private String telefono;
	private String fax;
	private String email;
	private String web;
	private String facebook;
	private String twitter;
	private String tiktok;
	private String twitch;
	private String instagram;
	/**
	 * Latitude and longitude stay strings exactly as passed; no parsing or range check happens in
	 * this class.
	 */
	private String gpsLatitud;
	private String gpsLongitud;
	private String horario;
	/**
	 * Boolean wrappers, unlike the primitive service flags: a null argument is stored as null, and
	 * unboxing that null into a primitive boolean at the caller throws NullPointerException.
	 */
	private Boolean hayPartidasAbiertas;
	private Boolean puedeCrearPartida;
	private Boolean puedeReservar;
	private String descripcion_general;
	private String descripcion_horarios;
	private int id_imagen_principal;
	private int id_logotipo;
	// Servicios que ofrece el centro
	private boolean servicios_alquilerRaquetas;
	private boolean servicios_bar;
	private boolean servicios_gimnasio;
	private boolean servicios_ludoteca;
	/**
	 * The flag and servicios_otros_descripcion are independent: the description is stored whether
	 * or not the flag is true.
	 */
	private boolean servicios_otros;
	private String servicios_otros_descripcion;
	private boolean servicios_parking;
	private boolean servicios_restaurante;
	private boolean servicios_spa;
	private boolean servicios_tienda;
	
	private boolean hayActividadesColectivas;
	
	// constructores
	public FichaDatosCentro(int idCentroFicha, int numeroPistasFicha, String nombreFicha, String direccionFicha,
			String poblacionFicha, String provinciaFicha, String cpFicha, String telefonoFicha, String faxFicha,
			String emailFicha, String webFicha, String facebookFicha, String twitterFicha, String tiktokFicha, String twitchFicha, 
			String instagramFicha, String gpsLatitud, String gpsLongitud, 
			String horarioFicha, Boolean partidasAbiertas, Boolean puedeCrearPartida, Boolean puedeReservar, 
			String descripcion_general, String descripcion_horarios, int id_imagen_principal, int id_logotipo,
			boolean servicios_alquilerRaquetas, boolean servicios_bar, boolean servicios_gimnasio,
			boolean servicios_ludoteca, boolean servicios_otros, String servicios_otros_descripcion,
			boolean servicios_parking, boolean servicios_restaurante, boolean servicios_spa, 
			boolean servicios_tienda, boolean hayActividadesColectivas) 
	{	
		// Every default set here is replaced by the assignments further down, so a null string
		// argument ends as null, not as an empty string.
		this.idCentro = 0;
		this.numeroPistas = 0;
		this.nombre = "";
		this.direccion = "";
		this.poblacion = "";
		this.provincia = "";
		this.cp = "";
		this.telefono = "";
		this.fax = "";
		this.email = "";
		this.web = "";
		this.facebook = "";
		this.twitter = "";
		this.tiktok = "";
		this.twitch = "";
		this.instagram = "";
		this.gpsLatitud = "";
		this.gpsLongitud = "";
		this.horario = "";
		this.hayPartidasAbiertas = false;
		this.puedeCrearPartida = false;
		this.puedeReservar = false;
		this.descripcion_general = "";
		this.descripcion_horarios = "";
		this.id_imagen_principal = 0;
		this.id_logotipo = 0;
		
		this.servicios_alquilerRaquetas = false;
		this.servicios_bar = false;
		this.servicios_gimnasio = false;
		this.servicios_ludoteca = false;
		this.servicios_otros = false;
		this.servicios_otros_descripcion = "";
		this.servicios_parking = false;
		this.servicios_restaurante = false;
		this.servicios_spa = false;
		this.servicios_tienda = false;
		
		this.hayActividadesColectivas = false;
		
		// asignación de valores
		this.idCentro = idCentroFicha;
		this.numeroPistas = numeroPistasFicha;
		this.nombre = nombreFicha;
		this.direccion = direccionFicha;
		this.poblacion = poblacionFicha;
		this.provincia = provinciaFicha;
		this.cp = cpFicha;
		this.telefono = telefonoFicha;
		this.fax = faxFicha;
		this.email = emailFicha;
		this.web = webFicha;
		this.facebook = facebookFicha;
		this.twitter = twitterFicha;
		this.gpsLatitud = gpsLatitud;
		this.gpsLongitud = gpsLongitud;
		// The parameter partidasAbiertas feeds hayPartidasAbiertas; each assignment writes a
		// different field and reads none, so their order does not change the result.
		this.hayPartidasAbiertas = partidasAbiertas;
		this.puedeCrearPartida = puedeCrearPartida;
		this.puedeReservar = puedeReservar;
		this.horario = horarioFicha;
		this.descripcion_general = descripcion_general;
		this.descripcion_horarios = descripcion_horarios;
		this.id_imagen_principal = id_imagen_principal;
		this.id_logotipo = id_logotipo;
		
		this.servicios_alquilerRaquetas = servicios_alquilerRaquetas;
		this.servicios_bar = servicios_bar;
		this.servicios_gimnasio = servicios_gimnasio;
		this.servicios_ludoteca = servicios_ludoteca;
		this.servicios_otros = servicios_otros;
		this.servicios_otros_descripcion = servicios_otros_descripcion;
		this.servicios_parking = servicios_parking;
		this.servicios_restaurante = servicios_restaurante;
		this.servicios_spa = servicios_spa;
		this.servicios_tienda = servicios_tienda;
		
		// Copies the main image number into the inherited image field, so code that only knows
		// VistaConImagen sees the main image. For example, id_imagen_principal 42 makes both
		// getId_imagen_principal and the inherited value 42.
		this.idImagen = id_imagen_principal;
		
		this.hayActividadesColectivas = hayActividadesColectivas;
		
		// Set last, after the other fields, but since no assignment reads another field, any order
		// gives the same object.
		this.twitch = twitchFicha;
		this.instagram = instagramFicha;
		this.tiktok = tiktokFicha;
	}
	
	// getters
	public int GetIdCentro()
	{
		return this.idCentro;
	}
	
	public int GetNumeroPistas()
	{
		return this.numeroPistas;
	}
	
	public String GetNombre()
	{
		return this.nombre;
	}
	
	public String GetDireccion()
	{
		return this.direccion;
	}
	
	public String GetPoblacion()
	{
		return this.poblacion;
	}
	
	public String GetProvincia()
	{
		return this.provincia;
	}
	
	public String GetCp()
	{
		return this.cp;
	}
	
	public String GetTelefono()
	{
		return this.telefono;
	}
	
	public String GetFax()
	{
		return this.fax;
	}
	
	public String GetEmail()
	{
		return this.email;
	}
	
	public String GetWeb()
	{
		return this.web;
	}
	
	public String GetFacebook()
	{
		return this.facebook;
	}
	
	public String GetHorario()
	{
		return this.horario;
	}
	
	public String GetTwitter()
	{
		return this.twitter;
	}
	
	public String GetGpsLatitud()
	{
		return this.gpsLatitud;
	}
	
	public String GetGpsLongitud()
	{
		return this.gpsLongitud;
	}
	
	/**
	 * Returns the wrapper as stored, which is null if null was passed to the constructor.
	 */
	public Boolean GetHayPartidasAbiertas()
	{
		return this.hayPartidasAbiertas;
	}
	
	public Boolean GetPuedeCrearPartida()
	{
		return this.puedeCrearPartida;
	}
	
	public Boolean GetPuedeReservar()
	{
		return this.puedeReservar;
	}
	
	public String GetTiktok()
	{
		return this.tiktok;
	}
	
	public String GetInstagram()
	{
		return this.instagram;
	}
	
	public String GetTwitch()
	{
		return this.twitch;
	}
	
	// método toString
	@Override
	public String toString()
	{
		// Only the name is returned, so a null name makes toString return null, and two centres
		// with the same name print the same text.
		return this.nombre;
	}

	public boolean isServicios_alquilerRaquetas() {
		return servicios_alquilerRaquetas;
	}

	public boolean isServicios_bar() {
		return servicios_bar;
	}

	public boolean isServicios_gimnasio() {
		return servicios_gimnasio;
	}

	public boolean isServicios_ludoteca() {
		return servicios_ludoteca;
	}

	/**
	 * True means the centre offers some other service; its text is read separately through
	 * getServicios_otros_descripcion.
	 */
	public boolean isServicios_otros() {
		return servicios_otros;
	}

	public boolean isServicios_parking() {
		return servicios_parking;
	}

	public boolean isServicios_spa() {
		return servicios_spa;
	}

	public boolean isServicios_restaurante() {
		return servicios_restaurante;
	}

	public boolean isServicios_tienda() {
		return servicios_tienda;
	}

	public int getId_logotipo() {
		return id_logotipo;
	}

	/**
	 * Always equal to the inherited image id, since the constructor assigns both from the same
	 * parameter.
	 */
	public int getId_imagen_principal() {
		return id_imagen_principal;
	}

	public String getDescripcion_general() {
		return descripcion_general;
	}

	public String getDescripcion_horarios() {
		return descripcion_horarios;
	}

	public String getServicios_otros_descripcion() {
		return servicios_otros_descripcion;
	}

	public boolean isHayActividadesColectivas() {
		return hayActividadesColectivas;
	}
}
