/*
 * Pairs a client id, stored in the inherited id, with a name and an image id; it is Serializable
 * and fixed after construction.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.io.Serializable;

public class RegistroJugadorPartida extends VistaConImagen implements Serializable {
	
	private String nombre = "";
	
	public RegistroJugadorPartida(int iIdCliente, 
			  String pNom, int idRegistro) {
		
		this.id = iIdCliente;
		this.nombre = pNom;
		this.idImagen = idRegistro;
	} 
	
	public String GetNombre() {
		return nombre;
	}
}
