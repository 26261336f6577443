/*
 * Lists app centres by name, each row on a band tinted with that centre's main color. The color is
 * found by switching the global Config theme and the activity theme to the centre's theme, then
 * resolving the colorPrincipal attribute. Drawing a row therefore leaves the activity's theme set
 * to the last centre drawn.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;

import java.util.List;

public class ListadoGenericaMugendo extends ArrayAdapter<RespuestaObtenerInformacionApp>{


    private final Activity activity;
    private final List<RespuestaObtenerInformacionApp> centros;

    public ListadoGenericaMugendo(Activity activity, List<RespuestaObtenerInformacionApp> centros) {
        // The centre list is shared with the ArrayAdapter superclass, which uses it for the row
        // count.
        super(activity, R.layout.generica_registro_listado_resultados_mugendo, centros);
        this.activity = activity;
        this.centros = centros;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Every call inflates a new row without a parent rather than reusing the passed view.
        view = inflater.inflate(R.layout.generica_registro_listado_resultados_mugendo, null);

        ViewHolder vHolder = new ViewHolder();

        vHolder.tVNombre = view.findViewById(R.id.generica_textViewNombre);
        vHolder.lLFondo = view.findViewById(R.id.generica_imagenViewFondo);

        RespuestaObtenerInformacionApp clase = centros.get(posicion);
        vHolder.tVNombre.setText(clase.GetNombreCentro());

        // Aplica el tema del centro para obtener su color principal
        Config.setTema(clase.GetTema(), clase.GetNombreCentro());
        // Config.setTema must run first so that Config.GetTema returns the centre's theme;
        // setTheme only takes effect for the attribute lookup below.
        activity.setTheme(Config.GetTema());

        TypedValue tipoColor = new TypedValue();
        // The final true argument makes resolveAttribute follow references, so tipoColor holds the
        // final value rather than a reference to another resource.
        activity.getTheme().resolveAttribute(R.attr.colorPrincipal, tipoColor, true);
        // The data field holds the resolved color as an int only when colorPrincipal resolves to a
        // color value, not to a color-state-list resource.
        int color = tipoColor.data;
        vHolder.lLFondo.setBackgroundColor(color);

        return view;
    }

    private class ViewHolder {
        TextView tVNombre;
        ImageView lLFondo;
    }
}
