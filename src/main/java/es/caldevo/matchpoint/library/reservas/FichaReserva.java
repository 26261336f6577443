package es.caldevo.matchpoint.library.reservas;

import es.caldevo.matchpoint.library.VistaConImagen;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * Read-only booking card for one court slot; every field is set once in the constructor, and the
 * getters hand back the stored references, so the caller's list and Date objects stay shared.
 */
public class FichaReserva extends VistaConImagen {
	private String nombreRecurso = "";
	private String centro  = "";
	private String tipoPista = "";
	private int idModalidad = 0;
	/**
	 * Boxed Boolean: the constructor stores whatever it receives, so the getter can return null
	 * even though the default is false.
	 */
	private Boolean cubierta = false;
	private String horario = "";
	private double precio = 0;
	private Boolean mostrarPrecio = false;
	private Boolean hayOpciones = false;
	
	/**
	 * The Date fields and their string forms are stored independently; nothing here checks that
	 * they describe the same moment.
	 */
	private Date fecha;
	private Date horaInicio;
	private Date horaFin;
	private String strFecha;
	private String strHoraInicio;
	private String strHoraFin;
	/**
	 * Kept as the caller's list, not copied, so later changes to that list show through
	 * GetOpciones.
	 */
	private List<OpcionesReserva> opciones;
	private int numeroJugadores;
	/**
	 * These two flags have no default, so they hold exactly what the caller passed, null included.
	 */
	private Boolean obligatorioSeleccionarComponentesReserva;
	private Boolean permitirSeleccionarComponentesReserva;
	
	/**
	 * Constructor de la clase.
	 * @param idPista Identificador del elemento en lista.
	 * @param idImagen Identificador referencia al recurso gráfico asociado a la ficha.
	 * @param nombreRecurso nombre de la pista.
	 * @param centro nombre del centro.
	 * @param tipoPista Tipo de pista.
	 * @param cubierta Indica si la pista es cubierta o no.
	 * @param fecha Fecha principal del objeto.
	 * @param horaInicio Hora de inicio del recurso.
	 * @param horaFin Hora de fin del recurso.
	 * @param sfecha Cadena con la fecha del recurso.
	 * @param shoraInicio Cadena con la hora de inicio del recurso.
	 * @param shoraFin Cadena con la hora de fin del recurso.
	 * @param precio Precio del recurso.
	 * @param mostrarPrecio Indica si se muestra o no el precio.
	 * @param idModalidad Identificador de la modalidad de la pista.
	 * @param opciones Lista de las opciones disponibles.
	 * @param hayOpciones Valor booleano que indica si tiene o no que mostrar el verlo en el resumen de la reserva.
	 * @param numeroJugadores Número de jugadores.
	 * @param permitirSeleccionarComponentesReserva identifica si se permite seleccionar los jugadores a la hora de reservar.
	 * @param obligatorioSeleccionarComponentesReserva identifica si es obligatorio seleccionar nuevos jugadores para hacer la reserva.
	 */
	public FichaReserva(int idPista, int idImagen, String nombreRecurso, String centro, String tipoPista, Boolean cubierta, Date fecha, Date horaInicio, Date horaFin, String sfecha, String shoraInicio, String shoraFin, double precio, Boolean mostrarPrecio, int idModalidad, List<OpcionesReserva> opciones, boolean hayOpciones, int numeroJugadores, Boolean permitirSeleccionarComponentesReserva, Boolean obligatorioSeleccionarComponentesReserva) {
		// The id field is inherited from VistaConImagen and is set here from the court id.
		id = idPista;
		this.idImagen = idImagen;
		this.nombreRecurso = nombreRecurso;
		this.centro = centro;
		this.tipoPista = tipoPista;
		this.cubierta = cubierta;
		this.fecha = fecha;		
		this.horaInicio = horaInicio;
		this.horaFin = horaFin;
		this.precio = precio;
		this.mostrarPrecio = mostrarPrecio;
		this.strFecha = sfecha;
		this.strHoraInicio = shoraInicio;
		this.strHoraFin = shoraFin;
		this.idModalidad = idModalidad;
		this.opciones = opciones;
		// The parameter is a primitive boolean and is autoboxed into the Boolean field, so this
		// field is never null after construction.
		this.hayOpciones = hayOpciones;
		
		// Built once at construction from the string fields, so it never follows any later change;
		// StrGetFecha, StrGetHoraInicio and StrGetHoraFin are the source of this text, not the
		// Date fields.
		this.horario =  String.format("%s | %s - %s", Utils.StringFechaConDia(this.strFecha), Utils.StringHoraNormalARegional(this.strHoraInicio), Utils.StringHoraNormalARegional(this.strHoraFin));
		this.numeroJugadores = numeroJugadores;
		this.obligatorioSeleccionarComponentesReserva = obligatorioSeleccionarComponentesReserva;
		this.permitirSeleccionarComponentesReserva = permitirSeleccionarComponentesReserva;	
	}
	
