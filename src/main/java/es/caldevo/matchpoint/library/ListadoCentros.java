/*
 * Lists clubs with name, address and image, inflating a new row on every call. The app logo is
 * shown centered as a placeholder; a bitmap cached on the club, or one loaded by image id, then
 * replaces it and is cropped to fill the frame. A loaded image is applied only when the view's tag
 * still holds the id it was requested for, and is also cached on the club for later calls.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

/**
 * Adaptador lista clubes
 */
public class ListadoCentros extends ArrayAdapter<FichaDatosCentro> {
    /**
     * Used only for its layout inflater.
     */
    private final Activity activity;
    /**
     * Same list given to the superclass; rows read from it by position.
     */
    private final List<FichaDatosCentro> centros;

    /**
     * Constructor.
     *
     * @param activity Actividad de la que parte.
     * @param centros  Centros a mostrar.
     */
    public ListadoCentros(Activity activity, List<FichaDatosCentro> centros) {
        super(activity, R.layout.centros_registro_listado_centros, centros);
        this.activity = activity;
        this.centros = centros;
    }

    /**
     * Genera una vista de cada centro.
     *
     * @param position    Posición a generar.
     * @param convertView Vista a generar o reciclar.
     * @param parent      Vista padre.
     * @return Vista generada.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call builds a new row.
        View view = activity.getLayoutInflater().inflate(R.layout.centros_registro_listado_centros, null);

        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.tVNombre = (TextView) view.findViewById(R.id.centros_textViewNombreCentro);
        viewHolder.tVDireccion = (TextView) view.findViewById(R.id.centros_textViewDireccionCentro);
        viewHolder.iVImagen = (ImageView) view.findViewById(R.id.centros_imageViewIcono);
        viewHolder.rLImagen = (RelativeLayout) view.findViewById(R.id.centros_relativeLayoutImagen);

        FichaDatosCentro centro = centros.get(position);
        viewHolder.tVNombre.setText(centro.GetNombre());
        viewHolder.tVDireccion.setText(centro.GetDireccion());
        // Only clubs with an image id get a background color behind the image area.
        if (centro.GetIdImagen() > 0) {
            viewHolder.rLImagen.setBackgroundColor(0xf1f1f1);
        }

        final ImageView iVImagen = viewHolder.iVImagen;
        // The logo is a placeholder, centered without scaling until a real image is shown.
        viewHolder.iVImagen.setImageBitmap(Config.GetLogo());
        viewHolder.iVImagen.setScaleType(ImageView.ScaleType.CENTER);
        final FichaDatosCentro fichaDatosCentro = centro;
        final Bitmap imagen = centro.GetImagen();
        if (imagen == null) {
            int idImagen = centro.GetIdImagen();
            // Without an id the logo stays as the club's image.
            if (idImagen > 0) {
                // The tag is set only in this branch, so the callback below always has an id to
                // compare against.
                iVImagen.setTag(idImagen);
                centro.CargarImagen(getContext(), 200, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagenRecibida = e.GetIdImagen();
                        Bitmap img = e.GetImagen();
                        if (img != null) {
                            // Drops the result if this view has since been tagged with another id.
                            int idImagenActual = (int) iVImagen.getTag();
                            if (idImagenRecibida == idImagenActual) {
                                // Real images switch to cropping so they fill the frame, unlike
                                // the centered logo.
                                iVImagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                fichaDatosCentro.SetImagen(img);
                                iVImagen.setImageBitmap(img);
                            }
                        }
                    }
                });
            }
        } else {
            // A cached bitmap is shown at once with the same cropping a loaded one gets.
            viewHolder.iVImagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iVImagen.setImageBitmap(imagen);
        }

        return view;
    }

    /**
     * Enlace a los controles de la ventana
     */
    private class ViewHolder {
        TextView tVNombre;
        TextView tVDireccion;
        ImageView iVImagen;
        RelativeLayout rLImagen;
    }
}
