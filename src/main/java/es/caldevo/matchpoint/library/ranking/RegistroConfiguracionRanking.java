package es.caldevo.matchpoint.library.ranking;

/**
 * Ranking que se puede consultar: el valor que se pide al servicio y su etiqueta, que da toString.
 */
public class RegistroConfiguracionRanking {

    private String valor = "";
    private String etiqueta = "";

    public RegistroConfiguracionRanking(String valor, String etiqueta) {
        this.valor = valor;
        this.etiqueta = etiqueta;
    }

    /**
     * Send GetValor to the service, not toString, because toString gives the label meant for
     * display.
     */
    public String GetValor() {
        return this.valor;
    }

    @Override
    public String toString() {
        return this.etiqueta;
    }
}
