package servidorclub;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the member's agenda and waiting lists (account service), made
 * from what the member has booked in the other sections: the court bookings of "reservas", the
 * places in the matches of "partidas" (and their waiting lists, "Espera"), the places of
 * "actividades" (and their queue, "cola"), and the agenda's own entries ("agenda": "entradas") for
 * what no screen of the app books (championship matches, private classes), whose "Dias" count from
 * today. A cancelled entry leaves its section's data and a paid one stays paid, in the way that its
 * section keeps them, for the rest of the run; a card payment goes to the payment page, which
 * never pays.
 */
public class Agenda {
	/** The first id of the entries that come from each section's bookings. */
	private static final int ID_ACTIVIDADES = 1000, ID_PISTAS = 2000, ID_PARTIDAS = 3000;

	/**
	 * An entry of the member's agenda: its reply, the data that it comes from, the list that holds
	 * that data (the match, for a player) and the member's vouchers that can pay it.
	 */
	private static class Entrada {
		final JSONObject ficha;
		final JSONObject origen;
		final JSONArray lista;
		final List<JSONObject> bonos;
		JSONObject partida;

		Entrada(JSONObject ficha, JSONObject origen, JSONArray lista, List<JSONObject> bonos) {
			this.ficha = ficha;
			this.origen = origen;
			this.lista = lista;
			this.bonos = bonos;
		}

		Date Inicio() {
			return Social.Leer(ficha.optString("StrFecha") + " " + ficha.optString("StrHora_Inicio"), "dd/MM/yyyy HH:mm");
		}

		boolean Pendiente() {
			return ficha.optDouble("ImportePendientePago") > 0;
		}
	}

	private static JSONObject Ficha(int id, String tipo, String fecha, String inicio, String fin, String descripcion, String detalle,
			String recurso, String localizador, String qr, double importe, boolean pagado, boolean puedeAnular) throws JSONException {
		return new JSONObject().put("Id_Registro_Asociado", id).put("Tipo_Registro", tipo).put("StrFecha", fecha)
				.put("StrHora_Inicio", inicio).put("StrHora_Fin", fin).put("Descripcion", descripcion).put("Detalle", detalle)
				.put("Reserva_Recurso", recurso).put("Reserva_Localizador", localizador).put("QR", qr)
				.put("PuedeAnular", puedeAnular).put("PendientePago", !pagado && importe > 0).put("SePuedePagar", !pagado && importe > 0)
				.put("ImportePendientePago", pagado ? 0 : importe);
	}

