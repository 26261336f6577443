/*
 * Adapts a list of Servicio options into rows that show a name and an icon, reusing rows through a
 * tagged holder. The icon is chosen at runtime by looking up the service's icon string as a
 * drawable name in the app package.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Servicio.Servicio;

import java.util.List;

public class MatrizOpciones extends BaseAdapter {
    private final Activity activity;
    private final List<Servicio> servicios;

    public MatrizOpciones(Activity activity, List<Servicio> servicios) {
        super();

        this.activity = activity;
        this.servicios = servicios;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if(convertView==null){
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.slider_listado_item_opciones, null);

            holder = new ViewHolder();
            holder.nombre = (TextView) convertView.findViewById(R.id.agenda_textviewOpcion);
            holder.icono = (ImageView) convertView.findViewById(R.id.agenda_imageViewOpcion);

            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();



        Servicio servicio = servicios.get(position);

        // Looked up by name at each bind, so the icon string must match a drawable file name; for
        // example, "icono_x" resolves to the id of R.drawable.icono_x.
        final int rid = getResourceId(activity, servicio.getIcono(), "drawable");
        holder.icono.setImageResource(rid);
        holder.nombre.setText(servicio.getNombre());



        return convertView;
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that type and name exists in the
     * package.
     */
    private static int getResourceId(Context ctxt, String pVariableName, String pResourcename) {
        return ctxt.getResources().getIdentifier(pVariableName, pResourcename, ctxt.getPackageName());
    }


    @Override
    public long getItemId(int position) {
        // Id 0 and item null for every position; the list itself is the only way to reach a row's
        // Servicio.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return servicios.size();
    }

    private class ViewHolder{
        TextView nombre;
        ImageView icono;
    }
}
