package es.caldevo.matchpoint.library.perfil;

/**
 * Nivel del cliente en un deporte: nivel, posición, puntuación y puesto en el ranking.
 */
public class FichaNivelDeporte {
    private int idDeporte = 0;
    private String nombreDeporte = "";
    private String valorNivel = "";
    private int idPosicion = 0;
    private String posicion = "";
    private int puntuacion = 0;
    private int ranking = 0;
    private String etiquetaNivel = "";
    private boolean hayDescripcionNivel = false;

    public FichaNivelDeporte(int idDeporte, String nombreDeporte, String valorNivel, int idPosicion,
            String posicion, int puntuacion, int ranking, String etiquetaNivel, boolean hayDescripcionNivel) {
        this.idDeporte = idDeporte;
        this.nombreDeporte = nombreDeporte;
        this.valorNivel = valorNivel;
        this.idPosicion = idPosicion;
        this.posicion = posicion;
        this.puntuacion = puntuacion;
        this.ranking = ranking;
        this.etiquetaNivel = etiquetaNivel;
        this.hayDescripcionNivel = hayDescripcionNivel;
    }

    public int GetPuntuacion() {
        return this.puntuacion;
    }

    public int GetRanking() {
        return this.ranking;
    }

    public boolean GetHayDescripcionNivel() {
        return this.hayDescripcionNivel;
    }
}
