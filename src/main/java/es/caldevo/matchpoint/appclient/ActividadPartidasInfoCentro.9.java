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
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;
import java.util.List;

public class ActividadPartidasInfoCentro extends Actividad
{

	private int idJugadorSolicitante;
	private FichaInformacionPistaPartida informacionPistaPartida;
	private int totalConceptosIniciales;
	private class CargarInformacionPistaPartida extends AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida>
	{
		private int error = 1;
		@Override
		protected FichaInformacionPistaPartida doInBackground(RegistroListadoPartida... params)
		{
			return null;
		}
		@Override
		protected void onPostExecute(final FichaInformacionPistaPartida informacionPista)
		{
			// The progress dialog is dismissed first, so it closes on both the success path and
			// the error path.
			progressDialog.dismiss();
			if (null != informacionPista)
			{
				informacionPistaPartida = informacionPista;
				final ImageView imagenPista = findViewById(R.id.partidas_imageViewPistaDetalles);
				final TextView recursoTexto = findViewById(R.id.partidas_textViewRecursoDetalles);
				final TextView tipoPistaTexto = findViewById(R.id.partidas_textViewDetallesTipoPista);
				final TextView horarioTexto = findViewById(R.id.partidas_textViewHorarioDetalles);
				final CheckBox checkBoxSoloParaAmigos = findViewById(R.id.partidas_checkBoxSoloParaAmigos);
				final CheckBox checkBoxPrivado = findViewById(R.id.partidas_checkBoxPrivado);
				final CheckBox checkBoxTodosLosNiveles = findViewById(R.id.partidas_checkBoxTodosLosNiveles);
				final CheckBox checkBoxParaRanking = findViewById(R.id.partidas_checkBoxParaRanking);
				Spinner spinnerSexo = findViewById(R.id.partidas_spinnerSexo);
				Spinner spinnerNivelDesde = findViewById(R.id.partidas_spinnerNivelDesde);
				Spinner spinnerNivelHasta = findViewById(R.id.partidas_spinnerNivelHasta);
				final View includeMenuHorizontal = findViewById(R.id.partidas_includeMenuHorizontal);
				final LinearLayout frameLayoutParteArriba = findViewById(R.id.partidas_frameLayoutInfoPartidaParteArriba);
				final LinearLayout viewParteArriba = findViewById(R.id.partidas_viewInfoPartidaParteArriba);
				final TextView nombreCentroTexto = findViewById(R.id.partidas_textViewNombreCentroDetallePartida);
				final LinearLayout linearLayoutNombreCentro = findViewById(R.id.partidas_linearLayoutNombreCentroDetallePartida);
				boolean jugadorSolicitanteEnPartida = false;
				// A non-zero idJugadorSolicitante puts the screen in a mode centred on one player.
				// The top part is dimmed to 0.3 alpha and viewParteArriba is shown over it. With 0
				// the top part is fully opaque and the overlay is removed.
				if (idJugadorSolicitante != 0)
				{
					viewParteArriba.setVisibility(View.VISIBLE);
					frameLayoutParteArriba.setAlpha(0.3f);
				}
				else
				{
					frameLayoutParteArriba.setAlpha(1);
					viewParteArriba.setVisibility(View.GONE);
				}

				// The number of concepts is recorded as it first arrives, before the user edits
				// anything.
				totalConceptosIniciales = informacionPista.GetConceptos().size();

				// The three checkbox listeners are registered before the setChecked calls further
				// down. Loading the stored values therefore also applies their enable and disable
				// cascade. A listener fires only when the state actually changes.
				checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// Marking the match private unchecks and disables "friends only", but only
						// when the player may configure it. Otherwise the friends checkbox is left
						// exactly as it is.
						if (isChecked)
						{
							if (informacionPistaPartida.GetPuedeConfigurarSoloAmigos()){
								checkBoxSoloParaAmigos.setEnabled(false);
								checkBoxSoloParaAmigos.setAlpha(0.3f);
								checkBoxSoloParaAmigos.setChecked(false);
							}

						}
						else
						{
							if (informacionPistaPartida.GetPuedeConfigurarSoloAmigos()){
								checkBoxSoloParaAmigos.setEnabled(true);
								checkBoxSoloParaAmigos.setAlpha(1f);
							}
						}
					}
				});

