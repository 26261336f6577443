package servidorclub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the sign-up of new members, from the data's "registro" (the
 * form's fields, the legal conditions, the sections that a new member gets), the club's sports
 * (with the matches' "Posiciones") and the centre's legal documents; a new member joins "socios"
 * for the rest of the run. Also the log-in of a member by his Facebook id ("FacebookId").
 */
public class Registro {

	/** The names under the key of each entry of the list (none when there is no list). */
	private static JSONArray Nombres(JSONArray lista, String clave) throws JSONException {
		JSONArray nombres = new JSONArray();
		for (int i = 0; lista != null && i < lista.length(); i++)
			nombres.put(lista.getJSONObject(i).getString(clave));
		return nombres;
	}

	public static JSONObject ObtenerConfiguracionRegistroClientes(Llamada ll) throws JSONException {
		JSONObject registro = ll.datos.getJSONObject("registro");
		JSONObject configuracion = ll.datos.getJSONObject("configuracion");
		JSONObject posiciones = ll.datos.getJSONObject("partidas").getJSONObject("Posiciones");
		JSONArray deportes = new JSONArray();
		JSONArray datosDeportes = ll.datos.getJSONArray("deportes");
		for (int i = 0; i < datosDeportes.length(); i++) {
			JSONObject deporte = datosDeportes.getJSONObject(i);
			deportes.put(new JSONObject().put("Id", deporte.getInt("Id")).put("Nombre", deporte.getString("Nombre"))
					.put("Niveles", Nombres(deporte.getJSONArray("Niveles"), "Nivel"))
					.put("Posiciones", Nombres(posiciones.optJSONArray(String.valueOf(deporte.getInt("Id"))), "Posicion")));
		}
		JSONObject respuesta = new JSONObject()
				.put("CamposRegistro", registro.getJSONArray("CamposRegistro"))
				.put("Deportes", deportes)
				.put("HayCondicionesLegales", !registro.getString("UrlCondicionesLegales").isEmpty())
				.put("UrlCondicionesLegales", registro.getString("UrlCondicionesLegales"))
				.put("PedirAutorizacionEnvioInformacionComercial", registro.getBoolean("PedirAutorizacionEnvioInformacionComercial"))
				.put("PedirAutorizacionUsoImagen", registro.getBoolean("PedirAutorizacionUsoImagen"));
		// Each legal document of the centre that has an address
		String[][] documentos = {{"PoliticaPrivacidad", "PoliticaPrivacidad", configuracion.getString("Legalidad_URLPoliticaPrivacidad")},
				{"PoliticaContratacion", "PoliticaDeContratacion", configuracion.getString("Legalidad_URLPoliticaDeContratacion")},
				{"CondicionesGeneralesDeUso", "CondicionesGeneralesDeUso", configuracion.getString("Legalidad_URLPoliticaCondicionesGeneralesDeUso")},
				{"PoliticaCookies", "PoliticaCookies", configuracion.getString("Legalidad_URLPoliticaCookies")},
				{"ContratoAlta", "ContratoAlta", registro.getString("UrlContratoAlta")}};
		for (String[] documento : documentos)
			respuesta.put("LEGAL_HayFichero" + documento[0], !documento[2].isEmpty()).put("LEGAL_UrlFichero" + documento[1], documento[2]);
		return Social.Respuesta(respuesta);
	}

	/**
	 * The new member, with the fields' values, the levels and positions chosen (by their names) and
	 * the sections of "registro"; his e-mail is his user. An e-mail that a member has is refused.
	 */
	public static JSONObject RegistrarCliente(Llamada ll) throws JSONException {
		JSONObject solicitud = ll.parametros.getJSONObject("solicitud");
		JSONObject valores = new JSONObject();
		JSONArray campos = solicitud.getJSONArray("CamposRegistro");
		for (int i = 0; i < campos.length(); i++)
			valores.put(campos.getJSONObject(i).getString("IdCampo"), campos.getJSONObject(i).getString("Valor"));
		String email = valores.getString("email");
		if (Cuenta.BuscarSocio(ll.datos, email) != null)
			return Social.Respuesta(Cuenta.Login(ll, null).put("Registrado", false)
					.put("CodError", "2").put("Error", "Ya hay un socio con el email " + email).put("PendienteValidacion", false)
					.put("RegistroPendienteAprovacionAdministrador", false).put("RegistroPendienteAprovacionEmail", false));

		JSONArray niveles = new JSONArray();
		JSONArray deportes = solicitud.getJSONArray("Deportes");
		for (int i = 0; i < deportes.length(); i++) {
			JSONObject elegido = deportes.getJSONObject(i);
			JSONObject deporte = Social.Buscar(ll.datos.getJSONArray("deportes"), "Id", String.valueOf(elegido.getInt("Id")));
			JSONObject nivel = deporte == null ? null : Social.Buscar(deporte.getJSONArray("Niveles"), "Nivel", elegido.getString("Nivel"));
			JSONObject posicion = Social.Buscar(ll.datos.getJSONObject("partidas").getJSONObject("Posiciones").optJSONArray(String.valueOf(elegido.getInt("Id"))),
					"Posicion", elegido.getString("Posicion"));
			if (nivel != null)
				niveles.put(new JSONObject().put("IdDeporte", elegido.getInt("Id")).put("IdNivel", nivel.getInt("Id")).put("IdPosicion", posicion == null ? 0 : posicion.getInt("Id")));
		}
		JSONArray socios = ll.datos.getJSONArray("socios");
		int idCliente = 0;
		for (int i = 0; i < socios.length(); i++)
			idCliente = Math.max(idCliente, socios.getJSONObject(i).getInt("IdCliente"));
		idCliente++;
		JSONObject socio = new JSONObject().put("IdCliente", idCliente).put("CodigoCliente", String.format("S-%04d", idCliente))
				.put("Usuario", email).put("Password", valores.getString("password1")).put("Email", email)
				.put("Nombre", valores.getString("nombre")).put("Apellido1", valores.getString("apellido1"))
				.put("Apellido2", valores.optString("apellido2")).put("Id_Imagen_Perfil", 0).put("Saldo", 0)
				.put("Secciones", new JSONArray(ll.datos.getJSONObject("registro").getJSONArray("Secciones").toString()))
				.put("Ciudad", "").put("Movil", valores.optString("movil")).put("Niveles", niveles);
		socios.put(socio);
		return Social.Respuesta(Cuenta.Login(ll, socio).put("Registrado", true)
				.put("PendienteValidacion", false).put("RegistroPendienteAprovacionAdministrador", false).put("RegistroPendienteAprovacionEmail", false));
	}

	/** The log-in of the member whose "FacebookId" is the one given; refused when none has it. */
	public static JSONObject LoginFBWithDeviceIdAndAppGUID(Llamada ll) throws JSONException {
		String id = ll.parametros.getString("fbUserID");
		return Cuenta.Login(ll, id.isEmpty() ? null : Social.Buscar(ll.datos.getJSONArray("socios"), "FacebookId", id));
	}
}
