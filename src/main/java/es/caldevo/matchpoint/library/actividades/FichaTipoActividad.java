package es.caldevo.matchpoint.library.actividades;

/**
 * Actividad del filtro de actividades con su grupo; toString da el nombre para el selector.
 */
public class FichaTipoActividad {

    private int id = 0;
    private int idGrupo = 0;
    private String nombre = "";

    public FichaTipoActividad(int id, int idGrupo, String nombre, String[] diasEntradaLibre) {
        this.id = id;
        this.idGrupo = idGrupo;
        this.nombre = nombre;
    }

    public int GetId() {
        return this.id;
    }

    public int getIdGrupo() {
        return this.idGrupo;
    }

    /**
     * Selectors display toString, so the activity name is what the user sees. GetId gives the
     * value to filter by.
     */
    @Override
    public String toString() {
        return this.nombre;
    }
}
