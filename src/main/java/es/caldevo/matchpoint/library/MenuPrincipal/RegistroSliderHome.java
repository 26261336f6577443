package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Elemento del slider de la pantalla principal; el tipo indica a qué sección lleva y el id es el
 * del objeto enlazado.
 */
public class RegistroSliderHome extends VistaConImagen {
    private String tipo = "";
    private String texto = "";
    private String url = "";

    public RegistroSliderHome(int idImagen, int idObjeto, String tipo, String texto, String url) {
        this.idImagen = idImagen;
        // The inherited id holds the linked object's id. How it is read depends on tipo.
        this.id = idObjeto;
        this.tipo = tipo;
        this.texto = texto;
        this.url = url;
    }

    public String GetTipo() {
        return this.tipo;
    }

    public String GetTexto() {
        return this.texto;
    }

    public String GetUrl() {
        return this.url;
    }
}
