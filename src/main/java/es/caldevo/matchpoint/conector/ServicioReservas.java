/*
 * Client-side wrapper for a booking web service: each static method builds an org.json request (or
 * none), sends it with Peticion.EnviarPeticion to the reservas.svc path under the base URI from
 * Config.GetUriCentro, and maps the JSON reply onto a library value object. Every reply is first
 * checked for being non-null and for a true Correcto flag before any payload key is read, and
 * every failure becomes an Excepcion carrying an integer code. The methods hold no state, so the
 * only link between them is data the caller carries from one reply into the next request, such as
 * court and modality ids, date and hour strings, guest lists and payment concepts.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAReserva;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.FichaConfiguracionSistemaReservas;
import es.caldevo.matchpoint.library.reservas.FichaInformacionPistaReserva;
import es.caldevo.matchpoint.library.reservas.FichaPistaReservada;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.library.reservas.FichaTipoPista;
import es.caldevo.matchpoint.library.reservas.InformacionSiUsuarioPuedeReservar;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static calls and no fields, so nothing is cached between calls and each invocation sends a
 * new request.
 */
public class ServicioReservas {
    
    /**
     * Fetches the booking-system settings with an operation call that sends no request body, then
     * reads the settings from the Respuesta object. Every key read is required: a missing key or a
     * value of the wrong type makes org.json throw JSONException, which surfaces as Excepcion(1),
     * while a null reply or Correcto false surfaces as Excepcion(201).
     */
    public static FichaConfiguracionSistemaReservas ObtenerConfiguracionSistemaReservas2 (Context contexto) throws Excepcion {
        JSONObject json = null;
        try
        {
            json = Peticion.EnviarPeticion
            (Config.GetUriCentro()+"/services/mobi/appservices/v1/reservas.svc","ObtenerConfiguracionSistemaReservas2",  contexto);
            if (json != null)
            {
                // A missing Correcto key throws JSONException instead of being treated as false.
                Boolean Correcto = json.getBoolean("Correcto");
                if (Correcto)
                {
                    // All settings sit under Respuesta, whereas the search and bono listing
                    // replies put their array at top level under Listado.
                    JSONObject Respuesta = json.getJSONObject("Respuesta");
                    Boolean SistemaDeReservasBloqueado           = Respuesta.getBoolean("SistemaDeReservasBloqueado");
                    Boolean TieneAccesoAlSistemaDeReservas       = Respuesta.getBoolean("TieneAccesoAlSistemaDeReservas");
                    // The start and end hours are kept twice: converted to Date here and also as
                    // the raw StrHora_* strings read below, and both forms go into the result.
                    Date Hora_Inicio_Reservas                    = Utils.JsonDateToDate(Respuesta.getString("Hora_Inicio_Reservas"));
                    Date Hora_Fin_Reservas                       = Utils.JsonDateToDate(Respuesta.getString("Hora_Fin_Reservas"));
                    // Not read from the reply; the result carries false for this flag on every
                    // call.
                    Boolean MostrarDecirAdonde                   = false;
                    Boolean HabilitarCentros                     = Respuesta.getBoolean("HabilitarCentros");
                    Boolean HabilitarCuadros                     = Respuesta.getBoolean("HabilitarCuadros");
                    Boolean HabilitarDeportes                    = Respuesta.getBoolean("HabilitarDeportes");
                    Boolean HabilitarTiposDePista                = Respuesta.getBoolean("HabilitarTiposDePista");
                    Boolean BuscarTodoElDiaMarcadoPorDefecto     = Respuesta.getBoolean("BuscarTodoElDiaMarcadoPorDefecto");
                    Boolean PermitirSeleccionarComponentesReserva = Respuesta.getBoolean("PermitirSeleccionarComponentesReserva");
                    Boolean ObligatorioSeleccionarComponentesReserva = Respuesta.getBoolean("ObligatorioSeleccionarComponentesReserva");
                    Boolean PermitirSeleccionarComponentesReservaFueraDeCirculo = Respuesta.getBoolean("PermitirSeleccionarComponentesReservaFueraDeCirculo");
                    String StrHora_Inicio_Reservas               = Respuesta.getString("StrHora_Inicio_Reservas");
                    String StrHora_Fin_Reservas                  = Respuesta.getString("StrHora_Fin_Reservas");
                    // The three lists that follow (TiposDePista, Cuadros, Deportes) share one item
                    // shape and are all mapped to FichaTipoPista; an empty JSON array yields a
                    // zero-length array, not null.
                    JSONArray TiposDePista                       = Respuesta.getJSONArray("TiposDePista");
                    FichaTipoPista [] fichasTiposDePista         = new FichaTipoPista[TiposDePista.length()];
                    for (int i=0; i<TiposDePista.length(); i++)
                    {
                        JSONObject item                      = TiposDePista.getJSONObject(i);
                        int Id                               = item.getInt("Id");
                        String Nombre                        = item.getString("Nombre");
                        // The minutes value is kept as the reply's text rather than parsed to a
                        // number.
                        String ReservaOnlineMinutosSelectorReserva = item.getString("ReservaOnline_MinutosSelectorReserva");
                        JSONArray ListaDiasVista             = item.getJSONArray("StrDiasVistaReservaPorInternet");
                        String[]  StrDiasVistaReservaPorInternet = new String[ListaDiasVista.length()];
                        // Copies the day strings one by one into a plain array sized from the JSON
                        // list, so a three-element list fills indices 0 to 2 in reply order.
                        for (int j=0;j<StrDiasVistaReservaPorInternet.length; j++)
                            StrDiasVistaReservaPorInternet[j] = ListaDiasVista.getString(j);
                        fichasTiposDePista[i] = new FichaTipoPista(Id, Nombre, ReservaOnlineMinutosSelectorReserva, StrDiasVistaReservaPorInternet);
                    }
                    // Same parsing as the loop above; a change to the item shape has to be made in
                    // all three loops.
                    JSONArray Cuadros                      = Respuesta.getJSONArray("Cuadros");
                    FichaTipoPista [] fichasCuadros         = new FichaTipoPista[Cuadros.length()];
                    for (int i=0; i<Cuadros.length(); i++)
                    {
                        JSONObject item                      = Cuadros.getJSONObject(i);
                        int Id                               = item.getInt("Id");
                        String Nombre                        = item.getString("Nombre");
                        String ReservaOnlineMinutosSelectorReserva = item.getString("ReservaOnline_MinutosSelectorReserva");
                        JSONArray ListaDiasVista             = item.getJSONArray("StrDiasVistaReservaPorInternet");
                        String[]  StrDiasVistaReservaPorInternet = new String[ListaDiasVista.length()];
                        for (int j=0;j<StrDiasVistaReservaPorInternet.length; j++)
                            StrDiasVistaReservaPorInternet[j] = ListaDiasVista.getString(j);
                        fichasCuadros[i] = new FichaTipoPista(Id, Nombre, ReservaOnlineMinutosSelectorReserva, StrDiasVistaReservaPorInternet);
                    }
                    JSONArray Deportes                      = Respuesta.getJSONArray("Deportes");
                    FichaTipoPista [] fichasDeportes         = new FichaTipoPista[Deportes.length()];
                    for (int i=0; i<Deportes.length(); i++)
                    {
                        JSONObject item                      = Deportes.getJSONObject(i);
                        int Id                               = item.getInt("Id");
                        String Nombre                        = item.getString("Nombre");
                        String ReservaOnlineMinutosSelectorReserva = item.getString("ReservaOnline_MinutosSelectorReserva");
                        JSONArray ListaDiasVista             = item.getJSONArray("StrDiasVistaReservaPorInternet");
                        String[]  StrDiasVistaReservaPorInternet = new String[ListaDiasVista.length()];
                        for (int j=0;j<StrDiasVistaReservaPorInternet.length; j++)
                            StrDiasVistaReservaPorInternet[j] = ListaDiasVista.getString(j);
                        fichasDeportes[i] = new FichaTipoPista(Id, Nombre, ReservaOnlineMinutosSelectorReserva, StrDiasVistaReservaPorInternet);
                    }
                    // The argument order differs from the order in which values were read
                    // (BuscarTodoElDiaMarcadoPorDefecto comes first), so it must follow the
                    // FichaConfiguracionSistemaReservas constructor exactly; many parameters share
                    // the Boolean type, so a swap would still compile.
                    return new FichaConfiguracionSistemaReservas(BuscarTodoElDiaMarcadoPorDefecto, SistemaDeReservasBloqueado, TieneAccesoAlSistemaDeReservas, fichasTiposDePista, fichasCuadros, fichasDeportes, Hora_Inicio_Reservas, Hora_Fin_Reservas, MostrarDecirAdonde, HabilitarCentros, HabilitarCuadros, HabilitarDeportes, HabilitarTiposDePista, PermitirSeleccionarComponentesReserva, ObligatorioSeleccionarComponentesReserva, PermitirSeleccionarComponentesReservaFueraDeCirculo, StrHora_Inicio_Reservas, StrHora_Fin_Reservas);
                }
                else
                {
                    // A false Correcto and a null reply raise the same code, so callers cannot
                    // tell them apart.
                    throw new Excepcion(201);
                }
            }
            else
            {
                throw new Excepcion(201);
            }
        }
        catch (JSONException ex)
        {
            // Parsing problems use code 1 here, distinct from the 201 used for a refused or absent
            // reply.
            throw new Excepcion(1);
        }
    }
    
