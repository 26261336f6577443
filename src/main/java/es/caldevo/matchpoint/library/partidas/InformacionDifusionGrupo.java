package es.caldevo.matchpoint.library.partidas;

/**
 * Enlace, imagen, descripción y nombre para compartir un grupo colaborativo.
 */
public class InformacionDifusionGrupo {

    private String uri = "";
    private int idImagen = 0;
    private String descripcion = "";
    private String nombre = "";

    public InformacionDifusionGrupo(String uri, int idImagen, String descripcion, String nombre) {
        this.uri = uri;
        this.idImagen = idImagen;
        this.descripcion = descripcion;
        this.nombre = nombre;
    }

    public String getUri() {
        return this.uri;
    }

    public String getNombre() {
        return this.nombre;
    }
}
