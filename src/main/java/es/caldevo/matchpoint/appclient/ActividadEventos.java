package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.Eventos.FichaEvento;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.library.Eventos.RespuestaObtenerListadoEventos;
import es.caldevo.matchpoint.library.ListadoEventosMes;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Screen for club events. The ViewFlipper child 0 holds the month-grouped event list and child 1
 * holds the detail of one event. Every network call runs in an AsyncTask that shows progressDialog
 * before it starts and dismisses it in onPostExecute, so the dialog must be shown before each
 * execute call.
 */
public class ActividadEventos extends Actividad
{

    /**
     * Último evento seleccionado
     */
    private FichaEvento eventoSeleccionado;

    /**
     * Indica el ID del evento seleccionado
     */
    private int idEvento;

    /**
     * Listado con todos los eventos que se van obteniendo, agrupados por mes
     */
    private List<FichaEventosMes> totalEventos;

    /**
     * Control para lanzar un evento concreto. Si saltarPantalla0 es TRUE, es porque la pantalla 0 (listado de eventos) no se va
     * a mostrar. Cuando es FALSE, se está mostrando el listado y hay que mostrar el detalle del evento
     */
    boolean saltarPantalla0 = false;

	
	/* ##########################################
	 * ##                                      ##
	 * ##               EVENTOS                ##
	 * ##                                      ##
	 * ########################################## */

    /**
     * Inicio de la actividad
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        //Aplicar tema
        setTheme(Config.GetTema());

        //Asociar layout
        setContentView(R.layout.ventana_eventos);

        //Inicializar la actividad base
        super.onCreate(savedInstanceState);

        //Obtener referencia a ViewFlipper
        viewFlipper = (ViewFlipper) findViewById(R.id.eventos_viewFlipperContenido);

        //Gestionar dialog de espera
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        Intent intent = getIntent();

        //Comprobar si se quiere mostrar directamente un evento concreto
        if (intent.hasExtra("idEvento"))
        {
            //Comprobar que el ID del evento es válido
            if (intent.getIntExtra("idEvento", 0) > 0)
            {
                //La primera pantalla no se va a mostrar
                saltarPantalla0 = true;

                progressDialog.show();

                //Cargar evento
                CargarEvento ce = new CargarEvento();
                ce.execute(intent.getIntExtra("idEvento", 0));

            }
        }
        else
        {
            //Mostrar dialog de carga
            progressDialog.show();

            //Cargar la lista de eventos
            CargarListado cl = new CargarListado();
            cl.execute();

        }

        //Comprobar si se quiere mostrar la pagina de Eventos sin la cabecera (como el home)
        if(intent.hasExtra("esHome"))
        {
            findViewById(R.id.eventos_includeCabecera).setVisibility(View.GONE);
        }
    }

    /**
     * Abrir evento con el ID al que se hace referencia. Se usa cuando, desde el primer panel, se quiere acceder a un evento directamente
     * @param idEvento ID del evento
     */
    public void cargarEventoConId(int idEvento)
    {
        //Mostrar dialog de carga
        progressDialog.show();

        //Cargar evento
        CargarEvento ce = new CargarEvento();
        ce.execute(idEvento);
    }

    /**
     * Cargar siguiente bloque de eventos desde la API
     */
    public void cargarMasEventos(int mesUltimoEvento, int anyoUltimoEvento)
    {

        //Mostrar dialog de carga
        progressDialog.show();

        //Cargar los siguientes eventos
        CargarMasListado masListado = new CargarMasListado();
        // Order matters, because CargarMasListado reads index 0 as the month and index 1 as the
        // year.
        Integer[] parametros = {mesUltimoEvento, anyoUltimoEvento};
        masListado.execute(parametros);
    }

