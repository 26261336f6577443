/*
 * Carries the amount still owed for a diary booking or a voucher purchase, together with four
 * flags saying which payment methods may be offered: voucher, at the centre, account balance or
 * card. Every value is set once in the constructor and read back through getters, so changing any
 * option means building a new instance.
 */
package es.caldevo.matchpoint.library.Agenda;

/**
 * Formas de pago que se ofrecen para una reserva de la agenda o para la compra de un bono, con el
 * importe a pagar.
 */
public class OpcionesPagoReservaAgenda {
    /**
     * Stored as a double and kept exactly as passed in, with no rounding applied here.
     */
    private double importePendiente = 0;
    private boolean pagoBonoHabilitado = false;
    private boolean pagoCentroHabilitado = false;
    private boolean pagoSaldoHabilitado = false;
    private boolean pagoTarjetaHabilitado = false;

    public OpcionesPagoReservaAgenda(double importePendiente, boolean pagoBonoHabilitado,
            boolean pagoCentroHabilitado, boolean pagoSaldoHabilitado, boolean pagoTarjetaHabilitado) {
        this.importePendiente = importePendiente;
        this.pagoBonoHabilitado = pagoBonoHabilitado;
        this.pagoCentroHabilitado = pagoCentroHabilitado;
        this.pagoSaldoHabilitado = pagoSaldoHabilitado;
        this.pagoTarjetaHabilitado = pagoTarjetaHabilitado;
    }

    public double getImportePendiente() {
        return this.importePendiente;
    }

    public boolean isPagoBonoHabilitado() {
        return this.pagoBonoHabilitado;
    }

    public boolean isPagoCentroHabilitado() {
        return this.pagoCentroHabilitado;
    }

    public boolean isPagoSaldoHabilitado() {
        return this.pagoSaldoHabilitado;
    }

    public boolean isPagoTarjetaHabilitado() {
        return this.pagoTarjetaHabilitado;
    }
}
