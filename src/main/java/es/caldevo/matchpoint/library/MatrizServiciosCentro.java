/*
 * Adapts a list of Servicio entries into rows that show a name, an icon and an availability
 * marker, reusing rows through a tagged holder. The icon is found by name among the app's
 * drawables. Availability decides both the marker's colour and the opacity of the icon and the
 * name, so an unavailable service appears dimmed.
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

public class MatrizServiciosCentro extends BaseAdapter {
    private final Activity activity;
    private final List<Servicio> servicios;

    public MatrizServiciosCentro(Activity activity, List<Servicio> servicios) {
        super();

        this.activity = activity;
        this.servicios = servicios;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if(convertView==null){
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.slider_listado_item_servicios, null);

            holder = new ViewHolder();
            holder.nombre = (TextView) convertView.findViewById(R.id.datos_centro_textviewServicio);
            holder.icono = (ImageView) convertView.findViewById(R.id.datos_centro_imageViewServicio);
            // Only the background of this view is changed, so a plain View is enough.
            holder.iconoDisponible = (View) convertView.findViewById(R.id.datos_centro_imageViewDisponible);

            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();



        Servicio servicio = servicios.get(position);

        // getIdentifier yields 0 when the icon string names no drawable in this package.
        final int rid = getResourceId(activity, servicio.getIcono(), "drawable");
        holder.icono.setImageResource(rid);
        holder.nombre.setText(servicio.getNombre());

        // Both branches set all three properties, so a recycled row never keeps the colour or
        // dimming of the service it showed before. Available rows get a green marker and full
        // opacity; unavailable rows get a red marker and 0.4 opacity.
        if (servicio.isDisponible()) {
            holder.iconoDisponible.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_verde);
            holder.icono.setAlpha((float)1);
            holder.nombre.setAlpha((float)1);
        }
        else{
            holder.iconoDisponible.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_rojo);
            holder.icono.setAlpha((float)0.4);
            holder.nombre.setAlpha((float)0.4);
        }


        return convertView;
    }

    /**
     * Resolves a resource name and type to its id in this app's package.
     */
    private static int getResourceId(Context ctxt, String pVariableName, String pResourcename) {
        return ctxt.getResources().getIdentifier(pVariableName, pResourcename, ctxt.getPackageName());
    }


    @Override
    public long getItemId(int position) {
        // Id 0 and item null are returned for every position.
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
        View iconoDisponible;
    }
}
