package es.caldevo.matchpoint.library.Bonos;

import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.Producto;

/**
 * Cómo se aplica un bono al pago de una reserva: si se puede usar, el importe que cubre y el concepto
 * que lo descuenta.
 */
public class RespuestaObtenerInformacionAplicacionBonoAReserva {

    private boolean utilizable = false;
    private double importeEquivalenteAplicado = 0;
    private ConceptoPago conceptoEquivalente = null;

    /**
     * usosUtilizados, cancelaLuz and soloEsLuz are not fields here; they travel on
     * conceptoEquivalente, a new Producto built on each call.
     */
    public RespuestaObtenerInformacionAplicacionBonoAReserva(boolean utilizable, int usosUtilizados, double importeEquivalenteAplicado,
                                                             int idProducto, String tipoProducto, String descripcionProducto,
                                                             String informacionAdicionalProducto, boolean cancelaLuz, boolean soloEsLuz) {
        this.utilizable = utilizable;
        this.importeEquivalenteAplicado = importeEquivalenteAplicado;
        // El bono descuenta, así que su concepto no es positivo
        this.conceptoEquivalente = new Producto(tipoProducto, idProducto, informacionAdicionalProducto, descripcionProducto, importeEquivalenteAplicado, false);
        // These setters run right after construction, so the concept is complete once the
        // constructor returns.
        this.conceptoEquivalente.setCancelaLuz(cancelaLuz);
        this.conceptoEquivalente.setUsosUtilizados(usosUtilizados);
        this.conceptoEquivalente.setSoloEsLuz(soloEsLuz);
    }

    public boolean isUtilizable() {
        return this.utilizable;
    }

    public double getImporteEquivalenteAplicado() {
        return this.importeEquivalenteAplicado;
    }

    public ConceptoPago getConceptoEquivalente() {
        return this.conceptoEquivalente;
    }
}
