package servidorclub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the member's agenda and waiting lists (account service), made
 * from what the member has booked in the other sections: the places of "actividades" ("reservas",
 * and "cola" for the waiting lists), and the agenda's own entries ("agenda": "entradas") for what
 * no screen of the app books (championship matches, private classes), whose "Dias" count from
 * today. A cancelled entry leaves its section's data and a paid one stays paid, for the rest of
 * the run; a card payment goes to the payment page, which never pays.
 */
public class Agenda {
	/** The first id of the entries that come from the activities' places. */
	private static final int ID_ACTIVIDADES = 1000;

	/** An entry of the member's agenda: its reply, the data that it comes from and the list that holds it. */
	private static class Entrada {
		final JSONObject ficha;
		final JSONObject origen;
		final JSONArray lista;
		final int idActividad;

		Entrada(JSONObject ficha, JSONObject origen, JSONArray lista, int idActividad) {
			this.ficha = ficha;
			this.origen = origen;
			this.lista = lista;
			this.idActividad = idActividad;
		}

		Date Inicio() {
			return Leer(ficha.optString("StrFecha") + " " + ficha.optString("StrHora_Inicio"), "dd/MM/yyyy HH:mm");
		}

		boolean Pendiente() {
			return ficha.optDouble("ImportePendientePago") > 0;
		}
	}

