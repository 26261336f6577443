package es.caldevo.matchpoint.library.Eventos;

import java.util.List;

/**
 * Página del listado de eventos agrupados por mes, con los totales que da el servidor.
 */
public class RespuestaObtenerListadoEventos {
    private int totalDevuelto = 0;
    private int totalRegistros = 0;
    private List<FichaEventosMes> eventosMes = null;

    public RespuestaObtenerListadoEventos(int totalDevuelto, int totalRegistros, List<FichaEventosMes> eventosMes) {
        this.totalDevuelto = totalDevuelto;
        this.totalRegistros = totalRegistros;
        this.eventosMes = eventosMes;
    }

    public List<FichaEventosMes> GetListRegistroListadoEvento() {
        return this.eventosMes;
    }
}
