package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad {

    private FichaInformacionPistaPartida informacionPistaPartida;
    /**
     * Running sum of absolute amounts of every applied bonus, compared against the match price to
     * decide when to sign up automatically.
     */
    private double totalImporteTodosLosBonos = 0.0;

    //<editor-fold desc="ActualizarPartida">

    private class CargarActualizarAmbitoPartida extends AsyncTask<Void,Void, FichaInformacionPistaPartida> {

        /**
         * Defaults to 1 so an error message code is available even if no exception sets it; it is
         * overwritten with the code of a caught Excepcion.
         */
        private int error = 1;

        protected FichaInformacionPistaPartida doInBackground(Void... arg)
        {
            try
            {
                Spinner spinnerNivelDesde = (Spinner)findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerNivelHasta = (Spinner)findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexo = (Spinner)findViewById(R.id.partidas_spinnerSexo);

                CheckBox checkBoxSoloParaAmigos = (CheckBox)findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxParaRanking = (CheckBox)findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox checkBoxPrivado = (CheckBox)findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosLosNiveles = (CheckBox)findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                RegistroListadoNivel nivelDesde = (RegistroListadoNivel)spinnerNivelDesde.getSelectedItem();
                RegistroListadoNivel nivelHasta = (RegistroListadoNivel)spinnerNivelHasta.getSelectedItem();

                String ambito = "todos";
                if(checkBoxPrivado.isChecked())
                {
                    ambito = "privada";
                }
                else if(checkBoxSoloParaAmigos.isChecked())
                {
                    ambito = "solo_amigos";
                }

                // Level bounds are read from the selected spinner items, so both spinners must
                // have a selection or this throws outside the Excepcion catch.
                return ServicioPartidas.ActualizarAmbitoPartida(informacionPistaPartida.GetId(), checkBoxTodosLosNiveles.isChecked(),
                        nivelDesde.GetNivel(), nivelHasta.GetNivel(), Utils.ObtenerSexoSinTraducir((String)spinnerSexo.getSelectedItem(),getApplicationContext()),ambito,checkBoxParaRanking.isChecked(),
                        ActividadPartidasInfoCentro.this);

            }
            catch (Excepcion ex)
            {
                error = ex.getError();
                return null;
            }
        }

        protected void onPostExecute( FichaInformacionPistaPartida obj)
        {
            //Ocultar pantalla de progreso
            progressDialog.dismiss();

            //Mostrar resultado
            if(obj != null)
            {
                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this,"Actualizado correctamente","");

                //Cargar los datos del objeto al layout
                informacionPistaPartida = obj;

                final ImageView imageViewPista = (ImageView) findViewById(R.id.partidas_imageViewPistaDetalles);
                TextView textViewRecurso = (TextView)findViewById(R.id.partidas_textViewRecursoDetalles);
                TextView textViewTipoDePista = (TextView)findViewById(R.id.partidas_textViewDetallesTipoPista);
                TextView textViewFechaHora = (TextView)findViewById(R.id.partidas_textViewHorarioDetalles);
                CheckBox checkBoxSoloParaAmigos = (CheckBox)findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxPrivada = (CheckBox)findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosLosNiveles = (CheckBox)findViewById(R.id.partidas_checkBoxTodosLosNiveles);
                CheckBox checkBoxPermitirRanking = (CheckBox)findViewById(R.id.partidas_checkBoxParaRanking);

                Spinner spinnerSexo = (Spinner)findViewById(R.id.partidas_spinnerSexo);
                Spinner spinnerNivelDesde = (Spinner)findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerNivelHasta = (Spinner)findViewById(R.id.partidas_spinnerNivelHasta);

                View viewIncludeMenuHorizontal = findViewById(R.id.partidas_includeMenuHorizontal);

                // An id of 0 hides the horizontal menu, and any other id shows it.
                if(obj.GetId()==0)
                {
                    viewIncludeMenuHorizontal.setVisibility(View.GONE);
                }else{
                    viewIncludeMenuHorizontal.setVisibility(View.VISIBLE);
                }

                if(informacionPistaPartida.GetPuedeModificarNiveles())
                {
                    spinnerNivelDesde.setEnabled(true);
                    spinnerNivelDesde.setAlpha(1.0f);

                    spinnerNivelHasta.setEnabled(true);
                    spinnerNivelHasta.setAlpha(1.0f);
                }else{
                    spinnerNivelDesde.setEnabled(false);
                    spinnerNivelDesde.setAlpha(0.3f);

                    spinnerNivelHasta.setEnabled(false);
                    spinnerNivelHasta.setAlpha(0.3f);
                }

                if(obj.getHabilitadoTodosLosNiveles()){
                    checkBoxTodosLosNiveles.setEnabled(true);
                }else{
                    checkBoxTodosLosNiveles.setEnabled(false);
                }

                if(informacionPistaPartida.GetPuedeModificarSexoPartida())
                {
                    spinnerSexo.setEnabled(true);
                    spinnerSexo.setAlpha(1.0f);


                }else{
                    spinnerSexo.setEnabled(false);
                    spinnerSexo.setAlpha(0.3f);
                }


                textViewRecurso.setText(obj.GetRecurso());
                textViewTipoDePista.setText(obj.GetTipoPista());
                textViewFechaHora.setText(String.format("%s %s-%s",Utils.StringFechaConDia(obj.StrGetFecha()),Utils.StringHoraNormalARegional(obj.StrGetHoraInicio()),Utils.StringHoraNormalARegional(obj.StrGetHoraFin())));

                checkBoxSoloParaAmigos.setChecked(obj.GetSoloAmigos());
                checkBoxTodosLosNiveles.setChecked(obj.GetTodosNiveles());
                checkBoxPrivada.setChecked(obj.GetPrivada());
                // Friends-only can be changed only when both the session setting and the match
                // allow it.
                if((!DatosSesion.GetPlay_PermitirPartidasSoloAmigos()) || (!obj.GetPuedeConfigurarSoloAmigos()))
                    checkBoxSoloParaAmigos.setEnabled(false);
                else
                    checkBoxSoloParaAmigos.setEnabled(true);
                if(!obj.GetPuedeConfigurarPrivada())
                {
                    checkBoxPrivada.setEnabled(false);
                } else {
                    checkBoxPrivada.setEnabled(true);
                }

                if(!obj.GetPermiteMarcarPartidaParaRanking()){
                    checkBoxPermitirRanking.setEnabled(false);
                }else{
                    checkBoxPermitirRanking.setEnabled(true);
                }

                // The ranking box is reset to the server default on every refresh, overriding
                // whatever the user had ticked.
                if(obj.GetMarcadaPorDefectoParaRanking()){
                    checkBoxPermitirRanking.setChecked(true);
                }else{
                    checkBoxPermitirRanking.setChecked(false);
                }

                // The level spinners are repopulated after each update.
                new CargarNivelesPosiblesAperturaPartida().execute();

                final LayoutInflater inflater = getLayoutInflater();

                //Jugadores equipo A
                JugadorPartida[] jugadoresEquipoA = obj.GetJugadoresEquipoA();
                final LinearLayout linearLayoutA = (LinearLayout)findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                // Rows are cleared first so that a repeated update does not duplicate players.
                linearLayoutA.removeAllViews();

                for (int i=0; i < jugadoresEquipoA.length; i++) {
                    final JugadorPartida jugador = jugadoresEquipoA[i];
                    final View jugadorView = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    CircleImageView imageViewCabecera = (CircleImageView) jugadorView
                            .findViewById(R.id.partidas_imageViewDetalleJugador);
                    TextView textViewNombre = (TextView) jugadorView
                            .findViewById(R.id.partidas_textViewNombreJugador);
                    TextView textViewNivel = (TextView) jugadorView
                            .findViewById(R.id.partidas_textViewNivelJugador);
                    TextView textViewPosicion = (TextView) jugadorView
                            .findViewById(R.id.partidas_textViewPosicionJugador);
                    Button buttonDetallesApuntarme = (Button) jugadorView.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonDetallesAnular = (Button) jugadorView.findViewById(R.id.partidas_buttonDetallesAnular);
                    Button buttonVerPerfil = (Button) jugadorView.findViewById(R.id.partidas_buttonVerPerfil);

                    ImageView imageViewConfirmar = (ImageView) jugadorView.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewFrontal = (ImageView) jugadorView.findViewById(R.id.partidas_imageViewMedioCirculo);
                    final ImageView imageViewTrasera = (ImageView) jugadorView.findViewById(R.id.partidas_imageViewIconoMas);

                    linearLayoutA.addView(jugadorView);
                    // "a" and "b" tell CargarDatosJugador which team the row belongs to.
                    CargarDatosJugador(jugador, imageViewCabecera, textViewNombre, textViewNivel,
                            textViewPosicion, buttonDetallesApuntarme, buttonDetallesAnular, buttonVerPerfil, imageViewConfirmar,imageViewFrontal,"a",imageViewTrasera);

                }

                //Jugadores equipo B
                JugadorPartida[] jugadoresEquipoB = obj.GetJugadoresEquipoB();
                final LinearLayout linearLayoutB = (LinearLayout)findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
                linearLayoutB.removeAllViews();

                for (int i=0; i < jugadoresEquipoB.length; i++) {
                    final JugadorPartida jugador = jugadoresEquipoB[i];
                    final View jugadorView = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    CircleImageView imageViewCabecera = (CircleImageView) jugadorView
                            .findViewById(R.id.partidas_imageViewDetalleJugador);
                    TextView textViewNombre = (TextView) jugadorView
                            .findViewById(R.id.partidas_textViewNombreJugador);
                    TextView textViewNivel = (TextView) jugadorView
                            .findViewById(R.id.partidas_textViewNivelJugador);
                    TextView textViewPosicion = (TextView) jugadorView
                            .findViewById(R.id.partidas_textViewPosicionJugador);
                    Button buttonDetallesApuntarme = (Button) jugadorView.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonDetallesAnular = (Button) jugadorView.findViewById(R.id.partidas_buttonDetallesAnular);
                    Button buttonVerPerfil = (Button) jugadorView.findViewById(R.id.partidas_buttonVerPerfil);
                    ImageView imageViewConfirmar = (ImageView) jugadorView.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewFrontal = (ImageView) jugadorView.findViewById(R.id.partidas_imageViewMedioCirculo);
                    final ImageView imageViewTrasera = (ImageView) jugadorView.findViewById(R.id.partidas_imageViewIconoMas);

                    linearLayoutB.addView(jugadorView);

                    CargarDatosJugador(jugador, imageViewCabecera, textViewNombre, textViewNivel,
                            textViewPosicion, buttonDetallesApuntarme, buttonDetallesAnular, buttonVerPerfil,imageViewConfirmar,imageViewFrontal,"b",imageViewTrasera);
                }

                //Cargar imagen
                if(obj.GetIdImagen()>0)
                {
                    obj.CargarImagen(getApplicationContext(), 100, 0,new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs args) {

                            Bitmap img = args.GetImagen();

                            if(img!=null)
                            {
                                imageViewPista.setImageBitmap(img);
                                // The tag carries the image id for the click handler, which passes
                                // it to the image viewer.
                                imageViewPista.setTag(args.GetIdImagen());
                                imageViewPista.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(ActividadPartidasInfoCentro.this,
                                                ActividadVisorImagen.class);
                                        intent.putExtra("IdImagen", (Integer)v.getTag());
                                        startActivity(intent);

                                    }
                                });
                            }

                        }
                    });

                }
                else
                {
                    //Cargar imagen de una pista por defecto
                    imageViewPista.setImageResource(R.drawable.image_pista);
                }

                viewFlipper.setDisplayedChild(0);

                // Handles a chat notification that opened this activity: it switches to the chat
                // page and loads only messages newer than the last one stored in the file.
                if(getIntent().getExtras() != null)
                {

                    Intent intent = getIntent();

                    String messageType = "";
                    if (intent.hasExtra("messagetype")) {
                        messageType = intent.getStringExtra("messagetype");
                    }

                    if(messageType.equals("notificacionchatpartida")){
                        if (intent.hasExtra("messagecontent")) {
                            int idPartida = intent.getIntExtra("messagecontent", 0);

                            viewFlipper.setDisplayedChild(5);
                            progressDialog.show();
                            seleccionarMenuItem(1);

                            if(!readFromFile().isEmpty()) {
                                List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();

                                // The id of the last stored message is the starting point; this
                                // assumes the file parses into a non-empty list whenever its text
                                // is non-empty.
                                new CargarListadoMensajesNuevos().execute(idPartida, mensajes.get(mensajes.size()-1).getIdMensaje());
                            }else{
                                // With no stored messages, loading starts from message id 0.
                                new CargarListadoMensajesNuevos().execute(idPartida, 0);
                            }
                        }

                        // The extras are removed so that a later refresh does not reopen the chat
                        // for the same notification.
                        getIntent().removeExtra("mensaje");
                        getIntent().removeExtra("messagecontent");
                        getIntent().removeExtra("messagetype");
                    }

                }

            }else
            {
                // On failure the activity is closed and the error for the code caught in the
                // background step is shown.
                finish();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }

        }
    }

    //</editor-fold>

    //<editor-fold desc="Obtener Informacion Aplicacion de bono como central">

    private class CargarObtenerInformacionAplicacionBonoAPartida extends AsyncTask<Integer,Void, RespuestaObtenerInformacionAplicacionBonoAPartida> {

        private int error = 1;

        /**
         * params[0] is passed to the service as the first argument, alongside the match's
         * resource, date, time slot and reserve/light amounts.
         */
        protected RespuestaObtenerInformacionAplicacionBonoAPartida doInBackground(Integer... params)
        {
            try
            {
                double importeReserva = 0.0;
                double importeLuz = 0.0;

                //Recorremos los conceptos de pago de la partida para obtener los importes de reserva y luz
                for(int i=0;i<informacionPistaPartida.GetConceptos().size();i++){

                    ConceptoPago concepto = informacionPistaPartida.GetConceptos().get(i);
                    // Only the last concept of each type counts, since each match overwrites the
                    // previous amount; with no such concept the amount sent stays 0.0.
                    if(concepto.getTipo().equalsIgnoreCase("reserva")){
                        importeReserva = concepto.getImporte();
                    }else if(concepto.getTipo().equalsIgnoreCase("luz")){
                        importeLuz = concepto.getImporte();
                    }

                }

                return ServicioPartidas.ObtenerInformacionAplicacionBonoAPartida(params[0],informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.StrGetFecha(),informacionPistaPartida.StrGetHoraInicio(),informacionPistaPartida.StrGetHoraFin(),importeReserva,importeLuz,ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                error = ex.getError();
                return null;
            }
        }

        protected void onPostExecute(RespuestaObtenerInformacionAplicacionBonoAPartida obj)
        {

            if(obj != null)
            {
                if(obj.isUtilizable()){

                    // The bonus's equivalent concept is appended to the match's own concept list,
                    // so later reserve/light lookups and the displayed info see it.
                    informacionPistaPartida.GetConceptos().add(obj.getConceptoEquivalente());

                    // The applied amount is summed as an absolute value, so a negative equivalent
                    // amount from the service still lowers what is left to pay rather than raising
                    // it.
                    totalImporteTodosLosBonos = totalImporteTodosLosBonos + Math.abs(obj.getImporteEquivalenteAplicado());

                    // Once the bonuses cover the full price, the player is signed up to the match
                    // straight away with the "centro" payment; below the price only the displayed
                    // info is refreshed.
                    if(totalImporteTodosLosBonos < informacionPistaPartida.GetPrecio()){
                       actualizarInfoPartida();

                    }else{

                        actualizarInfoPartida();

                        progressDialog.show();

                        new ApuntarseAPartida().execute("centro");
                    }

                }else{
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoBonoNoUtilizable),getString(R.string.textoNoUtilizable));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }

            // The dialog is dismissed after the branch above, which may have just shown it again
            // before launching the sign-up task.
            progressDialog.dismiss();

        }
    }

    //</editor-fold>

    //<editor-fold desc="PerfilPublico">

    private class CargarPerfilPublico extends AsyncTask<Integer,Void, FichaPerfilPublico>{

        /**
         * Any Excepcion is swallowed and gives null, which onPostExecute reports as a generic
         * profile-load error.
         */
        protected FichaPerfilPublico doInBackground(Integer... arg) {
            try
            {
                return ServicioCuenta.ObtenerFichaPerfilPublico(arg[0], ActividadPartidasInfoCentro.this);
            }
            catch (Excepcion ex)
            {
                return null;
            }
        }

        protected void onPostExecute( FichaPerfilPublico obj)
        {
            if(obj != null)
            {
                TextView textViewNombre = (TextView)findViewById(R.id.circulo_textViewNombrePerfilPublico);
                TextView textViewCodigoJugador = (TextView)findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);
                TextView textViewCiudad = (TextView)findViewById(R.id.circulo_textViewCiudadPerfilPublico);
                TextView textViewEmail = (TextView)findViewById(R.id.circulo_textViewEmailPerfilPublico);
                TextView textViewMovil = (TextView)findViewById(R.id.circulo_textViewMovilPerfilPublico);
                TextView textViewNivelesJuego = (TextView)findViewById(R.id.circulo_textViewNivelesDeJuego);

                final CircleImageView imageViewPerfil = (CircleImageView)findViewById(R.id.circulo_imageViewImagenPerfilPublico);
                Button buttonEnviarMensaje = (Button)findViewById(R.id.circulo_buttonEnviarMensaje);

                textViewNombre.setText(obj.GetNombre());
                if(Utils.StringIsNullOrEmpty(obj.GetNombre()))
                    textViewNombre.setVisibility(View.GONE);
                else
                    textViewNombre.setVisibility(View.VISIBLE);
                textViewCodigoJugador.setText(obj.GetCodigo());
                textViewCiudad.setText(obj.GetCiudad());
                textViewEmail.setText(obj.GetEmail());
                textViewMovil.setText(obj.GetMovil());

                StringBuilder niveles = new StringBuilder();
                FichaNivelJuego[] arrNiveles = obj.GetNiveles();
                // With no levels the text view is left untouched, so it keeps whatever text it
                // already had.
                if(arrNiveles.length > 0)
                {
                    for(int i = 0; i < arrNiveles.length; i++)
                    {
                        niveles.append(String.format(" - %s: %s",arrNiveles[i].GetDeporte(),arrNiveles[i].GetNivel()));
                    }
                    // Each entry was appended with the " - " prefix, so cutting the first three
                    // characters leaves the separator only between entries, e.g. " - Padel: 3 -
                    // Tenis: 2" becomes "Padel: 3 - Tenis: 2".
                    niveles.delete(0,3);
                    textViewNivelesJuego.setText(niveles.toString());
                }

                // The whole profile is kept on the button so its click handler can read the
                // recipient.
                buttonEnviarMensaje.setTag(obj);

                //Cargar imagen
                imageViewPerfil.setBackgroundResource(R.drawable.user);
                // The tag is set to the requested image id before loading, so the click check can
                // compare it with the id the load returns.
                imageViewPerfil.setTag(obj.GetIdImagen());
                if(obj.GetIdImagen() > 0)
                {
                    obj.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs args) {

                            final Bitmap img = args.GetImagen();
                            final int idImagen = args.GetIdImagen();//Debe coincidir con el Tag del imageview
                            if(img!=null)
                            {
                                imageViewPerfil.setImageBitmap(img);
                                imageViewPerfil.setTag(args.GetIdImagen());
                                imageViewPerfil.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The listener only opens the viewer when the tag still
                                        // holds the image id this load returned; another profile
                                        // loaded into the same view in the meantime changes the
                                        // tag and turns this click into a no-op.
                                        if(idImagen == (int)imageViewPerfil.getTag()){
                                            //Comprobar que el id de imagen sea el mismo que el obtenido para no abrir visor de imagen erroneo
                                            Intent intent = new Intent(ActividadPartidasInfoCentro.this,
                                                    ActividadVisorImagen.class);
                                            intent.putExtra("IdImagen", (Integer)v.getTag());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }else
                {
                    //Avatar
                    imageViewPerfil.setImageBitmap(Utils.ObtenerAvatar(ActividadPartidasInfoCentro.this, obj.GetNombre()));
                }



                //Mostrar perfiles Publicos
                viewFlipper.setDisplayedChild(7);

            }else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,getString(R.string.textoErrorCargarPerfilPublico),"");
            }

            progressDialog.dismiss();
        }

    }

    //</editor-fold>

}
