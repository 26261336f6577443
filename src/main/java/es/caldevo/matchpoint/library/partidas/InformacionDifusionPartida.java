package es.caldevo.matchpoint.library.partidas;

/**
 * Enlace, imagen y texto para compartir una partida fuera de la aplicación.
 */
public class InformacionDifusionPartida {

    private String uri = "";
    private int idImagen = 0;
    private String descripcion = "";

    public InformacionDifusionPartida(String uri, int idImagen, String descripcion) {
        this.uri = uri;
        this.idImagen = idImagen;
        this.descripcion = descripcion;
    }

    public String getUri() {
        return this.uri;
    }

    public String getDescripcion() {
        return this.descripcion;
    }
}
