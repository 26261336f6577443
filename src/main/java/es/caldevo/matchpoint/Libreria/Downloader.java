package es.caldevo.matchpoint.Libreria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.IDN;
import java.net.URL;
import java.nio.charset.Charset;

// Esta clase se puede usar para descargar cualquier tipo de archivo
//
// Para descargar llamar a:
// Downloader.DownloadFile(file_url, Context a_Context, tipo MIME);
//
// MIME: TIPOS MIME MAS COMUNES:
//
//      pdf: "application/pdf"
//      doc: "application/msword"
//      png: "image/png"
//      txt: "text/plain"
//      html: "text/html"
//      jpg: "image/jpeg"
//      gif: "image/gif"
//      zip: "application/zip"
//      rar: "application/rar"
//      mp3: "audio/mp3"
//      mp4: "video/mp4"

public class Downloader {
    /**
     * Shared by one download at a time. A second DownloadFile call before the task finishes
     * replaces these, and both the background step and onPostExecute read whatever is current.
     */
    private static String fileURL = "";
    private static String tipoMime;
    private static Context context;
    private static ProgressDialog progress;

    /**
     * Starts a download of a_fileURL and opens it with an app for a_mime. a_context must be an
     * Activity because it is cast for alerts and permission requests. Without the storage
     * permission nothing is downloaded; the user is asked and has to call again.
     */
    public static void DownloadFile(String a_fileURL, Context a_context, String a_mime) {
        fileURL = a_fileURL;
        context = a_context;
        tipoMime = a_mime;
        Log.i("++++++", "++++++"+a_fileURL);
        progress = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        String mess = context.getString(R.string.textoCargando);
        progress.setMessage(mess);
        progress.setCancelable(false);

        //
        //pedimos el permiso necesario si no lo tenemos concedido actualmente
        //
        if (ContextCompat.checkSelfPermission(a_context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //
            //tenemos permiso, cargamos el fichero
            //
            progress.show();
            // The task reads fileURL, tipoMime, context and progress from the static fields, so
            // they must be set before this line.
            new CargarFichero().execute();
        } else {
            //
            //indicarle al usuario para que le tiene que dar a permitir si quiere leer los ficheros
            //
            Utils.MostrarAlertaAviso((Activity)context, a_context.getString(R.string.textoDebesDarAccesoMemoria), a_context.getString(R.string.textoNoHayAccesoMemoria));
            //
            //pedimos el permiso
            //
            ActivityCompat.requestPermissions((Activity)context, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000);
        }
    }

    /**
     * Returns the URL unchanged when it is pure ASCII. Otherwise the host goes through
     * IDN.toASCII; the path and query stay as they are.
     */
    private static String convertUrlToPunycodeIfNeeded(String originalUrl) {
        // Si el nombre de dominio contiene caracteres no ASCII, conviértelo a Punycode
        if (!Charset.forName("US-ASCII").newEncoder().canEncode(originalUrl)) {
            if (originalUrl.toLowerCase().startsWith("http://")) {
                return "http://" + hostToASCII(originalUrl.substring(7));
            } else if (originalUrl.toLowerCase().startsWith("https://")) {
                return "https://" + hostToASCII(originalUrl.substring(8));
            } else {
                // Asume que si no comienza con http o https, es solo el nombre del dominio
                return hostToASCII(originalUrl);
            }
        }
        return originalUrl;
    }

    /** Converts what comes before the first "/", "?" or "#", the host, and keeps the rest. */
    private static String hostToASCII(String url) {
        String[] partes = url.split("(?=[/?#])", 2);
        return IDN.toASCII(partes[0]) + (partes.length > 1 ? partes[1] : "");
    }
    private static class CargarFichero extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The MIME type must contain a slash. The part after it becomes the file
                // extension, so "application/pdf" gives "descarga.pdf". Without a slash, tipos[1]
                // throws, which is caught and returns false.
                String[] tipos = tipoMime.split("/");

                String path = Environment.getExternalStorageDirectory().toString();
                OutputStream output = null;

                File directory = new File(path, "tmp");
                // The result is ignored, so an existing tmp directory is fine.
                directory.mkdir();

                // The name is fixed, so each download overwrites the previous file. The file is
                // created before the request, so a failed download leaves it empty or partial.
                File ret = new File(directory, "descarga." + tipos[1]);
                ret.createNewFile();
                output = new FileOutputStream(ret);

                // Asegúrate de que la URL se convierte a Punycode si es necesario antes de crear el objeto URL
                fileURL = convertUrlToPunycodeIfNeeded(fileURL);

                URL url = new URL(fileURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

            //
            //si el server responde correctamente guardamos el fichero
            //
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream input = connection.getInputStream();

                    int count;
                    byte[] data = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                    }

                    output.close();
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                Log.i("+++", "-+++++++++++++++++++++++"+e.toString());
                return false;
            } catch (Error f) {
                Log.i("+++", "*+++++++++++++++++++++++"+f.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The dialog is closed before either outcome so it never stays on screen.
            progress.dismiss();
            if (aBoolean) {
                try {
                    String[] tipos = tipoMime.split("/");

                    File file = null;
                    // This path must match the one built in doInBackground, or the opened file
                    // will not be the downloaded one.
                    file = new File(Environment.getExternalStorageDirectory() + "/tmp/" + ("descarga." + tipos[1]));

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String scGuidApp = Config.GetGuid();
                        if (Config.GetEsGenerica(context)) {
                            scGuidApp = "demo";
                        } else if (Config.GetEsGenericaEMS(context)) {
                            scGuidApp = "ems";
                        } else if (Config.GetEsGenerica1969Holding(context)) {
                            scGuidApp = "holding1969";
                        } else if (Config.GetEsGenericaMugendo(context)) {
                            scGuidApp = "mugendo";
                        }
                        // For example, a generic demo build gives
                        // "es.caldevo.matchpoint.appclient.demo.provider".
                        String auth = "es.caldevo.matchpoint.appclient." + scGuidApp + ".provider";
                        uri = FileProvider.getUriForFile(context, auth, file);
                    }

                    intent.setDataAndType(uri, tipoMime);
                    // Lets the viewer app read the content URI without holding storage permission
                    // itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.i("+++", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++"+e.toString());
                    // Any exception here is reported as no app being able to open the file,
                    // including ActivityNotFoundException.
                    Utils.MostrarAlertaAviso((Activity)context, context.getString(R.string.textoErrorNoHayAppParaAbrirFichero), "");
                }
            } else {
                Utils.MostrarAlertaError((Activity) context, context.getString(R.string.textoErrorDesconocido), "");
            }
        }
    }
}
