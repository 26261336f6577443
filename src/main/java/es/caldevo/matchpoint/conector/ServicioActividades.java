/*
 * Wraps the activities web service for the app. Each static method builds a JSONObject request,
 * sends it through Peticion.EnviarPeticion to actividades.svc under the centre base URI from
 * Config, and maps the JSON reply into library types. A reply is accepted only when it is non-null
 * and its "Correcto" flag is true; any other reply throws an Excepcion with a method-specific
 * code, and JSON parse errors are also turned into Excepcion. The class keeps no fields. The
 * configuration call returns the filter lists. The per-slot ids, date and times read by
 * ObtenerActividadesDia match the parameters that the detail, bono, booking and queue calls send.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.FichaInformacionHorarioActividadReservaPlaza;
import es.caldevo.matchpoint.library.actividades.FichaTipoActividad;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;
import es.caldevo.matchpoint.library.partidas.RegistroListadoGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoMonitor;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioActividades {
	/**
	 * Empty constructor. Every method is static and nothing is stored, so an instance carries no
	 * data.
	 */
	public ServicioActividades() {
	}

	//OBTENER CONFIGURACION
	public static FichaConfiguracionActividades obtenerConfiguracionActividades(int idCentro, Context contexto) throws Excepcion {
        // Builds the filter configuration by reading three flags and then four lists. Each of the
        // three filter lists (activities, monitors, groups) starts with an "all" entry whose id is
        // 0 and whose label comes from a string resource. A missing key or a wrong type raises
        // JSONException, which is logged and rethrown as Excepcion(1). A null or not-Correcto
        // reply gives Excepcion(501).
        try {
            JSONObject JPeticion = new JSONObject();
            JSONObject JRPeticion = new JSONObject();
            JPeticion.put("IdCentro", idCentro);
            // The request is nested under the key "peticion" here and in ObtenerActividadesDia.
            // The detail, booking, bono and queue calls send their fields at top level instead.
            JRPeticion.put("peticion", JPeticion);

            JSONObject JRespuesta;
            // A centre id of 0 selects the ObtenerConfiguracionSistemaReservaPlazas operation. Any
            // other value, for example 7, selects ObtenerConfiguracionSistemaReservaPlazas2. Both
            // operations receive the same body.
            if (idCentro == 0 ){
                JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerConfiguracionSistemaReservaPlazas", JRPeticion, contexto);
            }else {
                JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerConfiguracionSistemaReservaPlazas2", JRPeticion, contexto);
            }

            // The null test runs first, so getBoolean is never called on a null reply. If
            // "Correcto" is absent, getBoolean throws JSONException rather than returning false.
            if (JRespuesta != null && Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {

                JSONObject respuesta = JRespuesta.getJSONObject("Respuesta");

                Boolean SistemaDeReservaDePlazasBloqueado = Boolean.valueOf(respuesta.getBoolean("SistemaDeReservaDePlazasBloqueado"));
                Boolean TieneAccesoAlSistemaDeReservaDePlazas = Boolean.valueOf(respuesta.getBoolean("TieneAccesoAlSistemaDeReservaDePlazas"));
                Boolean Fuera_Horario_Reservas = Boolean.valueOf(respuesta.getBoolean("Fuera_Horario_Reservas"));
                JSONArray jArrayActividad = respuesta.getJSONArray("Actividades");
                List<FichaTipoActividad> listaActividades = new ArrayList<FichaTipoActividad>();
                //Añadimos registro "todos"
                listaActividades.add(new FichaTipoActividad(0, 0, contexto.getString(R.string.perfilTextoMostrarPerfilTodos), null));

                for (int i = 0; i < jArrayActividad.length(); i++) {
                    JSONObject objActividad = jArrayActividad.getJSONObject(i);
                    int idActividad = objActividad.getInt("Id");
                    // "Id_Grupo" goes into the second constructor slot, the same position that
                    // holds 0 for the "all" entry.
                    int idTipoActividad = objActividad.getInt("Id_Grupo");
                    String nombreActividad = objActividad.getString("Nombre");
                    //Cargamos el array de dias con la entrada libre
                    JSONArray jArrayDiasVista = objActividad.getJSONArray("strDiasVistaActividad");
                    // The array is sized to the JSON array so each day string keeps its index. An
                    // empty JSON array gives a zero-length array, not null.
                    String[] diasEntradaLibre = new String[jArrayDiasVista.length()];
                    for (int j = 0; j < jArrayDiasVista.length(); j++) {
                        diasEntradaLibre[j] = jArrayDiasVista.getString(j);
                    }
                    listaActividades.add(new FichaTipoActividad(idActividad, idTipoActividad, nombreActividad, diasEntradaLibre));
                }

                //Dias para filtro
                JSONArray jArrayDiasFiltro = respuesta.getJSONArray("strDiasVistaActividad");
                List<String> listadoDiasFiltro = new ArrayList<String>();
                for (int i = 0; i < jArrayDiasFiltro.length(); i++) {
                    listadoDiasFiltro.add(jArrayDiasFiltro.getString(i));
                }

                //Monitores para filtro
                List<RegistroListadoMonitor> listaMonitores = new ArrayList<RegistroListadoMonitor>();
                JSONArray jArrayMonitores = respuesta.getJSONArray("Monitores");
                //Añadimos registro ""->todos
                listaMonitores.add(new RegistroListadoMonitor(0, 0, contexto.getString(R.string.perfilTextoMostrarPerfilTodos)));
                for (int i = 0; i < jArrayMonitores.length(); i++) {
                    JSONObject objMonitor = jArrayMonitores.getJSONObject(i);
                    int idMonitor = objMonitor.getInt("Id");
                    String nombreMonitor = objMonitor.getString("Nombre");
                    // Each monitor is built with 0 in the middle argument, the same value the
                    // "all" entry uses.
                    listaMonitores.add(new RegistroListadoMonitor(idMonitor, 0, nombreMonitor));
                }


                //GruposActividades para filtro
                JSONArray jArrayGruposActividades = respuesta.getJSONArray("GruposActividades");
                List<RegistroListadoGrupo> listaGruposActividades = new ArrayList<RegistroListadoGrupo>();
                //Añadimos registro ""->todos
                listaGruposActividades.add(new RegistroListadoGrupo(0, contexto.getString(R.string.perfilTextoMostrarPerfilTodos), 0));
                for (int i = 0; i < jArrayGruposActividades.length(); i++) {
                    JSONObject objGrupoActividad = jArrayGruposActividades.getJSONObject(i);
                    int idGrupoActividad = objGrupoActividad.getInt("Id");
                    // The icon id is read from "Id_Icono" and passed last, after the name, which
                    // is a different argument order from the monitor constructor.
                    int IdIcono = objGrupoActividad.getInt("Id_Icono");
                    String nombreGrupoActividad = objGrupoActividad.getString("Nombre");
                    listaGruposActividades.add(new RegistroListadoGrupo(idGrupoActividad, nombreGrupoActividad, IdIcono));
                }


                // Arguments are positional. Fuera_Horario_Reservas sits between the activities
                // list and the days list, so it must stay in that slot to match the constructor.
                return new FichaConfiguracionActividades(SistemaDeReservaDePlazasBloqueado, TieneAccesoAlSistemaDeReservaDePlazas, listaActividades, Fuera_Horario_Reservas, listadoDiasFiltro, listaGruposActividades,listaMonitores);
            } else {
                throw new Excepcion(501);
            }
        } catch (JSONException e) {
            // The parse error is logged at info level before being replaced by the generic code 1.
            // That log message is the only trace of which key failed.
            Log.i("+++","+++++"+e.toString());
            throw new Excepcion(1);
        }
    }

    public static FichaInformacionHorarioActividadReservaPlaza ObtenerFichaInformacionActividad(int idActividad, int idProgramacion, int idRecurso, int idReserva, String strfecha, String strhoraInicio, String strhoraFin, Context contexto) throws Excepcion {
        // Sends the slot identifiers flat and maps the single "Respuesta" object into a detail
        // record. The record holds pricing, payment-method flags, balance, queue permission and
        // reservation ids. A null or not-Correcto reply gives Excepcion(503), and any JSON error
        // gives Excepcion(1) without logging.
        try {
            JSONObject JPeticion = new JSONObject();
            JPeticion.put("idActividad", idActividad);
            JPeticion.put("idProgramacion", idProgramacion);
            JPeticion.put("idRecurso", idRecurso);
            JPeticion.put("idReserva", idReserva);
            JPeticion.put("strfecha", strfecha);
            JPeticion.put("strhoraInicio", strhoraInicio);
            JPeticion.put("strhoraFin", strhoraFin);

            // Calls ObtenerInformacionHorarioActividad2 with the parameters at top level, without
            // the "peticion" wrapper.
            JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerInformacionHorarioActividad2", JPeticion, contexto);


            if (JRespuesta != null && Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {
                JSONObject objActividad = JRespuesta.getJSONObject("Respuesta");

                int Id_Actividad = objActividad.getInt("Id_Actividad");
                int Id_Horario_Actividad = objActividad.getInt("Id_Horario_Actividad");
                int Id_Imagen = objActividad.getInt("Id_Imagen");
                String Recurso = objActividad.getString("Recurso");
                String Monitor = objActividad.getString("Monitor");
                String Descripcion = objActividad.getString("Descripcion");
                String UriVideo = objActividad.getString("UriVideo");
                int Plazas_Disponibles = objActividad.getInt("Plazas_Disponibles");
                String StrFecha = objActividad.getString("StrFecha");
                String StrHora_Inicio = objActividad.getString("StrHora_Inicio");
                String StrHora_Fin = objActividad.getString("StrHora_Fin");
                double Precio = objActividad.getDouble("Precio");
                Boolean Gratuita = Boolean.valueOf(objActividad.getBoolean("Gratuita"));
                Boolean IncluidaEnCuota = Boolean.valueOf(objActividad.getBoolean("IncluidaEnCuota"));
                Boolean HabilitadoPagoCentro = Boolean.valueOf(objActividad.getBoolean("HabilitadoPagoCentro"));
                Boolean HabilitadoPagoTarjeta = Boolean.valueOf(objActividad.getBoolean("HabilitadoPagoTarjeta"));
                String Centro = objActividad.getString("Centro");
                boolean HabilitadoPagoSaldo = Boolean.valueOf(objActividad.getBoolean("HabilitadoPagoSaldo"));
                double SaldoDisponible = objActividad.getDouble("SaldoDisponible");
                boolean HabilitadoPagoBono = Boolean.valueOf(objActividad.getBoolean("HabilitadoPagoBono"));
                String Actividad = objActividad.getString("Actividad");
                boolean PuedeReservar = Boolean.valueOf(objActividad.getBoolean("PuedeReservar"));
                boolean YaAsiste = Boolean.valueOf(objActividad.getBoolean("YaAsiste"));
                int Id_Reserva = objActividad.getInt("Id_Reserva");
                int Id_Recurso = objActividad.getInt("Id_Recurso");
                // Autoboxed directly, which gives the same result as the Boolean.valueOf pattern
                // used on the other flags.
                Boolean PuedePonerseEnCola =objActividad.getBoolean("PuedePonerseEnCola");

                // The constructor order differs from the read order: Centro comes before Precio,
                // and YaAsiste before PuedeReservar. Several neighbouring arguments share a type,
                // so a swap would still compile but silently mix fields.
                return new FichaInformacionHorarioActividadReservaPlaza(Id_Actividad, Id_Horario_Actividad, Id_Imagen, Recurso, Monitor, Descripcion, UriVideo, Plazas_Disponibles, StrFecha, StrHora_Inicio, StrHora_Fin, Centro, Precio, Gratuita, IncluidaEnCuota, HabilitadoPagoCentro, HabilitadoPagoTarjeta, HabilitadoPagoSaldo, SaldoDisponible, HabilitadoPagoBono, YaAsiste, PuedeReservar, Actividad, Id_Recurso, Id_Reserva, PuedePonerseEnCola);

            } else {
                throw new Excepcion(503);
            }

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Books one slot with the chosen payment method and an optional bono uuid. Observations and
     * extra information are sent along with the slot ids.
     */
    public static RespuestaRealizarReservaActividad RealizarReservaActividad(int idActividad, int idProgramacion, int idRecurso, int Id_Reserva, String StrFecha, String strhoraInicio, String strhoraFin, String mediopago, String Observaciones, String informacionAdicional, String strUUIDBono, Context contexto) throws Excepcion {
        try {
            JSONObject JPeticion = new JSONObject();
            JPeticion.put("idActividad", idActividad);
            JPeticion.put("idRecurso", idRecurso);
            // The server reads the JSON key names, not the Java names. Here Id_Reserva goes under
            // "idReserva", mediopago under "formaPago" and strUUIDBono under "uuid".
            JPeticion.put("idReserva", Id_Reserva);
            JPeticion.put("idProgramacion", idProgramacion);
            JPeticion.put("strfecha", StrFecha);
            JPeticion.put("strhoraInicio", strhoraInicio);
            JPeticion.put("strhoraFin", strhoraFin);
            JPeticion.put("formaPago", mediopago);
            JPeticion.put("observaciones", Observaciones);
            JPeticion.put("informacionAdicional", informacionAdicional);
            JPeticion.put("uuid", strUUIDBono);
            JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "RealizarReservaActividad2", JPeticion, contexto);

            // The null check and the Correcto check are split, unlike the other methods, so a
            // rejected request can pass on the server's own error code.
            if (JRespuesta != null) {

                if (Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {
                    JSONObject objActividad = JRespuesta.getJSONObject("Respuesta");


                    // A Correcto reply is returned as is even when ReservaRealizada is false, and
                    // the reason travels in ErrorAlRealizarReserva. Getting a result back is
                    // therefore not the same as a completed booking; the caller must read that
                    // flag.
                    Boolean ReservaRealizada = Boolean.valueOf(objActividad.getBoolean("ReservaRealizada"));
                    String ErrorAlRealizarReserva = objActividad.getString("ErrorAlRealizarReserva");
                    int Id_Actividad = objActividad.getInt("Id_Actividad");
                    int Id_Horario_Actividad = objActividad.getInt("Id_Horario_Actividad");
                    int Id_Imagen = objActividad.getInt("Id_Imagen");
                    String Recurso = objActividad.getString("Recurso");
                    String Actividad = objActividad.getString("Actividad");
                    String Monitor = objActividad.getString("Monitor");
                    // Named StrFecha2 because a local variable cannot reuse the parameter name
                    // StrFecha.
                    String StrFecha2 = objActividad.getString("StrFecha");
                    String StrHora_Inicio = objActividad.getString("StrHora_Inicio");
                    String StrHora_Fin = objActividad.getString("StrHora_Fin");
                    String Centro = objActividad.getString("Centro");
                    Boolean Pagado = Boolean.valueOf(objActividad.getBoolean("Pagado"));
                    Boolean PrerreservaRealizada = Boolean.valueOf(objActividad.getBoolean("PrerreservaRealizada"));
                    // "UrlPagoTarjeta" is stored as urlPago. Together with Pagado and
                    // PrerreservaRealizada, it fills the last three constructor arguments.
                    String urlPago = objActividad.getString("UrlPagoTarjeta");

                    return new RespuestaRealizarReservaActividad(ReservaRealizada, ErrorAlRealizarReserva, Id_Actividad, Id_Horario_Actividad, Id_Imagen, Recurso, Actividad, Monitor, StrFecha2, StrHora_Inicio, StrHora_Fin, Centro, Pagado, PrerreservaRealizada, urlPago);
                } else {

                    // The server's CodError becomes the Excepcion code. If that key is missing,
                    // getInt throws JSONException and the caller gets Excepcion(1) instead.
                    throw new Excepcion(JRespuesta.getInt("CodError"));
                }
            } else {

                // A null reply maps to code 504.
                throw new Excepcion(504);
            }

        } catch (JSONException e) {
            Log.i("++++","++++++++++++"+e.toString());
            throw new Excepcion(1);
        }
    }


    public static List<FichaActividad> ObtenerActividadesDia(int idCentro, int idMonitor, int idGrupoActividad, int idActividad, String strfecha, Context contexto) throws Excepcion {
        // The list is created before the request but returned only on success. An empty "Listado"
        // gives an empty list, not an exception.
        List<FichaActividad> lista = new ArrayList<FichaActividad>();
        try {
            JSONObject JPeticion = new JSONObject();
            JSONObject JRPeticion = new JSONObject();
            JPeticion.put("idCentro", idCentro);
            // The keys here are capitalised (IdGrupoActividad, IdActividad, StrFecha, IdMonitor),
            // except "idCentro". They must match the server's names exactly.
            JPeticion.put("IdGrupoActividad", idGrupoActividad);
            JPeticion.put("IdActividad", idActividad);
            JPeticion.put("StrFecha", strfecha);
            JPeticion.put("IdMonitor", idMonitor);

            JRPeticion.put("peticion", JPeticion);

            JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerActividadesDia2", JRPeticion, contexto);

            if (JRespuesta != null && Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {
                JSONArray jArray = JRespuesta.getJSONArray("Listado");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject objActividad = jArray.getJSONObject(i);

                    int Id_Imagen = objActividad.getInt("Id_Imagen");
                    int Id_Horario_Actividad = objActividad.getInt("Id_Horario_Actividad");
                    int Plazas_Disponibles = objActividad.getInt("Plazas_Disponibles");
                    String Recurso = objActividad.getString("Recurso");
                    String Monitor = objActividad.getString("Monitor");
                    String StrFecha = objActividad.getString("StrFecha");
                    String StrHora_Inicio = objActividad.getString("StrHora_Inicio");
                    String StrHora_Fin = objActividad.getString("StrHora_Fin");
                    double Precio = objActividad.getDouble("Precio");
                    Boolean Gratuita = Boolean.valueOf(objActividad.getBoolean("Gratuita"));
                    Boolean IncluidaEnCuota = Boolean.valueOf(objActividad.getBoolean("IncluidaEnCuota"));
                    String Actividad = objActividad.getString("Actividad");
                    int Id_Recurso = objActividad.getInt("Id_Recurso");
                    int Id_Reserva = objActividad.getInt("Id_Reserva");
                    int Id_Actividad = objActividad.getInt("Id_Actividad");
                    // Completa is read for each slot alongside Plazas_Disponibles. Both are passed
                    // through as received; neither is derived from the other.
                    boolean Completa = Boolean.valueOf(objActividad.getBoolean("Completa"));
                    lista.add(new FichaActividad(Id_Actividad, Id_Imagen, Id_Horario_Actividad, Id_Recurso, Id_Reserva, Plazas_Disponibles, Recurso, Monitor, StrFecha, StrHora_Inicio, StrHora_Fin, Precio, Gratuita, IncluidaEnCuota, Actividad, Completa));
                }
                return lista;
            } else {
                // This method uses its own codes: 202 for a null or not-Correcto reply, and 502
                // for a JSON error instead of 1.
                throw new Excepcion(202);
            }

        } catch (JSONException e) {
            throw new Excepcion(502);
        }
    }

    /**
     * Lists the bonos offered for paying one slot. It sends the same slot identifiers as the
     * detail and booking calls.
     */
    public static  List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReserva(int idActividad, int idProgramacion, int idRecurso, int idReserva, String strfecha, String strhoraInicio, String strhoraFin, android.content.Context contexto) throws Excepcion {
        List<RegistroListadoBono> lista = new ArrayList<RegistroListadoBono>();
        try {

            JSONObject JRPeticion = new JSONObject();
            // Despite the variable name, this object is sent without the "peticion" wrapper. The
            // time keys are "strHoraInicio" and "strHoraFin" with a capital H, unlike the
            // lowercase keys in the other activity calls.
            JRPeticion.put("idProgramacion", idProgramacion);
            JRPeticion.put("idReserva", idReserva);
            JRPeticion.put("idRecurso", idRecurso);
            JRPeticion.put("idActividad", idActividad);
            JRPeticion.put("strfecha", strfecha);
            JRPeticion.put("strHoraInicio", strhoraInicio);
            JRPeticion.put("strHoraFin", strhoraFin);

            JSONObject JRespuesta = Peticion.EnviarPeticion(es.caldevo.matchpoint.appclient.Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "ObtenerBonosDisponiblesPagoReserva", JRPeticion, contexto);

            if (JRespuesta != null && Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {
                JSONArray jArray = JRespuesta.getJSONArray("Listado");

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject objBono = jArray.getJSONObject(i);
                    int Id = objBono.getInt("Id");
                    String StrFechaCompra = objBono.getString("StrFechaCompra");
                    // The server's "Bono" field becomes the record's subtitle argument.
                    String Subtitulo = objBono.getString("Bono");
                    String StrCantidadRestante = objBono.getString("StrCantidadRestante");
                    String TipoCantidad = objBono.getString("TipoCantidad");
                    boolean TieneUsosPendientes = objBono.getBoolean("TieneUsosPendientes");
                    boolean IncluyeLuz = objBono.getBoolean("IncluyeLuz");
                    boolean SoloEsDeLuz = objBono.getBoolean("SoloEsDeLuz");
                    // The trailing empty string fills the last constructor slot. All other values
                    // come straight from the reply.
                    lista.add(new RegistroListadoBono( Id, StrFechaCompra, Subtitulo, StrCantidadRestante, TipoCantidad, TieneUsosPendientes,IncluyeLuz,SoloEsDeLuz,""));
                }
                return lista;
            } else {
                // A failed reply and a JSON error both become Excepcion(1), so the caller cannot
                // tell them apart.
                throw new Excepcion(1);
            }

        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

    /**
     * Sends one slot to the PonerseEnCola operation. Id_Horario_Actividad goes under
     * "idProgramacion", the key the other calls fill from their idProgramacion parameter.
     */
    public static Boolean PonerseEnCola(int Id_Actividad,int Id_Horario_Actividad,int Id_Recurso,int Id_Reserva, String strFecha, String strHoraInicio,String strHoraFin, android.content.Context contexto) throws Excepcion {

        try {
            JSONObject JPeticion = new JSONObject();
            JPeticion.put("idActividad", Id_Actividad);
            JPeticion.put("idProgramacion", Id_Horario_Actividad);
            JPeticion.put("idRecurso",Id_Recurso);
            JPeticion.put("idReserva", Id_Reserva);
            JPeticion.put("strfecha", strFecha);
            JPeticion.put("strhoraInicio", strHoraInicio);
            JPeticion.put("strhoraFin", strHoraFin);

            JSONObject JRespuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/actividades.svc", "PonerseEnCola", JPeticion, contexto);

            if (JRespuesta != null && Boolean.valueOf(JRespuesta.getBoolean("Correcto"))) {

                // Returns the server's own boolean, so false is a normal answer. It is distinct
                // from the Excepcion(1) thrown for a null, not-Correcto or unparseable reply.
                return Boolean.valueOf(JRespuesta.getBoolean("Respuesta"));
            } else {
                throw new Excepcion(1);
            }
        } catch (JSONException e) {
            throw new Excepcion(1);
        }
    }

}
