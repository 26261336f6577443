/*
 * Signs a user in with Facebook through an OAuth dialog in a WebView, then loads the profile and
 * authenticates against the app's backend through DatosSesion. onCreate either offers to continue
 * a stored session, when a c_user cookie and a saved name both exist, or clears cookies and the
 * saved name and loads the dialog. Every page start is searched for an access_token; the first one
 * found switches the ViewFlipper to child 1 and starts CargarPerfilFacebook, whose result feeds
 * Autenticar. On success the user name and a DeFacebook flag are stored in the "data" preferences
 * and the activity closes; a profile without email or a failed authentication opens
 * ActividadRegistro with the profile instead.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ActividadWebFaceBook extends Activity {
    /**
     * The "data" preferences, holding NombreUsuarioFB, DeFacebook and deviceId.
     */
    private SharedPreferences sP;
    WebView webview = null;
    ProgressDialog finalPd = null;
    /**
     * Child 0 shows the WebView, child 1 is shown while the profile loads, child 2 holds the two
     * session buttons.
     */
    ViewFlipper viewFlipper;
    /**
     * Set when the first token is found so that later page starts carrying a token do not start a
     * second profile load; it is never reset, so at most one load runs per activity instance.
     */
    boolean cargandoPerfil=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_web_facebook);

        try {
            ImageView logo=(ImageView)findViewById(R.id.cabecera_imageViewLogo);
            Bitmap bmpLogo=Config.GetLogo();
            if(bmpLogo!=null)
                logo.setImageBitmap(bmpLogo);

            findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.GONE);

            viewFlipper=(ViewFlipper)findViewById(R.id.webFaceBook_viewFlipperContenido);

            // Requests birthday, public profile and email with type=user_agent, so the token comes
            // back in the redirect URL that buscaAccessToken reads.
            final String urlEnlace="https://www.facebook.com/dialog/oauth?client_id=" + "YOUR_FACEBOOK_APP_ID" + "&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=user_birthday,public_profile,email&type=user_agent";

            webview = (WebView) findViewById(R.id.reservas_webView);
            webview.clearView();
            finalPd=new ProgressDialog(ActividadWebFaceBook.this, ProgressDialog.THEME_HOLO_LIGHT);
            finalPd.setMessage(getString(R.string.textoCargando));
            finalPd.setCancelable(false);


            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Shown on every page start and closed again in onPageFinished.
                    if(finalPd !=null && !finalPd.isShowing()) finalPd.show();
                    // Loads of any URL containing "mbasic", in any case, are stopped, but the
                    // token search below still runs on that URL.
                    if(url.toLowerCase().contains("mbasic".toLowerCase())){
                        view.stopLoading();
                    }

                    // Runs for every URL, redirects included, so the redirect carrying
                    // access_token is caught as it starts.
                    buscaAccessToken(url);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    if(finalPd !=null && finalPd.isShowing())
                        finalPd.dismiss();
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if(finalPd !=null && finalPd.isShowing())
                        finalPd.dismiss();
                    finish();
                    Utils.MostrarAlertaError(ActividadWebFaceBook.this, getString(R.string.facebookTextoErrorNoSehaPodidoConectar), "");
                }
            });

            sP = getSharedPreferences("data", MODE_PRIVATE);
            String nombreUsuario=sP.getString("NombreUsuarioFB", "");
            // A previous session is offered only when a c_user cookie exists for facebook.com and
            // a name was saved by an earlier successful login in Autenticar.onPostExecute.
            if (getCookie("https://www.facebook.com", "c_user") != null && !nombreUsuario.isEmpty()) {
                viewFlipper.setDisplayedChild(2);

                final Button buttonLoginFacebookSesionAnterior = (Button)findViewById(R.id.login_buttonLoginFacebookSesionAnterior);
                final Button buttonLoginFacebookSesionNueva = (Button)findViewById(R.id.login_buttonLoginFacebookSesionNueva);

                buttonLoginFacebookSesionAnterior.setText(String.format("%s %s", getString(R.string.textoIniciarSesionComo),nombreUsuario));
                buttonLoginFacebookSesionNueva.setText(getString(R.string.textoCerrarYIniciarConOtraCuenta));

                // Keeps the cookies, so the dialog can reuse the existing session.
                buttonLoginFacebookSesionAnterior.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewFlipper.setDisplayedChild(0);
                        webview.loadUrl(urlEnlace);
                    }
                });

                buttonLoginFacebookSesionNueva.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the saved name and all WebView cookies before loading, forcing a
                        // new login.
                        SharedPreferences.Editor editor = sP.edit();
                        editor.putString("NombreUsuarioFB", "");
                        editor.apply();
                        viewFlipper.setDisplayedChild(0);

                        CookieManager.getInstance().removeAllCookie();
                        webview.loadUrl(urlEnlace);
                    }
                });
            }
            else {
                // Lacking either the cookie or the name, state is reset in the same way and the
                // dialog loads at once.
                SharedPreferences.Editor editor = sP.edit();
                editor.putString("NombreUsuarioFB", "");
                editor.apply();

                CookieManager.getInstance().removeAllCookie();
                webview.loadUrl(urlEnlace);
            }



        }
        catch (Exception ex)
        {
            finish();
            Utils.MostrarAlertaError(ActividadWebFaceBook.this,getString(R.string.facebookTextoErrorNoSehaPodidoConectar),"");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(finalPd !=null && finalPd.isShowing())
            finalPd.dismiss();
        // The async tasks check for null, so once paused no dialog is shown again.
        finalPd=null;
    }


    protected void Volver() {
        this.onBackPressed();
    }
    public void buttonVolver_Click(View view){
        Volver();
    }


    /**
     * Example: a URL ending in "#access_token=ABC&expires_in=60" yields "ABC" and starts the
     * profile load; a URL without a token yields "" and nothing happens.
     */
    private void buscaAccessToken(String url){
        final String AccesToken= extraerAccessToken(url);
        if(!AccesToken.isEmpty() && AccesToken!=null && !cargandoPerfil){
            viewFlipper.setDisplayedChild(1);
            cargandoPerfil=true;
            if(finalPd !=null && !finalPd.isShowing()) finalPd.show();
            new CargarPerfilFacebook().execute(AccesToken);
        }
    }


    /**
     * Runs the Graph request on a background thread; the result is null when the response has no
     * entity or any exception occurs.
     */
    private class CargarPerfilFacebook extends AsyncTask<String, Void, PerfilFacebook> {
        @Override
        protected PerfilFacebook doInBackground(String... params) {
            try {

                HttpClient client = new DefaultHttpClient();

                String strUrl=Config.GetUriGraphFacebook() + "me?fields=id,name,gender,first_name,last_name,birthday,email&access_token=" + params[0];
                HttpGet get = new HttpGet(strUrl);
                HttpResponse resGet=client.execute(get);
                HttpEntity entity=resGet.getEntity();

                if(entity != null){
                    String str=EntityUtils.toString(entity);
                    JSONObject jobj=new JSONObject(str);
                    // Absent fields become "", so the profile built here holds no null strings.
                    String id=jobj.has("id")?jobj.getString("id"):"";
                    String name=jobj.has("name")?jobj.getString("name"):"";
                    String gender=jobj.has("gender")?jobj.getString("gender"):"";
                    String first_name=jobj.has("first_name")?jobj.getString("first_name"):"";
                    String last_name=jobj.has("last_name")?jobj.getString("last_name"):"";
                    String birthday=jobj.has("birthday")?jobj.getString("birthday"):"";
                    String email=jobj.has("email")?jobj.getString("email"):"";

                    return new PerfilFacebook("",name,first_name,last_name,birthday,gender,"",email,id);
                }
                else return null;
            }
            catch (Exception ex)
            {
                Log.i("","++++Error en obtenerPerfilFacebook:" + ex);
                return null;
            }
        }
        @Override
        protected void onPostExecute(PerfilFacebook result){
            // Three outcomes: null closes with an error alert, an empty email opens registration,
            // otherwise the backend login starts.
            if (result != null) {
                // Kept so Autenticar can hand the profile to ActividadRegistro if the backend
                // login fails.
                perfilActual=result;
                if(!result.getEmail().isEmpty()) {
                    sP = getSharedPreferences("data", MODE_PRIVATE);
                    String deviceId = sP.getString("deviceId", "");

                    // Passes the Facebook id, the stored deviceId ("" if never stored), "android"
                    // and the OS release twice; doInBackground uses only the first four values.
                    new Autenticar().execute(result.getFacebookid(), deviceId, "android", Build.VERSION.RELEASE, Build.VERSION.RELEASE);
                }
                else{
                    finish();
                    Intent intent = new Intent(getApplicationContext(), ActividadRegistro.class);
                    intent.putExtra("PerfilFacebook",result);
                    startActivity(intent);
                }
            }
            else{
                if(finalPd !=null && finalPd.isShowing()) finalPd.dismiss();
                finish();
                Utils.MostrarAlertaError(ActividadWebFaceBook.this,getString(R.string.textoErrorCargarPerfilPublico),"");
            }
        }

    }

    private PerfilFacebook perfilActual=null;
    /**
     * Returns null on success or the error code carried by Excepcion; onPostExecute branches on
     * that.
     */
    private class Autenticar extends AsyncTask<String, Void, Integer>
    {
        @Override
        protected Integer doInBackground(String... params) {
            try
            {
                DatosSesion.AutenticarConFB(params[0], params[1], params[2], params[3], ActividadWebFaceBook.this);
                return null;
            }
            catch (Excepcion e) {
                return e.getError();
            }
        }
        @Override
        protected void onPostExecute(Integer resultAutenticacion) {
            if(resultAutenticacion == null)
            {
                if(finalPd !=null && finalPd.isShowing()) finalPd.dismiss();
                sP = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = sP.edit();
                editor.putString("NombreUsuarioFB", DatosSesion.GetNombreUsuario());
                editor.putBoolean("DeFacebook", true);
                editor.apply();

                // The dialog was already closed and the session saved, so the next launch can
                // offer this account.
                finish();
            }
            else {
                finish();
                Intent intent = new Intent(getApplicationContext(), ActividadRegistro.class);
                intent.putExtra("PerfilFacebook",perfilActual);
                startActivity(intent);
            }
        }
    }


    /**
     * Realiza el proceso de extracción de un Access Token desde una URL
     * @param url URL desde la cual extraer el Access Token
     * @return Access Token extraido de la URL
     */
    private static String extraerAccessToken(String url){
        // Captures everything up to the next "&" or the end of the URL; matching ignores case.
        String rgx="access_token=([^&]+)";
        Pattern pattern = Pattern.compile(rgx, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        if(matcher.find()){
            return url.substring(matcher.start(1), matcher.end(1));
        }
        // Returns "" rather than null when no token is present.
        return "";
    }

    /**
     * Splits the cookie string for the site on ";" and returns the text after "=" of the last
     * entry containing CookieName, or null when the site has no cookies or no entry matches.
     */
    private static String getCookie(String siteName,String CookieName){
        String CookieValue = null;
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        if(cookies!=null){
            String[] temp=cookies.split(";");
            for (String ar1 : temp ){
                if(ar1.contains(CookieName)){
                    String[] temp1=ar1.split("=");
                    CookieValue = temp1[1];
                }
            }
        }
        return CookieValue;
    }
}
