package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

public class ActividadPartidasInfoCentro extends Actividad {
    private FichaInformacionPistaPartida informacionPistaPartida;
    private int idJugadorSolicitante;
    private int totalConceptosIniciales;

    private class CargarInformacionPistaPartida extends AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {
        /**
         * This stays 1 unless the service throws. A null ficha without an exception therefore
         * reports the message for code 1.
         */
        private int error = 1;
        @Override
        protected FichaInformacionPistaPartida doInBackground(RegistroListadoPartida ... params) {
            FichaInformacionPistaPartida informacionPistaPartida;
            try {
                informacionPistaPartida = ServicioPartidas.ObtenerFichaInformacionPistaPartida3(params[0].GetIdPartida(), params[0].GetIdCentro(),
                        params[0].GetIdDeporte(), params[0].GetIdCuadro(), params[0].GetIdRecurso(), params[0].StrGetFecha(), params[0].StrGetHoraInicio(),
                        params[0].StrGetHoraFin(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion ex) {
                informacionPistaPartida = null;
                error = ex.getError();
            }
            return (informacionPistaPartida);
        }

    }

    private class CargarInformacionPistaPartidaNueva extends AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {
        /**
         * This has the same default as in CargarInformacionPistaPartida. onPostExecute uses it
         * only when the ficha is null.
         */
        private int error = 1;
        @Override
        protected FichaInformacionPistaPartida doInBackground(RegistroListadoPartida... params) {
            FichaInformacionPistaPartida informacionPistaPartida;
            try {
                informacionPistaPartida = ServicioPartidas.ObtenerFichaInformacionPistaPartida3(params[0].GetIdPartida(), params[0].GetIdCentro(),
                        params[0].GetIdDeporte(), params[0].GetIdCuadro(), params[0].GetIdRecurso(), params[0].StrGetFecha(), params[0].StrGetHoraInicio(),
                        params[0].StrGetHoraFin(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion ex) {
                informacionPistaPartida = null;
                error = ex.getError();
            }
            return (informacionPistaPartida);
        }

        @Override
        protected void onPostExecute(final FichaInformacionPistaPartida informacionPistaPartida) {
            if (informacionPistaPartida != null) {
                // The ficha is stored on the activity before anything else. The checkbox listeners
                // read it later, after onPostExecute has returned.
                ActividadPartidasInfoCentro.this.informacionPistaPartida = informacionPistaPartida;

                // The horizontal menu is hidden in this detail view.
                findViewById(R.id.partidas_includeMenuHorizontal).setVisibility(View.GONE);

                final ImageView imageViewPista = (ImageView)findViewById(R.id.partidas_imageViewPistaDetalles);
                TextView textViewRecurso = (TextView) findViewById(R.id.partidas_textViewRecursoDetalles);
                final TextView textViewNombreCentro = (TextView) findViewById(R.id.partidas_textViewNombreCentroDetallePartida);
                final LinearLayout linearLayoutNombreCentro = (LinearLayout) findViewById(R.id.partidas_linearLayoutNombreCentroDetallePartida);
                TextView textViewTipoPista = (TextView) findViewById(R.id.partidas_textViewDetallesTipoPista);
                TextView textViewHorario = (TextView) findViewById(R.id.partidas_textViewHorarioDetalles);
                final CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                final CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                final CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
                CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                final Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                final Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                LinearLayout frameLayoutInfoPartidaParteArriba = (LinearLayout) findViewById(R.id.partidas_frameLayoutInfoPartidaParteArriba);
                LinearLayout viewInfoPartidaParteArriba = (LinearLayout) findViewById(R.id.partidas_viewInfoPartidaParteArriba);

                // A non-zero requesting player means the screen is opened on someone else's
                // behalf. The upper part is dimmed to 0.3 and the overlay view is shown over it.
                if (idJugadorSolicitante != 0) {
                    viewInfoPartidaParteArriba.setVisibility(View.VISIBLE);
                    frameLayoutInfoPartidaParteArriba.setAlpha(0.3f);
                } else {
                    frameLayoutInfoPartidaParteArriba.setAlpha(1.0f);
                    viewInfoPartidaParteArriba.setVisibility(View.GONE);
                }
                // This records how many conceptos the ficha had on first load, so later changes
                // can be compared against the initial count.
                totalConceptosIniciales = informacionPistaPartida.GetConceptos().size();

                // A private game and a friends-only game exclude each other. Checking privado
                // clears and dims solo-amigos, but only when the ficha lets the user configure
                // solo-amigos. Otherwise the checkbox keeps the state set below.
                checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            // The listeners read the field on the activity, not the onPostExecute
                            // parameter. That field is assigned above, before any listener can
                            // fire.
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.GetPuedeConfigurarSoloAmigos()) {
                                checkBoxSoloParaAmigos.setEnabled(false);
                                checkBoxSoloParaAmigos.setAlpha(0.3f);
                                checkBoxSoloParaAmigos.setChecked(false);
                            }
                        } else {
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.GetPuedeConfigurarSoloAmigos()) {
                                checkBoxSoloParaAmigos.setEnabled(true);
                                checkBoxSoloParaAmigos.setAlpha(1.0f);
                            }
                        }
                    }
                });

