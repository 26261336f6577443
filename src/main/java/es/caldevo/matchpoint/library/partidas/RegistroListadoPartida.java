/*
 * Holds one entry of a match listing: match, centre, sport, board and resource keys, the date and
 * times as both Date and text, the level range, free places, waiting-list data, result, scoring
 * flag and player records. Three constructors fill it, from a short one with only keys and text
 * times up to a full one that also sets puntuaRanking. After construction,
 * puedeApuntarseListaEspera and sePuedeIntroducirResultado are the only fields that can change.
 * All other access is through getters that return the stored values as they are.
 */
package es.caldevo.matchpoint.library.partidas;

import java.io.Serializable;
import java.util.Date;

public class RegistroListadoPartida implements Serializable {
    /**
     * recurso is the only field given a value where it is declared. The short constructor never
     * assigns it, so it reads "" there; the longer constructors overwrite it with the caller's
     * argument, null included.
     */
    private String recurso = "";
    private Boolean completa;
    private String deporte;
    private String nombreCentro;
    private Boolean todosNiveles;
    private String nivelDesde;
    private String nivelhasta;
    private int numeroPlazasDisponibles;
    private Boolean puedeApuntarseListaEspera;
    private int numeroJugadoresEnListaDeEspera;
    private Boolean sePuedeIntroducirResultado;
    private Boolean puntuaRanking;
    private String resultado;


    private int idPartida;
    private int idCentro;
    private int idDeporte;
    private int idCuadro;
    private int idRecurso;
    private String strFecha;
    private String strHoraInicio;
    private String strHoraFin;
    /**
     * The Date fields and the str* text fields are stored independently. Nothing in the class
     * derives one from the other, so callers must keep them consistent. After the short
     * constructor all three Dates are null.
     */
    private Date fecha;
    private Date horaInicio;
    private Date horaFin;
    private String sexo;
    private RegistroJugadorPartida[] jugadoresPartida;
    private int idHorario;

    /**
     * Light constructor taking only keys and the date and times as text. Descriptive fields get
     * "", false or 0, while fecha, horaInicio, horaFin, sexo and jugadoresPartida stay null and
     * idHorario stays 0. Its first two ints are idPartida then idCentro, the reverse of the other
     * constructors; swapped ints still compile.
     */
    public RegistroListadoPartida(int idPartida, int idCentro, int idDeporte, int idCuadro, int idRecurso, String sfecha,
                                  String shoraInicio,
                                  String shoraFin) {
        completa = false;
        deporte = "";
        nombreCentro = "";
        todosNiveles = false;
        nivelDesde = "";
        nivelhasta = "";
        numeroPlazasDisponibles = 0;
        puedeApuntarseListaEspera = false;
        numeroJugadoresEnListaDeEspera = 0;
        sePuedeIntroducirResultado = false;
        puntuaRanking = false;
        resultado = "";
        this.idPartida = idPartida;
        this.idCentro = idCentro;
        this.idDeporte = idDeporte;
        this.idCuadro = idCuadro;
        this.idRecurso = idRecurso;
        this.strFecha = sfecha;
        this.strHoraInicio = shoraInicio;
        this.strHoraFin = shoraFin;
    }

    /**
     * Full constructor without puntuaRanking. The defaults at the top are assigned first, then
     * each argument overwrites its field, so only puntuaRanking keeps false. A null Boolean
     * argument is stored as null and no fallback remains.
     */
    public RegistroListadoPartida(int idCentro, int idPartida, int idDeporte, String deporte, int idCuadro, int idRecurso,
                                  String recurso, Boolean completa, Date fecha, Date horaInicio,
            Date horaFin, String sfecha, String shoraInicio, String shoraFin, Boolean todosNiveles,
            String nivelDesde,
            String nivelhasta, int numeroPlazasDisponibles, Boolean puedeApuntarseListaEspera,
            int numeroJugadoresEnListaDeEspera,
            String sexo, String centro, int idHorario, RegistroJugadorPartida[] jugadoresPartida,
            Boolean sePuedeIntroducirResultado, String resultado) {
        this.completa = false;
        this.deporte = "";
        this.nombreCentro = "";
        this.todosNiveles = false;
        this.nivelDesde = "";
        this.nivelhasta = "";
        this.numeroPlazasDisponibles = 0;
        this.puedeApuntarseListaEspera = false;
        this.numeroJugadoresEnListaDeEspera = 0;
        this.sePuedeIntroducirResultado = false;
        this.puntuaRanking = false;
        this.resultado = "";
        this.idCentro = idCentro;
        this.idPartida = idPartida;
        this.idDeporte = idDeporte;
        this.deporte = deporte;
        this.idCuadro = idCuadro;
        this.idRecurso = idRecurso;
        this.recurso = recurso;
        this.completa = completa;
        this.fecha = fecha;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
        this.strFecha = sfecha;
        this.strHoraInicio = shoraInicio;
        this.strHoraFin = shoraFin;
        this.todosNiveles = todosNiveles;
        this.nivelDesde = nivelDesde;
        this.nivelhasta = nivelhasta;
        this.numeroPlazasDisponibles = numeroPlazasDisponibles;
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
        this.numeroJugadoresEnListaDeEspera = numeroJugadoresEnListaDeEspera;
        this.sexo = sexo;
        this.jugadoresPartida = jugadoresPartida;
        this.idHorario = idHorario;
        // The centro argument is stored in nombreCentro, which GetNombreCentro returns.
        this.nombreCentro = centro;
        this.sePuedeIntroducirResultado = sePuedeIntroducirResultado;
        this.resultado = resultado;

    }

