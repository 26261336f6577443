/*
 * Pairs a month and year with the events listed under them. Values are stored as given, with no
 * range check on the month.
 */
package es.caldevo.matchpoint.library.Eventos;

import java.util.List;

/**
 * Eventos de un mes del listado de eventos.
 */
public class FichaEventosMes {
    private int mes = 0;
    private int anyo = 0;
    /**
     * The caller's list itself, not a copy.
     */
    private List<RegistroListadoEvento> eventos = null;

    public FichaEventosMes(int mes, int anyo, List<RegistroListadoEvento> eventos) {
        this.mes = mes;
        this.anyo = anyo;
        this.eventos = eventos;
    }

    public int GetMes() {
        return this.mes;
    }

    public int GetAnyo() {
        return this.anyo;
    }

    public List<RegistroListadoEvento> GetEventos() {
        return this.eventos;
    }
}
