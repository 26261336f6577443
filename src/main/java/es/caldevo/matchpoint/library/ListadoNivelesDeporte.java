/*
 * Shows a player's level per sport as list rows, reusing recycled rows through a ViewHolder kept
 * in the view tag. Each row always shows the sport name and a level text. The position, ranking
 * and score blocks and the info button are hidden or shown from the record's values. Every
 * visibility is set in both directions on each bind, so a recycled row carries nothing over from
 * the record it showed before.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;

import java.util.List;

public class ListadoNivelesDeporte extends ArrayAdapter<RegistroListadoNivelesDeportes> {
    private final Activity activity;
    private final List<RegistroListadoNivelesDeportes> nivelesDeporteses;

    public ListadoNivelesDeporte(Activity activity, List<RegistroListadoNivelesDeportes> nivelesDeportes){
        super(activity, R.layout.perfil_registro_listado_niveles_juego,nivelesDeportes);
        this.activity = activity;
        this.nivelesDeporteses = nivelesDeportes;

    }

    public View getView(int position,View convertView,ViewGroup parent){
        View v = convertView;
        final ViewHolder holder;
        if (v == null){
            v = activity.getLayoutInflater().inflate(R.layout.perfil_registro_listado_niveles_juego, null);
            holder = new ViewHolder();
            holder.tVNivel = (TextView)v.findViewById(R.id.perfil_textViewNivel);
            holder.tVNombreDeporte = (TextView)v.findViewById(R.id.perfil_textViewNombreDeporte);
            holder.tVPosicion = (TextView)v.findViewById(R.id.perfil_textViewPosicion);
            holder.tVPuntuacion = (TextView)v.findViewById(R.id.perfil_textViewPuntuacion);
            holder.tVRanking = (TextView)v.findViewById(R.id.perfil_textViewRanking);
            holder.lLPuntuacion = (LinearLayout)v.findViewById(R.id.perfil_linearLayoutPuntuacion);
            holder.lLRanking = (LinearLayout)v.findViewById(R.id.perfil_linearLayoutRanking);
            holder.lLPosicion = (LinearLayout)v.findViewById(R.id.perfil_linearLayoutPosicion);
            holder.iBInfoNivle = (ImageButton)v.findViewById(R.id.perfil_botonInfoNivelEnLista);
            v.setTag(holder);
        } else{
            holder = (ViewHolder)v.getTag();
        }
        RegistroListadoNivelesDeportes nivelesDeportes = nivelesDeporteses.get(position);
        // The info button's tag carries this row's level id and is rewritten on every bind, so a
        // recycled button never holds another row's id.
        holder.iBInfoNivle.setTag(nivelesDeportes.GetId_Nivel());

        if (nivelesDeportes.GetHayDescripcionNivel() == false){
            holder.iBInfoNivle.setVisibility(View.GONE);
        }else{
            holder.iBInfoNivle.setVisibility(View.VISIBLE);
        }

        // An empty position string hides the whole position block rather than showing a blank
        // field.
        if(nivelesDeportes.GetPosicion().isEmpty()){
            holder.lLPosicion.setVisibility(View.GONE);
        } else {
            holder.lLPosicion.setVisibility(View.VISIBLE);
        }

        // An empty level falls back to the localized "not defined" string, so the level text is
        // never blank.
        if (!nivelesDeportes.GetNivel().isEmpty()){
            holder.tVNivel.setText(nivelesDeportes.GetNivel());
        } else{
            holder.tVNivel.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));

        }



        // A ranking of Integer.MAX_VALUE or 0 counts as having no ranking and hides the block.
        if (nivelesDeportes.GetRanking() == Integer.MAX_VALUE || nivelesDeportes.GetRanking() == 0){
            holder.lLRanking.setVisibility(View.GONE);
        } else {
            holder.lLRanking.setVisibility(View.VISIBLE);
        }

        // A score of 0 hides the score block.
        if (nivelesDeportes.GetPuntuacion() == 0) {
            holder.lLPuntuacion.setVisibility(View.GONE);
        } else {
            holder.lLPuntuacion.setVisibility(View.VISIBLE);
        }

        // Texts are written even when their blocks are hidden, so a ranking of 0 is still set as
        // "0" but not seen.
        holder.tVPosicion.setText(nivelesDeportes.GetPosicion());
        holder.tVPuntuacion.setText("" + nivelesDeportes.GetPuntuacion());
        holder.tVRanking.setText("" + nivelesDeportes.GetRanking());
        holder.tVNombreDeporte.setText(nivelesDeportes.GetNombreDeporte());
        v.setTag(holder);
        return v;
    }


    private class ViewHolder{
        TextView tVNivel;
        TextView tVRanking;
        TextView tVPuntuacion;
        TextView tVPosicion;
        TextView tVNombreDeporte;
        LinearLayout lLPuntuacion;
        LinearLayout lLRanking;
        LinearLayout lLPosicion;
        ImageButton iBInfoNivle;
    }

}
