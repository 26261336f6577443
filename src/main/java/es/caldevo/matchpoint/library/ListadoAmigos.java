/*
 * Renders friends as rows that show only a name and a round avatar, with the code and relation
 * views hidden. Rows are recycled through a holder stored in the view's tag. The avatar comes from
 * the bitmap cached on the record when there is one. Otherwise a name-based avatar is shown while
 * the image is loaded asynchronously by its id, and the loaded bitmap is stored back on the record
 * so later draws skip the load.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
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

public class ListadoAmigos extends ArrayAdapter<RegistroListadoAmigo>
{
    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoAmigos(Activity activity, List<RegistroListadoAmigo> amigos)
    {
        super(activity, R.layout.circulo_registro_listado_amigos, amigos);
        this.activity = activity;
        this.amigos = amigos;
    }

    private class ViewHolder
    {
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVRelacion;
        CircleImageView iVImagen;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;

        // A new row is inflated only when there is nothing to recycle; its holder is attached as a
        // tag so recycled rows can skip the lookups.
        if(convertView == null)
        {
            view=activity.getLayoutInflater().inflate(R.layout.circulo_registro_listado_amigos, null);

            ViewHolder viewHolder= new ViewHolder();
            viewHolder.tVCodigo = (TextView) view.findViewById(R.id.circulo_textViewCodigo);
            viewHolder.tVNombre = ( TextView) view.findViewById(R.id.circulo_textViewNombre);
            viewHolder.tVRelacion = ( TextView)  view.findViewById(R.id.circulo_textViewRelacion);
            viewHolder.iVImagen = (CircleImageView) view.findViewById(R.id.circulo_imageViewImagen);
            view.setTag(viewHolder);
        }
        else
            view = convertView;

        // Recycled views always carry the holder set when they were first inflated here.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        final RegistroListadoAmigo amigoActual=amigos.get(position);
        viewHolder.tVCodigo.setVisibility(View.GONE);
        viewHolder.tVNombre.setText(amigoActual.GetNombre());
        viewHolder.tVRelacion.setVisibility(View.GONE);

        final CircleImageView imageView=viewHolder.iVImagen;
        // The tag records which image id this view currently expects; when the view is recycled
        // for another friend the tag is overwritten, which lets late callbacks be discarded.
        imageView.setTag(amigoActual.GetIdImagen());
        Bitmap b=amigoActual.GetImagen();



        if(b==null)
        {
            int idImg=amigoActual.GetIdImagen();
            // Ids of zero or below mean there is no remote image, so only the name-based avatar is
            // drawn.
            if(idImg > 0)
            {
                imageView.setTag(idImg);
                // The placeholder is drawn before loading starts so a recycled view never keeps
                // the previous friend's picture while waiting.
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));

                amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagen = e.GetIdImagen();
                        final Bitmap bitmapNuevo = e.GetImagen();
                        // solo se pinta si la vista sigue mostrando la misma imagen
                        if (bitmapNuevo != null && idImagen == (int) imageView.getTag()) {
                            amigoActual.SetImagen(bitmapNuevo);
                            imageView.setImageBitmap(bitmapNuevo);
                        }
                    }
                });

            }
            else
            {
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));
            }
        }
        else
        {
            //se podria poner en el bitmap que no está en la cache un logo
            imageView.setImageBitmap(b);
        }

        return view;
    }
}
