/*
 * Client for a training service at Config.GetUriCentro() plus the Entrenamientos.svc path. It
 * lists categories, groups each category's details by subcategory, and fetches one exercise table
 * with its ranking and the user's measurements. It can also insert a new measurement. Each method
 * calls Peticion.EnviarPeticion, requires a non-null reply with "Correcto" true, and maps
 * "Listado" or "Respuesta" into library types. Unlike the access-control client, a false
 * "Correcto" here is not detailed: the server's error fields are never read. A null reply, a false
 * flag and a JSON error all become Excepcion(1). The methods keep no state between calls.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Entrenamiento.Categoria;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.FichaTablaEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoRankingTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RespuestaInsertarMedicionTablaEjercicios;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
** ServicioEjercicios
** Servicio de Entrenamientos, gestiona las llamadas el servicio .svc
*/
public class ServicioEjercicios 
{	
	// OBTENER LOS DATOS DE LAS CATEGORIAS DISPONIBLES **************************************
	// ENTRADAS: Contexto
  // DEVUELVE: Lista de categorias con sus informacion (nombre, descripcion...)
	public static List<Categoria> ObtenerCategorias(Context c)  throws Excepcion  
  {
		// Categories are returned in the server's order. An empty "Listado" gives an empty list.
		List<Categoria> l = new ArrayList<Categoria>();
		int idCategoria;
		
    	try
    	{   
	        // This uses the EnviarPeticion overload without a payload, since the operation takes
	        // no parameters.
	        JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerCategorias", c);          
	        if (datosJSON != null)
	        {    	
	        		// A false "Correcto" gives the same Excepcion(1) as a null reply, so callers
	        		// cannot tell the two apart.
	        		if (!datosJSON.getBoolean("Correcto")) throw new Excepcion(1);			        
			        else
			        {
			        	JSONArray jArray = datosJSON.getJSONArray("Listado");
			            for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
			            {
			            	
			            	JSONObject o = jArray.getJSONObject(iCursor);
			            	// "Id", "Descripcion", "Nombre" and "Id_Imagen" are all mandatory; one
			            	// missing key in any element fails the whole call.
			            	idCategoria = o.getInt("Id");
			            	// descripcion corta
			            	String descripcion = o.getString("Descripcion");
			            	// nombre de la categoria
			            	String nombre = o.getString("Nombre");
			            	// imagen
			            	int idImagen = o.getInt("Id_Imagen");
			            	// The constructor takes the id first, then name, description and image
			            	// id, which is not the order they are read in.
			            	Categoria re = new Categoria(idCategoria,nombre,descripcion,idImagen);
			            	
			                l.add(re);
			            }
			        }
			      return l;
	        }
	        else  throw new Excepcion(1);
    	} catch (JSONException e) {
          throw new Excepcion(1);
    	}
  }      
  
