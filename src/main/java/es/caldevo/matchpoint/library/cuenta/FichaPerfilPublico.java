/*
 * Holds one player's public profile. The player id and image id sit in fields inherited from
 * VistaConImagen, and the other values sit in its own fields, which the constructor fills and the
 * getters return without change or copying.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Perfil público de un jugador: sus datos visibles, sus niveles de juego, su imagen y si tiene
 * relación con el usuario actual.
 */
public class FichaPerfilPublico extends VistaConImagen {
    private Boolean relacionConUsuarioActual = false;
    private String codigo = "";
    private String nombre = "";
    private String ciudad = "";
    private String email = "";
    private String movil = "";
    /**
     * Array reference as passed, so it may be null or empty, and a change made through GetNiveles
     * is seen by every holder of the reference.
     */
    private FichaNivelJuego[] niveles = null;

    /**
     * id and idImagen are written to the inherited fields, and the other arguments fill the fields
     * of the same name.
     */
    public FichaPerfilPublico(int id, Boolean relacionConUsuarioActual, String codigo, String nombre,
            String ciudad, String email, String movil, FichaNivelJuego[] niveles, int idImagen) {
        this.id = id;
        this.relacionConUsuarioActual = relacionConUsuarioActual;
        this.codigo = codigo;
        this.nombre = nombre;
        this.ciudad = ciudad;
        this.email = email;
        this.movil = movil;
        this.niveles = niveles;
        this.idImagen = idImagen;
    }

    public Boolean GetRelacionConUsuarioActual() {
        return this.relacionConUsuarioActual;
    }

    public String GetCodigo() {
        return this.codigo;
    }

    public String GetNombre() {
        return this.nombre;
    }

    public String GetCiudad() {
        return this.ciudad;
    }

    public String GetEmail() {
        return this.email;
    }

    public String GetMovil() {
        return this.movil;
    }

    public FichaNivelJuego[] GetNiveles() {
        return this.niveles;
    }
}
