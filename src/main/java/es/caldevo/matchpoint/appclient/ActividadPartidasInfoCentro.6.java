package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RespuestaApuntarseAPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad
{
    /**
     * Atributos
     */
    
    private FichaInformacionPistaPartida informacionPistaPartida;
    List<RegistroListadoPosicion> posicionesActuales;

	/**
	* Contiene todos los amigos
	*/
    private List<RegistroListadoAmigo> amigosTotales = new ArrayList<RegistroListadoAmigo>();
    
    /**
     * Contiene los ids de los amigos seleccionados
     */
    private List<Integer> arrayAmigosRetar = new ArrayList<Integer>();
    
    
    /**
     * Array para guardar los bonos que ya se han elegido.
     * Sirve para filtrarlos cuando se vuelvan a lanzar consultas.
     */
    
    private List<RegistroListadoBono> idsBonos = new ArrayList<RegistroListadoBono>();
    
    /**
     * Sent with the booking and reset to 0 after any server answer.
     */
    private int idJugadorSolicitante;
    /**
     * Stays 0 unless set elsewhere. It is sent as-is in the bono and booking requests.
     */
    private int idCuadro = 0;
    /**
     * Sent as the team in ApuntarseAPartida7 when no team has been chosen.
     */
    private String equipoSeleccionado = "ns";
    private RegistroListadoBono registroListadoBonoSeleccionado;
    
    
    /**
     * -------------------------------------------------------------------------------------------------------------
     * CLASES
     * -------------------------------------------------------------------------------------------------------------
     */

    /**
     * Apunta al usuario a la lista de espera de la pista
     */
    private class CargarApuntarseAListaDeEspera extends AsyncTask <Integer, Void, Boolean>
    {
        /**
         * Default code shown when the service returns false without raising an Excepcion.
         */
        private int error = 1;
        
        @Override
        protected Boolean doInBackground(Integer... parametros)
        {
            try
            {
                return ServicioPartidas.ApuntarseAListaDeEspera(parametros[0], informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.GetIdDeporte(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), informacionPistaPartida.StrGetFecha(),
                        ActividadPartidasInfoCentro.this);
            }
            catch(Excepcion e)
            {
                error = e.getError();
                // Null is returned instead of false so onPostExecute can tell an exception apart
                // from a refusal.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();
            
            // Null means the service threw and error holds its code. False means the service
            // refused without throwing, so error keeps its default of 1.
            if(result != null)
            {
                if(result)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");
                    // Updates the local record so the screen reflects the sign-up without
                    // reloading it.
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(true);
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            else
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

    private class CargarListadoBonosDisponible extends AsyncTask <Void, Void, List<RegistroListadoBono>>
    {
        private int error = 1;
        
        @Override
        protected List<RegistroListadoBono> doInBackground(Void... parametros)
        {
            try
            {
                return ServicioPartidas.ObtenerBonosDisponiblesPagoPartida(informacionPistaPartida.GetId(), informacionPistaPartida.GetIdCentro(),
                                                                             informacionPistaPartida.GetIdDeporte(), idCuadro, informacionPistaPartida.GetIdRecurso(),
                                                                             informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(),
                                                                             ActividadPartidasInfoCentro.this);
            }
            catch(Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> result)
        {
           if(result!=null)
           {
               // Holds the filtered bonos. The click listener reads from this list, so positions
               // match the adapter and not the raw result.
               final List<RegistroListadoBono> bonosDevueltosAux = new ArrayList<RegistroListadoBono>();
               
               for (int i = 0; i < result.size(); i++)
               {
                   Boolean yaAsignado = false;
                   RegistroListadoBono bonoActual = result.get(i);
                   
                   // A bono reaches the list only if it is not light-only or the booking's
                   // concepts include light, and only if its id is not already in idsBonos. A
                   // light-only bono without a light concept is marked as assigned just so it is
                   // skipped.
                   if(!bonoActual.soloEsDeLuz || enLosConceptosHayLuz())
                   {
                       // Miramos si ya está seleccionado en el array de idsBonos
                       for (int j = 0; j < idsBonos.size(); j++)
                       {
                           RegistroListadoBono bonoYaSeleccionado = idsBonos.get(j);
                           
                           if(bonoActual.getIdBono() == bonoYaSeleccionado.getIdBono())
                           {
                               yaAsignado = true;
                               break;
                           }
                       }    
                   }
                   else
                       yaAsignado = true;

                   if(!yaAsignado)
                       bonosDevueltosAux.add(bonoActual);
               }
               
               if(bonosDevueltosAux.size() > 0)
               {
                   AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                   builder.setCancelable(false);
                   
                   LayoutInflater inflater = LayoutInflater.from(ActividadPartidasInfoCentro.this);
                   View vistaLayoutBonos = inflater.inflate(R.layout.partidas_listado_bonos, null);
                   ListView spinnerBonos = (ListView)vistaLayoutBonos.findViewById(R.id.partidas_listViewBonos);

                   spinnerBonos.setAdapter(new ListadoBonos(ActividadPartidasInfoCentro.this, bonosDevueltosAux));
                   
                   spinnerBonos.setOnItemClickListener(new AdapterView.OnItemClickListener()
                   {
                       @Override
                       public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                       {  
                           // The choice is kept on the activity, not the dialog, so a value from
                           // an earlier dialog stays set until Cancel clears it or another item is
                           // picked.
                           registroListadoBonoSeleccionado = bonosDevueltosAux.get(position);
                       }
                   });
                   
                   builder.setView(vistaLayoutBonos);

                   builder.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
                   {
                       public void onClick(DialogInterface dialog, int whichButton) 
                       {
                           // Pressing OK with nothing picked closes the dialog and does nothing
                           // else. Because the dialog cannot be cancelled, OK and Cancel are the
                           // only ways out.
                           if(registroListadoBonoSeleccionado != null)
                           {
                               progressDialog.show();
                               
                               // Guardamos el bono seleccionado para filtrarlo en las consultas sucesivas
                               idsBonos.add(registroListadoBonoSeleccionado);
                               
                               // The bono is added to idsBonos before the request is sent, so any
                               // later query for available bonos hides it even if applying it
                               // fails.
                               new CargarObtenerInformacionAplicacionBonoAPartida().execute(registroListadoBonoSeleccionado.getIdBono());
                           }
                       }
                   });
                   
                   builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                   {
                       public void onClick(DialogInterface dialog, int whichButton) 
                       {
                           // Cancel only forgets the current choice. Bonos already stored in
                           // idsBonos stay filtered.
                           registroListadoBonoSeleccionado = null;
                       }
                   });
                   AlertDialog alert = builder.create();
                   alert.show();
               }
               else
                   Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.noHayResultados), "");
           }
           else
               Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
           
           // Dismissed after both branches, so the progress dialog closes whether bonos were
           // found, none were left or the call failed.
           progressDialog.dismiss();
        }
    }
    
    /**
     * Carga los amigos con los que puede retar el usuario
     */
    private class CargarListadoCirculoRetar extends AsyncTask <Void, Void, List<RegistroListadoAmigo>>
    {
        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... parametros)
        {
            try
            {
                return ServicioPartidas.ObtenerListadoAmigosParaRetar(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            }
            catch(Excepcion e)
            {
                // Any failure is reported with a fixed load-friends message. The error code is not
                // kept.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> items)
        {
            if(items != null)
            {
            	// Ocultamos el botón para retar a un jugador
                ((RelativeLayout)findViewById(R.id.circulo_linearLayout_fondo_botonRetar)).setVisibility(View.GONE);
                
                // Creamos el array para guardar los amigos que se van a retar
                arrayAmigosRetar = new ArrayList<Integer>();
                
                // Aseguramos que todos los items estén desmarcados
                for(int i=0;i<items.size();i++)
                    items.get(i).SetTag(false);
                
                // Aseguramos que el campo de búsqueda esté vacío
                ((EditText)findViewById(R.id.reservas_editTextBusqueda)).setText("");

                // Mostramos el layout de búsqueda
                findViewById(R.id.reservas_linearLayoutBusqueda).setVisibility(View.VISIBLE);
                
                // Guardamos los amigos totales
                amigosTotales = items;
                
                // Cargamos los datos en el listado
                cargarDatosListadoAmigos(items);
                
                // Switches to the flipper child that holds the friends list.
                viewFlipper.setDisplayedChild(3);
            }
            else
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorCargarAmigos), "");
            
            progressDialog.dismiss();
        }
    }

    /**
     * Reserva la partida, y muestra o redirige según corresponda
     */
    private class ApuntarseAPartida extends AsyncTask <String, Void, RespuestaApuntarseAPartida>
    {
        private String desError = "";
        private int error = 1;
        
        @Override
        protected RespuestaApuntarseAPartida doInBackground(String... params)
        {   
            try
            {   
                Spinner spinnerPosicionPago = (Spinner)findViewById(R.id.partidas_spinnerPosicionPago);
                RegistroListadoPosicion registroListadoPosicion = (RegistroListadoPosicion) spinnerPosicionPago.getSelectedItem();

                CheckBox cbSoloParaAmigos = (CheckBox)findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox cbParaRanking = (CheckBox)findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox cbPrivado = (CheckBox)findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox cbTodosLosNiveles = (CheckBox)findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                // With no position selected, an empty string is sent instead of failing.
                String idPosicion = registroListadoPosicion != null ? registroListadoPosicion.GetPosicion() : "";

                
                // Private takes precedence over friends-only. If both boxes are checked, the game
                // is sent as "privada".
                String tipoPartida = "todos";
                if(cbPrivado.isChecked())
                    tipoPartida = "privada";
                else if(cbSoloParaAmigos.isChecked())
                    tipoPartida = "solo_amigos";
                
                Spinner sp_sexo = (Spinner) (findViewById(R.id.partidas_spinnerSexo));
                
                return ServicioPartidas.ApuntarseAPartida7(informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdDeporte(), idCuadro,
                                informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.StrGetFecha(), informacionPistaPartida.GetId(),
                                equipoSeleccionado, idPosicion, cbTodosLosNiveles.isChecked(), informacionPistaPartida.GetIdOValorNivelMinimo(), informacionPistaPartida.GetIdOValorNivelMaximo(),
                                Utils.ObtenerSexoSinTraducir((String)sp_sexo.getSelectedItem(), getApplicationContext()), cbSoloParaAmigos.isChecked(),
                                params[0], informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), tipoPartida, "", cbParaRanking.isChecked(), informacionPistaPartida.GetConceptos(), idJugadorSolicitante, ActividadPartidasInfoCentro.this);
            }
            catch(Excepcion e)
            {
                desError = e.getDesError();
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final RespuestaApuntarseAPartida result)
        {
            if(result != null)
            {
                // Vaciamos los bonos ya elegidos
                idsBonos.clear();
                
                // The confirmation dialog appears only when no card payment is required and the
                // server returned a real game id. An id of 0 with no redirect falls through to the
                // error alert.
                if(!result.getRedirigirAPagoTarjeta() && result.getIdPartida() != 0)
                {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                    View view = getLayoutInflater().inflate(R.layout.partidas_confirmacion_partida, null);
                    
                    builder.setPositiveButton(getString(R.string.partidasTextoVerPartida), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // A placeholder record that carries only the new game id. Every other
                            // field is an empty or zero value.
                            RegistroListadoPartida registroListadoPartida =
                                    new RegistroListadoPartida(0, result.getIdPartida(), 0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");
                            
                            // The record travels as the tag of a throwaway view because
                            // buttonVerPartida_Click takes a View.
                            View fakeView = new View(getApplicationContext());
                            fakeView.setTag(registroListadoPartida);
                            buttonVerPartida_Click(fakeView);
                        }
                    });
                    
                    builder.setCancelable(false);
                    builder.setView(view);
                    
                    builder.create().show();
                }
                else if(result.getRedirigirAPagoTarjeta())
                {
                    WebView webView = (WebView) findViewById(R.id.reservas_webView);
        
                    webView.clearView();
                    
                    WebSettings settings = webView.getSettings();
                    settings.setSupportZoom(true);
                    settings.setBuiltInZoomControls(true);
                    settings.setJavaScriptEnabled(true);
                    settings.setDatabaseEnabled(true);
        
                    settings.setAllowContentAccess(true);
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setDomStorageEnabled(true);
                    
                    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        
                    webView.setWebViewClient(new WebViewClient()
                    {
                        public void onPageStarted(WebView view, String url, Bitmap favicon)
                        {
                            // Shown for every navigation and hidden again in onPageFinished.
                            progressDialog.show();
                            
                            String nombrePagina = "";
                            
                            try
                            {
                                // Keeps only the last path segment. For example,
                                // ".../pago/ReturnOK.aspx?x=1" gives "ReturnOK.aspx" because
                                // getPath drops the query. A malformed URL, or a path of just "/",
                                // throws and is swallowed, which leaves the name empty so no alert
                                // is shown.
                                String[] urlParticionada = (new URL(url)).getPath().split("/");
                                nombrePagina = urlParticionada[urlParticionada.length-1];
                            }catch(Exception e){}
                                            
                            // The payment result is detected when the gateway starts loading its
                            // return page, before that page has finished rendering.
                            if (nombrePagina.equals("ReturnOK.aspx"))
                            {
                                MostrarAlerta(getString(R.string.partidasTextoPartidaConfirmada) + "\n\n" + getString(R.string.partidasTextoRecordatorioRevisarPartida));
                            }
                            else if (nombrePagina.equals("ReturnKO.aspx"))
                            {
                                MostrarAlerta(getString(Utils.ObtenerMensajeErrorPorCodigo(305)));
                            }
                        }
        
                        public void onPageFinished (WebView view, String url)
                        {
                            progressDialog.dismiss();
                        }
        
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                        {
                            // Any load error shows the same message as a failed payment.
                            MostrarAlerta(getString(Utils.ObtenerMensajeErrorPorCodigo(305)));
                        }
                    });
        
                    webView.loadUrl(result.getUrlPagoTarjeta());
        
                    // Switches to the flipper child that holds the payment WebView.
                    viewFlipper.setDisplayedChild(8);
                }
                else
                    Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(R.string.textoErrorDesconocido));
                
                // Devolvemos resultado OK
                
                Intent intent=new Intent();
                intent.putExtra("actualizar", false);
                setResult(RESULT_OK, intent);
                
                DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
                DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);
                
                // Reset so a later booking from this screen is not sent with the previous
                // requesting player.
                idJugadorSolicitante = 0;
            }
            else
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(Utils.ObtenerMensajeErrorPorCodigo(error)));
            
            progressDialog.dismiss();
        }
    }

    private class CargarInformacionPagoPartida extends AsyncTask <Void, Void, List<RegistroListadoPosicion>>
    {
        private int error = 1;
        
        @Override
        protected List<RegistroListadoPosicion> doInBackground(Void... parametros)
        {
            try
            {
                return ServicioClub.ObtenerListadoPosiciones(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            }
            catch(Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPosicion> listadoPosiciones)
        {
            if(listadoPosiciones != null)
            {
                LinearLayout linearLayoutNombreCentroPagoPartida = (LinearLayout)findViewById(R.id.partidas_linearLayoutNombreCentroPagoPartida);
                TextView textViewNombreCentroPagoPartida = (TextView)findViewById(R.id.partidas_textViewNombreCentroPagoPartida);
                
                // The centre name appears only in multi-centre sessions and only when the name is
                // not empty. Otherwise the row is hidden.
                if(DatosSesion.GetMultiCentro() && !informacionPistaPartida.StrGetNombreCentro().isEmpty())
                {
                    linearLayoutNombreCentroPagoPartida.setVisibility(View.VISIBLE);
                    textViewNombreCentroPagoPartida.setText(informacionPistaPartida.StrGetNombreCentro());
                }
                else
                    linearLayoutNombreCentroPagoPartida.setVisibility(View.GONE);
                
                // Stored before actualizarInfoPartida runs, because that method is called right
                // after and the positions are set here for it.
                posicionesActuales = listadoPosiciones;
                
                actualizarInfoPartida();
            }
            else
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            
            // Closes the progress dialog on both success and failure.
            progressDialog.dismiss();
        }
    }
    
}
