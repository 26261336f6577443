/*
 * Turns a list of RegistroListadoBono records into list rows, each showing the bono name, the
 * remaining amount and the purchase date converted by Utils from its normal string form to the
 * regional one.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoBonos extends ArrayAdapter<RegistroListadoBono> {
    private final Activity activity;
    private final List<RegistroListadoBono> bonos;

    public ListadoBonos(Activity activity, List<RegistroListadoBono> bonos) {
        super(activity, R.layout.partidas_registro_listado_bono, bonos);
        this.activity = activity;
        this.bonos = bonos;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        // The recycled view passed in is not used, so every call inflates a new row and looks up
        // all three TextViews again.
        View v = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_bono, null);

        ViewHolder vH = new ViewHolder();
        vH.tVNombre = (TextView) v.findViewById(R.id.partidas_textViewNombreBono);
        vH.tVRestantes = (TextView) v.findViewById(R.id.partidas_textViewRestantes);
        vH.tVFecha = (TextView) v.findViewById(R.id.partidas_textViewfecha);

        RegistroListadoBono bono = bonos.get(posicion);
        vH.tVNombre.setText(bono.getBono());
        vH.tVRestantes.setText(bono.getCantidadRestante());
        vH.tVFecha.setText(Utils.StringFechaNormalARegional(bono.getStrFechaCompra()));

        return v;
    }

    /**
     * Holds the looked-up views only during a single getView call, since it is never stored as a
     * tag on the row.
     */
    private class ViewHolder {
        TextView tVNombre;
        TextView tVRestantes;
        TextView tVFecha;
    }
}
