package es.caldevo.matchpoint.library.reservas;

/**
 * Indica si un usuario puede entrar en una reserva y, si no, el motivo.
 */
public class InformacionSiUsuarioPuedeReservar {

    private boolean puedeReservar = false;
    private String error = "";

    /**
     * The error text matters when puedeReservar is false. A null error stays null.
     */
    public InformacionSiUsuarioPuedeReservar(boolean puedeReservar, String error) {
        this.puedeReservar = puedeReservar;
        this.error = error;
    }

    public boolean isPuedeReservar() {
        return this.puedeReservar;
    }

    public String getError() {
        return this.error;
    }
}
