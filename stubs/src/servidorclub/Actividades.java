package servidorclub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the activities service, from the data's "actividades": its
 * groups, types and monitors, and a daily timetable ("horarios") whose sessions take place on each
 * of the days in view (today and the next ones). The places that members book ("reservas") and
 * the queue places that they take ("cola") are kept in that section for the rest of the run.
 * Also the home's block of today's sessions.
 */
public class Actividades {

	private static JSONObject Seccion(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("actividades");
	}

	/** The entries of "reservas" or "cola" for a session on a day: of one member, or of all with 0. */
	private static List<JSONObject> Apuntados(Llamada ll, String lista, int idHorario, String fecha, int idCliente) throws JSONException {
		List<JSONObject> apuntados = new ArrayList<JSONObject>();
		JSONArray entradas = Seccion(ll).getJSONArray(lista);
		for (int i = 0; i < entradas.length(); i++) {
			JSONObject e = entradas.getJSONObject(i);
			if (e.getInt("Id_Horario_Actividad") == idHorario && e.getString("StrFecha").equals(fecha) && (idCliente == 0 || e.getInt("IdCliente") == idCliente))
				apuntados.add(e);
		}
		return apuntados;
	}

	private static int PlazasDisponibles(Llamada ll, JSONObject horario, String fecha) throws JSONException {
		return horario.getInt("Plazas") - horario.getInt("PlazasOcupadas") - Apuntados(ll, "reservas", horario.getInt("Id"), fecha, 0).size();
	}

	/** A session of the timetable on a day, with the fields that the list, detail and booking share. */
	private static JSONObject Sesion(Llamada ll, JSONObject horario, String fecha) throws JSONException {
		JSONObject seccion = Seccion(ll);
		JSONObject tipo = Social.Buscar(seccion.getJSONArray("tipos"), "Id", horario.getInt("Id_Actividad"));
		List<JSONObject> reserva = Apuntados(ll, "reservas", horario.getInt("Id"), fecha, ll.socio == null ? -1 : Social.IdCliente(ll));
		return new JSONObject()
				.put("Id_Actividad", tipo.getInt("Id"))
				.put("Actividad", tipo.getString("Nombre"))
				.put("Id_Horario_Actividad", horario.getInt("Id"))
				.put("Id_Imagen", horario.getInt("Id_Imagen"))
				.put("Id_Recurso", horario.getInt("Id_Recurso"))
				.put("Recurso", horario.getString("Recurso"))
				.put("Monitor", Social.Buscar(seccion.getJSONArray("monitores"), "Id", horario.getInt("Id_Monitor")).getString("Nombre"))
				.put("StrFecha", fecha)
				.put("StrHora_Inicio", horario.getString("HoraInicio"))
				.put("StrHora_Fin", horario.getString("HoraFin"))
				.put("Precio", horario.getDouble("Precio"))
				.put("Gratuita", horario.getBoolean("Gratuita"))
				.put("IncluidaEnCuota", horario.getBoolean("IncluidaEnCuota"))
				.put("Plazas_Disponibles", PlazasDisponibles(ll, horario, fecha))
				.put("Id_Reserva", reserva.isEmpty() ? 0 : reserva.get(0).getInt("Id"));
	}

	public static JSONObject ObtenerConfiguracionSistemaReservaPlazas(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject seccion = Seccion(ll);
		JSONArray tipos = new JSONArray();
		for (int i = 0; i < seccion.getJSONArray("tipos").length(); i++)
			tipos.put(Social.Copia(seccion.getJSONArray("tipos").getJSONObject(i), "Id", "Id_Grupo", "Nombre").put("strDiasVistaActividad", new JSONArray()));
		JSONArray monitores = new JSONArray();
		for (int i = 0; i < seccion.getJSONArray("monitores").length(); i++)
			monitores.put(Social.Copia(seccion.getJSONArray("monitores").getJSONObject(i), "Id", "Nombre"));
		JSONArray grupos = new JSONArray();
		for (int i = 0; i < seccion.getJSONArray("grupos").length(); i++)
			grupos.put(Social.Copia(seccion.getJSONArray("grupos").getJSONObject(i), "Id", "Id_Icono", "Nombre"));
		return Social.Respuesta(new JSONObject()
				.put("SistemaDeReservaDePlazasBloqueado", seccion.getBoolean("SistemaDeReservaDePlazasBloqueado"))
				.put("TieneAccesoAlSistemaDeReservaDePlazas", true)
				.put("Fuera_Horario_Reservas", seccion.getBoolean("Fuera_Horario_Reservas"))
				.put("Actividades", tipos)
				.put("strDiasVistaActividad", new JSONArray(Social.Dias(seccion.getInt("DiasVista"))))
				.put("Monitores", monitores)
				.put("GruposActividades", grupos));
	}

