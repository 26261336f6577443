package es.caldevo.matchpoint.library.MenuPrincipal;

import java.io.Serializable;

/**
 * Partida abierta de la pantalla principal; viaja como extra "Partida" hasta
 * ActividadPartidasInfoCentro.
 */
public class RegistroPartidaHome implements Serializable {
    private int id_Partida = 0;
    private String deporte = "";
    private String iconoDeporte = "";
    private String nivelDesde = "";
    private String nivelHasta = "";
    private int numeroHuecosDisponibles = 0;
    private String sexo = "";
    private String strFecha = "";
    private String strHora = "";
    private boolean todosLosNiveles = false;
    private String posicion_Imagen = "";
    private int id_Imagen = 0;

    public RegistroPartidaHome(int id_Partida, String deporte, String iconoDeporte, String nivelDesde,
            String nivelHasta, int numeroHuecosDisponibles, String sexo, String strFecha, String strHora,
            boolean todosLosNiveles, String posicion_Imagen, int id_Imagen) {
        this.id_Partida = id_Partida;
        this.deporte = deporte;
        this.iconoDeporte = iconoDeporte;
        this.nivelDesde = nivelDesde;
        this.nivelHasta = nivelHasta;
        this.numeroHuecosDisponibles = numeroHuecosDisponibles;
        this.sexo = sexo;
        this.strFecha = strFecha;
        this.strHora = strHora;
        this.todosLosNiveles = todosLosNiveles;
        this.posicion_Imagen = posicion_Imagen;
        this.id_Imagen = id_Imagen;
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
