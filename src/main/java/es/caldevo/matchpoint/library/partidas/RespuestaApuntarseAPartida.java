package es.caldevo.matchpoint.library.partidas;

/**
 * Respuesta al apuntarse a una partida (o abrirla): la partida y, si hay pago con tarjeta, la
 * página de pago.
 */
public class RespuestaApuntarseAPartida {

    private int idPartida = 0;
    /**
     * This is a boxed Boolean, so a null from the constructor throws NullPointerException when it
     * is unboxed in a condition.
     */
    private Boolean redirigirAPagoTarjeta = false;
    private String urlPagoTarjeta = "";

    /**
     * The payment URL only means something when redirigirAPagoTarjeta is true.
     */
    public RespuestaApuntarseAPartida(int idParticipante, int idPartida, String localizadorPartida, Boolean redirigirAPagoTarjeta, String urlPagoTarjeta) {
        this.idPartida = idPartida;
        this.redirigirAPagoTarjeta = redirigirAPagoTarjeta;
        this.urlPagoTarjeta = urlPagoTarjeta;
    }

    public int getIdPartida() {
        return this.idPartida;
    }

    public Boolean getRedirigirAPagoTarjeta() {
        return this.redirigirAPagoTarjeta;
    }

    public String getUrlPagoTarjeta() {
        return this.urlPagoTarjeta;
    }
}
