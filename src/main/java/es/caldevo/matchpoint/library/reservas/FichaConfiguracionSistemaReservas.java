/*
 * Carries the booking system's configuration. It covers whether booking is blocked or accessible,
 * whether the time is outside booking hours, and which filters (centres, boards, sports, court
 * types) are enabled, with their option lists. It also holds the booking window as both Date and
 * text, and three flags on selecting reservation components. The single constructor fixes every
 * field; setHabilitarCentros is the only mutator.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;

public class FichaConfiguracionSistemaReservas {
    private Boolean sistemaDeReservasBloqueado;
    private Boolean tieneAccesoAlSistemaDeReservas;
    private Boolean fueraHorarioReservas;
    private Boolean habilitarCentros;
    private Boolean habilitarCuadros;
    private Boolean habilitarDeportes;
    private Boolean habilitarTiposDePista;
    private Boolean buscarTodoElDiaMarcadoPorDefecto;

    /**
     * All three lists share the element type FichaTipoPista, so cuadros and deportes hold the same
     * kind of entry as tiposDePista. The arrays are stored and returned by reference, without
     * copies.
     */
    private FichaTipoPista[] tiposDePista;
    private FichaTipoPista[] cuadros;
    private FichaTipoPista[] deportes;

    /**
     * The Date and text forms of the window come from separate arguments; nothing here converts
     * one into the other.
     */
    private Date horaInicioReservas;
    private Date horaFinReservas;

    private Boolean permitirSeleccionarComponentesReserva;
    private Boolean obligatorioSeleccionarComponentesReserva;
    private Boolean permitirSeleccionarComponentesReservaFueraDeCirculo;

    private String strHoraFinReservas;
    private String strHoraInicioReservas;

    /**
     * permitirSeleccionarComponentesReservaFueraDeCirculo is the one primitive parameter. It is
     * autoboxed, so that field is never null, while every other Boolean argument is stored as
     * given, null included. The text times arrive start first, then end.
     */
    public FichaConfiguracionSistemaReservas(Boolean buscarTodoElDiaMarcadoPorDefecto, Boolean sistemaDeReservasBloqueado, Boolean tieneAccesoAlSistemaDeReservas,
            FichaTipoPista[] tiposDePista, FichaTipoPista[] cuadros, FichaTipoPista[] deportes,
                                             Date horaInicioReservas, Date horaFinReservas, Boolean fueraHorarioReservas,
            Boolean habilitarCentros,Boolean habilitarCuadros,Boolean habilitarDeportes, Boolean habilitarTiposDePista,
                                             Boolean permitirSeleccionarComponentesReserva, Boolean obligatorioSeleccionarComponentesReserva,
                                             boolean permitirSeleccionarComponentesReservaFueraDeCirculo, String strHoraInicioReservas,
                                             String strHoraFinReservas) {
        // These false defaults cover only eight flags and are all overwritten just below, so none
        // survives construction. The three component-selection flags get no default.
        this.sistemaDeReservasBloqueado = false;
        this.tieneAccesoAlSistemaDeReservas = false;
        this.fueraHorarioReservas = false;
        this.habilitarCentros = false;
        this.habilitarCuadros = false;
        this.habilitarDeportes = false;
        this.habilitarTiposDePista = false;
        this.buscarTodoElDiaMarcadoPorDefecto = false;

        this.buscarTodoElDiaMarcadoPorDefecto = buscarTodoElDiaMarcadoPorDefecto;
        this.sistemaDeReservasBloqueado = sistemaDeReservasBloqueado;
        this.tieneAccesoAlSistemaDeReservas = tieneAccesoAlSistemaDeReservas;
        this.tiposDePista = tiposDePista;
        this.cuadros = cuadros;
        this.deportes = deportes;
        this.horaInicioReservas = horaInicioReservas;
        this.horaFinReservas = horaFinReservas;
        this.fueraHorarioReservas = fueraHorarioReservas;
        this.habilitarCentros = habilitarCentros;
        this.habilitarCuadros = habilitarCuadros;
        this.habilitarDeportes = habilitarDeportes;
        this.habilitarTiposDePista = habilitarTiposDePista;
        this.permitirSeleccionarComponentesReserva = permitirSeleccionarComponentesReserva;
        this.obligatorioSeleccionarComponentesReserva = obligatorioSeleccionarComponentesReserva;
        this.permitirSeleccionarComponentesReservaFueraDeCirculo = permitirSeleccionarComponentesReservaFueraDeCirculo;
        this.strHoraFinReservas = strHoraFinReservas;
        this.strHoraInicioReservas = strHoraInicioReservas;
    }

    /**
     * Changes the centre-filter flag after construction; a null value is stored as is.
     */
    public void setHabilitarCentros(Boolean habilitarCentros) {
        this.habilitarCentros=habilitarCentros;
    }

    public Boolean GetSistemaDeReservasBloqueado() { return sistemaDeReservasBloqueado; }

    public Boolean GetTieneAccesoAlSistemaDeReservas() {
        return tieneAccesoAlSistemaDeReservas;
    }

    public FichaTipoPista[] GetTiposDePista() {
        return tiposDePista;
    }

    public FichaTipoPista[] GetCuadros() {
        return cuadros;
    }

    public FichaTipoPista[] GetDeportes() {
        return deportes;
    }

    public Date GetHoraInicioReservas() {
        return horaInicioReservas;
    }

    public Date GetHoraFinReservas() {
        return horaFinReservas;
    }

    public String StrGetHoraInicioReservas() { return strHoraInicioReservas; }

    public String StrGetHoraFinReservas() {
        return strHoraFinReservas;
    }

    public Boolean GetFueraHorarioReservas() {
        return fueraHorarioReservas;
    }
    public Boolean GetHabilitarCentros(){ return  habilitarCentros; }
    public Boolean GetHabilitarCuadros(){ return  habilitarCuadros; }
    /**
     * The method is spelled with a lowercase h after Get, so callers must use that exact name.
     */
    public Boolean GethabilitarDeportes(){ return  habilitarDeportes; }
    public Boolean GetHabilitarTiposDePista(){ return  habilitarTiposDePista; }
    public Boolean GetObligatorioSeleccionarComponentesReserva(){ return  obligatorioSeleccionarComponentesReserva; }
    public Boolean GetPermitirSeleccionarComponentesReserva(){ return  permitirSeleccionarComponentesReserva; }

    public Boolean GetPermitirSeleccionarComponentesReservaFueraDeCirculo() {
        return permitirSeleccionarComponentesReservaFueraDeCirculo;
    }

    /**
     * Uses a lowercase get, unlike the other accessors of this class.
     */
    public Boolean getBuscarTodoElDiaMarcadoPorDefecto() { return buscarTodoElDiaMarcadoPorDefecto;
    }
}
