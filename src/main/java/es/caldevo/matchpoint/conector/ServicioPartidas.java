/*
 * Wraps the match operations of the club's web service as static calls, one per remote operation,
 * each taking an Android Context and returning app model objects. Every call builds its endpoint
 * from Config.GetUriCentro() plus the partidas.svc path at call time, packs any arguments into a
 * JSONObject, and hands both to Peticion.EnviarPeticion. It then checks the reply's Correcto flag
 * before mapping the Respuesta or Listado payload field by field. No state is kept between calls;
 * ids returned by one call, such as match, court or bonus ids, are only fed into later ones by the
 * caller. Every JSONException during building or parsing becomes an Excepcion with a per-operation
 * code, so callers get either a fully built result or an exception.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoJugadores;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.EstadisticasSistemasPartidas;
import es.caldevo.matchpoint.library.partidas.FichaConfiguracionSistemaPartidas;
import es.caldevo.matchpoint.library.partidas.FichaCuadroPartidas;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadorListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.partidas.RegistroListadoRecurso;
import es.caldevo.matchpoint.library.partidas.RespuestaApuntarseAPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so it is never instantiated. The methods fall into
 * three shapes: list queries that turn a Listado array into records, single-object queries that
 * map a Respuesta object, and actions that send ids and read back a boolean or integer Respuesta.
 * Codes passed to Excepcion are shared across operations. For example, 302 covers every match
 * listing and 1 covers many unrelated calls, so a code alone does not identify which call failed.
 */
public class ServicioPartidas {