	/**
	 * Devuelve el nombre del recurso.
	 * @return Devuelve el nombre del recurso.
	 */
	public String GetNombreRecurso() {
		return this.nombreRecurso;
	}
	
	/**
	 * Devuelve el nombre del centro.
	 * @return Devuelve el nombre del centro.
	 */
	public String GetCentro() {
		return this.centro;
	}

	/**
	 * Devuelve el id de la modalidad
	 * @return devuelve el id de la modalidad
	 */
	public int GetIdModalidad(){
		return this.idModalidad;
	}
	
	/**
	 * Devuelve el tipo de pista.
	 * @return Devuelve el tipo de pista.
	 */
	public String GetTipoPista() {
		return this.tipoPista;
	}
	
	/**
	 * Devuelve un valor booleano que indica si es cubierta o no.
	 * @return Devuelve un valor booleano que indica si es cubierta o no.
	 */
	public Boolean GetCubierta() {
		return this.cubierta;
	}


	/**
	 * Devuelve la fecha principal del objeto.
	 * @return Devuelve la fecha principal del objeto.
	 */
	public Date GetFecha() {
		return this.fecha;
	}

	/**
	 * Devuelve la hora de inicio del recurso.
	 * @return Devuelve la hora de inicio del recurso.
	 */
	public Date GetHoraInicio() {
		return this.horaInicio;
	}
	
	/**
	 * Devuelve la hora de fin del recurso.
	 * @return Devuelve la hora de fin del recurso.
	 */
	public Date GetHoraFin() {
		return this.horaFin;
	}		

	/**
	 * Devuelve una cadena con la fecha del recurso.
	 * @return Devuelve una cadena con la fecha del recurso.
	 */
	public String StrGetFecha() {
		return this.strFecha;
	}
	
	/**
	 * Devuelve una cadena con la hora de inicio del recurso.
	 * @return Devuelve una cadena con la hora de inicio del recurso.
	 */
	public String StrGetHoraInicio() {
		return this.strHoraInicio;
	}
	
	/**
	 * Devuelve una cadena con la hora de fin del recurso.
	 * @return Devuelve una cadena con la hora de fin del recurso.
	 */
	public String StrGetHoraFin() {
		return this.strHoraFin;
	}
	
	/**
	 * Devuelve una cadena con el horario cumplimentado.
	 * @return Devuelve una cadena con el horario.
	 */
	public String GetHorario() {
		return this.horario;
	}	
	
	/**
	 * Devuelve el precio del recurso.
	 * @return Devuelve el precio del recurso.
	 */
	public double GetPrecio() {
		return this.precio;
	}

	/**
	 * Devuelve un booleano indicando si se muestra el precio o no.
	 * @return Devuelve el valor de la variable mostrarPrecio.
	 */
	public Boolean GetMostrarPrecio() {
		return this.mostrarPrecio;
	}

	/**
	 * Devuelve las opciones de la reserva
	 * @return devuelve una lista con las opciones de la reserva
	 */
	public List<OpcionesReserva> GetOpciones(){
		return this.opciones;
	}

	/**
	 * Devuelve un booleano que indica si se muestra las opciones del producto en el resumen
	 * @return Devuelve el valor de la variable hayOpciones.
	 */
	public Boolean GetHayOpciones() {
		return this.hayOpciones;
	}

	/**
	 * Devuelve el número de jugadores
	 * @return número entero con el total de jugadores
	 */
	public int getNumeroJugadores(){
		return this.numeroJugadores;
	}

	/**
	 * Devuelve el valor que identifica si es obligatorio seleccionar otros jugadores o no
	 * @return booleano que indica si es obligatorio seleccionar jugadores
	 */
	public Boolean GetObligatorioSeleccionarComponentesReserva() {
		return obligatorioSeleccionarComponentesReserva;
	}

	/**
	 * Devuelve el valor para la variable PermitirSeleccionarComponentesReserva
	 * @return booleano que indica si se permite seleccionar comopnentes para reserva.
	 */
	public Boolean GetPermitirSeleccionarComponentesReserva(){ return permitirSeleccionarComponentesReserva; }
}
