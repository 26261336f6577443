/*
 * Turns a list of registration fields into editable rows, building a fresh row on every call and
 * picking, by each field's alias, whether the row shows a text box, a drop-down or a date button.
 * Every row writes the user's input straight back into its FichaDatoPersonal's datoCampo, so the
 * list handed to the constructor always holds the current values. When a Facebook profile is
 * given, its values prefill matching rows and text edits to some aliases are copied back into it.
 * Generic setup runs first and the alias branches after it override input type, visibility and
 * text.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adaptador lista campos personales y sus valores
 */
public class ListadoCamposRegistro extends ArrayAdapter<FichaDatoPersonal> {
    /**
     * Used only for its layout inflater when building each row.
     */
    private final Activity activity;
    /**
     * Same list given to the superclass; rows both read and write its items.
     */
    private final List<FichaDatoPersonal> datosPersonales;

    /**
     * Only used to fetch the localized default options for the sex picker.
     */
    private final Context context;
    /**
     * May be null; every use below checks for null first.
     */
    private final PerfilFacebook perfilFacebook;

    /**
     * Constructor
     *
     * @param activity Actividad de la que parte
     * @param objects  Objetos a mostrar
     * @param c        Contexto de la aplicación
     * @param perfilFb Perfil de Facebook con datos iniciales, o null
     */
    public ListadoCamposRegistro(Activity activity, List<FichaDatoPersonal> objects, Context c, PerfilFacebook perfilFb) {
        // The layout id given here is not what builds the rows, because getView inflates its own
        // view.
        super(activity, R.layout.registro_registro_listado_datos_personales, objects);
        this.activity = activity;
        datosPersonales = objects;
        context = c;
        perfilFacebook = perfilFb;
    }

