/*
 * Shows one court match and lets the user act on it, switching a ViewFlipper between details (0),
 * payment summary (1), challenge list (3), observations (4), chat (5), result entry (6), public
 * profile (7) and card payment (8). Each request runs in an AsyncTask subclass; handlers usually
 * show the shared progressDialog, and onPostExecute dismisses it and reads or replaces the shared
 * informacionPistaPartida sheet, so the sheet must be loaded before any menu, share or payment
 * handler runs. Joining runs from a team slot through the position list, the payment summary,
 * optional bono application and ApuntarseAPartida, which confirms, opens the card page or reports
 * an error. Chat messages are cached in a text file per club GUID, match and client, appended to
 * by the new-message loader and prepended to by the older-message loader. Intent extras read in
 * onCreate and onResume choose which loader opens the match, and session flags set after joining
 * or cancelling make onResume reload it.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.AlertasCentro.OnBotonOkSeleccionadoAlerta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoResultados;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RespuestaApuntarseAPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

///
/// Clase que inicia ventana de informacion del centro
///
public class ActividadPartidasInfoCentro extends Actividad {
    static final int DATE_PICKER_ID = 1111;

    /**
     * Atributos
     */
    
    private FichaInformacionPistaPartida informacionPistaPartida;
    
    /**
     * Nonzero only when the intent carried "idJugadorSolicitante". It puts the detail page into
     * substitution mode: the upper block is dimmed, player action buttons and avatar taps are
     * disabled, and only the cell whose id equals this value gets the substitute button. It is
     * also sent with the join call and reset to 0 once a join reply arrives.
     */
    private int idJugadorSolicitante;
    /**
     * One ResultadoPartida per set, created with -1 for both scores when the result page opens;
     * the same objects are handed to the ListadoResultados adapter, and
     * buttonEnviarResultado_Click reads their scores before sending.
     */
    ArrayList<ResultadoPartida> arrayResultados = new ArrayList<ResultadoPartida>();

	/**
	* Contiene todos los amigos
	*/
    private List<RegistroListadoAmigo> amigosTotales = new ArrayList<RegistroListadoAmigo>();
    
    /**
     * Contiene los ids de los amigos seleccionados
     */
    private List<Integer> arrayAmigosRetar = new ArrayList<Integer>();
	/**
	 * Level list last loaded into both level spinners; the spinner listeners index it by selected
	 * position, so it must be the same list the spinner adapter wraps.
	 */
	private List<RegistroListadoNivel> nivelesDisponibleActuales;
	
	//arrays y listas varias
	List<RegistroListadoPosicion> posicionesActuales;
    
    
    /**
     * Array para guardar los bonos que ya se han elegido.
     * Sirve para filtrarlos cuando se vuelvan a lanzar consultas.
     */
    
    private List<RegistroListadoBono> idsBonos = new ArrayList<RegistroListadoBono>();
    /**
     * Number of payment concepts the server returned with the match. Concepts appended later for
     * applied bonos sit after this index in the same order as idsBonos, so the concept at index i
     * belongs to idsBonos entry i minus this value. Example: 2 server concepts and 2 bonos put the
     * bonos at concepts 2 and 3, mapping to idsBonos 0 and 1.
     */
    private int totalConceptosIniciales;
    /**
     * Set only from the "idCuadro" extra when a new match is opened; otherwise 0. It is passed to
     * the bono query and to the join call.
     */
    private int idCuadro = 0;
    /**
     * Team letter copied from the tag of the tapped join button, "a" or "b" as set in
     * CargarDatosJugador; until then it holds "ns". It is shown uppercased on the payment summary
     * and sent to the join call.
     */
    private String equipoSeleccionado = "ns";

    /**
     * Bono tapped in the bono dialog; its OK button does nothing while this is null, and Cancel
     * sets it back to null.
     */
    private RegistroListadoBono registroListadoBonoSeleccionado;
    /**
     * Running sum of the absolute amounts covered by applied bonos. It is compared with the match
     * price to decide whether to join at once, and removing a bono concept subtracts that
     * concept's absolute amount again.
     */
    private double totalImporteTodosLosBonos = 0.0;

    /**
     * Replaces the stored intent so the onResume that follows reads the extras of the new launch,
     * such as a chat notification, instead of those of the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Handles intents that reach an existing activity: an opened-match notification loads the
     * match by id, and a chat notification either refreshes the chat or shows its text as a top
     * toast. Afterwards the current match is reloaded when the session flag set by a join or
     * cancellation is on.
     */
    @Override
    public void onResume() {
        super.onResume();

        Bundle b = getIntent().getExtras();

        if (b != null) {

            Intent intent2 = getIntent();

            // Intents without "messagetype" leave this empty, so neither notification branch runs
            // and only the reload check at the end applies.
            String tipoMensaje = "";
            if (intent2.hasExtra("messagetype"))
                tipoMensaje = intent2.getStringExtra("messagetype");

            // The "idPartida" extra arrives here as a string, so it is parsed. If it does not
            // parse, finish() is requested but execution still reaches the open call below, with
            // id 0. The match is opened only while none is loaded, so a return keeps its page.
            if (tipoMensaje.equals("partidaAbierta") && informacionPistaPartida == null) {
                int idPartida = 0;

                try {
                    if (intent2.hasExtra("idPartida")) {
                        idPartida = Integer.parseInt(intent2.getStringExtra("idPartida"));
                    }
               } catch (NumberFormatException nfe) {
                    finish();
                }

                // Only the match id carries information; the other constructor arguments are
                // zeros, empty strings and nulls. The record travels in the tag of a throwaway
                // View, the form buttonVerPartida_Click reads.
                RegistroListadoPartida partidaSeleccionada = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "", "", 4, false, 0,"","",0, null, false, "");
                View v = new View(getApplicationContext());
                v.setTag(partidaSeleccionada);

                buttonVerPartida_Click(v);
            } else if (tipoMensaje.equals("notificacionchatpartida")) {

                // Chat notifications are ignored until a match sheet is loaded, since the cache
                // file name and the match comparison both need its id; the extras then also stay
                // in the intent.
                if (this.informacionPistaPartida != null) {

                    if (intent2.hasExtra("messagecontent")) {
                        int idPartida = intent2.getIntExtra("messagecontent", 0);

                        // Child 5 of the flipper is the chat page. On any other page the
                        // notification text is only shown as an alert. On the chat page of this
                        // same match, new messages are fetched; other matches only get the alert.
                        if (viewFlipper.getDisplayedChild() != 5 || idPartida != informacionPistaPartida.GetId()) {
                            String mensaje = "";
                            if (intent2.hasExtra("mensaje"))
                                mensaje = intent2.getStringExtra("mensaje");
                            if (!mensaje.isEmpty())
                                mostrarAlerta(mensaje);
                        } else {
                            viewFlipper.setDisplayedChild(5);
                            progressDialog.show();
                            seleccionarMenuItem(1);

                            // The cache decides where fetching starts: with cached messages the id
                            // of the last cached one is passed, for example 57, and the reply is
                            // appended after it; with no file or an empty one, 0 is passed and the
                            // reply starts the cache.
                            String cadenaMensajeFichero = readFromFile();

                            if (!cadenaMensajeFichero.isEmpty()) {
                                List<RegistroListadoMensajesGrupoColaborativo> listadoMensajes = obtenerMensajesFromFile();
                                new CargarListadoMensajesNuevos().execute(idPartida, listadoMensajes.get(listadoMensajes.size() - 1).getIdMensaje());
                            } else
                                new CargarListadoMensajesNuevos().execute(idPartida, 0);
                        }
                    }

                    // The chat extras are removed once handled so a later onResume, for example
                    // after returning from another screen, does not handle the same notification
                    // again.
                    getIntent().removeExtra("mensaje");
                    getIntent().removeExtra("messagecontent");
                    getIntent().removeExtra("messagetype");
                }

            }
        }

        // The match is reloaded by its id and date only, with both times "00:00", the same reduced
        // request other id-based reloads here build.
        if (DatosSesionEstadosParaActualizar.getActualizarInfoPartida() && this.informacionPistaPartida != null) {
            RegistroListadoPartida partida = new RegistroListadoPartida(informacionPistaPartida.GetId(), 0, 0, 0, 0, this.informacionPistaPartida.StrGetFecha(), "00:00", "00:00");
            new CargarInformacionPistaPartida().execute(partida);
        }
    }

    /**
     * The theme is applied before setContentView inflates the layout, so the views are built with
     * it. The intent extras then pick one loader: a notification record, and, when no
     * "messagetype" is present, the first of "idPartida", "partidaNueva", "Partida" and
     * "PartidaGrupo" that exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_partidas_info_centro);

        super.onCreate(savedInstanceState);

        // Se carga el logo
        ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);

        // Without a configured logo the header keeps the image set in the layout.
        Bitmap logo = Config.GetLogo();
        if (logo != null) {
            imageViewLogo.setImageBitmap(logo);
        }

        // Shared by every loader in this class: handlers show it before starting a task and
        // onPostExecute dismisses it. It is not cancelable, so the user waits for each reply.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        // Page indexes used throughout this class refer to the children of this flipper.
        viewFlipper = (ViewFlipper) findViewById(R.id.partidas_viewFlipperContenido);

        // Marks the first menu entry as selected, so MenuItemClick ignores taps on it until
        // another entry is chosen.
        seleccionarMenuItem(0);

        final Intent intento = getIntent();

        // Read even when "messagetype" is present; in that case the block below is skipped and
        // this is the only loader started from onCreate.
        if (intento.hasExtra("partidaFromNotificaciones")) {
            progressDialog.show();

            RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("partidaFromNotificaciones");
            new CargarInformacionPistaPartida().execute(partida);
        }

        if (!intento.hasExtra("messagetype")) {
            // Here "idPartida" holds a serialized RegistroListadoPartida, while onResume reads the
            // same key as a string for opened-match notifications.
            if (intento.hasExtra("idPartida")) {
                progressDialog.show();

                RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("idPartida");
                new CargarInformacionPistaPartida().execute(partida);
            } else if (intento.hasExtra("partidaNueva")) {
                // Only the new-match path reads "idCuadro". It uses
                // CargarInformacionPistaPartidaNueva, which always hides the horizontal menu and
                // skips substitution handling of player cells and chat notifications.
                idCuadro = getIntent().getExtras().getInt("idCuadro");

                progressDialog.show();

                RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("partidaNueva");
                new CargarInformacionPistaPartidaNueva().execute(partida);
            } else if (intento.hasExtra("Partida")) {
                // A requesting player id turns on substitution mode for the sheet drawn by
                // CargarInformacionPistaPartida.
                if (intento.hasExtra("idJugadorSolicitante")) {
                    Log.i("+++++++", "++++++++++++++++*****++++");
                    idJugadorSolicitante = getIntent().getExtras().getInt("idJugadorSolicitante");
                }
                progressDialog.show();

                RegistroPartidaHome partidaHome = (RegistroPartidaHome) getIntent().getExtras().getSerializable("Partida");

                // A home-screen record carries only the match id and date, so it is rebuilt as a
                // RegistroListadoPartida with that id, four zeros, the date and both times
                // "00:00".
                RegistroListadoPartida partida = new RegistroListadoPartida(partidaHome.GetId_Partida(), 0, 0, 0, 0, partidaHome.GetStrFecha(), "00:00", "00:00");

                new CargarInformacionPistaPartida().execute(partida);
            } else if (intento.hasExtra("PartidaGrupo")) {
                progressDialog.show();

                RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("PartidaGrupo");
                new CargarInformacionPistaPartida().execute(partida);
            }
        }

        EditText editTextMensajeAEnviar = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        // Enables the chat send button only while the text has something other than spaces.
        editTextMensajeAEnviar.addTextChangedListener(new CustomTextWatcher());

        EditText reservas_editTextBusqueda = (EditText) findViewById(R.id.reservas_editTextBusqueda);
        reservas_editTextBusqueda.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Rebuilds the visible friend list on every keystroke from amigosTotales with a
                // case-insensitive substring match on the name; example: "an" keeps "Ana" and
                // "Juan". The selected ids in arrayAmigosRetar are not touched.
                List<RegistroListadoAmigo> listadoAmigosFiltrado = new ArrayList<RegistroListadoAmigo>();

                for (int i = 0; i < amigosTotales.size(); i++) {
                    RegistroListadoAmigo registroAmigo = amigosTotales.get(i);

                    if (registroAmigo.GetNombre().toLowerCase().contains(cs.toString().toLowerCase())) {
                        listadoAmigosFiltrado.add(registroAmigo);
                    }
                }

                cargarDatosListadoAmigos(listadoAmigosFiltrado);

                CheckBox checkBoxSeleccionarTodos = (CheckBox) findViewById(R.id.circulo_checkBoxSeleccionarTodos);
                // The select-all box is unchecked while its tag is true, so its listener skips
                // clearing arrayAmigosRetar; the tag is then put back to false for normal taps.
                checkBoxSeleccionarTodos.setTag(true);
                checkBoxSeleccionarTodos.setChecked(false);
                checkBoxSeleccionarTodos.setTag(false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * The tapped view's tag holds the menu index: 0 shows the detail page, 1 loads chat messages
     * and shows the chat, 2 loads the observations. A tap on the entry already selected does
     * nothing; otherwise every LinearLayout child of the menu is deselected before the tapped one
     * is selected. For 1 and 2 the page switch happens in the loader.
     */
    public void MenuItemClick(View v) {
        int idMenuSeleccionado = Integer.parseInt(v.getTag().toString());

        if (!v.isSelected()) {
            LinearLayout linearLayoutMenuPartidasInfoCentro = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro);

            for (int i = 0; i < linearLayoutMenuPartidasInfoCentro.getChildCount(); i++) {
                View viewHijo = linearLayoutMenuPartidasInfoCentro.getChildAt(i);
                if (viewHijo instanceof LinearLayout) {
                    viewHijo.setSelected(false);
                }
            }

            switch (idMenuSeleccionado) {
                case 0:
                    viewFlipper.setDisplayedChild(0);
                    break;
                case 1:
                    progressDialog.show();

                    // With a cache, the id of the last cached message is passed so the reply is
                    // appended after the cached ones; with none, 0 is passed and the whole reply
                    // becomes the cache.
                    String cadenaMensajeFichero = readFromFile();

                    if (!cadenaMensajeFichero.isEmpty()) {
                        List<RegistroListadoMensajesGrupoColaborativo> listadoMensajes = obtenerMensajesFromFile();
                        new CargarListadoMensajesNuevos().execute(informacionPistaPartida.GetId(), listadoMensajes.get(listadoMensajes.size() - 1).getIdMensaje());
                    } else
                        new CargarListadoMensajesNuevos().execute(informacionPistaPartida.GetId(), 0);
                    break;
                case 2:
                    progressDialog.show();
                    // Observations are fetched on every visit, not cached.
                    new CargarObtenerObservacionesPartida().execute(informacionPistaPartida.GetId());
                    break;
            }

            v.setSelected(true);
        }
    }

    /**
     * The button's tag is the concept's index in the match concept list. Its absolute amount
     * leaves the bono total, the concept is removed by position, and the matching bono leaves
     * idsBonos at index tag minus totalConceptosIniciales; example: 2 server concepts and tag 3
     * remove idsBonos entry 1. The payment summary is then redrawn.
     */
    public void buttonEliminarConcepto_Click(View v) {
        ImageButton idXConcepto = (ImageButton) v;

        int tag = (int) idXConcepto.getTag();

        ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(tag);

        totalImporteTodosLosBonos -= Math.abs(conceptoPago.getImporte());

        informacionPistaPartida.GetConceptos().remove(tag);

        // The int expression selects List.remove(int), so the entry is removed by position, not by
        // object.
        this.idsBonos.remove((tag - totalConceptosIniciales));

        actualizarInfoPartida();
    }

    /**
     * Toggles the concept breakdown list and swaps the button text between show and hide.
     */
    public void buttonDesglose_Click(View v) {
        if (findViewById(R.id.partidas_listViewConceptos).getVisibility() == View.VISIBLE) {
            findViewById(R.id.partidas_listViewConceptos).setVisibility(View.GONE);

            Button buttonConceptos = (Button) findViewById(R.id.partidas_botonConceptos);
            buttonConceptos.setText(getString(R.string.textoMostrarDesglose));
        } else {
            findViewById(R.id.partidas_listViewConceptos).setVisibility(View.VISIBLE);

            Button buttonConceptos = (Button) findViewById(R.id.partidas_botonConceptos);
            buttonConceptos.setText(getString(R.string.textoOcultarDesglose));
        }
    }

    public void buttonVerPartidaCreada_Click(View v) {
        // The tag holds a plain int match id, wrapped below in a record whose other values are
        // zeros, empty strings, nulls and a fixed date, then opened through
        // buttonVerPartida_Click.
        int idPartida = (int) v.getTag();

        RegistroListadoPartida partidaSeleccionada = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");
        View viewVerPartida = new View(getApplicationContext());
        viewVerPartida.setTag(partidaSeleccionada);

        buttonVerPartida_Click(viewVerPartida);
    }

    public void irALasCondicionesDeContratacion_Click(View v) {
        // Opens the contracting-conditions page in whatever app handles ACTION_VIEW for the
        // session's policy URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion()));
        startActivity(intent);
    }

    /**
     * Builds the options menu from the loaded match: share and resend need a saved match (id not
     * 0), the other entries depend on sheet flags, and the wait-list entry switches between join
     * and leave. Because entries come and go, the click handler identifies the choice by comparing
     * its label with the same capitalized string, not by position, so each label must stay
     * distinct.
     */
    public void buttonPartidaShare_Click(View v) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setTitle(getString(R.string.partidasTextoOpciones));

        final List<CharSequence> arrayOpciones = new ArrayList<CharSequence>();

        if (informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)));
        if (informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)));
        if (informacionPistaPartida.GetPuedeRetar())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonRetar)));
        // The wait-list entry offers leaving when the sheet says the user is already listed,
        // joining otherwise; the two wait-list loaders update that flag on success.
        if (informacionPistaPartida.GetPuedeApuntarseListaEspera()) {
            if (informacionPistaPartida.GetEstaApuntadoALaListaDeEspera())
                arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonDespuntarme)));
            else
                arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonListaEspera)));
        }
        if (informacionPistaPartida.GetSePuedeIntroducirResultado())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonInsertarResultado)));
        // The results entry appears only when the sheet already has a result text.
        if (!informacionPistaPartida.GetResultado().isEmpty())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasTextoVerResultados)));
        if (informacionPistaPartida.GetPermiteModificarNivelesPartida())
            arrayOpciones.add(Utils.capitalize(getString(R.string.perfilBotonActualizar)));
        // Cancel is the last entry and is not capitalized, and it is compared the same way below.
        arrayOpciones.add(getString(R.string.circuloBotonCancelar));

        builder.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String seleccionado = (String) arrayOpciones.get(item);
                if (seleccionado.equals(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)))) {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                    builder.setTitle(Utils.capitalize(getString(R.string.MensajestextoCompartirCon)));

                    // Positions 0 to 2 open ActividadDifusion with the match id and a "tipo" of
                    // contact, collaborative group or existing chat; position 3 only closes the
                    // dialog.
                    final CharSequence[] arrayOpciones = {getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos), getString(R.string.mensajesTextoChatsExistentes), getString(R.string.circuloBotonCancelar)};

                    builder.setItems(arrayOpciones, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    Intent intent = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
                                    intent.putExtra("idPartida", informacionPistaPartida.GetId());
                                    intent.putExtra("tipo", "contacto");
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
                                    intent.putExtra("idPartida", informacionPistaPartida.GetId());
                                    intent.putExtra("tipo", "grupocolaborativo");
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
                                    intent.putExtra("idPartida", informacionPistaPartida.GetId());
                                    intent.putExtra("tipo", "chat");
                                    startActivity(intent);
                                    break;
                                case 3:
                                    break;
                            }
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)))) {
                    progressDialog.show();
                    // Resending builds a plain-text message from the server description and the
                    // current players, then hands it to another app.
                    new CargarObtenerInformacionParaDifundirPartida().execute();
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasBotonRetar)))) {
                    // Challenging loads the friend list for the match sport and shows the
                    // challenge page.
                    buttonCargarCirculo(null);
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasBotonDespuntarme)))) {
                    progressDialog.show();
                    new CargarDesapuntarseAListaDeEsperaDePartida().execute(informacionPistaPartida.GetId());
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasBotonListaEspera)))) {
                    // When the session asks for it, a notice is shown first and the wait-list
                    // request is sent only from its OK button; otherwise it is sent at once.
                    if (DatosSesion.isPLAY_MostrarMensajeAlertaApuntarseAEspera()) {
                        new AlertasCentro(DatosSesion.getPlAY_MensajeAlertaApuntarseAEspera(), ActividadPartidasInfoCentro.this, new OnBotonOkSeleccionadoAlerta() {
                            @Override
                            public void onBotonOkAlertaSeleccionado() {
                                progressDialog.show();

                                new CargarApuntarseAListaDeEspera().execute(informacionPistaPartida.GetId());
                            }
                        });
                    } else {
                        progressDialog.show();

                        new CargarApuntarseAListaDeEspera().execute(informacionPistaPartida.GetId());
                    }
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasBotonInsertarResultado)))) {
                    buttonConfiguracionPAraIntroducirResultadosPartida_Click(null);
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasTextoVerResultados)))) {
                    buttonVerResultadosPartida_Click(null);
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.perfilBotonActualizar)))) {
                    buttonActualizarPartida_Click(null);
                } else if (seleccionado.equals(getString(R.string.circuloBotonCancelar))) {
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Keeps the chat send button enabled only while the text has a character other than a plain
     * space; example: "   " disables it and " a" enables it.
     */
    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Button btn = (Button) findViewById(R.id.colaborativa_buttonEnviarMensaje);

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

	/**
	 * Fills one player cell and decides which controls it shows. An occupied slot (id above 0)
	 * shows the first word of the name, the level and the position in brackets, and, outside
	 * substitution mode, an options button when the player may cancel or ask for a substitute. A
	 * free slot shows a join button when joining is allowed; otherwise the plus icon becomes a
	 * close icon. The join button's tag gets the team letter read by buttonApuntarse_Click, and a
	 * shown options button carries the JugadorPartida read by buttonAnular_Click.
	 */
	private void CargarDatosJugador(final JugadorPartida jugador, final CircleImageView imageView, TextView tVNombre, TextView tVNivel, TextView tVPosicion, Button b_apuntarse, Button b_anular, Button b_verperfil, ImageView iv_cancelar,ImageView iv_anular, String Equipo, ImageView iv_mas) {
		b_anular.setTag(jugador.GetId());
		b_apuntarse.setTag(Equipo);

		iv_cancelar.setVisibility(View.GONE);

		if (jugador.GetId() > 0) {
			iv_mas.setVisibility(View.GONE);

			// iv_anular is shown only when the player has a level text.
			if (!jugador.GetNivel().isEmpty()) {
				iv_anular.setVisibility(View.VISIBLE);

			}
			else
				iv_anular.setVisibility(View.GONE);

			// Only the first word of a name with spaces is shown; example: "Name Surname" shows
			// "Name".
			String[] nombre = jugador.GetNombre().split(" ");
			if (nombre.length > 1)
				tVNombre.setText(nombre[0]);
			else
				tVNombre.setText(jugador.GetNombre());
			tVNivel.setText(String.format("%s", jugador.GetNivel()));
			// An empty position leaves the text view as inflated, so no empty brackets appear.
			if (!jugador.GetPosicion().isEmpty())
				tVPosicion.setText(String.format("(%s)", jugador.GetPosicion()));

			b_apuntarse.setVisibility(View.GONE);

			// The options button needs either permission from the sheet and is hidden in
			// substitution mode, where only the substitute button applies.
			if ((jugador.GetPuedeAnular() || jugador.GetPuedePedirSustituto()) && idJugadorSolicitante == 0) {
				b_anular.setVisibility(View.VISIBLE);
				b_anular.setTag(jugador);
				iv_cancelar.setVisibility(View.VISIBLE);
				iv_cancelar.setImageResource(R.drawable.icono_opciones_sin_fondo);
			} else {
				b_anular.setVisibility(View.GONE);

				iv_cancelar.setVisibility(View.GONE);

				b_verperfil.setVisibility(View.GONE);

			}
		} else {
			b_anular.setVisibility(View.GONE);
			b_verperfil.setVisibility(View.GONE);
			// A free slot the user may not join gets no button at all; only its icon changes.
			if (jugador.GetPuedeApuntarse()) {
				b_apuntarse.setVisibility(View.VISIBLE);
				iv_cancelar.setVisibility(View.GONE);
			} else {
				b_apuntarse.setVisibility(View.GONE);
				iv_cancelar.setVisibility(View.GONE);

				iv_mas.setImageResource(R.drawable.icono_cerrar_blanco);
				iv_mas.setColorFilter(0x99FF0000, PorterDuff.Mode.MULTIPLY);

			}
		}
		
		// Free slots get the icono_circulo_intermetente background and an empty image; occupied
		// slots load the photo at size 120 when an image id exists, or a generated avatar from the
		// name.
		if (jugador.GetId() <= 0) {
			imageView.setBackgroundResource(R.drawable.icono_circulo_intermetente);
			imageView.setImageResource(R.drawable.icono_vacio);
		} else {
			if (jugador.GetIdImagen() > 0)
				jugador.CargarImagen(getApplicationContext(), 120, 0, new OnImagenCargadaListener() {
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs e) {
						Bitmap bitmap = e.GetImagen();
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
							imageView.setTag(e.GetIdImagen());
						}
					}
				});
			else
				imageView.setImageBitmap(Utils.ObtenerAvatar(this, jugador.GetNombre()));


			// Tapping an occupied avatar loads that player's public profile by client id, except
			// in substitution mode.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (idJugadorSolicitante == 0) {
						progressDialog.show();
						// Cargar el perfil del jugador
						new CargarPerfilPublico().execute(jugador.GetIdCliente());
					}
				}
			});
		}
	}

	/**
	 * Remembers the team of the tapped free slot and loads the position list; the payment summary
	 * is drawn only after that list arrives.
	 */
	public void buttonApuntarse_Click(View view) {
		equipoSeleccionado = view.getTag().toString();
		progressDialog.show();
		new CargarInformacionPagoPartida().execute();
	}

	public void buttonAnular_Click(View view) {
		// The tag is the JugadorPartida placed by CargarDatosJugador. Options depend on its cancel
		// and substitute permissions and are matched by label, so the order of entries can change
		// without breaking the handler.
		final JugadorPartida jugador = (JugadorPartida) view.getTag();

		AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(this);
		builderDialog.setTitle(getString(R.string.partidasTextoOpciones));

		List<String> arrayOpciones = new ArrayList<>();

		if (jugador.GetPuedeAnular())
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoAnularParticipacion)));
		if (jugador.GetPuedePedirSustituto())
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoBuscarSustituto)));

		arrayOpciones.add(getString(R.string.circuloBotonCancelar));

		builderDialog.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String opcion = arrayOpciones.get(which);

				if (opcion.equals(Utils.capitalize(getString(R.string.textoAnularParticipacion)))) {
					AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
					builderDialog.setMessage(R.string.partidasTextoPreguntaCancelarParticipacion);
					builderDialog.setPositiveButton(getString(R.string.textoBotonSi), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The cancellation is sent with the player's slot id; on success
							// AnularParticipacionEnPartida decides between reloading the match and
							// closing.
							new AnularParticipacionEnPartida().execute(jugador.GetId());
						}
					});
					builderDialog.setNegativeButton(getString(R.string.textoBotonNo), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builderDialog.create().show();
				} else if (opcion.equals(Utils.capitalize(getString(R.string.textoBuscarSustituto)))) {
					AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
					builderDialog.setTitle(Utils.capitalize(getString(R.string.textoBuscarSustitutoEn)));
					// Contacts and groups open ActividadDifusion with the match, the type and the
					// player to replace; the third entry builds a substitute share text; the
					// fourth has no case and only closes the dialog.
					builderDialog.setItems(new CharSequence[]{getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos), getString(R.string.textoOtrasOpciones), getString(R.string.circuloBotonCancelar)}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									Intent i1 = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
									i1.putExtra("idPartida", informacionPistaPartida.GetId());
									i1.putExtra("tipo", "contacto");
									i1.putExtra("idJugador", jugador.GetId());
									startActivity(i1);
									break;
								case 1:
									Intent i2 = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
									i2.putExtra("idPartida", informacionPistaPartida.GetId());
									i2.putExtra("tipo", "grupocolaborativo");
									i2.putExtra("idJugador", jugador.GetId());
									startActivity(i2);
									break;
								case 2:
									progressDialog.show();
									new CargarObtenerInformacionParaDifundirEnlaceSustituto().execute(jugador);
									break;
							}
						}
					});
					builderDialog.create().show();
				} else if (opcion.equals(getString(R.string.circuloBotonCancelar))) {
					dialog.dismiss();
				}
			}
		});

		builderDialog.create().show();
	}

	public void buttonPagarEnCentro_Click(View view) {
		// Every payment button first requires the conditions checkbox, unless the session has no
		// policy URL. The string passed to ApuntarseAPartida names the payment form sent to the
		// server.
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new ApuntarseAPartida().execute("centro");
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	public void buttonConfiguracionPAraIntroducirResultadosPartida_Click(View view) {
		progressDialog.show();
		// Loads the set names and team names for the match, then opens the result entry page.
		new CargarObtenerConfiguracionPAraIntroducirResultadosPartida().execute(informacionPistaPartida.GetId());
	}

	public void buttonVerResultadosPartida_Click(View view) {
		AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(this);
		builderDialog.setTitle(getString(R.string.campeonatosTextoResultado));
		// Shows the result text already stored in the sheet; no request is made.
		builderDialog.setMessage(informacionPistaPartida.GetResultado());
		builderDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builderDialog.create().show();
	}

	public void buttonPagarConSaldo_Click(View view) {
		// Same conditions rule as paying at the centre, with the balance as payment form.
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new ApuntarseAPartida().execute("saldo");
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	public void buttonPagarConTarjeta_Click(View view) {
		// Same conditions rule as paying at the centre, with card payment, which leads to the
		// WebView page when the server asks for it.
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new ApuntarseAPartida().execute("tarjeta");
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	public void buttonEnviarResultado_Click(View view) {
		boolean sePuedeEnviar = true;
		// Every set must have both scores entered before sending, with -1 meaning empty. Example:
		// sets (6,4) and (-1,-1) block the request, and in that case nothing is shown to the user.
		for (int i = 0; i < arrayResultados.size(); i++) {
			ResultadoPartida resultado = arrayResultados.get(i);
			// Si algún resultado no está rellenado ponemos sePuedeEnviar a false
			if (resultado.getResultado_a() == -1 || resultado.getResultado_b() == -1) {
				sePuedeEnviar = false;
				break;
			}
		}

		if (sePuedeEnviar) {
			progressDialog.show();
			new CargarIntroducirResultadoPartida().execute();
		}
	}

	public void buttonPagarConBono_Click(View view) {
		// Same conditions rule as the other payment buttons; the bono list that follows is
		// filtered against bonos already applied.
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new CargarListadoBonosDisponible().execute();
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	/**
	 * Common entry point for opening or reloading a match from a record: notifications, created
	 * matches, the post-join dialog and cancellation all call it with a throwaway View whose tag
	 * is the RegistroListadoPartida. The optional join notice is shown alongside the loading
	 * dialog.
	 */
	public void buttonVerPartida_Click(View view)
	{
		progressDialog.show();
		if(DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAPartida())
			Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaApuntarseAPartida(), getApplicationContext());
		new CargarInformacionPistaPartida().execute((RegistroListadoPartida) view.getTag());
	}

	/**
	 * Sends the scope, level, sex and ranking choices of the controls for the loaded match.
	 */
	public void buttonActualizarPartida_Click(View view) {
		progressDialog.show();
		new CargarActualizarAmbitoPartida().execute();
	}

	@Override
	protected void Volver() {
		// Back navigation by page: details (0), child 2, observations (4) and chat (5) close the
		// activity; challenge list (3), results (6), profile (7) and card payment (8) return to
		// details; the payment summary (1) and any other index go back one page. The keyboard is
		// hidden in every case.
		int vistaActual = viewFlipper.getDisplayedChild();
		if (vistaActual == 0) {
			finish();
		} else if (vistaActual == 2)
			finish();
		else if (vistaActual == 3)
			viewFlipper.setDisplayedChild(0);
		else if (vistaActual == 4)
			finish();
		else if (vistaActual == 5)
			finish();
		else if (vistaActual == 6)
			viewFlipper.setDisplayedChild(0);
		else if (vistaActual == 7)
			viewFlipper.setDisplayedChild(0);
		else if (vistaActual == 8)
			viewFlipper.setDisplayedChild(0);
		else {
			viewFlipper.setDisplayedChild(--vistaActual);
		}
		esconderTeclado();
	}

	public void buttonCargarCirculo(View view)
	{
		progressDialog.show();
		// Loads the friends who can be challenged for the match sport.
		new CargarListadoCirculoRetar().execute();
	}

	public void buttonRetar_Click(View view)
	{
		// The keyboard opened by the friend search field is hidden before the challenge is sent.
		esconderTeclado();
		progressDialog.show();
		new CargarRetarAmigos().execute();
	}

	public void mensajesAnteriores_Click(View view)
	{
		progressDialog.show();

		int idMensaje = 0;
		// Sends the match id, the id of the first cached message as anchor and a page size of 10;
		// with an empty cache the anchor is 0.
		List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
		if(mensajes.size()>0)
			idMensaje = mensajes.get(0).getIdMensaje();
		// llamamos a la lista de mensajes anterior, para ver mas mensajes
		new CargarListadoMensajesAnteriores().execute(informacionPistaPartida.GetId(), idMensaje, 10);
	}


	public void enviarMensaje_Click(View view)
	{
		EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
		progressDialog.show();
		// CargarEnviarMensajeAChat strips the cache field separator out of the text before sending
		// it.
		new CargarEnviarMensajeAChat(editText.getText().toString()).execute();
	}

	public void buttonEnviarMensaje_Click(View view)
	{
		// The tag is the FichaPerfilPublico set by CargarPerfilPublico, so this button works only
		// after a profile has loaded.
		FichaPerfilPublico perfilPublico = (FichaPerfilPublico) view.getTag();
		Intent i1 = new Intent(this, ActividadMensajes.class);
		i1.putExtra("IdCliente",perfilPublico.GetId());
		i1.putExtra("IdImagen",perfilPublico.GetIdImagen());
		i1.putExtra("Nombre",perfilPublico.GetNombre());
		i1.putExtra("Codigo",perfilPublico.GetCodigo());
		startActivity(i1);
	}

	// Marca como seleccionado el botón de menú indicado y desmarca el resto
	private void seleccionarMenuItem(int posicion) {
		// posicion counts every child of the menu layout, but only LinearLayout children change
		// their selected state.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro);

		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);

			if (view instanceof LinearLayout)
				if (i == posicion)
					view.setSelected(true);
				else
					view.setSelected(false);
		}
	}

	private void writeToFileMensajes(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
		// Appends each message to the cache as one record: id, image id, date-time, user, content,
		// own flag and object flag joined by "-----" and ended by "/n". Example: a message with id
		// 12 starts "12-----". The field order must match the parser in obtenerMensajesFromFile.
		for( int i = 0; i < mensajes.size(); i++)
		{
			RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(i);
			String Contenidos = mensaje.getIdMensaje() + "-----" + mensaje.getId_Imagen_Usuario() + "-----" + mensaje.getStrFechaHora() + "-----" + mensaje.getUsuario() + "-----" + mensaje.getContenido() + "-----" + mensaje.getPropios() +"-----" + mensaje.GetEsObjeto() + "/n";
			writeToFile(Contenidos);
		}
	}

	/**
	 * Prepends a batch: the whole cache is read, the file is truncated by opening and closing a
	 * PrintWriter on the same path, the batch is written, and the old text is appended back, so
	 * the new records end up before the old ones. The path built here must stay equal to the name
	 * writeToFile gives openFileOutput, which resolves inside getFilesDir.
	 */
	private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
		// Leemos el contenido original del fichero
		String contenidoDelFicheroPrincipio = readFromFile();
		String rutaFichero = this.getFilesDir().getPath() + "/" + Config.GetGuid() +  "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt";

		// Borramos el contenido del fichero
		try {
			new PrintWriter(rutaFichero).close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Guardamos los nuevos mensajes
		for( int i = 0; i < mensajes.size(); i++)
		{
			RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(i);
			String Contenidos = mensaje.getIdMensaje() + "-----" + mensaje.getId_Imagen_Usuario() + "-----" + mensaje.getStrFechaHora() + "-----" + mensaje.getUsuario() + "-----" + mensaje.getContenido() + "-----" + mensaje.getPropios() +"-----" + mensaje.GetEsObjeto() + "/n";
			writeToFile(Contenidos);
		}

		// Ahora metemos los mensajes antiguos
		writeToFile(contenidoDelFicheroPrincipio);
	}

	// Añadir datos al final del fichero de mensajes
	private void writeToFile(String data) {
		try {
			// The file name joins the club GUID, the match id and the client id, so each user and
			// match has its own cache. The file is opened in append mode on every call, and a
			// failed write is ignored and simply leaves the text unstored.
			FileOutputStream outputStreamWriter = openFileOutput(Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt", MODE_APPEND);
			outputStreamWriter.write(data.getBytes());
			outputStreamWriter.close();
		}
		catch (IOException e) {

		}
	}

	// Leer los mensajes del fichero
	private String readFromFile() {

		// Returns the whole cache as one string with line breaks dropped; a missing file raises
		// FileNotFoundException, which is an IOException, so callers get "" and treat it as no
		// cache.
		StringBuilder ret = new StringBuilder();
		try {
			String rutaFichero =this.getFilesDir().getPath() + "/" + Config.GetGuid() +  "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt";
			FileReader inputStreamReader = new FileReader(rutaFichero);

			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String inputString;
			while ((inputString = bufferedReader.readLine()) != null) {
				ret.append(inputString);
			}

			bufferedReader.close();
		}
		catch (IOException e) {

		}

		return ret.toString();
	}

	// Obtener los mensajes que estan en el fichero y guardarlos en el List<RegistroListadoMensajesGrupoColaborativo> mensajes
	private List<RegistroListadoMensajesGrupoColaborativo> obtenerMensajesFromFile()
	{
		// Parses the cache back into records, each split into seven fields by "-----" in the order
		// writeToFileMensajes writes them; empty pieces are skipped and the list keeps file order.
		String datosFichero = readFromFile();
		// Records are split on the literal two-character text "/n" that follows the two boolean
		// fields, not on a newline, which is why the writers append "/n" and why readFromFile can
		// drop real line breaks without losing record boundaries.
		String[] matrizFicheroMensaje = datosFichero.split("(?<=-----(?:true|false)-----(?:true|false))/n");
		List<RegistroListadoMensajesGrupoColaborativo> mensajes = new ArrayList<>();
		for(int i = 0 ; i < matrizFicheroMensaje.length; ++i)
		{
			if(!matrizFicheroMensaje[i].isEmpty()) {
				String[] matrizDatosdeUnMensaje = matrizFicheroMensaje[i].split("-----");

				// Fields 0 and 1 are parsed as ints and 5 and 6 as booleans; a sent message's text
				// has "-----" replaced before caching, so its content stays a single field.
				mensajes.add(new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(matrizDatosdeUnMensaje[0]), Integer.parseInt(matrizDatosdeUnMensaje[1]), matrizDatosdeUnMensaje[2], matrizDatosdeUnMensaje[3], matrizDatosdeUnMensaje[4], Boolean.parseBoolean(matrizDatosdeUnMensaje[5]), Boolean.parseBoolean(matrizDatosdeUnMensaje[6])));
			}
		}

		return mensajes;
	}
	// Funcion que muestra un mensaje personalizado en la parte superior de la pantalla durante unos pocos segundos
	public void mostrarAlerta(String _mensaje) {
		// Shows a long custom toast across the top with the chat icon; unlike MostrarAlerta it
		// leaves the activity open.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_custom));

		TextView tv = (TextView) layout.findViewById(R.id.tvtoast);
		ImageView imToast = (ImageView) layout.findViewById(R.id.imToast);
		imToast.setImageResource(R.drawable.icono_colaborativa);
		tv.setText(_mensaje);
		tv.setTextColor(Color.rgb(254, 255, 255));

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * Draws the payment summary on page 1 from the loaded sheet and the current control choices,
	 * then switches to it. It needs posicionesActuales loaded, since the position spinner is built
	 * from it, and it is run again whenever a bono concept is added or removed so the total and
	 * the balance buttons follow the concept list.
	 */
	private void actualizarInfoPartida(){
		CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
		ExpandedListView listViewConceptos = (ExpandedListView) findViewById(R.id.partidas_listViewConceptos);
		Spinner spinnerPosicionPago = (Spinner) findViewById(R.id.partidas_spinnerPosicionPago);
		ImageView imageViewPistaPago = (ImageView) findViewById(R.id.partidas_imageViewPistaPago);
		TextView textViewRecursoPago = (TextView) findViewById(R.id.partidas_textViewRecursoPago);
		TextView textViewPagoTipoPista = (TextView) findViewById(R.id.partidas_textViewPagoTipoPista);
		TextView textViewPagoNiveles = (TextView) findViewById(R.id.partidas_textViewPagoNiveles);
		TextView textViewHorarioPago = (TextView) findViewById(R.id.partidas_textViewHorarioPago);
		TextView textViewEquipoPago = (TextView) findViewById(R.id.partidas_textViewEquipoPago);
		TextView textViewPrecioPago = (TextView) findViewById(R.id.partidas_textViewPrecioPago);
		CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
		CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
		TextView textViewSoloParaAmigosPago = (TextView) findViewById(R.id.partidas_textViewSoloParaAmigosPago);
		Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
		Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
		Button buttonPagarEnCentro = (Button) findViewById(R.id.partidas_buttonPagarEnCentro);
		final ImageView imageView = imageViewPistaPago;
		Button buttonPagarTarjeta = (Button) findViewById(R.id.partidas_buttonPagarTarjeta);
		Button buttonPagarConBono = (Button) findViewById(R.id.partidas_buttonPagarConBono);
		Button buttonPagarConSaldoEnabled = (Button) findViewById(R.id.partidas_buttonPagarConSaldoEnabled);
		Button buttonPagarConSaldoDisabled = (Button) findViewById(R.id.partidas_buttonPagarConSaldoDisabled);
		RegistroListadoNivel nivelDesdeSeleccionado = (RegistroListadoNivel) spinnerNivelDesde.getSelectedItem();
		RegistroListadoNivel nivelHastaSeleccionado = (RegistroListadoNivel) spinnerNivelHasta.getSelectedItem();
		LinearLayout linearLayoutConceptos = (LinearLayout) findViewById(R.id.partidas_linearLayoutConceptos);
		LinearLayout linearLayoutCheckboxContratacion = (LinearLayout) findViewById(R.id.partidas_linearLayout_checkBoxContratacion);
		
		// The conditions checkbox row is made visible only when a policy URL exists, matching the
		// check in the payment buttons.
		if(!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().equalsIgnoreCase("")){
			linearLayoutCheckboxContratacion.setVisibility(View.VISIBLE);
		}
		//Conceptos
		if(listViewConceptos != null){
			listViewConceptos.setAdapter(new ListadoConceptos(this, this.informacionPistaPartida.GetConceptos()));
		}
		//Posiciones de la partida:
		ArrayAdapter<RegistroListadoPosicion> adapterSpinnerPosicionesPartido = new ArrayAdapter<RegistroListadoPosicion>(this, R.layout.textview, this.posicionesActuales);
		adapterSpinnerPosicionesPartido.setDropDownViewResource(R.layout.textview);
		spinnerPosicionPago.setAdapter(adapterSpinnerPosicionesPartido);
		//recurso
		textViewRecursoPago.setText(this.informacionPistaPartida.GetRecurso());
		//Tipo de pista
		textViewPagoTipoPista.setText(this.informacionPistaPartida.GetTipoPista());
		//Niveles
		if(checkBoxTodosLosNiveles.isChecked()){
			// Builds one line from levels, sex and privacy: the all-levels text, or the spinner
			// range when the match lets levels change, else the sheet's range; sex and the private
			// label are appended with " | ". Example: "3.0 - 4.5 | Mixed | Private". A missing
			// spinner selection is only logged.
			textViewPagoNiveles.setText(String.format("%s", getString(R.string.partidasTextoTodosLosNiveles)));
		}else{
			try{
				if(this.informacionPistaPartida.GetPuedeModificarNiveles()) textViewPagoNiveles.setText(String.format("%s - %s", nivelDesdeSeleccionado.GetNivel(), nivelHastaSeleccionado.GetNivel()));
				else textViewPagoNiveles.setText(String.format("%s - %s", this.informacionPistaPartida.GetNivelDesde(), this.informacionPistaPartida.GetNivelHasta()));
			}catch(Exception ex2){
				Log.i("","++++++++++++++" + ex2.toString());
			}
		}
		//sexo:
		Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
		textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), spinnerSexo.getSelectedItem().toString()));
		//Privado
		if(checkBoxPrivado.isChecked()) textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), getString(R.string.partidasTextoPrivado)));
		//Horario
		textViewHorarioPago.setText(String.format("%s %s-%s",
				Utils.StringFechaConDia(this.informacionPistaPartida.StrGetFecha()),
				Utils.StringHoraNormalARegional(this.informacionPistaPartida.StrGetHoraInicio()),
				Utils.StringHoraNormalARegional(this.informacionPistaPartida.StrGetHoraFin()) ));
		
		//Precio
		DecimalFormat df = new DecimalFormat("0.00");
		//Quita el boton de pagar en centro en el caso de que nosea pausible
		//Tiene bono
		if(!this.informacionPistaPartida.GetPermitePagoBono()){
			// Each payment button is shown only when the sheet allows that payment form.
			buttonPagarConBono.setVisibility(View.GONE);
		}else{
			buttonPagarConBono.setVisibility(View.VISIBLE);
		}
		//Pueden pagar en centro
		if(!this.informacionPistaPartida.GetPermitePagoCentro()){
			buttonPagarEnCentro.setVisibility(View.GONE);
		}else {
			buttonPagarEnCentro.setVisibility(View.VISIBLE);
		}
		//Se oculta el boton de tarjeta en caso de no ser permitido
		if(!this.informacionPistaPartida.GetPermitePagoTarjeta()){
			buttonPagarTarjeta.setVisibility(View.GONE);
		}else{
			buttonPagarTarjeta.setVisibility(View.VISIBLE);
		}
		//El boton "Pagar en Centro" cambia el texto para un club concreto
		if(Config.GetGuid().equalsIgnoreCase("thehoustonianclub")){
			// One club GUID gets its own label for the pay-at-centre button.
			buttonPagarEnCentro.setText(getString(R.string.reservasBotonPagarEnCentroHoustonian));
		}
		//Saldo
		if(!this.informacionPistaPartida.GetPermitePagoSaldo()){
			buttonPagarConSaldoEnabled.setVisibility(View.GONE);
			buttonPagarConSaldoDisabled.setVisibility(View.GONE);
		}else {
			// The active balance button appears only when the balance covers obtenerTotal;
			// otherwise the disabled variant shows. Example: balance 10.00 and total 12.00 show
			// the disabled button; either button displays the balance, not the total.
			if(this.informacionPistaPartida.GetSaldo() < obtenerTotal()){
				buttonPagarConSaldoEnabled.setVisibility(View.GONE);
				buttonPagarConSaldoDisabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(this.informacionPistaPartida.GetSaldo()) ));
				buttonPagarConSaldoDisabled.setVisibility(View.VISIBLE);
			}else{
				buttonPagarConSaldoDisabled.setVisibility(View.GONE);
				buttonPagarConSaldoEnabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(this.informacionPistaPartida.GetSaldo()) ));
				buttonPagarConSaldoEnabled.setVisibility(View.VISIBLE);
			}
		}
		//Precio
		if(!this.informacionPistaPartida.GetMostrarPrecio() || this.informacionPistaPartida.GetPrecio() <= 0){
			// A price that must not be shown, or one of 0 or less, empties the price text and
			// hides the concept block.
			textViewPrecioPago.setText(String.format(""));
			linearLayoutConceptos.setVisibility(View.GONE);
		}else{
			textViewPrecioPago.setText(Utils.FormatearPrecioInternalizacion(this.informacionPistaPartida.GetPrecio()));
			linearLayoutConceptos.setVisibility(View.VISIBLE);
		}
		//Solo para amigos
		if(checkBoxSoloParaAmigos.isChecked()){
			textViewSoloParaAmigosPago.setVisibility(View.VISIBLE);
		}else{
			textViewSoloParaAmigosPago.setVisibility(View.GONE);
		}
		//equipo:
		textViewEquipoPago.setText(String.format("%s %s", getString(R.string.partidasTextoEquipo), equipoSeleccionado.toUpperCase() ));
		//Imagen
		if(this.informacionPistaPartida.GetIdImagen() > 0){
			// The image loads asynchronously at size 100; the tap handler that opens the viewer is
			// set only after a bitmap arrives, so the default court image opens nothing.
			this.informacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener(){
				public void onImagenCargada(ImagenCargadaEventArgs e){
					Bitmap bitmap = e.GetImagen();
					if(bitmap != null){
						imageView.setImageBitmap(bitmap);
						imageView.setTag(e.GetIdImagen());
						imageView.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View vista){
								Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
								i.putExtra("IdImagen", (Integer)vista.getTag());
								startActivity(i);
							}
						});
					}
				}
			});
		}else{
			imageView.setImageResource(R.drawable.image_pista);
		}
		viewFlipper.setDisplayedChild(1);
		
		if(DatosSesion.GetPlay_MostrarMensajeAlertaCreacionPartida()){
			// The creation notice applies to unsaved matches (id 0) and the join notice to saved
			// ones; each is created every time the summary is redrawn while its session switch is
			// on.
			if(this.informacionPistaPartida.GetId() == 0) new AlertasCentro(DatosSesion.GetPlay_MensajeAlertaCreacionPartida(),this,null);
		}
		if( DatosSesion.isPLAY_MostrarMensajeAlertaApuntarseAPartida() ){
			if(this.informacionPistaPartida.GetId() != 0) new AlertasCentro(DatosSesion.getPLAY_MensajeAlertaApuntarseAPartida(), this, null);
		}
	}
	
	/**
	 * Net amount of the concept list: positive concepts add their amount, the others subtract its
	 * absolute value, so the sign stored in a non-positive concept does not matter. Example:
	 * reserva 20, luz 4 and a non-positive bono of 10 give 14.
	 */
	private double obtenerTotal() {
		
		double total = 0 ;
		
		for( int i = 0 ; i < informacionPistaPartida.GetConceptos().size() ; i++ ) {
			
			ConceptoPago pago = informacionPistaPartida.GetConceptos().get(i);
			if( pago.isPositivo() ) total += pago.getImporte();
			else total -= Math.abs(pago.getImporte());
		}
		
		return total;
	}
	
	/**
	 * Reports whether any concept has type "luz", ignoring case; the bono filter keeps light-only
	 * bonos only when this is true.
	 */
	@SuppressWarnings("unused")
	private boolean enLosConceptosHayLuz() {
		
		boolean hayLuz = false;
		
		for( int i = 0 ; i < informacionPistaPartida.GetConceptos().size() ; i++ ) {
			
			if( informacionPistaPartida.GetConceptos().get(i).getTipo().equalsIgnoreCase("luz") ) {
				hayLuz = true;
				break;
			}
		}
		
		return hayLuz;
	}
	
	/**
	 * Fills the challenge list with the given friends and wires selection: tapping a row toggles
	 * its id in arrayAmigosRetar, and the challenge button shows while that list is not empty. The
	 * select-all box uses its tag as a guard: while the tag is true its listener leaves the list
	 * alone, which lets code uncheck the box without clearing the selection.
	 */
	@SuppressWarnings("unused")
	private void cargarDatosListadoAmigos(final List<RegistroListadoAmigo> amigos){ //Carga toda la información de #miCirculoInterno y si no hay datos lo muestra de forma adecuada
		TextView textViewNoHayAmigos = (TextView) findViewById(R.id.circulo_noHayAmigosOpeticiones);
		textViewNoHayAmigos.setText(getString(R.string.noHayAmigos));
		if(amigos.size() > 0){
			textViewNoHayAmigos.setVisibility(View.GONE);
		}else{
			textViewNoHayAmigos.setVisibility(View.VISIBLE);
		}
		
		final ListView listViewResultados = (ListView) findViewById(R.id.circulo_listViewResultados);
		final RelativeLayout relativeLayoutBotonRetar = (RelativeLayout) findViewById(R.id.circulo_linearLayout_fondo_botonRetar);
		final LinearLayout ll = (LinearLayout) findViewById(R.id.circulo_linearLayoutSeleccionarTodos);
		final CheckBox checkBoxSeleccionarTodos = (CheckBox) findViewById(R.id.circulo_checkBoxSeleccionarTodos);
		checkBoxSeleccionarTodos.setTag(false);
		
		if(amigos.size() > 0){
			ll.setVisibility(View.VISIBLE);
		}
		
		if(listViewResultados != null){
			// The adapter receives arrayAmigosRetar to draw which rows are selected, so it is
			// notified after every change to that list.
			listViewResultados.setAdapter(new ListadoAmigosRetar(this, amigos, arrayAmigosRetar));
			listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> a, View v, int posicion, long id){
					RegistroListadoAmigo amigo = ((RegistroListadoAmigo) a.getItemAtPosition(posicion));
					// Example: with ids [4] selected, tapping friend 7 gives [4, 7] and tapping
					// friend 4 then gives [7]; the cast to Integer makes remove act by value, not
					// by position.
					if(!arrayAmigosRetar.contains(amigo.GetId())){
						arrayAmigosRetar.add(amigo.GetId());
						if(arrayAmigosRetar.size() > 0) relativeLayoutBotonRetar.setVisibility(View.VISIBLE);
					}else{
						arrayAmigosRetar.remove((Integer)amigo.GetId());
						if(arrayAmigosRetar.size() == 0) relativeLayoutBotonRetar.setVisibility(View.GONE);
						// Unchecking one friend also unchecks select-all, with the tag guard set
						// so the other friends stay selected.
						if(checkBoxSeleccionarTodos.isChecked()){
							checkBoxSeleccionarTodos.setTag(true);
							checkBoxSeleccionarTodos.setChecked(false);
							checkBoxSeleccionarTodos.setTag(false);
						}
					}
					((ListadoAmigosRetar) listViewResultados.getAdapter()).notifyDataSetChanged();
					Log.i("+++++++++", "+++++++++++++++++++" + arrayAmigosRetar.toString());
				}
			});
			
			checkBoxSeleccionarTodos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked){
					// A user tap first clears the whole selection; checked then adds every friend
					// in the shown list, and unchecked leaves the selection empty and hides the
					// challenge button.
					if(!(boolean) checkBoxSeleccionarTodos.getTag()){
						arrayAmigosRetar.removeAll(arrayAmigosRetar);
						if(isChecked){
							for(int i = 0; i < amigos.size(); i++){
								RegistroListadoAmigo amigoActual = (RegistroListadoAmigo) amigos.get(i);
								if(!arrayAmigosRetar.contains(amigoActual)) arrayAmigosRetar.add(amigoActual.GetId());
							}
							if(arrayAmigosRetar.size() > 0) relativeLayoutBotonRetar.setVisibility(View.VISIBLE);
						}else{
							for(int i = 0; i < amigos.size(); i++){
								RegistroListadoAmigo amigoActual = (RegistroListadoAmigo) amigos.get(i);
								arrayAmigosRetar.remove((Integer)amigoActual.GetId());
							}
							if(arrayAmigosRetar.size() == 0) relativeLayoutBotonRetar.setVisibility(View.GONE);
						}
					}
					((ListadoAmigosRetar) listViewResultados.getAdapter()).notifyDataSetChanged();
					Log.i("+++++++++", "+++++++++++++++++++" + arrayAmigosRetar.toString());
				}
			});
		}
	}
	
	public void buttonVolverMenuPartidas_Click(View v){
	}
	
	private void esconderTeclado(){
		// Any view in the window gives the same token, so the search field is used whichever page
		// is showing.
		EditText editText = (EditText) findViewById(R.id.reservas_editTextBusqueda);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(imm != null) imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Pairs a payment form with a bono id.
	 */
	private class FormaPagoConBono{ //Clase interna que se utiliza como encapsulador para la selección de forma de pago y de bono.
		private String formaPago;
		private int idBono;
		
		FormaPagoConBono(String formaPago, int idBono){
			this.formaPago = formaPago;
			this.idBono = idBono;
		}
		int getIdBono(){
			return idBono;
		}
		String getFormaPago(){
			return formaPago;
		}
	}
	
	private class CargarRetarAmigos extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params){
			try{
				// Sends the selected friend ids for the loaded match; an exception turns into null
				// so onPostExecute can tell it apart from a false reply.
				return ServicioPartidas.RetarAJugadores(informacionPistaPartida.GetId(), arrayAmigosRetar, ActividadPartidasInfoCentro.this);
			}catch(Excepcion exc){
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean exito){
			// A null reply shows an error, false a warning and true a success notice; the detail
			// page is shown again in every case.
			if(exito != null){
				if(exito) Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasRetoEnviado), "");
				else Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.partidasErrorRetarAmigos), "");
			}else{
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.partidasErrorRetarAmigos), "");
			}
			viewFlipper.setDisplayedChild(0);
			progressDialog.dismiss();
		}
	}
	
	protected void MostrarAlerta(String texto) {
		// Shows a message dialog and calls finish() right after showing it; the card payment page
		// uses it for its return pages and for load errors.
		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
		builder.setMessage(texto);
		builder.setPositiveButton(R.string.textoBotonOk, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		finish();
	}

    //<editor-fold desc="ActualizarPartida">

    private class CargarActualizarAmbitoPartida extends AsyncTask<Void,Void, FichaInformacionPistaPartida> {

        private int error = 1;

        /**
         * Sends the scope settings read from the controls and, on success, redraws the detail page
         * from the returned sheet the way CargarInformacionPistaPartida does, without substitution
         * handling of the player cells. A failure closes the activity and shows the error.
         */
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

                // The sex spinner holds translated text; Utils.ObtenerSexoSinTraducir turns it
                // back into the value the service receives.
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
                // The returned sheet replaces the shared one, so later handlers and listeners read
                // the updated flags.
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

                // A sheet with id 0 has no saved match, so the menu for chat and observations is
                // hidden.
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

                if(obj.GetMarcadaPorDefectoParaRanking()){
                    checkBoxPermitirRanking.setChecked(true);
                }else{
                    checkBoxPermitirRanking.setChecked(false);
                }

                // Reloading the levels also reselects the level and sex spinners from the new
                // sheet and shows page 0 when it returns.
                new CargarNivelesPosiblesAperturaPartida().execute();

                final LayoutInflater inflater = getLayoutInflater();

                //Jugadores equipo A
                JugadorPartida[] jugadoresEquipoA = obj.GetJugadoresEquipoA();
                final LinearLayout linearLayoutA = (LinearLayout)findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                // Cells are rebuilt from scratch; removing the old ones first keeps each slot from
                // appearing twice.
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

                // A chat notification still in the intent opens the chat page once the sheet is
                // loaded, choosing the first id from the cache as onResume does.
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

                                new CargarListadoMensajesNuevos().execute(idPartida, mensajes.get(mensajes.size()-1).getIdMensaje());
                            }else{
                                new CargarListadoMensajesNuevos().execute(idPartida, 0);
                            }
                        }

                        getIntent().removeExtra("mensaje");
                        getIntent().removeExtra("messagecontent");
                        getIntent().removeExtra("messagetype");
                    }

                }

            }else
            {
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
         * Checks whether a bono applies to this match slot and, if so, adds its equivalent
         * concept. The request carries the bono id, the resource, date and times, and the amounts
         * of the "reserva" and "luz" concepts; if several concepts share a type the last one's
         * amount is sent, and a missing type sends 0.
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

                    // The equivalent concept is appended after the server's concepts, the position
                    // buttonEliminarConcepto_Click maps back to idsBonos.
                    informacionPistaPartida.GetConceptos().add(obj.getConceptoEquivalente());

                    // Example with price 20: a first bono covering 12 leaves 12 below 20 and only
                    // redraws the summary; a second covering 8 makes 20, not below the price, so
                    // the summary is redrawn and the join is sent at once with "centro".
                    totalImporteTodosLosBonos = totalImporteTodosLosBonos + Math.abs(obj.getImporteEquivalenteAplicado());

                    if(totalImporteTodosLosBonos < informacionPistaPartida.GetPrecio()){
                       actualizarInfoPartida();

                    }else{

                        actualizarInfoPartida();

                        progressDialog.show();

                        new ApuntarseAPartida().execute("centro");
                    }

                }else{
                    // An unusable bono adds no concept; it was already put into idsBonos when OK
                    // was pressed, so it stays out of later bono lists.
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoBonoNoUtilizable),getString(R.string.textoNoUtilizable));
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }

            progressDialog.dismiss();

        }
    }

    //</editor-fold>

    //<editor-fold desc="PerfilPublico">

    private class CargarPerfilPublico extends AsyncTask<Integer,Void, FichaPerfilPublico>{

        /**
         * Loads the public profile for a client id and fills page 7; a failed load shows an error
         * and keeps the current page.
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
                // An empty name hides its row instead of leaving a blank line.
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
                // With no levels the text view is cleared.
                if(arrNiveles.length > 0)
                {
                    for(int i = 0; i < arrNiveles.length; i++)
                    {
                        niveles.append(String.format(" - %s: %s",arrNiveles[i].GetDeporte(),arrNiveles[i].GetNivel()));
                    }
                    // Each level is appended with a leading " - ", so the first three characters
                    // are dropped. Example: " - Padel: 3.5 - Tennis: 2" becomes "Padel: 3.5 -
                    // Tennis: 2".
                    niveles.delete(0,3);
                    textViewNivelesJuego.setText(niveles.toString());
                }
                else
                    textViewNivelesJuego.setText("");

                buttonEnviarMensaje.setTag(obj);

                //Cargar imagen
                imageViewPerfil.setBackgroundResource(R.drawable.user);
                // The tag holds the requested image id before the load starts, which is what the
                // tap handler below compares against.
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


    private class CargarObtenerInformacionParaDifundirPartida extends AsyncTask<Void, Void, InformacionDifusionPartida> {
        private int error = 1;

        /**
         * Builds a share text: the server description, one line per team A slot, a blank line, one
         * line per team B slot, the invitation link with the match id and an mpall value of 1 or 0
         * from Config.GetEsGenerica, and the centre name. It is sent as plain text with
         * ACTION_SEND.
         */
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
            progressDialog.dismiss();
            if (resultado != null) {
                String mensaje = resultado.getDescripcion() + "\n\n";

                for (int i = 0; i < informacionPistaPartida.GetJugadoresEquipoA().length; i++) {
                    JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoA()[i];
                    // An empty name or the literal text "null" is listed as a free slot.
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
                mensaje += "\n"+Config.GetUriCentro()+"/Partidas/Invitacion.aspx?id=" + informacionPistaPartida.GetId()
                        +"&mpall="
                        + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this) ? 1 : 0);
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

    /**
     * Builds a substitute request text for one player; the player is kept in a field during
     * doInBackground because onPostExecute needs the name and level. The link comes from the
     * server reply with the mpall value appended.
     */
    private class CargarObtenerInformacionParaDifundirEnlaceSustituto extends AsyncTask<JugadorPartida, Void, InformacionDifusionPartida> {
        private int error = 1;
        private JugadorPartida jugador;

        @Override
        protected InformacionDifusionPartida doInBackground(JugadorPartida... arg0) {
            try {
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

    /**
     * Loads the observations text; an empty text shows the no-observations block instead, and on
     * any successful reply page 4 is shown.
     */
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
                if (resultado.isEmpty()) {
                    textoSinObservaciones.setVisibility(View.VISIBLE);
                } else {
                    textoSinObservaciones.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.partidas_info_textViewObservaciones)).setText(resultado);
                }
                viewFlipper.setDisplayedChild(4);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Takes the match id and the last cached message id. The reply is appended to the cache and
     * the list is rebuilt from the whole file, so cached and fetched messages show together.
     */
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
                writeToFileMensajes(resultado);

                List<RegistroListadoMensajesGrupoColaborativo> lista = obtenerMensajesFromFile();

                ListView mensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (mensajes != null) {
                    // An extra record whose content is "boton" goes first; the older-messages
                    // loader removes it from position 0 and puts it back, so it must stay the
                    // first adapter item.
                    lista.add(0, new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false));
                    mensajes.setAdapter(new ListadoMensajesColaborativa(ActividadPartidasInfoCentro.this, lista));
                    // Scrolls to the last record so the latest messages are visible.
                    mensajes.setSelection(lista.size() - 1);
                }
                viewFlipper.setDisplayedChild(5);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Takes the match id, the first cached id and a count. The first adapter item, the "boton"
     * record, is removed; a non-empty reply is written to the front of the cache and inserted at
     * the top in reply order, and the "boton" record is put back first. An empty reply leaves it
     * out, so the list ends without that row.
     */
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

                    RegistroListadoMensajesGrupoColaborativo primero = adapter.getItem(0);
                    adapter.remove(primero);

                    if (!resultado.isEmpty()) {
                        writeToFileMensajesAlPrincipio(resultado);

                        for (int i = 0; i < resultado.size(); i++) {
                            adapter.insert(resultado.get(i), i);
                        }

                        adapter.insert(new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false), 0);
                    }
                    adapter.notifyDataSetChanged();
                    // Selecting index resultado.size() lands on the last inserted message;
                    // example: with 10 fetched, the "boton" record is at 0, they fill 1 to 10, and
                    // index 10 is the one just above the former first message.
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
            // "+++++" and "-----" become spaces so the text does not carry the cache's field
            // separator; doInBackground and onPostExecute apply the same change again.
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
                // The confirmed message is stored with the returned entry id, the current date and
                // the session user name, marked as own, so it is cached without waiting for the
                // next fetch.
                RegistroListadoMensajesGrupoColaborativo mensaje = new RegistroListadoMensajesGrupoColaborativo(resultado.getIdEntrada(), 0,
                        Utils.ObtenerFechaActual(), DatosSesion.GetNombreUsuario(), caja.getText().toString().replace("+++++", " ").replace("-----", " "), true, false);

                ListView mensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
                if (mensajes != null) {
                    ListadoMensajesColaborativa adapter = (ListadoMensajesColaborativa) mensajes.getAdapter();

                    List<RegistroListadoMensajesGrupoColaborativo> lista = new ArrayList<RegistroListadoMensajesGrupoColaborativo>();
                    lista.add(mensaje);

                    writeToFileMensajes(lista);

                    adapter.add(mensaje);
                    adapter.notifyDataSetChanged();
                    mensajes.setSelection(adapter.getCount() - 1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            // The box is cleared whether or not the send succeeded.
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
                // Creates one empty ResultadoPartida (-1, -1) per set name in the JSON array; a
                // name that fails to read still gets a result with an empty label, so names and
                // results keep the same length for the adapter.
                arrayResultados = new ArrayList<ResultadoPartida>();
                ArrayList<String> arrayMangas = new ArrayList<String>();
                for (int i = 0; i < resultado.getNombreMangas().length(); i++) {
                    try {
                        ResultadoPartida resultadoPartida = new ResultadoPartida(-1, -1);
                        arrayResultados.add(resultadoPartida);
                        arrayMangas.add(resultado.getNombreMangas().getString(i));
                    } catch (JSONException e) {
                        ResultadoPartida resultadoPartida = new ResultadoPartida(-1, -1);
                        arrayResultados.add(resultadoPartida);
                        arrayMangas.add("");
                    }
                }

                TextView tv_EquipoA = (TextView) findViewById(R.id.partidas_textViewNombreA);
                TextView tv_EquipoB = (TextView) findViewById(R.id.partidas_textViewNombreB);
                tv_EquipoA.setText(resultado.getNombreEquipoA());
                tv_EquipoB.setText(resultado.getNombreEquipoB());

                // Page 6 is shown before its list adapter is set; both happen in the same UI
                // callback.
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

    /**
     * Leaves the wait list for the match slot, identified by match id plus centre, resource,
     * sport, times and date. On true the local flag changes so the options menu offers joining
     * again; false shows the message for the stored error code, which keeps its initial value when
     * no exception occurred.
     */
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
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(false);
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this,
                            getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Sends all set scores; true shows success and closes the activity, false shows the send-error
     * text and keeps the page.
     */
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
                    finish();
                } else {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this,
                            getString(R.string.partidasTextoResultadosErrorEnviarResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }


    /**
     * Stores the minimum level value for the join call from the selected position, which indexes
     * nivelesDisponibleActuales because the spinner adapter wraps that same list; a negative
     * position falls back to the sheet's level text.
     */
    private class nivelesDsdOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            if (arg2 > -1) {
                informacionPistaPartida.SetIdOValorNivelMinimo(nivelesDisponibleActuales.get(arg2).GetIdOValor());
            } else {
                informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }
	
	/**
	 * Same as the minimum-level listener, for the maximum level.
	 */
	private class nivelesHstOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			if (position > -1){
				informacionPistaPartida.SetIdOValorNivelMaximo(nivelesDisponibleActuales.get(position).GetIdOValor());
			}
			else{
				informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
    }
    
    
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
        private int error = 1;
        
        @Override
        protected Boolean doInBackground(Integer... parametros)
        {
            try
            {
                // Joins the wait list for the same slot fields the leave request sends; on true
                // the local flag flips so the options menu offers leaving next.
                return ServicioPartidas.ApuntarseAListaDeEspera(parametros[0], informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.GetIdDeporte(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), informacionPistaPartida.StrGetFecha(),
                        ActividadPartidasInfoCentro.this);
            }
            catch(Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            progressDialog.dismiss();
            
            if(result != null)
            {
                if(result)
                {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(true);
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            else
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

    /**
     * Fetches the bonos usable for this match slot and, after filtering, shows a non-cancelable
     * picker; OK with a picked bono starts the bono check for it.
     */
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
               final List<RegistroListadoBono> bonosDevueltosAux = new ArrayList<RegistroListadoBono>();
               
               for (int i = 0; i < result.size(); i++)
               {
                   Boolean yaAsignado = false;
                   RegistroListadoBono bonoActual = result.get(i);
                   
                   // Light-only bonos are kept only when a light concept exists, and any bono
                   // whose id is already in idsBonos is dropped. Example: with no "luz" concept, a
                   // light-only bono is dropped whatever its id.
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
               
               // When every returned bono is filtered out, the user gets the no-results warning
               // instead of an empty picker.
               if(bonosDevueltosAux.size() > 0)
               {
                   registroListadoBonoSeleccionado = null;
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
                           // The choice is kept on the activity and cleared when a dialog opens.
                           registroListadoBonoSeleccionado = bonosDevueltosAux.get(position);
                       }
                   });
                   
                   builder.setView(vistaLayoutBonos);

                   builder.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener()
                   {
                       public void onClick(DialogInterface dialog, int whichButton) 
                       {
                           // Nothing happens on OK until a row has been tapped.
                           if(registroListadoBonoSeleccionado != null)
                           {
                               progressDialog.show();
                               
                               // Guardamos el bono seleccionado para filtrarlo en las consultas sucesivas
                               idsBonos.add(registroListadoBonoSeleccionado);
                               
                               new CargarObtenerInformacionAplicacionBonoAPartida().execute(registroListadoBonoSeleccionado.getIdBono());
                           }
                       }
                   });
                   
                   builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                   {
                       public void onClick(DialogInterface dialog, int whichButton) 
                       {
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
                // Friends are requested for the sport of the loaded match.
                return ServicioPartidas.ObtenerListadoAmigosParaRetar(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            }
            catch(Excepcion e)
            {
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
        /**
         * Server text of a failure, shown in the error alerts; it stays empty when no exception
         * occurred.
         */
        private String desError = "";
        private int error = 1;
        
        @Override
        protected RespuestaApuntarseAPartida doInBackground(String... params)
        {   
            try
            {   
                // params[0] is the payment form: "centro", "saldo" or "tarjeta" from the buttons,
                // or "centro" when bonos cover the price. Position, scope, levels, sex, ranking
                // flag and the concept list with any bono concepts are read from the current state
                // and controls.
                Spinner spinnerPosicionPago = (Spinner)findViewById(R.id.partidas_spinnerPosicionPago);
                RegistroListadoPosicion registroListadoPosicion = (RegistroListadoPosicion) spinnerPosicionPago.getSelectedItem();

                CheckBox cbSoloParaAmigos = (CheckBox)findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox cbParaRanking = (CheckBox)findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox cbPrivado = (CheckBox)findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox cbTodosLosNiveles = (CheckBox)findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                // No selected position sends an empty string.
                String idPosicion = registroListadoPosicion != null ? registroListadoPosicion.GetPosicion() : "";

                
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
                
                // Three outcomes: a saved match without card redirect shows the confirmation
                // dialog whose button opens the match; a card redirect loads the payment page on
                // page 8; anything else shows desError, empty here since no exception occurred,
                // with the unknown-error caption.
                if(!result.getRedirigirAPagoTarjeta() && result.getIdPartida() != 0)
                {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                    View view = getLayoutInflater().inflate(R.layout.partidas_confirmacion_partida, null);
                    
                    builder.setPositiveButton(getString(R.string.partidasTextoVerPartida), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            RegistroListadoPartida registroListadoPartida =
                                    new RegistroListadoPartida(0, result.getIdPartida(), 0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");
                            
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
                    // JavaScript, DOM storage, database storage and script-opened windows are
                    // enabled for the payment page; the WebViewClient watches page names to detect
                    // the end of the payment.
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
                            progressDialog.show();
                            
                            String nombrePagina = "";
                            
                            try
                            {
                                // The last path segment names the page; example: path
                                // "/pago/ReturnOK.aspx" gives "ReturnOK.aspx". A URL that does not
                                // parse leaves the name empty, and only the two return pages end
                                // the flow.
                                String[] urlParticionada = (new URL(url)).getPath().split("/");
                                nombrePagina = urlParticionada[urlParticionada.length-1];
                            }catch(Exception e){}
                                            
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
                            // A load error ends the flow with the message for code 305, the same
                            // one the failure page uses.
                            MostrarAlerta(getString(Utils.ObtenerMensajeErrorPorCodigo(305)));
                        }
                    });
        
                    webView.loadUrl(result.getUrlPagoTarjeta());
        
                    viewFlipper.setDisplayedChild(8);
                }
                else
                    Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(R.string.textoErrorDesconocido));
                
                // Devolvemos resultado OK
                
                Intent intent=new Intent();
                // Reached for all three outcomes: the caller gets RESULT_OK with "actualizar"
                // false, and the session flags ask for the match and the match list to be
                // reloaded; onResume here reads the match flag.
                intent.putExtra("actualizar", false);
                setResult(RESULT_OK, intent);
                
                DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
                DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);
                
                // Substitution mode ends once a join reply arrives.
                idJugadorSolicitante = 0;
            }
            else
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, desError, getString(Utils.ObtenerMensajeErrorPorCodigo(error)));
            
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the playing positions for the match sport, shows the centre name on the payment page
     * when the session covers several centres, stores the positions, and only then calls
     * actualizarInfoPartida, which builds its position spinner from them.
     */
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
                
                if(DatosSesion.GetMultiCentro() && !informacionPistaPartida.StrGetNombreCentro().isEmpty())
                {
                    linearLayoutNombreCentroPagoPartida.setVisibility(View.VISIBLE);
                    textViewNombreCentroPagoPartida.setText(informacionPistaPartida.StrGetNombreCentro());
                }
                else
                    linearLayoutNombreCentroPagoPartida.setVisibility(View.GONE);
                
                posicionesActuales = listadoPosiciones;
                
                actualizarInfoPartida();
            }
            else
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            
            progressDialog.dismiss();
        }
    }
	
	/**
	 * Loads the club level list for the sport and sets up both level spinners and the sex spinner
	 * exactly as CargarNivelesPosiblesAperturaPartida does, selecting the sheet's values and
	 * finally showing page 0.
	 */
	private class CargarNiveles  extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

		private int error = 1;
		
		@Override
		protected List<RegistroListadoNivel> doInBackground(Void... params) {

			try {
				return ServicioClub.ObtenerListadoNiveles(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(List<RegistroListadoNivel> result) {

			if (result != null) {

				nivelesDisponibleActuales = result;
				
				Spinner spinnerNivelesDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
				Spinner spinnerNivelesHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
				Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
				
				// The listeners are attached before the adapters; each later selection change
				// writes the level value into the shared sheet.
				spinnerNivelesDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
				spinnerNivelesHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());
				
				ArrayAdapter<RegistroListadoNivel> nivelesDataAdapter = new ArrayAdapter<RegistroListadoNivel>(ActividadPartidasInfoCentro.this, R.layout.textview, result);

				nivelesDataAdapter.setDropDownViewResource(R.layout.textview);
						
				// The sex options are fixed as mixed, female and male, translated; the sheet's sex
				// is translated the same way and matched against these three entries.
				String[] tipoSexo = {Utils.ObtenerSexoTraducido("mixto", getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", getApplicationContext()),Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};
				ArrayAdapter<String> tipoSexoDataAdapter = new ArrayAdapter<String>(ActividadPartidasInfoCentro.this, R.layout.textview, tipoSexo);
				tipoSexoDataAdapter.setDropDownViewResource(R.layout.textview);
				
				spinnerNivelesDesde.setAdapter(nivelesDataAdapter);
				spinnerNivelesHasta.setAdapter(nivelesDataAdapter);
				spinnerSexo.setAdapter(tipoSexoDataAdapter);
				
				informacionPistaPartida.GetIdNivelMinimo();
				informacionPistaPartida.GetIdNivelMaximo();

				//NIVELES
				String nivelDsd = informacionPistaPartida.GetNivelDesde();
				String nivelHst = informacionPistaPartida.GetNivelHasta();
				
				int posNivelDsd = -1;

				// Finds the first level whose text equals the sheet's text; example: levels "2.0",
				// "3.0", "4.0" and sheet "3.0" give position 1. The loop stops once found.
				for (int i = 0; posNivelDsd == -1 && i < result.size(); i ++){
					if (nivelDsd.equals(result.get(i).GetNivel())){
						posNivelDsd = i;
					}
				}
				
				int posNivelHst = -1;
				
				for (int i = 0; posNivelHst == -1 && i < result.size(); i ++){
					if (nivelHst.equals(result.get(i).GetNivel())){
						posNivelHst = i;
					}
				}
				
				// A found level selects that spinner entry and stores its id or value; otherwise
				// the sheet's level text is stored instead.
				if (posNivelDsd > -1){
					spinnerNivelesDesde.setSelection(posNivelDsd);
					informacionPistaPartida.SetIdOValorNivelMinimo(result.get(posNivelDsd).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
				}
				
				
				if (posNivelHst > -1){
					spinnerNivelesHasta.setSelection(posNivelHst);
					informacionPistaPartida.SetIdOValorNivelMaximo(result.get(posNivelHst).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
				}
				
				//SEXOS
				int posSexo = -1;
				
				for (int i = 0; posSexo == -1 && i < 3; i ++){
					if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), ActividadPartidasInfoCentro.this.getApplicationContext()).equals(tipoSexo[i])){
						posSexo = i;
					}
				}
				
				
				// When the sheet's sex matches none of the three options the spinner keeps its
				// current selection.
				if (posSexo != -1){
					spinnerSexo.setSelection(posSexo);
				}
				
				//MOSTRAR LA VISTA
				viewFlipper.setDisplayedChild(0);
			}
			else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}

	}
	
	/**
	 * Loads the levels allowed when opening a match for the sport; the detail loaders start it
	 * after drawing the sheet, and its result sets the level and sex spinners and shows page 0.
	 */
	private class CargarNivelesPosiblesAperturaPartida  extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

		private int error = 1;
		
		@Override
		protected List<RegistroListadoNivel> doInBackground(Void... params) {

			try {
				return ServicioPartidas.ObtenerNivelesPosiblesAperturaPartida(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(List<RegistroListadoNivel> result) {

			if (result != null) {
				
				// Both level loaders write this same field, so the list from whichever finishes
				// last is the one the listeners index.
				nivelesDisponibleActuales = result;
				
				Spinner spinnerNivelesDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
				Spinner spinnerNivelesHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
				Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
				
				spinnerNivelesDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
				spinnerNivelesHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());
				
				ArrayAdapter<RegistroListadoNivel> nivelesDataAdapter = new ArrayAdapter<RegistroListadoNivel>(ActividadPartidasInfoCentro.this, R.layout.textview, result);

				nivelesDataAdapter.setDropDownViewResource(R.layout.textview);
						
				String[] tipoSexo = {Utils.ObtenerSexoTraducido("mixto", getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", getApplicationContext()),Utils.ObtenerSexoTraducido("masculino", getApplicationContext())};
				ArrayAdapter<String> tipoSexoDataAdapter = new ArrayAdapter<String>(ActividadPartidasInfoCentro.this, R.layout.textview, tipoSexo);
				tipoSexoDataAdapter.setDropDownViewResource(R.layout.textview);
				
				spinnerNivelesDesde.setAdapter(nivelesDataAdapter);
				spinnerNivelesHasta.setAdapter(nivelesDataAdapter);
				spinnerSexo.setAdapter(tipoSexoDataAdapter);
				
				informacionPistaPartida.GetIdNivelMinimo();
				informacionPistaPartida.GetIdNivelMaximo();

				//NIVELES
				String nivelDsd = informacionPistaPartida.GetNivelDesde();
				String nivelHst = informacionPistaPartida.GetNivelHasta();
				
				int posNivelDsd = -1;

				for (int i = 0; posNivelDsd == -1 && i < result.size(); i ++){
					if (nivelDsd.equals(result.get(i).GetNivel())){
						posNivelDsd = i;
					}
				}
				
				int posNivelHst = -1;
				
				for (int i = 0; posNivelHst == -1 && i < result.size(); i ++){
					if (nivelHst.equals(result.get(i).GetNivel())){
						posNivelHst = i;
					}
				}
				
				if (posNivelDsd > -1){
					spinnerNivelesDesde.setSelection(posNivelDsd);
					informacionPistaPartida.SetIdOValorNivelMinimo(result.get(posNivelDsd).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
				}
				
				
				if (posNivelHst > -1){
					spinnerNivelesHasta.setSelection(posNivelHst);
					informacionPistaPartida.SetIdOValorNivelMaximo(result.get(posNivelHst).GetIdOValor());
				}
				else{
					informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
				}
				
				//SEXOS
				int posSexo = -1;
				
				for (int i = 0; posSexo == -1 && i < 3; i ++){
					if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), ActividadPartidasInfoCentro.this.getApplicationContext()).equals(tipoSexo[i])){
						posSexo = i;
					}
				}
				
				
				if (posSexo != -1){
					spinnerSexo.setSelection(posSexo);
				}
				
				//MOSTRAR LA VISTA
				viewFlipper.setDisplayedChild(0);
			}
			else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}

	}
	
	/**
	 * Cancels one player's participation; params[0] is that player's slot id.
	 */
	private class AnularParticipacionEnPartida extends AsyncTask<Integer, Void, Boolean> {

		private int error = 1;
		
		@Override
		protected Boolean doInBackground(Integer... params) {


			try {
				return ServicioPartidas.AnularParticipacionEnPartida(informacionPistaPartida.GetId(), params[0], ActividadPartidasInfoCentro.this); 
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
			
		}

		@Override
		protected void onPostExecute( Boolean result) {

			progressDialog.dismiss();
			if (result != null) {
				if (result){
					Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");
					// The caller gets RESULT_OK and the session flags ask for the match and the
					// match list to be reloaded.
					Intent intent = new Intent();
					intent.putExtra("actualizar", false);
					setResult(Activity.RESULT_OK, intent);
					
					DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
			    	DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);
			    	
			    	// The count uses the sheet as loaded before the cancellation: total slots
			    	// minus free slots. Example: 4 slots with 2 free gives 2, above 1, so the
			    	// match reloads; 4 slots with 3 free gives 1, so the activity closes.
			    	if (informacionPistaPartida.GetJugadoresEquipoA().length + informacionPistaPartida.GetJugadoresEquipoB().length
							-  informacionPistaPartida.GetNumeroPlazasDisponibles() > 1){
						//LLAMAMOS A LA ACTIVIDAD PARA VER INFORMACIÓN DE LA PARTIDA
				    	RegistroListadoPartida datosPartida = new RegistroListadoPartida(0, informacionPistaPartida.GetId(),0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "","", 4, false, 0, "","", 0, null, false,"");
						View aux = new View(getApplicationContext());
						aux.setTag(datosPartida); 
						buttonVerPartida_Click(aux);
					}
					else{
						finish();
					}
				}
				else {
					Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
				}
			}
			else {
				Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
		}

	}

	/**
	 * Main loader for an existing match: fetches the sheet for the record's ids, date and times,
	 * then draws the detail page. The sheet is kept in a local variable on the worker thread and
	 * assigned to the activity field only in onPostExecute. A failed load shows the error and
	 * closes the activity.
	 */
	private class CargarInformacionPistaPartida extends AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida>
	{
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
		@Override
		protected void onPostExecute(final FichaInformacionPistaPartida informacionPista)
		{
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
				// Set when a cell matching idJugadorSolicitante is drawn; checked after both teams
				// to decide whether the requesting player is still in the match.
				boolean jugadorSolicitanteEnPartida = false;
				// Substitution mode dims the upper block and shows the view laid over it.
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

				// Recorded before any bono is applied; buttonEliminarConcepto_Click uses it to map
				// concept positions back to idsBonos.
				totalConceptosIniciales = informacionPista.GetConceptos().size();

				// These listeners are attached before the boxes are set from the sheet below, so a
				// box whose value changes from the sheet also runs the rules: private disables and
				// clears friends-only, friends-only disables and clears all-levels and locks the
				// level spinners, all-levels locks the level spinners. Each rule acts only where
				// the sheet allows that setting.
				checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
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

				// Id 0 means no saved match, so the chat and observations menu is hidden.
				if (informacionPista.GetId() == 0)
				{
					includeMenuHorizontal.setVisibility(View.GONE);
				}
				else
				{
					includeMenuHorizontal.setVisibility(View.VISIBLE);
				}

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

				checkBoxSoloParaAmigos.setChecked(informacionPista.GetSoloAmigos());

				checkBoxTodosLosNiveles.setChecked(informacionPista.GetTodosNiveles());

				checkBoxPrivado.setChecked(informacionPista.GetPrivada());

				// Friends-only needs both the session switch and the sheet's permission.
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

				// The level spinners are filled asynchronously, so until this task returns their
				// selection does not reflect the sheet.
				new CargarNivelesPosiblesAperturaPartida().execute();

				LayoutInflater layoutInflater = getLayoutInflater();

				//region Equipo A
				JugadorPartida[] jugadoresEquipoA = informacionPista.GetJugadoresEquipoA();

                LinearLayout jugadoresEquipoALayout = findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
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
					// The substitute button carries the team letter of its cell.
					buttonSutityirJugador.setTag("a");
					jugadoresEquipoALayout.addView(celdaMostrarJugador);
					CargarDatosJugador(jugador, imageViewJugador, nombreJugadorTexto, nivelJugadorTexto, posicionJugadorTexto, buttonApuntarme, buttonAnular, buttonVerPerfil, imageViewCancelarApuntar, imageViewMedioCirculo, "a", iconoMas);
					// In substitution mode every player action is hidden; only the requesting
					// player's cell stays bright, gets a border and the substitute button, and
					// marks jugadorSolicitanteEnPartida.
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
					imagenPista.setImageResource(R.drawable.image_pista);
				}

				viewFlipper.setDisplayedChild(0);

				// When the requesting player was found in neither team, the activity closes with a
				// notice.
				if (!jugadorSolicitanteEnPartida && (0 != idJugadorSolicitante))
				{
					finish();
					Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoJugadorYANoEstaEnPArtida), "");
				}

				//region Notificaciones
				if (null != getIntent().getExtras())
				{
					Intent intent = getIntent();

					String messageType = "";
					if (intent.hasExtra("messagetype"))
					{
						messageType = intent.getStringExtra("messagetype");
					}

					if (messageType.equals("notificacionchatpartida"))
					{

						if (intent.hasExtra("messagecontent"))
						{
							// Same chat opening as in onResume: page 5, menu entry 1, and a fetch
							// starting from the last cached id or 0.
							int idPartida = intent.getIntExtra("messagecontent", 0);
							viewFlipper.setDisplayedChild(5);
							progressDialog.show();
							seleccionarMenuItem(1);

							//Comprobar si el chat esta guardado
							String mensajesJson = readFromFile();
                            if (!mensajesJson.isEmpty()) {
                                List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                                new CargarListadoMensajesNuevos().execute(idPartida,mensajes.get(mensajes.size() - 1).getIdMensaje());
                            }else{
                                new CargarListadoMensajesNuevos().execute(idPartida,0);
                            }

						}
						getIntent().removeExtra("mensaje");
						getIntent().removeExtra("messagecontent");
						getIntent().removeExtra("messagetype");
					}
				}
				//endregion

			}
			else
			{
				// Code 1002 is shown as a warning with the login authentication text as second
				// argument; other codes show as errors. Both close the activity.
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

    /**
     * Loader for a new match: same request as CargarInformacionPistaPartida, but the horizontal
     * menu is always hidden and the player cells get no substitution handling, so
     * idJugadorSolicitante only affects the upper block here.
     */
    private class CargarInformacionPistaPartidaNueva extends AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {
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
                // The parameter shadows the field, hence the qualified name when storing the
                // sheet.
                ActividadPartidasInfoCentro.this.informacionPistaPartida = informacionPistaPartida;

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

                if (idJugadorSolicitante != 0) {
                    viewInfoPartidaParteArriba.setVisibility(View.VISIBLE);
                    frameLayoutInfoPartidaParteArriba.setAlpha(0.3f);
                } else {
                    frameLayoutInfoPartidaParteArriba.setAlpha(1.0f);
                    viewInfoPartidaParteArriba.setVisibility(View.GONE);
                }
                // As in the main loader, recorded before any bono concept is appended.
                totalConceptosIniciales = informacionPistaPartida.GetConceptos().size();

                // Same check rules as the main loader, attached before the boxes are set from the
                // sheet so they also act on changed server values.
                checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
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

                if (!DatosSesion.GetMultiCentro() || informacionPistaPartida.StrGetNombreCentro().isEmpty())
                    linearLayoutNombreCentro.setVisibility(View.GONE);
                else {
                    linearLayoutNombreCentro.setVisibility(View.VISIBLE);
                    textViewNombreCentro.setText(informacionPistaPartida.StrGetNombreCentro());
                }

                textViewRecurso.setText(informacionPistaPartida.GetRecurso());
                textViewTipoPista.setText(informacionPistaPartida.GetTipoPista());
                textViewHorario.setText(String.format("%s %s-%s",
                        Utils.StringFechaConDia(informacionPistaPartida.StrGetFecha()),
                        Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraInicio()),
                        Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraFin())));

                checkBoxSoloParaAmigos.setChecked(informacionPistaPartida.GetSoloAmigos());
                checkBoxTodosLosNiveles.setChecked(informacionPistaPartida.GetTodosNiveles());
                checkBoxPrivado.setChecked(informacionPistaPartida.GetPrivada());

                // Friends-only needs both the session switch and the sheet's permission, written
                // here as nested checks.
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
                // Fills the level and sex spinners once the allowed levels arrive.
                CargarNivelesPosiblesAperturaPartida cargarNivelesPosiblesAperturaPartida = new CargarNivelesPosiblesAperturaPartida();
                cargarNivelesPosiblesAperturaPartida.execute();

                LayoutInflater inflater = getLayoutInflater();
                // Cells for team A are rebuilt after clearing the old ones; the same array
                // variable is reused for team B below.
                JugadorPartida jugadores[] = informacionPistaPartida.GetJugadoresEquipoA();
                LinearLayout linearLayoutJugadoresEquipoA = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                linearLayoutJugadoresEquipoA.removeAllViews();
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
                    Button buttonSustituirJugador = (Button) view.findViewById(R.id.partidas_buttonSustituirJugador);
                    ImageView imageViewIconoMas = (ImageView) view.findViewById(R.id.partidas_imageViewIconoMas);
                    linearLayoutJugadoresEquipoA.addView(view);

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

                if (informacionPistaPartida.GetIdImagen() > 0) {
                    informacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs args) {
                            Bitmap imagen = args.GetImagen();
                            if (imagen != null) {
                                imageViewPista.setImageBitmap(imagen);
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

                // The detail page is shown at once; the level spinners may still update when their
                // loader returns.
                viewFlipper.setDisplayedChild(0);
            } else {
                finish();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this,
                        getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
                        "");
            }
            progressDialog.dismiss();
        }
    }
}
