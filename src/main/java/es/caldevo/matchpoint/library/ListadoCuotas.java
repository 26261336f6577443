/*
 * Renders each fee as a row with its description, a renewal line and whether it can be renewed,
 * using the row layout of the bonus list. getView inflates a new row on every call and reads the
 * fee at that position from the list given to the constructor.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuota;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCuotas extends ArrayAdapter<RegistroListadoCuota> {

    private final Activity activity;
    private final List<RegistroListadoCuota> cuotas;

    public ListadoCuotas(Activity activity, List<RegistroListadoCuota> cuotas) {
        super(activity, R.layout.partidas_registro_listado_bono, cuotas);
        this.activity = activity;
        this.cuotas = cuotas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listadoVista = activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_bono, null);

        final ViewHolder mViewHolder = new ViewHolder();

        mViewHolder.tVNombre = (TextView) listadoVista.findViewById(R.id.partidas_textViewNombreBono);
        mViewHolder.tVRestantes = (TextView) listadoVista.findViewById(R.id.partidas_textViewRestantes);
        mViewHolder.tVFecha = (TextView) listadoVista.findViewById(R.id.partidas_textViewfecha);

        final RegistroListadoCuota cuota = cuotas.get(position);
        mViewHolder.tVNombre.setText(cuota.getDescripcion());
        // An overdue fee shows only the overdue message. Otherwise the renewal label is followed
        // by the renewal date, converted from its stored form to the regional format, e.g.
        // "<label>: <regional date>".
        mViewHolder.tVRestantes.setText(cuota.isPagoVencido() ? getContext().getString(R.string.perfilTextCuotasPagoVencido) :  String.format("%s: %s", getContext().getString(R.string.perfilTextCuotasFechaRenovacion), Utils.StringFechaNormalARegional(cuota.getStrFechaRenovacion())));
        // The view named for a date holds the can-renew or cannot-renew message, chosen by the
        // fee's flag.
        mViewHolder.tVFecha.setText(getContext().getString(cuota.isPuedeRenovarse() ? R.string.perfilTextCuotasSePuedeRenovar : R.string.perfilTextCuotasNoSePuedeRenovar));

        return listadoVista;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVFecha;
        TextView tVRestantes;
    }
}