    /**
     * Fetches the match-system settings with a parameterless request and maps them into one
     * FichaConfiguracionSistemaPartidas. The result object is built only after every flag, the
     * day-view strings, the cuadro list and the sport list have parsed. A single missing key
     * therefore aborts the call with Excepcion(1) instead of producing partial settings. A null
     * reply or Correcto false raises Excepcion(301), so on its normal path the method never
     * returns null.
     */
    public static FichaConfiguracionSistemaPartidas ObtenerConfiguracionSistemaPartidas(Context aContext) throws Excepcion{
    	FichaConfiguracionSistemaPartidas wResultado=null;
    	try{
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerConfiguracionSistemaPartidas",aContext);
        	// The null test must come first: && stops there, so a null reply never reaches
        	// getBoolean. If Correcto is absent or not boolean, getBoolean throws JSONException,
        	// which ends in the catch as Excepcion(1) rather than 301.
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		JSONObject aRespuesta=aRespuestaJSON.getJSONObject("Respuesta");
        		// The eight boolean settings and the durations string are read before any array,
        		// and all nine keys are required. Reading order does not matter for the result,
        		// since nothing is built until the end.
        		Boolean aSistemaDePartidasHabilitado=aRespuesta.getBoolean("SistemaDePartidasHabilitado");
        		Boolean aPermitirPartidasSoloAmigos=aRespuesta.getBoolean("PermitirPartidasSoloAmigos");
        		Boolean aPermitirBuscarPorTodoElDia=aRespuesta.getBoolean("PermitirBuscarPorTodoElDia");
        		Boolean aHabilitarCentros=aRespuesta.getBoolean("HabilitarCentros");
        		Boolean aHabilitarCuadros=aRespuesta.getBoolean("HabilitarCuadros");
        		Boolean aHabilitarDeportes=aRespuesta.getBoolean("HabilitarDeportes");
        		Boolean aHabilitarPistas=aRespuesta.getBoolean("HabilitarPistas");
        		Boolean aHabilitarDuracion=aRespuesta.getBoolean("HabilitarDuracion");
        		// DuracionesPermitidas stays the raw string the server sends; nothing here splits
        		// it into separate durations or parses numbers from it.
        		String aDuracionespermitidas=aRespuesta.getString("DuracionesPermitidas");
        		
        		// Copies the day-view labels into a String array of exactly the JSON length,
        		// keeping server order. An empty JSON array gives a zero-length array, not null.
        		JSONArray aStrDiasVista=aRespuesta.getJSONArray("StrDiasVistaVerPartidas");
    			String[] aArrayStrDiasVista=new String[aStrDiasVista.length()];
    			for(int j=0;j<aStrDiasVista.length();j++){
        			aArrayStrDiasVista[j]=aStrDiasVista.getString(j);
        		}
    			
    			// Each cuadro entry becomes a FichaCuadroPartidas built from Id, IdDeporte and
    			// Nombre, with array slot j matching JSON index j. A reply with three cuadros
    			// fills slots 0, 1 and 2 in the order received.
    			JSONArray   aArrayCuadros=aRespuesta.getJSONArray("CuadrosPartidas");
    			FichaCuadroPartidas[] aArrayFichaCuadroPartidas=new FichaCuadroPartidas[aArrayCuadros.length()];
    			for(int j=0;j<aArrayCuadros.length();j++){
    				JSONObject aCuadroAux=aArrayCuadros.getJSONObject(j);
    				int aCuadroAuxId=aCuadroAux.getInt("Id");
    				int aCuadroAuxIdDeporte=aCuadroAux.getInt("IdDeporte");
    				String aCuadroAuxNombre=aCuadroAux.getString("Nombre");
    				FichaCuadroPartidas aFichaCuadroPartidas=new FichaCuadroPartidas(aCuadroAuxId, aCuadroAuxIdDeporte, aCuadroAuxNombre);
    				aArrayFichaCuadroPartidas[j]=aFichaCuadroPartidas;
    			}

    			
    			// Sports are read into the same FichaCuadroPartidas type as cuadros, from only Id
    			// and Nombre. IdDeporte is not read from sport entries.
    			JSONArray aArrayDeportes=aRespuesta.getJSONArray("Deportes");
    			FichaCuadroPartidas[] aArrayFichaDeportesPartidas=new FichaCuadroPartidas[aArrayDeportes.length()];
    			for(int j=0;j<aArrayDeportes.length();j++){
    				JSONObject aDeporteAaux=aArrayDeportes.getJSONObject(j);
    				int aCuadroAuxId=aDeporteAaux.getInt("Id");
    				String aCuadroAuxNombre=aDeporteAaux.getString("Nombre");
    				// For sports the id doubles as the sport id
    				int aCuadroAuxIdDeporte=aDeporteAaux.getInt("Id");
    				// Example: a sport entry with Id 4 yields a record whose first and second
    				// integer arguments are both 4.
    				FichaCuadroPartidas aFichaDeportesPartidas=new FichaCuadroPartidas(aCuadroAuxId, aCuadroAuxIdDeporte, aCuadroAuxNombre);
    				aArrayFichaDeportesPartidas[j]=aFichaDeportesPartidas;
    			}
    			// Constructor order differs from read order. The day array and both lists come
    			// right after the first three flags, the Habilitar flags follow them, and the
    			// durations string is last. Several same-typed Booleans sit side by side, so a
    			// misordered argument compiles without complaint.
    			wResultado=new FichaConfiguracionSistemaPartidas(aSistemaDePartidasHabilitado, aPermitirPartidasSoloAmigos,aPermitirBuscarPorTodoElDia,aArrayStrDiasVista,aArrayFichaCuadroPartidas,aArrayFichaDeportesPartidas,aHabilitarCentros,aHabilitarCuadros,aHabilitarDeportes,aHabilitarPistas,aHabilitarDuracion,aDuracionespermitidas);
        	}else{
        		// Reached for a null reply or Correcto false. It uses 301, while parse errors in
        		// this method use 1.
        		throw (new Excepcion(301));
        	}
    	}catch (JSONException ex) {
    		// A missing or mistyped key at any depth, including inside cuadro or sport entries,
    		// ends here. The parse exception's detail is dropped; only the code reaches the
    		// caller.
    		throw (new Excepcion(1));
    	}
    		
		
		// Non-null whenever reached, since every other path throws.
		return wResultado;
    }
    
    /**
     * Asks for the time slots in which a match can be opened and maps each returned slot into a
     * RegistroListadoPartida. The filters are centre, user coordinates, maximum distance, town,
     * sport, cuadro, court, date, hour, whole-day flag and duration. All filters are forwarded
     * unchanged; the method neither validates them nor converts the date and hour strings. The
     * remote operation name carries a numeric suffix, so the server side must expose that exact
     * variant.
     */
    public static List<RegistroListadoPartida> ObtenerListadoHorariosDisponiblesParaAbrirPartida(int aIdCentro,String aCoordenadasUsuario,int aDistMax,String aPoblacion,int aIdDeporte,int aIdCuadro,int aIdRecurso,String aFecha,String aHora,boolean aVerDiaEntero,String aDuracion,Context aContext) throws Excepcion {
    	List<RegistroListadoPartida> wResultado=new ArrayList<RegistroListadoPartida>();
    	try{
    		// Keys are lower camel case and sent flat. ApuntarseAPartida7, by contrast, nests
    		// capitalised keys under a peticion object.
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idCentro", aIdCentro);
    		aParametros.put("coordenadasusuario", aCoordenadasUsuario);
    		aParametros.put("distmax", aDistMax);
    		aParametros.put("poblacion", aPoblacion);
    		aParametros.put("idDeporte", aIdDeporte);
    		aParametros.put("idCuadro", aIdCuadro);
    		aParametros.put("idRecurso", aIdRecurso);
    		aParametros.put("strfecha", aFecha);
    		aParametros.put("strhora", aHora);
    		// verDiaEntero goes out as a JSON boolean. aDuracion goes out as a string, so a
    		// duration such as 90 has to reach here already formatted as text by the caller.
    		aParametros.put("verDiaEntero", aVerDiaEntero);
    		aParametros.put("duracion", aDuracion);
    		
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoHorariosDisponiblesParaAbrirPartida4",aParametros, aContext);
    		// A null reply throws Excepcion(302). A reply whose Correcto is false passes this
    		// test, skips the inner branch, and returns the empty list created above. Callers
    		// therefore see a refused request and a search with no slots as the same empty result.
    		if(aRespuestaJSON!=null){
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListadoPartidas=aRespuestaJSON.getJSONArray("Listado");
    	    		// Each slot is parsed completely, including its players, before being
    	    		// appended, so list order follows the server's Listado order. A malformed slot
    	    		// anywhere throws out of the method, and the slots already added are never
    	    		// returned.
    	    		for(int i=0;i<aListadoPartidas.length();i++){
    	    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    	    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    	    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    	    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    	    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    	    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    	    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    	    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    	    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    	    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    	    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    	    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    	    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    	    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    	    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    	    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    	    			String aAuxCentro=aAuxPartida.getString("Centro");
    	    			String aAuxSexo=aAuxPartida.getString("Sexo");
    	    			
    	    			// Free places, the waiting-list flag and the waiting count are required
    	    			// numeric and boolean keys. A missing or non-numeric value fails the
    	    			// entire listing, not only this slot.
    	    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    	    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    	    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    	    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    	    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    	    			// Resultado is a required string key: getString throws when it is absent,
    	    			// even for slots where no result exists yet.
    	    			String aAuxResultado=aAuxPartida.getString("Resultado");
    	    			
    	    			// Players are copied into an array sized to the JSON array, keeping server
    	    			// order. A slot with no players gives a zero-length array, and only client
    	    			// id, photo id and name are kept per player.
    	    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    	    			for(int j=0;j<aAuxJugadores.length();j++){
    	    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    	    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    	    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    	    				String aAuxNombre=aJugador.getString("Nombre");
    	    				// Constructor order is client id, name, photo id, which is not the
    	    				// order the three values were read in.
    	    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    	    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    	    			}
    	    			// The three nulls fill constructor positions this reply does not supply.
    	    			// This is the shorter form without a ranking flag; the open, joined and
    	    			// friends listings grouped by day pass PuntuaRanking as an extra last
    	    			// argument.
    	    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado);
    	    			
    	    			wResultado.add(aRegistroListadoPartida);
    	    		}
    			}
    		}else{
    			// Only the null-reply case throws here; Correcto false never reaches this branch.
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		// Parse failures use 302 too, so a caller cannot tell a null reply from malformed data
    		// by the code.
    		throw (new Excepcion(302));
    	}
		// Always a list, possibly empty, and never null.
		return wResultado;
    }
    /**
     * Lists the currently open matches with a parameterless request and returns them as flat
     * RegistroListadoPartida records in server order. Field mapping matches the slot search,
     * including the three null constructor positions and the absence of a ranking flag. As there,
     * a null reply or a parse error throws Excepcion(302), while Correcto false yields an empty
     * list.
     */
    public static List<RegistroListadoPartida> ObtenerListadoPartidasAbiertas(Context aContext) throws Excepcion  {
    	List<RegistroListadoPartida> wResultado=new ArrayList<RegistroListadoPartida>();
    	try{
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAbiertas",aContext);
    		if(aRespuestaJSON!=null){
    			// When Correcto is false neither branch acts, so the empty list created above is
    			// what the caller receives.
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListadoPartidas=aRespuestaJSON.getJSONArray("Listado");
    	    		// All keys of one match are read before its record is built. IdHorario is read
    	    		// here right after IdCentro rather than after IdPartida, but it still lands in
    	    		// the same constructor position as in the slot search.
    	    		for(int i=0;i<aListadoPartidas.length();i++){
    	    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    	    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    	    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    	    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    	    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    	    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    	    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    	    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    	    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    	    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    	    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    	    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    	    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    	    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    	    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    	    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    	    			String aAuxSexo=aAuxPartida.getString("Sexo");
    	    			String aAuxCentro=aAuxPartida.getString("Centro");
    	    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    	    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    	    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    	    			// The players array must be present even for a match nobody has joined; an
    	    			// empty array is fine, a missing key is not.
    	    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    	    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    	    			String aAuxResultado=aAuxPartida.getString("Resultado");
    	    			
    	    			// The player array mirrors the server's Jugadores order. A full match and
    	    			// an empty one both parse, differing only in array length.
    	    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    	    			for(int j=0;j<aAuxJugadores.length();j++){
    	    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    	    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    	    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    	    				String aAuxNombre=aJugador.getString("Nombre");
    	    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    	    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    	    			}
    	    			// Same constructor form as the slot search. IdHorario and the player array
    	    			// sit between the centre name and the result-entry flag.
    	    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado);
    	    			
    	    			
    	    			
    	    			// Appending in loop order keeps the records in the server's order.
    	    			wResultado.add(aRegistroListadoPartida);
    	    			
    	    		}
    	    		
    	    		
    			}
    		}else{
    			// Thrown only when EnviarPeticion hands back null.
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		// Parse errors share 302 with every other match listing.
    		throw (new Excepcion(302));
    	}
		// Never null: either the list, possibly empty, or an exception.
		return wResultado;
    }
    
    
    
    
    /**
     * Puts the user on the waiting list of one match slot, calling the third version of the remote
     * operation. The slot is identified by match, centre, court, sport, start hour, end hour and
     * date. The server answers with an integer Respuesta, and any value above zero counts as
     * success: 57 gives true, 0 or -1 give false. A null reply, Correcto false or a parse error
     * raises Excepcion(306).
     */
    public static Boolean ApuntarseAListaDeEspera(int aIdPartida,int aIdCentro,int aIdRecurso,int aIdDeporte,String aStrHoraInicio,String aStrHoraFin,String aStrFecha,Context aContext) throws Excepcion {
    	// The initial false is never returned: the success branch always assigns, and the other
    	// branch throws.
    	Boolean wResultado=false;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idCentro", aIdCentro);
    		aParametros.put("idRecurso", aIdRecurso);
    		aParametros.put("idDeporte", aIdDeporte);
    		aParametros.put("strhoraInicio", aStrHoraInicio);
    		aParametros.put("strhoraFin", aStrHoraFin);
    		aParametros.put("strfecha", aStrFecha);
    		
    		// Hour and date strings are forwarded exactly as given; no Date conversion happens
    		// here, unlike ApuntarseAListaDeEsperaPorHoras.
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ApuntarseAListaDeEspera3",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			// getInt throws JSONException for a missing or non-numeric Respuesta, which ends
    			// as Excepcion(306) like the other failures.
    			wResultado=aRespuestaJSON.getInt("Respuesta")>0;
    		}else{
        		// Code 306 is shared with ApuntarseAListaDeEsperaPorHoras and EliminarListaEspera,
        		// so it does not say which waiting-list call failed.
        		throw (new Excepcion(306));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(306));
    	}
		return wResultado;
    }
    
    /**
     * Removes the user from the waiting list of a match slot, taking the same seven identifying
     * values as ApuntarseAListaDeEspera. A caller can undo a sign-up by passing back the values it
     * used then. Unlike the sign-up, Respuesta is read as a boolean and returned as it came. Every
     * failure, parse errors included, raises Excepcion(307).
     */
    public static Boolean DesapuntarseAListaDeEsperaDePartida(int aIdPartida,int aIdCentro,int aIdRecurso,int aIdDeporte,String aStrHoraInicio,String aStrHoraFin,String aStrFecha,Context aContext) throws Excepcion {
    	Boolean wResultado=false;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);  
    		aParametros.put("idCentro", aIdCentro);   
    		aParametros.put("idRecurso", aIdRecurso);   
    		aParametros.put("idDeporte", aIdDeporte);   
    		aParametros.put("strhoraInicio", aStrHoraInicio);    
    		aParametros.put("strhoraFin", aStrHoraFin);   
    		aParametros.put("strfecha", aStrFecha);   
    		// The payload keys and their order are the same as in ApuntarseAListaDeEspera; only
    		// the remote operation name differs, and it has no version suffix.
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "DesapuntarseAListaDeEsperaDePartida",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		// Respuesta must be a boolean, or a string org.json accepts as one. An integer
        		// like the sign-up's reply would fail getBoolean and end as 307.
        		wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
        	}else{
        		throw (new Excepcion(307));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(307));
    	}
		return wResultado;
    }
    
 /**
  * Loads the full detail sheet of one match slot: court data, level and gender limits, ranking and
  * privacy settings, what the current user may do, payment options, both teams and the user's
  * payment concepts. Every key is required. The sheet is built only once all scalars, both team
  * arrays and the concept list have parsed, so one absent key yields Excepcion(303) and no sheet.
  * ActualizarAmbitoPartida parses its reply with the same mapping, so the two parsers must change
  * together to keep their sheets alike.
  */
 public static FichaInformacionPistaPartida ObtenerFichaInformacionPistaPartida3(int aIdPartida,int aIdCentro,int aIdDeporte,int aIdCuadro,int aIdRecurso,String aStrFecha,String aStrHoraInicio,String aStrHoraFin,Context aContext) throws Excepcion{
    	FichaInformacionPistaPartida wResultado=null;
    	
    	try{
    		// Sent flat with lower camel case keys. strHoraInicio and strHoraFin carry a capital H
    		// here, unlike the strhoraInicio spelling of the waiting-list calls.
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idCentro", aIdCentro);
    		aParametros.put("idDeporte", aIdDeporte);
    		aParametros.put("idCuadro", aIdCuadro);
    		aParametros.put("idRecurso", aIdRecurso);
    		aParametros.put("strfecha", aStrFecha);
    		aParametros.put("strHoraInicio", aStrHoraInicio);
    		aParametros.put("strHoraFin", aStrHoraFin);

    		
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerFichaInformacionPistaPartida3",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		// Per-match values are re-read from the reply rather than echoed from the
        		// arguments, so the sheet carries the server's values even where they differ from
        		// what was sent.
        		JSONObject aFichaPartidaPistaJSON=aRespuestaJSON.getJSONObject("Respuesta");
        		int aIdPartidaAux=aFichaPartidaPistaJSON.getInt("IdPartida");
        		int aIdCentroAux=aFichaPartidaPistaJSON.getInt("IdCentro");
        		String aStrHoraInicioAux=aFichaPartidaPistaJSON.getString("StrHoraInicio");
        		String aStrHoraFinAux=aFichaPartidaPistaJSON.getString("StrHoraFin");
        		int aIdRecursoAux=aFichaPartidaPistaJSON.getInt("IdRecurso");
        		int aIdImagenAux=aFichaPartidaPistaJSON.getInt("IdImagen");
        		int aIdDeporteAux=aFichaPartidaPistaJSON.getInt("IdDeporte");
        		String aRecursoAux=aFichaPartidaPistaJSON.getString("Recurso");
        		String aTipoPistaAux=aFichaPartidaPistaJSON.getString("TipoPista");
        		Boolean aCubiertaAux=aFichaPartidaPistaJSON.getBoolean("Cubierta");
        		String aStrFechaAux=aFichaPartidaPistaJSON.getString("StrFecha");
        		String aCentroAux=aFichaPartidaPistaJSON.getString("Centro");
        		Boolean aTodosLosNivelesAux=aFichaPartidaPistaJSON.getBoolean("TodosLosNiveles");
        		// Levels arrive twice: as numeric ids under IdNivelMinimo and IdNivelMaximo, and
        		// as display strings under NivelMinimo and NivelMaximo. Both pairs go into the
        		// sheet.
        		int aIdNivelMinimoAux=aFichaPartidaPistaJSON.getInt("IdNivelMinimo");
	        	int aIdNivelMaximoAux=aFichaPartidaPistaJSON.getInt("IdNivelMaximo");
        		String aNivelMinimoAux=aFichaPartidaPistaJSON.getString("NivelMinimo");
        		String aNivelMaximoAux=aFichaPartidaPistaJSON.getString("NivelMaximo");
        		String aSexoAux=aFichaPartidaPistaJSON.getString("Sexo");
        		Boolean aSoloAmigosAux=aFichaPartidaPistaJSON.getBoolean("SoloAmigos");
        		String aDescResultadoAux=aFichaPartidaPistaJSON.getString("Resultado");
        		Boolean aSePuedeIntroducirResultadoAux=aFichaPartidaPistaJSON.getBoolean("SePuedeIntroducirResultado");
        		// The three ranking flags are read independently; none is derived from another
        		// here, and any may disagree with the rest.
        		Boolean aPuntuaRankingAux=aFichaPartidaPistaJSON.getBoolean("PuntuaRanking");
        		Boolean aPermiteMarcarPartidaParaRankingAux=aFichaPartidaPistaJSON.getBoolean("PermiteMarcarPartidaParaRanking");
        		Boolean aMarcadaPorDefectoParaRankingAux=aFichaPartidaPistaJSON.getBoolean("MarcadaPorDefectoParaRanking");
        		Boolean aPermiteModificarNivelesPartidaAux=aFichaPartidaPistaJSON.getBoolean("PermiteModificarNivelesPartida");
        		Boolean aHabilitadoTodosLosNivelesAux=aFichaPartidaPistaJSON.getBoolean("HabilitadoTodosLosNiveles");
        		int aNumeroPlazasDisponiblesAux=aFichaPartidaPistaJSON.getInt("NumeroPlazasDisponibles");
        		int aNumeroJugadoresListaDeEspera=aFichaPartidaPistaJSON.getInt("NumeroJugadoresEnListaDeEspera");
        		Boolean aPuedeRetarAux=aFichaPartidaPistaJSON.getBoolean("PuedeRetar");
        		Boolean aPuedeModificarNivelesAux=aFichaPartidaPistaJSON.getBoolean("PuedeModificarNiveles");
        		Boolean aPuedeModificarSexoPartidaAux=aFichaPartidaPistaJSON.getBoolean("PuedeModificarSexoPartida");
        		Boolean aPrivadaAux=aFichaPartidaPistaJSON.getBoolean("Privada");
        		Boolean aPuedeConfigurarPrivadaAux=aFichaPartidaPistaJSON.getBoolean("PuedeConfigurarPrivada");
        		Boolean aPuedeConfigurarSoloAmigosAux=aFichaPartidaPistaJSON.getBoolean("PuedeConfigurarSoloAmigos");
        		// The HayExplicacionNiveles key feeds the local named aPuedeExplicarNivelesAux.
        		// Trace this field by its key, not by the local's name.
        		Boolean aPuedeExplicarNivelesAux=aFichaPartidaPistaJSON.getBoolean("HayExplicacionNiveles");
        		Boolean aPuedeApuntarseListaEsperaAux=aFichaPartidaPistaJSON.getBoolean("PuedeApuntarseListaEspera");
        		// The four PermitePago flags and Mostrar_Precio are Booleans. Saldo and Precio
        		// below use getDouble, which also accepts a numeric string, for example "12.50"
        		// becomes 12.5.
        		Boolean aPermitePagoCentroAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoCentro");
        		Boolean aPermitePagoSaldoAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoSaldo");
        		Boolean aPermitePagoBonoAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoBono");
        		Boolean aPermitePagoTarjetaAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoTarjeta");
        		Boolean aMostrarPrecioAux=aFichaPartidaPistaJSON.getBoolean("Mostrar_Precio");
        		Boolean aEstaApuntadoListaEsperaAux=aFichaPartidaPistaJSON.getBoolean("EstaApuntadoALaListaDeEspera");
        		double aSaldoAux=aFichaPartidaPistaJSON.getDouble("Saldo");
        		double aPrecioAux=aFichaPartidaPistaJSON.getDouble("Precio");
        	
        		// Both team arrays are fetched before either is walked, so a missing
        		// JugadoresEquipoB fails the call before any team A player is parsed.
        		JSONArray   aJugadoresA=aFichaPartidaPistaJSON.getJSONArray("JugadoresEquipoA");
        		JSONArray   aJugadoresB=aFichaPartidaPistaJSON.getJSONArray("JugadoresEquipoB");
        		// Team A players keep server order. Each entry needs all ten keys, including the
        		// PuedeAnular, PuedeApuntarse and PuedePedirSustituto flags.
        		JugadorPartida[] aArrayEquipoA=new JugadorPartida[aJugadoresA.length()];
        		for(int i=0;i<aJugadoresA.length();i++){
        			JSONObject aAuxJugador=aJugadoresA.getJSONObject(i);
        			int aAux_IdJugador=aAuxJugador.getInt("Id");
        			String aAux_StrEquipo=aAuxJugador.getString("Equipo");
        			int aAux_Id_Cliente=aAuxJugador.getInt("Id_Cliente");
        			int aAux_Id_Fotografia=aAuxJugador.getInt("Id_Fotografia");
        			String aAux_StrNombre=aAuxJugador.getString("Nombre");
        			String aAux_StrNivel=aAuxJugador.getString("Nivel");
        			String aAux_StrPosicion=aAuxJugador.getString("Posicion");
        			Boolean aAux_PuedeAnular=aAuxJugador.getBoolean("PuedeAnular");
        			Boolean aAux_PuedeApuntarse=aAuxJugador.getBoolean("PuedeApuntarse");
        			Boolean aAux_PuedePedirSustituto=aAuxJugador.getBoolean("PuedePedirSustituto");
        			// Constructor order is id, client id, name, team, level, position, the two
        			// permission flags, photo id, then the substitute flag. The photo id comes
        			// after the flags, not beside the client id.
        			JugadorPartida aJugadorPartida=new JugadorPartida(aAux_IdJugador, aAux_Id_Cliente, aAux_StrNombre, aAux_StrEquipo, aAux_StrNivel, aAux_StrPosicion, aAux_PuedeAnular, aAux_PuedeApuntarse,aAux_Id_Fotografia,aAux_PuedePedirSustituto);
        			aArrayEquipoA[i]=aJugadorPartida;
        		}
        		
        		// Team B is parsed with the same field set as team A. The Equipo string is read
        		// from each player, not inferred from which array the player came from.
        		JugadorPartida[] aArrayEquipoB=new JugadorPartida[aJugadoresB.length()];
        		for(int i=0;i<aJugadoresB.length();i++){
        			JSONObject aAuxJugador=aJugadoresB.getJSONObject(i);
        			int aAux_IdJugador=aAuxJugador.getInt("Id");
        			String aAux_StrEquipo=aAuxJugador.getString("Equipo");
        			int aAux_Id_Cliente=aAuxJugador.getInt("Id_Cliente");
        			int aAux_Id_Fotografia=aAuxJugador.getInt("Id_Fotografia");
        			String aAux_StrNombre=aAuxJugador.getString("Nombre");
        			String aAux_StrNivel=aAuxJugador.getString("Nivel");
        			String aAux_StrPosicion=aAuxJugador.getString("Posicion");
        			Boolean aAux_PuedeAnular=aAuxJugador.getBoolean("PuedeAnular");
        			Boolean aAux_PuedeApuntarse=aAuxJugador.getBoolean("PuedeApuntarse");
        			Boolean aAux_PuedePedirSustituto=aAuxJugador.getBoolean("PuedePedirSustituto");
        			JugadorPartida aJugadorPartida=new JugadorPartida(aAux_IdJugador, aAux_Id_Cliente, aAux_StrNombre, aAux_StrEquipo, aAux_StrNivel, aAux_StrPosicion, aAux_PuedeAnular, aAux_PuedeApuntarse,aAux_Id_Fotografia,aAux_PuedePedirSustituto);
        			aArrayEquipoB[i]=aJugadorPartida;
        		}
        		
        		
        		
        		// ConceptosUsuario entries become ConceptoPago objects in server order. Importe
        		// keeps whatever sign the server sent, and the final constructor argument is fixed
        		// to true for every entry.
        		List<ConceptoPago> aListaConceptosUsuario=new ArrayList<ConceptoPago>();
        		JSONArray aConceptosUsuario=aFichaPartidaPistaJSON.getJSONArray("ConceptosUsuario");
        		for(int i=0;i<aConceptosUsuario.length();i++){
        			JSONObject aConceptoAux=aConceptosUsuario.getJSONObject(i);
        			String aConcepto_Tipo=aConceptoAux.getString("Tipo");
        			int aConcepto_Id=aConceptoAux.getInt("Id");
        			String aConcepto_InformacionAdicional=aConceptoAux.getString("InformacionAdicional");
        			String aConcepto_Descripcion=aConceptoAux.getString("Descripcion");
        			double aConcepto_Importe=aConceptoAux.getDouble("Importe");
        			ConceptoPago aConceptoPago=new ConceptoPago(aConcepto_Tipo,aConcepto_Id,aConcepto_InformacionAdicional,aConcepto_Descripcion,aConcepto_Importe,true);
        			aListaConceptosUsuario.add(aConceptoPago);
        		}
        		
        		
        	
	    		// The three nulls fill positions this reply does not supply. Several adjacent
	    		// arguments share a type, such as the permission and payment Booleans and the two
	    		// teams, so the order must match the constructor's exactly.
	    		wResultado=new FichaInformacionPistaPartida(aIdCentroAux,aIdPartidaAux,aIdRecursoAux,aIdImagenAux,aIdDeporteAux,aRecursoAux,aTipoPistaAux,aCubiertaAux,null,null,null,aStrFechaAux,aStrHoraInicioAux,aStrHoraFinAux,aTodosLosNivelesAux,aIdNivelMinimoAux,aIdNivelMaximoAux,aNivelMinimoAux,aNivelMaximoAux,aSoloAmigosAux,aPuntuaRankingAux,aNumeroPlazasDisponiblesAux,aNumeroJugadoresListaDeEspera,aPuedeRetarAux,aPuedeModificarNivelesAux,aPuedeModificarSexoPartidaAux,aPuedeConfigurarSoloAmigosAux,aPuedeExplicarNivelesAux,aPuedeApuntarseListaEsperaAux,aPermitePagoCentroAux,aPermitePagoSaldoAux,aPermitePagoBonoAux,aPermitePagoTarjetaAux,aSaldoAux,aPrecioAux,aMostrarPrecioAux,aArrayEquipoA,aArrayEquipoB,aSexoAux,aCentroAux,aEstaApuntadoListaEsperaAux,aPrivadaAux,aPuedeConfigurarPrivadaAux,aDescResultadoAux,aSePuedeIntroducirResultadoAux, aPermiteMarcarPartidaParaRankingAux, aMarcadaPorDefectoParaRankingAux, aListaConceptosUsuario, aPermiteModificarNivelesPartidaAux, aHabilitadoTodosLosNivelesAux);
	    		
        	}else{
        		// A null reply or Correcto false gets the same 303 as a parse error.
        		throw (new Excepcion(303));
        	}
    		
    	}catch (JSONException ex) {
    		// The parse exception text is written to the info log before being replaced by the
    		// bare code.
    		Log.i("", "+++++++++++++++++++++++++++++++++++++++"+ex.toString());
    		throw (new Excepcion(303));
    	}
    	
    	// Non-null whenever the method returns normally.
    	return wResultado;
    }
    
    /**
     * Signs the user into a match slot and, in the same request, sends the chosen payment method
     * and payment concepts. Arguments are nested under a single peticion object with capitalised
     * keys. The reply gives the participant id, the match id, a payment locator string, a
     * card-redirect flag and a card-payment URL. Unlike most calls here, a Correcto false reply
     * raises an Excepcion carrying the server's own CodError and DescError, so the server's code
     * and text reach the caller.
     */
    public static RespuestaApuntarseAPartida ApuntarseAPartida7(int aIdCentro,int aIdDeporte,int aIdCuadro,
    							int aIdRecurso,String aStrFecha,int aIdPartida,String aEquipo,String aPosicion,Boolean aTodosLosNiveles,
    							String aIdNivelDesde,String aIdNivelHasta,String aSexo,Boolean aSoloAmigos,String aFormaPago,String aStrHorario,String aStrHoraFin,String aPrecio,String aObservaciones,boolean aMarcadaPorUsuario,List<ConceptoPago> aConceptosPago,int aIdParticipanteQueSustituye,Context aContext) throws Excepcion {
    	
    	
    	// Null only until the success branch assigns it; every other path throws.
    	RespuestaApuntarseAPartida wResultado=null;
    	try{
    		// Concepts are serialised first, in list order. aConceptosPago must not be null:
    		// size() on a null list throws NullPointerException, which the JSONException handler
    		// does not catch.
    		JSONArray aConceptos=new JSONArray();
    		for(int i=0;i<aConceptosPago.size();i++){
    			ConceptoPago aConceptoPAgo=aConceptosPago.get(i);
    			    JSONObject aObjAux=new JSONObject();
    				aObjAux.put("Tipo",aConceptoPAgo.getTipo());
    				aObjAux.put("Id",aConceptoPAgo.getId());
    				aObjAux.put("InformacionAdicional",aConceptoPAgo.getInformacionAdicional());
    				aObjAux.put("Descripcion",aConceptoPAgo.getDescripcion());
    				// The amount goes out as an absolute value and its sign travels separately in
    				// EsNegativo, taken from isPositivo(). Example: importe -3.5 with isPositivo
    				// false is sent as Importe 3.5 and EsNegativo true.
    				aObjAux.put("Importe",Math.abs(aConceptoPAgo.getImporte()));
    				// CancelaLuz, UsosUtilizados and SoloEsLuz are sent as the concept object
    				// holds them; nothing here recomputes them.
    				aObjAux.put("CancelaLuz",aConceptoPAgo.getCancelaLuz());
    				aObjAux.put("UsosUtilizados",aConceptoPAgo.getUsosUtilizados());
    				aObjAux.put("EsNegativo",!aConceptoPAgo.isPositivo());
    				aObjAux.put("SoloEsLuz",aConceptoPAgo.isSoloEsLuz());
    				aConceptos.put(aObjAux);
    		}
    		
    		
    		
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("IdCuadro", aIdCuadro);
    		aParametros.put("IdRecurso", aIdRecurso);
    		aParametros.put("IdCentro", aIdCentro);
    		aParametros.put("IdDeporte", aIdDeporte);
    		// The start hour comes from the aStrHorario parameter. Keys here use the Strhora and
    		// Strfecha spelling with a leading capital, unlike the flat lower-case calls.
    		aParametros.put("StrhoraInicio", aStrHorario);
    		aParametros.put("StrhoraFin", aStrHoraFin);
    		aParametros.put("Strfecha", aStrFecha);
    		aParametros.put("IdPartida", aIdPartida);
    		aParametros.put("Equipo", aEquipo);
    		aParametros.put("Posicion", aPosicion);
    		aParametros.put("TodosLosNiveles", aTodosLosNiveles);
    		aParametros.put("NivelDesde", aIdNivelDesde);
    		aParametros.put("NivelHasta", aIdNivelHasta);
    		aParametros.put("SoloAmigos", aSoloAmigos);
    		aParametros.put("FormaPago", aFormaPago);
    		aParametros.put("Sexo", aSexo);
    		// The aPrecio argument is sent under the Ambito key. ActualizarAmbitoPartida sends its
    		// aAmbito argument under the same key.
    		aParametros.put("Ambito", aPrecio);
    		aParametros.put("Observaciones", aObservaciones);
    		aParametros.put("MarcadaPorUsuarioParaRanking", aMarcadaPorUsuario);
    		// Conceptos is the array built above. IdParticipanteEstaSustituyendo is passed through
    		// as the caller gives it; no value is treated specially here.
    		aParametros.put("Conceptos", aConceptos);
    		aParametros.put("IdParticipanteEstaSustituyendo", aIdParticipanteQueSustituye);
    		
    		// The whole argument object is nested under peticion, as in
    		// ObtenerInformacionAplicacionBonoAPartida and ActualizarAmbitoPartida; the flat calls
    		// send their keys at top level.
    		JSONObject aPeticion=new JSONObject();
    		aPeticion.put("peticion", aParametros);

		
			JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ApuntarseAPartida7",aPeticion, aContext);
			if(aRespuestaJSON!=null){
				if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
		    		
					// Respuesta is taken with get and a cast instead of getJSONObject. A
					// non-object value raises ClassCastException, which is not a JSONException and
					// so does not become Excepcion(305).
					JSONObject aJSONObjRespuesta=(JSONObject)aRespuestaJSON.get("Respuesta");
		    		int aIdParticipante=aJSONObjRespuesta.getInt("IdParticipante");
		    		// The reply's IdPartida goes into the integer locator slot, separate from
		    		// LocalizadorPartida, which is read as a string.
		    		int aIdLocalizador=aJSONObjRespuesta.getInt("IdPartida");
		    		String aLocalizadorPago=aJSONObjRespuesta.getString("LocalizadorPartida");
		    		// Both the redirect flag and UrlPagoTarjeta are read unconditionally, so the
		    		// URL key must be present even when RedirigirAPagoTarjeta is false.
		    		Boolean aRedirigirAPagoTarjeta=aJSONObjRespuesta.getBoolean("RedirigirAPagoTarjeta");
		    		String aUrlPago=aJSONObjRespuesta.getString("UrlPagoTarjeta");
		    		wResultado=new RespuestaApuntarseAPartida(aIdParticipante,aIdLocalizador,aLocalizadorPago,aRedirigirAPagoTarjeta,aUrlPago);
	    			
				}else{
					// The server's CodError and DescError become the Excepcion. If either key is
					// missing, getInt or getString throws JSONException and the caller gets the
					// generic Excepcion(305) instead.
					throw (new Excepcion(aRespuestaJSON.getInt("CodError"),aRespuestaJSON.getString("DescError")));
				}
			}else{
				// A null reply has no server error to pass on, so the fixed code 305 is used.
				throw (new Excepcion(305));
			}
		} catch (JSONException ex) {
			// The parse error is written to the info log before only the code is rethrown.
			Log.i("++++++++++++++++++", "++++++++++++++++++"+ex.toString());
            throw (new Excepcion(305));
		}
    	// Non-null whenever reached, since every failure path throws.
    	return wResultado;
    }
    /**
     * Cancels one player's participation in a match, given the match id and a player id. It
     * returns the server's boolean Respuesta. A null reply, Correcto false or a parse error throws
     * Excepcion(3204), a four-digit code unlike the three-digit ones used elsewhere in this class.
     */
    public static Boolean AnularParticipacionEnPartida(int aIdPartida,int aIdJugador,Context aContext) throws Excepcion{
    	Boolean wResultado=false;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idJugador", aIdJugador);
	    	
	    	JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "AnularParticipacionEnPartida",aParametros, aContext);
	    	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
	    		// A false Respuesta returns normally as false; it does not throw.
	    		wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
	    	}else{
	    		throw (new Excepcion(3204));
	    	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(3204));
    	}
    	return wResultado;
    }
    /**
     * Joins a waiting list by time range on a cuadro rather than for one match. The start hour,
     * end hour and date are java.util.Date values converted with Utils.DateToJsonDate before
     * sending. As with ApuntarseAListaDeEspera, an integer Respuesta above zero means success, so
     * 3 gives true and 0 gives false; failures raise Excepcion(306).
     */
    public static Boolean ApuntarseAListaDeEsperaPorHoras(int aIdCuadro,Date aHoraInicio,Date aHoraFin,Date aFecha,Context aContext) throws Excepcion{
    	Boolean wResultado=false;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idCuadro", aIdCuadro);
    		// Three separate conversions are made; nothing here combines the date with the two
    		// hours or checks that the start hour precedes the end hour.
    		aParametros.put("horaInicio", Utils.DateToJsonDate(aHoraInicio));
    		aParametros.put("horaFin", Utils.DateToJsonDate(aHoraFin));
    		aParametros.put("fecha", Utils.DateToJsonDate(aFecha));
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ApuntarseAListaDeEsperaPorHoras",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		// Same integer-above-zero rule as the per-match sign-up.
        		wResultado=aRespuestaJSON.getInt("Respuesta")>0;
        	}else{
        		throw (new Excepcion(306));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(306));
    	}
    	return wResultado;
    }
    /**
     * Fetches the user's waiting-list entries and returns them as RegistroListadoListaEspera
     * records in server order. Each entry has an id, a sport name and the players waiting in it. A
     * null reply or a parse error throws Excepcion(308); Correcto false returns an empty list.
     */
    public static List<RegistroListadoListaEspera> ObtenerListaDeEspera(Context aContext) throws Excepcion{
    	List<RegistroListadoListaEspera> wResultado=new ArrayList<RegistroListadoListaEspera>();
    	try{
			JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListaDeEspera",aContext);
        	if(aRespuestaJSON!=null){
        		// With Correcto false the inner block is skipped and the empty list is returned
        		// without an exception.
        		if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
	        		JSONArray   aListado=aRespuestaJSON.getJSONArray("Listado");
	        		
		    		for(int i=0;i<aListado.length();i++){
		    			JSONObject aAuxEspera=aListado.getJSONObject(i);
		    			// Each entry contributes only Id, Deporte and its JugadoresEnEspera array;
		    			// any other keys in the entry are ignored.
		    			int aAuxId=aAuxEspera.getInt("Id");
		    			String aAuxDeporte=aAuxEspera.getString("Deporte");
		    			JSONArray   aAuxJugadoresEnEspera=aAuxEspera.getJSONArray("JugadoresEnEspera");
		    			
		    			// Waiting players use the keys IdCliente and IdFoto, not the Id_Cliente
		    			// and Id_Fotografia spelling of match players, so the two player parsers
		    			// are not interchangeable.
		    			RegistroListadoJugadorListaEspera[] aArrayJugadoresEspera=new RegistroListadoJugadorListaEspera[aAuxJugadoresEnEspera.length()];
		    			for(int j=0;j< aAuxJugadoresEnEspera.length();j++){
		    				JSONObject aAuxJugadorListaEspera=aAuxJugadoresEnEspera.getJSONObject(j);
		    				int aAux_Id=aAuxJugadorListaEspera.getInt("Id");
		    				int aAux_IdCliente=aAuxJugadorListaEspera.getInt("IdCliente");
		    				int aAux_IdFoto=aAuxJugadorListaEspera.getInt("IdFoto");
		    				String aAux_Nombre=aAuxJugadorListaEspera.getString("Nombre");
		    				String aAux_Nivel=aAuxJugadorListaEspera.getString("Nivel");
		    				String aAux_Equipo=aAuxJugadorListaEspera.getString("Equipo");
		    				String aAux_Posicion=aAuxJugadorListaEspera.getString("Posicion");
		    				// Constructor order puts the photo id last, after team and position,
		    				// not where it was read.
		    				RegistroListadoJugadorListaEspera aRegistroListadoJugadorListaEspera=new RegistroListadoJugadorListaEspera(aAux_Id,aAux_IdCliente,aAux_Nombre,aAux_Nivel,aAux_Equipo,aAux_Posicion,aAux_IdFoto);
		    				aArrayJugadoresEspera[j]=aRegistroListadoJugadorListaEspera;	
		    			}

		    			// Three nulls fill constructor positions this reply does not provide.
		    			RegistroListadoListaEspera aRegistroListadoListaEspera=new RegistroListadoListaEspera(aAuxId,aAuxDeporte,null,null,null,aArrayJugadoresEspera);
		    			wResultado.add(aRegistroListadoListaEspera);
		    		}
        		}
    		}else{
        		throw (new Excepcion(308));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(308));
    	}
		return wResultado;
    }
    /**
     * Deletes a waiting-list entry by its id and returns the server's boolean Respuesta. Failures
     * reuse code 306 from the sign-up calls, so the code does not show whether adding or removing
     * failed.
     */
    public static Boolean EliminarListaEspera(int aId,Context aContext) throws Excepcion{
    	Boolean wResultado=false;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("id", aId);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "EliminarListaEspera",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
        	}else{
        		throw (new Excepcion(306));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(306));
    	}
    	
    	return wResultado;
    }
    
    /**
     * Sends a match challenge to a set of clients and returns the server's boolean Respuesta. The
     * id list becomes a JSON array of numbers under clientesARetar. An empty list sends an empty
     * array, and duplicate ids are sent as they appear. Failures raise Excepcion(310).
     */
    public static Boolean RetarAJugadores(int aIdPartida,List<Integer> aIdsJugadoresARetar,Context aContext) throws Excepcion{
    	Boolean wResultado=false;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		// new JSONArray(Collection) copies the Integers in iteration order; a list [12, 40] is
    		// sent as [12,40].
    		aParametros.put("clientesARetar",new JSONArray(aIdsJugadoresARetar));
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "RetarAJugadores",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
        	}else{
        		throw (new Excepcion(310));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(310));
    	}
    	return wResultado;
    }
    
    /**
     * Searches players page by page, returning one RegistroListadoJugadores per hit plus the
     * server's totals. The filters are gender flags, age range, sport, level range, city, province
     * and a sort field. startRowIndex and maximumRows are passed through untouched, so the caller
     * computes the paging values. A null reply, Correcto false or a parse error raises
     * Excepcion(311).
     */
    public static RespuestaObtenerListadoJugadores LocalizarJugadores(int aStartRowIndex,int aMaximumRows,boolean aVerHombres,boolean aVerMujeres,int aEdadDesde,int aEdadHasta,int aIdDeporte,String aNivelMinimo,String aNivelMaximo,String aCiudad,String aProvincia,String aCampoOrdenacion,Context aContext) throws Excepcion{
    	RespuestaObtenerListadoJugadores wResultado=null;
    	// Hits are collected here and wrapped with the totals only after both totals have parsed,
    	// so a missing total discards the hits already read.
    	List<RegistroListadoJugadores> aListaRegistrosJugadores=new ArrayList<RegistroListadoJugadores>();
    	try{
    		JSONObject aParametros=new JSONObject();
	    	aParametros.put("startRowIndex", aStartRowIndex);
	    	aParametros.put("maximumRows", aMaximumRows);
	    	// Men and women are two independent flags, and both are sent even when both are false;
	    	// nothing here requires one to be set.
	    	aParametros.put("hombres", aVerHombres);
	    	aParametros.put("mujeres", aVerMujeres);
	    	aParametros.put("edadDesde", aEdadDesde);
	    	aParametros.put("edadHasta", aEdadHasta);
	    	aParametros.put("idDeporte", aIdDeporte);
	    	aParametros.put("nivelMinimo", aNivelMinimo);
	    	aParametros.put("nivelMaximo", aNivelMaximo);
	    	aParametros.put("ciudad", aCiudad);
	    	aParametros.put("provincia", aProvincia);
	    	aParametros.put("campoOrdenacion", aCampoOrdenacion);
	    	JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "LocalizarJugadores",aParametros,aContext);
	    	// Unlike the match listings, Correcto false throws here instead of returning an empty
	    	// result.
	    	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
	    		JSONArray aListadoJSON=aRespuestaJSON.getJSONArray("Listado");
	    		for(int i=0;i<aListadoJSON.length();i++){
	    			JSONObject aJugadores=aListadoJSON.getJSONObject(i);
	    			String aJugadores_NombreCliente=aJugadores.getString("NombreCliente");
	    			int aJugadores_Id_Cliente=aJugadores.getInt("Id_Cliente");
	    			String aJugadores_Nivel=aJugadores.getString("Nivel");
	    			int aJugadores_Id_Fotografia=aJugadores.getInt("Id_Fotografia");
	    			String aJugadores_Posicion=aJugadores.getString("Posicion");
	    			int aJugadores_PosicionRanking=aJugadores.getInt("PosicionRanking");
	    			// Each hit needs all seven keys. PosicionRanking is an int and Puntuacion a
	    			// double, so a fractional score such as 7.25 is kept exactly as read.
	    			double aJugadores_Puntuacion=aJugadores.getDouble("Puntuacion");
	    			
	    			// Constructor order is client id, photo id, name, level, position, ranking
	    			// position, score, which differs from the read order.
	    			RegistroListadoJugadores aRegistroListadoJugadores=new RegistroListadoJugadores(aJugadores_Id_Cliente ,aJugadores_Id_Fotografia, aJugadores_NombreCliente, aJugadores_Nivel, aJugadores_Posicion,aJugadores_PosicionRanking, aJugadores_Puntuacion);
	    			aListaRegistrosJugadores.add(aRegistroListadoJugadores);
	    		}
	    		// Totals come from the server, not from the list's size; nothing checks
	    		// TotalDevuelto against the number of hits parsed.
	    		int aTotalDevueltos=aRespuestaJSON.getInt("TotalDevuelto");
	    		int aTotalRegistros=aRespuestaJSON.getInt("TotalRegistros");
	    		wResultado=new RespuestaObtenerListadoJugadores(aTotalDevueltos, aTotalRegistros, aListaRegistrosJugadores);
	    	}else{
	    		throw (new Excepcion(311));
	    	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(311));
    	}
    	
    	return wResultado;
    }
    
    /**
     * Lists the levels that may be chosen when opening a match for a sport, as
     * RegistroListadoNivel records with id, label, cardinality and an IdOValor string, in server
     * order. Both a failed reply and a parse error raise Excepcion(104).
     */
    public static List<RegistroListadoNivel> ObtenerNivelesPosiblesAperturaPartida(int aIdDeporte,Context aContext) throws Excepcion{
    	List<RegistroListadoNivel> wResultado=new ArrayList<RegistroListadoNivel>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idDeporte", aIdDeporte);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerNivelesPosiblesAperturaPartida",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		JSONArray   aArrayNiveles=aRespuestaJSON.getJSONArray("Listado");
        		for(int i=0;i<aArrayNiveles.length();i++){
        			JSONObject aNivel=aArrayNiveles.getJSONObject(i);
        			int aAuxId=aNivel.getInt("Id");
        			String aAuxNivel=aNivel.getString("Nivel");
        			int aAuxCardinalidad=aNivel.getInt("Cardinalidad");
        			// IdOValor stays text; the level bounds sent by ApuntarseAPartida7 and
        			// ActualizarAmbitoPartida are also strings.
        			String aAuxIdOValor=aNivel.getString("IdOValor");
        			RegistroListadoNivel aRegistroListadoNivel=new RegistroListadoNivel(aAuxId, aAuxNivel, aAuxCardinalidad, aAuxIdOValor);
        			wResultado.add(aRegistroListadoNivel);
        		}
        	}else{
	    		throw (new Excepcion(104));
	    	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(104));
    	}
    	
		return wResultado;
    }
    
    /**
     * Lists the courts on which a match can be opened for a sport, centre and cuadro, each with
     * id, centre name, image id and name, in server order. Every kind of failure raises
     * Excepcion(1).
     */
    public static List<RegistroListadoRecurso> ObtenerListadoPistasPosiblesAperturaPartida(int aIdDeporte,int aIdCentro,int aIdCuadro,Context aContext) throws Excepcion{
    	List<RegistroListadoRecurso> wResultado=new ArrayList<RegistroListadoRecurso>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idDeporte", aIdDeporte);
    		aParametros.put("idCentro", aIdCentro);
    		aParametros.put("idCuadro", aIdCuadro);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPistasPosiblesAperturaPartida",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		JSONArray aListadoPistasPosibles=aRespuestaJSON.getJSONArray("Listado");
        		for(int i=0;i<aListadoPistasPosibles.length();i++){
        			JSONObject aPista=aListadoPistasPosibles.getJSONObject(i);
        			int aAuxId=aPista.getInt("Id");
        			// The image key here is Id_Imagen with an underscore, unlike IdImagen in the
        			// detail sheet.
        			int aAuxIdImagen=aPista.getInt("Id_Imagen");
        			String aAuxNombre=aPista.getString("Nombre");
        			String aAuxCentro=aPista.getString("Centro");
        			// Constructor order is id, centre, image id, name, not the read order.
        			RegistroListadoRecurso aRegistroListadoRecurso=new RegistroListadoRecurso(aAuxId, aAuxCentro, aAuxIdImagen, aAuxNombre);
        			wResultado.add(aRegistroListadoRecurso);
        		}
        	}else{
	    		throw (new Excepcion(1));
	    	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
		return wResultado;
    }
    
    
    /**
     * Fetches five counters for the user in one parameterless call: open matches, open matches of
     * friends, open matches the user has joined, matches pending a result and matches played. Each
     * counter has a listing method in this class that returns the matches themselves grouped by
     * day. Any failure raises Excepcion(1).
     */
    public static EstadisticasSistemasPartidas ObtenerEstadisticasSistemasPartidas(Context aContext) throws Excepcion{
    	EstadisticasSistemasPartidas wResultado=null;
    	try{
    		
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerEstadisticasSistemasPartidas",aContext);
			if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
				JSONObject aRespuesta=aRespuestaJSON.getJSONObject("Respuesta");
				int aPartidasAbiertas=aRespuesta.getInt("PartidasAbiertas");
				int aPartidasAbiertasAmigos=aRespuesta.getInt("PartidasAbiertasAmigos");
				int aPartidasAbiertasEstasApuntado=aRespuesta.getInt("PartidasAbiertasEstasApuntado");
				int aPartidasPendientesEnviarResultado=aRespuesta.getInt("PartidasPendientesEnviarResultado");
				int aPartidasJugadas=aRespuesta.getInt("PartidasJugadas");
    			// Counters are passed in read order. All five are ints, so swapping two would
    			// still compile.
    			wResultado=new EstadisticasSistemasPartidas(aPartidasAbiertas, aPartidasAbiertasAmigos, aPartidasAbiertasEstasApuntado, aPartidasPendientesEnviarResultado, aPartidasJugadas);
    		}else{
        		throw (new Excepcion(1));
    		}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
        }
	
		return wResultado;
    }
    
    
    /**
     * Lists the user's bonuses usable to pay one match slot, identified by the same eight values
     * as the detail sheet. Each bonus carries purchase date, name, remaining quantity as text,
     * quantity type and three flags about pending uses and lighting. Failures raise Excepcion(1).
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoPartida(int aIdPartida,int aIdCentro,int aIdDeporte,int aIdCuadro,int aIdRecurso,String aStrFecha,String aStrHoraInicio,String aStrHoraFin,Context aContext) throws Excepcion{
    	List<RegistroListadoBono> wResultado=new ArrayList<RegistroListadoBono>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idCentro", aIdCentro);
    		aParametros.put("idDeporte", aIdDeporte);
    		aParametros.put("idCuadro", aIdCuadro);
    		aParametros.put("idRecurso", aIdRecurso);
    		aParametros.put("strfecha", aStrFecha);
    		aParametros.put("strHoraInicio", aStrHoraInicio);
    		// Same payload keys and spelling as ObtenerFichaInformacionPistaPartida3, so the
    		// values that loaded the sheet can be passed here unchanged.
    		aParametros.put("strHoraFin", aStrHoraFin);
    		
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerBonosDisponiblesPagoPartida",aParametros, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		JSONArray aBonosJSON=aRespuestaJSON.getJSONArray("Listado");
        		for(int i=0;i<aBonosJSON.length();i++){
        			JSONObject aBonoAux=aBonosJSON.getJSONObject(i);
        			int aAuxId=aBonoAux.getInt("Id");
        			String aAuxStrFechaCompra=aBonoAux.getString("StrFechaCompra");
        			String aAuxBono=aBonoAux.getString("Bono");
        			// The remaining quantity stays a display string; no numeric parsing happens
        			// here.
        			String aAuxStrCantidadRestante=aBonoAux.getString("StrCantidadRestante");
        			String aAuxTipoCantidad=aBonoAux.getString("TipoCantidad");
        			boolean aAuxTieneUsosPendientes=aBonoAux.getBoolean("TieneUsosPendientes");
        			boolean aAuxIncluyeLuz=aBonoAux.getBoolean("IncluyeLuz");
        			boolean aAuxSoloEsDeLuz=aBonoAux.getBoolean("SoloEsDeLuz");
        			// The final constructor argument is a fixed empty string, not taken from the
        			// reply.
        			RegistroListadoBono aRegistroListadoBono=new RegistroListadoBono(aAuxId, aAuxStrFechaCompra, aAuxBono, aAuxStrCantidadRestante, aAuxTipoCantidad, aAuxTieneUsosPendientes, aAuxIncluyeLuz, aAuxSoloEsDeLuz, "");
        			wResultado.add(aRegistroListadoBono);
        		}
        	}else{
	    		throw (new Excepcion(1));
	    	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
    }
    
    
    
    
    
    /**
     * Asks how a chosen bonus would apply to booking a court, date and hour range with given
     * booking and lighting amounts. It returns whether the bonus is usable, how many uses it
     * consumes, the equivalent amount and the product data for a payment concept. The request is
     * nested under peticion with capitalised keys. Any failure raises Excepcion(1), and parse
     * errors are also logged at info level.
     */
    public static RespuestaObtenerInformacionAplicacionBonoAPartida ObtenerInformacionAplicacionBonoAPartida(int aIdBono,int aIdRecurso,String aStrFecha,String aStrHoraInicio,String aStrHoraFin,double aImporteReserva,double aImporteLuz,Context aContext) throws Excepcion{
    	RespuestaObtenerInformacionAplicacionBonoAPartida wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("IdBono", aIdBono);
    		aParametros.put("IdRecurso", aIdRecurso);
    		aParametros.put("Strfecha", aStrFecha);
    		aParametros.put("StrhoraInicio", aStrHoraInicio);
    		aParametros.put("StrhoraFin", aStrHoraFin);
    		// Booking and lighting amounts go out as doubles exactly as the caller computed them;
    		// nothing here adds, rounds or validates them.
    		aParametros.put("ImporteReserva", aImporteReserva);
    		aParametros.put("ImporteLuz", aImporteLuz);
    		
    		JSONObject aPeticion=new JSONObject();
    		aPeticion.put("peticion", aParametros);
    		
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerInformacionAplicacionBonoAPartida",aPeticion, aContext);
			if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
				JSONObject aJSONObjRespuesta=aRespuestaJSON.getJSONObject("Respuesta");
				
				boolean aUtilizable=aJSONObjRespuesta.getBoolean("Utilizable");
				int aUsosUtilizados=aJSONObjRespuesta.getInt("UsosUtilizados");
				// The applied amount is stored as a discount, hence negated
				double aImporteEquivalenteAplicado=aJSONObjRespuesta.getDouble("ImporteEquivalenteAplicado")*-1.00;
				
				// For the amount above, a reply of 12.5 is held as -12.5, and a reply of 0 becomes
				// -0.0. The product fields below use Producto_-prefixed keys except CancelaLuz and
				// SoloEsLuz, which have no prefix.
				int aProducto_Id=aJSONObjRespuesta.getInt("Producto_Id");
				String aProducto_Tipo=aJSONObjRespuesta.getString("Producto_Tipo");
				String aProducto_Descripcion=aJSONObjRespuesta.getString("Producto_Descripcion");
				String aProducto_InformacionAdicional=aJSONObjRespuesta.getString("Producto_InformacionAdicional");
				boolean aProducto_CancelaLuz=aJSONObjRespuesta.getBoolean("CancelaLuz");
				boolean aProducto_SoloEsLuz=aJSONObjRespuesta.getBoolean("SoloEsLuz");
				// Built only after all nine values have parsed, so a missing product key yields
				// Excepcion(1) and no partial answer.
				wResultado=new RespuestaObtenerInformacionAplicacionBonoAPartida(aUtilizable,aUsosUtilizados,aImporteEquivalenteAplicado,aProducto_Id,aProducto_Tipo,aProducto_Descripcion,aProducto_InformacionAdicional,aProducto_CancelaLuz,aProducto_SoloEsLuz); 
			}else{
				throw (new Excepcion(1));
			}
		} catch (JSONException ex) {
			Log.i("+++++", "+++++++"+ex.toString());
            throw (new Excepcion(1));
		}
    	return wResultado;
    }
	
	/**
	 * Shares a match with one contact, sending the contact id under idPersona. It returns the
	 * server's boolean Respuesta, so despite its null start the result is never null on normal
	 * return. Failures raise Excepcion(1).
	 */
	public static Boolean CompartirPartidaConContacto(int aIdPartida,int aIdContacto,Context aContext) throws Excepcion{
    	Boolean wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idPersona", aIdContacto);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "CompartirPartidaConContacto",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	return wResultado;
	}
	/**
	 * Shares a match in a collaborative group given its id, with the same reply handling as the
	 * contact variant. It returns the boolean Respuesta or throws Excepcion(1).
	 */
	public static Boolean CompartirPartidaEnGrupoColaborativo(int aIdPartida,int aIdGrupo,Context aContext) throws Excepcion{
    	Boolean wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idGrupo", aIdGrupo);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "CompartirPartidaEnGrupoColaborativo",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	return wResultado;
	}
    
    /**
     * Returns open matches grouped by day. Each Listado entry gives a Fecha string, a
     * CantidadPartidas count and a Partidas array parsed into RegistroListadoPartida records. The
     * count is taken from the server and not checked: a day claiming 3 matches with 2 in Partidas
     * keeps 3. Correcto false returns an empty list; a null reply or parse error throws
     * Excepcion(302).
     */
    public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasAbiertasAgrupadoPorDia(Context aContext) throws Excepcion {
    	List<RegistroListadoPartidaPorFecha> wResultado=new ArrayList<RegistroListadoPartidaPorFecha>();
    	try{
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAbiertasAgrupadoPorDia",aContext);
    		if(aRespuestaJSON!=null){
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListado=aRespuestaJSON.getJSONArray("Listado");
    	    		// The outer loop walks days, the inner one matches, and the innermost one
    	    		// players. A malformed player inside any day aborts the whole result.
    	    		for(int m=0;m<aListado.length();m++){
    	    			JSONObject aListadoJSON=aListado.getJSONObject(m);
    	    			int aCantidadPartidas=aListadoJSON.getInt("CantidadPartidas");
    	    			String aFecha=aListadoJSON.getString("Fecha");
    	    			JSONArray   aListadoPartidas=aListadoJSON.getJSONArray("Partidas");
    	    			
    	    			// A fresh list is created per day, so no match record is shared between
    	    			// day groups.
    	    			List<RegistroListadoPartida> aArrayPartidas=new ArrayList<RegistroListadoPartida>();
    	    			
    		    		for(int i=0;i<aListadoPartidas.length();i++){
    		    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    		    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    		    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    		    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    		    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    		    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    		    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    		    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    		    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    		    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    		    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    		    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    		    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    		    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    		    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    		    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    		    			String aAuxSexo=aAuxPartida.getString("Sexo");
    		    			String aAuxCentro=aAuxPartida.getString("Centro");
    		    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    		    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    		    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    		    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    		    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    		    			String aAuxResultado=aAuxPartida.getString("Resultado");
    		    			// PuntuaRanking is read here and passed as the extra last constructor
    		    			// argument. The pending, played and group listings, like the flat
    		    			// ones, use the shorter form without it.
    		    			Boolean aAuxPuntuaRanking=aAuxPartida.getBoolean("PuntuaRanking");
    		    			
    		    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    		    			for(int j=0;j<aAuxJugadores.length();j++){
    		    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    		    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    		    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    		    				String aAuxNombre=aJugador.getString("Nombre");
    		    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    		    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    		    			}
    		    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado,aAuxPuntuaRanking);
    		    			aArrayPartidas.add(aRegistroListadoPartida);
    		    			
    		    		}
    		    		// The day record wraps the server count, the date string and that day's
    		    		// list.
    		    		RegistroListadoPartidaPorFecha aRegisroListadoPartidasPorDia=new RegistroListadoPartidaPorFecha(aCantidadPartidas,aFecha,aArrayPartidas);
    		    		wResultado.add(aRegisroListadoPartidasPorDia);
    	    		}
    	    		
    	    		
    			}
    		}else{
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		throw (new Excepcion(302));
    	}
		return wResultado;
    }
    
    /**
     * Same grouped shape and parsing as the open-matches listing, including PuntuaRanking, but
     * sourced from the remote operation for matches the user has joined. Correcto false returns an
     * empty list; a null reply or parse error throws Excepcion(302).
     */
    public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasApuntadoAgrupadoPorDia(Context aContext) throws Excepcion {
    	List<RegistroListadoPartidaPorFecha> wResultado=new ArrayList<RegistroListadoPartidaPorFecha>();
    	try{
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasApuntadoAgrupadoPorDia",aContext);
    		if(aRespuestaJSON!=null){
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListado=aRespuestaJSON.getJSONArray("Listado");
    	    		for(int m=0;m<aListado.length();m++){
    	    			JSONObject aListadoJSON=aListado.getJSONObject(m);
    	    			// CantidadPartidas is taken as sent; it is not recomputed from the
    	    			// Partidas array below.
    	    			int aCantidadPartidas=aListadoJSON.getInt("CantidadPartidas");
    	    			String aFecha=aListadoJSON.getString("Fecha");
    	    			JSONArray   aListadoPartidas=aListadoJSON.getJSONArray("Partidas");
    	    			
    	    			List<RegistroListadoPartida> aArrayPartidas=new ArrayList<RegistroListadoPartida>();
    	    			
    		    		for(int i=0;i<aListadoPartidas.length();i++){
    		    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    		    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    		    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    		    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    		    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    		    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    		    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    		    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    		    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    		    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    		    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    		    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    		    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    		    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    		    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    		    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    		    			String aAuxSexo=aAuxPartida.getString("Sexo");
    		    			String aAuxCentro=aAuxPartida.getString("Centro");
    		    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    		    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    		    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    		    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    		    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    		    			String aAuxResultado=aAuxPartida.getString("Resultado");
    		    			// Read for this listing too, so joined matches carry the ranking flag
    		    			// that the pending and played listings leave out.
    		    			Boolean aAuxPuntuaRanking=aAuxPartida.getBoolean("PuntuaRanking");
    		    			
    		    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    		    			for(int j=0;j<aAuxJugadores.length();j++){
    		    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    		    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    		    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    		    				String aAuxNombre=aJugador.getString("Nombre");
    		    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    		    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    		    			}
    		    			// The longer constructor form, with PuntuaRanking as the last
    		    			// argument.
    		    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado,aAuxPuntuaRanking);
    		    			aArrayPartidas.add(aRegistroListadoPartida);
    		    			
    		    		}
    		    		RegistroListadoPartidaPorFecha aRegisroListadoPartidasPorDia=new RegistroListadoPartidaPorFecha(aCantidadPartidas,aFecha,aArrayPartidas);
    		    		wResultado.add(aRegisroListadoPartidasPorDia);
    	    		}
    	    		
    	    		
    			}
    		}else{
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		throw (new Excepcion(302));
    	}
		return wResultado;
    }
    
    
    /**
     * Friends' open matches grouped by day, parsed exactly like the open and joined listings,
     * PuntuaRanking included. The grouping and counts come from the server as sent. Correcto false
     * returns an empty list; a null reply or parse error throws Excepcion(302).
     */
    public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasAmigosAgrupadoPorDia(Context aContext) throws Excepcion {
    	List<RegistroListadoPartidaPorFecha> wResultado=new ArrayList<RegistroListadoPartidaPorFecha>();
    	try{
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAmigosAgrupadoPorDia",aContext);
    		if(aRespuestaJSON!=null){
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListado=aRespuestaJSON.getJSONArray("Listado");
    	    		for(int m=0;m<aListado.length();m++){
    	    			JSONObject aListadoJSON=aListado.getJSONObject(m);
    	    			int aCantidadPartidas=aListadoJSON.getInt("CantidadPartidas");
    	    			String aFecha=aListadoJSON.getString("Fecha");
    	    			JSONArray   aListadoPartidas=aListadoJSON.getJSONArray("Partidas");
    	    			
    	    			List<RegistroListadoPartida> aArrayPartidas=new ArrayList<RegistroListadoPartida>();
    	    			
    		    		for(int i=0;i<aListadoPartidas.length();i++){
    		    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    		    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    		    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    		    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    		    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    		    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    		    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    		    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    		    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    		    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    		    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    		    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    		    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    		    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    		    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    		    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    		    			String aAuxSexo=aAuxPartida.getString("Sexo");
    		    			String aAuxCentro=aAuxPartida.getString("Centro");
    		    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    		    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    		    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    		    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    		    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    		    			String aAuxResultado=aAuxPartida.getString("Resultado");
    		    			// As in the other two ranking-aware listings, this flag becomes the
    		    			// constructor's last argument.
    		    			Boolean aAuxPuntuaRanking=aAuxPartida.getBoolean("PuntuaRanking");
    		    			
    		    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    		    			for(int j=0;j<aAuxJugadores.length();j++){
    		    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    		    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    		    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    		    				String aAuxNombre=aJugador.getString("Nombre");
    		    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    		    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    		    			}
    		    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado,aAuxPuntuaRanking);
    		    			aArrayPartidas.add(aRegistroListadoPartida);
    		    			
    		    		}
    		    		// One day record per Listado entry, in the server's order of days.
    		    		RegistroListadoPartidaPorFecha aRegisroListadoPartidasPorDia=new RegistroListadoPartidaPorFecha(aCantidadPartidas,aFecha,aArrayPartidas);
    		    		wResultado.add(aRegisroListadoPartidasPorDia);
    	    		}
    	    		
    	    		
    			}
    		}else{
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		throw (new Excepcion(302));
    	}
		return wResultado;
    }
	
		/**
		 * Fetches a match's notes as a single string from Respuesta. The initial empty string is
		 * never returned: success assigns the reply and every other path throws Excepcion(1).
		 */
		public static String ObtenerObservacionesPartida(int aIdPartida,Context aContext) throws Excepcion{
    	String wResultado="";
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerObservacionesPartida",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			wResultado=aRespuestaJSON.getString("Respuesta");
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	return wResultado;
	}
	
	/**
	 * Fetches chat messages of a match relative to a message id, sent as idUltimoMensaje, and
	 * returns them in server order. Messages reuse the collaborative-group record type: id, author
	 * image id, date-time text, author, content, an own-message flag and an object flag. Failures
	 * raise Excepcion(1).
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesNuevosChatPartida(int aIdPartida,int aIdUltimoMensaje,Context aContext) throws Excepcion{
    	List<RegistroListadoMensajesGrupoColaborativo> wResultado=new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idUltimoMensaje", aIdUltimoMensaje);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerMensajesNuevosChatPartida",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			JSONArray   aArrayListadoMensajesGrupoColaborativo=aRespuestaJSON.getJSONArray("Listado");
    			for(int i=0;i<aArrayListadoMensajesGrupoColaborativo.length();i++){
    				JSONObject aAuxMensajesGrupoColaborativo=aArrayListadoMensajesGrupoColaborativo.getJSONObject(i);
    				int aAux_Id=aAuxMensajesGrupoColaborativo.getInt("Id");
    				int aAux_Id_Imagen_Usuario=aAuxMensajesGrupoColaborativo.getInt("Id_Imagen_Usuario");
    				String aAux_StrFechaHora=aAuxMensajesGrupoColaborativo.getString("StrFechaHora");
    				String aAux_Usuario=aAuxMensajesGrupoColaborativo.getString("Usuario");
    				String aAux_Contenido=aAuxMensajesGrupoColaborativo.getString("Contenido");
    				// Propio and Es_Objeto are required booleans; a message missing either fails
    				// the whole batch.
    				Boolean aAux_Propio=aAuxMensajesGrupoColaborativo.getBoolean("Propio");
    				Boolean aAux_Es_Objeto=aAuxMensajesGrupoColaborativo.getBoolean("Es_Objeto");
    				RegistroListadoMensajesGrupoColaborativo aRegistroListadoMensajesGrupoColaborativo=new RegistroListadoMensajesGrupoColaborativo(aAux_Id, aAux_Id_Imagen_Usuario, aAux_StrFechaHora, aAux_Usuario, aAux_Contenido, aAux_Propio, aAux_Es_Objeto);
    				wResultado.add(aRegistroListadoMensajesGrupoColaborativo);
    			}
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
	}
	
	/**
	 * Fetches chat messages of a match relative to a first-message id, capped by a count:
	 * aCantidadtiregistrosADevolver 30 is sent as max 30. Parsing is identical to
	 * ObtenerMensajesNuevosChatPartida, so both calls yield records of the same type. Failures
	 * raise Excepcion(1).
	 */
	public static List<RegistroListadoMensajesGrupoColaborativo> ObtenerMensajesAnterioresChatPartida(int aIdPartida,int aPrimerMensaje,int aCantidadtiregistrosADevolver,Context aContext) throws Excepcion{
    	List<RegistroListadoMensajesGrupoColaborativo> wResultado=new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		aParametros.put("idPrimerMensaje", aPrimerMensaje);
    		aParametros.put("max", aCantidadtiregistrosADevolver);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerMensajesAnterioresChatPartida",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			JSONArray   aArrayListadoMensajesGrupoColaborativo=aRespuestaJSON.getJSONArray("Listado");
    			for(int i=0;i<aArrayListadoMensajesGrupoColaborativo.length();i++){
    				JSONObject aAuxMensajesGrupoColaborativo=aArrayListadoMensajesGrupoColaborativo.getJSONObject(i);
    				int aAux_Id=aAuxMensajesGrupoColaborativo.getInt("Id");
    				int aAux_Id_Imagen_Usuario=aAuxMensajesGrupoColaborativo.getInt("Id_Imagen_Usuario");
    				String aAux_StrFechaHora=aAuxMensajesGrupoColaborativo.getString("StrFechaHora");
    				String aAux_Usuario=aAuxMensajesGrupoColaborativo.getString("Usuario");
    				String aAux_Contenido=aAuxMensajesGrupoColaborativo.getString("Contenido");
    				Boolean aAux_Propio=aAuxMensajesGrupoColaborativo.getBoolean("Propio");
    				Boolean aAux_Es_Objeto=aAuxMensajesGrupoColaborativo.getBoolean("Es_Objeto");
    				RegistroListadoMensajesGrupoColaborativo aRegistroListadoMensajesGrupoColaborativo=new RegistroListadoMensajesGrupoColaborativo(aAux_Id, aAux_Id_Imagen_Usuario, aAux_StrFechaHora, aAux_Usuario, aAux_Contenido, aAux_Propio, aAux_Es_Objeto);
    				wResultado.add(aRegistroListadoMensajesGrupoColaborativo);
    			}
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
	}
	
	/**
	 * Posts text to a match chat and returns a RespuestraEnviarMensaje holding only the new
	 * entry's IdEntrada. The second constructor argument is a fixed empty string. Failures raise
	 * Excepcion(1).
	 */
	public static RespuestraEnviarMensaje EnviarMensajeAChatPartida(int aIdPartida,String aMensaje,Context aContext) throws Excepcion{
    	RespuestraEnviarMensaje wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		// The message text is put into the JSON as given; no trimming or length check happens
    		// here.
    		aParametros.put("mensaje", aMensaje);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "EnviarMensajeAChatPartida",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			JSONObject aJSONobjEnviarMensaje=aRespuestaJSON.getJSONObject("Respuesta");
    			int aAuxIdEntrada=aJSONobjEnviarMensaje.getInt("IdEntrada");
    			wResultado=new RespuestraEnviarMensaje(aAuxIdEntrada,"");
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	return wResultado;
	}
	
	/**
	 * Fetches the content of a match message as one string from Respuesta. It has the same shape
	 * as ObtenerObservacionesPartida: the empty initial value is never returned, and failures
	 * raise Excepcion(1).
	 */
	public static String ObtenerContenidoMensajePartida(int aIdPartida,Context aContext) throws Excepcion{
    	String wResultado="";
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerContenidoMensajePartida",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			wResultado=aRespuestaJSON.getString("Respuesta");
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	return wResultado;
	}
	/**
	 * Matches grouped by day from the remote operation for matches awaiting a result. Parsing
	 * matches the open listing except that PuntuaRanking is not read, so records use the shorter
	 * constructor form. Correcto false returns an empty list; a null reply or parse error throws
	 * Excepcion(302).
	 */
	public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(Context aContext) throws Excepcion {
    	List<RegistroListadoPartidaPorFecha> wResultado=new ArrayList<RegistroListadoPartidaPorFecha>();
    	try{
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia",aContext);
    		if(aRespuestaJSON!=null){
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListado=aRespuestaJSON.getJSONArray("Listado");
    	    		for(int m=0;m<aListado.length();m++){
    	    			JSONObject aListadoJSON=aListado.getJSONObject(m);
    	    			int aCantidadPartidas=aListadoJSON.getInt("CantidadPartidas");
    	    			String aFecha=aListadoJSON.getString("Fecha");
    	    			JSONArray   aListadoPartidas=aListadoJSON.getJSONArray("Partidas");
    	    			
    	    			List<RegistroListadoPartida> aArrayPartidas=new ArrayList<RegistroListadoPartida>();
    	    			
    		    		for(int i=0;i<aListadoPartidas.length();i++){
    		    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    		    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    		    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    		    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    		    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    		    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    		    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    		    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    		    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    		    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    		    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    		    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    		    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    		    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    		    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    		    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    		    			String aAuxSexo=aAuxPartida.getString("Sexo");
    		    			String aAuxCentro=aAuxPartida.getString("Centro");
    		    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    		    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    		    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    		    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    		    			// SePuedeIntroducirResultado and Resultado are read per match, so each
    		    			// record can show whether a result may still be entered.
    		    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    		    			String aAuxResultado=aAuxPartida.getString("Resultado");
    		    			
    		    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    		    			for(int j=0;j<aAuxJugadores.length();j++){
    		    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    		    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    		    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    		    				String aAuxNombre=aJugador.getString("Nombre");
    		    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    		    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    		    			}
    		    			// Shorter constructor form, with no ranking flag.
    		    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado);
    		    			aArrayPartidas.add(aRegistroListadoPartida);
    		    			
    		    		}
    		    		RegistroListadoPartidaPorFecha aRegisroListadoPartidasPorDia=new RegistroListadoPartidaPorFecha(aCantidadPartidas,aFecha,aArrayPartidas);
    		    		wResultado.add(aRegisroListadoPartidasPorDia);
    	    		}
    	    		
    	    		
    			}
    		}else{
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		throw (new Excepcion(302));
    	}
		return wResultado;
    }
	
	/**
	 * Played matches grouped by day, sending aMaxDias as maxDias so the server can bound the
	 * period; the number is passed through unchecked. Parsing is the same as the pending-result
	 * listing, without PuntuaRanking. Correcto false returns an empty list; a null reply or parse
	 * error throws Excepcion(302).
	 */
	public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasJugadasAgrupadoPorDia(int aMaxDias,Context aContext) throws Excepcion {
    	List<RegistroListadoPartidaPorFecha> wResultado=new ArrayList<RegistroListadoPartidaPorFecha>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("maxDias", aMaxDias);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasJugadasAgrupadoPorDia",aParametros,aContext);
    		if(aRespuestaJSON!=null){
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListado=aRespuestaJSON.getJSONArray("Listado");
    	    		for(int m=0;m<aListado.length();m++){
    	    			JSONObject aListadoJSON=aListado.getJSONObject(m);
    	    			int aCantidadPartidas=aListadoJSON.getInt("CantidadPartidas");
    	    			String aFecha=aListadoJSON.getString("Fecha");
    	    			JSONArray   aListadoPartidas=aListadoJSON.getJSONArray("Partidas");
    	    			
    	    			List<RegistroListadoPartida> aArrayPartidas=new ArrayList<RegistroListadoPartida>();
    	    			
    		    		for(int i=0;i<aListadoPartidas.length();i++){
    		    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    		    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    		    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    		    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    		    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    		    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    		    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    		    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    		    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    		    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    		    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    		    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    		    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    		    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    		    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    		    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    		    			String aAuxSexo=aAuxPartida.getString("Sexo");
    		    			String aAuxCentro=aAuxPartida.getString("Centro");
    		    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    		    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    		    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    		    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    		    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    		    			String aAuxResultado=aAuxPartida.getString("Resultado");
    		    			
    		    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    		    			for(int j=0;j<aAuxJugadores.length();j++){
    		    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    		    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    		    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    		    				String aAuxNombre=aJugador.getString("Nombre");
    		    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    		    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    		    			}
    		    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado);
    		    			aArrayPartidas.add(aRegistroListadoPartida);
    		    			
    		    		}
    		    		// Days come back in the order of the server's Listado; no sorting by Fecha
    		    		// is done here.
    		    		RegistroListadoPartidaPorFecha aRegisroListadoPartidasPorDia=new RegistroListadoPartidaPorFecha(aCantidadPartidas,aFecha,aArrayPartidas);
    		    		wResultado.add(aRegisroListadoPartidasPorDia);
    	    		}
    			}
    		}else{
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		throw (new Excepcion(302));
    	}
		return wResultado;
    }
	
	
	/**
	 * Fetches what a result form needs: both team names, whether the match has mangas, how many,
	 * and their names. NombreMangas is passed on as the raw JSONArray, not converted to strings.
	 * NumeroMangas is not checked against that array's length. Failures raise Excepcion(1).
	 */
	public static ConfiguracionPAraIntroducirResultadosPartida ObtenerConfiguracionPAraIntroducirResultadosPartida(int aIdPartida,Context aContext) throws Excepcion {
    	ConfiguracionPAraIntroducirResultadosPartida wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerConfiguracionPAraIntroducirResultadosPartida",aParametros,aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			JSONObject aFichaConfiguracionPartidaResultadoPartida=aRespuestaJSON.getJSONObject("Respuesta");
    			String aNombreEquipoA=aFichaConfiguracionPartidaResultadoPartida.getString("NombreEquipoA");
    			String aNombreEquipoB=aFichaConfiguracionPartidaResultadoPartida.getString("NombreEquipoB");
    			Boolean aHayMangas= aFichaConfiguracionPartidaResultadoPartida.getBoolean("HayMangas");
    			// HayMangas and NumeroMangas are independent keys; nothing here forces the count
    			// to 0 when HayMangas is false.
    			int aNumeroMangas= aFichaConfiguracionPartidaResultadoPartida.getInt("NumeroMangas");
    					
    			JSONArray aNombreMangas=aFichaConfiguracionPartidaResultadoPartida.getJSONArray("NombreMangas");
    			wResultado=new ConfiguracionPAraIntroducirResultadosPartida(aNombreEquipoA,aNombreEquipoB,aHayMangas,aNumeroMangas,aNombreMangas);
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
    }
	
	/**
	 * Submits a match result as a list of score pairs and returns the server's boolean Respuesta.
	 * Failures raise Excepcion(1).
	 */
	public static Boolean IntroducirResultadoPartida(int aIdPartida,ArrayList<ResultadoPartida> aArrayResultadoPartida,Context aContext) throws Excepcion{
    	Boolean wResultado=false;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		JSONArray aResultados=new JSONArray();
    		// Each ResultadoPartida becomes an object with keys A and B, in list order. Two pairs
    		// 6-4 and 3-6 are sent as [{"A":6,"B":4},{"A":3,"B":6}]. An empty list sends an empty
    		// Resultados array.
    		for(int i=0;i<aArrayResultadoPartida.size();i++){
    			JSONObject aResultado=new JSONObject();
    			aResultado.put("A",aArrayResultadoPartida.get(i).getResultado_a());
    			aResultado.put("B", aArrayResultadoPartida.get(i).getResultado_b());
    			aResultados.put(aResultado);
    		}
    		aParametros.put("Resultados", aResultados);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "IntroducirResultadoPartida",aParametros, aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
	}
	
	
	
	
	
	/**
	 * Fetches what is needed to share a match outside the app: a Uri, an image id and a
	 * description. Failures raise Excepcion(1).
	 */
	public static InformacionDifusionPartida ObtenerInformacionParaDifundirPartida(int aIdPartida,Context aContext) throws Excepcion{
    	InformacionDifusionPartida wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerInformacionParaDifundirPartida",aParametros,aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			JSONObject aInformacionDifusionPArtida=aRespuestaJSON.getJSONObject("Respuesta");
    			String aUri=aInformacionDifusionPArtida.getString("Uri");
    			int aIdImagen=aInformacionDifusionPArtida.getInt("IdImagen");
    			String aDescripcion=aInformacionDifusionPArtida.getString("Descripcion");
    			    			
    			wResultado=new InformacionDifusionPartida(aUri,aIdImagen,aDescripcion);
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
    }
	/**
	 * Fetches share data for a substitute invitation, the same Uri, image id and description as
	 * the match share. The parameter order is player first, then match, the reverse of most
	 * methods here. Both are ints, so swapped arguments compile and send the wrong ids. Failures
	 * raise Excepcion(1).
	 */
	public static InformacionDifusionPartida ObtenerInformacionParaDifundirEnlaceSustituto(int aIdJugador,int aIdPartida,Context aContext) throws Excepcion{
    	InformacionDifusionPartida wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idPartida", aIdPartida);
    		// The JSON keys name each value, so only the Java call site depends on argument order.
    		aParametros.put("idJugador", aIdJugador);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerInformacionParaDifundirEnlaceSustituto",aParametros,aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			JSONObject aInformacionDifusionPArtida=aRespuestaJSON.getJSONObject("Respuesta");
    			String aUri=aInformacionDifusionPArtida.getString("Uri");
    			int aIdImagen=aInformacionDifusionPArtida.getInt("IdImagen");
    			String aDescripcion=aInformacionDifusionPArtida.getString("Descripcion");

    			wResultado=new InformacionDifusionPartida(aUri,aIdImagen,aDescripcion);
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
    }
	
	/**
	 * Lists the durations allowed when opening a match for a sport and centre, as Integers in
	 * server order. A reply Listado of [60, 90] returns [60, 90]. A non-numeric element makes
	 * getInt throw, and the call ends with Excepcion(1).
	 */
	public static List<Integer> ObtenerDuracionesPosiblesAperturaPartida(int aIdDeporte,int aIdCentro,Context aContext) throws Excepcion{
    	List<Integer> wResultado=new ArrayList<Integer>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("idDeporte", aIdDeporte);
    		aParametros.put("idCentro", aIdCentro);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerDuracionesPosiblesAperturaPartida",aParametros,aContext);
    		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    			JSONArray aInformacionDifusionPArtida=aRespuestaJSON.getJSONArray("Listado");
    			for(int i=0;i<aInformacionDifusionPArtida.length();i++){
    				// Each element is autoboxed into the list; duplicates are kept.
    				wResultado.add(aInformacionDifusionPArtida.getInt(i));
    			}
    		}else{
        		throw (new Excepcion(1));
        	}
    	}catch (JSONException ex) {
    		throw (new Excepcion(1));
    	}
    	
    	return wResultado;
    }
	
