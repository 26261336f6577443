/*
 * A file attached to a championship: its MIME type, display name and URL, all set in the
 * constructor and returned unchanged by getters.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Fichero adjunto a un campeonato.
 */
public class RegistroListadoFicheroCampeonato {
    private String tipoMime = "";
    private String nombre = "";
    /**
     * Kept as text, with no URL parsing or validation done here.
     */
    private String url = "";

    public RegistroListadoFicheroCampeonato(String tipoMime, String nombre, String url) {
        this.tipoMime = tipoMime;
        this.nombre = nombre;
        this.url = url;
    }

    public String getTipoMime() {
        return this.tipoMime;
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getUrl() {
        return this.url;
    }
}
