/*
 * Holds the client's availability for match notices as values fixed by the constructor. These are
 * an on/off flag, a minimum notice, start and end times for weekdays and for weekends, one flag
 * per day and a free-text note, all returned unchanged by the getters.
 */
package es.caldevo.matchpoint.library.cuenta;

/**
 * Disponibilidad del cliente para el aviso de partidas: si lo quiere, con qué antelación, en qué
 * horas y qué días.
 */
public class FichaInformacionDisponibilidadAvisoPartidas {
    /**
     * A boxed Boolean, like the day flags below; a null passed to the constructor comes back as
     * null from the getter.
     */
    private Boolean disponibleServicioAvisoPartidas = false;
    /**
     * Stored as given; no unit, lower bound or upper bound is applied here.
     */
    private int tiempoMinimoAviso = 0;
    /**
     * Times are kept as text, so nothing here checks that a start comes before its end; the
     * laboral pair and the fin de semana pair are independent ranges.
     */
    private String strHoraInicioLaboral = "";
    private String strHoraFinLaboral = "";
    private String strHoraInicioFinSemana = "";
    private String strHoraFinFinSemana = "";
    /**
     * Seven flags from lunes to domingo, each passed in that order as its own constructor
     * argument.
     */
    private Boolean lunes = false;
    private Boolean martes = false;
    private Boolean miercoles = false;
    private Boolean jueves = false;
    private Boolean viernes = false;
    private Boolean sabado = false;
    private Boolean domingo = false;
    private String observacionesNivelJuego = "";

    /**
     * Takes fourteen positional arguments, eight of them Boolean, so reordering the day flags at a
     * call site compiles without error and shifts the days.
     */
    public FichaInformacionDisponibilidadAvisoPartidas(Boolean disponibleServicioAvisoPartidas,
            int tiempoMinimoAviso, String strHoraInicioLaboral, String strHoraFinLaboral,
            String strHoraInicioFinSemana, String strHoraFinFinSemana, Boolean lunes, Boolean martes,
            Boolean miercoles, Boolean jueves, Boolean viernes, Boolean sabado, Boolean domingo,
            String observacionesNivelJuego) {
        this.disponibleServicioAvisoPartidas = disponibleServicioAvisoPartidas;
        this.tiempoMinimoAviso = tiempoMinimoAviso;
        this.strHoraInicioLaboral = strHoraInicioLaboral;
        this.strHoraFinLaboral = strHoraFinLaboral;
        this.strHoraInicioFinSemana = strHoraInicioFinSemana;
        this.strHoraFinFinSemana = strHoraFinFinSemana;
        this.lunes = lunes;
        this.martes = martes;
        this.miercoles = miercoles;
        this.jueves = jueves;
        this.viernes = viernes;
        this.sabado = sabado;
        this.domingo = domingo;
        this.observacionesNivelJuego = observacionesNivelJuego;
    }

    public Boolean GetDisponibleServicioAvisoPartidas() {
        return this.disponibleServicioAvisoPartidas;
    }

    public int GetTiempoMinimoAviso() {
        return this.tiempoMinimoAviso;
    }

    public String StrGetHoraInicioLaboral() {
        return this.strHoraInicioLaboral;
    }

    public String StrGetHoraFinLaboral() {
        return this.strHoraFinLaboral;
    }

    public String StrGetHoraInicioFinSemana() {
        return this.strHoraInicioFinSemana;
    }

    public String StrGetHoraFinFinSemana() {
        return this.strHoraFinFinSemana;
    }

    public Boolean GetLunes() {
        return this.lunes;
    }

    public Boolean GetMartes() {
        return this.martes;
    }

    public Boolean GetMiercoles() {
        return this.miercoles;
    }

    public Boolean GetJueves() {
        return this.jueves;
    }

    public Boolean GetViernes() {
        return this.viernes;
    }

    public Boolean GetSabado() {
        return this.sabado;
    }

    public Boolean GetDomingo() {
        return this.domingo;
    }

    public String GetObservacionesNivelJuego() {
        return this.observacionesNivelJuego;
    }
}
