/*
 * Holds an access-control zone's name and id, both fixed at construction since no method here
 * changes them.
 */
package es.caldevo.matchpoint.library.AccesosZonas;

/**
 * Zona del control de accesos.
 */
public class RegistroListadoZonas {

    private String nombre = "";
    private int id = 0;

    public RegistroListadoZonas(String nombre, int id) {
        this.nombre = nombre;
        this.id = id;
    }
}