    /**
     * Searches free courts for the given filters and returns one FichaReserva per entry of the
     * reply's Listado, in reply order. Every failure path, including JSON parse errors, ends in
     * Excepcion(202), and an empty Listado returns an empty list.
     */
    public static List<FichaReserva> ObtenerPistasDisponibles3(String poblacion,
                                                               String coordenadasusuario,
                                                               int distmax,
                                                               int idCentro,
                                                               int idDeporte,
                                                               int idCuadro,
                                                               int idTipoPista,
                                                               String fecha,
                                                               String hora,
                                                               int duracionPartido,
                                                               Boolean mostrarDiaEntero,
                                                               int numeroResultadosPorPista,
                                                               Context contexto) throws Excepcion {
        // Filled only on the success path; since every failure throws, the caller never receives a
        // partial list.
        List<FichaReserva> ret = new ArrayList<FichaReserva>();
        
        try
        {
            // The request object is sent as-is, not nested under a peticion key as the detail and
            // booking calls do.
            JSONObject peticion = new JSONObject();
            peticion.put("idCentro", idCentro);
            peticion.put("idTipoPista", idTipoPista);
            peticion.put("idDeporte", idDeporte);
            peticion.put("idCuadro", idCuadro);
            // The date goes through Utils.StringFechaSinDia before sending, while every other
            // parameter is put unchanged.
            peticion.put("strfecha", Utils.StringFechaSinDia(fecha));
            peticion.put("strhora", hora);
            peticion.put("duracionPartido", duracionPartido);
            // Being a Boolean object, this resolves to put(String, Object); in Android's org.json
            // a null value there removes the key instead of sending false, and the same holds for
            // a null poblacion or coordenadasusuario string.
            peticion.put("mostrarDiaEntero", mostrarDiaEntero);
            peticion.put("numeroResultadosPorPista", numeroResultadosPorPista);
            peticion.put("coordenadasusuario", coordenadasusuario);
            peticion.put("distmax", distmax);
            peticion.put("poblacion", poblacion);
            
            JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro()+"/services/mobi/appservices/v1/reservas.svc","ObtenerPistasDisponibles3", peticion, contexto);
            if (json != null)
            {
                Boolean Correcto = json.getBoolean("Correcto");
                if (Correcto)
                {
                    JSONArray Listado = json.getJSONArray("Listado");
                    for (int i=0; i<Listado.length(); i++)
                    {
                        JSONObject item        = Listado.getJSONObject(i);
                        int Id_Pista           = item.getInt("Id_Pista");
                        int Id_Imagen          = item.getInt("Id_Imagen");
                        String Nombre_Recurso  = item.getString("Nombre_Recurso");
                        String Centro          = item.getString("Centro");
                        String Tipo_Pista      = item.getString("Tipo_Pista");
                        Boolean Cubierta       = item.getBoolean("Cubierta");
                        String StrFecha        = item.getString("StrFecha");
                        String StrHora_Inicio  = item.getString("StrHora_Inicio");
                        String StrHora_Fin     = item.getString("StrHora_Fin");
                        double Precio          = item.getDouble("Precio");
                        Boolean Mostrar_Precio = item.getBoolean("Mostrar_Precio");
                        int Id_Modalidad       = item.getInt("Id_Modalidad");
                        boolean HayOpciones    = item.getBoolean("HayOpciones");
                        int NumeroJugadoresModalidad = item.getInt("NumeroJugadoresModalidad");
                        Boolean PermitirSeleccionarComponentesReserva   =  item.getBoolean("PermitirSeleccionarComponentesReserva");
                        Boolean ObligatorioSeleccionarComponentesReserva =  item.getBoolean("ObligatorioSeleccionarComponentesReserva");
                        
                        // Each court entry carries its own list of modality options; each option
                        // needs all six keys, and one malformed option discards the whole result
                        // through Excepcion(202) rather than skipping that court.
                        List<OpcionesReserva> opciones = new ArrayList<OpcionesReserva>();
                        JSONArray JSONOpciones = item.getJSONArray("Opciones");
                        for (int j=0; j<JSONOpciones.length(); j++ ) {
                            JSONObject objetoJSONOpcion = JSONOpciones.getJSONObject(j);
                            OpcionesReserva opcion = new OpcionesReserva(objetoJSONOpcion.getInt("Id_Modalidad"),
                                                                         objetoJSONOpcion.getInt("Duracion"),
                                                                         objetoJSONOpcion.getString("Modalidad"),
                                                                         objetoJSONOpcion.getDouble("Precio"),
                                                                         objetoJSONOpcion.getBoolean("Mostrar_Precio"),
                                                                         objetoJSONOpcion.getInt("NumeroJugadoresModalidad"));
                            opciones.add(opcion);
                        }
                        
                        
                        // The entry's Id_Modalidad is kept alongside the options list, and
                        // HayOpciones comes from the reply rather than from whether opciones is
                        // empty.
                        FichaReserva ficha     = new FichaReserva(Id_Pista, Id_Imagen, Nombre_Recurso, Centro,
                                                                  Tipo_Pista, Cubierta,
                                                                  null, null, null,
                                                                  StrFecha, StrHora_Inicio, StrHora_Fin,
                                                                  Precio, Mostrar_Precio, Id_Modalidad, opciones, HayOpciones, NumeroJugadoresModalidad,
                                                                  PermitirSeleccionarComponentesReserva, ObligatorioSeleccionarComponentesReserva);
                        ret.add(ficha);
                    }
                }
                else
                {
                    throw new Excepcion(202);
                }
            }
            else
            {
                throw new Excepcion(202);
            }
            
        }
        catch(JSONException ex)
        {
            // The parse error text is logged before code 202 is raised; the JSONException itself
            // is not passed to Excepcion.
            Log.i("", "+++++++++++"+ex.toString());
            throw new Excepcion(202);
        }
        return ret;
    }
    
    /**
     * Loads detail and payment options for one court slot; the request carries the guest list and
     * is nested as {"peticion": {...}} for the ObtenerFichaInformacionPistaReserva4 operation. A
     * null reply or Correcto false gives Excepcion(203), a parse error Excepcion(1).
     */
    public static FichaInformacionPistaReserva ObtenerFichaInformacionPista ( int idPista,
                                                                                int idModalidad,
                                                                                String fecha,
                                                                                String horaInicio,
                                                                                String horaFin,
                                                                                List<RegistroListadoAmigo> invitados,
                                                                                Context contexto) throws Excepcion {
        JSONObject json = null;
        try
        {
            // Each guest is reduced to its Id and Nombre; an empty list sends an empty array,
            // while a null list fails with NullPointerException before any request is made, since
            // that is not a JSONException and is not caught.
            JSONArray JSONInvitados = new JSONArray();
            for (int j=0; j<invitados.size(); j++ ) {
                RegistroListadoAmigo objetoInvitado = invitados.get(j);
                
                JSONObject JSONInvitado = new JSONObject();
                JSONInvitado.put("Id", objetoInvitado.GetId());
                JSONInvitado.put("Nombre", objetoInvitado.GetNombre());
                JSONInvitados.put(JSONInvitado);
                
            }
            JSONObject peticion = new JSONObject();
            peticion.put("IdRecurso", idPista);
            peticion.put("IdModalidad", idModalidad);
            peticion.put("Strfecha", fecha);
            peticion.put("StrhoraInicio", horaInicio);
            peticion.put("StrhoraFin", horaFin);
            peticion.put("Invitados", JSONInvitados);
            
            // The inner object is nested under the key peticion; the court search and bono listing
            // calls send their object unnested.
            JSONObject pet = new JSONObject();
            pet.put ("peticion", peticion);
            
            json = Peticion.EnviarPeticion
            (Config.GetUriCentro()+"/services/mobi/appservices/v1/reservas.svc","ObtenerFichaInformacionPistaReserva4",  pet, contexto);
            
            
            if (json != null)
            {
                Boolean Correcto = json.getBoolean("Correcto");
                if (Correcto)
                {
                    JSONObject item             = json.getJSONObject("Respuesta");
                    
                    int Id_Pista                 = item.getInt("Id_Pista");
                    String Tipo_Pista            = item.getString("Tipo_Pista");
                    Boolean Cubierta             = item.getBoolean("Cubierta");
                    int Id_Imagen                = item.getInt("Id_Imagen");
                    String Nombre_Recurso        = item.getString("Nombre_Recurso");
                    String Centro                = item.getString("Centro");
                    String StrFecha              = item.getString("StrFecha");
                    String StrHora_Inicio        = item.getString("StrHora_Inicio");
                    String StrHora_Fin           = item.getString("StrHora_Fin");
                    double Precio                = item.getDouble("Precio");
                    Boolean Mostrar_Precio             = item.getBoolean("Mostrar_Precio");
                    Boolean Libre                = item.getBoolean("Libre");
                    Boolean HabilitadoPagoCentro = item.getBoolean("HabilitadoPagoCentro");
                    Boolean HabilitadoPagoSaldo  = item.getBoolean("HabilitadoPagoSaldo");
                    double SaldoDisponible       = item.getDouble("SaldoDisponible");
                    Boolean HabilitadoPagoBono   = item.getBoolean("HabilitadoPagoBono");
                    Boolean HabilitadoPagoTarjeta= item.getBoolean("HabilitadoPagoTarjeta");
                    int NumeroJugadores          = item.getInt("NumeroJugadores");
                    Boolean ObligatorioSeleccionarComponentesReserva = item.getBoolean("ObligatorioSeleccionarComponentesReserva");
                    Boolean PermitirSeleccionarComponentesReserva    = item.getBoolean("PermitirSeleccionarComponentesReserva");
                    // ObservacionesRecurso is the only optional key in this reply: it defaults to
                    // an empty string when absent, whereas any other missing key aborts the whole
                    // call.
                    String ObservacionesRecurso = "";
                    if (item.has("ObservacionesRecurso")) ObservacionesRecurso = item.getString("ObservacionesRecurso");
                    
                    List<ConceptoPago> conceptos = new ArrayList<ConceptoPago>();
                    JSONArray ConceptosJson = item.getJSONArray("Conceptos");
                    for (int d=0; d<ConceptosJson.length(); d++)
                    {
                        JSONObject ConceptoJson = ConceptosJson.getJSONObject(d);
                        
                        // Every concept from the reply is built with the same fixed last argument
                        // true, whatever the reply contains, and the list keeps reply order.
                        ConceptoPago concepto = new ConceptoPago(ConceptoJson.getString("Tipo"), ConceptoJson.getInt("Id"), ConceptoJson.getString("InformacionAdicional"), ConceptoJson.getString("Descripcion"), ConceptoJson.getDouble("Importe"), true);
                        conceptos.add(concepto);
                    }
                    
                    // The modality placed in the result is the idModalidad argument, not a value
                    // from the reply, so the result carries what was asked for.
                    return new FichaInformacionPistaReserva(Id_Pista, Id_Imagen, Nombre_Recurso, Centro,
                                                                    Tipo_Pista, Cubierta, null, null, null,
                                                                    StrFecha, StrHora_Inicio, StrHora_Fin,
                                                                    Precio, Mostrar_Precio, Libre, HabilitadoPagoCentro, 
                                                                    HabilitadoPagoSaldo, SaldoDisponible, HabilitadoPagoBono, HabilitadoPagoTarjeta, 
                                                                    idModalidad,
                                                                    NumeroJugadores, 
                                                                    ObligatorioSeleccionarComponentesReserva, PermitirSeleccionarComponentesReserva, null, false, conceptos, ObservacionesRecurso);
                }
                else
                {
                    throw new Excepcion(203);
                }
            }
            else
            {
                throw new Excepcion(203);
            }
        }
        catch (JSONException ex)
        {
            throw new Excepcion(1);
        }
    }
    
    
    /**
     * Books a court slot with the chosen payment method, concepts and guests, and returns the
     * server's booking record. Unlike the other calls, a false Correcto becomes an Excepcion
     * carrying the server's own CodError; a null reply gives 204 and any JSON problem, including a
     * missing CodError, gives 1.
     */
    public static FichaPistaReservada RealizarReservaPista(int idPista,
                                                           int idModalidad,
                                                           String fecha,
                                                           String horaInicio,
                                                           String horaFin,
                                                           String formaPago,
                                                           String observaciones,
                                                           String informacionadicional,
                                                           String uuid,
                                                           List<RegistroListadoAmigo> invitados,
                                                           List<ConceptoPago> conceptos,
                                                           Context contexto) throws Excepcion {
        JSONObject json = null;
        try
        {
            // Concepts are serialised in list order; each becomes one object whose fields come
            // from ConceptoPago's getters.
            JSONArray JSONConceptos = new JSONArray();
            for (int j=0; j<conceptos.size(); j++ ) {
                ConceptoPago concepto = conceptos.get(j);
                JSONObject JSONConcepto = new JSONObject();
                JSONConcepto.put("Tipo", concepto.getTipo());
                JSONConcepto.put("Id", concepto.getId());
                JSONConcepto.put("InformacionAdicional", concepto.getInformacionAdicional());
                JSONConcepto.put("Descripcion", concepto.getDescripcion());
                // The amount is sent unsigned and the direction travels in EsNegativo: a concept
                // with importe -4.0 and isPositivo() false goes out as Importe 4.0, EsNegativo
                // true. Only isPositivo() decides that flag, not the sign of the amount. A NaN or
                // infinite amount makes put throw JSONException, ending in Excepcion(1) before
                // anything is sent.
                JSONConcepto.put("Importe", Math.abs(concepto.getImporte()));
                JSONConcepto.put("CancelaLuz", concepto.getCancelaLuz());
                JSONConcepto.put("UsosUtilizados", concepto.getUsosUtilizados());
                JSONConcepto.put("EsNegativo", !concepto.isPositivo());
                JSONConcepto.put("SoloEsLuz", concepto.isSoloEsLuz());
                
                JSONConceptos.put(JSONConcepto);
                
            }
            
            // Guests are serialised the same way as in ObtenerFichaInformacionPista, keeping only
            // Id and Nombre; a null list throws NullPointerException, which the catch below does
            // not handle.
            JSONArray JSONInvitados = new JSONArray();
            for (int j=0; j<invitados.size(); j++ ) {
                RegistroListadoAmigo objetoInvitado = invitados.get(j);
                
                JSONObject JSONInvitado = new JSONObject();
                JSONInvitado.put("Id", objetoInvitado.GetId());
                JSONInvitado.put("Nombre", objetoInvitado.GetNombre());
                JSONInvitados.put(JSONInvitado);
            }
            
            JSONObject peticion = new JSONObject();
            peticion.put("IdRecurso", idPista);
            peticion.put("IdModalidad", idModalidad);
            peticion.put("Strfecha", fecha);
            peticion.put("StrhoraInicio", horaInicio);
            peticion.put("StrhoraFin", horaFin);
            // formaPago, observaciones, informacionadicional and uuid pass through unchanged; a
            // null one drops its key from the request under org.json's put rules.
            peticion.put("formaPago", formaPago);
            peticion.put("Observaciones", observaciones);
            peticion.put("InformacionAdicional", informacionadicional);
            peticion.put("UUID", uuid);
            peticion.put("Conceptos",JSONConceptos);
            peticion.put("Invitados", JSONInvitados);
            
            JSONObject pet = new JSONObject();
            pet.put ("peticion", peticion);
            
            json = Peticion.EnviarPeticion
            (Config.GetUriCentro()+"/services/mobi/appservices/v1/reservas.svc","RealizarReservaPista4",  pet, contexto);
            if (json != null)
            {
                Boolean Correcto = json.getBoolean("Correcto");
                if (Correcto)
                {
                    JSONObject item          = json.getJSONObject("Respuesta");
                    
                    // The method returns normally whatever ReservaRealizada holds;
                    // PrerreservaRealizada, ErrorAlRealizarReserva and UrlPagoTarjeta are copied
                    // into the result so the caller can tell what the server did.
                    Boolean ReservaRealizada = item.getBoolean("ReservaRealizada");
                    int Id_Reserva           = item.getInt("Id_Reserva");
                    int Id_Imagen            = item.getInt("Id_Imagen");
                    String Nombre_Recurso    = item.getString("Nombre_Recurso");
                    String Centro            = item.getString("Centro");
                    String Localizador       = item.getString("Localizador");
                    String Tipo_Pista        = item.getString("Tipo_Pista");
                    Boolean Cubierta         = item.getBoolean("Cubierta");
                    String StrFecha          = item.getString("StrFecha");
                    String StrHora_Inicio    = item.getString("StrHora_Inicio");
                    String StrHora_Fin       = item.getString("StrHora_Fin");
                    double Precio            = item.getDouble("Precio");
                    Boolean Mostrar_Precio   = item.getBoolean("Mostrar_Precio");
                    Boolean Pagado           = item.getBoolean("Pagado");
                    String ErrorAlRealizarReserva = item.getString("ErrorAlRealizarReserva");
                    Boolean PrerreservaRealizada = item.getBoolean("PrerreservaRealizada");
                    String UrlPagoTarjeta    = item.getString("UrlPagoTarjeta");
                    
                    // As in the detail call, the modality in the result is the idModalidad
                    // argument rather than a reply field.
                    return new FichaPistaReservada(ReservaRealizada, Id_Reserva, Id_Imagen,
                                                           Nombre_Recurso, Centro, Localizador,
                                                           Tipo_Pista, Cubierta, null, null, null,
                                                           StrFecha, StrHora_Inicio, StrHora_Fin,
                                                           Precio, Mostrar_Precio, Pagado, ErrorAlRealizarReserva, UrlPagoTarjeta, PrerreservaRealizada, idModalidad, null, false);
                }
                else
                {
                    // The server's own error code becomes the exception code; if CodError is
                    // absent or not numeric, getInt throws and the catch below yields Excepcion(1)
                    // instead.
                    int CodError = json.getInt("CodError");
                    throw new Excepcion(CodError);
                }
            }
            else
            {
                throw new Excepcion(204);
            }
        }
        catch (JSONException ex)
        {
            // The parse error text is logged before code 1 is raised.
            Log.i("+++", "++++++++++++++++++++++++++++++++++++++++"+ex.toString());
            throw new Excepcion(1);
        }
    }
    
    /**
     * Lists the bonos that can pay for the given slot, one RegistroListadoBono per Listado entry
     * in reply order. The request is sent unnested and every failure, whether refused, null or
     * malformed reply, maps to Excepcion(1).
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReserva(int idRecurso,
                                                                                int idModalidad,
                                                                                String strfecha,
                                                                                String strHoraInicio,
                                                                                String strHoraFin,
                                                                                Context contexto) throws Excepcion {
            // Returned only once every entry has parsed; an empty Listado gives an empty list.
            List<RegistroListadoBono> bonos     = new ArrayList<RegistroListadoBono>();
            try
            {
                JSONObject peticion = new JSONObject();
                peticion.put("idRecurso", idRecurso);
                peticion.put("idModalidad", idModalidad);
                peticion.put("strfecha", strfecha);
                peticion.put("strHoraInicio", strHoraInicio);
                peticion.put("strHoraFin", strHoraFin);
                
                JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro()+"/services/mobi/appservices/v1/reservas.svc","ObtenerBonosDisponiblesPagoReserva", peticion, contexto);
                if (json != null)
                {
                    Boolean Correcto = json.getBoolean("Correcto");
                    if (Correcto)
                    {
                        JSONArray Listado = json.getJSONArray("Listado");
                        for (int i=0; i<Listado.length(); i++)
                        {
                            JSONObject item                  = Listado.getJSONObject(i);
                            int Id                           = item.getInt("Id");
                            String FechaCompra               = item.getString("StrFechaCompra");
                            String Nombre                    = item.getString("Bono");
                            // The remaining amount is kept as the reply's display text
                            // (StrCantidadRestante), with TipoCantidad alongside, not parsed into
                            // a number.
                            String Cantidad                  = item.getString("StrCantidadRestante");
                            String TipoCantidad              = item.getString("TipoCantidad");
                            boolean TieneUsosPendientes      = item.getBoolean("TieneUsosPendientes");
                            boolean IncluyeLuz               = item.getBoolean("IncluyeLuz");
                            boolean SoloEsDeLuz              = item.getBoolean("SoloEsDeLuz");
                            // The last constructor argument is an empty string for every bono
                            // built here.
                            bonos.add(new RegistroListadoBono(Id, FechaCompra, Nombre, Cantidad, TipoCantidad, TieneUsosPendientes, IncluyeLuz, SoloEsDeLuz, ""));
                        }
                    }
                    else
                    {
                        throw new Excepcion(1);
                    }
                }
                else
                {
                    throw new Excepcion(1);
                }
            }
            catch(JSONException ex)
            {
                throw new Excepcion(1);
            }
            return bonos;
    }
    
    /**
     * Asks the server how applying one bono to a slot would work out, given importeReserva,
     * importeLuz and the player count; the request is nested under peticion and every failure maps
     * to Excepcion(1).
     */
    public static RespuestaObtenerInformacionAplicacionBonoAReserva ObtenerInformacionAplicacionBonoAReserva(int idBono,
                                                                                                              int idRecurso,
                                                                                                              int idModalidad,
                                                                                                              String strfecha,
                                                                                                              String strhoraInicio,
                                                                                                              String strhoraFin,
                                                                                                              double importeReserva,
                                                                                                              double importeLuz,
                                                                                                              int numeroJugadores,
                                                                                                              Context contexto) throws Excepcion   {
        try
        {
            JSONObject peticion = new JSONObject();
            peticion.put("IdBono", idBono);
            peticion.put("IdRecurso", idRecurso);
            peticion.put("IdModalidad", idModalidad);
            peticion.put("Strfecha", strfecha);
            peticion.put("StrhoraInicio", strhoraInicio);
            peticion.put("StrhoraFin", strhoraFin);
            // Doubles are put as JSON numbers; a NaN or infinite value makes put throw
            // JSONException, ending in Excepcion(1) before anything is sent.
            peticion.put("ImporteReserva", importeReserva);
            peticion.put("ImporteLuz", importeLuz);
            peticion.put("NumeroJugadores", numeroJugadores);
            
            JSONObject pet = new JSONObject();
            pet.put ("peticion", peticion);
            
            JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro()+"/services/mobi/appservices/v1/reservas.svc","ObtenerInformacionAplicacionBonoAReserva", pet, contexto);
            if (json != null)
            {
                Boolean Correcto = json.getBoolean("Correcto");
                if (Correcto)
                {
                    JSONObject Respuesta = json.getJSONObject("Respuesta");
                    boolean Utilizable = Respuesta.getBoolean("Utilizable");
                    int UsosUtilizados                      = Respuesta.getInt("UsosUtilizados");
                    // The server's amount is negated on reading: a reply value of 4.0 is stored as
                    // -4.0, and 0 becomes -0.0. If such a value later becomes a concept's importe,
                    // RealizarReservaPista sends its absolute value again and carries the sign in
                    // EsNegativo.
                    double ImporteEquivalenteAplicado       = -1*Respuesta.getDouble("ImporteEquivalenteAplicado");
                    int Producto_Id                         = Respuesta.getInt("Producto_Id");
                    String Producto_Tipo                    = Respuesta.getString("Producto_Tipo");
                    String Producto_Descripcion             = Respuesta.getString("Producto_Descripcion");
                    String Producto_InformacionAdicional    = Respuesta.getString("Producto_InformacionAdicional");
                    boolean CancelaLuz                      = Respuesta.getBoolean("CancelaLuz");
                    boolean SoloEsLuz                       = Respuesta.getBoolean("SoloEsLuz");
                    return new RespuestaObtenerInformacionAplicacionBonoAReserva(Utilizable, UsosUtilizados, ImporteEquivalenteAplicado, Producto_Id, Producto_Tipo, Producto_Descripcion, Producto_InformacionAdicional, CancelaLuz, SoloEsLuz);
                }
                else
                {
                    throw new Excepcion(1);
                }
            }
            else
            {
                throw new Excepcion(1);
            }
        }
        catch(JSONException ex)
        {
            // Only a marker line is logged here; the exception text is not included, unlike the
            // court search and booking calls.
            Log.i("", "+++++++++++");
            throw new Excepcion(1);
        }
    }
    
    /**
     * Checks whether a given client may book a given resource and time span, returning the
     * server's flag together with its Error text. The request is sent unnested and every failure
     * maps to Excepcion(1); a false PuedeReservar is not an exception and is returned as data.
     */
    public static InformacionSiUsuarioPuedeReservar ObtenerSiUsuarioPuedeReservar(int idCliente,
                                                                                  int idRecurso,
                                                                                  String strfecha,
                                                                                  String strhoraInicio,
                                                                                  String strhoraFin,
                                                                                  Context contexto) throws Excepcion   {
        try
        {
            JSONObject peticion = new JSONObject();
            peticion.put("idCliente", idCliente);
            peticion.put("idRecurso", idRecurso);
            peticion.put("strfecha", strfecha);
            peticion.put("strhoraInicio", strhoraInicio);
            // JSON keys are case-sensitive and casing differs between calls (compare StrhoraInicio
            // and StrhoraFin in the booking request), so each key must stay exactly as written.
            peticion.put("StrhoraFin", strhoraFin);

            JSONObject json = Peticion.EnviarPeticion(Config.GetUriCentro()+"/services/mobi/appservices/v1/reservas.svc","ObtenerSiUsuarioPuedeReservar", peticion, contexto);
            if (json != null)
            {
                Boolean Correcto = json.getBoolean("Correcto");
                if (Correcto)
                {
                    JSONObject Respuesta = json.getJSONObject("Respuesta");
                    boolean PuedeReservar = Respuesta.getBoolean("PuedeReservar");
                    // Error is required even when PuedeReservar is true; a missing key makes the
                    // whole call fail with code 1.
                    String Error          = Respuesta.getString("Error");

                    return new InformacionSiUsuarioPuedeReservar(PuedeReservar,Error);
                }
                else
                {
                    throw new Excepcion(1);
                }
            }
            else
            {
                throw new Excepcion(1);
            }
        }
        catch(JSONException ex)
        {
            Log.i("", "+++++++++++");
            throw new Excepcion(1);
        }
    }
    
}
