package servidorclub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the court bookings service, from the data's "reservas": its
 * settings, the courts ("pistas", each with the hours at which a booking starts on each of the days
 * in view, and the remarks of those that have any), the members' vouchers ("bonos") and the
 * members whom it does not let book ("Bloqueos"). The bookings made ("reservas") are kept there
 * for the rest of the run, with what they spend of a member's balance or vouchers. Also the
 * centres that the booking screen suggests.
 */
public class Reservas {

	private static JSONObject Seccion(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("reservas");
	}

	static int Minutos(String hora) {
		return Integer.parseInt(hora.substring(0, 2)) * 60 + Integer.parseInt(hora.substring(3, 5));
	}

	static String Hora(int minutos) {
		return String.format(Locale.ROOT, "%02d:%02d", minutos / 60, minutos % 60);
	}

	/** Today at the hour "HH:mm", in the server's JSON date form. */
	private static String FechaJson(String hora) {
		Calendar hoy = Calendar.getInstance();
		hoy.set(Calendar.HOUR_OF_DAY, Minutos(hora) / 60);
		hoy.set(Calendar.MINUTE, Minutos(hora) % 60);
		return "/Date(" + hoy.getTimeInMillis() + ")/";
	}

	private static String NombreCentro(Llamada ll, JSONObject pista) throws JSONException {
		return Social.Buscar(ll.datos.getJSONArray("centros"), "Id", pista.getInt("Id_Centro")).getString("Nombre");
	}

	/** The bookings that take the court, or one of whose players is the member (idCliente > 0), on the day between the hours. */
	private static List<JSONObject> Ocupadas(Llamada ll, int idPista, int idCliente, String fecha, String inicio, String fin) throws JSONException {
		List<JSONObject> ocupadas = new ArrayList<JSONObject>();
		JSONArray reservas = Seccion(ll).getJSONArray("reservas");
		for (int i = 0; i < reservas.length(); i++) {
			JSONObject r = reservas.getJSONObject(i);
			boolean suya = r.getInt("IdCliente") == idCliente || Social.Contiene(r.getJSONArray("Invitados"), idCliente);
			if ((r.getInt("Id_Pista") == idPista || suya) && r.getString("StrFecha").equals(fecha)
					&& Minutos(r.getString("StrHora_Inicio")) < Minutos(fin) && Minutos(inicio) < Minutos(r.getString("StrHora_Fin")))
				ocupadas.add(r);
		}
		return ocupadas;
	}

	/** Why the member may not play on the court at that time, or "" if they may. */
	private static String MotivoNoPuedeReservar(Llamada ll, int idCliente, String fecha, String inicio, String fin) throws JSONException {
		JSONObject bloqueo = Social.Buscar(Seccion(ll).getJSONArray("Bloqueos"), "IdCliente", idCliente);
		if (bloqueo != null)
			return bloqueo.getString("Motivo");
		if (!Ocupadas(ll, 0, idCliente, fecha, inicio, fin).isEmpty())
			return "Ya tiene una reserva a esa hora";
		return "";
	}

	/** What playing on the court between the hours costs: the court, and its light when the start is from its light's hour. */
	private static JSONArray Conceptos(JSONObject pista, String inicio, String fin) throws JSONException {
		double horas = (Minutos(fin) - Minutos(inicio)) / 60.0;
		JSONArray conceptos = new JSONArray().put(new JSONObject().put("Tipo", "reserva").put("Id", pista.getInt("Id"))
				.put("InformacionAdicional", "").put("Descripcion", "Alquiler de " + pista.getString("Nombre")).put("Importe", pista.getDouble("PrecioHora") * horas));
		if (pista.getDouble("PrecioLuzHora") > 0 && Minutos(inicio) >= Minutos(pista.getString("LuzDesde")))
			conceptos.put(new JSONObject().put("Tipo", "luz").put("Id", pista.getInt("Id"))
					.put("InformacionAdicional", "").put("Descripcion", "Luz").put("Importe", pista.getDouble("PrecioLuzHora") * horas));
		return conceptos;
	}

	private static double Total(JSONArray conceptos) throws JSONException {
		double total = 0;
		for (int i = 0; i < conceptos.length(); i++)
			total += conceptos.getJSONObject(i).optBoolean("EsNegativo") ? -conceptos.getJSONObject(i).getDouble("Importe") : conceptos.getJSONObject(i).getDouble("Importe");
		return total;
	}

