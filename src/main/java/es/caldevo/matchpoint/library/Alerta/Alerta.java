package es.caldevo.matchpoint.library.Alerta;

/**
 * Una alerta push guardada en el teléfono (tabla "alert"), con sus columnas en el orden en que
 * ActividadAlertas las lee: messageid, idpartida, messagetype, messagecontent, fecha, hora, titulo
 * y alert.
 */
public class Alerta {
    /**
     * idPartida defaults to "0" rather than empty, unlike the other fields.
     */
    private String idAlerta = "";
    private String idPartida = "0";
    private String messageType = "";
    private String messageContent = "";
    private String fecha = "";
    private String titulo = "";
    private String alert = "";

    /**
     * Parameters follow the column order of the alert table; swapping two String arguments still
     * compiles but mislabels the alert.
     */
    public Alerta(String idAlerta, String idPartida, String messageType, String messageContent, String fecha,
            String hora, String titulo, String alert) {
        this.idAlerta = idAlerta;
        this.idPartida = idPartida;
        this.messageType = messageType;
        this.messageContent = messageContent;
        this.fecha = fecha;
        this.titulo = titulo;
        this.alert = alert;
    }

    public String GetIdAlerta() {
        return this.idAlerta;
    }

    public String GetIdPartida() {
        return this.idPartida;
    }

    public String GetMessageType() {
        return this.messageType;
    }

    public String GetMessageContent() {
        return this.messageContent;
    }

    public String GetFecha() {
        return this.fecha;
    }

    public String GetTitulo() {
        return this.titulo;
    }

    public String GetAlert() {
        return this.alert;
    }
}
