package es.caldevo.matchpoint.library.Servicio;

/**
 * Opción o servicio mostrado en una matriz: nombre del icono (drawable), nombre y si está
 * disponible; el índice identifica la opción aunque falten otras.
 */
public class Servicio {

    private String icono = "";
    private String nombre = "";
    private boolean disponible = false;
    /**
     * The constructor does not set index, so every option shares index 0 until setIndex assigns
     * its own.
     */
    private int index = 0;

    public Servicio(String icono, String nombre, String descripcion, boolean disponible) {
        this.icono = icono;
        this.nombre = nombre;
        this.disponible = disponible;
    }

    public String getIcono() {
        return this.icono;
    }

    public String getNombre() {
        return this.nombre;
    }

    public boolean isDisponible() {
        return this.disponible;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
