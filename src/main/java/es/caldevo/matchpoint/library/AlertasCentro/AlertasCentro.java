/*
 * Builds and at once shows a modal alert whose title is an inflated custom layout and whose body
 * is the given message rendered from HTML; its only button is OK, which reports back through the
 * optional callback.
 */
package es.caldevo.matchpoint.library.AlertasCentro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

public class AlertasCentro {

    public AlertasCentro(String mensaje, Activity actividad, final OnBotonOkSeleccionadoAlerta eventoLanzar){
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(actividad);
        View header = LayoutInflater.from(actividad).inflate(R.layout.ventana_alerta_centro, null);

        ImageView icono = (ImageView)header.findViewById(R.id.alerta_icono);

        // The back key cannot cancel the dialog, so it normally closes through OK, the path that
        // notifies the callback.
        builder.setCancelable(false);
        builder.setCustomTitle(header)
                .setMessage(Html.fromHtml(mensaje))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A null callback is allowed; OK then just closes the dialog.
                        if (eventoLanzar != null)
                            eventoLanzar.onBotonOkAlertaSeleccionado();
                    }
                });

        builder.show();

    }
}