	/** The member's entries, by date and time. */
	private static List<Entrada> Entradas(Llamada ll) throws JSONException {
		int idCliente = ll.socio.getInt("IdCliente");
		List<Entrada> entradas = new ArrayList<Entrada>();
		JSONArray propias = ll.datos.getJSONObject("agenda").getJSONArray("entradas");
		for (int i = 0; i < propias.length(); i++) {
			JSONObject e = propias.getJSONObject(i);
			if (e.getInt("IdCliente") == idCliente)
				entradas.add(new Entrada(Ficha(e.getInt("Id"), e.getString("Tipo_Registro"), Social.Dia(e.getInt("Dias")), e.getString("StrHora_Inicio"),
						e.getString("StrHora_Fin"), e.getString("Descripcion"), e.getString("Detalle"), e.getString("Recurso"),
						e.getString("Localizador"), e.getString("QR"), e.getDouble("Importe"), e.getBoolean("Pagado"), e.getBoolean("PuedeAnular")),
						e, propias, new ArrayList<JSONObject>()));
		}
		JSONObject seccion = ll.datos.getJSONObject("reservas");
		JSONArray reservas = seccion.getJSONArray("reservas");
		for (int i = 0; i < reservas.length(); i++) {
			JSONObject reserva = reservas.getJSONObject(i);
			if (reserva.getInt("IdCliente") != idCliente)
				continue;
			JSONObject pista = Social.Buscar(seccion.getJSONArray("pistas"), "Id", reserva.getInt("Id_Pista"));
			String localizador = String.format(Locale.ROOT, "R%05d", reserva.getInt("Id"));
			entradas.add(new Entrada(Ficha(ID_PISTAS + reserva.getInt("Id"), "reserva_individual", reserva.getString("StrFecha"),
					reserva.getString("StrHora_Inicio"), reserva.getString("StrHora_Fin"), "Reserva de " + pista.getString("Nombre"),
					pista.getString("Tipo_Pista"), pista.getString("Nombre"), localizador, localizador, reserva.getDouble("Importe"),
					!reserva.getString("FormaPago").equals("centro"), true), reserva, reservas,
					Social.Bonos(seccion.getJSONArray("bonos"), idCliente, "Deportes", pista.getInt("Id_Deporte"))));
		}
		seccion = ll.datos.getJSONObject("partidas");
		JSONArray partidas = seccion.getJSONArray("Partidas");
		for (int i = 0; i < partidas.length(); i++) {
			JSONObject partida = partidas.getJSONObject(i);
			JSONArray jugadores = partida.getJSONArray("Jugadores");
			JSONObject pista = Partidas.Pista(ll, partida.getInt("IdPista"));
			List<String> otros = new ArrayList<String>();
			JSONObject jugador = null;
			for (int j = 0; j < jugadores.length(); j++)
				if (jugadores.getJSONObject(j).getInt("IdCliente") == idCliente)
					jugador = jugadores.getJSONObject(j);
				else
					otros.add(Social.Nombre(Social.Socio(ll, jugadores.getJSONObject(j).getInt("IdCliente"))));
			if (jugador == null)
				continue;
			String localizador = "P-" + partida.getInt("Id") + "-" + jugador.getInt("Id");
			Entrada entrada = new Entrada(Ficha(ID_PARTIDAS + jugador.getInt("Id"), "reserva_partida",
					Partidas.FechaPartida(partida), partida.getString("HoraInicio"),
					partida.getString("HoraFin"), Partida(ll, partida), otros.isEmpty() ? "" : "Con " + String.join(", ", otros), pista.getString("Nombre"),
					localizador, localizador, 0, true, true), jugador, jugadores, new ArrayList<JSONObject>());
			entrada.partida = partida;
			entradas.add(entrada);
		}
		seccion = ll.datos.getJSONObject("actividades");
		JSONArray plazas = seccion.getJSONArray("reservas");
		for (int i = 0; i < plazas.length(); i++) {
			JSONObject plaza = plazas.getJSONObject(i);
			if (plaza.getInt("IdCliente") != idCliente)
				continue;
			JSONObject horario = Social.Buscar(seccion.getJSONArray("horarios"), "Id", plaza.getInt("Id_Horario_Actividad"));
			JSONObject tipo = Social.Buscar(seccion.getJSONArray("tipos"), "Id", horario.getInt("Id_Actividad"));
			String localizador = "ACT-" + plaza.getInt("Id");
			boolean gratis = horario.getBoolean("Gratuita") || horario.getBoolean("IncluidaEnCuota");
			entradas.add(new Entrada(Ficha(ID_ACTIVIDADES + plaza.getInt("Id"), "clase_colectiva", plaza.getString("StrFecha"),
					horario.getString("HoraInicio"), horario.getString("HoraFin"), tipo.getString("Nombre") + " - " + horario.getString("Recurso"),
					"Con " + Social.Buscar(seccion.getJSONArray("monitores"), "Id", horario.getInt("Id_Monitor")).getString("Nombre"), horario.getString("Recurso"),
					localizador, localizador, gratis ? 0 : horario.getDouble("Precio"), !plaza.getString("FormaPago").equals("centro"), true), plaza, plazas,
					Social.Bonos(seccion.getJSONArray("bonos"), idCliente, "Actividades", tipo.getInt("Id"))));
		}
		// What another section booked can be cancelled until it starts.
		for (Entrada e : entradas)
			if (e.lista != propias)
				e.ficha.put("PuedeAnular", e.Inicio().after(new Date()));
		entradas.sort((a, b) -> a.Inicio().compareTo(b.Inicio()));
		return entradas;
	}

