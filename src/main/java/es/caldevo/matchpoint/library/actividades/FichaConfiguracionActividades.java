/*
 * Bundles three flags about the place-reservation system (blocked, has access, out of booking
 * hours) with lists of activity types, dates, groups and monitors. All of them are set once in the
 * constructor and exposed only through getters.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoMonitor;

import java.util.List;

public class FichaConfiguracionActividades  {
    private boolean sistemaDeReservaDePlazasBloqueado;
    private boolean tieneAccesoAlSistemaDeReservaDePlazas;
    private List<FichaTipoActividad> actividades;

    private boolean fuera_Horario_Reserva;
    private List<String> fechas;
    private List<RegistroListadoGrupo> grupos;
    private List<RegistroListadoMonitor> monitores;

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null for any of the
     * three throws NullPointerException here. The lists are stored by reference, not copied, so
     * later changes made by the caller show through the getters.
     */
    public FichaConfiguracionActividades(Boolean sistemaBloqueado,Boolean tieneAcceso, List<FichaTipoActividad> tipos,Boolean fueraHorario,List<String> fechas,List<RegistroListadoGrupo> grupos,List<RegistroListadoMonitor> monitores)
    {
        this.sistemaDeReservaDePlazasBloqueado =sistemaBloqueado;
        this.tieneAccesoAlSistemaDeReservaDePlazas=tieneAcceso;
        this.actividades=tipos;
        this.fuera_Horario_Reserva=fueraHorario;
        this.fechas=fechas;
        this.grupos =grupos;
        this.monitores =monitores;

    }

    /**
     * Re-boxes the primitive field, so it never returns null.
     */
    public Boolean GetSistemaDeReservaDePlazasBloqueado(){
        return this.sistemaDeReservaDePlazasBloqueado;
    }

    public Boolean GetTieneAccesoAlSistemaDeReservaDePlazas(){
        return this.tieneAccesoAlSistemaDeReservaDePlazas;
    }

    public List<FichaTipoActividad> GetActividades(){
        return this.actividades;
    }

    public Boolean GetFuera_Horario_Reserva(){
        return this.fuera_Horario_Reserva;
    }

    public List<String> GetFechas(){
        return this.fechas;
    }

    public List<RegistroListadoGrupo> getGrupos() {
        return grupos;
    }

    public List<RegistroListadoMonitor> getMonitores() {
        return monitores;
    }
}
