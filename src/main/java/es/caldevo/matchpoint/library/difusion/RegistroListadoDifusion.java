package es.caldevo.matchpoint.library.difusion;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Contacto o grupo de una lista de difusión, con su imagen.
 */
public class RegistroListadoDifusion extends VistaConImagen {
    private String nombre = "";

    public RegistroListadoDifusion(int idRegistro, String nombre, String tipo, int idImagen) {
        // idRegistro is stored in the inherited id field, which getIdRegistro returns.
        this.id = idRegistro;
        this.nombre = nombre;
        this.idImagen = idImagen;
    }

    public int getIdRegistro() {
        return this.id;
    }

    public String getNombre() {
        return this.nombre;
    }
}
