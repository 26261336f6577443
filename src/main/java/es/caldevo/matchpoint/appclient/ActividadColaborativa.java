/*
 * Drives the screen of one collaborative group, built on a ViewFlipper whose children hold the
 * chat (7), files (2), members (3), a member's public profile (4), the publications list (5) and
 * detail (6), open matches (8) and the ranking (9). The group id arrives through the launching
 * intent or a notification, and a group-detail request then decides which menu sections stay
 * visible and which one loads first. Each section is fetched by its own AsyncTask, which fills a
 * list, flips to its child and dismisses the shared progress dialog that the caller showed. Chat
 * messages are also cached in a private text file per group and user, and that file is read back
 * so the server is asked only for newer or older messages. Back navigation depends on the
 * displayed child and on which view opened the public profile.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioColaborativo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.conector.ServicioRanking;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaPublicacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoEntradasRanking;
import es.caldevo.matchpoint.library.ListadoFechasPartidas;
import es.caldevo.matchpoint.library.ListadoFicherosColaborativa;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoPublicacionesColaborativa;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three fields are read across callbacks: the group id, which also names the chat cache file; the
 * optional serialized group record, which muting needs; and the back-navigation mode of the
 * profile view.
 */
public class ActividadColaborativa extends Actividad {
    /**
     * Holds 0 when the profile view was opened from a chat row, so back returns to the chat at
     * child 7. Holds 1 when it was opened from the members list, so back steps to child 3.
     */
    private int especialTipoVueltaAtrasDesdePerfilPublico;
    /**
     * Set only from the serialized "Grupo" extra. It stays null when the screen is opened with a
     * bare "idGrupo", and in that case the mute button does nothing.
     */
    private RegistroListadoGrupoColaborativo grupoActual;
    /**
     * A value of 0 means no group is loaded yet. onResume uses that to decide whether a chat
     * notification reloads the screen or only shows a toast. Every cache file name is built from
     * this field.
     */
    private int idGrupo;

    private boolean fromNotificaciones = false;

    /**
     * Replaces the stored intent so that the onResume that follows reads the new notification's
     * extras rather than the ones the activity was first started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Reacts to the extras of the current intent: "messagetype" picks the case, "messagecontent"
     * carries the group id and "mensaje" the text for a toast. A generic group notification, or
     * one coming from a broadcast, always reloads the given group. A chat notification reloads
     * only when that same group's chat is on screen or no group is loaded yet; otherwise it just
     * shows the text. With no notification, a screen already on the chat reloads its group, which
     * is also how a group passed at creation gets its first load.
     */
    @Override
    public void onResume() {

        super.onResume();
        Intent intent = getIntent();
        String tipoContenido = "";
        int id_grupo = 0;
        String mensaje = "";

        // Missing extras keep the defaults (empty type, group 0, empty text), so an ordinary
        // resume falls through to the last branch.
        if (intent.hasExtra("messagetype"))
            tipoContenido = intent.getStringExtra("messagetype");

        if (intent.hasExtra("messagecontent"))
            id_grupo = intent.getIntExtra("messagecontent", 0);

        if (intent.hasExtra("mensaje"))
            mensaje = intent.getStringExtra("mensaje");


        // Each branch starts CargarDetalleGrupo, which hides disabled sections and loads the first
        // enabled one. The dialog shown here is dismissed by that chain.
        if (tipoContenido.equals("notificaciongenericagrupo")) {
            progressDialog.show();
            ((ListView) findViewById(R.id.colaborativa_listViewMensajes)).setAdapter(null);
            fromNotificaciones = true;
            idGrupo = id_grupo;
            new CargarDetalleGrupo().execute(id_grupo);
        } else if (tipoContenido.equals("notificacionchatgrupo")) {
            // Example: with group 12's chat on screen, a notification for group 12 reloads it. The
            // same notification while group 30 or another section is displayed only raises the
            // toast.
            if ((viewFlipper.getDisplayedChild() == 7 && id_grupo == idGrupo) || idGrupo == 0) {
                progressDialog.show();
                fromNotificaciones = true;
                idGrupo = id_grupo;
                new CargarDetalleGrupo().execute(id_grupo);
            } else
                mostrarAlerta(mensaje);
        } else if (tipoContenido.equals("notificacionchatgrupoFromDifusion")) {
            progressDialog.show();
            ListView listViewMensajes = findViewById(R.id.colaborativa_listViewMensajes);
            listViewMensajes.setAdapter(null);
            idGrupo = id_grupo;
            new CargarDetalleGrupo().execute(id_grupo);
        } else {
            // Child 7 with a known group is the state onCreate leaves for the "idGrupo" and
            // "Grupo" extras, so this branch performs the first load. The progress dialog it
            // relies on was shown in onCreate.
            if (idGrupo != 0 && viewFlipper.getDisplayedChild() == 7) {
                ListView listViewMensajes = findViewById(R.id.colaborativa_listViewMensajes);
                listViewMensajes.setAdapter(null);
                new CargarDetalleGrupo().execute(idGrupo);
            }
        }
        // Removing the extras stops a later resume, for example after returning from another
        // screen, from handling the same notification twice.
        getIntent().removeExtra("mensaje");
        getIntent().removeExtra("messagecontent");
        getIntent().removeExtra("messagetype");
    }

    /**
     * Sets up the shared progress dialog and the flipper, then reads the launch extras. "esHome"
     * hides the header. "idGrupo" or a serialized "Grupo" preselects the chat child and stores the
     * id for onResume to load. The dialog is left showing only when a group id was found, because
     * the load started in onResume dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_colaborativa);
        super.onCreate(savedInstanceState);

        // The dialog cannot be cancelled by the user, so every path that shows it must reach a
        // dismiss call in some task's result step.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        progressDialog.show();
        viewFlipper = findViewById(R.id.colaborativa_viewFlipperContenido);

        findViewById(R.id.cabecera_imageButtonFiltroCompartirGrupo).setVisibility(View.VISIBLE);
        findViewById(R.id.cabecera_imageButtonSilenciarGrupos).setVisibility(View.VISIBLE);
        // Marks the first menu entry (the chat) as selected before any group data has arrived.
        seleccionarMenuItem(0);


        Intent intent = getIntent();
        if (intent.hasExtra("esHome")) {
            findViewById(R.id.colaborativa_includeCabecera).setVisibility(View.GONE);
        } else if (intent.hasExtra("idGrupo")) {
            viewFlipper.setDisplayedChild(7);
            progressDialog.show();
            idGrupo = intent.getIntExtra("idGrupo", 0);
        } else if (intent.hasExtra("Grupo")) {
            viewFlipper.setDisplayedChild(7);
            progressDialog.show();
            // The serialized record also carries the muted flag, so the header icon can be set
            // right away without a server call.
            grupoActual = (RegistroListadoGrupoColaborativo) intent.getSerializableExtra("Grupo");
            idGrupo = grupoActual.getIdGrupo();
            cambiarIconoBotonSilenciar();
        }
        // Without a group there is nothing to load, so the dialog shown above is closed here.
        if (idGrupo == 0)
            progressDialog.dismiss();


        EditText editTextMensajes = findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        // The watcher keeps the send button disabled while the box holds nothing but spaces.
        editTextMensajes.addTextChangedListener(new CustomTextWatcher());


    }

    /**
     * Opens the direct-message screen for the profile that CargarPerfilPublicoNuevoAmigo stored as
     * this button's tag, passing the id, image id, name and code.
     */
    public void buttonEnviarMensaje_Click(View view) {
        FichaPerfilPublico fichaPerfilPublico = (FichaPerfilPublico) view.getTag();

        Intent intent = new Intent(this, ActividadMensajes.class);
        intent.putExtra("IdCliente", fichaPerfilPublico.GetId());
        intent.putExtra("IdImagen", fichaPerfilPublico.GetIdImagen());
        intent.putExtra("Nombre", fichaPerfilPublico.GetNombre());
        intent.putExtra("Codigo", fichaPerfilPublico.GetCodigo());
        startActivity(intent);
    }

