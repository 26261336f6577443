/*
 * Shows one championship chosen by an id passed in the Intent, and lets the user move between its
 * details, groups, files, notes and, for a chosen group, its calendar and standings, all held as
 * children of one DecentViewFlipper. Each screen's data comes from an AsyncTask subclass that
 * calls ServicioClub off the UI thread; onPostExecute fills the views and flips to the matching
 * child. The selected championship, group, phase and tab sit in fields that the tasks and click
 * handlers share. The last standings and calendar lists are cached so the two tab buttons can
 * redraw without reloading. A group's standings always load first and their task starts the
 * calendar load, and the progress dialog shown before a load is dismissed when that chain ends.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.Libreria.DecentViewFlipper;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.library.ListadoAnuncios;
import es.caldevo.matchpoint.library.ListadoCalendario;
import es.caldevo.matchpoint.library.ListadoClasificacion;
import es.caldevo.matchpoint.library.ListadoFases;
import es.caldevo.matchpoint.library.ListadoFicheros;
import es.caldevo.matchpoint.library.ListadoGrupos2;
import es.caldevo.matchpoint.library.club.FichaCampeonato;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActividadCampeonatos extends Actividad {
    /**
     * Set to true when the activity is opened with a positive championship id.
     */
    boolean saltarPantalla0 = false;
    /**
     * Championship id sent to the groups, files and notes loaders from MenuItemClick; it stays 0
     * unless the Intent supplies a positive id.
     */
    private int campeonatoSeleccionado = 0;
    /**
     * Group id from the last tapped group row; the standings-to-calendar chain reads this field,
     * not the task arguments, to start the calendar load.
     */
    private int grupoSeleccionado = 0;
    /**
     * Phase number used by the league loaders; only the phased route sets it.
     */
    private int faseSeleccionada = 0;
    /**
     * Both tab buttons flip this between 0 and 1 rather than assign it, so the shown list follows
     * the pressed button only because each press disables that button and enables the other.
     */
    private int tabSeleccionado = 0; //0= calendario y 1=clasificacion
    /**
     * Children used here: 1 details, 2 groups, 3 phase list, 4 calendar and standings, 5 files or
     * notes; child 0 is shown only by CustomFinish.
     */
    private DecentViewFlipper viewFlipper;
    /**
     * Filled from the loaded championship; while it is empty, the view-on-web and share handlers
     * do nothing.
     */
    private String url_enlace = "";
    /**
     * Set after a calendar load completes: true on the route for groups without phases, false on
     * the phased league route.
     */
    private boolean esEliminatorio = false;

    /**
     * Last loaded standings, kept so switching tabs redraws from memory; tab switches do not
     * reload them.
     */
    private List<RegistroListadoClasificacionCampeonato> copiaClasificacion;
    private List<RegistroListadoPartidosCampeonato> copiaCalendario;

    public ActividadCampeonatos() {
        super();
        // Both caches start empty, not null, so MostrarCampeonatosOClasificacion can call size()
        // before any load has finished.
        copiaClasificacion = new ArrayList<>();
        copiaCalendario = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so that the inflated layout picks up its
        // attributes.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_campeonatos);

        super.onCreate(savedInstanceState);

        viewFlipper = findViewById(R.id.campeonatos_viewFlipperContenido);
        // Runs after every flip, so the header filter button's visibility is worked out again on
        // each screen change.
        viewFlipper.setOnViewFlipperFlippedListener(new DecentViewFlipper.OnViewFlipperFlippedListener() {
            @Override
            public void onViewFlipperFlipped(View v, int whichChild) {
                // The filter button in the header opens the phase spinner, so it is shown only
                // while child 4 (calendar and standings) is on screen with its phase selector.
                if (whichChild == 4 && findViewById(R.id.campeonatos_relativeLayoutFases).getVisibility() == View.VISIBLE)
                    findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.cabecera_imageButtonFiltroPartidasAbiertas).setVisibility(View.GONE);
            }
        });

        // The dialog is not cancelable, which blocks taps while a task runs; each loader chain
        // dismisses it in both its success and failure branches.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);


        Intent intent = getIntent();

        // Only a positive id starts a load; a missing extra or 0 leaves the flipper on its first
        // child with nothing fetched.
        if ((intent.hasExtra("idCampeonato")) && (intent.getIntExtra("idCampeonato", 0) > 0)) {
            saltarPantalla0 = true;
            progressDialog.show();
            campeonatoSeleccionado = intent.getIntExtra("idCampeonato", 0);

            // The id is read again from the Intent; it matches campeonatoSeleccionado set just
            // above.
            new CargarCampeonato().execute(intent.getIntExtra("idCampeonato", 0));

            // Marks the details entry as selected, so MenuItemClick ignores a tap on it until
            // another entry is chosen.
            seleccionarMenuItem(0);
        }

        // With esHome the header is hidden; the same extra also makes CustomFinish return to child
        // 0 instead of closing.
        if (intent.hasExtra("esHome"))
            findViewById(R.id.campeonatos_includeCabecera).setVisibility(View.GONE);
    }

    // cargar campeonato
    private class CargarCampeonato extends AsyncTask<Integer, Void, FichaCampeonato> {

        /**
         * Any Excepcion from the service is swallowed and null is returned, which onPostExecute
         * turns into an error alert.
         */
        @Override
        protected FichaCampeonato doInBackground(Integer... params) {
            FichaCampeonato campeonato = null;
            try {
                campeonato = ServicioClub.ObtenerFichaCampeonato(params[0], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return campeonato;
        }

        /**
         * Runs on the UI thread. It stores the link, shows or hides each section of the menu,
         * fills the text fields, then starts the image load and flips to the details child.
         */
        protected void onPostExecute(final FichaCampeonato campeonato) {
            if (campeonato != null) {
                url_enlace = campeonato.getUrl();
                TextView nombreCampeonato = findViewById(R.id.campeonatos_textViewNombreDetalleCampeonato);
                TextView fechaInicioCampeonato = findViewById(R.id.campeonatos_textViewFechaInicioDetalleCampeonato);
                TextView FechaFinCampeonato = findViewById(R.id.campeonatos_textViewFechaFinDetalleCampeonato);
                TextView FechaFinInscripcionesCampeonato = findViewById(R.id.campeonatos_textViewFechaFinInscripcionesDetalleCampeonato);
                TextView observacionesCampeonato = findViewById(R.id.campeonatos_textViewObservacionesCampeonato);
                final ImageView imagenCampeonato = findViewById(R.id.campeonatos_imageViewDetalleCampeonato);

                LinearLayout layoutMenuLateralGrupos = findViewById(R.id.campeonatos_linearLayoutGrupos);
                LinearLayout layoutMenuLateralFicheros = findViewById(R.id.campeonatos_linearLayoutFicheros);
                LinearLayout layoutMenuLateralAnuncios = findViewById(R.id.campeonatos_linearLayoutAnuncios);

                // Each menu entry follows its own web flag; for example groups shown, notes and
                // files hidden leaves only the groups entry in the menu.
                if (campeonato.isWeb_MostrarGrupos())
                    layoutMenuLateralGrupos.setVisibility(View.VISIBLE);
                else
                    layoutMenuLateralGrupos.setVisibility(View.GONE);

                if (campeonato.isWeb_MostrarAnuncios())
                    layoutMenuLateralAnuncios.setVisibility(View.VISIBLE);
                else
                    layoutMenuLateralAnuncios.setVisibility(View.GONE);

                if (campeonato.isWeb_MostrarFicheros())
                    layoutMenuLateralFicheros.setVisibility(View.VISIBLE);
                else
                    layoutMenuLateralFicheros.setVisibility(View.GONE);

                // The whole horizontal menu is hidden only when all three flags are false, so no
                // empty bar is left on screen.
                if ((!campeonato.isWeb_MostrarGrupos())
                        && (!campeonato.isWeb_MostrarAnuncios())
                        && (!campeonato.isWeb_MostrarFicheros()))
                    findViewById(R.id.campeonatos_includeMenuHorizontal).setVisibility(View.GONE);
                else
                    findViewById(R.id.campeonatos_includeMenuHorizontal).setVisibility(View.VISIBLE);

                nombreCampeonato.setText(campeonato.GetNombre());
                // The start date gets a leading space, unlike the two end dates below.
                fechaInicioCampeonato.setText(" " + Utils.StringFechaNormalARegional(campeonato.StrGetFechaInicio()));
                FechaFinCampeonato.setText(Utils.StringFechaNormalARegional(campeonato.StrGetFechaFin()));
                FechaFinInscripcionesCampeonato.setText(Utils.StringFechaNormalARegional(campeonato.StrGetFechaFinInscripciones()));
                observacionesCampeonato.setText(campeonato.GetObservaciones());
                //Cargar imagenes
                if (campeonato.GetIdImagen() > 0) {
                    // The image view stays hidden until a bitmap arrives; if the callback delivers
                    // null it never appears.
                    imagenCampeonato.setVisibility(View.GONE);
                    campeonato.CargarImagen(getApplicationContext(), 360, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            Bitmap bitmap = e.GetImagen();

                            if (bitmap != null) {
                                imagenCampeonato.setImageBitmap(bitmap);
                                // The tag keeps the image id so the click handler below can pass
                                // it to the viewer without holding on to the championship object.
                                imagenCampeonato.setTag(e.GetIdImagen());
                                imagenCampeonato.setVisibility(View.VISIBLE);
                                imagenCampeonato.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ActividadCampeonatos.this, ActividadVisorImagen.class);
                                        intent.putExtra("IdImagen", (Integer) v.getTag());
                                        ActividadCampeonatos.this.startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Without an image id the whole card is hidden, not just the image view.
                    findViewById(R.id.campeonatos_cardViewDetalleCampeonato).setVisibility(View.GONE);
                }

                // Details go on child 1; on failure the flipper stays where it was and only the
                // alert shows.
                viewFlipper.setDisplayedChild(1);
            } else
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorCargarCampeonato), "");
            progressDialog.dismiss();
        }
    }

//cargar grupos campeonato
    private class CargarGruposCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoGrupoCampeonato2>> {

        @Override
        protected List<RegistroListadoGrupoCampeonato2> doInBackground(Integer... params) {
            // Returns null on a service failure, so an error can be told apart from an empty list
            // of groups.
            List<RegistroListadoGrupoCampeonato2> lista = null;
            try {
                lista = ServicioClub.ObtenerGruposCampeonatos(params[0], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return lista;
        }

        protected void onPostExecute(final List<RegistroListadoGrupoCampeonato2> lista) {
            if (lista != null) {
                // An empty list shows the no-data layout but still flips to the groups child
                // below, leaving the old list contents behind it.
                RelativeLayout layoutSinAnuncios = (RelativeLayout) findViewById(R.id.campeonatos_noHayDatosGrupos);
                if (lista.size() == 0) {
                    layoutSinAnuncios.setVisibility(View.VISIBLE);
                } else {
                    layoutSinAnuncios.setVisibility(View.GONE);
                    ListView listaAnuncios = (ListView) findViewById(R.id.campeonatos_listViewGrupos);
                    if (listaAnuncios != null) {
                        listaAnuncios.setAdapter(new ListadoGrupos2(ActividadCampeonatos.this, lista));

                        // Tapping a group picks one of four routes by its type and phases: a
                        // knockout type opens a web page, a group without phases loads its
                        // standings directly, a single phase loads at once, and several phases
                        // fill a spinner.
                        listaAnuncios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                RegistroListadoGrupoCampeonato2 item = (RegistroListadoGrupoCampeonato2) parent.getItemAtPosition(position);
                                grupoSeleccionado = item.getIdGrupo();

                                // The type is compared without regard to case, so "Eliminatorio"
                                // and "ELIMINATORIO" both take the web route below.
                                if (!item.getTipo().equalsIgnoreCase("eliminatorio"))
                                {
                                    // Groups without phases use the loaders that take only the
                                    // group id, with the phase selector hidden.
                                    if (!item.getDivididoEnFases()) {
                                        findViewById(R.id.campeonatos_relativeLayoutFases).setVisibility(View.GONE);
                                        progressDialog.show();
                                        new CargarClasificacionGrupoEliminatorio().execute(grupoSeleccionado);
                                    } else {
                                        // A phased group with an empty phase array does nothing at
                                        // all: no flip, no load and no dialog.
                                        if (item.getFases().length > 0) {
                                            findViewById(R.id.campeonatos_relativeLayoutFases).setVisibility(View.VISIBLE);
                                            // The flip happens before any data arrives, so child 4
                                            // first shows whatever lists the previous group left.
                                            viewFlipper.setDisplayedChild(4);

                                            if (item.getFases().length == 1) {
                                                // With exactly one phase there is nothing to choose,
                                                // so the selector is hidden and that phase loads
                                                // straight away.
                                                findViewById(R.id.campeonatos_relativeLayoutFases).setVisibility(View.GONE);
                                                RegistroListadoFaseGrupo fase = item.getFases()[0];
                                                faseSeleccionada = fase.getNumero();
                                                progressDialog.show();
                                                new CargarClasificacionGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);
                                            } else {
                                                Spinner spinner = findViewById(R.id.campeonatos_spinnerFases);
                                                // ArrayAdapter labels each row with the phase's
                                                // toString().
                                                ArrayAdapter<RegistroListadoFaseGrupo> adapter = new ArrayAdapter<>(ActividadCampeonatos.this, R.layout.textview, item.getFases());

                                                spinner.setAdapter(adapter);
                                                // A Spinner also reports its initial selection, so
                                                // the first phase loads as soon as the adapter is
                                                // laid out, with no tap needed.
                                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                        // The position indexes the same array the adapter
                                                        // was built from, so it always matches the row
                                                        // shown.
                                                        RegistroListadoFaseGrupo fase = item.getFases()[position];
                                                        faseSeleccionada = fase.getNumero();
                                                        progressDialog.show();
                                                        new CargarClasificacionGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parentView) {
                                                    }

                                                });
                                            }
                                        }
                                    }
                                } else
                                {
                                    // Knockout groups are drawn by a web page under the centre's
                                    // URI, with the group id as the query; nothing is loaded in
                                    // this activity.
                                    Intent intent = new Intent(ActividadCampeonatos.this, ActividadWeb.class);
                                    intent.putExtra("URL", Config.GetUriCentro()+"/Campeonatos/arbol_torneos_v21/index.html?id="+item.getIdGrupo());
                                    ActividadCampeonatos.this.startActivity(intent);
                                }

                            }
                        });
                    }

                }
                viewFlipper.setDisplayedChild(2);
            } else
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
            progressDialog.dismiss();
        }
    }

    private class CargarFicherosCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoFicheroCampeonato>> {

        @Override
        protected List<RegistroListadoFicheroCampeonato> doInBackground(Integer... params) {
            // Same null-on-failure contract as the other loaders.
            List<RegistroListadoFicheroCampeonato> lista = null;
            try {
                lista = ServicioClub.ObtenerFicherosCampeonatos(params[0], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return lista;
        }

        protected void onPostExecute(final List<RegistroListadoFicheroCampeonato> lista) {
            if (lista != null) {
                // Files and notes share the no-data layout, the list view and child 5, so
                // whichever loaded last replaces the other.
                RelativeLayout layoutSinAnuncios = (RelativeLayout) findViewById(R.id.campeonatos_noHayDatos);
                if (lista.size() == 0) {
                    layoutSinAnuncios.setVisibility(View.VISIBLE);
                } else {
                    layoutSinAnuncios.setVisibility(View.GONE);
                    ListView listaAnuncios = (ListView) findViewById(R.id.campeonatos_listViewFicheros);
                    if (listaAnuncios != null) {
                        listaAnuncios.setAdapter(new ListadoFicheros(ActividadCampeonatos.this, lista));
                        // Divider height is in pixels.
                        listaAnuncios.setDividerHeight(5);
                        listaAnuncios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                RegistroListadoFicheroCampeonato item = (RegistroListadoFicheroCampeonato) parent.getItemAtPosition(position);

                                // Each file opens by handing its URL to whatever app handles
                                // ACTION_VIEW for it.
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                                ActividadCampeonatos.this.startActivity(intent);
                            }
                        });
                    }
                }
                viewFlipper.setDisplayedChild(5);
            } else
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
            progressDialog.dismiss();
        }
    }

    private class CargarAnunciosCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoNotaCampeonato>> {

        @Override
        protected List<RegistroListadoNotaCampeonato> doInBackground(Integer... params) {
            List<RegistroListadoNotaCampeonato> lista = null;
            try {
                lista = ServicioClub.ObtenerNotasCampeonatos(params[0], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return lista;
        }

        protected void onPostExecute(final List<RegistroListadoNotaCampeonato> lista) {
            if (lista != null) {
                // Reuses the files list view and no-data layout, so showing notes replaces any
                // file list on child 5.
                RelativeLayout layoutSinAnuncios = (RelativeLayout) findViewById(R.id.campeonatos_noHayDatos);
                if (lista.size() == 0) {
                    layoutSinAnuncios.setVisibility(View.VISIBLE);
                } else {
                    layoutSinAnuncios.setVisibility(View.GONE);
                    ListView listaAnuncios = (ListView) findViewById(R.id.campeonatos_listViewFicheros);
                    if (listaAnuncios != null) {
                        listaAnuncios.setAdapter(new ListadoAnuncios(ActividadCampeonatos.this, lista));
                        listaAnuncios.setDividerHeight(5);
                        // Notes rows respond to taps with no action.
                        listaAnuncios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            }
                        });
                    }
                }
                viewFlipper.setDisplayedChild(5);
            } else
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
            progressDialog.dismiss();
        }
    }

    private class CargarClasificacionGrupoLiga extends AsyncTask<Integer, Void, List<RegistroListadoClasificacionCampeonato>> {

        @Override
        protected List<RegistroListadoClasificacionCampeonato> doInBackground(Integer... params) {
            // Expects two arguments: params[0] group id and params[1] phase number.
            List<RegistroListadoClasificacionCampeonato> lista = null;
            try {
                lista = ServicioClub.ObtenerClasificacionGrupoLiga(params[0], params[1], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return lista;
        }

        /**
         * On success the dialog stays open because the calendar load started here finishes the
         * chain and dismisses it; only failure dismisses it here.
         */
        protected void onPostExecute(final List<RegistroListadoClasificacionCampeonato> lista) {
            if (lista != null) {
                copiaClasificacion = lista;
                // The calendar request reads the current fields; if another group or phase was
                // picked meanwhile, the calendar can belong to a different selection than the
                // standings just stored.
                new CargarCalendarioGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);
            } else {
                progressDialog.dismiss();
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
            }
        }
    }

    private class CargarCalendarioGrupoLiga extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>> {

        @Override
        protected List<RegistroListadoPartidosCampeonato> doInBackground(Integer... params) {
            List<RegistroListadoPartidosCampeonato> lista = null;
            try {
                lista = ServicioClub.ObtenerCalendarioGrupoLiga(params[0], params[1], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return lista;
        }

        /**
         * Both caches are set by the time this runs, because the standings task starts this task
         * only after storing its own list.
         */
        protected void onPostExecute(final List<RegistroListadoPartidosCampeonato> lista) {
            if (lista != null) {
                copiaCalendario = lista;
                // Redraws whichever tab is active, so the user stays on calendar or standings
                // across group and phase changes.
                MostrarCampeonatosOClasificacion();
                esEliminatorio = false;
                viewFlipper.setDisplayedChild(4);
            } else
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
            progressDialog.dismiss();
        }
    }

    private class CargarClasificacionGrupoEliminatorio extends AsyncTask<Integer, Void, List<RegistroListadoClasificacionCampeonato>> {

        @Override
        protected List<RegistroListadoClasificacionCampeonato> doInBackground(Integer... params) {
            List<RegistroListadoClasificacionCampeonato> lista = null;
            try {
                // Takes only the group id; used for groups with no phases.
                lista = ServicioClub.ObtenerClasificacionGrupoEliminatorio(params[0], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return lista;
        }

        /**
         * Mirrors the league version: on success it stores the standings and leaves the dialog
         * open for the calendar load it starts.
         */
        protected void onPostExecute(final List<RegistroListadoClasificacionCampeonato> lista) {
            if (lista != null) {
                copiaClasificacion = lista;
                new CargarCalendarioGrupoEliminatorio().execute(grupoSeleccionado);
            } else {
                progressDialog.dismiss();
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
            }
        }
    }

    private class CargarCalendarioGrupoEliminatorio extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>> {

        @Override
        protected List<RegistroListadoPartidosCampeonato> doInBackground(Integer... params) {
            List<RegistroListadoPartidosCampeonato> lista = null;
            try {
                lista = ServicioClub.ObtenerCalendarioGrupoEliminatorio(params[0], ActividadCampeonatos.this);
            } catch (Excepcion exc) {

            }

            return lista;
        }

        /**
         * Ends the chain for groups without phases, redraws from both caches and shows child 4.
         */
        protected void onPostExecute(final List<RegistroListadoPartidosCampeonato> lista) {
            if (lista != null) {
                copiaCalendario = lista;
                MostrarCampeonatosOClasificacion();
                esEliminatorio = true;
                viewFlipper.setDisplayedChild(4);
            } else
                Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the championship link in whatever app handles ACTION_VIEW; does nothing while the link
     * is null or empty.
     */
    public void verEnLaWeb_click(View v) {
        if (url_enlace != null)
            if (!url_enlace.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_enlace)));
            }
    }

    /**
     * Shares the link as plain text through the system chooser, whose title is empty; skipped for
     * a null or empty link.
     */
    public void compartirWeb_click(View v) {
        if (url_enlace != null)
            if (!url_enlace.isEmpty()) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, url_enlace);
                startActivity(Intent.createChooser(share, ""));
            }
    }

    /**
     * Disables its own button and enables the other before toggling the tab, so that the next
     * press must come from the other button.
     */
    public void buttonVerCalendario_Click(View v) {
        Button botonCalendario = (Button) findViewById(R.id.campeonatos_botonCalendario);
        Button botonClasificacion = (Button) findViewById(R.id.campeonatos_botonClasificacion);
        botonCalendario.setEnabled(false);
        botonClasificacion.setEnabled(true);

        if (tabSeleccionado == 0)
            tabSeleccionado = 1;
        else
            tabSeleccionado = 0;

        MostrarCampeonatosOClasificacion();

    }

    /**
     * Mirror of the calendar handler, with the button states swapped.
     */
    public void buttonVerClasificacion_Click(View v) {
        Button botonCalendario = (Button) findViewById(R.id.campeonatos_botonCalendario);
        Button botonClasificacion = (Button) findViewById(R.id.campeonatos_botonClasificacion);
        botonClasificacion.setEnabled(false);
        botonCalendario.setEnabled(true);

        if (tabSeleccionado == 0)
            tabSeleccionado = 1;
        else
            tabSeleccionado = 0;

        MostrarCampeonatosOClasificacion();
    }

    /**
     * Rebuilds the list adapter from the cached list of the active tab: 0 shows the calendar with
     * the standings header hidden, 1 shows the standings with the header visible. The no-data text
     * shows when the chosen list is empty.
     */
    private void MostrarCampeonatosOClasificacion()
    {
        ListView tabla = (ListView) findViewById(R.id.campeonatos_listViewCalendario);
        LinearLayout cabecera = (LinearLayout) findViewById(R.id.campeonatos_cabeceraTablaClasificacion);
        TextView textViewNoHayElementos = (TextView) findViewById(R.id.campeonatos_noHayCalendario);

        if (tabSeleccionado == 0) {
            // Only the calendar branch checks the list view for null; the standings branch uses it
            // directly.
            if (tabla != null) {
                tabla.setAdapter(new ListadoCalendario(ActividadCampeonatos.this, copiaCalendario));
                tabla.invalidateViews();
                cabecera.setVisibility(View.GONE);

                if (copiaCalendario.size() > 0)
                    textViewNoHayElementos.setVisibility(View.GONE);
                else
                    textViewNoHayElementos.setVisibility(View.VISIBLE);

                // Calendar rows get a click listener that does nothing, replacing the standings
                // listener set in the other branch.
                tabla.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    }
                });
            }
        } else {
            tabla.setAdapter(new ListadoClasificacion(ActividadCampeonatos.this, copiaClasificacion));
            tabla.invalidateViews();
            cabecera.setVisibility(View.VISIBLE);

            if (copiaClasificacion.size() > 0)
                textViewNoHayElementos.setVisibility(View.GONE);
            else
                textViewNoHayElementos.setVisibility(View.VISIBLE);

            // Tapping a standings row toggles its expandable detail area inside that row view and
            // fills it from the row's record.
            tabla.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                    LinearLayout layoutVerMas = (LinearLayout) v.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacion);
                    if (layoutVerMas.getVisibility() == View.GONE)
                        layoutVerMas.setVisibility(View.VISIBLE);
                    else
                        layoutVerMas.setVisibility(View.GONE);

                    final LinearLayout layoutVerMasPartidos = (LinearLayout) layoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPartidos); //partidos jugados,ganados, perdidos
                    final LinearLayout layoutVerMasMangas = (LinearLayout) layoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionMangas); //mangas a favor, mangas en contra
                    final LinearLayout layoutVerMasPuntuacion = (LinearLayout) layoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPuntuacion); //puntos a favor y en contra
                    final LinearLayout layoutPartidosEmpatados = (LinearLayout) layoutVerMasPartidos.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPartidosEmpatados);

                    RegistroListadoClasificacionCampeonato elementoSeleccionado = (RegistroListadoClasificacionCampeonato) parent.getItemAtPosition(position);

                    // Flags only switch sections on; none is switched off here, so a section
                    // already visible in the row view stays visible.
                    if (elementoSeleccionado.isMostrarMangas())
                        layoutVerMasMangas.setVisibility(View.VISIBLE);
                    if (elementoSeleccionado.isMostrarPartidos())
                        layoutVerMasPartidos.setVisibility(View.VISIBLE);
                    if (elementoSeleccionado.isMostrarPuntuacion())
                        layoutVerMasPuntuacion.setVisibility(View.VISIBLE);
                    if (elementoSeleccionado.isMostrarPartidosEmpatados())
                        layoutPartidosEmpatados.setVisibility(View.VISIBLE);

                    TextView mangasFavor = (TextView) layoutVerMasMangas.findViewById(R.id.campeonatos_textViewVerMasClasificacionMangasFavor);
                    TextView mangasContra = (TextView) layoutVerMasMangas.findViewById(R.id.campeonatos_textViewVerMasClasificacionMangasContra);
                    TextView puntuacionFavor = (TextView) layoutVerMasPuntuacion.findViewById(R.id.campeonatos_textViewVerMasClasificacionPuntuacionFavor);
                    TextView puntuacionContra = (TextView) layoutVerMasPuntuacion.findViewById(R.id.campeonatos_textViewVerMasClasificacionPuntuacionContra);
                    TextView partidosEmpatados = (TextView) layoutVerMasPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosEmpatados);
                    TextView partidosPerdidos = (TextView) layoutVerMasPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosPerdidos);
                    TextView partidosGanados = (TextView) layoutVerMasPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosGanados);

                    // Counts are formatted as integers with the default locale, so digits follow
                    // the device's locale settings.
                    partidosGanados.setText(String.format(Locale.getDefault(), "%d", elementoSeleccionado.getPartidosGanados()));
                    partidosPerdidos.setText(String.format(Locale.getDefault(), "%d", elementoSeleccionado.getPartidosPerdidos()));
                    partidosEmpatados.setText(String.format(Locale.getDefault(), "%d", elementoSeleccionado.getPartidosEmpatados()));

                    mangasFavor.setText(String.format(Locale.getDefault(), "%d", elementoSeleccionado.getMangasAFavor()));
                    mangasContra.setText(String.format(Locale.getDefault(), "%d", elementoSeleccionado.getMangasEnContra()));
                    puntuacionFavor.setText(String.format(Locale.getDefault(), "%d", elementoSeleccionado.getPuntuacionAFavor()));
                    puntuacionContra.setText(String.format(Locale.getDefault(), "%d", elementoSeleccionado.getPuntuacionEnContra()));
                }
            });
        }
    }

    @Override
    protected void Volver() {
        int actual = viewFlipper.getDisplayedChild();
        if (actual == 0) {
            CustomFinish();
        } else if (actual == 1) {
            finish();
        } else if (actual == 5) {
            finish();
        }
        else if (actual ==2) {
            finish();
        }else if (actual ==4) {
            viewFlipper.setDisplayedChild(actual - 2);
        }
        else {
            viewFlipper.setDisplayedChild(actual - 1);
        }
    }

    /**
     * The header filter button just opens the phase spinner's dropdown; choosing a phase there
     * goes through the spinner's selection listener.
     */
    public void imageButtonFiltro_Click(View v) {
        Spinner spinner = findViewById(R.id.campeonatos_spinnerFases);
        spinner.performClick();
    }

    /**
     * Fills the phase list view, and a tap on a phase loads that phase's league standings and
     * calendar for the current group. A null array leaves the screen unchanged, while a non-null
     * one always flips to child 3.
     */
    private void mostrarFasesGrupo(RegistroListadoFaseGrupo[] fases) {
        if (fases != null) {
            ListView listaFases = (ListView) findViewById(R.id.campeonatos_listViewFases);
            if (listaFases != null) {
                listaFases.setAdapter(new ListadoFases(this, fases));

                listaFases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the group already in grupoSeleccionado, so a group must have been
                    // chosen before a phase is tapped.
                    RegistroListadoFaseGrupo item =(RegistroListadoFaseGrupo) parent.getItemAtPosition(position);
                        faseSeleccionada = item.getNumero();
                    progressDialog.show();
                    new CargarClasificacionGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);
                    }
                });
            }
            viewFlipper.setDisplayedChild(3);
        }
    }

    /**
     * Without esHome back closes the activity; with it, back returns to child 0 so the embedding
     * screen stays open.
     */
    private void CustomFinish() {
        if (!getIntent().hasExtra("esHome")) {
            finish();
        } else {
            viewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Each menu entry's tag must hold a number: 0 details, 1 groups, 2 files, 3 notes; a
     * non-numeric tag throws NumberFormatException, and any other number only changes which entry
     * looks selected.
     */
    public void MenuItemClick(View v) {
        int itemClickeado = Integer.parseInt(v.getTag().toString());

        // Tapping the entry already selected is ignored, so repeated taps do not start duplicate
        // loads.
        if (!v.isSelected()) {
            LinearLayout layoutMenuLateral = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutMenu);

            // Only LinearLayout children of the menu are deselected; other views in it are left
            // alone.
            for (int i = 0; i < layoutMenuLateral.getChildCount(); i++) {
                View view = layoutMenuLateral.getChildAt(i);
                if (view instanceof LinearLayout) {
                    view.setSelected(false);
                }
            }

            switch (itemClickeado) {
                case 0: //contenido
                    viewFlipper.setDisplayedChild(1);
                    break;
                case 1: //grupos
                    // The dialog is shown before the task starts; the task's onPostExecute
                    // dismisses it in both outcomes.
                    progressDialog.show();
                    new CargarGruposCampeonato().execute(campeonatoSeleccionado);
                    break;
                case 2: //ficheros
                    progressDialog.show();
                    new CargarFicherosCampeonato().execute(campeonatoSeleccionado);
                    break;
                case 3: //NOTAS
                    progressDialog.show();
                    new CargarAnunciosCampeonato().execute(campeonatoSeleccionado);
                    break;
                default:
                    break;
            }
            // Selection is set right after the task starts, not when it succeeds, so a failed load
            // still leaves the entry marked.
            v.setSelected(true);
        }
    }

    /**
     * Selects the menu child at the given index and deselects the other LinearLayout children; the
     * index counts every child, so with a divider at index 0, an index of 0 selects nothing.
     */
    private void seleccionarMenuItem(int indice) {
        LinearLayout layoutMenuLateral = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutMenu);

        for (int i = 0; i < layoutMenuLateral.getChildCount(); i++) {
            View view = layoutMenuLateral.getChildAt(i);

            if (view instanceof LinearLayout) {
                if (i == indice)
                    view.setSelected(true);
                else
                    view.setSelected(false);
            }
        }
    }


}
