/*
 * Serves several listings with one type. Each of the three constructors fills a different subset
 * of fields and leaves the rest at their empty-string defaults, while each of them writes id and
 * idImagen into the fields inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Jugador en los listados de amigos, solicitudes, búsquedas, retos e hilos de mensajes; cada
 * listado rellena sus propios campos y el resto queda vacío.
 */
public class RegistroListadoAmigo extends VistaConImagen {
    private String codigo = "";
    private String nombre = "";
    private String relacion = "";
    private String nivel = "";
    private String strFechaHoraUltimoMensaje = "";
    private String tipo = "";
    /**
     * Starts false and changes only through SetTag.
     */
    private boolean tag = false;

    /**
     * Sets codigo, nombre and nivel, leaving relacion, strFechaHoraUltimoMensaje and tipo empty.
     * Its signature differs from the relacion constructor only in the order of its last arguments.
     */
    public RegistroListadoAmigo(int id, String codigo, String nombre, int idImagen, String nivel) {
        this.id = id;
        this.codigo = codigo;
        this.nombre = nombre;
        this.idImagen = idImagen;
        this.nivel = nivel;
    }

    /**
     * Sets the last-message time and tipo, leaving codigo, relacion and nivel empty.
     */
    public RegistroListadoAmigo(int id, String nombre, int idImagen, String strFechaHoraUltimoMensaje, String tipo) {
        this.id = id;
        this.nombre = nombre;
        this.idImagen = idImagen;
        this.strFechaHoraUltimoMensaje = strFechaHoraUltimoMensaje;
        this.tipo = tipo;
    }

    /**
     * Takes relacion before codigo; passing them in the other order compiles and swaps the two
     * values.
     */
    public RegistroListadoAmigo(int id, String relacion, String codigo, String nombre, int idImagen) {
        this.id = id;
        this.relacion = relacion;
        this.codigo = codigo;
        this.nombre = nombre;
        this.idImagen = idImagen;
    }

    public String GetCodigo() {
        return this.codigo;
    }

    public String GetNombre() {
        return this.nombre;
    }

    public String GetRelacion() {
        return this.relacion;
    }

    public String getNivel() {
        return this.nivel;
    }

    public String GetStrFechaHoraUltimoMensaje() {
        return this.strFechaHoraUltimoMensaje;
    }

    public String getTipo() {
        return this.tipo;
    }

    public void SetTag(boolean tag) {
        this.tag = tag;
    }
}
