package es.caldevo.matchpoint.library.actividades;

/**
 * Actividad del filtro de actividades con su grupo y los días con entrada libre; toString da el
 * nombre para el selector.
 */
public class FichaTipoActividad {

    private int id = 0;
    private int idGrupo = 0;
    private String nombre = "";
    private String[] diasEntradaLibre = null;

    public FichaTipoActividad(int id, int idGrupo, String nombre, String[] diasEntradaLibre) {
        this.id = id;
        this.idGrupo = idGrupo;
        this.nombre = nombre;
        this.diasEntradaLibre = diasEntradaLibre;
    }

    public int GetId() {
        return this.id;
    }

    public int getIdGrupo() {
        return this.idGrupo;
    }

    @Override
    public String toString() {
        return this.nombre;
    }
}
