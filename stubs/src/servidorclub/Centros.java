package servidorclub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the centres' list and details, from the data's "centros";
 * the member's card, from the session's member and the data's "carnets"; and the files that the
 * app's file links ("files.ashx?id=N") download, from the data's "descargas".
 */
public class Centros {
	public static JSONObject ObtenerListadoCentros(Llamada ll) throws JSONException {
		return Social.Listado(ll.datos.getJSONArray("centros"));
	}

	/** A centre by its id, with what its members can do there from the club's configuration. */
	public static JSONObject ObtenerInformacionCentro(Llamada ll) throws JSONException {
		JSONObject centro = Social.Buscar(ll.datos.getJSONArray("centros"), "Id", ll.parametros.optInt("idCentro"));
		if (centro == null)
			return new JSONObject().put("Correcto", false);
		JSONObject configuracion = ll.datos.getJSONObject("configuracion");
		JSONObject ficha = Club.FichaCentro(centro);
		ficha.put("UrlFacebook", ficha.get("Facebook")).put("CuentaTwitter", ficha.get("Twitter"))
				.put("PuedeReservar", configuracion.getBoolean("DisponibleReservas"))
				.put("PuedeCrearPartida", configuracion.getBoolean("PLAY_PermitirAbrirPartidas"))
				.put("Hay_Actividades_Colectivas", configuracion.getBoolean("DisponibleActividades"));
		return Social.Respuesta(ficha);
	}

	/** The session's member's card: name and code from the member, lines and photo from "carnets". */
	public static JSONObject ObtenerCarnet(Llamada ll) throws JSONException {
		JSONObject carnet = ll.socio == null ? null : ll.datos.getJSONObject("carnets").optJSONObject(String.valueOf(ll.socio.getInt("IdCliente")));
		if (carnet == null)
			return new JSONObject().put("Correcto", false);
		return new JSONObject(carnet.toString()).put("Correcto", true)
				.put("Nombre", ll.socio.getString("Nombre") + " " + ll.socio.getString("Apellido1") + " " + ll.socio.getString("Apellido2"))
				.put("Codigo", ll.socio.getString("CodigoCliente"))
				.put("QR", ll.socio.getString("CodigoCliente"));
	}

	/** The content of a file link ("files.ashx?id=N"), from the data's "descargas", or null. */
	static String Fichero(JSONObject datos, String consulta) throws JSONException {
		return consulta == null ? null : datos.getJSONObject("descargas").optString(consulta.replace("id=", ""), null);
	}
}
