/*
 * Builds the rows of a group chat, choosing the sent or received layout by whether the message is
 * the user's own. When a message's content parses as JSON of type partida or
 * peticionsustitucionpartida, the row shows a match card instead of text. The card lists players
 * through a ListadoComponentesPartida adapter and marks cancelled or past matches by disabling
 * their buttons. It also stores a share text and the parsed JSON as button tags. User pictures
 * load asynchronously into a SparseArray cache keyed by image id, which all rows of the adapter
 * share.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListadoMensajesColaborativa extends ArrayAdapter<RegistroListadoMensajesGrupoColaborativo> {
    private final Activity activity;
    private final List<RegistroListadoMensajesGrupoColaborativo> mensajes;
    /**
     * Cache of loaded pictures keyed by image id, filled by the load callbacks in getView. A
     * sender who appears on many rows is therefore fetched only once per adapter.
     */
    private final SparseArray<Bitmap> imagenes;

    /**
     * The layout given to the superclass does not decide what rows look like, because getView
     * inflates either the sent or the received layout itself.
     */
    public ListadoMensajesColaborativa( Activity activity, List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
        super(activity, R.layout.colaborativa_registro_listado_mensaje_enviado, mensajes);
        this.activity = activity;
        this.mensajes = mensajes;
        imagenes = new SparseArray<Bitmap>();
    }

    /**
     * Returns the same list instance the adapter reads from, not a copy.
     */
    public List<RegistroListadoMensajesGrupoColaborativo> getMensajes() {
        return mensajes;
    }

    /**
     * Each call inflates a new row and fills a new holder, so the layout's default visibility and
     * enabled states are the starting point for every row.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final RegistroListadoMensajesGrupoColaborativo mensaje= this.mensajes.get(position);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View rowView;

        // getPropios() false means the message came from someone else and uses the received
        // layout; true uses the sent layout.
        if (!mensaje.getPropios())
        {
            rowView = layoutInflater.inflate(R.layout.colaborativa_registro_listado_mensaje_recibido, null);
        }
        else{
            rowView = layoutInflater.inflate(R.layout.colaborativa_registro_listado_mensaje_enviado, null);
        }
        ViewHolder elemento = new ViewHolder();
        elemento.tVNombre = (TextView)rowView.findViewById(R.id.colaborativa_textViewNombreUsuarioMensaje);
        elemento.tVContenido = (TextView)rowView.findViewById(R.id.colaborativa_textViewContenidoMensaje);
        elemento.tVFecha = (TextView)rowView.findViewById(R.id.colaborativa_textViewFechaMensaje);
        elemento.tVFechaPartida = (TextView)rowView.findViewById(R.id.colaborativa_textViewFechaPartida);
        elemento.tVNivelPartida = (TextView)rowView.findViewById(R.id.colaborativa_textViewNivelPartida);
        elemento.iVUsuario = (CircleImageView)rowView.findViewById(R.id.colaborativa_imageViewFotografiaUsuarioMensaje);
        elemento.lLContenido=(LinearLayout)rowView.findViewById(R.id.colaborativa_linearLayoutContenido);
        elemento.btMensajesAnteriores=(Button) rowView.findViewById(R.id.colaborativa_buttonCargar);
        elemento.lLMensajeNormal=(LinearLayout) rowView.findViewById(R.id.colaborativa_linearLayoutContenidoMensajeNormal);
        elemento.lLMensajePartida=(LinearLayout) rowView.findViewById(R.id.colaborativa_linearLayoutContenidoMensajePartida);
        elemento.lVComponentesPartida=(ListView) rowView.findViewById(R.id.colaborativa_listViewComponentesPartida);
        elemento.btCompartirPArtida=(Button) rowView.findViewById(R.id.colaborativa_buttonComPartidaPartida);
        elemento.btVerPartida=(Button) rowView.findViewById(R.id.colaborativa_buttonVerPartida);
        elemento.bTReenviarPartida=(Button) rowView.findViewById(R.id.colaborativa_buttonReenviarPartida);
        elemento.fLCaducado=(FrameLayout) rowView.findViewById(R.id.colaborativa_frameLayoutCaducado);
        elemento.tVCaducado=(TextView) rowView.findViewById(R.id.colaborativa_textViewCaducado);
        elemento.tVAnulada=(TextView) rowView.findViewById(R.id.colaborativa_textViewAnulada);

        elemento.btCargarPerfilPublico=(Button)rowView.findViewById(R.id.colaborativa_buttonCargarPerfilPublico);
        elemento.relativeLayoutImagen=(RelativeLayout)rowView.findViewById(R.id.colaborativa_relativeLayoutFotografiaUsuarioMensaje);


        // A received message with content "boton" (any case) and id 0 is a placeholder row. Its
        // content is hidden and only the load-earlier button is shown.
        if(!mensaje.getPropios()&&mensaje.getContenido().equalsIgnoreCase("boton")&&(mensaje.getIdMensaje()==0)){

            elemento.lLContenido.setVisibility(View.GONE);
            elemento.btMensajesAnteriores.setVisibility(View.VISIBLE);

        }
        elemento.tVNombre.setText(mensaje.getUsuario());
        elemento.tVContenido.setText(mensaje.getContenido());
        elemento.tVFecha.setText(Utils.StringFechaHoraConDia(mensaje.getStrFechaHora()));

        // Only received rows get a profile button tag, holding the sender's user id. Id 0 leaves
        // the button disabled, since there is no profile to open.
        if(!mensaje.getPropios())
        {
            elemento.btCargarPerfilPublico.setTag(mensaje.getIdUsuario());
            if(mensaje.getIdUsuario()==0){
                elemento.btCargarPerfilPublico.setEnabled(false);
            }else{
                elemento.btCargarPerfilPublico.setEnabled(true);
            }
        }

        // Kept as a final local so the asynchronous image callback below can reach this row's
        // view.
        final CircleImageView imageView = elemento.iVUsuario;
        // Starts as a plain text message. The JSON branch below switches to the card only when the
        // type matches.
        elemento.tVContenido.setVisibility(View.VISIBLE);
        elemento.lLMensajePartida.setVisibility(View.GONE);
        // Los mensajes de partida o de sustitución llegan como JSON; el resto falla al parsear y se muestra como texto
        try{
            JSONObject mensajePartida = new JSONObject(mensaje.getContenido());

            // Tipo, Descripcion, PayLoad, Fecha, Hora, HoraFin and Niveles are all required. A
            // missing key throws and sends control to the catch, leaving the row as text.
            String tipo= mensajePartida.getString("Tipo");
            String nombre=mensajePartida.getString("Descripcion");

            // The match id lives under "Id" for partida and under "IdPartida" for a substitution
            // request. For any other type it stays 0.
            int id=0;
            JSONObject partidaJson = mensajePartida.getJSONObject("PayLoad");
            if(tipo.equalsIgnoreCase("partida")){
                id=partidaJson.getInt("Id");

            }
            else if(tipo.equalsIgnoreCase("peticionsustitucionpartida")){
                id=partidaJson.getInt("IdPartida");
            }
            String fecha=partidaJson.getString("Fecha");
            String hora=partidaJson.getString("Hora");

            // These values are read only to require that the keys are present, not to show them.
            partidaJson.getString("HoraFin");
            partidaJson.getString("Niveles");

            // Anulada is optional, and a payload without it counts as not cancelled.
            boolean anulada=false;
            if(partidaJson.has("Anulada"))
                anulada=partidaJson.getBoolean("Anulada");

            // The rotation animation is attached to the expired label, which becomes visible only
            // when the expired frame is shown below.
            RotateAnimation rotate = (RotateAnimation)AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
            elemento.tVCaducado.setAnimation(rotate);

            // A cancelled match shows its label and disables the share, resend and view buttons.
            // The expiry check is skipped, so the expired frame keeps its layout default.
            if(anulada) {
                elemento.tVAnulada.setVisibility(View.VISIBLE);
                elemento.lLMensajePartida.setClickable(false);
                elemento.lLMensajePartida.setAlpha(1.0f);
                elemento.btCompartirPArtida.setEnabled(false);
                elemento.bTReenviarPartida.setEnabled(false);
                elemento.btVerPartida.setEnabled(false);
            }
            else{
                elemento.lLMensajePartida.setClickable(true);
                elemento.tVAnulada.setVisibility(View.GONE);

                // The date and time are joined with a space, for example "12/05/2024" and "19:30"
                // become "12/05/2024 19:30". When the comparison with the current time returns
                // true, the expired frame appears and the three buttons are disabled.
                if(Utils.compararFechasConHora(new Date(), fecha+" "+hora)){

                    elemento.fLCaducado.setVisibility(View.VISIBLE);
                    elemento.lLMensajePartida.setAlpha(1.0f);
                    elemento.btCompartirPArtida.setEnabled(false);
                    elemento.bTReenviarPartida.setEnabled(false);
                    elemento.btVerPartida.setEnabled(false);
                }
                else{
                    elemento.fLCaducado.setVisibility(View.GONE);
                }
            }

            // Assembles the share text: the description, a blank line, one line per player, then a
            // link and the centre name.
            StringBuilder mensajeBuilder= new StringBuilder(nombre+"\n\n");



            if(tipo.equalsIgnoreCase("partida")) {
                elemento.lLMensajePartida.setBackgroundResource(R.drawable.elemento_listado_mensajes_fondo_partida);

                // Each entry in Componentes must carry Id, IdImagen, Nombre and Nivel. The first
                // entry missing one throws, and the row stays as text.
                JSONArray componentes = partidaJson.getJSONArray("Componentes");
                JugadorPartida[] componentesPartida = new JugadorPartida[componentes.length()];

                for (int i = 0; i < componentes.length(); i++) {
                    JSONObject componente = componentes.getJSONObject(i);
                    int idComponente = componente.getInt("Id");
                    int idImagenComponente = componente.getInt("IdImagen");
                    String nombreComponente = componente.getString("Nombre");
                    String nivelComponente = componente.getString("Nivel");

                    JugadorPartida jugador = new JugadorPartida(idComponente, 0, nombreComponente, "", nivelComponente, "", false, false, idImagenComponente, false);
                    componentesPartida[i] = jugador;

                    // Each player line is a marker, the name, and the level in brackets, for
                    // example " <marker> Pedro (3.5)".
                    mensajeBuilder.append(" \uD83D\uDD39 ");
                    mensajeBuilder.append(nombreComponente);
                    mensajeBuilder.append(" (");
                    mensajeBuilder.append(nivelComponente);
                    mensajeBuilder.append(")");
                    mensajeBuilder.append("\n");
                }

                // The player list of the card gets its own adapter built from the parsed players.
                ListadoComponentesPartida partidaAdapter = new ListadoComponentesPartida(activity, componentesPartida);

                elemento.lVComponentesPartida.setAdapter(partidaAdapter);

                // For match id 15 on a generic build, the link is the centre URI followed by
                // "/Partidas/Invitacion.aspx?id=15&mpall=1". Otherwise mpall is 0.
                mensajeBuilder.append("\n");
                mensajeBuilder.append(Config.GetUriCentro());
                mensajeBuilder.append("/Partidas/Invitacion.aspx?id=");
                mensajeBuilder.append(id);
                mensajeBuilder.append("&mpall=");
                mensajeBuilder.append(Config.GetEsGenerica(activity)?1:0);
            }
            else if(tipo.equalsIgnoreCase("peticionsustitucionpartida")) {

                elemento.lLMensajePartida.setBackgroundResource(R.drawable.elemento_listado_mensajes_fondo_sustitucion);

                // The requesting player's id and name also feed the ",p=" part of the link below.
                int idComponente=partidaJson.getInt("IdJugadorSolitica");
                String nombreComponente=partidaJson.getString("NombreJugadorSolicita");

                // The card shows a single entry: the requester's name followed by the localized
                // "asks to be replaced" text.
                JugadorPartida jugador= new JugadorPartida(idComponente,0,String.format("%s %s",nombreComponente,activity.getString(R.string.textoUsuarioPideSerSustituido)),"","","",false,false,-11,false);
                JugadorPartida[] jugadores= {jugador};

                mensajeBuilder.append(" \uD83D\uDD01 ");
                mensajeBuilder.append(nombreComponente);
                mensajeBuilder.append(" "+activity.getString(R.string.textoUsuarioPideSerSustituido));
                mensajeBuilder.append("\n");

                ListadoComponentesPartida partidaAdapter = new ListadoComponentesPartida(activity, jugadores);

                elemento.lVComponentesPartida.setAdapter(partidaAdapter);

                // For match 15 and player 7 on a non-generic build, this appends
                // "/Partidas/SolicitudSustituto.aspx?id=15,p=7&mpall=0" after the centre URI.
                mensajeBuilder.append("\n");
                mensajeBuilder.append(Config.GetUriCentro());
                mensajeBuilder.append("/Partidas/SolicitudSustituto.aspx?id=");
                mensajeBuilder.append(id);
                mensajeBuilder.append(",p=");
                mensajeBuilder.append(idComponente);
                mensajeBuilder.append("&mpall=");
                mensajeBuilder.append(Config.GetEsGenerica(activity)?1:0);
            }

            // Both card types end with two line breaks and the centre name.
            mensajeBuilder.append("\n");
            mensajeBuilder.append("\n");
            mensajeBuilder.append(Config.GetNombreCentro());
            String mensajeCompleto = mensajeBuilder.toString();

            // Valid JSON of any other type passes through all the steps above, but the card stays
            // hidden and the raw content stays visible as text.
            if(tipo.equalsIgnoreCase("partida")||tipo.equalsIgnoreCase("peticionsustitucionpartida")){
                elemento.tVContenido.setVisibility(View.GONE);
                elemento.lLMensajePartida.setVisibility(View.VISIBLE);
                elemento.tVFechaPartida.setText(nombre);
                // The share button carries the finished text, while the view and resend buttons
                // carry the whole parsed message object.
                elemento.btCompartirPArtida.setTag(mensajeCompleto);
                elemento.btVerPartida.setTag(mensajePartida);
                elemento.bTReenviarPartida.setTag(mensajePartida);
            }

        }catch (Exception e){
            // Plain chat text is not JSON, so reaching this point is the normal path for ordinary
            // messages. The exception is only logged.
            Log.i("+++++++","++++++++///////////+++++"+e);
        }

        // For image id -100, the picture area and the name are hidden for this row.
        if(mensaje.GetIdImagen()==-100){
            elemento.relativeLayoutImagen.setVisibility(View.GONE);
            elemento.tVNombre.setVisibility(View.GONE);
        }


        // A cached bitmap for this id is used directly. Otherwise a positive id triggers a load,
        // and any other id gets a generated avatar.
        int idImage = mensaje.GetIdImagen();
        Bitmap bitmap = imagenes.get(idImage);

        if(bitmap == null) {
            if(idImage > 0) {
                // Tagging the view with the requested id lets the callback check that the view
                // still expects this picture before drawing it.
                imageView.setTag(idImage);
                RegistroListadoMensajesGrupoColaborativo dto = mensaje;
                dto.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs args) {
                        int idImagen = args.GetIdImagen();
                        Bitmap bitmap = args.GetImagen();
                        if (bitmap != null) {
                            // If the tag no longer matches, for example the view is tagged 57 when
                            // the picture for 42 arrives, the bitmap is only cached and not drawn.
                            if (idImagen == (Integer) imageView.getTag()) {
                                mensaje.SetImagen(bitmap);
                                imageView.setImageBitmap(bitmap);
                            }
                            // Any non-null result is cached under its id, so later rows for the
                            // same sender skip the load.
                            imagenes.append(idImagen, bitmap);
                        }
                    }
                });
            }
            else {
                // Without a picture id, the avatar is generated from the user name by
                // Utils.ObtenerAvatar.
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, mensaje.getUsuario()));
            }
        }
        else {
            imageView.setImageBitmap(bitmap);
        }

        return rowView;
    }

    /**
     * Holds the row's views for one getView call. A new one is created each time and is not stored
     * on the row.
     */
    private class ViewHolder {
        TextView tVNombre;
        TextView tVContenido;
        TextView tVFecha;
        TextView tVFechaPartida;
        CircleImageView iVUsuario;
        TextView tVNivelPartida;
        LinearLayout lLContenido;
        Button btMensajesAnteriores;
        LinearLayout lLMensajeNormal;
        LinearLayout lLMensajePartida;
        ListView lVComponentesPartida;
        Button btCompartirPArtida;
        Button bTReenviarPartida;
        Button btVerPartida;
        FrameLayout fLCaducado;
        TextView tVCaducado;
        TextView tVAnulada;
        Button btCargarPerfilPublico;
        RelativeLayout relativeLayoutImagen;
    }
}
