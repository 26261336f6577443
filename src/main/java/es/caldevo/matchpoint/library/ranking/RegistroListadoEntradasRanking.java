/*
 * Ranking row holding one client's position, name, level and score, with the client and image keys
 * kept in fields inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.ranking;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.io.Serializable;

public class RegistroListadoEntradasRanking extends VistaConImagen implements Serializable {
    private int posicion;
    private String nombreCliente;
    private String nivel;
    private double puntuacion = 0.0;

    public RegistroListadoEntradasRanking(int idCliente, int posicion, String nombreCliente, String nivel, double puntuacion, int idImagen) {
        this.posicion = 0;
        this.nombreCliente = "";
        this.nivel = "";
        this.puntuacion = 0.0;
        // idCliente and idImagen go into inherited fields, not fields of this class. The four
        // defaults above are overwritten by the arguments, so null strings end up null.
        this.id = idCliente;
        this.posicion = posicion;
        this.nombreCliente = nombreCliente;
        this.nivel = nivel;
        this.puntuacion = puntuacion;
        this.idImagen = idImagen;
    }

    public int GetPosicion() {
        return this.posicion;
    }

    public String GetNombreCliente() {
        return this.nombreCliente;
    }

    public String GetNivel() {
        return this.nivel;
    }

    public double GetPuntuacion() {
        return this.puntuacion;
    }

}
