package es.caldevo.matchpoint.library.partidas;

/**
 * Respuesta al apuntarse a una partida (o abrirla): participante, partida y, si hay pago con
 * tarjeta, la página de pago.
 */
public class RespuestaApuntarseAPartida {

    private int idParticipante = 0;
    private int idPartida = 0;
    private String localizadorPartida = "";
    private Boolean redirigirAPagoTarjeta = false;
    private String urlPagoTarjeta = "";

    public RespuestaApuntarseAPartida(int idParticipante, int idPartida, String localizadorPartida, Boolean redirigirAPagoTarjeta, String urlPagoTarjeta) {
        this.idParticipante = idParticipante;
        this.idPartida = idPartida;
        this.localizadorPartida = localizadorPartida;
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
