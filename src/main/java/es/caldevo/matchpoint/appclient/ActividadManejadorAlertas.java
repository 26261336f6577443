/*
 * Turns a received push message into a screen to open: it unwraps the message Intent passed in the
 * intent extra, reads its fields, and picks a target activity by messagetype. Mute flags from the
 * data preferences decide whether an alert screen is started, and silenciarTodos skips every case.
 * Each branch targets ActividadPrincipal when no user state is stored or when the message's
 * appguid differs from Config.GetGuid(). For the chat, message, circle and match-chat types it
 * checks the top activity of the foreground task. If the target screen is already showing, it
 * delivers the data there directly with SINGLE_TOP instead of going through EjecutarAlerta.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

public class ActividadManejadorAlertas extends Activity {

    /**
     * All the work happens in onResume, so the routing runs again each time this screen resumes
     * with the same Intent.
     */
    @Override
    protected void onResume(){
        super.onResume();

        // Each flag defaults to false, so nothing is muted until the preference has been written.
        SharedPreferences DatosAplicacion = getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean silenciarTodos = DatosAplicacion.getBoolean("silenciarTodos", false);
        boolean silenciarPartidas = DatosAplicacion.getBoolean("silenciarPartidas", false);
        boolean silenciarNoticias = DatosAplicacion.getBoolean("silenciarNoticias", false);
        boolean silenciarChats = DatosAplicacion.getBoolean("silenciarChats", false);
        boolean silenciarCentro = DatosAplicacion.getBoolean("silenciarCentro", false);

        // The push payload arrives as a nested Intent under the key intent; without that extra
        // nothing is done.
        if(getIntent().hasExtra("intent")){
            Intent intentMensaje = (Intent) getIntent().getExtras().get("intent");
            Bundle mensajeBundle = intentMensaje.getExtras();

            //SHOW INFO WHEN PUSH MESSGE RECEIVED

            if(mensajeBundle != null) {
                Intent i;

                if(!silenciarTodos) {


                    // The heading comes from titulo and falls back to the centre name from Config,
                    // while the message body is read from the title key.
                    String title = (intentMensaje.hasExtra("titulo")) ? mensajeBundle.getString("titulo") : Config.GetNombreCentro();
                    String message = (intentMensaje.hasExtra("title")) ? mensajeBundle.getString("title") : "";
                    String messagetype = (intentMensaje.hasExtra("messagetype")) ? mensajeBundle.getString("messagetype") : "";

                    // messagecontent stays 0 when the extra is absent or is not a valid integer;
                    // for example, abc gives 0.
                    int messagecontent = 0;
                    if(intentMensaje.hasExtra("messagecontent")) {
                        try {
                            messagecontent = Integer.parseInt(mensajeBundle.getString("messagecontent"));
                        } catch (NumberFormatException e) {
                            messagecontent = 0;
                        }
                    }

                    // The ids stay strings and default to "0" when absent; the date falls back to
                    // a fixed default string.
                    String idPartida = (intentMensaje.hasExtra("idPartida")) ? mensajeBundle.getString("idPartida") : "0";
                    String idCuadro = (intentMensaje.hasExtra("idCuadro")) ? mensajeBundle.getString("idCuadro") : "0";
                    String idRecurso = (intentMensaje.hasExtra("idRecurso")) ? mensajeBundle.getString("idRecurso") : "0";
                    String idHorario = (intentMensaje.hasExtra("idHorario")) ? mensajeBundle.getString("idHorario") : "0";
                    String fecha = (intentMensaje.hasExtra("fecha")) ? mensajeBundle.getString("fecha") : "01/01/2000";
                    String appguid = (intentMensaje.hasExtra("appguid")) ? mensajeBundle.getString("appguid").toLowerCase() : "";


                    //THE SENDER ID, WHEN PRESENT, REPLACES THE MESSAGE CONTENT
                    try{
                        // A non-empty numeric senderid overrides messagecontent, so senderid 42
                        // gives 42 whatever messagecontent held. A non-numeric senderid is ignored
                        // and leaves the earlier value.
                        if(intentMensaje.hasExtra("senderid")){
                            if(!mensajeBundle.getString("senderid").isEmpty()){
                                messagecontent = Integer.parseInt(mensajeBundle.getString("senderid"));
                            }
                        }
                    }catch (NumberFormatException e) {

                    }

                    // Any type not named by a case, including an empty one, falls to default,
                    // which opens ActividadPushInfo with the title and message.
                    switch (messagetype) {
                        default:
                            // Without a stored user state, or with a guid that differs from this
                            // app's, the intent targets ActividadPrincipal; otherwise it targets
                            // ActividadPushInfo.
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getApplicationContext(), ActividadPushInfo.class);
                            }
                            i.putExtra("messagetype", "notificacion");
                            i.putExtra("title", title);
                            i.putExtra("message", message);
                            // silenciarCentro mutes only these generic notifications.
                            if (!silenciarCentro) {
                                EjecutarAlerta(i, appguid);
                            }
                            break;
                        case "notificacionchatgrupo":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getApplicationContext(), ActividadColaborativa.class);
                            }
                            i.putExtra("messagetype", "notificacionchatgrupo");
                            i.putExtra("messagecontent", messagecontent);

                            //CHECK ACTIVITY RUNNING TO SHOW INFORMATION WITHOUT START ANOTHER ACTIVITY
                            ActivityManager amg = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                            // Reads the class of the top activity in the most recent running task
                            // to see whether the group chat screen is already open.
                            ActivityManager.RunningTaskInfo foregroundTaskInfoGrupo = amg.getRunningTasks(1).get(0);
                            String foregroundTaskActivityNameGrupo = foregroundTaskInfoGrupo.topActivity.getClassName();

                            // When the group chat screen is on top, the intent is started at once
                            // so the open instance receives the message, and no mute flag applies.
                            // Otherwise it goes through EjecutarAlerta unless chats are muted.
                            if ("es.caldevo.matchpoint.appclient.ActividadColaborativa".equalsIgnoreCase(foregroundTaskActivityNameGrupo)) {
                                i.putExtra("mensaje", message);
                                // NEW_TASK is required because the start goes through the
                                // application context rather than an activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(i);
                            } else {
                                if (!silenciarChats) {
                                    EjecutarAlerta(i, appguid);
                                }
                            }
                            break;
                        case "actualidad":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getApplicationContext(), ActividadActualidad.class);
                            }
                            i.putExtra("messagetype", "actualidad");
                            if (!silenciarNoticias) {
                                EjecutarAlerta(i, appguid);
                            }
                            break;
                        case "nuevomensaje":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getApplicationContext(), ActividadMensajes.class);
                            }
                            i.putExtra("messagetype", "nuevomensaje");
                            // Direct messages carry messagecontent, which may hold the senderid
                            // value, to ActividadMensajes.
                            i.putExtra("messagecontent", messagecontent);


                            //CHECK ACTIVITY RUNNING TO SHOW INFORMATION WITHOUT START ANOTHER ACTIVITY
                            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
                            String foregroundTaskActivityName = foregroundTaskInfo.topActivity.getClassName();

                            // This is the same shortcut as the group chat case, but for the
                            // messages screen.
                            if ("es.caldevo.matchpoint.appclient.ActividadMensajes".equalsIgnoreCase(foregroundTaskActivityName)) {
                                i.putExtra("mensaje", message);
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(i);
                            } else {
                                if (!silenciarChats) {
                                    EjecutarAlerta(i, appguid);
                                }
                            }

                            break;
                        case "nuevasolicitudamistad":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getBaseContext(), ActividadCirculo.class);
                            }

                            // The circle screen gets the message; messagetype is set here and then
                            // overwritten in the branch below.
                            i.putExtra("mensaje", message);
                            i.putExtra("messagetype", "nuevasolicitudamistad");

                            //CHECK ACTIVITY RUNNING TO SHOW INFORMATION WITHOUT START ANOTHER ACTIVITY
                            ActivityManager amc = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                            ActivityManager.RunningTaskInfo foregroundTaskInfoCirculo = amc.getRunningTasks(1).get(0);
                            String foregroundTaskActivityNameCirculo = foregroundTaskInfoCirculo.topActivity.getClassName();
                            if("es.caldevo.matchpoint.appclient.ActividadCirculo".equalsIgnoreCase(foregroundTaskActivityNameCirculo)) {
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                // A distinct messagetype marks delivery to a circle screen that
                                // was already open.
                                i.putExtra("messagetype", "nuevasolicitudamistadDentro");
                                getApplicationContext().startActivity(i);
                            }else{
                                i.putExtra("messagetype", "nuevasolicitudamistad");
                                // This branch calls EjecutarAlerta without checking any mute flag.
                                EjecutarAlerta(i,appguid);
                            }

                            break;
                        case "notificaciongenericagrupo":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getApplicationContext(), ActividadColaborativa.class);
                            }
                            i.putExtra("messagetype", "notificaciongenericagrupo");
                            i.putExtra("messagecontent", messagecontent);
                            // Generic group notifications share the chats mute flag.
                            if(!silenciarChats) {
                                EjecutarAlerta(i, appguid);
                            }
                            break;
                        case "playpartidasabiertas":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getApplicationContext(), ActividadPartidas.class);
                            }
                            // The outgoing messagetype is spelled differently from the incoming
                            // playpartidasabiertas.
                            i.putExtra("messagetype", "partidasAbiertas");
                            if (!silenciarPartidas) {
                                EjecutarAlerta(i, appguid);
                            }
                            break;
                        case "playpartidaabierta":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
                            }
                            i.putExtra("messagetype", "partidaAbierta");
                            // The match and its slot are passed as the string ids read above, each
                            // defaulting to "0".
                            i.putExtra("idPartida", idPartida);
                            i.putExtra("idCuadro", idCuadro);
                            i.putExtra("idRecurso", idRecurso);
                            i.putExtra("idHorario", idHorario);
                            i.putExtra("fecha", fecha);
                            if (!silenciarPartidas) {
                                EjecutarAlerta(i, appguid);
                            }
                            break;
                        case "notificacionchatpartida":
                            if (DatosSesion.GetUserState().equals("") || !appguid.equalsIgnoreCase(Config.GetGuid())) {
                                i = new Intent(getApplicationContext(), ActividadPrincipal.class);
                            } else {
                                i = new Intent(getBaseContext(), ActividadPartidasInfoCentro.class);
                            }
                            i.putExtra("messagetype", "notificacionchatpartida");
                            i.putExtra("messagecontent", messagecontent);
                            i.putExtra("mensaje",message);

                            //CHECK ACTIVITY RUNNING TO SHOW INFORMATION WITHOUT START ANOTHER ACTIVITY
                            ActivityManager amp = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                            ActivityManager.RunningTaskInfo foregroundTaskInfoPartida = amp.getRunningTasks(1).get(0);
                            String foregroundTaskActivityNamePartida = foregroundTaskInfoPartida.topActivity.getClassName();
                            // If the match info screen is on top, it receives the chat data
                            // directly, with no match record attached.
                            if("es.caldevo.matchpoint.appclient.ActividadPartidasInfoCentro".equalsIgnoreCase(foregroundTaskActivityNamePartida)) {
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(i);
                            }else{

                                // Otherwise a RegistroListadoPartida is built with messagecontent
                                // as its second argument and fixed zero, empty, null or time
                                // values elsewhere, and it is passed under
                                // partidaFromNotificaciones.
                                RegistroListadoPartida partida = new RegistroListadoPartida(0, messagecontent,0,"",0, 0,"",false,null,null,null,"","00:00","00:00",false,"","",4,false,0,"","",0,null,false,"");
                                i.putExtra("partidaFromNotificaciones", partida);


                                if (!silenciarChats) {
                                    EjecutarAlerta(i, appguid);
                                }
                            }


                            break;
                    }

                }

            }

        }

    }

    /**
     * Starts the chosen screen from this activity with the message guid attached. setFlags
     * replaces any flags already on the intent with FLAG_ACTIVITY_NO_ANIMATION alone, so flags set
     * before the call are lost.
     */
    private void EjecutarAlerta(Intent i, String appGuid){
        i.putExtra("guid", appGuid);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }


}