	// OBTENER LOS DETALLES DE UNAS CATEGORIAS DETERMINADAS DISPONIBLES **********************
	// ENTRADAS: Id de la categoria, Contexto
  // DEVUELVE: Lista de subcategorias con sus detalles
	public static List<RegistroListadoDetalleCategoriasTablasEjercicios> ObtenerDetalleCategoria( int idCategoria,Context c)  throws Excepcion  
  {
		// The result has two levels: one record per subcategory, each holding its own list of
		// details.
		List<RegistroListadoDetalleCategoriasTablasEjercicios> l = new ArrayList<RegistroListadoDetalleCategoriasTablasEjercicios>();

    	int idSubCategoria ;

    	try
    	{   
    		JSONObject  jsonObject = new JSONObject();            
    		jsonObject.put("idCategoria", idCategoria);
    		
	        // The category id is the only parameter, sent under the key "idCategoria".
	        JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerDetalleCategoria", jsonObject, c);          
	        if (datosJSON != null)
	        {   
	        	if (!datosJSON.getBoolean("Correcto")) throw new Excepcion(1);
		        else
		        {
		        	// The outer array holds subcategories, and each element has its own "Detalle"
		        	// array. For example, a "Listado" with two subcategories holding 3 and 0
		        	// details yields two records, the second with an empty detail list.
		        	JSONArray arrayListado = datosJSON.getJSONArray("Listado");
		            for (int iCursor1 = 0; iCursor1 < arrayListado.length(); iCursor1++)
		            {
		                JSONObject listadoObj = arrayListado.getJSONObject(iCursor1);
		                JSONArray jArray = listadoObj.getJSONArray("Detalle");		            	
		                // Obtenemos el Id de la Sub Categoria
		                idSubCategoria = listadoObj.getInt("IdSubCategoria");
		            	// Obtenemos la Sub Categoria
		            	String subCategoria = listadoObj.getString("SubCategoria");
		            	// Declaramos la lista concreta
		            	List<DetalleCategoria> llDetalles = new ArrayList<DetalleCategoria>();
		            	// A fresh list is created per subcategory, so details never leak from one
		            	// record into the next.
		            	for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
			            {
			                JSONObject o = jArray.getJSONObject(iCursor);
			                int idDetalle = o.getInt("Id");
			            	String detalleCategoria = o.getString("Nombre");
			            	DetalleCategoria r1 = new DetalleCategoria(idDetalle,detalleCategoria);
			                llDetalles.add(r1);  
			             }
		            	// La añadimos a la lista
		            	RegistroListadoDetalleCategoriasTablasEjercicios re = new RegistroListadoDetalleCategoriasTablasEjercicios(idSubCategoria, subCategoria,llDetalles);
		                // Subcategories keep the server's order, and each carries its details in
		                // the order of its "Detalle" array.
		                l.add(re);
		            } 
			        return l;
		        }
	        }
	        else  throw new Excepcion(1);
    	} catch (JSONException e) {
          // This method logs the JSON error before converting it; the other methods in this class
          // convert it silently.
          Log.i("", "++++++++++++++++++++++++"+e.toString());
          throw new Excepcion(1);
    	}
  }          
  
	// OBTENER LA TABLA DE EJERCICIOS **********************************************************
	// ENTRADAS: Id de la tabla, Contexto
  // DEVUELVE: Informacion de la tabla de ejercicios solicitado
	public static FichaTablaEjercicios ObtenerInformacionTablaEjercicios( int id, Context c) throws Excepcion 
  {
//		Declaración variables.
		int fidTabla= 0, fidCategoria= 0, fidSubCategoria= 0;
		// These defaults are replaced on the success path and never reach the returned
		// FichaTablaEjercicios.
		String fcategoria="",fsubCategoria = "", fnombre= "",fcontenido= "",ftipoMedicion= "";
	    boolean fmostrarRanking= false, fmostrarRegistro= false, fmostrarOpcionNuevoRegistro= false, fesHTML= false;
	    	    
//  	Solicitamos la informacion
    	try
    	{
    		JSONObject  jsonObject = new JSONObject();            
    		// The table is identified only by "id", the same key the ranking, measurement and
    		// insert operations use.
    		jsonObject.put("id", id);
    		
//  	Llamamos a la operacion
	        JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerInformacionTablaEjercicios", jsonObject, c);          
	        if (datosJSON != null)
	        {    	
//	    	Si el valor de Correcto es false, lanzamos error
	        	if (!datosJSON.getBoolean("Correcto")) throw new Excepcion(1);
	        	else
	            {
//  	Recogemos su resultado
	        		JSONObject o = datosJSON.getJSONObject("Respuesta");
	        		// All twelve fields of "Respuesta" are mandatory. Keys mix styles
	        		// ("Id_Categoria" but "MostrarRanking"), so each one must match the server
	        		// exactly.
	        		fidTabla = o.getInt("Id");           		
	        		fidCategoria = o.getInt("Id_Categoria");
	        		fcategoria = o.getString("Categoria");
	        		fidSubCategoria = o.getInt("Id_SubCategoria");
	        		fsubCategoria = o.getString("SubCategoria");
	        		fnombre = o.getString("Nombre");
	        		fcontenido = o.getString("Contenido");
	        		fmostrarRanking = o.getBoolean("MostrarRanking");
	        		fmostrarRegistro =o.getBoolean("MostrarRegistro");
	        		// These booleans are returned as they arrive. Nothing here acts on them;
	        		// whether to show the ranking or the new-record option is left to the caller.
	        		fmostrarOpcionNuevoRegistro = o.getBoolean("MostrarOpcionNuevoRegistro");
	        		ftipoMedicion = o.getString("TipoMedicion");
	        		fesHTML = o.getBoolean("EsHTML");
	        		
	        		//Retornamos la respuesta
		    		return  new FichaTablaEjercicios (fidTabla,fidCategoria,fcategoria,fidSubCategoria,fsubCategoria,fnombre,fcontenido,fmostrarRanking,fmostrarRegistro,fmostrarOpcionNuevoRegistro,ftipoMedicion,fesHTML) ;
	            }
	        }
	        else  throw new Excepcion(1);
    	} catch (JSONException e) {
            throw new Excepcion(1);
    	}
  }      

