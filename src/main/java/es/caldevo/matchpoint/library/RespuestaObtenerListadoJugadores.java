/*
 * Carries one page of player-search results set once by the constructor. GetToalDevuelto gives the
 * entries in this page and GetTotalRegistros gives all matches, so 10 returned of 10 in total
 * means nothing remains beyond this page.
 */
package es.caldevo.matchpoint.library;

import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;

import java.util.List;

/**
 * Una página de la búsqueda de jugadores: los encontrados, cuántos trae la página y cuántos hay en total.
 */
public class RespuestaObtenerListadoJugadores {

    private int totalDevuelto = 0;
    private int totalRegistros = 0;
    /**
     * Same list reference the constructor received; nothing here replaces a null with an empty
     * list, so callers must handle null.
     */
    private List<RegistroListadoJugadores> listRegistroListadoJugadores = null;

    public RespuestaObtenerListadoJugadores(int totalDevuelto, int totalRegistros, List<RegistroListadoJugadores> listRegistroListadoJugadores) {
        this.totalDevuelto = totalDevuelto;
        this.totalRegistros = totalRegistros;
        this.listRegistroListadoJugadores = listRegistroListadoJugadores;
    }

    public int GetToalDevuelto() {
        return this.totalDevuelto;
    }

    public int GetTotalRegistros() {
        return this.totalRegistros;
    }

    public List<RegistroListadoJugadores> GetListRegistroListadoJugadores() {
        return this.listRegistroListadoJugadores;
    }
}
