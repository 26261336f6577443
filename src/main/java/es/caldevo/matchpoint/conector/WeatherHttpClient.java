/*
 * Fetches a text response with an HTTP GET to a base URL read once from configuration with the
 * location string appended, and returns the whole body or null on any failure. The body is read
 * line by line and each line is rejoined with "\r\n", so the result always ends with that
 * separator when any line was read, even if the response did not.
 */
package es.caldevo.matchpoint.conector;

import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class to connect to Open Weather Map API and get the weather data.
 */
public class WeatherHttpClient {

    /**
     * Read once when the class is initialised, so later configuration changes are not seen by this
     * client.
     */
    private static String BASE_URL = Config.GetUriTiempo();

    public static String getWeatherData(String location) {

        Log.i("", "+++++++" + BASE_URL+ location);
        HttpURLConnection con = null ;
        InputStream is = null;

        try {
            // The location is concatenated without any encoding, so it must already be valid as
            // the tail of a URL.
            con = (HttpURLConnection) ( new URL(BASE_URL + location)).openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.connect();

            //Leemos el WebService
            StringBuffer buffer = new StringBuffer();
            is = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Leemos línea a línea en un StringBuffer y lo devolvemos
            while (( line = br.readLine()) != null){
                buffer.append(line + "\r\n");
            }
            is.close();
            con.disconnect();
            return buffer.toString();
        }
        catch(Throwable t){
            t.printStackTrace();
        }
        finally {
            try{is.close();}catch(Throwable t){}
            try{con.disconnect();}catch(Throwable t){}
        }

        return null;

    }
}
