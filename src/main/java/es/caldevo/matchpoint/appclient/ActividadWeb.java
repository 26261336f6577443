/*
 * Shows a web page or an HTML snippet passed in the launching Intent inside a WebView with zoom,
 * JavaScript and DOM storage enabled. onCreate reads the optional extras "URL", "HTML",
 * "abrirFuera" and "CONDICIONESLEGALES", and a URL wins over HTML. The WebViewClient hands some
 * URLs to an external app and goes back, while one loading dialog is shown before the load and
 * closed on finish, error or pause. WebView state is saved and restored, so a recreated activity
 * does not start a fresh load. Any failure during setup finishes the activity and shows an error
 * alert.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

public class ActividadWeb extends Activity {
    /**
     * Holds the displayed page; its history and state go into the Bundle in onSaveInstanceState
     * and come back in onRestoreInstanceState.
     */
    private WebView webview;
    /**
     * Loading dialog shared by the WebViewClient callbacks and onPause; onPause sets it to null,
     * so every use checks for null first.
     */
    ProgressDialog finalPd=null;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the configured theme.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_web);

        try {
            ImageView logo=(ImageView)findViewById(R.id.cabecera_imageViewLogo);
            Bitmap bmpLogo=Config.GetLogo();
            // The layout's own logo stays unless Config supplies a bitmap.
            if(bmpLogo!=null)
                logo.setImageBitmap(bmpLogo);

            webview=(WebView)findViewById(R.id.reservas_webView);

            // Not cancelable, so only onPageFinished, onReceivedError or onPause close it.
            finalPd=new ProgressDialog(ActividadWeb.this, ProgressDialog.THEME_HOLO_LIGHT);
            finalPd.setCancelable(false);
            finalPd.setMessage(getString(R.string.textoCargando));

            {
                webview.getSettings().setSupportZoom(true);
                webview.getSettings().setBuiltInZoomControls(true);
                webview.getSettings().setUseWideViewPort(true);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setDatabaseEnabled(true);
                webview.getSettings().setAllowContentAccess(true);
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webview.getSettings().setDomStorageEnabled(true);

                // Default download handling: the download URL goes to whichever app handles
                // ACTION_VIEW, then the activity goes back. It is replaced further down when the
                // CONDICIONESLEGALES extra is present.
                webview.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype,
                                                long contentLength) {
                        Toast.makeText(getApplicationContext(),getString(R.string.textoDescargandoArchivo),Toast.LENGTH_LONG).show();
                        // The file is handed over to an external app
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(myIntent);
                        Volver();
                    }
                });

                // Only on a fresh start; after recreation the page restored in
                // onRestoreInstanceState is kept.
                if(savedInstanceState ==null)
                    webview.loadUrl("about:blank");

                // The carnet button appears only when a carnet is available and the authentication
                // type is 0; any failure here is swallowed so the page still loads.
                if(DatosSesion.GetDisponibleCarnet()==true && DatosSesion.GetTipoAutentificacion()==0)
                {
                    try
                    {
                        findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
                    }
                    catch (Exception ex)    {}
                    catch (Error err)   {}
                }

                Bundle extras = getIntent().getExtras();
                // Without extras there is nothing to load, so the else branch closes with an
                // error.
                if(extras != null) {
                    boolean abrirUrlFueraDeLaApp=false;
                    // Each extra is optional; a missing one keeps its default of false or "".
                    if (getIntent().hasExtra("abrirFuera")) {
                        abrirUrlFueraDeLaApp = extras.getBoolean("abrirFuera");
                    }

                    String urlenlace = "";
                    if (getIntent().hasExtra("URL")) {
                        urlenlace = extras.getString("URL");
                    }

                    String htmlContenido="";
                    if (getIntent().hasExtra("HTML")) {
                        htmlContenido = extras.getString("HTML");
                    }

                    Log.i("+++++", "++++++++++++++++++++++*******+++urlenlace:"+urlenlace);
                    Log.i("+++++", "++++++++++++++++++++++*******+++htmlContenido:"+htmlContenido);

                    // Copied into a final local so the anonymous WebViewClient can read it.
                    final boolean finalAbrirUrlFueraDeLaApp = abrirUrlFueraDeLaApp;
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            // Runs on every page start, redirects included. With abrirFuera true
                            // even the first URL leaves the app, so nothing is shown inside it;
                            // for example a URL containing "zoom" is opened externally, loading
                            // stops and the activity goes back.
                            if(url.contains("zoom") || url.contains("revivi") || finalAbrirUrlFueraDeLaApp) {

                                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(myIntent);
                                view.stopLoading();
                                Volver();
                            }
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            if(finalPd !=null && finalPd.isShowing())
                            finalPd.dismiss();
                        }
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            Log.i("+++++", "+11++++++" + description + "+++" + failingUrl + "+++" + errorCode);
                            if(finalPd !=null && finalPd.isShowing())
                            finalPd.dismiss();
                            // The activity is finished before the alert, which still uses it as
                            // context.
                            finish();
                            Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textoErrorCargarEnlace), "");
                        }
                    });
                    try {
                        // The dialog is shown only on a fresh start, the only case in which a load
                        // starts here.
                        if(savedInstanceState ==null && finalPd !=null && !finalPd.isShowing())
                        finalPd.show();
                        // If both URL and HTML are supplied, only the URL is loaded; HTML is
                        // loaded as UTF-8 text/html with no base URL.
                        if(savedInstanceState ==null && urlenlace!=null && !urlenlace.isEmpty())
                            webview.loadUrl(urlenlace);
                        else if(savedInstanceState ==null && htmlContenido!=null && !htmlContenido.isEmpty())
                            webview.loadDataWithBaseURL(null, htmlContenido, "text/html", "UTF-8", null);

                        // For legal conditions a download opens externally and the activity
                        // finishes directly, with no toast and no back navigation.
                        if (getIntent().hasExtra("CONDICIONESLEGALES")) {
                            webview.setDownloadListener(new DownloadListener() {
                                @Override
                                public void onDownloadStart(String url, String userAgent,
                                                            String contentDisposition, String mimetype,
                                                            long contentLength) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                    finish();
                                }
                            });
                        }

                    } catch (Exception ex) {
                        finish();
                        Log.i("+++++", "+++++++" + ex.toString());
                        Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textoErrorCargarEnlace), "");
                    }
                }
                else
                {
                    finish();
                    Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textoErrorCargarEnlace), "");
                }
            }
        }
        catch (Exception ex)
        {
            finish();
            Utils.MostrarAlertaError(ActividadWeb.this,getString(R.string.textoErrorCargarEnlace),"");
        }
        catch (Error err)
        {
            finish();
            Utils.MostrarAlertaError(ActividadWeb.this,getString(R.string.textoErrorCargarEnlace),"");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closed so it does not stay on a paused window; because it is then null, page loads after
        // resuming show no dialog.
        if(finalPd !=null && finalPd.isShowing())
            finalPd.dismiss();
        finalPd=null;
    }

    protected void Volver() {
        this.onBackPressed();
    }
    /**
     * Public with a single View parameter, the form Android requires for an XML onClick handler.
     */
    public void buttonVolver_Click(View view){
        Volver();
    }
    public void imageButtonCarnet_Click(View view) {
            Intent intent = new Intent(this, ActividadCarnet.class);
            startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the savedInstanceState checks in onCreate that skip the fresh load.
        webview.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webview.restoreState(savedInstanceState);
    }
}
