/*
 * Adapter for the user's waiting-list entries, one row per RegistroListadoListaEspera, showing
 * sport, date, time range, a leave button and up to four player pictures. Rows are recycled
 * through a ViewHolder that keeps the four player image views in an array. getView fills the
 * texts, puts the entry on the leave button's tag and passes each player to CargarImagenJugador.
 * CargarImagenJugador shows a cached bitmap or starts an asynchronous load, using the image view's
 * tag to discard results for an id the view no longer expects.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadorListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

public class ListadoListaEspera extends ArrayAdapter<RegistroListadoListaEspera> {

    private final Activity activity;
    private final List<RegistroListadoListaEspera> listaEspera;

    public ListadoListaEspera(Activity context, List<RegistroListadoListaEspera> listaEsperas){
        super(context, R.layout.partidas_registro_listado_lista_espera, listaEsperas);
        this.activity = context;
        this.listaEspera = listaEsperas;
    }

    public View getView(int position, View view, ViewGroup parent){

        final ViewHolder holder;

        if (view == null){
            LayoutInflater inflador = this.activity.getLayoutInflater();
            view = inflador.inflate(R.layout.partidas_registro_listado_lista_espera, null);

            holder = new ViewHolder();

            holder.tVDeporte = (TextView) view.findViewById(R.id.partidas_textViewDeporteListaEspera);
            holder.tVFecha = (TextView) view.findViewById(R.id.partidas_textViewFechaListaEspera);
            holder.tVHorario = (TextView) view.findViewById(R.id.partidas_textViewHorarioListaEspera);
            holder.bDesapuntarme = view.findViewById(R.id.partidas_buttonDesapuntarmeListaEspera);
            // Exactly four slots in a fixed order; slot i shows player i of the entry.
            holder.iVJugadores = new ImageView[]{ (ImageView) view.findViewById(R.id.partidas_imageViewJugador1ListaEspera),
                    (ImageView) view.findViewById(R.id.partidas_imageViewJugador2ListaEspera),
                    (ImageView) view.findViewById(R.id.partidas_imageViewJugador3ListaEspera),
                    (ImageView) view.findViewById(R.id.partidas_imageViewJugador4ListaEspera) };

            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();

        RegistroListadoListaEspera listaEspera = this.listaEspera.get(position);

        holder.tVDeporte.setText(listaEspera.GetDeporte());
        holder.tVFecha.setText(listaEspera.StrGetFecha());
        // Example: start "10:00" and end "11:30" display as "10:00 - 11:30".
        holder.tVHorario.setText(String.format("%s - %s", listaEspera.StrGetHoraInicio(), listaEspera.StrGetHoraFin()));
        // The leave button carries its entry, so its click handling can find the waiting list
        // without a position.
        holder.bDesapuntarme.setTag(listaEspera);

        RegistroListadoJugadorListaEspera[] jugadores = listaEspera.GetJugadoresListaEspera();
        // Needs at most four players, matching the four image slots; each present player's slot is
        // made visible before loading.
        for (int i = 0; i < jugadores.length; i++) {

            holder.iVJugadores[i].setVisibility(View.VISIBLE);
            this.CargarImagenJugador(holder.iVJugadores[i], jugadores[i]);
        }

        return view;
    }

    /**
     * Shows one player's picture in the given slot: the player's cached bitmap if there is one,
     * otherwise a cleared view that a positive image id fills asynchronously.
     */
    private void CargarImagenJugador(final ImageView iVImagen, final RegistroListadoJugadorListaEspera jugador) {

        Bitmap bitmap = jugador.GetImagen();
        if (bitmap == null) {

            final int id = jugador.GetIdImagen();
            iVImagen.setTag(id);
            // Cleared first so a recycled slot does not keep an earlier player's picture while
            // waiting.
            iVImagen.setImageDrawable(null);
            if (id > 0) {

                jugador.CargarImagen(this.getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs eventArgs) {

                        int mId = eventArgs.GetIdImagen();
                        Bitmap bitmap = eventArgs.GetImagen();

                        if (bitmap != null) {
                            // Applied only if the slot still expects this id; a result that
                            // arrives after the slot was rebound is ignored.
                            if (mId == (int) iVImagen.getTag()) {
                                iVImagen.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        }
        else {
            // Tag 0 is set because a cached image is shown; a still-pending load for an earlier
            // positive id no longer matches and cannot overwrite it.
            iVImagen.setTag(0);
            iVImagen.setImageBitmap(bitmap);
        }
    }

    private class ViewHolder {

        TextView tVDeporte;
        TextView tVFecha;
        TextView tVHorario;
        Button bDesapuntarme;
        ImageView[] iVJugadores;
    }

}
