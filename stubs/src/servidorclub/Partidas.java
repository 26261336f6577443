package servidorclub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the matches service, from the data's "partidas": its courts
 * ("Pistas"), the hours at which a match can be opened and the matches ("Partidas", each on a day
 * counted from today, or on the date on which it was opened), whose players are the "socios" (with
 * their levels, their friends of "circulo" and their points of "ranking"). A match that a member
 * opens, a player who joins, leaves or waits, a result and a chat message are kept there for the
 * rest of the run; a payment with the balance or a voucher (of "perfil") is kept with the member.
 * Also the home's block of open matches and the club's lists of sports, levels and positions.
 */
public class Partidas {

	private static JSONObject Seccion(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("partidas");
	}

	/** A match's date: the day counted from today, or the date on which it was opened. */
	static String FechaPartida(JSONObject partida) throws JSONException {
		return partida.has("StrFecha") ? partida.getString("StrFecha") : Social.Dia(partida.getInt("Dia"));
	}

	private static boolean Jugada(JSONObject partida) throws JSONException {
		return Social.Leer(FechaPartida(partida), "dd/MM/yyyy").before(Social.Leer(Social.Dia(0), "dd/MM/yyyy"));
	}

	static JSONObject Pista(Llamada ll, int id) throws JSONException {
		return Social.Buscar(Seccion(ll).getJSONArray("Pistas"), "Id", id);
	}

	static JSONObject Deporte(Llamada ll, int id) throws JSONException {
		return Social.Buscar(ll.datos.getJSONArray("deportes"), "Id", id);
	}

	private static JSONObject Nivel(Llamada ll, int idDeporte, int idNivel) throws JSONException {
		return Social.Buscar(Deporte(ll, idDeporte).getJSONArray("Niveles"), "Id", idNivel);
	}

	static String NombreNivel(Llamada ll, int idDeporte, int idNivel) throws JSONException {
		JSONObject nivel = Nivel(ll, idDeporte, idNivel);
		return nivel == null ? "" : nivel.getString("Nivel");
	}

	/** The level of a sport whose field (IdOValor or Nivel) has the given value; 0 when none. */
	private static int IdNivel(Llamada ll, int idDeporte, String campo, String valor) throws JSONException {
		JSONObject nivel = Social.Buscar(Deporte(ll, idDeporte).getJSONArray("Niveles"), campo, valor);
		return nivel == null ? 0 : nivel.getInt("Id");
	}

	/** The member's level in a sport (its id in "deportes"); 0 when he has none. */
	private static int IdNivelSocio(JSONObject socio, int idDeporte) throws JSONException {
		JSONObject nivel = Social.Buscar(socio.optJSONArray("Niveles"), "IdDeporte", idDeporte);
		return nivel == null ? 0 : nivel.getInt("IdNivel");
	}

	/** The name of the member's level in a sport; "" when he has none. */
	static String NivelSocio(Llamada ll, JSONObject socio, int idDeporte) throws JSONException {
		return NombreNivel(ll, idDeporte, IdNivelSocio(socio, idDeporte));
	}

	private static boolean SonAmigos(Llamada ll, int idCliente, int otro) throws JSONException {
		return Social.Amigos(ll, idCliente).contains(otro);
	}

	private static int IdDeporte(Llamada ll, JSONObject partida) throws JSONException {
		return Pista(ll, partida.getInt("IdPista")).getInt("IdDeporte");
	}

	private static int PlazasPorEquipo(Llamada ll, int idDeporte) throws JSONException {
		return Seccion(ll).getJSONObject("JugadoresPorEquipo").getInt(String.valueOf(idDeporte));
	}

	private static List<JSONObject> Equipo(JSONObject partida, String equipo) throws JSONException {
		List<JSONObject> jugadores = new ArrayList<JSONObject>();
		JSONArray todos = partida.getJSONArray("Jugadores");
		for (int i = 0; i < todos.length(); i++)
			if (todos.getJSONObject(i).getString("Equipo").equals(equipo))
				jugadores.add(todos.getJSONObject(i));
		return jugadores;
	}

	private static int PlazasLibres(Llamada ll, JSONObject partida) throws JSONException {
		return 2 * PlazasPorEquipo(ll, IdDeporte(ll, partida)) - partida.getJSONArray("Jugadores").length();
	}

	private static boolean Juega(JSONObject partida, int idCliente) throws JSONException {
		return Social.Buscar(partida.getJSONArray("Jugadores"), "IdCliente", idCliente) != null;
	}

	private static boolean Espera(JSONObject partida, int idCliente) throws JSONException {
		return Social.Contiene(partida.getJSONArray("Espera"), idCliente);
	}

	/** Whether the member may see a match that is not his: private ones are hidden, friends-only ones show to the creator's friends. */
	private static boolean Visible(Llamada ll, JSONObject partida, int idCliente) throws JSONException {
		String ambito = partida.getString("Ambito");
		return Juega(partida, idCliente) || ambito.equals("todos")
				|| ambito.equals("solo_amigos") && SonAmigos(ll, idCliente, partida.getInt("Creador"));
	}

	/** The next free id among the given field of the entries of lists. */
	private static int SiguienteId(List<JSONArray> listas, String clave) throws JSONException {
		int id = 0;
		for (JSONArray lista : listas)
			for (int i = 0; i < lista.length(); i++)
				id = Math.max(id, lista.getJSONObject(i).getInt(clave));
		return id + 1;
	}

	private static List<JSONArray> ListasJugadores(Llamada ll) throws JSONException {
		List<JSONArray> listas = new ArrayList<JSONArray>();
		JSONArray partidas = Seccion(ll).getJSONArray("Partidas");
		for (int i = 0; i < partidas.length(); i++)
			listas.add(partidas.getJSONObject(i).getJSONArray("Jugadores"));
		return listas;
	}

