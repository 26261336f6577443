/*
 * Receives Firebase data messages and stores each one as a row in a local SQLite alert table,
 * unless a row with the same app guid and message id already exists. It then either opens the
 * alert-handling activity directly or posts a system notification. onMessageReceived copies the
 * payload into an Intent's extras through jsonToBundle and reads the known keys, using a default
 * for each missing one. It looks up the centre name for the message's guid and checks which of the
 * app's activities is in the foreground. When the message type matches the open screen and the
 * guid equals the configured one, the activity starts at once; otherwise showNotification builds a
 * notification whose tap opens that same activity.
 */
package es.caldevo.matchpoint.Push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.BD.AdminSQLiteCentros;
import es.caldevo.matchpoint.appclient.ActividadManejadorAlertas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmBroadcastReceiver extends FirebaseMessagingService {

    /**
     * Puts each key of the JSON object into the Bundle as a string, so readers of the resulting
     * extras must use string getters and not typed ones.
     */
    private static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        Log.d("++++++++", "+++++++++++++++++++FcmBroadcastReceiver");
        Bundle bundle = new Bundle();
        Iterator<String> it = jsonObject.keys();

        while (it.hasNext()) {
            String key = it.next();
            bundle.putString(key, jsonObject.getString(key));
        }

        return bundle;
    }

    @Override
    public void onMessageReceived(RemoteMessage message){
        Log.d("++++++++", "+++++++++++++++++++payload: " + message.getData());
        Log.d("++++++++", "+++++++++++++++++++payload: " + message);
        try {
            Map<String, String> data = message.getData();
            // The data map holds only string values, so every payload field is read back below as
            // a string.
            JSONObject payload = new JSONObject(data);
            //
            //Convertimos el jsonobject en un Bundle y lo metemos en un intent para pasarlo dentro del otro intent
            //
            Intent push = new Intent();
            // replaceExtras discards any extras already on the Intent, so afterwards its extras
            // mirror the payload key for key. That is why hasExtra below works as a test for
            // whether the payload carried a field.
            push.replaceExtras(jsonToBundle(payload));

            // Starts as the configured centre name and is replaced further down by the name of the
            // centre whose guid the message carries, if one is found.
            String titulo = Config.GetNombreCentro();
            String text = "";
            if (push.hasExtra("title") == true) {
                text = payload.getString("title");
            }
            String messagetype = "";
            if (push.hasExtra("messagetype") == true) {
                messagetype = payload.getString("messagetype");
            }
            // Defaults to 0. A value that does not parse, such as "abc", leaves it at 0 instead of
            // ending the handling of the message.
            int messagecontent = 0;
            if (push.hasExtra("messagecontent") == true) {
                String messgecontentString = payload.getString("messagecontent");
                try {
                    messagecontent = Integer.parseInt(messgecontentString);
                }catch (NumberFormatException ne){
                    // si no es un número se queda a 0
                }
            }
            String messageid = "";
            if (push.hasExtra("messageid") == true) {
                messageid = payload.getString("messageid");
            }
            // Kept as text and defaults to "0" when the payload has no idPartida.
            String idPartida = "0";
            if (push.hasExtra("idPartida") == true) {
                idPartida = payload.getString("idPartida");
            }
            String appguid = "";
            if (push.hasExtra("appguid") == true) {
                // Lower-cased before it is used for the database lookups; the comparisons with
                // Config.GetGuid further down ignore case anyway.
                appguid = payload.getString("appguid").toLowerCase();
            }
            try {
                // A non-empty numeric senderid overrides messagecontent. For example,
                // messagecontent "5" with senderid "42" stores 42. A non-numeric senderid is only
                // logged and keeps the earlier value.
                if (push.hasExtra("senderid") == true) {
                    String sender = payload.getString("senderid");
                    if (sender.isEmpty() == false) {
                        //
                        //si viene el senderid lo usamos como contenido del mensaje
                        //
                        messagecontent = Integer.parseInt(sender);
                    }
                }
            }catch (NumberFormatException ne){
                Log.i("++++", "++++++++11:"+ne.toString());
            }

            try {
                AdminSQLiteAlertas admin = new AdminSQLiteAlertas(FcmBroadcastReceiver.this, "alertas_", null, 1);
                SQLiteDatabase bd = admin.getWritableDatabase();

                // Looks for an existing alert with the same guid and messageid, so that a
                // redelivered push is stored only once.
                String sSentencia = "select * from alert where guid = ? and messageid = ?";
                Cursor fila = bd.rawQuery(sSentencia, new String[]{ appguid, messageid });

                ContentValues registro = new ContentValues();

                String Hora = Utils.ObtenerFechaActual();
                registro.put("messageid", messageid);
                registro.put("alert", titulo);
                registro.put("titulo", text);
                registro.put("messagecontent", messagecontent);
                registro.put("messagetype", messagetype);
                registro.put("idpartida", idPartida);
                registro.put("fecha", Hora);
                registro.put("guid", appguid);

                // Inserts only when no matching row was found. A duplicate is still routed and
                // shown below; it is just not saved again.
                if (fila.getCount() == 0) {
                    bd.insert("alert", null, registro);
                }
                bd.close();

                //
                //Buscamos en la base de datos de los centros el nombre del centro de la push
                //para pintarlo en la alerta que mostraremos al usuario
                //
                AdminSQLiteCentros admincentro = new AdminSQLiteCentros(FcmBroadcastReceiver.this, "centros", null, 1);
                SQLiteDatabase dbcentro = admincentro.getWritableDatabase();

                // If no centre has this guid, titulo keeps the configured centre name.
                String sSentenciaCentro = "select nombre from centro where guid = ?";
                Cursor filacentro = dbcentro.rawQuery(sSentenciaCentro, new String[]{ appguid });
                if (filacentro.getCount() > 0) {
                    if (filacentro.moveToFirst() == true) {
                        titulo = filacentro.getString(0);
                    }
                }
                dbcentro.close();
            }catch (Exception ee){
                Log.i("++++", "++++error guardando la alerta en la base de datos:"+ee.toString());
            }
            // Added after the lookup so that the nested push intent carries the resolved title to
            // the handling activity.
            push.putExtra("titulo", titulo);
            //
            //creamos el intent a la actividad que atiende a las alertas de tipo notification
            //
            Intent intent = new Intent(FcmBroadcastReceiver.this, ActividadManejadorAlertas.class);
            //
            //abrimos la actividad sin animación
            //
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            //
            //el extra con el intent original de la push
            //
            intent.putExtra("intent", push);

            //
            //Necesitamos saber qué actividad está en primer plano para avisar dentro de ella al usuario
            //
            ActivityManager am = (ActivityManager) FcmBroadcastReceiver.this.getSystemService(ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is our most recent task. It only counts as the
            // foreground when our process is in the foreground.
            List<ActivityManager.RunningTaskInfo> tareas = am.getRunningTasks(1);
            // getMyMemoryState fills in this process's importance. Requiring foreground importance
            // together with a known top activity means that when the app is in the background, the
            // empty ComponentName below is kept.
            ActivityManager.RunningAppProcessInfo estado = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(estado);

            // An empty class name never equals any of the activity names checked below, so the
            // message falls through to the notification branch.
            ComponentName topActivity = new ComponentName("", "");
            if (!tareas.isEmpty() && tareas.get(0).topActivity != null
                    && estado.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                topActivity = tareas.get(0).topActivity;
            }

            //si estamos en los circulos y llega una solicitud de amistad
            if ((messagetype.equals("nuevasolicitudamistad") == true) && (topActivity.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadCirculo") == true) && (appguid.equalsIgnoreCase(Config.GetGuid()) == true)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Changes the type only on the outer intent, so the activity can tell the request
                // arrived while the circle screen was open; the nested push intent still holds the
                // original type.
                intent.putExtra("messagetype", "nuevasolicitudamistadDentro");

                startActivity(intent);
            } else if ((messagetype.equals("notificacionchatgrupo")) && (topActivity.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadColaborativa") == true) && (appguid.equalsIgnoreCase(Config.GetGuid()) == true)) {
                // The text taken from the payload's title is passed as "mensaje" so the open chat
                // screen can show it.
                intent.putExtra("mensaje", text);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            } else if ((messagetype.equals("nuevomensaje") == true) && (topActivity.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadMensajes") == true) && (appguid.equalsIgnoreCase(Config.GetGuid()) == true)) {
                intent.putExtra("mensaje", text);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            } else if ((messagetype.equals("notificacionchatpartida") == true) && (topActivity.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadPartidasInfoCentro") == true) && (appguid.equalsIgnoreCase(Config.GetGuid()) == true)){
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            } else {
                // Every other case becomes a system notification: a different message type,
                // another screen on top, the app in the background, or a push for a different
                // guid.
                showNotification(FcmBroadcastReceiver.this, titulo, text, intent); // mostramos la notificación
            }
        } catch (Exception ex) {
            Log.i("++++", "++++ERROR "+ex.toString());
        }
    }

    /**
     * Mostramos la notificación de Android
     */
    private void showNotification(Context context, String title, String text, Intent push) {
        NotificationCompat.Builder notificationBuilder = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        try {
            // All notifications share this channel id. Creating the channel on every call leaves
            // an existing channel's user settings in place.
            final String CHANNEL_ID = "channel-01";

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Channel Name", importance);
                // Register the channel with the system
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text);
            // Replaces the small icon set on the builder above with one chosen by API level.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                //icono propio para las notificaciones
                notificationBuilder.setSmallIcon(R.drawable.logo_notificacion);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            }

            // Uses the current time in milliseconds, cast to int, as the request code, so each
            // notification gets its own PendingIntent with this push's extras. Two posts within
            // the same millisecond would share one.
            PendingIntent contentIntent = PendingIntent.getActivity(FcmBroadcastReceiver.this, (int) Calendar.getInstance().getTimeInMillis(), push, 0);
            notificationBuilder.setContentIntent(contentIntent);

            Notification notification = notificationBuilder.build();
            // Adds vibration, sound and lights to the built notification; FLAG_AUTO_CANCEL removes
            // it once it is tapped.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (notificationManager != null) {
                // Uses a time-based id so each push appears as a new notification instead of
                // replacing the previous one.
                notificationManager.notify((int) System.currentTimeMillis(), notification);
            }
        } catch (Exception ex) {
            Log.i("++++", "++++ERROR "+ex.toString());
        }
    }
}
