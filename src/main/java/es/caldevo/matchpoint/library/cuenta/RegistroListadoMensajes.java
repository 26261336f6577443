/*
 * Holds one row of a message listing: the id, the date as a Date and as preformatted text, sender,
 * recipient, subject and status. Every value is set in the constructor, and status is the only
 * field that can change afterwards, through setEstado.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

public class RegistroListadoMensajes {
    private int id = 0;
    /**
     * The constructor always replaces these empty-string defaults, so a null argument leaves the
     * field null.
     */
    private String remitente = "";
    private String destinatario = "";
    private String asunto = "";
    private String estado = "";
    private Date fecha;
    private String strFecha;

    public RegistroListadoMensajes(int id, Date fecha, String sfecha, String remitente, String destinatario, String asunto, String estado) {

        this.id = id;
        this.fecha = fecha;
        this.remitente = remitente;
        this.destinatario = destinatario;
        this.asunto = asunto;
        this.estado = estado;
        this.strFecha=sfecha;
    }

    public int GetId() {
        return id;
    }

    public Date GetFecha(){
        return fecha;
    }
    public String StrGetFecha(){
        return strFecha;
    }

    public String GetRemitente() {
        return remitente;
    }

    public String GetDestinatario() {

        return destinatario;
    }

    public String GetAsunto() {

        return asunto;
    }

    public String GetEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
