package es.caldevo.matchpoint.library.perfil;

/**
 * Nivel del cliente en un deporte: puntuación, puesto en el ranking y si el nivel tiene descripción.
 */
public class FichaNivelDeporte {
    private int puntuacion = 0;
    private int ranking = 0;
    private boolean hayDescripcionNivel = false;

    /**
     * Nine positional arguments with repeated types, so a swapped pair of ints or strings compiles
     * silently. The three kept values never change afterwards.
     */
    public FichaNivelDeporte(int idDeporte, String nombreDeporte, String valorNivel, int idPosicion,
            String posicion, int puntuacion, int ranking, String etiquetaNivel, boolean hayDescripcionNivel) {
        this.puntuacion = puntuacion;
        this.ranking = ranking;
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