/**
 * Open matches of a collaborative group for a sport, grouped by day, parsed like the pending and
 * played listings without PuntuaRanking. Correcto false returns an empty list; a null reply or
 * parse error throws Excepcion(302).
 */
public static List<RegistroListadoPartidaPorFecha> ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(int aIdGrupo,int aIdDeporte,Context aContext) throws Excepcion {
    	List<RegistroListadoPartidaPorFecha> wResultado=new ArrayList<RegistroListadoPartidaPorFecha>();
    	try{
    		JSONObject aParametros=new JSONObject();
    		// Sport id is put before group id, though the method takes group first; JSON key order
    		// has no meaning, so only the keys matter.
    		aParametros.put("idDeporte", aIdDeporte);
    		aParametros.put("idGrupo", aIdGrupo);
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia",aParametros,aContext);
    		if(aRespuestaJSON!=null){
    			if(Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
    	    		JSONArray   aListado=aRespuestaJSON.getJSONArray("Listado");
    	    		for(int m=0;m<aListado.length();m++){
    	    			JSONObject aListadoJSON=aListado.getJSONObject(m);
    	    			int aCantidadPartidas=aListadoJSON.getInt("CantidadPartidas");
    	    			String aFecha=aListadoJSON.getString("Fecha");
    	    			JSONArray   aListadoPartidas=aListadoJSON.getJSONArray("Partidas");
    	    			
    	    			List<RegistroListadoPartida> aArrayPartidas=new ArrayList<RegistroListadoPartida>();
    	    			
    		    		for(int i=0;i<aListadoPartidas.length();i++){
    		    			JSONObject aAuxPartida=aListadoPartidas.getJSONObject(i);
    		    			int aAuxIdPartida=aAuxPartida.getInt("IdPartida");
    		    			int aAuxIdDeporte=aAuxPartida.getInt("IdDeporte");
    		    			String aAuxStrDeporte=aAuxPartida.getString("Deporte");
    		    			int aAuxIdCentro=aAuxPartida.getInt("IdCentro");
    		    			int aAuxIdHorario=aAuxPartida.getInt("IdHorario");
    		    			int aAuxIdCuadro=aAuxPartida.getInt("IdCuadro");
    		    			int aAuxIdRecurso=aAuxPartida.getInt("IdRecurso");
    		    			String aAuxStrRecurso=aAuxPartida.getString("Recurso");
    		    			Boolean aAuxCompleta=aAuxPartida.getBoolean("Completa");
    		    			String aAuxStrFecha=aAuxPartida.getString("StrFecha");
    		    			String aAuxStrHoraInicio=aAuxPartida.getString("StrHoraInicio");
    		    			String aAuxStrHoraFin=aAuxPartida.getString("StrHoraFin");
    		    			Boolean aAuxTodosLosNiveles=aAuxPartida.getBoolean("TodosLosNiveles");
    		    			String aAuxNivelMinimo=aAuxPartida.getString("NivelMinimo");
    		    			String aAuxNivelMaximo=aAuxPartida.getString("NivelMaximo");
    		    			String aAuxSexo=aAuxPartida.getString("Sexo");
    		    			String aAuxCentro=aAuxPartida.getString("Centro");
    		    			int aAuxNumeroPlazasDisponibles=aAuxPartida.getInt("NumeroPlazasDisponibles");
    		    			Boolean aAuxPuedeApuntarseListaEspera=aAuxPartida.getBoolean("PuedeApuntarseListaEspera");
    		    			int aAuxNumeroJugadoresListaEspera=aAuxPartida.getInt("NumeroJugadoresEnListaDeEspera");
    		    			JSONArray   aAuxJugadores=aAuxPartida.getJSONArray("Jugadores");
    		    			Boolean aAuxSePuedeIntroducirResultad=aAuxPartida.getBoolean("SePuedeIntroducirResultado");
    		    			String aAuxResultado=aAuxPartida.getString("Resultado");
    		    			
    		    			RegistroJugadorPartida[] aArrayJugadoresPartida=new RegistroJugadorPartida[aAuxJugadores.length()];
    		    			for(int j=0;j<aAuxJugadores.length();j++){
    		    				JSONObject aJugador=aAuxJugadores.getJSONObject(j);
    		    				int aAuxId_Cliente=aJugador.getInt("Id_Cliente");
    		    				int aAuxId_Fotografia=aJugador.getInt("Id_Fotografia");
    		    				String aAuxNombre=aJugador.getString("Nombre");
    		    				RegistroJugadorPartida aRegistroJugadorPartida=new RegistroJugadorPartida(aAuxId_Cliente, aAuxNombre, aAuxId_Fotografia);
    		    				aArrayJugadoresPartida[j]=aRegistroJugadorPartida;
    		    			}
    		    			RegistroListadoPartida aRegistroListadoPartida=new RegistroListadoPartida(aAuxIdCentro,aAuxIdPartida,aAuxIdDeporte,aAuxStrDeporte,aAuxIdCuadro,aAuxIdRecurso,aAuxStrRecurso,aAuxCompleta,null,null,null,aAuxStrFecha,aAuxStrHoraInicio,aAuxStrHoraFin,aAuxTodosLosNiveles,aAuxNivelMinimo,aAuxNivelMaximo,aAuxNumeroPlazasDisponibles,aAuxPuedeApuntarseListaEspera,aAuxNumeroJugadoresListaEspera,aAuxSexo,aAuxCentro,aAuxIdHorario,aArrayJugadoresPartida,aAuxSePuedeIntroducirResultad,aAuxResultado);
    		    			aArrayPartidas.add(aRegistroListadoPartida);
    		    			
    		    		}
    		    		RegistroListadoPartidaPorFecha aRegisroListadoPartidasPorDia=new RegistroListadoPartidaPorFecha(aCantidadPartidas,aFecha,aArrayPartidas);
    		    		wResultado.add(aRegisroListadoPartidasPorDia);
    	    		}
    	    		
    	    		
    			}
    		}else{
    			throw (new Excepcion(302));
    		}
    	}catch (JSONException ex) {
    		throw (new Excepcion(302));
    	}
		return wResultado;
    }

