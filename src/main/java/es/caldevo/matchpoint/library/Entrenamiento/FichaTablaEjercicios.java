/*
 * Keeps the name, content, measurement type and three display flags of an exercise table, all
 * fixed at construction and read back through getters.
 */
package es.caldevo.matchpoint.library.Entrenamiento;

/**
 * Información de una tabla de ejercicios y de las opciones que muestra.
 */
public class FichaTablaEjercicios {

    private String nombre = "";
    private String contenido = "";
    /**
     * The three flags are stored as received, and this class applies no rule between them. Any
     * combination is kept, such as a new-entry option without the history.
     */
    private boolean mostrarRanking = false;
    private boolean mostrarRegistro = false;
    private boolean mostrarOpcionNuevoRegistro = false;
    /**
     * Kept as the raw string received; no set of allowed values is checked here.
     */
    private String tipoMedicion = "";

    public FichaTablaEjercicios(int idTabla, int idCategoria, String categoria, int idSubCategoria, String subCategoria,
                                String nombre, String contenido, boolean mostrarRanking, boolean mostrarRegistro,
                                boolean mostrarOpcionNuevoRegistro, String tipoMedicion, boolean esHTML) {
        this.nombre = nombre;
        this.contenido = contenido;
        this.mostrarRanking = mostrarRanking;
        this.mostrarRegistro = mostrarRegistro;
        this.mostrarOpcionNuevoRegistro = mostrarOpcionNuevoRegistro;
        this.tipoMedicion = tipoMedicion;
    }

    public String getNombre() {
        return this.nombre;
    }

    public String getContenido() {
        return this.contenido;
    }

    public boolean isMostrarRanking() {
        return this.mostrarRanking;
    }

    public boolean isMostrarRegistro() {
        return this.mostrarRegistro;
    }

    public boolean isMostrarOpcionNuevoRegistro() {
        return this.mostrarOpcionNuevoRegistro;
    }

    public String getTipoMedicion() {
        return this.tipoMedicion;
    }
}
