/*
 * News screen with two pages on the flipper: a grid of club news items (child 0) and a detail page
 * (child 1). Each page is loaded by an AsyncTask that calls ServicioClub in the background and
 * fills the views in onPostExecute. The loading dialog is shown before execute and dismissed at
 * the end of onPostExecute. Opening with an idNoticia extra goes straight to the detail page and
 * sets saltarPantalla0, so back leaves the screen instead of showing the list. With an esHome
 * extra the screen acts as home: the header is hidden, and the screen returns to the list instead
 * of finishing.
 */
package es.caldevo.matchpoint.appclient;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.MatrizGruposActualidad;
import es.caldevo.matchpoint.library.club.FichaNoticia;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadActualidad extends Actividad {

    /**
     * Set when the screen was opened on a single news item; it makes back from the detail page
     * close the screen.
     */
    private boolean saltarPantalla0 = false;
    
	/**
	 * Last detail record that loaded, read by the web and share buttons; it stays null until a
	 * detail load succeeds.
	 */
	private FichaNoticia noticiaActual;
	
	@Override
	public void onResume() {
		super.onResume();
		
		final String TAG = "";
		Log.i(TAG, "+++++UserState" +DatosSesion.GetUserState());
		
		// Reloads the list only when the launching intent carries messagetype actualidad, which is
		// what ActividadAlertas sends for alerts of that type.
		if (getIntent().getExtras() != null) {
			Intent intent = getIntent();
			String tipoMensaje = intent.hasExtra("messagetype") ? intent.getStringExtra("messagetype") : "";
			if(tipoMensaje.equals("actualidad")){
				progressDialog.show();
				new CargarListado().execute();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and layout must be set before super.onCreate, because the base class looks up the
		// header views in this layout.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_actualidad);
		super.onCreate(savedInstanceState);
		
		viewFlipper = (ViewFlipper)findViewById(R.id.actualidad_viewFlipperContenido);

		// Replaces the dialog built by the base class with one using the Holo light theme.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		
		Intent intent = getIntent();
		
		if(intent.hasExtra("idNoticia")){
			saltarPantalla0 = true;
			progressDialog.show();
			new CargarNoticia().execute(intent.getIntExtra("idNoticia", 0));				
		}
		else{
			progressDialog.show();
			new CargarListado().execute();
		}
		
		if(intent.hasExtra("esHome")){
			findViewById(R.id.actualidad_includeCabecera).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void Volver()
	{
		// Only children 0 and 1 are handled; back on any other child does nothing.
		int posActual = viewFlipper.getDisplayedChild();
		
		if(posActual== 0) {
			if(!getIntent().hasExtra("esHome")){
				CustomFinish();
			}
		}
		else if(posActual == 1){					
			if(saltarPantalla0)
				CustomFinish();
			else viewFlipper.setDisplayedChild(0);	
		}
	}
	
	/**
	 * Shared exit path for back and for failed list loads, so home mode is respected in both
	 * cases.
	 */
	private void CustomFinish(){
		if(!getIntent().hasExtra("esHome"))
			finish();
		else viewFlipper.setDisplayedChild(0);	
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private class CargarNoticia extends AsyncTask<Integer, Void, FichaNoticia> {
		
		/**
		 * Error code shown on failure; it stays 1 unless the service throws an Excepcion carrying
		 * its own code.
		 */
		private int error=1;  

		@Override
		protected FichaNoticia doInBackground(Integer... parametros){
			FichaNoticia fn = null;
 	
			try {
				fn = ServicioClub.ObtenerContenidoNoticia(parametros[0], ActividadActualidad.this);
			} catch (Excepcion ex) {
				error = ex.getError();
			}
			
			return fn;
		}
		
	 	@Override
	 	protected void onPostExecute(FichaNoticia fichaNoticia) {
      	  	if(fichaNoticia!=null){
      	  		
      	  		noticiaActual = fichaNoticia;

      	  		final TextView textViewTituloNoticia = (TextView) findViewById(R.id.actualidad_textViewTituloDetalleNoticia);
      	  		final TextView textViewFechaNoticia = (TextView) findViewById(R.id.actualidad_textViewFechaDetalleNoticia);
      	  		final TextView textViewContenidoNoticia = (TextView) findViewById(R.id.actualidad_textViewDetalleContenido);
      	  		final WebView webViewContenidoNoticia = (WebView) findViewById(R.id.actualidad_webViewDetalleContenido);
      	  		LinearLayout linearLayoutVerEnWeb = (LinearLayout) findViewById(R.id.actualidad_linearLayoutVerEnWeb);
      	  		final ImageView imagenNoticia = (ImageView) findViewById(R.id.actualidad_imageViewDetalleNoticia);
      	  	      	  		
      	  		textViewTituloNoticia.setText(fichaNoticia.GetTitulo());
      	  		textViewFechaNoticia.setText(Utils.StringFechaNormalARegional(fichaNoticia.StrGetFecha()));
      	  		textViewContenidoNoticia.setText(fichaNoticia.GetContenido());
      	  		webViewContenidoNoticia.getSettings().setJavaScriptEnabled(true);
      	  		// Renders the HTML body with an empty base URL and JavaScript enabled; the
      	  		// plain-text content goes to the TextView set just above.
      	  		webViewContenidoNoticia.loadDataWithBaseURL("", fichaNoticia.GetContenidoHTML(), "text/html","UTF-8", "");
      	  		
      	  		// The see-on-web row is visible only when the news item has a non-empty URL.
      	  		if(!fichaNoticia.GetUrlNoticia().isEmpty())
      	  			linearLayoutVerEnWeb.setVisibility(View.VISIBLE);
      	  		else linearLayoutVerEnWeb.setVisibility(View.GONE);
      	  		
  				// An image id above 0 shows the card but keeps the image hidden until the
  				// asynchronous load returns a bitmap; a null bitmap leaves it hidden.
  				if (fichaNoticia.GetIdImagen() > 0) {
  					findViewById(R.id.actualidad_cardViewDetalleNoticia).setVisibility(View.VISIBLE);
  				
  					imagenNoticia.setVisibility(View.GONE);
  					
  					fichaNoticia.CargarImagen(getApplicationContext(), 360, 0, new OnImagenCargadaListener() {
  	  						
  						@Override
  						public void onImagenCargada(ImagenCargadaEventArgs args) {
  							
  							Bitmap imagen = args.GetImagen();
  							if(imagen != null){ 
  								imagenNoticia.setImageBitmap(imagen);
  	    						// The tag keeps the image id so the click handler can pass it to
  	    						// the full-screen viewer.
  	    						imagenNoticia.setTag(args.GetIdImagen());
  	    						imagenNoticia.setVisibility(View.VISIBLE);
  	    						imagenNoticia.setOnClickListener(new View.OnClickListener() {
  	    							@Override
  	    							public void onClick(View v) {
  	    								Intent intent = new Intent(ActividadActualidad.this, ActividadVisorImagen.class);
  	    								intent.putExtra("IdImagen", (Integer)v.getTag());
  	    								startActivity(intent);
  	    							}
  	    						});
  							}
  								
  						}
  					});
  				}
  				else{
  					View cardViewImagen = findViewById(R.id.actualidad_cardViewDetalleNoticia);
  					cardViewImagen.setVisibility(View.GONE);
  				}	
      	  		
      	  		// The detail page is shown only after every view is filled; on failure the current
      	  		// page stays and an error alert appears instead.
      	  		viewFlipper.setDisplayedChild(1);
      	  		
      	  	}
      	  	else {	            	  				
      	  		Utils.MostrarAlertaError(ActividadActualidad.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
      	  	}
      	  	// Dismissed on both the success and the failure path, because the dialog cannot be
      	  	// cancelled by the user.
      	  	progressDialog.dismiss();	
	 	}
				
	}
	
	
	/**
	 * Opens the news URL in whatever app handles ACTION_VIEW; any failure, such as no app being
	 * able to handle the link, is ignored.
	 */
	public void verEnLaWeb_click(View v){
		try { 
			if (noticiaActual != null && !noticiaActual.GetUrlNoticia().isEmpty())
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(noticiaActual.GetUrlNoticia())));
		}
		catch(Exception|Error ex) {
		
		}
	}
	
	/**
	 * Shares the news URL as plain text through the system chooser; it does nothing before a
	 * detail has loaded or when the URL is empty.
	 */
	public void compartirWeb_click(View v){
		if (noticiaActual != null && !noticiaActual.GetUrlNoticia().isEmpty()){
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_TEXT, noticiaActual.GetUrlNoticia());
	          startActivity(Intent.createChooser(emailIntent, ""));
		}
	}
	
	/**
	 * Fetches the news list and binds it to a two-column grid; it uses the same error-code rule as
	 * CargarNoticia.
	 */
	private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoNoticia>> {
			
		private int error=1;  

		@Override
		protected List<RegistroListadoNoticia> doInBackground(Void... v){
			List<RegistroListadoNoticia> noticias = null;

 	
			try {
				noticias = ServicioClub.ObtenerActualidadDelCentro(0,0, ActividadActualidad.this);
			} catch (Excepcion ex) {
				error = ex.getError();
			}
			
			return noticias;
		}
			
			
	 	@Override
	 	protected void onPostExecute(final List<RegistroListadoNoticia> noticias) {
      	  	if(noticias!=null){
      	  		
      	  		TextView textViewNoHayNoticiasLinearLayout = (TextView) findViewById(R.id.noticias_noHayNoticias);
            	// An empty list is treated as success and shows the no-news message.
            	if(noticias.size()>0)
            		textViewNoHayNoticiasLinearLayout.setVisibility(View.GONE);
            	else 
            		textViewNoHayNoticiasLinearLayout.setVisibility(View.VISIBLE);	
      	  		
            	GridView gridViewNoticias = (GridView) findViewById(R.id.actualidad_gridViewNoticias);
            	if(gridViewNoticias != null){
            		gridViewNoticias.setNumColumns(2);
            		MatrizGruposActualidad matriz = new MatrizGruposActualidad(ActividadActualidad.this, noticias);  
            		gridViewNoticias.setAdapter(matriz);
            		
            		gridViewNoticias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		        			// Looks up the item at the tapped grid position in the fetched list,
		        			// then loads its detail by id.
		        			RegistroListadoNoticia rln = noticias.get(position);		        				
		        			
		        			progressDialog.show();
		        			new CargarNoticia().execute(rln.GetId());
            			}
            		});
            	}
      	  	}
      	  	else {
      	  		Utils.MostrarAlertaError(ActividadActualidad.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
      	  		// A failed load shows the error, then closes the screen; in home mode it stays on
      	  		// the list page instead.
      	  		CustomFinish();
      	  	}
      	  	progressDialog.dismiss();	
	 	}

        
	}

}
