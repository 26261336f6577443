/*
 * Adapter for collaborative groups; each row shows a name, an optional description, a mute icon, a
 * leave button and a round photo. The apuntado flag is fixed at construction and decides for every
 * row whether the leave button appears. The group record is put on that button's tag so a click
 * handler can read the chosen group from the button itself. Photos come from the record's cached
 * bitmap or are loaded asynchronously, and the image view's tag is used to drop results for a
 * different image id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

public class ListadoGruposColaborativa extends ArrayAdapter<RegistroListadoGrupoColaborativo> {

    private final Activity activity;
    private final List<RegistroListadoGrupoColaborativo> grupos;
    /**
     * Applies to all rows alike: true shows the leave button on each row, false removes it from
     * each.
     */
    private final boolean apuntado;

    public ListadoGruposColaborativa(Activity context, List<RegistroListadoGrupoColaborativo> gruposlist, boolean apuntado){
        super(context, R.layout.colaborativa_registro_listado_grupos, gruposlist);
        this.activity = context;
        this.grupos = gruposlist;
        this.apuntado = apuntado;
    }

    public View getView(int position, View view, ViewGroup parent){

        ViewHolder holder;

        LayoutInflater inflador = activity.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored.
        view = inflador.inflate(R.layout.colaborativa_registro_listado_grupos, null);

        holder = new ViewHolder();

        holder.tVNombre = (TextView) view.findViewById(R.id.colaborativa_textViewNombreGrupo);
        holder.tVDescripcion = (TextView) view.findViewById(R.id.colaborativa_textViewDescripcionGrupo);
        holder.iVImagen = (CircleImageView) view.findViewById(R.id.colaborativa_imageViewFotografiaGrupo);
        holder.btDesapuntarse = (ImageButton) view.findViewById(R.id.colaborativa_botonDesapuntarseGrupo);
        holder.iVMute = (ImageView) view.findViewById(R.id.colaborativa_imageButtonMute);

        final RegistroListadoGrupoColaborativo grupo = this.grupos.get(position);

        if(this.apuntado)
            holder.btDesapuntarse.setVisibility(View.VISIBLE);
        else
            holder.btDesapuntarse.setVisibility(View.GONE);

        // The silenced state picks the icon: alerts-off when silenced, alerts-on otherwise.
        if(grupo.isSilenciado())
            holder.iVMute.setImageResource(R.drawable.icono_off_alertas_grupos);
        else
            holder.iVMute.setImageResource(R.drawable.icono_on_alertas_grupos);

        // The button carries the whole group record, so its click handling needs no position
        // lookup.
        holder.btDesapuntarse.setTag(grupo);
        holder.tVNombre.setText(grupo.getNombre());

        // An empty description removes the text view instead of leaving a blank gap.
        if (grupo.getDescripcion().isEmpty())
            holder.tVDescripcion.setVisibility(View.GONE);
        else {
            holder.tVDescripcion.setVisibility(View.VISIBLE);
            holder.tVDescripcion.setText(grupo.getDescripcion());
        }

        final CircleImageView imageView = holder.iVImagen;

        // The tag holds the image id this view currently expects; the load callback compares
        // against it.
        imageView.setTag(grupo.GetIdImagen());
        Bitmap bitmap = grupo.GetImagen();
        // Without a cached bitmap, only a positive id starts a load; an id of 0 or less leaves the
        // view with no image set here.
        if (bitmap == null) {
            final int id = grupo.GetIdImagen();
            if (id > 0) {

                imageView.setTag(id);

                // Loads with arguments 80 and 0. The callback stores the bitmap on the record, so
                // later binds of this group take the cached branch.
                grupo.CargarImagen(getContext(), 80, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs eventArgs) {

                        int mId = eventArgs.GetIdImagen();
                        Bitmap bitmapCargado = eventArgs.GetImagen();

                        if (bitmapCargado != null) {
                            // The image is applied only while the tag still equals the loaded id.
                            // Example: tag 7 and a late result for id 5 means the result is
                            // dropped and the record is left unchanged.
                            if (mId == (int) imageView.getTag()) {
                                grupo.SetImagen(bitmapCargado);
                                imageView.setImageBitmap(bitmapCargado);
                            }
                        }
                    }
                });
            }
        } else {
            holder.iVImagen.setImageBitmap(bitmap);
        }

        return view;
    }

    /**
     * Every row reports itself enabled, so each can be tapped.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    private class ViewHolder {

        TextView tVNombre;

        TextView tVDescripcion;

        CircleImageView iVImagen;

        ImageButton btDesapuntarse;

        ImageView iVMute;
    }

}
