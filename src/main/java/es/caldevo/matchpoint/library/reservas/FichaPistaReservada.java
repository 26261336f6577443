/*
 * Result of a booking attempt for a court. It records whether the booking and payment went through
 * and whether a pre-booking was made, plus the locator, an error message and a card-payment URL.
 * These sit on top of the slot data kept by FichaReserva.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;
import java.util.List;

public class FichaPistaReservada extends FichaReserva {
    private Boolean reservaRealizada;
    private Boolean pagado;
    private String nombreCentro;
    private String localizador;
    private String mensajeError;
    private Boolean prerreservaRealizada;
    private String urlPagoTarjeta;

    public FichaPistaReservada(Boolean reservaRealizada, int idReserva, int idImagen, String nombreRecurso, String nombreCentro, String localizador,
            String tipoPista, Boolean cubierta, Date fecha, Date horaInicio, Date horaFin, String sfecha, String shoraInicio, String shoraFin, double precio,
            Boolean mostrarPrecio,
            Boolean pagado, String msgError, String urlPago, Boolean prerreserva, int idModalidad, List<OpcionesReserva> opciones, boolean hayOpciones) {
        // The reservation key goes to FichaReserva in the position where
        // FichaInformacionPistaReserva passes the court key. The player count is fixed at 0 and
        // both component-selection flags at false.
        super(idReserva, idImagen, nombreRecurso, nombreCentro, tipoPista, cubierta, fecha, horaInicio, horaFin, sfecha, shoraInicio, shoraFin, precio,
                mostrarPrecio,
                idModalidad, opciones, hayOpciones,0,false,false);
        // These defaults are overwritten by the arguments below, so a null argument ends up null
        // rather than "" or false.
        this.reservaRealizada = false;
        this.pagado = false;
        this.nombreCentro = "";
        this.localizador = "";
        this.mensajeError = "";
        this.prerreservaRealizada = false;
        this.urlPagoTarjeta = "";

        this.reservaRealizada = reservaRealizada;
        this.pagado = pagado;
        // nombreCentro is kept in this private field as well as passed to FichaReserva, and
        // GetNombreCentro reads this copy.
        this.nombreCentro = nombreCentro;
        this.localizador = localizador;
        this.mensajeError = msgError;
        this.urlPagoTarjeta = urlPago;
        this.prerreservaRealizada = prerreserva;
    }

    public Boolean GetReservaRealizada() {
        return this.reservaRealizada;
    }

    public Boolean GetPagado() {
        return this.pagado;
    }

    public String GetNombreCentro() {
        return this.nombreCentro;
    }

    public String GetLocalizador() {
        return this.localizador;
    }

    public String GetMensajeError() {
        return this.mensajeError;
    }

    public Boolean GetPreReservaRealizada() {
        return this.prerreservaRealizada;
    }

    public String GetUrlPagoTarjeta() {
        return this.urlPagoTarjeta;
    }
}