	// OBTENER EL RANKING DE EJERCICIOS ****************************************************************
	// ENTRADAS: Id de la tabla, Contexto
 	// DEVUELVE: Informacion del ranking de ejercicios solicitado
	public static List<RegistroListadoRankingTablasEjercicios> ObtenerRankingTablaEjercicios(int id,Context c) throws Excepcion 
  {
//		Declaración variables. 

		List<RegistroListadoRankingTablasEjercicios> l = new ArrayList<RegistroListadoRankingTablasEjercicios>();
    	// Only the table id is sent.
    	try
    	{
    		JSONObject  jsonObject = new JSONObject();            
    		jsonObject.put("id", id);
    			            
	        JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerRankingTablaEjercicios", jsonObject, c);          
	        if (datosJSON != null)
	        {    
	        		if (!datosJSON.getBoolean("Correcto")) throw new Excepcion(1);
	        	    else
	                {
		        	JSONArray jArray = datosJSON.getJSONArray("Listado");
		            // Posicion is read from each element rather than derived from the array index,
		            // so gaps or ties in the ranking are kept as the server sends them.
		            for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
		            {
		            	JSONObject o = jArray.getJSONObject(iCursor);
		        		// Id de la entrada
		        		int idRegistro = o.getInt("Id");
		        		// Posición
		        		int posicion = o.getInt("Posicion");
		        		// Nombre del usuario
		        		String nombre = o.getString("Nombre");
		        		// Valor del logro
		        		String valor = o.getString("Valor");    
		        		// ejecutado segun la prescripcion implicita
		        		boolean ejecutadoSegunPreinscripcion = o.getBoolean("EjecutadoSegunPreinscripcion");
		        		// Fotografia del usuario
		        		int idFotografia = o.getInt("Id_Fotografia");

		                // Each entry needs all six keys. The flag key is spelled
		                // "EjecutadoSegunPreinscripcion" in both the ranking and the measurement
		                // lists.
		                RegistroListadoRankingTablasEjercicios re = new RegistroListadoRankingTablasEjercicios(idRegistro, posicion, nombre, valor, ejecutadoSegunPreinscripcion,    		  			idFotografia);
		                l.add(re);
		            }
		        	return l;
	                }
	        }
	        else  throw new Excepcion(1);
    	} catch (JSONException e) {
            throw new Excepcion(1);
    	}
  }     
	
