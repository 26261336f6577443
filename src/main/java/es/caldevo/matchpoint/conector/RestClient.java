/*
 * Wraps Apache HttpClient for one-shot calls. getAllSSLClient builds the client, getHttpCode sends
 * a prepared POST and returns the response with its body buffered, and getString fetches a URL
 * with GET and returns the body as text. A TLS setup failure surfaces as an AssertionError, not a
 * checked exception.
 */
package es.caldevo.matchpoint.conector;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Each call builds a new HttpClient with its own single-connection manager and closes both before
 * it returns, so no connections are pooled between requests or left open.
 */
public class RestClient {

    /**
     * Peticion uses this for every POST. I/O errors from execute propagate as IOException after
     * the finally block has closed the client.
     */
    public static HttpResponse getHttpCode(HttpPost request) throws IOException  {
        CloseableHttpClient client = null ;
        try {
            client =  getAllSSLClient();
        } catch (KeyStoreException ex) {
        } catch (NoSuchAlgorithmException ex) {
        } catch (KeyManagementException ex) {
        }

        // The setup exceptions above are discarded, so a failed TLS setup shows up here only as an
        // AssertionError with no message.
        if(client == null) throw new AssertionError();
        try {
            HttpResponse response = client.execute(request);
            // The body is read into memory, so the caller can still read it once the client is closed.
            if (response.getEntity() != null) response.setEntity(new BufferedHttpEntity(response.getEntity()));
            return response;
        } finally {
            client.close();
        }
    }
    /**
     * Returns the whole body, decoded with the charset from its Content-Type or with ISO-8859-1
     * when none is given. The body is read before the client is closed.
     */
    public static String getString(URL url) throws IOException {
        HttpGet request = null;
        CloseableHttpClient client = null ;

        try {
            client =  getAllSSLClient();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        request = new HttpGet(url.toString());
        if(client == null) throw new AssertionError();

        try {
            HttpResponse response = client.execute(request);
            return EntityUtils.toString(response.getEntity());
        } finally {
            client.close();
        }
    }

    /**
     * Each call returns a fresh client, which the caller must close. Its connection manager holds
     * one connection and picks the socket factory by scheme: TLS for https and plain sockets for
     * http.
     */
    public static CloseableHttpClient getAllSSLClient() throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        // Default trust managers, so server certificates are validated
        SSLContext sc = SSLContext.getInstance("SSL");
        // Null arguments select the platform's default key managers, trust managers and random
        // source.
        sc.init(null, null, null);



        HttpClientBuilder builder = null;


        builder = HttpClientBuilder.create();

        // Default hostname verification
        SSLConnectionSocketFactory csf = new SSLConnectionSocketFactory(sc);
        builder.setSSLSocketFactory(csf);
        PlainConnectionSocketFactory plainsf =  new PlainConnectionSocketFactory();


        Registry r = RegistryBuilder.create()
                .register("https", csf)
                .register("http", plainsf)
                .build();


        BasicHttpClientConnectionManager ccm = new BasicHttpClientConnectionManager(r);
        builder.setConnectionManager(ccm);




        return   builder.build();
    }

}
