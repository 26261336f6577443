package servidorclub;

import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): one call of the app to an operation.
 */
public class Llamada {
	public final ServidorClub servidor;
	/** The club's data of this run. */
	public final JSONObject datos;
	/** The service's name, such as "cuenta" or "club". */
	public final String servicio;
	public final JSONObject parametros;
	/** The member whose session sent the call, or null. */
	public final JSONObject socio;

	Llamada(ServidorClub servidor, String servicio, JSONObject parametros, String userState) {
		this.servidor = servidor;
		this.datos = servidor.datos;
		this.servicio = servicio;
		this.parametros = parametros;
		this.socio = servidor.Socio(userState);
	}
}
