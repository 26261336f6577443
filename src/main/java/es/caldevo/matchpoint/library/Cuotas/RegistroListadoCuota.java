/*
 * Holds one fee row exactly as handed to the constructor and exposes it through getters only;
 * nothing changes it afterwards. Dates stay as the strings received and are not parsed here, so
 * any formatting or comparison is left to the caller.
 */
package es.caldevo.matchpoint.library.Cuotas;

/**
 * Cuota del cliente, en vigor o caducada; el precio solo llega en el detalle.
 */
public class RegistroListadoCuota {
    /**
     * These initial values are always overwritten, because the constructor assigns every field. A
     * null argument is stored as null rather than falling back to them.
     */
    private String descripcion = "";
    private int idCuota = 0;
    private boolean pagoVencido = false;
    private boolean puedeRenovarse = false;
    private String strFechaAlta = "";
    private String strFechaRenovacion = "";
    private String tipo = "";
    private double precio = 0;

    public RegistroListadoCuota(String descripcion, int idCuota, boolean pagoVencido, boolean puedeRenovarse,
            String strFechaAlta, String strFechaRenovacion, String tipo, double precio) {
        this.descripcion = descripcion;
        this.idCuota = idCuota;
        this.pagoVencido = pagoVencido;
        this.puedeRenovarse = puedeRenovarse;
        this.strFechaAlta = strFechaAlta;
        this.strFechaRenovacion = strFechaRenovacion;
        this.tipo = tipo;
        this.precio = precio;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public int getIdCuota() {
        return this.idCuota;
    }

    public boolean isPagoVencido() {
        return this.pagoVencido;
    }

    public boolean isPuedeRenovarse() {
        return this.puedeRenovarse;
    }

    public String getStrFechaAlta() {
        return this.strFechaAlta;
    }

    public String getStrFechaRenovacion() {
        return this.strFechaRenovacion;
    }

    public String getTipo() {
        return this.tipo;
    }

    public double getPrecio() {
        return this.precio;
    }
}
