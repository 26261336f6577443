package es.caldevo.matchpoint.library;

/**
 * Resultado de una transferencia de saldo: si se completó y, si no, el error del servidor.
 */
public class RespuestaPeticion {
    private boolean transferenciaCompletada = false;
    private String error = "";

    /**
     * Stores error as given, null included. Read it only when transferenciaCompletada is false.
     */
    public RespuestaPeticion(boolean transferenciaCompletada, String error) {
        this.transferenciaCompletada = transferenciaCompletada;
        this.error = error;
    }

    public boolean isTransferenciaCompletada() {
        return this.transferenciaCompletada;
    }

    public String getError() {
        return this.error;
    }
}
