package es.caldevo.matchpoint.library.club;

/**
 * Nivel de juego de un deporte; toString da el nombre del nivel para los selectores.
 */
public class RegistroListadoNivel {
    private String nivel = "";
    private String idOValor = "";

    public RegistroListadoNivel(int id, String nivel, int cardinalidad, String idOValor) {
        this.nivel = nivel;
        this.idOValor = idOValor;
    }

    public String GetNivel() {
        return this.nivel;
    }

    public String GetIdOValor() {
        return this.idOValor;
    }

    /**
     * Selectors display toString, so the level text is shown. GetIdOValor returns the value kept
     * alongside it.
     */
    @Override
    public String toString() {
        return this.nivel;
    }
}
