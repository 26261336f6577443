/*
 * Holds one open match: its id, sport, date and time, kept as received and read through getters.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import java.io.Serializable;

/**
 * Partida abierta de la pantalla principal; viaja como extra "Partida" hasta
 * ActividadPartidasInfoCentro.
 */
public class RegistroPartidaHome implements Serializable {
    /**
     * The fields are an int and Strings, so the object serializes as it is. The date and time stay
     * as text and are not parsed.
     */
    private int id_Partida = 0;
    private String deporte = "";
    private String strFecha = "";
    private String strHora = "";

    public RegistroPartidaHome(int id_Partida, String deporte, String iconoDeporte, String nivelDesde,
            String nivelHasta, int numeroHuecosDisponibles, String sexo, String strFecha, String strHora,
            boolean todosLosNiveles, String posicion_Imagen, int id_Imagen) {
        this.id_Partida = id_Partida;
        this.deporte = deporte;
        this.strFecha = strFecha;
        this.strHora = strHora;
    }

    public int GetId_Partida() {
        return this.id_Partida;
    }

    public String GetStrFecha() {
        return this.strFecha;
    }

    public String GetDeporte() {
        return this.deporte;
    }

    public String GetStrHora() {
        return this.strHora;
    }
}
