package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad{
	//argumentos
	private FichaInformacionPistaPartida informacionPistaPartida;
	
	//arrays y listas varias
	List<RegistroListadoPosicion> posicionesActuales;
	private List<Integer> arrayAmigosRetar = new ArrayList<Integer>();
	//Variables necesarias para conocer las seleccionadas por el usuario
	private String equipoSeleccionado = "ns";
	
	private void actualizarInfoPartida(){
		CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
		ExpandedListView listViewConceptos = (ExpandedListView) findViewById(R.id.partidas_listViewConceptos);
		Spinner spinnerPosicionPago = (Spinner) findViewById(R.id.partidas_spinnerPosicionPago);
		ImageView imageViewPistaPago = (ImageView) findViewById(R.id.partidas_imageViewPistaPago);
		TextView textViewRecursoPago = (TextView) findViewById(R.id.partidas_textViewRecursoPago);
		TextView textViewPagoTipoPista = (TextView) findViewById(R.id.partidas_textViewPagoTipoPista);
		TextView textViewPagoNiveles = (TextView) findViewById(R.id.partidas_textViewPagoNiveles);
		TextView textViewHorarioPago = (TextView) findViewById(R.id.partidas_textViewHorarioPago);
		TextView textViewEquipoPago = (TextView) findViewById(R.id.partidas_textViewEquipoPago);
		TextView textViewPrecioPago = (TextView) findViewById(R.id.partidas_textViewPrecioPago);
		CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
		CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
		TextView textViewSoloParaAmigosPago = (TextView) findViewById(R.id.partidas_textViewSoloParaAmigosPago);
		Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
		Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
		Button buttonPagarEnCentro = (Button) findViewById(R.id.partidas_buttonPagarEnCentro);
		final ImageView imageView = imageViewPistaPago;
		Button buttonPagarTarjeta = (Button) findViewById(R.id.partidas_buttonPagarTarjeta);
		Button buttonPagarConBono = (Button) findViewById(R.id.partidas_buttonPagarConBono);
		Button buttonPagarConSaldoEnabled = (Button) findViewById(R.id.partidas_buttonPagarConSaldoEnabled);
		Button buttonPagarConSaldoDisabled = (Button) findViewById(R.id.partidas_buttonPagarConSaldoDisabled);
		RegistroListadoNivel nivelDesdeSeleccionado = (RegistroListadoNivel) spinnerNivelDesde.getSelectedItem();
		RegistroListadoNivel nivelHastaSeleccionado = (RegistroListadoNivel) spinnerNivelHasta.getSelectedItem();
		LinearLayout linearLayoutConceptos = (LinearLayout) findViewById(R.id.partidas_linearLayoutConceptos);
		LinearLayout linearLayoutCheckboxContratacion = (LinearLayout) findViewById(R.id.partidas_linearLayout_checkBoxContratacion);
		
		// The contracting-policy checkbox row is shown only when a policy URL is configured; an
		// empty URL leaves its layout visibility unchanged.
		if(!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase("")){
			linearLayoutCheckboxContratacion.setVisibility(View.VISIBLE);
		}
		//Conceptos
		if(listViewConceptos != null){
			listViewConceptos.setAdapter(new ListadoConceptos(this, this.informacionPistaPartida.GetConceptos()));
		}
		//Posiciones de la partida:
		ArrayAdapter<RegistroListadoPosicion> adapterSpinnerPosicionesPartido = new ArrayAdapter<RegistroListadoPosicion>(this, R.layout.textview, this.posicionesActuales);
		adapterSpinnerPosicionesPartido.setDropDownViewResource(R.layout.textview);
		spinnerPosicionPago.setAdapter(adapterSpinnerPosicionesPartido);
		//recurso
		textViewRecursoPago.setText(this.informacionPistaPartida.GetRecurso());
		//Tipo de pista
		textViewPagoTipoPista.setText(this.informacionPistaPartida.GetTipoPista());
		//Niveles
		if(checkBoxTodosLosNiveles.isChecked()){
			textViewPagoNiveles.setText(String.format("%s", getString(R.string.partidasTextoTodosLosNiveles)));
		}else{
			// If the level spinners have no selection, getSelectedItem() returns null and
			// GetNivel() throws; the exception is only logged and the levels text keeps its
			// previous value.
			try{
				if(this.informacionPistaPartida.GetPuedeModificarNiveles()) textViewPagoNiveles.setText(String.format("%s - %s", nivelDesdeSeleccionado.GetNivel(), nivelHastaSeleccionado.GetNivel()));
				else textViewPagoNiveles.setText(String.format("%s - %s", this.informacionPistaPartida.GetNivelDesde(), this.informacionPistaPartida.GetNivelHasta()));
			}catch(Exception ex2){
				Log.i("","++++++++++++++" + ex2.toString());
			}
		}
		//sexo:
		Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
		// Appends the sex selection to whatever the levels text already holds, so this must run
		// after the levels text is set; the private marker is then appended after it, giving e.g.
		// "A - B | Mixed | Private".
		textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), spinnerSexo.getSelectedItem().toString()));
		//Privado
		if(checkBoxPrivado.isChecked()) textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), getString(R.string.partidasTextoPrivado)));
		//Horario
		textViewHorarioPago.setText(String.format("%s %s-%s",
				Utils.StringFechaConDia(this.informacionPistaPartida.StrGetFecha()),
				Utils.StringHoraNormalARegional(this.informacionPistaPartida.StrGetHoraInicio()),
				Utils.StringHoraNormalARegional(this.informacionPistaPartida.StrGetHoraFin()) ));
		
		//Precio
		DecimalFormat df = new DecimalFormat("0.00");
		//Quita el boton de pagar en centro en el caso de que nosea pausible
		//Tiene bono
		if(!this.informacionPistaPartida.GetPermitePagoBono()){
			buttonPagarConBono.setVisibility(View.GONE);
		}else{
			buttonPagarConBono.setVisibility(View.VISIBLE);
		}
		//Pueden pagar en centro
		if(!this.informacionPistaPartida.GetPermitePagoCentro()){
			buttonPagarEnCentro.setVisibility(View.GONE);
		}else {
			buttonPagarEnCentro.setVisibility(View.VISIBLE);
		}
		//Se oculta el boton de tarjeta en caso de no ser permitido
		if(!this.informacionPistaPartida.GetPermitePagoTarjeta()){
			buttonPagarTarjeta.setVisibility(View.GONE);
		}else{
			buttonPagarTarjeta.setVisibility(View.VISIBLE);
		}
		//El boton "Pagar en Centro" cambia el texto para un club concreto
		if(Config.GetGuid().equalsIgnoreCase("thehoustonianclub")){
			buttonPagarEnCentro.setText(getString(R.string.reservasBotonPagarEnCentroHoustonian));
		}
		//Saldo
		if(!this.informacionPistaPartida.GetPermitePagoSaldo()){
			buttonPagarConSaldoEnabled.setVisibility(View.GONE);
			buttonPagarConSaldoDisabled.setVisibility(View.GONE);
		}else {
			// Compares the balance against the sum of concepts, not against GetPrecio(); when the
			// balance is short, the disabled button is shown with the balance amount instead of
			// the enabled one.
			if(this.informacionPistaPartida.GetSaldo() < obtenerTotal()){
				buttonPagarConSaldoEnabled.setVisibility(View.GONE);
				buttonPagarConSaldoDisabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(this.informacionPistaPartida.GetSaldo()) ));
				buttonPagarConSaldoDisabled.setVisibility(View.VISIBLE);
			}else{
				buttonPagarConSaldoDisabled.setVisibility(View.GONE);
				buttonPagarConSaldoEnabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(this.informacionPistaPartida.GetSaldo()) ));
				buttonPagarConSaldoEnabled.setVisibility(View.VISIBLE);
			}
		}
		//Precio
		if(!this.informacionPistaPartida.GetMostrarPrecio() || this.informacionPistaPartida.GetPrecio() <= 0){
			textViewPrecioPago.setText(String.format(""));
			linearLayoutConceptos.setVisibility(View.GONE);
		}else{
			textViewPrecioPago.setText(Utils.FormatearPrecioInternalizacion(this.informacionPistaPartida.GetPrecio()));
			linearLayoutConceptos.setVisibility(View.VISIBLE);
		}
		//Solo para amigos
		if(checkBoxSoloParaAmigos.isChecked()){
			textViewSoloParaAmigosPago.setVisibility(View.VISIBLE);
		}else{
			textViewSoloParaAmigosPago.setVisibility(View.GONE);
		}
		//equipo:
		textViewEquipoPago.setText(String.format("%s %s", getString(R.string.partidasTextoEquipo), equipoSeleccionado.toUpperCase() ));
		//Imagen
		if(this.informacionPistaPartida.GetIdImagen() > 0){
			// The image loads asynchronously; the click handler to open the full image viewer is
			// attached only once a non-null bitmap arrives, and the image id travels in the view
			// tag.
			this.informacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener(){
				public void onImagenCargada(ImagenCargadaEventArgs e){
					Bitmap bitmap = e.GetImagen();
					if(bitmap != null){
						imageView.setImageBitmap(bitmap);
						imageView.setTag(e.GetIdImagen());
						imageView.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View vista){
								Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
								i.putExtra("IdImagen", (Integer)vista.getTag());
								startActivity(i);
							}
						});
					}
				}
			});
		}else{
			// With no image id the default court picture is used and no click handler is set.
			imageView.setImageResource(R.drawable.image_pista);
		}
		// Child 1 of the flipper is the payment summary; CargarRetarAmigos switches back to child
		// 0 when it finishes.
		viewFlipper.setDisplayedChild(1);
		
		// An id of 0 means a match being created, so the creation alert is shown; a non-zero id
		// means joining an existing match, which uses the other alert.
		if(DatosSesion.GetPlay_MostrarMensajeAlertaCreacionPartida()){
			if(this.informacionPistaPartida.GetId() == 0) new AlertasCentro(DatosSesion.GetPlay_MensajeAlertaCreacionPartida(),this,null);
		}
		if( DatosSesion.isPLAY_MostrarMensajeAlertaApuntarseAPartida() ){
			if(this.informacionPistaPartida.GetId() != 0) new AlertasCentro(DatosSesion.getPLAY_MensajeAlertaApuntarseAPartida(), this, null);
		}
	}
	
	/**
	 * Sums the payment concepts into the amount the user must cover.
	 */
	private double obtenerTotal() {
		
		double total = 0 ;
		
		// Positive concepts add their amount and non-positive ones subtract its absolute value, so
		// a discount stored as either +5 or -5 lowers the total by 5. Example: concepts 20.00
		// (positive) and 5.00 (not positive) give 15.00. An empty concept list gives 0.
		for( int i = 0 ; i < informacionPistaPartida.GetConceptos().size() ; i++ ) {
			
			ConceptoPago pago = informacionPistaPartida.GetConceptos().get(i);
			if( pago.isPositivo() ) total += pago.getImporte();
			else total -= Math.abs(pago.getImporte());
		}
		
		return total;
	}
	
	@SuppressWarnings("unused")
	private boolean enLosConceptosHayLuz() {
		
		boolean hayLuz = false;
		
		// Stops at the first concept whose type matches "luz", ignoring case; an empty list gives
		// false.
		for( int i = 0 ; i < informacionPistaPartida.GetConceptos().size() ; i++ ) {
			
			if( informacionPistaPartida.GetConceptos().get(i).getTipo().equalsIgnoreCase("luz") ) {
				hayLuz = true;
				break;
			}
		}
		
		return hayLuz;
	}
	
	@SuppressWarnings("unused")
	private void cargarDatosListadoAmigos(final List<RegistroListadoAmigo> amigos){ //Carga toda la información de #miCirculoInterno y si no hay datos lo muestra de forma adecuada
		TextView textViewNoHayAmigos = (TextView) findViewById(R.id.circulo_noHayAmigosOpeticiones);
		textViewNoHayAmigos.setText(getString(R.string.noHayAmigos));
		if(amigos.size() > 0){
			textViewNoHayAmigos.setVisibility(View.GONE);
		}else{
			textViewNoHayAmigos.setVisibility(View.VISIBLE);
		}
		
		final ListView listViewResultados = (ListView) findViewById(R.id.circulo_listViewResultados);
		final RelativeLayout relativeLayoutBotonRetar = (RelativeLayout) findViewById(R.id.circulo_linearLayout_fondo_botonRetar);
		final LinearLayout ll = (LinearLayout) findViewById(R.id.circulo_linearLayoutSeleccionarTodos);
		final CheckBox checkBoxSeleccionarTodos = (CheckBox) findViewById(R.id.circulo_checkBoxSeleccionarTodos);
		// Tag false means user changes to the checkbox are handled; see the checkbox listener.
		checkBoxSeleccionarTodos.setTag(false);
		
		if(amigos.size() > 0){
			ll.setVisibility(View.VISIBLE);
		}
		
		if(listViewResultados != null){
			listViewResultados.setAdapter(new ListadoAmigosRetar(this, amigos, arrayAmigosRetar));
			listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> a, View v, int posicion, long id){
					RegistroListadoAmigo amigo = ((RegistroListadoAmigo) a.getItemAtPosition(posicion));
					if(!arrayAmigosRetar.contains(amigo.GetId())){
						arrayAmigosRetar.add(amigo.GetId());
						// Shows the challenge button as soon as at least one friend is selected,
						// and hides it again when the last one is removed.
						if(arrayAmigosRetar.size() > 0) relativeLayoutBotonRetar.setVisibility(View.VISIBLE);
					}else{
						// The cast to Integer picks remove(Object) so the id is removed by value;
						// without it remove(int) would treat the id as an index.
						arrayAmigosRetar.remove((Integer)amigo.GetId());
						if(arrayAmigosRetar.size() == 0) relativeLayoutBotonRetar.setVisibility(View.GONE);
						if(checkBoxSeleccionarTodos.isChecked()){
							// Set the tag to true before unchecking so the checkbox listener
							// ignores this change, then reset it to false so later user taps on
							// "select all" work normally.
							checkBoxSeleccionarTodos.setTag(true);
							checkBoxSeleccionarTodos.setChecked(false);
							checkBoxSeleccionarTodos.setTag(false);
						}
					}
					((ListadoAmigosRetar) listViewResultados.getAdapter()).notifyDataSetChanged();
					Log.i("+++++++++", "+++++++++++++++++++" + arrayAmigosRetar.toString());
				}
			});
			
			checkBoxSeleccionarTodos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked){
					// The tag acts as a re-entry guard: while it is true, programmatic unchecks
					// from the item click handler skip the bulk clear/fill below, so deselecting
					// one friend does not wipe the whole selection.
					if(!(boolean) checkBoxSeleccionarTodos.getTag()){
						// Clears the list in place rather than replacing it, because the adapter
						// was given this same list and reads selections from it.
						arrayAmigosRetar.removeAll(arrayAmigosRetar);
						if(isChecked){
							for(int i = 0; i < amigos.size(); i++){
								RegistroListadoAmigo amigoActual = (RegistroListadoAmigo) amigos.get(i);
								// contains() is checked against the record object while the list
								// holds Integer ids, so this test never matches; duplicates are
								// avoided only because the list was just cleared.
								if(!arrayAmigosRetar.contains(amigoActual)) arrayAmigosRetar.add(amigoActual.GetId());
							}
							if(arrayAmigosRetar.size() > 0) relativeLayoutBotonRetar.setVisibility(View.VISIBLE);
						}else{
							for(int i = 0; i < amigos.size(); i++){
								RegistroListadoAmigo amigoActual = (RegistroListadoAmigo) amigos.get(i);
								arrayAmigosRetar.remove((Integer)amigoActual.GetId());
							}
							if(arrayAmigosRetar.size() == 0) relativeLayoutBotonRetar.setVisibility(View.GONE);
						}
					}
					((ListadoAmigosRetar) listViewResultados.getAdapter()).notifyDataSetChanged();
					Log.i("+++++++++", "+++++++++++++++++++" + arrayAmigosRetar.toString());
				}
			});
		}
	}
	
	public void buttonVolverMenuPartidas_Click(View v){
	}
	
	private void esconderTeclado(){
		EditText editText = (EditText) findViewById(R.id.reservas_editTextBusqueda);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS keeps the keyboard open if the user opened it explicitly.
		if(imm != null) imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Holds a chosen payment method together with the voucher id used with it.
	 */
	private class FormaPagoConBono{ //Clase interna que se utiliza como encapsulador para la selección de forma de pago y de bono.
		private String formaPago;
		private int idBono;
		
		FormaPagoConBono(String formaPago, int idBono){
			this.formaPago = formaPago;
			this.idBono = idBono;
		}
		int getIdBono(){
			return idBono;
		}
		String getFormaPago(){
			return formaPago;
		}
	}
	
	private class CargarRetarAmigos extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params){
			try{
				return ServicioPartidas.RetarAJugadores(informacionPistaPartida.GetId(), arrayAmigosRetar, ActividadPartidasInfoCentro.this);
			}catch(Excepcion exc){
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean exito){
			if(exito != null){
				if(exito) Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasRetoEnviado), "");
				else Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.partidasErrorRetarAmigos), "");
			}else{
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.partidasErrorRetarAmigos), "");
			}
			// Runs on every outcome so the flipper and progress dialog are always reset.
			viewFlipper.setDisplayedChild(0);
			progressDialog.dismiss();
		}
	}
	
	protected void MostrarAlerta(String texto) {
		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
		builder.setMessage(texto);
		builder.setPositiveButton(R.string.textoBotonOk, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		// finish() is called right after show(), so the activity starts closing while the alert is
		// still on screen.
		finish();
	}
}
