/*
 * Shows booking options as rows of modality, duration and price. getView inflates a fresh row on
 * every call and ignores convertView. The price column shows a formatted price only when the
 * option allows it and the price is positive; otherwise it shows the duration.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoOpciones extends ArrayAdapter<OpcionesReserva> {

    private final Activity activity;
    private final List<OpcionesReserva> opciones;

    public ListadoOpciones(Activity activity,List<OpcionesReserva> opciones){
        super(activity, R.layout.centros_registro_listado_centros,opciones);
        this.activity = activity;
        this.opciones = opciones;
    }

    public View getView(int position,View convertView,ViewGroup parent){
        // A new view is inflated on every call and the holder is never stored in its tag, so the
        // holder only shortens the lookups within this call.
        View v = activity.getLayoutInflater().inflate(R.layout.reservas_listado_opciones,null);
        final ViewHolder holder = new ViewHolder();
        holder.tVDescripcion = (TextView)v.findViewById(R.id.reservas_textViewDescripcionOpcion);
        holder.tVPrecio = (TextView)v.findViewById(R.id.reservas_textViewPrecioOpcion);
        OpcionesReserva opcionesReserva = opciones.get(position);
        // With showing allowed and a positive price, modality "Pádel" and duration 90 read "Pádel
        // - 90" plus the localized minutes word, and the price column holds the formatted price.
        // Otherwise the price column holds "90" plus the minutes word.
        if (opcionesReserva.GetMostrar_Precio() && opcionesReserva.GetPrecio() > 0) {
            holder.tVDescripcion.setText(String.format("%s - %d %s", opcionesReserva.GetModalidad(),
                    opcionesReserva.GetDuracion(), getContext().getString(R.string.textoMinutos)));
            holder.tVPrecio.setText(Utils.FormatearPrecioInternalizacion(opcionesReserva.GetPrecio()));
        } else {
            holder.tVDescripcion.setText(opcionesReserva.GetModalidad());
            holder.tVPrecio.setText(String.format("%d %s", opcionesReserva.GetDuracion(), getContext().getString(R.string.textoMinutos)));
        }


        return v;
    }

    private class ViewHolder {
        TextView tVDescripcion;
        TextView tVPrecio;
    }
}
