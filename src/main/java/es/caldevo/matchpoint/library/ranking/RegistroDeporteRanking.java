/*
 * A ranking sport, built from an id, a name and its tables.
 */
package es.caldevo.matchpoint.library.ranking;

/**
 * Deporte del ranking.
 */
public class RegistroDeporteRanking {

    public RegistroDeporteRanking(int idDeporte, String nombre, RegistroTablaRanking[] tablas) {
    }
}
