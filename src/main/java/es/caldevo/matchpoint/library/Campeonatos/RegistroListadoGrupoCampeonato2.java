/*
 * Extends a championship group list row, whose name and id go to the parent constructor, with the
 * group type and its phase details: whether it is split into phases, the current and total phase
 * numbers, and the phase rows.
 */
package es.caldevo.matchpoint.library.Campeonatos;

public class RegistroListadoGrupoCampeonato2 extends RegistroListadoGrupoCampeonato{
    private String tipo = "";
    private boolean divididoEnFases = false;
    private int numeroFaseActual = 0;
    private int numeroFases = 0;
    private RegistroListadoFaseGrupo[] fases;

    public RegistroListadoGrupoCampeonato2(String nombre, int id, String tipo, boolean divididoEnFases, int numeroFaseActual, int numeroFases, RegistroListadoFaseGrupo[] fases){
        super(nombre, id);
        this.tipo = tipo;
        this.divididoEnFases = divididoEnFases;
        this.numeroFaseActual = numeroFaseActual;
        this.numeroFases = numeroFases;
        // The array is stored as passed, so getFases returns that same reference, which may be
        // null; nothing ties its length to numeroFases.
        this.fases = fases;
    }

    public String getTipo(){
        return tipo;
    }

    public int getNumeroFases(){
        return numeroFases;
    }

    public int getNumeroFaseActual(){
        return numeroFaseActual;
    }

    public boolean getDivididoEnFases(){
        return divididoEnFases;
    }

    public RegistroListadoFaseGrupo[] getFases(){
        return fases;
    }
}
