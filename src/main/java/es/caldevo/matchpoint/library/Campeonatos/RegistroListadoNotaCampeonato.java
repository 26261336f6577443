/*
 * An announcement posted in a championship: its text, and its date kept as a preformatted string,
 * both set once in the constructor.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Anuncio publicado en un campeonato.
 */
public class RegistroListadoNotaCampeonato {
    private String contenido = "";
    private String fecha = "";

    public RegistroListadoNotaCampeonato(String contenido, String fecha, int id) {
        this.contenido = contenido;
        this.fecha = fecha;
    }

    public String getContenido() {
        return this.contenido;
    }

    public String getFecha() {
        return this.fecha;
    }
}
