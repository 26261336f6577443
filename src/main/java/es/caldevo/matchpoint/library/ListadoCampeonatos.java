/*
 * Builds one row per RegistroListadoCampeonato with its name, regional start date, a status badge
 * and an image. The status comes from comparing today's date with the end, start and
 * registration-close dates through Utils.compararFechas2, which selects one of four labels and
 * colours. For the image, a bitmap already cached on the record is shown directly. Otherwise
 * CargarImagen is asked for it, and the callback caches the result on the record.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListadoCampeonatos extends ArrayAdapter<RegistroListadoCampeonato> {
    private final Activity activity;
    private final List<RegistroListadoCampeonato> campeonatos;

    public ListadoCampeonatos(Activity activity, List<RegistroListadoCampeonato> campeonatos) {
        super(activity, R.layout.campeoantos_registro_listado_campeonatos, campeonatos);
        this.activity = activity;
        this.campeonatos = campeonatos;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        View v = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_campeonatos, null);

        ViewHolder vH = new ViewHolder();
        vH.tVNombre = (TextView) v.findViewById(R.id.campeonatos_textViewNombreCampeonato);
        vH.tVFecha = (TextView) v.findViewById(R.id.campeonatos_textViewFechaCampeonato);
        vH.tVEstado = (TextView) v.findViewById(R.id.campeonatos_textViewEstadoCampeonato);
        vH.iVImagen = (ImageView) v.findViewById(R.id.campeonatos_imageViewImagen);

        final RegistroListadoCampeonato campeonato = campeonatos.get(posicion);
        vH.tVNombre.setText(campeonato.GetNombre());
        vH.tVFecha.setText(Utils.StringFechaNormalARegional(campeonato.StrGetFechaInicio()));
        //Estado
        //Comprobar fecha fin
        Date hoy = Calendar.getInstance().getTime();
        // The checks run in order: a positive result against the end date gives finished in red.
        // Otherwise a negative result against the start date splits on the registration close date
        // into closed or open. Anything else, including zero against the start date, is shown as
        // in progress in green.
        int fechaComprobadaFechaFin = Utils.compararFechas2(hoy, campeonato.StrGetFechaFin());
        if(fechaComprobadaFechaFin > 0){
            vH.tVEstado.setText(activity.getString(R.string.campeonatosTextoTerminado));
            vH.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_rojo);
        }
        else {
            //Comprobrar fecha inicio
            int fechaComprobadaFechaInicio = Utils.compararFechas2(hoy, campeonato.StrGetFechaInicio());
            if (fechaComprobadaFechaInicio < 0) {
                //Comprobar fecha fin inscripciones
                int fechaComprobadaFechaFinInscrip = Utils.compararFechas2(hoy, campeonato.StrGetFechaFinInscripciones());
                // Only a positive value closes registration, so a zero result here still counts as
                // open, with an orange badge.
                if(fechaComprobadaFechaFinInscrip > 0){
                    vH.tVEstado.setText(activity.getString(R.string.campeonatosTextoInsecripcionCerrada));
                    vH.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_rojo);
                }
                else{
                    vH.tVEstado.setText(activity.getString(R.string.campeonatosTextoInscripcionAbierta));
                    vH.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_naranja);
                }
            } else {
                //else enCurso
                vH.tVEstado.setText(activity.getString(R.string.campeonatosTextoEnCurso));
                vH.tVEstado.setBackgroundResource(R.drawable.fondo_rectangulo_lados_redondeados_verde);
            }
        }
        //Imagen
        final ImageView v1 = vH.iVImagen;
        final Bitmap imagen = campeonato.GetImagen();

        if(imagen == null){
            int idImagen = campeonato.GetIdImagen();
            // A record with no bitmap and an id of 0 or less gets no load request, so the view
            // keeps the image it was inflated with.
            if(idImagen > 0){
                // Storing the awaited id as the tag means the callback applies the bitmap only if
                // it is not null and the tag still holds that id.
                v1.setTag(idImagen);
                campeonato.CargarImagen(getContext(), 300, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagenCargada = e.GetIdImagen();
                        Bitmap imagen = e.GetImagen();
                        if(imagen != null && idImagenCargada == (Integer) v1.getTag()){
                            // Caching on the record means the next getView for this position takes
                            // the else branch and shows the bitmap without reloading.
                            campeonato.SetImagen(imagen);
                            v1.setImageBitmap(imagen);
                        }
                    }
                });
            }
        }
        else {
            vH.iVImagen.setImageBitmap(imagen);
        }

        return v;
    }

    private class ViewHolder {
        TextView tVNombre;
        TextView tVFecha;
        TextView tVEstado;
        ImageView iVImagen;
    }
}
