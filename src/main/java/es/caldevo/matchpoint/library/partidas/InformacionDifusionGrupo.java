/*
 * Keeps the link and the name used to share a group; both are set once by the constructor and read
 * through two getters.
 */
package es.caldevo.matchpoint.library.partidas;

/**
 * Enlace y nombre para compartir un grupo colaborativo.
 */
public class InformacionDifusionGrupo {

    private String uri = "";
    private String nombre = "";

    public InformacionDifusionGrupo(String uri, int idImagen, String descripcion, String nombre) {
        this.uri = uri;
        this.nombre = nombre;
    }

    public String getUri() {
        return this.uri;
    }

    public String getNombre() {
        return this.nombre;
    }
}
