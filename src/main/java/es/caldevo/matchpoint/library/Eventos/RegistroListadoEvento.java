/*
 * Holds one event row of the monthly listing. The id and image go into the inherited
 * VistaConImagen fields; the date, title and three enrolment flags go into local ones. All are
 * fixed at construction.
 */
package es.caldevo.matchpoint.library.Eventos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Evento del listado por meses, con su imagen y si el cliente está apuntado o puede apuntarse o
 * desapuntarse.
 */
public class RegistroListadoEvento extends VistaConImagen {
    /**
     * The date is kept as the string received and is not parsed here.
     */
    private String fecha = "";
    private String titulo = "";
    /**
     * Unlike FichaEvento, none of these flags has a setter, so a change in enrolment needs a new
     * row.
     */
    private boolean estaClienteApuntado = false;
    private boolean puedeApuntarse = false;
    private boolean puedeDesapuntarse = false;

    public RegistroListadoEvento(int id, String fecha, String titulo, int idFotografia,
            boolean estaClienteApuntado, boolean puedeApuntarse, boolean puedeDesapuntarse) {
        this.id = id;
        this.fecha = fecha;
        this.titulo = titulo;
        this.idImagen = idFotografia;
        this.estaClienteApuntado = estaClienteApuntado;
        this.puedeApuntarse = puedeApuntarse;
        this.puedeDesapuntarse = puedeDesapuntarse;
    }

    public String GetTitulo() {
        return this.titulo;
    }

    public String GetFecha() {
        return this.fecha;
    }

    public boolean GetEstaClienteApuntado() {
        return this.estaClienteApuntado;
    }

    public boolean GetPuedeApuntarse() {
        return this.puedeApuntarse;
    }

    public boolean GetPuedeDesapuntarse() {
        return this.puedeDesapuntarse;
    }
}
