/*
 * Adapts a list of wallet balance operations for a ListView, filling one row per operation with
 * its date, description and amount formatted by Utils.FormatearPrecioInternalizacion. Rows handed
 * back by the list are reused: a new row is inflated and given a ViewHolder tag only when none is
 * supplied, and later calls read the holder from that tag instead of searching the view tree
 * again.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoOperacionesMonedero extends ArrayAdapter<RegistroOperacionSaldo> {
    private final Activity activity;
    private final List<RegistroOperacionSaldo> operaciones;

    public ListadoOperacionesMonedero(Activity activity, List<RegistroOperacionSaldo> operacionesSaldo) {
        // The same list goes to ArrayAdapter, so the row count it reports matches the indexes
        // getView reads from operaciones.
        super(activity, R.layout.perfil_registro_listado_opcopnes_monedero, operacionesSaldo);

        this.activity = activity;
        this.operaciones = operacionesSaldo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;

        // Reutilizamos views existentes
        if (rowView == null) {
            // Creamos la jerarquia de vistas a partir del layout
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.perfil_registro_listado_opcopnes_monedero, null);

            // Nos guardamos las referencias de cada uno de los
            // controles a traves del viewHolder.
            viewHolder = new ViewHolder();
            viewHolder.tVFecha = (TextView) rowView.findViewById(R.id.perfil_textViewFechaOperacionMonedero);
            viewHolder.tVDescripcion = (TextView) rowView.findViewById(R.id.perfil_textViewContenidoDescripcionOperacionMonedero);
            viewHolder.tVVariacion = (TextView) rowView.findViewById(R.id.perfil_textViewContenidoVariacionOperacionMonedero);
            rowView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) rowView.getTag();

        // Rellenamos los componentes graficos en base a la informacion del objeto
        RegistroOperacionSaldo item = operaciones.get(position);

        viewHolder.tVFecha.setText(item.getFecha().toString());
        // Concatenating "" turns the value into a String; a null description shows as the text
        // "null".
        viewHolder.tVDescripcion.setText(item.getDescripcion() + "");
        viewHolder.tVVariacion.setText(Utils.FormatearPrecioInternalizacion(item.getVariacion()) + "");
        rowView.setTag(viewHolder);

        return rowView;
    }

    private class ViewHolder {
        public TextView tVFecha;
        public TextView tVDescripcion;
        public TextView tVVariacion;
    }
}
