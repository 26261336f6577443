/*
 * Holds one championship's details as values that the constructor fills and the getters read back;
 * the class has no setters. Each date is kept twice, as a Date and as a ready-made string, and the
 * two are stored side by side with no check that they agree. The identifier and the image number
 * go into fields inherited from VistaConImagen. The three web flags are plain yes/no values for
 * whoever reads them to act on.
 */
package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

/**
 * Ficha con los datos relativos a un campeonato
 */
public class FichaCampeonato extends VistaConImagen 
{
	// atributos
	private String nombre;
	private String organizador;
	private Date fechaInicio;
	private Date fechaFin;
	private Date fechaFinInscripciones;
	private String observaciones;
	private String strFechaInicio;
	private String strFechaFin;
	private String strFechaFinInscripciones;
	private String centro;
	private String deporte;
	private String url;
	private boolean web_MostrarAnuncios;
	private boolean web_MostrarFicheros;
	private boolean web_MostrarGrupos;
	
	
	public FichaCampeonato(int idCampeonato, String nombreCampeonato, String organizadorCampeonato,
			Date fechaInicioCampeonato, Date fechaFinCampeonato, Date fechaFinInscripción, String strFechaInicioCampeonato,
			String strFechaFinCampeonato, String strFechaFinInscripción, String observacionesCampeonato, int idImagenCampeonato, 
			String centro, String deporte, String url, boolean web_MostrarAnuncios, boolean web_MostrarFicheros, boolean web_MostrarGrupos) 
	{
		// These defaults last only until the assignments below overwrite every field from the
		// parameters, so a null string argument leaves its field null rather than empty.
		this.nombre = "";
		this.organizador = "";
		this.web_MostrarAnuncios = false;
		this.web_MostrarFicheros = false;
		this.web_MostrarGrupos = false;
		
		// asignamos los valores iniciales
		this.id = idCampeonato;
		this.nombre = nombreCampeonato;
		this.organizador = organizadorCampeonato;
		// The caller's Date objects are kept by reference, so later changes made to them through
		// the caller's variables show up in this record too.
		this.fechaInicio = fechaInicioCampeonato;
		this.fechaFin = fechaFinCampeonato;
		this.fechaFinInscripciones = fechaFinInscripción;
		this.observaciones = observacionesCampeonato;
		// idImagen, like id set just above, is a field inherited from VistaConImagen, not declared
		// in this class.
		this.idImagen = idImagenCampeonato;
		this.strFechaInicio = strFechaInicioCampeonato;
		this.strFechaFin = strFechaFinCampeonato;
		this.strFechaFinInscripciones = strFechaFinInscripción;
		this.centro = centro;
		this.deporte = deporte;
		this.url = url;
		this.web_MostrarAnuncios = web_MostrarAnuncios;
		this.web_MostrarFicheros = web_MostrarFicheros;
		this.web_MostrarGrupos = web_MostrarGrupos;
	}

	public String GetNombre()
	{
		return this.nombre;
	}
	
	public String GetOrganizador()
	{
		return this.organizador;
	}
	
	/**
	 * Returns the stored Date object itself, not a copy; modifying it alters this record as well.
	 */
	public Date GetFechaInicio()
	{
		return this.fechaInicio;
	}
	
	public Date GetFechaFin()
	{
		return this.fechaFin;
	}
	
	public Date GetFechaFinInscripciones()
	{
		return this.fechaFinInscripciones;
	}
	
	public String StrGetFechaInicio()
	{
		return this.strFechaInicio;
	}
	
	public String StrGetFechaFin()
	{
		return this.strFechaFin;
	}
	
	public String StrGetFechaFinInscripciones()
	{
		return this.strFechaFinInscripciones;
	}
	
	public String GetObservaciones()
	{
		return this.observaciones;
	}

	public String getCentro() {
		return centro;
	}

	public String getDeporte() {
		return deporte;
	}

	public String getUrl() {
		return url;
	}
	
	public boolean isWeb_MostrarAnuncios() {
		return web_MostrarAnuncios;
	}

	public boolean isWeb_MostrarFicheros() {
		return web_MostrarFicheros;
	}

	public boolean isWeb_MostrarGrupos() {
		return web_MostrarGrupos;
	}
}
