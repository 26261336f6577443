/*
 * Wraps five operations of one remote ranking service and turns their JSON replies into record
 * objects. Each method builds the service URL from Config.GetUriCentro() plus a fixed path and
 * sends the operation name, with or without a JSON parameter object, through
 * Peticion.EnviarPeticion. It then checks the "Correcto" flag and maps each item of the "Listado"
 * array to a record. A null reply, a false flag or any JSONException becomes an Excepcion: code
 * 401 for sport info and configuration, 402 for the three entry lists. The methods share no state
 * and each returns a fresh list, empty when "Listado" is empty.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.ranking.RegistroConfiguracionRanking;
import es.caldevo.matchpoint.library.ranking.RegistroDeporteRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.library.ranking.RegistroTablaRanking;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conector con el servicio de Ranking
 */
public class ServicioRanking {

    /**
     * Método para llamar al método ObtenerInformacionRanking del servicio ranking
     */
    public static List<RegistroDeporteRanking> ObtenerInformacionRanking(Context context) throws Excepcion {
        // Items are added in the order the server sends them, and the list is returned only after
        // the whole array parses, so one malformed item discards every item read before it.
        List<RegistroDeporteRanking> registrosDeporteRanking = new ArrayList<>();

        try {
            // This call uses the overload without a parameter object; the methods that take
            // filters pass a JSONObject as an extra argument.
            JSONObject resultadoTimeline = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc", "ObtenerInformacionRanking", context);
            // If "Correcto" is missing or not a boolean, getBoolean throws JSONException, which
            // ends in the same 401 as a false flag, so callers cannot tell a rejected request from
            // a malformed reply.
            if (resultadoTimeline != null && resultadoTimeline.getBoolean("Correcto")) {
                JSONArray array = resultadoTimeline.getJSONArray("Listado");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject listado = array.getJSONObject(n);
                    int id_deporte=  listado.getInt("Id_Deporte");
                    String nombre = listado.getString("Nombre");
                    JSONArray tablas = listado.getJSONArray("Tablas");
                    // The array is sized from the reply and filled by the same index. For example,
                    // three tables fill slots 0, 1 and 2 in server order, so no slot stays null.
                    RegistroTablaRanking[] tablaRankings = new RegistroTablaRanking[tablas.length()];
                    for ( int i = 0; i < tablas.length(); i++){
                        JSONObject obj = tablas.getJSONObject(i);
                        int id_tabla_ranking = obj.getInt("Id_Tabla_Ranking");
                        String nombreTabla = obj.getString("Nombre");
                        tablaRankings[i] = new RegistroTablaRanking(id_tabla_ranking,nombreTabla);
                    }
                    // Each sport record carries its own table array, built fresh on every pass of
                    // the outer loop.
                    registrosDeporteRanking.add(new RegistroDeporteRanking(id_deporte, nombre, tablaRankings));
                }
            } else {
                throw new Excepcion(401);
            }
        } catch (JSONException e) {
            // Parse failures such as a missing key or a value of the wrong type map to the same
            // code as a failed reply.
            throw new Excepcion(401);
        }

