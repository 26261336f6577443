/*
 * Holds an event's detail and the client's enrolment state. The id and image go into the inherited
 * VistaConImagen fields, and the rest into local ones.
 */
package es.caldevo.matchpoint.library.Eventos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Detalle de un evento con su imagen y si el cliente está apuntado o puede apuntarse o
 * desapuntarse.
 */
public class FichaEvento extends VistaConImagen {
    private String fecha = "";
    private String titulo = "";
    private String contenido = "";
    /**
     * The only field that can change after construction, through setEstaClienteApuntado.
     */
    private boolean estaClienteApuntado = false;
    private boolean puedeApuntarse = false;
    private boolean puedeDesapuntarse = false;

    public FichaEvento(int id, String tipo, String fecha, String fechaInicio, String fechaFin, String titulo,
            String contenido, int idFotografia, boolean estaClienteApuntado, boolean puedeApuntarse,
            boolean puedeDesapuntarse) {
        this.id = id;
        this.fecha = fecha;
        this.titulo = titulo;
        this.contenido = contenido;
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

    public String GetContenido() {
        return this.contenido;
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

    /**
     * Changes only the enrolment flag. puedeApuntarse and puedeDesapuntarse keep their constructor
     * values, so a caller that flips this flag cannot rely on them to match it.
     */
    public void setEstaClienteApuntado(boolean estaClienteApuntado) {
        this.estaClienteApuntado = estaClienteApuntado;
    }
}