	// OBTENER UNA LISTA DE LAS MARCAS DE UN USUARIO *********************************************
	// ENTRADAS: Id de la tabla
 	// DEVUELVE: Lista de las marcas de un usuario
	public static List<RegistroListadoMedicionesTablasEjercicios> ObtenerMedicionesTablaEjercicios(int id,Context c) throws Excepcion 
  {
//		Declaración variables. 

		List<RegistroListadoMedicionesTablasEjercicios> l = new ArrayList<RegistroListadoMedicionesTablasEjercicios>();
		// These locals are overwritten on every loop turn before each record is built.
		String fechaHoraRegistro;
		boolean ejecutadoSegunPrescripcionImplicita;
		String valor;
		
    	try
    	{
    		JSONObject  jsonObject = new JSONObject();            
    		jsonObject.put("id", id);
    	
    		// The measurements are read for the table given by id; no user is named in the
    		// request.
    		JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "ObtenerMedicionesTablaEjercicios", jsonObject, c);          
	        if (datosJSON != null)
	        {    	
	        	if (!datosJSON.getBoolean("Correcto")) throw new Excepcion(1);
	        	else
	            {
	        		JSONArray jArray = datosJSON.getJSONArray("Listado");
		            for (int iCursor = 0; iCursor < jArray.length(); iCursor++)
		            {
		            	JSONObject o = jArray.getJSONObject(iCursor);
		        		// Id de la entrada
		        		int idRegistro = o.getInt("Id");
		        		// Fecha
		        		fechaHoraRegistro = o.getString("FechaHoraRegistro");
		        		// ejecutado segun la prescripcion implicita
		        		ejecutadoSegunPrescripcionImplicita = o.getBoolean("EjecutadoSegunPreinscripcion");
		        		// Valor del logro
		        		valor = o.getString("Valor");

		                // Records are added in the server's order. "FechaHoraRegistro" is kept as
		                // a string and not parsed here.
		                RegistroListadoMedicionesTablasEjercicios re = new RegistroListadoMedicionesTablasEjercicios(idRegistro, fechaHoraRegistro, ejecutadoSegunPrescripcionImplicita, valor);
		                l.add(re);
		            }
	        	return l;
	            }
	        }
	        else  throw new Excepcion(1);
    	} catch (JSONException e) {
            throw new Excepcion(1);
    	}
  }     

	// INSERTA UNA MARCA  *******************************************************
	// ENTRADAS: Id de la tabla, valor medido
	// DEVUELVE: Datos de la marca insertada
	public static RespuestaInsertarMedicionTablaEjercicios InsertarMedicionTablaEjercicios (int id, String valor, Boolean realizadoSegunPreinscripcion, Context c)throws Excepcion 
  {
//		Declaración variables. 
		// Id de la entrada
		int idEntrada; 
		// Fecha
		String fechaHora;
		// Valor del logro
		String valorRespuesta;
		
    	try
    	{   
    		// realizadoSegunPreinscripcion is a Boolean object. When it is null, org.json drops
    		// the key, and the request is sent without that field.
    		JSONObject  jsonObject = new JSONObject();            
    		jsonObject.put("id", id);
    		jsonObject.put("valor", valor);
    		jsonObject.put("realizadoSegunPreinscripcion", realizadoSegunPreinscripcion);
    			            
	        JSONObject datosJSON = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/Entrenamientos.svc", "InsertarMedicionTablaEjercicios", jsonObject, c);          
	        if (datosJSON != null)
	        {    	
	        		if (!datosJSON.getBoolean("Correcto")) throw new Excepcion(1);
	        	    else
	                {
	        		// The stored entry is read back from "Respuesta", so idEntrada and fechaHora
	        		// come from the server.
	        		JSONObject o = datosJSON.getJSONObject("Respuesta");
	        		
	        		// Id de la entrada
	        		idEntrada = o.getInt("IdEntrada");
	        		// Fecha
	        		fechaHora = o.getString("FechaHora");
	        		// Valor del logro
	        		valorRespuesta = o.getString("Valor");
	        		
	        		// The returned value is the server's "Valor", not the valor argument, so any
	        		// change the server makes to the value shows up in the result.
	        		return  new RespuestaInsertarMedicionTablaEjercicios (idEntrada, fechaHora, valorRespuesta);
	                }
	        }
	        else  throw new Excepcion(1);
    	} catch (JSONException e) {
            // As elsewhere in this class, any JSON error becomes Excepcion(1), and the cause is
            // dropped.
            throw new Excepcion(1);
    	}
  }  
}
