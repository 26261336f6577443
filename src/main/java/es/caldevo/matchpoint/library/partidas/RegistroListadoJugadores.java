/*
 * Holds one row of a player listing: the client id in the inherited id, the photo id in idImagen,
 * and the name, level, position, ranking place and score, all fixed at construction.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoJugadores extends VistaConImagen {
	private String nombreCliente = "";
	private String nivel = "";
	private String posicion = "";
	/**
	 * Ranking place and score are stored as given with no range check; the constructor always
	 * overwrites these 0 defaults.
	 */
	private int  posicionRanking = 0;
	private double puntuacion = 0;
	
	public RegistroListadoJugadores(int idCliente, int idFotografia, String nombre, String nivelCliente, String posicionCliente, 
											int posicionRankingCliente, double puntuacionCliente){
		this.id = idCliente;
		this.idImagen = idFotografia;
		this.nombreCliente = nombre;
		this.nivel = nivelCliente;
		this.posicion = posicionCliente;
		this.posicionRanking = posicionRankingCliente;
		this.puntuacion = puntuacionCliente;
		
	}
	
	public double getPuntuacion(){
		return puntuacion;
	}
	public int getPosicionRanking(){
		return posicionRanking;
	}
	
	public String getNombreCliente(){
		return nombreCliente;
	}
	
	public String getNivel(){
		return nivel;
	}
	public String getPosicion(){
		return posicion;
		
	}
	
}
