/*
 * Supplies the pages of a ViewPager banner from a list of slider records, inflating one page for
 * each position. Each page shows the record's text, or a default caption chosen by type when the
 * text is empty. Its picture comes from a cached bitmap, an asynchronous load that is blurred
 * before display and caching, or a blurred bundled background picked by type. Each page is added
 * to the container and returned as its own key, which is why isViewFromObject compares by
 * identity. A tap passes the record to the hosting ActividadPrincipal.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import es.caldevo.matchpoint.appclient.ActividadPrincipal;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class SliderAdapter extends PagerAdapter{
    private List<RegistroSliderHome> itemsSlider;
    /**
     * Reassigned on each instantiateItem from the context's inflater service.
     */
    private LayoutInflater layoutInflater;
    private Context ctx;

    public SliderAdapter(List<RegistroSliderHome> itemsSlider, Context ctx){
        this.itemsSlider = itemsSlider;

        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return itemsSlider.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.slider_listado_item, container, false);

        TextView textView = (TextView) view.findViewById(R.id.slider_textViewTituloItem);

        ImageView imageView = view.findViewById(R.id.slider_imageViewItem);

        final RegistroSliderHome itemSlider = itemsSlider.get(position);

        textView.setText(itemSlider.GetTexto());

        // The type is compared ignoring case, and a default caption is used only when the record's
        // text is empty: "reservarpista" takes a string resource, "reservaractividades" a fixed
        // text.
        if (itemSlider.GetTipo().equalsIgnoreCase("reservarpista") && itemSlider.GetTexto().isEmpty())
            textView.setText(ctx.getString(R.string.reservasTextoReservaPistas));
        else if (itemSlider.GetTipo().equalsIgnoreCase("reservaractividades") && itemSlider.GetTexto().isEmpty())
            textView.setText("RESERVA DE ACTIVIDADES");

        Bitmap bitmap = itemSlider.GetImagen();

        if (bitmap == null){
            // The placeholder stays visible while a load is pending or when no branch below
            // matches the type.
            imageView.setImageResource(R.drawable.icono_campeonatos_plano);
            int idImagen = itemSlider.GetIdImagen();
            if (idImagen > 0){
                // The callback compares this tag with the loaded image's id before it touches the
                // view.
                imageView.setTag(idImagen);

                // The requested width is twice the display width in pixels; a 1080-pixel-wide
                // screen asks for 2160. The height is passed as 0.
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics ();
                display.getMetrics(outMetrics);

                itemSlider.CargarImagen(ctx, outMetrics.widthPixels * 2, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int id = e.GetIdImagen();
                        Bitmap imagen = e.GetImagen();
                        if (imagen != null) {
                            // The tag is always set before the load starts, so the unboxing cast
                            // finds an Integer.
                            if (id == (Integer) imageView.getTag()) {
                                try {
                                    // fastblur runs once for the view and once more for the cached
                                    // copy. Catching Error as well covers failures such as running
                                    // out of memory; if either call throws, both the view and the
                                    // record get the unblurred image.
                                    imageView.setImageBitmap(Utils.fastblur(imagen, 1, 2));
                                    itemSlider.SetImagen(Utils.fastblur(imagen, 1, 2));
                                }
                                catch (Exception | Error e1){
                                    imageView.setImageBitmap(imagen);
                                    itemSlider.SetImagen(imagen);
                                }

                            }
                        }


                    }
                });
            }
            else if (itemSlider.GetTipo().equalsIgnoreCase("reservarpista")){
                // Image types with no image id fall back to a bundled background matching the
                // type, blurred with the same parameters each time and shown unblurred if blurring
                // throws.
                Bitmap aux = BitmapFactory.decodeResource(ctx.getResources(),  R.drawable.fondo_reservas);
                try {
                    imageView.setImageBitmap(Utils.fastblur(aux, (float) 0.7, 2));
                }
                catch (Error | Exception e){
                    imageView.setImageBitmap(aux);
                }
            }
            else if (itemSlider.GetTipo().equalsIgnoreCase("play") || itemSlider.GetTipo().equalsIgnoreCase("partidasabiertas")){
                Bitmap aux = BitmapFactory.decodeResource(ctx.getResources(),  R.drawable.fondo_play);
                try {
                    imageView.setImageBitmap(Utils.fastblur(aux, (float) 0.7, 2));
                }
                catch (Error | Exception e){
                    imageView.setImageBitmap(aux);
                }
            }
            else if (itemSlider.GetTipo().equalsIgnoreCase("reservaractividades")){
                Bitmap aux = BitmapFactory.decodeResource(ctx.getResources(),  R.drawable.fondo_actividad);
                try {
                    imageView.setImageBitmap(Utils.fastblur(aux, (float) 0.7, 2));
                }
                catch (Error | Exception e){
                    imageView.setImageBitmap(aux);
                }
            }
        }
        else
            imageView.setImageBitmap(bitmap);

        // The page has to be in the container before it is returned for ViewPager to show it.
        container.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActividadPrincipal) ctx).BannerSlider_Click(itemSlider);
            }
        });


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the slider_listado_item layout to be a LinearLayout.
        container.removeView((LinearLayout)object);
    }
}
