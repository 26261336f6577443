package es.caldevo.matchpoint.library.cuenta;

/**
 * Nivel de juego de un jugador en un deporte, tal como lo muestra su perfil público.
 */
public class FichaNivelJuego {
    private String deporte = "";
    private String nivel = "";

    /**
     * Sport and level are display text as received. No ids are kept for matching them against
     * level lists.
     */
    public FichaNivelJuego(String deporte, String nivel) {
        this.deporte = deporte;
        this.nivel = nivel;
    }

    public String GetDeporte() {
        return this.deporte;
    }

    public String GetNivel() {
        return this.nivel;
    }
}
