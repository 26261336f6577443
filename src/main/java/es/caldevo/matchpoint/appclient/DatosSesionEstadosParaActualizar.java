package es.caldevo.matchpoint.appclient;

/**
 * Marcas de la sesión que avisan a otras pantallas de que una partida ha cambiado y deben recargarla.
 */
public class DatosSesionEstadosParaActualizar {

    /**
     * Static, so shared by every screen of the process and lost when it ends; nothing here clears
     * a flag after the reload.
     */
    private static boolean actualizarInfoPartida = false;
    private static boolean actualizarListadoPartidas = false;

    public static boolean getActualizarInfoPartida() {
        return actualizarInfoPartida;
    }

    public static void setActualizarInfoPartida(boolean actualizarInfoPartida) {
        DatosSesionEstadosParaActualizar.actualizarInfoPartida = actualizarInfoPartida;
    }

    public static boolean getActualizarListadoPartidas() {
        return actualizarListadoPartidas;
    }

    public static void setActualizarListadoPartidas(boolean actualizarListadoPartidas) {
        DatosSesionEstadosParaActualizar.actualizarListadoPartidas = actualizarListadoPartidas;
    }
}
