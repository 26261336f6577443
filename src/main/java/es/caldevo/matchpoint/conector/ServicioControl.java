/*
 * Fetches one app's configuration by guid and searches apps by free text, optionally within a
 * group, all against the control service under Config.GetConfigUri(). Each static method builds a
 * small JSON request and sends it with the Android Context through Peticion.EnviarPeticion. It
 * then copies the reply's fields into RespuestaObtenerInformacionApp objects. No state is kept
 * between calls. A null reply or any org.json parsing error ends as Excepcion(1), so callers
 * handle a single checked exception type.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioControl 
{	
    /**
     * Obtiene información de la app según el guid indicado ***************************************
     
     * @param guid
     * @param c
     * @throws Excepcion
     */
    public static RespuestaObtenerInformacionApp ObtenerConfiguracionAplicacion( String guid, Context c) throws Excepcion  
    {
    	// These defaults never reach the result, because on the only successful path every field
    	// is read from the reply before the constructor call.
    	String nombreCentro = "";
    	String temaApp = "";
    	String uriCentro = "";
    	String webCentro = "";
    	String telefonoCentro = "";
    	String emailCentro = "";
    	int idLogo = 0;
    	int appVersion = 0;    	
    	String strGuid; 
    	int tiempoEsperaInicialSegundos = 0;
    	int idFicheroFondoEntrada =0;
    	
    	try
    	{
            // The request body carries only the guid, under the key "guid".
            JSONObject datosEnviar = new JSONObject();            
            datosEnviar.put("guid", guid);            
                        
            // The base address comes from Config.GetConfigUri(), while the other two services
            // address Config.GetUriCentro(). The second argument names the remote operation.
            JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "ObtenerInformacionApp",datosEnviar,c);           
            // A null reply fails before any field is read, so the reads below always work on a
            // real object.
            if (datosJSON == null) throw new Excepcion(1);
            // The flag is checked before any other field, so a deactivated app raises
            // Excepcion(900) even if the rest of the reply is incomplete. If "AppActiva" is
            // missing, getBoolean throws JSONException, which ends as Excepcion(1).
            Boolean appActiva = datosJSON.getBoolean("AppActiva");
            // App desactivada en el servidor
            if (appActiva==false) throw new Excepcion(900);
            
            // Every key below is mandatory. org.json getString and getInt throw JSONException when
            // a key is absent, so the whole call fails with Excepcion(1) instead of returning a
            // partly filled result.
            nombreCentro = datosJSON.getString("NombreCentro");
            temaApp = datosJSON.getString("Tema");                
            uriCentro = datosJSON.getString("UriCentro");            
            webCentro = datosJSON.getString("WebCentro");            
            telefonoCentro = datosJSON.getString("TelefonoCentro");               
            emailCentro = datosJSON.getString("EmailCentro");           
            idLogo = datosJSON.getInt("IdLogo");                          
            appVersion = datosJSON.getInt("AppVersion");           
            tiempoEsperaInicialSegundos =datosJSON.getInt("TiempoEsperaInicialSegundos");
            idFicheroFondoEntrada = datosJSON.getInt("Id_FicheroFondo_Entrada");    
            // The guid in the result is the one the server returns, not the argument that was
            // sent.
            strGuid = datosJSON.getString("Guid");
            // Argument order differs from the read order (theme first, then centre name). It must
            // keep matching the RespuestaObtenerInformacionApp constructor.
            return  new RespuestaObtenerInformacionApp (temaApp,nombreCentro, uriCentro, webCentro,telefonoCentro ,emailCentro , idLogo ,appVersion, tiempoEsperaInicialSegundos,idFicheroFondoEntrada, strGuid) ;
    	} catch (JSONException e) {
            // This covers JSON errors both while building the request and while reading the reply;
            // the original exception is dropped.
            throw new Excepcion(1);
    	}
    }
    
      /**
     * Realiza una búsqueda en el servidor por los texto propocionados *****************************
     
     * @param textoBusqueda
     * @param c
     * @throws Excepcion
     */
    public static List<RespuestaObtenerInformacionApp> LocalizarApps( String textoBusqueda, Context c) throws Excepcion          
     {
    	// Entries are added in the order of the reply's array. An empty "respuesta" array returns
    	// an empty list, not an exception.
    	List<RespuestaObtenerInformacionApp> l = new ArrayList<RespuestaObtenerInformacionApp>();
    	
    	String nombreCentro = "";
    	String temaApp = "";
    	String uriCentro = "";
    	String webCentro = "";
    	String telefonoCentro = "";
    	String emailCentro = "";
    	int idLogo = 0;
    	int appVersion = 0;    	
    	String strGuid; 
    	int idFicheroFondoEntrada = 0;
    	try
    	{   		    		    			
            JSONObject jsonObject = new JSONObject();            
            jsonObject.put("textoBusqueda", textoBusqueda);            
        
            // Same service address as ObtenerConfiguracionAplicacion, with the search operation
            // name and the text as the only parameter.
            JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "LocalizarApps",jsonObject,c);          
            if (datosJSON != null)
            {    
            	// This path reads no "AppActiva" flag and requires a "respuesta" array at the top
            	// level of the reply.
            	JSONArray jArray = datosJSON.getJSONArray("respuesta");
                for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
                {
                	JSONObject o = jArray.getJSONObject(iCursor);
                	
                	// One element missing any of these keys aborts the whole search with
                	// Excepcion(1), and entries already parsed are discarded with the list.
                	nombreCentro = o.getString("NombreCentro");
                    temaApp = o.getString("Tema");                
                    uriCentro = o.getString("UriCentro");            
                    webCentro = o.getString("WebCentro");            
                    telefonoCentro =  o.getString("TelefonoCentro");               
                    emailCentro = o.getString("EmailCentro");           
                    idLogo =o.getInt("IdLogo");                          
                    appVersion = o.getInt("AppVersion");                  
                    idFicheroFondoEntrada = o.getInt("Id_FicheroFondo_Entrada");    
                    strGuid = o.getString("Guid");
                    
                    // Search results are not read for TiempoEsperaInicialSegundos. Every entry
                    // built here carries 0 for it, and only ObtenerConfiguracionAplicacion fills
                    // that field from the server.
                    RespuestaObtenerInformacionApp respuestaObtenerInformacionApp = new RespuestaObtenerInformacionApp(temaApp, nombreCentro, 
                    		  uriCentro, webCentro,
                    		  telefonoCentro, emailCentro, 
                    		  idLogo, appVersion,
                    		  0,// tiempoEsperaInicialSegundos
                    		  idFicheroFondoEntrada,
                    		  strGuid );
                    l.add(respuestaObtenerInformacionApp);
                }
                return l;
            }
            else  throw new Excepcion(1);
    	} catch (JSONException e) {
            throw new Excepcion(1);
    	}
    }
    
    /**
     * Realiza una búsqueda en el servidor por los texto propocionados *****************************
     
     * @param textoBusqueda
     * @param grupo
     * @param c
     * @throws Excepcion
     */
    public static List<RespuestaObtenerInformacionApp> LocalizarAppsGrupo( String textoBusqueda,  String grupo, Context c) throws Excepcion  
    {
    	// This method matches LocalizarApps step by step except for the extra "grupo" parameter
    	// and the operation name.
    	List<RespuestaObtenerInformacionApp> l = new ArrayList<RespuestaObtenerInformacionApp>();
    	
    	String nombreCentro = "";
    	String temaApp = "";
    	String uriCentro = "";
    	String webCentro = "";
    	String telefonoCentro = "";
    	String emailCentro = "";
    	int idLogo = 0;
    	int appVersion = 0;    	
    	String strGuid; 
    	int idFicheroFondoEntrada = 0;
    	try
    	{   		    		    			
            JSONObject jsonObject = new JSONObject();            
            jsonObject.put("textoBusqueda", textoBusqueda);            
            // With org.json, putting a null value removes the key. A null grupo or textoBusqueda
            // is therefore left out of the request instead of being sent as null.
            jsonObject.put("grupo", grupo);
            
            // The operation name "LocalizarAppsGrupo" is the only part of the call that differs
            // from LocalizarApps.
            JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "LocalizarAppsGrupo",jsonObject,c);          
            if (datosJSON != null)
            {    
            	JSONArray jArray = datosJSON.getJSONArray("respuesta");
                for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
                {
                	JSONObject o = jArray.getJSONObject(iCursor);
                	
                	nombreCentro = o.getString("NombreCentro");
                    temaApp = o.getString("Tema");                
                    uriCentro = o.getString("UriCentro");            
                    webCentro = o.getString("WebCentro");            
                    telefonoCentro =  o.getString("TelefonoCentro");               
                    emailCentro = o.getString("EmailCentro");           
                    idLogo =o.getInt("IdLogo");                          
                    appVersion = o.getInt("AppVersion");                  
                    idFicheroFondoEntrada = o.getInt("Id_FicheroFondo_Entrada");    
                    strGuid = o.getString("Guid");
                    
                    RespuestaObtenerInformacionApp respuestaObtenerInformacionApp = new RespuestaObtenerInformacionApp(temaApp, nombreCentro, 
                    		  uriCentro, webCentro,
                    		  telefonoCentro, emailCentro, 
                    		  idLogo, appVersion,
                    		  0,// tiempoEsperaInicialSegundos
                    		  idFicheroFondoEntrada,
                    		  strGuid );
                    l.add(respuestaObtenerInformacionApp);
                }
                return l;
            }
            else  throw new Excepcion(1);
    	} catch (JSONException e) {
            // As in the other methods, any parse failure becomes Excepcion(1) and partial results
            // are lost.
            throw new Excepcion(1);
    	}    	    	
    }    
}
