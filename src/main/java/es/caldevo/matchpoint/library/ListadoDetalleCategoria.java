/*
 * Shows the names of training categories, recycling row views through a holder kept in each row's
 * tag. A top separator appears only on the first row, and only when the adapter was built with an
 * empty title.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;

import java.util.List;

public class ListadoDetalleCategoria extends ArrayAdapter<DetalleCategoria> {

    //Array de DetalleCategoria
    private final List<DetalleCategoria> detalleCategoriaList;
    //Contexto
    private final Activity activity;
    //Titulo
    private final String titulo;

    /**
     * titulo must not be null, since getView calls isEmpty on it for the first row.
     */
    public ListadoDetalleCategoria(Activity activity, List<DetalleCategoria> detalleCategoriaList, String titulo) {
        super(activity, R.layout.difusion_registro_listado_difusion, detalleCategoriaList);
        this.activity = activity;
        this.detalleCategoriaList = detalleCategoriaList;
        this.titulo = titulo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ListadoDetalleCategoria.ViewHolder mViewHolder;

        // Only a new row is inflated and has its views looked up. A recycled row hands back its
        // holder through getTag, which assumes every row passed in came from this adapter.
        if (convertView == null) {

            //Instanciar el item del listado
            convertView = activity.getLayoutInflater().inflate(R.layout.ejercicios_registro_listado_categorias, null);

            mViewHolder = new ViewHolder();

            mViewHolder.tVNombre = (TextView) convertView.findViewById(R.id.ejercicios_textViewTextoNombreCategoria);
            mViewHolder.separador = (TextView) convertView.findViewById(R.id.ejercicios_textViewTextoSeparadorSuperior);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        //Extraer el DetalleCategoria
        final DetalleCategoria detalleCategoria = detalleCategoriaList.get(position);

        //Establecer nombre de la categoria en el textView correspondiente
        mViewHolder.tVNombre.setText(detalleCategoria.getNombre());

        //Si es el primer item y no hay titulo, mostrar separador superior
        if (position == 0 && titulo.isEmpty()) {
            mViewHolder.separador.setVisibility(View.VISIBLE);
        } else {
            // GONE must be set explicitly for recycled rows: the view that showed position 0 with
            // its separator may come back for position 5, and without this it would keep the
            // separator.
            mViewHolder.separador.setVisibility(View.GONE);
        }

        return convertView;
    }


    private class ViewHolder {
        private TextView tVNombre;
        private TextView separador;
    }
}
