/*
 * Holds the detail view of one match on a court: the court and centre, the date and start and end
 * times both as Date values and as ready-made strings, the level range, gender and privacy
 * settings, a set of puede/permite flags, the allowed payment methods with balance and price, the
 * payment concepts and the players of each team. The single constructor fills every field except
 * the two idOValorNivel strings. After that, only the levels, the waiting-list flags and the
 * voucher-payment flag can change through setters. The getters return stored values with no
 * computation, so related fields stay exactly as the caller supplied them.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;

import java.util.Date;
import java.util.List;

public class FichaInformacionPistaPartida  extends VistaConImagen {

	/**
	 * Every initializer below except those of idOValorNivelMinimo and idOValorNivelMaximo is
	 * overwritten by the constructor, so these defaults never reach a built object.
	 */
	private int idRecurso = 0;
	private int idCentro = 0;
	private int idDeporte = 0;
	private String recurso = "";
	private String nombreCentro = "";
	private String tipoPista = "";
	private Boolean cubierta = false;
	private Boolean todosNiveles = false;
	
	private int idNivelMinimo = 0;
	private int idNivelMaximo = 0;	
	/**
	 * The constructor does not set these two: they start as the string "0" and change only through
	 * their setters, independently of idNivelMinimo and idNivelMaximo.
	 */
	private String idOValorNivelMinimo = "0";
	private String idOValorNivelMaximo = "0";
	private String nivelDesde = "";
	private String nivelhasta = "";
	private String sexo = "";
	private Boolean soloAmigos = false;
	private Boolean puntuaRanking = false;
	private Boolean mostrarPrecio = true;
	private int numeroPlazasDisponibles = 0;
	private int numeroJugadoresEnListaDeEspera = 0;
	private Boolean puedeRetar = false;
	private Boolean puedeModificarNiveles = false;
	private Boolean puedeModificarSexoPartida = false;
	private Boolean puedeConfigurarSoloAmigos = false;
	private Boolean hayExplicacionNiveles = false;
	private Boolean puedeApuntarseListaEspera = false;
	private Boolean estaApuntadoALaListaDeEspera = false;
	private Boolean permitePagoCentro = false;
	private Boolean permitePagoSaldo = false;
	private Boolean permitePagoBono = false;
	private Boolean permitePagoTarjeta = false;
    private double saldo = 0.0;
    private double precio = 0.0;
    private Boolean privada = false;
    private Boolean puedeConfigurarPrivada = false;
    private String resultado = "";
    private Boolean sePuedeIntroducirResultado = false;
    /**
     * The Date values and the str strings for the same date and times are separate inputs; nothing
     * here derives one from the other, so they can disagree.
     */
    private Date fecha;
    private Date horaInicio;
    private Date horaFin;
    private String strFecha;
    private String strHoraInicio;
    private String strHoraFin;
    
    /**
     * The team arrays are held by reference, so changes made through the caller's array or through
     * the one returned by a getter show up in this object.
     */
    private JugadorPartida[] jugadoresPartidaEquipoA;
    private JugadorPartida[] jugadoresPartidaEquipoB;
    private Boolean permiteMarcarPartidaParaRanking;
    private Boolean marcadaPorDefectoParaRanking;
    private List<ConceptoPago> conceptos;
    private Boolean permiteModificarNivelesPartida;
    private Boolean habilitadoTodosLosNiveles;
	
	/**
	 * Every argument is positional and many neighbours share a type, so swapping two Boolean or
	 * int arguments compiles without error. A null Boolean argument replaces the false default and
	 * its getter returns null, so unboxing that value throws NullPointerException.
	 */
	public FichaInformacionPistaPartida(
			int idCentro, 
			int idPartida, 
			int idRecurso, 
			int idRegistro,
			int idDeporte,
			String pTextoPista, 
			String pTextoTipoPista,
			Boolean pCubierta,
			Date fecha,
			Date horaInicio,
			Date horaFin,
			String pStrFecha,
			String pStrHoraInicio,
			String pStrHoraFin,
			Boolean pTodosNiveles,
			int idNivelMinimo,
			int idNivelMaximo,
			String nivelDesde,
			String nivelhasta,
			Boolean pSoloAmigos,
			Boolean pPuntuaRanking,
			int pNumeroPlazasDisponibles,
			int numeroJugadoresEnListaDeEspera,
			Boolean puedeRetar,
			Boolean puedeModificarNiveles,
			Boolean puedeModificarSexoPartida,
			Boolean puedeConfigurarSoloAmigos,
			Boolean hayExplicacionNiveles,
			Boolean puedeApuntarseListaEspera,
			Boolean permitePagoCentro,
			Boolean permitePagoSaldo,
			Boolean permitePagoBono,
			Boolean permitePagoTarjeta,
			double saldo,
			double precio,
			Boolean pMostrarPrecio,
			JugadorPartida[] JugadorPartida,
			JugadorPartida[] JugadorPartida1,
			String sexo,
			String pStrNombreCentro,
			Boolean pEstaApuntadoListaEspera,
			Boolean privada,
			Boolean puedeConfigurarPrivada,
			String resultado,
			Boolean sePuedeIntroducirResultado,
			Boolean permiteMarcarPartidaParaRanking,
			Boolean marcadaPorDefectoParaRanking, 
			List<ConceptoPago> conceptos, 
			Boolean permiteModificarNivelesPartida,
			Boolean habilitadoTodosLosNiveles
			) {	

		this.idCentro = idCentro;
		// The match id goes into the inherited id field, and idRegistro goes into the inherited
		// idImagen.
		this.id = idPartida;
		this.idRecurso = idRecurso;
		this.idImagen = idRegistro;
		this.idDeporte = idDeporte;
		this.recurso = pTextoPista;
		this.tipoPista = pTextoTipoPista;
		this.cubierta = pCubierta;
		this.fecha = fecha;
		this.horaInicio =  horaInicio;
		this.horaFin = horaFin;
		this.strFecha = pStrFecha;
		this.strHoraInicio = pStrHoraInicio;
		this.strHoraFin = pStrHoraFin;
		this.todosNiveles = pTodosNiveles;
		this.idNivelMinimo = idNivelMinimo;
		this.idNivelMaximo = idNivelMaximo;
		this.nivelDesde = nivelDesde;
		this.nivelhasta = nivelhasta;
		this.soloAmigos = pSoloAmigos;
		this.mostrarPrecio = pMostrarPrecio;
		this.puntuaRanking = pPuntuaRanking;
		this.numeroPlazasDisponibles = pNumeroPlazasDisponibles;
		this.numeroJugadoresEnListaDeEspera = numeroJugadoresEnListaDeEspera;
	    this.puedeRetar = puedeRetar;
        this.puedeModificarNiveles = puedeModificarNiveles;
        this.puedeModificarSexoPartida = puedeModificarSexoPartida;
        this.puedeConfigurarSoloAmigos = puedeConfigurarSoloAmigos;
        this.hayExplicacionNiveles = hayExplicacionNiveles;
        this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
		this.permitePagoCentro = permitePagoCentro;
		this.permitePagoSaldo = permitePagoSaldo;
		this.permitePagoBono = permitePagoBono;
		this.permitePagoTarjeta = permitePagoTarjeta;
		this.saldo = saldo;
		this.precio = precio;
		// The parameter named JugadorPartida becomes team A and JugadorPartida1 becomes team B, so
		// the order of the arguments decides the teams.
		this.jugadoresPartidaEquipoA = JugadorPartida;
		this.jugadoresPartidaEquipoB = JugadorPartida1;
		this.sexo = sexo;
		this.nombreCentro = pStrNombreCentro;
		this.estaApuntadoALaListaDeEspera = pEstaApuntadoListaEspera;
		this.privada = privada;
		this.puedeConfigurarPrivada = puedeConfigurarPrivada;
		this.resultado = resultado;
		this.sePuedeIntroducirResultado = sePuedeIntroducirResultado;
		this.permiteMarcarPartidaParaRanking = permiteMarcarPartidaParaRanking;
		this.marcadaPorDefectoParaRanking = marcadaPorDefectoParaRanking;
		this.conceptos = conceptos;
		this.permiteModificarNivelesPartida = permiteModificarNivelesPartida;
		this.habilitadoTodosLosNiveles = habilitadoTodosLosNiveles;
		
	} 
	
	public int GetIdCentro() {
		return idCentro;
	}	

	public int GetIdRecurso() {
		return idRecurso;
	}
	
	public int GetIdDeporte() {
		return idDeporte;
	}
	
	public String GetRecurso() {
		return recurso;
	}
	
	public String GetTipoPista() {
		return tipoPista;
	}
	
	public String GetSexo() {
		return sexo;
	}	

	public Boolean GetCubierta() {
		return cubierta;
	}
	
	/**
	 * Returns the stored Date itself, so a caller that changes it also changes this object's date.
	 */
	public Date GetFecha() {
		return fecha;
	}	
	
	public Date GetHoraInicio() {
		return horaInicio;
	}
	
	public Date GetHoraFin() {
		return horaFin;
	}
	
	public String StrGetFecha() {
		return strFecha;
	}	
	
	public String StrGetHoraInicio() {
		return strHoraInicio;
	}
	
	public String StrGetHoraFin() {
		return strHoraFin;
	}
	
	public String StrGetNombreCentro() {
		return nombreCentro;
	}	
	
	public Boolean GetTodosNiveles() {
		return todosNiveles;
	}

    public void SetTodosLosNiveles(Boolean value) {
        todosNiveles = value;
    }
    
	public int GetIdNivelMinimo() {
		return idNivelMinimo;
	}

	/**
	 * Updates only the numeric level: nivelDesde and nivelhasta keep their old text, and nothing
	 * here compares the minimum with the maximum.
	 */
	public void SetIdNivelMinimo(int value) {
		idNivelMinimo = value;
	}

	public int GetIdNivelMaximo() {
		return idNivelMaximo;
	}

	public void SetIdNivelMaximo(int value) {
		idNivelMaximo = value;
	}

	public String GetNivelDesde() {
		return nivelDesde;
	}

	public String GetNivelHasta() {
		return nivelhasta;
	}	

	public Boolean GetSoloAmigos() {
		return soloAmigos;
	}

	public Boolean GetMostrarPrecio() {
		return mostrarPrecio;
	}
	
	public Boolean GetPuntuaRanking() {
		return puntuaRanking;
	}
	
	public int GetNumeroPlazasDisponibles() {
		return numeroPlazasDisponibles;
	}

	public int GetNumeroJugadoresEnListaDeEspera() {
		return numeroJugadoresEnListaDeEspera;
	}
	
	public Boolean GetPuedeRetar() { return puedeRetar; }
    
	public Boolean GetPuedeModificarSexoPartida() {
        return (puedeModificarSexoPartida);
    }

    public Boolean GetPuedeModificarNiveles() {
        return (puedeModificarNiveles);
    }
    
    public Boolean GetPuedeConfigurarSoloAmigos() {
        return (puedeConfigurarSoloAmigos);
    }

    public Boolean GetHayExplicacionNiveles() {
        return (hayExplicacionNiveles);
    }
    
	public Boolean GetPuedeApuntarseListaEspera() {
		return puedeApuntarseListaEspera;
	}
	
	public Boolean GetPermitePagoCentro() {
		return permitePagoCentro;
	}
	
	public Boolean GetPermitePagoSaldo() {
		return permitePagoSaldo;
	}

	public Boolean GetPermitePagoBono() {
		return permitePagoBono;
	}

	public Boolean GetMarcadaPorDefectoParaRanking() {
		return marcadaPorDefectoParaRanking;
	}

	public Boolean GetPermiteMarcarPartidaParaRanking() {
		return permiteMarcarPartidaParaRanking;
	}
	
	public double GetSaldo() {
		return saldo;
	}
	
	public double GetPrecio() {
		return precio;
	}
	
	public JugadorPartida[] GetJugadoresEquipoA(){
		return jugadoresPartidaEquipoA;
	}
	
	public JugadorPartida[] GetJugadoresEquipoB(){
		return jugadoresPartidaEquipoB;
	}

	public String GetIdOValorNivelMinimo() {
		return idOValorNivelMinimo;
	}
	
	public void SetIdOValorNivelMinimo(String value) {
		idOValorNivelMinimo = value;
	}
	
	public String GetIdOValorNivelMaximo() {
		return idOValorNivelMaximo;
	}
	
	public void SetIdOValorNivelMaximo(String value) {
		idOValorNivelMaximo = value;
	}
	
	/**
	 * Together with SetEstaApuntadoALaListaDeEspera, lets the waiting-list state change without
	 * rebuilding the object; numeroJugadoresEnListaDeEspera is not adjusted.
	 */
	public void SetPuedeApuntarseListaEspera(Boolean value) {
		puedeApuntarseListaEspera = value;
	}
	
	public Boolean GetEstaApuntadoALaListaDeEspera() {
		return estaApuntadoALaListaDeEspera;
	}

	public void SetEstaApuntadoALaListaDeEspera(Boolean estaApuntadoALaListaDeEspera) {
		this.estaApuntadoALaListaDeEspera = estaApuntadoALaListaDeEspera;
	}
	
	public Boolean GetPuedeConfigurarPrivada() {
		return puedeConfigurarPrivada;
	}
	
	public Boolean GetPrivada() {
		return privada;
	}
	
	public Boolean GetSePuedeIntroducirResultado() {
		return sePuedeIntroducirResultado;
	}
	
	public String GetResultado() {
		return resultado;
	}

	/**
	 * Returns the stored list itself, or null if the constructor received null; edits to it change
	 * this object's concepts.
	 */
	public List<ConceptoPago> GetConceptos() {
		return conceptos;
	}
	
	/**
	 * The voucher flag is the only payment flag with a setter; the other three keep their
	 * constructor values.
	 */
	public void SetPermitePagoBono(Boolean permitePagoBono) {
        this.permitePagoBono = permitePagoBono;
    }

    /**
     * Reads permiteModificarNivelesPartida, a field separate from puedeModificarNiveles; the two
     * can hold different values.
     */
    public Boolean GetPermiteModificarNivelesPartida() { return this.permiteModificarNivelesPartida; }

    public Boolean GetPermitePagoTarjeta() {
        return permitePagoTarjeta;
    }

	public Boolean getHabilitadoTodosLosNiveles() {
		return habilitadoTodosLosNiveles;
	}
}
