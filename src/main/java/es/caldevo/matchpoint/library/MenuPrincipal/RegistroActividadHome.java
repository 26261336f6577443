/*
 * Holds one featured activity: its name, schedule and date, plus the activity, schedule, resource
 * and booking ids. All are fixed at construction and read through getters.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import java.io.Serializable;

/**
 * Actividad destacada en la pantalla principal; viaja como extra "Actividad" hasta
 * ActividadActividades.
 */
public class RegistroActividadHome implements Serializable {
    /**
     * Every field kept here is a String or an int, so the object can go through Java serialization
     * as it is. Adding a field of a non-serializable type would break that.
     */
    private String nombre = "";
    private String horario = "";
    private String fecha = "";
    private int id_Actividad = 0;
    private int id_Programacion = 0;
    private int id_Recurso = 0;
    /**
     * The four ids are stored as given; nothing here checks that they are positive or consistent
     * with each other.
     */
    private int id_Reserva = 0;

    public RegistroActividadHome(String tipo, String nombre, String horario, String recurso, String monitor,
            String fecha, boolean abierta, int id_Actividad, int id_Programacion, int id_Imagen, int id_Recurso,
            int id_Reserva, String posicion_Imagen) {
        this.nombre = nombre;
        this.horario = horario;
        this.fecha = fecha;
        this.id_Actividad = id_Actividad;
        this.id_Programacion = id_Programacion;
        this.id_Recurso = id_Recurso;
        this.id_Reserva = id_Reserva;
    }

    public int GetId_Actividad() {
        return this.id_Actividad;
    }

    public int GetId_Programacion() {
        return this.id_Programacion;
    }

    public int GetId_Recurso() {
        return this.id_Recurso;
    }

    public int GetId_Reserva() {
        return this.id_Reserva;
    }

    public String GetFecha() {
        return this.fecha;
    }

    public String GetHorario() {
        return this.horario;
    }

    public String GetNombre() {
        return this.nombre;
    }
}