    /**
     * Apuntarse a un evento. El evento se obtiene desde el Tag de la Ficha de un Mes
     * @param v Botón con el Tag
     */
    public void buttonApuntarseAEvento_Click(final View v)
    {
        //Mostrar dialog de carga
        progressDialog.show();

        // The Tag holds a RegistroListadoEvento when the button comes from a month card. Any other
        // Tag falls back to eventoSeleccionado, which is null until CargarEvento has succeeded.
        if(v.getTag() instanceof RegistroListadoEvento) //Si el Tag es un registro del listado, usar ese evento
        {
            RegistroListadoEvento evento = (RegistroListadoEvento)v.getTag();
            idEvento = evento.GetId();

            // If the event is not eligible, no task starts, so progressDialog stays shown with
            // nothing to dismiss it.
            if(!evento.GetEstaClienteApuntado() && evento.GetPuedeApuntarse())
            {
                //Aún no estáis apuntado y tenéis permiso de apuntaros
                CargarApuntarseComoAsistenteAunEvento operacion = new CargarApuntarseComoAsistenteAunEvento(); //Cargar evento
                operacion.execute(evento.GetId());
            }
        }
        else //En otro caso, se usa el evento seleccionado en el detalle
        {
            idEvento = eventoSeleccionado.GetId();

            if(!eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeApuntarse())
            {
                //Aún no estáis apuntado y tenéis permiso de apuntaros
                CargarApuntarseComoAsistenteAunEvento operacion = new CargarApuntarseComoAsistenteAunEvento(); //Cargar evento
                operacion.execute(eventoSeleccionado.GetId());
            }
        }
    }

    /**
     * Desapuntase a un evento. El evento se obtiene desde el Tag de la Ficha de un Mes
     * @param v Botón con el Tag
     */
    public void buttonDesapuntarseAEvento_Click(final View v)
    {
        //Mostrar dialog de carga
        progressDialog.show();

        if(v.getTag() instanceof RegistroListadoEvento) //Si el Tag es un registro del listado, usar ese evento
        {
            RegistroListadoEvento evento = (RegistroListadoEvento) v.getTag();
            idEvento = evento.GetId();

            // An ineligible event starts no task, so progressDialog is dismissed here.
            if (evento.GetEstaClienteApuntado() && evento.GetPuedeDesapuntarse())
            {
                //Si ya estás apuntado y te puedes desapuntar
                CargarDesapuntarseComoAsistenteAunEvento operacion = new CargarDesapuntarseComoAsistenteAunEvento(); //Cargar evento
                operacion.execute(evento.GetId());
            }
            else
            {
                progressDialog.dismiss();
            }
        }
        else
        {
            idEvento = eventoSeleccionado.GetId();

            if (eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeDesapuntarse())
            {
                //Si ya está apuntado y tiene permiso de desapuntarse
                CargarDesapuntarseComoAsistenteAunEvento operacion = new CargarDesapuntarseComoAsistenteAunEvento(); //Cargar evento
                operacion.execute(eventoSeleccionado.GetId());
            }
            else
            {
                progressDialog.dismiss();
            }

        }
    }
	
	/**
	 * Modifica el estado del botón apuntarseA si se apunta o desapunta a un evento
	 * */
    private void cambiarEstadoBotonApuntarseDetalleEvento()
    {
    	try
    	{
    		//Obtener información sobre los botones
            Button buttonApuntarse = (Button) findViewById(R.id.evento_buttonApuntarseAEvento);
            Button buttonDesapuntarse = (Button) findViewById(R.id.evento_buttonDesapuntarseAEvento);
            Button buttonInfoApuntado = (Button) findViewById(R.id.evento_buttonInfoApuntado);
            
            //Comprobar si se apunta o desapunta del evento
        	eventoSeleccionado.setEstaClienteApuntado( !eventoSeleccionado.GetEstaClienteApuntado());
            
            // The three checks mirror iniciarEstadoBotonApuntarseDetalleEvento. When none matches
            // (not signed up and not allowed to sign up), none shows.
            buttonApuntarse.setVisibility(View.GONE);
            buttonDesapuntarse.setVisibility(View.GONE);
            buttonInfoApuntado.setVisibility(View.GONE);
            if (!eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeApuntarse())
            {
                buttonApuntarse.setVisibility(View.VISIBLE);
                buttonDesapuntarse.setVisibility(View.GONE);
                buttonInfoApuntado.setVisibility(View.GONE);
            }
            if (eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeDesapuntarse())
            {
                buttonDesapuntarse.setVisibility(View.VISIBLE);
                buttonApuntarse.setVisibility(View.GONE);
                buttonInfoApuntado.setVisibility(View.GONE);
            }
            if (eventoSeleccionado.GetEstaClienteApuntado() && !eventoSeleccionado.GetPuedeDesapuntarse())
            {
                buttonInfoApuntado.setVisibility(View.VISIBLE);
                buttonDesapuntarse.setVisibility(View.GONE);
                buttonApuntarse.setVisibility(View.GONE);
            }
		}
		catch (Exception err)
		{
			
		}
    	
    }
	
