/*
 * Built from the identifiers, dates, sender and recipient details, subject, content and status of
 * a message between clients.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

/**
 * Mensaje entre clientes.
 */
public class FichaMensaje {

    public FichaMensaje(int id, Date fecha, String strFecha, int idRemitente, String remitente,
            String codigoRemitente, int idDestinatario, String destinatario, String asunto, String contenido,
            String estado, int idImagenRemitente, int idImagenDestinatario) {
    }
}
