/*
 * Describes one balance top-up offer: its id, the text shown in a selector and the amount charged.
 */
package es.caldevo.matchpoint.library.perfil;

/**
 * Opción de recarga del monedero; toString da la descripción para el selector.
 */
public class RegistroOpcionCompraSaldo {
    private int idOferta = 0;
    private String descripcion = "";
    /**
     * This is a raw double; Utils.FormatearPrecioInternalizacion formats it with the centre's
     * decimals and currency symbol.
     */
    private double importe = 0;

    public RegistroOpcionCompraSaldo(int idOferta, String descripcion, double importe) {
        this.idOferta = idOferta;
        this.descripcion = descripcion;
        this.importe = importe;
    }

    public int getIdOferta() {
        return this.idOferta;
    }

    public double getImporte() {
        return this.importe;
    }

    /**
     * Selector adapters that call toString show this description, so changing it changes what the
     * user sees.
     */
    @Override
    public String toString() {
        return this.descripcion;
    }
}