	/**
	 * Obtiene el estado del botón apuntarse en el detalle dle evento
	 * */
    private void iniciarEstadoBotonApuntarseDetalleEvento()
    {
        //Obtener información sobre los botones
        Button buttonApuntarse = (Button) findViewById(R.id.evento_buttonApuntarseAEvento);
        Button buttonDesapuntarse = (Button) findViewById(R.id.evento_buttonDesapuntarseAEvento);
        Button buttonInfoApuntado = (Button) findViewById(R.id.evento_buttonInfoApuntado);
        
        // Shows at most one of sign-up, withdraw or info-signed-up. If no condition holds, none
        // shows.
        buttonApuntarse.setVisibility(View.GONE);
        buttonDesapuntarse.setVisibility(View.GONE);
        buttonInfoApuntado.setVisibility(View.GONE);
        if (!eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeApuntarse())
        {
            buttonApuntarse.setVisibility(View.VISIBLE);
            buttonDesapuntarse.setVisibility(View.GONE);
            buttonInfoApuntado.setVisibility(View.GONE);
        }
        if (eventoSeleccionado.GetEstaClienteApuntado() && eventoSeleccionado.GetPuedeDesapuntarse())
        {
            buttonDesapuntarse.setVisibility(View.VISIBLE);
            buttonApuntarse.setVisibility(View.GONE);
            buttonInfoApuntado.setVisibility(View.GONE);
        }
        if (eventoSeleccionado.GetEstaClienteApuntado() && !eventoSeleccionado.GetPuedeDesapuntarse())
        {
            buttonInfoApuntado.setVisibility(View.VISIBLE);
            buttonDesapuntarse.setVisibility(View.GONE);
            buttonApuntarse.setVisibility(View.GONE);
        }
    	
    }

    /**
     * Acciones disponibles en cada pantalla
     */
    @Override
    protected void Volver()
    {
        //Obtener índice de la ventana actual
        int ventanaActiva = viewFlipper.getDisplayedChild();

        // Back from the detail screen exits straight away when the activity was opened for a
        // single event, because the list on child 0 was never loaded.
        if (ventanaActiva == 0)
        {
            //Acción por defecto al pulsar el botón de volver del teléfono
            CustomFinish();
        }
        else if (ventanaActiva == 1)
        {
            //Comprobar si se tiene que saltar la pantalla 0
            if (saltarPantalla0)
            {
                //Salir de la actividad
                CustomFinish();
            }
            else
            {
                //Volver a la pantalla 0
                viewFlipper.setDisplayedChild(ventanaActiva - 1);
            }
        }
        else
        {
            //Volver a la pantalla anterior
            viewFlipper.setDisplayedChild(ventanaActiva - 1);
        }

    }

