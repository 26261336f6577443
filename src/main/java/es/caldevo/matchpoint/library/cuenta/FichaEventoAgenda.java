/*
 * Holds one agenda entry of the client as plain values set once by the constructor and read back
 * through getters, with no validation or formatting. The date and times reach callers only as
 * preformatted strings, and payment state is split into three independent values.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

/**
 * Detalle de una entrada de la agenda del cliente: horario, centro y recurso, localizador, QR y
 * estado de pago.
 */
public class FichaEventoAgenda {
    private int idRegistroAsociado = 0;
    private String strFecha = "";
    private String strHoraInicio = "";
    private String strHoraFin = "";
    private String descripcion = "";
    private String detalle = "";
    private String nombreCentro = "";
    private String nombreRecurso = "";
    private String localizador = "";
    /**
     * This is a boxed Boolean. If the constructor receives null, GetPuedeEliminarReserva returns
     * null, and unboxing that in a condition throws NullPointerException.
     */
    private Boolean puedeEliminarReserva = false;
    private String telefono = "";
    private String qr = "";
    /**
     * Kept apart from sePuedePagar, and nothing here derives one from the other, so an entry can
     * be pending payment yet not payable.
     */
    private boolean pendientePago = false;
    private boolean sePuedePagar = false;
    /**
     * Amount stored as a double exactly as passed; zero is also the default, and no sign or
     * precision check is made.
     */
    private double importePendientePago = 0;

    /**
     * Most arguments share a field name and a String type, so swapping a same-typed pair such as
     * strHoraInicio and strHoraFin at a call site compiles and silently swaps what the getters
     * return.
     */
    public FichaEventoAgenda(int idRegistroAsociado, String tipoRegistro, Date fecha, Date horaInicio,
            Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, String descripcion,
            String detalle, String nombreCentro, String nombreRecurso, String localizador,
            Boolean puedeEliminarReserva, String telefono, String qr, boolean pendientePago,
            boolean sePuedePagar, double importePendientePago) {
        this.idRegistroAsociado = idRegistroAsociado;
        this.strFecha = strFecha;
        this.strHoraInicio = strHoraInicio;
        this.strHoraFin = strHoraFin;
        this.descripcion = descripcion;
        this.detalle = detalle;
        this.nombreCentro = nombreCentro;
        this.nombreRecurso = nombreRecurso;
        this.localizador = localizador;
        this.puedeEliminarReserva = puedeEliminarReserva;
        this.telefono = telefono;
        this.qr = qr;
        this.pendientePago = pendientePago;
        this.sePuedePagar = sePuedePagar;
        this.importePendientePago = importePendientePago;
    }

    public int GetIdRegistroAsociado() {
        return this.idRegistroAsociado;
    }

    public String StrGetFecha() {
        return this.strFecha;
    }

    public String StrGetHoraInicio() {
        return this.strHoraInicio;
    }

    public String StrGetHoraFin() {
        return this.strHoraFin;
    }

    public String GetDescripcion() {
        return this.descripcion;
    }

    public String GetDetalle() {
        return this.detalle;
    }

    public String GetNombreCentro() {
        return this.nombreCentro;
    }

    public String GetNombreRecurso() {
        return this.nombreRecurso;
    }

    public String GetLocalizador() {
        return this.localizador;
    }

    public Boolean GetPuedeEliminarReserva() {
        return this.puedeEliminarReserva;
    }

    public String GetTelefono() {
        return this.telefono;
    }

    public String getQr() {
        return this.qr;
    }

    public boolean isPendientePago() {
        return this.pendientePago;
    }

    public boolean GetSePuedePagar() {
        return this.sePuedePagar;
    }

    public double getImportePendientePago() {
        return this.importePendientePago;
    }
}
