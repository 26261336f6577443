/*
 * Groups the detail entries of one subcategory under its name.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

import java.util.List;

/**
 * Subcategoría de una categoría de ejercicios con la lista de sus detalles.
 */
public class RegistroListadoDetalleCategoriasTablasEjercicios {

    private String subCategoria = "";
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show through
     * getCategorias. A null argument stays null.
     */
    private List<DetalleCategoria> categorias = null;

    public RegistroListadoDetalleCategoriasTablasEjercicios(int idSubCategoria, String subCategoria, List<DetalleCategoria> categorias) {
        this.subCategoria = subCategoria;
        this.categorias = categorias;
    }

    public String getSubCategoria() {
        return this.subCategoria;
    }

    public List<DetalleCategoria> getCategorias() {
        return this.categorias;
    }
}
