/*
 * Binds RegistroOpcionCompraBono records to recycled list rows showing a formatted price, name,
 * category and a circular image, keeping a ViewHolder in each row's tag. Images load lazily: a
 * record with no cached bitmap asks CargarImagen for it, and the listener caches the result back
 * on the record so later bindings reuse it. The image view's own tag carries the id it is waiting
 * for, which lets a late callback tell whether the row still belongs to that record.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroOpcionCompraBono;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoBonosALaVenta extends ArrayAdapter<RegistroOpcionCompraBono> {
    private final Activity activity;
    private final List<RegistroOpcionCompraBono> bonos;

    public ListadoBonosALaVenta(Activity activity, List<RegistroOpcionCompraBono> bonos) {
        super(activity, R.layout.bonos_registro_listado_bonos_cuotas_venta, bonos);
        this.activity = activity;
        this.bonos = bonos;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        final ViewHolder vH;
        // A null view means there is no row to recycle; otherwise the holder saved by setTag below
        // is reused, so findViewById runs only once per row view.
        if(view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.bonos_registro_listado_bonos_cuotas_venta, null);

            vH = new ViewHolder();
            vH.tVImporte = (TextView) view.findViewById(R.id.bonos_textViewImporte);
            vH.tVNombre = (TextView) view.findViewById(R.id.bonos_textViewNombre);
            vH.tVCategoria = (TextView) view.findViewById(R.id.bonos_textViewCategoria);
            vH.iVImagen = (CircleImageView) view.findViewById(R.id.bonos_imageViewImagen);

            view.setTag(vH);
        }
        else{
            vH = (ViewHolder)view.getTag();
        }

        final RegistroOpcionCompraBono bono = bonos.get(posicion);
        vH.tVImporte.setText(Utils.FormatearPrecioInternalizacion(bono.getImporte()));
        vH.tVNombre.setText(bono.getBono());
        vH.tVCategoria.setText(bono.getCategoria());

        //Coger imagen
        final ImageView v = vH.iVImagen;
        Bitmap imagen = bono.GetImagen();
        if(imagen == null){
            int idImagen = bono.GetIdImagen();
            if(idImagen > 0){
                // The awaited id is tagged before the request starts, so if the row is rebound
                // while loading, the callback sees a mismatch: a row that asked for 12 and was
                // rebound to 15 ignores the bitmap for 12.
                v.setTag(idImagen);
                bono.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagenCargada = e.GetIdImagen();
                        Bitmap imagen = e.GetImagen();

                        if(imagen != null && idImagenCargada == (Integer) v.getTag()){
                            bono.SetImagen(imagen);
                            v.setImageBitmap(imagen);
                        }
                    }
                });
            }
            else{
                // With no image id, a fixed background is set instead; the bitmap and id left by a
                // recycled row are cleared here.
                v.setTag(0);
                v.setImageBitmap(null);
                v.setBackgroundResource(R.drawable.icono_bono_comprar);
            }
        }
        else{
            // Tag 0 is set because loads are only started for ids above 0, so a load still pending
            // from this row's previous record can no longer match and overwrite the cached image.
            v.setTag(0);
            vH.iVImagen.setImageBitmap(imagen);
        }

        return view;
    }

    private class ViewHolder {
        TextView tVImporte;
        TextView tVNombre;
        TextView tVCategoria;
        CircleImageView iVImagen;
    }
}