	private static Date Leer(String texto, String formato) {
		try {
			return new SimpleDateFormat(formato, Locale.ROOT).parse(texto);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String Dia(int dias) {
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(dia.getTime());
	}

	private static JSONObject Buscar(JSONArray lista, int id) throws JSONException {
		for (int i = 0; i < lista.length(); i++)
			if (lista.getJSONObject(i).getInt("Id") == id)
				return lista.getJSONObject(i);
		return null;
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
				entradas.add(new Entrada(Ficha(e.getInt("Id"), e.getString("Tipo_Registro"), Dia(e.getInt("Dias")), e.getString("StrHora_Inicio"),
						e.getString("StrHora_Fin"), e.getString("Descripcion"), e.getString("Detalle"), e.getString("Recurso"),
						e.getString("Localizador"), e.getString("QR"), e.getDouble("Importe"), e.getBoolean("Pagado"), e.getBoolean("PuedeAnular")), e, propias, 0));
		}
		JSONObject actividades = ll.datos.getJSONObject("actividades");
		JSONArray plazas = actividades.getJSONArray("reservas");
		for (int i = 0; i < plazas.length(); i++) {
			JSONObject plaza = plazas.getJSONObject(i);
			if (plaza.getInt("IdCliente") != idCliente)
				continue;
			JSONObject horario = Buscar(actividades.getJSONArray("horarios"), plaza.getInt("Id_Horario_Actividad"));
			JSONObject tipo = Buscar(actividades.getJSONArray("tipos"), horario.getInt("Id_Actividad"));
			String localizador = "ACT-" + plaza.getInt("Id");
			boolean gratis = horario.getBoolean("Gratuita") || horario.getBoolean("IncluidaEnCuota");
			Entrada entrada = new Entrada(Ficha(ID_ACTIVIDADES + plaza.getInt("Id"), "clase_colectiva", plaza.getString("StrFecha"),
					horario.getString("HoraInicio"), horario.getString("HoraFin"), tipo.getString("Nombre") + " - " + horario.getString("Recurso"),
					"Con " + Buscar(actividades.getJSONArray("monitores"), horario.getInt("Id_Monitor")).getString("Nombre"), horario.getString("Recurso"),
					localizador, localizador, gratis ? 0 : horario.getDouble("Precio"), !plaza.getString("FormaPago").equals("centro"), true), plaza, plazas, tipo.getInt("Id"));
			entrada.ficha.put("PuedeAnular", entrada.Inicio().after(new Date()));
			entradas.add(entrada);
		}
		entradas.sort((a, b) -> a.Inicio().compareTo(b.Inicio()));
		return entradas;
	}

	private static Entrada Entrada(Llamada ll, int id) throws JSONException {
		for (Entrada e : Entradas(ll))
			if (e.ficha.getInt("Id_Registro_Asociado") == id)
				return e;
		return null;
	}

	private static JSONObject SinSesion() throws JSONException {
		return new JSONObject().put("Correcto", false).put("CodError", 1002);
	}

	private static JSONObject Respuesta(Object respuesta) throws JSONException {
		return new JSONObject().put("Correcto", true).put("Respuesta", respuesta);
	}

	/** The entries from the first day to the last one, both included. */
	private static JSONObject Listado(Llamada ll, Date desde, Date hasta) throws JSONException {
		JSONArray listado = new JSONArray();
		for (Entrada e : Entradas(ll)) {
			Date dia = Leer(e.ficha.getString("StrFecha"), "dd/MM/yyyy");
			if (!dia.before(desde) && !dia.after(hasta))
				listado.put(new JSONObject(e.ficha, new String[]{"Id_Registro_Asociado", "Tipo_Registro", "StrFecha", "StrHora_Inicio", "StrHora_Fin", "Descripcion"}));
		}
		return new JSONObject().put("Correcto", true).put("Listado", listado);
	}

	public static JSONObject ObtenerAgendaProxima(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		return Listado(ll, Leer(Dia(0), "dd/MM/yyyy"), Leer(Dia(ll.parametros.getInt("diasVista")), "dd/MM/yyyy"));
	}

	public static JSONObject ObtenerAgendaEntreFechas(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		Date desde = Leer(ll.parametros.getString("fechaInicio"), "d/M/yyyy");
		Date hasta = Leer(ll.parametros.getString("fechaFin"), "d/M/yyyy");
		if (desde == null || hasta == null)
			return new JSONObject().put("Correcto", false);
		return Listado(ll, desde, hasta);
	}

	public static JSONObject ObtenerEntradaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null)
			return new JSONObject().put("Correcto", false);
		JSONObject app = ll.datos.getJSONObject("app");
		return Respuesta(new JSONObject(e.ficha.toString()).put("Nombre_Centro", app.getString("NombreCentro")).put("Telefono_Centro", app.getString("TelefonoCentro")));
	}

	public static JSONObject AnularReservaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		for (Entrada e : Entradas(ll))
			if (e.ficha.getString("Reserva_Localizador").equals(ll.parametros.getString("localizador")) && e.ficha.getBoolean("PuedeAnular")) {
				for (int i = 0; i < e.lista.length(); i++)
					if (e.lista.get(i) == e.origen) {
						e.lista.remove(i);
						break;
					}
				return Respuesta(true);
			}
		return Respuesta(false);
	}

	public static JSONObject ObtenerOpcionesPagoReservaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null || !e.Pendiente())
			return new JSONObject().put("Correcto", false);
		JSONObject pago = ll.datos.getJSONObject("agenda").getJSONObject("Pago");
		return Respuesta(new JSONObject().put("ImportePendiente", e.ficha.getDouble("ImportePendientePago"))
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
			return SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		boolean pagada = e != null && e.Pendiente() && ll.socio.optDouble("Saldo", 0) >= e.ficha.getDouble("ImportePendientePago");
		if (pagada) {
			ll.socio.put("Saldo", ll.socio.optDouble("Saldo", 0) - e.ficha.getDouble("ImportePendientePago"));
			Pagar(e, "saldo");
		}
		return Respuesta(pagada);
	}

	/** The member's vouchers for the entry: those of the activities for the activity of a place. */
	private static List<JSONObject> Bonos(Llamada ll, Entrada e) throws JSONException {
		List<JSONObject> bonos = new ArrayList<JSONObject>();
		JSONArray todos = ll.datos.getJSONObject("actividades").getJSONArray("bonos");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject bono = todos.getJSONObject(i);
			JSONArray actividades = bono.getJSONArray("Actividades");
			for (int j = 0; j < actividades.length(); j++)
				if (bono.getInt("IdCliente") == ll.socio.getInt("IdCliente") && actividades.getInt(j) == e.idActividad)
					bonos.add(bono);
		}
		return bonos;
	}

	public static JSONObject ObtenerBonosDisponiblesPagoReservaAgendaConBono(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null)
			return new JSONObject().put("Correcto", false);
		JSONArray listado = new JSONArray();
		for (JSONObject bono : Bonos(ll, e))
			listado.put(new JSONObject().put("Id", bono.getInt("Id")).put("StrFechaCompra", bono.getString("StrFechaCompra")).put("Bono", bono.getString("Bono"))
					.put("StrCantidadRestante", String.valueOf(bono.getInt("Restantes"))).put("TipoCantidad", "usos")
					.put("TieneUsosPendientes", bono.getInt("Restantes") > 0).put("IncluyeLuz", false).put("SoloEsDeLuz", false));
		return new JSONObject().put("Correcto", true).put("Listado", listado);
	}

	public static JSONObject PagarReservaAgendaConBono(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		JSONObject bono = null;
		for (JSONObject b : e != null && e.Pendiente() ? Bonos(ll, e) : new ArrayList<JSONObject>())
			if (b.getInt("Id") == ll.parametros.getInt("idBono") && b.getInt("Restantes") > 0)
				bono = b;
		if (bono != null) {
			bono.put("Restantes", bono.getInt("Restantes") - 1);
			Pagar(e, "bono#" + bono.getInt("Id"));
		}
		return Respuesta(bono != null);
	}

	public static JSONObject ObtenerUriPagoTarjetaReservaAgenda(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		Entrada e = Entrada(ll, ll.parametros.getInt("id"));
		if (e == null || !e.Pendiente())
			return new JSONObject().put("Correcto", false);
		return Respuesta(ll.servidor.GetUri() + "/pago/PagoTarjeta.aspx");
	}

	/** The member's queue places in the activities; the id of each is its place in the queue. */
	public static JSONObject ObtenerListaEspera(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		JSONObject actividades = ll.datos.getJSONObject("actividades");
		JSONArray cola = actividades.getJSONArray("cola");
		JSONArray listado = new JSONArray();
		for (int i = 0; i < cola.length(); i++) {
			JSONObject plaza = cola.getJSONObject(i);
			if (plaza.getInt("IdCliente") != ll.socio.getInt("IdCliente"))
				continue;
			JSONObject horario = Buscar(actividades.getJSONArray("horarios"), plaza.getInt("Id_Horario_Actividad"));
			listado.put(new JSONObject().put("Id", i).put("StrFecha", plaza.getString("StrFecha")).put("StrHora_Inicio", horario.getString("HoraInicio"))
					.put("Descripcion", Buscar(actividades.getJSONArray("tipos"), horario.getInt("Id_Actividad")).getString("Nombre") + " - " + horario.getString("Recurso"))
					.put("Tipo", "actividad"));
		}
		return new JSONObject().put("Correcto", true).put("Listado", listado);
	}

	public static JSONObject QuitarseDeListaEspera(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return SinSesion();
		JSONArray cola = ll.datos.getJSONObject("actividades").getJSONArray("cola");
		int id = ll.parametros.getInt("id");
		boolean quitada = ll.parametros.getString("tipo").equals("actividad") && id >= 0 && id < cola.length()
				&& cola.getJSONObject(id).getInt("IdCliente") == ll.socio.getInt("IdCliente");
		if (quitada)
			cola.remove(id);
		return Respuesta(quitada);
	}
}
