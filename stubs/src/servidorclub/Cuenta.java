package servidorclub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the account service's log-in operations, from the data's
 * "socios".
 */
public class Cuenta {
	/** The sections of the log-in's MenuPrincipal, each as "Disponible" + name. */
	private static final String[] SECCIONES = {"Agenda", "Actualidad", "Reservas", "Partidas", "Circulo", "Ranking",
			"Campeonatos", "Actividades", "Centros", "Eventos", "CarnetVirtual", "InfoCentro", "Perfil",
			"EntornoColaborativo", "EnlaceAdicional1", "EnlaceAdicional2", "EnlaceAdicional3", "EnlaceAdicional4",
			"EnlaceAdicional5"};

	/** The member whose user or e-mail is the given one, or null. */
	public static JSONObject BuscarSocio(JSONObject datos, String usuario) throws JSONException {
		JSONArray socios = datos.getJSONArray("socios");
		for (int i = 0; i < socios.length(); i++) {
			JSONObject socio = socios.getJSONObject(i);
			if (socio.getString("Usuario").equalsIgnoreCase(usuario) || socio.getString("Email").equalsIgnoreCase(usuario))
				return socio;
		}
		return null;
	}

	public static JSONObject LoginWithDeviceIdAndAppGUID(Llamada ll) throws JSONException {
		JSONObject socio = BuscarSocio(ll.datos, ll.parametros.optString("user"));
		if (socio != null && !socio.getString("Password").equals(ll.parametros.optString("password")))
			socio = null;
		return Login(ll, socio);
	}

	/** The log-in's reply for the member (a session opened for him), or the refusal when null. */
	static JSONObject Login(Llamada ll, JSONObject socio) throws JSONException {
		return new JSONObject()
				.put("Autentificado", socio != null)
				.put("CodError", socio != null ? "0" : "903")
				.put("Error", socio != null ? "" : "Usuario o contraseña incorrectos")
				.put("CodigoCliente", socio != null ? socio.getString("CodigoCliente") : "")
				.put("IdCliente", socio != null ? socio.getInt("IdCliente") : 0)
				.put("Id_Imagen_Perfil", socio != null ? socio.getInt("Id_Imagen_Perfil") : 0)
				.put("NombreCliente", socio != null ? socio.getString("Nombre") + " " + socio.getString("Apellido1") : "")
				.put("UriImagenCliente", "")
				.put("UserState", socio != null ? ll.servidor.AbrirSesion(socio) : "")
				.put("MenuPrincipal", Menu(ll.datos.getJSONObject("configuracion"), socio));
	}

	/**
	 * The member's sections and links (the centre's when no member logged in), with the texts and
	 * destinations of the five links from the centre's configuration.
	 */
	private static JSONObject Menu(JSONObject configuracion, JSONObject socio) throws JSONException {
		JSONObject menu = new JSONObject();
		for (String seccion : SECCIONES) {
			boolean disponible = socio == null ? configuracion.getBoolean("Disponible" + seccion)
					: Social.Contiene(socio.getJSONArray("Secciones"), seccion);
			menu.put("Disponible" + seccion, disponible);
		}
		for (int i = 1; i <= 5; i++)
			for (String clave : new String[]{"TextoEnlaceAdicional", "IconoEnlaceAdicional", "DestinoEnlaceAdicional", "EnlaceExternoMostrarFueraAplicacion"})
				menu.put(clave + i, configuracion.opt(clave + i));
		return menu;
	}

	public static JSONObject EnviarMailRecuperacionPassword(Llamada ll) throws JSONException {
		return new JSONObject().put("Correcto", BuscarSocio(ll.datos, ll.parametros.optString("user")) != null).put("Respuesta", true);
	}

	public static JSONObject HayCondicionesLegalesPendientesDeAceptar(Llamada ll) throws JSONException {
		return Social.Respuesta(new JSONObject()
				.put("DebeAceptarCondicionesLegales", ll.socio.optBoolean("CondicionesLegalesPendientes"))
				.put("UrlCondicionesLegalesAAceptar", ll.datos.getJSONObject("configuracion").getString("Legalidad_URLPoliticaCondicionesGeneralesDeUso")));
	}

	public static JSONObject CondicionesLegalesAceptadasEnLogin(Llamada ll) throws JSONException {
		ll.socio.put("CondicionesLegalesPendientes", false);
		return Social.Respuesta(true);
	}
}
