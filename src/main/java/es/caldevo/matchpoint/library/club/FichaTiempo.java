/*
 * Holds a weather snapshot as three strings (temperature, description and an icon name) set once
 * in the constructor and read through getters; the temperature stays text and is never parsed
 * here.
 */
package es.caldevo.matchpoint.library.club;

/**
 * Ficha con la información del tiempo
 */
public class FichaTiempo 
{
	// atributos 
	private String temperatura;
	private String descripcion;
	private String nombreIcono;
	
	// constructor
	public FichaTiempo(String temperatura, String descripcion, String nombreIcono)
	{
		this.temperatura = "";
		this.descripcion = "";
		this.nombreIcono = "";
		
		// asignación de valores
		this.temperatura = temperatura;
		this.descripcion = descripcion;
		this.nombreIcono = nombreIcono;
	}
	
	// métodos públicos
	public String GetTemperatura()
	{
		return this.temperatura;
	}
	
	public String GetDescripcion()
	{
		return this.descripcion;
	}
	
	public String GetNombreIcono()
	{
		return this.nombreIcono;
	}
}
