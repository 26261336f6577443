/*
 * Holds what is known about one activity time slot for a place reservation: descriptive text,
 * times, price, which payment methods are enabled, the available balance, and flags for already
 * attending, being able to book and being able to join a queue. A single constructor sets every
 * field and builds the horario display string, and the class exposes only getters afterwards. The
 * activity identifier is stored in the inherited id field and the image in idImagen, both from
 * VistaConImagen.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

public class FichaInformacionHorarioActividadReservaPlaza extends VistaConImagen {

    /**
     * These defaults are always overwritten, since the only constructor assigns every field.
     */
    private int id_horario_actividad=0;
    private String recurso="";
    private String monitor="";
    private String descripcion="";
    private String uri_video="";
    private int plazas_disponibles=0;
    private String strFecha="";
    private String strHora_inicio="";
    private String strHora_fin="";
    private String centro="";
    /**
     * precio is stored independently of gratuita and incluidaEnCuota, and nothing here forces it
     * to 0 when either flag is true.
     */
    private double precio=0;
    private boolean gratuita=false;
    private boolean incluidaEnCuota=false;
    private boolean habilitadoPagoCentro=false;
    private boolean habilitadoPagoTarjeta=false;
    private boolean habilitadoPagoSaldo =false;
    /**
     * Kept as a double alongside habilitadoPagoSaldo; this class itself never compares it with
     * precio.
     */
    private double saldoDisponible=0;
    private boolean habilitadoPagoBono=false;
    private String horario="";
    private boolean yaAsiste=false;
    private boolean puedeReservar=false;
    private String actividad="";
    private int id_Recurso=0;
    private int id_Reserva=0;
    private boolean puedePonerseEnCola=false;

    public FichaInformacionHorarioActividadReservaPlaza(int id_actividad,int id_horario_actividad, int id_imagen, String recurso,String monitor,
                                               String descripcion, String uri_video, int plazas_disponibles, String strFecha, String strHora_inicio, String strHora_fin, String centro,
                                               double precio, boolean gratuita, boolean incluidaEnCuota, boolean habilitadoPagoCentro, boolean habilitadoPagoTarjeta,
                                               boolean habilitadoPagoSaldo, double saldoDisponible, boolean habilitadoPagoBono, boolean yaAsiste, boolean puedeReservar,String actividad,int id_Recurso,
                                               int id_Reserva,boolean puedePonerseEnCola ){
        // The activity id goes into the inherited id field, not into a field of this class, and
        // GetId_actividad returns it.
        this.id=id_actividad;
        this.id_horario_actividad=id_horario_actividad;
        this.idImagen=id_imagen;
        this.recurso=recurso;
        this.monitor=monitor;
        this.descripcion=descripcion;
        this.uri_video=uri_video;
        this.plazas_disponibles=plazas_disponibles;
        this.strFecha=strFecha;
        this.strHora_inicio=strHora_inicio;
        this.strHora_fin=strHora_fin;
        this.centro=centro;
        this.precio=precio;
        this.gratuita=gratuita;
        this.incluidaEnCuota=incluidaEnCuota;
        this.habilitadoPagoCentro=habilitadoPagoCentro;
        this.habilitadoPagoTarjeta=habilitadoPagoTarjeta;
        this.habilitadoPagoSaldo=habilitadoPagoSaldo;
        this.saldoDisponible=saldoDisponible;
        this.habilitadoPagoBono=habilitadoPagoBono;
        this.yaAsiste=yaAsiste;
        this.puedeReservar=puedeReservar;
        this.actividad=actividad;
        this.id_Recurso=id_Recurso;
        this.id_Reserva=id_Reserva;
        // Uses a different pattern from the other activity classes, "%s - %s | %s", shaped like
        // "<date> - <start> | <end>". It reads this.strHora_inicio and this.strHora_fin, so those
        // fields must be assigned before this line, as they are above.
        this.horario=String.format("%s - %s | %s", Utils.StringFechaConDia(strFecha),Utils.StringHoraNormalARegional(this.strHora_inicio),Utils.StringHoraNormalARegional(this.strHora_fin));
        this.puedePonerseEnCola=puedePonerseEnCola;
    }


    public double GetPrecio(){
        return this.precio;
    }

    public double GetSaldoDisponible(){
        return this.saldoDisponible;
    }

    public int GetId_actividad(){
        return this.id;
    }

    public int GetId_horario_actividad(){
        return this.id_horario_actividad;
    }

    /**
     * Returns the inherited idImagen that the constructor set from id_imagen.
     */
    public int GetId_imagen(){
        return this.idImagen;
    }

    public int GetPlazas_disponibles(){
        return this.plazas_disponibles;
    }

    public String GetCentro(){
        return this.centro;
    }

    public String GetDescripcion(){
        return this.descripcion;
    }

    public String GetMonitor(){
        return this.monitor;
    }


    public String GetRecurso(){
        return this.recurso;
    }

    public String GetStrFecha(){
        return this.strFecha;
    }

    public String GetStrHora_fin(){
        return this.strHora_fin;
    }

    public String GetStrHora_inicio(){
        return this.strHora_inicio;
    }

    public String GetUri_video(){
        return this.uri_video;
    }

    public boolean GetHabilitadoPagoBono(){
        return this.habilitadoPagoBono;
    }

    public boolean GetHabilitadoPagoSaldo(){
        return this.habilitadoPagoSaldo;
    }

    public boolean GetHabilitadoPagoTarjeta(){
        return  this.habilitadoPagoTarjeta;
    }

    public boolean GetHabilitadoPagoCentro(){
        return this.habilitadoPagoCentro;
    }

    public boolean GetGratuita(){
        return  this.gratuita;
    }

    /**
     * Named GetIncluidoEnCuota, but it returns the field incluidaEnCuota.
     */
    public boolean GetIncluidoEnCuota(){
        return this.incluidaEnCuota;
    }

    public String GetHorario(){
        return this.horario;
    }

    /**
     * yaAsiste, puedeReservar and puedePonerseEnCola are independent flags stored as passed in.
     * This class does not check them against each other or against plazas_disponibles.
     */
    public boolean GetYaAsiste(){
        return  this.yaAsiste;
    }

    public boolean GetPuedeReservar(){
        return this.puedeReservar;
    }

    public String GetActividad(){
        return this.actividad;
    }

    public int GetId_Reserva(){
        return this.id_Reserva;
    }

    public int GetId_Recurso(){
        return this.id_Recurso;
    }

    public boolean  GetPuedePonerseEnCola(){
        return this.puedePonerseEnCola;
    }
}
