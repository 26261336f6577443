package servidorclub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the training service (Entrenamientos) from the data's
 * "ejercicios": its categories, each with its groups ("SubCategorias") of exercise tables, and the
 * members' marks ("mediciones"), to which a member's new marks are added for the rest of the run;
 * a table's ranking is each member's best mark. Only members whose "Secciones" hold
 * "Entrenamientos" are served. And the access control service (ControlAccesos) from the data's
 * "accesos": its zones with their access points and the members let in, who show their member
 * code (CodigoCliente) as the token.
 */
public class Ejercicios {

	/** The reply to a member without the training section, or without a session. */
	private static JSONObject SinAcceso() throws JSONException {
		return new JSONObject().put("Correcto", false).put("Error", 1002).put("CodError", "SinAccesoEntrenamientos");
	}

	private static boolean ConAcceso(Llamada ll) throws JSONException {
		return ll.socio != null && Social.Contiene(ll.socio.getJSONArray("Secciones"), "Entrenamientos");
	}

	private static JSONObject Seccion(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("ejercicios");
	}

	/** The table with its category and group, as {categoria, grupo, tabla}; null if none. */
	private static JSONObject[] Tabla(Llamada ll, int id) throws JSONException {
		JSONArray categorias = Seccion(ll).getJSONArray("categorias");
		for (int i = 0; i < categorias.length(); i++)
			for (int j = 0; j < categorias.getJSONObject(i).getJSONArray("SubCategorias").length(); j++) {
				JSONObject grupo = categorias.getJSONObject(i).getJSONArray("SubCategorias").getJSONObject(j);
				for (int k = 0; k < grupo.getJSONArray("Tablas").length(); k++)
					if (grupo.getJSONArray("Tablas").getJSONObject(k).getInt("Id") == id)
						return new JSONObject[]{categorias.getJSONObject(i), grupo, grupo.getJSONArray("Tablas").getJSONObject(k)};
			}
		return null;
	}

	/** The marks of a table, of one member or of all with 0, in the order they were taken. */
	private static List<JSONObject> Mediciones(Llamada ll, int idTabla, int idCliente) throws JSONException {
		List<JSONObject> mediciones = new ArrayList<JSONObject>();
		JSONArray todas = Seccion(ll).getJSONArray("mediciones");
		for (int i = 0; i < todas.length(); i++) {
			JSONObject m = todas.getJSONObject(i);
			if (m.getInt("Id_Tabla") == idTabla && (idCliente == 0 || m.getInt("IdCliente") == idCliente))
				mediciones.add(m);
		}
		return mediciones;
	}

	/** A mark as a number to compare: repetitions, weight ("012,500") or seconds ("HH:MM:SS"). */
	private static double Valor(String valor) {
		double numero = 0;
		for (String parte : valor.split(":"))
			numero = numero * 60 + Double.parseDouble(parte.replace(",", "."));
		return numero;
	}

