package es.caldevo.matchpoint.library.Entrenamiento;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Categoría de las tablas de ejercicios, con su nombre e imagen.
 */
public class Categoria extends VistaConImagen {

    private String nombre = "";

    public Categoria(int idCategoria, String nombre, String descripcion, int idImagen) {
        // The category id goes in the inherited id field.
        this.id = idCategoria;
        this.nombre = nombre;
        this.idImagen = idImagen;
    }

    public String getNombre() {
        return this.nombre;
    }
}
