package es.caldevo.matchpoint.library.AccesosZonas;

/**
 * Punto de acceso de una zona del control de accesos.
 */
public class RegistroListadoPuntosDeAcceso {

    private String nombre = "";
    private int id = 0;

    /**
     * Null arguments are stored as given and replace the empty default.
     */
    public RegistroListadoPuntosDeAcceso(String nombre, int id) {
        this.nombre = nombre;
        this.id = id;
    }
}
