/*
 * Holds one waiting-list entry for display: the sport, the date and start and end times as text,
 * and the array of players who are waiting. All of it is set by the constructor and read through
 * getters.
 */
package es.caldevo.matchpoint.library.partidas;

/**
 * Entrada de la lista de espera del usuario con los jugadores que esperan en ella.
 */
public class RegistroListadoListaEspera {

    private String deporte = "";
    private String strFecha = "";
    private String strHoraInicio = "";
    private String strHoraFin = "";
    /**
     * The array is stored and returned as the same reference, so a change made through
     * GetJugadoresListaEspera is seen by every holder of this entry.
     */
    private RegistroListadoJugadorListaEspera[] jugadoresListaEspera = null;

    /**
     * Dates and times arrive as ready-made strings; nothing is parsed or checked here, so any text
     * is accepted.
     */
    public RegistroListadoListaEspera(int id, String deporte, String sfecha, String shoraInicio, String shoraFin,
                                      RegistroListadoJugadorListaEspera[] jugadoresListaEspera) {
        this.deporte = deporte;
        this.strFecha = sfecha;
        this.strHoraInicio = shoraInicio;
        this.strHoraFin = shoraFin;
        this.jugadoresListaEspera = jugadoresListaEspera;
    }

    public String GetDeporte() {
        return this.deporte;
    }

    public String StrGetFecha() {
        return this.strFecha;
    }

    public String StrGetHoraInicio() {
        return this.strHoraInicio;
    }

    public String StrGetHoraFin() {
        return this.strHoraFin;
    }

    public RegistroListadoJugadorListaEspera[] GetJugadoresListaEspera() {
        return this.jugadoresListaEspera;
    }
}
