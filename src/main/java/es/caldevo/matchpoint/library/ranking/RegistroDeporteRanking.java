package es.caldevo.matchpoint.library.ranking;

/**
 * Deporte con sus tablas de ranking.
 */
public class RegistroDeporteRanking {

    private int idDeporte = 0;
    private String nombre = "";
    private RegistroTablaRanking[] tablas = null;

    public RegistroDeporteRanking(int idDeporte, String nombre, RegistroTablaRanking[] tablas) {
        this.idDeporte = idDeporte;
        this.nombre = nombre;
        this.tablas = tablas;
    }
}
