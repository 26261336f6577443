/*
 * A read-only ranking row with the player's id, name, level, position, score and photo, all
 * exposed only through getters.
 */
package es.caldevo.matchpoint.library.ranking;

/**
 * Registro de una entrada del ranking: jugador, nivel, posición y puntuación.
 */
public class RegistroRanking {
    private int id = 0;
    private String nombre = "";
    private String nivel = "";
    private int posicion = 0;
    private int puntuacion = 0;
    /**
     * The photo is held as an int id, not as image data.
     */
    private int fotografia = 0;

    public int GetId() {
        return id;
    }

    public String GetNombre() {
        return nombre;
    }

    public String GetNivel() {
        return nivel;
    }

    public int GetPosicion() {
        return posicion;
    }

    public int GetPuntuacion() {
        return puntuacion;
    }

    public int GetFotografia() {
        return fotografia;
    }
}
