/*
 * Adapter for the available-players list, one row per RegistroListadoJugadores. A record whose
 * client name is the literal "boton" becomes a see-more button row instead of a player row. Player
 * rows show name, position, ranking position, level, score and a round photo. Photos are cached by
 * image id in a SparseArray owned by the adapter and shared by all rows. A miss triggers an
 * asynchronous load whose result fills the cache and, if the view still expects that id, the
 * image.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoJugadores extends ArrayAdapter<RegistroListadoJugadores> {

    private final Activity activity;
    private final List<RegistroListadoJugadores> jugadores;
    /**
     * Maps image id to loaded bitmap and lives as long as the adapter, so scrolling back to a
     * player reuses the picture without loading again.
     */
    private final SparseArray<Bitmap> imagenes;

    public ListadoJugadores(Activity context, List<RegistroListadoJugadores> jugadoresDisponiles){
        super(context, R.layout.partidas_registro_listado_jugadores, jugadoresDisponiles);
        this.activity = context;
        this.jugadores = jugadoresDisponiles;
        this.imagenes = new SparseArray<>();
    }

    public View getView(int position, View view, ViewGroup parent){

        ViewHolder holder;

        // A null view is inflated once and its children are cached in a ViewHolder on the tag;
        // recycled rows read the holder back.
        if (view == null){
            LayoutInflater inflador = this.activity.getLayoutInflater();
            view = inflador.inflate(R.layout.partidas_registro_listado_jugadores, null);

            holder = new ViewHolder();

            holder.tVNombre = (TextView) view.findViewById(R.id.partidas_textViewTextoNombreJugador);
            holder.tVPosicion = (TextView) view.findViewById(R.id.partidas_textViewTextoPosicionJugador);
            holder.tVPosicionRanking = (TextView) view.findViewById(R.id.partidas_textViewTextoPosicionRankingJugador);
            holder.tVNivel = (TextView) view.findViewById(R.id.partidas_textViewTextoNivelJugador);
            holder.tVPuntuacion = (TextView) view.findViewById(R.id.partidas_textViewTextoPuntuacionJugador);
            holder.iVJugador = (CircleImageView) view.findViewById(R.id.partidas_imageViewJugador);
            holder.tVBoton=(Button) view.findViewById(R.id.partidas_Boton_VerMasJugadores);
            holder.tVLinearLayout=(TableLayout) view.findViewById(R.id.partidas_tableLayot_Jugador);

            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();

        final RegistroListadoJugadores jugadorActual = this.jugadores.get(position);

        // "boton" is matched exactly and case-sensitively; any other name is treated as a real
        // player.
        if (!jugadorActual.getNombreCliente().equals("boton")) {

            holder.tVLinearLayout.setVisibility(View.VISIBLE);
            holder.tVBoton.setVisibility(View.GONE);

            holder.tVNombre.setText(jugadorActual.getNombreCliente());
            // The score is shown as a whole number through an int cast.
            holder.tVPuntuacion.setText(String.valueOf((int) jugadorActual.getPuntuacion()));
            holder.tVPosicionRanking.setText(String.valueOf(jugadorActual.getPosicionRanking()));
            holder.tVPosicion.setText(jugadorActual.getPosicion());
            holder.tVNivel.setText(jugadorActual.getNivel());

            final CircleImageView imageView = holder.iVJugador;

            // Resets to the default user background with no bitmap, so a recycled row does not
            // show the previous player's photo while this one loads.
            imageView.setBackgroundResource(R.drawable.user);
            imageView.setImageBitmap(null);

            int id = jugadorActual.GetIdImagen();
            imageView.setTag(id);
            // The lookup uses the adapter cache, not the bitmap kept on the record.
            Bitmap bitmap = this.imagenes.get(id);

            if (bitmap == null) {

                if (id > 0) {

                    // Loads with arguments 100 and 0; the callback runs later, when the row may
                    // already show another player.
                    jugadorActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs eventArgs) {

                            int mId = eventArgs.GetIdImagen();
                            Bitmap bitmap = eventArgs.GetImagen();

                            if (bitmap != null) {
                                // The image is set only if the view's tag still equals the loaded
                                // id. Example: a row rebound from id 3 to id 9 ignores id 3's late
                                // result.
                                if (mId == (int) imageView.getTag()) {
                                    jugadorActual.SetImagen(bitmap);
                                    imageView.setImageBitmap(bitmap);
                                }

                                // Cached even when the view moved on, so the next bind of that
                                // player hits the cache.
                                imagenes.append(mId, bitmap);
                            }
                        }
                    });
                } else
                    imageView.setImageBitmap(Utils.ObtenerAvatar(activity, jugadorActual.getNombreCliente()));
            }        else
                imageView.setImageBitmap(bitmap);

        }
        else{
            // The see-more row hides the player table and shows only the button.
            holder.tVLinearLayout.setVisibility(View.GONE);
            holder.tVBoton.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class ViewHolder {

        TextView tVNombre;
        TextView tVPosicion;
        TextView tVPosicionRanking;
        TextView tVNivel;
        TextView tVPuntuacion;
        Button tVBoton;
        TableLayout tVLinearLayout;
        CircleImageView iVJugador;
    }

}
