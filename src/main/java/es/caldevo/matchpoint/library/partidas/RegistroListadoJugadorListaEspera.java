package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Jugador apuntado a una lista de espera; su foto es la imagen heredada.
 */
public class RegistroListadoJugadorListaEspera extends VistaConImagen {

    /**
     * The photo id becomes the inherited idImagen, and id becomes the inherited id.
     */
    public RegistroListadoJugadorListaEspera(int id, int idCliente, String nombre, String nivel, String equipo, String posicion, int idFoto) {
        this.id = id;
        this.idImagen = idFoto;
    }
}
