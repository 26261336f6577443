/*
 * Browses a club's video channel as a folder tree: it loads the root listing on start, shows each
 * folder's entries in a list, opens a folder by loading its section, and plays a video by passing
 * its YouTube id to a player screen. Two background tasks fetch listings through ServicioClub and,
 * back on the UI thread, rebuild both the list adapter and the breadcrumb row from
 * arrayNavegacion. The path grows by one folder on each successful section load. A breadcrumb
 * click stages a shorter path in arrayNavegacionPendiente, which is committed only if the reload
 * returns entries, and every task result clears it. The shared progressDialog is shown before each
 * load and dismissed when the task finishes.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoVideos;
import es.caldevo.matchpoint.library.Videos.RegistroListadoVideos;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActividadListaVideos extends Actividad {

    /**
     * Breadcrumb path from the root to the folder now listed; index 0 is the root crumb built by
     * CargarListadoDeRaiz, and the last entry is the folder currently shown.
     */
    private List<RegistroListadoVideos> arrayNavegacion = new ArrayList<RegistroListadoVideos>();
    /**
     * Folder whose section load is in flight; CargarListadoSeccion appends it to the path only
     * once that load returns entries.
     */
    private RegistroListadoVideos carpetaSeleccionada;
    /**
     * Path kept after a breadcrumb click, waiting for the clicked folder to load. It replaces
     * arrayNavegacion only when that load succeeds.
     */
    private List<RegistroListadoVideos> arrayNavegacionPendiente;

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before the layout is inflated so the views pick it up.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_lista_videos);

        super.onCreate(savedInstanceState);

        viewFlipper = (ViewFlipper)findViewById(R.id.videos_viewFlipperContenido);

        // viewFlipper and progressDialog are not declared in this class, so they come from
        // Actividad. The dialog is not cancelable, so the user cannot dismiss it while the root
        // listing loads; each task's onPostExecute dismisses it.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Starts the first load; the breadcrumb row and the list stay empty until its
        // onPostExecute runs.
        new CargarListadoDeRaiz().execute();

    }

    /**
     * Extracts a YouTube video id with a lookbehind: the match starts right after youtu.be/,
     * watch?v=, /videos/ or embed/ and runs until the first #, & or ?. For a URI ending in
     * watch?v=abc123&t=5 it returns abc123. When no marker is present it returns an empty string,
     * and that is what the player receives as id_video.
     */
    private String getYouTubeId(String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else {
            return "";
        }
    }

    /**
     * Rebuilds the breadcrumb row from arrayNavegacion, one inflated item per crumb, and wires
     * each crumb except the last to reload its folder. It must run after every change to the path,
     * because nothing else updates the row.
     */
    private void cargarArrayNAvegacion(){

        final LinearLayout layout = (LinearLayout)findViewById(R.id.videos_listViewNavegacion);
        final LayoutInflater layoutInflater = getLayoutInflater();

        // Old crumbs are removed first; without this, each reload would append a second copy of
        // the path.
        layout.removeAllViews();

        for (int i = 0 ; i < arrayNavegacion.size(); i++){

            final RegistroListadoVideos carpeta = arrayNavegacion.get(i);

            final View view = layoutInflater.inflate(R.layout.slider_listado_alumnos, null);

            final TextView textoAlumno = (TextView)view.findViewById(R.id.slider_textViewAlumno);
            final TextView separador = (TextView)view.findViewById(R.id.slider_textViewSeparador);
            final Button button = (Button)view.findViewById(R.id.slider_buttonCerrar);
            final FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.slider_frameLayout);

            frameLayout.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_blanco);

            // The close button and separator of the item layout are hidden so only the folder name
            // shows.
            button.setVisibility(View.GONE);
            separador.setVisibility(View.GONE);

            textoAlumno.setText(String.format("%s", carpeta.getNombre()));

            layout.addView(view);

            // The loop index is copied into a final local so the click listener can capture it.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The last crumb is the folder already shown, so clicking it does nothing.
                    if(finalI < (arrayNavegacion.size()-1)){


                        // Prepares the crumbs before the clicked one; they replace the path, with
                        // the clicked folder added back, only when its reload succeeds (for the
                        // root, the root task rebuilds the path). With path [Raiz, A, B],
                        // clicking A prepares [Raiz], then loading A gives [Raiz, A].
                        List<RegistroListadoVideos> array = new ArrayList<RegistroListadoVideos>();
                        for(int j=0;j<finalI;j++){
                            array.add(arrayNavegacion.get(j));
                        }

                        // The path is stored rather than applied, so a failed or empty reload
                        // leaves the visible path unchanged.
                        arrayNavegacionPendiente = array;

                        progressDialog.show();

                        // A crumb whose id is 0 is reloaded with the root task instead of a
                        // section request.
                        if(carpeta.getIdArchivo() != 0){

                            carpetaSeleccionada = carpeta;
                            new CargarListadoSeccion().execute(carpeta.getIdArchivo());

                        }else{
                            new CargarListadoDeRaiz().execute();
                        }

                    }

                }

            });

        }

    }

    /**
     * Loads the top-level listing. On success it resets the path to a single root crumb and fills
     * the list; on an empty or failed result it shows an alert and closes the screen.
     */
    private class CargarListadoDeRaiz extends AsyncTask<Void, Void, List<RegistroListadoVideos>> {

        /**
         * Error code for the failure alert; it stays 1 unless the thrown Excepcion supplies its
         * own code.
         */
        private int error = 1;
        protected List<RegistroListadoVideos> doInBackground(Void... arg) {
            try {
                // Runs on a background thread; an Excepcion becomes a null result plus the stored
                // error code, so onPostExecute can pick the message.
                return ServicioClub.CanalYoutubeObtenerRaiz(ActividadListaVideos.this);
            } catch (Excepcion excepcion) {
                error = excepcion.getError();
                return null;
            }
        }

        protected void onPostExecute(final List<RegistroListadoVideos> archivos) {
            if (archivos != null) {
                if (archivos.size() > 0) {

                    arrayNavegacion.clear();
                    // The root crumb is created locally with the name Raiz; the breadcrumb handler
                    // sends any crumb whose getIdArchivo() is 0 back to this task.
                    arrayNavegacion.add(new RegistroListadoVideos("", true, false, 0, 0, 0, "Raiz", "", "", ""));

                    cargarArrayNAvegacion();

                    final ListView listView = (ListView) findViewById(R.id.videos_listViewArchivos);

                    /**
                     * ALIMENTAR EL LISTVIEW.
                     */
                    if (listView != null) {

                        // The item listener below indexes into the same archivos list given to the
                        // adapter, so click positions match list rows.
                        ListadoVideos adapter = new ListadoVideos(ActividadListaVideos.this, archivos);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                RegistroListadoVideos archivo = archivos.get(position);
                                // A folder opens as a new section and extends the path; any other
                                // entry launches the player with the id parsed from its video URI.
                                if(archivo.isEsCarpeta()){
                                    carpetaSeleccionada = archivo;
                                    progressDialog.show();
                                    new CargarListadoSeccion().execute(archivo.getIdArchivo());
                                }else {
                                    Intent intent = new Intent(ActividadListaVideos.this, CustomPlayerControlActivity.class);
                                    intent.putExtra("id_video", getYouTubeId(archivo.getVideoUri()));
                                    startActivity(intent);

                                }
                            }
                        });

                    }

                } else {
                    Utils.MostrarAlertaAviso(ActividadListaVideos.this, "", getString(R.string.noHayResultados));
                    // When the root has nothing to show, the screen closes after the alert.
                    finish();
                }

            } else {
                Utils.MostrarAlertaError(ActividadListaVideos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.noHayResultados));
                finish();
            }

            // Clearing the staged path here stops a later section load from applying an old
            // breadcrumb choice.
            arrayNavegacionPendiente = null;
            progressDialog.dismiss();
        }

    }

    /**
     * Loads the entries of one folder by the id in arg[0]. On success it commits any staged
     * breadcrumb path, appends carpetaSeleccionada and refreshes the list and crumbs. Unlike the
     * root task, it keeps the screen open on empty or failed results, leaving the previous listing
     * and path in place.
     */
    private class CargarListadoSeccion extends AsyncTask<Integer, Void, List<RegistroListadoVideos>> {

        private int error = 1;
        protected List<RegistroListadoVideos> doInBackground(Integer... arg) {
            try {
                return ServicioClub.CanalYoutubeObtenerSeccion(arg[0], ActividadListaVideos.this);
            } catch (Excepcion excepcion) {
                error = excepcion.getError();
                return null;
            }
        }

        protected void onPostExecute(final List<RegistroListadoVideos> archivos) {
            if (archivos != null) {
                if (archivos.size() > 0) {

                    // After a breadcrumb click, the staged prefix replaces the path; after a list
                    // click it is null and the folder is simply appended. With path [Raiz, A] and
                    // folder B opened from the list, the path becomes [Raiz, A, B].
                    if (arrayNavegacionPendiente != null) {
                        arrayNavegacion = arrayNavegacionPendiente;
                    }
                    arrayNavegacion.add(carpetaSeleccionada);

                    cargarArrayNAvegacion();

                    final ListView listView = (ListView) findViewById(R.id.videos_listViewArchivos);

                    /**
                     * ALIMENTAR EL LISTVIEW.
                     */
                    if (listView != null) {

                        ListadoVideos adapter = new ListadoVideos(ActividadListaVideos.this, archivos);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                RegistroListadoVideos archivo = archivos.get(position);
                                if(archivo.isEsCarpeta()){
                                    carpetaSeleccionada = archivo;
                                    progressDialog.show();
                                    new CargarListadoSeccion().execute(archivo.getIdArchivo());
                                }else {
                                    Intent intent = new Intent(ActividadListaVideos.this, CustomPlayerControlActivity.class);
                                    intent.putExtra("id_video", getYouTubeId(archivo.getVideoUri()));
                                    startActivity(intent);

                                }
                            }
                        });

                    }

                } else {
                    // There is no finish here, so the user stays on the listing they had.
                    Utils.MostrarAlertaAviso(ActividadListaVideos.this, "", getString(R.string.noHayResultados));
                }

            } else {
                Utils.MostrarAlertaError(ActividadListaVideos.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.noHayResultados));
            }

            // The staged path is cleared on both success and failure, so it never outlives the
            // load it was made for.
            arrayNavegacionPendiente = null;
            progressDialog.dismiss();
        }

    }


}
