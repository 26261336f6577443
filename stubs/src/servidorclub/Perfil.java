package servidorclub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN part (see ServidorClub): the member's profile operations of the account service
 * (personal data and photo, privacy, match-alert availability, password, levels, wallet, vouchers
 * and fees) from the data's "perfil" section, the member in "socios" (name, e-mail, mobile,
 * city, photo, "Saldo", "Niveles") and his points in "ranking"; and the club service's level
 * descriptions from "deportes".
 * What the member changes stays in the data for the rest of the run. Card payments go to the
 * stand-in's payment page, which never pays. (The files, ObtenerFicheros, are Colaborativa's; the
 * levels' and positions' lists, Partidas'.)
 */
public class Perfil {
	private static JSONObject Seccion(Llamada ll) throws JSONException {
		return ll.datos.getJSONObject("perfil");
	}

	/** The entries of a list of the section that belong to the session's member, in the list's order (the oldest first). */
	private static List<JSONObject> DelSocio(Llamada ll, String lista) throws JSONException {
		List<JSONObject> entradas = new ArrayList<JSONObject>();
		JSONArray todas = Seccion(ll).getJSONArray(lista);
		for (int i = 0; i < todas.length(); i++)
			if (todas.getJSONObject(i).getInt("IdCliente") == ll.socio.getInt("IdCliente"))
				entradas.add(todas.getJSONObject(i));
		return entradas;
	}

	/** A date sent as "/Date(milliseconds)/", written with the pattern. */
	private static String FechaJson(String fechaJson, String patron) {
		String ms = fechaJson.substring(fechaJson.indexOf('(') + 1, fechaJson.indexOf(')'));
		return new SimpleDateFormat(patron, Locale.ROOT).format(new Date(Long.parseLong(ms)));
	}

	// Datos personales, privacidad, disponibilidad y contraseña

	private static JSONObject Ficha(Llamada ll) throws JSONException {
		return Social.Buscar(Seccion(ll).getJSONArray("fichas"), "IdCliente", ll.socio.getInt("IdCliente"));
	}

	public static JSONObject ObtenerInformacionPersonal(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject ficha = Ficha(ll);
		if (ficha == null)
			return new JSONObject().put("Correcto", false);
		JSONObject seccion = Seccion(ll);
		JSONObject respuesta = Social.Copia(ficha, "Sexo", "StrFecha_Nacimiento", "Ident", "Domicilio", "Telefono", "CP", "Provincia");
		respuesta.put("Codigo", ll.socio.getString("CodigoCliente"))
				.put("Movil", ll.socio.optString("Movil"))
				.put("Poblacion", ll.socio.optString("Ciudad"))
				.put("Nombre", ll.socio.getString("Nombre"))
				.put("Apellido1", ll.socio.getString("Apellido1"))
				.put("Apellido2", ll.socio.getString("Apellido2"))
				.put("Email", ll.socio.getString("Email"))
				.put("Id_Fotografia", ll.socio.getInt("Id_Imagen_Perfil"))
				.put("Puede_Modificar_Fotografia", seccion.getBoolean("Puede_Modificar_Fotografia"))
				.put("Puede_Modificar_Datos", seccion.getBoolean("Puede_Modificar_Datos"));
		JSONArray fijos = seccion.getJSONArray("CamposNoModificables");
		for (String campo : new String[]{"Nombre", "Apellido1", "Apellido2", "Sexo", "FechaNacimiento", "Movil", "Email", "Domicilio", "Telefono", "CP", "Poblacion", "Provincia"})
			respuesta.put("Puede_Visible_" + campo, !Social.Contiene(fijos, campo));
		return Social.Respuesta(respuesta);
	}

