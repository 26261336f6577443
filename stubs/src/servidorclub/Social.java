package servidorclub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the friends circle, the public profiles, the chats between
 * members and the system's messages, the sharing lists and the ranking, from the data's "socios"
 * (their "Ciudad", "Movil" and "Niveles"), "circulo" (friendships and friend requests),
 * "mensajes" ("chats" and "sistema") and "ranking" (each member's points in a sport). Friendships
 * asked for, accepted, refused or ended and the messages written are kept for the rest of the run.
 * It also holds the small helpers that the other parts share (replies, look-ups, dates, vouchers).
 */
public class Social {

	// Helpers that the other parts share

	/** The reply to a call without a member's session. */
	static JSONObject SinSesion() throws JSONException {
		return new JSONObject().put("Correcto", false).put("CodError", 1002);
	}

	static JSONObject Listado(JSONArray listado) throws JSONException {
		return new JSONObject().put("Correcto", true).put("Listado", listado);
	}

	static JSONObject Respuesta(Object respuesta) throws JSONException {
		return new JSONObject().put("Correcto", true).put("Respuesta", respuesta);
	}

	static int IdCliente(Llamada ll) throws JSONException {
		return ll.socio.getInt("IdCliente");
	}

	static JSONObject Socio(Llamada ll, int idCliente) throws JSONException {
		return Buscar(ll.datos.getJSONArray("socios"), "IdCliente", idCliente);
	}

	static String Nombre(JSONObject socio) throws JSONException {
		return socio.getString("Nombre") + " " + socio.getString("Apellido1");
	}

	/** The first entry of the list (none when there is no list) whose value under the key reads as the value given, or null. */
	static JSONObject Buscar(JSONArray lista, String clave, Object valor) throws JSONException {
		for (int i = 0; lista != null && i < lista.length(); i++)
			if (String.valueOf(lista.getJSONObject(i).opt(clave)).equals(String.valueOf(valor)))
				return lista.getJSONObject(i);
		return null;
	}

	static int SiguienteId(JSONArray lista) throws JSONException {
		int id = 0;
		for (int i = 0; i < lista.length(); i++)
			id = Math.max(id, lista.getJSONObject(i).getInt("Id"));
		return id + 1;
	}

	/** Whether the list holds a value that reads as the one given. */
	static boolean Contiene(JSONArray lista, Object valor) throws JSONException {
		for (int i = 0; i < lista.length(); i++)
			if (String.valueOf(lista.get(i)).equals(String.valueOf(valor)))
				return true;
		return false;
	}

	/** Removes the value (an entry: that very one) from the list. */
	static void Quitar(JSONArray lista, Object valor) throws JSONException {
		for (int i = lista.length() - 1; i >= 0; i--)
			if (lista.get(i).equals(valor))
				lista.remove(i);
	}

	static JSONObject Copia(JSONObject origen, String... claves) throws JSONException {
		JSONObject destino = new JSONObject();
		for (String clave : claves)
			destino.put(clave, origen.get(clave));
		return destino;
	}

	/** Now, as the server writes dates and times. */
	static String Ahora() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date());
	}

	/** The day that many days from today, "dd/MM/yyyy". */
	static String Dia(int dias) {
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(dia.getTime());
	}

	/** The days in view, so many from today. */
	static List<String> Dias(int cuantos) {
		List<String> dias = new ArrayList<String>();
		for (int i = 0; i < cuantos; i++)
			dias.add(Dia(i));
		return dias;
	}

	static Date Leer(String texto, String formato) {
		try {
			return new SimpleDateFormat(formato, Locale.ROOT).parse(texto);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The member's vouchers of the list whose field (a list) holds the value. */
	static List<JSONObject> Bonos(JSONArray todos, int idCliente, String campo, int valor) throws JSONException {
		List<JSONObject> bonos = new ArrayList<JSONObject>();
		for (int i = 0; i < todos.length(); i++) {
			JSONObject bono = todos.getJSONObject(i);
			if (bono.getInt("IdCliente") == idCliente && Contiene(bono.getJSONArray(campo), valor))
				bonos.add(bono);
		}
		return bonos;
	}

	/** A voucher as the lists of vouchers give it, under the name given. */
	static JSONObject FilaBono(JSONObject bono, String nombre) throws JSONException {
		return new JSONObject().put("Id", bono.getInt("Id")).put("StrFechaCompra", bono.getString("StrFechaCompra")).put("Bono", nombre)
				.put("StrCantidadRestante", String.valueOf(bono.getInt("Restantes"))).put("TipoCantidad", "usos")
				.put("TieneUsosPendientes", bono.getInt("Restantes") > 0)
				.put("IncluyeLuz", bono.optBoolean("IncluyeLuz")).put("SoloEsDeLuz", bono.optBoolean("SoloEsDeLuz"));
	}

	/** Each level of the member, as {Deporte, Nivel}, by the names of the data's "deportes". */
	private static List<String[]> Niveles(Llamada ll, JSONObject socio) throws JSONException {
		List<String[]> lista = new ArrayList<String[]>();
		JSONArray deportes = ll.datos.getJSONArray("deportes");
		for (int j = 0; j < deportes.length(); j++) {
			String nivel = Partidas.NivelSocio(ll, socio, deportes.getJSONObject(j).getInt("Id"));
			if (!nivel.isEmpty())
				lista.add(new String[]{deportes.getJSONObject(j).getString("Nombre"), nivel});
		}
		return lista;
	}

	/** The levels as one text, "Pádel: Intermedio, Tenis: Iniciación". */
	private static String InformacionNiveles(Llamada ll, JSONObject socio) throws JSONException {
		StringBuilder texto = new StringBuilder();
		for (String[] nivel : Niveles(ll, socio))
			texto.append(texto.length() > 0 ? ", " : "").append(nivel[0]).append(": ").append(nivel[1]);
		return texto.toString();
	}

	// Círculo

	private static JSONObject Circulo(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("circulo");
	}

	/** The ids of the member's friends, in the order of the friendships. */
	static List<Integer> Amigos(Llamada ll, int idCliente) throws JSONException {
		List<Integer> amigos = new ArrayList<Integer>();
		JSONArray amistades = Circulo(ll).getJSONArray("amistades");
		for (int i = 0; i < amistades.length(); i++) {
			JSONArray pareja = amistades.getJSONArray(i);
			if (pareja.getInt(0) == idCliente)
				amigos.add(pareja.getInt(1));
			else if (pareja.getInt(1) == idCliente)
				amigos.add(pareja.getInt(0));
		}
		return amigos;
	}

	/** The friend requests sent to the member. */
	private static List<JSONObject> SolicitudesRecibidas(Llamada ll) throws JSONException {
		List<JSONObject> recibidas = new ArrayList<JSONObject>();
		JSONArray solicitudes = Circulo(ll).getJSONArray("solicitudes");
		for (int i = 0; i < solicitudes.length(); i++)
			if (solicitudes.getJSONObject(i).getInt("Para") == IdCliente(ll))
				recibidas.add(solicitudes.getJSONObject(i));
		return recibidas;
	}

	private static JSONObject Amigo(Llamada ll, JSONObject socio) throws JSONException {
		return new JSONObject().put("Id", socio.getInt("IdCliente")).put("Codigo", socio.getString("CodigoCliente"))
				.put("Nombre", Nombre(socio)).put("IdImagen", socio.getInt("Id_Imagen_Perfil"));
	}

	public static JSONObject ObtenerCirculoPersonal(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		JSONArray listado = new JSONArray();
		for (int idAmigo : Amigos(ll, IdCliente(ll))) {
			JSONObject amigo = Socio(ll, idAmigo);
			listado.put(Amigo(ll, amigo).put("InformacionNiveles", InformacionNiveles(ll, amigo)));
		}
		return Listado(listado);
	}

	public static JSONObject ObtenerEstadisticasCirculoPersonal(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		return Respuesta(new JSONObject()
				.put("CantidadUsuariosCirculoPersonal", Amigos(ll, IdCliente(ll)).size())
				.put("SolicitudesAmistadPendientes", SolicitudesRecibidas(ll).size()));
	}

	/** The members whose name or code holds the text, by name, one page of them. */
	public static JSONObject ObtenerListadoBusquedaAmigos(Llamada ll) throws JSONException {
		String texto = ll.parametros.getString("textoBusqueda").toLowerCase();
		List<JSONObject> encontrados = new ArrayList<JSONObject>();
		JSONArray socios = ll.datos.getJSONArray("socios");
		for (int i = 0; i < socios.length(); i++) {
			JSONObject socio = socios.getJSONObject(i);
			if ((Nombre(socio) + " " + socio.getString("Apellido2")).toLowerCase().contains(texto) || socio.getString("CodigoCliente").toLowerCase().contains(texto))
				encontrados.add(socio);
		}
		encontrados.sort((a, b) -> a.optString("Nombre").compareTo(b.optString("Nombre")));
		int desde = Math.min(ll.parametros.getInt("startRowIndex"), encontrados.size());
		int hasta = Math.min(desde + ll.parametros.getInt("maximumRows"), encontrados.size());
		JSONArray listado = new JSONArray();
		for (JSONObject socio : encontrados.subList(desde, hasta))
			listado.put(Amigo(ll, socio));
		return Listado(listado).put("TotalDevuelto", listado.length()).put("TotalRegistros", encontrados.size());
	}

	/** False when they are friends already or a request between them is pending. */
	public static Boolean EnviarSolicitudAmistad(Llamada ll) throws JSONException {
		int para = ll.parametros.getInt("id");
		JSONArray solicitudes = Circulo(ll).getJSONArray("solicitudes");
		for (int i = 0; i < solicitudes.length(); i++) {
			JSONObject s = solicitudes.getJSONObject(i);
			if (s.getInt("De") == IdCliente(ll) && s.getInt("Para") == para || s.getInt("De") == para && s.getInt("Para") == IdCliente(ll))
				return false;
		}
		if (para == IdCliente(ll) || Amigos(ll, IdCliente(ll)).contains(para))
			return false;
		solicitudes.put(new JSONObject().put("Id", SiguienteId(solicitudes)).put("De", IdCliente(ll)).put("Para", para)
				.put("Mensaje", ll.parametros.optString("mensaje")));
		return true;
	}

	/** A plain list (no Correcto): each request by its id, with the asking member's data. */
	public static JSONArray ObtenerSolicitudesAmistad(Llamada ll) throws JSONException {
		JSONArray lista = new JSONArray();
		for (JSONObject solicitud : SolicitudesRecibidas(ll)) {
			JSONObject socio = Socio(ll, solicitud.getInt("De"));
			lista.put(Amigo(ll, socio).put("Id", solicitud.getInt("Id")).put("InformacionNiveles", InformacionNiveles(ll, socio)));
		}
		return lista;
	}

	/** Removes the member's request; the asking member, or 0 if there is none. */
	private static int QuitarSolicitud(Llamada ll) throws JSONException {
		JSONArray solicitudes = Circulo(ll).getJSONArray("solicitudes");
		for (int i = 0; i < solicitudes.length(); i++) {
			JSONObject s = solicitudes.getJSONObject(i);
			if (s.getInt("Id") == ll.parametros.getInt("idSolicitud") && s.getInt("Para") == IdCliente(ll)) {
				solicitudes.remove(i);
				return s.getInt("De");
			}
		}
		return 0;
	}

	public static Boolean AceptarSolicitudAmistad(Llamada ll) throws JSONException {
		int de = QuitarSolicitud(ll);
		if (de != 0)
			Circulo(ll).getJSONArray("amistades").put(new JSONArray().put(de).put(IdCliente(ll)));
		return de != 0;
	}

	public static Boolean RechazarSolicitudAmistad(Llamada ll) throws JSONException {
		return QuitarSolicitud(ll) != 0;
	}

	public static Boolean EliminarAmistad(Llamada ll) throws JSONException {
		int otro = ll.parametros.getInt("idPeopleRelacionado");
		JSONArray amistades = Circulo(ll).getJSONArray("amistades");
		for (int i = 0; i < amistades.length(); i++) {
			JSONArray pareja = amistades.getJSONArray(i);
			if (pareja.getInt(0) == IdCliente(ll) && pareja.getInt(1) == otro || pareja.getInt(1) == IdCliente(ll) && pareja.getInt(0) == otro) {
				amistades.remove(i);
				return true;
			}
		}
		return false;
	}

	public static JSONObject ObtenerFichaPerfilPublico(Llamada ll) throws JSONException {
		JSONObject socio = Socio(ll, ll.parametros.getInt("id"));
		if (ll.socio == null || socio == null)
			return SinSesion();
		JSONArray niveles = new JSONArray();
		for (String[] nivel : Niveles(ll, socio))
			niveles.put(new JSONObject().put("Deporte", nivel[0]).put("Nivel", nivel[1]));
		return Respuesta(new JSONObject()
				.put("Id", socio.getInt("IdCliente"))
				.put("RelacionConUsuarioActual", Amigos(ll, IdCliente(ll)).contains(socio.getInt("IdCliente")))
				.put("Codigo", socio.getString("CodigoCliente"))
				.put("Nombre", Nombre(socio))
				.put("Ciudad", socio.optString("Ciudad"))
				.put("Email", socio.getString("Email"))
				.put("Movil", socio.optString("Movil"))
				.put("IdImagen", socio.getInt("Id_Imagen_Perfil"))
				.put("Niveles", niveles));
	}

	// Mensajes

	private static JSONArray Chats(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("mensajes").getJSONArray("chats");
	}

	/** The messages between the member and another, in the order written. */
	private static List<JSONObject> Chat(Llamada ll, int otro) throws JSONException {
		List<JSONObject> chat = new ArrayList<JSONObject>();
		for (int i = 0; i < Chats(ll).length(); i++) {
			JSONObject m = Chats(ll).getJSONObject(i);
			if (m.getInt("De") == IdCliente(ll) && m.getInt("Para") == otro || m.getInt("De") == otro && m.getInt("Para") == IdCliente(ll))
				chat.add(m);
		}
		return chat;
	}

	/** A message as the chats give it: its author's name and image, and whether it is the member's. */
	static JSONObject Mensaje(Llamada ll, JSONObject m) throws JSONException {
		JSONObject autor = Socio(ll, m.getInt("De"));
		return new JSONObject()
				.put("Id", m.getInt("Id"))
				.put("IdUsuario", m.getInt("De"))
				.put("Usuario", Nombre(autor))
				.put("Id_Imagen_Usuario", autor.getInt("Id_Imagen_Perfil"))
				.put("StrFechaHora", m.getString("StrFechaHora"))
				.put("Contenido", m.has("IdPartida") ? ContenidoPartida(ll, m.getInt("IdPartida"), m.getInt("IdJugador")) : m.getString("Contenido"))
				.put("Propio", m.getInt("De") == IdCliente(ll))
				.put("Es_Objeto", m.has("IdPartida"));
	}

	/** The member's chats with other members, then the chats of the member's groups. */
	public static JSONObject ObtenerHilosMensajes(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		List<Integer> otros = new ArrayList<Integer>();
		List<String> ultimos = new ArrayList<String>();
		for (int i = Chats(ll).length() - 1; i >= 0; i--) {
			JSONObject m = Chats(ll).getJSONObject(i);
			int otro = m.getInt("De") == IdCliente(ll) ? m.getInt("Para") : m.getInt("De");
			if ((m.getInt("De") == IdCliente(ll) || m.getInt("Para") == IdCliente(ll)) && !otros.contains(otro)) {
				otros.add(otro);
				ultimos.add(m.getString("StrFechaHora"));
			}
		}
		JSONArray listado = new JSONArray();
		for (int i = 0; i < otros.size(); i++) {
			JSONObject otro = Socio(ll, otros.get(i));
			listado.put(new JSONObject().put("IdPeople", otros.get(i)).put("Nombre", Nombre(otro)).put("IdImagen", otro.getInt("Id_Imagen_Perfil"))
					.put("StrFechaHoraUltimoMensaje", ultimos.get(i)).put("Tipo", "cliente"));
		}
		for (JSONObject grupo : Colaborativa.GruposDe(ll)) {
			List<JSONObject> mensajes = Colaborativa.MensajesGrupo(ll, grupo.getInt("Id"));
			listado.put(new JSONObject().put("IdPeople", grupo.getInt("Id")).put("Nombre", grupo.getString("Nombre")).put("IdImagen", grupo.getInt("Id_Imagen"))
					.put("StrFechaHoraUltimoMensaje", mensajes.isEmpty() ? "" : mensajes.get(mensajes.size() - 1).getString("StrFechaHora"))
					.put("Tipo", "grupocolaborativo"));
		}
		return Listado(listado);
	}

	public static JSONObject ObtenerHiloMensajes(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		JSONArray listado = new JSONArray();
		for (JSONObject m : Chat(ll, ll.parametros.getInt("idCliente")))
			listado.put(Mensaje(ll, m));
		return Listado(listado);
	}

	/** A message from the member to another; its id. */
	static int Escribir(Llamada ll, int para, String contenido) throws JSONException {
		JSONObject m = new JSONObject().put("Id", SiguienteId(Chats(ll))).put("De", IdCliente(ll)).put("Para", para)
				.put("StrFechaHora", Ahora()).put("Contenido", contenido);
		Chats(ll).put(m);
		return m.getInt("Id");
	}

	/** A match shared in a chat (IdJugador 0) or a player's request to be substituted in it (IdJugador, his place in the match). */
	private static JSONObject MensajePartida(Llamada ll, JSONArray mensajes) throws JSONException {
		JSONObject m = new JSONObject().put("Id", SiguienteId(mensajes)).put("De", IdCliente(ll)).put("StrFechaHora", Ahora())
				.put("IdPartida", ll.parametros.getInt("idPartida")).put("IdJugador", ll.parametros.optInt("jugador"));
		mensajes.put(m);
		return m;
	}

	public static JSONObject EscribirEnHiloMensajes(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		return Respuesta(Escribir(ll, ll.parametros.getInt("idCliente"), ll.parametros.getString("contenido")));
	}

	public static JSONObject ObtenerHiloMensajesSistema(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		JSONArray sistema = ll.datos.getJSONObject("mensajes").getJSONArray("sistema");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < sistema.length(); i++)
			if (sistema.getJSONObject(i).getInt("Para") == IdCliente(ll))
				listado.put(new JSONObject(sistema.getJSONObject(i).toString()).put("Es_Objeto", false));
		return Listado(listado);
	}

	/** Whom a match can be shared with: the friends ("contacto"), the groups or the open chats ("chat"). */
	public static JSONObject ObtenerListaDifusion(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		String tipo = ll.parametros.getString("tipo");
		JSONArray listado = new JSONArray();
		if (tipo.equals("grupocolaborativo")) {
			for (JSONObject grupo : Colaborativa.GruposDe(ll))
				listado.put(new JSONObject().put("Id", grupo.getInt("Id")).put("Nombre", grupo.getString("Nombre")).put("Tipo", tipo).put("IdImagen", grupo.getInt("Id_Imagen")));
			return Listado(listado);
		}
		JSONArray hilos = ObtenerHilosMensajes(ll).getJSONArray("Listado");
		List<Integer> ids = new ArrayList<Integer>();
		if (tipo.equals("chat")) {
			for (int i = 0; i < hilos.length(); i++)
				if (hilos.getJSONObject(i).getString("Tipo").equals("cliente"))
					ids.add(hilos.getJSONObject(i).getInt("IdPeople"));
		} else
			ids = Amigos(ll, IdCliente(ll));
		for (int id : ids) {
			JSONObject socio = Socio(ll, id);
			listado.put(new JSONObject().put("Id", id).put("Nombre", Nombre(socio)).put("Tipo", tipo).put("IdImagen", socio.getInt("Id_Imagen_Perfil")));
		}
		return Listado(listado);
	}

	// Ranking

	/** The rankings are those of the sports with points, in the order of "deportes"; each asked by the sport's id. */
	public static JSONObject ObtenerConfiguracionRanking(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		JSONArray deportes = ll.datos.getJSONArray("deportes");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < deportes.length(); i++)
			if (!Puntos(ll, deportes.getJSONObject(i).getInt("Id"), null).isEmpty())
				listado.put(new JSONObject().put("Valor", String.valueOf(deportes.getJSONObject(i).getInt("Id")))
						.put("Etiqueta", deportes.getJSONObject(i).getString("Nombre")));
		return Listado(listado);
	}

	/** The points in a sport, of the given members (of all with null), highest first. */
	private static List<JSONObject> Puntos(Llamada ll, int idDeporte, List<Integer> socios) throws JSONException {
		List<JSONObject> puntos = new ArrayList<JSONObject>();
		JSONArray todos = ll.datos.getJSONObject("ranking").getJSONArray("puntos");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject p = todos.getJSONObject(i);
			if (p.getInt("IdDeporte") == idDeporte && (socios == null || socios.contains(p.getInt("IdCliente"))))
				puntos.add(p);
		}
		puntos.sort((a, b) -> Double.compare(b.optDouble("Puntos"), a.optDouble("Puntos")));
		return puntos;
	}

	static JSONObject Ranking(Llamada ll, int idDeporte, List<Integer> socios) throws JSONException {
		JSONArray listado = new JSONArray();
		List<JSONObject> puntos = Puntos(ll, idDeporte, socios);
		for (int i = 0; i < puntos.size(); i++) {
			JSONObject socio = Socio(ll, puntos.get(i).getInt("IdCliente"));
			listado.put(new JSONObject().put("Id_Cliente", socio.getInt("IdCliente")).put("Id_Imagen", socio.getInt("Id_Imagen_Perfil"))
					.put("Posicion", i + 1).put("NombreCliente", Nombre(socio)).put("Nivel", Partidas.NivelSocio(ll, socio, idDeporte))
					.put("Puntuacion", puntos.get(i).getDouble("Puntos")));
		}
		return Listado(listado);
	}

	public static JSONObject ObtenerRanking(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		return Ranking(ll, Integer.parseInt(ll.parametros.getString("valor")), null);
	}

	// Partidas compartidas (the matches are those of the data's "partidas")

	/**
	 * A shared match as a chat shows it, the JSON text of its card: the match with its players, or
	 * (idJugador, a player's place in the match, not 0) that player's request to be substituted in
	 * it, naming nobody once the place is gone. The date is the day counted from today, or the one
	 * on which it was opened.
	 */
	static String ContenidoPartida(Llamada ll, int idPartida, int idJugador) throws JSONException {
		JSONObject partida = Partidas.Partida(ll, idPartida);
		JSONObject pista = Partidas.Pista(ll, partida.getInt("IdPista"));
		int idDeporte = pista.getInt("IdDeporte");
		String fecha = Partidas.FechaPartida(partida);
		JSONObject datos = new JSONObject().put("Fecha", fecha).put("Hora", partida.getString("HoraInicio")).put("HoraFin", partida.getString("HoraFin"))
				.put("Niveles", partida.getBoolean("TodosLosNiveles") ? "Todos los niveles"
						: Partidas.NombreNivel(ll, idDeporte, partida.getInt("NivelMinimo")) + " - " + Partidas.NombreNivel(ll, idDeporte, partida.getInt("NivelMaximo")));
		String descripcion = Partidas.Deporte(ll, idDeporte).getString("Nombre") + ", " + fecha + " "
				+ partida.getString("HoraInicio") + ", " + pista.getString("Nombre");
		JSONArray jugadores = partida.getJSONArray("Jugadores");
		if (idJugador != 0) {
			JSONObject plaza = Buscar(jugadores, "Id", idJugador);
			return new JSONObject().put("Tipo", "peticionsustitucionpartida").put("Descripcion", descripcion).put("PayLoad", datos.put("IdPartida", idPartida)
					.put("IdJugadorSolitica", idJugador).put("NombreJugadorSolicita", plaza == null ? "" : Nombre(Socio(ll, plaza.getInt("IdCliente"))))).toString();
		}
		JSONArray componentes = new JSONArray();
		for (int i = 0; i < jugadores.length(); i++) {
			JSONObject socio = Socio(ll, jugadores.getJSONObject(i).getInt("IdCliente"));
			componentes.put(new JSONObject().put("Id", socio.getInt("IdCliente")).put("IdImagen", socio.getInt("Id_Imagen_Perfil"))
					.put("Nombre", Nombre(socio)).put("Nivel", Partidas.NivelSocio(ll, socio, idDeporte)));
		}
		return new JSONObject().put("Tipo", "partida").put("Descripcion", descripcion)
				.put("PayLoad", datos.put("Id", idPartida).put("Componentes", componentes)).toString();
	}

	public static JSONObject ObtenerContenidoMensajePartida(Llamada ll) throws JSONException {
		return Respuesta(ContenidoPartida(ll, ll.parametros.getInt("idPartida"), 0));
	}

	public static JSONObject CompartirPartidaConContacto(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		MensajePartida(ll, Chats(ll)).put("Para", ll.parametros.getInt("idPersona"));
		return Respuesta(true);
	}

	public static JSONObject CompartirSustitucionPartidaConContacto(Llamada ll) throws JSONException {
		return CompartirPartidaConContacto(ll);
	}

	public static JSONObject CompartirPartidaEnGrupoColaborativo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		MensajePartida(ll, ll.datos.getJSONObject("colaborativa").getJSONArray("mensajes")).put("IdGrupo", ll.parametros.getInt("idGrupo"));
		return Respuesta(true);
	}

	public static JSONObject CompartirSustitucionPartidaEnGrupoColaborativo(Llamada ll) throws JSONException {
		return CompartirPartidaEnGrupoColaborativo(ll);
	}

	/** The open matches (those of the matches service) with a player of the group, by day. */
	public static JSONObject ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(Llamada ll) throws JSONException {
		JSONObject respuesta = Partidas.ObtenerListadoPartidasAbiertasAgrupadoPorDia(ll);
		if (!respuesta.getBoolean("Correcto"))
			return respuesta;
		JSONArray miembros = Buscar(ll.datos.getJSONObject("colaborativa").getJSONArray("grupos"), "Id", ll.parametros.getInt("idGrupo")).getJSONArray("Miembros");
		JSONArray listado = new JSONArray();
		JSONArray dias = respuesta.getJSONArray("Listado");
		for (int i = 0; i < dias.length(); i++) {
			JSONArray partidas = new JSONArray();
			JSONArray todas = dias.getJSONObject(i).getJSONArray("Partidas");
			for (int j = 0; j < todas.length(); j++) {
				JSONArray jugadores = todas.getJSONObject(j).getJSONArray("Jugadores");
				for (int k = 0; k < jugadores.length(); k++)
					if (Contiene(miembros, jugadores.getJSONObject(k).getInt("Id_Cliente"))) {
						partidas.put(todas.getJSONObject(j));
						break;
					}
			}
			if (partidas.length() > 0)
				listado.put(dias.getJSONObject(i).put("Partidas", partidas).put("CantidadPartidas", partidas.length()));
		}
		return Listado(listado);
	}
}