	/** A court at a time, with the fields that the list, the details and the booking share. */
	private static JSONObject Pista(Llamada ll, JSONObject pista, String fecha, String inicio, String fin) throws JSONException {
		return new JSONObject()
				.put("Id_Pista", pista.getInt("Id"))
				.put("Id_Imagen", pista.getInt("Id_Imagen"))
				.put("Nombre_Recurso", pista.getString("Nombre"))
				.put("Centro", NombreCentro(ll, pista))
				.put("Tipo_Pista", pista.getString("Tipo_Pista"))
				.put("Cubierta", pista.getBoolean("Cubierta"))
				.put("StrFecha", fecha)
				.put("StrHora_Inicio", inicio)
				.put("StrHora_Fin", fin)
				.put("Precio", Total(Conceptos(pista, inicio, fin)))
				.put("Mostrar_Precio", true);
	}

	public static JSONObject ObtenerConfiguracionSistemaReservas2(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject seccion = Seccion(ll);
		JSONArray deportes = new JSONArray();
		JSONArray todos = ll.datos.getJSONArray("deportes");
		for (int i = 0; i < todos.length(); i++)
			if (Social.Buscar(seccion.getJSONArray("pistas"), "Id_Deporte", todos.getJSONObject(i).getInt("Id")) != null)
				deportes.put(new JSONObject().put("Id", todos.getJSONObject(i).getInt("Id")).put("Nombre", todos.getJSONObject(i).getString("Nombre"))
						.put("ReservaOnline_MinutosSelectorReserva", seccion.getJSONObject("MinutosPorDeporte").getString(String.valueOf(todos.getJSONObject(i).getInt("Id"))))
						.put("StrDiasVistaReservaPorInternet", new JSONArray(Social.Dias(seccion.getInt("DiasVista")))));
		JSONObject respuesta = new JSONObject();
		for (String clave : new String[]{"SistemaDeReservasBloqueado", "HabilitarCentros", "HabilitarCuadros", "HabilitarDeportes", "HabilitarTiposDePista",
				"BuscarTodoElDiaMarcadoPorDefecto", "PermitirSeleccionarComponentesReserva", "ObligatorioSeleccionarComponentesReserva",
				"PermitirSeleccionarComponentesReservaFueraDeCirculo", "StrHora_Inicio_Reservas", "StrHora_Fin_Reservas"})
			respuesta.put(clave, seccion.get(clave));
		return Social.Respuesta(respuesta
				.put("TieneAccesoAlSistemaDeReservas", true)
				.put("Hora_Inicio_Reservas", FechaJson(seccion.getString("StrHora_Inicio_Reservas")))
				.put("Hora_Fin_Reservas", FechaJson(seccion.getString("StrHora_Fin_Reservas")))
				.put("TiposDePista", new JSONArray())
				.put("Cuadros", new JSONArray())
				.put("Deportes", deportes));
	}

