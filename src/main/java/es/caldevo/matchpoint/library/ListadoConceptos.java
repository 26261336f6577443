/*
 * Builds one list row per payment concept, showing its description and its signed amount. A delete
 * button appears only on concepts that are not positive. getView inflates a fresh row on each call
 * and fills it from the concept at that position. It tags the button with the position, so a click
 * can be traced back to its entry.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoConceptos extends ArrayAdapter<ConceptoPago> {

    private final Activity activity;
    private final List<ConceptoPago> conceptos;

    public ListadoConceptos(Activity activity, List<ConceptoPago> conceptosPago) {
        super(activity, R.layout.reservas_registro_listado_conceptos, conceptosPago);
        this.activity = activity;
        conceptos = conceptosPago;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listadoVista = activity.getLayoutInflater().inflate(R.layout.reservas_registro_listado_conceptos, null);

        final ViewHolder mViewHolder = new ViewHolder();

        mViewHolder.tVDescripcion = (TextView) listadoVista.findViewById(R.id.reservas_textViewConcepto);
        mViewHolder.tVImporte = (TextView) listadoVista.findViewById(R.id.reservas_textViewImporte);
        mViewHolder.imBEliminar = (ImageButton) listadoVista.findViewById(R.id.reservas_imageButtonEliminarConcepto);

        final ConceptoPago concepto = conceptos.get(position);

        mViewHolder.tVDescripcion.setText(concepto.getDescripcion());
        // The amount is first written with a plus sign; for concepts that are not positive it is
        // overwritten just below.
        mViewHolder.tVImporte.setText(String.format("+ %s", Utils.FormatearPrecioInternalizacion(concepto.getImporte())));

        if (!concepto.isPositivo()) {
            mViewHolder.imBEliminar.setVisibility(View.VISIBLE);

            // Negative amounts get an explicit minus and the absolute value, so the formatter
            // never sees the sign; e.g. -5 is shown as "- " followed by the formatted 5.
            mViewHolder.tVImporte.setText(String.format("- %s", Utils.FormatearPrecioInternalizacion(Math.abs(concepto.getImporte()))));
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space, so the row layout is the same
            // whether or not the button shows.
            mViewHolder.imBEliminar.setVisibility(View.INVISIBLE);
        }

        // The position tag identifies which concept the pressed button belongs to.
        mViewHolder.imBEliminar.setTag(position);

        return listadoVista;
    }

    private class ViewHolder {
        TextView tVDescripcion;
        TextView tVImporte;
        ImageButton imBEliminar;
    }
}
