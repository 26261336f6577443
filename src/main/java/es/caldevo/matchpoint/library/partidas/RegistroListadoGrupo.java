/*
 * Holds a group's id, name and icon id, read through getters.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoGrupo extends VistaConImagen {
	private String nombre;
	private int id_grupo;
	
	public RegistroListadoGrupo(int id_grupo,String nombre, int id_Icono){
		this.idImagen=id_Icono;
		this.id_grupo=id_grupo;
		this.nombre=nombre;
	}
	public String getNombre() {
		return nombre;
	}
	public int getId_grupo() {
		return id_grupo;
	}
	/**
	 * Returns only the name, so a list that renders entries through toString shows the group name.
	 */
	@Override
	public String toString() {
		return nombre;
	}
	
}
