/*
 * Client for an access-control service under Config.GetUriCentro(). It lists zones and their
 * access points, checks a token at an entry or exit, queries token and customer information, and
 * registers a visit. Each method follows the same protocol: build a JSON payload, call
 * Peticion.EnviarPeticion, require a non-null reply, then read "Correcto". When that flag is
 * false, the reply's "Error" and "CodError" are raised as Excepcion(nError, strError). Otherwise
 * the "Listado" array or the "Respuesta" object is mapped into a library type. Methods share only
 * the service address and keep no state.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.AccesosZonas.RegistroListadoPuntosDeAcceso;
import es.caldevo.matchpoint.library.AccesosZonas.RegistroListadoZonas;
import es.caldevo.matchpoint.library.CheckingToken.RespuestaCheckingToken;
import es.caldevo.matchpoint.library.ConsultaInfoToken.RespuestaConsultaInfoToken;
import es.caldevo.matchpoint.library.PerfilUsuario.RegistroPerfilUsuario;
import es.caldevo.matchpoint.library.RegistrarVisita.RespuestaRegistrarVisita;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioControlAccesos  
{	
	/**
	 * The address is rebuilt from Config.GetUriCentro() on every call rather than cached, and it
	 * ends with a slash. The operation name is passed separately to EnviarPeticion.
	 */
	private static String ObtenerServiceUri()
    {
        return Config.GetUriCentro() + "/services/mobi/BusinessServices/v1/ControlAccesos.svc/";            
    }
	
	/**
     * Obtiene los puntos de acceso. ******************************************************************
     * @param idZona
     * @param c
	 * @throws Excepcion 
     */
	public static List<RegistroListadoPuntosDeAcceso> ObtenerPuntosAcceso(int idZona, Context c) throws Excepcion
    {
		// The list keeps the server's order. An empty "Listado" returns an empty list.
		List<RegistroListadoPuntosDeAcceso> l = new ArrayList<RegistroListadoPuntosDeAcceso>();
		String nombre;
		int Id;
		try
    	{   
    		JSONObject jsonObject = new JSONObject();            
    		// The zone id is the only filter sent for this query.
    		jsonObject.put("idZona", idZona);
    		 
	        JSONObject datosJSON = Peticion.EnviarPeticion(ObtenerServiceUri(), "ObtenerPuntosAcceso", jsonObject, c);          
	        
            if (datosJSON != null)
            {    	
	        		// Despite its name, existe holds the service's "Correcto" success flag, not
	        		// whether something exists.
	        		Boolean existe = datosJSON.getBoolean("Correcto") ;
	        	
	        		if (existe==false)
		        	{
	        			// The server's numeric code and text are passed to the caller unchanged.
	        			// If either key is missing, getInt or getString throws JSONException and
	        			// the result becomes Excepcion(1) instead.
	        			int nError = datosJSON.getInt("Error");	            		
		        		String strError = datosJSON.getString("CodError");
		        		throw new Excepcion(nError, strError);
		        	}
			        
		
			        else
			        {
			        	// "Listado" is read only on the success branch, and a missing key fails
			        	// the whole call with Excepcion(1).
			        	JSONArray jArray = datosJSON.getJSONArray("Listado");
			            for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
			            {
			            	JSONObject o = jArray.getJSONObject(iCursor);
			            	nombre = o.getString("Nombre");
			            	Id = o.getInt("Id");
			            	
			                // Each entry needs both "Nombre" and "Id"; an element lacking either
			                // one aborts the list.
			                RegistroListadoPuntosDeAcceso registro = new RegistroListadoPuntosDeAcceso(nombre, Id);
		                    l.add(registro);
			            }
			        }
			            // This is reachable only after the success branch, because the failure
			            // branch always throws.
			            return l;
            }
            else  throw new Excepcion(1);
    	} catch (JSONException e) {
            throw new Excepcion(1);
    	}
    }        
	/**
     * Obtiene las zonas. ******************************************************************
     * @param c
     */
	public static List<RegistroListadoZonas> ObtenerZonas(Context c) throws Excepcion
    {
		List<RegistroListadoZonas> l = new ArrayList<RegistroListadoZonas>();
		String nombre;
		int Id;
		try
    	{   
    		// The operation takes no parameters, but an empty object is still sent as the payload.
    		JSONObject jsonObject = new JSONObject();            
    		
	        JSONObject datosJSON = Peticion.EnviarPeticion(ObtenerServiceUri(), "ObtenerZonas", jsonObject, c);          
	        
            if (datosJSON != null)
            {    	
	        		Boolean existe = datosJSON.getBoolean("Correcto") ;
	        	
	        		if (existe==false)
		        	{
	        			int nError = datosJSON.getInt("Error");	            		
		        		String strError = datosJSON.getString("CodError");
		        		throw new Excepcion(nError, strError);
		        	}
			        
		
			        else
			        {
			        	JSONArray jArray = datosJSON.getJSONArray("Listado");
			            for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
			            {
			            	JSONObject o = jArray.getJSONObject(iCursor);
			            	nombre = o.getString("Nombre");
			            	Id = o.getInt("Id");
			            	
			                // Zones are built the same way as access points, from "Nombre" and
			                // "Id" only.
			                RegistroListadoZonas registro = new RegistroListadoZonas(nombre, Id);
		                    l.add(registro);
			            }
			        }
			            return l;
            }
            else  throw new Excepcion(1);
    	} catch (JSONException e) {
            throw new Excepcion(1);
    	}
    }     
	
	/**
    * Comprueba si una entrada o salida es correcta. *************************************************
    
    * @param token
    * @param idZona
    * @param idPuntoAcceso
    * @param entradaosalida
    */
	public static RespuestaCheckingToken CheckingToken(String token, int idZona, int idPuntoAcceso, String entradaosalida, Context c )throws Excepcion
   {		
   	// These initial values are overwritten before the return, so none of them reaches the result.
   	String datosAdicionales = "";
   	String error ="";
   	Boolean esCorrecto = false;
   	int idFotografia = 0;
   	String infoGeneral = "";
   	String usuario = "";
   	
    		
   	try
   	{   		    		    			
           JSONObject datosEnviar = new JSONObject();            
           datosEnviar.put("token", token);  
           datosEnviar.put("idZona", idZona);  
           datosEnviar.put("idPuntoAcceso", idPuntoAcceso);
           // entradaosalida is forwarded as given; this method checks none of its values.
           datosEnviar.put("entradaosalida", entradaosalida);
           
           JSONObject datosJSON = Peticion.EnviarPeticion(ObtenerServiceUri(), "CheckingToken",datosEnviar, c);          
         	
	        if (datosJSON == null)  throw new Excepcion(1);
	            		
	        // Two levels of outcome exist here. "Correcto" false is a service failure and is
	        // thrown. The verdict of the check is "EsCorrecto" inside "Respuesta", so a refused
	        // entry or exit returns normally with EsCorrecto false and its "Error" text.
	        Boolean existe = datosJSON.getBoolean("Correcto") ;
        	
    		if (existe==false)
    		{
    			int nError = datosJSON.getInt("Error");	            		
        		String strError = datosJSON.getString("CodError");
        		throw new Excepcion(nError, strError);
    		}
	        
    		else
			{ 	
		    	// All six keys of "Respuesta" are mandatory. Note the photo key here is
		    	// "Id_Fotografia", while ConsultarInfoClientePorQR reads "IdFotografia".
		    	JSONObject respuesta = datosJSON.getJSONObject("Respuesta");
	    		datosAdicionales =respuesta.getString("DatosAdicionales");
	    		error =respuesta.getString("Error");
	    		esCorrecto= respuesta.getBoolean("EsCorrecto");
	    		idFotografia=respuesta.getInt("Id_Fotografia");   
	    		infoGeneral =respuesta.getString("InfoGeneral");
	    		usuario =respuesta.getString("Usuario");
	    		// The constructor argument order must follow the RespuestaCheckingToken
	    		// constructor, not the JSON key names.
	    		return  new RespuestaCheckingToken (datosAdicionales,error, esCorrecto, idFotografia, infoGeneral, usuario) ;
			}
           } catch (JSONException e) {
               throw new Excepcion(1);
           }
   }
	
	/**
    * Consulta la información de un token. *************************************************************
    
    * @param token
    */
	public static RespuestaConsultaInfoToken ConsultarInfoToken(String token,  Context c )throws Excepcion
  {		  	
  	String datosAdicionales ="";
  	boolean existe = false;
  	String infoGeneral ="";
		
  	try
  	{   		    		    			
          JSONObject datosEnviar = new JSONObject();            
          datosEnviar.put("token", token);        
          // Only the token is sent. The service error handling below matches CheckingToken.
          JSONObject datosJSON = Peticion.EnviarPeticion(ObtenerServiceUri(), "ConsultarInfoToken",datosEnviar, c);          
        	
	        if (datosJSON == null)  throw new Excepcion(1);
	            		
	        Boolean correcto = datosJSON.getBoolean("Correcto") ;
        	
    		if (correcto==false)
    		{
    			int nError = datosJSON.getInt("Error");	            		
        		String strError = datosJSON.getString("CodError");
        		throw new Excepcion(nError, strError);
    		}
            else
    		{
				JSONObject respuesta = datosJSON.getJSONObject("Respuesta");
	    		datosAdicionales =respuesta.getString("DatosAdicionales");
	    		// "Existe" reports whether the token is known. A false value is returned as data,
	    		// not thrown.
	    		existe = respuesta.getBoolean("Existe");
	    		infoGeneral = respuesta.getString("InfoGeneral");
	    		
	    		return  new RespuestaConsultaInfoToken (datosAdicionales, existe, infoGeneral) ;
	        }
          } catch (JSONException e) {
              throw new Excepcion(1);
          }
  }
	
	/**
    * Obtiene información de un usuario a partir del Código QR. **********************************************************
    
    * @param QRCliente
    * @param c
    */
	public static RegistroPerfilUsuario ConsultarInfoClientePorQR (String QRCliente, Context c) throws Excepcion
	{
		//Declaración variables.
		String Apellidos ="";
		String Codigo="";
		String DatosAdicionales="";
		// Existe starts as null but is always assigned by getBoolean on the success path, since a
		// missing key ends in Excepcion(1).
		Boolean Existe =null;
		String Grupos ="";
		int IdFotografia=0;
		String Nombre ="";
		String Observaciones ="";
		String ProximosUsos ="";
		String Tipo ="";
		String UltimoAcceso ="";		
		
		try
	  	{   		    		    			
	          JSONObject datosEnviar = new JSONObject();            
	          datosEnviar.put("QRCliente", QRCliente);        
	          // The QR content is sent unchanged under the key "QRCliente".
	          JSONObject datosJSON = Peticion.EnviarPeticion(ObtenerServiceUri(), "ConsultarInfoClientePorQR",datosEnviar, c);          
	        	
		        if (datosJSON == null)  throw new Excepcion(1);
		            		
		        Boolean correcto = datosJSON.getBoolean("Correcto") ;
	        	
	    		if (correcto==false)
	    		{
	    			int nError = datosJSON.getInt("Error");	            		
	        		String strError = datosJSON.getString("CodError");
	        		throw new Excepcion(nError, strError);
	    		}
	            else
	    		{
					// Eleven keys are read from "Respuesta", and each one is mandatory; any one
					// missing fails the lookup with Excepcion(1).
					JSONObject respuesta = datosJSON.getJSONObject("Respuesta");
		    		Apellidos = respuesta.getString("Apellidos");
		    		Codigo = respuesta.getString("Codigo");
		    		DatosAdicionales = respuesta.getString("DatosAdicionales");
		    		Existe = respuesta.getBoolean("Existe");
		    		Grupos = respuesta.getString("Grupos");
		    		IdFotografia = respuesta.getInt("IdFotografia");
		    		Nombre = respuesta.getString("Nombre");
		    		Observaciones = respuesta.getString("Observaciones");
		    		ProximosUsos = respuesta.getString("ProximosUsos");
		    		Tipo = respuesta.getString("Tipo");
		    		UltimoAcceso = respuesta.getString("UltimoAcceso");
		    		
		    		// The arguments follow the RegistroPerfilUsuario constructor order, which must
		    		// be kept if fields are added.
		    		return new RegistroPerfilUsuario (Apellidos, Codigo, DatosAdicionales, Existe,
		    				Grupos, IdFotografia, Nombre, Observaciones, 
		    				ProximosUsos, Tipo, UltimoAcceso);
		        }
	          } catch (JSONException e) {
	              throw new Excepcion(1);
	          }
	}
	
	/**
	* Registra una visita. ***********************************************************************************

	* @param idZona
	* @param idPuntoAcceso
	* @param nombre
	* @param apellidos
	* @param ident
	* @param observaciones
	*/
	public static RespuestaRegistrarVisita RegistroVisita(int idZona, int idPuntoAcceso, String nombre,
		String apellidos, String ident, String observaciones, Context c)throws Excepcion
	{
		//Declaración variables. 
		Boolean esCorrecto = null;
		String error = "";
		
		try
		{   		    		    			
		      JSONObject datosEnviar = new JSONObject();            
		      datosEnviar.put("idZona", idZona);        
		      datosEnviar.put("idPuntoAcceso", idPuntoAcceso);
		      datosEnviar.put("nombre", nombre);
		      datosEnviar.put("apellidos", apellidos);
		      datosEnviar.put("ident", ident);
		      // org.json drops a key whose value is null, so a null nombre, apellidos, ident or
		      // observaciones is left out of the request rather than sent empty.
		      datosEnviar.put("observaciones", observaciones);
		      
		      JSONObject datosJSON = Peticion.EnviarPeticion(ObtenerServiceUri(), "RegistroVisita",datosEnviar, c);          
		    	
		        // A null reply is rejected before the "Correcto" flag is read.
		        if (datosJSON == null)  throw new Excepcion(1);
		            		
		        Boolean correcto = datosJSON.getBoolean("Correcto") ;
	        	
	    		if (correcto==false)
	    		{
	    			int nError = datosJSON.getInt("Error");	            		
	        		String strError = datosJSON.getString("CodError");
	        		throw new Excepcion(nError, strError);
	    		}
	            else
	    		{
					JSONObject respuesta = datosJSON.getJSONObject("Respuesta");
					// A visit the service refuses while still answering "Correcto" true comes back
					// as a normal RespuestaRegistrarVisita, with EsCorrecto false and the reason
					// in "Error".
					esCorrecto = respuesta.getBoolean("EsCorrecto");
		    		error = respuesta.getString("Error");
		    				 
		    		return  new RespuestaRegistrarVisita(esCorrecto, error) ;
		        }
	      } catch (JSONException e) {
	          throw new Excepcion(1);
	      }
	}
}
