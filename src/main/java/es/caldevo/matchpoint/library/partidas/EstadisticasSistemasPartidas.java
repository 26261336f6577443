/*
 * Holds five match counters for the user, all set together by the constructor and read back one by
 * one through getters. There are no setters, so new figures need a new instance.
 */
package es.caldevo.matchpoint.library.partidas;

/**
 * Contadores de partidas del usuario: abiertas, de amigos, apuntado, pendientes de resultado y jugadas.
 */
public class EstadisticasSistemasPartidas {

    /**
     * These zero initialisers never show through a built object, because the constructor assigns
     * every field.
     */
    private int partidasAbiertas = 0;
    private int partidasAbiertasAmigos = 0;
    private int partidasAbiertasEstasApuntado = 0;
    private int partidasPendientesEnviarResultado = 0;
    private int partidasJugadas = 0;

    /**
     * Arguments follow the field order and are all ints, so swapping two of them still compiles
     * and silently gives wrong counters.
     */
    public EstadisticasSistemasPartidas(int partidasAbiertas, int partidasAbiertasAmigos, int partidasAbiertasEstasApuntado,
                                        int partidasPendientesEnviarResultado, int partidasJugadas) {
        this.partidasAbiertas = partidasAbiertas;
        this.partidasAbiertasAmigos = partidasAbiertasAmigos;
        this.partidasAbiertasEstasApuntado = partidasAbiertasEstasApuntado;
        this.partidasPendientesEnviarResultado = partidasPendientesEnviarResultado;
        this.partidasJugadas = partidasJugadas;
    }

    public int GetPartidasAbiertas() {
        return this.partidasAbiertas;
    }

    public int GetPartidasAbiertasAmigos() {
        return this.partidasAbiertasAmigos;
    }

    public int GetPartidasAbiertasEstasApuntado() {
        return this.partidasAbiertasEstasApuntado;
    }

    public int GetPartidasPendientesEnviarResultado() {
        return this.partidasPendientesEnviarResultado;
    }

    /**
     * This getter starts with a lowercase get, unlike the other four, so callers must use this
     * exact spelling.
     */
    public int getPartidasJugadas() {
        return this.partidasJugadas;
    }
}
