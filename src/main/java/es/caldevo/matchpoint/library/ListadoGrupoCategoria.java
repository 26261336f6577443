/*
 * Adapter that lists exercise-table category groups, one row per group record, each row holding
 * the group's name and a nested list of its categories. getView reuses recycled rows through a
 * ViewHolder kept in the view tag. It then hides or shows the name depending on how many groups
 * there are and whether the name is empty. Each row's nested list gets its own
 * ListadoDetalleCategoria adapter, and tapping a category opens ActividadEjerciciosTabla for that
 * category.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadEjerciciosTabla;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;

import java.util.List;

/*************************************************************************************************
 * Clase encargada de administrar el listado de grupo de cada categoria de tabla de ejercicio.  *
 *************************************************************************************************/
public class ListadoGrupoCategoria extends ArrayAdapter<RegistroListadoDetalleCategoriasTablasEjercicios> {

    private final Activity activity;
    private final List<RegistroListadoDetalleCategoriasTablasEjercicios> grupos;

    public ListadoGrupoCategoria(Activity context, List<RegistroListadoDetalleCategoriasTablasEjercicios> gruposlist){
        super(context, R.layout.ejercicios_registro_listado_grupos_categorias, gruposlist);
        this.activity = context;
        this.grupos = gruposlist;
    }

    public View getView(final int position, View view, ViewGroup parent){

        ViewHolder holder;

        // A null view means there is no row to recycle, so one is inflated and its child views are
        // cached in a ViewHolder on the tag; later calls read the tag and skip findViewById.
        if (view == null){
            LayoutInflater inflador = activity.getLayoutInflater();
            view = inflador.inflate(R.layout.ejercicios_registro_listado_grupos_categorias, null);

            holder = new ViewHolder();

            holder.tVNombre = view.findViewById(R.id.ejercicios_textViewNombreGrupoCategoria);
            holder.expandedListView = view.findViewById(R.id.ejercicios_listViewCategoriasGrupo);
            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();

        final RegistroListadoDetalleCategoriasTablasEjercicios registroListadoDetalleCategoriasTablasEjercicios = this.grupos.get(position);

        holder.tVNombre.setText(registroListadoDetalleCategoriasTablasEjercicios.getSubCategoria());

        // With a single group the name is removed entirely (GONE). With several groups, an empty
        // name keeps its layout space (INVISIBLE) and any other name is shown. Example: groups
        // named "" and "A" give INVISIBLE for the first row and VISIBLE for the second.
        if (this.grupos.size() == 1)
            holder.tVNombre.setVisibility(View.GONE);
        else if (registroListadoDetalleCategoriasTablasEjercicios.getSubCategoria().isEmpty()) {
            holder.tVNombre.setVisibility(View.INVISIBLE);
        }
        else
            holder.tVNombre.setVisibility(View.VISIBLE);

        // If the layout yields no nested list view, the row shows only the name.
        if (holder.expandedListView != null) {

            // A new nested adapter is set on every bind, so a recycled row shows the current
            // group's categories, not those of the row it held before.
            holder.expandedListView.setAdapter(new ListadoDetalleCategoria(this.activity, registroListadoDetalleCategoriasTablasEjercicios.getCategorias(), registroListadoDetalleCategoriasTablasEjercicios.getSubCategoria()));
            holder.expandedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View elemento, int pos, long id ) {

                    // pos indexes the same category list given to the nested adapter, so it picks
                    // the tapped category of this row's group.
                    DetalleCategoria categoria = registroListadoDetalleCategoriasTablasEjercicios.getCategorias().get(pos);

                    Intent intent = new Intent(activity, ActividadEjerciciosTabla.class);
                    // The category id travels under the key idTabla for the opened activity to
                    // read.
                    intent.putExtra("idTabla", categoria.getIdCategoria());
                    activity.startActivity(intent);

                }
            });
        }

        return view;
    }

    private class ViewHolder {

        TextView tVNombre;
        ExpandedListView expandedListView;
    }

}
