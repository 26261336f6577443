package es.caldevo.matchpoint.library.club;

/**
 * Posición de juego de un deporte; toString da el nombre de la posición para los selectores.
 */
public class RegistroListadoPosicion {
    private int id = 0;
    private String posicion = "";

    public RegistroListadoPosicion(int id, String posicion) {
        this.id = id;
        this.posicion = posicion;
    }

    public int GetId() {
        return this.id;
    }

    public String GetPosicion() {
        return this.posicion;
    }

    /**
     * The position name is what a selector shows. GetId returns the numeric value paired with it.
     */
    @Override
    public String toString() {
        return this.posicion;
    }
}
