package es.caldevo.matchpoint.library.ranking;

/**
 * Tabla de ranking de un deporte.
 */
public class RegistroTablaRanking {

    private int idTablaRanking = 0;
    private String nombre = "";

    public RegistroTablaRanking(int idTablaRanking, String nombre) {
        this.idTablaRanking = idTablaRanking;
        this.nombre = nombre;
    }
}
