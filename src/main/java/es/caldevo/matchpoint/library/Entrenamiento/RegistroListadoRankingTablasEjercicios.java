/*
 * Stores one ranking row: the record id and the photo id go into the fields inherited from
 * VistaConImagen, while the name and value stay local.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Entrada del ranking de una tabla de ejercicios; la fotografía del usuario es la imagen heredada.
 */
public class RegistroListadoRankingTablasEjercicios extends VistaConImagen {

    private String nombre = "";
    private String valor = "";

    public RegistroListadoRankingTablasEjercicios(int idRegistro, int posicion, String nombre, String valor,
                                                  boolean ejecutadoSegunPreinscripcion, int idFotografia) {
        this.id = idRegistro;
        this.nombre = nombre;
        this.valor = valor;
        this.idImagen = idFotografia;
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getValor() {
        return this.valor;
    }

    /**
     * Returns the inherited image field that the constructor filled with the photo id, so it
     * always matches what VistaConImagen holds.
     */
    public int getId_Fotografia() {
        return this.idImagen;
    }
}
