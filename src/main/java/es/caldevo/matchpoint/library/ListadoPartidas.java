/*
 * Adapts a list of matches for a ListView, building each row from scratch with the court or
 * result, start hour, level range, free places, gender icon, ranking marker and a strip of player
 * avatars. getView fills the row, while CargarJugadores adds one small view per player and hands
 * each to CargarImagenJugador, which shows a cached bitmap, a generated avatar or the result of an
 * image load. Session flags in DatosSesion decide whether the centre name is shown and whether
 * rows are clickable.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPartidas extends ArrayAdapter<RegistroListadoPartida> {
    private final Activity activity;
    private final List<RegistroListadoPartida> partidas;

    public ListadoPartidas(Activity activity, List<RegistroListadoPartida> partidasApuntado) {
        super(activity, R.layout.partidas_registro_listado_partidas, partidasApuntado);

        this.activity = activity;
        this.partidas = partidasApuntado;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creamos la jerarquia de vistas a partir del layout
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is not used, so the player container
        // starts empty before CargarJugadores appends to it.
        View rowView = inflater.inflate(R.layout.partidas_registro_listado_partidas, null);

        // Nos guardamos las referencias de cada uno de los
        // controles a traves del viewHolder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iVPuntuaRanking = (ImageView) rowView.findViewById(R.id.partidas_imageViewPuntuaRanking);
        viewHolder.tVRecurso = (TextView) rowView.findViewById(R.id.partidas_textViewNombreRecurso);
        viewHolder.tVHorario = (TextView) rowView.findViewById(R.id.partidas_textViewHorario);
        viewHolder.tVNiveles = (TextView) rowView.findViewById(R.id.partidas_textViewNiveles);
        viewHolder.tVPlazasDisponibles = (TextView) rowView.findViewById(R.id.partidas_textViewPlazasDisponibles);
        viewHolder.tVDisponibles = (TextView) rowView.findViewById(R.id.partidas_textViewDisponibles);
        viewHolder.tVNombreCentro = (TextView) rowView.findViewById(R.id.partidas_textViewNombreCentro);
        viewHolder.iVSexo = (ImageView) rowView.findViewById(R.id.partidas_imageViewImagenSexo);
        viewHolder.lLJugadores = (LinearLayout) rowView.findViewById(R.id.partidas_linearLayoutJugadores);
        viewHolder.lLPlazasDisponibles = (LinearLayout) rowView.findViewById(R.id.partidas_linearLayoutPlazasDisponibles);

        // Rellenamos los componentes graficos en base a la informacion del objeto
        RegistroListadoPartida item = partidas.get(position);

        // Players are added before the text fields are filled; an empty player array leaves the
        // container with no player views.
        CargarJugadores(item.GetJugadores(), viewHolder);

        // The centre name is only made visible here; otherwise it keeps the visibility the layout
        // gives it, and a result further down can hide it again.
        if (DatosSesion.GetMultiCentro() == true) {
            viewHolder.tVNombreCentro.setVisibility(View.VISIBLE);
        }

        viewHolder.tVNombreCentro.setText(item.GetNombreCentro());

        viewHolder.tVHorario.setText(String.format("%s", Utils.StringHoraNormalARegional(item.StrGetHoraInicio())));
        viewHolder.tVRecurso.setText(item.GetRecurso());

        if (item.GetTodosNiveles()) {
            // Either the all-levels text or the range, e.g. desde 2 and hasta 4 give "2 - 4".
            viewHolder.tVNiveles.setText(String.format("%s", getContext().getString(R.string.partidasTextoTodosLosNiveles)));
        } else
            viewHolder.tVNiveles.setText(String.format("%s - %s", item.GetNivelDesde(), item.GetNivelHasta()));

        if (item.GetPuntuaRanking()) {
            viewHolder.iVPuntuaRanking.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iVPuntuaRanking.setVisibility(View.GONE);
        }

        // When the gender is null or matches none of mixto, masculino or femenino (compared
        // ignoring case), the icon keeps whatever image the layout sets.
        if (item.GetSexo() != "null" && item.GetSexo() != null) {//LA API DEVUELVE NULL EN ESTAS PARTIDAS
            if (item.GetSexo().equalsIgnoreCase("mixto")) {
                viewHolder.iVSexo.setImageResource(R.drawable.icono_mixto);
            } else if (item.GetSexo().equalsIgnoreCase("masculino")) {
                viewHolder.iVSexo.setImageResource(R.drawable.icono_male);
            } else if (item.GetSexo().equalsIgnoreCase("femenino")) {
                viewHolder.iVSexo.setImageResource(R.drawable.icono_female);
            }
        }

        viewHolder.tVNiveles.setText(String.format("%s", viewHolder.tVNiveles.getText()));
        viewHolder.tVPlazasDisponibles.setText(String.format("%d", item.GetNumeroPlazasDisponibles()));
        viewHolder.tVDisponibles.setText(String.format("%s", getContext().getString(R.string.partidasTextoDisponibles)));

        // The match is stored on both the row and the player container so it can be read back with
        // getTag() from either view.
        rowView.setTag(item);
        viewHolder.lLJugadores.setTag(item);

        // Clickability follows the session permission to join matches and is set in both branches.
        if (DatosSesion.GetPlay_PermitirApuntarseAPartida()) {
            rowView.setClickable(true);
        } else
            rowView.setClickable(false);

        // Si la partida tiene resultado, lo mostramos en lugar del recurso
        if (!item.GetResultado().isEmpty()) {
            // This runs last, so it overrides both the centre visibility set above and the court
            // name written earlier.
            viewHolder.tVNombreCentro.setVisibility(View.GONE);
            viewHolder.tVRecurso.setText(item.GetResultado());
        }

        return rowView;
    }

    /**
     * Holds the looked-up views only for the duration of one getView call; the row's tag holds the
     * match, not this holder.
     */
    private class ViewHolder {
        public TextView tVRecurso;
        public TextView tVHorario;
        public TextView tVNiveles;
        public TextView tVPlazasDisponibles;
        public TextView tVDisponibles;
        public TextView tVNombreCentro;
        public CircleImageView[] iVJugadores;
        public ImageView[] iVJugadoresFondo;
        public ImageView iVPuntuaRanking;
        public ImageView iVSexo;
        public LinearLayout lLJugadores;
        public LinearLayout lLPlazasDisponibles;
    }

    /**
     * Fills one player slot. An id of 0 marks an empty slot: it gets the blinking circle
     * background and keeps its plus icon. For a real player the plus icon is hidden and the image
     * comes, in order of preference, from the bitmap already cached on the record, from a load
     * when the record has a positive image id, or from Utils.ObtenerAvatar built from the player's
     * name.
     */
    private void CargarImagenJugador(final CircleImageView iVImagen, final ImageView iconoMas, final RegistroJugadorPartida registroJugadorPartida) {

        // Validamos si es un icono añadir jugador
        if (registroJugadorPartida.GetId() == 0) {
            iVImagen.setBackgroundResource(R.drawable.icono_circulo_intermetente);
        } else {
            iconoMas.setVisibility(View.GONE);

            Bitmap bitmap = registroJugadorPartida.GetImagen();
            if (bitmap == null) { //imagen no cargada, la cargamos de la api
                final int idImagen = registroJugadorPartida.GetIdImagen();
                if (idImagen > 0) {
                    // Asignamos el id de la imagen para marcar la imagen que tiene q tener
                    iVImagen.setTag(idImagen);

                    // CargarImagen delivers its result through this listener; a null image leaves
                    // the view unchanged.
                    registroJugadorPartida.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs args) {
                            int iIdImagen = args.GetIdImagen();
                            Bitmap imagenDescargada = args.GetImagen();

                            if (imagenDescargada != null) {
                                // Validamos q la imagen asignada sea la que se ha descargado y no ha habido otra asignacion entremedias
                                if (iIdImagen == (int) iVImagen.getTag()) {
                                    // Caching the bitmap on the record means the next getView for
                                    // this match takes the cached-bitmap branch instead of loading
                                    // again.
                                    registroJugadorPartida.SetImagen(imagenDescargada);
                                    iVImagen.setImageBitmap(imagenDescargada);
                                }
                            }
                        }
                    });
                } else { //sin imagen, ponemos icono por defecto
                    iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, registroJugadorPartida.GetNombre()));
                }
            } else
                iVImagen.setImageBitmap(bitmap);
        }
    }

    /**
     * Inflates one player view per entry of jugadoresPartida, in array order, fills its image
     * through CargarImagenJugador and appends it to the row's player container; the container is
     * not cleared here, so it relies on getView passing a freshly inflated row.
     */
    private void CargarJugadores(RegistroJugadorPartida[] jugadoresPartida, ViewHolder viewHolder) {

        LayoutInflater inflater = activity.getLayoutInflater();

        for (int i = 0; i < jugadoresPartida.length; i++) {
            final RegistroJugadorPartida registroJugadorPartida = jugadoresPartida[i];

            // Creamos la jerarquia de vistas a partir del layout
            View layoutJugador = inflater.inflate(R.layout.slider_listado_item_jugador_listado_partidas, null);

            // Referenciamos a los objetos a partir del layout
            CircleImageView iVImagen = (CircleImageView) layoutJugador.findViewById(R.id.partidas_imageViewDetalleJugador);
            ImageView iIconoMas = (ImageView) layoutJugador.findViewById(R.id.partidas_imageViewDetalleJugadorIconoMas);

            // Cargamos la imagen del jugador
            CargarImagenJugador(iVImagen, iIconoMas, registroJugadorPartida);

            viewHolder.lLJugadores.addView(layoutJugador);
        }
    }
}
