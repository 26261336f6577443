/*
 * Runs the messaging screen: a ViewFlipper whose child 0 lists chat threads, child 1 searches
 * players to start a chat, and child 2 shows one chat (with a single member or a collaborative
 * group) or the system messages. Menu taps, list taps and intent extras start AsyncTasks that call
 * the service classes off the UI thread. In onPostExecute those tasks fill the list views, switch
 * the flipper child and dismiss the shared progressDialog that was shown before each start. The
 * fields idClienteActual and idGrupo record which chat is open; the thread-list click handler
 * zeroes the other one, and the send button's listener is rebound to match. Group messages are
 * also kept in a private file per group and client, one record of seven '-----' fields ended by
 * '/n'; new messages are fetched after the last stored id and older ones before the first.
 * onNewIntent and onResume let a push or an IdCliente extra open a chat even when the activity is
 * already running.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioColaborativo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ListadoAmigosNuevos;
import es.caldevo.matchpoint.library.ListadoHilosMensajes;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActividadMensajes extends Actividad {
    /**
     * Id of the member whose chat is open, 0 when none or when a group chat is open. onResume
     * reloads this chat and enviarMensaje_Click sends to it. CargarListadoHiloMensajes also sets
     * it from its background thread.
     */
    private int idClienteActual = 0;
    /**
     * Number of search results received so far for palabrasClave. It is passed as the offset of
     * the next page request and reset to 0 on each new search.
     */
    private int totalDevuelto = 0;
    /**
     * Total matches reported by the last search reply; while totalDevuelto is below it, a 'show
     * more' row is appended to the results.
     */
    private int totalRegistros = 0;
    /**
     * Search results of every page received so far, possibly ending with the 'boton' row. The
     * adapter is built from this list on the first page and only notified on later ones. An empty
     * list marks the next reply as a first page.
     */
    private List<RegistroListadoAmigo> amigosAux = new ArrayList<RegistroListadoAmigo>();
    /**
     * Search text stored when the search action fires, so 'show more' requests reuse it even if
     * the box is edited afterwards.
     */
    private String palabrasClave = "";
    /**
     * Set when a chat is opened from the search results, so one back press from that chat returns
     * to the search screen (child 1) instead of the thread list; Volver clears it.
     */
    private boolean noSaltarPantalla1 = false;
    /**
     * Id of the collaborative group whose chat is open, 0 otherwise. It is also part of the cache
     * file name, so it must be set before any readFromFile or writeToFile call for that group.
     */
    private int idGrupo = 0;

    // esto sirve para mostrar las listas como los tableviews de iphone, es decir, haciendolas con su tamaño
    // en vez de hacerla con scroll
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Gives the list the full height of its rows, so an enclosing layout scrolls instead of
        // the list. Each row is built with getView and no recycled view, measured at exactly the
        // list's current measured width with unbounded height, and the heights are summed. It
        // needs an adapter and a list that has already been measured, since the width comes from
        // getMeasuredWidth().
        ListAdapter listAdapter = listView.getAdapter();

        int totalHeight = 0;
        int numerofor = 0;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);

        for (numerofor=0; numerofor<listAdapter.getCount(); numerofor++) {
            View listItem = listAdapter.getView(numerofor, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // One divider per row plus a fixed 50 pixels is added; three rows of 100 px with 2 px
        // dividers give 300 + 6 + 50 = 356 px. An empty adapter still gets 50 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount())) + 50;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Replaces the stored intent so the onResume that follows reads the extras of this new intent,
     * such as a push opening a chat while the activity is already open.
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        setIntent(intent);
    }

    /**
     * Chooses which chat to show from the current intent's extras: a 'nuevomensaje' push, an
     * IdCliente extra, or neither. With neither, an open group or member chat on child 2 is
     * reloaded so that messages that arrived while paused appear.
     */
    @Override
    public void onResume(){
        super.onResume();

        Intent intentActivity = this.getIntent();

        // si ha venido desde el push y está en el primer menu, no abrir el chat
        String valor = "";
        // A missing messagetype leaves valor empty, which takes the non-push branches below.
        if(intentActivity.hasExtra("messagetype")) {
            valor = intentActivity.getStringExtra("messagetype");
        }
        if(valor.equals("nuevomensaje")) {
            if(intentActivity.hasExtra("messagecontent")) {
                int idCliente = intentActivity.getIntExtra("messagecontent", 0);
                String texto = "";
                if(intentActivity.hasExtra("mensaje")) {
                    texto = intentActivity.getStringExtra("mensaje");
                }
                // Because && binds tighter than ||, the alert is shown in two cases: the chat
                // screen shows a different member (chat with 5 open, push for 7), or the thread
                // list is shown and the push carries text. In every other case, including the
                // search screen or the chat with that same member, the chat for the pushed member
                // is opened instead.
                if(viewFlipper.getDisplayedChild() == 2 && idCliente != idClienteActual || viewFlipper.getDisplayedChild() == 0 && intentActivity.hasExtra("mensaje")) {
                    mostrarAlerta(texto);
                } else {
                    idClienteActual = idCliente;

                    // cargar la pantalla donde estará el mensaje
                    viewFlipper.setDisplayedChild(2);

                    // marcar el primer elemento del menú
                    seleccionarMenuItem(0);

                    progressDialog.show();
                    new CargarListadoHiloMensajes().execute(idClienteActual);
                }
            }

            // The push extras are removed after handling, so a later resume with the same intent
            // falls through to the reload branches instead of alerting or reopening again.
            getIntent().removeExtra("mensaje");
            getIntent().removeExtra("messagecontent");
            getIntent().removeExtra("messagetype");
        } else {
            // An IdCliente extra opens that member's chat directly. The thread list is not loaded
            // on this path, and Volver uses that to finish the activity on back.
            if(getIntent().hasExtra("IdCliente")){
                // cargar la pantalla donde estará el mensaje
                seleccionarMenuItem(0);

                idClienteActual = getIntent().getIntExtra("IdCliente", 0);
                viewFlipper.setDisplayedChild(2);
                progressDialog.show();
                (new CargarListadoHiloMensajes()).execute(idClienteActual);
            } else {
                // entorno colaborativo
                if(idGrupo != 0 && viewFlipper.getDisplayedChild() == 2) {
                    // Reopening a group chat clears the list adapter, so
                    // CargarListadoMensajesNuevos rebuilds it from the whole cache file plus
                    // whatever arrives after the last cached id. With no cache file the request
                    // starts from id 0.
                    resetListViewMensajes();

                    if (!readFromFile().isEmpty()){
                        List<RegistroListadoMensajesGrupoColaborativo> listaMensajes = obtenerMensajesFromFile();
                        (new CargarListadoMensajesNuevos()).execute(idGrupo, listaMensajes.get(listaMensajes.size()-1).getIdMensaje());
                    } else {
                        (new CargarListadoMensajesNuevos()).execute(idGrupo, 0);
                    }

                } else {
                    // si se vuelve a la pantalla del chat con un cliente, volver a cargar el listado
                    if(idClienteActual != 0 && viewFlipper.getDisplayedChild() == 2) {
                        (new CargarListadoHiloMensajes()).execute(idClienteActual);
                    }
                }
            }
        }
    }

    /**
     * The theme is applied before the layout is inflated so the views are built with it. The
     * flipper and progressDialog are looked up here because the handlers and tasks below use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_mensajes);
        super.onCreate(savedInstanceState);

        viewFlipper = (ViewFlipper) findViewById(R.id.mensajes_viewFlipperContenido);

        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        Intent intentActivity = this.getIntent();
        // Without extras the activity opens on the member thread list. With extras, onResume,
        // which runs after onCreate, picks the screen instead.
        if(intentActivity.getExtras() == null) {
            seleccionarMenuItem(0);
            progressDialog.show();
            new CargarListadoHilosMensajes().execute("cliente");
        }

        // CustomTextWatcher para cuando se cambie la caja de texto de mensajes
        EditText textEnviarMensaje = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        // Enables the send button only while the message box holds a non-space character.
        textEnviarMensaje.addTextChangedListener(new CustomTextWatcher());

        // Writes the top activity class of up to 20 running tasks to the log; nothing else reads
        // these names. getRunningTasks is called again for each index.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        int cantidadactividades = 0;

        if(am != null) {
            cantidadactividades = am.getRunningTasks(20).size();
        }

        int numerofor = 0;
        for(numerofor=0; numerofor<cantidadactividades; numerofor++) {
            String nombre = am.getRunningTasks(20).get(numerofor).topActivity.getClassName();
            Log.i("", nombre);
        }

        // el menu de grupos sólo se muestra si está disponible el entorno colaborativo
        LinearLayout linearLayoutMenuGrupos = (LinearLayout) findViewById(R.id.mensajes_menu_grupos);

        if(!DatosSesion.GetDisponibleEntornoColaborativo()) {
            linearLayoutMenuGrupos.setVisibility(View.GONE);
        } else {
            linearLayoutMenuGrupos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a tap on a top menu entry whose tag holds its position as a number (0 member
     * threads, 1 group threads, 2 system messages, 3 new chat); a non-numeric tag throws
     * NumberFormatException. Tapping the entry that is already selected does nothing, so it does
     * not reload.
     */
    public void MenuItemClick(View view) {
        final int posicion = Integer.parseInt(view.getTag().toString());

        if(!view.isSelected()) {
            // quito las selecciones de todos los topmenu
            LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.mensajes_linearLayoutMenu);
            for(int numerofor=0; numerofor<linearLayoutMenu.getChildCount(); numerofor++) {
                View viewhija = (View) linearLayoutMenu.getChildAt(numerofor);

                if(viewhija instanceof LinearLayout) {
                    viewhija.setSelected(false);
                }
            }

            switch (posicion){
                case 0:
                    progressDialog.show();
                    new CargarListadoHilosMensajes().execute("cliente");
                    break;
                case 1:
                    progressDialog.show();
                    new CargarListadoHilosMensajes().execute("grupocolaborativo");
                    break;
                case 2:
                    obtenerMensajesSistema_Click(null);
                    break;
                case 3:
                    nuevoChat_Click(null);
                    break;
            }

            // The tapped view is marked selected after the others were cleared. The tag number
            // chose the action, not the child index that seleccionarMenuItem uses.
            view.setSelected(true);
        }

    }

    @Override
    public void imageButtonCarnet_Click(View v) {
        // Opens the carnet activity on top of this one.
        Intent activityCarnet = new Intent(this, ActividadCarnet.class);
        startActivity(activityCarnet);
    }

    /**
     * Cuando se pulse para enviar un mensaje privado a un jugador que no sea del entorno colaborativo
     *
     * @param v
     */
    public void enviarMensaje_Click(View v) {
        // Sends the box text to the member in idClienteActual; the reply adds the message to the
        // list and clears the box. CargarListadoHiloMensajes binds the send button of a member
        // chat to this method.
        EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        progressDialog.show();
        new CargarEscribirEnHiloMensajes(editText.getText().toString(), idClienteActual).execute();
    }

    /**
     * Cuando se pulse sobre un mensaje del sistema
     * @param view
     */
    public void obtenerMensajesSistema_Click(View view) {
        // Loads the system messages into the chat view (child 2); the reply hides the input bar.
        progressDialog.show();
        new CargarListadoHiloMensajesSistema().execute();
    }

    /**
     * Cuando se pulse para empezar un chat con un jugador que no sea del entorno colaborativo.
     *
     * @param view
     */
    public void nuevoChat_Click(View view) {
        // pasar a la pantalla de nuevo chat
        viewFlipper.setDisplayedChild(1);

        // Each call installs a new editor action listener on the search box, replacing the
        // previous one. The search runs on the Search, Done or Next IME action or on an Enter key
        // press.
        EditText editTextBusqueda = (EditText) findViewById(R.id.circulo_editTextBusqueda);
        editTextBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // A new search starts from offset 0 with no accumulated results, so the first
                    // reply is treated as a first page and gets a new adapter.
                    totalDevuelto = 0;
                    totalRegistros = 0;

                    // borro los amigos que he cogido antes de las otras busquedas
                    amigosAux.clear();

                    EditText editTextBusqueda = (EditText) findViewById(R.id.circulo_editTextBusqueda);

                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if(mgr != null) {
                        mgr.hideSoftInputFromWindow(editTextBusqueda.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // Stored before the request so CargarListaBusquedaAmigos and later 'show more'
                    // pages read the same text.
                    palabrasClave = editTextBusqueda.getText().toString();

                    // An empty search text sends no request.
                    if(!editTextBusqueda.getText().toString().equals("")) {
                        progressDialog.show();
                        new CargarListaBusquedaAmigos().execute();
                    }
                    // The action is reported as handled even for empty text, which has already
                    // cleared the counters and stored results above without making a request.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Cuando se pulse para cargar mas amigos cuando buscas uno específico
     *
     * @param v
     */
    public void buttonMostrarMas(View v) {
        // Fetches the next page of the current search. The last element of amigosAux must be the
        // 'boton' row added when more results remain, so the list must hold at least that row. The
        // row is removed first so the new page, and possibly a new button, are appended after the
        // real results.
        progressDialog.show();

        // quito el boton de mostrar mas
        amigosAux.remove(amigosAux.size()-1);

        new CargarListaBusquedaAmigos().execute();
    }

    /**
     * Cuando se pulse compartir una partida con comentarios
     *
     * @param view
     */
    public void buttonCompartirPartida(View view) {
        // enviamos la información de la partida a compartir
        Intent sendIntent = new Intent();
        // Passes the view's tag text to any app that accepts ACTION_SEND with text/plain.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, view.getTag().toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Cuando se pulse para reenviar una partida sin comentarios
     * @param view
     */
    public void buttonReenviarPartida(final View view) {
        // Asks where to forward a match message and opens ActividadDifusion with its ids and the
        // chosen kind. Options 0 to 2 map to 'contacto', 'grupocolaborativo' and 'chat'. Option 3,
        // cancel, leaves tipo empty, so nothing is started.
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setTitle(getString(R.string.MensajestextoCompartirCon));
        String[] tipos = {getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos), getString(R.string.mensajesTextoChatsExistentes), getString(R.string.circuloBotonCancelar)};

        // al elegir una opción se abre la pantalla de difusión con el tipo elegido
        builder.setItems(tipos, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                try {
                    String tipo = "";

                    switch (which) {
                        // individual
                        case 0:
                            tipo = "contacto";
                        break;
                        // grupo
                        case 1:
                            tipo = "grupocolaborativo";
                            break;
                        // hilos
                        case 2:
                            tipo = "chat";
                            break;
                    }

                    // The view's tag must be the message JSONObject with 'Tipo' and 'PayLoad'. For
                    // 'partida' the match id is PayLoad.Id; for 'peticionsustitucionpartida' it is
                    // PayLoad.IdPartida, and PayLoad.IdJugadorSolitica gives the requesting
                    // player. Any other type keeps both ids at 0. A missing key throws
                    // JSONException, which is caught below, and nothing opens.
                    JSONObject jsonObjectMensaje = (JSONObject) view.getTag();
                    String tipoMensajePartida = jsonObjectMensaje.getString("Tipo");
                    JSONObject objetoMensajePartida = jsonObjectMensaje.getJSONObject("PayLoad");

                    int idPartida = 0;
                    int idJugador = 0;

                    if(tipoMensajePartida.equalsIgnoreCase("partida")) {
                        idPartida = objetoMensajePartida.getInt("Id");
                    } else {
                        if(tipoMensajePartida.equalsIgnoreCase("peticionsustitucionpartida")) {
                            idPartida = objetoMensajePartida.getInt("IdPartida");
                            idJugador = objetoMensajePartida.getInt("IdJugadorSolitica");
                        }
                    }

                    if(!tipo.isEmpty()) {
                        Intent intentPantallaDifusion = new Intent(ActividadMensajes.this, ActividadDifusion.class);

                        intentPantallaDifusion.putExtra("idPartida", idPartida);
                        intentPantallaDifusion.putExtra("tipo", tipo);
                        intentPantallaDifusion.putExtra("idJugador", idJugador);
                        
                        startActivity(intentPantallaDifusion);
                    }

                } catch (JSONException exception) {

                }
            }
        });

        // mostramos el dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Cuando se pulse para ver la partida en la pantalla de centro de una partida
     *
     * @param view
     */
    public void buttonVerPartida(View view) {
        // Opens the match centre for the match in the view's tag, reading the ids as
        // buttonReenviarPartida does. For example, {"Tipo":"partida","PayLoad":{"Id":42}} gives
        // match 42 and player 0.
        try {
            JSONObject jsonObjectMensaje = (JSONObject) view.getTag();

            String tipoMensajePartida = jsonObjectMensaje.getString("Tipo");

            JSONObject objetoMensajePartida = jsonObjectMensaje.getJSONObject("PayLoad");

            int idPartida = 0;
            int idJugador = 0;

            if(tipoMensajePartida.equalsIgnoreCase("partida")) {
                idPartida = objetoMensajePartida.getInt("Id");
            } else {
                if(tipoMensajePartida.equalsIgnoreCase("peticionsustitucionpartida")) {
                    idPartida = objetoMensajePartida.getInt("IdPartida");
                    idJugador = objetoMensajePartida.getInt("IdJugadorSolitica");
                }
            }

            // actividad de centro de partida
            RegistroPartidaHome partida = new RegistroPartidaHome(idPartida, "", "", "", "", 0, "", "", "", false, "", 0);
            // The record carries only the match id; its other fields are empty strings, zeros or
            // false.
            Intent intencionPantallaInformacionPartidas = new Intent(ActividadMensajes.this, ActividadPartidasInfoCentro.class);
            intencionPantallaInformacionPartidas.putExtra("Partida", partida);

            // 0 si no hay jugador a cambiar
            intencionPantallaInformacionPartidas.putExtra("idJugadorSolicitante", idJugador);

            startActivity(intencionPantallaInformacionPartidas);
        } catch (JSONException exception) {

        }
    }

    /**
     * Back navigation between the flipper screens. From the thread list (0) and from the search
     * screen (1) the activity finishes. From a chat (2) it finishes when the thread list has no
     * adapter, which means the chat was opened directly from an intent. Otherwise it returns to
     * search once if noSaltarPantalla1 is set, or else to the thread list. Any child above 2 steps
     * back by one.
     */
    @Override
    protected void Volver() {
        // pantalla que se está mostrando
        int pantallaACargar = viewFlipper.getDisplayedChild();

        // The cast takes the thread list adapter, when set, as a ListadoHilosMensajes; null means
        // no thread list was loaded.
        ListView listViewChats = (ListView) findViewById(R.id.mensajes_listViewHilos);
        ListadoHilosMensajes adapterChats = (ListadoHilosMensajes) listViewChats.getAdapter();

        if(pantallaACargar == 0) {
            // salrir a la pantalla anterior
            finish();
        } else {
            if(pantallaACargar == 2) {
                // si no hay listado de hilos, se ha entrado directamente al chat
                if(adapterChats == null) {
                    finish();
                } else {
                    if(noSaltarPantalla1) {
                        noSaltarPantalla1 = false;
                        viewFlipper.setDisplayedChild(1);
                    } else {
                        viewFlipper.setDisplayedChild(0);
                    }
                }
            } else {
                if(pantallaACargar == 1) {
                    // salrir a la pantalla anterior
                    finish();
                } else {
                    viewFlipper.setDisplayedChild(pantallaACargar-1);
                }
            }
        }

        // The keyboard is hidden after every back step, including a finish, using the search box's
        // window token.
        EditText editTextBusqueda = (EditText) findViewById(R.id.circulo_editTextBusqueda);

        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if(mgr != null) {
            mgr.hideSoftInputFromWindow(editTextBusqueda.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard using the window token of the focused view. It relies on a view having
     * focus, because the token is taken from getCurrentFocus().
     */
    private void esconderKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //Mostrar alerta cuando llegue un nuevo mensaje
    public void mostrarAlerta(String strMsn) {
        // Shows a push message for a chat other than the one on screen as a long custom toast,
        // with the received-message icon and near-white text.
        String message = strMsn;

        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        // Inflate the custom layout/view
        View customToastroot = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_custom));

        //Set the imageView values
        TextView tvMessage = (TextView)customToastroot.findViewById(R.id.tvtoast);
        ImageView iconoMensaje = (ImageView) customToastroot.findViewById(R.id.imToast);
        iconoMensaje.setImageResource(R.drawable.icon_mensaje_recibido);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.rgb(254, 255, 255));


        Toast customtoast = new Toast(this);

        // FILL_HORIZONTAL stretches the toast across the width, and TOP with zero offsets pins it
        // to the top edge.
        customtoast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP,0,0);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.setView(customToastroot);
        customtoast.show();
    }

    /**
     * Separa los hilos de mensajes del tipo indicado del resto
     *
     * @return
     */
    private List<RegistroListadoAmigo> separarHilos(String Tipo, List<RegistroListadoAmigo> hilos) {
        // Keeps the threads whose tipo matches, ignoring case, in their original order;
        // CargarListadoHilosMensajes passes 'cliente' or 'grupocolaborativo'. For example, threads
        // of types cliente, grupocolaborativo and Cliente filtered by 'cliente' give the first and
        // third. An empty list gives an empty list.
        List<RegistroListadoAmigo> hilosAux = new ArrayList<RegistroListadoAmigo>();

        int numerofor = 0;
        for(numerofor=0; numerofor<hilos.size(); numerofor++) {
            RegistroListadoAmigo registro = hilos.get(numerofor);

            if(registro.getTipo().equalsIgnoreCase(Tipo)) {
                hilosAux.add(registro);
            }
        }

        return hilosAux;
    }

    /**
     * Marks the menu child at index posicion as selected and clears the others. The index counts
     * every child of the menu layout, but only LinearLayout children change state, so a
     * non-LinearLayout at that index leaves nothing selected.
     */
    private void seleccionarMenuItem(int posicion) {
        LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.mensajes_linearLayoutMenu);

        int numerofor = 0;
        for(numerofor=0; numerofor<linearLayoutMenu.getChildCount(); numerofor++)
        {
            View viewhija = (View) linearLayoutMenu.getChildAt(numerofor);

            if(viewhija instanceof LinearLayout) {
                // quitar el de selected al resto
                if(numerofor == posicion) {
                    viewhija.setSelected(true);
                } else {
                    viewhija.setSelected(false);
                }
            }
        }
    }

    /**
     * Guarda los mensajes recibidos en un fichero sincronizado con el servidor para luego cargarlos solos cuando se necesiten
     *
     * @param data
     */
    private void writeToFile(String data) {
        try {
            // Appends data to the group's cache file in app-private storage. The file name is
            // built from Config.GetGuid(), idGrupo and the session client id, so each group and
            // user has its own file. The text is encoded with the platform default charset.
            // Exceptions are swallowed, so the caller is not told of a failed write.
            FileOutputStream fOut = openFileOutput(Config.GetGuid() + "idGrupo"+ String.valueOf(idGrupo) + "-" + DatosSesion.GetIdCliente() + ".txt", MODE_APPEND);
            fOut.write(data.getBytes());
            fOut.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    private String readFromFile() {

        String ret = "";

        try {
            // Reads the whole cache file of the current group and client, or returns an empty
            // string when it cannot be read, such as before the first write. The path must match
            // the name writeToFile uses, which openFileOutput places under getFilesDir().
            String ruta = getFilesDir().getPath() + "/" + Config.GetGuid() + "idGrupo"+ String.valueOf(idGrupo) + "-" + DatosSesion.GetIdCliente() + ".txt";

            FileReader fileReader = new FileReader(ruta);

            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilder = new StringBuilder();

            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            bufferedReader.close();
            ret = stringBuilder.toString();
        }
        catch(IOException e) {
        }

        return ret;
    }

    private List<RegistroListadoMensajesGrupoColaborativo> obtenerMensajesFromFile(){
        String strFile = readFromFile();
        // Records in the group cache are split on the literal two-character text "/n", not on a
        // line break, where it follows the two flags (or ActividadColaborativa's user id) that end
        // a record. readFromFile drops real line breaks, so this marker is the only record
        // boundary left. It must stay identical to the "salto" value used by both writers.
        String[] listadoMensajes = strFile.split("(?<=-----(?:true|false)-----(?:true|false)(?:-----\\d{1,10})?)/n");
        List<RegistroListadoMensajesGrupoColaborativo> listaMensajes = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
        String[] propiedades = null;
        for (int posicion = 0; posicion < listadoMensajes.length; posicion++){
            if(!listadoMensajes[posicion].isEmpty()){
                // Each record holds seven '-----' fields in this order: message id, user image id,
                // date text, user name, content, propios flag, esObjeto flag; a trailing user id,
                // when present, is ignored. For example,
                // '15-----3-----d-----u-----hi-----true-----false' gives id 15, image 3, propios
                // true, esObjeto false. A non-numeric id field throws NumberFormatException.
                propiedades = listadoMensajes[posicion].split("-----");
                RegistroListadoMensajesGrupoColaborativo mensaje = new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(propiedades[0]),Integer.parseInt(propiedades[1]),propiedades[2],propiedades[3],propiedades[4],Boolean.parseBoolean(propiedades[5]),Boolean.parseBoolean(propiedades[6]));
                listaMensajes.add(mensaje);
            }
        }
        // The list keeps file order, so index 0 is the record at the start of the file and the
        // last index the one at its end. mensajesAnteriores_Click and the loaders of new messages
        // take their boundary ids from those two ends.
        return listaMensajes;
    }

    private void writeToFileMensajes(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
        // Appends each message as one record, in list order, at the end of the cache file. Each
        // record goes through its own writeToFile call, so the file is opened once per message.
        for(int posicion = 0; posicion < mensajes.size(); posicion++) {
            RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(posicion);
            String salto = "/n";
            String separador = "-----";

            String strmensaje = mensaje.getIdMensaje()+separador+mensaje.getId_Imagen_Usuario()+separador+mensaje.getStrFechaHora()+separador+mensaje.getUsuario()+separador+mensaje.getContenido()+separador+mensaje.getPropios()+separador+mensaje.GetEsObjeto()+salto;
            writeToFile(strmensaje);
        }
    }

    private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {

        // Puts the given messages before what the cache file holds. It reads the current text,
        // empties the file by opening a PrintWriter on it, appends the new records and then
        // appends the old text back. For example, a file holding record B and a list [A] ends as A
        // then B, so messages fetched as older stay at the start.
        String textoFile = readFromFile();

        String ruta = getFilesDir().getPath() + "/" + Config.GetGuid() + "idGrupo"+ String.valueOf(idGrupo) + "-" + DatosSesion.GetIdCliente() + ".txt";
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(ruta);
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        for(int posicion = 0; posicion < mensajes.size(); posicion++) {
            RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(posicion);

            String salto = "/n";
            String separador = "-----";

            String strmensaje = mensaje.getIdMensaje()+separador+mensaje.getId_Imagen_Usuario()+separador+mensaje.getStrFechaHora()+separador+mensaje.getUsuario()+separador+mensaje.getContenido()+separador+mensaje.getPropios()+separador+mensaje.GetEsObjeto()+salto;
            writeToFile(strmensaje);
        }
        writeToFile(textoFile);
    }

    /**
     * Cuando se pulse sobre el boton de cargar los mensajes anteriores en un hilo de mensaje
     * @param v
     */
    public void mensajesAnteriores_Click(View v){
        // Asks for up to 10 messages older than the first cached record; with an empty cache the
        // boundary id is 0.
        progressDialog.show();
        List<RegistroListadoMensajesGrupoColaborativo> mensajesFile = obtenerMensajesFromFile();
        if(mensajesFile.size() > 0) {
            (new CargarListadoMensajesAnteriores()).execute(idGrupo, mensajesFile.get(0).getIdMensaje(), 10);
        } else {
            (new CargarListadoMensajesAnteriores()).execute(idGrupo, 0, 10);
        }
    }

    /**
     * Cargamos los mensajes anteriores si hubiese
     */
    private class CargarListadoMensajesAnteriores extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        /**
         * Error code shown when the request fails; it stays 1 unless the service throws an
         * Excepcion carrying another code.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
            try {
                return ServicioColaborativo.ObtenerMensajesAnterioresChat(params[0], params[1], params[2],ActividadMensajes.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        /**
         * Cuando se regrese del servicio se rellena la lista.
         */
        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            if(mensajes != null) {
                ListView listaMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if(listaMensajes != null) {
                    // The first row of the group list is the 'boton' row that offers older
                    // messages. It is removed, and put back only if this request returned some, so
                    // an empty reply leaves no button to ask again. getMensajes() is changed in
                    // place, then the adapter is notified.
                    ListadoMensajesColaborativa adapterMensajes = (ListadoMensajesColaborativa)listaMensajes.getAdapter();

                    // borrar el botón
                    adapterMensajes.getMensajes().remove(0);

                    // y si se han cargado algunos anteriores, cargarlos en el listado
                    if(!mensajes.isEmpty()) {
                        // Older messages go to the start of both the cache file and the adapter
                        // list, so the two keep the same order.
                        writeToFileMensajesAlPrincipio(mensajes);

                        adapterMensajes.getMensajes().addAll(0, mensajes);

                        RegistroListadoMensajesGrupoColaborativo boton =
                                new RegistroListadoMensajesGrupoColaborativo(0, 0,
                                        "", "", "boton", false, false);

                        // y volver a poner el botón para cargar más mensajes
                        adapterMensajes.getMensajes().add(0, boton);

                    }

                    adapterMensajes.notifyDataSetChanged();

                    // With 10 messages loaded, rows 1 to 10 are the new ones, and row 10, the last
                    // of them, sits just above the previous top message and is brought to the top.
                    // With none loaded the selection is row 0.
                    listaMensajes.setSelection(mensajes.size());
                    listaMensajes.smoothScrollByOffset(1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Cargamos los mensajes nuevos que se produzcan
     */
    private class CargarListadoMensajesNuevos extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        /**
         * Same default error code as the other tasks.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
            // Parameters are the group id and the id of the last cached message, 0 when nothing is
            // cached.
            try {
                return ServicioColaborativo.ObtenerMensajesNuevosChat(params[0], params[1], ActividadMensajes.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            if(mensajes != null) {

                LinearLayout linearLayoutMensajePara = (LinearLayout)findViewById(R.id.colaborativa_linearLayoutEnvioMensaje);
                linearLayoutMensajePara.setVisibility(View.VISIBLE);

                // New messages are appended to the cache first and the whole file is read back, so
                // a freshly built list holds every cached message, not only this reply.
                writeToFileMensajes(mensajes);
                List<RegistroListadoMensajesGrupoColaborativo> mensajeAux = obtenerMensajesFromFile();
                ListView listaMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if(listaMensajes != null) {
                    RegistroListadoMensajesGrupoColaborativo boton =
                            new RegistroListadoMensajesGrupoColaborativo(0, 0,
                                    "", "", "boton", false, false);

                    // A null adapter means the group chat was just opened or reset, so the list is
                    // built from the full cache with the 'boton' row at position 0. Otherwise only
                    // the reply's messages are added to the list already shown.
                    if(listaMensajes.getAdapter() == null) {
                        mensajeAux.add(0, boton);

                        listaMensajes.setAdapter(new ListadoMensajesColaborativa(ActividadMensajes.this, mensajeAux));

                        listaMensajes.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            }

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                if (scrollState == SCROLL_STATE_IDLE) {
                                    // When scrolling stops, each visible row still marked as an
                                    // object, with an image id other than -100, has its match id
                                    // read from PayLoad.Id and its content requested. Positions
                                    // index mensajeAux, the list given to the adapter, including
                                    // the 'boton' row at 0. A row whose content has arrived is no
                                    // longer marked as an object, so later stops skip it. Content
                                    // that is not such JSON is skipped through the caught
                                    // JSONException.
                                    for(int posicion = view.getFirstVisiblePosition(); posicion < view.getLastVisiblePosition()+1; posicion++) {
                                        // deberemos enviar cada partida que se vaya viendo en la lista al servicio
                                        RegistroListadoMensajesGrupoColaborativo mensajePosicion = mensajeAux.get(posicion);
                                        if(mensajePosicion.GetEsObjeto() && mensajePosicion.GetIdImagen() != -100){
                                            try {
                                                JSONObject jsonObjectMensaje = new JSONObject(mensajePosicion.getContenido());

                                                JSONObject objetoMensajePartida = jsonObjectMensaje.getJSONObject("PayLoad");

                                                int idPartida = objetoMensajePartida.getInt("Id");

                                                (new CargarObtenerContenidoMensajePartida(idPartida, posicion)).execute();
                                            } catch (JSONException exception) {
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        ListadoMensajesColaborativa adapterMensajes = (ListadoMensajesColaborativa)listaMensajes.getAdapter();
                        adapterMensajes.addAll(mensajes);
                        adapterMensajes.notifyDataSetChanged();
                    }

                    // Posted so the jump to the last row runs after the list has taken in the
                    // adapter change, keeping the newest message in view.
                    listaMensajes.post(new Runnable() {
                        @Override
                        public void run() {
                            listaMensajes.setSelection(listaMensajes.getCount() - 1);
                            listaMensajes.smoothScrollByOffset(1);
                        }
                    });
                }

                // mostrar la pantalla del chat
                viewFlipper.setDisplayedChild(2);
            } else {
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Envía un mensaje al chat de un grupo del entorno colaborativo
     */
    private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje> {

        private int error = 1;
        private String mensaje;
        /**
         * The group id is fixed when the task is created, from idGrupo at the moment the send
         * button is tapped.
         */
        private int id_grupo;

        protected CargarEnviarMensajeAChat(String mensaje, int id_grupo){

            // '-----' is the cache's field separator, so it is replaced with a space to keep a
            // stored record at exactly seven fields; '+++++' is replaced the same way.
            // doInBackground repeats the replacement, which changes nothing the second time.
            this.mensaje = mensaje.replace("+++++"," ").replace("-----"," ");

            this.id_grupo = id_grupo;
        }

        @Override
        protected RespuestraEnviarMensaje doInBackground(Void... params) {
            try {
                return ServicioColaborativo.EnviarMensajeAChat(id_grupo, mensaje.replace("+++++"," ").replace("-----"," "), ActividadMensajes.this);
            } catch (Excepcion e) {
                error = e.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestraEnviarMensaje respuestaIdEntrada) {
            EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);


            // On success a local record is added with the id from the reply, image id 0, the
            // current date, the session user name, propios true and esObjeto false. Its text is
            // read again from the edit box at this point, with the same replacements, rather than
            // taken from the text that was sent.
            if(respuestaIdEntrada != null) {
                // añadir al listado de mensajes el mensaje
                RegistroListadoMensajesGrupoColaborativo mensaje = new RegistroListadoMensajesGrupoColaborativo(
                        respuestaIdEntrada.getIdEntrada(),
                        0,
                        Utils.ObtenerFechaActual(),
                        DatosSesion.GetNombreUsuario(),
                        editText.getText().toString().replace("+++++"," ").replace("-----"," "),
                        true,
                        false);


                ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if(listViewMensajes != null) {
                    ListadoMensajesColaborativa adapterMensajes = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();
                    List<RegistroListadoMensajesGrupoColaborativo> listMensaje = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
                    listMensaje.add(mensaje);
                    // The sent message is also appended to the cache, so the next load of new
                    // messages asks only for those after its id.
                    writeToFileMensajes(listMensaje);
                    adapterMensajes.add(mensaje);
                    adapterMensajes.notifyDataSetChanged();

                    listViewMensajes.setSelection(adapterMensajes.getCount()-1);
                    listViewMensajes.smoothScrollByOffset(1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            // The box is cleared whether the send succeeded or failed.
            editText.setText("");

            progressDialog.dismiss();
        }
    }

    /**
     * Componente del edittext del mensaje que se escriba para controlar el boton para enviar los mensajes
     */
    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Button buttonEnviarMensaje = (Button) findViewById(R.id.colaborativa_buttonEnviarMensaje);
            // Only spaces are removed before the length test, so '   ' disables the button while a
            // tab or line break enables it.
            if(s.toString().replace(" ", "").length() > 0) {
                buttonEnviarMensaje.setEnabled(true);
            } else {
                buttonEnviarMensaje.setEnabled(false);
            }
        }
    }

    /**
     * Cargamos el listado de hilos de mensajes del tipo indicado
     */
    private class CargarListadoHilosMensajes extends AsyncTask<String, Void, List<RegistroListadoAmigo>> {

        /**
         * Kind of thread to keep, 'cliente' or 'grupocolaborativo', taken from the task parameter.
         * The item click handler also reads it to choose between a group chat and a member chat.
         */
        String tipo = "";

        @Override
        protected List<RegistroListadoAmigo> doInBackground(String... params) {
            tipo = params[0];

            try {
                // The service returns threads of every kind; filtering by tipo happens in
                // onPostExecute.
                return ServicioCuenta.ObtenerHilosMensajes(ActividadMensajes.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        /**
         * Cuando se regrese del servicio se rellena la lista
         */
        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> hilos) {
            final RelativeLayout linearLayoutnoHayDatos = (RelativeLayout) findViewById(R.id.mensajes_noHayMensajesLinearLayout);

            final List<RegistroListadoAmigo> hilosAux;
            // A failed request shows an error and closes the activity. An empty filtered result
            // shows the no-data layout and leaves any list already on screen as it was.
            if(hilos != null) {
                hilosAux = separarHilos(tipo, hilos);

                // no hay datos que mostrar
                if(hilosAux.size() == 0) {
                    linearLayoutnoHayDatos.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutnoHayDatos.setVisibility(View.GONE);

                    ListView listViewHilos = (ListView) findViewById(R.id.mensajes_listViewHilos);

                    if(listViewHilos != null) {
                        listViewHilos.setAdapter(new ListadoHilosMensajes(ActividadMensajes.this, hilosAux));

                        listViewHilos.setOnTouchListener(new View.OnTouchListener()
                        {
                            public boolean onTouch(View v, MotionEvent event)
                            {
                                int action = event.getAction();
                                // Consuming ACTION_MOVE keeps the list from scrolling itself; its
                                // height is set to fit all rows just below, so the enclosing
                                // layout does the scrolling.
                                if (action == MotionEvent.ACTION_MOVE) {
                                    // Disallow ScrollView to intercept touch events.
                                    return true;
                                } else { // MotionEvent.ACTION_UP or other, allow ScrollView perform standard action.
                                    return false;
                                }
                            }
                        });

                        setListViewHeightBasedOnChildren(listViewHilos);
                    }

                    // al pulsar un hilo se abre su chat, de cliente o de grupo según el tipo
                    if(listViewHilos != null) {
                        listViewHilos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // hilosAux is the filtered list given to the adapter, so a
                                // position maps straight to its thread.
                                final RegistroListadoAmigo registro = hilosAux.get(position);

                                progressDialog.show();

                                Button buttonEnviarMensaje = (Button) findViewById(R.id.colaborativa_buttonEnviarMensaje);

                                if(tipo.equalsIgnoreCase("grupocolaborativo")){

                                    // The listener reads idGrupo when tapped, so it sends to the
                                    // group stored just below.
                                    buttonEnviarMensaje.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
                                            progressDialog.show();
                                            new CargarEnviarMensajeAChat(editText.getText().toString(), idGrupo).execute();
                                        }
                                    });

                                    idGrupo = registro.GetId();

                                    // como hemos entrado a grupo, el idclienteactual es 0
                                    idClienteActual = 0;

                                    // The list is cleared so CargarListadoMensajesNuevos rebuilds
                                    // it from this group's cache. readFromFile needs idGrupo set
                                    // first, because the file name contains it.
                                    resetListViewMensajes();

                                    if (!readFromFile().isEmpty()){
                                        List<RegistroListadoMensajesGrupoColaborativo> listaMensajes = obtenerMensajesFromFile();
                                        (new CargarListadoMensajesNuevos()).execute(idGrupo, listaMensajes.get(listaMensajes.size()-1).getIdMensaje());
                                    } else {
                                        (new CargarListadoMensajesNuevos()).execute(idGrupo, 0);
                                    }
                                } else {
                                    // For a member thread the button sends to idClienteActual.
                                    // CargarListadoHiloMensajes later binds it again to
                                    // enviarMensaje_Click, with the same target.
                                    buttonEnviarMensaje.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
                                            progressDialog.show();
                                            new CargarEscribirEnHiloMensajes(editText.getText().toString(), idClienteActual).execute();
                                        }
                                    });

                                    idClienteActual = registro.GetId();

                                    // como hemos entrado a un cliente, el idGrupo es 0
                                    idGrupo = 0;

                                    new CargarListadoHiloMensajes().execute(registro.GetId());
                                }
                            }
                        });
                    }
                }

                // The thread list screen is shown whether or not any thread matched.
                viewFlipper.setDisplayedChild(0);
            } else {
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarAmigos), "");

                finish();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Escribe un mensaje en el hilo con un cliente
     */
    private class CargarEscribirEnHiloMensajes extends AsyncTask<Void, Void, Integer> {

        /**
         * Stays 1 unless the service throws an Excepcion with its own code; a reply of 0 also
         * shows the error for this default code.
         */
        private int error = 1;

        private String contenido;
        private int idCliente;

        /**
         * The member id is fixed at creation, from idClienteActual when the button is tapped.
         */
        private CargarEscribirEnHiloMensajes(String contenido, int idCliente) {
            this.contenido = contenido;
            this.idCliente = idCliente;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                return ServicioCuenta.EscribirEnHiloMensajes(idCliente, contenido, ActividadMensajes.this);
            } catch (Excepcion e) {
                error = e.getError();

                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer respuestaIdEntrada) {
            EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);

            // A null or 0 id counts as a failure. On success the text is taken again from the edit
            // box and added with propios true and image id 0. Member chats are not written to the
            // cache file.
            if(respuestaIdEntrada != null && respuestaIdEntrada != 0) {
                // añadir al listado de mensajes el mensaje
                RegistroListadoMensajesGrupoColaborativo mensaje = new RegistroListadoMensajesGrupoColaborativo(
                        respuestaIdEntrada,
                        0,
                        Utils.ObtenerFechaActual(),
                        DatosSesion.GetNombreUsuario(),
                        editText.getText().toString(),
                        true,
                        false);

                ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if(listViewMensajes != null) {
                    ListadoMensajesColaborativa adapterMensajes = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();
                    adapterMensajes.add(mensaje);
                    adapterMensajes.notifyDataSetChanged();

                    listViewMensajes.setSelection(adapterMensajes.getCount()-1);
                    listViewMensajes.smoothScrollByOffset(1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            // Cleared after success and failure alike.
            editText.setText("");

            progressDialog.dismiss();
        }
    }

    /**
     * Cargamos los mensajes que ya tenemos con un cliente
     */
    private class CargarListadoHiloMensajes extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        /**
         * Stays 1 unless the service throws an Excepcion with its own code.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
            try {
                // idClienteActual is set from the background thread before the request, so it
                // names this member even if the request fails.
                idClienteActual = params[0];
                return ServicioCuenta.ObtenerHiloMensajes(params[0], ActividadMensajes.this);
            } catch (Excepcion e) {
                error = e.getError();

                return null;
            }
        }

        /**
         * Cuando se regrese del servicio se rellena la lista.
         */
        @Override
        protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            RelativeLayout linearLayoutNoHayMensajes = (RelativeLayout)findViewById(R.id.mensajes_noHayMensajesSistemaLinearLayout);

            LinearLayout linearLayoutMensajePara = (LinearLayout)findViewById(R.id.colaborativa_linearLayoutEnvioMensaje);
            // The input bar is shown before the reply is checked, so it is visible after a failed
            // load too.
            linearLayoutMensajePara.setVisibility(View.VISIBLE);

            // A member's chat, however it was opened, sends to that member and is the chat that a
            // resume loads again, also after a group's chat set the button and idGrupo.
            findViewById(R.id.colaborativa_buttonEnviarMensaje).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    enviarMensaje_Click(v);
                }
            });
            idGrupo = 0;

            // Hidden whatever the reply; an empty member chat shows an empty list instead.
            linearLayoutNoHayMensajes.setVisibility(View.GONE);

            if(mensajes != null) {
                ListView listaMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if(listaMensajes != null) {

                    // A new adapter is built from the reply on every load. Unlike group chats,
                    // there is no 'boton' row and no cache file.
                    listaMensajes.setAdapter(new ListadoMensajesColaborativa(ActividadMensajes.this, mensajes));
                    
                    listaMensajes.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == SCROLL_STATE_IDLE) {
                                // Same lazy loading of match contents as the group chat, but
                                // positions index mensajes directly, since no button row comes
                                // first.
                                for(int posicion = view.getFirstVisiblePosition(); posicion < view.getLastVisiblePosition() + 1; posicion++) {
                                    // deberemos enviar cada partida que se vaya viendo en la lista al servicio
                                    RegistroListadoMensajesGrupoColaborativo mensajePosicion = mensajes.get(posicion);
                                    if(mensajePosicion.GetEsObjeto() && mensajePosicion.GetIdImagen() != -100){
                                        try {
                                            JSONObject jsonObjectMensaje = new JSONObject(mensajePosicion.getContenido());

                                            JSONObject objetoMensajePartida = jsonObjectMensaje.getJSONObject("PayLoad");

                                            int idPartida = objetoMensajePartida.getInt("Id");

                                            (new CargarObtenerContenidoMensajePartida(idPartida, posicion)).execute();
                                        } catch (JSONException exception) {
                                        }

                                    }
                                }
                            }
                        }
                    });

                    // Posted so the jump to the last message runs after the new adapter has been
                    // laid out.
                    listaMensajes.post(new Runnable() {
                        @Override
                        public void run() {
                            listaMensajes.setSelection(listaMensajes.getCount() - 1);
                            listaMensajes.smoothScrollByOffset(1);
                        }
                    });
                }

                // mostrar la pantalla del chat
                viewFlipper.setDisplayedChild(2);
            } else {
                // On failure the current screen stays as it is.
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Obtiene el contenido de un mensaje tipo partida a partir de un id
     */
    private class CargarObtenerContenidoMensajePartida extends AsyncTask<Void, Void, String> {

        private int idPArtida;
        /**
         * The match whose content is fetched, and the list row it belongs to as it stood when
         * scrolling stopped. The row is null when the list had no adapter, and then nothing is
         * updated.
         */
        private RegistroListadoMensajesGrupoColaborativo registroInicial;

        private CargarObtenerContenidoMensajePartida(int idPArtida, int posicion) {
            this.idPArtida = idPArtida;
            // This runs on the UI thread when the task is created, so the row is captured before
            // any later change to the list.
            ListadoMensajesColaborativa adapterInicial = (ListadoMensajesColaborativa) ((ListView) findViewById(R.id.colaborativa_listViewMensajes)).getAdapter();
            this.registroInicial = adapterInicial != null ? adapterInicial.getMensajes().get(posicion) : null;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerContenidoMensajePartida(idPArtida, ActividadMensajes.this);
            } catch (Excepcion e) {
                // en caso de error, el mensaje no se actualiza
                return null;
            }
        }

        /**
         * Cuando se regrese del servicio se actualiza el mensaje en la lista.
         */
        @Override
        protected void onPostExecute(String contenido) {

            // The shared progressDialog is dismissed on every reply, success or not.
            progressDialog.dismiss();

            if(contenido != null) {
                // ya tengo el contenido, hay que actualizar el listado. No se tendrá el botón para ver la partida
                ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa)listViewMensajes.getAdapter();
                // The row is looked up again by the message captured when scrolling stopped, so a
                // replaced or shifted adapter list does not update a different row.
                int posicionActual = (adapter != null && registroInicial != null) ? adapter.getMensajes().indexOf(registroInicial) : -1;
                if(posicionActual >= 0) {
                    RegistroListadoMensajesGrupoColaborativo registro =  (RegistroListadoMensajesGrupoColaborativo)adapter.getMensajes().get(posicionActual);
                    // The fetched content replaces the JSON and the row stops being an object, so
                    // the scroll listeners skip it from then on.
                    registro.setContenido(contenido);
                    registro.setEsObjeto(false);
                    adapter.getMensajes().set(posicionActual, registro);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Si los datos de una partida fueron modificados, se vuelven a marcar los mensajes para cargarlos otra vez
     */
    private void actualizarListadoMensajes(){

        // Runs only when the session flag says match data changed; the flag is not cleared here.
        // Every row, match or not, is marked as an object again, so the next scroll stop requests
        // fresh content for visible match rows. The listener skips rows whose content is not match
        // JSON through its caught JSONException.
        if(DatosSesionEstadosParaActualizar.getActualizarInfoPartida()){

            final ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

            ListadoMensajesColaborativa adapterMensajes = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();

            if(adapterMensajes != null){
                // cogemos todos losd datos para cargar el objeto otra vez
                for(int posicion=0; posicion < adapterMensajes.getCount(); posicion++) {
                    RegistroListadoMensajesGrupoColaborativo mensaje = (RegistroListadoMensajesGrupoColaborativo) adapterMensajes.getMensajes().get(posicion);
                    mensaje.setEsObjeto(true);
                }

                // Setting the same adapter again makes the list rebuild its rows. The scroll to
                // the end is posted so it runs after that.
                listViewMensajes.setAdapter(adapterMensajes);

                adapterMensajes.notifyDataSetChanged();

                listViewMensajes.post(new Runnable() {
                    @Override
                    public void run() {
                        listViewMensajes.setSelection(listViewMensajes.getCount() - 1);
                        listViewMensajes.smoothScrollByOffset(1);
                    }
                });

            }
        }
    }

    private void resetListViewMensajes(){
        // A detached adapter is what CargarListadoMensajesNuevos checks to build a fresh list from
        // the full cache instead of appending to the old one.
        ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
        listViewMensajes.setAdapter(null);
    }

    /**
     * Cargar el listado de mensajes del sistema que se tengan
     */
    private class CargarListadoHiloMensajesSistema extends AsyncTask<Void, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        /**
         * Stays 1 unless the service throws an Excepcion with its own code.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerHiloMensajesSistema(ActividadMensajes.this);
            } catch (Excepcion e) {
                error = e.getError();

                return null;
            }
        }

        /**
         * Cuando se regrese del servicio se rellena la lista.
         */
        @Override
        protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            LinearLayout linearLayoutMensajePara = (LinearLayout)findViewById(R.id.colaborativa_linearLayoutEnvioMensaje);
            // System messages are only shown, so the input bar is hidden before the reply is
            // checked.
            linearLayoutMensajePara.setVisibility(View.GONE);

            RelativeLayout linearLayoutNoHayMensajes = (RelativeLayout)findViewById(R.id.mensajes_noHayMensajesSistemaLinearLayout);

            // An empty result shows the no-messages layout and leaves the list as it was; in both
            // cases the chat screen is shown below.
            if(mensajes != null) {
                // no hay datos que mostrar
                if(mensajes.size() == 0) {
                    linearLayoutNoHayMensajes.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutNoHayMensajes.setVisibility(View.GONE);

                    ListView listaMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                    if(listaMensajes != null) {
                        listaMensajes.setAdapter(new ListadoMensajesColaborativa(ActividadMensajes.this, mensajes));
                        listaMensajes.setSelection(mensajes.size()-1);
                        listaMensajes.smoothScrollByOffset(1);
                    }

                    // An empty scroll listener replaces one left by a member or group chat, so
                    // scrolling here requests no match contents.
                    listaMensajes.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }
                    });

                }

                viewFlipper.setDisplayedChild(2);
            } else {
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Cargar el listado de amigos que coinciden con las palabras de búsqueda
     */
    private class CargarListaBusquedaAmigos extends AsyncTask<Void, Void, RespuestaObtenerListadoBusquedaAmigo> {

        @Override
        protected RespuestaObtenerListadoBusquedaAmigo doInBackground(Void... params) {
            try {
                // Requests up to 10 results for palabrasClave, starting at offset totalDevuelto.
                return ServicioCirculo.ObtenerListadoBusquedaAmigos(palabrasClave, totalDevuelto, 10, "", ActividadMensajes.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        /**
         * Cuando se regrese del servicio se rellena la lista
         */
        @Override
        protected void onPostExecute(RespuestaObtenerListadoBusquedaAmigo respuesta) {
            if(respuesta != null) {
                List<RegistroListadoAmigo> listAmigos = respuesta.GetListRegistroListadoAmigo();

                RelativeLayout linearLayoutnoHayDatos = (RelativeLayout) findViewById(R.id.circulo_noHayDatosLinearLayout);

                // The no-data layout follows this page alone, checked before any button row is
                // added.
                if(listAmigos.size() > 0) {
                    linearLayoutnoHayDatos.setVisibility(View.GONE);
                } else {
                    linearLayoutnoHayDatos.setVisibility(View.VISIBLE);
                }

                // An empty amigosAux means a first page, because a new search clears it. A 'show
                // more' page finds earlier results there and only notifies the adapter.
                boolean busquedaPrincipal = amigosAux.size() <= 0;

                totalRegistros = respuesta.GetTotalRegistros();

                // totalDevuelto grows by each page's count. For 25 matches in pages of 10 it goes
                // 10, 20, 25, so the button row follows the first two pages and not the third.
                totalDevuelto += respuesta.GetToalDevuelto();

                if(totalDevuelto < totalRegistros) {
                    // botón para mostrar mas
                    RegistroListadoAmigo mostrarmas = new RegistroListadoAmigo(0, "", "", "boton", 0);
                    listAmigos.add(mostrarmas);
                }

                if(listAmigos != null) {
                    amigosAux.addAll(listAmigos);

                    ListView listaAmigos = (ListView) findViewById(R.id.circulo_listaBusquedaAmigos);

                    if(listaAmigos != null) {
                        if(!busquedaPrincipal) {
                            ((ListadoAmigosNuevos) listaAmigos.getAdapter()).notifyDataSetChanged();
                        } else {
                            listaAmigos.setAdapter(new ListadoAmigosNuevos(ActividadMensajes.this, amigosAux));
                        }

                        // The click listener is set again on every page. It reads the row through
                        // the adapter, so it also sees rows appended later.
                        listaAmigos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                esconderKeyboard();

                                final RegistroListadoAmigo registro = (RegistroListadoAmigo) parent.getItemAtPosition(position);

                                // tengo el id del cliente con el que he seleccionado el chat en la lista de amigos
                                // hay que cargarse los mensajes

                                progressDialog.show();

                                // vamos a mensajes privados a otro jugador
                                if(registro.GetId() != DatosSesion.GetIdCliente()) {
                                    // Opening a member chat from search sets noSaltarPantalla1 so
                                    // that back returns here. Tapping one's own entry opens the
                                    // profile instead.
                                    noSaltarPantalla1 = true;

                                    new CargarListadoHiloMensajes().execute(registro.GetId());
                                } else {
                                    // vamos al perfil
                                    Intent activityPerfil = new Intent(ActividadMensajes.this, ActividadPerfil.class);
                                    progressDialog.dismiss();
                                    startActivity(activityPerfil);
                                }
                            }
                        });
                    }
                } else {
                    Utils.MostrarAlertaAviso(ActividadMensajes.this, getString(R.string.textoErrorCargarAmigos), "");

                    finish();
                }

            } else {
                Utils.MostrarAlertaError(ActividadMensajes.this, getString(R.string.textoErrorCargarAmigos), "");

                finish();
            }

            progressDialog.dismiss();
        }
    }
}
