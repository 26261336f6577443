package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.library.Carnet.FichaCarnet;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.CondicionesLegales.RespuestaHayCondicionesLegalesPendientesDeAceptar;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Registro.FichaConfiguracionSistemaRegistro;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.library.cuenta.FichaMensaje;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static client for the account service at Config.GetUriCentro() plus
 * "/services/mobi/appservices/v1/cuenta.svc". Every method sends one named operation through
 * Peticion.EnviarPeticion and turns the JSON reply into library objects. A missing key or a value
 * of the wrong type makes org.json throw JSONException, and every method turns that into an
 * Excepcion, so the caller never gets a half-filled object. Most operations wrap their data in a
 * reply with a "Correcto" flag, plus "Respuesta" for a single value or object and "Listado" for
 * arrays.
 */
public class ServicioCuenta {
	/**
	 * Metodo para
	 * realizar el login de la cuenta de un usuario
	 * 
	 * @param jugadorString
	 *            Identificador del usuario en el sistema
	 * @param passwordString
	 *            Contraseña del usuario
	 * @param APPGUID
	 *            Guid de la app
	 * @param deviceID
	 *            Identificador del dispositivo
	 * @param deviceOS
	 *            Sistema Operativo del dispositivo
	 * @param deviceOSVersion
	 *            Version del sistema operativo del dispositivo
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return Devuelve un objecto de tipo RespuestaLogin si todo es correcto,
	 *         sino generara una exception
	 * @throws Excepcion
	 *             Si algo ha ido mal, se generara una exception
	 */
	public static RespuestaLogin LoginWithDeviceIdAndAppGUID(String jugadorString, String passwordString, String APPGUID, String deviceID, String deviceOS, String deviceOSVersion, Context contexto) throws Excepcion {
		RespuestaLogin resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("user", jugadorString);
			parametros.put("password", passwordString);
			parametros.put("APPGUID", APPGUID);
			parametros.put("deviceID", deviceID);
			parametros.put("deviceOS", deviceOS);
			parametros.put("deviceOSVersion", deviceOSVersion);
			// The login reply is read at its top level: there is no "Correcto" or "Respuesta"
			// wrapper here, unlike most other operations in this class.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "LoginWithDeviceIdAndAppGUID", parametros, contexto);

			// A null reply and a JSON parse failure both end in Excepcion(1), so callers cannot
			// tell a network failure from a bad reply.
			if (response != null) {
				String codigoCliente = response.getString("CodigoCliente");
				// "Autentificado" false is still a normal return. Callers must check it, and
				// CodError and Error, because no exception is raised for bad credentials.
				Boolean autentificado = response.getBoolean("Autentificado");
				String codError = response.getString("CodError");
				String error = response.getString("Error");
				int idCliente = response.getInt("IdCliente");
				int idImagenPerfil = response.getInt("Id_Imagen_Perfil");
				String nombreCliente = response.getString("NombreCliente");
				String uriImagenCliente = response.getString("UriImagenCliente");
				String userState = response.getString("UserState");

				JSONObject args = null;
				// "MenuPrincipal" must be present as an object. Every key read below from it is
				// mandatory, so the server must send every flag and all five extra links even when
				// a link is turned off.
				args = response.getJSONObject("MenuPrincipal");

				Boolean DisponibleAgenda = args.getBoolean("DisponibleAgenda");
				Boolean DisponibleActualidad = args.getBoolean("DisponibleActualidad");
				Boolean DisponibleReservas = args.getBoolean("DisponibleReservas");
				Boolean DisponiblePartidas = args.getBoolean("DisponiblePartidas");
				Boolean DisponibleCirculo = args.getBoolean("DisponibleCirculo");
				Boolean DisponibleRanking = args.getBoolean("DisponibleRanking");
				Boolean DisponibleCampeonatos = args.getBoolean("DisponibleCampeonatos");
				Boolean DisponibleActividades = args.getBoolean("DisponibleActividades");
				Boolean DisponibleCentros = args.getBoolean("DisponibleCentros");
				Boolean DisponibleEventos = args.getBoolean("DisponibleEventos");
				Boolean DisponibleCarnetVirtual = args.getBoolean("DisponibleCarnetVirtual");
				Boolean DisponibleInfoCentro = args.getBoolean("DisponibleInfoCentro");
				Boolean DisponiblePerfil = args.getBoolean("DisponiblePerfil");
				Boolean DisponibleEntornoColaborativo = args.getBoolean("DisponibleEntornoColaborativo");

				// The five extra menu links share the same key pattern with a suffix from 1 to 5.
				// Each Enlace_publi is built even when its Disponible flag is false, so the text,
				// icon and destination strings must still be present.
				Boolean DisponibleEnlaceAdicional1 = args.getBoolean("DisponibleEnlaceAdicional1");
				String TextoEnlaceAdicional1 = args.getString("TextoEnlaceAdicional1");
				String IconoEnlaceAdicional1 = args.getString("IconoEnlaceAdicional1");
				String DestinoEnlaceAdicional1 = args.getString("DestinoEnlaceAdicional1");
				Boolean EnlaceExternoMostrarFueraAplicacion1 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion1");

				// The Enlace_publi argument order is icon, text, destination, external flag. This
				// is not the order in which the keys are read above.
				Enlace_publi publicidad1 = new Enlace_publi(IconoEnlaceAdicional1, TextoEnlaceAdicional1, DestinoEnlaceAdicional1, EnlaceExternoMostrarFueraAplicacion1);

				Boolean DisponibleEnlaceAdicional2 = args.getBoolean("DisponibleEnlaceAdicional2");
				String TextoEnlaceAdicional2 = args.getString("TextoEnlaceAdicional2");
				String IconoEnlaceAdicional2 = args.getString("IconoEnlaceAdicional2");
				String DestinoEnlaceAdicional2 = args.getString("DestinoEnlaceAdicional2");
				Boolean EnlaceExternoMostrarFueraAplicacion2 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion2");

				Enlace_publi publicidad2 = new Enlace_publi(IconoEnlaceAdicional2, TextoEnlaceAdicional2, DestinoEnlaceAdicional2, EnlaceExternoMostrarFueraAplicacion2);

				Boolean DisponibleEnlaceAdicional3 = args.getBoolean("DisponibleEnlaceAdicional3");
				String TextoEnlaceAdicional3 = args.getString("TextoEnlaceAdicional3");
				String IconoEnlaceAdicional3 = args.getString("IconoEnlaceAdicional3");
				String DestinoEnlaceAdicional3 = args.getString("DestinoEnlaceAdicional3");
				Boolean EnlaceExternoMostrarFueraAplicacion3 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion3");

				Enlace_publi publicidad3 = new Enlace_publi(IconoEnlaceAdicional3, TextoEnlaceAdicional3, DestinoEnlaceAdicional3, EnlaceExternoMostrarFueraAplicacion3);

				Boolean DisponibleEnlaceAdicional4 = args.getBoolean("DisponibleEnlaceAdicional4");
				String TextoEnlaceAdicional4 = args.getString("TextoEnlaceAdicional4");
				String IconoEnlaceAdicional4 = args.getString("IconoEnlaceAdicional4");
				String DestinoEnlaceAdicional4 = args.getString("DestinoEnlaceAdicional4");
				Boolean EnlaceExternoMostrarFueraAplicacion4 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion4");

				Enlace_publi publicidad4 = new Enlace_publi(IconoEnlaceAdicional4, TextoEnlaceAdicional4, DestinoEnlaceAdicional4, EnlaceExternoMostrarFueraAplicacion4);

				Boolean DisponibleEnlaceAdicional5 = args.getBoolean("DisponibleEnlaceAdicional5");
				String TextoEnlaceAdicional5 = args.getString("TextoEnlaceAdicional5");
				String IconoEnlaceAdicional5 = args.getString("IconoEnlaceAdicional5");
				String DestinoEnlaceAdicional5 = args.getString("DestinoEnlaceAdicional5");
				Boolean EnlaceExternoMostrarFueraAplicacion5 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion5");

				Enlace_publi publicidad5 = new Enlace_publi(IconoEnlaceAdicional5, TextoEnlaceAdicional5, DestinoEnlaceAdicional5, EnlaceExternoMostrarFueraAplicacion5);

				// The argument order must match the MenuPrincipalAplicacion constructor: the
				// fourteen section flags first, then the five link flags, then the five link
				// objects.
				MenuPrincipalAplicacion MenuPrincipal = new MenuPrincipalAplicacion(DisponibleAgenda, DisponibleActualidad, DisponibleReservas, DisponiblePartidas, DisponibleCirculo, DisponibleRanking, DisponibleCampeonatos, DisponibleActividades, DisponibleCentros, DisponibleEventos, DisponibleCarnetVirtual, DisponibleInfoCentro, DisponiblePerfil, DisponibleEntornoColaborativo, DisponibleEnlaceAdicional1, DisponibleEnlaceAdicional2, DisponibleEnlaceAdicional3, DisponibleEnlaceAdicional4, DisponibleEnlaceAdicional5, publicidad1, publicidad2, publicidad3, publicidad4, publicidad5);

				// The last three arguments are the pending-validation flags that only registration
				// fills in. For a plain login they are always false.
				resultado = new RespuestaLogin(codigoCliente, autentificado, codError, error, idCliente, idImagenPerfil, nombreCliente, uriImagenCliente, userState, MenuPrincipal, false, false, false);
			} else {
				Log.i("+++++++", "++++++++++++++++++ error");
				throw new Excepcion(1);
			}
		} catch (JSONException e) {
			Log.i("+++++++", "++++++++++" + e.toString());
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Este método es invocado antes de registrar un cliente nuevo en el sistema. Devolverá la configuración de registro del sistema: campos de registro en
	 * alta de cliente, deportes, niveles y posiciones
	 * 
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaConfiguracionSistemaRegistro ObtenerConfiguracionRegistroClientes(Context contexto) throws Excepcion {
		FichaConfiguracionSistemaRegistro resultado = null;
		try {

			// This call takes no parameters. It is the overload of EnviarPeticion without a
			// parametros object.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerConfiguracionRegistroClientes", contexto);
			// A reply with "Correcto" false is treated the same as no reply at all.
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			JSONObject args = null;

			args = response.getJSONObject("Respuesta");

			JSONArray Deportes = args.getJSONArray("Deportes");
			JSONArray CamposRegistro = args.getJSONArray("CamposRegistro");
			// These four keys are mandatory. A missing key raises JSONException and ends in
			// Excepcion(1).
			Boolean HayCondicionesLegales = args.getBoolean("HayCondicionesLegales");
			String UrlCondicionesLegales = args.getString("UrlCondicionesLegales");
			Boolean PedirAutorizacionEnvioInformacionComercial = args.getBoolean("PedirAutorizacionEnvioInformacionComercial");
			Boolean PedirAutorizacionUsoImagen = args.getBoolean("PedirAutorizacionUsoImagen");

			// The LEGAL_ keys are optional. When a key is absent, its flag defaults to false and
			// its URL defaults to an empty string, so older servers that do not send them still
			// parse.
			Boolean LEGAL_HayFicheroPoliticaPrivacidad = false;
			if (args.has("LEGAL_HayFicheroPoliticaPrivacidad"))
				LEGAL_HayFicheroPoliticaPrivacidad = args.getBoolean("LEGAL_HayFicheroPoliticaPrivacidad");
			String LEGAL_UrlFicheroPoliticaPrivacidad = "";
			if (args.has("LEGAL_UrlFicheroPoliticaPrivacidad"))
				LEGAL_UrlFicheroPoliticaPrivacidad = args.getString("LEGAL_UrlFicheroPoliticaPrivacidad");

			Boolean LEGAL_HayFicheroPoliticaContratacion = false;
			if (args.has("LEGAL_HayFicheroPoliticaContratacion"))
				LEGAL_HayFicheroPoliticaContratacion = args.getBoolean("LEGAL_HayFicheroPoliticaContratacion");
			String LEGAL_UrlFicheroPoliticaDeContratacion = "";
			if (args.has("LEGAL_UrlFicheroPoliticaDeContratacion"))
				LEGAL_UrlFicheroPoliticaDeContratacion = args.getString("LEGAL_UrlFicheroPoliticaDeContratacion");

			Boolean LEGAL_HayFicheroCondicionesGeneralesDeUso = false;
			if (args.has("LEGAL_HayFicheroCondicionesGeneralesDeUso"))
				LEGAL_HayFicheroCondicionesGeneralesDeUso = args.getBoolean("LEGAL_HayFicheroCondicionesGeneralesDeUso");
			String LEGAL_UrlFicheroCondicionesGeneralesDeUso = "";
			if (args.has("LEGAL_UrlFicheroCondicionesGeneralesDeUso"))
				LEGAL_UrlFicheroCondicionesGeneralesDeUso = args.getString("LEGAL_UrlFicheroCondicionesGeneralesDeUso");

			Boolean LEGAL_HayFicheroPoliticaCookies = false;
			if (args.has("LEGAL_HayFicheroPoliticaCookies"))
				LEGAL_HayFicheroPoliticaCookies = args.getBoolean("LEGAL_HayFicheroPoliticaCookies");
			String LEGAL_UrlFicheroPoliticaCookies = "";
			if (args.has("LEGAL_UrlFicheroPoliticaCookies"))
				LEGAL_UrlFicheroPoliticaCookies = args.getString("LEGAL_UrlFicheroPoliticaCookies");

			Boolean LEGAL_HayFicheroContratoAlta = false;
			if (args.has("LEGAL_HayFicheroContratoAlta"))
				LEGAL_HayFicheroContratoAlta = args.getBoolean("LEGAL_HayFicheroContratoAlta");
			String LEGAL_UrlFicheroContratoAlta = "";
			if (args.has("LEGAL_UrlFicheroContratoAlta"))
				LEGAL_UrlFicheroContratoAlta = args.getString("LEGAL_UrlFicheroContratoAlta");

			List<FichaDeporteRegistro> deportes = new ArrayList<FichaDeporteRegistro>();

			// Each sport arrives with its positions and levels as plain string arrays. Positions
			// and levels get id 0 because the reply carries only names.
			for (int i = 0; i < Deportes.length(); i++) {

				FichaDeporteRegistro fichaDeporte = new FichaDeporteRegistro();

				JSONObject elemento = Deportes.getJSONObject(i);

				fichaDeporte.nombreDeporte = elemento.getString("Nombre");
				fichaDeporte.idDeporte = elemento.getInt("Id");

				List<RegistroListadoPosicion> reacPosiciones = new ArrayList<RegistroListadoPosicion>();

				JSONArray Posiciones = elemento.getJSONArray("Posiciones");
				for (int j = 0; j < Posiciones.length(); j++) {
					String posicionNombre = Posiciones.getString(j);
					// A 0 id is used because only the name is known at this point. Registration
					// later sends the chosen name, not an id.
					RegistroListadoPosicion nuevoReacPosicion = new RegistroListadoPosicion(0, posicionNombre);
					reacPosiciones.add(nuevoReacPosicion);
				}

				List<RegistroListadoNivel> reacNiveles = new ArrayList<RegistroListadoNivel>();
				JSONArray Niveles = elemento.getJSONArray("Niveles");
				for (int j = 0; j < Niveles.length(); j++) {
					String nivelNombre = Niveles.getString(j);
					// A level is built with id 0, the given name, 0 and an empty string. Only the
					// name comes from the server.
					RegistroListadoNivel nuevoReacNivel = new RegistroListadoNivel(0, nivelNombre, 0, "");
					reacNiveles.add(nuevoReacNivel);
				}

				fichaDeporte.niveles = reacNiveles;
				fichaDeporte.posiciones = reacPosiciones;

				// A sport is kept only if it has at least one level and at least one position.
				// Sports missing either are dropped silently and never reach the registration
				// form. For example, a sport with 3 levels and 0 positions is left out.
				if (fichaDeporte.niveles.size() > 0 && fichaDeporte.posiciones.size() > 0)
					deportes.add(fichaDeporte);
			}

			// Ningún deporte tiene nivel ni posición seleccionados al empezar
			if (deportes.size() > 0) {
				// The selections start as empty strings rather than null, because RegistrarCliente
				// sends these values as they stand.
				for (int i = 0; i < deportes.size(); i++) {
					FichaDeporteRegistro deporte = deportes.get(i);
					deporte.nivelSeleccionado = "";
					deporte.posicionSeleccionado = "";
				}
			}

			List<FichaDatoPersonal> datosPersonales = new ArrayList<FichaDatoPersonal>();

			for (int i = 0; i < CamposRegistro.length(); i++) {

				FichaDatoPersonal fichaDatoPersonal = new FichaDatoPersonal();

				JSONObject elemento = CamposRegistro.getJSONObject(i);

				// The server's "IdCampo" is stored as alias, and RegistrarCliente sends it back as
				// "IdCampo". The two must stay paired.
				fichaDatoPersonal.nombreCampo = elemento.getString("NombreCampo");
				fichaDatoPersonal.esPassword = elemento.getBoolean("EsPassword");
				fichaDatoPersonal.alias = elemento.getString("IdCampo");
				fichaDatoPersonal.obligatorio = elemento.getBoolean("Obligatorio");
				// datoCampo starts empty and is filled by the form. RegistrarCliente sends it as
				// "Valor".
				fichaDatoPersonal.datoCampo = "";
				fichaDatoPersonal.tipoDeCampo = elemento.getString("TipoDeCampo");
				fichaDatoPersonal.informacionAdicional = elemento.getString("InformacionAdicional");
				datosPersonales.add(fichaDatoPersonal);
			}

			resultado = new FichaConfiguracionSistemaRegistro(HayCondicionesLegales, UrlCondicionesLegales, datosPersonales, deportes, PedirAutorizacionEnvioInformacionComercial, PedirAutorizacionUsoImagen, LEGAL_HayFicheroPoliticaPrivacidad, LEGAL_UrlFicheroPoliticaPrivacidad, LEGAL_HayFicheroPoliticaContratacion, LEGAL_UrlFicheroPoliticaDeContratacion, LEGAL_HayFicheroCondicionesGeneralesDeUso, LEGAL_UrlFicheroCondicionesGeneralesDeUso, LEGAL_HayFicheroPoliticaCookies, LEGAL_UrlFicheroPoliticaCookies, LEGAL_HayFicheroContratoAlta, LEGAL_UrlFicheroContratoAlta);

			return resultado;
		} catch (JSONException e) {
			// A JSON error here is only logged inside the catch. The method then reaches the throw
			// after the try block, so it still ends in Excepcion(1).
			Log.i("", "+++++++++++++++" + e);

		}
		// This line is reached only through the catch block, because the try block either returns
		// or throws.
		throw new Excepcion(1);
	}

	/**
	 * Método para registrar cliente
	 * 
	 * @param datosPersonales
	 *            { #link {@link FichaDatoPersonal}
	 * @param deportes
	 *            {#link {@link FichaDeporteRegistro}
	 * @param autorizaEnvioInformacionComercial
	 * @param autorizaUsoImagen
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RespuestaLogin} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static RespuestaLogin RegistrarCliente(List<FichaDatoPersonal> datosPersonales, List<FichaDeporteRegistro> deportes, boolean autorizaEnvioInformacionComercial, boolean autorizaUsoImagen, Context contexto) throws Excepcion {
		// Sends the filled-in registration form. The reply has the same shape as a login reply,
		// plus the registration flags.
		RespuestaLogin resultado = null;

		try {
			JSONArray camposDatosPersonales = new JSONArray();
			// Each field is sent as a pair of IdCampo and Valor. The alias must be the one
			// received from ObtenerConfiguracionRegistroClientes.
			for (int i = 0; i < datosPersonales.size(); ++i) {
				FichaDatoPersonal temp = datosPersonales.get(i);
				JSONObject d = new JSONObject();
				d.put("IdCampo", temp.alias);
				d.put("Valor", temp.datoCampo);
				camposDatosPersonales.put(d);
			}

			JSONArray deportesJSON = new JSONArray();
			// Every sport in the list is sent with "Practica" true, so callers must pass only the
			// sports the user chose. Level and position are sent as names, which may be empty
			// strings.
			for (int i = 0; i < deportes.size(); ++i) {
				FichaDeporteRegistro temp = deportes.get(i);
				JSONObject d = new JSONObject();
				d.put("Id", temp.idDeporte);
				d.put("Practica", true);
				d.put("Nivel", temp.nivelSeleccionado);
				d.put("Posicion", temp.posicionSeleccionado);
				deportesJSON.put(d);
			}

			JSONObject hijo = new JSONObject();
			hijo.put("CamposRegistro", camposDatosPersonales);
			hijo.put("Deportes", deportesJSON);
			hijo.put("AutorizaEnvioInformacionComercial", autorizaEnvioInformacionComercial);
			hijo.put("AutorizaUsoImagen", autorizaUsoImagen);

			JSONObject parametros = new JSONObject();
			// The whole form goes under a single "solicitud" key, which is the parameter name the
			// operation expects.
			parametros.put("solicitud", hijo);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "RegistrarCliente", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Unlike login, the registration result sits inside "Respuesta". The variable is then
			// reused for the inner object.
			response = response.getJSONObject("Respuesta");

			String codigoCliente = response.getString("CodigoCliente");
			// "Registrado" fills the same slot that "Autentificado" fills in a login, so
			// RespuestaLogin does not tell the two operations apart.
			Boolean registrado = response.getBoolean("Registrado");
			String codError = response.getString("CodError");
			String error = response.getString("Error");
			int idCliente = response.getInt("IdCliente");
			String nombreCliente = response.getString("NombreCliente");
			String uriImagenCliente = response.getString("UriImagenCliente");
			String userState = response.getString("UserState");
			Boolean PendienteValidacion = response.getBoolean("PendienteValidacion");
			// The key spellings, including "Aprovacion", must match the server exactly.
			Boolean RegistroPendienteAprovacionAdministrador = response.getBoolean("RegistroPendienteAprovacionAdministrador");
			Boolean RegistroPendienteAprovacionEmail = response.getBoolean("RegistroPendienteAprovacionEmail");

			JSONObject args = null;
			// The menu block has the same layout as in LoginWithDeviceIdAndAppGUID, with every key
			// mandatory.
			args = response.getJSONObject("MenuPrincipal");

			Boolean DisponibleAgenda = args.getBoolean("DisponibleAgenda");
			Boolean DisponibleActualidad = args.getBoolean("DisponibleActualidad");
			Boolean DisponibleReservas = args.getBoolean("DisponibleReservas");
			Boolean DisponiblePartidas = args.getBoolean("DisponiblePartidas");
			Boolean DisponibleCirculo = args.getBoolean("DisponibleCirculo");
			Boolean DisponibleRanking = args.getBoolean("DisponibleRanking");
			Boolean DisponibleCampeonatos = args.getBoolean("DisponibleCampeonatos");
			Boolean DisponibleActividades = args.getBoolean("DisponibleActividades");
			Boolean DisponibleCentros = args.getBoolean("DisponibleCentros");
			Boolean DisponibleEventos = args.getBoolean("DisponibleEventos");
			Boolean DisponibleCarnetVirtual = args.getBoolean("DisponibleCarnetVirtual");
			Boolean DisponibleInfoCentro = args.getBoolean("DisponibleInfoCentro");
			Boolean DisponiblePerfil = args.getBoolean("DisponiblePerfil");
			Boolean DisponibleEntornoColaborativo = args.getBoolean("DisponibleEntornoColaborativo");

			Boolean DisponibleEnlaceAdicional1 = args.getBoolean("DisponibleEnlaceAdicional1");
			String TextoEnlaceAdicional1 = args.getString("TextoEnlaceAdicional1");
			String IconoEnlaceAdicional1 = args.getString("IconoEnlaceAdicional1");
			String DestinoEnlaceAdicional1 = args.getString("DestinoEnlaceAdicional1");
			Boolean EnlaceExternoMostrarFueraAplicacion1 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion1");

			Enlace_publi publicidad1 = new Enlace_publi(IconoEnlaceAdicional1, TextoEnlaceAdicional1, DestinoEnlaceAdicional1, EnlaceExternoMostrarFueraAplicacion1);

			Boolean DisponibleEnlaceAdicional2 = args.getBoolean("DisponibleEnlaceAdicional2");
			String TextoEnlaceAdicional2 = args.getString("TextoEnlaceAdicional2");
			String IconoEnlaceAdicional2 = args.getString("IconoEnlaceAdicional2");
			String DestinoEnlaceAdicional2 = args.getString("DestinoEnlaceAdicional2");
			Boolean EnlaceExternoMostrarFueraAplicacion2 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion2");

			Enlace_publi publicidad2 = new Enlace_publi(IconoEnlaceAdicional2, TextoEnlaceAdicional2, DestinoEnlaceAdicional2, EnlaceExternoMostrarFueraAplicacion2);

			Boolean DisponibleEnlaceAdicional3 = args.getBoolean("DisponibleEnlaceAdicional3");
			String TextoEnlaceAdicional3 = args.getString("TextoEnlaceAdicional3");
			String IconoEnlaceAdicional3 = args.getString("IconoEnlaceAdicional3");
			String DestinoEnlaceAdicional3 = args.getString("DestinoEnlaceAdicional3");
			Boolean EnlaceExternoMostrarFueraAplicacion3 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion3");

			Enlace_publi publicidad3 = new Enlace_publi(IconoEnlaceAdicional3, TextoEnlaceAdicional3, DestinoEnlaceAdicional3, EnlaceExternoMostrarFueraAplicacion3);

			Boolean DisponibleEnlaceAdicional4 = args.getBoolean("DisponibleEnlaceAdicional4");
			String TextoEnlaceAdicional4 = args.getString("TextoEnlaceAdicional4");
			String IconoEnlaceAdicional4 = args.getString("IconoEnlaceAdicional4");
			String DestinoEnlaceAdicional4 = args.getString("DestinoEnlaceAdicional4");
			Boolean EnlaceExternoMostrarFueraAplicacion4 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion4");

			Enlace_publi publicidad4 = new Enlace_publi(IconoEnlaceAdicional4, TextoEnlaceAdicional4, DestinoEnlaceAdicional4, EnlaceExternoMostrarFueraAplicacion4);

			Boolean DisponibleEnlaceAdicional5 = args.getBoolean("DisponibleEnlaceAdicional5");
			String TextoEnlaceAdicional5 = args.getString("TextoEnlaceAdicional5");
			String IconoEnlaceAdicional5 = args.getString("IconoEnlaceAdicional5");
			String DestinoEnlaceAdicional5 = args.getString("DestinoEnlaceAdicional5");
			Boolean EnlaceExternoMostrarFueraAplicacion5 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion5");

			Enlace_publi publicidad5 = new Enlace_publi(IconoEnlaceAdicional5, TextoEnlaceAdicional5, DestinoEnlaceAdicional5, EnlaceExternoMostrarFueraAplicacion5);

			MenuPrincipalAplicacion MenuPrincipal = new MenuPrincipalAplicacion(DisponibleAgenda, DisponibleActualidad, DisponibleReservas, DisponiblePartidas, DisponibleCirculo, DisponibleRanking, DisponibleCampeonatos, DisponibleActividades, DisponibleCentros, DisponibleEventos, DisponibleCarnetVirtual, DisponibleInfoCentro, DisponiblePerfil, DisponibleEntornoColaborativo, DisponibleEnlaceAdicional1, DisponibleEnlaceAdicional2, DisponibleEnlaceAdicional3, DisponibleEnlaceAdicional4, DisponibleEnlaceAdicional5, publicidad1, publicidad2, publicidad3, publicidad4, publicidad5);

			// The profile image id is 0 because the registration reply does not carry
			// "Id_Imagen_Perfil". The three pending flags come from the server.
			resultado = new RespuestaLogin(codigoCliente, registrado, codError, error, idCliente, 0, nombreCliente, uriImagenCliente, userState, MenuPrincipal, PendienteValidacion, RegistroPendienteAprovacionAdministrador, RegistroPendienteAprovacionEmail);

			return resultado;
		} catch (JSONException e) {
			Log.i("++++++", "++++++++++++" + e.toString());
			throw new Excepcion(1);

		}
	}

	/**
	 * Obtiene la información personal del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaInformacionPersonal} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaInformacionPersonal ObtenerFichaInformacionPersonal(Context contexto) throws Excepcion {

		FichaInformacionPersonal resultado = null;

		try {
			// The service operation is "ObtenerInformacionPersonal". The Java method name adds
			// "Ficha".
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionPersonal", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			response = response.getJSONObject("Respuesta");
			// Every field is mandatory. An absent key fails the whole read rather than leaving a
			// blank.
			Boolean Puede_Modificar_Fotografia = response.getBoolean("Puede_Modificar_Fotografia");
			String sexo = response.getString("Sexo");
			String strFecha_Nacimiento = response.getString("StrFecha_Nacimiento");
			String codigo = response.getString("Codigo");
			String ident = response.getString("Ident");
			String nombre = response.getString("Nombre");
			String apellido1 = response.getString("Apellido1");
			String apellido2 = response.getString("Apellido2");
			String movil = response.getString("Movil");
			String email = response.getString("Email");
			String domicilio = response.getString("Domicilio");
			String telefono = response.getString("Telefono");
			String cp = response.getString("CP");

			String poblacion = response.getString("Poblacion");
			String provincia = response.getString("Provincia");

			int Id_Fotografia = response.getInt("Id_Fotografia");
			Boolean Puede_Visible_Nombre = response.getBoolean("Puede_Visible_Nombre");
			Boolean Puede_Visible_Apellido1 = response.getBoolean("Puede_Visible_Apellido1");
			Boolean Puede_Visible_Apellido2 = response.getBoolean("Puede_Visible_Apellido2");
			Boolean Puede_Visible_Sexo = response.getBoolean("Puede_Visible_Sexo");
			Boolean Puede_Visible_FechaNacimiento = response.getBoolean("Puede_Visible_FechaNacimiento");
			Boolean Puede_Visible_Movil = response.getBoolean("Puede_Visible_Movil");
			Boolean Puede_Visible_Email = response.getBoolean("Puede_Visible_Email");
			Boolean Puede_Visible_Domicilio = response.getBoolean("Puede_Visible_Domicilio");
			Boolean Puede_Visible_Telefono = response.getBoolean("Puede_Visible_Telefono");
			Boolean Puede_Visible_CP = response.getBoolean("Puede_Visible_CP");
			Boolean Puede_Visible_Poblacion = response.getBoolean("Puede_Visible_Poblacion");
			Boolean Puede_Visible_Provincia = response.getBoolean("Puede_Visible_Provincia");
			Boolean Puede_Modificar_Datos = response.getBoolean("Puede_Modificar_Datos");

			// The third argument is null because only the date string "StrFecha_Nacimiento" is
			// parsed. No Date object is built from it.
			resultado = new FichaInformacionPersonal(Puede_Modificar_Fotografia, sexo, null, strFecha_Nacimiento, codigo, ident, nombre, apellido1, apellido2, movil, email, domicilio, telefono, cp, poblacion, provincia, Id_Fotografia, Puede_Visible_Nombre, Puede_Visible_Apellido1, Puede_Visible_Apellido2, Puede_Visible_Sexo, Puede_Visible_FechaNacimiento, Puede_Visible_Movil, Puede_Visible_Email, Puede_Visible_Domicilio, Puede_Visible_Telefono, Puede_Visible_CP, Puede_Visible_Poblacion, Puede_Visible_Provincia, Puede_Modificar_Datos);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Actualiza los datos de la información personal del cliente
	 * 
	 * @param fotografia
	 * @param nombre
	 * @param apellido1
	 * @param apellido2
	 * @param movil
	 * @param email
	 * @param sexo
	 * @param fechaNacimiento
	 * @param domicilio
	 * @param cp
	 * @param poblacion
	 * @param provincia
	 * @param telefono
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static Boolean ActualizarInformacionPersonal(String fotografia, String nombre, String apellido1, String apellido2, String movil, String email, String sexo, Date fechaNacimiento, String domicilio, String cp, String poblacion, String provincia, String telefono, Context contexto) throws Excepcion {
		// Returns the server's boolean. A false reply comes back as false, not as an exception.
		Boolean resultado = null;
		try {

			JSONObject parametros = new JSONObject();
			parametros.put("fotografia", fotografia);
			parametros.put("nombre", nombre);
			parametros.put("apellido1", apellido1);
			parametros.put("apellido2", apellido2);
			parametros.put("movil", movil);
			parametros.put("email", email);
			parametros.put("sexo", sexo);
			// The Date is converted with Utils.DateToJsonDate into the format the service expects.
			// The other fields are sent as plain strings.
			parametros.put("fechaNacimiento", Utils.DateToJsonDate(fechaNacimiento));
			parametros.put("domicilio", domicilio);
			parametros.put("cp", cp);
			parametros.put("poblacion", poblacion);
			parametros.put("provincia", provincia);
			parametros.put("telefono", telefono);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ActualizarInformacionPersonal", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// The result is read from "Respuesta" as a boolean, so a reply carrying another type
			// raises Excepcion(1).
			resultado = response.getBoolean("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Obtiene los datos de privacidad del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaInformacionPrivacidad} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaInformacionPrivacidad ObtenerFichaInformacionPrivacidad(Context contexto) throws Excepcion {
		FichaInformacionPrivacidad resultado = null;

		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionPrivacidad", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			response = response.getJSONObject("Respuesta");
			// Perfil_Mostrar_A is a string value, while every other privacy setting is a boolean.
			String Perfil_Mostrar_A = response.getString("Perfil_Mostrar_A");
			Boolean Perfil_Permite_Localizar = response.getBoolean("Perfil_Permite_Localizar");
			Boolean Perfil_Mostrar_Nombre = response.getBoolean("Perfil_Mostrar_Nombre");
			Boolean Perfil_Mostrar_Ciudad = response.getBoolean("Perfil_Mostrar_Ciudad");
			Boolean Perfil_Mostrar_Email = response.getBoolean("Perfil_Mostrar_Email");
			Boolean Perfil_Mostrar_Movil = response.getBoolean("Perfil_Mostrar_Movil");
			Boolean Autoriza_Envio_Informacion_Comercial = response.getBoolean("Autoriza_Envio_Informacion_Comercial");
			Boolean Autoriza_Uso_Imagen = response.getBoolean("Autoriza_Uso_Imagen");

			Boolean No_Deseo_Recibir_Comunicaciones_Via_Email = response.getBoolean("No_Deseo_Recibir_Comunicaciones_Via_Email");
			Boolean No_Deseo_Recibir_Comunicaciones_Via_Sms = response.getBoolean("No_Deseo_Recibir_Comunicaciones_Via_Sms");

			resultado = new FichaInformacionPrivacidad(Perfil_Mostrar_A, Perfil_Permite_Localizar, Perfil_Mostrar_Nombre, Perfil_Mostrar_Ciudad, Perfil_Mostrar_Email, Perfil_Mostrar_Movil, Autoriza_Envio_Informacion_Comercial, Autoriza_Uso_Imagen, No_Deseo_Recibir_Comunicaciones_Via_Email, No_Deseo_Recibir_Comunicaciones_Via_Sms);
			return resultado;

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Modifica los datos de privacidad del cliente
	 * 
	 * @param perfilMostrarA
	 * @param permitirLocalizarEnBusquedas
	 * @param mostrarNombre
	 * @param mostrarCiudad
	 * @param mostrarEmail
	 * @param mostrarMovil
	 * @param autorizaEnvioInformacionComercial
	 * @param autorizaUsoImagen
	 * @param noDeseoRecibirComunicacionesViaEmail
	 * @param noDeseoRecibirComunicacionesViaSMS
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static Boolean ModificarInformacionPrivacidad(String perfilMostrarA, Boolean permitirLocalizarEnBusquedas, Boolean mostrarNombre, Boolean mostrarCiudad, Boolean mostrarEmail, Boolean mostrarMovil, Boolean autorizaEnvioInformacionComercial, Boolean autorizaUsoImagen, Boolean noDeseoRecibirComunicacionesViaEmail, Boolean noDeseoRecibirComunicacionesViaSMS, Context contexto) throws Excepcion {
		Boolean resultado = null;
		try {
			// The key names match those read in ObtenerFichaInformacionPrivacidad, so a record
			// that was read can be written back unchanged.
			JSONObject hijo = new JSONObject();
			hijo.put("Perfil_Mostrar_A", perfilMostrarA);
			hijo.put("Perfil_Permite_Localizar", permitirLocalizarEnBusquedas);
			hijo.put("Perfil_Mostrar_Nombre", mostrarNombre);
			hijo.put("Perfil_Mostrar_Ciudad", mostrarCiudad);
			hijo.put("Perfil_Mostrar_Email", mostrarEmail);
			hijo.put("Perfil_Mostrar_Movil", mostrarMovil);
			hijo.put("Autoriza_Envio_Informacion_Comercial", autorizaEnvioInformacionComercial);
			hijo.put("Autoriza_Uso_Imagen", autorizaUsoImagen);
			hijo.put("No_Deseo_Recibir_Comunicaciones_Via_Email", noDeseoRecibirComunicacionesViaEmail);
			hijo.put("No_Deseo_Recibir_Comunicaciones_Via_Sms", noDeseoRecibirComunicacionesViaSMS);

			JSONObject parametros = new JSONObject();
			// The settings go nested under "vista", not at the top level.
			parametros.put("vista", hijo);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ModificarInformacionPrivacidad", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			resultado = response.getBoolean("Respuesta");

		} catch (JSONException e) {
			throw new Excepcion(1);
		}

		return resultado;
	}

	/**
	 * Obtiene los amigos o circulo del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RegistroListadoAmigo} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoAmigo> ObtenerCirculo(Context contexto) throws Excepcion {
		List<RegistroListadoAmigo> resultado = new ArrayList<RegistroListadoAmigo>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCirculoPersonal", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			// The list of friends comes in "Listado", directly under the reply. An empty array
			// gives an empty list.
			JSONArray lista = response.getJSONArray("Listado");

			for (int i = 0; i < lista.length(); i++) {

				JSONObject elemento = lista.getJSONObject(i);

				int idAmigo = elemento.getInt("Id");
				String codigo = elemento.getString("Codigo");
				String nombre = elemento.getString("Nombre");
				int idImagen = elemento.getInt("IdImagen");
				String informacionNiveles = elemento.getString("InformacionNiveles");

				// This is the five-argument constructor with id, code, name, image id and level
				// text. ObtenerHilosMensajes uses a different mix of fields with the same type.
				RegistroListadoAmigo nuevoRegistro = new RegistroListadoAmigo(idAmigo, codigo, nombre, idImagen, informacionNiveles);

				resultado.add(nuevoRegistro);
			}
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene los próximos eventos de la agenda del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @param diasVista
	 *            Número de días que se consultan
	 * @return {#link {@link RegistroListadoEventoAgenda} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoEventoAgenda> ObtenerAgendaProxima(int diasVista, Context contexto) throws Excepcion {
		List<RegistroListadoEventoAgenda> resultado = new ArrayList<RegistroListadoEventoAgenda>();
		try {
			JSONObject parametros = new JSONObject();
			// diasVista is passed as given. The server decides how the number of days is counted.
			parametros.put("diasVista", diasVista);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerAgendaProxima", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int idRegistroAsociado = elemento.getInt("Id_Registro_Asociado");
				String tipoRegistro = elemento.getString("Tipo_Registro");
				String StrFecha = elemento.getString("StrFecha");
				String StrHora_Inicio = elemento.getString("StrHora_Inicio");
				String StrHora_Fin = elemento.getString("StrHora_Fin");
				String descripcion = elemento.getString("Descripcion");

				// Neither agenda listing sends a Date for the entry, so its date slot is null here,
				// along with the two null time arguments below.
				final Date centro = null;

				// Only the date and time strings are stored. The two Date slots are left null, so
				// callers must format from the strings.
				RegistroListadoEventoAgenda nuevoRegistro = new RegistroListadoEventoAgenda(idRegistroAsociado, tipoRegistro, centro, StrFecha, null, null, StrHora_Inicio, StrHora_Fin, descripcion);

				resultado.add(nuevoRegistro);
			}
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene los eventos entre fechas de la agenda del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @param fechaInicio
	 *            String con la fecha de inicio
	 * @param fechaFin
	 *            String con la fecha de fin
	 * @return {#link {@link RegistroListadoEventoAgenda} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoEventoAgenda> ObtenerAgendaEntreFechas(String fechaInicio, String fechaFin, Context contexto) throws Excepcion {
		List<RegistroListadoEventoAgenda> resultado = new ArrayList<RegistroListadoEventoAgenda>();
		try {
			JSONObject parametros = new JSONObject();
			// Both dates are sent as the caller's strings with no conversion, so they must already
			// be in the format the service accepts.
			parametros.put("fechaInicio", fechaInicio);
			parametros.put("fechaFin", fechaFin);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerAgendaEntreFechas", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int idRegistroAsociado = elemento.getInt("Id_Registro_Asociado");
				String tipoRegistro = elemento.getString("Tipo_Registro");
				String StrFecha = elemento.getString("StrFecha");
				String StrHora_Inicio = elemento.getString("StrHora_Inicio");
				String StrHora_Fin = elemento.getString("StrHora_Fin");
				String descripcion = elemento.getString("Descripcion");

				final Date centro = null;

				RegistroListadoEventoAgenda nuevoRegistro = new RegistroListadoEventoAgenda(idRegistroAsociado, tipoRegistro, centro, StrFecha, null, null, StrHora_Inicio, StrHora_Fin, descripcion);

				resultado.add(nuevoRegistro);
			}
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene los datos del evento obtenido con ObtenerAgendaProxima()
	 * 
	 * @param id
	 *            Id del evento
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaEventoAgenda} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaEventoAgenda ObtenerFichaEventoAgenda(int id, Context contexto) throws Excepcion {
		FichaEventoAgenda resultado = null;

		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", id);

			// The operation is "ObtenerEntradaAgenda". The id is the one returned in the agenda
			// listings.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerEntradaAgenda", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			response = response.getJSONObject("Respuesta");

			int idRegistroAsociado = response.getInt("Id_Registro_Asociado");
			String tipoRegistro = response.getString("Tipo_Registro");
			String StrFecha = response.getString("StrFecha");
			String nombreCentro = response.getString("Nombre_Centro");
			String reservaRecurso = response.getString("Reserva_Recurso");
			String reservaLocalizador = response.getString("Reserva_Localizador");
			// "PuedeAnular" tells whether AnularReservaAgenda can be offered for this entry.
			Boolean puedeAnularReserva = response.getBoolean("PuedeAnular");
			String StrHora_Inicio = response.getString("StrHora_Inicio");
			String StrHora_Fin = response.getString("StrHora_Fin");
			String descripcion = response.getString("Descripcion");
			String detalle = response.getString("Detalle");
			final String CentroTelefono = response.getString("Telefono_Centro");

			final String qr = response.getString("QR");
			// The three payment fields drive the choice between ObtenerOpcionesPagoReservaAgenda
			// and the Pagar methods.
			boolean pendienteDePago = response.getBoolean("PendientePago");
			boolean sePuedePagar = response.getBoolean("SePuedePagar");
			double importePendientePago = response.getDouble("ImportePendientePago");

			// Three Date-type slots are null and only the strings are filled. The argument order
			// differs from the order in which the keys are read.
			resultado = new FichaEventoAgenda(idRegistroAsociado, tipoRegistro, null, null, null, StrFecha, StrHora_Inicio, StrHora_Fin, descripcion, detalle, nombreCentro, reservaRecurso, reservaLocalizador, puedeAnularReserva, CentroTelefono, qr, pendienteDePago, sePuedePagar, importePendientePago);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene las partidas en las que esta apuntado el cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return <List>{#link {@link RegistroListadoPartida} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoPartida> ObtenerListadoPartidasApuntado(Context contexto) throws Excepcion {
		// The three match-list methods share one parser layout but throw Excepcion(302) rather
		// than 1, so callers can tell a match-list failure apart.
		List<RegistroListadoPartida> resultado = new ArrayList<RegistroListadoPartida>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoPartidasApuntado", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(302);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int IdPartida = elemento.getInt("IdPartida");
				int idDeporte = elemento.getInt("IdDeporte");
				String nombreDeporte = elemento.getString("Deporte");
				int idCentro = elemento.getInt("IdCentro");
				int idHorario = elemento.getInt("IdHorario");
				// The key "IdCuadro" is stored in the variable idTarifa.
				int idTarifa = elemento.getInt("IdCuadro");
				int IdRecurso = elemento.getInt("IdRecurso");
				String nombreRecurso = elemento.getString("Recurso");
				Boolean partidaCompleta = elemento.getBoolean("Completa");
				String fecha = elemento.getString("StrFecha");

				String HoraInicio = elemento.getString("StrHoraInicio");
				String HoraFin = elemento.getString("StrHoraFin");

				String nombreCentro = elemento.getString("Centro");
				Boolean todosLosNiveles = elemento.getBoolean("TodosLosNiveles");
				String NivelMinimo = elemento.getString("NivelMinimo");
				String NivelMaximo = elemento.getString("NivelMaximo");

				// The "Sexo" value is passed through as a string, with no check of its value.
				String SexoAmostrar_NoRequerido_Hombre_Mujer_String = elemento.getString("Sexo");

				int NumeroPlazasDisponibles = elemento.getInt("NumeroPlazasDisponibles");
				Boolean PuedeApuntarseListaEspera = elemento.getBoolean("PuedeApuntarseListaEspera");
				int NumeroJugadoresEnListaDeEspera = elemento.getInt("NumeroJugadoresEnListaDeEspera");

				// Jugadores de la partida
				JSONArray Partidas = elemento.getJSONArray("Jugadores");

				Boolean SePuedeIntroducirResultado = elemento.getBoolean("SePuedeIntroducirResultado");
				String Resultado = elemento.getString("Resultado");

				// The array is sized from "Jugadores", so an empty match gives a zero-length
				// array, never null.
				RegistroJugadorPartida[] jugadores = new RegistroJugadorPartida[Partidas.length()];
				for (int j = 0; j < Partidas.length(); j++) {

					JSONObject partida = Partidas.getJSONObject(j);

					int IdCliente = partida.getInt("Id_Cliente");
					int IdFotografia = partida.getInt("Id_Fotografia");
					String NombreApellidos = partida.getString("Nombre");

					RegistroJugadorPartida jugador = new RegistroJugadorPartida(IdCliente, NombreApellidos, IdFotografia);

					jugadores[j] = jugador;
				}

				// Three null slots stand for date objects that are not built. The dates stay as
				// the strings fecha, HoraInicio and HoraFin.
				RegistroListadoPartida nuevoRegistro = new RegistroListadoPartida(idCentro, IdPartida, idDeporte, nombreDeporte, idTarifa, IdRecurso, nombreRecurso, partidaCompleta, null, null, null, fecha, HoraInicio, HoraFin, todosLosNiveles, NivelMinimo, NivelMaximo, NumeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera, SexoAmostrar_NoRequerido_Hombre_Mujer_String, nombreCentro, idHorario, jugadores, SePuedeIntroducirResultado, Resultado);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(302);
		}
		return resultado;
	}

	/**
	 * Obtiene las partidas en las que los amigos del cliente estan apuntados.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return <List>{#link {@link RegistroListadoPartida} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal.
	 */
	public static List<RegistroListadoPartida> ObtenerListadoPartidasAmigos(Context contexto) throws Excepcion {
		// This uses the same layout and the same 302 error code as ObtenerListadoPartidasApuntado.
		// Only the operation name changes.
		List<RegistroListadoPartida> resultado = new ArrayList<RegistroListadoPartida>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoPartidasAmigos", contexto);

			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(302);

			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int idCentro = elemento.getInt("IdCentro");
				int idDeporte = elemento.getInt("IdDeporte");
				String nombreDeporte = elemento.getString("Deporte");
				int IdPartida = elemento.getInt("IdPartida");
				int idHorario = elemento.getInt("IdHorario");
				int idTarifa = elemento.getInt("IdCuadro");
				int IdRecurso = elemento.getInt("IdRecurso");
				String nombreRecurso = elemento.getString("Recurso");
				Boolean partidaCompleta = elemento.getBoolean("Completa");
				String fecha = elemento.getString("StrFecha");
				String nombreCentro = elemento.getString("Centro");

				String HoraInicio = elemento.getString("StrHoraInicio");
				String HoraFin = elemento.getString("StrHoraFin");

				Boolean todosLosNiveles = elemento.getBoolean("TodosLosNiveles");
				String NivelMinimo = elemento.getString("NivelMinimo");
				String NivelMaximo = elemento.getString("NivelMaximo");

				String SexoAmostrar_NoRequerido_Hombre_Mujer_String = elemento.getString("Sexo");

				int NumeroPlazasDisponibles = elemento.getInt("NumeroPlazasDisponibles");
				Boolean PuedeApuntarseListaEspera = elemento.getBoolean("PuedeApuntarseListaEspera");
				int NumeroJugadoresEnListaDeEspera = elemento.getInt("NumeroJugadoresEnListaDeEspera");

				// Jugadores de la partida
				JSONArray Partidas = elemento.getJSONArray("Jugadores");
				Boolean SePuedeIntroducirResultado = elemento.getBoolean("SePuedeIntroducirResultado");
				String Resultado = elemento.getString("Resultado");
				RegistroJugadorPartida[] jugadores = new RegistroJugadorPartida[Partidas.length()];
				for (int j = 0; j < Partidas.length(); j++) {

					JSONObject partida = Partidas.getJSONObject(j);

					int IdCliente = partida.getInt("Id_Cliente");
					int IdFotografia = partida.getInt("Id_Fotografia");
					String NombreApellidos = partida.getString("Nombre");

					RegistroJugadorPartida jugador = new RegistroJugadorPartida(IdCliente, NombreApellidos, IdFotografia);

					jugadores[j] = jugador;
				}

				RegistroListadoPartida nuevoRegistro = new RegistroListadoPartida(idCentro, IdPartida, idDeporte, nombreDeporte, idTarifa, IdRecurso, nombreRecurso, partidaCompleta, null, null, null, fecha, HoraInicio, HoraFin, todosLosNiveles, NivelMinimo, NivelMaximo, NumeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera, SexoAmostrar_NoRequerido_Hombre_Mujer_String, nombreCentro, idHorario, jugadores, SePuedeIntroducirResultado, Resultado);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(302);
		}
		return resultado;
	}

