package es.caldevo.matchpoint.library.RegistrarVisita;

/**
 * Resultado de registrar una visita: si se registró y, si no, el error.
 */
public class RespuestaRegistrarVisita {

    private Boolean esCorrecto = false;
    private String error = "";

    public RespuestaRegistrarVisita(Boolean esCorrecto, String error) {
        this.esCorrecto = esCorrecto;
        this.error = error;
    }
}
