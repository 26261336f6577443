package servidorclub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the club's content (club service), from the data's
 * "contenido": the news ("noticias"), the championships ("campeonatos": their teams of members,
 * groups, phases and matches, whose standings are counted from the matches played; notes and
 * files), the events ("eventos", whose "Meses" count from this month; the members who attend
 * them, kept for the rest of the run) and the video channel's tree ("videos"); and the home's
 * block of news.
 */
public class Contenido {
	/** Months of events that each page of the list gives. */
	private static final int MESES_POR_PAGINA = 2;

	private static JSONArray Lista(Llamada ll, String clave) throws JSONException {
		return ll.datos.getJSONObject("contenido").getJSONArray(clave);
	}

	private static JSONObject SinDatos() throws JSONException {
		return new JSONObject().put("Correcto", false);
	}

	/** Today plus the days, as "dd/MM/yyyy"; "" for no days. */
	private static String Dia(Object dias) {
		return dias instanceof Integer ? Social.Dia((Integer) dias) : "";
	}

	// Noticias

	/** The news, newest first as the data keeps them, from starRowIndex; maximumRows 0 gives all. */
	public static JSONObject ObtenerActualidadDelCentro(Llamada ll) throws JSONException {
		JSONArray noticias = Lista(ll, "noticias");
		int desde = ll.parametros.optInt("starRowIndex");
		int cuantas = ll.parametros.optInt("maximumRows");
		JSONArray listado = new JSONArray();
		for (int i = desde; i < noticias.length() && (cuantas == 0 || i < desde + cuantas); i++)
			listado.put(new JSONObject(noticias.getJSONObject(i), new String[]{"Id", "StrFecha", "Titulo", "IdFotografia"}));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerContenidoNoticia(Llamada ll) throws JSONException {
		JSONObject noticia = Social.Buscar(Lista(ll, "noticias"), "Id", ll.parametros.optInt("id"));
		if (noticia == null)
			return SinDatos();
		return Social.Respuesta(new JSONObject(noticia.toString()).put("StrFechaInicioEvento", "").put("StrFechaFinEvento", ""));
	}

	/** The home's block of news: those of the news section, newest first as it keeps them. */
	public static JSONObject ObtenerPantallaPrincipalActualidad(Llamada ll) throws JSONException {
		JSONArray noticias = Lista(ll, "noticias");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < noticias.length(); i++) {
			JSONObject noticia = noticias.getJSONObject(i);
			listado.put(new JSONObject().put("Id_Noticia", noticia.getInt("Id")).put("Tipo", noticia.getString("Tipo")).put("StrFecha", noticia.getString("StrFecha"))
					.put("Texto", noticia.getString("Titulo")).put("Id_Imagen", noticia.getInt("IdFotografia")).put("TextoAdicional", ""));
		}
		return Social.Listado(listado);
	}

	// Campeonatos

	private static JSONObject Campeonato(Llamada ll, int id) throws JSONException {
		return Social.Buscar(Lista(ll, "campeonatos"), "Id", id);
	}

	/** A championship with its dates, which the data gives in days from today. */
	private static JSONObject FichaCampeonato(JSONObject c) throws JSONException {
		return new JSONObject(c, new String[]{"Id", "Nombre", "Organizador", "Centro", "Deporte", "IdImagen", "Observaciones",
				"UrlPaginaWebCampeonato", "Web_MostrarAnuncios", "Web_MostrarFicheros", "Web_MostrarGrupos"})
				.put("StrFechaInicio", Dia(c.get("DiasInicio"))).put("StrFechaFin", Dia(c.get("DiasFin")))
				.put("StrFechaFinInscripciones", Dia(c.get("DiasFinInscripciones")));
	}

