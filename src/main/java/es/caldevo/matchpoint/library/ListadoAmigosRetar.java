/*
 * Lists friends that can be challenged, each row showing code, name, avatar and a checkbox. The
 * checkbox is ticked when the friend's id is in the list of selected ids given to the constructor.
 * That list is kept by reference, so changes the caller makes to it appear on the next redraw. A
 * new row is inflated on every call. The avatar is the record's cached bitmap, or else a load by
 * image id whose result is cached back on the record.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoAmigosRetar extends ArrayAdapter<RegistroListadoAmigo>
{
    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;
    private final List<Integer> componentesSelecionados;

    public ListadoAmigosRetar(Activity activity, List<RegistroListadoAmigo> amigos, List<Integer> componentesSelecionados)
    {
        super(activity, R.layout.reservas_registro_listado_amigos, amigos);
        this.activity = activity;
        this.amigos = amigos;
        this.componentesSelecionados=componentesSelecionados;
    }

    private class ViewHolder
    {
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVNivel;
        CircleImageView iVImagen;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;

        // The convertView is ignored, so each row is built fresh and carries no checkbox or image
        // state from another position.
        view=activity.getLayoutInflater().inflate(R.layout.reservas_registro_listado_amigos, null);

        ViewHolder viewHolder= new ViewHolder();
        viewHolder.tVCodigo = (TextView) view.findViewById(R.id.reservas_textViewCodigo);
        viewHolder.tVNombre = ( TextView) view.findViewById(R.id.reservas_textViewNombre);
        viewHolder.tVNivel = ( TextView)  view.findViewById(R.id.reservas_textViewNivel);
        viewHolder.iVImagen = (CircleImageView) view.findViewById(R.id.reservas_imageViewImagen);
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.reservas_checkBox);

        final RegistroListadoAmigo amigoActual=amigos.get(position);

        // The checked state is recomputed from the shared id list on every draw; nothing in this
        // adapter changes that list.
        if(this.componentesSelecionados.contains(amigoActual.GetId()))
            viewHolder.checkBox.setChecked(true);
        else
            viewHolder.checkBox.setChecked(false);

        viewHolder.tVCodigo.setText(amigoActual.GetCodigo());
        viewHolder.tVNombre.setText(amigoActual.GetNombre());
        viewHolder.tVNivel.setText(amigoActual.getNivel());
        // The level text is filled but kept hidden, so making it visible needs only this line.
        viewHolder.tVNivel.setVisibility(View.GONE);
        final CircleImageView imageView=viewHolder.iVImagen;
        imageView.setTag(amigoActual.GetIdImagen());
        Bitmap b=amigoActual.GetImagen();

        if(b==null)
        {
            // The user drawable goes on the background, behind any bitmap set later, so it shows
            // while nothing has been loaded.
            imageView.setBackgroundResource(R.drawable.user);
            int idImg=amigoActual.GetIdImagen();
            if(idImg > 0)
            {
                // The tag holds the image id this row now expects, which the callback checks.
                imageView.setTag(idImg);

                amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener()
                {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e)
                    {
                        int idImagen = e.GetIdImagen();
                        final Bitmap bitmapNuevo = e.GetImagen();
                        // Only a non-null bitmap for the id still on the tag is drawn and cached,
                        // so a row redrawn meanwhile ignores the old result.
                        if (bitmapNuevo != null && idImagen == (int) imageView.getTag())
                        {
                            amigoActual.SetImagen(bitmapNuevo);
                            imageView.setImageBitmap(bitmapNuevo);
                        }
                    }
                });
            }
            else
            {
                // Without an image id, a name-based avatar is drawn and no load is started.
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));
            }
        }
        else
        {
            imageView.setImageBitmap(b);
        }

        return view;
    }
}
