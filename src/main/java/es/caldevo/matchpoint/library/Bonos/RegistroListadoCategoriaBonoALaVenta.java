/*
 * A voucher category for sale: its name, plus the category id and image id kept in fields
 * inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.Bonos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Categoría de bonos a la venta, con su imagen.
 */
public class RegistroListadoCategoriaBonoALaVenta extends VistaConImagen {
    private String nombre = "";

    public RegistroListadoCategoriaBonoALaVenta(String nombre, int idCategoria, int idImagen) {
        this.nombre = nombre;
        // Stored in the inherited id field, which getIdCategoria returns.
        this.id = idCategoria;
        this.idImagen = idImagen;
    }

    public int getIdCategoria() {
        return this.id;
    }

    public String getNombre() {
        return this.nombre;
    }
}