	private static Entrada Entrada(Llamada ll, int id) throws JSONException {
		for (Entrada e : Entradas(ll))
			if (e.ficha.getInt("Id_Registro_Asociado") == id)
				return e;
		return null;
	}

	/** The entries from the first day to the last one, both included. */
	private static JSONObject Listado(Llamada ll, Date desde, Date hasta) throws JSONException {
		JSONArray listado = new JSONArray();
		for (Entrada e : Entradas(ll)) {
			Date dia = Social.Leer(e.ficha.getString("StrFecha"), "dd/MM/yyyy");
			if (!dia.before(desde) && !dia.after(hasta))
				listado.put(new JSONObject(e.ficha, new String[]{"Id_Registro_Asociado", "Tipo_Registro", "StrFecha", "StrHora_Inicio", "StrHora_Fin", "Descripcion"}));
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerAgendaProxima(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		return Listado(ll, Social.Leer(Social.Dia(0), "dd/MM/yyyy"), Social.Leer(Social.Dia(ll.parametros.getInt("diasVista")), "dd/MM/yyyy"));
	}

	public static JSONObject ObtenerAgendaEntreFechas(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Date desde = Social.Leer(ll.parametros.getString("fechaInicio"), "d/M/yyyy");
		Date hasta = Social.Leer(ll.parametros.getString("fechaFin"), "d/M/yyyy");
		if (desde == null || hasta == null)
			return new JSONObject().put("Correcto", false);
		return Listado(ll, desde, hasta);
	}

	public static JSONObject ObtenerEntradaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null)
			return new JSONObject().put("Correcto", false);
		JSONObject app = ll.datos.getJSONObject("app");
		return Social.Respuesta(new JSONObject(e.ficha.toString()).put("Nombre_Centro", app.getString("NombreCentro")).put("Telefono_Centro", app.getString("TelefonoCentro")));
	}

