package es.caldevo.matchpoint.library.ConsultaInfoToken;

/**
 * Información de un token del control de accesos: si existe y sus datos.
 */
public class RespuestaConsultaInfoToken {

    private String datosAdicionales = "";
    private boolean existe = false;
    private String infoGeneral = "";

    public RespuestaConsultaInfoToken(String datosAdicionales, boolean existe, String infoGeneral) {
        this.datosAdicionales = datosAdicionales;
        this.existe = existe;
        this.infoGeneral = infoGeneral;
    }
}