	/**
	 * Keeps the member's data; false when a required field (the section's "CamposObligatorios")
	 * comes empty. A photo becomes an image of the data's "imagenes" with its colour.
	 */
	public static JSONObject ActualizarInformacionPersonal(Llamada ll) throws JSONException, IOException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros;
		JSONArray obligatorios = Seccion(ll).getJSONArray("CamposObligatorios");
		for (int i = 0; i < obligatorios.length(); i++)
			if (p.optString(obligatorios.getString(i)).trim().isEmpty())
				return Social.Respuesta(false);
		ll.socio.put("Nombre", p.getString("nombre")).put("Apellido1", p.getString("apellido1"))
				.put("Apellido2", p.getString("apellido2")).put("Email", p.getString("email"))
				.put("Movil", p.getString("movil")).put("Ciudad", p.getString("poblacion"));
		Ficha(ll).put("Sexo", p.getString("sexo")).put("Domicilio", p.getString("domicilio"))
				.put("CP", p.getString("cp")).put("Provincia", p.getString("provincia"))
				.put("Telefono", p.getString("telefono"))
				.put("StrFecha_Nacimiento", p.isNull("fechaNacimiento") ? "" : FechaJson(p.getString("fechaNacimiento"), "dd/MM/yyyy"));
		if (!p.optString("fotografia").isEmpty())
			ll.socio.put("Id_Imagen_Perfil", ImagenDeColor(ll, p.getString("fotografia")));
		return Social.Respuesta(true);
	}

	/**
	 * The id of the image of the photo's colour (its centre's), added to the images if it is a new
	 * colour; the member's current one if the photo is no picture.
	 */
	private static int ImagenDeColor(Llamada ll, String fotografia) throws IOException, JSONException {
		JSONObject imagenes = ll.datos.getJSONObject("imagenes");
		BufferedImage foto = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(fotografia)));
		if (foto == null)
			return ll.socio.getInt("Id_Imagen_Perfil");
		String color = String.format("#%06X", foto.getRGB(foto.getWidth() / 2, foto.getHeight() / 2) & 0xFFFFFF);
		int ultimo = 0;
		for (Iterator<String> ids = imagenes.keys(); ids.hasNext(); ) {
			String id = ids.next();
			if (imagenes.getString(id).equalsIgnoreCase(color))
				return Integer.parseInt(id);
			ultimo = Math.max(ultimo, Integer.parseInt(id));
		}
		imagenes.put(String.valueOf(ultimo + 1), color);
		return ultimo + 1;
	}

	public static JSONObject ObtenerInformacionPrivacidad(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		return Social.Respuesta(Ficha(ll).getJSONObject("Privacidad"));
	}

	public static JSONObject ModificarInformacionPrivacidad(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		Ficha(ll).put("Privacidad", ll.parametros.getJSONObject("vista"));
		return Social.Respuesta(true);
	}

	public static JSONObject ObtenerInformacionDisponibilidad(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		return Social.Respuesta(Ficha(ll).getJSONObject("Disponibilidad"));
	}

	public static JSONObject ActualizarInformacionDisponibilidadAvisoPartidas(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject p = ll.parametros;
		Ficha(ll).put("Disponibilidad", new JSONObject()
				.put("Disponible", p.getBoolean("disponibleServicioAvisoPartidas"))
				.put("TiempoMinimoAviso", p.getInt("timpoMinimoAviso"))
				.put("StrHoraInicioLaboral", FechaJson(p.getString("horaInicioLaboral"), "HH:mm"))
				.put("StrHoraFinLaboral", FechaJson(p.getString("horaFinLaboral"), "HH:mm"))
				.put("StrHoraInicioFinSemana", FechaJson(p.getString("horaInicioFinSemana"), "HH:mm"))
				.put("StrHoraFinFinSemana", FechaJson(p.getString("horaFinFinSemana"), "HH:mm"))
				.put("Lunes", p.getBoolean("lunes")).put("Martes", p.getBoolean("martes")).put("Miercoles", p.getBoolean("miercoles"))
				.put("Jueves", p.getBoolean("jueves")).put("Viernes", p.getBoolean("viernes")).put("Sabado", p.getBoolean("sabado"))
				.put("Domingo", p.getBoolean("domingo"))
				.put("Observaciones", p.getString("observacionesNivelJuego")));
		return Social.Respuesta(true);
	}

	public static JSONObject EnviarPasswordCambiar(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		ll.socio.put("Password", ll.parametros.getString("pass"));
		return Social.Respuesta(true);
	}

	// Niveles

	public static JSONObject ObtenerDescripcionNivel(Llamada ll) throws JSONException {
		JSONArray deportes = ll.datos.getJSONArray("deportes");
		for (int i = 0; i < deportes.length(); i++) {
			JSONObject nivel = Social.Buscar(deportes.getJSONObject(i).getJSONArray("Niveles"), "Id", ll.parametros.getInt("id"));
			if (nivel != null && nivel.has("Descripcion"))
				return Social.Respuesta(nivel.getString("Descripcion"));
		}
		return new JSONObject().put("Correcto", false);
	}

	/** The member's entry of "Niveles" for the sport, or null. */
	private static JSONObject NivelPropio(Llamada ll, int idDeporte) throws JSONException {
		return Social.Buscar(ll.socio.optJSONArray("Niveles"), "IdDeporte", idDeporte);
	}

	/**
	 * The member's level in the sport (the member's "Niveles"): its level and position (of the
	 * matches' "Posiciones"), empty when none; and his points and place in the sport's "ranking".
	 */
	private static JSONObject NivelDelSocio(Llamada ll, JSONObject deporte) throws JSONException {
		JSONObject propio = NivelPropio(ll, deporte.getInt("Id"));
		JSONObject nivel = propio == null ? null : Social.Buscar(deporte.getJSONArray("Niveles"), "Id", propio.getInt("IdNivel"));
		JSONArray posiciones = ll.datos.getJSONObject("partidas").getJSONObject("Posiciones").optJSONArray(String.valueOf(deporte.getInt("Id")));
		JSONObject posicion = propio == null || posiciones == null ? null : Social.Buscar(posiciones, "Id", propio.optInt("IdPosicion"));
		double[] ranking = Partidas.Ranking(ll, ll.socio.getInt("IdCliente"), deporte.getInt("Id"));
		return new JSONObject()
				.put("Id_Deporte", deporte.getInt("Id"))
				.put("NombreDeporte", deporte.getString("Nombre"))
				.put("Nivel", nivel == null ? "" : nivel.getString("Nivel"))
				.put("Id_Nivel", nivel == null ? "" : String.valueOf(nivel.getInt("Id")))
				.put("ValorNivel", nivel == null ? "" : nivel.getString("IdOValor"))
				.put("HayDescripcionNivel", nivel != null && nivel.has("Descripcion"))
				.put("Posicion", posicion == null ? "" : posicion.getString("Posicion"))
				.put("Id_Posicion", posicion == null ? 0 : posicion.getInt("Id"))
				.put("Puntuacion", ranking[1])
				.put("Ranking", (int) ranking[0]);
	}

	public static JSONObject ObtenerInformacionNivelDeJuego(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		JSONArray deportes = ll.datos.getJSONArray("deportes");
		for (int i = 0; i < deportes.length(); i++)
			listado.put(NivelDelSocio(ll, deportes.getJSONObject(i)));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerFichaNivelDeporte(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject deporte = Partidas.Deporte(ll, ll.parametros.getInt("idDeporte"));
		if (deporte == null)
			return new JSONObject().put("Correcto", false);
		JSONObject nivel = NivelDelSocio(ll, deporte);
		return Social.Respuesta(nivel.put("EtiquetaNivel", nivel.getString("Nivel")));
	}

	/** The level whose IdOValor the app sends (as "ValorNivel") and the position, for the sport. */
	public static JSONObject ActualizarInformacionNivelDeJuego(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject vista = ll.parametros.getJSONObject("vista");
		JSONObject deporte = Partidas.Deporte(ll, vista.getInt("Id_Deporte"));
		JSONObject nivel = deporte == null ? null : Social.Buscar(deporte.getJSONArray("Niveles"), "IdOValor", vista.getString("ValorNivel"));
		if (nivel == null)
			return Social.Respuesta(false);
		JSONObject propio = NivelPropio(ll, deporte.getInt("Id"));
		if (propio == null) {
			propio = new JSONObject().put("IdDeporte", deporte.getInt("Id"));
			if (!ll.socio.has("Niveles"))
				ll.socio.put("Niveles", new JSONArray());
			ll.socio.getJSONArray("Niveles").put(propio);
		}
		propio.put("IdNivel", nivel.getInt("Id")).put("IdPosicion", vista.getInt("Id_Posicion"));
		return Social.Respuesta(true);
	}

	// Monedero

	private static void Movimiento(Llamada ll, JSONObject socio, String descripcion, double variacion) throws JSONException {
		socio.put("Saldo", socio.optDouble("Saldo", 0) + variacion);
		Seccion(ll).getJSONArray("operacionesMonedero").put(new JSONObject().put("IdCliente", socio.getInt("IdCliente")).put("Fecha", Social.Ahora())
				.put("Descripcion", descripcion).put("Variacion", variacion));
	}

	public static JSONObject ObtenerSaldoActual(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		return Social.Respuesta(ll.socio.optDouble("Saldo", 0));
	}

	/** The member's operations, the latest first. */
	public static JSONObject ObtenerOperacionesMonedero(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		List<JSONObject> operaciones = DelSocio(ll, "operacionesMonedero");
		for (int i = operaciones.size() - 1; i >= 0; i--)
			listado.put(Social.Copia(operaciones.get(i), "Fecha", "Descripcion", "Variacion"));
		return Social.Listado(listado);
	}

	/** Its reply holds the list under "respuesta", as the app reads it. */
	public static JSONObject ObtenerOpcionesCompraSaldo(Llamada ll) throws JSONException {
		return new JSONObject().put("respuesta", Seccion(ll).getJSONArray("OpcionesRecarga"));
	}

	public static JSONObject ObtenerUriCarroCompraSaldo2(Llamada ll) throws JSONException {
		return Social.Respuesta(ll.servidor.GetUriPago());
	}

	/** Moves the amount to the member (found by the key's value); refused above the balance. */
	private static JSONObject Transferir(Llamada ll, String clave, Object valor) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		double importe = ll.parametros.getDouble("importe");
		JSONObject destinatario = Social.Buscar(ll.datos.getJSONArray("socios"), clave, valor);
		String error = destinatario == null || destinatario == ll.socio ? "El destinatario no existe"
				: importe <= 0 || importe > ll.socio.optDouble("Saldo", 0) ? "No tienes saldo suficiente" : "";
		if (error.isEmpty()) {
			Movimiento(ll, ll.socio, "Transferencia a " + destinatario.getString("Nombre"), -importe);
			Movimiento(ll, destinatario, "Transferencia de " + ll.socio.getString("Nombre"), importe);
		}
		return Social.Respuesta(new JSONObject().put("TransferenciaCompletada", error.isEmpty()).put("Error", error));
	}

	public static JSONObject TransferirSaldo(Llamada ll) throws JSONException {
		return Transferir(ll, "IdCliente", ll.parametros.getInt("idPeople"));
	}

	/** The QR code is the member's code (CodigoCliente). */
	public static JSONObject TransferirSaldoQR(Llamada ll) throws JSONException {
		return Transferir(ll, "CodigoCliente", ll.parametros.getString("qr"));
	}

	// Bonos

	private static JSONObject TipoBono(Llamada ll, int id) throws JSONException {
		return Social.Buscar(Seccion(ll).getJSONArray("tiposBono"), "Id", id);
	}

	private static JSONObject Bono(Llamada ll, JSONObject bono) throws JSONException {
		return Social.FilaBono(bono, TipoBono(ll, bono.getInt("IdTipoBono")).getString("Bono") + (bono.getBoolean("PendientePago") ? " (pendiente de pago)" : ""));
	}

	public static JSONObject ObtenerBonosDisponibles(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		for (JSONObject bono : DelSocio(ll, "bonos"))
			listado.put(Bono(ll, bono));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerDetalleBonoDisponible(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		for (JSONObject bono : DelSocio(ll, "bonos"))
			if (bono.getInt("Id") == ll.parametros.getInt("id"))
				return Social.Respuesta(Bono(ll, bono).put("QR", "BONO-" + bono.getInt("Id") + "-" + ll.socio.getString("CodigoCliente"))
						.put("Precio", TipoBono(ll, bono.getInt("IdTipoBono")).getDouble("Importe")));
		return new JSONObject().put("Correcto", false);
	}

	/** The member's latest movements first, at most "maxrecords". */
	public static JSONObject ObtenerMovimientosBonos(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		List<JSONObject> movimientos = DelSocio(ll, "movimientosBonos");
		for (int i = movimientos.size() - 1; i >= 0 && listado.length() < ll.parametros.getInt("maxrecords"); i--)
			listado.put(Social.Copia(movimientos.get(i), "StrFecha", "Bono", "Descripcion").put("Id", i + 1));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerCategoriasBonosDisponiblesParaVenta(Llamada ll) throws JSONException {
		return Social.Listado(Seccion(ll).getJSONArray("categoriasBonos"));
	}

	/** The vouchers on sale of the category (0 is all) whose name holds the text. */
	public static JSONObject ObtenerBonosDisponiblesParaVenta2(Llamada ll) throws JSONException {
		JSONArray tipos = Seccion(ll).getJSONArray("tiposBono");
		JSONArray listado = new JSONArray();
		String texto = ll.parametros.getString("texto").toLowerCase(Locale.ROOT);
		for (int i = 0; i < tipos.length(); i++) {
			JSONObject tipo = tipos.getJSONObject(i);
			int categoria = ll.parametros.getInt("idCategoria");
			if ((categoria == 0 || categoria == tipo.getInt("Categoria")) && tipo.getString("Bono").toLowerCase(Locale.ROOT).contains(texto))
				listado.put(Social.Copia(tipo, "Id", "Bono", "Descripcion", "Id_Imagen", "Importe")
						.put("Categoria", Social.Buscar(Seccion(ll).getJSONArray("categoriasBonos"), "Id", tipo.getInt("Categoria")).getString("Nombre")));
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerOpcionesPagoBono(Llamada ll) throws JSONException {
		JSONObject tipo = TipoBono(ll, ll.parametros.getInt("idTipoBono"));
		if (tipo == null)
			return new JSONObject().put("Correcto", false);
		JSONObject pago = Seccion(ll).getJSONObject("PagoBonos");
		return Social.Respuesta(new JSONObject().put("Importe", tipo.getDouble("Importe")).put("PagoCentroHabilitado", pago.getBoolean("Centro"))
				.put("PagoSaldoHabilitado", pago.getBoolean("Saldo")).put("PagoTarjetaHabilitado", pago.getBoolean("Tarjeta")));
	}

	private static void NuevoBono(Llamada ll, JSONObject tipo, boolean pendientePago) throws JSONException {
		JSONObject seccion = Seccion(ll);
		int id = seccion.getInt("UltimoBono") + 1;
		seccion.put("UltimoBono", id);
		String hoy = Social.Ahora();
		seccion.getJSONArray("bonos").put(new JSONObject().put("Id", id).put("IdCliente", ll.socio.getInt("IdCliente"))
				.put("IdTipoBono", tipo.getInt("Id")).put("StrFechaCompra", hoy.substring(0, 10)).put("Restantes", tipo.getInt("Usos"))
				.put("PendientePago", pendientePago));
		seccion.getJSONArray("movimientosBonos").put(new JSONObject().put("IdCliente", ll.socio.getInt("IdCliente")).put("StrFecha", hoy).put("Bono", tipo.getString("Bono"))
				.put("Descripcion", pendientePago ? "Compra pendiente de pago en el centro" : "Compra pagada con saldo"));
	}

	public static JSONObject CrearBonoYDejarPendienteDePagoEnCentro(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject tipo = TipoBono(ll, ll.parametros.getInt("idTipoBono"));
		if (tipo != null)
			NuevoBono(ll, tipo, true);
		return Social.Respuesta(tipo != null);
	}

	/** False when the balance does not reach the voucher's price. */
	public static JSONObject CrearBonoYPagarConSaldo(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONObject tipo = TipoBono(ll, ll.parametros.getInt("idTipoBono"));
		if (tipo == null || ll.socio.optDouble("Saldo", 0) < tipo.getDouble("Importe"))
			return Social.Respuesta(false);
		Movimiento(ll, ll.socio, "Compra de " + tipo.getString("Bono"), -tipo.getDouble("Importe"));
		NuevoBono(ll, tipo, false);
		return Social.Respuesta(true);
	}

	public static JSONObject ObtenerUriCarroCompraBono(Llamada ll) throws JSONException {
		return Social.Respuesta(ll.servidor.GetUriPago());
	}

	// Cuotas

	private static JSONObject Cuota(JSONObject cuota) throws JSONException {
		return Social.Copia(cuota, "Id", "Descripcion", "Tipo", "StrFechaAlta", "StrFechaRenovacion", "PagoVencido", "PuedeRenovarse");
	}

	private static JSONObject Cuotas(Llamada ll, boolean activas) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		JSONArray listado = new JSONArray();
		for (JSONObject cuota : DelSocio(ll, "cuotas"))
			if (cuota.getBoolean("Activa") == activas)
				listado.put(Cuota(cuota));
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerCuotasActivas(Llamada ll) throws JSONException {
		return Cuotas(ll, true);
	}

	public static JSONObject ObtenerCuotasAnteriores(Llamada ll) throws JSONException {
		return Cuotas(ll, false);
	}

	public static JSONObject ObtenerDetalleCuota(Llamada ll) throws JSONException {
		if (ll.socio == null)
			return Social.SinSesion();
		for (JSONObject cuota : DelSocio(ll, "cuotas"))
			if (cuota.getInt("Id") == ll.parametros.getInt("idCuota"))
				return Social.Respuesta(Cuota(cuota).put("Precio", cuota.getDouble("Precio")));
		return new JSONObject().put("Correcto", false);
	}

	/** The fees on sale whose description or group holds the text. */
	public static JSONObject ObtenerCuotasDisponiblesParaVenta(Llamada ll) throws JSONException {
		JSONArray cuotas = Seccion(ll).getJSONArray("cuotasVenta");
		JSONArray listado = new JSONArray();
		String texto = ll.parametros.getString("texto").toLowerCase(Locale.ROOT);
		for (int i = 0; i < cuotas.length(); i++) {
			JSONObject cuota = cuotas.getJSONObject(i);
			if ((cuota.getString("Descripcion") + " " + cuota.getString("Grupo")).toLowerCase(Locale.ROOT).contains(texto))
				listado.put(cuota);
		}
		return Social.Listado(listado);
	}

	public static JSONObject ObtenerUriCarroCompraCuotaNueva(Llamada ll) throws JSONException {
		return Social.Respuesta(ll.servidor.GetUriPago());
	}

	public static JSONObject ObtenerUriCarroCompraRenovacionCuota(Llamada ll) throws JSONException {
		return Social.Respuesta(ll.servidor.GetUriPago());
	}
}
