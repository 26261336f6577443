package es.caldevo.matchpoint.library.reservas;

/**
 * Court type or mode choice; toString returns only the name, so a list or selector that shows this
 * object shows the name.
 */
public class FichaTipoPista {
	private int id = 0;
	private String nombre = "";
	private String minutosSelector= "";
	private String[] strDiasVistaReservar;
	
	/**
	 * Constructor de la clase.
	 * @param id Identificador del tipo de modalidad.
	 * @param nombre Nombre de la modalidad.
	 * @param minutosSelector Minutos que marca el selector de modalidad.
	 */
	public FichaTipoPista(int id, String nombre, String minutosSelector, String[] sdiasVistaReservar){
		this.id = id;
		this.nombre = nombre;
		this.minutosSelector = minutosSelector;
		// The array is stored as given and StrGetDiasVistaReservar returns that same array.
		this.strDiasVistaReservar = sdiasVistaReservar;
	}

	public int GetId() {
		return this.id;
	}
	
	public String GetNombre() {
		return this.nombre;
	}
	
	public String GetMinutosSelector() {
		return this.minutosSelector;
	}

	public String[] StrGetDiasVistaReservar() {
		return this.strDiasVistaReservar;
	}
	
	@Override
	public String toString() {
		return String.format("%1$s", this.nombre);
    }
}
