package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;

import java.util.List;

/**
 * Adaptador lista clasificación campeonato
 */
public class ListadoClasificacion extends ArrayAdapter<RegistroListadoClasificacionCampeonato> {
    /**
     * The superclass is given a layout id that differs from the one getView inflates. Only the
     * getView layout is actually shown.
     */
    private final Activity activity;
    private final List<RegistroListadoClasificacionCampeonato> clasificacion;

    /**
     * Constructor
     *
     * @param activity      Actividad de la que parte
     * @param clasificacion Datos de la clasificación
     */
    public ListadoClasificacion(Activity activity, List<RegistroListadoClasificacionCampeonato> clasificacion) {
        super(activity, R.layout.campeoantos_registro_listado_campeonatos, clasificacion);
        this.activity = activity;
        this.clasificacion = clasificacion;
    }

    /**
     * Genera una vista de cada clasificación
     *
     * @param position    Posición a generar
     * @param convertView Vista a generar o reciclar
     * @param parent      Vista padre
     * @return Vista generada
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so there is no recycled state to reset.
        View view = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_clasificacion, null);

        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.tVNombre = (TextView) view.findViewById(R.id.campeonatos_textViewEquipoPartidosCampeonato);
        viewHolder.tVPartidosJugados = (TextView) view.findViewById(R.id.campeonatos_textViewPartidosJugadosPartidosCampeonato);
        viewHolder.tVPuntos = (TextView) view.findViewById(R.id.campeonatos_textViewPuntosPartidosCampeonato);

        RegistroListadoClasificacionCampeonato clasificableActual = clasificacion.get(position);
        viewHolder.tVNombre.setText(clasificableActual.getNombre());
        // The empty-string prefix turns the number into text. Passing a bare int would be read as
        // a resource id.
        viewHolder.tVPartidosJugados.setText("" + clasificableActual.getPartidosJugados());
        // When points are hidden, the points view keeps whatever the layout defines, because no
        // text is set.
        if (clasificableActual.isMostrarPuntos()) {
            viewHolder.tVPuntos.setText("" + clasificableActual.getPuntos());
        }

        return view;
    }

    /**
     * Enlace a los controles de la ventana
     */
    private class ViewHolder {
        TextView tVNombre;
        TextView tVPartidosJugados;
        TextView tVPuntos;
    }
}
