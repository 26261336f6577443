package servidorclub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the club service's configuration, home slider and centre
 * operations, from the data's "configuracion" and "centros" (the home's blocks of news,
 * activities and matches are Contenido's, Actividades' and Partidas'); and the weather service
 * that WeatherHttpClient asks.
 */
public class Club {
	private static final String[] SERVICIOS = {"AlquilerRaquetas", "Bar", "Gimnasio", "Ludoteca", "Parking", "Restaurante", "Spa", "Tienda"};

	public static JSONObject ObtenerConfiguracionCentro(Llamada ll) throws JSONException {
		return Social.Respuesta(ll.datos.getJSONObject("configuracion"));
	}

	public static JSONObject ObtenerPantallaPrincipalSlider(Llamada ll) throws JSONException {
		return Social.Listado(ll.datos.getJSONObject("configuracion").getJSONObject("ConfiguracionPantallaPrincipal").getJSONArray("Slider"));
	}

	/** A centre of the data with its services as the Servicios_* flags. */
	public static JSONObject FichaCentro(JSONObject centro) throws JSONException {
		JSONObject ficha = new JSONObject(centro.toString());
		for (String servicio : SERVICIOS)
			ficha.put("Servicios_" + servicio, Social.Contiene(centro.getJSONArray("Servicios"), servicio));
		return ficha.put("Servicios_Otros", !centro.getString("Servicios_Otros_Descripcion").isEmpty());
	}

	/** The club's own centre: the first of the data's. */
	public static JSONObject ObtenerDatosDelCentro(Llamada ll) throws JSONException {
		JSONArray centros = ll.datos.getJSONArray("centros");
		if (centros.length() == 0)
			return new JSONObject().put("Correcto", false);
		JSONObject ficha = FichaCentro(centros.getJSONObject(0));
		ficha.put("GPSLatitud", ficha.get("Latitud")).put("GPSLongitud", ficha.get("Longitud"));
		return Social.Respuesta(ficha);
	}

	/**
	 * The weather at the centre whose coordinates the query ("lat=..&lon=..&...") gives, in the
	 * shape of the weather service that the app asks.
	 */
	static JSONObject Tiempo(JSONObject datos, String consulta) throws JSONException {
		JSONArray centros = datos.getJSONArray("centros");
		for (int i = 0; i < centros.length(); i++) {
			JSONObject centro = centros.getJSONObject(i);
			if (consulta.contains("lat=" + Double.parseDouble(centro.getString("Latitud").replace(",", ".")) + "&lon=" + Double.parseDouble(centro.getString("Longitud").replace(",", ".")) + "&")) {
				JSONObject tiempo = centro.getJSONObject("Tiempo");
				return new JSONObject()
						.put("weather", new JSONArray().put(new JSONObject().put("description", tiempo.getString("Descripcion")).put("icon", tiempo.getString("Icono"))))
						.put("main", new JSONObject().put("temp", tiempo.getDouble("Temperatura")));
			}
		}
		return new JSONObject().put("weather", new JSONArray());
	}
}
