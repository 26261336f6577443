/*
 * Describes one alternative booking mode for an available court: its id and name, duration, price,
 * whether that price may be shown, and the number of players. All values are fixed by the
 * constructor.
 */
package es.caldevo.matchpoint.library.reservas;

/**
 * Modalidad alternativa de una pista disponible, con su duración, precio y número de jugadores.
 */
public class OpcionesReserva {

    private int idModalidad = 0;
    private int duracion = 0;
    private String modalidad = "";
    private double precio = 0;
    /**
     * The price is always stored; this flag only says whether it should be displayed, so the two
     * are read separately.
     */
    private boolean mostrarPrecio = false;
    private int numeroJugadores = 0;

    public OpcionesReserva(int idModalidad, int duracion, String modalidad, double precio, boolean mostrarPrecio, int numeroJugadores) {
        this.idModalidad = idModalidad;
        this.duracion = duracion;
        this.modalidad = modalidad;
        this.precio = precio;
        this.mostrarPrecio = mostrarPrecio;
        this.numeroJugadores = numeroJugadores;
    }

    public int GetIdModalidad() {
        return this.idModalidad;
    }

    public int GetDuracion() {
        return this.duracion;
    }

    public String GetModalidad() {
        return this.modalidad;
    }

    public double GetPrecio() {
        return this.precio;
    }

    /**
     * The getter name uses an underscore and differs from the field name, so it must be called
     * with this exact spelling.
     */
    public boolean GetMostrar_Precio() {
        return this.mostrarPrecio;
    }

    public int getNumeroJugadores() {
        return this.numeroJugadores;
    }
}
