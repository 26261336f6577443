/*
 * Championship list screen. onCreate shows the loading dialog and starts a background fetch from
 * ServicioClub, and onPostExecute binds the results to a ListView. Tapping an entry opens
 * ActividadCampeonatos for that championship's id. A failed fetch shows a fixed error message and
 * closes the screen, while an empty list shows the no-championships text.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoCampeonatos;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadCampeonatosListado extends Actividad {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and layout come before super.onCreate so the base class can find the header views.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_campeonatos_listado);
		super.onCreate(savedInstanceState);
		
		viewFlipper = (ViewFlipper)findViewById(R.id.campeonatos_viewFlipperContenido);

		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		
		Intent intent = getIntent();
				
		progressDialog.show();
		new CargarListado().execute();
		
		// The esHome extra hides the shared header.
		if(intent.hasExtra("esHome")){
			findViewById(R.id.campeonatos_includeCabecera).setVisibility(View.GONE);
		}
	}
	
	private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoCampeonato>> {
				
		@Override
		protected List<RegistroListadoCampeonato> doInBackground(Void... v){
			List<RegistroListadoCampeonato> listadoCampeonatos = null;
 	
			try {
				// Any Excepcion leaves the result null, which onPostExecute treats as failure; the
				// exception's code is not kept, so the fixed championships message is shown.
				listadoCampeonatos = ServicioClub.ObtenerListadoCampeonatos(0, 0, ActividadCampeonatosListado.this);
			} catch (Excepcion ex) {

			}
			
			return listadoCampeonatos;
		}
			
			
	 	@Override
	 	protected void onPostExecute(final List<RegistroListadoCampeonato> listadoCampeonatos) {
      	  	if(listadoCampeonatos!=null){
      	  		
      	  		TextView textViewNoHayCampeonatosLinearLayout = (TextView) findViewById(R.id.ranking_noHayCampeonatos);
            	if(listadoCampeonatos.size()>0){
            		textViewNoHayCampeonatosLinearLayout.setVisibility(View.GONE);
            	}
            	else textViewNoHayCampeonatosLinearLayout.setVisibility(View.VISIBLE);	
      	  		
            	ListView listViewResultados = (ListView) findViewById(R.id.campeonatos_listViewResultados);
            	if(listViewResultados != null){
            		ListadoCampeonatos registroCampeonato = new ListadoCampeonatos(ActividadCampeonatosListado.this, listadoCampeonatos);  
            		listViewResultados.setAdapter(registroCampeonato);
            		
            		listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		        			// Reads the record from the adapter at the tapped position, then
		        			// passes its id as the idCampeonato extra.
		        			RegistroListadoCampeonato rlamg = (RegistroListadoCampeonato) a.getItemAtPosition(position);	
		        			
		        			Intent i = new Intent(ActividadCampeonatosListado.this, ActividadCampeonatos.class);
		        			i.putExtra("idCampeonato", rlamg.GetId());
		        		
		        			// Started for a result with request code 0.
		        			startActivityForResult(i, 0);
            			}
            		});
            	}
      	  	}
      	  	else {	            	  				
      	  		Utils.MostrarAlertaError(ActividadCampeonatosListado.this, getString(R.string.textoErrorCargarCampeonatos), "");
      	  		finish();
      	  	}
      	  	// Dismissed on both paths, including after finish is called on failure.
      	  	progressDialog.dismiss();	
	 	}

        
	}
}