/**
 * Lists the friends who can be challenged for a sport, each with id, code, name, level and image
 * id, in server order. Failures raise Excepcion(1).
 */
public static List<RegistroListadoAmigo> ObtenerListadoAmigosParaRetar(int aIdDeporte,Context aContext) throws Excepcion{
	List<RegistroListadoAmigo> wResultado=new ArrayList<RegistroListadoAmigo>();
	try{
		JSONObject aParametros=new JSONObject();
		aParametros.put("idDeporte", aIdDeporte);
		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ObtenerListadoAmigosParaRetar",aParametros,aContext);
		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
			JSONArray aArrayAmigos=aRespuestaJSON.getJSONArray("Listado");
			for(int i=0;i<aArrayAmigos.length();i++){
				JSONObject aAuntAmigo=aArrayAmigos.getJSONObject(i);
				int aAux_Id=aAuntAmigo.getInt("Id");
				String aAux_Codigo=aAuntAmigo.getString("Codigo");
				String aAux_Nombre=aAuntAmigo.getString("Nombre");
				String aAux_Nivel=aAuntAmigo.getString("Nivel");
				int aAux_IdImagen=aAuntAmigo.getInt("IdImagen");
				// Constructor order is id, code, name, image id, level: image id comes before
				// level, not after it as it was read.
				RegistroListadoAmigo aRegistroListadoAmigo=new RegistroListadoAmigo(aAux_Id, aAux_Codigo, aAux_Nombre, aAux_IdImagen, aAux_Nivel);
				wResultado.add(aRegistroListadoAmigo);
			}
		}else{
    		throw (new Excepcion(1));
    	}
	}catch (JSONException ex) {
    	throw (new Excepcion(1));
    }
	return wResultado;
}

