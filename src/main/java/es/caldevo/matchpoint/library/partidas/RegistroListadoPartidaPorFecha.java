/*
 * Groups the matches of one day under that day's date text, for lists sorted by date.
 */
package es.caldevo.matchpoint.library.partidas;

import java.util.List;

/**
 * Partidas de un mismo día, para los listados agrupados por fecha.
 */
public class RegistroListadoPartidaPorFecha {

    private String fecha = "";
    /**
     * The list is kept by reference, so getPartidasPorDia hands back the caller's own list, and
     * null is accepted.
     */
    private List<RegistroListadoPartida> partidasPorDia = null;

    public RegistroListadoPartidaPorFecha(int cantidadPartidas, String fecha, List<RegistroListadoPartida> partidasPorDia) {
        this.fecha = fecha;
        this.partidasPorDia = partidasPorDia;
    }

    public String getFecha() {
        return this.fecha;
    }

    public List<RegistroListadoPartida> getPartidasPorDia() {
        return this.partidasPorDia;
    }
}
