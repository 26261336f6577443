/*
 * Shows events as rows with title, date, image and sign-up buttons. getView inflates a fresh row
 * each time and attaches the event object to the sign-up and sign-off buttons. It fills the image
 * from a cached bitmap, or else by an asynchronous load keyed by image id. The load callback
 * stores the bitmap on the event, so later rows reuse it. Events with no cached bitmap and no
 * positive id keep the layout's own image.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

public class ListadoEventos extends ArrayAdapter<RegistroListadoEvento> {

    private final Activity activity;
    private final List<RegistroListadoEvento> eventos;

    public ListadoEventos(Activity activity, List<RegistroListadoEvento> eventos) {
        super(activity, R.layout.eventos_registro_listado_eventos, eventos);
        this.activity = activity;
        this.eventos = eventos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; the recycled view passed in is not used.
        View rowView = activity.getLayoutInflater().inflate(R.layout.eventos_registro_listado_eventos, null);

        final ViewHolder mViewHolder = new ViewHolder();

        mViewHolder.tVTitulo = (TextView) rowView.findViewById(R.id.eventos_textViewTituloEvento);
        mViewHolder.tVFecha = (TextView) rowView.findViewById(R.id.eventos_textViewFechaEvento);
        mViewHolder.iVImagen = (ImageView) rowView.findViewById(R.id.eventos_imageViewEvento);
        mViewHolder.bApuntarse = (Button) rowView.findViewById(R.id.eventos_buttonApuntarseAEvento);
        mViewHolder.bDesapuntarse = (Button) rowView.findViewById(R.id.eventos_buttonDesapuntarseAEvento);
        mViewHolder.bInfoApuntarse = (Button) rowView.findViewById(R.id.eventos_buttonInfoApuntado);

        //Propiedad para obtener la imagen en el listener
        final ImageView imageView = mViewHolder.iVImagen;
        final RegistroListadoEvento evento = eventos.get(position);
        mViewHolder.tVTitulo.setText(evento.GetTitulo());
        mViewHolder.tVFecha.setText(evento.GetFecha());
        // Tagging both buttons with the whole event lets whatever handles their clicks find the
        // event without knowing the position.
        mViewHolder.bApuntarse.setTag(evento);
        mViewHolder.bDesapuntarse.setTag(evento);

        Bitmap imagenEvento = evento.GetImagen();

        if (imagenEvento == null) {
            int idImagenEvento = evento.GetIdImagen();

            if (idImagenEvento > 0) {
                // The tag is set only when a load is started, so the callback's cast always
                // unboxes an Integer.
                imageView.setTag(idImagenEvento);

                // The listener may run after the row has left the screen, so it checks the id
                // against the tag before touching the view or the event.
                evento.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs args) {

                        int idImagenCargada = args.GetIdImagen();

                        Bitmap imagenCargada = args.GetImagen();

                        // A null bitmap means the load produced nothing, and the row keeps the
                        // layout's image.
                        if (imagenCargada != null && idImagenCargada == (int) imageView.getTag()) {
                            evento.SetImagen(imagenCargada);

                            imageView.setImageBitmap(imagenCargada);
                        }
                    }
                });
            }
        } else {
            mViewHolder.iVImagen.setImageBitmap(imagenEvento);
        }

        // The holder is stored on the row's tag, though this method builds a new holder each time
        // rather than reading one back.
        rowView.setTag(mViewHolder);

        return rowView;
    }

    private class ViewHolder {
        TextView tVTitulo;
        TextView tVFecha;
        ImageView iVImagen;
        Button bApuntarse;
        Button bDesapuntarse;
        Button bInfoApuntarse;
    }
}
