/*
 * Holds one row of an agenda listing: the linked record's id, its type, the date both as a Date
 * and as ready-made text, a description, and a time-range text built once in the constructor. The
 * getters only read these values back.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;

public class RegistroListadoEventoAgenda {

    private int idRegistroAsociado = 0;
    private String tipoRegistro;
    private Date fecha;
    private String strFecha;
    private String horario;
    private String descripcion;


    /**
     * horario is built from sHoraInicio and sHoraFin, each passed through
     * Utils.StringHoraNormalARegional and joined as "start - end". If those calls return "09:00"
     * and "10:30", horario becomes "09:00 - 10:30".
     */
    public RegistroListadoEventoAgenda(int idRegistroAsociado, String tipoRegistro, Date fecha, String sFecha, Date horaInicio, Date horaFin, String sHoraInicio, String sHoraFin, String descripcion){
        this.idRegistroAsociado=idRegistroAsociado;
        this.tipoRegistro=tipoRegistro;
        this.fecha=fecha;
        this.strFecha=sFecha;
        this.horario=String.format("%s - %s", Utils.StringHoraNormalARegional(sHoraInicio), Utils.StringHoraNormalARegional(sHoraFin));
        this.descripcion=descripcion;
    }

    public int GetIdRegistroAsociado(){
        return idRegistroAsociado;
    }

    public String GetTipoRegistro(){
        return tipoRegistro;
    }
    public Date GetFecha(){
        return fecha;
    }
    public String StrGetFecha(){
        return strFecha;
    }

    public String GetHorario(){
        return horario;
    }
    public String GetDescripcion(){
        return descripcion;
    }
}
