/*
 * Holds one player entry of a match. The constructor builds it entirely and getters read it, with
 * no setters, so an entry is fixed once created.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class JugadorPartida extends VistaConImagen {
	
	private int idCliente = 0;
	private String nombre = "";
	private String equipo = "";
	private String nivel = "";
	private String posicion = "";
	private Boolean puedeAnular = false;
	private Boolean puedeApuntarse = false;
	private Boolean puedePedirSustituto = false;
	
	
	/**
	 * pIdJugadorPartida goes into the inherited id and pIdImagenJugador into idImagen, so id is
	 * the entry's own id while the client is kept apart in idCliente.
	 */
	public JugadorPartida (int pIdJugadorPartida,
			  int pIdCliente,			  					               
			  String pNombreJugador,
			  String pEquipo,
			  String pNivel,
			  String pPosicion,
			  Boolean puedeAnular,
			  Boolean puedeApuntarse,
			  int pIdImagenJugador,
			  boolean puedePedirSustituto
			  ) {	
		
		this.id = pIdJugadorPartida;			  	
		this.idCliente = pIdCliente;
		this.nombre = pNombreJugador;
		this.equipo = pEquipo;
		this.nivel = pNivel;
		this.posicion = pPosicion;	
		this.puedeAnular = puedeAnular;
		this.puedeApuntarse = puedeApuntarse;
		this.idImagen = pIdImagenJugador;	
		// puedePedirSustituto arrives as a primitive boolean and is boxed, so it is never null,
		// unlike puedeAnular and puedeApuntarse, which can be passed as null.
		this.puedePedirSustituto = puedePedirSustituto;
	} 
		
	public int GetIdCliente() {
		return idCliente;
	}
	
	public String GetNombre() {
		return nombre;
	}
	
	public String GetEquipo() {
		return equipo;
	}
	
	public String GetNivel() {
		return nivel;
	}
	
	public String GetPosicion() {
		return posicion;
	}	
	
	public Boolean GetPuedeAnular() {
		return puedeAnular;
	}
	
	public Boolean GetPuedeApuntarse() {
		return puedeApuntarse;
	}
	
	public Boolean GetPuedePedirSustituto() {
		return puedePedirSustituto;
	}	

}