/**
 * Updates a match's levels, gender, ambit and ranking flag, then returns the refreshed detail
 * sheet. The request is nested under peticion with capitalised keys. The reply is parsed field for
 * field like ObtenerFichaInformacionPistaPartida3, with the same team, concept and constructor
 * mapping. A null reply, Correcto false or a parse error raises Excepcion(303), the same code that
 * sheet uses.
 */
public static FichaInformacionPistaPartida ActualizarAmbitoPartida(int aIdPartida,Boolean aTododLosNiveles,String aNivelDesde,String aNivelHasta,String aSexo,String aAmbito,Boolean aPuntuaParaRanking,Context aContext) throws Excepcion{
	FichaInformacionPistaPartida wResultado=null;
    	try{
    		JSONObject aParametros=new JSONObject();
    		aParametros.put("IdPartida", aIdPartida);
    		aParametros.put("TodosLosNiveles", aTododLosNiveles);
    		aParametros.put("NivelDesde", aNivelDesde);
    		aParametros.put("NivelHasta", aNivelHasta);
    		aParametros.put("Sexo", aSexo);
    		aParametros.put("Ambito", aAmbito);
    		// PuntuaParaRanking is a Boolean, so a null value is accepted by put and leaves the
    		// key out of the request.
    		aParametros.put("PuntuaParaRanking", aPuntuaParaRanking);
    		
    		JSONObject aPeticion=new JSONObject();
    		aPeticion.put("peticion", aParametros);
    		
    		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "ActualizarAmbitoPartida",aPeticion, aContext);
        	if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
        		// From here the parse repeats the sheet loader exactly, so the two stay consistent
        		// only while both are edited together.
        		JSONObject aFichaPartidaPistaJSON=aRespuestaJSON.getJSONObject("Respuesta");
        		
        		int aIdPartidaAux=aFichaPartidaPistaJSON.getInt("IdPartida");
        		int aIdCentroAux=aFichaPartidaPistaJSON.getInt("IdCentro");
        		String aStrHoraInicioAux=aFichaPartidaPistaJSON.getString("StrHoraInicio");
        		String aStrHoraFinAux=aFichaPartidaPistaJSON.getString("StrHoraFin");
        		int aIdRecursoAux=aFichaPartidaPistaJSON.getInt("IdRecurso");
        		int aIdImagenAux=aFichaPartidaPistaJSON.getInt("IdImagen");
        		int aIdDeporteAux=aFichaPartidaPistaJSON.getInt("IdDeporte");
        		String aRecursoAux=aFichaPartidaPistaJSON.getString("Recurso");
        		String aTipoPistaAux=aFichaPartidaPistaJSON.getString("TipoPista");
        		Boolean aCubiertaAux=aFichaPartidaPistaJSON.getBoolean("Cubierta");
        		String aStrFechaAux=aFichaPartidaPistaJSON.getString("StrFecha");
        		String aCentroAux=aFichaPartidaPistaJSON.getString("Centro");
        		Boolean aTodosLosNivelesAux=aFichaPartidaPistaJSON.getBoolean("TodosLosNiveles");
        		int aIdNivelMinimoAux=aFichaPartidaPistaJSON.getInt("IdNivelMinimo");
	        	int aIdNivelMaximoAux=aFichaPartidaPistaJSON.getInt("IdNivelMaximo");
        		String aNivelMinimoAux=aFichaPartidaPistaJSON.getString("NivelMinimo");
        		String aNivelMaximoAux=aFichaPartidaPistaJSON.getString("NivelMaximo");
        		String aSexoAux=aFichaPartidaPistaJSON.getString("Sexo");
        		Boolean aSoloAmigosAux=aFichaPartidaPistaJSON.getBoolean("SoloAmigos");
        		String aDescResultadoAux=aFichaPartidaPistaJSON.getString("Resultado");
        		Boolean aSePuedeIntroducirResultadoAux=aFichaPartidaPistaJSON.getBoolean("SePuedeIntroducirResultado");
        		Boolean aPuntuaRankingAux=aFichaPartidaPistaJSON.getBoolean("PuntuaRanking");
        		Boolean aPermiteMarcarPartidaParaRankingAux=aFichaPartidaPistaJSON.getBoolean("PermiteMarcarPartidaParaRanking");
        		Boolean aMarcadaPorDefectoParaRankingAux=aFichaPartidaPistaJSON.getBoolean("MarcadaPorDefectoParaRanking");
        		Boolean aPermiteModificarNivelesPartidaAux=aFichaPartidaPistaJSON.getBoolean("PermiteModificarNivelesPartida");
        		Boolean aHabilitadoTodosLosNivelesAux=aFichaPartidaPistaJSON.getBoolean("HabilitadoTodosLosNiveles");
        		int aNumeroPlazasDisponiblesAux=aFichaPartidaPistaJSON.getInt("NumeroPlazasDisponibles");
        		int aNumeroJugadoresListaDeEspera=aFichaPartidaPistaJSON.getInt("NumeroJugadoresEnListaDeEspera");
        		Boolean aPuedeRetarAux=aFichaPartidaPistaJSON.getBoolean("PuedeRetar");
        		Boolean aPuedeModificarNivelesAux=aFichaPartidaPistaJSON.getBoolean("PuedeModificarNiveles");
        		Boolean aPuedeModificarSexoPartidaAux=aFichaPartidaPistaJSON.getBoolean("PuedeModificarSexoPartida");
        		Boolean aPrivadaAux=aFichaPartidaPistaJSON.getBoolean("Privada");
        		Boolean aPuedeConfigurarPrivadaAux=aFichaPartidaPistaJSON.getBoolean("PuedeConfigurarPrivada");
        		Boolean aPuedeConfigurarSoloAmigosAux=aFichaPartidaPistaJSON.getBoolean("PuedeConfigurarSoloAmigos");
        		Boolean aPuedeExplicarNivelesAux=aFichaPartidaPistaJSON.getBoolean("HayExplicacionNiveles");
        		Boolean aPuedeApuntarseListaEsperaAux=aFichaPartidaPistaJSON.getBoolean("PuedeApuntarseListaEspera");
        		Boolean aPermitePagoCentroAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoCentro");
        		Boolean aPermitePagoSaldoAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoSaldo");
        		Boolean aPermitePagoBonoAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoBono");
        		Boolean aPermitePagoTarjetaAux=aFichaPartidaPistaJSON.getBoolean("PermitePagoTarjeta");
        		Boolean aMostrarPrecioAux=aFichaPartidaPistaJSON.getBoolean("Mostrar_Precio");
        		Boolean aEstaApuntadoListaEsperaAux=aFichaPartidaPistaJSON.getBoolean("EstaApuntadoALaListaDeEspera");
        		double aSaldoAux=aFichaPartidaPistaJSON.getDouble("Saldo");
        		double aPrecioAux=aFichaPartidaPistaJSON.getDouble("Precio");
        	
        		// Both team arrays are required even if a team is empty, and they are fetched
        		// before either is walked.
        		JSONArray   aJugadoresA=aFichaPartidaPistaJSON.getJSONArray("JugadoresEquipoA");
        		JSONArray   aJugadoresB=aFichaPartidaPistaJSON.getJSONArray("JugadoresEquipoB");
        		JugadorPartida[] aArrayEquipoA=new JugadorPartida[aJugadoresA.length()];
        		for(int i=0;i<aJugadoresA.length();i++){
        			JSONObject aAuxJugador=aJugadoresA.getJSONObject(i);
        			int aAux_IdJugador=aAuxJugador.getInt("Id");
        			String aAux_StrEquipo=aAuxJugador.getString("Equipo");
        			int aAux_Id_Cliente=aAuxJugador.getInt("Id_Cliente");
        			int aAux_Id_Fotografia=aAuxJugador.getInt("Id_Fotografia");
        			String aAux_StrNombre=aAuxJugador.getString("Nombre");
        			String aAux_StrNivel=aAuxJugador.getString("Nivel");
        			String aAux_StrPosicion=aAuxJugador.getString("Posicion");
        			Boolean aAux_PuedeAnular=aAuxJugador.getBoolean("PuedeAnular");
        			Boolean aAux_PuedeApuntarse=aAuxJugador.getBoolean("PuedeApuntarse");
        			Boolean aAux_PuedePedirSustituto=aAuxJugador.getBoolean("PuedePedirSustituto");
        			JugadorPartida aJugadorPartida=new JugadorPartida(aAux_IdJugador, aAux_Id_Cliente, aAux_StrNombre, aAux_StrEquipo, aAux_StrNivel, aAux_StrPosicion, aAux_PuedeAnular, aAux_PuedeApuntarse,aAux_Id_Fotografia,aAux_PuedePedirSustituto);
        			aArrayEquipoA[i]=aJugadorPartida;
        		}
        		
        		JugadorPartida[] aArrayEquipoB=new JugadorPartida[aJugadoresB.length()];
        		for(int i=0;i<aJugadoresB.length();i++){
        			JSONObject aAuxJugador=aJugadoresB.getJSONObject(i);
        			int aAux_IdJugador=aAuxJugador.getInt("Id");
        			String aAux_StrEquipo=aAuxJugador.getString("Equipo");
        			int aAux_Id_Cliente=aAuxJugador.getInt("Id_Cliente");
        			int aAux_Id_Fotografia=aAuxJugador.getInt("Id_Fotografia");
        			String aAux_StrNombre=aAuxJugador.getString("Nombre");
        			String aAux_StrNivel=aAuxJugador.getString("Nivel");
        			String aAux_StrPosicion=aAuxJugador.getString("Posicion");
        			Boolean aAux_PuedeAnular=aAuxJugador.getBoolean("PuedeAnular");
        			Boolean aAux_PuedeApuntarse=aAuxJugador.getBoolean("PuedeApuntarse");
        			Boolean aAux_PuedePedirSustituto=aAuxJugador.getBoolean("PuedePedirSustituto");
        			JugadorPartida aJugadorPartida=new JugadorPartida(aAux_IdJugador, aAux_Id_Cliente, aAux_StrNombre, aAux_StrEquipo, aAux_StrNivel, aAux_StrPosicion, aAux_PuedeAnular, aAux_PuedeApuntarse,aAux_Id_Fotografia,aAux_PuedePedirSustituto);
        			aArrayEquipoB[i]=aJugadorPartida;
        		}
        		
        		
        		
        		// The user's payment concepts are rebuilt from the reply, with the final
        		// ConceptoPago argument fixed to true as in the sheet loader.
        		List<ConceptoPago> aListaConceptosUsuario=new ArrayList<ConceptoPago>();
        		JSONArray aConceptosUsuario=aFichaPartidaPistaJSON.getJSONArray("ConceptosUsuario");
        		for(int i=0;i<aConceptosUsuario.length();i++){
        			JSONObject aConceptoAux=aConceptosUsuario.getJSONObject(i);
        			String aConcepto_Tipo=aConceptoAux.getString("Tipo");
        			int aConcepto_Id=aConceptoAux.getInt("Id");
        			String aConcepto_InformacionAdicional=aConceptoAux.getString("InformacionAdicional");
        			String aConcepto_Descripcion=aConceptoAux.getString("Descripcion");
        			double aConcepto_Importe=aConceptoAux.getDouble("Importe");
        			ConceptoPago aConceptoPago=new ConceptoPago(aConcepto_Tipo,aConcepto_Id,aConcepto_InformacionAdicional,aConcepto_Descripcion,aConcepto_Importe,true);
        			aListaConceptosUsuario.add(aConceptoPago);
        		}
        		
        		// Same argument order as the sheet loader, including the three nulls.
        		wResultado=new FichaInformacionPistaPartida(aIdCentroAux,aIdPartidaAux,aIdRecursoAux,aIdImagenAux,aIdDeporteAux,aRecursoAux,aTipoPistaAux,aCubiertaAux,null,null,null,aStrFechaAux,aStrHoraInicioAux,aStrHoraFinAux,aTodosLosNivelesAux,aIdNivelMinimoAux,aIdNivelMaximoAux,aNivelMinimoAux,aNivelMaximoAux,aSoloAmigosAux,aPuntuaRankingAux,aNumeroPlazasDisponiblesAux,aNumeroJugadoresListaDeEspera,aPuedeRetarAux,aPuedeModificarNivelesAux,aPuedeModificarSexoPartidaAux,aPuedeConfigurarSoloAmigosAux,aPuedeExplicarNivelesAux,aPuedeApuntarseListaEsperaAux,aPermitePagoCentroAux,aPermitePagoSaldoAux,aPermitePagoBonoAux,aPermitePagoTarjetaAux,aSaldoAux,aPrecioAux,aMostrarPrecioAux,aArrayEquipoA,aArrayEquipoB,aSexoAux,aCentroAux,aEstaApuntadoListaEsperaAux,aPrivadaAux,aPuedeConfigurarPrivadaAux,aDescResultadoAux,aSePuedeIntroducirResultadoAux, aPermiteMarcarPartidaParaRankingAux, aMarcadaPorDefectoParaRankingAux, aListaConceptosUsuario, aPermiteModificarNivelesPartidaAux, aHabilitadoTodosLosNivelesAux);
	    		
        	}else{
        		throw (new Excepcion(303));
        	}
    		
    	}catch (JSONException ex) {
    		throw (new Excepcion(303));
    	}
    	
    	return wResultado;
}