	/**
	 * Obtiene las partidas abiertas.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return <List>{#link {@link RegistroListadoPartida} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal.
	 */
	public static List<RegistroListadoPartida> ObtenerListadoPartidasAbiertas(Context contexto) throws Excepcion {
		// This uses the same layout and the same 302 error code as the other two match lists.
		List<RegistroListadoPartida> resultado = new ArrayList<RegistroListadoPartida>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoPartidasAbiertas", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(302);

			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int idCentro = elemento.getInt("IdCentro");
				int idDeporte = elemento.getInt("IdDeporte");
				String nombreDeporte = elemento.getString("Deporte");
				int IdPartida = elemento.getInt("IdPartida");
				int idHorario = elemento.getInt("IdHorario");
				int idTarifa = elemento.getInt("IdCuadro");
				int IdRecurso = elemento.getInt("IdRecurso");
				String nombreRecurso = elemento.getString("Recurso");
				Boolean partidaCompleta = elemento.getBoolean("Completa");
				String fecha = elemento.getString("StrFecha");
				String nombreCentro = elemento.getString("Centro");

				String HoraInicio = elemento.getString("StrHoraInicio");
				String HoraFin = elemento.getString("StrHoraFin");
				String SexoAmostrar_NoRequerido_Hombre_Mujer_String = elemento.getString("Sexo");

				// True si la partida no tiene ninguna limitación de nivel
				Boolean todosLosNiveles = elemento.getBoolean("TodosLosNiveles");
				String NivelMinimo = elemento.getString("NivelMinimo");
				String NivelMaximo = elemento.getString("NivelMaximo");

				int NumeroPlazasDisponibles = elemento.getInt("NumeroPlazasDisponibles");
				Boolean PuedeApuntarseListaEspera = elemento.getBoolean("PuedeApuntarseListaEspera");
				int NumeroJugadoresEnListaDeEspera = elemento.getInt("NumeroJugadoresEnListaDeEspera");

				// Jugadores de la partida
				JSONArray Partidas = elemento.getJSONArray("Jugadores");
				Boolean SePuedeIntroducirResultado = elemento.getBoolean("SePuedeIntroducirResultado");
				String Resultado = elemento.getString("Resultado");
				RegistroJugadorPartida[] jugadores = new RegistroJugadorPartida[Partidas.length()];
				for (int j = 0; j < Partidas.length(); j++) {
					JSONObject partida = Partidas.getJSONObject(j);

					int IdCliente = partida.getInt("Id_Cliente");
					int IdFotografia = partida.getInt("Id_Fotografia");
					String NombreApellidos = partida.getString("Nombre");

					RegistroJugadorPartida jugador = new RegistroJugadorPartida(IdCliente, NombreApellidos, IdFotografia);

					jugadores[j] = jugador;
				}

				// The argument order matches the other two match lists. Key changes must be made
				// in all three methods.
				RegistroListadoPartida nuevoRegistro = new RegistroListadoPartida(idCentro, IdPartida, idDeporte, nombreDeporte, idTarifa, IdRecurso, nombreRecurso, partidaCompleta, null, null, null, fecha, HoraInicio, HoraFin, todosLosNiveles, NivelMinimo, NivelMaximo, NumeroPlazasDisponibles, PuedeApuntarseListaEspera, NumeroJugadoresEnListaDeEspera, SexoAmostrar_NoRequerido_Hombre_Mujer_String, nombreCentro, idHorario, jugadores, SePuedeIntroducirResultado, Resultado);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(302);
		}
		return resultado;
	}

	/**
	 * Obtiene los datos del mensaje.
	 * 
	 * @param id
	 *            Id del mensaje
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaMensaje} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaMensaje ObtenerMensaje(int id, Context contexto) throws Excepcion {
		FichaMensaje resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", id);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerMensaje", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			response = response.getJSONObject("Respuesta");

			int Id_Mensaje = response.getInt("Id");
			String StrFecha = response.getString("StrFecha");

			int Id_People_Remitente = response.getInt("Id_People_Remitente");
			String Remitente = response.getString("Remitente");
			String CodigoRemitente = response.getString("CodigoRemitente");

			int Id_People_Destinatario = response.getInt("Id_People_Destinatario");
			String Destinatario = response.getString("Destinatario");
			String Asunto = response.getString("Asunto");
			String Contenido = response.getString("Contenido");
			String Estado = response.getString("Estado");

			int IdImagenRemitente = response.getInt("IdImagenRemitente");
			int IdImagenDestinatario = response.getInt("IdImagenDestinatario");

			// The date slot is null and only "StrFecha" is kept.
			resultado = new FichaMensaje(Id_Mensaje, null, StrFecha, Id_People_Remitente, Remitente, CodigoRemitente, Id_People_Destinatario, Destinatario, Asunto, Contenido, Estado, IdImagenRemitente, IdImagenDestinatario);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene la lista de mensajes.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return <List>{#link {@link RegistroListadoMensajes} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoMensajes> ObtenerListadoMensajes(Context contexto) throws Excepcion {
		List<RegistroListadoMensajes> resultado = new ArrayList<RegistroListadoMensajes>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoMensajes", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Each summary entry keeps the sender and recipient names only, not their ids.
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);
				int Id_Mensaje = elemento.getInt("Id");
				String StrFecha = elemento.getString("StrFecha");
				String RemitenteString = elemento.getString("Remitente");
				String Destinatario = elemento.getString("Destinatario");
				String Asunto = elemento.getString("Asunto");
				String Estado = elemento.getString("Estado");

				// As in the single-message read, the Date slot is null.
				RegistroListadoMensajes nuevoRegistro = new RegistroListadoMensajes(Id_Mensaje, null, StrFecha, RemitenteString, Destinatario, Asunto, Estado);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Obtiene la lista de mensajes enviados.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return <List>{#link {@link RegistroListadoMensajes} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoMensajes> ObtenerListadoMensajesEnviados(Context contexto) throws Excepcion {
		List<RegistroListadoMensajes> resultado = new ArrayList<RegistroListadoMensajes>();
		try {
			// This is parsed exactly like the inbox. Only the operation name differs.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListadoMensajesEnviados", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);
				int Id_Mensaje = elemento.getInt("Id");
				String StrFecha = elemento.getString("StrFecha");
				String RemitenteString = elemento.getString("Remitente");
				String Destinatario = elemento.getString("Destinatario");
				String Asunto = elemento.getString("Asunto");
				String Estado = elemento.getString("Estado");

				RegistroListadoMensajes nuevoRegistro = new RegistroListadoMensajes(Id_Mensaje, null, StrFecha, RemitenteString, Destinatario, Asunto, Estado);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Envía un nuevo mensaje.
	 * 
	 * @param idDestinatario
	 *            Id del destinatario del mensaje
	 * @param asunto
	 *            Asunto del mensaje
	 * @param mensaje
	 *            Texto del menssaje
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return El valor entero devuelto por el servidor
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static int EnviarMensaje(int idDestinatario, String asunto, String mensaje, Context contexto) throws Excepcion {
		// This starts at -1 but is never returned with that value. Failures throw, and success
		// returns the server's integer.
		int resultado = -1;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idDestinatario", idDestinatario);
			parametros.put("asunto", asunto);
			parametros.put("mensaje", mensaje);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EnviarMensaje", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			resultado = response.getInt("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;

	}

	/**
	 * Responder un mensaje ya recibido.
	 * 
	 * @param idMensaje
	 *            Id del mensaje
	 * @param asunto
	 *            Asunto del mensaje
	 * @param mensaje
	 *            Texto del menssaje
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return El valor entero devuelto por el servidor
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static int ResponderMensaje(int idMensaje, String asunto, String mensaje, Context contexto) throws Excepcion {
		// The reply is tied to the original message by idMensaje. No recipient id is sent.
		int resultado = -1;

		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idMensaje", idMensaje);
			parametros.put("asunto", asunto);
			parametros.put("mensaje", mensaje);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ResponderMensaje", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			resultado = response.getInt("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

		return resultado;
	}

	/**
	 * Retorna el número de mensajes no leidos.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return El numero de mensajes sin leer.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static int ObtenerNumeroMensajesNoLeidos(Context contexto) throws Excepcion {
		// -1 is only the starting value. Every path either sets the count from "Respuesta" or
		// throws.
		int numero = -1;
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerNumeroMensajesNoLeidos", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			numero = response.getInt("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

		return numero;
	}

	/**
	 * Obtine el perfil público de un usuario.
	 * 
	 * @param id
	 *            Id del usuario en el sistema
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaPerfilPublico} si todo a ido bien. 
	 * 		En caso de error producirá una excepion.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaPerfilPublico ObtenerFichaPerfilPublico(int id, Context contexto) throws Excepcion {
		FichaPerfilPublico resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", id);
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFichaPerfilPublico", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			response = response.getJSONObject("Respuesta");

			int Id = response.getInt("Id");
			Boolean RelacionConUsuarioActual = response.getBoolean("RelacionConUsuarioActual");

			String codigo = response.getString("Codigo");
			String nombre = response.getString("Nombre");
			String ciudad = response.getString("Ciudad");
			String email = response.getString("Email");
			String movil = response.getString("Movil");

			int IdImagen = response.getInt("IdImagen");

			JSONArray Niveles = response.getJSONArray("Niveles");

			// Each entry in "Niveles" is a pair of sport name and level name. An empty array gives
			// a zero-length array.
			int contNiveles = Niveles.length();

			FichaNivelJuego[] juegos = new FichaNivelJuego[contNiveles];

			for (int j = 0; j < contNiveles; j++) {

				JSONObject elemento = Niveles.getJSONObject(j);

				String Deporte = elemento.getString("Deporte");
				String Nivel = elemento.getString("Nivel");

				FichaNivelJuego nivel = new FichaNivelJuego(Deporte, Nivel);

				juegos[j] = nivel;
			}

			// The constructor takes the image id last, after the levels array, even though it is
			// read before them.
			resultado = new FichaPerfilPublico(Id, RelacionConUsuarioActual, codigo, nombre, ciudad, email, movil, juegos, IdImagen);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Anula una reserva de la agenda del cliente.
	 * 
	 * @param localizador
	 *            String con el localizador de la reserva
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link boolean true} si todo a ido bien. 
	 * 
	 * 		En caso de error lanzará una excepción
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean AnularReservaAgenda(String localizador, Context contexto) throws Excepcion {
		// The result is the server's boolean for the cancellation. The localizador is the
		// "Reserva_Localizador" value from ObtenerFichaEventoAgenda.
		boolean resultado;
		try {

			JSONObject parametros = new JSONObject();
			parametros.put("localizador", localizador);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "AnularReservaAgenda", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			resultado = response.getBoolean("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Obtine los datos del carnet virtual del cliente.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaCarnet} si todo a ido bien. 
	 * 		En caso de error devolverá una excepion
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaCarnet ObtenerCarnet(Context contexto) throws Excepcion {
		FichaCarnet resultado = null;
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCarnet", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			// Empezamos el deserlizacion
			String nombre = response.getString("Nombre");
			String qr = response.getString("QR");
			String codigo = response.getString("Codigo");
			String descripcionLinea1 = response.getString("DescripcionLinea1");
			String descripcionLinea2 = response.getString("DescripcionLinea2");
			String descripcionLinea3 = response.getString("DescripcionLinea3");
			int moneyOportinosIdFotoPersonal = response.getInt("IdFotoPersonal");
			int moneyOportinosIdImagenFondo = response.getInt("IdImagenFondo");

			// The three description lines come first, then the name, QR and code, then the two
			// image ids.
			resultado = new FichaCarnet(descripcionLinea1, descripcionLinea2, descripcionLinea3, nombre, qr, codigo, moneyOportinosIdFotoPersonal, moneyOportinosIdImagenFondo);
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtine información de los niveles y posiciones de todos los deportes.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RegistroListadoNivelesDeportes} si todo a ido bien. 
	 * 		En caso de error una excepción
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoNivelesDeportes> ObtenerInformacionNivelDeJuego(Context contexto) throws Excepcion {
		List<RegistroListadoNivelesDeportes> resultado = new ArrayList<RegistroListadoNivelesDeportes>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionNivelDeJuego", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			// Empezamos el deserlizacion
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int Id_Deporte = elemento.getInt("Id_Deporte");
				String NombreDeporte = elemento.getString("NombreDeporte");
				String nivel = elemento.getString("Nivel");
				String Posicion = elemento.getString("Posicion");
				// "Puntuacion" is read as an int and then widened to double. A fractional value in
				// the reply is cut down to a whole number by getInt before it is stored.
				double Puntuacion = elemento.getInt("Puntuacion");
				boolean HayDescripcionNivel = elemento.getBoolean("HayDescripcionNivel");
				int Ranking = elemento.getInt("Ranking");
				// "Id_Nivel" is read as a string even though it is an id.
				String Id_Nivel = elemento.getString("Id_Nivel");


				RegistroListadoNivelesDeportes nuevoRegistro = new RegistroListadoNivelesDeportes(Id_Deporte, NombreDeporte, nivel, Posicion, Puntuacion, Ranking, HayDescripcionNivel, Id_Nivel);

				resultado.add(nuevoRegistro);
			}

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtine información del nivel del cliente en un deporte.
	 * 
	 * @param idDeporte
	 *            Id del deporte
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaNivelDeporte} si todo a ido bien.
	 * 		En caso de error devolver una excepion
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaNivelDeporte ObtenerFichaNivelDeporte(int idDeporte, Context contexto) throws Excepcion {
		FichaNivelDeporte resultado = null;

		try {

			JSONObject parametros = new JSONObject();
			parametros.put("idDeporte", idDeporte);

			// The operation takes the sport id. The reply describes only the current client's
			// level in that sport.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFichaNivelDeporte", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			response = response.getJSONObject("Respuesta");
			String NombreDeporte = response.getString("NombreDeporte");
			String ValorNivel = response.getString("ValorNivel");
			String Posicion = response.getString("Posicion");
			int Id_Deporte = response.getInt("Id_Deporte");
			int Id_Posicion = response.getInt("Id_Posicion");
			// Here "Puntuacion" is kept as an int, while the list version stores a double.
			int Puntuacion = response.getInt("Puntuacion");
			int Ranking = response.getInt("Ranking");
			String EtiquetaNivel = response.getString("EtiquetaNivel");
			boolean HayDescripcionNivel = response.getBoolean("HayDescripcionNivel");

			resultado = new FichaNivelDeporte(Id_Deporte, NombreDeporte, ValorNivel, Id_Posicion, Posicion, Puntuacion, Ranking, EtiquetaNivel, HayDescripcionNivel);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}

		return resultado;

	}

	/**
	 * Actualiza información de un nivel.
	 * 
	 * @param id_Deporte
	 *            Id del depote
	 * @param nombreDeporte
	 *            Nombre del depote
	 * @param id_Nivel
	 *            Id del nivel
	 * @param EtiquetaNivel
	 *            Nombre del nivel
	 * @param posicion
	 *            Nombre posición
	 * @param id_Posicion
	 *            Id de la posición
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean} si todo a ido bien al modificar. 
	 * 		En caso de error una exception
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean ActualizarInformacionNivelDeJuego(int id_Deporte, String nombreDeporte, String id_Nivel, String EtiquetaNivel, String posicion, int id_Posicion, Context contexto) throws Excepcion {
		Boolean resultado = null;

		try {
			JSONObject hijo = new JSONObject();
			hijo.put("Id_Deporte", id_Deporte);
			hijo.put("NombreDeporte", nombreDeporte);
			// The id_Nivel argument is sent under the key "ValorNivel". This mirrors the
			// "ValorNivel" field read in ObtenerFichaNivelDeporte.
			hijo.put("ValorNivel", id_Nivel);
			hijo.put("EtiquetaNivel", EtiquetaNivel);
			hijo.put("Posicion", posicion);
			hijo.put("Id_Posicion", id_Posicion);

			JSONObject parametros = new JSONObject();
			// As with the privacy settings, the update goes nested under "vista".
			parametros.put("vista", hijo);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ActualizarInformacionNivelDeJuego", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			
			resultado = response.getBoolean("Respuesta");

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		// The result is auto-unboxed from the Boolean. It is always set here, because every
		// failure throws first.
		return resultado;

	}

	/**
	 * Obtine información sobre la disponibilidad horaria para el aviso de partidas.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link FichaInformacionDisponibilidadAvisoPartidas} si todo a ido bien. 
	 * 		En caso de error una exception
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static FichaInformacionDisponibilidadAvisoPartidas ObtenerFichaInformacionDisponibilidadAvisoPartidas(Context contexto) throws Excepcion {
		FichaInformacionDisponibilidadAvisoPartidas resultado = null;

		try {
			// The operation is "ObtenerInformacionDisponibilidad". The method name is longer.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerInformacionDisponibilidad", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			// Empezamos el deserlizacion
			response = response.getJSONObject("Respuesta");

			Boolean Disponible = response.getBoolean("Disponible");
			// TiempoMinimoAviso is an int, and its unit is decided by the server.
			int TiempoMinimoAviso = response.getInt("TiempoMinimoAviso");
			String HoraInicioLaboral = response.getString("StrHoraInicioLaboral");
			String HoraFinLaboral = response.getString("StrHoraFinLaboral");
			String HoraInicioFinSemana = response.getString("StrHoraInicioFinSemana");
			String HoraFinFinSemana = response.getString("StrHoraFinFinSemana");
			Boolean Lunes = response.getBoolean("Lunes");
			Boolean Martes = response.getBoolean("Martes");
			Boolean Miercoles = response.getBoolean("Miercoles");
			Boolean Jueves = response.getBoolean("Jueves");
			Boolean Viernes = response.getBoolean("Viernes");
			Boolean Sabado = response.getBoolean("Sabado");
			Boolean Domingo = response.getBoolean("Domingo");
			String Observaciones = response.getString("Observaciones");

			resultado = new FichaInformacionDisponibilidadAvisoPartidas(Disponible, TiempoMinimoAviso, HoraInicioLaboral, HoraFinLaboral, HoraInicioFinSemana, HoraFinFinSemana, Lunes, Martes, Miercoles, Jueves, Viernes, Sabado, Domingo, Observaciones);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Actualiza información sobre la disponibilidad horaria para el aviso de partidas.
	 * 
	 * @param actualizar
	 *            {#link {@link FichaInformacionDisponibilidadAvisoPartidas} con los datos a actualizr
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean} si todo a ido bien al modificar. 
	 * 		En caso de error una exception
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static Boolean ActualizarInformacionDisponibilidadAvisoPartidas(FichaInformacionDisponibilidadAvisoPartidas actualizar, Context contexto) throws Excepcion {
		Boolean resultado = null;
		try {

			JSONObject parametros = new JSONObject();
			parametros.put("disponibleServicioAvisoPartidas", actualizar.GetDisponibleServicioAvisoPartidas());
			// The key is spelled "timpoMinimoAviso" and must stay that way to match the service
			// parameter.
			parametros.put("timpoMinimoAviso", actualizar.GetTiempoMinimoAviso());
			// Each hour string goes through Utils.StringToHoraDate and then Utils.DateToJsonDate.
			// The string must be in the format StringToHoraDate accepts.
			parametros.put("horaInicioLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(actualizar.StrGetHoraInicioLaboral())));
			parametros.put("horaFinLaboral", Utils.DateToJsonDate(Utils.StringToHoraDate(actualizar.StrGetHoraFinLaboral())));
			parametros.put("horaInicioFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(actualizar.StrGetHoraInicioFinSemana())));
			parametros.put("horaFinFinSemana", Utils.DateToJsonDate(Utils.StringToHoraDate(actualizar.StrGetHoraFinFinSemana())));
			parametros.put("lunes", actualizar.GetLunes());
			parametros.put("martes", actualizar.GetMartes());
			parametros.put("miercoles", actualizar.GetMiercoles());
			parametros.put("jueves", actualizar.GetJueves());
			parametros.put("viernes", actualizar.GetViernes());
			parametros.put("sabado", actualizar.GetSabado());
			parametros.put("domingo", actualizar.GetDomingo());
			// The observations are sent as "observacionesNivelJuego", while they are read as
			// "Observaciones".
			parametros.put("observacionesNivelJuego", actualizar.GetObservacionesNivelJuego());

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ActualizarInformacionDisponibilidadAvisoPartidas", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			
			resultado = response.getBoolean("Respuesta");
			return resultado;

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtine el saldo actual del cliente.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return El saldo actual si todo a ido bien. 
	 * 		En caso de error una exception
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static double ObtenerSaldoActual(Context contexto) throws Excepcion {
		double resultado;
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerSaldoActual", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// The balance is a double taken straight from "Respuesta", with no rounding.
			resultado = response.getDouble("Respuesta");
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Obtine los movimientos de compra/uso de saldo del cliente.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return <List>{#link {@link RegistroOperacionSaldo}.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroOperacionSaldo> ObtenerOperacionesMonedero(Context contexto) throws Excepcion {
		List<RegistroOperacionSaldo> resultado = new ArrayList<RegistroOperacionSaldo>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerOperacionesMonedero", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				String Fecha = elemento.getString("Fecha");
				String Expresion = elemento.getString("Descripcion");
				// The key "Variacion" is stored as the amount, so it can be negative for spending.
				double Importe = elemento.getDouble("Variacion");

				RegistroOperacionSaldo nuevo = new RegistroOperacionSaldo(Fecha, Expresion, Importe);
				resultado.add(nuevo);
			}

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Devuelve las opciones de compra de saldo disponible
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return <List>{#link {@link RegistroOpcionCompraSaldo} si todo se ha echo sin errores.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroOpcionCompraSaldo> ObtenerOpcionesCompraSaldo(Context contexto) throws Excepcion {
		List<RegistroOpcionCompraSaldo> resultado = new ArrayList<RegistroOpcionCompraSaldo>();

		try {
			// This operation reads the lowercase key "respuesta" directly. There is no null or
			// "Correcto" check before it.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerOpcionesCompraSaldo", contexto);

			JSONArray opciones = response.getJSONArray("respuesta");

			// getJSONArray either returns an array or throws, so this check always passes once
			// that line has run.
			if (opciones != null) {
				for (int i = 0; i < opciones.length(); i++) {
					JSONObject elemento = opciones.getJSONObject(i);
					String descripcion = elemento.getString("Descripcion");
					double importe = elemento.getDouble("Importe");
					int id = elemento.getInt("Id");

					RegistroOpcionCompraSaldo nuevo = new RegistroOpcionCompraSaldo(id, descripcion, importe);

					resultado.add(nuevo);
				}
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Devuelve la URL de compra del producto elegido o un personalizado
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @param idOfertaRecarga
	 *            El Id de la operación
	 * @param importeRecarga
	 *            El importe a recargar
	 * @return {#link {@link String} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static String ObtenerUriCarroCompraSaldo2(int idOfertaRecarga, double importeRecarga, Context contexto) throws Excepcion {
		String resultado = "";
		try {
			JSONObject parametros = new JSONObject();
			// importeRecarga and idOfertaRecarga are both sent, so either a listed offer or a
			// custom amount can be chosen.
			parametros.put("importeRecarga", importeRecarga);
			parametros.put("idOfertaRecarga", idOfertaRecarga);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraSaldo2", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// The returned string is a cart URI that the caller opens.
			resultado = response.getString("Respuesta");
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Operación de login por usuario de Facebook
	 * 
	 * @param fbUserID
	 * @param deviceID
	 * @param deviceOS
	 * @param deviceOSVersion
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RespuestaLogin} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static RespuestaLogin LoginFBWithDeviceId(String fbUserID, String deviceID, String deviceOS, String deviceOSVersion, Context contexto) throws Excepcion {
		RespuestaLogin resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("fbUserID", fbUserID);
			parametros.put("deviceID", deviceID);
			parametros.put("deviceOS", deviceOS);
			parametros.put("deviceOSVersion", deviceOSVersion);
			// The app GUID comes from Config.GetGuid() instead of a parameter, unlike the password
			// login.
			parametros.put("APPGUID", Config.GetGuid());

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "LoginFBWithDeviceIdAndAppGUID", parametros, contexto);
			// Like the password login, this reads the reply at the top level with no "Correcto"
			// flag. Only a null reply is rejected before parsing.
			if (response == null)
				throw new Excepcion(1);

			// Empezamos el deserlizacion

			String codigoCliente = response.getString("CodigoCliente");
			Boolean autentificado = response.getBoolean("Autentificado");
			String codError = response.getString("CodError");
			String error = response.getString("Error");
			int idCliente = response.getInt("IdCliente");
			int idImagenPerfil = response.getInt("Id_Imagen_Perfil");

			String nombreCliente = response.getString("NombreCliente");
			String uriImagenCliente = response.getString("UriImagenCliente");
			String userState = response.getString("UserState");

			// MenuPrincipal

			JSONObject args = null;
			args = response.getJSONObject("MenuPrincipal");

			Boolean DisponibleAgenda = args.getBoolean("DisponibleAgenda");
			Boolean DisponibleActualidad = args.getBoolean("DisponibleActualidad");
			Boolean DisponibleReservas = args.getBoolean("DisponibleReservas");
			Boolean DisponiblePartidas = args.getBoolean("DisponiblePartidas");
			Boolean DisponibleCirculo = args.getBoolean("DisponibleCirculo");
			Boolean DisponibleRanking = args.getBoolean("DisponibleRanking");
			Boolean DisponibleCampeonatos = args.getBoolean("DisponibleCampeonatos");
			Boolean DisponibleActividades = args.getBoolean("DisponibleActividades");
			Boolean DisponibleCentros = args.getBoolean("DisponibleCentros");
			Boolean DisponibleEventos = args.getBoolean("DisponibleEventos");
			Boolean DisponibleCarnetVirtual = args.getBoolean("DisponibleCarnetVirtual");
			Boolean DisponibleInfoCentro = args.getBoolean("DisponibleInfoCentro");
			Boolean DisponiblePerfil = args.getBoolean("DisponiblePerfil");
			Boolean DisponibleEntornoColaborativo = args.getBoolean("DisponibleEntornoColaborativo");

			// Hasta 5 enlaces adicionales del menú (habilitado, icono, texto, destino, modo)

			Boolean DisponibleEnlaceAdicional1 = args.getBoolean("DisponibleEnlaceAdicional1");
			String TextoEnlaceAdicional1 = args.getString("TextoEnlaceAdicional1");
			String IconoEnlaceAdicional1 = args.getString("IconoEnlaceAdicional1");
			String DestinoEnlaceAdicional1 = args.getString("DestinoEnlaceAdicional1");
			Boolean EnlaceExternoMostrarFueraAplicacion1 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion1");

			Enlace_publi publicidad1 = new Enlace_publi(IconoEnlaceAdicional1, TextoEnlaceAdicional1, DestinoEnlaceAdicional1, EnlaceExternoMostrarFueraAplicacion1);

			Boolean DisponibleEnlaceAdicional2 = args.getBoolean("DisponibleEnlaceAdicional2");
			String TextoEnlaceAdicional2 = args.getString("TextoEnlaceAdicional2");
			String IconoEnlaceAdicional2 = args.getString("IconoEnlaceAdicional2");
			String DestinoEnlaceAdicional2 = args.getString("DestinoEnlaceAdicional2");
			Boolean EnlaceExternoMostrarFueraAplicacion2 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion2");

			Enlace_publi publicidad2 = new Enlace_publi(IconoEnlaceAdicional2, TextoEnlaceAdicional2, DestinoEnlaceAdicional2, EnlaceExternoMostrarFueraAplicacion2);

			Boolean DisponibleEnlaceAdicional3 = args.getBoolean("DisponibleEnlaceAdicional3");
			String TextoEnlaceAdicional3 = args.getString("TextoEnlaceAdicional3");
			String IconoEnlaceAdicional3 = args.getString("IconoEnlaceAdicional3");
			String DestinoEnlaceAdicional3 = args.getString("DestinoEnlaceAdicional3");
			Boolean EnlaceExternoMostrarFueraAplicacion3 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion3");

			Enlace_publi publicidad3 = new Enlace_publi(IconoEnlaceAdicional3, TextoEnlaceAdicional3, DestinoEnlaceAdicional3, EnlaceExternoMostrarFueraAplicacion3);

			Boolean DisponibleEnlaceAdicional4 = args.getBoolean("DisponibleEnlaceAdicional4");
			String TextoEnlaceAdicional4 = args.getString("TextoEnlaceAdicional4");
			String IconoEnlaceAdicional4 = args.getString("IconoEnlaceAdicional4");
			String DestinoEnlaceAdicional4 = args.getString("DestinoEnlaceAdicional4");
			Boolean EnlaceExternoMostrarFueraAplicacion4 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion4");

			Enlace_publi publicidad4 = new Enlace_publi(IconoEnlaceAdicional4, TextoEnlaceAdicional4, DestinoEnlaceAdicional4, EnlaceExternoMostrarFueraAplicacion4);

			Boolean DisponibleEnlaceAdicional5 = args.getBoolean("DisponibleEnlaceAdicional5");
			String TextoEnlaceAdicional5 = args.getString("TextoEnlaceAdicional5");
			String IconoEnlaceAdicional5 = args.getString("IconoEnlaceAdicional5");
			String DestinoEnlaceAdicional5 = args.getString("DestinoEnlaceAdicional5");
			Boolean EnlaceExternoMostrarFueraAplicacion5 = args.getBoolean("EnlaceExternoMostrarFueraAplicacion5");

			Enlace_publi publicidad5 = new Enlace_publi(IconoEnlaceAdicional5, TextoEnlaceAdicional5, DestinoEnlaceAdicional5, EnlaceExternoMostrarFueraAplicacion5);

			MenuPrincipalAplicacion MenuPrincipal = new MenuPrincipalAplicacion(DisponibleAgenda, DisponibleActualidad, DisponibleReservas, DisponiblePartidas, DisponibleCirculo, DisponibleRanking, DisponibleCampeonatos, DisponibleActividades, DisponibleCentros, DisponibleEventos, DisponibleCarnetVirtual, DisponibleInfoCentro, DisponiblePerfil, DisponibleEntornoColaborativo, DisponibleEnlaceAdicional1, DisponibleEnlaceAdicional2, DisponibleEnlaceAdicional3, DisponibleEnlaceAdicional4, DisponibleEnlaceAdicional5, publicidad1, publicidad2, publicidad3, publicidad4, publicidad5);

			// The same argument layout as LoginWithDeviceIdAndAppGUID is used, with the three
			// registration flags false.
			resultado = new RespuestaLogin(codigoCliente, autentificado, codError, error, idCliente, idImagenPerfil, nombreCliente, uriImagenCliente, userState, MenuPrincipal, false, false, false);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Pide al servidor los mensajes push enviados al dispositivo indicado. Siempre termina lanzando una excepción.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static void ObtenerMensajesPushEnviados(String deviceID, Context contexto) throws Excepcion {
		// The device id is written to the log before the request is sent.
		Log.i("", "+++++++++++---- " + deviceID);
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("deviceID", deviceID);
			Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerMensajesPushEnviados", parametros, contexto);
			// The reply is not read. Every path out of this method throws Excepcion(1).
			throw new Excepcion(1);
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene los ficheros disponibles en el GrupoColaborativo del cliente.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoFicherosGrupoColaborativo}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoFicherosGrupoColaborativo> ObtenerFicheros(Context contexto) throws Excepcion {
		List<RegistroListadoFicherosGrupoColaborativo> resultado = new ArrayList<RegistroListadoFicherosGrupoColaborativo>();

		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerFicheros", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int Id = elemento.getInt("Id");
				String StrFechaHora = elemento.getString("StrFechaHora");
				String Nombre = elemento.getString("Nombre");
				String Tipo = elemento.getString("Tipo");
				int IdFichero = elemento.getInt("IdFichero");

				RegistroListadoFicherosGrupoColaborativo nuevoRegistro = new RegistroListadoFicherosGrupoColaborativo(Id, StrFechaHora, Nombre, Tipo, IdFichero);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Operación para obtener una lista con los hilos de mensajes
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {@link <List> {@link RegistroListadoAmigo} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoAmigo> ObtenerHilosMensajes(Context contexto) throws Excepcion {
		List<RegistroListadoAmigo> resultado = new ArrayList<RegistroListadoAmigo>();

		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerHilosMensajes", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				// "IdPeople" fills the client id of a thread. The thread is keyed by that person
				// in ObtenerHiloMensajes and EscribirEnHiloMensajes.
				int idCliente = elemento.getInt("IdPeople");
				String StrFechaHoraUltimoMensaje = elemento.getString("StrFechaHoraUltimoMensaje");
				String nombre = elemento.getString("Nombre");
				String tipo = elemento.getString("Tipo");
				int idImagen = elemento.getInt("IdImagen");

				// This five-argument constructor takes the id, name, image, last-message time and
				// type. It differs from the one used in ObtenerCirculo.
				RegistroListadoAmigo nuevoRegistro = new RegistroListadoAmigo(idCliente, nombre, idImagen, StrFechaHoraUltimoMensaje, tipo);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Operación para obtener una lista con los mensajes de un hilo
	 * 
	 * @param idCliente
	 *            Id del cliente titular del hilo de mensajes
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {@link <List> {@link RegistroListadoMensajesGrupoColaborativo} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerHiloMensajes(int idCliente, Context contexto) throws Excepcion {
		List<RegistroListadoMensajesGrupoColaborativo> resultado = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
		try {
			JSONObject parametros = new JSONObject();
			// idCliente names the owner of the thread, not the current user.
			parametros.put("idCliente", idCliente);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerHiloMensajes", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				String contenido = elemento.getString("Contenido");
				int id = elemento.getInt("Id");

				int idImagenUsuario = elemento.getInt("Id_Imagen_Usuario");
				String StrFechaHora = elemento.getString("StrFechaHora");

				String usuario = elemento.getString("Usuario");
				// "Propio" marks the messages written by the current user.
				Boolean propio = elemento.getBoolean("Propio");
				Boolean ES_objeto = elemento.getBoolean("Es_Objeto");

				RegistroListadoMensajesGrupoColaborativo nuevoRegistro = new RegistroListadoMensajesGrupoColaborativo(id, idImagenUsuario, StrFechaHora, usuario, contenido, propio, ES_objeto);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Permite a un cliente escribir en un grupo colaborativo de otro cliente
	 * 
	 * @param idCliente
	 *            Id del cliente titular del hilo de mensajes
	 * @param contenido
	 *            Texto del mensaje
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return El valor entero devuelto por el servidor
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static int EscribirEnHiloMensajes(int idCliente, String contenido, Context contexto) throws Excepcion {
		// This returns the integer from "Respuesta". The -1 default is never returned.
		int resultado = -1;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idCliente", idCliente);
			parametros.put("contenido", contenido);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EscribirEnHiloMensajes", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			resultado = response.getInt("Respuesta");

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Devuelve el hilo de mensajes con mensajes del sistema enviados al cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoMensajesGrupoColaborativo} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerHiloMensajesSistema(Context contexto) throws Excepcion {
		List<RegistroListadoMensajesGrupoColaborativo> resultado = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();

		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerHiloMensajesSistema", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int id = elemento.getInt("Id");

				String StrFechaHora = elemento.getString("StrFechaHora");

				String contenido = elemento.getString("Contenido");

				// System messages are never the user's own, so propio is fixed to false.
				Boolean propio = false;
				Boolean ES_objeto = elemento.getBoolean("Es_Objeto");

				// The image id -100 and the user name "Sistema" are fixed for every system
				// message, because the reply carries neither.
				RegistroListadoMensajesGrupoColaborativo nuevoRegistro = new RegistroListadoMensajesGrupoColaborativo(id, -100, StrFechaHora, "Sistema", contenido, propio, ES_objeto);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Informa de la existencia de mensajes del sistema
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean HayMensajesDeSistema(Context contexto) throws Excepcion {
		Boolean resultado = null;
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "HayMensajesDeSistema", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			resultado = response.getBoolean("Respuesta");

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Devuelve el detalle de un bono del cliente
	 * 
	 * @param idBono
	 *            Id del bono
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RegistroListadoBono}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static RegistroListadoBono ObtenerDetalleBonoDisponible(int idBono, Context contexto) throws Excepcion {
		RegistroListadoBono resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", idBono);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerDetalleBonoDisponible", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Empezamos el deserlizacion
			response = response.getJSONObject("Respuesta");

			int Id = response.getInt("Id");
			String FechaCompra = response.getString("StrFechaCompra");
			String Bono = response.getString("Bono");
			String CantidadRestante = response.getString("StrCantidadRestante");
			String TipoCantidad = response.getString("TipoCantidad");

			boolean tieneUsosPendientes = response.getBoolean("TieneUsosPendientes");
			// "IncluyeLuz" and "SoloEsDeLuz" are two separate flags, and both are mandatory.
			boolean incluye = response.getBoolean("IncluyeLuz");
			boolean soloLuz = response.getBoolean("SoloEsDeLuz");

			final String qr = response.getString("QR");
			// Only the detail reply carries "QR" and "Precio", so this uses the ten-argument
			// constructor.
			final double precio = response.getDouble("Precio");

			resultado = new RegistroListadoBono(Id, FechaCompra, Bono, CantidadRestante, TipoCantidad, tieneUsosPendientes, incluye, soloLuz, qr, precio);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Obtiene la lista de bonos disponibles para el cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {@link <List> {@link RegistroListadoBono} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoBono> ObtenerBonosDisponibles(Context contexto) throws Excepcion {
		List<RegistroListadoBono> resultado = new ArrayList<RegistroListadoBono>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponibles", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int Id = elemento.getInt("Id");
				String strFechaCompra = elemento.getString("StrFechaCompra");
				String Bono = elemento.getString("Bono");
				String CantidadRestante = elemento.getString("StrCantidadRestante");
				String TipoCantidad = elemento.getString("TipoCantidad");


				boolean tieneUsosPendientes=elemento.getBoolean("TieneUsosPendientes");
				boolean IncluyeLuz=elemento.getBoolean("IncluyeLuz");

				boolean tSoloEsDeLuz=elemento.getBoolean("SoloEsDeLuz");

				// The listing has no QR, so an empty string is passed. The shorter constructor is
				// used because there is no price.
				RegistroListadoBono nuevo = new RegistroListadoBono(Id, strFechaCompra, Bono, CantidadRestante, TipoCantidad, tieneUsosPendientes, IncluyeLuz,  tSoloEsDeLuz, "");

				resultado.add(nuevo);
			}

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Obtiene la lista de movimientos de los bonos del cliente
	 * 
	 * @param maxrecords
	 *            numero Máximo de movimientos a obtener
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {@link <List> {@link RegistroListadoMovimientoBono} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoMovimientoBono> ObtenerMovimientosBonos(int maxrecords, Context contexto) throws Excepcion {
		List<RegistroListadoMovimientoBono> resultado = new ArrayList<RegistroListadoMovimientoBono>();
		try {
			JSONObject parametros = new JSONObject();
			// maxrecords is passed through as given. The server applies the limit.
			parametros.put("maxrecords", maxrecords);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerMovimientosBonos", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int Id = elemento.getInt("Id");
				String strFecha = elemento.getString("StrFecha");
				String Bono = elemento.getString("Bono");
				String Descripcion = elemento.getString("Descripcion");

				RegistroListadoMovimientoBono nuevo = new RegistroListadoMovimientoBono(Id, strFecha, Descripcion, Bono);

				resultado.add(nuevo);
			}

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Solicita el envio por mail de la recuperación de la contraseña
	 * 
	 * @param UserOrEmail
	 *            usuario o email del cliente
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean EnviarMailRecuperacionPassword(String UserOrEmail, Context contexto) throws Excepcion {
		Boolean resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			// The value goes under "user" whether it is a user name or an email.
			parametros.put("user", UserOrEmail);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EnviarMailRecuperacionPassword", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			resultado = response.getBoolean("Respuesta");

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Cambia la contraseña
	 * 
	 * @param NuevoPassword
	 *            String con el password a modificar
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean EnviarPasswordCambiar(String NuevoPassword, Context contexto) throws Excepcion {
		boolean resultado = false;
		try {
			JSONObject parametros = new JSONObject();
			// The new password is sent under "pass". No current password is sent.
			parametros.put("pass", NuevoPassword);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "EnviarPasswordCambiar", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			resultado = response.getBoolean("Respuesta");

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;

	}

	/**
	 * Devuelve una lista de bonos disponibles para la venta
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {@link <List> {@link RegistroListadoMovimientoBono} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoMovimientoBono> ObtenerBonosDisponiblesParaVenta(Context contexto) throws Excepcion {
		List<RegistroListadoMovimientoBono> resultado = new ArrayList<RegistroListadoMovimientoBono>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponiblesParaVenta", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int Id = elemento.getInt("Id");
				double importe = elemento.getDouble("Importe");
				final String bono = elemento.getString("Bono");

				// This reuses RegistroListadoMovimientoBono through a three-argument constructor
				// of id, amount and name for offers on sale.
				RegistroListadoMovimientoBono nuevo = new RegistroListadoMovimientoBono(Id, importe, bono);

				resultado.add(nuevo);
			}

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Devuelve la URI a la que deberá redirigir para realizar la compra de un bono
	 * 
	 * @param idTipoBono
	 *            El id del bono
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link String} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static String ObtenerUriCarroCompraBono(double idTipoBono, Context contexto) throws Excepcion {
		String resultado;
		try {
			JSONObject parametros = new JSONObject();
			// The bono type id is a double here and is sent as a JSON number.
			// ObtenerOpcionesPagoBono takes an int for the same key.
			parametros.put("idTipoBono", idTipoBono);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraBono", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			resultado = response.getString("Respuesta");

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Operación para obtener la lista de categorias de bonos a la venta
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoCategoriaBonoALaVenta} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoCategoriaBonoALaVenta> ObtenerCategoriasBonosDisponiblesParaVenta(Context contexto) throws Excepcion {
		List<RegistroListadoCategoriaBonoALaVenta> resultado = new ArrayList<RegistroListadoCategoriaBonoALaVenta>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCategoriasBonosDisponiblesParaVenta", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);
				int Id = elemento.getInt("Id");
				int Id_imagen = elemento.getInt("Id_Imagen");

				String Nombre = elemento.getString("Nombre");
				RegistroListadoCategoriaBonoALaVenta nuevo = new RegistroListadoCategoriaBonoALaVenta(Nombre, Id, Id_imagen);
				resultado.add(nuevo);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Devuelve listado de bonos disponibles para la venta.
	 * 
	 * @param idCategoria
	 *            Id de la categoría
	 * @param texto
	 *            Texto de filtro para los bonos.
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {@link <List> {@link RegistroOpcionCompraBono} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroOpcionCompraBono> ObtenerBonosDisponiblesParaVenta2(int idCategoria, String texto, Context contexto) throws Excepcion {
		List<RegistroOpcionCompraBono> resultado = new ArrayList<RegistroOpcionCompraBono>();
		try {
			JSONObject parametros = new JSONObject();
			// Both filters are sent as given. Their empty values are up to the server.
			parametros.put("idCategoria", idCategoria);
			parametros.put("texto", texto);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponiblesParaVenta2", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray listado = response.getJSONArray("Listado");

			for (int i = 0; i < listado.length(); i++) {
				JSONObject elemento = listado.getJSONObject(i);
				final String bono = elemento.getString("Bono");
				final String categoria = elemento.getString("Categoria");
				final String descripcion = elemento.getString("Descripcion");
				int idBono = elemento.getInt("Id");
				int idImagen = elemento.getInt("Id_Imagen");
				final double importe = elemento.getDouble("Importe");

				RegistroOpcionCompraBono nuevo = new RegistroOpcionCompraBono(bono, categoria, descripcion, idBono, idImagen, importe);

				resultado.add(nuevo);
			}

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Devuelve opciones de pago para la compra de un bono
	 * 
	 * @param tipoBono
	 *            Tipo de bono á comprar
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link OpcionesPagoReservaAgenda}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static OpcionesPagoReservaAgenda ObtenerOpcionesPagoBono(int tipoBono, Context contexto) throws Excepcion {
		OpcionesPagoReservaAgenda resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idTipoBono", tipoBono);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerOpcionesPagoBono", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			response = response.getJSONObject("Respuesta");

			double importe = response.getDouble("Importe");
			boolean pagoCentroHabilitado = response.getBoolean("PagoCentroHabilitado");
			boolean pagoSaldoHabilitado = response.getBoolean("PagoSaldoHabilitado");
			boolean pagoTarjeta = response.getBoolean("PagoTarjetaHabilitado");

			// The bono payment reply has no bono-payment option, so false fills that slot in the
			// shared type.
			resultado = new OpcionesPagoReservaAgenda(importe, false, pagoCentroHabilitado, pagoSaldoHabilitado, pagoTarjeta);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Operación para compar un bono no pagandolo, queda esperando el pago en el centro
	 * 
	 * @param idTipoBono
	 *            Id del tipo de bono
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return true si no se han producido errores.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean CrearBonoYDejarPendienteDePagoEnCentro(int idTipoBono, Context contexto) throws Excepcion {
		boolean resultado = false;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idTipoBono", idTipoBono);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "CrearBonoYDejarPendienteDePagoEnCentro", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// On success the bono waits to be paid at the centre.
			resultado = response.getBoolean("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Operación para crear un bono y pagarlo con el saldo
	 * 
	 * @param idTipoBono
	 *            Id del tipo de bono
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean CrearBonoYPagarConSaldo(int idTipoBono, Context contexto) throws Excepcion {
		boolean resultado = false;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idTipoBono", idTipoBono);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "CrearBonoYPagarConSaldo", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			resultado = response.getBoolean("Respuesta");

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Permite ver las listas de difusión disponibles
	 * 
	 * @param tipo
	 *            Tipo de lista de difusión
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoDifusion} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoDifusion> ObtenerListaDifusion(String tipo, Context contexto) throws Excepcion {
		List<RegistroListadoDifusion> resultado = new ArrayList<RegistroListadoDifusion>();

		try {
			JSONObject parametros = new JSONObject();
			// tipo is sent under "tipo" and the list is returned unfiltered.
			parametros.put("tipo", tipo);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListaDifusion", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int id = elemento.getInt("Id");
				String nombre = elemento.getString("Nombre");
				String tipoLista = elemento.getString("Tipo");
				int idImagen = elemento.getInt("IdImagen");

				RegistroListadoDifusion nuevoRegistro = new RegistroListadoDifusion(id, nombre, tipoLista, idImagen);

				resultado.add(nuevoRegistro);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Transfiere saldo a otro cliente identificado por el idClientePeople
	 * 
	 * @param idClientePeople
	 *            Id del cliente destinatario
	 * @param cantidad
	 *            Cantidad a transferir
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RespuestaPeticion}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static RespuestaPeticion TransferirSaldo(int idClientePeople, double cantidad, Context contexto) throws Excepcion {
		RespuestaPeticion resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			// The recipient goes under "idPeople" and the amount under "importe".
			parametros.put("idPeople", idClientePeople);
			parametros.put("importe", cantidad);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "TransferirSaldo", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			response = response.getJSONObject("Respuesta");

			// A transfer can come back with "Correcto" true but "TransferenciaCompletada" false
			// and a message in "Error". Callers must check the returned object, not just rely on
			// the absence of an exception.
			boolean realizada = response.getBoolean("TransferenciaCompletada");
			String error = response.getString("Error");

			resultado = new RespuestaPeticion(realizada, error);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Transfiere saldo a otro cliente identificado por código QR
	 * 
	 * @param qr
	 *            Qr identificador del cliente destinatario de la transferencia
	 * @param cantidad
	 *            Cantidad a transferir
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RespuestaPeticion}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static RespuestaPeticion TransferirSaldoQR(String qr, double cantidad, Context contexto) throws Excepcion {
		RespuestaPeticion resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			// This uses the same reply shape as TransferirSaldo. Only the recipient is given as a
			// QR string instead of an id.
			parametros.put("qr", qr);
			parametros.put("importe", cantidad);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "TransferirSaldoQR", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Deserelizamos
			response = response.getJSONObject("Respuesta");

			boolean realizada = response.getBoolean("TransferenciaCompletada");
			String error = response.getString("Error");


			resultado = new RespuestaPeticion(realizada, error);
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Notifica al cliente si tiene pendiente de aceptar alguna condición legal.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RespuestaHayCondicionesLegalesPendientesDeAceptar} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static RespuestaHayCondicionesLegalesPendientesDeAceptar HayCondicionesLegalesPendientesDeAceptar(Context contexto) throws Excepcion {
		RespuestaHayCondicionesLegalesPendientesDeAceptar resultado;

		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "HayCondicionesLegalesPendientesDeAceptar", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Deserelizamos

			response = response.getJSONObject("Respuesta");

			// "DebeAceptarCondicionesLegales" becomes the first constructor argument, and the URL
			// of the text to accept becomes the second.
			final boolean nuevaVersion = response.getBoolean("DebeAceptarCondicionesLegales");
			final String direccionUrl = response.getString("UrlCondicionesLegalesAAceptar");

			resultado = new RespuestaHayCondicionesLegalesPendientesDeAceptar(nuevaVersion, direccionUrl);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Informa de que el usuario ha aceptado las condiciones legales en el momento de hacer login.
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static Boolean CondicionesLegalesAceptadasEnLogin(Context contexto) throws Excepcion {
		Boolean resultado;
		try {
			// No parameters are sent. The server records the acceptance for the logged-in session.
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "CondicionesLegalesAceptadasEnLogin", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Deserelizamos


			resultado = response.getBoolean("Respuesta");

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Devuelve los elementos de lista de espera del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoEspera} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoEspera> ObtenerListaEspera(Context contexto) throws Excepcion {
		List<RegistroListadoEspera> resultado = new ArrayList<RegistroListadoEspera>();
		try {

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerListaEspera", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			// Deserelizamos
			JSONArray Listado = response.getJSONArray("Listado");
			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int Id = elemento.getInt("Id");
				String Strfecha = elemento.getString("StrFecha");
				String StrHora_Inicio = elemento.getString("StrHora_Inicio");
				String Descripcion = elemento.getString("Descripcion");
				// "Tipo" must be passed back with the id to QuitarseDeListaEspera.
				String Tipo = elemento.getString("Tipo");

				RegistroListadoEspera elem = new RegistroListadoEspera(Id, Strfecha, StrHora_Inicio, Descripcion, Tipo);
				resultado.add(elem);
			}

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Se quita de la lista de espera
	 * 
	 * @param idEspera
	 *            Id del elemento en lista de espera
	 * @param tipo
	 *            Tipo del elemento en lista de espera
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {@link Boolean}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static Boolean QuitarseDeListaEspera(int idEspera, String tipo, Context contexto) throws Excepcion {
		Boolean resultado;

		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", idEspera);
			// Both id and tipo are needed, because wait-list entries of different kinds are told
			// apart by type.
			parametros.put("tipo", tipo);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "QuitarseDeListaEspera", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			// Deserelizamos


			resultado = response.getBoolean("Respuesta");

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene opciones de pago para una reserva de la agenda
	 * 
	 * @param idReservaAgenda
	 *            Id del evento del calendario del cliente
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link OpcionesPagoReservaAgenda}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static OpcionesPagoReservaAgenda ObtenerOpcionesPagoReservaAgenda(int idReservaAgenda, Context contexto) throws Excepcion {
		OpcionesPagoReservaAgenda resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", idReservaAgenda);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerOpcionesPagoReservaAgenda", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			response = response.getJSONObject("Respuesta");

			double importePendiente = response.getDouble("ImportePendiente");
			// Reservations can offer payment by bono, unlike ObtenerOpcionesPagoBono, which fixes
			// that option to false.
			boolean pagoBonoHabilitado = response.getBoolean("PagoBonoHabilitado");
			boolean pagoCentroHabilitado = response.getBoolean("PagoCentroHabilitado");
			boolean pagoSaldoHabilitado = response.getBoolean("PagoSaldoHabilitado");
			boolean pagoTarjeta = response.getBoolean("PagoTarjetaHabilitado");

			resultado = new OpcionesPagoReservaAgenda(importePendiente, pagoBonoHabilitado, pagoCentroHabilitado, pagoSaldoHabilitado, pagoTarjeta);

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Permite pagar una reserva con un bono disponible
	 * 
	 * @param idReservaAgenda
	 *            Id del evento del calendario del cliente
	 * @param idBono
	 *            El bono que se quiere utilizar obtenido con ObtenerBonosDisponiblesPagoReservaAgendaConBono()
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link boolean}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean PagarReservaAgendaConBono(int idReservaAgenda, int idBono, Context contexto) throws Excepcion {
		boolean resultado;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", idReservaAgenda);
			// idBono must be one of the ids returned by
			// ObtenerBonosDisponiblesPagoReservaAgendaConBono for the same reservation.
			parametros.put("idBono", idBono);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "PagarReservaAgendaConBono", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			// Deserelizamos
			resultado = response.getBoolean("Respuesta");
			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Paga una reserva de la agenda con el saldo del cliente
	 * 
	 * @param idReservaAgenda
	 *            Id del evento del calendario del cliente
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link Boolean}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static boolean PagarReservaAgendaConSaldo(int idReservaAgenda, Context contexto) throws Excepcion {
		boolean resultado;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", idReservaAgenda);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "PagarReservaAgendaConSaldo", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Deserelizamos

			resultado = response.getBoolean("Respuesta");

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Obtiene la URI para pagar una reserva en una pasarela de pago online
	 * 
	 * @param idReservaAgenda
	 *            Id del evento del calendario del cliente
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link String}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static String ObtenerUriPagoTarjetaReservaAgenda(int idReservaAgenda, Context contexto) throws Excepcion {
		String resultado;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", idReservaAgenda);


			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriPagoTarjetaReservaAgenda", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Deserelizamos
			resultado = response.getString("Respuesta");

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Devuelve listado de bonos del cliente disponibles para una reserva
	 * 
	 * @param idReservaAgenda
	 *            Id del evento del calendario del cliente
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoBono} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReservaAgendaConBono(int idReservaAgenda, Context contexto) throws Excepcion {
		List<RegistroListadoBono> resultado = new ArrayList<RegistroListadoBono>();

		try {
			JSONObject parametros = new JSONObject();
			parametros.put("id", idReservaAgenda);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerBonosDisponiblesPagoReservaAgendaConBono", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				int Id = elemento.getInt("Id");
				String StrFechaCompra = elemento.getString("StrFechaCompra");
				String Bono = elemento.getString("Bono");
				String StrCantidadRestante = elemento.getString("StrCantidadRestante");

				String TipoCantidad = elemento.getString("TipoCantidad");


				boolean tieneRestoUso=elemento.getBoolean("TieneUsosPendientes");

				boolean IncluyeLuz=elemento.getBoolean("IncluyeLuz");

				boolean SoloDeLuz=elemento.getBoolean("SoloEsDeLuz");

				// There is no QR in this listing, so an empty string is passed.
				RegistroListadoBono nuevo = new RegistroListadoBono(Id, StrFechaCompra, Bono, StrCantidadRestante, TipoCantidad, tieneRestoUso, IncluyeLuz ,SoloDeLuz, "");

				resultado.add(nuevo);
			}

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Devuelve las cuotas en vigor del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoCuota} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoCuota> ObtenerCuotasActivas(Context contexto) throws Excepcion {
		List<RegistroListadoCuota> resultado = new ArrayList<RegistroListadoCuota>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCuotasActivas", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				String Descripcion = elemento.getString("Descripcion");
				int Id = elemento.getInt("Id");
				boolean PagoVencido = elemento.getBoolean("PagoVencido");
				boolean PuedeRenovarse = elemento.getBoolean("PuedeRenovarse");

				String StrFechaAlta = elemento.getString("StrFechaAlta");
				String fechaRenovacion = elemento.getString("StrFechaRenovacion");

				String Tipo = elemento.getString("Tipo");
				// The list reply has no price, so 0 is used. Only ObtenerDetalleCuota reads
				// "Precio".
				double Precio = 0;

				RegistroListadoCuota elem = new RegistroListadoCuota(Descripcion, Id, PagoVencido, PuedeRenovarse, StrFechaAlta, fechaRenovacion, Tipo, Precio);
				resultado.add(elem);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

		return resultado;
	}

	/**
	 * Devuelve las cuotas caducadas del cliente
	 * 
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoCuota} si no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static List<RegistroListadoCuota> ObtenerCuotasAnteriores(Context contexto) throws Excepcion {
		List<RegistroListadoCuota> resultado = new ArrayList<RegistroListadoCuota>();
		try {
			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCuotasAnteriores", contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				String Descripcion = elemento.getString("Descripcion");
				int Id = elemento.getInt("Id");
				boolean PagoVencido = elemento.getBoolean("PagoVencido");
				boolean PuedeRenovarse = elemento.getBoolean("PuedeRenovarse");

				String StrFechaAlta = elemento.getString("StrFechaAlta");

				String StrFechaRenovacion = elemento.getString("StrFechaRenovacion");

				String Tipo = elemento.getString("Tipo");
				double Precio = 0;

				RegistroListadoCuota elem = new RegistroListadoCuota(Descripcion, Id, PagoVencido, PuedeRenovarse, StrFechaAlta, StrFechaRenovacion, Tipo, Precio);
				resultado.add(elem);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}

		return resultado;
	}

	/**
	 * Operación para obtener una lista con todas las cuotas diponibles para la venta
	 * 
	 * @param categoria
	 *            Categoría de las cuotas
	 * @param texto
	 *            Texto de filtro para las cuotas.
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link <List> {@link RegistroListadoCuotasParaVenta} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal.
	 */
	public static List<RegistroListadoCuotasParaVenta> ObtenerCuotasDisponiblesParaVenta(String categoria, final String texto, Context contexto) throws Excepcion {
		List<RegistroListadoCuotasParaVenta> resultado = new ArrayList<RegistroListadoCuotasParaVenta>();
		try {
			JSONObject parametros = new JSONObject();
			// Both filters are sent as given.
			parametros.put("categoria", categoria);
			parametros.put("texto", texto);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerCuotasDisponiblesParaVenta", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			JSONArray Listado = response.getJSONArray("Listado");

			for (int i = 0; i < Listado.length(); i++) {

				JSONObject elemento = Listado.getJSONObject(i);

				String Categoria = elemento.getString("Categoria");

				String Descripcion = elemento.getString("Descripcion");
				String Grupo = elemento.getString("Grupo");

				// "Identificador" is a string and must be passed with "Tipo" to
				// ObtenerUriCarroCompraCuotaNueva.
				String Identificador = elemento.getString("Identificador");
				double Importe = elemento.getDouble("Importe");
				String Tipo = elemento.getString("Tipo");
				int IdImagen = elemento.getInt("Id_Imagen");

				RegistroListadoCuotasParaVenta elem = new RegistroListadoCuotasParaVenta(Categoria, Descripcion, Grupo, Identificador, Importe, Tipo, IdImagen);
				resultado.add(elem);
			}
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Obtiene la uri de redireccion al carro de compra correspondiente a una nueva cuota
	 * 
	 * @param identificadorCuota
	 *            El identificador obtenido en ObtenerCuotasDisponiblesParaVenta()
	 * @param tipo
	 *            El tipo obtenido en ObtenerCuotasDisponiblesParaVenta()
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link String} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static String ObtenerUriCarroCompraCuotaNueva(String identificadorCuota, String tipo, Context contexto) throws Excepcion {
		String resultado = "";
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("identificadorCuota", identificadorCuota);
			parametros.put("tipo", tipo);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraCuotaNueva", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);

			resultado = response.getString("Respuesta");
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Operación para obtener la uri de redirección al carro de compra para la renovación de una cuota existente
	 * 
	 * @param idCuota
	 *            El identificador de la cuota
	 * @param tipo
	 *            El tipo obtenido en detalle de la cuota
	 * @param fechaRenovacion
	 *            La fecha obtenida en detalle de la cuota
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link String} no sufre ningun error.
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static String ObtenerUriCarroCompraRenovacionCuota(int idCuota, String tipo, String fechaRenovacion, Context contexto) throws Excepcion {
		String resultado = "";
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idCuota", idCuota);
			parametros.put("tipo", tipo);
			// fechaRenovacion is the "StrFechaRenovacion" string from ObtenerDetalleCuota, sent
			// unchanged.
			parametros.put("fechaRenovacion", fechaRenovacion);

			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerUriCarroCompraRenovacionCuota", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Deserelizamos
			resultado = response.getString("Respuesta");

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
		return resultado;
	}

	/**
	 * Obtiene detalle de la cuota del cliente
	 * 
	 * @param idCuota
	 *            Id de la cuota
	 * @param tipo
	 *            Tipo de cuota
	 * @param contexto
	 *            Contexto en el que se realiza la llamada
	 * @return {#link {@link RegistroListadoCuota}
	 * @throws Excepcion
	 *             Si ha peticion ha ido mal
	 */
	public static RegistroListadoCuota ObtenerDetalleCuota(int idCuota, String tipo, Context contexto) throws Excepcion {
		RegistroListadoCuota resultado = null;
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("idCuota", idCuota);
			parametros.put("tipo", tipo);


			JSONObject response = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/cuenta.svc", "ObtenerDetalleCuota", parametros, contexto);
			if (response == null || !response.getBoolean("Correcto"))
				throw new Excepcion(1);
			// Deserelizamos
			response = response.getJSONObject("Respuesta");

			String Descripcion = response.getString("Descripcion");
			int Id = response.getInt("Id");
			boolean PagoVencido = response.getBoolean("PagoVencido");
			boolean PuedeRenovarse = response.getBoolean("PuedeRenovarse");

			String StrFechaAlta = response.getString("StrFechaAlta");

			String StrFechaRenovacion = response.getString("StrFechaRenovacion");

			// The server's "Tipo" is stored as Tipo2 so the tipo parameter is not shadowed. Here
			// the price is read, unlike in the lists.
			String Tipo2 = response.getString("Tipo");
			double Precio = response.getDouble("Precio");

			resultado = new RegistroListadoCuota(Descripcion, Id, PagoVencido, PuedeRenovarse, StrFechaAlta, StrFechaRenovacion, Tipo2, Precio);

			return resultado;
		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

}
