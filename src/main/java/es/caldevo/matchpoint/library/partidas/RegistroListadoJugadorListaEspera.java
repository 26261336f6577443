package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Jugador apuntado a una lista de espera; su foto es la imagen heredada.
 */
public class RegistroListadoJugadorListaEspera extends VistaConImagen {

    private int idCliente = 0;
    private String nombre = "";
    private String nivel = "";
    private String equipo = "";
    private String posicion = "";

    public RegistroListadoJugadorListaEspera(int id, int idCliente, String nombre, String nivel, String equipo, String posicion, int idFoto) {
        this.id = id;
        this.idCliente = idCliente;
        this.nombre = nombre;
        this.nivel = nivel;
        this.equipo = equipo;
        this.posicion = posicion;
        this.idImagen = idFoto;
    }
}
