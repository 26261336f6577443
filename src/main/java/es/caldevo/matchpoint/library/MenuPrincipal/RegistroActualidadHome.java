/*
 * Holds one news item. The news id and image id go into the inherited VistaConImagen fields, and
 * the date and text into local ones, as received.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Noticia de la sección de actualidad de la pantalla principal.
 */
public class RegistroActualidadHome extends VistaConImagen {
    private String fecha = "";
    private String texto = "";

    public RegistroActualidadHome(int id_Noticia, String tipo, String fecha, String texto, int id_Imagen,
            String textoAdicional) {
        this.id = id_Noticia;
        this.fecha = fecha;
        this.texto = texto;
        this.idImagen = id_Imagen;
    }

    public String GetTexto() {
        return this.texto;
    }

    public String GetFecha() {
        return this.fecha;
    }
}
