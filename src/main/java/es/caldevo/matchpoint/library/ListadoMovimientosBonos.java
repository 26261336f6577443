/*
 * Shows bonus movement records as rows of one layout, reusing recycled rows through a ViewHolder
 * kept in the view tag. Each row shows the bonus value, its description, and the stored date
 * converted to the regional display format by Utils.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMovimientosBonos extends ArrayAdapter<RegistroListadoMovimientoBono> {

    private final Activity activity;
    private final List<RegistroListadoMovimientoBono> movimientoBonos;
    public ListadoMovimientosBonos(Activity activity, List<RegistroListadoMovimientoBono> movimientoBonos) {
        super(activity, R.layout.perfil_registro_listado_movimientos,movimientoBonos);
        this.activity = activity;
        this.movimientoBonos = movimientoBonos;
    }

    public View getView(int position,View convertView,ViewGroup parent){
        View v = convertView;
        final ViewHolder holder;
        // A row is inflated and its three text views found only when no recycled view is passed
        // in; otherwise the holder is taken back from the tag.
        if (v == null){
            v = activity.getLayoutInflater().inflate(R.layout.perfil_registro_listado_movimientos, null);
            holder = new ViewHolder();
            holder.tVFecha = (TextView)v.findViewById(R.id.perfil_textViewFechaMovimientos);
            holder.tVDescripcion = (TextView)v.findViewById(R.id.perfil_textViewContenidoMovimientos);
            holder.tVVariacion = (TextView)v.findViewById(R.id.perfil_textViewTituloMovimientos);
            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }

        // All three texts are written on every call, so a recycled row always reflects the record
        // at this position.
        RegistroListadoMovimientoBono movimientoBono = movimientoBonos.get(position);
        holder.tVVariacion.setText(movimientoBono.getBono().toString());
        holder.tVDescripcion.setText(movimientoBono.getDescripcion().toString());
        holder.tVFecha.setText(Utils.StringFechaCompletaNormalARegional(movimientoBono.getStrFecha().toString()));
        v.setTag(holder);
        return v;
    }

    /**
     * Holds the three text views of a row so rebinding a recycled row needs no view lookups.
     */
    private class ViewHolder{
        TextView tVVariacion;
        TextView tVDescripcion;
        TextView tVFecha;
    }
}
