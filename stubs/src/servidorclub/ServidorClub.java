package servidorclub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the club's server, which can't be had: a small HTTP server on this machine that
 * answers the operations that the app calls, in the JSON shape that its conector/Servicio* code
 * parses, from the data file of a sample club (stubs/club.json, or another file given to it).
 * What a run changes (a booking, a player in a match, a message...) is kept in memory for that run.
 * Each operation is a public static method named as the operation, taking a Llamada, in one of
 * the classes of OPERACIONES.
 */
public class ServidorClub {
	/** Status that the real server gives for a withdrawn token. */
	public static final int STATUS_DESAUTORIZADO = 729;

	private static final Class<?>[] OPERACIONES = {Control.class, Cuenta.class, Club.class, Social.class, Centros.class, Perfil.class, Actividades.class, Reservas.class, Partidas.class, Colaborativa.class, Agenda.class, Contenido.class, Ejercicios.class, Registro.class};

	private final HttpServer servidor;
	private final Set<String> tokens = new HashSet<String>();
	private final Map<String, JSONObject> sesiones = new HashMap<String, JSONObject>();
	/** The club's data; the operations read it and keep their changes in it. */
	public final JSONObject datos;

	public ServidorClub(int puerto, String ficheroDatos) throws IOException, JSONException {
		datos = new JSONObject(new String(Files.readAllBytes(Paths.get(ficheroDatos)), StandardCharsets.UTF_8));
		servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext("/", this::Atender);
		servidor.setExecutor(Executors.newCachedThreadPool());
		servidor.start();
	}

	/** The address at which the app reaches this server, as the centre's UriCentro. */
	public String GetUri() {
		return "http://localhost:" + servidor.getAddress().getPort();
	}

	/** The card payment page (see Atender), to which every card payment sends the app. */
	public String GetUriPago() {
		return GetUri() + "/pago/PagoTarjeta.aspx";
	}

	public void Parar() {
		servidor.stop(0);
	}

	/** Withdraws every token given so far, as the real server does when a session expires. */
	public synchronized void RetirarTokens() {
		tokens.clear();
	}

	private synchronized String NuevoToken() {
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return token;
	}

	/** Opens a member's session; the app sends the returned UserState with each request. */
	public synchronized String AbrirSesion(JSONObject socio) {
		String userState = UUID.randomUUID().toString();
		sesiones.put(userState, socio);
		return userState;
	}

	synchronized JSONObject Socio(String userState) {
		return userState == null ? null : sesiones.get(userState);
	}

	private synchronized boolean TokenValido(String token) {
		return token != null && tokens.contains(token);
	}

	private void Atender(HttpExchange intercambio) throws IOException {
		try {
			String ruta = intercambio.getRequestURI().getPath();
			String operacion = ruta.substring(ruta.lastIndexOf('/') + 1);
			String servicio = ruta.substring(0, ruta.lastIndexOf('/'));
			servicio = servicio.substring(servicio.lastIndexOf('/') + 1).replace(".svc", "");
			if (servicio.equals("auth") && operacion.equals("Autorizar")) {
				Responder(intercambio, 200, NuevoToken());
				return;
			}
			if (servicio.equals("tiempo")) {
				String tiempo;
				synchronized (datos) {
					tiempo = Club.Tiempo(datos, intercambio.getRequestURI().getQuery()).toString();
				}
				Responder(intercambio, 200, tiempo);
				return;
			}
			if (servicio.equals("facebook")) {
				String perfil;
				synchronized (datos) {
					perfil = Facebook.Perfil(datos, intercambio.getRequestURI().getQuery()).toString();
				}
				Responder(intercambio, 200, perfil);
				return;
			}
			if (operacion.equals("files.ashx")) {
				String fichero;
				synchronized (datos) {
					fichero = Centros.Fichero(datos, intercambio.getRequestURI().getQuery());
				}
				Responder(intercambio, fichero == null ? 404 : 200, "text/plain; charset=utf-8", (fichero == null ? "" : fichero).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (operacion.equals("Images.ashx")) {
				// The image viewer's web view sends no token: the image with that id, as ObtenerImagen gives it, as wide as asked.
				String consulta = intercambio.getRequestURI().getQuery();
				JSONObject imagen;
				synchronized (datos) {
					imagen = Control.ObtenerImagen(new Llamada(this, "club", new JSONObject().put("idImagen", consulta.replaceAll(".*\\bid=(\\d+).*", "$1"))
							.put("ancho", consulta.replaceAll(".*\\bmaxwidth=(\\d+).*", "$1")), null));
				}
				Responder(intercambio, 200, "image/png", Base64.getDecoder().decode(imagen.getString("Imagen")));
				return;
			}
			if (servicio.equals("pago")) {
				// The card payment page: it never takes the payment and sends the app to its "not paid" page.
				Responder(intercambio, 200, "<html><head><meta http-equiv=\"refresh\" content=\"0; url=ReturnKO.aspx\"></head><body>Pago no realizado</body></html>");
				return;
			}
			if (!TokenValido(intercambio.getRequestHeaders().getFirst("token"))) {
				Responder(intercambio, STATUS_DESAUTORIZADO, "");
				return;
			}
			Method metodo = BuscarOperacion(operacion);
			if (metodo == null) {
				Responder(intercambio, 404, "");
				return;
			}
			String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Llamada llamada = new Llamada(this, servicio, cuerpo.isEmpty() ? new JSONObject() : new JSONObject(cuerpo),
					intercambio.getRequestHeaders().getFirst("userToken"));
			Object respuesta;
			synchronized (datos) {
				respuesta = metodo.invoke(null, llamada);
			}
			Responder(intercambio, 200, respuesta == null ? "" : respuesta.toString());
		} catch (InvocationTargetException | JSONException | IllegalAccessException e) {
			(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
			Responder(intercambio, 500, "");
		}
	}

	private static Method BuscarOperacion(String operacion) {
		for (Class<?> clase : OPERACIONES)
			for (Method m : clase.getMethods())
				if (m.getName().equals(operacion) && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Llamada.class)
					return m;
		return null;
	}

	private static void Responder(HttpExchange intercambio, int status, String cuerpo) throws IOException {
		Responder(intercambio, status, "application/json; charset=utf-8", cuerpo.getBytes(StandardCharsets.UTF_8));
	}

	private static void Responder(HttpExchange intercambio, int status, String tipo, byte[] bytes) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = intercambio.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The port is the one in the app's setting (config.properties, uriConfig); the data file is
	 * the first argument, or stubs/club.json.
	 */
	public static void main(String[] args) throws Exception {
		ServidorClub servidor = new ServidorClub(PuertoConfigurado(), args.length > 0 ? args[0] : "stubs/club.json");
		System.out.println("Club-server stand-in at " + servidor.GetUri());
	}

	public static int PuertoConfigurado() throws IOException {
		Properties ajustes = new Properties();
		try (InputStream in = ServidorClub.class.getResourceAsStream("/es/caldevo/matchpoint/appclient/config.properties")) {
			ajustes.load(in);
		}
		return URI.create(ajustes.getProperty("uriConfig")).getPort();
	}
}