/**
 * Shares a substitution with one contact. The substitute's id goes under idPersona and the
 * outgoing player under jugador. It returns the server's boolean Respuesta or throws Excepcion(1).
 * The two trailing ints are easy to swap at a call site, since both compile.
 */
public static Boolean CompartirSustitucionPartidaConContacto(int aIdPartida,int aJugadorQueSale,int aIdParticipanteSustituto,Context aContext) throws Excepcion{
	Boolean wResultado=null;
	try{
		JSONObject aParametros=new JSONObject();
		aParametros.put("idPartida", aIdPartida);
		aParametros.put("idPersona", aIdParticipanteSustituto);
		aParametros.put("jugador",aJugadorQueSale);
		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "CompartirSustitucionPartidaConContacto",aParametros, aContext);
		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
			wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
		}else{
    		throw (new Excepcion(1));
    	}
	}catch (JSONException ex) {
		throw (new Excepcion(1));
	}
	return wResultado;
}
/**
 * Shares a substitution in a collaborative group, sending the match, the outgoing player as
 * jugador and the group id. It returns the boolean Respuesta or throws Excepcion(1).
 */
public static Boolean CompartirSustitucionPartidaEnGrupoColaborativo(int aIdPartida,int aJugadorQueSale,int aIdGrupoColaborativo,Context aContext) throws Excepcion{
	Boolean wResultado=null;
	try{
		JSONObject aParametros=new JSONObject();
		aParametros.put("idPartida", aIdPartida);
		aParametros.put("jugador", aJugadorQueSale);
		aParametros.put("idGrupo", aIdGrupoColaborativo);
		JSONObject aRespuestaJSON=Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/partidas.svc", "CompartirSustitucionPartidaEnGrupoColaborativo",aParametros, aContext);
		if(aRespuestaJSON!=null && Boolean.valueOf(aRespuestaJSON.getBoolean("Correcto"))){
			wResultado=Boolean.valueOf(aRespuestaJSON.getBoolean("Respuesta"));
		}else{
    		throw (new Excepcion(1));
    	}
	}catch (JSONException ex) {
		throw (new Excepcion(1));
	}
	return wResultado;
}

}
