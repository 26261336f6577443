/*
 * Lists waiting-list entries, each row showing a description, a date with its weekday plus the
 * start time, and a fixed waiting-list icon. The layout and view ids used are named for
 * championship file rows. Rows are recycled through a holder stored in their tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoEspera extends ArrayAdapter<RegistroListadoEspera> {

    private final Activity activity;
    private final List<RegistroListadoEspera> listado;

    public ListadoEspera(Activity activity, List<RegistroListadoEspera> listado) {
        super(activity, R.layout.campeoantos_registro_listado_fichero, listado);
        this.activity = activity;
        this.listado = listado;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListadoEspera.ViewHolder mViewHolder;

        if (convertView == null) {
            // A row is inflated only when none is recycled, and the holder then caches the three
            // looked-up views.
            convertView = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_fichero, null);

            mViewHolder = new ListadoEspera.ViewHolder();

            mViewHolder.tVNombre = (TextView) convertView.findViewById(R.id.campeonatos_textViewNombreFichero);
            mViewHolder.tVFecha = (TextView) convertView.findViewById(R.id.campeonatos_textViewTipoFichero);
            mViewHolder.iVImagen = (ImageView) convertView.findViewById(R.id.campeonatos_imageViewFichero);

            convertView.setTag(mViewHolder);

        } else {
            // Assumes any recycled row came from this adapter, since its tag is cast straight to
            // the holder.
            mViewHolder = (ListadoEspera.ViewHolder) convertView.getTag();
        }

        final RegistroListadoEspera listadoEspera = listado.get(position);
        // The view named for a file type shows the record's date and start time, each converted by
        // the utilities and joined as "<date> - <time>".
        mViewHolder.tVFecha.setText(String.format("%s - %s", Utils.StringFechaConDia(listadoEspera.getStrFecha()) , Utils.StringHoraNormalARegional(listadoEspera.getStrHora_Inicio())));
        mViewHolder.tVNombre.setText(listadoEspera.getDescripcion());
        // The same icon is set as background on every call, for every row.
        mViewHolder.iVImagen.setBackgroundResource(R.drawable.icono_lista_espera);

        return convertView;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVFecha;
        ImageView iVImagen;
    }
}