    /**
     * Same as the previous constructor plus puntuaRanking as the last argument. It is the only way
     * to set that flag, because the class has no setter for it.
     */
    public RegistroListadoPartida(int idCentro, int idPartida, int idDeporte, String deporte, int idCuadro, int idRecurso,
                                  String recurso, Boolean completa, Date fecha, Date horaInicio,
                                  Date horaFin, String sfecha, String shoraInicio, String shoraFin, Boolean todosNiveles,
                                  String nivelDesde,
                                  String nivelhasta, int numeroPlazasDisponibles, Boolean puedeApuntarseListaEspera,
                                  int numeroJugadoresEnListaDeEspera,
                                  String sexo, String centro, int idHorario, RegistroJugadorPartida[] jugadoresPartida,
                                  Boolean sePuedeIntroducirResultado, String resultado,
                                  Boolean puntuaRanking) {
        this.completa = false;
        this.deporte = "";
        this.nombreCentro = "";
        this.todosNiveles = false;
        this.nivelDesde = "";
        this.nivelhasta = "";
        this.numeroPlazasDisponibles = 0;
        this.puedeApuntarseListaEspera = false;
        this.numeroJugadoresEnListaDeEspera = 0;
        this.sePuedeIntroducirResultado = false;
        this.puntuaRanking = false;
        this.resultado = "";
        this.idCentro = idCentro;
        this.idPartida = idPartida;
        this.idDeporte = idDeporte;
        this.deporte = deporte;
        this.idCuadro = idCuadro;
        this.idRecurso = idRecurso;
        this.recurso = recurso;
        this.completa = completa;
        this.fecha = fecha;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
        this.strFecha = sfecha;
        this.strHoraInicio = shoraInicio;
        this.strHoraFin = shoraFin;
        this.todosNiveles = todosNiveles;
        this.nivelDesde = nivelDesde;
        this.nivelhasta = nivelhasta;
        this.numeroPlazasDisponibles = numeroPlazasDisponibles;
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
        this.numeroJugadoresEnListaDeEspera = numeroJugadoresEnListaDeEspera;
        this.sexo = sexo;
        this.jugadoresPartida = jugadoresPartida;
        this.idHorario = idHorario;
        this.nombreCentro = centro;
        this.sePuedeIntroducirResultado = sePuedeIntroducirResultado;
        this.resultado = resultado;
        this.puntuaRanking=puntuaRanking;
    }

    public int GetIdCentro() {
        return this.idCentro;
    }

    public int GetIdHorario() {
        return this.idHorario;
    }

    public int GetIdPartida() {
        return this.idPartida;
    }

    public int GetIdDeporte() {
        return this.idDeporte;
    }

    public int GetIdCuadro() {
        return this.idCuadro;
    }

    public int GetIdRecurso() {
        return this.idRecurso;
    }

    public String GetRecurso() {
        return this.recurso;
    }

    /**
     * Returns the boxed value as stored. If the constructor received null, this returns null, and
     * unboxing it into a boolean or an if condition throws NullPointerException; the same holds
     * for every Boolean getter here.
     */
    public Boolean GetCompleta() {
        return this.completa;
    }

    public Date GetFecha() {
        return this.fecha;
    }

    public Date GetHoraInicio() {
        return this.horaInicio;
    }

    public Date GetHoraFin() {
        return this.horaFin;
    }

    /**
     * Returns the text given at construction, without any formatting from fecha.
     */
    public String StrGetFecha() {
        return this.strFecha;
    }

    public String StrGetHoraInicio() {
        return this.strHoraInicio;
    }

    public String StrGetHoraFin() {
        return this.strHoraFin;
    }

    public Boolean GetTodosNiveles() {
        return this.todosNiveles;
    }

    public String GetNivelDesde() {
        return this.nivelDesde;
    }

    public String GetNivelHasta() {
        return this.nivelhasta;
    }

    public String GetSexo() {
        return this.sexo;
    }

    public String GetNombreCentro() {
        return this.nombreCentro;
    }

    public int GetNumeroPlazasDisponibles() {
        return this.numeroPlazasDisponibles;
    }

    public Boolean GetPuedeApuntarseListaEspera() {
        return this.puedeApuntarseListaEspera;
    }

    /**
     * Lets the waiting-list permission change after construction, for example once the list has
     * been checked. The value may be null.
     */
    public void SetPuedeApuntarseListaEspera(Boolean value) {
        this.puedeApuntarseListaEspera = value;
    }

    public int GetNumeroJugadoresEnListaDeEspera() {
        return this.numeroJugadoresEnListaDeEspera;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements are seen by every
     * holder of this record. The array is null after the short constructor.
     */
    public RegistroJugadorPartida[] GetJugadores() {
        return this.jugadoresPartida;
    }

    public String GetDeporte() {
        return this.deporte;
    }

    public String GetResultado() {
        return this.resultado;
    }

    /**
     * Replaces the flag set by the constructor; null is accepted and stored as is.
     */
    public void setSePuedeIntroducirResultado(Boolean sePuedeIntroducirResultado) {
        this.sePuedeIntroducirResultado=sePuedeIntroducirResultado;
    }

    public Boolean GetPuntuaRanking() {
        return this.puntuaRanking;
    }
}
