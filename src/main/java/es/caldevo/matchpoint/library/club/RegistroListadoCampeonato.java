/*
 * Represents one championship as a row of a championship list. It keeps the name, organiser,
 * centre, sport and three dates, each date both as a Date and as display text, but no notes, link
 * or web flags. Values are set only by the constructor and read through getters, with the id and
 * image number stored in fields inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.club;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.util.Date;

/**
 * Registro para guardar los datos de un campeonato para la lista de campeonatos
 */
public class RegistroListadoCampeonato extends VistaConImagen 
{
	// atributos
	private String nombre;
	private String organizador;
	private Date fechaInicio;
	private Date fechaFin;
	private Date fechaFinInscripciones;
	private String strFechaInicio;
	private String strFechaFin;
	private String strFechaFinInscripciones;
	private String centro;
	private String deporte;

	// constructor
	public RegistroListadoCampeonato(int idCampeonato, String nombreCampeonato, String organizadorCampeonato,
			Date fechaInicioCampeonato, Date fechaFinCampeonato, Date fechaFinInscripcion, String strFechaInicioCampeonato,
			String strFechaFinCampeonato, String strFechaFinInscripcion, int  idImagenCampeonato,
			String centro, String deporte) 
	{
		// Replaced by the parameters below, so a null string argument ends as null, not empty.
		this.nombre = "";
		this.organizador = "";
		this.centro = "";
		this.deporte = "";

		// asignación de valores
		this.id = idCampeonato;
		this.nombre = nombreCampeonato;
		this.organizador = organizadorCampeonato;
		// The Date objects are kept by reference, and the getters hand back these same objects.
		this.fechaInicio = fechaInicioCampeonato;
		this.fechaFin = fechaFinCampeonato;
		this.fechaFinInscripciones = fechaFinInscripcion;
		this.strFechaInicio = strFechaInicioCampeonato;
		this.strFechaFin = strFechaFinCampeonato;
		this.strFechaFinInscripciones = strFechaFinInscripcion;
		// Both id, set above, and idImagen are inherited fields, not declared in this class.
		this.idImagen = idImagenCampeonato;
		this.centro = centro;
		this.deporte = deporte;
	}

	// métodos públicos
	public String GetNombre()
	{
		return this.nombre;
	}
	
	public String GetOrganizador()
	{
		return this.organizador;
	}
	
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

	/**
	 * Spelled GetCentro and GetDeporte here, whereas the full championship record uses getCentro
	 * and getDeporte.
	 */
	public String GetCentro() {
		return centro;
	}

	public String GetDeporte() {
		return deporte;
	}
}
