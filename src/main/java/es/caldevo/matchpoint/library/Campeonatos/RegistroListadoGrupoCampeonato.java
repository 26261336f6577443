/*
 * A championship group reduced to its name and id, both fixed at construction; getIdGrupo returns
 * the id field.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * Group of a championship: its name and id.
 */
public class RegistroListadoGrupoCampeonato {
    private String nombre = "";
    private int id = 0;

    public RegistroListadoGrupoCampeonato(String nombre, int id){
        this.nombre = nombre;
        this.id = id;
    }

    public String getNombre(){
        return nombre;
    }

    public int getIdGrupo(){
        return id;
    }
}
