package es.caldevo.matchpoint.library.partidas;

/**
 * Entrada del cliente en una lista de espera; el tipo, con el id, identifica la entrada al
 * quitarse de ella.
 */
public class RegistroListadoEspera {
    private int id = 0;
    private String strFecha = "";
    private String strHora_Inicio = "";
    private String descripcion = "";
    private String tipo = "";

    /**
     * The date and start time are kept as the text received, without parsing, and nothing here
     * checks their format. Null arguments stay null instead of the empty defaults.
     */
    public RegistroListadoEspera(int id, String strFecha, String strHora_Inicio, String descripcion, String tipo) {
        this.id = id;
        this.strFecha = strFecha;
        this.strHora_Inicio = strHora_Inicio;
        this.descripcion = descripcion;
        this.tipo = tipo;
    }

    public int getId() {
        return this.id;
    }

    public String getStrFecha() {
        return this.strFecha;
    }

    public String getStrHora_Inicio() {
        return this.strHora_Inicio;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public String getTipo() {
        return this.tipo;
    }
}