	public static JSONObject ObtenerListadoCampeonatos(Llamada ll) throws JSONException {
		JSONArray campeonatos = Lista(ll, "campeonatos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < campeonatos.length(); i++)
			listado.put(FichaCampeonato(campeonatos.getJSONObject(i)));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerFichaCampeonato(Llamada ll) throws JSONException {
		JSONObject campeonato = Campeonato(ll, ll.parametros.optInt("id"));
		return campeonato == null ? SinDatos() : Social.Respuesta(FichaCampeonato(campeonato));
	}

	public static JSONObject ObtenerGruposCampeonatos(Llamada ll) throws JSONException {
		JSONObject campeonato = Campeonato(ll, ll.parametros.optInt("idCampeonato"));
		if (campeonato == null)
			return SinDatos();
		JSONArray grupos = campeonato.getJSONArray("Grupos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < grupos.length(); i++) {
			JSONObject g = grupos.getJSONObject(i);
			JSONArray fases = g.getJSONArray("Fases");
			listado.put(new JSONObject(g, new String[]{"Id", "Nombre", "Tipo", "Fases"}).put("DivididoEnFases", fases.length() > 0)
					.put("NumeroFases", fases.length()).put("NumeroFaseActual", g.optInt("FaseActual")));
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerFicherosCampeonatos(Llamada ll) throws JSONException {
		JSONObject campeonato = Campeonato(ll, ll.parametros.optInt("idCampeonato"));
		if (campeonato == null)
			return SinDatos();
		// A file kept by the club (an address from its root) is served by this server's files.ashx.
		JSONArray ficheros = new JSONArray(campeonato.getJSONArray("Ficheros").toString());
		for (int i = 0; i < ficheros.length(); i++) {
			JSONObject fichero = ficheros.getJSONObject(i);
			if (fichero.getString("Url").startsWith("/"))
				fichero.put("Url", ll.servidor.GetUri() + fichero.getString("Url"));
		}
		return Social.Listado(ficheros);
	}

	public static JSONObject ObtenerNotasCampeonatos(Llamada ll) throws JSONException {
		JSONObject campeonato = Campeonato(ll, ll.parametros.optInt("idCampeonato"));
		if (campeonato == null)
			return SinDatos();
		JSONArray notas = campeonato.getJSONArray("Notas");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < notas.length(); i++) {
			JSONObject nota = notas.getJSONObject(i);
			listado.put(new JSONObject().put("Id", nota.getInt("Id")).put("Fecha", Dia(nota.get("Dias"))).put("Contenido", nota.getString("Contenido")));
		}
		return Social.Listado(listado);
	}

	/** The championship and the group with the id; null if there is no such group. */
	private static JSONObject[] Grupo(Llamada ll, int idGrupo) throws JSONException {
		JSONArray campeonatos = Lista(ll, "campeonatos");
		for (int i = 0; i < campeonatos.length(); i++) {
			JSONObject grupo = Social.Buscar(campeonatos.getJSONObject(i).getJSONArray("Grupos"), "Id", idGrupo);
			if (grupo != null)
				return new JSONObject[]{campeonatos.getJSONObject(i), grupo};
		}
		return null;
	}

	/** The group's matches of the phase (0: all of a group without phases). */
	private static List<JSONObject> Partidos(JSONObject grupo, int fase) throws JSONException {
		List<JSONObject> partidos = new ArrayList<JSONObject>();
		JSONArray todos = grupo.getJSONArray("Partidos");
		for (int i = 0; i < todos.length(); i++)
			if (fase == 0 || todos.getJSONObject(i).optInt("Fase") == fase)
				partidos.add(todos.getJSONObject(i));
		return partidos;
	}

	/** A team's name: its members' surnames; "" for a team not yet known. */
	private static String Equipo(Llamada ll, JSONObject campeonato, int idEquipo) throws JSONException {
		JSONObject equipo = Social.Buscar(campeonato.getJSONArray("Equipos"), "Id", idEquipo);
		if (equipo == null)
			return "";
		List<String> nombres = new ArrayList<String>();
		JSONArray jugadores = equipo.getJSONArray("Jugadores");
		for (int i = 0; i < jugadores.length(); i++)
			nombres.add(Social.Socio(ll, jugadores.getInt(i)).getString("Apellido1"));
		return String.join(" / ", nombres);
	}

	/** Sets won by the local and the visitor: [local, visitor]. */
	private static int[] SetsGanados(JSONArray mangas) throws JSONException {
		int[] sets = new int[2];
		for (int i = 0; i < mangas.length(); i++) {
			JSONArray m = mangas.getJSONArray(i);
			if (m.getInt(0) != m.getInt(1))
				sets[m.getInt(0) > m.getInt(1) ? 0 : 1]++;
		}
		return sets;
	}

	private static JSONObject Calendario(Llamada ll, int idGrupo, int fase) throws JSONException {
		JSONObject[] cg = Grupo(ll, idGrupo);
		if (cg == null)
			return SinDatos();
		JSONArray listado = new JSONArray();
		for (JSONObject p : Partidos(cg[1], fase)) {
			JSONArray mangas = p.optJSONArray("Mangas");
			String resultado = "", porMangas = "";
			if (mangas != null) {
				int[] sets = SetsGanados(mangas);
				resultado = sets[0] + "-" + sets[1];
				List<String> textos = new ArrayList<String>();
				for (int i = 0; i < mangas.length(); i++)
					textos.add(mangas.getJSONArray(i).getInt(0) + "-" + mangas.getJSONArray(i).getInt(1));
				porMangas = String.join(" ", textos);
			}
			String dia = Dia(p.opt("Dias"));
			listado.put(new JSONObject().put("Id", p.getInt("Id")).put("Resultado", resultado).put("ResultadoPorMangas", porMangas)
					.put("Estado", mangas != null ? "Jugado" : "Pendiente").put("Lugar", p.optString("Lugar"))
					.put("StrHorario", dia.isEmpty() ? "" : dia + " " + p.getString("Hora"))
					.put("Local", Equipo(ll, cg[0], p.optInt("Local"))).put("Vistitante", Equipo(ll, cg[0], p.optInt("Visitante"))));
		}
		return Social.Listado(listado);
	}

	/**
	 * The standings of the group's phase, counted from its matches played: the championship's
	 * points for a win, a draw (as many sets each) or a loss; then by sets' difference.
	 */
	private static JSONObject Clasificacion(Llamada ll, int idGrupo, int fase) throws JSONException {
		JSONObject[] cg = Grupo(ll, idGrupo);
		if (cg == null)
			return SinDatos();
		JSONObject campeonato = cg[0], grupo = cg[1];
		Map<Integer, int[]> equipos = new LinkedHashMap<Integer, int[]>();
		// por equipo: jugados, ganados, empatados, perdidos, sets a favor, en contra, juegos a favor, en contra
		for (JSONObject p : Partidos(grupo, fase)) {
			int[] ids = {p.optInt("Local"), p.optInt("Visitante")};
			for (int id : ids)
				if (id != 0)
					equipos.putIfAbsent(id, new int[8]);
			JSONArray mangas = p.optJSONArray("Mangas");
			if (mangas == null)
				continue;
			int[] sets = SetsGanados(mangas);
			for (int lado = 0; lado < 2; lado++) {
				int[] e = equipos.get(ids[lado]);
				e[0]++;
				e[sets[lado] > sets[1 - lado] ? 1 : sets[lado] == sets[1 - lado] ? 2 : 3]++;
				e[4] += sets[lado];
				e[5] += sets[1 - lado];
				for (int i = 0; i < mangas.length(); i++) {
					e[6] += mangas.getJSONArray(i).getInt(lado);
					e[7] += mangas.getJSONArray(i).getInt(1 - lado);
				}
			}
		}
		List<JSONObject> filas = new ArrayList<JSONObject>();
		for (Map.Entry<Integer, int[]> entrada : equipos.entrySet()) {
			int[] e = entrada.getValue();
			filas.add(new JSONObject(grupo, new String[]{"MostrarMangas", "MostrarPuntuacion", "MostrarPuntos", "MostrarPartidos", "MostrarPartidosEmpatados"})
					.put("Nombre", Equipo(ll, campeonato, entrada.getKey())).put("IdGrupo", idGrupo).put("IdCampeonato", campeonato.getInt("Id"))
					.put("Puntos", e[1] * campeonato.getInt("PuntosVictoria") + e[2] * campeonato.getInt("PuntosEmpate") + e[3] * campeonato.getInt("PuntosDerrota"))
					.put("Average", e[4] - e[5]).put("PartidosJugados", e[0]).put("PartidosGanados", e[1]).put("PartidosEmpatados", e[2])
					.put("PartidosPerdidos", e[3]).put("MangasAFavor", e[4]).put("MangasEnContra", e[5]).put("PuntuacionAFavor", e[6]).put("PuntuacionEnContra", e[7]));
		}
		filas.sort((a, b) -> a.optInt("Puntos") != b.optInt("Puntos") ? b.optInt("Puntos") - a.optInt("Puntos") : b.optInt("Average") - a.optInt("Average"));
		JSONArray listado = new JSONArray();
		for (JSONObject fila : filas)
			listado.put(fila.put("Posicion", listado.length() + 1));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerClasificacionGrupoLiga(Llamada ll) throws JSONException {
		return Clasificacion(ll, ll.parametros.optInt("idGrupo"), ll.parametros.optInt("numeroFase"));
	}

	public static JSONObject ObtenerCalendarioGrupoLiga(Llamada ll) throws JSONException {
		return Calendario(ll, ll.parametros.optInt("idGrupo"), ll.parametros.optInt("numeroFase"));
	}

	public static JSONObject ObtenerClasificacionGrupoEliminatorio(Llamada ll) throws JSONException {
		return Clasificacion(ll, ll.parametros.optInt("idGrupo"), 0);
	}

	public static JSONObject ObtenerCalendarioGrupoEliminatorio(Llamada ll) throws JSONException {
		return Calendario(ll, ll.parametros.optInt("idGrupo"), 0);
	}

	// Eventos

	/** The event's month as months from this one. */
	private static int Mes(JSONObject evento) throws JSONException {
		return evento.getInt("Meses");
	}

	private static Calendar Fecha(JSONObject evento) throws JSONException {
		Calendar fecha = Calendar.getInstance();
		fecha.set(Calendar.DAY_OF_MONTH, 1);
		fecha.add(Calendar.MONTH, Mes(evento));
		fecha.set(Calendar.DAY_OF_MONTH, evento.getInt("Dia"));
		return fecha;
	}

	/**
	 * The event as the member sees it: whether they attend it, and whether the event lets them
	 * attend (it has a place for them) and leave it, whether they attend or not.
	 */
	private static JSONObject FichaEvento(Llamada ll, JSONObject evento) throws JSONException {
		JSONArray asistentes = evento.getJSONArray("Asistentes");
		boolean apuntado = ll.socio != null && Social.Contiene(asistentes, Social.IdCliente(ll));
		return new JSONObject(evento, new String[]{"Id", "Tipo", "Titulo", "Contenido", "IdFotografia"})
				.put("StrFechaInicioEvento", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(Fecha(evento).getTime()))
				.put("StrFechaFinEvento", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(Fecha(evento).getTime()))
				.put("EstaClienteApuntado", apuntado)
				.put("PuedeApuntarse", ll.socio != null && (apuntado || asistentes.length() < evento.getInt("Plazas")))
				.put("PuedeDesapuntarse", ll.socio != null && evento.getBoolean("PermiteDesapuntarse"));
	}

	/** The events of the months from the first (in months from this one), month by month. */
	private static JSONObject Eventos(Llamada ll, int primerMes) throws JSONException {
		JSONArray eventos = Lista(ll, "eventos");
		JSONArray listado = new JSONArray();
		int devueltos = 0, total = 0;
		for (int mes = primerMes; mes < primerMes + MESES_POR_PAGINA; mes++) {
			JSONArray delMes = new JSONArray();
			Calendar fecha = null;
			for (int i = 0; i < eventos.length(); i++)
				if (Mes(eventos.getJSONObject(i)) == mes) {
					delMes.put(FichaEvento(ll, eventos.getJSONObject(i)));
					fecha = Fecha(eventos.getJSONObject(i));
				}
			if (fecha != null)
				listado.put(new JSONObject().put("Mes", fecha.get(Calendar.MONTH) + 1).put("Año", fecha.get(Calendar.YEAR)).put("Eventos", delMes));
			devueltos += delMes.length();
		}
		for (int i = 0; i < eventos.length(); i++)
			if (Mes(eventos.getJSONObject(i)) >= 0)
				total++;
		return Social.Listado(listado).put("TotalDevuelto", devueltos).put("TotalRegistros", total);
	}

	public static JSONObject ObtenerEventos(Llamada ll) throws JSONException {
		return Eventos(ll, 0);
	}

	/** The months after the last one shown. */
	public static JSONObject ObtenerMasEventos(Llamada ll) throws JSONException {
		Calendar hoy = Calendar.getInstance();
		int ultimo = (ll.parametros.getInt("ultimoAñoMostrado") - hoy.get(Calendar.YEAR)) * 12
				+ ll.parametros.getInt("ultimoMesMostrado") - 1 - hoy.get(Calendar.MONTH);
		return Eventos(ll, ultimo + 1);
	}

	public static JSONObject ObtenerContenidoEvento(Llamada ll) throws JSONException {
		JSONObject evento = Social.Buscar(Lista(ll, "eventos"), "Id", ll.parametros.optInt("id"));
		return evento == null ? SinDatos() : Social.Respuesta(FichaEvento(ll, evento));
	}

	/** The member attends the event, if they may; the reply says whether they do now. */
	public static JSONObject ApuntarseComoAsistenteAunEvento(Llamada ll) throws JSONException {
		JSONObject evento = Social.Buscar(Lista(ll, "eventos"), "Id", ll.parametros.optInt("id"));
		if (evento == null || ll.socio == null)
			return SinDatos();
		JSONObject ficha = FichaEvento(ll, evento);
		boolean puede = !ficha.getBoolean("EstaClienteApuntado") && ficha.getBoolean("PuedeApuntarse");
		if (puede)
			evento.getJSONArray("Asistentes").put(Social.IdCliente(ll));
		return Social.Respuesta(puede);
	}

	public static JSONObject DesapuntarseComoAsistenteAunEvento(Llamada ll) throws JSONException {
		JSONObject evento = Social.Buscar(Lista(ll, "eventos"), "Id", ll.parametros.optInt("id"));
		if (evento == null || ll.socio == null)
			return SinDatos();
		JSONObject ficha = FichaEvento(ll, evento);
		boolean puede = ficha.getBoolean("EstaClienteApuntado") && ficha.getBoolean("PuedeDesapuntarse");
		if (puede)
			Social.Quitar(evento.getJSONArray("Asistentes"), Social.IdCliente(ll));
		return Social.Respuesta(puede);
	}

	// Vídeos

	/** The folder's path from the root, by names. */
	private static String Ruta(JSONArray videos, JSONObject v) throws JSONException {
		JSONObject padre = Social.Buscar(videos, "Id", v.getInt("Id_Padre"));
		return (padre == null ? "" : Ruta(videos, padre)) + "/" + v.getString("Nombre");
	}

	/** The folders and videos in the folder (0: the root). */
	private static JSONObject Carpeta(Llamada ll, int idPadre) throws JSONException {
		JSONArray videos = Lista(ll, "videos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject v = videos.getJSONObject(i);
			if (v.getInt("Id_Padre") == idPadre)
				listado.put(new JSONObject(v.toString()).put("EsVideo", !v.getBoolean("EsCarpeta")).put("RutaHastaRaiz", Ruta(videos, v)));
		}
		return Social.Listado(listado);
	}

	public static JSONObject CanalYoutubeObtenerRaiz(Llamada ll) throws JSONException {
		return Carpeta(ll, 0);
	}

	public static JSONObject CanalYoutubeObtenerSeccion(Llamada ll) throws JSONException {
		return Carpeta(ll, ll.parametros.optInt("id"));
	}
}
