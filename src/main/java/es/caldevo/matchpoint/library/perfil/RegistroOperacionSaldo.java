/*
 * Describes one wallet movement: its date text, a description and a signed amount, all fixed at
 * construction.
 */
package es.caldevo.matchpoint.library.perfil;

/**
 * Movimiento del monedero; la variación es negativa cuando se gasta saldo.
 */
public class RegistroOperacionSaldo {
    private String fecha = "";
    private String descripcion = "";
    /**
     * The sign carries meaning: a movement that spends balance is negative, so adding the
     * variations together gives the net change.
     */
    private double variacion = 0;

    public RegistroOperacionSaldo(String fecha, String descripcion, double variacion) {
        this.fecha = fecha;
        this.descripcion = descripcion;
        this.variacion = variacion;
    }

    public String getFecha() {
        return this.fecha;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public double getVariacion() {
        return this.variacion;
    }
}
