package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * Elemento del detalle de una categoría: una tabla de ejercicios con su nombre.
 */
public class DetalleCategoria {

    private int idCategoria = 0;
    private String nombre = "";

    public DetalleCategoria(int idDetalle, String nombre) {
        // getIdCategoria returns this idDetalle.
        this.idCategoria = idDetalle;
        this.nombre = nombre;
    }

    public int getIdCategoria() {
        return this.idCategoria;
    }

    public String getNombre() {
        return this.nombre;
    }
}
