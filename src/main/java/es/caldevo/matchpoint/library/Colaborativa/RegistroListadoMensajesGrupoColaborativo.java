/*
 * Holds one message row of a collaborative group: a message id, a time as text, an author name,
 * the content, the propios and esObjeto flags, and optionally the author's user id. The author's
 * image id is kept in the inherited idImagen. The content and esObjeto can be changed after
 * construction.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoMensajesGrupoColaborativo extends VistaConImagen {
    private int idMensaje = 0;
    private String strFechaHora = "";
    private String usuario = "";
    private String contenido = "";
    /**
     * propios and esObjeto are boxed Booleans, so a null passed to a constructor is stored and
     * returned as is; unboxing it later throws a NullPointerException.
     */
    private Boolean propios = false;
    private Boolean esObjeto = false;
    private int idUsuario = 0;



    /**
     * Leaves idUsuario at 0; the eight-argument constructor is the one that sets the author's id.
     */
    public RegistroListadoMensajesGrupoColaborativo(int idMensaje, int id_Imagen_Usuario, String strFechaHora, String usuario, String contenido, Boolean propios, Boolean esObjeto) {
        super();

        this.idMensaje = idMensaje;
        idImagen = id_Imagen_Usuario;
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.contenido = contenido;
        this.propios = propios;
        this.esObjeto = esObjeto;
    }

    public RegistroListadoMensajesGrupoColaborativo(int idMensaje, int id_Imagen_Usuario, String strFechaHora, String usuario, String contenido, Boolean propios, Boolean esObjeto, int idUsuario) {
        super();

        this.idMensaje = idMensaje;
        idImagen = id_Imagen_Usuario;
        this.strFechaHora = strFechaHora;
        this.usuario = usuario;
        this.contenido = contenido;
        this.propios = propios;
        this.esObjeto = esObjeto;
        this.idUsuario = idUsuario;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getStrFechaHora() {
        return strFechaHora;
    }

    public int getIdMensaje() {
        return idMensaje;
    }

    /**
     * Returns the inherited idImagen, set from id_Imagen_Usuario.
     */
    public int getId_Imagen_Usuario() {
        return idImagen;
    }

    public Boolean getPropios() {
        return propios;
    }

    public Boolean GetEsObjeto(){return esObjeto;}

    public void setEsObjeto(Boolean val){
        esObjeto = val;
    }

    public int getIdUsuario() {
        return idUsuario;
    }
}
