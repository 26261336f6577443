/*
 * Shows a ranking screen whose ViewFlipper holds two panes: pane 0 with a sport spinner and a
 * ranking list, and pane 1 with a player's public profile. onCreate picks the starting path from
 * the intent: with an "entradaRanking" extra it loads that profile directly, otherwise it loads
 * the ranking configuration. That configuration fills the spinner, a spinner selection loads the
 * ranking list, and tapping a row loads a profile. Each service call runs in an AsyncTask that
 * turns an Excepcion into a null result, and its onPostExecute updates views on the UI thread and
 * dismisses the shared progressDialog. The fromGrupos flag, set once in onCreate, decides whether
 * Volver closes the activity or steps back to the list pane.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioRanking;
import es.caldevo.matchpoint.library.ListadoEntradasRanking;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.ranking.RegistroConfiguracionRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Actividad para Ver el ranking de jugadores.
 */
public class ActividadRanking extends Actividad {

    /**
     * True when the activity was opened straight onto the profile pane by an "entradaRanking"
     * extra; Volver and CargarPerfilPublico read it so that leaving or failing on that pane closes
     * the activity instead of revealing a ranking pane that was never loaded.
     */
    private boolean fromGrupos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme comes before setContentView so the inflated layout uses the configured theme;
        // the dialog is non-cancelable, so it stays until a task's onPostExecute dismisses it.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_ranking);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        super.onCreate(savedInstanceState);

        // Whichever task is started below dismisses this dialog when it finishes, whether it
        // succeeds or fails.
        progressDialog.show();

