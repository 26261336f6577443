package servidorclub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the collaborative groups, from the data's "colaborativa": the
 * groups (members, members who silenced them, requests to join those that accept by hand, the
 * sections they have, their sport for the ranking), their chat messages, publications and files.
 * A group joined or left, silenced or not, and a message sent to its chat are kept for the rest of
 * the run.
 */
public class Colaborativa {

	private static JSONObject Seccion(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("colaborativa");
	}

	private static JSONObject Grupo(Llamada ll, int idGrupo) throws JSONException {
		return Social.Buscar(Seccion(ll).getJSONArray("grupos"), "Id", idGrupo);
	}

	private static JSONObject GrupoPedido(Llamada ll) throws JSONException {
		return Grupo(ll, ll.parametros.getInt("idGrupo"));
	}

	/** The groups that the member belongs to. */
	static List<JSONObject> GruposDe(Llamada ll) throws JSONException {
		List<JSONObject> suyos = new ArrayList<JSONObject>();
		JSONArray grupos = Seccion(ll).getJSONArray("grupos");
		for (int i = 0; i < grupos.length(); i++)
			if (Social.Contiene(grupos.getJSONObject(i).getJSONArray("Miembros"), Social.IdCliente(ll)))
				suyos.add(grupos.getJSONObject(i));
		return suyos;
	}

	/** The entries of a list of the section ("mensajes", "publicaciones", "ficheros") of a group. */
	private static List<JSONObject> DelGrupo(Llamada ll, String lista, int idGrupo) throws JSONException {
		List<JSONObject> delGrupo = new ArrayList<JSONObject>();
		JSONArray todos = Seccion(ll).getJSONArray(lista);
		for (int i = 0; i < todos.length(); i++)
			if (todos.getJSONObject(i).getInt("IdGrupo") == idGrupo)
				delGrupo.add(todos.getJSONObject(i));
		return delGrupo;
	}

	static List<JSONObject> MensajesGrupo(Llamada ll, int idGrupo) throws JSONException {
		return DelGrupo(ll, "mensajes", idGrupo);
	}

	private static String UltimaFecha(List<JSONObject> lista) throws JSONException {
		return lista.isEmpty() ? "" : lista.get(lista.size() - 1).getString("StrFechaHora");
	}

	private static JSONObject Fila(JSONObject grupo) throws JSONException {
		return new JSONObject().put("Id", grupo.getInt("Id")).put("Id_Imagen", grupo.getInt("Id_Imagen"))
				.put("Nombre", grupo.getString("Nombre")).put("Descripcion", grupo.getString("Descripcion"));
	}

	public static JSONObject ObtenerGrupos(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		for (JSONObject grupo : GruposDe(ll))
			listado.put(Fila(grupo).put("Silenciado", Social.Contiene(grupo.getJSONArray("Silenciados"), Social.IdCliente(ll))));
		return Social.Listado(listado);
	}

