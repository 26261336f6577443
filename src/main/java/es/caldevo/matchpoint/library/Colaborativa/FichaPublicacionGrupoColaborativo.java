/*
 * The full view of a collaborative group post: timestamp text, author, title and HTML body, set
 * once in the constructor and read through getters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Publicación de un grupo colaborativo con su contenido.
 */
public class FichaPublicacionGrupoColaborativo {

    private String strFechaHora = "";
    private String usuario = "";
    private String titulo = "";
    /**
     * The body is held as HTML, so a view that shows it must interpret the markup rather than
     * display it as plain text.
     */
    private String contenidoHTML = "";

    public FichaPublicacionGrupoColaborativo(int idPublicacion, String strFechaHora, String usuario, String titulo, String contenido, String contenidoHTML) {
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.titulo = titulo;
        this.contenidoHTML = contenidoHTML;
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

    public String getContenidoHTML() {
        return this.contenidoHTML;
    }
}
