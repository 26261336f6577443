package es.caldevo.matchpoint.library.partidas;

/**
 * Monitor para el filtro de actividades; toString da el nombre para el selector.
 */
public class RegistroListadoMonitor {

    private int id_monitor = 0;
    private String nombre = "";

    /**
     * Id and name are fixed here, and toString returns the name even when it is null.
     */
    public RegistroListadoMonitor(int id_monitor, int id_Imagen, String nombre) {
        this.id_monitor = id_monitor;
        this.nombre = nombre;
    }

    public int getId_monitor() {
        return this.id_monitor;
    }

    @Override
    public String toString() {
        return this.nombre;
    }
}