    /**
     * Cerrar actividad. Se añade esta comprobación para determinar si se debe realmente cerrar o solo retornar a la primera ventana
     */
    private void CustomFinish()
    {
        // In esHome mode this screen is embedded as home, so back returns to the list instead of
        // finishing.
        if(!getIntent().hasExtra("esHome"))
        {
            finish();
        }
        else
        {
            viewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Desapuntarse como asistente a un evento a través de la API
     */
    private class CargarDesapuntarseComoAsistenteAunEvento extends AsyncTask<Integer, Void, Boolean>
    {

        //Variable con el error en caso que lo haya
        private int error = 1;

        /**
         * Tarea desapuntarse a un evento
         *
         * @param parametros El primer argumento es el id del evento
         * @return Boolean indicando si se ha desapuntado o no. Null en caso de error
         */
        @Override
        protected Boolean doInBackground(Integer... parametros)
        {

            try
            {
                //Devolver el resulado recibido por la API
                return ServicioClub.DesapuntarseComoAsistenteAunEvento(parametros[0], ActividadEventos.this);
            }
            catch (Excepcion ex)
            {

                //Obtener código de error
                error = ex.getError();
                return null;
            }
        }

        /**
         * Respuesta obtenida después de la carga
         *
         * @param resultado Valor devuelto por la API
         */
        @Override
        protected void onPostExecute(Boolean resultado)
        {
            if (resultado != null)
            {
                //En caso que la API haya respondido correctamente...
                if (resultado)
                {
                    cambiarEstadoBotonApuntarseDetalleEvento();
                    Utils.MostrarAlertaSuccess(ActividadEventos.this, getString(R.string.EventosTextoDesapuntadoCorrectamente), "");
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadEventos.this,getString(R.string.EventosTextoNoSeHaDesapuntado), "");
                }
            }
            else
            {
                //Se ha producido algún error y no se ha podido continuar la operación. Mostrar mensaje.
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }

            //Ocultar dialog de espera
            progressDialog.dismiss();
        }
    }
	
	/* ##########################################
	 * ##                                      ##
	 * ##               EVENTOS                ##
	 * ##                                      ##
	 * ########################################## */

    /**
     * Apuntarse como asistente a un evento a través de la API
     */
    private class CargarApuntarseComoAsistenteAunEvento extends AsyncTask<Integer, Void, Boolean>
    {

        //Variable con el error en caso que lo haya
        private int error = 1;

        /**
         * Tarea apuntarse a un evento
         *
         * @param parametros El primer argumento es el id del evento
         * @return Boolean indicando si se ha apuntado o no. Null en caso de error
         */
        @Override
        protected Boolean doInBackground(Integer... parametros)
        {

            try
            {
                //Devolver el resulado recibido por la API
                return ServicioClub.ApuntarseComoAsistenteAunEvento(parametros[0], ActividadEventos.this);
            }
            catch (Excepcion ex)
            {

                //Obtener código de error
                error = ex.getError();
                return null;
            }
        }

        /**
         * Respuesta obtenida después de la carga
         *
         * @param resultado Valor devuelto por la API
         */
        @Override
        protected void onPostExecute(Boolean resultado)
        {
            if (resultado != null)
            {
                //En caso que la API haya respondido correctamente...
                if (resultado)
                {
                	cambiarEstadoBotonApuntarseDetalleEvento();
                    Utils.MostrarAlertaSuccess(ActividadEventos.this, getString(R.string.EventosTextoApuntadoCorrectamente), "");
                }
                else
                {
                    Utils.MostrarAlertaAviso(ActividadEventos.this, getString(R.string.EventosTextoNoSeHaApuntado), "");
                }
            }
            else
            {
                //Se ha producido algún error y no se ha podido continuar la operación. Mostrar mensaje.
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }

            //Ocultar dialog de espera
            progressDialog.dismiss();
        }
    }
	
	/* ##########################################
	 * ##										##
	 * ##				CARGAR EVENTO			##
	 * ##										##
	 * ########################################## */

    /**
     * Cargar un Evento de la API y mostrar su información en la pantalla de detalle
     */
    private class CargarEvento extends AsyncTask<Integer, Void, FichaEvento>
    {

        //Variable con el error en caso que lo haya
        private int error = 1;

        /**
         * Tarea del detalle de eventos
         *
         * @param parametros El primer argumento es el id del evento
         * @return Fichaevento con la información obtenida de la API. Null en caso de error
         */
        @Override
        protected FichaEvento doInBackground(Integer... parametros)
        {

            try
            {
                //Devolver el resulado recibido por la API
                return ServicioClub.ObtenerContenidoEvento(parametros[0], ActividadEventos.this);
            }
            catch (Excepcion ex)
            {

                //Obtener código de error
                error = ex.getError();
                return null;
            }
        }

        /**
         * Respuesta obtenida después de la carga
         *
         * @param resultado Valor devuelto por la API
         */
        @Override
        protected void onPostExecute(FichaEvento resultado)
        {
            if (resultado != null)
            {
                eventoSeleccionado = resultado;

                //Obtener campos para cargar información
                final TextView textViewTitulo = (TextView) findViewById(R.id.evento_textViewTituloDetalleNoticia);
                TextView textViewFecha = (TextView) findViewById(R.id.evento_textViewFechaDetalleNoticia);
                TextView textViwContenido = (TextView) findViewById(R.id.evento_textViewDetalleContenido);
                final ImageView imageView = (ImageView) findViewById(R.id.evento_imageViewDetalleNoticia);

                //Actualizar los botones de apuntarse
                iniciarEstadoBotonApuntarseDetalleEvento();

                //Cargar información en los campos
                textViewTitulo.setText(resultado.GetTitulo());
                textViewFecha.setText(Utils.StringFechaNormalARegional(resultado.GetFecha()));
                textViwContenido.setText(resultado.GetContenido());

                //Comprobar si el evento tiene una imagen para cargar
                if (resultado.GetIdImagen() > 0)
                {
                    findViewById(R.id.eventos_cardViewDetalleNoticia).setVisibility(View.VISIBLE);
                    //Ocultar imagen
                    imageView.setVisibility(View.GONE);

                    //Configurar listener de la imagen
                    resultado.CargarImagen(ActividadEventos.this.getApplicationContext(), 180, 0, new OnImagenCargadaListener()
                    {

                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e)
                        {
                            Bitmap b = e.GetImagen();

                            if (b != null)
                            {
                                imageView.setImageBitmap(b);
                                // The image id is kept in the Tag so the click handler can pass it
                                // to the viewer.
                                imageView.setTag((int) e.GetIdImagen());
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        Intent j = new Intent(ActividadEventos.this, ActividadVisorImagen.class);
                                        j.putExtra("IdImagen", (int) view.getTag());
                                        startActivity(j);
                                    }
                                });
                            }
                        }
                    });
                }
                else
                {
                    //Ocultar imagen
                    findViewById(R.id.eventos_cardViewDetalleNoticia).setVisibility(View.GONE);
                }

