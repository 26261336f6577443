package es.caldevo.matchpoint.library.Bonos;

/**
 * Movimiento de un bono del cliente, o bono a la venta; toString da el nombre del
 * bono para el selector.
 */
public class RegistroListadoMovimientoBono {
    private String strFecha = "";
    private String descripcion = "";
    private String bono = "";

    public RegistroListadoMovimientoBono(int id, String strFecha, String descripcion, String bono) {
        this.strFecha = strFecha;
        this.descripcion = descripcion;
        this.bono = bono;
    }

    /**
     * Builds a bono offered for sale, so date and description keep their empty defaults.
     */
    public RegistroListadoMovimientoBono(int id, double importe, String bono) {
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

    /**
     * Returns only the bono name, since the selector shows this text.
     */
    @Override
    public String toString() {
        return this.bono;
    }
}
