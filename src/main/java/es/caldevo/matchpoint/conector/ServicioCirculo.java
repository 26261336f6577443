/*
 * Wraps the circulo.svc friends service. Each static method sends a JSON request through
 * Peticion.EnviarPeticion at the Config centre URI and maps the reply into library types. The
 * search and statistics calls check "Correcto" and read "Listado" or "Respuesta". The friendship
 * actions ignore "Correcto" and read a lowercase "respuesta" key instead. Every failure in this
 * class, whether a null reply or a JSON error, becomes Excepcion(1), and the class keeps no state.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.circulo.EstadisticasCirculoPersonal;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioCirculo {
	public ServicioCirculo() {
	}

	/**
	 * startRowIndex, maximumRows and campoOrdenacion go to the server unchanged, and no paging or
	 * sorting happens on the device.
	 */
	public static RespuestaObtenerListadoBusquedaAmigo ObtenerListadoBusquedaAmigos(String textoBusqueda, int startRowIndex, int maximumRows, String campoOrdenacion, Context contexto) throws Excepcion {
		List<RegistroListadoAmigo> listaResultado = new ArrayList<RegistroListadoAmigo>();

        try {
            JSONObject JPeticion = new JSONObject();
            JPeticion.put("textoBusqueda", textoBusqueda);
            JPeticion.put("startRowIndex", startRowIndex);
            JPeticion.put("maximumRows", maximumRows);
            JPeticion.put("campoOrdenacion", campoOrdenacion);

            JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/circulo.svc", "ObtenerListadoBusquedaAmigos", JPeticion, contexto);

            if (JRespuesta != null && Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {

                JSONArray jListaResultados = JRespuesta.getJSONArray("Listado");
                // Both totals are taken from the reply rather than counted from the list, and are
                // returned with it.
                int totalDevuelto = JRespuesta.getInt("TotalDevuelto");
                int totalRegistros = JRespuesta.getInt("TotalRegistros");

                for (int i = 0; i < jListaResultados.length(); i++) {
                    JSONObject jObjProveedor = jListaResultados.getJSONObject(i);

                    int id = jObjProveedor.getInt("Id");
                    String codigo = jObjProveedor.getString("Codigo");
                    String nombre = jObjProveedor.getString("Nombre");
                    int idImagen = jObjProveedor.getInt("IdImagen");

                    // Uses the overload whose second argument is an empty string, followed by
                    // codigo, nombre and finally the image id.
                    listaResultado.add(new RegistroListadoAmigo(id, "", codigo, nombre, idImagen));
                }

                return new RespuestaObtenerListadoBusquedaAmigo(totalDevuelto, totalRegistros, listaResultado);
            } else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }
	
	/**
	 * The friendship actions compare the "respuesta" string to "true" exactly, so any other text
	 * gives false. A missing key makes getString throw JSONException, which becomes Excepcion(1).
	 */
	public static Boolean EnviarSolicitudAmistad(int idPeopleRelacionado, String mensaje, Context contexto) throws Excepcion{
		try {
			JSONObject JRPeticion = new JSONObject();
			JRPeticion.put("id", idPeopleRelacionado);
			JRPeticion.put("mensaje", mensaje);

			JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/circulo.svc","EnviarSolicitudAmistad", JRPeticion, contexto);

			if (JRespuesta != null) {
				return (JRespuesta.getString("respuesta").equals("true"));
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	public static List<RegistroListadoAmigo> ObtenerSolicitudesAmistad(Context contexto) throws Excepcion {
		List<RegistroListadoAmigo> resultado = new ArrayList<RegistroListadoAmigo>();

		try {
			// Uses the EnviarPeticion overload that takes no request body.
			JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/circulo.svc","ObtenerSolicitudesAmistad", contexto);

			if (JRespuesta != null) {
				JSONArray jListadoUsuario = JRespuesta.getJSONArray("respuesta");

				if (jListadoUsuario == null) {
					throw new Excepcion(1);
				}

				for (int i = 0; i < jListadoUsuario.length(); i++) {
					JSONObject objListado = jListadoUsuario.getJSONObject(i);

					int id = objListado.getInt("Id");
					String codigoPeople = objListado.getString("Codigo");
					String nombreUsuario = objListado.getString("Nombre");
					int IdImagen = objListado.getInt("IdImagen");
					String strInformacionLike = objListado.getString("InformacionNiveles");

					// This is a different five-argument overload from the search: code, name and
					// image id, then the "InformacionNiveles" text last.
					resultado.add(new RegistroListadoAmigo(id, codigoPeople, nombreUsuario, IdImagen,strInformacionLike));
				}

				return resultado;
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	public static Boolean AceptarSolicitudAmistad(int idSolicitud, Context contexto) throws Excepcion {
		try {
			JSONObject JRPeticion = new JSONObject();
			JRPeticion.put("idSolicitud", idSolicitud);

			// Sends the id under "idSolicitud", which RechazarSolicitudAmistad also uses; only the
			// operation name differs between the two.
			JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/circulo.svc","AceptarSolicitudAmistad", JRPeticion, contexto);

			if (JRespuesta != null) {
				return (JRespuesta.getString("respuesta").equals("true"));
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	public static Boolean RechazarSolicitudAmistad(int idSolicitud, Context contexto) throws Excepcion {
		try {
			JSONObject JRPeticion = new JSONObject();
			JRPeticion.put("idSolicitud", idSolicitud);

			JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/circulo.svc","RechazarSolicitudAmistad", JRPeticion, contexto);

			if (JRespuesta != null) {
				return (JRespuesta.getString("respuesta").equals("true"));
			} else {
				throw new Excepcion(1);
			}

		} catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	public static Boolean EliminarAmistad(int idPeopleRelacionado, Context contexto) throws Excepcion {
		try{
			JSONObject JRPeticion = new JSONObject();
			// The person id goes under "idPeopleRelacionado", whereas EnviarSolicitudAmistad sends
			// the same kind of id under "id".
			JRPeticion.put("idPeopleRelacionado", idPeopleRelacionado);

			JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/circulo.svc","EliminarAmistad", JRPeticion, contexto);

			if (JRespuesta != null) {
				return (JRespuesta.getString("respuesta").equals("true"));
			} else {
				throw new Excepcion(1);
			}

		}catch (JSONException e) {
			throw new Excepcion(1);
		}
	}

	//Estadisticas circulo personal
	public static EstadisticasCirculoPersonal ObtenerEstadisticasCirculoPersonal(Context contexto) throws Excepcion{
		try{
			// Sent without a request body. Both counters come from the nested "Respuesta" object,
			// and a missing one throws JSONException, which becomes Excepcion(1).
			JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro()+ "/services/mobi/appservices/v1/circulo.svc","ObtenerEstadisticasCirculoPersonal", contexto);

			if (JRespuesta != null && Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {

				JSONObject objRespuesta = JRespuesta.getJSONObject("Respuesta");
				int cantidadUsuariosCirculoPersonal = objRespuesta.getInt("CantidadUsuariosCirculoPersonal");
				int solicitudesAmistadPendientes = objRespuesta.getInt("SolicitudesAmistadPendientes");

				return new EstadisticasCirculoPersonal(cantidadUsuariosCirculoPersonal,solicitudesAmistadPendientes);
			}else{
				throw new Excepcion(1);
			}

		}catch (JSONException e){
			throw new Excepcion(1);
		}
	}

}
