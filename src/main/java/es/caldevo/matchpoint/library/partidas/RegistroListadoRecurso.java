package es.caldevo.matchpoint.library.partidas;

/**
 * Pista en la que se puede abrir una partida; toString da el nombre para el selector.
 */
public class RegistroListadoRecurso {

    private int idRecurso = 0;
    private String nombre = "";

    /**
     * Id and name never change after construction, and toString returns the name even when it is
     * null.
     */
    public RegistroListadoRecurso(int idRecurso, String centro, int idImagen, String nombre) {
        this.idRecurso = idRecurso;
        this.nombre = nombre;
    }

    public int GetId_Recurso() {
        return this.idRecurso;
    }

    @Override
    public String toString() {
        return this.nombre;
    }
}
