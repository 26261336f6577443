/*
 * Holds one collaborative group entry for a list: an id, a name, a description, an image id kept
 * in the inherited idImagen, and a muted flag. It implements Serializable.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

import java.io.Serializable;

public class RegistroListadoGrupoColaborativo extends VistaConImagen implements Serializable {
    private int idGrupo;
    private String nombre;
    private String descripcion;
    private boolean silenciado;

    public RegistroListadoGrupoColaborativo(int id, int id_Imagen, String nombre, String descripcion, boolean silenciado) {
        super();

        idImagen = id_Imagen;
        this.idGrupo = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.silenciado = silenciado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public boolean isSilenciado() {
        return silenciado;
    }

    /**
     * The muted flag is the only field with a setter, so a row can be updated in place after
     * construction.
     */
    public void setSilenciado(boolean valor) {
        silenciado = valor;
    }
}