	/** A match as the lists give it: its players and, after them, one entry with id 0 for each free place. */
	private static JSONObject Registro(Llamada ll, JSONObject partida) throws JSONException {
		JSONObject pista = Pista(ll, partida.getInt("IdPista"));
		int idDeporte = pista.getInt("IdDeporte");
		JSONArray jugadores = new JSONArray();
		JSONArray todos = partida.getJSONArray("Jugadores");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject socio = Social.Socio(ll, todos.getJSONObject(i).getInt("IdCliente"));
			jugadores.put(new JSONObject().put("Id_Cliente", socio.getInt("IdCliente")).put("Id_Fotografia", socio.getInt("Id_Imagen_Perfil"))
					.put("Nombre", Social.Nombre(socio)));
		}
		for (int i = 0; i < PlazasLibres(ll, partida); i++)
			jugadores.put(new JSONObject().put("Id_Cliente", 0).put("Id_Fotografia", 0).put("Nombre", ""));
		boolean juega = Juega(partida, Social.IdCliente(ll));
		return new JSONObject()
				.put("IdPartida", partida.getInt("Id"))
				.put("IdHorario", 0)
				.put("IdDeporte", idDeporte)
				.put("Deporte", Deporte(ll, idDeporte).getString("Nombre"))
				.put("IdCentro", pista.getInt("IdCentro"))
				.put("Centro", Centro(ll, pista.getInt("IdCentro")).getString("Nombre"))
				.put("IdCuadro", 0)
				.put("IdRecurso", pista.getInt("Id"))
				.put("Recurso", pista.getString("Nombre"))
				.put("Completa", PlazasLibres(ll, partida) == 0)
				.put("StrFecha", FechaPartida(partida))
				.put("StrHoraInicio", partida.getString("HoraInicio"))
				.put("StrHoraFin", partida.getString("HoraFin"))
				.put("TodosLosNiveles", partida.getBoolean("TodosLosNiveles"))
				.put("NivelMinimo", NombreNivel(ll, idDeporte, partida.getInt("NivelMinimo")))
				.put("NivelMaximo", NombreNivel(ll, idDeporte, partida.getInt("NivelMaximo")))
				.put("Sexo", partida.getString("Sexo"))
				.put("NumeroPlazasDisponibles", PlazasLibres(ll, partida))
				.put("PuedeApuntarseListaEspera", !juega && PlazasLibres(ll, partida) == 0 && !Jugada(partida))
				.put("NumeroJugadoresEnListaDeEspera", partida.getJSONArray("Espera").length())
				.put("Jugadores", jugadores)
				.put("SePuedeIntroducirResultado", juega && Jugada(partida) && partida.getString("Resultado").isEmpty())
				.put("Resultado", partida.getString("Resultado"))
				.put("PuntuaRanking", partida.getBoolean("PuntuaRanking"));
	}

	/**
	 * The member's matches of one list ("abiertas", "apuntado", "amigos", "pendientes" or "jugadas"), in date and hour order;
	 * without a session, those that anyone may see.
	 */
	private static List<JSONObject> Lista(Llamada ll, String lista) throws JSONException {
		List<JSONObject> resultado = new ArrayList<JSONObject>();
		JSONArray partidas = Seccion(ll).getJSONArray("Partidas");
		int idCliente = ll.socio == null ? 0 : Social.IdCliente(ll);
		for (int i = 0; i < partidas.length(); i++) {
			JSONObject partida = partidas.getJSONObject(i);
			boolean juega = Juega(partida, idCliente);
			boolean jugada = Jugada(partida);
			boolean amigo = false;
			JSONArray jugadores = partida.getJSONArray("Jugadores");
			for (int j = 0; j < jugadores.length(); j++)
				amigo |= SonAmigos(ll, idCliente, jugadores.getJSONObject(j).getInt("IdCliente"));
			boolean incluir;
			if (lista.equals("abiertas"))
				incluir = !jugada && Visible(ll, partida, idCliente);
			else if (lista.equals("apuntado"))
				incluir = !jugada && juega;
			else if (lista.equals("amigos"))
				incluir = !jugada && amigo && !juega && Visible(ll, partida, idCliente);
			else if (lista.equals("pendientes"))
				incluir = jugada && juega && partida.getString("Resultado").isEmpty();
			else
				incluir = jugada && juega && !partida.getString("Resultado").isEmpty();
			if (incluir)
				resultado.add(partida);
		}
		resultado.sort((a, b) -> {
			try {
				int fecha = Social.Leer(FechaPartida(a), "dd/MM/yyyy").compareTo(Social.Leer(FechaPartida(b), "dd/MM/yyyy"));
				return fecha != 0 ? fecha : a.getString("HoraInicio").compareTo(b.getString("HoraInicio"));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		});
		return resultado;
	}

	private static JSONObject AgrupadoPorDia(Llamada ll, String lista) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Map<String, JSONArray> dias = new LinkedHashMap<String, JSONArray>();
		for (JSONObject partida : Lista(ll, lista)) {
			String fecha = FechaPartida(partida);
			if (!dias.containsKey(fecha))
				dias.put(fecha, new JSONArray());
			dias.get(fecha).put(Registro(ll, partida));
		}
		JSONArray listado = new JSONArray();
		for (Map.Entry<String, JSONArray> dia : dias.entrySet())
			listado.put(new JSONObject().put("CantidadPartidas", dia.getValue().length()).put("Fecha", dia.getKey()).put("Partidas", dia.getValue()));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerListadoPartidasAbiertasAgrupadoPorDia(Llamada ll) throws JSONException {
		return AgrupadoPorDia(ll, "abiertas");
	}

	public static JSONObject ObtenerListadoPartidasApuntadoAgrupadoPorDia(Llamada ll) throws JSONException {
		return AgrupadoPorDia(ll, "apuntado");
	}

	public static JSONObject ObtenerListadoPartidasAmigosAgrupadoPorDia(Llamada ll) throws JSONException {
		return AgrupadoPorDia(ll, "amigos");
	}

	public static JSONObject ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(Llamada ll) throws JSONException {
		return AgrupadoPorDia(ll, "pendientes");
	}

	public static JSONObject ObtenerListadoPartidasJugadasAgrupadoPorDia(Llamada ll) throws JSONException {
		return AgrupadoPorDia(ll, "jugadas");
	}

	/** The home's block: the open matches with free places that the member (without a session, anyone) may see. */
	public static JSONObject ObtenerPantallaPrincipalPartidas(Llamada ll) throws JSONException {
		JSONArray listado = new JSONArray();
		for (JSONObject partida : Lista(ll, "abiertas")) {
			int idDeporte = IdDeporte(ll, partida);
			if (PlazasLibres(ll, partida) > 0)
				listado.put(new JSONObject().put("Id_Partida", partida.getInt("Id")).put("Deporte", Deporte(ll, idDeporte).getString("Nombre")).put("iconoDeporte", "")
						.put("NivelDesde", NombreNivel(ll, idDeporte, partida.getInt("NivelMinimo"))).put("NivelHasta", NombreNivel(ll, idDeporte, partida.getInt("NivelMaximo")))
						.put("NumeroHuecosDisponibles", PlazasLibres(ll, partida)).put("Sexo", partida.getString("Sexo")).put("StrFecha", FechaPartida(partida))
						.put("StrHora", partida.getString("HoraInicio")).put("TodosLosNiveles", partida.getBoolean("TodosLosNiveles"))
						.put("Id_Imagen", Pista(ll, partida.getInt("IdPista")).getInt("Id_Imagen")));
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerEstadisticasSistemasPartidas(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		return Social.Respuesta(new JSONObject()
				.put("PartidasAbiertas", Lista(ll, "abiertas").size())
				.put("PartidasAbiertasAmigos", Lista(ll, "amigos").size())
				.put("PartidasAbiertasEstasApuntado", Lista(ll, "apuntado").size())
				.put("PartidasPendientesEnviarResultado", Lista(ll, "pendientes").size())
				.put("PartidasJugadas", Lista(ll, "jugadas").size()));
	}

	/** The sports that have courts, with the days in view from today. */
	public static JSONObject ObtenerConfiguracionSistemaPartidas(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject configuracion = new JSONObject(Seccion(ll).getJSONObject("Configuracion").toString());
		JSONArray deportes = new JSONArray();
		JSONArray todos = ll.datos.getJSONArray("deportes");
		for (int i = 0; i < todos.length(); i++)
			if (Social.Buscar(Seccion(ll).getJSONArray("Pistas"), "IdDeporte", todos.getJSONObject(i).getInt("Id")) != null)
				deportes.put(new JSONObject().put("Id", todos.getJSONObject(i).getInt("Id")).put("Nombre", todos.getJSONObject(i).getString("Nombre")));
		return Social.Respuesta(configuracion
				.put("DuracionesPermitidas", Seccion(ll).getJSONArray("Duraciones").join(","))
				.put("StrDiasVistaVerPartidas", new JSONArray(Social.Dias(Seccion(ll).getInt("DiasVista"))))
				.put("CuadrosPartidas", new JSONArray())
				.put("Deportes", deportes));
	}

	public static JSONObject ObtenerDuracionesPosiblesAperturaPartida(Llamada ll) throws JSONException {
		return Social.Listado(Seccion(ll).getJSONArray("Duraciones"));
	}

	/** The courts of a sport, of one centre or (with 0) of all. */
	private static List<JSONObject> PistasDeporte(Llamada ll, int idDeporte, int idCentro) throws JSONException {
		List<JSONObject> pistas = new ArrayList<JSONObject>();
		JSONArray todas = Seccion(ll).getJSONArray("Pistas");
		for (int i = 0; i < todas.length(); i++)
			if (todas.getJSONObject(i).getInt("IdDeporte") == idDeporte && (idCentro == 0 || todas.getJSONObject(i).getInt("IdCentro") == idCentro))
				pistas.add(todas.getJSONObject(i));
		return pistas;
	}

	public static JSONObject ObtenerListadoPistasPosiblesAperturaPartida(Llamada ll) throws JSONException {
		JSONArray listado = new JSONArray();
		for (JSONObject pista : PistasDeporte(ll, ll.parametros.getInt("idDeporte"), ll.parametros.getInt("idCentro")))
			listado.put(new JSONObject().put("Id", pista.getInt("Id")).put("Id_Imagen", pista.getInt("Id_Imagen"))
					.put("Nombre", pista.getString("Nombre")).put("Centro", Centro(ll, pista.getInt("IdCentro")).getString("Nombre")));
		return Social.Listado(listado);
	}

	/** Whether a court has a match on a date that overlaps the given hours. */
	private static boolean Ocupada(Llamada ll, int idPista, String fecha, String inicio, String fin) throws JSONException {
		JSONArray partidas = Seccion(ll).getJSONArray("Partidas");
		for (int i = 0; i < partidas.length(); i++) {
			JSONObject partida = partidas.getJSONObject(i);
			if (partida.getInt("IdPista") == idPista && FechaPartida(partida).equals(fecha)
					&& partida.getString("HoraInicio").compareTo(fin) < 0 && inicio.compareTo(partida.getString("HoraFin")) < 0)
				return true;
		}
		return false;
	}

	/** The free courts of the sport (of the centre, or the one court asked for), at the opening hours from the one given (or all day). */
	public static JSONObject ObtenerListadoHorariosDisponiblesParaAbrirPartida4(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		String fecha = ll.parametros.getString("strfecha");
		int duracion = Integer.parseInt(ll.parametros.getString("duracion"));
		if (duracion == 0)
			duracion = Seccion(ll).getJSONArray("Duraciones").getInt(0);
		JSONArray horarios = Seccion(ll).getJSONArray("Horarios");
		JSONArray listado = new JSONArray();
		for (JSONObject pista : PistasDeporte(ll, ll.parametros.getInt("idDeporte"), ll.parametros.getInt("idCentro"))) {
			if (ll.parametros.getInt("idRecurso") != 0 && ll.parametros.getInt("idRecurso") != pista.getInt("Id"))
				continue;
			for (int i = 0; i < horarios.length(); i++) {
				String inicio = horarios.getString(i);
				String fin = Reservas.Hora(Reservas.Minutos(inicio) + duracion);
				if ((ll.parametros.getBoolean("verDiaEntero") || inicio.compareTo(ll.parametros.getString("strhora")) >= 0)
						&& !Ocupada(ll, pista.getInt("Id"), fecha, inicio, fin))
					listado.put(new JSONObject().put("IdPartida", 0).put("IdHorario", 0).put("IdDeporte", pista.getInt("IdDeporte"))
							.put("Deporte", Deporte(ll, pista.getInt("IdDeporte")).getString("Nombre")).put("IdCentro", pista.getInt("IdCentro"))
							.put("Centro", Centro(ll, pista.getInt("IdCentro")).getString("Nombre")).put("IdCuadro", 0)
							.put("IdRecurso", pista.getInt("Id")).put("Recurso", pista.getString("Nombre")).put("Completa", false)
							.put("StrFecha", fecha).put("StrHoraInicio", inicio).put("StrHoraFin", fin).put("TodosLosNiveles", true)
							.put("NivelMinimo", "").put("NivelMaximo", "").put("Sexo", "mixto")
							.put("NumeroPlazasDisponibles", 2 * PlazasPorEquipo(ll, pista.getInt("IdDeporte"))).put("PuedeApuntarseListaEspera", false)
							.put("NumeroJugadoresEnListaDeEspera", 0).put("Jugadores", new JSONArray()).put("SePuedeIntroducirResultado", false)
							.put("Resultado", ""));
			}
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerNivelesPosiblesAperturaPartida(Llamada ll) throws JSONException {
		return Social.Listado(Deporte(ll, ll.parametros.getInt("idDeporte")).getJSONArray("Niveles"));
	}

	private static JSONObject JugadorFicha(Llamada ll, JSONObject participante, String equipo, int idDeporte, boolean puedeApuntarse) throws JSONException {
		if (participante == null)
			return new JSONObject().put("Id", 0).put("Equipo", equipo).put("Id_Cliente", 0).put("Id_Fotografia", 0).put("Nombre", "")
					.put("Nivel", "").put("Posicion", "").put("PuedeAnular", false).put("PuedeApuntarse", puedeApuntarse).put("PuedePedirSustituto", false);
		JSONObject socio = Social.Socio(ll, participante.getInt("IdCliente"));
		boolean propio = socio.getInt("IdCliente") == Social.IdCliente(ll);
		return new JSONObject().put("Id", participante.getInt("Id")).put("Equipo", equipo).put("Id_Cliente", socio.getInt("IdCliente"))
				.put("Id_Fotografia", socio.getInt("Id_Imagen_Perfil")).put("Nombre", Social.Nombre(socio))
				.put("Nivel", NivelSocio(ll, socio, idDeporte)).put("Posicion", participante.getString("Posicion"))
				.put("PuedeAnular", propio && !puedeApuntarse).put("PuedeApuntarse", false).put("PuedePedirSustituto", propio && !puedeApuntarse);
	}

	/**
	 * The sheet of a match, or of the one that would be opened on a court at a date and hours
	 * (idPartida 0), for the member: what he may do in it and, when he is not playing, what his
	 * place would cost.
	 */
	private static JSONObject Ficha(Llamada ll, JSONObject partida, JSONObject pista, String fecha, String inicio, String fin) throws JSONException {
		int idCliente = Social.IdCliente(ll);
		int idDeporte = pista.getInt("IdDeporte");
		boolean nueva = partida == null;
		if (nueva)
			partida = new JSONObject().put("Id", 0).put("TodosLosNiveles", true).put("NivelMinimo", 0).put("NivelMaximo", 0).put("Sexo", "mixto")
					.put("Ambito", "todos").put("PuntuaRanking", false).put("Creador", idCliente).put("Resultado", "")
					.put("Jugadores", new JSONArray()).put("Espera", new JSONArray());
		boolean juega = Juega(partida, idCliente);
		boolean jugada = !nueva && Jugada(partida);
		boolean creador = partida.getInt("Creador") == idCliente;
		boolean libres = nueva || PlazasLibres(ll, partida) > 0;
		JSONArray[] equipos = {new JSONArray(), new JSONArray()};
		String[] nombres = {"a", "b"};
		for (int e = 0; e < 2; e++) {
			List<JSONObject> equipo = Equipo(partida, nombres[e]);
			for (int i = 0; i < PlazasPorEquipo(ll, idDeporte); i++)
				equipos[e].put(JugadorFicha(ll, i < equipo.size() ? equipo.get(i) : null, nombres[e], idDeporte, !juega && !jugada && i >= equipo.size()));
		}
		JSONArray conceptos = new JSONArray();
		if (!juega)
			conceptos.put(new JSONObject().put("Tipo", "reserva").put("Id", pista.getInt("Id")).put("InformacionAdicional", "")
					.put("Descripcion", "Alquiler de " + pista.getString("Nombre")).put("Importe", pista.getDouble("Precio")));
		JSONObject pago = Seccion(ll).getJSONObject("Pago");
		boolean configurable = creador && !jugada;
		return new JSONObject()
				.put("IdPartida", partida.getInt("Id"))
				.put("IdCentro", pista.getInt("IdCentro"))
				.put("Centro", Centro(ll, pista.getInt("IdCentro")).getString("Nombre"))
				.put("StrFecha", fecha)
				.put("StrHoraInicio", inicio)
				.put("StrHoraFin", fin)
				.put("IdRecurso", pista.getInt("Id"))
				.put("IdImagen", pista.getInt("Id_Imagen"))
				.put("IdDeporte", idDeporte)
				.put("Recurso", pista.getString("Nombre"))
				.put("TipoPista", pista.getString("TipoPista"))
				.put("Cubierta", pista.getBoolean("Cubierta"))
				.put("TodosLosNiveles", partida.getBoolean("TodosLosNiveles"))
				.put("IdNivelMinimo", partida.getInt("NivelMinimo"))
				.put("IdNivelMaximo", partida.getInt("NivelMaximo"))
				.put("NivelMinimo", NombreNivel(ll, idDeporte, partida.getInt("NivelMinimo")))
				.put("NivelMaximo", NombreNivel(ll, idDeporte, partida.getInt("NivelMaximo")))
				.put("Sexo", partida.getString("Sexo"))
				.put("SoloAmigos", partida.getString("Ambito").equals("solo_amigos"))
				.put("Privada", partida.getString("Ambito").equals("privada"))
				.put("Resultado", partida.getString("Resultado"))
				.put("SePuedeIntroducirResultado", jugada && juega && partida.getString("Resultado").isEmpty())
				.put("PuntuaRanking", partida.getBoolean("PuntuaRanking"))
				.put("PermiteMarcarPartidaParaRanking", configurable)
				.put("MarcadaPorDefectoParaRanking", partida.getBoolean("PuntuaRanking"))
				.put("PermiteModificarNivelesPartida", configurable && !nueva)
				.put("HabilitadoTodosLosNiveles", configurable)
				.put("PuedeModificarNiveles", configurable)
				.put("PuedeModificarSexoPartida", configurable)
				.put("PuedeConfigurarPrivada", configurable)
				.put("PuedeConfigurarSoloAmigos", configurable)
				.put("HayExplicacionNiveles", false)
				.put("NumeroPlazasDisponibles", nueva ? 2 * PlazasPorEquipo(ll, idDeporte) : PlazasLibres(ll, partida))
				.put("NumeroJugadoresEnListaDeEspera", partida.getJSONArray("Espera").length())
				.put("PuedeRetar", juega && libres && !jugada)
				.put("PuedeApuntarseListaEspera", !juega && !jugada && (!libres || Espera(partida, idCliente)))
				.put("EstaApuntadoALaListaDeEspera", Espera(partida, idCliente))
				.put("PermitePagoCentro", pago.getBoolean("Centro"))
				.put("PermitePagoSaldo", pago.getBoolean("Saldo"))
				.put("PermitePagoBono", pago.getBoolean("Bono"))
				.put("PermitePagoTarjeta", pago.getBoolean("Tarjeta"))
				.put("Mostrar_Precio", true)
				.put("Saldo", ll.socio.optDouble("Saldo", 0))
				.put("Precio", pista.getDouble("Precio"))
				.put("JugadoresEquipoA", equipos[0])
				.put("JugadoresEquipoB", equipos[1])
				.put("ConceptosUsuario", conceptos);
	}

	private static JSONObject Ficha(Llamada ll, JSONObject partida) throws JSONException {
		return Ficha(ll, partida, Pista(ll, partida.getInt("IdPista")), FechaPartida(partida), partida.getString("HoraInicio"), partida.getString("HoraFin"));
	}

	static JSONObject Partida(Llamada ll, int id) throws JSONException {
		return Social.Buscar(Seccion(ll).getJSONArray("Partidas"), "Id", id);
	}

	public static JSONObject ObtenerFichaInformacionPistaPartida3(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida != null)
			return Social.Respuesta(Ficha(ll, partida));
		JSONObject pista = Pista(ll, ll.parametros.getInt("idRecurso"));
		if (ll.parametros.getInt("idPartida") != 0 || pista == null)
			return new JSONObject().put("Correcto", false);
		return Social.Respuesta(Ficha(ll, null, pista, ll.parametros.getString("strfecha"),
				ll.parametros.getString("strHoraInicio"), ll.parametros.getString("strHoraFin")));
	}

	private static JSONObject Rechazo(int codigo, String descripcion) throws JSONException {
		return new JSONObject().put("Correcto", false).put("CodError", codigo).put("DescError", descripcion);
	}

	/**
	 * Joins a match, or opens it when IdPartida is 0, in a place of the team asked for, paying
	 * as asked: at the centre, with the balance (the sum of the concepts), or with vouchers (each
	 * voucher concept spends a use). A card payment joins nobody: the reply sends the member to
	 * the payment page, which never pays.
	 */
	public static JSONObject ApuntarseAPartida7(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject peticion = ll.parametros.getJSONObject("peticion");
		int idCliente = Social.IdCliente(ll);
		JSONObject partida = Partida(ll, peticion.getInt("IdPartida"));
		JSONObject pista = Pista(ll, peticion.getInt("IdRecurso"));
		String equipo = peticion.getString("Equipo").equals("b") ? "b" : "a";
		if (partida == null && (peticion.getInt("IdPartida") != 0 || pista == null))
			return Rechazo(324, "La partida ya no existe");
		int idDeporte = pista.getInt("IdDeporte");
		if (partida != null && Juega(partida, idCliente))
			return Rechazo(321, "Ya estás apuntado a esta partida");
		int sustituido = peticion.getInt("IdParticipanteEstaSustituyendo");
		if (partida != null && sustituido == 0 && Equipo(partida, equipo).size() >= PlazasPorEquipo(ll, idDeporte))
			return Rechazo(320, "No quedan plazas libres en ese equipo");
		double total = 0;
		List<JSONObject> bonos = new ArrayList<JSONObject>();
		JSONArray conceptos = peticion.getJSONArray("Conceptos");
		for (int i = 0; i < conceptos.length(); i++) {
			JSONObject concepto = conceptos.getJSONObject(i);
			total += concepto.getBoolean("EsNegativo") ? -concepto.getDouble("Importe") : concepto.getDouble("Importe");
			if (concepto.getString("Tipo").equals("bono")) {
				JSONObject bono = Bono(ll, concepto.getInt("Id"));
				if (bono == null || bono.getInt("Restantes") <= 0)
					return Rechazo(323, "El bono no tiene usos pendientes");
				bonos.add(bono);
			}
		}
		String formaPago = peticion.getString("FormaPago");
		double saldo = ll.socio.optDouble("Saldo", 0);
		if (formaPago.equals("saldo") && saldo < total)
			return Rechazo(322, "No tienes saldo suficiente");
		JSONObject respuesta = new JSONObject().put("IdParticipante", 0).put("IdPartida", 0).put("LocalizadorPartida", "")
				.put("RedirigirAPagoTarjeta", formaPago.equals("tarjeta"))
				.put("UrlPagoTarjeta", formaPago.equals("tarjeta") ? ll.servidor.GetUriPago() : "");
		if (formaPago.equals("tarjeta"))
			return Social.Respuesta(respuesta);
		if (partida == null) {
			partida = new JSONObject().put("Id", Social.SiguienteId(Seccion(ll).getJSONArray("Partidas"))).put("IdPista", pista.getInt("Id"))
					.put("StrFecha", peticion.getString("Strfecha")).put("HoraInicio", peticion.getString("StrhoraInicio"))
					.put("HoraFin", peticion.getString("StrhoraFin")).put("TodosLosNiveles", peticion.getBoolean("TodosLosNiveles"))
					.put("NivelMinimo", IdNivel(ll, idDeporte, "IdOValor", peticion.getString("NivelDesde")))
					.put("NivelMaximo", IdNivel(ll, idDeporte, "IdOValor", peticion.getString("NivelHasta")))
					.put("Sexo", peticion.getString("Sexo")).put("Ambito", peticion.getString("Ambito"))
					.put("PuntuaRanking", peticion.getBoolean("MarcadaPorUsuarioParaRanking")).put("Creador", idCliente)
					.put("Observaciones", peticion.getString("Observaciones")).put("Resultado", "").put("Jugadores", new JSONArray())
					.put("Espera", new JSONArray()).put("Retados", new JSONArray()).put("Mensajes", new JSONArray());
			Seccion(ll).getJSONArray("Partidas").put(partida);
		}
		if (sustituido != 0) {
			JSONObject saliente = Social.Buscar(partida.getJSONArray("Jugadores"), "Id", sustituido);
			if (saliente == null)
				return Rechazo(324, "El jugador ya no está en la partida");
			equipo = saliente.getString("Equipo");
			Social.Quitar(partida.getJSONArray("Jugadores"), saliente);
		}
		int id = SiguienteId(ListasJugadores(ll), "Id");
		partida.getJSONArray("Jugadores").put(new JSONObject().put("Id", id).put("IdCliente", idCliente).put("Equipo", equipo)
				.put("Posicion", peticion.getString("Posicion")));
		Social.Quitar(partida.getJSONArray("Espera"), idCliente);
		String ahora = Social.Ahora();
		if (formaPago.equals("saldo")) {
			ll.socio.put("Saldo", saldo - total);
			Perfil(ll).getJSONArray("operacionesMonedero").put(new JSONObject().put("IdCliente", idCliente).put("Fecha", ahora)
					.put("Descripcion", "Pago de partida").put("Variacion", -total));
		}
		for (JSONObject bono : bonos) {
			bono.put("Restantes", bono.getInt("Restantes") - 1);
			Perfil(ll).getJSONArray("movimientosBonos").put(new JSONObject().put("IdCliente", idCliente).put("StrFecha", ahora)
					.put("Bono", TipoBono(ll, bono).getString("Bono")).put("Descripcion", "Uso en una partida"));
		}
		return Social.Respuesta(respuesta.put("IdParticipante", id).put("IdPartida", partida.getInt("Id"))
				.put("LocalizadorPartida", "P-" + partida.getInt("Id") + "-" + id));
	}

	/** A player leaves; a match left without players is no longer listed. */
	public static JSONObject AnularParticipacionEnPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		JSONObject participante = partida == null ? null : Social.Buscar(partida.getJSONArray("Jugadores"), "Id", ll.parametros.getInt("idJugador"));
		boolean anulada = participante != null && participante.getInt("IdCliente") == Social.IdCliente(ll) && !Jugada(partida);
		if (anulada) {
			Social.Quitar(partida.getJSONArray("Jugadores"), participante);
			if (partida.getJSONArray("Jugadores").length() == 0)
				Social.Quitar(Seccion(ll).getJSONArray("Partidas"), partida);
		}
		return new JSONObject().put("Correcto", partida != null).put("Respuesta", anulada);
	}

	/** A place in the waiting list of a full match; the reply is the number of the place, 0 when the member can't wait. */
	public static JSONObject ApuntarseAListaDeEspera3(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		int idCliente = Social.IdCliente(ll);
		int puesto = 0;
		if (!Juega(partida, idCliente) && !Espera(partida, idCliente) && PlazasLibres(ll, partida) == 0) {
			partida.getJSONArray("Espera").put(idCliente);
			puesto = partida.getJSONArray("Espera").length();
		}
		return Social.Respuesta(puesto);
	}

	public static JSONObject DesapuntarseAListaDeEsperaDePartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		boolean estaba = Espera(partida, Social.IdCliente(ll));
		Social.Quitar(partida.getJSONArray("Espera"), Social.IdCliente(ll));
		return Social.Respuesta(estaba);
	}

	private static JSONObject Perfil(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("perfil");
	}

	private static JSONObject TipoBono(Llamada ll, JSONObject bono) throws JSONException {
		return Social.Buscar(Perfil(ll).getJSONArray("tiposBono"), "Id", bono.getInt("IdTipoBono"));
	}

	/** One of the member's vouchers (of "perfil"); null when it is not his. */
	private static JSONObject Bono(Llamada ll, int id) throws JSONException {
		JSONObject bono = Social.Buscar(Perfil(ll).getJSONArray("bonos"), "Id", id);
		return bono != null && bono.getInt("IdCliente") == Social.IdCliente(ll) ? bono : null;
	}

	/** The member's vouchers whose category is the sport of the court. */
	public static JSONObject ObtenerBonosDisponiblesPagoPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		String deporte = Deporte(ll, Pista(ll, ll.parametros.getInt("idRecurso")).getInt("IdDeporte")).getString("Nombre");
		JSONArray listado = new JSONArray();
		JSONArray bonos = Perfil(ll).getJSONArray("bonos");
		for (int i = 0; i < bonos.length(); i++) {
			JSONObject bono = Bono(ll, bonos.getJSONObject(i).getInt("Id"));
			JSONObject tipo = bono == null ? null : TipoBono(ll, bono);
			if (tipo != null && Social.Buscar(Perfil(ll).getJSONArray("categoriasBonos"), "Id", tipo.getInt("Categoria")).getString("Nombre").equals(deporte))
				listado.put(Social.FilaBono(bono, tipo.getString("Bono")));
		}
		return Social.Listado(listado);
	}

	/** A voucher with uses left covers the court's rent of the place. */
	public static JSONObject ObtenerInformacionAplicacionBonoAPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject peticion = ll.parametros.getJSONObject("peticion");
		JSONObject bono = Bono(ll, peticion.getInt("IdBono"));
		if (bono == null)
			return new JSONObject().put("Correcto", false);
		boolean utilizable = bono.getInt("Restantes") > 0;
		return Social.Respuesta(new JSONObject()
				.put("Utilizable", utilizable).put("UsosUtilizados", utilizable ? 1 : 0)
				.put("ImporteEquivalenteAplicado", utilizable ? peticion.getDouble("ImporteReserva") : 0)
				.put("Producto_Id", bono.getInt("Id")).put("Producto_Tipo", "bono").put("Producto_Descripcion", TipoBono(ll, bono).getString("Bono"))
				.put("Producto_InformacionAdicional", "").put("CancelaLuz", false).put("SoloEsLuz", false));
	}

	public static JSONObject ObtenerListadoAmigosParaRetar(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		for (int idAmigo : Social.Amigos(ll, Social.IdCliente(ll))) {
			JSONObject amigo = Social.Socio(ll, idAmigo);
			listado.put(new JSONObject().put("Id", idAmigo).put("Codigo", amigo.getString("CodigoCliente")).put("Nombre", Social.Nombre(amigo))
					.put("IdImagen", amigo.getInt("Id_Imagen_Perfil")).put("Nivel", NivelSocio(ll, amigo, ll.parametros.getInt("idDeporte"))));
		}
		return Social.Listado(listado);
	}

	public static JSONObject RetarAJugadores(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		JSONArray retados = ll.parametros.getJSONArray("clientesARetar");
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		for (int i = 0; i < retados.length(); i++)
			partida.getJSONArray("Retados").put(retados.getInt(i));
		return Social.Respuesta(retados.length() > 0);
	}

	private static String Descripcion(Llamada ll, JSONObject partida) throws JSONException {
		JSONObject pista = Pista(ll, partida.getInt("IdPista"));
		return "Partida de " + Deporte(ll, pista.getInt("IdDeporte")).getString("Nombre") + " el " + FechaPartida(partida) + " de "
				+ partida.getString("HoraInicio") + " a " + partida.getString("HoraFin") + " en " + pista.getString("Nombre");
	}

	public static JSONObject ObtenerInformacionParaDifundirPartida(Llamada ll) throws JSONException {
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		return Social.Respuesta(new JSONObject()
				.put("Uri", ll.servidor.GetUri() + "/Partidas/Invitacion.aspx?id=" + partida.getInt("Id"))
				.put("IdImagen", Pista(ll, partida.getInt("IdPista")).getInt("Id_Imagen")).put("Descripcion", Descripcion(ll, partida)));
	}

	public static JSONObject ObtenerInformacionParaDifundirEnlaceSustituto(Llamada ll) throws JSONException {
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		return Social.Respuesta(new JSONObject()
				.put("Uri", ll.servidor.GetUri() + "/Partidas/Sustitucion.aspx?id=" + partida.getInt("Id") + "&jugador=" + ll.parametros.getInt("idJugador"))
				.put("IdImagen", Pista(ll, partida.getInt("IdPista")).getInt("Id_Imagen")).put("Descripcion", Descripcion(ll, partida)));
	}

	public static JSONObject ObtenerObservacionesPartida(Llamada ll) throws JSONException {
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		return Social.Respuesta(partida.getString("Observaciones"));
	}

	/** The chat's messages after the last one that the app has; its last page when it has none. */
	public static JSONObject ObtenerMensajesNuevosChatPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		JSONArray listado = new JSONArray();
		JSONArray mensajes = partida.getJSONArray("Mensajes");
		int desde = ll.parametros.getInt("idUltimoMensaje") == 0 ? mensajes.length() - Seccion(ll).getInt("MensajesPorPagina") : 0;
		for (int i = Math.max(0, desde); i < mensajes.length(); i++)
			if (mensajes.getJSONObject(i).getInt("Id") > ll.parametros.getInt("idUltimoMensaje"))
				listado.put(Social.Mensaje(ll, mensajes.getJSONObject(i)));
		return Social.Listado(listado);
	}

	/** At most "max" of the chat's messages before the first one that the app has, oldest first. */
	public static JSONObject ObtenerMensajesAnterioresChatPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		List<JSONObject> anteriores = new ArrayList<JSONObject>();
		JSONArray mensajes = partida.getJSONArray("Mensajes");
		for (int i = 0; i < mensajes.length(); i++)
			if (mensajes.getJSONObject(i).getInt("Id") < ll.parametros.getInt("idPrimerMensaje"))
				anteriores.add(Social.Mensaje(ll, mensajes.getJSONObject(i)));
		return new JSONObject().put("Correcto", true)
				.put("Listado", new JSONArray(anteriores.subList(Math.max(0, anteriores.size() - ll.parametros.getInt("max")), anteriores.size())));
	}

	public static JSONObject EnviarMensajeAChatPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		int id = Social.SiguienteId(partida.getJSONArray("Mensajes"));
		partida.getJSONArray("Mensajes").put(new JSONObject().put("Id", id).put("De", Social.IdCliente(ll)).put("Contenido", ll.parametros.getString("mensaje"))
				.put("StrFechaHora", Social.Ahora()));
		return Social.Respuesta(new JSONObject().put("IdEntrada", id));
	}

	private static String NombreEquipo(Llamada ll, JSONObject partida, String equipo) throws JSONException {
		List<String> nombres = new ArrayList<String>();
		for (JSONObject participante : Equipo(partida, equipo))
			nombres.add(Social.Socio(ll, participante.getInt("IdCliente")).getString("Nombre"));
		return String.join(" / ", nombres);
	}

	public static JSONObject ObtenerConfiguracionPAraIntroducirResultadosPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		JSONArray mangas = Seccion(ll).getJSONObject("Mangas").getJSONArray(String.valueOf(IdDeporte(ll, partida)));
		return Social.Respuesta(new JSONObject()
				.put("NombreEquipoA", NombreEquipo(ll, partida, "a")).put("NombreEquipoB", NombreEquipo(ll, partida, "b"))
				.put("HayMangas", true).put("NumeroMangas", mangas.length()).put("NombreMangas", mangas));
	}

	/** A player of a match already played gives its result once, as the games of each set ("6-4 3-6"). */
	public static JSONObject IntroducirResultadoPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject partida = Partida(ll, ll.parametros.getInt("idPartida"));
		if (partida == null)
			return new JSONObject().put("Correcto", false);
		boolean admitido = Juega(partida, Social.IdCliente(ll)) && Jugada(partida) && partida.getString("Resultado").isEmpty();
		if (admitido) {
			List<String> sets = new ArrayList<String>();
			JSONArray resultados = ll.parametros.getJSONArray("Resultados");
			for (int i = 0; i < resultados.length(); i++)
				sets.add(resultados.getJSONObject(i).getInt("A") + "-" + resultados.getJSONObject(i).getInt("B"));
			partida.put("Resultado", String.join(" ", sets));
		}
		return Social.Respuesta(admitido);
	}

	/** The creator changes who may join (all, friends only, private), the levels (by name), the sex and the ranking. */
	public static JSONObject ActualizarAmbitoPartida(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject peticion = ll.parametros.getJSONObject("peticion");
		JSONObject partida = Partida(ll, peticion.getInt("IdPartida"));
		if (partida == null || partida.getInt("Creador") != Social.IdCliente(ll))
			return new JSONObject().put("Correcto", false);
		int idDeporte = IdDeporte(ll, partida);
		partida.put("TodosLosNiveles", peticion.getBoolean("TodosLosNiveles"))
				.put("NivelMinimo", IdNivel(ll, idDeporte, "Nivel", peticion.getString("NivelDesde")))
				.put("NivelMaximo", IdNivel(ll, idDeporte, "Nivel", peticion.getString("NivelHasta")))
				.put("Sexo", peticion.getString("Sexo")).put("Ambito", peticion.getString("Ambito"))
				.put("PuntuaRanking", peticion.getBoolean("PuntuaParaRanking"));
		return Social.Respuesta(Ficha(ll, partida));
	}

	/** The member's place in the ranking of a sport (the most points first) and his points; place 0 when he has none. */
	static double[] Ranking(Llamada ll, int idCliente, int idDeporte) throws JSONException {
		JSONArray todos = ll.datos.getJSONObject("ranking").getJSONArray("puntos");
		double puntos = -1;
		for (int i = 0; i < todos.length(); i++)
			if (todos.getJSONObject(i).getInt("IdCliente") == idCliente && todos.getJSONObject(i).getInt("IdDeporte") == idDeporte)
				puntos = todos.getJSONObject(i).getDouble("Puntos");
		int puesto = 1;
		for (int i = 0; i < todos.length(); i++)
			if (todos.getJSONObject(i).getInt("IdDeporte") == idDeporte && todos.getJSONObject(i).getDouble("Puntos") > puntos)
				puesto++;
		return puntos < 0 ? new double[]{0, 0} : new double[]{puesto, puntos};
	}

	/**
	 * The members with a level in the sport between two IdOValor (or any), of the city and
	 * province asked for, and of the sexes and ages asked for when their profile gives them; a
	 * page at a time, the best ranked first.
	 */
	public static JSONObject LocalizarJugadores(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros;
		int idDeporte = p.getInt("idDeporte");
		List<JSONObject> encontrados = new ArrayList<JSONObject>();
		JSONArray socios = ll.datos.getJSONArray("socios");
		for (int i = 0; i < socios.length(); i++) {
			JSONObject socio = socios.getJSONObject(i);
			JSONObject nivel = Nivel(ll, idDeporte, IdNivelSocio(socio, idDeporte));
			JSONObject ficha = Social.Buscar(Perfil(ll).getJSONArray("fichas"), "IdCliente", socio.getInt("IdCliente"));
			boolean sexo = ficha == null || (ficha.getString("Sexo").equals("hombre") ? p.getBoolean("hombres") : p.getBoolean("mujeres"));
			int edad = ficha == null ? -1 : Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(ficha.getString("StrFecha_Nacimiento").substring(6));
			boolean enNivel = nivel != null && (p.getString("nivelMinimo").isEmpty() || nivel.getString("IdOValor").compareTo(p.getString("nivelMinimo")) >= 0)
					&& (p.getString("nivelMaximo").isEmpty() || nivel.getString("IdOValor").compareTo(p.getString("nivelMaximo")) <= 0);
			String provincia = ficha == null ? "" : ficha.getString("Provincia");
			double[] ranking = Ranking(ll, socio.getInt("IdCliente"), idDeporte);
			if (sexo && enNivel && (edad < 0 || edad >= p.getInt("edadDesde") && edad <= p.getInt("edadHasta"))
					&& socio.optString("Ciudad").toLowerCase().contains(p.getString("ciudad").toLowerCase())
					&& provincia.toLowerCase().contains(p.getString("provincia").toLowerCase()))
				encontrados.add(new JSONObject().put("NombreCliente", Social.Nombre(socio)).put("Id_Cliente", socio.getInt("IdCliente"))
						.put("Nivel", nivel.getString("Nivel")).put("Id_Fotografia", socio.getInt("Id_Imagen_Perfil")).put("Posicion", "")
						.put("PosicionRanking", (int) ranking[0]).put("Puntuacion", ranking[1]));
		}
		encontrados.sort((a, b) -> (a.optInt("PosicionRanking") == 0 ? 1000 : a.optInt("PosicionRanking"))
				- (b.optInt("PosicionRanking") == 0 ? 1000 : b.optInt("PosicionRanking")));
		int desde = Math.min(p.getInt("startRowIndex"), encontrados.size());
		JSONArray listado = new JSONArray(encontrados.subList(desde, Math.min(desde + p.getInt("maximumRows"), encontrados.size())));
		return Social.Listado(listado).put("TotalDevuelto", listado.length())
				.put("TotalRegistros", encontrados.size());
	}

	private static JSONObject Centro(Llamada ll, int id) throws JSONException {
		return Social.Buscar(ll.datos.getJSONArray("centros"), "Id", id);
	}

	public static JSONObject ObtenerDeportes(Llamada ll) throws JSONException {
		return Social.Listado(ll.datos.getJSONArray("deportes"));
	}

	public static JSONObject ObtenerListadoNiveles(Llamada ll) throws JSONException {
		JSONObject deporte = Deporte(ll, ll.parametros.getInt("idDeporte"));
		return new JSONObject().put("Correcto", deporte != null).put("Listado", deporte == null ? new JSONArray() : deporte.getJSONArray("Niveles"));
	}

	/** The positions in which a sport is played ("Posiciones", by the sport's id). */
	public static JSONObject ObtenerListadoPosiciones(Llamada ll) throws JSONException {
		JSONArray posiciones = Seccion(ll).getJSONObject("Posiciones").optJSONArray(String.valueOf(ll.parametros.getInt("idDeporte")));
		return Social.Listado(posiciones == null ? new JSONArray() : posiciones);
	}
}
