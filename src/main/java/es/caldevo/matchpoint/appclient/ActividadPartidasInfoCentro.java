package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AlertasCentro.AlertasCentro;
import es.caldevo.matchpoint.library.AlertasCentro.OnBotonOkSeleccionadoAlerta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;
import java.util.ArrayList;
import java.util.List;

///
/// Clase que inicia ventana de informacion del centro
///
public class ActividadPartidasInfoCentro extends Actividad {
    static final int DATE_PICKER_ID = 1111;

    private FichaInformacionPistaPartida informacionPistaPartida;
    private int idJugadorSolicitante;

    ArrayList<ResultadoPartida> arrayResultados = new ArrayList<ResultadoPartida>();

    private List<RegistroListadoAmigo> amigosTotales = new ArrayList<RegistroListadoAmigo>();
    private List<Integer> arrayAmigosRetar = new ArrayList<Integer>();

    private List<RegistroListadoNivel> nivelesDisponibleActuales;
    List<RegistroListadoPosicion> posicionesActuales;

    private List<RegistroListadoBono> idsBonos = new ArrayList<RegistroListadoBono>();
    private int totalConceptosIniciales;
    private int idCuadro = 0;

    private String equipoSeleccionado = "ns";

    private RegistroListadoBono registroListadoBonoSeleccionado;

    private double totalImporteTodosLosBonos = 0;

    /**
     * Stores the new intent so onResume reads the extras of the latest notification and not the
     * ones this activity was first launched with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Routes notification extras: "partidaAbierta" opens a match by id, and
     * "notificacionchatpartida" refreshes the chat or shows the message as an alert. After that it
     * reloads the match info when the session flag asks for it.
     */
    @Override
    public void onResume() {
        super.onResume();

        Bundle b = getIntent().getExtras();

        if (b != null) {

            Intent intent2 = getIntent();

            // Starts as an empty string so the equals checks below work when no "messagetype"
            // extra exists.
            String tipoMensaje = "";
            if (intent2.hasExtra("messagetype"))
                tipoMensaje = intent2.getStringExtra("messagetype");

            // The "idPartida" extra arrives here as a string, so it is parsed. If it does not
            // parse, finish() is requested but execution still reaches the open call below, with
            // id 0.
            if (tipoMensaje.equals("partidaAbierta")) {
                int idPartida = 0;

                try {
                    if (intent2.hasExtra("idPartida")) {
                        idPartida = Integer.parseInt(intent2.getStringExtra("idPartida"));
                    }
               } catch (NumberFormatException nfe) {
                    finish();
                }

                // Only the match id is meaningful here; the rest are neutral values. The record is
                // passed as a View tag because buttonVerPartida_Click takes it from the clicked
                // view's tag.
                RegistroListadoPartida partidaSeleccionada = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "", "", 4, false, 0,"","",0, null, false, "");
                View v = new View(getApplicationContext());
                v.setTag(partidaSeleccionada);

                buttonVerPartida_Click(v);
            } else if (tipoMensaje.equals("notificacionchatpartida")) {

                // Chat notifications are handled only once a match has been loaded, because the
                // chat is tied to that match.
                if (this.informacionPistaPartida != null) {

                    if (intent2.hasExtra("messagecontent")) {
                        int idPartida = intent2.getIntExtra("messagecontent", 0);

                        // Child 5 of the flipper is the chat page. On any other page the
                        // notification text is only shown as an alert. On the chat page, new
                        // messages are fetched.
                        if (viewFlipper.getDisplayedChild() != 5) {
                            String mensaje = "";
                            if (intent2.hasExtra("mensaje"))
                                mensaje = intent2.getStringExtra("mensaje");
                            if (!mensaje.isEmpty())
                                mostrarAlerta(mensaje);
                        } else {
                            viewFlipper.setDisplayedChild(5);
                            progressDialog.show();
                            seleccionarMenuItem(1);

                            // The last message id in the locally stored messages is the starting
                            // point, so only newer messages are requested. With no stored
                            // messages, 0 requests them all.
                            String cadenaMensajeFichero = readFromFile();

                            if (!cadenaMensajeFichero.isEmpty()) {
                                List<RegistroListadoMensajesGrupoColaborativo> listadoMensajes = obtenerMensajesFromFile();
                                new CargarListadoMensajesNuevos().execute(idPartida, listadoMensajes.get(listadoMensajes.size() - 1).getIdMensaje());
                            } else
                                new CargarListadoMensajesNuevos().execute(idPartida, 0);
                        }
                    }

                    // These extras are removed so that the next onResume on the same intent does
                    // not handle this notification again. The removal happens only when a match is
                    // loaded.
                    getIntent().removeExtra("mensaje");
                    getIntent().removeExtra("messagecontent");
                    getIntent().removeExtra("messagetype");
                }

            }
        }

