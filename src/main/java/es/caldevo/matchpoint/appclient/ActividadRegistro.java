/*
 * Runs a two-step client sign-up screen. On creation it shows a blocking progress dialog and loads
 * the registration configuration in the background, then reveals the enabled legal and consent
 * sections and fills the personal-data and sports lists from that configuration. datos_registro
 * checks the personal fields and the required legal checkboxes, then either flips to the sports
 * page or submits at once; enviar starts a second background task that sends the data and consent
 * flags and reports the outcome. The shared configuracion object holds the field entries whose
 * datoCampo values are checked and sent, so it must be loaded before any handler that reads it
 * runs.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaLogin;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoCamposDeporte;
import es.caldevo.matchpoint.library.ListadoCamposRegistro;
import es.caldevo.matchpoint.library.Registro.FichaConfiguracionSistemaRegistro;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;

public class ActividadRegistro extends Activity 
{
	/**
	 * Request id handed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_PICKER_ID = 1111;
	
	/**
	 * Set by datos_registro from the "email" and "password1" entries; password is then compared
	 * with the "password2" entry in the same pass.
	 */
	String usuario;
	String password;
	
	/**
	 * Read from the "PerfilFacebook" extra when present and null otherwise; it is passed to the
	 * personal-data list adapter in both cases.
	 */
	private PerfilFacebook perfilFacebook = null;
	protected ViewFlipper viewFlipper;
	/**
	 * Null until CargarConfiguracionSistemaRegistro succeeds; the click handlers, the date
	 * callback and the submit task all dereference it.
	 */
	FichaConfiguracionSistemaRegistro configuracion;
	/**
	 * onCreate and enviar each create and show a new dialog here, and the matching task's
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * The button last tapped to open the date picker; its tag is the index of its entry in
	 * getDatosPersonales, which the date callback uses.
	 */
	Button botonFecha;
	
	/**
	 * Null or empty text returns false; otherwise the whole text must match the platform email
	 * pattern.
	 */
	private static boolean isValidEmail( CharSequence email ) {
		if ( TextUtils.isEmpty( email ) )
			return ( false );
		else
			return ( Patterns.EMAIL_ADDRESS.matcher( email ) .matches() );
	}
	/**
	 * Null or empty text returns false; otherwise the whole text must match the platform phone
	 * pattern.
	 */
	private static boolean isValidPhone( CharSequence movil ) {
		if ( TextUtils.isEmpty( movil ) )
			return ( false );
		else
			return ( Patterns.PHONE.matcher( movil ) .matches() );
	}

    @Override
    protected void onCreate( Bundle icicle ) {
        super .onCreate( icicle );
        
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme( Config.GetTema() ); // cargar el tema del cliente

        setContentView( R.layout.ventana_registro );
        
        viewFlipper = ( ViewFlipper )findViewById( R.id.registro_viewFlipperContenido );
        
	    // The dialog cannot be cancelled, so the form stays covered until the load task dismisses
	    // it.
	    progressDialog = Utils.ObtenerProgressDialogConTheme( this );
      	progressDialog.setMessage( this .getString( R.string.textoCargando ) );
      	progressDialog.setCancelable( false );
      	progressDialog.show();
        		
		Bundle extras = getIntent().getExtras();
		if( extras != null ) {
			perfilFacebook = ( PerfilFacebook )extras.getSerializable( "PerfilFacebook" );
		}

      	// The load runs off the main thread; the form is only populated in onPostExecute.
      	new CargarConfiguracionSistemaRegistro().execute();
    }
    
    public void onConfigurationChanged( Configuration newConfig ) {
    	super.onConfigurationChanged( newConfig );
    	if ( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES ) {
        } else if ( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO ) {
        }
    }
    
    /**
     * Remembers which button opened the picker so onDateSet writes back to that button and its
     * entry.
     */
    public void cargar_date_picker_Click( View v ) {
    	botonFecha = ( Button )v;
    	showDialog( DATE_PICKER_ID );
    }

    @Override
    protected Dialog onCreateDialog( int id ) {
		switch ( id ) {
			case DATE_PICKER_ID:
				// open datepicker dialog.
				// set date picker for current date
				// add pickerListener listner to date picker
				Calendar c = Calendar.getInstance();
				int year = c.get( Calendar.YEAR );
				int month = c.get( Calendar.MONTH );
				int day = c.get( Calendar.DAY_OF_MONTH );
				return new DatePickerDialog( this, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener, year, month, day);
		}
		return null;
    }
	
	/*
	 * a callback method executes when the date is
	 * set by the user in the picker
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet( DatePicker view, int selectedYear, int selectedMonth, int selectedDay ) {
			// The picker's month is zero-based, hence the +1: day 5 of the third month gives
			// selectedMonth 2 and the text "5/3/" followed by the year. The button shows the
			// regional form while the entry keeps day/month/year.
			botonFecha.setText( Utils.StringFechaNormalARegional( selectedDay + "/" + ( selectedMonth + 1 ) + "/" + selectedYear ) );
			// The button's tag must be an Integer index into getDatosPersonales; the date is
			// stored in that entry's datoCampo.
			configuracion.getDatosPersonales().get( ( Integer )botonFecha.getTag() ).datoCampo =  selectedDay + "/" + ( selectedMonth + 1 ) + "/" + selectedYear;
			
		}
	};

	/**
	 * The View argument is not used. The submit task started below dismisses this dialog when it
	 * finishes.
	 */
	public void enviar( View v ) {
		this.esconderTeclado();
		
      	progressDialog = Utils.ObtenerProgressDialogConTheme( this );
      	progressDialog.setMessage( this .getString( R.string.textoCargando ) );
      	progressDialog.setCancelable( false );
    	progressDialog.show();
    	    	
    	new CargarRegistrarNuevoCliente().execute();
	}

	public void atras( View v ) {
		this.esconderTeclado();
		// Goes back from the sports page to the personal-data page, child 0 of the flipper.
		viewFlipper.setDisplayedChild( 0 );
	}

	public void salir( View v ) {
		this.esconderTeclado();
		this .finish();
	}

	/**
	 * One pass over every field sets the flags; afterwards only the first failing check is
	 * reported, in the order: empty required field, password mismatch, email format, phone format,
	 * unaccepted legal documents.
	 */
	public void datos_registro( View v ) 
	{
		this.esconderTeclado();
		boolean esFormularioOk = true;
		boolean passwordsOk = true;
		boolean emailOK = true;
		boolean telefonoOK = true;
		
		for ( int indice = 0; indice < configuracion.getDatosPersonales().size(); indice++ ){
			FichaDatoPersonal p = configuracion.getDatosPersonales().get( indice );
			// usuario takes the email value even when its format is rejected.
			if ( p.alias.equals( "email" ) ) {
				usuario = p.datoCampo;
				if ( !isValidEmail( p.datoCampo ) )
				emailOK = false;
			}
			if ( p.alias.equals( "password1" ) ) {
				password = p.datoCampo;
			}
			// The comparison uses the password value set earlier in this loop, so it assumes the
			// "password1" entry comes before "password2" in the list.
			if ( p.alias.equals( "password2" ) ) {
				if ( !p.datoCampo.equals( password ) )
				passwordsOk = false;
			}
			if ( p.alias.equals( "movil" ) ) {
				if ( !isValidPhone( p.datoCampo ) )
				telefonoOK = false;
			}
			// A required field counts as missing only when its value is exactly empty; text made
			// only of spaces passes.
			if( p.obligatorio && p.datoCampo.equals( "" ) ) {
				esFormularioOk = false;
			}
		}		
		
		if( esFormularioOk ) {
			if ( passwordsOk ) {
				if ( emailOK ) {
					if ( telefonoOK ) {
						//Comprobamos las condiciones legales
						CheckBox checkBoxCondicionesLegales = ( CheckBox )findViewById( R.id.registro_checkBoxCondicionesLegales );
						CheckBox checkBoxContratoAlta = ( CheckBox )findViewById( R.id.registro_checkBoxContratoAlta );
						CheckBox checkBoxCondicionesGeneralesDeUso = ( CheckBox )findViewById( R.id.registro_checkBoxCondicionesGeneralesDeUso );
						CheckBox checkBoxPoliticaPrivacidad = ( CheckBox )findViewById( R.id.registro_checkBoxPoliticaPrivacidad );
						CheckBox checkBoxPoliticaCookies = ( CheckBox )findViewById( R.id.registro_checkBoxPoliticaCookies );
						CheckBox checkBoxPoliticaContratacion = ( CheckBox )findViewById( R.id.registro_checkBoxPoliticaContratacion );
						
						// A checkbox matters only when the configuration says that document
						// exists; an unchecked box for a document that is absent is ignored.
						if ( ( ( configuracion.getHayCondicionesLegales() && checkBoxCondicionesLegales.isChecked() == false )	
							|| ( configuracion.getLegal_HayFicheroContratoAlta() && checkBoxContratoAlta.isChecked() == false )
							|| ( configuracion.getLegal_HayFicheroCondicionesGeneralesDeUso() && checkBoxCondicionesGeneralesDeUso.isChecked() == false )
							|| ( configuracion.getLegal_HayFicheroPoliticaPrivacidad() && checkBoxPoliticaPrivacidad.isChecked() == false )
							|| ( configuracion.getLegal_HayFicheroPoliticaCookies() && checkBoxPoliticaCookies.isChecked() == false )
							|| ( configuracion.getLegal_HayFicheroPoliticaContratacion() && checkBoxPoliticaContratacion.isChecked() == false ) ) )	{
							// No ha aceptado alguna de las condiciones legales. Mostrar error.
							Utils.MostrarAlertaAviso( this, this .getString( R.string.RegistroTextoDebeAceptarLasCondicionesLegales ), "" );
						} else {
							// si hay deportes cambia a la segunda pantalla
							if ( configuracion.getDeportes().size() > 0 ) {
								// The sports page is shown, and submission is started from there.
								viewFlipper.setDisplayedChild( 1 );
							} 
							// Si no se registra
							else {
								// With no sports to choose, the data is submitted straight away;
								// enviar ignores the View it receives, so a throwaway one is
								// passed.
								enviar( new View( getApplicationContext() ) ) ;
							}
						}
					} else {
						Utils.MostrarAlertaAviso( this, this .getString( R.string.registroNumeroTelefonoErroneo ), "" );
					}
				} else {
					Utils.MostrarAlertaAviso( this, this .getString( R.string.registroFormatoEmailErroneo ), "" );
				}
			}  else {
				Utils.MostrarAlertaAviso( this, this .getString( R.string.registroPasswordsNoCoinciden ), "" );
			}
		} 
		else
		{
			Utils.MostrarAlertaAviso( this, this .getString( R.string.errorCamposVacios ), "" );
		}
	}
		
	/**
	 * Any failure, including having no focused view, is caught, so the calling handlers always
	 * carry on.
	 */
	public void esconderTeclado() {
		try {
			InputMethodManager imm = ( InputMethodManager )this .getSystemService( Context.INPUT_METHOD_SERVICE );
			if ( imm != null )
				imm.hideSoftInputFromWindow( this .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
		} catch ( Exception ex )
		{
		}
	}
	
	/**
	 * Each mostrar_* handler opens ActividadWeb with a document URL from configuracion under the
	 * "URL" extra.
	 */
	public void mostrar_politica_cookies_Click( View v ) 
	{
		Intent intent = new Intent( this, ActividadWeb.class );
		Bundle bundle = new Bundle();
		bundle.putString( "URL", configuracion.getLegal_UrlFicheroPoliticaCookies() );
		intent.putExtras( bundle );
		startActivity( intent );
	}
	
	public void mostrar_condiciones_generales_de_uso_Click( View v ) 
	{
		Intent intent = new Intent( this, ActividadWeb.class );
		Bundle bundle = new Bundle();
		bundle.putString( "URL", configuracion.getLegal_UrlFicheroCondicionesGeneralesDeUso() );
		intent.putExtras( bundle );
		startActivity( intent );
	}
	
	public void mostrar_politica_Contratacion_Click( View v ) 
	{
		Intent intent = new Intent( this, ActividadWeb.class );
		Bundle bundle = new Bundle();
		bundle.putString( "URL", configuracion.getLegal_UrlFicheroPoliticaDeContratacion() );
		intent.putExtras( bundle );
		startActivity( intent );
	}

	public void mostrar_politica_privacidad_Click( View v ) 
	{
		Intent intent = new Intent( this, ActividadWeb.class );
		Bundle bundle = new Bundle();
		bundle.putString( "URL", configuracion.getLegal_UrlFicheroPoliticaPrivacidad() );
		intent.putExtras( bundle );
		startActivity( intent );
	}
	
	public void mostrar_condiciones_legales_Click( View v ) 
	{
		Intent intent = new Intent( this, ActividadWeb.class );
		Bundle bundle = new Bundle();
		bundle.putString( "URL", configuracion.getUrlCondicionesLegales() );
		// Only the legal-conditions document sends this extra flag.
		bundle.putBoolean( "CONDICIONESLEGALES", true );
		intent.putExtras( bundle );
		startActivity( intent );
	}
	
	public void mostrar_contrato_alta_Click( View v ) 
	{
		Intent intent = new Intent( this, ActividadWeb.class );
		Bundle bundle = new Bundle();
		bundle.putString( "URL", configuracion.getLegal_UrlFicheroContratoAlta() );
		intent.putExtras( bundle );
		startActivity( intent );
	}
	
	/**
	 * doInBackground turns any Excepcion into a null result; onPostExecute treats null as failure,
	 * shows an error and closes the activity.
	 */
	private class CargarConfiguracionSistemaRegistro extends AsyncTask<Void, Void, FichaConfiguracionSistemaRegistro>
	{
		@Override
		protected FichaConfiguracionSistemaRegistro doInBackground( Void... params )
		{
			FichaConfiguracionSistemaRegistro resultado = null;
			try {
				resultado = ServicioCuenta.ObtenerConfiguracionRegistroClientes( ActividadRegistro.this );
			} catch (Excepcion e) {
				resultado = null;
			}			
			return resultado;
		}

		@Override
		protected void onPostExecute( FichaConfiguracionSistemaRegistro result )
		{
	    	progressDialog.dismiss();

		    // Sections are only made visible here, never hidden, so the ones not enabled keep the
		    // visibility set in the layout.
		    if( result != null ) {
		    	configuracion = result;
		    	
				//muestro los apartados que estan activos
				LinearLayout layoutContratoAlta = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonContratoAlta );
				LinearLayout layoutCondicionesLegales = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonCondicionesLegales );
				LinearLayout layoutAutorizacionComercial = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonPedirAutorizacionEnvioInformacionComercial );
				LinearLayout layoutAutorizacionImagen = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonPedirPedirAutorizacionUsoImagen );
				
				LinearLayout layoutPoliticaPrivacidad = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonPoliticaPrivacidad );
				LinearLayout layoutPoliticaContratacion = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonPoliticaContratacion );
				LinearLayout layoutPoliticaCookies = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonPoliticaCookies );
				LinearLayout layoutCondicionesGeneralesDeUso = ( LinearLayout )findViewById( R.id.registro_LinearLayoutbotonCondicionesGeneralesDeUso );

				if ( result.getHayCondicionesLegales() )
				{
					layoutCondicionesLegales.setVisibility( View.VISIBLE );
				}
				if( result.getLegal_HayFicheroContratoAlta() )
				{
					layoutContratoAlta.setVisibility( View.VISIBLE );
				}
				if( result.getPedirAutorizacionEnvioInformacionComercial() )
				{
					layoutAutorizacionComercial.setVisibility( View.VISIBLE );
				}
				if( result.getPedirAutorizacionUsoImagen() )
				{
					layoutAutorizacionImagen.setVisibility( View.VISIBLE );
				}
				if( result.getLegal_HayFicheroPoliticaPrivacidad() )
				{
					layoutPoliticaPrivacidad.setVisibility( View.VISIBLE );
				}

				if( result.getLegal_HayFicheroPoliticaContratacion() )
				{
					layoutPoliticaContratacion.setVisibility( View.VISIBLE );
				}
				
				if( result.getLegal_HayFicheroPoliticaCookies() )
				{
					layoutPoliticaCookies.setVisibility( View.VISIBLE );
				}
				
				if( result.getLegal_HayFicheroCondicionesGeneralesDeUso() )
				{
					layoutCondicionesGeneralesDeUso.setVisibility( View.VISIBLE );
				}
		    	
				ListView userList = ( ListView )findViewById( R.id.registro_listViewDatosPersonales );
				// Bottom padding is a third of the display height; for example, a 1920-pixel-high
				// display gives 640 pixels of space below the last field.
				userList.setPadding( 0, 0, 0, getWindowManager().getDefaultDisplay().getHeight() / 3 );
				if ( userList != null ) 
				{
					userList.setAdapter( new ListadoCamposRegistro( ActividadRegistro.this, result.getDatosPersonales(), getApplicationContext(), perfilFacebook ) );
				}
				ListView listaDeportes = ( ListView )findViewById( R.id.registro_listViewDeportes );
				if ( listaDeportes != null ) {
					listaDeportes.setAdapter( new ListadoCamposDeporte( ActividadRegistro.this, result.getDeportes() ) );
				}

				// The buttons are made visible only here, after configuracion has been set.
				findViewById( R.id.registro_linearLayoutBotonesDatosPersonales ).setVisibility( View.VISIBLE );
			
			} else {
				Utils.MostrarAlertaError( ActividadRegistro.this, getString( R.string.ErrorAlCargarFormularioRegistro ), "" );
				ActividadRegistro.this .finish();
			}
		}
	}

	private class CargarRegistrarNuevoCliente extends AsyncTask<Void, Void, RespuestaLogin>
	{
		/**
		 * Stays 1 unless RegistrarCliente throws, in which case it holds that exception's code;
		 * onPostExecute uses it to choose the failure message.
		 */
		private int error = 1;
		
		@Override
		protected RespuestaLogin doInBackground( Void... params )
		{
			RespuestaLogin resultado = null;
			try {
				// Obtenemos el valor de los checkbox de pedir autorizacion envio informacion comercial y de pedir autorizacion uso de imagen.
				CheckBox checkBoxComercial = ( CheckBox )findViewById( R.id.registro_checkBoxPedirAutorizacionEnvioInformacionComercial );
				CheckBox checkBoxImagen = ( CheckBox )findViewById( R.id.registro_checkBoxPedirPedirAutorizacionUsoImagen );
				
				boolean autorizacionComercial = false;
				
				if ( configuracion.getPedirAutorizacionEnvioInformacionComercial() )
				{
					autorizacionComercial = checkBoxComercial.isChecked();
				}
				
				boolean autorizacionImagen = false;
				
				if ( configuracion.getPedirAutorizacionUsoImagen() )
				{
					autorizacionImagen = checkBoxImagen.isChecked(); 
				}
				
				resultado = ServicioCuenta.RegistrarCliente( configuracion.getDatosPersonales(), configuracion.getDeportes(), autorizacionComercial, autorizacionImagen, ActividadRegistro.this );
			} catch (Excepcion e) {
				error = e.getError();
				resultado = null;
			}
			return resultado;
		}

		@Override
		protected void onPostExecute( RespuestaLogin result )
		{
	    	progressDialog.dismiss();
			
			// An authenticated result ends in a success alert and closes the screen. Otherwise a
			// positive server error code shows the server's text, and any other case shows a
			// generic message chosen from the error field.
			if( result != null ) {
				if( result.GetAutentificado() ) {
					String mensaje = "";
					// Without pending validation the message is empty; when validation is pending,
					// the administrator-approval text takes precedence over the email text, and
					// the general confirmation text is used when neither applies.
					if( result.GetPendienteValidacion() ) {
						 mensaje = getString( R.string.RegistroTextoConfirmacion );
						 if( result.GetRegistroPendienteAprovacionAdministrador() ) {
							 mensaje = getString( R.string.RegistroTextoConfirmacionAdministracion );
						 } else if( result.GetRegistroPendienteAprovacionEmail() ) {
							 mensaje = getString( R.string.RegistroTextoConfirmacionEmail );
						 }
					}
					Utils.MostrarAlertaSuccess( ActividadRegistro.this, mensaje, getString( R.string.registroRegistradoCorrectamente ) );
					ActividadRegistro.this .finish();
				} else { //Intenta entrar con el servicio pero no es correcto
					// The error code arrives as text and is parsed as an int; a value above zero
					// means the server supplied its own error message.
					if( Integer.parseInt( result.GetCodError() ) > 0 ) {
						Utils.MostrarAlertaAviso( ActividadRegistro.this, "", result.GetError() );
					} else {
						Utils.MostrarAlertaError( ActividadRegistro.this, getString(  Utils.ObtenerMensajeErrorPorCodigo( error ) ), getString( R.string.registroRegistradoFallido ) );
					}
				}
			} else { //error de acceso a los datos
				// A null result means RegistrarCliente threw, so error holds that exception's
				// code.
				Utils.MostrarAlertaError( ActividadRegistro.this, getString(  Utils.ObtenerMensajeErrorPorCodigo( error ) ), getString( R.string.registroRegistradoFallido ) );
			}
		}
	}	
}
