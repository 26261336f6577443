package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

/**
 * Mensaje entre clientes con su remitente, destinatario, asunto, contenido y estado.
 */
public class FichaMensaje {
    private int id = 0;
    private Date fecha = null;
    private String strFecha = "";
    private int idRemitente = 0;
    private String remitente = "";
    private String codigoRemitente = "";
    private int idDestinatario = 0;
    private String destinatario = "";
    private String asunto = "";
    private String contenido = "";
    private String estado = "";
    private int idImagenRemitente = 0;
    private int idImagenDestinatario = 0;

    public FichaMensaje(int id, Date fecha, String strFecha, int idRemitente, String remitente,
            String codigoRemitente, int idDestinatario, String destinatario, String asunto, String contenido,
            String estado, int idImagenRemitente, int idImagenDestinatario) {
        this.id = id;
        this.fecha = fecha;
        this.strFecha = strFecha;
        this.idRemitente = idRemitente;
        this.remitente = remitente;
        this.codigoRemitente = codigoRemitente;
        this.idDestinatario = idDestinatario;
        this.destinatario = destinatario;
        this.asunto = asunto;
        this.contenido = contenido;
        this.estado = estado;
        this.idImagenRemitente = idImagenRemitente;
        this.idImagenDestinatario = idImagenDestinatario;
    }
}
