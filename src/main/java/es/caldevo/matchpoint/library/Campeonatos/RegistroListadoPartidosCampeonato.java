/*
 * A match in a championship group's fixture list, holding the home and away names, venue,
 * schedule, status and results as plain strings. Everything is copied in by the constructor and
 * returned unchanged by getters, so this class formats nothing.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Partido del calendario de un grupo de campeonato.
 */
public class RegistroListadoPartidosCampeonato {
    private String resultado = "";
    /**
     * The per-set result is kept apart from the overall resultado, so each can be read on its own.
     */
    private String resultadoPorMangas = "";
    private String estado = "";
    private String lugar = "";
    private String strHorario = "";
    private String vistitante = "";
    private String local = "";

    public RegistroListadoPartidosCampeonato(String resultado, String resultadoPorMangas, String estado,
            String lugar, String strHorario, String vistitante, String local, int id) {
        this.resultado = resultado;
        this.resultadoPorMangas = resultadoPorMangas;
        this.estado = estado;
        this.lugar = lugar;
        this.strHorario = strHorario;
        this.vistitante = vistitante;
        this.local = local;
    }

    public String getResultado() {
        return this.resultado;
    }

    public String getResultadoPorMangas() {
        return this.resultadoPorMangas;
    }

    public String getEstado() {
        return this.estado;
    }

    public String getLugar() {
        return this.lugar;
    }

    public String getStrHorario() {
        return this.strHorario;
    }

    public String getVistitante() {
        return this.vistitante;
    }

    public String getLocal() {
        return this.local;
    }
}