	/** The groups whose name holds the text, that the member neither belongs to nor asked to join. */
	public static JSONObject ObtenerGruposDisponiblesParaApuntarse(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		String nombre = ll.parametros.optString("nombre").toLowerCase();
		JSONArray grupos = Seccion(ll).getJSONArray("grupos");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < grupos.length(); i++) {
			JSONObject grupo = grupos.getJSONObject(i);
			if (grupo.getString("Nombre").toLowerCase().contains(nombre) && !Social.Contiene(grupo.getJSONArray("Miembros"), Social.IdCliente(ll))
					&& !Social.Contiene(grupo.getJSONArray("Solicitudes"), Social.IdCliente(ll)))
				listado.put(Fila(grupo));
		}
		return Social.Listado(listado);
	}

	/** A group that accepts by hand keeps the request; any other takes the member in. A member already in is neither (the app: not joined). */
	public static JSONObject UnirseAGrupo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion().put("DescError", "Sólo para socios");
		JSONObject grupo = GrupoPedido(ll);
		boolean aMano = grupo.getBoolean("AceptacionManual");
		boolean dentro = Social.Contiene(grupo.getJSONArray("Miembros"), Social.IdCliente(ll));
		if (!dentro && !Social.Contiene(grupo.getJSONArray("Solicitudes"), Social.IdCliente(ll)))
			grupo.getJSONArray(aMano ? "Solicitudes" : "Miembros").put(Social.IdCliente(ll));
		return Social.Respuesta(new JSONObject().put("Apuntado", !aMano && !dentro).put("EsperaAceptacion", aMano && !dentro));
	}

	/** Respuesta says whether the member was in the group. */
	public static JSONObject RetirarseDeGrupo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject grupo = GrupoPedido(ll);
		boolean estaba = Social.Contiene(grupo.getJSONArray("Miembros"), Social.IdCliente(ll));
		Social.Quitar(grupo.getJSONArray("Miembros"), Social.IdCliente(ll));
		Social.Quitar(grupo.getJSONArray("Silenciados"), Social.IdCliente(ll));
		return Social.Respuesta(estaba);
	}

	public static JSONObject SilenciarGrupo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject grupo = GrupoPedido(ll);
		Social.Quitar(grupo.getJSONArray("Silenciados"), Social.IdCliente(ll));
		grupo.getJSONArray("Silenciados").put(Social.IdCliente(ll));
		return Social.Respuesta(true);
	}

	public static JSONObject QuitarSilencioGrupo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Social.Quitar(GrupoPedido(ll).getJSONArray("Silenciados"), Social.IdCliente(ll));
		return Social.Respuesta(true);
	}

	public static JSONObject ObtenerInformacioGrupo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject grupo = GrupoPedido(ll);
		JSONObject ficha = Fila(grupo)
				.put("CantidadUsuarios", grupo.getJSONArray("Miembros").length())
				.put("CantidadFicheros", DelGrupo(ll, "ficheros", grupo.getInt("Id")).size())
				.put("CantidadPublicaciones", DelGrupo(ll, "publicaciones", grupo.getInt("Id")).size())
				.put("StrFechaIngreso", "")
				.put("StrFechaUltimoUsuarioRegistrado", "")
				.put("StrFechaUltimaPublicacionPublicada", UltimaFecha(DelGrupo(ll, "publicaciones", grupo.getInt("Id"))))
				.put("StrFechaUltimoMensajeChatPublicado", UltimaFecha(MensajesGrupo(ll, grupo.getInt("Id"))))
				.put("StrFechaUltimoFicheroPublicado", UltimaFecha(DelGrupo(ll, "ficheros", grupo.getInt("Id"))));
		for (String seccion : new String[]{"Chat", "Ficheros", "Publicaciones", "Usuarios", "Partidas", "Ranking"})
			ficha.put("Habilitado" + seccion, Social.Contiene(grupo.getJSONArray("Secciones"), seccion));
		return Social.Respuesta(ficha);
	}

	/**
	 * Two services share this operation: the files of a group (EntornoColaborativo) and, for the
	 * account service, those of all the member's groups.
	 */
	public static JSONObject ObtenerFicheros(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		List<JSONObject> grupos = new ArrayList<JSONObject>();
		if (ll.servicio.equals("cuenta"))
			grupos = GruposDe(ll);
		else
			grupos.add(GrupoPedido(ll));
		JSONArray listado = new JSONArray();
		for (JSONObject grupo : grupos)
			for (JSONObject fichero : DelGrupo(ll, "ficheros", grupo.getInt("Id")))
				listado.put(new JSONObject(fichero.toString()));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerUsuarios(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray miembros = GrupoPedido(ll).getJSONArray("Miembros");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < miembros.length(); i++) {
			JSONObject socio = Social.Socio(ll, miembros.getInt(i));
			listado.put(new JSONObject().put("Id", socio.getInt("IdCliente")).put("Codigo", socio.getString("CodigoCliente"))
					.put("Nombre", Social.Nombre(socio)).put("IdImagen", socio.getInt("Id_Imagen_Perfil")));
		}
		return Social.Listado(listado);
	}

	private static JSONObject Publicacion(Llamada ll, JSONObject p) throws JSONException {
		return new JSONObject().put("Id", p.getInt("Id")).put("StrFechaHora", p.getString("StrFechaHora"))
				.put("Usuario", Social.Nombre(Social.Socio(ll, p.getInt("De")))).put("Titulo", p.getString("Titulo"));
	}

	/** The newest first, at most max. */
	public static JSONObject ObtenerPublicaciones(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		List<JSONObject> publicaciones = DelGrupo(ll, "publicaciones", ll.parametros.getInt("idGrupo"));
		JSONArray listado = new JSONArray();
		for (int i = publicaciones.size() - 1; i >= 0 && listado.length() < ll.parametros.getInt("max"); i--)
			listado.put(Publicacion(ll, publicaciones.get(i)));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerContenidoPublicacion(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray publicaciones = Seccion(ll).getJSONArray("publicaciones");
		for (int i = 0; i < publicaciones.length(); i++) {
			JSONObject p = publicaciones.getJSONObject(i);
			if (p.getInt("Id") == ll.parametros.getInt("idPublicacion"))
				return Social.Respuesta(Publicacion(ll, p).put("Contenido", p.getString("Contenido")).put("ContenidoHTML", p.getString("ContenidoHTML")));
		}
		return new JSONObject().put("Correcto", false);
	}

	/** Those after idUltimoMensaje; with 0, the last ones ("MensajesAlAbrirElChat"). */
	public static JSONObject ObtenerMensajesNuevosChat(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		List<JSONObject> mensajes = MensajesGrupo(ll, ll.parametros.getInt("idGrupo"));
		int ultimo = ll.parametros.getInt("idUltimoMensaje");
		int desde = ultimo == 0 ? Math.max(0, mensajes.size() - Seccion(ll).getInt("MensajesAlAbrirElChat")) : 0;
		JSONArray listado = new JSONArray();
		for (JSONObject m : mensajes.subList(desde, mensajes.size()))
			if (m.getInt("Id") > ultimo)
				listado.put(Social.Mensaje(ll, m));
		return Social.Listado(listado);
	}

	/** At most max of those before idPrimerMensaje (before none with 0), oldest first. */
	public static JSONObject ObtenerMensajesAnterioresChat(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		int primero = ll.parametros.getInt("idPrimerMensaje");
		List<JSONObject> anteriores = new ArrayList<JSONObject>();
		for (JSONObject m : MensajesGrupo(ll, ll.parametros.getInt("idGrupo")))
			if (primero == 0 || m.getInt("Id") < primero)
				anteriores.add(m);
		JSONArray listado = new JSONArray();
		for (JSONObject m : anteriores.subList(Math.max(0, anteriores.size() - ll.parametros.getInt("max")), anteriores.size()))
			listado.put(Social.Mensaje(ll, m));
		return Social.Listado(listado);
	}

	public static JSONObject EnviarMensajeAChat(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray mensajes = Seccion(ll).getJSONArray("mensajes");
		int id = Social.SiguienteId(mensajes);
		mensajes.put(new JSONObject().put("Id", id).put("IdGrupo", ll.parametros.getInt("idGrupo")).put("De", Social.IdCliente(ll))
				.put("StrFechaHora", Social.Ahora()).put("Contenido", ll.parametros.getString("mensaje")));
		return Social.Respuesta(new JSONObject().put("IdEntrada", id));
	}

	/** The invitation's address is the stand-in's own. */
	public static JSONObject ObtenerInformacionParaCompartirGrupo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject grupo = GrupoPedido(ll);
		return Social.Respuesta(new JSONObject().put("Uri", ll.servidor.GetUri() + "/Colaborativa/Invitacion.aspx?id=" + grupo.getInt("Id"))
				.put("IdImagen", grupo.getInt("Id_Imagen")).put("Descripcion", grupo.getString("Descripcion")).put("Nombre", grupo.getString("Nombre")));
	}

	/** The ranking of the group's sport among its members. */
	public static JSONObject ObtenerRankingGrupo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject grupo = GrupoPedido(ll);
		List<Integer> miembros = new ArrayList<Integer>();
		for (int i = 0; i < grupo.getJSONArray("Miembros").length(); i++)
			miembros.add(grupo.getJSONArray("Miembros").getInt(i));
		return Social.Ranking(ll, grupo.getInt("IdDeporte"), miembros);
	}
}
