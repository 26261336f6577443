package es.caldevo.matchpoint.library.partidas;

/**
 * Tanteo de una manga: puntos del equipo A y del B; -1 es sin rellenar.
 */
public class ResultadoPartida {

    private int resultado_a = -1;
    private int resultado_b = -1;

    /**
     * Both sides are always overwritten here, so pass -1 to build an empty score. Each side can be
     * set on its own later.
     */
    public ResultadoPartida(int resultado_a, int resultado_b) {
        this.resultado_a = resultado_a;
        this.resultado_b = resultado_b;
    }

    public int getResultado_a() {
        return this.resultado_a;
    }

    public void setResultado_a(int resultado_a) {
        this.resultado_a = resultado_a;
    }

    public int getResultado_b() {
        return this.resultado_b;
    }

    public void setResultado_b(int resultado_b) {
        this.resultado_b = resultado_b;
    }
}