	public static JSONObject AnularReservaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		for (Entrada e : Entradas(ll))
			if (e.ficha.getString("Reserva_Localizador").equals(ll.parametros.getString("localizador")) && e.ficha.getBoolean("PuedeAnular")) {
				Social.Quitar(e.lista, e.origen);
				// A match left without players is no longer listed, as in the matches' section.
				if (e.partida != null && e.lista.length() == 0)
					Social.Quitar(ll.datos.getJSONObject("partidas").getJSONArray("Partidas"), e.partida);
				return Social.Respuesta(true);
			}
		return Social.Respuesta(false);
	}

	public static JSONObject ObtenerOpcionesPagoReservaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null || !e.Pendiente())
			return new JSONObject().put("Correcto", false);
		JSONObject pago = ll.datos.getJSONObject("agenda").getJSONObject("Pago");
		return Social.Respuesta(new JSONObject().put("ImportePendiente", e.ficha.getDouble("ImportePendientePago"))
				.put("PagoBonoHabilitado", pago.getBoolean("Bono")).put("PagoCentroHabilitado", pago.getBoolean("Centro"))
				.put("PagoSaldoHabilitado", pago.getBoolean("Saldo")).put("PagoTarjetaHabilitado", pago.getBoolean("Tarjeta")));
	}

	/** Keeps the entry paid in its section's data, in the way that the section keeps it. */
	private static void Pagar(Entrada e, String formaPago) throws JSONException {
		if (e.origen.has("FormaPago"))
			e.origen.put("FormaPago", formaPago);
		else
			e.origen.put("Pagado", true);
	}

	public static JSONObject PagarReservaAgendaConSaldo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		boolean pagada = e != null && e.Pendiente() && ll.socio.optDouble("Saldo", 0) >= e.ficha.getDouble("ImportePendientePago");
		if (pagada) {
			ll.socio.put("Saldo", ll.socio.optDouble("Saldo", 0) - e.ficha.getDouble("ImportePendientePago"));
			Pagar(e, "saldo");
		}
		return Social.Respuesta(pagada);
	}

	public static JSONObject ObtenerBonosDisponiblesPagoReservaAgendaConBono(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null)
			return new JSONObject().put("Correcto", false);
		JSONArray listado = new JSONArray();
		for (JSONObject bono : e.bonos)
			listado.put(Social.FilaBono(bono, bono.getString("Bono")));
		return Social.Listado(listado);
	}

	public static JSONObject PagarReservaAgendaConBono(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		JSONObject bono = null;
		for (JSONObject b : e != null && e.Pendiente() ? e.bonos : new ArrayList<JSONObject>())
			if (b.getInt("Id") == ll.parametros.getInt("idBono") && b.getInt("Restantes") > 0)
				bono = b;
		if (bono != null) {
			bono.put("Restantes", bono.getInt("Restantes") - 1);
			Pagar(e, "bono#" + bono.getInt("Id"));
		}
		return Social.Respuesta(bono != null);
	}

	public static JSONObject ObtenerUriPagoTarjetaReservaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null || !e.Pendiente())
			return new JSONObject().put("Correcto", false);
		return Social.Respuesta(ll.servidor.GetUriPago());
	}

	/** A match's name, as its entry in the agenda shows it. */
	private static String Partida(Llamada ll, JSONObject partida) throws JSONException {
		JSONObject pista = Partidas.Pista(ll, partida.getInt("IdPista"));
		return "Partida de " + Partidas.Deporte(ll, pista.getInt("IdDeporte")).getString("Nombre") + " - " + pista.getString("Nombre");
	}

	/**
	 * The member's places in the waiting lists of the matches (the id of each is the match's) and
	 * in the activities' queue (the id of each is its place in the queue).
	 */
	public static JSONObject ObtenerListaEspera(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		int idCliente = ll.socio.getInt("IdCliente");
		JSONArray listado = new JSONArray();
		JSONArray partidas = ll.datos.getJSONObject("partidas").getJSONArray("Partidas");
		for (int i = 0; i < partidas.length(); i++) {
			JSONObject partida = partidas.getJSONObject(i);
			JSONArray espera = partida.getJSONArray("Espera");
			for (int j = 0; j < espera.length(); j++)
				if (espera.getInt(j) == idCliente)
					listado.put(new JSONObject().put("Id", partida.getInt("Id")).put("StrFecha", Partidas.FechaPartida(partida))
							.put("StrHora_Inicio", partida.getString("HoraInicio")).put("Descripcion", Partida(ll, partida)).put("Tipo", "partida"));
		}
		JSONObject actividades = ll.datos.getJSONObject("actividades");
		JSONArray cola = actividades.getJSONArray("cola");
		for (int i = 0; i < cola.length(); i++) {
			JSONObject plaza = cola.getJSONObject(i);
			if (plaza.getInt("IdCliente") != idCliente)
				continue;
			JSONObject horario = Social.Buscar(actividades.getJSONArray("horarios"), "Id", plaza.getInt("Id_Horario_Actividad"));
			listado.put(new JSONObject().put("Id", i).put("StrFecha", plaza.getString("StrFecha")).put("StrHora_Inicio", horario.getString("HoraInicio"))
					.put("Descripcion", Social.Buscar(actividades.getJSONArray("tipos"), "Id", horario.getInt("Id_Actividad")).getString("Nombre") + " - " + horario.getString("Recurso"))
					.put("Tipo", "actividad"));
		}
		return Social.Listado(listado);
	}

	public static JSONObject QuitarseDeListaEspera(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		int idCliente = ll.socio.getInt("IdCliente");
		int id = ll.parametros.getInt("id");
		boolean quitada = false;
		if (ll.parametros.getString("tipo").equals("partida")) {
			JSONObject partida = Partidas.Partida(ll, id);
			JSONArray espera = partida == null ? new JSONArray() : partida.getJSONArray("Espera");
			for (int i = 0; i < espera.length(); i++)
				if (espera.getInt(i) == idCliente) {
					espera.remove(i);
					quitada = true;
				}
		} else {
			JSONArray cola = ll.datos.getJSONObject("actividades").getJSONArray("cola");
			quitada = id >= 0 && id < cola.length() && cola.getJSONObject(id).getInt("IdCliente") == idCliente;
			if (quitada)
				cola.remove(id);
		}
		return Social.Respuesta(quitada);
	}
}