				checkBoxSoloParaAmigos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// "Friends only" locks out "all levels" and the level range. Each control
						// is touched only if the matching permission from the server allows it.
						if (isChecked)
						{
							if (informacionPistaPartida.getHabilitadoTodosLosNiveles()){
								checkBoxTodosLosNiveles.setEnabled(false);
								checkBoxTodosLosNiveles.setAlpha(0.3f);
								checkBoxTodosLosNiveles.setChecked(false);
							}
							if (informacionPistaPartida.GetPuedeModificarNiveles()){
								spinnerNivelDesde.setEnabled(false);
								spinnerNivelDesde.setAlpha(0.3f);
								spinnerNivelHasta.setEnabled(false);
								spinnerNivelHasta.setAlpha(0.3f);
							}
						}
						else
						{
							if (informacionPistaPartida.getHabilitadoTodosLosNiveles()) {
								checkBoxTodosLosNiveles.setEnabled(true);
								checkBoxTodosLosNiveles.setAlpha(1f);
							}
							if (informacionPistaPartida.GetPuedeModificarNiveles()){
								spinnerNivelDesde.setEnabled(true);
								spinnerNivelDesde.setAlpha(1f);
								spinnerNivelHasta.setEnabled(true);
								spinnerNivelHasta.setAlpha(1f);
							}
						}
					}
				});

				checkBoxTodosLosNiveles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// "All levels" makes the from/to level spinners irrelevant, so they are
						// greyed out. This happens only when levels are modifiable, and the next
						// line's block restores them.
						if (isChecked)
						{
							if (informacionPistaPartida.GetPuedeModificarNiveles()){
								spinnerNivelDesde.setEnabled(false);
								spinnerNivelDesde.setAlpha(0.3f);
								spinnerNivelHasta.setEnabled(false);
								spinnerNivelHasta.setAlpha(0.3f);
							}
						}
						else
						{
							if (informacionPistaPartida.GetPuedeModificarNiveles()){
								spinnerNivelDesde.setEnabled(true);
								spinnerNivelDesde.setAlpha(1);
								spinnerNivelHasta.setEnabled(true);
								spinnerNivelHasta.setAlpha(1);
							}
						}
					}
				});

				// An id of 0 hides the horizontal menu.
				if (informacionPista.GetId() == 0)
				{
					includeMenuHorizontal.setVisibility(View.GONE);
				}
				else
				{
					includeMenuHorizontal.setVisibility(View.VISIBLE);
				}

				// This sets the base spinner state. The setChecked calls at the end can still
				// disable the spinners again through the listeners above.
				if (informacionPistaPartida.GetPuedeModificarNiveles()){
					spinnerNivelDesde.setEnabled(true);
					spinnerNivelDesde.setAlpha(1f);
					spinnerNivelHasta.setEnabled(true);
					spinnerNivelHasta.setAlpha(1f);
				}else{
					spinnerNivelDesde.setEnabled(false);
					spinnerNivelDesde.setAlpha(0.3f);
					spinnerNivelHasta.setEnabled(false);
					spinnerNivelHasta.setAlpha(0.3f);
				}

				if (informacionPista.getHabilitadoTodosLosNiveles()){
					checkBoxTodosLosNiveles.setEnabled(true);
				}else{
					checkBoxTodosLosNiveles.setEnabled(false);
				}



				if (informacionPista.GetPuedeModificarSexoPartida()){
					spinnerSexo.setEnabled(true);
					spinnerSexo.setAlpha(1f);
				}else{
					spinnerSexo.setEnabled(false);
					spinnerSexo.setAlpha(0.3f);
				}

				// The centre name is shown only for multi-centre sessions and only when it is
				// non-empty.
				if (DatosSesion.GetMultiCentro() && !informacionPista.StrGetNombreCentro().isEmpty())
				{
					linearLayoutNombreCentro.setVisibility(View.VISIBLE);
					nombreCentroTexto.setText(informacionPista.StrGetNombreCentro());
				}
				else
				{
					linearLayoutNombreCentro.setVisibility(View.GONE);
				}

				recursoTexto.setText(informacionPista.GetRecurso());

				tipoPistaTexto.setText(informacionPista.GetTipoPista());

				horarioTexto.setText(String.format("%s %s-%s", Utils.StringFechaConDia(informacionPista.StrGetFecha()), Utils.StringHoraNormalARegional(informacionPista.StrGetHoraInicio()), Utils.StringHoraNormalARegional(informacionPista.StrGetHoraFin())));

				// The order matters. Setting "private" last can clear "friends only" after it was
				// loaded, which in turn re-enables the level controls.
				checkBoxSoloParaAmigos.setChecked(informacionPista.GetSoloAmigos());

				checkBoxTodosLosNiveles.setChecked(informacionPista.GetTodosNiveles());

				checkBoxPrivado.setChecked(informacionPista.GetPrivada());

				// This runs after the setChecked calls, so it overrides any enable state the
				// listeners left behind. The friends option needs both the session setting and the
				// per-match permission.
				if (!DatosSesion.GetPlay_PermitirPartidasSoloAmigos() || !informacionPista.GetPuedeConfigurarSoloAmigos())
				{
					checkBoxSoloParaAmigos.setEnabled(false);
				}else{
					checkBoxSoloParaAmigos.setEnabled(true);
				}



				if (!informacionPista.GetPuedeConfigurarPrivada())
				{
					checkBoxPrivado.setEnabled(false);
				}else{
					checkBoxPrivado.setEnabled(true);
				}

				if (!informacionPista.GetPermiteMarcarPartidaParaRanking())
				{
					checkBoxParaRanking.setEnabled(false);
				}else{
					checkBoxParaRanking.setEnabled(true);
				}
				if (informacionPista.GetMarcadaPorDefectoParaRanking())
				{
					checkBoxParaRanking.setChecked(true);
				}
				else
				{
					checkBoxParaRanking.setChecked(false);
				}

				// The list of possible levels is loaded only after the permission flags have set
				// the spinners' enabled state.
				new CargarNivelesPosiblesAperturaPartida().execute();

				LayoutInflater layoutInflater = getLayoutInflater();

				//region Equipo A
				JugadorPartida[] jugadoresEquipoA = informacionPista.GetJugadoresEquipoA();

                LinearLayout jugadoresEquipoALayout = findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                // Old cells are cleared so that loading again does not duplicate the player rows.
                // The same applies to team B below.
                jugadoresEquipoALayout.removeAllViews();

				for (int indiceJugador = 0; indiceJugador < jugadoresEquipoA.length; indiceJugador++)
				{
					final JugadorPartida jugador = jugadoresEquipoA[indiceJugador];
					View celdaMostrarJugador = layoutInflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
					CircleImageView imageViewJugador = celdaMostrarJugador.findViewById(R.id.partidas_imageViewDetalleJugador);
					final TextView nombreJugadorTexto = celdaMostrarJugador.findViewById(R.id.partidas_textViewNombreJugador);
					final TextView nivelJugadorTexto = celdaMostrarJugador.findViewById(R.id.partidas_textViewNivelJugador);
					final TextView posicionJugadorTexto = celdaMostrarJugador.findViewById(R.id.partidas_textViewPosicionJugador);
					final Button buttonApuntarme = celdaMostrarJugador.findViewById(R.id.partidas_buttonDetallesApuntarme);
					final Button buttonAnular = celdaMostrarJugador.findViewById(R.id.partidas_buttonDetallesAnular);
					Button buttonVerPerfil = celdaMostrarJugador.findViewById(R.id.partidas_buttonVerPerfil);
					ImageView imageViewCancelarApuntar = celdaMostrarJugador.findViewById(R.id.partidas_image_cancelar_apuntar);
					ImageView imageViewMedioCirculo = celdaMostrarJugador.findViewById(R.id.partidas_imageViewMedioCirculo);
					Button buttonSutityirJugador = celdaMostrarJugador.findViewById(R.id.partidas_buttonSustituirJugador);
					final ImageView iconoMas = celdaMostrarJugador.findViewById(R.id.partidas_imageViewIconoMas);
					// The tag "a" or "b" marks which team the substitute button belongs to. The
					// same letter is passed to CargarDatosJugador.
					buttonSutityirJugador.setTag("a");
					jugadoresEquipoALayout.addView(celdaMostrarJugador);
					// The cell is added to the layout before its data is filled in. The visibility
					// changes below then override what CargarDatosJugador set.
					CargarDatosJugador(jugador, imageViewJugador, nombreJugadorTexto, nivelJugadorTexto, posicionJugadorTexto, buttonApuntarme, buttonAnular, buttonVerPerfil, imageViewCancelarApuntar, imageViewMedioCirculo, "a", iconoMas);
					if (idJugadorSolicitante != 0)
					{
						buttonAnular.setVisibility(View.GONE);
						buttonApuntarme.setVisibility(View.GONE);
						buttonVerPerfil.setVisibility(View.GONE);
						imageViewCancelarApuntar.setVisibility(View.GONE);
						// Only the requesting player's own cell stays opaque, keeps its substitute
						// button and gets a border. Other cells use INVISIBLE rather than GONE so
						// that the rows stay aligned.
						if (idJugadorSolicitante != jugador.GetId())
						{
							celdaMostrarJugador.setAlpha(0.3f);
							buttonSutityirJugador.setVisibility(View.INVISIBLE);
						}
						else
						{
							buttonSutityirJugador.setVisibility(View.VISIBLE);
							// The flag checked after both loops is set here. Team B sets it the
							// same way.
							celdaMostrarJugador.findViewById(R.id.partidas_linearLayoutDetalleJugadorSubFondo).setBackgroundResource(R.drawable.elemento_bordeado);
							jugadorSolicitanteEnPartida = true;
						}
					}
					else
					{
						buttonSutityirJugador.setVisibility(View.GONE);
					}
				}
				//endregion
				//region Equipo B
				JugadorPartida[] jugadoresEquipoB = informacionPista.GetJugadoresEquipoB();

                LinearLayout jugadoresEquipoBLayout = findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
                jugadoresEquipoBLayout.removeAllViews();

				for (int indiceJugador = 0; indiceJugador < jugadoresEquipoB.length; indiceJugador++)
				{
					final JugadorPartida jugador = jugadoresEquipoB[indiceJugador];
					View celdaMostrarJugador = layoutInflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
					CircleImageView imageViewJugador = celdaMostrarJugador.findViewById(R.id.partidas_imageViewDetalleJugador);
					TextView nombreJugadorTexto = celdaMostrarJugador.findViewById(R.id.partidas_textViewNombreJugador);
					TextView nivelJugadorTexto = celdaMostrarJugador.findViewById(R.id.partidas_textViewNivelJugador);
					TextView posicionJugadorTexto = celdaMostrarJugador.findViewById(R.id.partidas_textViewPosicionJugador);
					final Button buttonApuntarme = celdaMostrarJugador.findViewById(R.id.partidas_buttonDetallesApuntarme);
					final Button buttonAnular = celdaMostrarJugador.findViewById(R.id.partidas_buttonDetallesAnular);
					Button buttonVerPerfil = celdaMostrarJugador.findViewById(R.id.partidas_buttonVerPerfil);
					ImageView imageViewCancelarApuntar = celdaMostrarJugador.findViewById(R.id.partidas_image_cancelar_apuntar);
					ImageView imageViewMedioCirculo = celdaMostrarJugador.findViewById(R.id.partidas_imageViewMedioCirculo);
					Button buttonSutityirJugador = celdaMostrarJugador.findViewById(R.id.partidas_buttonSustituirJugador);
					final ImageView iconoMas = celdaMostrarJugador.findViewById(R.id.partidas_imageViewIconoMas);
					buttonSutityirJugador.setTag("b");
					jugadoresEquipoBLayout.addView(celdaMostrarJugador);
					CargarDatosJugador(jugador, imageViewJugador, nombreJugadorTexto, nivelJugadorTexto, posicionJugadorTexto, buttonApuntarme, buttonAnular, buttonVerPerfil, imageViewCancelarApuntar, imageViewMedioCirculo, "b", iconoMas);
					if (idJugadorSolicitante != 0)
					{
						buttonAnular.setVisibility(View.GONE);
						buttonApuntarme.setVisibility(View.GONE);
						buttonVerPerfil.setVisibility(View.GONE);
						imageViewCancelarApuntar.setVisibility(View.GONE);
						if (idJugadorSolicitante != jugador.GetId())
						{
							celdaMostrarJugador.setAlpha(0.3f);
							buttonSutityirJugador.setVisibility(View.INVISIBLE);
						}
						else
						{
							buttonSutityirJugador.setVisibility(View.VISIBLE);
							celdaMostrarJugador.findViewById(R.id.partidas_linearLayoutDetalleJugadorSubFondo).setBackgroundResource(R.drawable.elemento_bordeado);
							jugadorSolicitanteEnPartida = true;
						}
					}
					else
					{
						buttonSutityirJugador.setVisibility(View.GONE);
					}
				}
				//endregion
				if (informacionPista.GetIdImagen() > 0)
				{
					// The image arrives through a callback. Its id is stored in the view's tag,
					// and the click handler reads it back to open ActividadVisorImagen. A null
					// bitmap leaves the view unchanged and with no click action.
					informacionPista.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener()
					{

						public void onImagenCargada(ImagenCargadaEventArgs args)
						{
							Bitmap imagen = args.GetImagen();
							if (null != imagen)
							{
								imagenPista.setImageBitmap(imagen);
								imagenPista.setTag(args.GetIdImagen());
								imagenPista.setOnClickListener(new View.OnClickListener()
								{
									public void onClick(View v)
									{
										Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
										i.putExtra("IdImagen", (Integer) v.getTag());
										startActivity(i);
									}
								});
							}
						}
					});
				}
				else
				{
					// A match with no image id above 0 gets the default court picture.
					imagenPista.setImageResource(R.drawable.image_pista);
				}

				// Child 0 is the details page. The notification path below may switch to child 5
				// instead.
				viewFlipper.setDisplayedChild(0);

				// A non-zero idJugadorSolicitante means this screen was opened for one specific
				// player. If neither team loop found that player, the screen closes and shows a
				// notice. finish() runs first, so the alert is raised while the activity is
				// already finishing.
				if (!jugadorSolicitanteEnPartida && (0 != idJugadorSolicitante))
				{
					finish();
					Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoJugadorYANoEstaEnPArtida), "");
				}

				//region Notificaciones
				if (null != getIntent().getExtras())
				{
					Intent intent = getIntent();

					// messageType starts as "" so that the equals check below works even when the
					// extra is missing.
					String messageType = "";
					if (intent.hasExtra("messagetype"))
					{
						messageType = intent.getStringExtra("messagetype");
					}

					if (messageType.equals("notificacionchatpartida"))
					{

						if (intent.hasExtra("messagecontent"))
						{
							int idPartida = intent.getIntExtra("messagecontent", 0);
							// A chat notification opens the chat page directly and selects menu
							// item 1.
							viewFlipper.setDisplayedChild(5);
							progressDialog.show();
							seleccionarMenuItem(1);

							//Comprobar si el chat esta guardado
							String mensajesJson = readFromFile();
                            // When messages are already stored, only those after the last saved
                            // message id are requested. With nothing stored, 0 is sent.
                            if (!mensajesJson.isEmpty()) {
                                List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                                new CargarListadoMensajesNuevos().execute(idPartida,mensajes.get(mensajes.size() - 1).getIdMensaje());
                            }else{
                                new CargarListadoMensajesNuevos().execute(idPartida,0);
                            }

						}
						// The notification extras are removed so that a later reload of the
						// details does not open the chat again.
						getIntent().removeExtra("mensaje");
						getIntent().removeExtra("messagecontent");
						getIntent().removeExtra("messagetype");
					}
				}
				//endregion

			}
			else
			{
				// Code 1002 is shown with the authentication title. Any other code is shown as a
				// plain error. In both cases the screen closes.
				if (1002 == error)
				{
					Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.loginTextoAutentificacion));
				}
				else
				{
					Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				}
				finish();
			}
		}
	}
}