	public static JSONObject ObtenerCategorias(Llamada ll) throws JSONException {
		if (!ConAcceso(ll))
			return SinAcceso();
		JSONArray categorias = Seccion(ll).getJSONArray("categorias");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < categorias.length(); i++) {
			JSONObject c = categorias.getJSONObject(i);
			listado.put(new JSONObject().put("Id", c.getInt("Id")).put("Nombre", c.getString("Nombre"))
					.put("Descripcion", c.getString("Descripcion")).put("Id_Imagen", c.getInt("Id_Imagen")));
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerDetalleCategoria(Llamada ll) throws JSONException {
		if (!ConAcceso(ll))
			return SinAcceso();
		JSONArray categorias = Seccion(ll).getJSONArray("categorias");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < categorias.length(); i++) {
			if (categorias.getJSONObject(i).getInt("Id") != ll.parametros.getInt("idCategoria"))
				continue;
			JSONArray grupos = categorias.getJSONObject(i).getJSONArray("SubCategorias");
			for (int j = 0; j < grupos.length(); j++) {
				JSONArray tablas = grupos.getJSONObject(j).getJSONArray("Tablas");
				JSONArray detalle = new JSONArray();
				for (int k = 0; k < tablas.length(); k++)
					detalle.put(new JSONObject().put("Id", tablas.getJSONObject(k).getInt("Id")).put("Nombre", tablas.getJSONObject(k).getString("Nombre")));
				listado.put(new JSONObject().put("IdSubCategoria", grupos.getJSONObject(j).getInt("IdSubCategoria"))
						.put("SubCategoria", grupos.getJSONObject(j).getString("SubCategoria")).put("Detalle", detalle));
			}
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerInformacionTablaEjercicios(Llamada ll) throws JSONException {
		JSONObject[] tabla = Tabla(ll, ll.parametros.getInt("id"));
		if (!ConAcceso(ll) || tabla == null)
			return SinAcceso();
		JSONObject ficha = new JSONObject(tabla[2].toString())
				.put("Id_Categoria", tabla[0].getInt("Id")).put("Categoria", tabla[0].getString("Nombre"))
				.put("Id_SubCategoria", tabla[1].getInt("IdSubCategoria")).put("SubCategoria", tabla[1].getString("SubCategoria"));
		return Social.Respuesta(ficha);
	}

	public static JSONObject ObtenerMedicionesTablaEjercicios(Llamada ll) throws JSONException {
		if (!ConAcceso(ll))
			return SinAcceso();
		JSONArray listado = new JSONArray();
		for (JSONObject m : Mediciones(ll, ll.parametros.getInt("id"), ll.socio.getInt("IdCliente")))
			listado.put(new JSONObject().put("Id", m.getInt("Id")).put("FechaHoraRegistro", m.getString("FechaHoraRegistro"))
					.put("EjecutadoSegunPreinscripcion", m.getBoolean("EjecutadoSegunPreinscripcion")).put("Valor", m.getString("Valor")));
		return Social.Listado(listado);
	}

	/** Each member's best mark (the highest), from the best down. */
	public static JSONObject ObtenerRankingTablaEjercicios(Llamada ll) throws JSONException {
		if (!ConAcceso(ll))
			return SinAcceso();
		List<JSONObject> mejores = new ArrayList<JSONObject>();
		for (JSONObject m : Mediciones(ll, ll.parametros.getInt("id"), 0)) {
			JSONObject anterior = null;
			for (JSONObject mejor : mejores)
				if (mejor.getInt("IdCliente") == m.getInt("IdCliente"))
					anterior = mejor;
			if (anterior == null || Valor(m.getString("Valor")) > Valor(anterior.getString("Valor"))) {
				mejores.remove(anterior);
				mejores.add(m);
			}
		}
		mejores.sort((a, b) -> Double.compare(Valor(b.optString("Valor")), Valor(a.optString("Valor"))));
		JSONArray listado = new JSONArray();
		for (JSONObject m : mejores) {
			JSONObject socio = Social.Socio(ll, m.getInt("IdCliente"));
			listado.put(new JSONObject().put("Id", m.getInt("Id")).put("Posicion", listado.length() + 1).put("Nombre", Social.Nombre(socio))
					.put("Valor", m.getString("Valor")).put("EjecutadoSegunPreinscripcion", m.getBoolean("EjecutadoSegunPreinscripcion"))
					.put("Id_Fotografia", socio.getInt("Id_Imagen_Perfil")));
		}
		return Social.Listado(listado);
	}

	/** A mark of zero (or none) is not taken: its entry is 0. */
	public static JSONObject InsertarMedicionTablaEjercicios(Llamada ll) throws JSONException {
		if (!ConAcceso(ll) || Tabla(ll, ll.parametros.getInt("id")) == null)
			return SinAcceso();
		String valor = ll.parametros.optString("valor");
		if (valor.isEmpty() || Valor(valor) == 0)
			return Social.Respuesta(new JSONObject().put("IdEntrada", 0).put("FechaHora", "").put("Valor", valor));
		JSONArray mediciones = Seccion(ll).getJSONArray("mediciones");
		JSONObject medicion = new JSONObject().put("Id", Social.SiguienteId(mediciones)).put("Id_Tabla", ll.parametros.getInt("id"))
				.put("IdCliente", ll.socio.getInt("IdCliente"))
				.put("FechaHoraRegistro", Social.Ahora())
				.put("Valor", valor).put("EjecutadoSegunPreinscripcion", ll.parametros.optBoolean("realizadoSegunPreinscripcion"));
		mediciones.put(medicion);
		return Social.Respuesta(new JSONObject().put("IdEntrada", medicion.getInt("Id")).put("FechaHora", medicion.getString("FechaHoraRegistro")).put("Valor", valor));
	}

	// Control de accesos

	private static JSONObject ErrorAccesos(int error, String codError) throws JSONException {
		return new JSONObject().put("Correcto", false).put("Error", error).put("CodError", codError);
	}

	private static JSONObject Zona(Llamada ll, int idZona) throws JSONException {
		return Social.Buscar(ll.datos.getJSONObject("accesos").getJSONArray("zonas"), "Id", idZona);
	}

	private static JSONArray NombresEIds(JSONArray lista) throws JSONException {
		JSONArray listado = new JSONArray();
		for (int i = 0; i < lista.length(); i++)
			listado.put(new JSONObject().put("Id", lista.getJSONObject(i).getInt("Id")).put("Nombre", lista.getJSONObject(i).getString("Nombre")));
		return listado;
	}

	public static JSONObject ObtenerZonas(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return ErrorAccesos(1002, "SinSesion");
		return Social.Listado(NombresEIds(ll.datos.getJSONObject("accesos").getJSONArray("zonas")));
	}

	public static JSONObject ObtenerPuntosAcceso(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return ErrorAccesos(1002, "SinSesion");
		JSONObject zona = Zona(ll, ll.parametros.getInt("idZona"));
		if (zona == null)
			return ErrorAccesos(1101, "ZonaNoExiste");
		return Social.Listado(NombresEIds(zona.getJSONArray("PuntosAcceso")));
	}

	/** The check of a member's code at an access point: refused if the code is unknown or the member may not enter the zone. */
	public static JSONObject CheckingToken(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return ErrorAccesos(1002, "SinSesion");
		JSONObject zona = Zona(ll, ll.parametros.getInt("idZona"));
		if (zona == null)
			return ErrorAccesos(1101, "ZonaNoExiste");
		JSONObject socio = Social.Buscar(ll.datos.getJSONArray("socios"), "CodigoCliente", ll.parametros.getString("token"));
		String error = socio == null ? "Código no válido"
				: !Social.Contiene(zona.getJSONArray("Socios"), socio.getInt("IdCliente")) ? "Sin acceso a " + zona.getString("Nombre") : "";
		return Social.Respuesta(new JSONObject().put("DatosAdicionales", "").put("Error", error).put("EsCorrecto", error.isEmpty())
				.put("Id_Fotografia", socio == null ? 0 : socio.getInt("Id_Imagen_Perfil"))
				.put("InfoGeneral", zona.getString("Nombre") + ": " + ll.parametros.getString("entradaosalida"))
				.put("Usuario", socio == null ? "" : Social.Nombre(socio)));
	}
}
