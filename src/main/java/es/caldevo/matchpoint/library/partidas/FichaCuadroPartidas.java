package es.caldevo.matchpoint.library.partidas;

/**
 * Cuadro (o deporte) de partidas con su deporte; toString da el nombre para los selectores.
 */
public class FichaCuadroPartidas {

    private int id = 0;
    private int idDeporte = 0;
    private String nombre = "";

    /**
     * Id, sport and name are fixed at construction, and toString returns the name even when it is
     * null.
     */
    public FichaCuadroPartidas(int id, int idDeporte, String nombre) {
        this.id = id;
        this.idDeporte = idDeporte;
        this.nombre = nombre;
    }

    public int GetId() {
        return this.id;
    }

    public int GetIdDeporte() {
        return this.idDeporte;
    }

    @Override
    public String toString() {
        return this.nombre;
    }
}
