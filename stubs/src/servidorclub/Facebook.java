package servidorclub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for Facebook's graph API (a sign-in service, not rebuilt): ServidorClub answers at
 * /facebook/ the request for the profile of the person whose access token the query gives
 * ("...&access_token=X"), from the data's "registro"/"PerfilesFacebook" (token to profile), in
 * the graph's shape; an unknown token gets the graph's error.
 */
public class Facebook {
	static JSONObject Perfil(JSONObject datos, String consulta) throws JSONException {
		// The token is everything after "access_token=", unlike the graph API, which ends a
		// parameter at the next "&".
		String token = consulta.substring(consulta.indexOf("access_token=") + "access_token=".length());
		JSONObject perfil = datos.getJSONObject("registro").getJSONObject("PerfilesFacebook").optJSONObject(token);
		return perfil != null ? perfil : new JSONObject().put("error", new JSONObject().put("message", "Invalid OAuth access token.").put("code", 190));
	}
}