        viewFlipper = (ViewFlipper) findViewById(R.id.ranking_viewFlipperContenido);
        // The extra carries an int client id that is handed to CargarPerfilPublico; pane 1 is
        // shown at once so the profile fills in place when it arrives.
        if (this.getIntent().hasExtra("entradaRanking")) {
            fromGrupos = true;
            viewFlipper.setDisplayedChild(1);
            new CargarPerfilPublico().execute(this.getIntent().getExtras().getInt("entradaRanking"));
        } else {
            fromGrupos = false;
            viewFlipper.setDisplayedChild(0);
            new CargarInformacionRanking().execute();
        }
    }

    /**
     * Reads the profile that CargarPerfilPublico stored in the button's tag and passes its id,
     * image id, name and code to ActividadMensajes as intent extras.
     */
    public void buttonEnviarMensaje_Click(View v) {
        FichaPerfilPublico perfil = (FichaPerfilPublico) v.getTag();
        Intent enviarMensajesIntent = new Intent(this, ActividadMensajes.class);
        enviarMensajesIntent.putExtra("IdCliente", perfil.GetId());
        enviarMensajesIntent.putExtra("IdImagen", perfil.GetIdImagen());
        enviarMensajesIntent.putExtra("Nombre", perfil.GetNombre());
        enviarMensajesIntent.putExtra("Codigo", perfil.GetCodigo());
        startActivity(enviarMensajesIntent);
    }

    /**
     * The profile comes from the tag set when the friendship button was made visible; the dialog
     * shown here is dismissed in CargarEnviarSolicitudDeAmistad.onPostExecute.
     */
    public void buttonSolicitarAmistad_Click(View v) {
        progressDialog.show();
        FichaPerfilPublico perfil = (FichaPerfilPublico) v.getTag();
        new CargarEnviarSolicitudDeAmistad().execute(perfil.GetId());
    }

    /**
     * Worked cases: pane 0 finishes the activity; pane 1 with fromGrupos finishes it too; pane 1
     * reached from the list returns to pane 0; any other index steps back by one.
     */
    @Override
    protected void Volver(){
        int posicionActual = viewFlipper.getDisplayedChild();

        if(posicionActual == 0){
            finish();
        } else if(posicionActual == 1 && fromGrupos) {
            finish();
        }else{
            viewFlipper.setDisplayedChild(posicionActual - 1);
        }
    }

    /**
     * Sends a friendship request for a client id and yields three outcomes: true when it was sent,
     * false when a request is already pending, and null when the service threw.
     */
    private class CargarEnviarSolicitudDeAmistad extends AsyncTask<Integer,Void,Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                Boolean t = ServicioCirculo.EnviarSolicitudAmistad(params[0], "", ActividadRanking.this);
                return t;
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean enviado) {
            // On either non-null outcome Volver runs before the alert, so the user lands back on
            // the list, or the activity finishes when it was opened with fromGrupos.
            if(enviado != null){
                Volver();
                if(enviado){
                    Utils.MostrarAlertaSuccess(ActividadRanking.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
                }else{
                    Utils.MostrarAlertaAviso(ActividadRanking.this, getString(R.string.circuloYaHayUnaSolicitudPendiente), "");
                }
            }else{
                Utils.MostrarAlertaError(ActividadRanking.this, getString(R.string.circuloErrorAlEnviarPeticionAmistad), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches a public profile by client id, fills every field of pane 1 and then switches to that
     * pane; a null result means the service threw.
     */
    private class CargarPerfilPublico extends AsyncTask<Integer,Void,FichaPerfilPublico> {

        @Override
        protected FichaPerfilPublico doInBackground(Integer... params) {
            try {
                FichaPerfilPublico perfil = ServicioCuenta.ObtenerFichaPerfilPublico(params[0], ActividadRanking.this);
                return perfil;
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void onPostExecute(FichaPerfilPublico perfil) {
            if (perfil != null) {
                TextView textViewNombre = (TextView) findViewById(R.id.circulo_textViewNombrePerfilPublico);
                TextView textViewNumeroJugador = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);
                TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilPublico);
                TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilPublico);
                TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilPublico);
                TextView textViewNivelesDeJuego = (TextView) findViewById(R.id.circulo_textViewNivelesDeJuego);
                CircleImageView circuloImageViewImagenPerfilPublico = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilPublico);
                Button botonEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensaje);
                Button botonAmistad = (Button) findViewById(R.id.circulo_buttonSolicitarAmistad);
                // A profile already related to the current user gets no friendship button;
                // otherwise the button is tagged with the profile so buttonSolicitarAmistad_Click
                // can read its id.
                if (perfil.GetRelacionConUsuarioActual()){
                    botonAmistad.setVisibility(View.GONE);
                }else{
                    botonAmistad.setVisibility(View.VISIBLE);
                    botonAmistad.setTag(perfil);
                }

                textViewNombre.setText(perfil.GetNombre());
                // The name row is hidden when the name is null or empty, so an empty line takes no
                // space.
                if(Utils.StringIsNullOrEmpty(perfil.GetNombre())){
                    textViewNombre.setVisibility(View.GONE);
                }else{
                    textViewNombre.setVisibility(View.VISIBLE);
                }
                textViewNumeroJugador.setText(perfil.GetCodigo());
                textViewCiudad.setText(perfil.GetCiudad());
                textViewEmail.setText(perfil.GetEmail());
                textViewMovil.setText(perfil.GetMovil());
                StringBuilder sb = new StringBuilder();
                FichaNivelJuego[] nivelDeJuefo = perfil.GetNiveles();
                // Each level is appended as " - sport: level", and the leading three characters of
                // the first separator are then removed. For two levels the text becomes "Padel: 3
                // - Tenis: 2". With no levels the text view is cleared.
                if (nivelDeJuefo.length > 0) {
                    for (FichaNivelJuego nivelDeJuegoFor : nivelDeJuefo) {
                        sb.append(String.format(" - %s: %s", nivelDeJuegoFor.GetDeporte(), nivelDeJuegoFor.GetNivel()));
                    }
                    sb.delete(0, 3);
                    textViewNivelesDeJuego.setText(sb.toString());
                } else {
                    textViewNivelesDeJuego.setText("");
                }
                botonEnviarMensaje.setTag(perfil);


                // A final copy lets the anonymous listeners below capture the view.
                final CircleImageView imageView = circuloImageViewImagenPerfilPublico;
                // The placeholder background and the image id tag are set before the asynchronous
                // load starts; the click handler later compares against this tag.
                circuloImageViewImagenPerfilPublico.setBackgroundResource(R.drawable.user);
                circuloImageViewImagenPerfilPublico.setTag(perfil.GetIdImagen());
                // A positive image id starts an asynchronous load, and the bitmap and
                // click-to-view handler are attached only if a bitmap arrives; any other id shows
                // an avatar generated from the name instead.
                if(perfil.GetIdImagen()>0){
                    perfil.CargarImagen(getApplicationContext(), 80, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs q) {
                            Bitmap bitmap = q.GetImagen();
                            final int idImagen = q.GetIdImagen();

                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setTag(q.GetIdImagen());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The viewer opens only while the view's tag still equals
                                        // the id of the image that was loaded, so a view retagged
                                        // by a later profile load does not open the earlier image;
                                        // the cast unboxes the Integer tag.
                                        if(idImagen == (int) imageView.getTag()){
                                            Intent intent = new Intent(ActividadRanking.this, ActividadVisorImagen.class);
                                            intent.putExtra("IdImagen", (Integer) v.getTag());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }else{
                    circuloImageViewImagenPerfilPublico.setImageBitmap(Utils.ObtenerAvatar(ActividadRanking.this, perfil.GetNombre()));
                }

                viewFlipper.setDisplayedChild(1);

            } else {
                // When the profile was opened directly there is no list to fall back to, so the
                // activity finishes; the error alert is still shown with this activity as its
                // context.
                if(fromGrupos){
                    finish();
                }
                Utils.MostrarAlertaError(ActividadRanking.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }
            progressDialog.dismiss();
        }

    }

    /**
     * Loads the ranking entries for one sport id. error starts at 1 and is replaced by the
     * exception's code, so 1 is what reaches the message lookup if the service returns null
     * without throwing.
     */
    private class CargarListadoEntradasRanking extends AsyncTask<String,Void,List<RegistroListadoEntradasRanking>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoEntradasRanking> doInBackground(String... idDeporte) {
            try {
                return ServicioRanking.ObtenerRanking(idDeporte[0], ActividadRanking.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoEntradasRanking> registros) {
            if (registros != null) {
                ListView listViewResultados = (ListView) findViewById(R.id.ranking_listViewResultados);
                if(listViewResultados != null){
                    RelativeLayout linearLayoutPartidasNoEncontradas = (RelativeLayout) findViewById(R.id.ranking_noHayPartidasLinearLayout);
                    // An empty result shows the "nothing found" layout and clears the adapter, so
                    // rows left over from a previously selected sport disappear.
                    if (registros.size() == 0) {
                        linearLayoutPartidasNoEncontradas.setVisibility(View.VISIBLE);
                        listViewResultados.setAdapter(null);
                    } else {
                        linearLayoutPartidasNoEncontradas.setVisibility(View.GONE);
                        ListadoEntradasRanking adapter = new ListadoEntradasRanking(ActividadRanking.this, registros);
                        listViewResultados.setAdapter(adapter);

                        listViewResultados.setOnItemClickListener(
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Rows respond to taps only when the authentication type
                                        // is 0. The current user's own row opens ActividadPerfil
                                        // instead of the public profile view.
                                        if(DatosSesion.GetTipoAutentificacion() == 0){
                                            final RegistroListadoEntradasRanking RegistroListadoEntradasRanking = (RegistroListadoEntradasRanking) parent.getItemAtPosition(position);
                                            progressDialog.show();
                                            // Another player's row loads their public profile into
                                            // pane 1, and the dialog stays up until that task
                                            // ends. The user's own row opens ActividadPerfil and
                                            // dismisses the dialog right away, because no task
                                            // runs.
                                            if (RegistroListadoEntradasRanking.GetId() != DatosSesion.GetIdCliente()) {
                                                new CargarPerfilPublico().execute(RegistroListadoEntradasRanking.GetId());
                                            } else {
                                                Intent intent = new Intent(ActividadRanking.this, ActividadPerfil.class);
                                                progressDialog.dismiss();
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                        );
                    }
                }
            } else {
                Utils.MostrarAlertaError(ActividadRanking.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }

    }

    /**
     * Loads the sports configured for the ranking; this drives the whole ranking pane, because the
     * spinner built from it is what starts every list load.
     */
    private class CargarInformacionRanking extends AsyncTask<Void,Void,List<RegistroConfiguracionRanking>> {
        private int error = 1;

        @Override
        protected List<RegistroConfiguracionRanking> doInBackground(Void... params) {
            try {
                return ServicioRanking.ObtenerConfiguracionRanking(ActividadRanking.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroConfiguracionRanking> registros) {
            if (registros != null) {
                // A non-null but empty list means there are no sports to rank, so the activity
                // finishes with a warning. A null list means the service failed, so it finishes
                // with the message for the error code.
                if (!registros.isEmpty()) {
                    TextView noHayRanking = (TextView) findViewById(R.id.ranking_noHayRanking);
                    // Inside this branch the list is non-empty, so the "no ranking" text is
                    // hidden.
                    if(registros.size()>0){
                        noHayRanking.setVisibility(View.GONE);
                    }else{
                        noHayRanking.setVisibility(View.VISIBLE);
                    }

                    Spinner spinnerDeporteRankingGlobal = (Spinner) findViewById(R.id.ranking_spinnerDeporteRankingGlobal);
                    // The listener is attached before the adapter. Android's Spinner reports its
                    // initial selection to this listener once it is laid out, so the first sport's
                    // ranking loads without a tap.
                    spinnerDeporteRankingGlobal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            RegistroConfiguracionRanking RegistroConfiguracionRanking = (RegistroConfiguracionRanking) parent.getItemAtPosition(position);
                            progressDialog.show();
                            // GetValor supplies the sport id string that
                            // CargarListadoEntradasRanking sends to
                            // ServicioRanking.ObtenerRanking.
                            String idDeporte = RegistroConfiguracionRanking.GetValor();
                            new CargarListadoEntradasRanking().execute(idDeporte);
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                            //Do nothing.
                        }
                    });

                    // ArrayAdapter renders each record with its toString inside the
                    // R.layout.textview row, so that method sets the text shown for each sport.
                    spinnerDeporteRankingGlobal.setAdapter(new ArrayAdapter<RegistroConfiguracionRanking>(ActividadRanking.this, R.layout.textview, registros));

                } else {
                    finish();
                    Utils.MostrarAlertaAviso(ActividadRanking.this, getString(R.string.textoErrorSinDeportesParaRanking), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadRanking.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                finish();
            }
            // The dismiss runs on every path, including those that have already called finish, so
            // the dialog never outlives the load.
            progressDialog.dismiss();
        }
    }

}
