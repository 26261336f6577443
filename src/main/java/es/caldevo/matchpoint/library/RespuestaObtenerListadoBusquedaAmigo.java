/*
 * Carries one page of friend-search results whose values are set by the constructor and only read
 * afterwards. Comparing GetToalDevuelto with GetTotalRegistros shows whether more matches exist
 * beyond this page, for example 20 returned of 57 in total.
 */
package es.caldevo.matchpoint.library;

import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;

import java.util.List;

/**
 * Una página de la búsqueda de amigos: los encontrados, cuántos trae la página y cuántos hay en total.
 */
public class RespuestaObtenerListadoBusquedaAmigo {

    private int totalDevuelto = 0;
    private int totalRegistros = 0;
    /**
     * Holds the same list reference the constructor received, so it is null if null was passed.
     */
    private List<RegistroListadoAmigo> listRegistroListadoAmigo = null;

    public RespuestaObtenerListadoBusquedaAmigo(int totalDevuelto, int totalRegistros, List<RegistroListadoAmigo> listRegistroListadoAmigo) {
        this.totalDevuelto = totalDevuelto;
        this.totalRegistros = totalRegistros;
        this.listRegistroListadoAmigo = listRegistroListadoAmigo;
    }

    public int GetToalDevuelto() {
        return this.totalDevuelto;
    }

    public int GetTotalRegistros() {
        return this.totalRegistros;
    }

    public List<RegistroListadoAmigo> GetListRegistroListadoAmigo() {
        return this.listRegistroListadoAmigo;
    }
}
