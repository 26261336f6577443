/*
 * A row in a collaborative group's post list: id, timestamp text, author and title, without the
 * body. Values are fixed at construction and read through getters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Publicación de un grupo colaborativo para el listado de publicaciones.
 */
public class RegistroListadoPublicacionesGrupoColaborativo {

    /**
     * The post id is stored and exposed by getIdPublicacion, so a caller can tell which post a
     * selected row stands for.
     */
    private int idPublicacion = 0;
    private String strFechaHora = "";
    private String usuario = "";
    private String titulo = "";

    public RegistroListadoPublicacionesGrupoColaborativo(int idPublicacion, String strFechaHora, String usuario, String titulo) {
        this.idPublicacion = idPublicacion;
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.titulo = titulo;
    }

    public int getIdPublicacion() {
        return this.idPublicacion;
    }

    public String getStrFechaHora() {
        return this.strFechaHora;
    }

    public String getUsuario() {
        return this.usuario;
    }

    public String getTitulo() {
        return this.titulo;
    }
}
