/*
 * Carries the outcome of a reservation request: whether it succeeded, an error text, whether it
 * was paid or only pre-reserved, and a card-payment URL, together with the session's identifying
 * and display data. Everything is set once in the constructor, which also builds horario, and
 * afterwards only getters are exposed.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

public class RespuestaRealizarReservaActividad extends VistaConImagen {
    private boolean reservaRealizada=false;
    private String errorAlRealizarReserva="";
    private int id_horario_actividad=0;
    private String recurso="";
    private String actividad="";
    private String monitor="";
    private String strFecha="";
    private String strHora_inicio="";
    private String strHora_fin="";
    private String centro="";
    private boolean pagado=false;
    private boolean prerreservaRealizada=false;
    private String urlPagoTarjeta="";
    private String horario="";

    public RespuestaRealizarReservaActividad(boolean reservaRealizada,String errorAlRealizarReserva, int id_actividad, int id_horario_actividad, int id_imagen, String recurso,String actividad,String monitor, String strFecha, String strHora_inicio, String strHora_fin, String centro,
                                             boolean pagado, boolean prerreservaRealizada, String urlPagoTarjeta ){
        this.reservaRealizada=reservaRealizada;
        this.errorAlRealizarReserva=errorAlRealizarReserva;
        // The activity id and the image go into fields inherited from VistaConImagen and are read
        // back by GetId_actividad and GetId_imagen.
        this.id=id_actividad;
        this.id_horario_actividad=id_horario_actividad;
        this.idImagen=id_imagen;
        this.recurso=recurso;
        this.actividad=actividad;
        this.monitor=monitor;
        this.strFecha=strFecha;
        this.strHora_inicio=strHora_inicio;
        this.strHora_fin=strHora_fin;
        this.centro=centro;
        this.pagado=pagado;
        this.prerreservaRealizada=prerreservaRealizada;
        this.urlPagoTarjeta=urlPagoTarjeta;
        // Uses the same "%s de %s a %s" pattern as FichaActividad, so both render a session's time
        // range the same way, as "<date> de <start> a <end>". The pieces depend on Utils.
        this.horario=String.format("%s de %s a %s", Utils.StringFechaConDia(strFecha),Utils.StringHoraNormalARegional(this.strHora_inicio),Utils.StringHoraNormalARegional(this.strHora_fin));

    }



    public String GetStrHora_inicio(){
        return this.strHora_inicio;
    }
    public String GetStrHora_fin(){
        return this.strHora_fin;
    }
    public String GetStrFecha(){
        return this.strFecha;
    }
    public String GetRecurso(){
        return this.recurso;
    }

    public int GetId_actividad(){
        return this.id;
    }
    public int GetId_horario_actividad(){
        return this.id_horario_actividad;
    }
    public int GetId_imagen(){ return  this.idImagen;}
    public String GetActividad(){ return  this.actividad;}
    public String GetCentro(){ return this.centro; }
    public String GetMonitor(){ return  this.monitor;}
    public String GetErrorAlRealizarReserva(){ return this.errorAlRealizarReserva; }
    public String GetUrlPagoTarjeta(){ return this.urlPagoTarjeta; }
    /**
     * pagado, prerreservaRealizada and reservaRealizada are stored as given, and the class sets no
     * relation among them or with urlPagoTarjeta and errorAlRealizarReserva.
     */
    public boolean GetPagado(){ return this.pagado; }
    public boolean GetPrerreservaRealizada(){ return this.prerreservaRealizada; }
    /**
     * Spelled GetRreservaRealizada, and callers must use this exact name to read reservaRealizada.
     */
    public boolean GetRreservaRealizada(){ return this.reservaRealizada; }
    public String GetHorario(){ return this.horario; }

}
