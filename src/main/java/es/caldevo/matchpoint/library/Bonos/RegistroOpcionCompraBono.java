/*
 * A voucher offered for purchase. The name, category name and price are stored here, while the
 * voucher id and image id go into the fields inherited from VistaConImagen. All values are fixed
 * at construction and read through getters.
 */
package es.caldevo.matchpoint.library.Bonos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Bono a la venta de una categoría, con su importe e imagen.
 */
public class RegistroOpcionCompraBono extends VistaConImagen {
    private String bono = "";
    private String categoria = "";
    private double importe = 0;

    public RegistroOpcionCompraBono(String bono, String categoria, String descripcion, int idBono, int idImagen,
            double importe) {
        this.bono = bono;
        this.categoria = categoria;
        // getIdBono reads this inherited id field back.
        this.id = idBono;
        this.idImagen = idImagen;
        this.importe = importe;
    }

    public int getIdBono() {
        return this.id;
    }

    public String getBono() {
        return this.bono;
    }

    public String getCategoria() {
        return this.categoria;
    }

    public double getImporte() {
        return this.importe;
    }
}
