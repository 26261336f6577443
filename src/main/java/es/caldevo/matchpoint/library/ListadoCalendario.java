/*
 * Renders a match calendar by inflating a new row for each position and filling venue, schedule,
 * home and visitor names, result, ResultadoPorMangas and a status badge from a
 * RegistroListadoPartidosCampeonato. Text is first copied from the record. Then, for an empty
 * venue, schedule or team name, it is replaced by a localized placeholder, so the placeholders
 * take precedence over blank data.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCalendario extends ArrayAdapter<RegistroListadoPartidosCampeonato> {
    private final Activity activity;
    private final List<RegistroListadoPartidosCampeonato> calendario;

    public ListadoCalendario(Activity activity, List<RegistroListadoPartidosCampeonato> calendario) {
        super(activity, R.layout.campeoantos_registro_listado_campeonatos, calendario);
        this.activity = activity;
        this.calendario = calendario;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        View v = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_calendario, null);

        ViewHolder vH = new ViewHolder();
        vH.tVResultado = (TextView) v.findViewById(R.id.campeonatos_textViewResultadoCalendario);
        vH.tVEstado = (TextView) v.findViewById(R.id.campeonatos_textViewEstado);
        vH.tVResultadoPorMangas = (TextView) v.findViewById(R.id.campeonatos_textViewResultadoCalendarioPorMangas);
        vH.tVLugar = (TextView) v.findViewById(R.id.campeonatos_textViewPistaCalendario);
        vH.tVStrHorario = (TextView) v.findViewById(R.id.campeonatos_textViewFechaCalendario);
        vH.tVVisitante = (TextView) v.findViewById(R.id.campeonatos_textViewVisitanteCalendario);
        vH.tVLocal = (TextView) v.findViewById(R.id.campeonatos_textViewLocalCalendario);

        RegistroListadoPartidosCampeonato partido = calendario.get(posicion);

        vH.tVLugar.setText(partido.getLugar());
        vH.tVStrHorario.setText(Utils.StringFechaCompletaNormalARegional(partido.getStrHorario()));
        vH.tVVisitante.setText(partido.getVistitante());
        vH.tVLocal.setText(partido.getLocal());

        // An empty result leaves the result view with the text it was inflated with.
        if (!partido.getResultado().isEmpty())
            vH.tVResultado.setText(partido.getResultado());


        // Both a null value and the literal text "null", compared ignoring case, are shown as
        // empty text.
        if(partido.getResultadoPorMangas()!= null && !partido.getResultadoPorMangas().equalsIgnoreCase("null")){
            vH.tVResultadoPorMangas.setText(partido.getResultadoPorMangas().toString());
        }
        else{
            vH.tVResultadoPorMangas.setText("");
        }

        // Pending with an orange badge is the default, and only a status equal to "jugado"
        // ignoring case switches to the played text and green badge, so any other status shows as
        // pending.
        vH.tVEstado.setText(R.string.campeonatosTextoCalendarioEstadoPendiente);
        vH.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_naranja);
        if(partido.getEstado().equalsIgnoreCase("jugado")){
            vH.tVEstado.setText(R.string.campeonatosTextoCalendarioEstadoJugado);
            vH.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_verde);
        }


        //Sin nombre, fecha u otros datos importantes
        if(partido.getLugar().equals("")){
            vH.tVLugar.setText(getContext().getString(R.string.campeonatosTextoPistaNoDefinida));
        }
        if(partido.getStrHorario().equals("")){
            vH.tVStrHorario.setText(getContext().getString(R.string.campeonatosTextoFechaNoDefinida));
        }
        if(partido.getLocal().equals("")){
            vH.tVLocal.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));
        }
        if(partido.getVistitante().equals("")){
            vH.tVVisitante.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));
        }


        return v;
    }

    private class ViewHolder {
        TextView tVLugar;
        TextView tVStrHorario;
        TextView tVVisitante;
        TextView tVLocal;
        TextView tVResultado;
        TextView tVEstado;
        TextView tVResultadoPorMangas;
    }
}
