/*
 * Adapts a list of RegistroListadoMensajes into inbox rows. Each row comes from
 * mensajes_registro_listado_mensajes and shows the sender after the localized mensajesTextoDe
 * prefix, the date converted by Utils.StringFechaNormalARegional, and the subject. Records whose
 * state is exactly "no_leido" get the highlighted background.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMensajes extends ArrayAdapter<RegistroListadoMensajes> {
    private final Activity activity;
    private final List<RegistroListadoMensajes> mensajes;

    /**
     * The same list goes to the superclass and is kept here, so the count and the row contents
     * come from one shared list.
     */
    public ListadoMensajes(Activity activity, List<RegistroListadoMensajes> mensajes) {
        super(activity, R.layout.mensajes_registro_listado_mensajes, mensajes);
        this.activity = activity;
        this.mensajes = mensajes;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so each row's
        // background is set from its own record and never carried over from another.
        View rowView = activity.getLayoutInflater().inflate(R.layout.mensajes_registro_listado_mensajes, null);

        ViewHolder holder = new ViewHolder();
        holder.lLRegistro = (LinearLayout)rowView.findViewById(R.id.mensajes_linearLayoutRegistroListadoMensajes);
        holder.tVRemitente = (TextView)rowView.findViewById(R.id.mensajes_textViewRemitenteMensaje);
        holder.tVFecha = (TextView)rowView.findViewById(R.id.mensajes_textViewFechaMensaje);
        holder.tVAsunto = (TextView)rowView.findViewById(R.id.mensajes_textViewAsuntoMensaje);

        RegistroListadoMensajes dto = mensajes.get(position);

        // The comparison is exact and case-sensitive: any other state, such as "leido" or
        // "NO_LEIDO", falls to the plain background.
        if(dto.GetEstado().equals("no_leido"))
            holder.lLRegistro.setBackgroundResource(R.drawable.elemento_listado_resaltado_drawable);
        else
            holder.lLRegistro.setBackgroundResource(R.drawable.elemento_listado_drawable);

        holder.tVRemitente.setText(getContext().getString(R.string.mensajesTextoDe) + " " + dto.GetRemitente());
        holder.tVFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(dto.StrGetFecha())));
        holder.tVAsunto.setText(dto.GetAsunto());

        return rowView;
    }

    private class ViewHolder {
        LinearLayout lLRegistro;
        TextView tVRemitente;
        TextView tVFecha;
        TextView tVAsunto;
    }
}
