/*
 * Static client for the collaborative groups area of a remote service, with no fields or shared
 * state. Each method packs its arguments into a JSONObject, posts it with Peticion.EnviarPeticion
 * to one endpoint under Config.GetUriCentro() and names the operation to run. It then checks the
 * "Correcto" flag and maps either the "Listado" array or the "Respuesta" object into one of the
 * library's record types. Failures come back as Excepcion, usually with code 1. Some operations
 * pass the server's "CodError" instead, and joining a group raises Excepcion2 with the server's
 * text.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaPublicacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestaUnirseAGrupo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionGrupo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Excepcion2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only stateless static methods. Calls do not depend on each other, so they may be made in
 * any order; the only shared inputs are the endpoint path and the Context passed to Peticion.
 */
public class ServicioColaborativo {
	/**
	 * Lists the caller's groups using the EnviarPeticion overload that takes no params object. If
	 * the server sends an empty "Listado", the method returns an empty list rather than throwing.
	 */
	public static List<RegistroListadoGrupoColaborativo> ObtenerGrupos(Context c) throws Excepcion {
		List<RegistroListadoGrupoColaborativo> resultado = new ArrayList<RegistroListadoGrupoColaborativo>();

		try {
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerGrupos", c);

			// The null test comes first so that getBoolean is never called on a missing response.
			// If the "Correcto" key is absent, getBoolean throws JSONException, which the catch
			// below turns into Excepcion(1).
			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONArray jsonArray = respuesta.getJSONArray("Listado");

				// Each entry must carry all five keys with the right types. One bad entry throws,
				// and the partly filled list is dropped instead of returned.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("Id");
					int idImagen = jsonObject.getInt("Id_Imagen");
					String nombre = jsonObject.getString("Nombre");
					String descripcion = jsonObject.getString("Descripcion");
					boolean silenciado = jsonObject.getBoolean("Silenciado");

					resultado.add(new RegistroListadoGrupoColaborativo(id, idImagen, nombre, descripcion,silenciado));

				}

				return resultado;
			} else {
				// A null response and a "Correcto" of false both end here with the same code 1, so
				// the caller cannot tell them apart.
				throw new Excepcion(1);
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
		}

	}

	/**
	 * Fetches the detail of one group from the single "Respuesta" object. Every key read below is
	 * required; any missing key fails the whole call with Excepcion(1).
	 */
	public static FichaInformacionGrupoColaborativo ObtenerInformacioGrupo(int idGrupo, Context c) throws Excepcion {
		try {

			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerInformacioGrupo", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONObject jsonObject = respuesta.getJSONObject("Respuesta");
				int id = jsonObject.getInt("Id");
				String nombre = jsonObject.getString("Nombre");
				int idImagen = jsonObject.getInt("Id_Imagen");
				String descripcion = jsonObject.getString("Descripcion");
				int cantidadUsuarios = jsonObject.getInt("CantidadUsuarios");
				int cantidadFicheros = jsonObject.getInt("CantidadFicheros");
				int cantidadPublicaciones = jsonObject.getInt("CantidadPublicaciones");
				boolean habilitadoChat= jsonObject.getBoolean("HabilitadoChat");
				boolean habilitadoFicheros = jsonObject.getBoolean("HabilitadoFicheros");
				boolean habilitadoPublicaciones = jsonObject.getBoolean("HabilitadoPublicaciones");
				boolean habilitadoUsuarios = jsonObject.getBoolean("HabilitadoUsuarios");
				boolean habilitadoPartidas = jsonObject.getBoolean("HabilitadoPartidas");
				boolean habilitadoRanking = jsonObject.getBoolean("HabilitadoRanking");
				// These values are already formatted strings, as the "Str" key prefix shows. They
				// are passed on unparsed, so no date conversion happens here.
				String fechaIngreso = jsonObject.getString("StrFechaIngreso");
				String fechaUltimoUsuario = jsonObject.getString("StrFechaUltimoUsuarioRegistrado");
				String fechaUltimaPublicacion = jsonObject.getString("StrFechaUltimaPublicacionPublicada");
				String fechaUltimoMensaje = jsonObject.getString("StrFechaUltimoMensajeChatPublicado");
				String fechaUltimoFichero = jsonObject.getString("StrFechaUltimoFicheroPublicado");
				

				

				// The argument order must match this constructor, which takes nombre before
				// idImagen. That is the reverse of RegistroListadoGrupoColaborativo's (id,
				// idImagen, nombre, ...), so swapping the two would not compile.
				return new FichaInformacionGrupoColaborativo(id, nombre, idImagen, descripcion,
						cantidadUsuarios, cantidadFicheros, cantidadPublicaciones, habilitadoChat, habilitadoFicheros, habilitadoPublicaciones,
						habilitadoUsuarios, habilitadoPartidas, habilitadoRanking,fechaIngreso, fechaUltimoUsuario, fechaUltimaPublicacion,
						fechaUltimoMensaje, fechaUltimoFichero);

			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Lists the files of a group. The record keeps both the entry's "Id" and a separate
	 * "IdFichero", read as two different integers.
	 */
	public static List<RegistroListadoFicherosGrupoColaborativo> ObtenerFicheros(int idGrupo, Context c) throws Excepcion {
		List<RegistroListadoFicherosGrupoColaborativo> resultado = new ArrayList<RegistroListadoFicherosGrupoColaborativo>();

		try {
			
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerFicheros", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONArray jsonArray = respuesta.getJSONArray("Listado");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("Id");
					String fechaHora = jsonObject.getString("StrFechaHora");
					String nombre = jsonObject.getString("Nombre");
					String tipo = jsonObject.getString("Tipo");
					int idFichero = jsonObject.getInt("IdFichero");

					resultado.add(new RegistroListadoFicherosGrupoColaborativo(id, fechaHora, nombre, tipo, idFichero));

				}

				return resultado;
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
		}
	}

	/**
	 * Lists a group's members, reusing the friend-list record type. The second constructor
	 * argument is always the empty string, since the server data for it is not read. The image key
	 * here is "IdImagen", not "Id_Imagen".
	 */
	public static List<RegistroListadoAmigo> ObtenerUsuarios(int idGrupo, Context c) throws Excepcion {
		List<RegistroListadoAmigo> resultado = new ArrayList<RegistroListadoAmigo>();

		try {
			
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerUsuarios", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONArray jsonArray = respuesta.getJSONArray("Listado");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("Id");
					String codigo = jsonObject.getString("Codigo");
					String nombre = jsonObject.getString("Nombre");
					int idImagen = jsonObject.getInt("IdImagen");

					resultado.add(new RegistroListadoAmigo(id, "", codigo, nombre, idImagen));

				}

				return resultado;
			} else {
				throw new Excepcion(1);
				
			}

		} catch (JSONException e1) {
			// Writes a fixed marker line with an empty tag. The JSONException itself is discarded,
			// so its message and the failing key are not kept.
			Log.i("", "+++++++++++++++++++++++++++++++++++++");
			throw new Excepcion(1);
			
		}
	}
	
	/**
	 * Fetches one page of a group's posts. The index and max values are sent exactly as given,
	 * with no range check here, and the list length is taken from the server's "Listado" rather
	 * than from max.
	 */
	public static 	List<RegistroListadoPublicacionesGrupoColaborativo> ObtenerPublicaciones(int idGrupo, int index, int max, Context c) throws Excepcion {
		List<RegistroListadoPublicacionesGrupoColaborativo> resultado = new ArrayList<RegistroListadoPublicacionesGrupoColaborativo>();

		try {
			
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			params.put("index", index);
			params.put("max", max);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerPublicaciones", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONArray jsonArray = respuesta.getJSONArray("Listado");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("Id");
					String fechaHora = jsonObject.getString("StrFechaHora");
					String usuario = jsonObject.getString("Usuario");
					String titulo = jsonObject.getString("Titulo");

					resultado.add(new RegistroListadoPublicacionesGrupoColaborativo(id, fechaHora, usuario, titulo));

				}

				return resultado;
			} else {
				throw new Excepcion(1);
				
			}

		} catch (JSONException e1) {
			Log.i("", "+++++++++++++++++++++++++++++++++++++");
			throw new Excepcion(1);
			
		}
	}
	
	/**
	 * Fetches one post in full. Both the plain "Contenido" and the "ContenidoHTML" strings are
	 * required, so a response lacking either fails with Excepcion(1).
	 */
	public static FichaPublicacionGrupoColaborativo ObtenerContenidoPublicacion(int idPublicacion, Context c) throws Excepcion {
		
		

		try {
			
			JSONObject params = new JSONObject();
			params.put("idPublicacion", idPublicacion);

			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerContenidoPublicacion", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONObject jsonObject = respuesta.getJSONObject("Respuesta");
				int id = jsonObject.getInt("Id");
				String fechaHora = jsonObject.getString("StrFechaHora");
				String usuario = jsonObject.getString("Usuario");
				String titulo = jsonObject.getString("Titulo");
				String contenido = jsonObject.getString("Contenido");
				String contenidoHtml = jsonObject.getString("ContenidoHTML");

				
				

				return new FichaPublicacionGrupoColaborativo(id, fechaHora, usuario, titulo, contenido, contenidoHtml);
			} else {
				throw new Excepcion(1);
				
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
			
		}
	}
	
	/**
	 * Fetches chat messages relative to idUltimoMensaje. Unlike the older-messages call below, it
	 * also reads each sender's "IdUsuario" and builds the records with the eight-argument
	 * constructor.
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesNuevosChat(int idGrupo, int idUltimoMensaje, Context c) throws Excepcion {
		List<RegistroListadoMensajesGrupoColaborativo> resultado = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();

		// Declared outside the loop, but it is overwritten on each iteration before its only uses
		// in that same iteration, so no value carries over between messages.
		int idUsuario;
		
		try {
			
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			params.put("idUltimoMensaje", idUltimoMensaje);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerMensajesNuevosChat", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONArray jsonArray = respuesta.getJSONArray("Listado");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("Id");
					int idImagenUsuario = jsonObject.getInt("Id_Imagen_Usuario");
					String fechaHora = jsonObject.getString("StrFechaHora");
					String usuario = jsonObject.getString("Usuario");
					String contenido = jsonObject.getString("Contenido");
					Boolean propio = jsonObject.getBoolean("Propio");
					Boolean esObjeto = jsonObject.getBoolean("Es_Objeto");
					idUsuario = jsonObject.getInt("IdUsuario");
					// Logs every message's user id and user name at info level, once per entry.
					Log.i("++++", "++++++++++++++++++" + idUsuario + "++++++11111111111111:" + usuario);
					resultado.add(new RegistroListadoMensajesGrupoColaborativo(id, idImagenUsuario, fechaHora, usuario, contenido, propio, esObjeto, idUsuario));

				}

				return resultado;
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e1) {
			Log.i("", "+++++++++++++++++++++++++++++++++++++");
			throw new Excepcion(1);
			
		}
	}
	
	/**
	 * Pages backwards from idPrimerMensaje, asking for at most max entries. "IdUsuario" is not
	 * read here, so these records come from the seven-argument constructor and carry no user id.
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesAnterioresChat(int idGrupo, int idPrimerMensaje, int max, Context c) throws Excepcion {
		List<RegistroListadoMensajesGrupoColaborativo> resultado = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();

		try {
			
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			params.put("idPrimerMensaje", idPrimerMensaje);
			params.put("max", max);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerMensajesAnterioresChat", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONArray jsonArray = respuesta.getJSONArray("Listado");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("Id");
					int idImagenUsuario = jsonObject.getInt("Id_Imagen_Usuario");
					String fechaHora = jsonObject.getString("StrFechaHora");
					String usuario = jsonObject.getString("Usuario");
					String contenido = jsonObject.getString("Contenido");
					Boolean propio = jsonObject.getBoolean("Propio");
					Boolean esObjeto = jsonObject.getBoolean("Es_Objeto");
					

					// Differs from the new-messages path only by leaving out idUsuario. Code that
					// reads a message's user id should expect it to be unset for messages loaded
					// by this method.
					resultado.add(new RegistroListadoMensajesGrupoColaborativo(id, idImagenUsuario, fechaHora, usuario, contenido, propio, esObjeto));

				}

				return resultado;
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e1) {
			Log.i("", "+++++++++++++++++++++++++++++++++++++");
			throw new Excepcion(1);
			
		}
	}
	
	/**
	 * Posts a chat message and returns the server's "IdEntrada" for it, with the second field of
	 * the result fixed to the empty string. With org.json, putting a null mensaje removes the key,
	 * so the request is then sent without "mensaje".
	 */
	public static RespuestraEnviarMensaje EnviarMensajeAChat(int idGrupo, String mensaje, Context c) throws Excepcion {

		try {
			
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			params.put("mensaje", mensaje);
			

			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "EnviarMensajeAChat", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONObject jsonObject = respuesta.getJSONObject("Respuesta");
				int idEntrada = jsonObject.getInt("IdEntrada");
				return new RespuestraEnviarMensaje(idEntrada,"");

			} else {
				throw new Excepcion(1);
				
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
			
		}
	}
	
	/**
	 * Searches groups the caller could join, filtered by nombre and paged by max and pag.
	 * Silenciado is always false here, because the server's data for it is not read.
	 */
	public static List<RegistroListadoGrupoColaborativo> ObtenerGruposDisponiblesParaApuntarse(int max, String nombre, int pag, Context c) throws Excepcion {
		List<RegistroListadoGrupoColaborativo> resultado = new ArrayList<RegistroListadoGrupoColaborativo>();

		try {
			JSONObject params = new JSONObject();
			params.put("max", max);
			params.put("nombre", nombre);
			params.put("pag", pag);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerGruposDisponiblesParaApuntarse", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONArray jsonArray = respuesta.getJSONArray("Listado");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("Id");
					int idImagen = jsonObject.getInt("Id_Imagen");
					String nombreGrupo = jsonObject.getString("Nombre");
					String descripcion = jsonObject.getString("Descripcion");

					resultado.add(new RegistroListadoGrupoColaborativo(id, idImagen, nombreGrupo, descripcion,false));

				}

				return resultado;
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
		}

	}
	
	/**
	 * Asks the server to remove the caller from a group and returns the server's boolean
	 * "Respuesta" directly.
	 */
	public static boolean RetirarseDeGrupo(int idGrupo, Context c) throws Excepcion {

		try {
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "RetirarseDeGrupo", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				

				return respuesta.getBoolean("Respuesta");
			} else {
				// When a response arrives with "Correcto" false, the server's "CodError" becomes
				// the code; a null response gives code 1. If "CodError" is missing, getInt throws
				// JSONException, which the catch below turns into Excepcion(1).
				throw new Excepcion(respuesta != null ? respuesta.getInt("CodError") : 1);	
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
		}
	}
	
	/**
	 * Sends the "UnirseAGrupo" operation. A rejection by the server raises Excepcion2 carrying its
	 * text, while a null response or malformed data raises Excepcion(1). Callers must therefore
	 * handle both exception types.
	 */
	public static  RespuestaUnirseAGrupo ApuntarseAGrupo(int idGrupo, Context c) throws Excepcion, Excepcion2 {
		
		
		

		try {
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "UnirseAGrupo", params, c);

			if (respuesta != null) {
				
				
				// This check is nested so that a non-null refusal can be reported with the
				// server's description instead of being merged with the null case.
				if (Boolean.valueOf(respuesta.getBoolean("Correcto"))){
					JSONObject jsonObject = respuesta.getJSONObject("Respuesta");
					boolean apuntado = jsonObject.getBoolean("Apuntado");
					boolean esperaAceptacion = jsonObject.getBoolean("EsperaAceptacion");	
					// The result carries whether the caller was added and whether the membership
					// is waiting for acceptance. Both flags are required in "Respuesta".
					return new RespuestaUnirseAGrupo(apuntado, esperaAceptacion);
				} else{
					// If "DescError" is absent, getString throws JSONException. The caller then
					// gets Excepcion(1) instead of Excepcion2.
					throw new Excepcion2(respuesta.getString("DescError"));
				}
				

			} else {
				throw new Excepcion(1);	
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);		
			
		}
	}
	
	/**
	 * Silences a group and returns the server's boolean "Respuesta". Errors follow the same
	 * "CodError" rule as RetirarseDeGrupo.
	 */
	public static boolean SilenciarGrupo(int idGrupo, Context c) throws Excepcion {

		try {
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "SilenciarGrupo", params, c);

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				

				return respuesta.getBoolean("Respuesta");
			} else {
				throw new Excepcion(respuesta != null ? respuesta.getInt("CodError") : 1);	
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);
		}
	}
	
	/**
	 * Undoes SilenciarGrupo for the given group, with the same return value and error handling as
	 * that method.
	 */
	public static boolean QuitarSilencioGrupo(int idGrupo, Context c) throws Excepcion {

		
		

		try {
			
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "QuitarSilencioGrupo", params, c);

			

			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				

				return respuesta.getBoolean("Respuesta");
			} else {
				throw new Excepcion(respuesta != null ? respuesta.getInt("CodError") : 1);	
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);		
	
		}
	}
	
	/**
	 * Gathers the data needed to share a group: a URI, an image id, a description and a name.
	 * Unlike the group listings, it reads the image under "IdImagen".
	 */
	public static InformacionDifusionGrupo ObtenerInformacionParaCompartirGrupo(int idGrupo, Context c) throws Excepcion {


		try {
			JSONObject params = new JSONObject();
			params.put("idGrupo", idGrupo);
			
			JSONObject respuesta;
			respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/EntornoColaborativo.svc", "ObtenerInformacionParaCompartirGrupo", params, c);


			if ((respuesta != null) && (Boolean.valueOf(respuesta.getBoolean("Correcto")))) {
				JSONObject jsonObject = respuesta.getJSONObject("Respuesta");
				String uri = jsonObject.getString("Uri");
				int idImagen = jsonObject.getInt("IdImagen");
				String descripcion = jsonObject.getString("Descripcion");
				String nombre = jsonObject.getString("Nombre");

				
	
				// Arguments are in the constructor's order (uri, idImagen, descripcion, nombre).
				// Descripcion comes before nombre, the opposite of the order used for the group
				// records above.
				return new InformacionDifusionGrupo(uri, idImagen, descripcion, nombre);
			} else {
				throw new Excepcion(1);		
			}

		} catch (JSONException e1) {
			throw new Excepcion(1);	
	
		}
	}

}
