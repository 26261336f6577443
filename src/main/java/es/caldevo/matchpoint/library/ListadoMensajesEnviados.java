/*
 * Adapts a list of RegistroListadoMensajes into sent-message rows, reusing the inbox row layout.
 * Each row shows the recipient after the localized mensajesTextoPara prefix, the date converted by
 * Utils.StringFechaNormalARegional, and the subject.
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

public class ListadoMensajesEnviados extends ArrayAdapter<RegistroListadoMensajes> {
    private final Activity activity;
    private final List<RegistroListadoMensajes> mensajes;

    public ListadoMensajesEnviados(Activity activity, List<RegistroListadoMensajes> mensajes) {
        super(activity, R.layout.mensajes_registro_listado_mensajes, mensajes);
        this.activity = activity;
        this.mensajes = mensajes;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated per call and the recycled view is not used, so nothing from an
        // earlier row carries over.
        View rowView = activity.getLayoutInflater().inflate(R.layout.mensajes_registro_listado_mensajes, null);

        ViewHolder holder = new ViewHolder();
        holder.lLRegistro = (LinearLayout)rowView.findViewById(R.id.mensajes_linearLayoutRegistroListadoMensajes);
        holder.tVRemitente = (TextView)rowView.findViewById(R.id.mensajes_textViewRemitenteMensaje);
        holder.tVFecha = (TextView)rowView.findViewById(R.id.mensajes_textViewFechaMensaje);
        holder.tVAsunto = (TextView)rowView.findViewById(R.id.mensajes_textViewAsuntoMensaje);

        RegistroListadoMensajes dto = mensajes.get(position);

        // Every sent row gets the plain background. Unlike the inbox adapter, the record's state
        // is not read, so no row is highlighted.
        holder.lLRegistro.setBackgroundResource(R.drawable.elemento_listado_drawable);

        // For recipient R, the text is the mensajesTextoPara string, one space, then R.
        holder.tVRemitente.setText(getContext().getString(R.string.mensajesTextoPara) + " " + dto.GetDestinatario());
        // The stored date string is converted to the regional format before display, and the "%s"
        // format passes it through unchanged.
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
