/*
 * Lists the players of a match team with name, optional level and avatar, reusing row views
 * through a holder kept in each view's tag. The avatar is the player's cached bitmap when present.
 * Otherwise the view is reset to a default user background and either loads the image by id, shows
 * a fixed icon for one special id, or draws a generated avatar from the name. A loaded image is
 * applied only if the view's tag still names the id it was requested for.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Adaptador lista componentes equipo partida
 */
public class ListadoComponentesPartida extends ArrayAdapter<JugadorPartida> {
    /**
     * Used for its layout inflater and as the context for generated avatars.
     */
    private final Activity activity;
    /**
     * An array rather than a list; the same array is given to the superclass.
     */
    private final JugadorPartida[] componentes;

    /**
     * Constructor
     *
     * @param activity    Actividad de la que parte
     * @param componentes Datos de los componenetes a mostrar
     */
    public ListadoComponentesPartida(Activity activity, JugadorPartida[] componentes) {
        super(activity, R.layout.partidas_registro_listado_componentes, componentes);
        this.activity = activity;
        this.componentes = componentes;
    }

    /**
     * Genera o reutiliza una vista de cada componente
     *
     * @param position    Posición a generar
     * @param convertView Vista a generar o reciclar
     * @param parent      Vista padre
     * @return Vista generada
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates and stores the holder only when no view is offered for reuse; otherwise the
        // holder is read from the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_componentes, null);

            viewHolder = new ViewHolder();
            viewHolder.tVNombre = (TextView) convertView.findViewById(R.id.partidas_textViewTextoNombreComponente);
            viewHolder.iVImagen = (CircleImageView) convertView.findViewById(R.id.partidas_imageViewComponentePartida);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final JugadorPartida jugadorActual = componentes[position];
        // An empty level adds nothing, so name X with level 3.5 shows "X (3.5)" and with no level
        // "X " with a trailing space. GetNivel must not return null.
        final String nivel = (!jugadorActual.GetNivel().equalsIgnoreCase("") ? "(" + jugadorActual.GetNivel() + ")" : "");
        viewHolder.tVNombre.setText(String.format("%s %s", jugadorActual.GetNombre(), nivel));

        final CircleImageView iVImagen = viewHolder.iVImagen;
        //El tag identifica la imagen que espera la vista, por si se recicla antes de terminar la carga
        iVImagen.setTag(jugadorActual.GetIdImagen());
        Bitmap imagen = jugadorActual.GetImagen();
        if (imagen == null) {
            // Clears the previous player's picture, since a recycled view may still show it.
            iVImagen.setBackgroundResource(R.drawable.user);
            iVImagen.setImageDrawable(null);
            int idImagen = jugadorActual.GetIdImagen();
            if (idImagen > 0) {
                iVImagen.setTag(idImagen);
                jugadorActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagenRecibida = e.GetIdImagen();
                        Bitmap img = e.GetImagen();
                        if (img != null) {
                            // A result for an id other than the one the view now waits for is
                            // dropped.
                            int idImagenActualCategoria = (int) iVImagen.getTag();
                            if (idImagenRecibida == idImagenActualCategoria) {
                                // Cached on the player so later calls show it without loading.
                                jugadorActual.SetImagen(img);
                                iVImagen.setImageBitmap(img);
                            }
                        }
                    }
                });
            } else if (idImagen == -11) {
                // Only the background changes; the image was already cleared above.
                iVImagen.setBackgroundResource(R.drawable.icono_replace);
            } else {
                // Any other id of zero or below gets an avatar generated from the player's name.
                iVImagen.setImageBitmap(Utils.ObtenerAvatar(activity, jugadorActual.GetNombre()));
            }
        } else {
            // A cached bitmap is shown straight away, with no load started.
            iVImagen.setImageBitmap(imagen);
        }

        return convertView;
    }

    /**
     * Enlace a los controles de la ventana
     */
    private class ViewHolder {
        TextView tVNombre;
        CircleImageView iVImagen;
    }
}