	/** Metres between two points "lat,lon" given as numbers. */
	private static double Distancia(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	/**
	 * The free courts of a day, court by court in the data's order and each at its hours: of a centre
	 * (0 is any), of a town, or within a distance of the member; of a sport (0 is any); from the hour
	 * given unless the whole day is asked; as long as the duration asked (0 is the court's own).
	 */
	public static JSONObject ObtenerPistasDisponibles3(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros;
		JSONObject seccion = Seccion(ll);
		JSONArray pistas = seccion.getJSONArray("pistas");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < pistas.length(); i++) {
			JSONObject pista = pistas.getJSONObject(i);
			JSONObject centro = Social.Buscar(ll.datos.getJSONArray("centros"), "Id", pista.getInt("Id_Centro"));
			String[] coordenadas = p.getString("coordenadasusuario").split(",");
			if ((p.getInt("idCentro") != 0 && p.getInt("idCentro") != pista.getInt("Id_Centro"))
					|| (p.getInt("idDeporte") != 0 && p.getInt("idDeporte") != pista.getInt("Id_Deporte"))
					|| !centro.getString("Poblacion").toLowerCase().contains(p.getString("poblacion").toLowerCase())
					|| (p.getInt("distmax") > 0 && (coordenadas.length < 2 || Distancia(Double.parseDouble(coordenadas[0]), Double.parseDouble(coordenadas[1]),
							Double.parseDouble(centro.getString("Latitud")), Double.parseDouble(centro.getString("Longitud"))) > p.getInt("distmax"))))
				continue;
			int duracion = p.getInt("duracionPartido") > 0 ? p.getInt("duracionPartido") : pista.getInt("Duracion");
			JSONArray horas = pista.getJSONArray("Horas");
			int encontradas = 0;
			for (int j = 0; j < horas.length() && encontradas < p.getInt("numeroResultadosPorPista"); j++) {
				String inicio = horas.getString(j);
				String fin = Hora(Minutos(inicio) + duracion);
				if ((!p.getBoolean("mostrarDiaEntero") && Minutos(inicio) < Minutos(p.getString("strhora")))
						|| !Ocupadas(ll, pista.getInt("Id"), -1, p.getString("strfecha"), inicio, fin).isEmpty())
					continue;
				encontradas++;
				listado.put(Pista(ll, pista, p.getString("strfecha"), inicio, fin)
						.put("Id_Modalidad", pista.getInt("Id_Modalidad"))
						.put("HayOpciones", false)
						.put("Opciones", new JSONArray())
						.put("NumeroJugadoresModalidad", pista.getInt("NumeroJugadores"))
						.put("PermitirSeleccionarComponentesReserva", seccion.getBoolean("PermitirSeleccionarComponentesReserva"))
						.put("ObligatorioSeleccionarComponentesReserva", seccion.getBoolean("ObligatorioSeleccionarComponentesReserva")));
			}
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerFichaInformacionPistaReserva4(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros.getJSONObject("peticion");
		JSONObject seccion = Seccion(ll);
		JSONObject pista = Social.Buscar(seccion.getJSONArray("pistas"), "Id", p.getInt("IdRecurso"));
		if (pista == null)
			return new JSONObject().put("Correcto", false).put("CodError", 203);
		String fecha = p.getString("Strfecha"), inicio = p.getString("StrhoraInicio"), fin = p.getString("StrhoraFin");
		JSONObject pago = seccion.getJSONObject("Pago");
		return Social.Respuesta(Pista(ll, pista, fecha, inicio, fin)
				.put("Libre", Ocupadas(ll, pista.getInt("Id"), -1, fecha, inicio, fin).isEmpty())
				.put("HabilitadoPagoCentro", pago.getBoolean("Centro"))
				.put("HabilitadoPagoSaldo", pago.getBoolean("Saldo"))
				.put("SaldoDisponible", ll.socio.optDouble("Saldo", 0))
				.put("HabilitadoPagoBono", pago.getBoolean("Bono"))
				.put("HabilitadoPagoTarjeta", pago.getBoolean("Tarjeta"))
				.put("NumeroJugadores", pista.getInt("NumeroJugadores"))
				.put("ObligatorioSeleccionarComponentesReserva", seccion.getBoolean("ObligatorioSeleccionarComponentesReserva"))
				.put("PermitirSeleccionarComponentesReserva", seccion.getBoolean("PermitirSeleccionarComponentesReserva"))
				.put("ObservacionesRecurso", pista.optString("Observaciones", null))
				.put("Conceptos", Conceptos(pista, inicio, fin)));
	}

	/** The member's vouchers for the court's sport. */
	private static List<JSONObject> Bonos(Llamada ll, JSONObject pista) throws JSONException {
		return Social.Bonos(Seccion(ll).getJSONArray("bonos"), ll.socio.getInt("IdCliente"), "Deportes", pista.getInt("Id_Deporte"));
	}

	/** ObtenerBonosDisponiblesPagoReserva of the reservas service (Actividades has the operation's method). */
	static JSONObject BonosDisponiblesPagoReserva(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		for (JSONObject bono : Bonos(ll, Social.Buscar(Seccion(ll).getJSONArray("pistas"), "Id", ll.parametros.getInt("idRecurso"))))
			listado.put(Social.FilaBono(bono, bono.getString("Bono")));
		return Social.Listado(listado);
	}

	/** How much a voucher covers: the light alone, the court (and its light if the voucher includes it); only with uses left. */
	public static JSONObject ObtenerInformacionAplicacionBonoAReserva(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros.getJSONObject("peticion");
		JSONObject pista = Social.Buscar(Seccion(ll).getJSONArray("pistas"), "Id", p.getInt("IdRecurso"));
		JSONObject bono = null;
		for (JSONObject b : Bonos(ll, pista))
			if (b.getInt("Id") == p.getInt("IdBono"))
				bono = b;
		if (bono == null)
			return new JSONObject().put("Correcto", false).put("CodError", 1);
		double importe = bono.getBoolean("SoloEsDeLuz") ? p.getDouble("ImporteLuz")
				: p.getDouble("ImporteReserva") + (bono.getBoolean("IncluyeLuz") ? p.getDouble("ImporteLuz") : 0);
		return Social.Respuesta(new JSONObject()
				.put("Utilizable", bono.getInt("Restantes") > 0 && importe > 0)
				.put("UsosUtilizados", 1)
				.put("ImporteEquivalenteAplicado", importe)
				.put("Producto_Id", bono.getInt("Id"))
				.put("Producto_Tipo", "bono")
				.put("Producto_Descripcion", bono.getString("Bono"))
				.put("Producto_InformacionAdicional", "")
				.put("CancelaLuz", bono.getBoolean("IncluyeLuz") || bono.getBoolean("SoloEsDeLuz"))
				.put("SoloEsLuz", bono.getBoolean("SoloEsDeLuz")));
	}

	public static JSONObject ObtenerSiUsuarioPuedeReservar(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros;
		String motivo = MotivoNoPuedeReservar(ll, p.getInt("idCliente"), p.getString("strfecha"), p.getString("strhoraInicio"), p.getString("StrhoraFin"));
		return Social.Respuesta(new JSONObject().put("PuedeReservar", motivo.isEmpty()).put("Error", motivo));
	}

	/**
	 * Books the court with the form of payment given ("centro", "saldo" or "tarjeta"), spending the
	 * vouchers of its negative concepts. A card only pre-books: the reply sends the member to the
	 * payment page, which never pays, so the court stays free.
	 */
	public static JSONObject RealizarReservaPista4(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros.getJSONObject("peticion");
		JSONObject seccion = Seccion(ll);
		JSONObject pista = Social.Buscar(seccion.getJSONArray("pistas"), "Id", p.getInt("IdRecurso"));
		if (pista == null)
			return new JSONObject().put("Correcto", false).put("CodError", 204);
		String fecha = p.getString("Strfecha"), inicio = p.getString("StrhoraInicio"), fin = p.getString("StrhoraFin");
		String formaPago = p.getString("formaPago");
		JSONArray conceptos = p.getJSONArray("Conceptos");
		double total = Total(conceptos);
		String error = MotivoNoPuedeReservar(ll, ll.socio.getInt("IdCliente"), fecha, inicio, fin);
		if (error.isEmpty() && !Ocupadas(ll, pista.getInt("Id"), -1, fecha, inicio, fin).isEmpty())
			error = "La pista ya está reservada a esa hora";
		if (error.isEmpty() && formaPago.equals("saldo") && ll.socio.optDouble("Saldo", 0) < total)
			error = "No tienes saldo suficiente";
		List<JSONObject> bonos = new ArrayList<JSONObject>();
		for (int i = 0; i < conceptos.length(); i++) {
			JSONObject concepto = conceptos.getJSONObject(i);
			if (concepto.getString("Tipo").equals("bono")) {
				JSONObject bono = Social.Buscar(seccion.getJSONArray("bonos"), "Id", concepto.getInt("Id"));
				if (error.isEmpty() && (bono == null || bono.getInt("Restantes") < concepto.getInt("UsosUtilizados")))
					error = "El bono no tiene usos pendientes";
				bonos.add(concepto);
			}
		}
		boolean tarjeta = formaPago.equals("tarjeta");
		boolean reservada = error.isEmpty() && !tarjeta;
		int id = 0;
		if (reservada) {
			id = seccion.getInt("UltimaReserva") + 1;
			seccion.put("UltimaReserva", id);
			JSONArray invitados = new JSONArray();
			for (int i = 0; i < p.getJSONArray("Invitados").length(); i++)
				invitados.put(p.getJSONArray("Invitados").getJSONObject(i).getInt("Id"));
			seccion.getJSONArray("reservas").put(new JSONObject().put("Id", id).put("Id_Pista", pista.getInt("Id")).put("StrFecha", fecha)
					.put("StrHora_Inicio", inicio).put("StrHora_Fin", fin).put("IdCliente", ll.socio.getInt("IdCliente"))
					.put("Invitados", invitados).put("FormaPago", formaPago).put("Importe", total));
			if (formaPago.equals("saldo"))
				ll.socio.put("Saldo", ll.socio.optDouble("Saldo", 0) - total);
			for (JSONObject concepto : bonos) {
				JSONObject bono = Social.Buscar(seccion.getJSONArray("bonos"), "Id", concepto.getInt("Id"));
				bono.put("Restantes", bono.getInt("Restantes") - concepto.getInt("UsosUtilizados"));
			}
		}
		return Social.Respuesta(Pista(ll, pista, fecha, inicio, fin)
				.put("Id_Reserva", id)
				.put("Localizador", reservada ? String.format(Locale.ROOT, "R%05d", id) : "")
				.put("ReservaRealizada", reservada)
				.put("ErrorAlRealizarReserva", error)
				.put("Pagado", reservada && !formaPago.equals("centro"))
				.put("PrerreservaRealizada", error.isEmpty() && tarjeta)
				.put("UrlPagoTarjeta", error.isEmpty() && tarjeta ? ll.servidor.GetUriPago() : ""));
	}

	// Centres

	private static JSONObject Centros(Llamada ll, String consulta) throws JSONException {
		JSONArray listado = new JSONArray();
		JSONArray centros = ll.datos.getJSONArray("centros");
		for (int i = 0; i < centros.length(); i++)
			if (centros.getJSONObject(i).getString("Nombre").toLowerCase().contains(consulta.toLowerCase()))
				listado.put(centros.getJSONObject(i));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerCentrosPrevio(Llamada ll) throws JSONException {
		return Centros(ll, "");
	}

	public static JSONObject ObtenerCentrosFiltrado(Llamada ll) throws JSONException {
		return Centros(ll, ll.parametros.getString("consulta"));
	}
}
