package es.caldevo.matchpoint.library.ranking;

/**
 * Tabla de ranking de un deporte.
 */
public class RegistroTablaRanking {

    public RegistroTablaRanking(int idTablaRanking, String nombre) {
    }
}
