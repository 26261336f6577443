package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.hebron.R;

public class ActividadVisorImagen extends Activity 
{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preparo el dialogo de progreso temporal. Se borrara cuando termine de cargar la imagen
		final ProgressDialog pd = new ProgressDialog( this, ProgressDialog.THEME_HOLO_LIGHT );
		pd.setMessage(this.getString(R.string.textoCargando));
		pd.setCancelable(false);

		setContentView(R.layout.visor_imagen);

		try {
			WebView webview;
			
			webview = (WebView) findViewById(R.id.visor_webView);

			// Muestro los botones de zoom en el webview.
			webview.getSettings().setBuiltInZoomControls(true);
			
			// Activo cargar en modo "ver todo", y activo el zoom inicial para mostrar la imagen completa.
			webview.getSettings().setLoadWithOverviewMode(true);
	        // Together with overview mode, this zooms out so the whole image fits on open.
	        webview.getSettings().setUseWideViewPort(true);

			String loadUrl = "";
			
	        DisplayMetrics metrics = getResources().getDisplayMetrics();
			
			Bundle bundle  = getIntent().getExtras();
			// bundle is null when the activity is started without extras. The resulting exception
			// is caught below and closes the screen.
			if(bundle.containsKey("IdImagen"))
			{
				int idImagen = this.getIntent().getExtras().getInt("IdImagen");
				// Servicio de imagen de matchpoint, pasando el id de la imagen y como ancho maximo el ancho de la pantalla del dispositivo. Ejemplo: http://uri/Images.ashx?id=139&maxwidth=479
				loadUrl = Config.GetUriCentro() + "/Images.ashx?id=" + idImagen + "&maxwidth=" + metrics.widthPixels;
			}
			else if(bundle.containsKey("Imagen"))
			{
				// A full image URL, used as given.
				loadUrl = this.getIntent().getExtras().getString("Imagen");
			}
					
			Log.i("+++++++++++", "utl:" + loadUrl);
			 
			 webview.setWebViewClient(new WebViewClient() {
			 
			 
			 public void onPageStarted(WebView view, String url, Bitmap favicon){
			  // A page can start more than once, for example on redirects. The isShowing check
			  // avoids a second show.
			  if(pd!=null && !pd.isShowing()){
				  pd.show();
				  }

			  }
			 
			 
			 public void onPageFinished(WebView view, String url) {
			  if (pd!=null && pd.isShowing()) {
				  pd.dismiss();

			   }


			 }
			 
			 @Override
			 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			    // Any load error closes the viewer rather than leaving a blank page.
			    pd.dismiss();
			    ActividadVisorImagen.this.finish();
			    Toast.makeText(getApplicationContext(), "No se ha podido cargar la imagen", Toast.LENGTH_LONG).show();
			    }
			 
			 

			 });
			 
		
			 webview.loadUrl(loadUrl);




		} catch (Exception | Error e) {
			this.finish();
			Toast.makeText(getApplicationContext(), "No se ha podido cargar la imagen", Toast.LENGTH_LONG).show();
		}
		
	}

}
