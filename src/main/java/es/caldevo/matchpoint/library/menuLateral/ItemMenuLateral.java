/*
 * Describes one side-menu entry: its label, its icon name and, for link entries, a link flag and a
 * second icon name. The id and image id it sets are fields inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.menuLateral;

import es.caldevo.matchpoint.library.VistaConImagen;

public class ItemMenuLateral extends VistaConImagen {
    private String texto = "";
    private String nombreIcono = "";
    private boolean esEnlace=false;
    private String nombreIconoEnlace="";

    /**
     * Only this constructor sets the image id. The other two leave id and idImagen as
     * VistaConImagen initialises them, and SetId can assign the id later.
     */
    public ItemMenuLateral( int id, String texo, String nombreIcono, int idFotografia) {
        this.id = id;
        this.texto = texo;
        this.nombreIcono = nombreIcono;
        this.idImagen = idFotografia;
    }

    public ItemMenuLateral( String texo, String nombreIcono) {
        this.texto = texo;
        this.nombreIcono = nombreIcono;
    }

    /**
     * The other two constructors leave esEnlace false and nombreIconoEnlace empty.
     */
    public ItemMenuLateral( String texo, String nombreIcono, boolean esEnlace, String nombreIconoEnlace) {
        this.texto = texo;
        this.nombreIcono = nombreIcono;
        this.esEnlace=esEnlace;
        this.nombreIconoEnlace =nombreIconoEnlace;
    }

    public void SetId(int id) {
        this.id = id;
    }

    public String getNombreIcono() {
        return nombreIcono;
    }

    public String getTexto() {
        return texto;
    }

    public boolean isEsEnlace() {
        return esEnlace;
    }

    public String getNombreIconoEnlace() {
        return nombreIconoEnlace;
    }
}
