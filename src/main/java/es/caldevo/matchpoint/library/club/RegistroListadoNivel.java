package es.caldevo.matchpoint.library.club;

/**
 * Nivel de juego de un deporte; toString da el nombre del nivel para los selectores.
 */
public class RegistroListadoNivel {
    private int id = 0;
    private String nivel = "";
    private int cardinalidad = 0;
    private String idOValor = "";

    public RegistroListadoNivel(int id, String nivel, int cardinalidad, String idOValor) {
        this.id = id;
        this.nivel = nivel;
        this.cardinalidad = cardinalidad;
        this.idOValor = idOValor;
    }

    public String GetNivel() {
        return this.nivel;
    }

    public String GetIdOValor() {
        return this.idOValor;
    }

    @Override
    public String toString() {
        return this.nivel;
    }
}