    /**
     * Sends a friend request for the profile stored in the view tag. The result task leaves the
     * profile view and reports the outcome.
     */
    public void buttonSolicitarAmistad_Click(View view) {

        progressDialog.show();
        Button buttonSolicitarAmistad = findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);

        FichaPerfilPublico fichaPerfilPublico = (FichaPerfilPublico) view.getTag();

        new CargarEnviarSolicitudDeAmistad().execute(fichaPerfilPublico.GetId());
    }

    /**
     * Asks the server for the group's share data. CargarObtenerInformacionParaCompartirGrupo then
     * builds the share text and dismisses the dialog.
     */
    public void imageButtonCompartirGrupo_Click(View view) {

        progressDialog.show();
        new CargarObtenerInformacionParaCompartirGrupo().execute(idGrupo);

    }

    /**
     * Toggles notifications for the group: an already muted group is unmuted and an unmuted one is
     * muted. The task updates grupoActual and the icon only after the server confirms.
     */
    public void imageButtonSilenciarGrupo_Click(View view) {
        if (grupoActual == null)
            return;
        progressDialog.show();
        if (grupoActual.isSilenciado())
            new CargarQuitarSilencioGrupo().execute(grupoActual.getIdGrupo());
        else
            new CargarSilenciarGrupo().execute(grupoActual.getIdGrupo());
    }

    /**
     * Shares the text form of the view tag as plain text through the system send action.
     */
    public void buttonCompartirPartida(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, view.getTag().toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Shows a four-item dialog (contacts, groups, existing chats, cancel). It forwards the match
     * or substitution request stored as the view's JSON tag to the broadcast screen, together with
     * the chosen target type.
     */
    public void buttonReenviarPartida(final View view) {

        AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(this);
        alertDialogBuilder.setTitle(getString(R.string.MensajestextoCompartirCon));
        alertDialogBuilder.setItems(new CharSequence[] {getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos),
                getString(R.string.mensajesTextoChatsExistentes), getString(R.string.circuloBotonCancelar)},new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    String tipo = "";
                    // Index 3 (cancel) matches no case, so tipo stays empty and nothing is
                    // started.
                    switch (arg1) {
                        case 0:
                            tipo = "contacto";
                            break;
                        case 1:
                            tipo = "grupocolaborativo";
                            break;
                        case 2:
                            tipo = "chat";
                            break;
                    }


                    // The tag holds an object with "Tipo" and "PayLoad". A plain match uses
                    // PayLoad.Id. A substitution request uses IdPartida plus the requesting
                    // player's id. Any other type sends 0 for both.
                    JSONObject jsonObject = (JSONObject) view.getTag();
                    String tipoContenido = jsonObject.getString("Tipo");
                    JSONObject contenido = jsonObject.getJSONObject("PayLoad");

                    int id_partida = 0;
                    int idSolicitante = 0;
                    if (tipoContenido.equalsIgnoreCase("partida"))
                        id_partida = contenido.getInt("Id");
                    else if (tipoContenido.equalsIgnoreCase("peticionsustitucionpartida")) {
                        id_partida = contenido.getInt("IdPartida");
                        idSolicitante = contenido.getInt("IdJugadorSolitica");
                    }

                    // A malformed tag throws before this point, and the catch below ends the click
                    // without feedback.
                    if (!tipo.isEmpty()) {
                        Intent intent = new Intent(ActividadColaborativa.this, ActividadDifusion.class);
                        intent.putExtra("idPartida", id_partida);
                        intent.putExtra("tipo", tipo);
                        intent.putExtra("idJugador", idSolicitante);
                        startActivity(intent);
                    }

                } catch (JSONException ex) {

                }
            }
        });

        alertDialogBuilder.create().show();
    }

    /**
     * Opens the match detail from the JSON tag of a chat row, using the same Tipo/PayLoad rules as
     * buttonReenviarPartida. A JSON error means nothing opens.
     */
    public void buttonVerPartida(View view) {
        try {
            JSONObject jsonObject = (JSONObject) view.getTag();
            String tipoContenido = jsonObject.getString("Tipo");
            JSONObject contenido = jsonObject.getJSONObject("PayLoad");

            int id_partida = 0;
            int idSolicitante = 0;
            if (tipoContenido.equalsIgnoreCase("partida"))
                id_partida = contenido.getInt("Id");
            else if (tipoContenido.equalsIgnoreCase("peticionsustitucionpartida")) {
                id_partida = contenido.getInt("IdPartida");
                idSolicitante = contenido.getInt("IdJugadorSolitica");
            }

            // Only the match id is filled in; the other constructor arguments are empty strings,
            // zeros and false. The requesting player's id travels as a separate extra, and it is 0
            // for a plain match.
            RegistroPartidaHome registroPartidaHome = new RegistroPartidaHome(id_partida, "", "", "", "",
                    0, "", "", "", false, "", 0);

            Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
            intent.putExtra("Partida", registroPartidaHome);
            intent.putExtra("idJugadorSolicitante", idSolicitante);
            startActivity(intent);

        } catch (JSONException ex) {

        }
    }

    /**
     * A positive user id in the tag loads that public profile; a value of 0 or less does nothing.
     * The mode is set to 0 so that back from the profile returns to the chat.
     */
    public void buttonVerPerfilPublico(View view) {

        if ((int) view.getTag() > 0) {
            progressDialog.show();
            especialTipoVueltaAtrasDesdePerfilPublico = 0;
            new CargarPerfilPublicoNuevoAmigo().execute((int) view.getTag());
        }

    }

    /**
     * Sends the typed text for the current group. The task replaces the cache separators before
     * sending and clears the box afterwards.
     */
    public void enviarMensaje_Click(View view) {
        EditText editTextMensajeAEnviar = findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        progressDialog.show();
        new CargarEnviarMensajeAChat(editTextMensajeAEnviar.getText().toString(), idGrupo).execute();
    }

    /**
     * Loads up to 10 messages older than the first one in the cache file. With an empty cache it
     * passes 0 as the reference id.
     */
    public void mensajesAnteriores_Click(View view) {
        progressDialog.show();
        List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
        // The file keeps messages in display order, so index 0 holds the oldest cached message and
        // serves as the anchor for the next older page.
        Integer cantidad = 10;
        if (mensajes.size() > 0)
            new CargarListadoMensajesAnteriores().execute(idGrupo, mensajes.get(0).getIdMensaje(), cantidad);
        else
            new CargarListadoMensajesAnteriores().execute(idGrupo, 0, cantidad);
    }

    /**
     * Handles taps on the section menu. The tag is the section index: 0 chat, 1 files, 2 members,
     * 3 matches, 4 ranking, 5 publications. A tap on an already selected item is ignored, so
     * tapping the current section does not reload it.
     */
    public void MenuItemClick(View view) {
        int tag = Integer.parseInt(view.getTag().toString());
        if (!view.isSelected()) {
            LinearLayout menu = findViewById(R.id.colaborativaInfo_linearLayoutMenu);

            // Only LinearLayout children are menu entries; any other children are left untouched.
            for (int i = 0; i < menu.getChildCount(); i++) {
                View item = menu.getChildAt(i);
                if (item instanceof LinearLayout) {
                    item.setSelected(false);
                }
            }

            switch (tag) {
                case 0:
                    progressDialog.show();
                    // With a cached chat, only messages after the last cached id are requested. An
                    // empty or missing file means 0, so the whole history is requested. Example: a
                    // cache ending in message 57 sends (idGrupo, 57).
                    if (!readFromFile().isEmpty()) {
                        fromNotificaciones = false;
                        List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                        // The chat adapter is not cleared here, so an existing list just receives
                        // the new rows appended at its end.
                        new CargarListadoMensajesNuevos().execute(idGrupo, mensajes.isEmpty() ? 0 : mensajes.get(mensajes.size() - 1).getIdMensaje());

                    } else {
                        new CargarListadoMensajesNuevos().execute(idGrupo, 0);
                    }

                    break;
                case 1:
                    progressDialog.show();
                    new CargarListadoFicheros().execute(idGrupo);
                    break;

                case 2:
                    progressDialog.show();
                    new CargarListadoUsuarios().execute(idGrupo);
                    break;

                case 3:
                    progressDialog.show();
                    new CargarListadoPartidasAbiertasGrupoAgrupadoPorDia().execute(idGrupo);
                    break;

                case 4:
                    progressDialog.show();
                    new CargarListadoEntradasRanking().execute(idGrupo);
                    break;

                case 5:
                    progressDialog.show();
                    new CargarListadoPublicaciones().execute(idGrupo);
                    break;


            }
            // The item is marked selected as soon as the load starts, so a failed load still
            // leaves this section highlighted.
            view.setSelected(true);
        }
    }

    /**
     * Opens the match from a list row whose tag holds a RegistroListadoPartida. When the session
     * asks for it, the sign-up warning is shown first, and it does not stop the navigation.
     */
    public void buttonVerPartida_Click(View view) {

        // Si debe informa al usuario
        if(DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAPartida())
            Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaApuntarseAPartida(), getApplicationContext() );

        RegistroListadoPartida partida = (RegistroListadoPartida) view.getTag();

        Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
        intent.putExtra("PartidaGrupo", partida);
        startActivity(intent);
    }

    /**
     * Back navigation by displayed child. Child 0 finishes unless the screen is embedded as home.
     * The section lists 2, 3, 5, 8 and 9 and the chat 7 finish the activity. The profile 4 returns
     * to the chat or, in mode 1, to the members list at 3. Any other child steps back one, for
     * example the publication detail 6 back to the list at 5.
     */
    @Override
    protected void Volver() {
        int tab = viewFlipper.getDisplayedChild();

        switch (tab) {
            case 0:
                CustomFinish();
                break;
            case 2:
            case 3:
            case 5:
            case 8:
            case 9:
                finish();
                break;
            case 4:
                if (especialTipoVueltaAtrasDesdePerfilPublico == 0)
                    viewFlipper.setDisplayedChild(7);
                else
                    viewFlipper.setDisplayedChild(tab - 1);
                break;
            case 7:
                // The keyboard is hidden first because the chat's input field may still hold focus
                // when the activity closes.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();

                break;
            default:
                viewFlipper.setDisplayedChild(tab - 1);
                break;
        }
    }

    /**
     * Appends raw text to the private chat cache. The name joins Config.GetGuid(), "idGrupo", the
     * current group id, "-", the session client id and ".txt", so group 15 for client 7 uses
     * "<guid>idGrupo15-7.txt". idGrupo must therefore be set before any call. Write errors are
     * swallowed, and the records of a failed write are simply absent from the cache.
     */
    private void writeToFile(String data) {

        String nombreFichero = Config.GetGuid() + "idGrupo" + idGrupo + "-" + DatosSesion.GetIdCliente() + ".txt";
        try {
            // Append mode lets repeated calls add record after record to the same file; only
            // writeToFileMensajesAlPrincipio empties it.
            FileOutputStream fileout = openFileOutput(nombreFichero, MODE_APPEND);

            fileout.write(data.getBytes());
            fileout.close();
        } catch (IOException e) {
        }
    }

    /**
     * Reads the whole cache file into one string, joining lines with no separator; records are
     * delimited by the text "/n" rather than by line breaks. Line breaks inside a message are
     * therefore lost on reading. A missing file or a read error yields "", which callers treat as
     * an empty cache.
     */
    private String readFromFile() {
        String ret = "";
        try {
            String nombreFichero = Config.GetGuid() + "idGrupo" + idGrupo + "-" + DatosSesion.GetIdCliente() + ".txt";

            // This path points at the same private file that openFileOutput uses for this name in
            // writeToFile.
            final File directory = getFilesDir();
            String path = directory.getPath();
            path += "/" + nombreFichero;


            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            bufferedReader.close();
            ret = stringBuilder.toString();

        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * Parses the cache into message records in file order. Each record is split on "-----": 7
     * fields build a record without a user id, 8 fields build one with it, and any other count is
     * dropped. Example: "5-----12-----fecha-----Ana-----hola-----true-----false-----33/n" splits
     * into 8 fields, giving message 5, image 12 and user id 33.
     */
    private List<RegistroListadoMensajesGrupoColaborativo> obtenerMensajesFromFile() {
        String cadena_mensajes = readFromFile();
        Log.i("+++", "+++++/////////////++" + cadena_mensajes);
        List<RegistroListadoMensajesGrupoColaborativo> mensajes = new ArrayList<>();
        // The split uses the same "/n" text the writers append, only where it follows the two
        // flags or the user id that end a record, so both sides must change together.
        String[] aux_cadena_mensajes = cadena_mensajes.split("(?<=-----(?:true|false)-----(?:true|false)(?:-----\\d{1,10})?)/n");
        for (String s : aux_cadena_mensajes) {
            if (!s.isEmpty()) {
                String[] data = s.split("-----");
                // A received text that contains "-----" yields more than 8 fields, and that record
                // falls through both branches.
                if (data.length == 7) {
                    mensajes.add(new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(data[0]), Integer.parseInt(data[1]),
                            data[2], data[3], data[4], Boolean.parseBoolean(data[5]), Boolean.parseBoolean(data[6])));
                } else if (data.length == 8) {
                    // A non-numeric id or image field makes Integer.parseInt throw, and the
                    // exception is not caught here.
                    mensajes.add(new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(data[0]), Integer.parseInt(data[1]),
                            data[2], data[3], data[4], Boolean.parseBoolean(data[5]), Boolean.parseBoolean(data[6]), Integer.parseInt(data[7])));
                }
            }
        }
        return mensajes;
    }

    /**
     * Appends one 8-field record per message, in list order. Each field is written as-is, so text
     * that contains "-----" would change how the record splits.
     */
    private void writeToFileMensajes(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
        for (int i = 0; i < mensajes.size(); i++) {
            RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(i);
            // The field order here is the order obtenerMensajesFromFile reads back: id, image id,
            // date text, user, content, own flag, object flag, user id.
            String mens = mensaje.getIdMensaje() + "-----"
                    + mensaje.getId_Imagen_Usuario() + "-----"
                    + mensaje.getStrFechaHora() + "-----"
                    + mensaje.getUsuario() + "-----"
                    + mensaje.getContenido() + "-----"
                    + mensaje.getPropios() + "-----"
                    + mensaje.GetEsObjeto() + "-----"
                    + mensaje.getIdUsuario() + "/n";
            writeToFile(mens);
        }
    }

    /**
     * Puts older messages ahead of the cache. It reads the current text, truncates the file by
     * opening a PrintWriter on it, appends the new records, then appends the old text back. These
     * records omit the user id, so they come back as 7-field records.
     */
    private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
        String mensajesAnteriores = readFromFile();

        String nombreFichero = Config.GetGuid() + "idGrupo" + idGrupo + "-" + DatosSesion.GetIdCliente() + ".txt";

        final File directory = getFilesDir();
        String path = directory.getPath();
        path += "/" + nombreFichero;
        try {
            // Opening a PrintWriter on the path empties the file, which is what lets the appends
            // below rebuild it in the new order.
            PrintWriter pw = new PrintWriter(path);
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mensajes.size(); i++) {
            RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(i);
            String mens = mensaje.getIdMensaje() + "-----"
                    + mensaje.getId_Imagen_Usuario() + "-----"
                    + mensaje.getStrFechaHora() + "-----"
                    + mensaje.getUsuario() + "-----"
                    + mensaje.getContenido() + "-----"
                    + mensaje.getPropios() + "-----"
                    + mensaje.GetEsObjeto() + "/n";
            writeToFile(mens);
        }
        // The old text is appended exactly as it was read, so its records follow the older page
        // unchanged.
        writeToFile(mensajesAnteriores);

    }

    /**
     * When the screen is embedded as home, the activity stays alive and returns to child 0;
     * otherwise it closes.
     */
    private void CustomFinish() {
        Intent intent = getIntent();
        if (!intent.hasExtra("esHome")) {
            finish();
        }
        else
            viewFlipper.setDisplayedChild(0);
    }

    /**
     * Fetches the group's settings. On success it hides every disabled menu section, then loads
     * the first enabled one in the order chat, files, members, matches, ranking, publications, and
     * selects the menu item with the same index. The progress dialog stays open on success, for
     * the section task it starts to dismiss.
     */
    private class CargarDetalleGrupo extends AsyncTask<Integer, Void, FichaInformacionGrupoColaborativo> {

        /**
         * Stays 1 unless the service throws, so a null result without an exception is reported
         * through error code 1. The other tasks with an error field follow the same rule.
         */
        private int error = 1;

        @Override
        protected FichaInformacionGrupoColaborativo doInBackground(Integer... params) {
            try {
                int idGrupo = params[0];
                return ServicioColaborativo.ObtenerInformacioGrupo(idGrupo, ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionGrupoColaborativo fichaInformacionGrupoColaborativo) {
            if (fichaInformacionGrupoColaborativo != null) {
                if (!fichaInformacionGrupoColaborativo.isHabilitadoChat()) {
                    findViewById(R.id.colaborativaInfo_linearLayoutMenuMensajes).setVisibility(View.GONE);
                }
                if (!fichaInformacionGrupoColaborativo.isHabilitadoFicheros()) {
                    findViewById(R.id.colaborativaInfo_linearLayoutMenuFicheros).setVisibility(View.GONE);
                }
                if (!fichaInformacionGrupoColaborativo.isHabilitadoUsuarios()) {
                    findViewById(R.id.colaborativaInfo_linearLayoutUsuarios).setVisibility(View.GONE);
                }
                if (!fichaInformacionGrupoColaborativo.isHabilitadoPartidas()) {
                    findViewById(R.id.colaborativaInfo_linearLayoutMenuPartidas).setVisibility(View.GONE);
                }
                if (!fichaInformacionGrupoColaborativo.isHabilitadoRanking()) {
                    findViewById(R.id.colaborativaInfo_linearLayoutMenuRanking).setVisibility(View.GONE);
                }
                if (!fichaInformacionGrupoColaborativo.isHabilitadoPublicaciones()) {
                    findViewById(R.id.colaborativaInfo_linearLayoutMenuPublicaciones).setVisibility(View.GONE);
                }


                // The chat takes priority: when it is enabled, the remaining sections are not
                // loaded even if they are enabled too.
                if (fichaInformacionGrupoColaborativo.isHabilitadoChat()) {
                    seleccionarMenuItem(0);

                    // Same cache rule as the chat menu entry: resume after the last cached id, or
                    // start from 0 when there is no cache. The field idGrupo is used here, and
                    // onResume set it before starting this task.
                    if (!readFromFile().isEmpty()) {
                        fromNotificaciones = false;
                        List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                        new CargarListadoMensajesNuevos().execute(idGrupo, mensajes.isEmpty() ? 0 : mensajes.get(mensajes.size() - 1).getIdMensaje());

                    } else {
                        new CargarListadoMensajesNuevos().execute(idGrupo, 0);
                    }
                } else if (fichaInformacionGrupoColaborativo.isHabilitadoFicheros()) {
                    seleccionarMenuItem(1);
                    new CargarListadoFicheros().execute(idGrupo);
                } else if (fichaInformacionGrupoColaborativo.isHabilitadoUsuarios()) {
                    seleccionarMenuItem(2);
                    new CargarListadoUsuarios().execute(idGrupo);
                } else if (fichaInformacionGrupoColaborativo.isHabilitadoPartidas()) {
                    seleccionarMenuItem(3);
                    new CargarListadoPartidasAbiertasGrupoAgrupadoPorDia().execute(idGrupo);
                } else if (fichaInformacionGrupoColaborativo.isHabilitadoRanking()) {
                    seleccionarMenuItem(4);
                    new CargarListadoEntradasRanking().execute(idGrupo);
                } else if (fichaInformacionGrupoColaborativo.isHabilitadoPublicaciones()) {
                    seleccionarMenuItem(5);
                    new CargarListadoPublicaciones().execute(idGrupo);
                }
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                progressDialog.dismiss();
            }

        }

    }

    /**
     * Fetches messages newer than the given id, appends them to the cache, then shows them. A list
     * with no adapter is built from the whole reread cache, with a placeholder row (ids 0, content
     * "boton") at position 0. A list that already has an adapter only gets the new messages
     * appended. Either way the chat child is shown and the view scrolls to the last row.
     */
    private class CargarListadoMensajesNuevos extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
            try {
                int idGrupo = params[0];
                int idMensaje = params[1];
                return ServicioColaborativo.ObtenerMensajesNuevosChat(idGrupo, idMensaje, ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            if (mensajes != null) {
                // The cache is written before it is reread, so mensajesAux already contains the
                // new messages when a fresh adapter is built.
                writeToFileMensajes(mensajes);
                final List<RegistroListadoMensajesGrupoColaborativo> mensajesAux = obtenerMensajesFromFile();

                final ListView listViewMensajes = findViewById(R.id.colaborativa_listViewMensajes);
                if (listViewMensajes != null) {

                    RegistroListadoMensajesGrupoColaborativo rMGC = new
                            RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false);
                    if (listViewMensajes.getAdapter() == null) {
                        // This placeholder is the row that CargarListadoMensajesAnteriores removes
                        // and re-adds around each page of older messages, so it must sit at index
                        // 0.
                        mensajesAux.add(0, rMGC);
                        listViewMensajes.setAdapter(new ListadoMensajesColaborativa(ActividadColaborativa.this, mensajesAux));
                        // When scrolling stops, each visible row flagged as an object has its JSON
                        // content's PayLoad.Id fetched as match text, which is written back at
                        // that row index. Rows whose JSON fails to parse are skipped. mensajesAux
                        // starts with the placeholder, so its indices follow the row positions it
                        // was built with.
                        listViewMensajes.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView absListView, int i) {
                                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                    int first = absListView.getFirstVisiblePosition();
                                    int last = absListView.getLastVisiblePosition();
                                    for (int j = first; j < last + 1; j++) {
                                        RegistroListadoMensajesGrupoColaborativo mg = mensajesAux.get(j);
                                        if (mg.GetEsObjeto()) {
                                            try {
                                                JSONObject contenidoObjeto = new JSONObject(mg.getContenido());
                                                int idPartida = contenidoObjeto.getJSONObject("PayLoad").getInt("Id");
                                                new CargarObtenerContenidoMensajePartida(idPartida, j).execute();
                                            } catch (final JSONException ex) {

                                            }
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                            }
                        });

                    } else {
                        // Only the freshly fetched page is added, because the earlier rows are
                        // already in the adapter.
                        ListadoMensajesColaborativa ad = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();
                        ad.addAll(mensajes);
                        ad.notifyDataSetChanged();
                    }

                    // Posting runs the scroll after the list has laid out its new rows, so
                    // getCount includes them.
                    listViewMensajes.post(new Runnable() {
                        @Override
                        public void run() {
                            // Select the last row so it will scroll into view...
                            listViewMensajes.setSelection(listViewMensajes.getCount() - 1);
                            listViewMensajes.smoothScrollByOffset(1);
                        }
                    });
                }
                viewFlipper.setDisplayedChild(7);

            } else {
                // On failure the displayed child is left as it was, and the cache is unchanged.
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches up to the requested number of messages older than the given id and puts them at the
     * top. The placeholder at index 0 is always removed first and re-added only when something
     * arrived, so an empty answer leaves the list without that row. Older messages go both to the
     * front of the cache file and to the front of the adapter.
     */
    private class CargarListadoMensajesAnteriores extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
            try {
                int idGrupo = params[0];
                int idMensaje = params[1];
                int cantidad = params[2];
                return ServicioColaborativo.ObtenerMensajesAnterioresChat(idGrupo, idMensaje, cantidad, ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            if (mensajes != null) {
                ListView listViewMensajes = findViewById(R.id.colaborativa_listViewMensajes);


                if (listViewMensajes != null) {
                    ListadoMensajesColaborativa ad = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();

                    ad.getMensajes().remove(0);

                    if (!mensajes.isEmpty()) {
                        // The file is rewritten before the adapter changes, so the cache and the
                        // list share the same order: placeholder aside, oldest first.
                        writeToFileMensajesAlPrincipio(mensajes);
                        ad.getMensajes().addAll(0, mensajes);
                        RegistroListadoMensajesGrupoColaborativo rMGC = new
                                RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false);
                        ad.getMensajes().add(0, rMGC);
                    }
                    ad.notifyDataSetChanged();
                    // Keeps the reader near their place. With 10 older messages the list is
                    // [placeholder, 10 older, previous rows], and position 10 is the last of the
                    // loaded batch. With none the selection is position 0.
                    listViewMensajes.setSelection(mensajes.size());

                    listViewMensajes.smoothScrollByOffset(1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the text to the group chat. On success it adds the text as an own message to the cache
     * and to the adapter, with the id returned by the server, image 0 and the current date.
     */
    private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje> {

        private int error = 1;
        private String mensaje;
        private int id_grupo;

        private CargarEnviarMensajeAChat(String mensaje, int id_grupo) {
            // Both markers become spaces, so the text cannot add extra "-----" separators to a
            // cache record. Example: "a-----b" is sent and cached as "a b".
            this.mensaje = mensaje.replace("+++++", " ").replace("-----", " ");
            this.id_grupo = id_grupo;
        }

        @Override
        protected RespuestraEnviarMensaje doInBackground(Void... params) {
            try {
                return ServicioColaborativo.EnviarMensajeAChat(id_grupo,
                        mensaje.replace("+++++", " ").replace("-----", " "), ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestraEnviarMensaje respuestraEnviarMensaje) {
            EditText editTextMensaje = findViewById(R.id.colaborativa_editTextMensajeAEnviar);
            if (respuestraEnviarMensaje != null) {
                // The cached copy is rebuilt from the input box with the same replacements, rather
                // than taken from the field that was sent.
                RegistroListadoMensajesGrupoColaborativo mensaje =
                        new RegistroListadoMensajesGrupoColaborativo(respuestraEnviarMensaje.getIdEntrada(), 0,
                                Utils.ObtenerFechaActual(), DatosSesion.GetNombreUsuario(),
                                editTextMensaje.getText().toString()
                                        .replace("+++++", " ").replace("-----", " "),
                                true, false);

                ListView listViewMensajes = findViewById(R.id.colaborativa_listViewMensajes);
                if (listViewMensajes != null) {
                    ListadoMensajesColaborativa ad = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();
                    List<RegistroListadoMensajesGrupoColaborativo> aux = new ArrayList<>();
                    aux.add(mensaje);
                    // Writing a one-element list reuses the 8-field record format, so the own
                    // message reads back like any fetched one.
                    writeToFileMensajes(aux);
                    ad.add(mensaje);
                    ad.notifyDataSetChanged();
                    listViewMensajes.setSelection(ad.getCount() - 1);
                    listViewMensajes.smoothScrollByOffset(1);
                }

            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            // The box is cleared whether or not sending worked, so a failed message has to be
            // typed again.
            editTextMensaje.setText("");

            progressDialog.dismiss();
        }
    }

    /**
     * Replaces an object-type chat row with text fetched for its match. posicion is the row index
     * in the adapter's message list. On success the row becomes plain text with its object flag
     * cleared. Failures are ignored, and the row stays as it was.
     */
    private class CargarObtenerContenidoMensajePartida extends AsyncTask<Void, Void, String> {

        private int idPArtida;
        private int posicion;

        private CargarObtenerContenidoMensajePartida(int idPArtida, int posicion) {
            this.idPArtida = idPArtida;
            this.posicion = posicion;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerContenidoMensajePartida(idPArtida, ActividadColaborativa.this);
            } catch (final Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                ListView listViewMensajes = findViewById(R.id.colaborativa_listViewMensajes);
                ListadoMensajesColaborativa ad = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();

                RegistroListadoMensajesGrupoColaborativo mensajeforCambio =
                        (RegistroListadoMensajesGrupoColaborativo) ad.getMensajes().get(posicion);
                mensajeforCambio.setContenido(result);
                mensajeforCambio.setEsObjeto(false);
                // The same record is mutated and set back at its index, and notifyDataSetChanged
                // redraws the row with the new text.
                ad.getMensajes().set(posicion, mensajeforCambio);
                ad.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the group's members into the members list and shows child 3, with a "no data" panel
     * for an empty group. Tapping another member opens their public profile in mode 1, so back
     * returns to this list. Tapping the session user opens the own profile screen instead.
     */
    private class CargarListadoUsuarios extends AsyncTask<Integer, Void, List<RegistroListadoAmigo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Integer... params) {
            try {
                return ServicioColaborativo.ObtenerUsuarios(params[0], ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> registroListadoAmigos) {
            if (registroListadoAmigos != null) {
                RelativeLayout relativeLayoutNoHayDatos = findViewById(R.id.circulo_noHayDatos);
                if (registroListadoAmigos.size() == 0)
                    relativeLayoutNoHayDatos.setVisibility(View.VISIBLE);
                else {
                    relativeLayoutNoHayDatos.setVisibility(View.GONE);
                    ListView listViewResultadosCirculo = findViewById(R.id.circulo_listViewResultados);
                    if (listViewResultadosCirculo != null) {
                        listViewResultadosCirculo.setAdapter(new ListadoAmigos(ActividadColaborativa.this, registroListadoAmigos));
                        listViewResultadosCirculo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                RegistroListadoAmigo registroListadoAmigo = (RegistroListadoAmigo) parent.getItemAtPosition(position);
                                progressDialog.show();
                                // The dialog is shown before branching because the profile path
                                // dismisses it only when its task finishes.
                                if (registroListadoAmigo.GetId() != DatosSesion.GetIdCliente()) {
                                    especialTipoVueltaAtrasDesdePerfilPublico = 1;
                                    new CargarPerfilPublicoNuevoAmigo().execute(registroListadoAmigo.GetId());
                                } else {
                                    Intent intent = new Intent(ActividadColaborativa.this, ActividadPerfil.class);
                                    // The dialog shown just above is dismissed here, since no task
                                    // runs on this path.
                                    progressDialog.dismiss();
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                }
                viewFlipper.setDisplayedChild(3);
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the first page of publications, with reference id 0 and 10 items. An empty result
     * shows a notice and stays on the current child. Otherwise the list is filled and child 5 is
     * shown, and tapping a row loads that publication's detail.
     */
    private class CargarListadoPublicaciones extends AsyncTask<Integer, Void, List<RegistroListadoPublicacionesGrupoColaborativo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoPublicacionesGrupoColaborativo> doInBackground(Integer... params) {
            try {
                int idGrupo = params[0];
                int idParaMasInfoPublicaciones = 0;
                int cantidad = 10;
                return ServicioColaborativo.ObtenerPublicaciones(idGrupo,
                        idParaMasInfoPublicaciones, cantidad, ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPublicacionesGrupoColaborativo> publicaciones) {
            if (publicaciones != null) {
                if (publicaciones.size() > 0) {
                    TextView textViewNoHayPublicaciones =
                            findViewById(R.id.colaborativa_noHayPublicaciones);
                    if (publicaciones.size() > 0) {
                        textViewNoHayPublicaciones.setVisibility(View.GONE);
                    } else {
                        textViewNoHayPublicaciones.setVisibility(View.VISIBLE);
                    }


                    if (!publicaciones.isEmpty()) {
                        ListView listViewPublicaciones =
                                findViewById(R.id.colaborativa_listViewPublicaciones);
                        if (listViewPublicaciones != null) {
                            listViewPublicaciones.setAdapter(
                                    new ListadoPublicacionesColaborativa(ActividadColaborativa.this, publicaciones));
                            listViewPublicaciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    RegistroListadoPublicacionesGrupoColaborativo item = (RegistroListadoPublicacionesGrupoColaborativo)
                                            parent.getItemAtPosition(position);
                                    progressDialog.show();
                                    new CargarContenidoPublicacion().execute(item.getIdPublicacion());
                                }
                            });
                        }
                        viewFlipper.setDisplayedChild(5);
                    }

                } else {
                    // An empty page is reported as a warning rather than as an empty list panel,
                    // and the flipper does not move.
                    Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.textNoHayDatos), "");
                }

            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Shows one publication in the detail layout at child 6: the title, a "published by … on …"
     * line and the HTML body in the WebView. The web-link card and the image view are hidden for
     * this kind of content.
     */
    private class CargarContenidoPublicacion extends AsyncTask<Integer, Void, FichaPublicacionGrupoColaborativo> {

        private int error = 1;

        @Override
        protected FichaPublicacionGrupoColaborativo doInBackground(Integer... params) {
            try {
                return ServicioColaborativo.ObtenerContenidoPublicacion(params[0], ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaPublicacionGrupoColaborativo fichaPublicacionGrupoColaborativo) {
            if (fichaPublicacionGrupoColaborativo != null) {
                TextView textViewTituloNoticia = findViewById(R.id.actualidad_textViewTituloDetalleNoticia);
                TextView textViewFechaNoticia = findViewById(R.id.actualidad_textViewFechaDetalleNoticia);


                WebView webContenido = findViewById(R.id.actualidad_webViewDetalleContenido);

                CardView cardVisualizarweb = findViewById(R.id.actualidad_cardViewDetalleNoticia);

                LinearLayout linearLayoutVerEnWeb = findViewById(R.id.actualidad_linearLayoutVerEnWeb);

                linearLayoutVerEnWeb.setVisibility(View.GONE);
                cardVisualizarweb.setVisibility(View.GONE);

                textViewTituloNoticia.setText(fichaPublicacionGrupoColaborativo.getTitulo());

                // Joins four parts with spaces: the "published by" string, the author, the "on"
                // string and the date text formatted by Utils.StringFechaConDia.
                textViewFechaNoticia.setText(String.format(Locale.getDefault(), "%s %s %s %s", getString(R.string.colaborativaTextoPublicadoPor), fichaPublicacionGrupoColaborativo.getUsuario(),
                        getString(R.string.colaborativaTextoEl), Utils.StringFechaConDia(fichaPublicacionGrupoColaborativo.getStrFechaHora())));

                // The HTML is loaded as UTF-8 text/html with an empty base URL and an empty
                // history URL.
                webContenido.loadDataWithBaseURL("", fichaPublicacionGrupoColaborativo.getContenidoHTML(), "text/html", "UTF-8", "");



                View imagenView = findViewById(R.id.actualidad_imageViewDetalleNoticia);

                imagenView.setVisibility(View.GONE);


                viewFlipper.setDisplayedChild(6);
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the public profile view at child 4 for a user id. The profile object is stored as the
     * tag of both the send-message button and the friend-request button, which is how their click
     * handlers read it. The friend-request button is hidden when the server reports a relation
     * with the current user. Any failure shows a generic profile error.
     */
    private class CargarPerfilPublicoNuevoAmigo extends AsyncTask<Integer, Void, FichaPerfilPublico> {
        @Override
        protected FichaPerfilPublico doInBackground(Integer... params) {
            try {
                return ServicioCuenta.ObtenerFichaPerfilPublico(params[0], ActividadColaborativa.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaPerfilPublico fichaPerfilPublico) {
            if (fichaPerfilPublico != null) {
                TextView textViewNombreJugador = findViewById(R.id.circulo_textViewNombrePerfilNuevoAmigo);
                TextView textViewNumeroJugador = findViewById(R.id.circulo_textViewNumeroJugadorPerfilNuevoAmigo);
                TextView textViewCiudadJugador = findViewById(R.id.circulo_textViewCiudadPerfilNuevoAmigo);
                TextView textViewEmailJugador = findViewById(R.id.circulo_textViewEmailPerfilNuevoAmigo);
                TextView textViewMovilJugador = findViewById(R.id.circulo_textViewMovilPerfilNuevoAmigo);
                TextView textViewNivelesJugador = findViewById(R.id.circulo_textViewNivelesDeJuego);
                final CircleImageView imageViewJugador = findViewById(R.id.circulo_imageViewImagenPerfilNuevoAmigo);
                Button buttonSolicitarAmistad = findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);
                Button buttonEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensajeNuevoAmigo);
                TextView textViewYaSoisAmigos = findViewById(R.id.circulo_textYaSoisAmigos);

                buttonEnviarMensaje.setTag(fichaPerfilPublico);

                textViewNombreJugador.setText(fichaPerfilPublico.GetNombre());
                textViewNumeroJugador.setText(fichaPerfilPublico.GetCodigo());
                textViewCiudadJugador.setText(fichaPerfilPublico.GetCiudad());
                textViewEmailJugador.setText(fichaPerfilPublico.GetEmail());
                textViewMovilJugador.setText(fichaPerfilPublico.GetMovil());

                if (fichaPerfilPublico.GetRelacionConUsuarioActual()) {
                    buttonSolicitarAmistad.setVisibility(View.GONE);
                    textViewYaSoisAmigos.setVisibility(View.VISIBLE);
                } else {
                    buttonSolicitarAmistad.setVisibility(View.VISIBLE);
                    textViewYaSoisAmigos.setVisibility(View.GONE);
                }

                // Each level is prefixed with " - ", and the first three characters are then cut.
                // Example: levels Padel 3 and Tenis 2 give "Padel: 3 - Tenis: 2".
                StringBuilder nivelesJugador = new StringBuilder();
                FichaNivelJuego[] niveles = fichaPerfilPublico.GetNiveles();
                // With no levels the text is cleared, so values from a previously shown profile do
                // not remain.
                if (niveles.length > 0) {
                    for (int i = 0; i < niveles.length; i++) {
                        nivelesJugador.append(String.format(" - %s: %s", niveles[i].GetDeporte(), niveles[i].GetNivel()));
                    }
                    nivelesJugador.delete(0, 3);
                    textViewNivelesJugador.setText(nivelesJugador.toString());
                }
                else
                    textViewNivelesJugador.setText("");

                buttonSolicitarAmistad.setTag(fichaPerfilPublico);

                imageViewJugador.setBackgroundResource(R.drawable.user);
                // The tag holds the image id of the profile currently shown. The viewer click
                // compares it with the loaded image's id, so a listener attached for an earlier
                // profile's image opens nothing.
                imageViewJugador.setTag(fichaPerfilPublico.GetIdImagen());
                if (fichaPerfilPublico.GetIdImagen() > 0) {
                    // The image is loaded asynchronously, and the listener runs later with the
                    // bitmap and the id it belongs to. A null bitmap leaves the default user
                    // background.
                    fichaPerfilPublico.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(final ImagenCargadaEventArgs args) {//Se le pasan los argumentos de la imagen

                            Bitmap imagenJugador = args.GetImagen();
                            final int idImagen = args.GetIdImagen();

                            if (imagenJugador != null) {//Si no es nula carga la imagen
                                imageViewJugador.setImageBitmap(imagenJugador);
                                imageViewJugador.setBorderWidth(1);

                                //Llama al visor de imagenes
                                imageViewJugador.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (idImagen == (int) imageViewJugador.getTag()) {
                                            Intent intent = new Intent(ActividadColaborativa.this, ActividadVisorImagen.class);
                                            intent.putExtra("IdImagen", (Integer) view.getTag());//Obtiene la id de la imagen y la pasa a  visor de imagenes
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Without an image id, an avatar generated from the name is shown, with no
                    // border.
                    imageViewJugador.setImageBitmap(Utils.ObtenerAvatar(ActividadColaborativa.this, fichaPerfilPublico.GetNombre()));
                    imageViewJugador.setBorderWidth(0);
                }
                viewFlipper.setDisplayedChild(4);
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Sends a friend request with an empty text. A null result means the call failed. Otherwise
     * the screen first leaves the profile through Volver; then true reports success and false
     * reports that a request is already pending.
     */
    private class CargarEnviarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioCirculo.EnviarSolicitudAmistad(params[0], "", ActividadColaborativa.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressDialog.dismiss();
            if (aBoolean != null) {
                // Volver goes back to the chat or to the members list, depending on
                // especialTipoVueltaAtrasDesdePerfilPublico.
                Volver();
                if (aBoolean)
                    Utils.MostrarAlertaSuccess(ActividadColaborativa.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
                else
                    Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.circuloYaHayUnaSolicitudPendiente), "");
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(R.string.circuloErrorAlEnviarPeticionAmistad), "");
            }
        }
    }

    /**
     * Loads the group's files into child 2, with a panel for an empty list. Tapping a file opens
     * "<center URI>/files.ashx?id=<download id>" through ACTION_VIEW; for example, download id 42
     * ends in "files.ashx?id=42".
     */
    private class CargarListadoFicheros extends AsyncTask<Integer, Void, List<RegistroListadoFicherosGrupoColaborativo>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoFicherosGrupoColaborativo> doInBackground(Integer... params) {
            try {
                return ServicioColaborativo.ObtenerFicheros(params[0], ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoFicherosGrupoColaborativo> ficheros) {
            RelativeLayout relativeLayoutNoHayFicheros = findViewById(R.id.colaborativa_noHayFicheros);
            if (ficheros != null) {
                if (ficheros.size() == 0) {
                    relativeLayoutNoHayFicheros.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutNoHayFicheros.setVisibility(View.GONE);
                    if (!ficheros.isEmpty()) {
                        ListView listViewFicheros = findViewById(R.id.colaborativa_listViewFicheros);
                        if (listViewFicheros != null) {
                            listViewFicheros.setAdapter(
                                    new ListadoFicherosColaborativa(ActividadColaborativa.this, ficheros));
                            listViewFicheros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    RegistroListadoFicherosGrupoColaborativo item = (RegistroListadoFicherosGrupoColaborativo)
                                            parent.getItemAtPosition(position);
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(String.format("%s/files.ashx?id=%d", Config.GetUriCentro(), item.getIdFicheroDescarga())));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                // Child 2 is shown for both an empty list and a filled one; only the panel's
                // visibility differs.
                viewFlipper.setDisplayedChild(2);
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the group ranking into child 9 and hides the sport spinner that the shared ranking
     * layout carries. Tapping another player opens the ranking screen with that entry's id, and
     * tapping the session user opens the own profile. The panel, the spinner change and the flip
     * happen only when the list view exists.
     */
    private class CargarListadoEntradasRanking extends AsyncTask<Integer, Void, List<RegistroListadoEntradasRanking>> {
        private int error = 1;

        @Override
        protected List<RegistroListadoEntradasRanking> doInBackground(Integer... params) {
            try {
                int idGrupo = params[0];
                return ServicioRanking.ObtenerRankingGrupo(idGrupo, ActividadColaborativa.this);
            } catch (final Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoEntradasRanking> listadoEntradasRankings) {
            if (listadoEntradasRankings != null) {
                ListView listViewResultadosRanking = findViewById(R.id.ranking_listViewResultados);

                if (listViewResultadosRanking != null) {
                    RelativeLayout layoutNohay = (RelativeLayout) findViewById(R.id.ranking_noHayPartidasLinearLayout);

                    if (listadoEntradasRankings.size() == 0) {
                        layoutNohay.setVisibility(View.VISIBLE);
                    } else {
                        layoutNohay.setVisibility(View.GONE);
                        listViewResultadosRanking.setAdapter(new ListadoEntradasRanking(ActividadColaborativa.this, listadoEntradasRankings));

                        listViewResultadosRanking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The entry is taken from the task's own result list by position,
                                // rather than from the adapter.
                                RegistroListadoEntradasRanking registroListadoEntradasRanking = listadoEntradasRankings.get(position);
                                if (registroListadoEntradasRanking.GetId() != DatosSesion.GetIdCliente()) {
                                    Log.i("++++", "++++++++++++++++++++++++++++++++++++++++++++++++++-+-+-+" + registroListadoEntradasRanking.GetId());
                                    Intent intent = new Intent(ActividadColaborativa.this, ActividadRanking.class);
                                    intent.putExtra("entradaRanking", registroListadoEntradasRanking.GetId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(ActividadColaborativa.this, ActividadPerfil.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    LinearLayout layoutSpinnerDeporte = (LinearLayout) findViewById(R.id.ranking_linearLayoutspinnerDeporteRankingGlobal);
                    layoutSpinnerDeporte.setVisibility(View.GONE);
                    viewFlipper.setDisplayedChild(9);
                }
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the group's open matches, grouped by day, into child 8, passing 0 as the venue
     * argument. Rows are rendered by ListadoFechasPartidas, and an empty answer shows the "no
     * matches" panel.
     */
    private class CargarListadoPartidasAbiertasGrupoAgrupadoPorDia extends AsyncTask<Integer, Void, List<RegistroListadoPartidaPorFecha>> {
        private int error = 1;


        protected List<RegistroListadoPartidaPorFecha> doInBackground(Integer... params) {
            try {
                int idGrupo = params[0];
                int sedeColaborativa = 0;

                return ServicioPartidas.ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(idGrupo, sedeColaborativa, ActividadColaborativa.this);

            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        protected void onPostExecute(final List<RegistroListadoPartidaPorFecha> listadoPartidas) {
            if (listadoPartidas != null) {
                RelativeLayout layoutNohay = (RelativeLayout) findViewById(R.id.partidas_noHayPartidasLinearLayout);
                if (listadoPartidas.size() == 0) {
                    layoutNohay.setVisibility(View.VISIBLE);
                } else {
                    layoutNohay.setVisibility(View.GONE);
                    ListView listViewPartidas = findViewById(R.id.partidas_listViewPartidas);
                    if (listViewPartidas != null) {
                        listViewPartidas.setAdapter(new ListadoFechasPartidas(ActividadColaborativa.this, listadoPartidas));
                    }
                }
                viewFlipper.setDisplayedChild(8);
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Selects the menu child whose raw index equals contador and clears the others. The index
     * counts every child, so it matches the section numbers only while all menu children are
     * LinearLayouts placed in section order.
     */
    private void seleccionarMenuItem(int contador) {
        LinearLayout menu = findViewById(R.id.colaborativaInfo_linearLayoutMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item instanceof LinearLayout) {
                if (i == contador) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }

    }

    /**
     * Shows the text as a long toast across the top of the screen, with the group icon and
     * near-white text, in a custom layout. onResume uses it when a chat notification arrives for a
     * group other than the one on screen.
     */
    public void mostrarAlerta(String mensaje) {
        LayoutInflater inflater = getLayoutInflater();

        View toastLayout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) findViewById(R.id.toast_custom));

        TextView text = (TextView) toastLayout.findViewById(R.id.tvtoast); //mensaje

        ImageView image = (ImageView) toastLayout.findViewById(R.id.imToast);
        image.setImageResource(R.drawable.icono_colaborativa);//imagen

        text.setText(mensaje);
        text.setTextColor(Color.rgb(254, 255, 255));//color de la fuente

        //Position Config
        Toast toast = new Toast(this);
        // The horizontal fill gravity stretches the toast across the full width, and the zero
        // offsets pin it to the top edge.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);// borde superior de la pantalla
        toast.setDuration(Toast.LENGTH_LONG);

        toast.setView(toastLayout);

        toast.show();
    }

    /**
     * Turns notifications for the group back on. A true answer clears the muted flag in
     * grupoActual and switches the icon. A false answer or a failure leaves both unchanged and
     * shows an error.
     */
    private class CargarQuitarSilencioGrupo extends AsyncTask<Integer, Void, Boolean> {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... integers) {
            try {
                return ServicioColaborativo.QuitarSilencioGrupo(integers[0], ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The dialog is closed before any alert, so the message is never hidden behind it.
            progressDialog.dismiss();
            if (aBoolean != null) {
                if (aBoolean) {
                    Utils.MostrarAlertaSuccess(ActividadColaborativa.this, getString(R.string.colaborativaTextoNotificacionesActivadas), "");
                    grupoActual.setSilenciado(false);
                    cambiarIconoBotonSilenciar();
                } else {
                    Utils.MostrarAlertaError(ActividadColaborativa.this, getString(R.string.colaborativaTextoNotificacionesNoActivadas), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }
        }
    }

    /**
     * Mirror of the unmute task: a true answer sets the muted flag and switches the icon to the
     * muted one.
     */
    private class CargarSilenciarGrupo extends AsyncTask<Integer, Void, Boolean> {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... integers) {
            try {
                return ServicioColaborativo.SilenciarGrupo(integers[0], ActividadColaborativa.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressDialog.dismiss();
            if (aBoolean != null) {
                if (aBoolean) {
                    Utils.MostrarAlertaSuccess(ActividadColaborativa.this, getString(R.string.colaborativaTextoSilenciadoCorrectamente), "");
                    grupoActual.setSilenciado(true);
                    cambiarIconoBotonSilenciar();
                } else {
                    Utils.MostrarAlertaError(ActividadColaborativa.this, getString(R.string.colaborativaTextoNoSeHaPodidoSilenciar), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }
        }
    }

    /**
     * Reads grupoActual, so it may run only after that field is set. The "Grupo" extra path sets
     * it first, and the mute tasks start only when the click handler found it non-null.
     */
    private void cambiarIconoBotonSilenciar() {
        if (grupoActual.isSilenciado()) {

            ((ImageButton) findViewById(R.id.cabecera_imageButtonSilenciarGrupos)).setImageResource(R.drawable.icono_off_alertas_grupos);

        } else {
            ((ImageButton) findViewById(R.id.cabecera_imageButtonSilenciarGrupos)).setImageResource(R.drawable.icono_on_alertas_grupos);
        }
    }

    /**
     * Builds the invitation text and hands it to the system send action. Example: for user U,
     * group G and a generic app configuration, the text is a line break, "U <invite text> G", a
     * blank line, "<group uri>&mpall=1", a blank line and the center name. A non-generic
     * configuration writes mpall=0.
     */
    private class CargarObtenerInformacionParaCompartirGrupo extends AsyncTask<Integer, Void, InformacionDifusionGrupo> {
        private int error = 1;

        @Override
        protected InformacionDifusionGrupo doInBackground(Integer... integers) {
            try {
                return ServicioColaborativo.ObtenerInformacionParaCompartirGrupo(integers[0], ActividadColaborativa.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionDifusionGrupo informacionDifusionGrupo) {
            progressDialog.dismiss();
            if (informacionDifusionGrupo != null) {
                String textosend = "";
                textosend = String.format("\n%s %s %s", DatosSesion.GetNombreUsuario(),
                        getString(R.string.colaborativaTextoInvitacion),
                        informacionDifusionGrupo.getNombre());
                textosend += "\n\n" + informacionDifusionGrupo.getUri();
                textosend += "&mpall=";
                int mpall = 0;
                // The flag records whether Config reports the generic app build, as 1 or 0.
                if (Config.GetEsGenerica(ActividadColaborativa.this))
                    mpall = 1;
                textosend += mpall;

                String Resultado = textosend;
                Resultado += "\n\n" + Config.GetNombreCentro();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Resultado);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            } else {
                Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Enables the send button only when the text contains a character other than a plain space. "
     * " becomes "" and disables it, while " a " enables it. Tabs and line breaks count as content.
     */
    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            Button buttonEnviarMensaje = findViewById(R.id.colaborativa_buttonEnviarMensaje);

            String aux = sequence.toString().replace(" ", "");

            if (aux.length() > 0)
                buttonEnviarMensaje.setEnabled(true);
            else
                buttonEnviarMensaje.setEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