        return registrosDeporteRanking;
    }

    /**
     * Método para llamar al método ObtenerListadoEntradasRanking del servicio ranking
     */
    public static List<RegistroListadoEntradasRanking> ObtenerListadoEntradasRanking(int id_deporte, int id_tabla_ranking, String nombreTabla, Context context) throws Excepcion {
        List<RegistroListadoEntradasRanking> registrosEntradasRanking = new ArrayList<>();

        try {
            // The request keys idDeporte, idTablaRanking and nombre are the names this operation
            // sends. They are built inside the try because put declares JSONException, which the
            // catch below maps to 402.
            JSONObject pedirRanking = new JSONObject();
            pedirRanking.put("idDeporte", id_deporte);
            pedirRanking.put("idTablaRanking", id_tabla_ranking);
            pedirRanking.put("nombre", nombreTabla);

            // The parameter object is passed as the third argument, between the operation name and
            // the context.
            JSONObject resultadoTimeline = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc", "ObtenerListadoEntradasRanking", pedirRanking, context);
            if (resultadoTimeline != null && resultadoTimeline.getBoolean("Correcto")) {
                JSONArray array = resultadoTimeline.getJSONArray("Listado");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject listado = array.getJSONObject(n);
                    int id_cliente=  listado.getInt("Id_Cliente");
                    int id_imagen=  listado.getInt("Id_Imagen");
                    int posicion=  listado.getInt("Posicion");
                    String nombreCliente = listado.getString("NombreCliente");
                    String nivel = listado.getString("Nivel");
                    double puntuacion = listado.getDouble("Puntuacion");
                    // The constructor takes its arguments in a different order from the reads
                    // above: position before name, and the image id last. Swapping the two int
                    // arguments would still compile.
                    registrosEntradasRanking.add(new RegistroListadoEntradasRanking(id_cliente, posicion, nombreCliente, nivel, puntuacion , id_imagen));
                }
            } else {
                // Code 402 marks a failure of an entry-list call, as opposed to the 401 used for
                // sport info and configuration.
                throw new Excepcion(402);
            }
        } catch (JSONException e) {
            throw new Excepcion(402);
        }

        return registrosEntradasRanking;
    }

    /**
     * Método para llamar al método ObtenerConfiguracionRanking del servicio ranking
     */
    public static List<RegistroConfiguracionRanking> ObtenerConfiguracionRanking(Context context) throws Excepcion {
        List<RegistroConfiguracionRanking> registrosConfiguracionRankings = new ArrayList<>();

        try {
            JSONObject resultadoTimeline = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc", "ObtenerConfiguracionRanking", context);
            if (resultadoTimeline != null && resultadoTimeline.getBoolean("Correcto")) {
                // Each configuration item holds only the two strings "Valor" and "Etiqueta"; there
                // are no numeric fields to parse.
                JSONArray array = resultadoTimeline.getJSONArray("Listado");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject listado = array.getJSONObject(n);
                    String valor = listado.getString("Valor");
                    String etiqueta = listado.getString("Etiqueta");
                    registrosConfiguracionRankings.add(new RegistroConfiguracionRanking(valor, etiqueta));
                }
            } else {
                // A failure here uses 401, the same code as ObtenerInformacionRanking.
                throw new Excepcion(401);
            }
        } catch (JSONException e) {
            throw new Excepcion(401);
        }

        return registrosConfiguracionRankings;
    }

    /**
     * Método para llamar al método ObtenerRanking del servicio ranking
     */
    public static List<RegistroListadoEntradasRanking> ObtenerRanking(String valor, Context context) throws Excepcion {
        List<RegistroListadoEntradasRanking> registrosEntradasRanking = new ArrayList<>();

        try {
            JSONObject pedirRanking = new JSONObject();
            // This operation takes a single string parameter, sent under the key "valor".
            pedirRanking.put("valor", valor);

            JSONObject resultadoTimeline = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc", "ObtenerRanking", pedirRanking, context);
            if (resultadoTimeline != null && resultadoTimeline.getBoolean("Correcto")) {
                // The reply has the same shape as in ObtenerListadoEntradasRanking, and the items
                // are parsed field by field in the same way.
                JSONArray array = resultadoTimeline.getJSONArray("Listado");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject listado = array.getJSONObject(n);
                    int id_cliente=  listado.getInt("Id_Cliente");
                    int id_imagen=  listado.getInt("Id_Imagen");
                    int posicion=  listado.getInt("Posicion");
                    String nombreCliente = listado.getString("NombreCliente");
                    String nivel = listado.getString("Nivel");
                    double puntuacion = listado.getDouble("Puntuacion");
                    // The parsing matches the other two entry-list methods, so a change to the
                    // entry format has to be made in all three places.
                    registrosEntradasRanking.add(new RegistroListadoEntradasRanking(id_cliente, posicion, nombreCliente, nivel, puntuacion , id_imagen));
                }
            } else {
                throw new Excepcion(402);
            }
        } catch (JSONException e) {
            throw new Excepcion(402);
        }

        return registrosEntradasRanking;
    }

    /**
     * Método para llamar al método ObtenerRankingGrupo del servicio ranking
     */
    public static List<RegistroListadoEntradasRanking> ObtenerRankingGrupo(int idGrupo, Context context) throws Excepcion {
        List<RegistroListadoEntradasRanking> registrosEntradasRanking = new ArrayList<>();

        try {
            JSONObject pedirRanking = new JSONObject();
            // The only parameter sent is the group id, under the key "idGrupo".
            pedirRanking.put("idGrupo", idGrupo);

            JSONObject resultadoTimeline = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/ranking.svc", "ObtenerRankingGrupo", pedirRanking, context);
            if (resultadoTimeline != null && resultadoTimeline.getBoolean("Correcto")) {
                JSONArray array = resultadoTimeline.getJSONArray("Listado");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject listado = array.getJSONObject(n);
                    int id_cliente=  listado.getInt("Id_Cliente");
                    int id_imagen=  listado.getInt("Id_Imagen");
                    int posicion=  listado.getInt("Posicion");
                    String nombreCliente = listado.getString("NombreCliente");
                    String nivel = listado.getString("Nivel");
                    double puntuacion = listado.getDouble("Puntuacion");
                    // Records come out in the order of the server array; the "Posicion" value is
                    // stored but never used to sort.
                    registrosEntradasRanking.add(new RegistroListadoEntradasRanking(id_cliente, posicion, nombreCliente, nivel, puntuacion, id_imagen));
                }
            } else {
                throw new Excepcion(402);
            }
        } catch (JSONException e) {
            throw new Excepcion(402);
        }

        // The caller gets this list only on success; every failure path throws instead of
        // returning a partial list.
        return registrosEntradasRanking;
    }
}
