package es.caldevo.matchpoint.appclient;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad {
	
	private FichaInformacionPistaPartida informacionPistaPartida;
	/**
	 * Listeners index into this list by spinner position, so it must always be the list backing
	 * the current level adapter.
	 */
	private List<RegistroListadoNivel> nivelesDisponibleActuales;
	
	/**
	 * Copies the chosen "from" level into the minimum level of the match record.
	 */
	private class nivelesDsdOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			// A position of -1 means no row is selected, so the record falls back to its own
			// "from" level text.
			if (position > -1){
				informacionPistaPartida.SetIdOValorNivelMinimo(nivelesDisponibleActuales.get(position).GetIdOValor());
			}
			else{
				informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
    }
	
	private class nivelesHstOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			// Same fallback as the "from" spinner, using the "to" level text.
			if (position > -1){
				informacionPistaPartida.SetIdOValorNivelMaximo(nivelesDisponibleActuales.get(position).GetIdOValor());
			}
			else{
				informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
    }
	
	/**
	 * Loads every club level for the match's sport, fills both level spinners and the sex spinner,
	 * and preselects the record's current values.
	 */
	private class CargarNiveles  extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

		/**
		 * Shown as the error code if the service returns null without throwing.
		 */
		private int error = 1;
		
		@Override
		protected List<RegistroListadoNivel> doInBackground(Void... params) {

			try {
				return ServicioClub.ObtenerListadoNiveles(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(List<RegistroListadoNivel> result) {

			if (result != null) {

				// Set before the listeners are attached so any selection event reads positions
				// from this list.
				nivelesDisponibleActuales = result;
				
				Spinner spinnerNivelesDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
				Spinner spinnerNivelesHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
				Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
				
				spinnerNivelesDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
				spinnerNivelesHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());
				
				ArrayAdapter<RegistroListadoNivel> nivelesDataAdapter = new ArrayAdapter<RegistroListadoNivel>(ActividadPartidasInfoCentro.this, R.layout.textview, result);

				nivelesDataAdapter.setDropDownViewResource(R.layout.textview);
						
				// The order mixto, femenino, masculino fixes the index used by the sex selection
				// loop below.
				String[] tipoSexo = {Utils.ObtenerSexoTraducido("mixto", getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", getApplicationContext()),Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};
				ArrayAdapter<String> tipoSexoDataAdapter = new ArrayAdapter<String>(ActividadPartidasInfoCentro.this, R.layout.textview, tipoSexo);
				tipoSexoDataAdapter.setDropDownViewResource(R.layout.textview);
				
				spinnerNivelesDesde.setAdapter(nivelesDataAdapter);
				// Both spinners share one adapter because they offer the same level list.
				spinnerNivelesHasta.setAdapter(nivelesDataAdapter);
				spinnerSexo.setAdapter(tipoSexoDataAdapter);
				
				informacionPistaPartida.GetIdNivelMinimo();
				informacionPistaPartida.GetIdNivelMaximo();

				//NIVELES
				String nivelDsd = informacionPistaPartida.GetNivelDesde();
				String nivelHst = informacionPistaPartida.GetNivelHasta();
				
				int posNivelDsd = -1;

				// Stops at the first name match; stays -1 if the record's level is not in the
				// list.
				for (int i = 0; posNivelDsd == -1 && i < result.size(); i ++){
					if (nivelDsd.equals(result.get(i).GetNivel())){
						posNivelDsd = i;
					}
				}
				
				int posNivelHst = -1;
				
				for (int i = 0; posNivelHst == -1 && i < result.size(); i ++){
					if (nivelHst.equals(result.get(i).GetNivel())){
						posNivelHst = i;
					}
				}
				
				// The model is set here directly as well, because setSelection only reaches the
				// listener later, if at all.
				if (posNivelDsd > -1){
					spinnerNivelesDesde.setSelection(posNivelDsd);
					informacionPistaPartida.SetIdOValorNivelMinimo(result.get(posNivelDsd).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
				}
				
				
				if (posNivelHst > -1){
					spinnerNivelesHasta.setSelection(posNivelHst);
					informacionPistaPartida.SetIdOValorNivelMaximo(result.get(posNivelHst).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
				}
				
				//SEXOS
				int posSexo = -1;
				
				// Compares translated labels, so both sides must go through the same translation
				// to match.
				for (int i = 0; posSexo == -1 && i < 3; i ++){
					if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), ActividadPartidasInfoCentro.this.getApplicationContext()).equals(tipoSexo[i])){
						posSexo = i;
					}
				}
				
				
				// With no match the spinner keeps its default first row, mixto.
				if (posSexo != -1){
					spinnerSexo.setSelection(posSexo);
				}
				
				//MOSTRAR LA VISTA
				viewFlipper.setDisplayedChild(0);
			}
			else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}

	}
	
	/**
	 * Same as CargarNiveles but uses only the levels allowed when opening a match; both setups
	 * must be changed together.
	 */
	private class CargarNivelesPosiblesAperturaPartida  extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

		private int error = 1;
		
		@Override
		protected List<RegistroListadoNivel> doInBackground(Void... params) {

			try {
				return ServicioPartidas.ObtenerNivelesPosiblesAperturaPartida(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(List<RegistroListadoNivel> result) {

			if (result != null) {
				
				nivelesDisponibleActuales = result;
				
				Spinner spinnerNivelesDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
				Spinner spinnerNivelesHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
				Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
				
				spinnerNivelesDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
				spinnerNivelesHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());
				
				ArrayAdapter<RegistroListadoNivel> nivelesDataAdapter = new ArrayAdapter<RegistroListadoNivel>(ActividadPartidasInfoCentro.this, R.layout.textview, result);

				nivelesDataAdapter.setDropDownViewResource(R.layout.textview);
						
				String[] tipoSexo = {Utils.ObtenerSexoTraducido("mixto", getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", getApplicationContext()),Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};
				ArrayAdapter<String> tipoSexoDataAdapter = new ArrayAdapter<String>(ActividadPartidasInfoCentro.this, R.layout.textview, tipoSexo);
				tipoSexoDataAdapter.setDropDownViewResource(R.layout.textview);
				
				spinnerNivelesDesde.setAdapter(nivelesDataAdapter);
				spinnerNivelesHasta.setAdapter(nivelesDataAdapter);
				spinnerSexo.setAdapter(tipoSexoDataAdapter);
				
				informacionPistaPartida.GetIdNivelMinimo();
				informacionPistaPartida.GetIdNivelMaximo();

				//NIVELES
				String nivelDsd = informacionPistaPartida.GetNivelDesde();
				String nivelHst = informacionPistaPartida.GetNivelHasta();
				
				int posNivelDsd = -1;

				for (int i = 0; posNivelDsd == -1 && i < result.size(); i ++){
					if (nivelDsd.equals(result.get(i).GetNivel())){
						posNivelDsd = i;
					}
				}
				
				int posNivelHst = -1;
				
				for (int i = 0; posNivelHst == -1 && i < result.size(); i ++){
					if (nivelHst.equals(result.get(i).GetNivel())){
						posNivelHst = i;
					}
				}
				
				if (posNivelDsd > -1){
					spinnerNivelesDesde.setSelection(posNivelDsd);
					informacionPistaPartida.SetIdOValorNivelMinimo(result.get(posNivelDsd).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
				}
				
				
				if (posNivelHst > -1){
					spinnerNivelesHasta.setSelection(posNivelHst);
					informacionPistaPartida.SetIdOValorNivelMaximo(result.get(posNivelHst).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
				}
				
				//SEXOS
				int posSexo = -1;
				
				for (int i = 0; posSexo == -1 && i < 3; i ++){
					if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), ActividadPartidasInfoCentro.this.getApplicationContext()).equals(tipoSexo[i])){
						posSexo = i;
					}
				}
				
				
				if (posSexo != -1){
					spinnerSexo.setSelection(posSexo);
				}
				
				//MOSTRAR LA VISTA
				viewFlipper.setDisplayedChild(0);
			}
			else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}

	}
	
	/**
	 * Cancels the participation of the player given in params[0] and then reopens or closes this
	 * screen.
	 */
	private class AnularParticipacionEnPartida extends AsyncTask<Integer, Void, Boolean> {

		private int error = 1;
		
		@Override
		protected Boolean doInBackground(Integer... params) {


			try {
				return ServicioPartidas.AnularParticipacionEnPartida(informacionPistaPartida.GetId(), params[0], ActividadPartidasInfoCentro.this); 
			} catch (Excepcion e) {
				error = e.getError();
				// Null marks a failed call, kept apart from false, which means the server refused
				// the cancellation.
				return null;
			}
			
		}

		@Override
		protected void onPostExecute( Boolean result) {

			// Dismissed first so the dialog never stays open, whichever alert follows.
			progressDialog.dismiss();
			if (result != null) {
				if (result){
					Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");
					Intent intent = new Intent();
					// Sends "actualizar" as false; the session flags below trigger the reloads
					// instead.
					intent.putExtra("actualizar", false);
					setResult(Activity.RESULT_OK, intent);
					
					// Flags read by other screens so they reload match info and the match list.
					DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
			    	DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);
			    	
			    	// Filled seats are all team slots minus free ones; above 1, other players
			    	// remain, so the match view is opened again instead of closing.
			    	if (informacionPistaPartida.GetJugadoresEquipoA().length + informacionPistaPartida.GetJugadoresEquipoB().length
							-  informacionPistaPartida.GetNumeroPlazasDisponibles() > 1){
						//LLAMAMOS A LA ACTIVIDAD PARA VER INFORMACIÓN DE LA PARTIDA
				    	RegistroListadoPartida datosPartida = new RegistroListadoPartida(0, informacionPistaPartida.GetId(),0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "","", 4, false, 0, "","", 0, null, false,"");
						// A throwaway View carries the record as its tag because
						// buttonVerPartida_Click reads the match from the view it is given.
						View aux = new View(getApplicationContext());
						aux.setTag(datosPartida); 
						buttonVerPartida_Click(aux);
					}
					else{
						finish();
					}
				}
				else {
					// False means the server refused the cancellation, so a warning is shown
					// rather than an error.
					Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
				}
			}
			else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}

	}

}
