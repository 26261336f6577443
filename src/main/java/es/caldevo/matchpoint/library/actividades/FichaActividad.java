/*
 * Carries the data of one scheduled activity session in plain fields with getter-only access, and
 * builds a display string, horario, at construction. Three constructors fill different subsets of
 * the fields, and whatever a constructor does not set keeps its declared default (0, empty string,
 * 0.0 or false). The horario text is built once from strFecha, strHora_Inicio and strHora_Fin
 * through Utils.StringFechaConDia and Utils.StringHoraNormalARegional. Because the class has no
 * setters, horario stays consistent with those fields afterwards. The image identifier lives in
 * the idImagen field inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.actividades;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

public class FichaActividad extends VistaConImagen {

    /**
     * The defaults below matter, because each constructor leaves some fields untouched and callers
     * then read these initial values.
     */
    private int id_Horario_Actividad=0;
    private int id_Actividad=0;
    private int id_Recurso=0;
    private int id_Reserva=0;
    private int plazas_Disponibles=0;
    private String recurso="";
    private String monitor="";
    private String strFecha="";
    private String actividad="";
    private String strHora_Inicio ="";

    private String strHora_Fin ="";

    private double precio =0.0;
    /**
     * These are boxed Boolean fields, so a null passed into a constructor is stored as is, and
     * GetIncluidaEnCuota and GetGratuita then throw NullPointerException when they unbox it to
     * boolean.
     */
    private Boolean gratuita =false;
    private Boolean incluidaEnCuota=false;
    private Boolean completa =false;
    private String horario ="";

    public FichaActividad(int id_Actividad,int idImagen,int id_Horario_Actividad,int id_Recurso, int id_Reserva,
                          int plazas_Disponibles, String recurso, String monitor,
                          String strFecha, String strHora_Inicio, String strHora_Fin,
                          double precio,Boolean gratuita, Boolean incluidaEnCuota,String actividad,boolean completa)
    {
        this.id_Actividad=id_Actividad;
        this.idImagen=idImagen;
        this.id_Horario_Actividad=id_Horario_Actividad;
        this.id_Recurso=id_Recurso;
        this.id_Reserva=id_Reserva;
        this.plazas_Disponibles=plazas_Disponibles;
        this.recurso=recurso;
        this.monitor=monitor;
        this.strFecha=strFecha;
        this.strHora_Inicio=strHora_Inicio;
        this.strHora_Fin=strHora_Fin;
        this.precio=precio;
        this.gratuita=gratuita;
        this.completa=completa;
        this.incluidaEnCuota=incluidaEnCuota;
        this.actividad=actividad;

        // The pattern "%s de %s a %s" gives the formatted date, then " de " and the start time,
        // then " a " and the end time. The three pieces come from Utils, so their exact text
        // depends on it.
        this.horario= String.format("%s de %s a %s", Utils.StringFechaConDia(this.strFecha),Utils.StringHoraNormalARegional(this.strHora_Inicio),Utils.StringHoraNormalARegional(this.strHora_Fin));

    }

    /**
     * Sets only the identifiers and the raw date and time strings. horario is not built here and
     * stays empty, and recurso, monitor, actividad, precio, plazas_Disponibles and the flags keep
     * their defaults.
     */
    public FichaActividad(int id_Horario_Actividad, String strFecha, String strHora_Inicio,String strHora_Fin,int id_Recurso, int id_Reserva,int id_Actividad) {

        this.id_Horario_Actividad=id_Horario_Actividad;
        this.strFecha=strFecha;
        this.strHora_Inicio=strHora_Inicio;
        this.strHora_Fin=strHora_Fin;

        this.id_Recurso=id_Recurso;
        this.id_Reserva=id_Reserva;
        this.id_Actividad=id_Actividad;

    }

    /**
     * Fills the descriptive fields and horario but leaves id_Actividad, id_Recurso, id_Reserva,
     * plazas_Disponibles, completa and idImagen at their defaults of 0 or false.
     */
    public FichaActividad(int id_Horario_Actividad,String recurso, String monitor,String strFecha, String strHora_Inicio,String strHora_Fin,double precio,
                           Boolean gratuita, Boolean incluidaEnCuota,String actividad )
    {
        this.id_Horario_Actividad=id_Horario_Actividad;
        this.recurso=recurso;
        this.monitor=monitor;
        this.strFecha=strFecha;
        this.strHora_Inicio=strHora_Inicio;
        this.strHora_Fin=strHora_Fin;
        this.precio=precio;
        this.gratuita=gratuita;
        this.incluidaEnCuota=incluidaEnCuota;
        this.actividad=actividad;

        this.horario= String.format("%s de %s a %s", Utils.StringFechaConDia(strFecha),Utils.StringHoraNormalARegional(this.strHora_Inicio),Utils.StringHoraNormalARegional(this.strHora_Fin));
    }

    public int GetIdHorarioActividad(){
        return this.id_Horario_Actividad;
    }

    public int GetPlazasDsiponibles(){
        return this.plazas_Disponibles;
    }

    public String GetRecurso(){
        return this.recurso;
    }

    public String GetMonitor(){
        return this.monitor;
    }

    public  String GetStrFecha(){
        return this.strFecha;
    }

    public String GetStrHoraInicio(){
        return this.strHora_Inicio;
    }

    public String GetStrHoraFin(){
        return this.strHora_Fin;
    }

    public double GetPrecio(){
        return this.precio;
    }

    public boolean GetIncluidaEnCuota(){
        return this.incluidaEnCuota;
    }

    public boolean GetGratuita(){
        return this.gratuita;
    }

    public String GetHorario(){
        return this.horario;
    }

    public String GetActividad(){
        return this.actividad;
    }

    public int GetId_Recurso(){
        return this.id_Recurso;
    }

    public int GetId_Reserva(){
        return this.id_Reserva;
    }

    public Boolean GetCompleta(){
        return this.completa;
    }

    public int GetId_Actividad(){
        return this.id_Actividad;
    }

}