                checkBoxSoloParaAmigos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.getHabilitadoTodosLosNiveles()) {
                                checkBoxTodosLosNiveles.setEnabled(false);
                                checkBoxTodosLosNiveles.setAlpha(0.3f);
                                checkBoxTodosLosNiveles.setChecked(false);
                            }
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.GetPuedeModificarNiveles()) {
                                spinnerNivelDesde.setEnabled(false);
                                spinnerNivelDesde.setAlpha(0.3f);
                                spinnerNivelHasta.setEnabled(false);
                                spinnerNivelHasta.setAlpha(0.3f);
                            }
                        }
                        else {
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.getHabilitadoTodosLosNiveles()) {
                                checkBoxTodosLosNiveles.setEnabled(true);
                                checkBoxTodosLosNiveles.setAlpha(1.0f);
                            }
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.GetPuedeModificarNiveles()) {
                                spinnerNivelDesde.setEnabled(true);
                                spinnerNivelDesde.setAlpha(1.0f);
                                spinnerNivelHasta.setEnabled(true);
                                spinnerNivelHasta.setAlpha(1.0f);
                            }
                        }
                    }
                });

                checkBoxTodosLosNiveles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.GetPuedeModificarNiveles()) {
                                spinnerNivelDesde.setEnabled(false);
                                spinnerNivelDesde.setAlpha(0.3f);
                                spinnerNivelHasta.setEnabled(false);
                                spinnerNivelHasta.setAlpha(0.3f);
                            }
                        }
                        else {
                            if (ActividadPartidasInfoCentro.this.informacionPistaPartida.GetPuedeModificarNiveles()) {
                                spinnerNivelDesde.setEnabled(true);
                                spinnerNivelDesde.setAlpha(1.0f);
                                spinnerNivelHasta.setEnabled(true);
                                spinnerNivelHasta.setAlpha(1.0f);
                            }
                        }
                    }
                });

                // The spinners' starting state follows only the ficha's permission. The checkbox
                // listeners may lock them again when the initial checks are applied below.
                if (informacionPistaPartida.GetPuedeModificarNiveles()) {
                    spinnerNivelDesde.setEnabled(true);
                    spinnerNivelDesde.setAlpha(1.0f);
                    spinnerNivelHasta.setEnabled(true);
                    spinnerNivelHasta.setAlpha(1.0f);
                } else {
                    spinnerNivelDesde.setEnabled(false);
                    spinnerNivelDesde.setAlpha(0.3f);
                    spinnerNivelHasta.setEnabled(false);
                    spinnerNivelHasta.setAlpha(0.3f);
                }

                if (informacionPistaPartida.getHabilitadoTodosLosNiveles()) {
                    checkBoxTodosLosNiveles.setEnabled(true);
                } else {
                    checkBoxTodosLosNiveles.setEnabled(false);
                }

                if (informacionPistaPartida.GetPuedeModificarSexoPartida()) {
                    spinnerSexo.setEnabled(true);
                    spinnerSexo.setAlpha(1.0f);
                } else {
                    spinnerSexo.setEnabled(false);
                    spinnerSexo.setAlpha(0.3f);
                }

                // The centre name is shown only in multi-centre sessions, and only when the name
                // is not empty.
                if (!DatosSesion.GetMultiCentro() || informacionPistaPartida.StrGetNombreCentro().isEmpty())
                    linearLayoutNombreCentro.setVisibility(View.GONE);
                else {
                    linearLayoutNombreCentro.setVisibility(View.VISIBLE);
                    textViewNombreCentro.setText(informacionPistaPartida.StrGetNombreCentro());
                }

                textViewRecurso.setText(informacionPistaPartida.GetRecurso());
                textViewTipoPista.setText(informacionPistaPartida.GetTipoPista());
                // This gives the date with the day name, then the start and end hours in regional
                // format. An example is "<fecha con día> 10:00-11:30".
                textViewHorario.setText(String.format("%s %s-%s",
                        Utils.StringFechaConDia(informacionPistaPartida.StrGetFecha()),
                        Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraInicio()),
                        Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraFin())));

                // The listeners above are registered before these initial setChecked calls, so
                // loading the saved state already runs them. The order matters: privado is applied
                // last, so a private game with solo-amigos also stored ends with solo-amigos
                // unchecked, if the ficha allows configuring it.
                checkBoxSoloParaAmigos.setChecked(informacionPistaPartida.GetSoloAmigos());
                checkBoxTodosLosNiveles.setChecked(informacionPistaPartida.GetTodosNiveles());
                checkBoxPrivado.setChecked(informacionPistaPartida.GetPrivada());

                // This runs after the initial setChecked calls, so its enabled state overrides
                // whatever the privado listener set while loading. Solo-amigos stays disabled
                // unless both the session setting and the ficha allow it.
                if (DatosSesion.GetPlay_PermitirPartidasSoloAmigos()) {
                    if (informacionPistaPartida.GetPuedeConfigurarSoloAmigos()) {
                        checkBoxSoloParaAmigos.setEnabled(true);
                    } else {
                        checkBoxSoloParaAmigos.setEnabled(false);
                    }
                } else {
                    checkBoxSoloParaAmigos.setEnabled(false);
                }

                if (!informacionPistaPartida.GetPuedeConfigurarPrivada()) {
                    checkBoxPrivado.setEnabled(false);
                } else {
                    checkBoxPrivado.setEnabled(true);
                }

                if (!informacionPistaPartida.GetPermiteMarcarPartidaParaRanking()) {
                    checkBoxParaRanking.setEnabled(false);
                } else {
                    checkBoxParaRanking.setEnabled(true);
                }

                if (informacionPistaPartida.GetMarcadaPorDefectoParaRanking()) {
                    checkBoxParaRanking.setChecked(true);
                } else {
                    checkBoxParaRanking.setChecked(false);
                }
                // The allowed levels are loaded in a separate task. The spinners fill in after
                // this method returns.
                CargarNivelesPosiblesAperturaPartida cargarNivelesPosiblesAperturaPartida = new CargarNivelesPosiblesAperturaPartida();
                cargarNivelesPosiblesAperturaPartida.execute();

                // Each team's container is cleared before it is refilled, so running this again
                // does not duplicate player rows. An empty players array leaves the container
                // empty.
                LayoutInflater inflater = getLayoutInflater();
                JugadorPartida jugadores[] = informacionPistaPartida.GetJugadoresEquipoA();
                LinearLayout linearLayoutJugadoresEquipoA = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                linearLayoutJugadoresEquipoA.removeAllViews();
                for (int i = 0; i < jugadores.length; ++i) {
                    JugadorPartida jugador = jugadores[i];

                    // Rows are inflated with a null parent and then added. The row's layout params
                    // therefore come from addView, not from the XML root.
                    View view = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    CircleImageView circleImageViewFoto = (CircleImageView) view.findViewById(R.id.partidas_imageViewDetalleJugador);
                    TextView textViewNombreJugador = (TextView) view.findViewById(R.id.partidas_textViewNombreJugador);
                    TextView textViewNivelJugador = (TextView) view.findViewById(R.id.partidas_textViewNivelJugador);
                    TextView textViewEquipo = (TextView) view.findViewById(R.id.partidas_textViewPosicionJugador);
                    Button buttonApuntarme = (Button) view.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) view.findViewById(R.id.partidas_buttonDetallesAnular);
                    Button buttonVerPerfil = (Button) view.findViewById(R.id.partidas_buttonVerPerfil);
                    ImageView imageViewCruz = (ImageView) view.findViewById(R.id.partidas_image_cancelar_apuntar);
                    ImageView imageViewMedioCirculo = (ImageView) view.findViewById(R.id.partidas_imageViewMedioCirculo);
                    Button buttonSustituirJugador = (Button) view.findViewById(R.id.partidas_buttonSustituirJugador);
                    ImageView imageViewIconoMas = (ImageView) view.findViewById(R.id.partidas_imageViewIconoMas);
                    linearLayoutJugadoresEquipoA.addView(view);

                    // The "a" and "b" strings tell CargarDatosJugador which team the row belongs
                    // to.
                    CargarDatosJugador(jugador, circleImageViewFoto, textViewNombreJugador, textViewNivelJugador, textViewEquipo,
                            buttonApuntarme, buttonAnular, buttonVerPerfil, imageViewCruz, imageViewMedioCirculo, "a", imageViewIconoMas);
                }

                jugadores = informacionPistaPartida.GetJugadoresEquipoB();
                LinearLayout linearLayoutJugadoresEquipoB = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
                linearLayoutJugadoresEquipoB.removeAllViews();
                for (int i = 0; i < jugadores.length; ++i) {
                    JugadorPartida jugador = jugadores[i];

                    View view = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    CircleImageView circleImageViewFoto = (CircleImageView) view.findViewById(R.id.partidas_imageViewDetalleJugador);
                    TextView textViewNombreJugador = (TextView) view.findViewById(R.id.partidas_textViewNombreJugador);
                    TextView textViewNivelJugador = (TextView) view.findViewById(R.id.partidas_textViewNivelJugador);
                    TextView textViewEquipo = (TextView) view.findViewById(R.id.partidas_textViewPosicionJugador);
                    Button buttonApuntarme = (Button) view.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) view.findViewById(R.id.partidas_buttonDetallesAnular);
                    Button buttonVerPerfil = (Button) view.findViewById(R.id.partidas_buttonVerPerfil);
                    ImageView imageViewCruz = (ImageView) view.findViewById(R.id.partidas_image_cancelar_apuntar);
                    ImageView imageViewMedioCirculo = (ImageView) view.findViewById(R.id.partidas_imageViewMedioCirculo);
                    ImageView imageViewIconoMas = (ImageView) view.findViewById(R.id.partidas_imageViewIconoMas);
                    linearLayoutJugadoresEquipoB.addView(view);

                    CargarDatosJugador(jugador, circleImageViewFoto, textViewNombreJugador, textViewNivelJugador, textViewEquipo,
                            buttonApuntarme, buttonAnular, buttonVerPerfil, imageViewCruz, imageViewMedioCirculo, "b", imageViewIconoMas);
                }

                // A remote image is requested only for a positive id. Otherwise the bundled court
                // image is used.
                if (informacionPistaPartida.GetIdImagen() > 0) {
                    informacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs args) {
                            Bitmap imagen = args.GetImagen();
                            // A failed download, with a null bitmap, leaves the image view
                            // unchanged and not clickable.
                            if (imagen != null) {
                                imageViewPista.setImageBitmap(imagen);
                                // The image id is kept in the tag, so the click handler reads it
                                // from the clicked view and passes it to the image viewer as
                                // "IdImagen".
                                imageViewPista.setTag(args.GetIdImagen());
                                imageViewPista.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
                                        intent.putExtra("IdImagen", (int) view.getTag());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageViewPista.setImageResource(R.drawable.image_pista);
                }

                // The flipper is switched to the first child only after everything is filled in.
                viewFlipper.setDisplayedChild(0);
            } else {
                // The activity is finished before the alert is shown, so the user returns to the
                // previous screen. The message comes from the captured error code.
                finish();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
                        "");
            }
            // The progress dialog is dismissed on both paths, success and failure.
            progressDialog.dismiss();
        }
    }

}
