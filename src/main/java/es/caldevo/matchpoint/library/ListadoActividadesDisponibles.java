package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Clase que se utiliza para mostrar un Listado de actividades dentro de la aplicación
 *
 */
public class ListadoActividadesDisponibles extends ArrayAdapter<FichaActividad>
{
    /**
     * Adapter that inflates a fresh row on every call and ignores convertView, so no recycled row
     * can carry state from a previous position.
     */
    private final Activity activity;
    private final List<FichaActividad> actividadesDisponibles;
    private final SparseArray<Bitmap> imagenes; // no se utiliza
    /**
     * An empty string means several dates may be shown, and then each row also shows its date; it
     * must not be null, since isEmpty is called on it for every row.
     */
    private final String fechaSeleccionada;

    public ListadoActividadesDisponibles(Activity activity, List<FichaActividad> actividadesDisponibles, String fechaSeleccionada)
    {
        super(activity, R.layout.actividades_registro_listado_actividades_disponibles, actividadesDisponibles);
        this.activity = activity;
        this.actividadesDisponibles = actividadesDisponibles;
        this.imagenes=new SparseArray<Bitmap>();
        this.fechaSeleccionada=fechaSeleccionada;
    }

    private class ViewHolder
    {
        TextView tVPlazas;
        TextView tVMonitor;
        TextView tVHorario;
        TextView tVRecurso;
    }

    /**
     * Genera una vista determinada para un elemento concreto de esta lista,
     * con las plazas, el monitor, el horario y la actividad.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        view=activity.getLayoutInflater().inflate(R.layout.actividades_registro_listado_actividades_disponibles, null);

        ViewHolder viewHolder= new ViewHolder();
        viewHolder.tVPlazas = (TextView) view.findViewById(R.id.actividades_textViewPlazas);
        viewHolder.tVMonitor = (TextView) view.findViewById(R.id.actividades_textViewMonitor);
        viewHolder.tVHorario = (TextView) view.findViewById(R.id.actividades_textViewHorario);
        viewHolder.tVRecurso = (TextView) view.findViewById(R.id.actividades_textViewRecurso);

        final FichaActividad fActividad=actividadesDisponibles.get(position);

        // Zero or negative available places both count as full.
        if(fActividad.GetPlazasDsiponibles()<=0)
        {
            viewHolder.tVPlazas.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_verde);
            viewHolder.tVPlazas.setText(activity.getString(R.string.textoCompleto));
        }
        else
        {
            // Example: 3 available places gives "3 " followed by the localized word for available.
            viewHolder.tVPlazas.setText(String.format(Locale.getDefault(), "%d %s", fActividad.GetPlazasDsiponibles(), getContext().getString(R.string.partidasTextoDisponibles)));
        }

        viewHolder.tVMonitor.setText(fActividad.GetMonitor());
        viewHolder.tVHorario.setText(String.format("%s - %s", fActividad.GetStrHoraInicio(), fActividad.GetStrHoraFin()));

        //si no hay fecha seleccionada y es uno de los casos que podriamos tener reserva de varias fechas (fecha seleccionada empty)
        // mostramos deade que dia
        if (this.fechaSeleccionada.isEmpty())
        {
            // Overrides the text set just above, adding the regional form of the activity date
            // after the time range.
            viewHolder.tVHorario.setText(String.format("%s-%s  %s", fActividad.GetStrHoraInicio(), fActividad.GetStrHoraFin(),Utils.StringFechaNormalARegional(fActividad.GetStrFecha())));
        }

        viewHolder.tVRecurso.setText(fActividad.GetActividad());

        //si no se ha mandado monitor por algún motivo, no hay que escribirlo
        if(fActividad.GetMonitor().isEmpty())
        {
            viewHolder.tVMonitor.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tVMonitor.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
