/*
 * Adapts a list of posts from a collaborative group for a ListView, reusing the message-thread row
 * layout. Each call inflates a new row and shows the post title, a line naming who published it
 * and when, and a fixed icon.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPublicacionesColaborativa extends ArrayAdapter<RegistroListadoPublicacionesGrupoColaborativo> {
    private final Activity activity;
    private final List<RegistroListadoPublicacionesGrupoColaborativo> publicaciones;

    public ListadoPublicacionesColaborativa(Activity activity, List<RegistroListadoPublicacionesGrupoColaborativo> publicaciones) {
        super(activity, R.layout.mensajes_registro_listado_hilos, publicaciones);

        this.activity = activity;
        this.publicaciones = publicaciones;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Creamos la jerarquia de vistas a partir del layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.mensajes_registro_listado_hilos, null);

        // Nos guardamos las referencias de cada uno de los
        // controles a traves del viewHolder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tVNombre = (TextView) rowView.findViewById(R.id.mensajes_textViewNombreHilo);
        viewHolder.tVFecha = (TextView) rowView.findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
        viewHolder.iVImagen = (CircleImageView) rowView.findViewById(R.id.mensajes_imageViewImagenHilo);

        // Rellenamos los componentes graficos en base a la informacion del objeto
        RegistroListadoPublicacionesGrupoColaborativo item = publicaciones.get(position);

        // Four parts joined by single spaces: the published-by label, the user, the on label, and
        // the date and time passed through Utils.StringFechaConDia.
        viewHolder.tVFecha.setText(String.format("%s %s %s %s",getContext().getString(R.string.colaborativaTextoPublicadoPor) ,item.getUsuario(),getContext().getString(R.string.colaborativaTextoEl), Utils.StringFechaConDia(item.getStrFechaHora())));
        viewHolder.tVNombre.setText(item.getTitulo());
        // The icon is set as background and is the same for every post; no per-post image is
        // loaded.
        viewHolder.iVImagen.setBackgroundResource(R.drawable.icono_actualidad);

        return rowView;
    }

    private class ViewHolder {
        public TextView tVNombre;
        public TextView tVFecha;
        /**
         * Declared as ImageView; the CircleImageView found above is assignable because it extends
         * ImageView, and only ImageView members are used through this field.
         */
        public ImageView iVImagen;
    }
}
