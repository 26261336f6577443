/*
 * Adapter for message threads, one row per RegistroListadoAmigo, showing the contact's name, an
 * optional last-message time and a round picture. Rows are recycled through a ViewHolder on the
 * view tag. The picture comes from the record's cached bitmap when present. Otherwise a name-based
 * avatar from Utils.ObtenerAvatar is shown, and for a positive image id the real image is loaded
 * asynchronously. The image view's tag records which id the row expects, so a load that finishes
 * after the row was rebound is discarded.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**************************************************************************************
 * Clase encargada de administrar el listado de los hilos de los mensajes.            *
 **************************************************************************************/
public class ListadoHilosMensajes extends ArrayAdapter<RegistroListadoAmigo> {

    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoHilosMensajes(Activity context, List<RegistroListadoAmigo> Listaamigos){
        super(context, R.layout.mensajes_registro_listado_hilos, Listaamigos);
        this.activity = context;
        this.amigos = Listaamigos;
    }

    public View getView(int position, View view, ViewGroup parent){

        ViewHolder holder;

        // Only a null view is inflated; a recycled row reuses the holder stored on its tag.
        if (view == null){
            LayoutInflater inflador = activity.getLayoutInflater();
            view = inflador.inflate(R.layout.mensajes_registro_listado_hilos, null);

            holder = new ViewHolder();

            holder.tVNombre = (TextView) view.findViewById(R.id.mensajes_textViewNombreHilo);
            holder.tVFechaUltimoMensaje = (TextView) view.findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
            holder.iVImagen = (CircleImageView) view.findViewById(R.id.mensajes_imageViewImagenHilo);

            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();

        RegistroListadoAmigo amigoActual = this.amigos.get(position);

        // An empty time string hides the date line. Otherwise the line reads the localized
        // last-publication label, a space, then the time.
        if (amigoActual.GetStrFechaHoraUltimoMensaje().isEmpty())
            holder.tVFechaUltimoMensaje.setVisibility(View.GONE);
        else {
            holder.tVFechaUltimoMensaje.setVisibility(View.VISIBLE);
            holder.tVFechaUltimoMensaje.setText(String.format("%s %s", activity.getString(R.string.colaborativaTextoUltimaPublicacion), amigoActual.GetStrFechaHoraUltimoMensaje()));
        }

        holder.tVNombre.setText(amigoActual.GetNombre());

        final CircleImageView imageView = holder.iVImagen;
        // The expected image id goes on the tag first, so every branch leaves the view tagged with
        // the current record's id.
        imageView.setTag(amigoActual.GetIdImagen());
        Bitmap bitmap = amigoActual.GetImagen();
        if (bitmap == null) {

            final int id = amigoActual.GetIdImagen();
            // With a positive id, the name avatar is shown at once as a placeholder until the load
            // finishes. With no usable id, the avatar is the final picture. Either way a recycled
            // row never keeps the previous contact's photo.
            if (id > 0) {

                imageView.setTag(id);
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));

                amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs eventArgs) {

                        int mId = eventArgs.GetIdImagen();
                        Bitmap bitmap = eventArgs.GetImagen();

                        if (bitmap != null) {
                            // A result is kept only if the view still expects this id. A match
                            // caches the bitmap on the record so the next bind skips loading.
                            if (mId == (int)imageView.getTag()) {
                                amigoActual.SetImagen(bitmap);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
            else
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));
        }
        else
            imageView.setImageBitmap(bitmap);

        return view;
    }

    private class ViewHolder {

        TextView tVNombre;
        TextView tVFechaUltimoMensaje;
        CircleImageView iVImagen;

    }
}
