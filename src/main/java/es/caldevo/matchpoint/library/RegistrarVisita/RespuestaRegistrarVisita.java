package es.caldevo.matchpoint.library.RegistrarVisita;

/**
 * Resultado de registrar una visita.
 */
public class RespuestaRegistrarVisita {

    public RespuestaRegistrarVisita(Boolean esCorrecto, String error) {
    }
}
