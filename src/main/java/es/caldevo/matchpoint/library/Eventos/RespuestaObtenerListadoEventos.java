/*
 * Wraps the month groups of one listing page. Despite its name, the getter returns the caller's
 * list itself, which holds FichaEventosMes groups.
 */
package es.caldevo.matchpoint.library.Eventos;

import java.util.List;

/**
 * Página del listado de eventos agrupados por mes.
 */
public class RespuestaObtenerListadoEventos {
    private List<FichaEventosMes> eventosMes = null;

    public RespuestaObtenerListadoEventos(int totalDevuelto, int totalRegistros, List<FichaEventosMes> eventosMes) {
        this.eventosMes = eventosMes;
    }

    public List<FichaEventosMes> GetListRegistroListadoEvento() {
        return this.eventosMes;
    }
}
