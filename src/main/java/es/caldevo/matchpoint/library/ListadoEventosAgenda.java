/*
 * Turns a list of agenda records into rows, each showing a reformatted date, a time range, a
 * description capped at two lines and an icon picked from the record's type string. The
 * ArrayAdapter superclass gets the same list for counting and item lookup, and getView reads the
 * record for each position from the reference kept here.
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

public class ListadoEventosAgenda extends ArrayAdapter<RegistroListadoEventoAgenda> {


    private final Activity activity;
    private final List<RegistroListadoEventoAgenda> eventosAgenda;

    /**
     * The layout id given to super is only the adapter's default row resource; getView inflates
     * that same layout itself.
     */
    public ListadoEventosAgenda(Activity activity, List<RegistroListadoEventoAgenda> eventosAgenda) {
        super(activity, R.layout.agenda_registro_listado_eventos, eventosAgenda);
        this.activity = activity;
        this.eventosAgenda = eventosAgenda;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call, so the view passed in for reuse is replaced.
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        view = inflater.inflate(R.layout.agenda_registro_listado_eventos, null);

        TextView tVFecha = view.findViewById(R.id.agenda_textViewFechaEventoAgenda);
        TextView tVHora = view.findViewById(R.id.agenda_textViewHorarioEventoAgenda);
        TextView tVDescripcion = view.findViewById(R.id.agenda_textViewDescripcionEventoAgenda);
        ImageView iVTipo = view.findViewById(R.id.agenda_imageViewIconoTipoReserva);

        RegistroListadoEventoAgenda registro = eventosAgenda.get(posicion);

        // The raw date string from the record goes through Utils.StringFechaConDia before it is
        // shown.
        tVFecha.setText(Utils.StringFechaConDia(registro.StrGetFecha()));

        tVHora.setText(registro.GetHorario());

        tVDescripcion.setText(registro.GetDescripcion());
        tVDescripcion.setMaxLines(2);

        iVTipo.setVisibility(View.VISIBLE);

        // The type is compared case-insensitively, branch by branch, and the first match picks the
        // icon, so "RESERVA_TEMPORADA" gets the court icon here. A type that matches no branch
        // leaves the icon visible with whatever background the layout gives it. GetTipoRegistro
        // must not return null.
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

    private class ViewHolder {
        TextView tVFecha;
        TextView tVHora;
        TextView tVDescripcion;
        ImageView iVTipo;
    }
}
