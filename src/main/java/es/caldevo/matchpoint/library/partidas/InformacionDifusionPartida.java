package es.caldevo.matchpoint.library.partidas;

/**
 * Enlace y texto para compartir una partida fuera de la aplicación.
 */
public class InformacionDifusionPartida {

    private String uri = "";
    private String descripcion = "";

    /**
     * The link and text are fixed here. A null argument stays null instead of the empty default.
     */
    public InformacionDifusionPartida(String uri, int idImagen, String descripcion) {
        this.uri = uri;
        this.descripcion = descripcion;
    }

    public String getUri() {
        return this.uri;
    }

    public String getDescripcion() {
        return this.descripcion;
    }
}
