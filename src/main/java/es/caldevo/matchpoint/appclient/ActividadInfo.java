package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import es.caldevo.matchpoint.appclient.hebron.R;

import java.util.Locale;

/**
 * Information screen. It shows the club logo, contact details, links to legal documents and the
 * app version code.
 */
public class ActividadInfo extends FragmentActivity
{

    PackageInfo pInfo = null;
    int intVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //Aplicar tema
        setTheme(Config.GetTema());

        super.onCreate(savedInstanceState);

        //Asociar layout
        setContentView(R.layout.ventana_info);

        //Mostrar el logo en la cabecera y obtener la información del paquete
        try
        {
            ImageView imageView = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
            final ImageView imageViewInfoLogo = (ImageView) findViewById(R.id.info_logo);
            Bitmap logoCentro = Config.GetLogo();
            if (logoCentro != null)
            {
                imageViewInfoLogo.setImageBitmap(logoCentro);
            }
            // The header logo is set even when null, which clears the image. The info logo keeps
            // its layout default in that case.
            imageView.setImageBitmap(logoCentro);

            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);


        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        // If getPackageInfo threw NameNotFoundException, pInfo is still null here and this line
        // throws.
        intVersion = pInfo.versionCode;

        //Comprobrar que exita cada campo rellenable y si no ocultarlo
        if (DatosSesion.GetLegalidad_URLPoliticaPrivacidad().isEmpty())
        {
            ((Button) findViewById(R.id.info_PoliticaPrivacidad)).setVisibility(View.GONE);
        }
        if (DatosSesion.GetLegalidad_URLPoliticaCondicionesGeneralesDeUso().isEmpty())
        {
            ((Button) findViewById(R.id.info_CondicionesGenerales)).setVisibility(View.GONE);
        }
        if (DatosSesion.GetLegalidad_URLPoliticaCookies().isEmpty())
        {
            ((Button) findViewById(R.id.info_botonPoliticaCookies)).setVisibility(View.GONE);
        }
        if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty())
        {
            ((Button) findViewById(R.id.info_botonPoliticaContratacion)).setVisibility(View.GONE);
        }
        //Campo web
        TextView webCentro = (TextView) findViewById(R.id.info_web);
        // Visibility depends on GetUriCentro, but the text shown comes from GetWebCentro.
        if (Config.GetUriCentro().isEmpty())
        {
            webCentro.setVisibility(View.GONE);
        }
        else
        {
            webCentro.setVisibility(View.VISIBLE);
            webCentro.setText(Config.GetWebCentro());
        }
        //Campo tlf
        TextView tlfCentro = (TextView) findViewById(R.id.info_tlf);
        if (Config.GetTelefonoCentro().isEmpty())
        {
            tlfCentro.setVisibility(View.GONE);
        }
        else
        {
            tlfCentro.setVisibility(View.VISIBLE);
            tlfCentro.setText(Config.GetTelefonoCentro());
        }
        //Campo mail
        TextView mailCentro = (TextView) findViewById(R.id.info_mail);
        if (Config.GetEmailCentro().isEmpty())
        {
            mailCentro.setVisibility(View.GONE);
        }
        else
        {
            mailCentro.setVisibility(View.VISIBLE);
            mailCentro.setText(Config.GetEmailCentro());
        }
        TextView version = (TextView) findViewById(R.id.configuracion_textViewVersion);
        // Shows versionCode, not versionName; for example, 42 is shown as "V42".
        version.setText(String.format(Locale.getDefault(), "V%d",intVersion));
    }

    /**
     * Botón de volver a la activdad anterior
     *
     * @param view La vista del evento
     */
    public void buttonVolver_Click(View view)
    {
        ActividadInfo.this.finish();
    }

    /**
     * Acción al presionar el botón de volver del teléfono
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    //Mostrar el enlace a la URL con las condiciones generales del centro en un WebView propio
    public void mostrar_politica_condiciones_generales_Click(View view)
    {
        Intent i = new Intent(ActividadInfo.this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaCondicionesGeneralesDeUso());
        // Every legal link passes the same extras, and only the URL differs between them.
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }

    //Mostrar el enlace a la URL con la política de privacidad del centro en un WebView propio
    public void mostrar_politica_privacidad_Click(View view)
    {
        Intent i = new Intent(ActividadInfo.this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaPrivacidad());
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }

    //Mostrar el enlace a la URL con las condiciones de contratacion en un WebView propio
    public void mostrar_politica_de_contratacion_Click(View view)
    {
        Intent i = new Intent(ActividadInfo.this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaDeContratacion());
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }

    //Mostrar el enlace a la URL con la política de cookies del centro en un WebView propio
    public void mostrar_politica_cookies_Click(View view)
    {
        Intent i = new Intent(ActividadInfo.this, ActividadWeb.class);
        i.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaCookies());
        i.putExtra("CONDICIONESLEGALES", true);
        i.putExtra("QuitarCarnet", true);
        startActivity(i);
    }
    
}