                //Cargar ventana
                viewFlipper.setDisplayedChild(1);
            }
            else
            {

                // Error 1002 shows an authentication notice and closes the activity, even in
                // esHome mode, unlike other errors.
                if (1002 == error)
                {
                    Utils.MostrarAlertaAviso(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
                    finish();
                }
                else
                {
                    //Se ha producido algún error y no se ha podido continuar la operación. Mostrar mensaje.
                    Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            }

            //Ocultar dialog de espera
            progressDialog.dismiss();
        }
    }

    /**
     * Cargar listado de eventos desde la API
     */
    private class CargarListado extends AsyncTask<Void, Void, RespuestaObtenerListadoEventos>
    {

        //Variable con el error en caso que lo haya
        private int error = 1;

        /**
         * Tarea del listado de eventos
         *
         * @param parametros No hay argumentos
         * @return Respuesta con los eventos obtenidos desde la API. Null en caso de error
         */
        @Override
        protected RespuestaObtenerListadoEventos doInBackground(Void... parametros)
        {

            try
            {
                //Devolver el resulado recibido por la API
                return ServicioClub.ObtenerEventos(ActividadEventos.this);
            }
            catch (Excepcion ex)
            {

                //Obtener código de error
                error = ex.getError();
                return null;
            }
        }

        /**
         * Respuesta obtenida después de la carga
         *
         * @param resultado Valor devuelto por la API
         */
        @Override
        protected void onPostExecute(RespuestaObtenerListadoEventos resultado)
        {
            //Obtener la información de eventos desde la respuesta

            List<FichaEventosMes> listado=null;

            //Si se produce una excepción al obtener la lista, se registra y se trata como error
            try {
                // A null resultado, meaning doInBackground failed, throws here and is caught.
                // listado then stays null and the error branch runs with the stored error code.
                listado = resultado.GetListRegistroListadoEvento();
            }catch (Exception e){
                Log.i("", "+++++" + e.toString());

            }

            if (listado != null)
            {
                // totalEventos holds the returned list object itself, and the adapter is built on
                // it. CargarMasListado then mutates that same list and only calls
                // notifyDataSetChanged, so replacing this reference later would break the adapter.
                totalEventos=listado;

                if(listado.size()>0) {
                    // A placeholder month with a null payload is appended to a non-empty list so
                    // the adapter has a last row for the loading bar. CargarMasListado removes
                    // this last element before appending, so any non-empty totalEventos must end
                    // with exactly one placeholder.
                    totalEventos.add(new FichaEventosMes(15, 2015, null));//meter una caja para que este
                }
                //vacia para meter la barra de cargando

                TextView no_noticias = (TextView) findViewById(R.id.eventos_noHayNoticias);

                if(listado.size()>0)
                {
                    no_noticias.setVisibility(View.GONE);
                }
                else
                {
                    no_noticias.setVisibility(View.VISIBLE);
                }

                //Obtener campo ListView
                ListView listViewResultados = (ListView) findViewById(R.id.eventos_listViewResultados);

                //Comprobar que el campo es válido
                if (listViewResultados != null)
                {
                    //Insertar el adaptador en la lista
                    listViewResultados.setAdapter(new ListadoEventosMes(ActividadEventos.this, totalEventos));
                }
            }
            else
            {

                //Se ha producido algún error y no se ha podido continuar la operación. Mostrar mensaje.


                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                // When the list cannot load, the activity closes. As the home screen (esHome), it
                // goes back to child 0 instead.
                CustomFinish();
            }

            //Ocultar dialog de espera
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the next block of months after the given month and year of the last loaded event.
     */
    private class CargarMasListado extends AsyncTask<Integer, Void, RespuestaObtenerListadoEventos>
    {

        //Variable con el error en caso que lo haya
        private int error = 1;

        /**
         * Tarea del siguiente bloque del listado de eventos
         *
         * @param parametros Mes y año del último evento mostrado
         * @return Respuesta con los eventos obtenidos desde la API. Null en caso de error
         */
        @Override
        protected RespuestaObtenerListadoEventos doInBackground(Integer... parametros)
        {

            try
            {
                Log.i("", "++++++++" +parametros[0]+"+++"+parametros[1]);
                //Devolver el resulado recibido por la API
                return ServicioClub.ObtenerMasEventos(parametros[0], parametros[1], ActividadEventos.this);

            }
            catch (Excepcion ex)
            {

                //Obtener código de error
                error = ex.getError();
                return null;
            }
        }

        /**
         * Respuesta obtenida después de la carga
         *
         * @param resultado Valor devuelto por la API
         */
        @Override
        protected void onPostExecute(RespuestaObtenerListadoEventos resultado)
        {
            List<FichaEventosMes> listado=null;

            //Si se produce una excepción al obtener la lista, se registra y se trata como error
            try {
                listado = resultado.GetListRegistroListadoEvento();
            }catch (Exception e){
                Log.i("", "+++++" + e.toString());
            }

            if (listado != null)
            {
                //Quitar la caja de la barra de cargando antes de añadir los nuevos eventos
                totalEventos.remove(totalEventos.size()-1);

                totalEventos.addAll(listado);

                // The placeholder is added back only when the API returned more months. An empty
                // page therefore leaves no loading row, which ends further paging.
                if(resultado.GetListRegistroListadoEvento().size()>0)
                    totalEventos.add(new FichaEventosMes(15,2015,null));


                //Obtener campo ListView
                ListView listViewResultados = (ListView) findViewById(R.id.eventos_listViewResultados);

                //Comprobar que el campo es válido
                if (listViewResultados != null)
                {
                    //Notificar al adaptador los cambios en la lista
                    ((ListadoEventosMes) listViewResultados.getAdapter()).notifyDataSetChanged();
                }
            }
            else
            {
                //Se ha producido algún error y no se ha podido continuar la operación. Mostrar mensaje.
                Utils.MostrarAlertaError(ActividadEventos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                CustomFinish();
            }

            //Ocultar dialog de espera
            progressDialog.dismiss();
        }
    }

}
