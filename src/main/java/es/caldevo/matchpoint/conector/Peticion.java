/*
 * Sends JSON POST requests to named server services and returns each reply as a JSONObject,
 * raising an Excepcion code for each kind of failure. The two Context overloads refuse some
 * services when the session has no client code, store the context, then call the main overload.
 * The main overload fetches an app token through Autorizar when none is held, adds a language
 * field, sends through RestClient and unwraps the reply. Token, timeout and context are static
 * fields shared by every call, so one token is reused until the server answers with the 729 code.
 */
package es.caldevo.matchpoint.conector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Peticion {

    /**
     * Base address of the authorisation service, read from Config when the class loads; Autorizar
     * appends "/Autorizar" to it.
     */
    private static final String AUTH_SERVICE_URI = Config.GetConfigUri()+"/services/mobi/configservices/v1/auth.svc";
	private static final int NUMERO_INTENTOS =1;
	/**
	 * Timeout in milliseconds for the connection manager, the connect and the socket read; a wait
	 * time of 15 seconds gives 15000. The send loop rewrites it and a 200 reply resets it.
	 */
	private static int TIMEOUT_CONEXION = Config.GetTiempoEspera() * 1000;
	/**
	 * Empty means no token is held, so the next EnviarPeticion authorises first.
	 */
	private static String token = "";
	private static final int STATUS_CODE_OK = 200;
	/**
	 * Status the server returns when the token is no longer accepted; the main overload then
	 * authorises again and resends once.
	 */
	private static final int STATUS_CODE_DEAUTH = 729 ;
    /**
     * Set by the Context overloads and read by the timeout handler and mostrarAlerta; the main
     * overload keeps whatever an earlier call stored.
     */
    private static Context context = null;

   /**
    * Throws Excepcion(1002) before any network use for the eight listed services when the session
    * has no client code. Names are compared ignoring case, so "obtenercarnet" is refused too.
    */
   public static JSONObject EnviarPeticion(String metodo, String nombreServicio, JSONObject parametros, Context context)throws Excepcion
   {
       Peticion.context = context;
       if(DatosSesion.GetCodCliente().isEmpty() &&(nombreServicio.equalsIgnoreCase("ObtenerConfiguracionSistemaReservas2")||
            nombreServicio.equalsIgnoreCase("ObtenerFichaInformacionPistaPartida3") ||
            nombreServicio.equalsIgnoreCase("ObtenerInformacionHorarioActividad2") ||
            nombreServicio.equalsIgnoreCase("ObtenerEstadisticasSistemasPartidas") ||
            nombreServicio.equalsIgnoreCase("ObtenerConfiguracionSistemaReservaPlazas") ||
            nombreServicio.equalsIgnoreCase("ObtenerContenidoEvento") ||
            nombreServicio.equalsIgnoreCase("ObtenerCarnet")||
            nombreServicio.equalsIgnoreCase("ObtenerConfiguracionSistemaPartidas")))
       {
           throw new Excepcion(1002);
       }
       return   EnviarPeticion(metodo, nombreServicio,  parametros);
   }
   /**
    * Same guard as above, for services called without parameters; the body sent is an empty
    * JSONObject, which still gets the userlang field.
    */
   public static JSONObject EnviarPeticion(String metodo,String nombreServicio, Context context)throws Excepcion
   {
       Peticion.context = context;
       if(DatosSesion.GetCodCliente().isEmpty() && (nombreServicio.equalsIgnoreCase("ObtenerConfiguracionSistemaReservas2")||
               nombreServicio.equalsIgnoreCase("ObtenerFichaInformacionPistaPartida3") ||
               nombreServicio.equalsIgnoreCase("ObtenerInformacionHorarioActividad2") ||
               nombreServicio.equalsIgnoreCase("ObtenerEstadisticasSistemasPartidas") ||
               nombreServicio.equalsIgnoreCase("ObtenerConfiguracionSistemaReservaPlazas") ||
               nombreServicio.equalsIgnoreCase("ObtenerContenidoEvento") ||
               nombreServicio.equalsIgnoreCase("ObtenerCarnet") ||
               nombreServicio.equalsIgnoreCase("ObtenerConfiguracionSistemaPartidas")))
       {
           throw new Excepcion(1002);
       }
       return   EnviarPeticion(metodo, nombreServicio,  new JSONObject());
    }


    /**
     * Builds the POST to metodo + "/" + nombreServicio, sends it and resends once after a 729
     * reply. Throws Excepcion(2) when no response arrives, 901 for a final status other than 200,
     * and 902 when the body cannot be parsed.
     */
    public static JSONObject EnviarPeticion(String metodo, String nombreServicio,JSONObject parametrosServicio)throws Excepcion {

		// Antes voy a comprobar que tengo permiso
		if ("".equals(token)){
			try {
				// A failed authorisation here is swallowed by the catch below, so the request
				// still goes out with an empty token and the server's reply decides the outcome.
				if (!RealizarAutorizacion()){	// 1 intento
					throw new Excepcion(900);
				}
			} catch (Excepcion e) {
			}
		}

		HttpResponse response = null ;
				
		HttpPost postRequest = new HttpPost(metodo+"/"+nombreServicio);
		try {
            // Adds the device locale, e.g. "es_ES", to every request. With a null parameter object
            // this put fails into the catch below, and the null check further down then leaves the
            // body unset.
            parametrosServicio.put("userlang", Locale.getDefault().toString());
            Log.v("+++", " \n+++++URL PETICION : " + metodo+"/"+nombreServicio);
            Log.e("+++", " \n+++++PARAMETROS PETICION: " + new JSONObject(parametrosServicio.toString()).toString(2));

		}
		catch(Exception e) {
			Log.i("", "+++++++---"+e.toString());
		}
		catch(Error e) {
			Log.i("", "+++++++***"+e.toString());
		}

		HttpParams httpParams = new BasicHttpParams();
	    ConnManagerParams.setTimeout(httpParams, TIMEOUT_CONEXION);
	    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONEXION);
	    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_CONEXION);
	    postRequest.setParams(httpParams);

	    postRequest.setHeader("token", token);
		if (DatosSesion.GetUserState() != "") {
			postRequest.setHeader("userToken", DatosSesion.GetUserState());
		}
		postRequest.setHeader("Accept","application/json");
		postRequest.setHeader("Content-type","application/json");

		if (parametrosServicio != null ) {
			try {
				postRequest.setEntity(new StringEntity(parametrosServicio.toString(), "utf-8"));
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				throw new Excepcion(902);
			}
		}
		// Attempt i waits base × (i+1) seconds; with a single attempt that is the configured base.
		for (int i = 0; i < NUMERO_INTENTOS ;i++) {
			// Intento reiterado de conexion por si no tengo respuesta
			if (response == null){
				try {
					TIMEOUT_CONEXION = (Config.GetTiempoEspera()*1000)*(i+1);
					Log.i("","+++++Intento numero :"+String.valueOf(i));
					Log.i("","+++++Tiempo de espera :"+Integer.toString(TIMEOUT_CONEXION));
					ConnManagerParams.setTimeout(httpParams, TIMEOUT_CONEXION);
					HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONEXION);
					HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_CONEXION);
					postRequest.setParams(httpParams);
					response = RestClient.getHttpCode(postRequest);
				} catch (SocketTimeoutException e) {
                    Log.i("", "+++++SocketTimeoutException");
                    if(context!= null)
                    {
                        final Activity actividad = (Activity) context;
                        actividad.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                        mostrarAlerta(actividad);
                            }
                        });
                    }

                }
                catch (Exception e){
					Log.i("","Exception");
				}				
			}
		}
		if (response != null ) {
			int statusCode = response.getStatusLine().getStatusCode() ;

			Log.i("","+++++STATUS CODE : "+Integer.toString(statusCode));
			// The resend reuses the same request with the new token header. A send failure throws
			// Excepcion(902); otherwise its status goes through the 200 check below.
			if (statusCode == STATUS_CODE_DEAUTH) { 
				// Si me ha desautorizado repito peticion
				if (!RealizarAutorizacion()) {
					throw new Excepcion(900);
				}
				postRequest.setHeader("token", token);
				try {
				response = RestClient.getHttpCode(postRequest);
				}
				catch(Exception e){
					throw new Excepcion(902);
				}
				statusCode = response.getStatusLine().getStatusCode() ;
				
			}
			
			if (statusCode!=STATUS_CODE_OK){
				throw new Excepcion(901);
			}

			// Restores the base timeout so later calls do not inherit a longer value from a later
			// attempt.
			TIMEOUT_CONEXION = Config.GetTiempoEspera()*1000;

			// Llegados aqui es que he obtenido respuesta HttpOK
			String responseStr = Utils.ObtenerResponseString(response);
			JSONObject respuesta;

			try {
                Log.e("+++", " \n+++++RESPUESTA SERVIDOR: " +new JSONObject(responseStr).toString(2));

			}
			catch(Exception e) {
            }


			// Wraps replies that are not JSON objects: "true" becomes {respuesta:true} and "[1,2]"
			// becomes {respuesta:[1,2]}, which callers read under the key respuesta. An empty body
			// or any other non-object text fails to parse and ends in Excepcion(902).
			try {
				// Las respuestas booleanas o de tipo array se envuelven en un objeto
				if(responseStr.equals(""))responseStr = "";
                else if(responseStr.equals("true") || responseStr.equals("false")) responseStr = "{respuesta:"+responseStr+"}";
                else if("[".indexOf(responseStr.charAt(0))>=0)responseStr = "{respuesta:"+responseStr+"}";
				respuesta = new JSONObject(responseStr);
			} catch (JSONException e) {
				Log.i("","+++++fallo al parsear : "+e);
				throw new Excepcion(902);
			}
			catch(Exception e) {
				Log.i("","+++++fallo al parsear : "+e);
				throw new Excepcion(902);
			}
			return respuesta;
		} else {
			Log.i("","+++++ERROR_CONNECTIONN");
			throw new Excepcion(2);
		}
	}
	/**
	 * Returns Autorizar's result, true or false, from the first call that does not throw. If every
	 * call throws it throws Excepcion(2), and with NUMERO_INTENTOS at 1 a single failure is
	 * enough.
	 */
	private static Boolean RealizarAutorizacion() throws Excepcion{ 
		int intentoAutorizacion = 0;
		Boolean exito = false;
		// Intento reiterado de autorización por si falla
		while (intentoAutorizacion<NUMERO_INTENTOS && exito ==false) {
			try {
				exito = Autorizar();
				return exito;
			} catch (Exception e) {			
				intentoAutorizacion++;
			}
		}
		if (intentoAutorizacion == NUMERO_INTENTOS) {
			throw new Excepcion(2);			
		}	
		return exito;
	}
	
	private static final String PASSCODE= "passcode";
	/**
	 * Posts PASSCODE to the authorisation service and, on status 200, stores the whole response
	 * body as the token. Returns true only for a non-empty body; network errors propagate to
	 * RealizarAutorizacion.
	 */
	private static Boolean Autorizar() throws Exception {
		Boolean autorizado= false;
		// Cleared first so a refused or failed attempt leaves no old token and the next request
		// authorises again.
		token = "";
		
		String URIServicio = AUTH_SERVICE_URI+"/Autorizar";		
		
		HttpPost postRequest = new HttpPost(URIServicio);

		HttpParams httpParams = new BasicHttpParams();
	    ConnManagerParams.setTimeout(httpParams, TIMEOUT_CONEXION);
	    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONEXION);
	    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_CONEXION);
	    postRequest.setParams(httpParams);
	    
		postRequest.setHeader("Accept","application/json");
		postRequest.setHeader("Content-type","application/json");
		JSONObject parametrosServicio = new JSONObject();
		parametrosServicio.put("passcode", PASSCODE) ;
		postRequest.setEntity(new StringEntity(parametrosServicio.toString(), "utf-8"));

		HttpResponse response = null;
		response = RestClient.getHttpCode(postRequest);
		int statusCode = response.getStatusLine().getStatusCode() ;
		if (statusCode== STATUS_CODE_OK){
			token = Utils.ObtenerResponseString(response);
			if (!"".equals(token)) { 
				autorizado = true; 
			}
		}
		return autorizado;
	}




    /**
     * Shows a long toast across the top of the screen with the slow-connection text. The text and
     * the Toast come from the static context, not the activity argument, so an EnviarPeticion
     * overload taking a Context must have run first.
     */
    public static void mostrarAlerta(Activity activity){

        LayoutInflater inflater = activity.getLayoutInflater();
        int layout = es.caldevo.matchpoint.appclient.hebron.R.layout.custom_toast;
        View lytToast = inflater.inflate(layout, (ViewGroup) activity.findViewById(es.caldevo.matchpoint.appclient.hebron.R.id.toast_custom));

        TextView txtToast = (TextView) lytToast.findViewById(es.caldevo.matchpoint.appclient.hebron.R.id.tvtoast);

        txtToast.setText(context.getText(es.caldevo.matchpoint.appclient.hebron.R.string.alertaTextConexionLenta));
        txtToast.setTextColor(Color.rgb(0,132,219));


        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL,0,0);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(lytToast);
        toast.show();
    }
}
