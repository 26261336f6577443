/*
 * Renders agenda records for a date range with the same row layout, date formatting, two-line
 * description limit and type-to-icon mapping as ListadoEventosAgenda. The list passed to the
 * constructor is shared with the ArrayAdapter superclass, which uses it for the row count, and
 * getView indexes into it by position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoEventosAgendaEntreFechas extends ArrayAdapter<RegistroListadoEventoAgenda> {


    private final Activity activity;
    private final List<RegistroListadoEventoAgenda> eventosAgenda;

    public ListadoEventosAgendaEntreFechas(Activity activity, List<RegistroListadoEventoAgenda> eventosAgenda) {
        super(activity, R.layout.agenda_registro_listado_eventos, eventosAgenda);
        this.activity = activity;
        this.eventosAgenda = eventosAgenda;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Each call inflates a fresh row with no parent, ignoring the recycled view argument.
        view = inflater.inflate(R.layout.agenda_registro_listado_eventos, null);

        TextView tVFecha = view.findViewById(R.id.agenda_textViewFechaEventoAgenda);
        TextView tVHora = view.findViewById(R.id.agenda_textViewHorarioEventoAgenda);
        TextView tVDescripcion = view.findViewById(R.id.agenda_textViewDescripcionEventoAgenda);
        ImageView iVTipo = view.findViewById(R.id.agenda_imageViewIconoTipoReserva);

        // posicion comes from the list view and lies between zero and the size of the shared list
        // minus one.
        RegistroListadoEventoAgenda registro = eventosAgenda.get(posicion);

        tVFecha.setText(Utils.StringFechaConDia(registro.StrGetFecha()));

        tVHora.setText(registro.GetHorario());

        tVDescripcion.setText(registro.GetDescripcion());
        // Descriptions longer than two lines are cut off at the second line.
        tVDescripcion.setMaxLines(2);

        iVTipo.setVisibility(View.VISIBLE);

        // Branches are tried in order and only the first case-insensitive match sets a background.
        // Types such as "clase_suelta" fall to the last branch, and an unknown type keeps the
        // layout's default background while the icon stays visible.
        if (registro.GetTipoRegistro().equalsIgnoreCase("reserva_individual") || registro.GetTipoRegistro().equalsIgnoreCase("reserva_temporada")) {
            iVTipo.setBackgroundResource(R.drawable.icono_pista);
        } else if (registro.GetTipoRegistro().equalsIgnoreCase("reserva_partida")) {
            iVTipo.setBackgroundResource(R.drawable.icono_partidas);
        } else if (registro.GetTipoRegistro().equalsIgnoreCase("partido_torneo") || registro.GetTipoRegistro().equalsIgnoreCase("reserva_temporada")) {
            iVTipo.setBackgroundResource(R.drawable.icono_campeonatos);
        } else if (registro.GetTipoRegistro().equalsIgnoreCase("clase_colectiva") || registro.GetTipoRegistro().equalsIgnoreCase("clase_suelta") || registro.GetTipoRegistro().equalsIgnoreCase("clase_particular") || registro.GetTipoRegistro().equalsIgnoreCase("clase_taller") || registro.GetTipoRegistro().equalsIgnoreCase("reserva_actividad_abierta")) {
            iVTipo.setBackgroundResource(R.drawable.icono_clases);
        }

        return view;
    }
}
