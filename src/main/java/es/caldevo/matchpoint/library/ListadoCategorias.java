/*
 * Shows bonus categories as rows with a name and round image, reusing row views through a holder
 * kept in each view's tag. An image comes from a bitmap cached on the item when present; otherwise
 * a load is started by image id and its result is applied only if the row is still waiting for
 * that same id. Items without an id show a fixed icon.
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
import es.caldevo.matchpoint.library.Bonos.RegistroListadoCategoriaBonoALaVenta;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

/**
 * Adaptador lista categorías de bonos
 */
public class ListadoCategorias extends ArrayAdapter<RegistroListadoCategoriaBonoALaVenta> {
    /**
     * Used only for its layout inflater.
     */
    private final Activity activity;
    private final List<RegistroListadoCategoriaBonoALaVenta> categorias;

    /**
     * Constructor.
     *
     * @param activity   Actividad de la que parte.
     * @param categorias Categorías a mostrar.
     */
    public ListadoCategorias(Activity activity, List<RegistroListadoCategoriaBonoALaVenta> categorias) {
        super(activity, R.layout.bonos_registro_listado_categoria, categorias);
        this.activity = activity;
        this.categorias = categorias;
    }

    /**
     * Genera o reutiliza una vista de cada categoría.
     *
     * @param position    Posición a generar.
     * @param convertView Vista a generar o reciclar.
     * @param parent      Vista padre.
     * @return Vista generada.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder finalHolder;
        // A view is inflated only when there is none to reuse; the holder goes into its tag so the
        // read below serves both new and recycled views.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.bonos_registro_listado_categoria, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tVNombre = (TextView) convertView.findViewById(R.id.bonos_categoria_textViewNombre);
            viewHolder.iVImagen = (CircleImageView) convertView.findViewById(R.id.bonos_categoria_imageViewImagen);
            convertView.setTag(viewHolder);
        }

        finalHolder = (ViewHolder) convertView.getTag();

        RegistroListadoCategoriaBonoALaVenta categoria = categorias.get(position);
        finalHolder.tVNombre.setText(categoria.getNombre());
        final RegistroListadoCategoriaBonoALaVenta categoriaFinal = categoria;
        final ImageView iVImagen = finalHolder.iVImagen;
        // Set by an earlier completed load, so redrawn rows skip reloading.
        final Bitmap imagen = categoria.GetImagen();
        if (imagen == null) {
            int idImagen = categoria.GetIdImagen();
            // Ids of zero or below mean the category has no image to load.
            if (idImagen > 0) {
                // The tag records which image this view is waiting for. If the view is reused for
                // id 9 before the load for id 7 finishes, the result for 7 fails the comparison
                // below and is dropped.
                iVImagen.setTag(idImagen);
                categoria.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagenRecibida = e.GetIdImagen();
                        Bitmap img = e.GetImagen();
                        if (img != null) {
                            // Every path through getView sets an Integer tag on this view, so the
                            // unboxing cast always finds one.
                            int idImagenActual = (int) iVImagen.getTag();
                            if (idImagenRecibida == idImagenActual) {
                                // Caching on the item lets later calls show the bitmap at once.
                                categoriaFinal.SetImagen(img);
                                iVImagen.setImageBitmap(img);
                            }
                        }
                    }
                });
            } else {
                // Tag 0 never matches a real id, so any load still pending for this reused view is
                // ignored.
                iVImagen.setTag(0);
                iVImagen.setImageDrawable(null);
                iVImagen.setBackgroundResource(R.drawable.icono_bono);
            }
        } else {
            // Resetting the tag also discards any pending load from the view's previous category.
            iVImagen.setTag(0);
            finalHolder.iVImagen.setImageBitmap(imagen);
        }

        return convertView;
    }

    /**
     * Enlace a los controles de la ventana
     */
    private class ViewHolder {
        TextView tVNombre;
        CircleImageView iVImagen;
    }
}
