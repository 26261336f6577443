/*
 * Describes a court slot offered for booking. It adds availability, the enabled payment methods,
 * the available balance, payment concepts and resource notes to the slot data kept by
 * FichaReserva. The constructor passes the shared data to FichaReserva, then keeps its own copies
 * of the player count and the two component-selection flags, which its getters return. Only the
 * voucher-payment flag can change after construction.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;
import java.util.List;

public class FichaInformacionPistaReserva extends FichaReserva {
    /**
     * Public and never assigned by the constructor, so it stays null unless code outside this
     * class writes it.
     */
    public String localizador;
    private Boolean libre;
    private Boolean habilitadoPagoCentro;
    private Boolean habilitadoPagoSaldo;
    private double saldoDisponible;
    private Boolean habilitadoPagoBono;
    private Boolean habilitadoPagoTarjeta;
    /**
     * Public field set from the same centro argument that is also passed to FichaReserva.
     */
    public String nombreCentro;

    private int numeroJugadores;
    private Boolean obligatorioSeleccionarComponentesReserva;
    private Boolean permitirSeleccionarComponentesReserva;
    private List<ConceptoPago> conceptos;
    private String observacionesRecurso;

    public FichaInformacionPistaReserva(int idPista, int idImagen, String nombreRecurso, String centro, String tipoPista, Boolean cubierta, Date fecha,
            Date horaInicio, Date horaFin, String sfecha, String shoraInicio, String shoraFin, double precio, Boolean mostrarPrecio, Boolean libre,
            Boolean habilitadoPagoCentro, Boolean habilitadoPagoSaldo, double saldoDisponible, Boolean habilitadoPagoBono, Boolean habilitadoTarjeta,
                                        int idModalidad,int numeroJugadores, Boolean obligatorioSeleccionarComponentesReserva,
                                        Boolean permitirSeleccionarComponentesReserva, List<OpcionesReserva> opciones, boolean hayOpciones,
                                        List<ConceptoPago> conceptos, String observacionesRecurso) {
        // The super call passes permitirSeleccionarComponentesReserva before
        // obligatorioSeleccionarComponentesReserva, the reverse of this constructor's own
        // parameter order. A change to either signature must keep the two in step.
        super(idPista, idImagen, nombreRecurso, centro, tipoPista, cubierta, fecha, horaInicio, horaFin, sfecha, shoraInicio, shoraFin, precio, mostrarPrecio,
                idModalidad, opciones, hayOpciones,numeroJugadores,permitirSeleccionarComponentesReserva,obligatorioSeleccionarComponentesReserva);
        this.libre = libre;
        this.habilitadoPagoCentro = habilitadoPagoCentro;
        this.habilitadoPagoSaldo = habilitadoPagoSaldo;
        this.saldoDisponible = saldoDisponible;
        this.habilitadoPagoBono = habilitadoPagoBono;
        // The parameter habilitadoTarjeta fills habilitadoPagoTarjeta.
        this.habilitadoPagoTarjeta = habilitadoTarjeta;
        this.nombreCentro = centro;
        this.numeroJugadores=numeroJugadores;
        this.obligatorioSeleccionarComponentesReserva=obligatorioSeleccionarComponentesReserva;
        this.permitirSeleccionarComponentesReserva=permitirSeleccionarComponentesReserva;
        // The list is kept by reference, so later changes by the caller show through GetConceptos.
        this.conceptos=conceptos;
        this.observacionesRecurso=observacionesRecurso;
    }

    public Boolean GetLibre() {
        return this.libre;
    }

    public Boolean GetHabilitadoPagoCentro() {
        return this.habilitadoPagoCentro;
    }

    public Boolean GetHabilitadoPagoSaldo() {
        return this.habilitadoPagoSaldo;
    }

    public double GetSaldoDisponible() {
        return this.saldoDisponible;
    }

    public Boolean GetHabilitadoPagoBono() {
        return this.habilitadoPagoBono;
    }

    public Boolean GetHabilitadoPagoTarjeta() {
        return this.habilitadoPagoTarjeta;
    }

    public String GetNombreCentro() {
        return this.nombreCentro;
    }

    /**
     * Overrides the FichaReserva accessor and answers from this subclass's own field, which is set
     * from the same argument passed to super.
     */
    @Override
    public Boolean GetObligatorioSeleccionarComponentesReserva() {
        return this.obligatorioSeleccionarComponentesReserva;
    }

    @Override
    public Boolean GetPermitirSeleccionarComponentesReserva() {
        return this.permitirSeleccionarComponentesReserva;
    }

    public int GetNumeroJugadores() {
        return this.numeroJugadores;
    }


    public List<ConceptoPago> GetConceptos() {
        return this.conceptos;
    }

    /**
     * Changes the voucher-payment flag after construction; null is stored as is.
     */
    public void setHabilitadoPagoBono(Boolean habilitadoPagoBono) {
        this.habilitadoPagoBono=habilitadoPagoBono;
    }
    public String getObservacionesRecurso(){ return  this.observacionesRecurso;}
}
