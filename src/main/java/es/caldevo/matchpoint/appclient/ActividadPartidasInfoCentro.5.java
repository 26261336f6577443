package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoResultados;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActividadPartidasInfoCentro extends Actividad {
    private FichaInformacionPistaPartida informacionPistaPartida;
    private List<RegistroListadoNivel> nivelesDisponibleActuales;
    /**
     * Shared between the configuration task, which fills it, and the results submission task,
     * which sends it.
     */
    ArrayList<ResultadoPartida> arrayResultados = new ArrayList<ResultadoPartida>();


    private class CargarObtenerInformacionParaDifundirPartida extends AsyncTask<Void, Void, InformacionDifusionPartida> {
        /**
         * Starts at 1, so a failure with no exception code still maps to a message through
         * ObtenerMensajeErrorPorCodigo. The same applies in each task below.
         */
        private int error = 1;

        @Override
        protected InformacionDifusionPartida doInBackground(Void... arg0) {
            try {
                return ServicioPartidas.ObtenerInformacionParaDifundirPartida(informacionPistaPartida.GetId(),
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionDifusionPartida resultado) {
            // The progress dialog is dismissed before either branch, so it closes on both success
            // and error.
            progressDialog.dismiss();
            if (resultado != null) {
                String mensaje = resultado.getDescripcion() + "\n\n";

                // Team A players get one bullet emoji and team B players another, with a blank
                // line between the teams.
                for (int i = 0; i < informacionPistaPartida.GetJugadoresEquipoA().length; i++) {
                    JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoA()[i];
                    // Names that are empty or the literal text "null" count as a free slot and are
                    // shown with the free-place text.
                    if(!jugador.GetNombre().isEmpty() && !jugador.GetNombre().equalsIgnoreCase("null")){
                        mensaje += " \uD83D\uDD39 "+jugador.GetNombre() + " (" + jugador.GetNivel() + ")\n";
                    }else{
                        mensaje += " \uD83D\uDD39 "+getString(R.string.partidasTextoLibre)+"\n";
                    }
                }
                mensaje += "\n";
                for (int i = 0; i < informacionPistaPartida.GetJugadoresEquipoB().length; i++) {
                    JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoB()[i];
                    if(!jugador.GetNombre().isEmpty() && !jugador.GetNombre().equalsIgnoreCase("null")){
                        mensaje += " \uD83D\uDD38 "+jugador.GetNombre() + " (" + jugador.GetNivel() + ")\n";
                    }else{
                        mensaje += " \uD83D\uDD38 "+getString(R.string.partidasTextoLibre)+"\n";
                    }
                }
                // The invitation link is built from the centre URI and the match id. mpall is 1
                // for the generic app and 0 otherwise.
                mensaje += "\n"+Config.GetUriCentro()+"/Partidas/Invitacion.aspx?id=" + informacionPistaPartida.GetId()
                        +"&mpall="
                        + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this) ? 1 : 0);
                mensaje += "\n\n" + Config.GetNombreCentro();
                // The text is handed to any app that accepts a plain-text ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarObtenerInformacionParaDifundirEnlaceSustituto extends AsyncTask<JugadorPartida, Void, InformacionDifusionPartida> {
        private int error = 1;
        private JugadorPartida jugador;

        @Override
        protected InformacionDifusionPartida doInBackground(JugadorPartida... arg0) {
            try {
                // The player is kept in a field because onPostExecute needs its name and level for
                // the message.
                jugador = arg0[0];
                return ServicioPartidas.ObtenerInformacionParaDifundirEnlaceSustituto(jugador.GetId(),
                        informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionDifusionPartida resultado) {
            progressDialog.dismiss();
            if (resultado != null) {
                String mensaje = resultado.getDescripcion()+"\n\n";
                mensaje += " \uD83D\uDD01 "+jugador.GetNombre()+" ("+jugador.GetNivel()+") "+getString(R.string.textoUsuarioPideSerSustituido)+"\n";
                // The URI returned by the service already carries a query string, so mpall is
                // appended with "&".
                mensaje += "\n" + resultado.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this) ? 1 : 0);
                mensaje += "\n\n" + Config.GetNombreCentro();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarObtenerObservacionesPartida extends AsyncTask<Integer, Void, String> {
        private int error = 1;

        @Override
        protected String doInBackground(Integer... arg0) {
            try {
                return ServicioPartidas.ObtenerObservacionesPartida(arg0[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String resultado) {
            progressDialog.dismiss();
            if (resultado != null) {
                RelativeLayout textoSinObservaciones = (RelativeLayout) findViewById(R.id.partidas_noHayObservacionesLinearLayout);
                // An empty string is a valid answer meaning "no observations". It shows the
                // placeholder layout and leaves the previous observations text untouched. Only a
                // null result is treated as an error.
                if (resultado.isEmpty()) {
                    textoSinObservaciones.setVisibility(View.VISIBLE);
                } else {
                    textoSinObservaciones.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.partidas_info_textViewObservaciones)).setText(resultado);
                }
                // Child 4 is shown only after the text or the empty-state layout is set.
                viewFlipper.setDisplayedChild(4);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarListadoMensajesNuevos extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... arg0) {
            try {
                return ServicioPartidas.ObtenerMensajesNuevosChatPartida(arg0[0], arg0[1],
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> resultado) {
            if (resultado != null) {
                // New messages are appended to the local file first, and then the whole list is
                // read back. The list shown is therefore the full cached history plus the new
                // messages, not only what this request returned.
                writeToFileMensajes(resultado);

                List<RegistroListadoMensajesGrupoColaborativo> lista = obtenerMensajesFromFile();

                ListView mensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (mensajes != null) {
                    // Row 0 of the chat list is always a placeholder record with the text "boton"
                    // rather than a message. The older-messages task below relies on this: it
                    // removes index 0 before prepending older messages.
                    lista.add(0, new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false));
                    mensajes.setAdapter(new ListadoMensajesColaborativa(ActividadPartidasInfoCentro.this, lista));
                    // Scrolls to the newest message, which is the last one after the placeholder
                    // is added.
                    mensajes.setSelection(lista.size() - 1);
                }
                // Child 5 (the chat) is shown even if the list view is not found.
                viewFlipper.setDisplayedChild(5);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // The dialog is closed after the list or the error is shown, whichever path was taken.
            progressDialog.dismiss();
        }
    }

    private class CargarListadoMensajesAnteriores extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... arg0) {
            try {
                return ServicioPartidas.ObtenerMensajesAnterioresChatPartida(arg0[0], arg0[1], arg0[2],
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> resultado) {
            if (resultado != null) {
                final ListView mensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (mensajes != null) {
                    ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) mensajes.getAdapter();

                    // Takes the placeholder row off the top so older messages can be inserted
                    // above the real ones. When the server returns nothing, the row is not
                    // inserted again, so it stays gone.
                    RegistroListadoMensajesGrupoColaborativo primero = adapter.getItem(0);
                    adapter.remove(primero);

                    if (!resultado.isEmpty()) {
                        writeToFileMensajesAlPrincipio(resultado);

                        for (int i = 0; i < resultado.size(); i++) {
                            // Inserting at index i keeps the server order. With 3 results, they
                            // end up at 0, 1 and 2, and the old first message moves to 3.
                            adapter.insert(resultado.get(i), i);
                        }

                        // Puts the placeholder back on top, above the newly loaded older messages.
                        adapter.insert(new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false), 0);
                    }
                    adapter.notifyDataSetChanged();
                    // Keeps the view near where the user was reading. With 3 older messages, the
                    // placeholder is at 0 and the older messages are at 1 to 3. Selecting index 3
                    // shows the last of the older messages, just above the previous first message.
                    mensajes.setSelection(resultado.size());
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje> {
        private int error = 1;
        private String mensaje = "";

        protected CargarEnviarMensajeAChat(String mensaje) {
            // The sequences "+++++" and "-----" are each replaced by a single space. The same
            // replacement runs again before sending, and again on the box text in onPostExecute.
            // This keeps the local copy equal to the text that was sent.
            this.mensaje = mensaje.replace("+++++", " ").replace("-----", " ");
        }

        @Override
        protected RespuestraEnviarMensaje doInBackground(Void... arg0) {
            try {
                return ServicioPartidas.EnviarMensajeAChatPartida(informacionPistaPartida.GetId(), this.mensaje.replace("+++++", " ").replace("-----", " "),
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestraEnviarMensaje resultado) {
            EditText caja = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
            if (resultado != null) {
                // The local record is built from the edit box, not from the server reply. The box
                // must not be cleared before this point; it is cleared only at the end of
                // onPostExecute.
                RegistroListadoMensajesGrupoColaborativo mensaje = new RegistroListadoMensajesGrupoColaborativo(resultado.getIdEntrada(), 0,
                        Utils.ObtenerFechaActual(), DatosSesion.GetNombreUsuario(), caja.getText().toString().replace("+++++", " ").replace("-----", " "), true, false);

                ListView mensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (mensajes != null) {
                    ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) mensajes.getAdapter();

                    List<RegistroListadoMensajesGrupoColaborativo> lista = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
                    lista.add(mensaje);

                    // Only the sent message is appended to the cache file. This keeps the file in
                    // step with the adapter without reloading it.
                    writeToFileMensajes(lista);

                    adapter.add(mensaje);
                    adapter.notifyDataSetChanged();
                    mensajes.setSelection(adapter.getCount() - 1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // The box is cleared whether sending worked or failed.
            caja.setText("");
            progressDialog.dismiss();
        }
    }

    private class CargarObtenerConfiguracionPAraIntroducirResultadosPartida extends AsyncTask<Integer, Void, ConfiguracionPAraIntroducirResultadosPartida> {
        private int error = 1;

        @Override
        protected ConfiguracionPAraIntroducirResultadosPartida doInBackground(Integer... arg0) {
            try {
                return ServicioPartidas.ObtenerConfiguracionPAraIntroducirResultadosPartida(arg0[0],
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ConfiguracionPAraIntroducirResultadosPartida resultado) {
            if (resultado != null) {
                arrayResultados = new ArrayList<ResultadoPartida>();
                ArrayList<String> arrayMangas = new ArrayList<String>();
                for (int i = 0; i < resultado.getNombreMangas().length(); i++) {
                    try {
                        // Each set (manga) gets a ResultadoPartida(-1, -1) with no score yet,
                        // which the results list fills in. CargarIntroducirResultadoPartida later
                        // sends this same list.
                        ResultadoPartida resultadoPartida = new ResultadoPartida(-1, -1);
                        arrayResultados.add(resultadoPartida);
                        arrayMangas.add(resultado.getNombreMangas().getString(i));
                    } catch (JSONException e) {
                        // If a name cannot be read, the set still gets a result and an empty name.
                        // This keeps arrayResultados and arrayMangas the same length and
                        // index-aligned for ListadoResultados.
                        ResultadoPartida resultadoPartida = new ResultadoPartida(-1, -1);
                        arrayResultados.add(resultadoPartida);
                        arrayMangas.add("");
                    }
                }

                TextView tv_EquipoA = (TextView) findViewById(R.id.partidas_textViewNombreA);
                TextView tv_EquipoB = (TextView) findViewById(R.id.partidas_textViewNombreB);
                tv_EquipoA.setText(resultado.getNombreEquipoA());
                tv_EquipoB.setText(resultado.getNombreEquipoB());

                // Shows flipper child 6 (results entry) before the adapter is attached. Children 4
                // and 5 are observations and chat.
                viewFlipper.setDisplayedChild(6);

                ListView listViewResultados = (ListView) findViewById(R.id.partidas_listViewResultados);
                listViewResultados.setAdapter(new ListadoResultados(ActividadPartidasInfoCentro.this, arrayMangas, arrayResultados));
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    private class CargarDesapuntarseAListaDeEsperaDePartida extends AsyncTask<Integer, Void, Boolean> {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... arg0) {
            try {
                return ServicioPartidas.DesapuntarseAListaDeEsperaDePartida(arg0[0],
                        informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.GetIdDeporte(), informacionPistaPartida.StrGetHoraInicio(),
                        informacionPistaPartida.StrGetHoraFin(), informacionPistaPartida.StrGetFecha(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {
            progressDialog.dismiss();
            if (resultado != null) {
                if (resultado) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this,
                            getString(R.string.EventosTextoDesapuntadoCorrectamente), "");
                    // Only the local flag is cleared after a successful removal from the waiting
                    // list. Nothing is reloaded.
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(false);
                } else {
                    // This branch runs when the service returned false without throwing. In that
                    // case error still holds its starting value.
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this,
                            getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarIntroducirResultadoPartida extends AsyncTask<Void, Void, Boolean> {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                return ServicioPartidas.IntroducirResultadoPartida(informacionPistaPartida.GetId(), arrayResultados,
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {
            progressDialog.dismiss();
            if (resultado != null) {
                if (resultado) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this,
                            getString(R.string.partidasTextoResultadosEnviadosCorrectamente), "");
                    // On success the activity closes, returning to the previous screen.
                    finish();
                } else {
                    // A false result is shown through the success alert, but with the error text.
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this,
                            getString(R.string.partidasTextoResultadosErrorEnviarResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }


    private class nivelesDsdOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            // A position of -1 means nothing valid is selected. In that case the level already
            // stored on the match is kept as the minimum instead of indexing the list.
            if (arg2 > -1) {
                // nivelesDisponibleActuales must be in the same order as the spinner items.
                // Otherwise the wrong level id is stored.
                informacionPistaPartida.SetIdOValorNivelMinimo(nivelesDisponibleActuales.get(arg2).GetIdOValor());
            } else {
                informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    private class nivelesHstOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            // Same rule for the maximum level: -1 keeps GetNivelHasta().
            if (arg2 > -1) {
                informacionPistaPartida
                        .SetIdOValorNivelMaximo(nivelesDisponibleActuales.get(arg2).GetIdOValor());
            } else {
                informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    private class CustomTextWatcher implements TextWatcher {
        /**
         * Runs on every keystroke and looks the button up each time.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Button btn = (Button) findViewById(R.id.colaborativa_buttonEnviarMensaje);

            // The send button is enabled only when the text has something besides spaces. Only the
            // space character is stripped, so a text made only of tabs or newlines still enables
            // it.
            if (s.toString().replace(" ", "").length() > 0) {
                btn.setEnabled(true);
            } else {
                btn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

}