    /**
     * Genera una vista de cada campo personal
     *
     * @param position    Posición a generar
     * @param convertView Vista a generar o reciclar
     * @param parent      Vista padre
     * @return Vista generada
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        // convertView is ignored and a new row is inflated each time, so the text watcher and
        // spinner listeners added below never pile up on a reused view.
        view = activity.getLayoutInflater().inflate(R.layout.registro_registro_listado_datos_personales, null);

        final ViewHolder finalHolder = new ViewHolder();
        // Despite its name, this EditText holds the field's value; the field's label goes to
        // tVCampoExplicativo.
        finalHolder.tVCampoNombre = (EditText) view.findViewById(R.id.registro_textViewCampo);
        finalHolder.tVCampoObligatorio = (TextView) view.findViewById(R.id.registro_textViewObligatorio);
        finalHolder.tVCampoExplicativo = (TextView) view.findViewById(R.id.registro_textViewExplicativo);
        finalHolder.botonFecha = (Button) view.findViewById(R.id.registro_button_fecha_registro);
        finalHolder.spinnerSexo = (Spinner) view.findViewById(R.id.registro_spinnerSexo);
        finalHolder.separador = (RelativeLayout) view.findViewById(R.id.registro_relativeLayoutSeparador);
        finalHolder.burguer = (ImageView) view.findViewById(R.id.registro_imageViewBurguer);

        // The first row keeps the separator's space while hiding it; later rows drop it from the
        // layout entirely.
        if (position == 0) {
            finalHolder.separador.setVisibility(View.INVISIBLE);

        } else {
            finalHolder.separador.setVisibility(View.GONE);
        }

        // Captured as final so the listeners below write into this exact item. Its alias and
        // datoCampo are dereferenced without null checks, so both must be non-null.
        final FichaDatoPersonal campoActual = datosPersonales.get(position);

        // The text is set before the watcher is attached, so this first fill does not run
        // afterTextChanged; the prefill setText calls further down do run it.
        finalHolder.tVCampoNombre.setText(campoActual.datoCampo);
        finalHolder.tVCampoNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including the prefill setText calls below, is copied into datoCampo.
                campoActual.datoCampo = finalHolder.tVCampoNombre.getText().toString();
                // Only these five aliases are mirrored into the profile, so when the row is
                // rebuilt the prefill code reads back the user's latest text rather than the
                // original profile value.
                if (perfilFacebook != null) {

                    if (campoActual.alias.equals("nombre")) {
                        perfilFacebook.setNombre(finalHolder.tVCampoNombre.getText().toString());
                    }
                    if (campoActual.alias.equals("apellido1")) {
                        perfilFacebook.setApellido1(finalHolder.tVCampoNombre.getText().toString());
                    }
                    if (campoActual.alias.equals("apellido2")) {
                        perfilFacebook.setApellido2(finalHolder.tVCampoNombre.getText().toString());
                    }
                    if (campoActual.alias.equals("movil")) {
                        perfilFacebook.setMovil(finalHolder.tVCampoNombre.getText().toString());
                    }
                    if (campoActual.alias.equals("identificador")) {
                        perfilFacebook.setIdentificador(finalHolder.tVCampoNombre.getText().toString());
                    }
                }
                // For email, a typed space triggers a setText without spaces; that fires this
                // method again, which stores the stripped text and finds no space, so the
                // recursion stops after one extra pass. For example "a b@x" becomes "ab@x".
                if (campoActual.alias.equals("email")) {
                    if (campoActual.datoCampo.contains(" ")) {
                        campoActual.datoCampo.replace(" ", "");
                        finalHolder.tVCampoNombre.setText(finalHolder.tVCampoNombre.getText().toString().replace(" ", ""));
                    }
                }


            }
        });
        // Default input type for every row; the password flag and alias branches below may replace
        // it.
        finalHolder.tVCampoNombre.setInputType(524432);

        finalHolder.tVCampoExplicativo.setText(campoActual.nombreCampo);
        // The mandatory marker is only switched on; otherwise the layout's own visibility stays.
        if (campoActual.obligatorio) {
            finalHolder.tVCampoObligatorio.setVisibility(View.VISIBLE);
        }
        if (campoActual.esPassword) {
            finalHolder.tVCampoNombre.setInputType(129);
        }


        // A group row becomes a picker only when its type is "seleccion"; any other type leaves it
        // as a text box. The options are informacionAdicional split on commas, so "A,B,C" gives
        // three entries.
        if (campoActual.alias.equals("grupo")) {
            if (campoActual.tipoDeCampo.equals("seleccion")) {
                finalHolder.spinnerSexo.setVisibility(View.VISIBLE);
                finalHolder.tVCampoNombre.setVisibility(View.GONE);
                finalHolder.burguer.setVisibility(View.VISIBLE);
                final String[] arrayGrupos = campoActual.informacionAdicional.split(",");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.textview_left_sin_pading, arrayGrupos);
                adapter.setDropDownViewResource(R.layout.textview_left);
                finalHolder.spinnerSexo.setAdapter(adapter);
                // Choosing an option stores that option's text, not its index, in datoCampo.
                finalHolder.spinnerSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        campoActual.datoCampo = arrayGrupos[position];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });
                // Restores the stored value by looking up its index among the options.
                if (!campoActual.datoCampo.isEmpty()) {
                    int position2 = adapter.getPosition(campoActual.datoCampo);
                    finalHolder.spinnerSexo.setSelection(position2);
                }
            }
        }

        // A sex row is always a picker. Its options come from informacionAdicional unless that is
        // null, empty or the literal text "null", in which case three localized defaults are used.
        if (campoActual.alias.equals("sexo")) {
            finalHolder.spinnerSexo.setVisibility(View.VISIBLE);
            finalHolder.burguer.setVisibility(View.VISIBLE);
            finalHolder.tVCampoNombre.setVisibility(View.GONE);

            final String[] arraysexos;
            if (campoActual.informacionAdicional != null && !campoActual.informacionAdicional.isEmpty() && !campoActual.informacionAdicional.equalsIgnoreCase("null")) {
                arraysexos = campoActual.informacionAdicional.split(",");
            } else {
                arraysexos = new String[]{context.getString(R.string.perfilTextoSexoHombre), context.getString(R.string.perfilTextoSexoMujer), context.getString(R.string.perfilTextoSexoNA)};
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.textview_left_sin_pading, arraysexos);
            adapter.setDropDownViewResource(R.layout.textview_left);
            finalHolder.spinnerSexo.setAdapter(adapter);
            // Splitting "," yields zero entries, so in that case no selection or listener is set.
            if (arraysexos.length > 0) {
                // Unlike the group branch, the stored value is selected before the listener is
                // attached.
                if (!campoActual.datoCampo.equals("")) {
                    int position2 = adapter.getPosition(campoActual.datoCampo);
                    finalHolder.spinnerSexo.setSelection(position2);
                }
                finalHolder.spinnerSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        campoActual.datoCampo = arraysexos[position];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });

            }


        }

        // The date row shows a button instead of the text box. Its displayed text uses the
        // session's date format while datoCampo is stored as dd/MM/yyyy.
        if (campoActual.alias.equals("fechanacimiento")) {
            finalHolder.botonFecha.setVisibility(View.VISIBLE);
            finalHolder.burguer.setVisibility(View.VISIBLE);
            finalHolder.tVCampoNombre.setVisibility(View.GONE);

            // sdf formats the displayed text, sdf2 the stored value.
            SimpleDateFormat sdf = new SimpleDateFormat(DatosSesion.GetInternalizacion_FormatoFecha());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");


            final Date d = new Date();
            finalHolder.botonFecha.setText(sdf.format(d));
            Log.i("", "+++++++" + sdf.format(d) + "++++");
            // Button text precedence: today's date, replaced by the profile's birth date if
            // present, replaced in turn by a stored value.
            if (perfilFacebook != null && !perfilFacebook.getFechanacimiento().isEmpty()) {
                finalHolder.botonFecha.setText(Utils.StringFechaFacebookARegional(perfilFacebook.getFechanacimiento()).replace(" ", ""));
            }
            if (!campoActual.datoCampo.equals("")) {
                finalHolder.botonFecha.setText(Utils.StringFechaNormalARegional(campoActual.datoCampo).replace(" ", ""));
            } else {
                // An empty field is filled with today's date in storage format, or the converted
                // profile date if one exists, so the date never stays empty after the row is
                // shown.
                campoActual.datoCampo = sdf2.format(d);
                if (perfilFacebook != null && !perfilFacebook.getFechanacimiento().isEmpty()) {
                    campoActual.datoCampo = Utils.StringFechaFacebookANormal(perfilFacebook.getFechanacimiento()).replace(" ", "");
                }

            }
            finalHolder.botonFecha.setTag(position);
        }
        // The profile value overwrites the text and, through the watcher, datoCampo as well. An
        // empty profile value leaves the stored text in place. The profile getters must not return
        // null here, because isEmpty is called on their result.
        if (campoActual.alias.equals("nombre")) {
            finalHolder.tVCampoNombre.setInputType(524528);
            if (perfilFacebook != null && !perfilFacebook.getNombre().isEmpty()) {
                finalHolder.tVCampoNombre.setText(perfilFacebook.getNombre());
            }
        }
        if (campoActual.alias.equals("apellido1")) {
            finalHolder.tVCampoNombre.setInputType(524528);
            if (perfilFacebook != null && !perfilFacebook.getApellido1().isEmpty()) {
                finalHolder.tVCampoNombre.setText(perfilFacebook.getApellido1());
            }
        }
        if (campoActual.alias.equals("apellido2")) {
            finalHolder.tVCampoNombre.setInputType(524528);
            if (perfilFacebook != null && !perfilFacebook.getApellido2().isEmpty()) {
                finalHolder.tVCampoNombre.setText(perfilFacebook.getApellido2());
            }
        }
        // Keeps the default input type; only the prefill applies.
        if (campoActual.alias.equals("identificador")) {
            if (perfilFacebook != null && !perfilFacebook.getIdentificador().isEmpty()) {
                finalHolder.tVCampoNombre.setText(perfilFacebook.getIdentificador());
            }
        }
        // The key listener narrows accepted characters to the ten digits.
        if (campoActual.alias.equals("movil")) {
            finalHolder.tVCampoNombre.setInputType(524432);
            finalHolder.tVCampoNombre.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            if (perfilFacebook != null && !perfilFacebook.getMovil().isEmpty()) {
                finalHolder.tVCampoNombre.setText(perfilFacebook.getMovil());
            }
        }
        // Prefilled from the profile when it has an email.
        if (campoActual.alias.equals("email")) {
            finalHolder.tVCampoNombre.setInputType(524496);
            if (perfilFacebook != null && !perfilFacebook.getEmail().isEmpty()) {
                finalHolder.tVCampoNombre.setText(perfilFacebook.getEmail());
            }
        }
        if (campoActual.alias.equals("password1")) {

        }
        if (campoActual.alias.equals("password2")) {

        }


        return view;

    }

    /**
     * Enlace a los controles de la ventana
     */
    private class ViewHolder {
        /**
         * Created per call and not stored as a tag; it only groups the lookups of one row.
         */
        EditText tVCampoNombre;
        TextView tVCampoObligatorio;
        TextView tVCampoExplicativo;
        Button botonFecha;
        /**
         * Shared by the sex and group rows; a field has one alias, so at most one of those
         * branches configures it.
         */
        Spinner spinnerSexo;
        RelativeLayout separador;
        /**
         * Made visible only on picker and date rows.
         */
        ImageView burguer;
    }
}
