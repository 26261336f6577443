package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Respuesta al enviar un mensaje a un chat: la entrada creada.
 */
public class RespuestraEnviarMensaje {

    private int idEntrada = 0;

    public RespuestraEnviarMensaje(int idEntrada, String mensaje) {
        this.idEntrada = idEntrada;
    }

    /**
     * Id of the chat entry created for the sent message.
     */
    public int getIdEntrada() {
        return this.idEntrada;
    }
}
