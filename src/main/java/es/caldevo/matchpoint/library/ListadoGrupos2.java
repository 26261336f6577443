/*
 * Adapter that shows championship groups of type RegistroListadoGrupoCampeonato2, one row per
 * record, showing only the group's name. getView inflates the groups row layout on every call and
 * writes the name of the record at that position into its text view.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;

import java.util.List;

public class ListadoGrupos2 extends ArrayAdapter<RegistroListadoGrupoCampeonato2> {

    private final Activity activity;
    private final List<RegistroListadoGrupoCampeonato2> grupos;

    public ListadoGrupos2(Activity context, List<RegistroListadoGrupoCampeonato2> gruposlist){
        super(context, R.layout.campeoantos_registro_listado_campeonatos, gruposlist);
        this.activity = context;
        this.grupos = gruposlist;
    }

    public View getView(int position, View view, ViewGroup parent){

        ViewHolder holder;

        LayoutInflater inflador = activity.getLayoutInflater();
        // The incoming view is replaced with a fresh inflation, so rows are never recycled and the
        // holder is not kept on any tag.
        view = inflador.inflate(R.layout.campeoantos_registro_listado_grupos, null);

        holder = new ViewHolder();

        holder.tVNombre = (TextView) view.findViewById(R.id.campeonatos_textViewGrupoNombre);

        // The list is the one passed to the superclass, whose count bounds the positions asked
        // for.
        RegistroListadoGrupoCampeonato2 grupo = this.grupos.get(position);

        holder.tVNombre.setText(grupo.getNombre());

        return view;
    }

    private class ViewHolder {

        TextView tVNombre;
    }

}