	/** The home's block: today's sessions of the timetable, open while they have free places. */
	public static JSONObject ObtenerPantallaPrincipalActividades(Llamada ll) throws JSONException {
		JSONArray horarios = Seccion(ll).getJSONArray("horarios");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < horarios.length(); i++) {
			JSONObject sesion = Sesion(ll, horarios.getJSONObject(i), Social.Dia(0));
			listado.put(Social.Copia(sesion, "Id_Actividad", "Id_Imagen", "Id_Reserva", "Id_Recurso", "Monitor", "Recurso", "StrFecha")
					.put("Id_Programacion", sesion.getInt("Id_Horario_Actividad")).put("Tipo", "actividad").put("Nombre", sesion.getString("Actividad"))
					.put("StrHora", sesion.getString("StrHora_Inicio")).put("Abierto", sesion.getInt("Plazas_Disponibles") > 0));
		}
		return Social.Listado(listado);
	}

	/** The sessions of a day (of every day in view when StrFecha is ""), in the timetable's order, for the filters given (0 is all). */
	public static JSONObject ObtenerActividadesDia2(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject peticion = ll.parametros.getJSONObject("peticion");
		JSONObject seccion = Seccion(ll);
		List<String> dias = peticion.getString("StrFecha").isEmpty() ? Social.Dias(seccion.getInt("DiasVista")) : List.of(peticion.getString("StrFecha"));
		JSONArray listado = new JSONArray();
		for (String dia : dias) {
			JSONArray horarios = seccion.getJSONArray("horarios");
			for (int i = 0; i < horarios.length(); i++) {
				JSONObject horario = horarios.getJSONObject(i);
				JSONObject tipo = Social.Buscar(seccion.getJSONArray("tipos"), "Id", horario.getInt("Id_Actividad"));
				if ((peticion.getInt("IdGrupoActividad") == 0 || peticion.getInt("IdGrupoActividad") == tipo.getInt("Id_Grupo"))
						&& (peticion.getInt("IdActividad") == 0 || peticion.getInt("IdActividad") == tipo.getInt("Id"))
						&& (peticion.getInt("IdMonitor") == 0 || peticion.getInt("IdMonitor") == horario.getInt("Id_Monitor"))) {
					JSONObject sesion = Sesion(ll, horario, dia);
					listado.put(sesion.put("Completa", sesion.getInt("Plazas_Disponibles") <= 0));
				}
			}
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerInformacionHorarioActividad2(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject horario = Social.Buscar(Seccion(ll).getJSONArray("horarios"), "Id", ll.parametros.getInt("idProgramacion"));
		if (horario == null)
			return new JSONObject().put("Correcto", false);
		String fecha = ll.parametros.getString("strfecha");
		JSONObject sesion = Sesion(ll, horario, fecha);
		JSONObject pago = Seccion(ll).getJSONObject("Pago");
		boolean yaAsiste = sesion.getInt("Id_Reserva") > 0;
		boolean hayPlazas = sesion.getInt("Plazas_Disponibles") > 0;
		return Social.Respuesta(sesion
				.put("Descripcion", horario.getString("Descripcion"))
				.put("UriVideo", "")
				.put("Centro", ll.datos.getJSONObject("app").getString("NombreCentro"))
				.put("HabilitadoPagoCentro", pago.getBoolean("Centro"))
				.put("HabilitadoPagoTarjeta", pago.getBoolean("Tarjeta"))
				.put("HabilitadoPagoSaldo", pago.getBoolean("Saldo"))
				.put("HabilitadoPagoBono", pago.getBoolean("Bono"))
				.put("SaldoDisponible", ll.socio.optDouble("Saldo", 0))
				.put("YaAsiste", yaAsiste)
				.put("PuedeReservar", hayPlazas)
				.put("PuedePonerseEnCola", !hayPlazas && Apuntados(ll, "cola", horario.getInt("Id"), fecha, Social.IdCliente(ll)).isEmpty()));
	}

	/** The member's vouchers for the activity whose session is to be paid. */
	private static List<JSONObject> Bonos(Llamada ll, int idActividad) throws JSONException {
		return Social.Bonos(Seccion(ll).getJSONArray("bonos"), Social.IdCliente(ll), "Actividades", idActividad);
	}

	public static JSONObject ObtenerBonosDisponiblesPagoReserva(Llamada ll) throws JSONException {
		if (ll.servicio.equals("reservas"))
			return Reservas.BonosDisponiblesPagoReserva(ll);
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		for (JSONObject bono : Bonos(ll, ll.parametros.getInt("idActividad")))
			listado.put(Social.FilaBono(bono, bono.getString("Bono")));
		return Social.Listado(listado);
	}

	/**
	 * Books a place with the form of payment given ("centro", "saldo", "bono#<id>" or "tarjeta").
	 * A card only pre-books: the reply sends the member to the payment page, which never pays.
	 */
	public static JSONObject RealizarReservaActividad2(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject horario = Social.Buscar(Seccion(ll).getJSONArray("horarios"), "Id", ll.parametros.getInt("idProgramacion"));
		if (horario == null)
			return new JSONObject().put("Correcto", false).put("CodError", 204);
		String fecha = ll.parametros.getString("strfecha");
		String formaPago = ll.parametros.getString("formaPago");
		JSONObject sesion = Sesion(ll, horario, fecha);
		String error = "";
		JSONObject bono = null;
		if (sesion.getInt("Id_Reserva") > 0)
			error = "Ya tienes plaza en esta actividad";
		else if (sesion.getInt("Plazas_Disponibles") <= 0)
			error = "No quedan plazas libres";
		else if (formaPago.equals("saldo") && ll.socio.optDouble("Saldo", 0) < horario.getDouble("Precio"))
			error = "No tienes saldo suficiente";
		else if (formaPago.startsWith("bono#")) {
			for (JSONObject b : Bonos(ll, sesion.getInt("Id_Actividad")))
				if (b.getInt("Id") == Integer.parseInt(formaPago.substring(5)))
					bono = b;
			if (bono == null || bono.getInt("Restantes") <= 0)
				error = "El bono no tiene usos pendientes";
		}
		boolean tarjeta = formaPago.equals("tarjeta");
		boolean reservada = error.isEmpty() && !tarjeta;
		if (reservada) {
			JSONArray reservas = Seccion(ll).getJSONArray("reservas");
			int id = Seccion(ll).getInt("UltimaReserva") + 1;
			Seccion(ll).put("UltimaReserva", id);
			reservas.put(new JSONObject().put("Id", id).put("Id_Horario_Actividad", horario.getInt("Id")).put("StrFecha", fecha)
					.put("IdCliente", Social.IdCliente(ll)).put("FormaPago", formaPago));
			if (formaPago.equals("saldo"))
				ll.socio.put("Saldo", ll.socio.optDouble("Saldo", 0) - horario.getDouble("Precio"));
			if (bono != null)
				bono.put("Restantes", bono.getInt("Restantes") - 1);
		}
		return Social.Respuesta(Social.Copia(sesion, "Id_Actividad", "Id_Horario_Actividad", "Id_Imagen",
						"Recurso", "Actividad", "Monitor", "StrFecha", "StrHora_Inicio", "StrHora_Fin")
				.put("Centro", ll.datos.getJSONObject("app").getString("NombreCentro"))
				.put("ReservaRealizada", reservada)
				.put("ErrorAlRealizarReserva", error)
				.put("Pagado", reservada && !formaPago.equals("centro"))
				.put("PrerreservaRealizada", error.isEmpty() && tarjeta)
				.put("UrlPagoTarjeta", error.isEmpty() && tarjeta ? ll.servidor.GetUriPago() : ""));
	}

	/** A queue place for a full session; false when there are free places or the member is queued already. */
	public static JSONObject PonerseEnCola(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject horario = Social.Buscar(Seccion(ll).getJSONArray("horarios"), "Id", ll.parametros.getInt("idProgramacion"));
		String fecha = ll.parametros.getString("strfecha");
		boolean apuntado = horario != null && PlazasDisponibles(ll, horario, fecha) <= 0
				&& Apuntados(ll, "cola", horario.getInt("Id"), fecha, Social.IdCliente(ll)).isEmpty();
		if (apuntado)
			Seccion(ll).getJSONArray("cola").put(new JSONObject().put("Id_Horario_Actividad", horario.getInt("Id")).put("StrFecha", fecha).put("IdCliente", Social.IdCliente(ll)));
		return new JSONObject().put("Correcto", horario != null).put("Respuesta", apuntado);
	}
}
