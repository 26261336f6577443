package es.caldevo.matchpoint.library.ConsultaInfoToken;

/**
 * Respuesta a la consulta de un token del control de accesos.
 */
public class RespuestaConsultaInfoToken {

    /**
     * The values passed in are not read back through this class.
     */
    public RespuestaConsultaInfoToken(String datosAdicionales, boolean existe, String infoGeneral) {
    }
}
