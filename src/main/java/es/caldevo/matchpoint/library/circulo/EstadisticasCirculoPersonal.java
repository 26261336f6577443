/*
 * Pairs two personal-circle counters fixed at construction and read through getters. Neither value
 * is checked, so whatever count the caller passes, zero or negative included, is returned
 * unchanged.
 */
package es.caldevo.matchpoint.library.circulo;

/**
 * Contadores del círculo personal: usuarios del círculo y solicitudes de amistad pendientes.
 */
public class EstadisticasCirculoPersonal {

    private int cantidadUsuariosCirculoPersonal = 0;
    private int solicitudesAmistadPendientes = 0;

    public EstadisticasCirculoPersonal(int cantidadUsuariosCirculoPersonal, int solicitudesAmistadPendientes) {
        this.cantidadUsuariosCirculoPersonal = cantidadUsuariosCirculoPersonal;
        this.solicitudesAmistadPendientes = solicitudesAmistadPendientes;
    }

    public int getCantidadUsuariosCirculoPersonal() {
        return this.cantidadUsuariosCirculoPersonal;
    }

    public int getSolicitudesAmistadPendientes() {
        return this.solicitudesAmistadPendientes;
    }
}
