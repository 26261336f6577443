/*
 * Adapts a list of open matches for a ListView, showing on each row the court, the start-to-end
 * hour range, the date with weekday and the centre name. The centre name appears only when the
 * search type passed to the constructor is non-zero, and each row's join button carries its match
 * as tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPartidasDisponibles extends ArrayAdapter<RegistroListadoPartida> {
    private final Activity activity;
    private final List<RegistroListadoPartida> partidasDisponibles;
    /**
     * Fixed for the adapter's life; 0 hides the centre name on every row and any other value shows
     * it.
     */
    private final int tipoBusqueda;

    public ListadoPartidasDisponibles(Activity activity, List<RegistroListadoPartida> partidasDisponibles, int tipoBusqueda) {
        super(activity, R.layout.partidas_registro_listado_partidas_disponibles, partidasDisponibles);

        this.activity = activity;
        this.partidasDisponibles = partidasDisponibles;
        this.tipoBusqueda = tipoBusqueda;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Creamos la jerarquia de vistas a partir del layout
        LayoutInflater inflater = activity.getLayoutInflater();
        // convertView is ignored, so every call inflates and looks up a new row.
        View rowView = inflater.inflate(R.layout.partidas_registro_listado_partidas_disponibles, null);

        // Nos guardamos las referencias de cada uno de los
        // controles a traves del viewHolder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tVRecurso = (TextView) rowView.findViewById(R.id.partidas_textViewNombreRecurso);
        viewHolder.tVHorario = (TextView) rowView.findViewById(R.id.partidas_textViewHorario);
        viewHolder.tVFecha = (TextView) rowView.findViewById(R.id.partidas_textViewFecha);
        viewHolder.bApuntarme = (Button) rowView.findViewById(R.id.partidas_buttonApuntarmePartida);
        viewHolder.tVCentro = (TextView) rowView.findViewById(R.id.partidas_textViewNombreCentro);

        // Rellenamos los componentes graficos en base a la informacion del objeto
        RegistroListadoPartida item = partidasDisponibles.get(position);

        viewHolder.tVRecurso.setText(item.GetRecurso());
        // Both hours pass through Utils.StringHoraNormalARegional and are joined by the separator
        // string resource, with single spaces around and between the three parts.
        viewHolder.tVHorario.setText(String.format(" %s %s %s ",
                Utils.StringHoraNormalARegional(item.StrGetHoraInicio()),
                getContext().getString(R.string.partidasTextoSeparadorHoras),
                Utils.StringHoraNormalARegional(item.StrGetHoraFin())
        ));
        viewHolder.tVFecha.setText(String.format("%s", Utils.StringFechaConDia(item.StrGetFecha())));

        viewHolder.tVCentro.setText(item.GetNombreCentro());

        if (tipoBusqueda != 0) {
            viewHolder.tVCentro.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tVCentro.setVisibility(View.GONE);
        }


        // Storing the match on the button lets whatever handles the button's click read back which
        // match was chosen with getTag().
        viewHolder.bApuntarme.setTag(item);

        return rowView;
    }

    private class ViewHolder {
        public TextView tVRecurso;
        public TextView tVHorario;
        public TextView tVFecha;
        public TextView tVCentro;
        public Button bApuntarme;
    }
}