        // The session flag marks that another screen changed this match. The info is reloaded with
        // the current id and date.
        if (DatosSesionEstadosParaActualizar.getActualizarInfoPartida() && this.informacionPistaPartida != null) {
            RegistroListadoPartida partida = new RegistroListadoPartida(informacionPistaPartida.GetId(), 0, 0, 0, 0, this.informacionPistaPartida.StrGetFecha(), "00:00", "00:00");
            new CargarInformacionPistaPartida().execute(partida);
        }
    }

    /**
     * Chooses the loader from whichever extra the launching intent carries. Intents with
     * "messagetype" are left to onResume, apart from "partidaFromNotificaciones", which is checked
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the layout is inflated, or the views would not pick it
        // up.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_partidas_info_centro);

        super.onCreate(savedInstanceState);

        // Se carga el logo
        ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);

        Bitmap logo = Config.GetLogo();
        if (logo != null) {
            imageViewLogo.setImageBitmap(logo);
        }

        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        // The dialog cannot be dismissed by the user; each loader started here is expected to
        // close it.
        progressDialog.setCancelable(false);

        viewFlipper = (ViewFlipper) findViewById(R.id.partidas_viewFlipperContenido);

        // The first tab is marked as selected when the screen starts.
        seleccionarMenuItem(0);

        final Intent intento = getIntent();

        if (intento.hasExtra("partidaFromNotificaciones")) {
            progressDialog.show();

            RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("partidaFromNotificaciones");
            new CargarInformacionPistaPartida().execute(partida);
        }

        if (!intento.hasExtra("messagetype")) {
            // Here "idPartida" holds a serialized match record, unlike the string id that onResume
            // reads from notifications.
            if (intento.hasExtra("idPartida")) {
                progressDialog.show();

                RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("idPartida");
                new CargarInformacionPistaPartida().execute(partida);
            } else if (intento.hasExtra("partidaNueva")) {
                // idCuadro defaults to 0 when the extra is missing.
                idCuadro = getIntent().getExtras().getInt("idCuadro");

                progressDialog.show();

                RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("partidaNueva");
                new CargarInformacionPistaPartidaNueva().execute(partida);
            } else if (intento.hasExtra("Partida")) {
                if (intento.hasExtra("idJugadorSolicitante")) {
                    Log.i("+++++++", "++++++++++++++++*****++++");
                    // Taken only when a "Partida" home entry was passed together with a requesting
                    // player.
                    idJugadorSolicitante = getIntent().getExtras().getInt("idJugadorSolicitante");
                }
                progressDialog.show();

                RegistroPartidaHome partidaHome = (RegistroPartidaHome) getIntent().getExtras().getSerializable("Partida");

                // The home entry is turned into a list record with its id and date; times are
                // neutral "00:00".
                RegistroListadoPartida partida = new RegistroListadoPartida(partidaHome.GetId_Partida(), 0, 0, 0, 0, partidaHome.GetStrFecha(), "00:00", "00:00");

                new CargarInformacionPistaPartida().execute(partida);
            } else if (intento.hasExtra("PartidaGrupo")) {
                progressDialog.show();

                RegistroListadoPartida partida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("PartidaGrupo");
                new CargarInformacionPistaPartida().execute(partida);
            }
        }

        EditText editTextMensajeAEnviar = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        editTextMensajeAEnviar.addTextChangedListener(new CustomTextWatcher());

        EditText reservas_editTextBusqueda = (EditText) findViewById(R.id.reservas_editTextBusqueda);
        // Filters the friend list as the user types. The match is a case-insensitive substring of
        // the name, so empty text shows every friend.
        reservas_editTextBusqueda.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                List<RegistroListadoAmigo> listadoAmigosFiltrado = new ArrayList<RegistroListadoAmigo>();

                for (int i = 0; i < amigosTotales.size(); i++) {
                    RegistroListadoAmigo registroAmigo = amigosTotales.get(i);

                    if (registroAmigo.GetNombre().toLowerCase().contains(cs.toString().toLowerCase())) {
                        listadoAmigosFiltrado.add(registroAmigo);
                    }
                }

                cargarDatosListadoAmigos(listadoAmigosFiltrado);

                // The tag is true only while the checkbox is being unchecked from code here. Code
                // that reads the tag can then tell this reset apart from a user tap. The "select
                // all" state is cleared on every filter change.
                CheckBox checkBoxSeleccionarTodos = (CheckBox) findViewById(R.id.circulo_checkBoxSeleccionarTodos);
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
     * The menu view's tag holds the tab number as text: 0 details, 1 chat, 2 notes. Tapping the
     * tab that is already selected does nothing, so nothing is reloaded.
     */
    public void MenuItemClick(View v) {
        int idMenuSeleccionado = Integer.parseInt(v.getTag().toString());

        if (!v.isSelected()) {
            LinearLayout linearLayoutMenuPartidasInfoCentro = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro);

            for (int i = 0; i < linearLayoutMenuPartidasInfoCentro.getChildCount(); i++) {
                View viewHijo = linearLayoutMenuPartidasInfoCentro.getChildAt(i);
                // Only LinearLayout children are menu items; other children, such as separators,
                // are left alone.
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

                    String cadenaMensajeFichero = readFromFile();

                    if (!cadenaMensajeFichero.isEmpty()) {
                        List<RegistroListadoMensajesGrupoColaborativo> listadoMensajes = obtenerMensajesFromFile();
                        new CargarListadoMensajesNuevos().execute(informacionPistaPartida.GetId(), listadoMensajes.get(listadoMensajes.size() - 1).getIdMensaje());
                    } else
                        new CargarListadoMensajesNuevos().execute(informacionPistaPartida.GetId(), 0);
                    break;
                case 2:
                    progressDialog.show();
                    new CargarObtenerObservacionesPartida().execute(informacionPistaPartida.GetId());
                    break;
            }

            v.setSelected(true);
        }
    }

    /**
     * The button tag is the concept's position in the list. Concepts after the first
     * totalConceptosIniciales were added from vouchers, so the voucher index is shifted. For
     * example, with 3 initial concepts, tag 4 removes voucher 1.
     */
    public void buttonEliminarConcepto_Click(View v) {
        ImageButton idXConcepto = (ImageButton) v;

        int tag = (int) idXConcepto.getTag();

        // The concept is read before it is removed so its amount can still be taken off the total.
        ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(tag);

        // The absolute value is used so that a concept stored with a negative amount still lowers
        // the total.
        totalImporteTodosLosBonos -= Math.abs(conceptoPago.getImporte());

        informacionPistaPartida.GetConceptos().remove(tag);

        // The argument is an int, so this removes by position, not by object.
        this.idsBonos.remove((tag - totalConceptosIniciales));

        actualizarInfoPartida();
    }

    /**
     * Toggles the breakdown list and sets the button text to the action the next tap will perform.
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

    /**
     * The tag holds a bare match id. A minimal record is built and sent through the normal
     * open-match path.
     */
    public void buttonVerPartidaCreada_Click(View v) {
        int idPartida = (int) v.getTag();

        RegistroListadoPartida partidaSeleccionada = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");
        View viewVerPartida = new View(getApplicationContext());
        viewVerPartida.setTag(partidaSeleccionada);

        buttonVerPartida_Click(viewVerPartida);
    }

    public void irALasCondicionesDeContratacion_Click(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DatosSesion.GetLegalidad_URLPoliticaDeContratacion()));
        startActivity(intent);
    }

    /**
     * Builds the options menu from what the loaded match allows. The choice is identified by
     * comparing its label text, so every label must be unique and must be produced the same way,
     * through capitalize, when the list is built and when it is checked.
     */
    public void buttonPartidaShare_Click(View v) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setTitle(getString(R.string.partidasTextoOpciones));

        final List<CharSequence> arrayOpciones = new ArrayList<CharSequence>();

        // Sharing and forwarding need a saved match, so a match with id 0 gets neither option.
        if (informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)));
        if (informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)));
        if (informacionPistaPartida.GetPuedeRetar())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonRetar)));
        // The wait-list option flips between joining and leaving, depending on whether the user is
        // already on the list.
        if (informacionPistaPartida.GetPuedeApuntarseListaEspera()) {
            if (informacionPistaPartida.GetEstaApuntadoALaListaDeEspera())
                arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonDespuntarme)));
            else
                arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonListaEspera)));
        }
        if (informacionPistaPartida.GetSePuedeIntroducirResultado())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonInsertarResultado)));
        if (!informacionPistaPartida.GetResultado().isEmpty())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasTextoVerResultados)));
        if (informacionPistaPartida.GetPermiteModificarNivelesPartida())
            arrayOpciones.add(Utils.capitalize(getString(R.string.perfilBotonActualizar)));
        // Cancel is always the last option and is added without capitalize, which matches the
        // comparison further down.
        arrayOpciones.add(getString(R.string.circuloBotonCancelar));

        builder.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String seleccionado = (String) arrayOpciones.get(item);
                if (seleccionado.equals(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)))) {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                    builder.setTitle(Utils.capitalize(getString(R.string.MensajestextoCompartirCon)));

                    // The positions in this array decide the switch below: 0 contacts, 1 groups, 2
                    // existing chats, 3 cancel.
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
                    new CargarObtenerInformacionParaDifundirPartida().execute();
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasBotonRetar)))) {
                    buttonCargarCirculo(null);
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasBotonDespuntarme)))) {
                    progressDialog.show();
                    new CargarDesapuntarseAListaDeEsperaDePartida().execute(informacionPistaPartida.GetId());
                } else if (seleccionado.equals(Utils.capitalize(getString(R.string.partidasBotonListaEspera)))) {
                    // When the session asks for it, the wait-list warning must be accepted before
                    // the request is sent.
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
     * The send button is enabled only when the message contains something other than spaces.
     */
    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Button colaborativa_buttonEnviarMensaje = (Button) findViewById(R.id.colaborativa_buttonEnviarMensaje);

            if (s.toString().replace(" ", "").length() > 0)
                colaborativa_buttonEnviarMensaje.setEnabled(true);
            else
                colaborativa_buttonEnviarMensaje.setEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
