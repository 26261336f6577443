package es.caldevo.matchpoint.library.club;

import java.util.List;

/**
 * Registro para guardar los datos de un deporte para la lista de deportes
 */
public class RegistroListadoDeportes 
{
	// atributos
	private int idDeporte;
	private String nombre;
	private List<RegistroListadoNivel> niveles;
	
	// constructor
	public RegistroListadoDeportes(int idDeporte, String nombrePista, List<RegistroListadoNivel> nivelesDeporte)
	{
		this.idDeporte = 0;
		this.nombre = "";
		
		// asignación de valores
		this.idDeporte = idDeporte;
		this.nombre = nombrePista;
		this.niveles = nivelesDeporte;
	}
	
	// métodos públicos
	public int GetIdDeporte()
	{
		return this.idDeporte;
	}
	
	public String GetNombreDeporte()
	{
		return this.nombre;
	}
	
	public List<RegistroListadoNivel> GetNivelesDeporte()
	{
		return this.niveles;
	}
}
