/*
 * Renders a list of new friends with code, name and avatar. A record whose name is exactly "boton"
 * is drawn instead as a see-more button, with every other child hidden. Rows are recycled through
 * a holder kept in the view's tag. Because of this, both branches set the visibility of every
 * child they touch, so a row that was last used for the button can show a friend, and the reverse.
 * Avatars follow the same cache, load and id-check flow used for the other friend lists.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoAmigosNuevos extends ArrayAdapter<RegistroListadoAmigo>
{
    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoAmigosNuevos(Activity activity, List<RegistroListadoAmigo> amigos)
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
        Button tVBoton;
        LinearLayout tVLinearLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;

        if(convertView == null)
        {
            view=activity.getLayoutInflater().inflate(R.layout.circulo_registro_listado_amigos, null);

            ViewHolder viewHolder= new ViewHolder();
            viewHolder.tVCodigo = (TextView) view.findViewById(R.id.circulo_textViewCodigo);
            viewHolder.tVNombre = ( TextView) view.findViewById(R.id.circulo_textViewNombre);
            viewHolder.tVRelacion = ( TextView)  view.findViewById(R.id.circulo_textViewRelacion);
            viewHolder.iVImagen = (CircleImageView) view.findViewById(R.id.circulo_imageViewImagen);
            viewHolder.tVBoton = (Button) view.findViewById(R.id.circulo_botonVerMas);
            viewHolder.tVLinearLayout= (LinearLayout) view.findViewById(R.id.circulo_linearLayout_listado_amigos);
            view.setTag(viewHolder);
        }
        else
            view = convertView;

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The "boton" test is a case-sensitive exact match on the name.
        final RegistroListadoAmigo amigoActual=amigos.get(position);

        // el registro con nombre "boton" representa el botón de ver más
        if(!amigoActual.GetNombre().equals("boton"))
        {
            // Each visibility is reset here because a recycled view may have last shown the button
            // record, where all of these were hidden.
            viewHolder.tVBoton.setVisibility(View.GONE);
            viewHolder.tVNombre.setVisibility(View.VISIBLE);
            viewHolder.tVCodigo.setVisibility(View.VISIBLE);
            viewHolder.tVRelacion.setVisibility(View.GONE);
            viewHolder.iVImagen.setVisibility(View.VISIBLE);

            viewHolder.tVLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.tVCodigo.setText(amigoActual.GetCodigo());

            viewHolder.tVNombre.setText(amigoActual.GetNombre());
            // The text is set first, and then the view is hidden when the name is null or empty,
            // so no blank line takes up space.
            if(Utils.StringIsNullOrEmpty(amigoActual.GetNombre()))
                viewHolder.tVNombre.setVisibility(View.GONE);
            else
                viewHolder.tVNombre.setVisibility(View.VISIBLE);

            viewHolder.tVRelacion.setText(amigoActual.GetRelacion());
            final CircleImageView imageView=viewHolder.iVImagen;
            // The generic user drawable is set first so a recycled view never shows the previous
            // friend's photo while a load is pending.
            imageView.setImageResource(R.drawable.user);
            imageView.setTag(amigoActual.GetIdImagen());

            Bitmap b = amigoActual.GetImagen();

            if (b == null)
            {
                int idImg = amigoActual.GetIdImagen();
                if (idImg > 0) {
                    // The tag ties this view to the image id it now expects, so a callback for an
                    // older id is ignored.
                    imageView.setTag(idImg);

                    amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener()
                    {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e)
                        {
                            int idImagen = e.GetIdImagen();
                            final Bitmap bitmapNuevo = e.GetImagen();
                            // Only a non-null bitmap for the id still on the tag is drawn and
                            // cached on the record; a stale callback leaves both untouched.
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
                    // With no image id, the name-based avatar replaces the default drawable and no
                    // load is started.
                    imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));
                }
            }
            else
            {
                //se podria poner en el bitmap que no está en la cache un logo
                imageView.setImageBitmap(b);
            }
        }
        else
        {
            // For the see-more record, the content layout and every friend view are hidden so only
            // the button remains visible.
            viewHolder.tVLinearLayout.setVisibility(View.GONE);
            viewHolder.tVNombre.setVisibility(View.GONE);
            viewHolder.tVCodigo.setVisibility(View.GONE);
            viewHolder.tVRelacion.setVisibility(View.GONE);
            viewHolder.iVImagen.setVisibility(View.GONE);
            viewHolder.tVBoton.setVisibility(View.VISIBLE);
            // Makes the row background transparent so the button row does not look like a friend
            // row.
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        return view;
    }
}
