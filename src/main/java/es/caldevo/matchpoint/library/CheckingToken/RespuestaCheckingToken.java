/*
 * Holds the outcome of a token check: a success flag, an error text, general and additional info,
 * the user string and a photo id kept in the inherited idImagen.
 */
package es.caldevo.matchpoint.library.CheckingToken;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RespuestaCheckingToken extends VistaConImagen{

    private String datosAdicionales;
    private String error;
    /**
     * Defaults to false, but the constructor always overwrites it with the value passed in.
     */
    private boolean esCorrecto = false;
    private String infoGeneral;
    private String usuario;

    public RespuestaCheckingToken(String datosAdicionales, String error, boolean esCorrecto, int id_Fotografia, String infoGeneral, String usuario) {
        super();
        this.datosAdicionales = datosAdicionales;
        this.error = error;
        this.esCorrecto = esCorrecto;
        idImagen = id_Fotografia;
        this.infoGeneral = infoGeneral;
        this.usuario = usuario;
    }

    public String getError() {
        return error;
    }

    public boolean isEsCorrecto() {
        return esCorrecto;
    }

    public String getDatosAdicionales() {
        return datosAdicionales;
    }

    public String getInfoGeneral() {
        return infoGeneral;
    }

    public String getUsuario() {
        return usuario;
    }

}
