/*
 * Lists fees on sale, each row with its group, description, formatted price and a round image. A
 * bitmap already cached on the fee is shown at once. Otherwise, when the fee has a positive image
 * id, the image is loaded asynchronously, and the callback stores it back on the fee, so later
 * calls to getView show it straight away. Fees without an image id get a fixed buy icon as
 * background.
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
import es.caldevo.matchpoint.library.Cuotas.RegistroListadoCuotasParaVenta;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoCuotasNuevas extends ArrayAdapter<RegistroListadoCuotasParaVenta> {

    private final Activity activity;
    private final List<RegistroListadoCuotasParaVenta> cuotas;

    public ListadoCuotasNuevas(Activity activity, List<RegistroListadoCuotasParaVenta> cuotas) {
        super(activity, R.layout.bonos_registro_listado_bonos_cuotas_venta, cuotas);
        this.activity = activity;
        this.cuotas = cuotas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listadoVista = activity.getLayoutInflater().inflate(R.layout.bonos_registro_listado_bonos_cuotas_venta, null);

        final ViewHolder mViewHolder = new ViewHolder();

        mViewHolder.tVGrupo = (TextView) listadoVista.findViewById(R.id.bonos_textViewNombre);
        mViewHolder.tVDescripcion = (TextView) listadoVista.findViewById(R.id.bonos_textViewCategoria);
        mViewHolder.tVImporte = (TextView) listadoVista.findViewById(R.id.bonos_textViewImporte);
        mViewHolder.iVImagen = (CircleImageView) listadoVista.findViewById(R.id.bonos_imageViewImagen);

        final RegistroListadoCuotasParaVenta cuota = cuotas.get(position);
        mViewHolder.tVGrupo.setText(cuota.getGrupo());
        mViewHolder.tVDescripcion.setText(cuota.getDescripcion());
        mViewHolder.tVImporte.setText(Utils.FormatearPrecioInternalizacion(cuota.getImporte()));

        final ImageView imageView = mViewHolder.iVImagen;

        Bitmap imagenCuota = cuota.GetImagen();

        if (imagenCuota == null)
        {
            int idImagenBono = cuota.GetIdImagen();

            if (idImagenBono > 0)
            {
                // The id on the tag lets the callback check that the view still belongs to this
                // fee before drawing.
                imageView.setTag(idImagenBono);

                // The listener may run after this method has already returned the row; 100 and 0
                // are passed unchanged to the loader.
                cuota.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs args) {

                        int idImagenCargada = args.GetIdImagen();

                        Bitmap imagenCargada = args.GetImagen();

                        // A null bitmap or an id that no longer matches the tag is ignored,
                        // leaving the view and the fee untouched.
                        if (imagenCargada != null && idImagenCargada == (int) imageView.getTag()) {
                            cuota.SetImagen(imagenCargada);

                            imageView.setImageBitmap(imagenCargada);
                        }
                    }
                });
            }
            else {
                // Set as a background rather than an image bitmap, and nothing is cached on the
                // fee in this case.
                imageView.setBackgroundResource(R.drawable.icono_bono_comprar);
            }
        }
        else
        {
            mViewHolder.iVImagen.setImageBitmap(imagenCuota);
        }

        return listadoVista;
    }

    private class ViewHolder {
        TextView tVGrupo;
        TextView tVDescripcion;
        TextView tVImporte;
        CircleImageView iVImagen;
    }
}
