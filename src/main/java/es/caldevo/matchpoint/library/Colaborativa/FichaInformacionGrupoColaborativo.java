/*
 * Holds the details shown for a collaborative group: counts of users, files and publications,
 * flags telling which sections are enabled, and the dates of the latest activity in each, kept as
 * strings. Every value comes in through the single constructor and is read back through getters;
 * the class offers no setters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaInformacionGrupoColaborativo extends VistaConImagen {
    private int idGrupo;
    private String nombre;
    private int id_Imagen;
    private String descripcion;
    private int cantidadUsuarios;
    private int cantidadFicheros;
    private int cantidadPublicaciones;
    /**
     * The six habilitado flags start false, but the constructor sets every one of them from its
     * arguments.
     */
    private boolean habilitadoChat = false;
    private boolean habilitadoFicheros = false;
    private boolean habilitadoPublicaciones = false;
    private boolean habilitadoUsuarios = false;
    private boolean habilitadoPartidas = false;
    private boolean habilitadoRanking = false;
    /**
     * Dates are kept as preformatted text and never parsed here, so their format is whatever the
     * caller supplies.
     */
    private String strFechaIngreso = "";
    private String strFechaUltimoUsuarioRegistrado = "";
    private String strFechaUltimaPublicacionPublicada = "";
    private String strFechaUltimoMensajeChatPublicado = "";
    private String strFechaUltimoFicheroPublicado = "";

    /**
     * Takes eighteen positional arguments with long runs of the same type. The counts come as
     * users, files, publications; the flags as habilitadoChat, habilitadoFicheros,
     * habilitadoPublicaciones, habilitadoUsuarios, habilitadoPartidas, habilitadoRanking; the
     * dates as ingreso, last user, last publication, last chat message, last file. The compiler
     * cannot catch a swap inside such a run, so callers must keep this order.
     */
    public FichaInformacionGrupoColaborativo(int id_Grupo, String nombre, int id_Imagen, String descripcion,
                                             int cantidadUsuarios, int cantidadFicheros, int cantidadPublicaciones,
                                             boolean habilitadoChat, boolean habilitadoFicheros, boolean habilitadoPublicaciones, boolean habilitadoUsuarios, boolean habilitadoPartidas, boolean habilitadoRanking,
                                             String strFechaIngreso, String strFechaUltimoUsuarioRegistrado, String strFechaUltimaPublicacionPublicada, String strFechaUltimoMensajeChatPublicado,
                                             String strFechaUltimoFicheroPublicado) {
        super();
        this.idGrupo = id_Grupo;
        this.nombre = nombre;
        idImagen = id_Imagen;
        this.descripcion = descripcion;
        // Assignments run in a different order from the parameters, but each field is set exactly
        // once, so the order has no effect.
        this.cantidadFicheros = cantidadFicheros;
        this.cantidadUsuarios = cantidadUsuarios;
        this.cantidadPublicaciones = cantidadPublicaciones;
        this.habilitadoChat = habilitadoChat;
        this.habilitadoPartidas = habilitadoPartidas;
        this.habilitadoRanking = habilitadoRanking;
        this.habilitadoFicheros = habilitadoFicheros;
        this.habilitadoPublicaciones = habilitadoPublicaciones;
        this.habilitadoUsuarios = habilitadoUsuarios;
        this.strFechaUltimoUsuarioRegistrado=strFechaUltimoUsuarioRegistrado;
        this.strFechaIngreso=strFechaIngreso;
        this.strFechaUltimaPublicacionPublicada = strFechaUltimaPublicacionPublicada;
        this.strFechaUltimoMensajeChatPublicado = strFechaUltimoMensajeChatPublicado;
        this.strFechaUltimoFicheroPublicado = strFechaUltimoFicheroPublicado;
    }

    /**
     * Returned exactly as given, so an empty or null string reaches the caller unchanged.
     */
    public String getStrFechaUltimoUsuarioRegistrado() {
        return strFechaUltimoUsuarioRegistrado;
    }

    public String getStrFechaUltimoMensajeChatPublicado() {
        return strFechaUltimoMensajeChatPublicado;
    }

    public String getStrFechaUltimoFicheroPublicado() {
        return strFechaUltimoFicheroPublicado;
    }

    public String getStrFechaUltimaPublicacionPublicada() {
        return strFechaUltimaPublicacionPublicada;
    }

    public String getStrFechaIngreso() {
        return strFechaIngreso;
    }

    /**
     * Counts are plain ints copied from the constructor with no range check, so a negative value
     * passes through unchanged.
     */
    public int getCantidadUsuarios() {
        return cantidadUsuarios;
    }

    public int getCantidadPublicaciones() {
        return cantidadPublicaciones;
    }

    public int getCantidadFicheros() {
        return cantidadFicheros;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    /**
     * Returns the image id given to the constructor, which lives in the inherited idImagen rather
     * than in this class's own field.
     */
    public int getId_Imagen() {
        return idImagen;
    }

    public boolean isHabilitadoUsuarios() {
        return habilitadoUsuarios;
    }

    public boolean isHabilitadoPublicaciones() {
        return habilitadoPublicaciones;
    }

    public boolean isHabilitadoFicheros() {
        return habilitadoFicheros;
    }

    public boolean isHabilitadoChat() {
        return habilitadoChat;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isHabilitadoPartidas() {
        return habilitadoPartidas;
    }

    public boolean isHabilitadoRanking() {
        return habilitadoRanking;
    }
}
