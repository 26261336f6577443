package es.caldevo.matchpoint.library.Bonos;

/**
 * Movimiento de un bono del cliente, o bono a la venta con su importe; toString da el nombre del
 * bono para el selector.
 */
public class RegistroListadoMovimientoBono {
    private int id = 0;
    private String strFecha = "";
    private String descripcion = "";
    private String bono = "";
    private double importe = 0;

    public RegistroListadoMovimientoBono(int id, String strFecha, String descripcion, String bono) {
        this.id = id;
        this.strFecha = strFecha;
        this.descripcion = descripcion;
        this.bono = bono;
    }

    public RegistroListadoMovimientoBono(int id, double importe, String bono) {
        this.id = id;
        this.importe = importe;
        this.bono = bono;
    }

    public String getStrFecha() {
        return this.strFecha;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public String getBono() {
        return this.bono;
    }

    @Override
    public String toString() {
        return this.bono;
    }
}
