/*
 * Lists the sports of a registration form, each row showing a sport name plus two spinners, one
 * for level and one for position, built from the lists held on a FichaDeporteRegistro. Each row
 * preselects both spinners from the record's stored choices and writes every new choice straight
 * back to nivelSeleccionado and posicionSeleccionado. As a result, the choices live in the records
 * rather than in the views and survive the fresh inflate done on every call.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;

import java.util.List;

public class ListadoCamposDeporte extends ArrayAdapter<FichaDeporteRegistro> {

    private final Activity activity;
    private final List<FichaDeporteRegistro> deportes;

    public ListadoCamposDeporte(Activity activity, List<FichaDeporteRegistro> deportes) {
        super(activity, R.layout.registro_registro_listado_deportes, deportes);
        this.activity = activity;
        this.deportes = deportes;
    }
    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        View v = activity.getLayoutInflater().inflate(R.layout.registro_registro_listado_deportes, null);

        final ViewHolder vH = new ViewHolder();
        vH.tVCampoNombreDeporte = (TextView) v.findViewById(R.id.registro_textViewNombreDeporte);
        vH.tVCampoTituloNivel = (TextView) v.findViewById(R.id.registro_textViewTituloNivel);
        vH.tVCampoTituloPosicion = (TextView) v.findViewById(R.id.registro_textViewTituloPosicion);
        vH.niveles = (Spinner) v.findViewById(R.id.registro_spinnerNivel);
        vH.posiciones = (Spinner) v.findViewById(R.id.registro_spinnerPosicion);

        // The record is captured as final so the listeners below keep writing to this position's
        // record after getView returns.
        final FichaDeporteRegistro deporte = deportes.get(posicion);

        //Opción vacía al principio de cada lista no vacía
        if (deporte.posiciones.size() > 0 && !"".equals(deporte.posiciones.get(0).GetPosicion()))
            deporte.posiciones.add(0, new RegistroListadoPosicion(0, ""));

        if (deporte.niveles.size() > 0 && !"".equals(deporte.niveles.get(0).GetNivel()))
            deporte.niveles.add(0, new RegistroListadoNivel(0, "", 0, ""));

         //Rellenar tarjeta
        vH.tVCampoNombreDeporte.setText(deporte.nombreDeporte);

        vH.tVCampoTituloNivel.setText(R.string.registroTextoTituloNivel);

        vH.tVCampoTituloPosicion.setText(R.string.registroTextoTituloPosicion);


        //Spinner NIVELES
        //Pasar lista de niveles a String[]
        List<RegistroListadoNivel> nivelesRecibidos = deporte.niveles;
        // The array follows the list order, so spinner positions equal list indexes, with the
        // blank entry at 0.
        String niveles[] = new String[nivelesRecibidos.size()];
        for(int i = 0; i < nivelesRecibidos.size(); i++){
            niveles[i] = nivelesRecibidos.get(i).GetNivel();
        }
        //Cargar Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.textview, niveles);
        adapter.setDropDownViewResource(R.layout.textview);
        vH.niveles.setAdapter(adapter);

        //Marcar como seleccionado el nivel segun el valor guardado
        if (!deporte.nivelSeleccionado.equals("")) {
            int position = adapter.getPosition(deporte.nivelSeleccionado);
            vH.niveles.setSelection(position);
        }

        // The chosen text is stored rather than an id, so picking the blank entry saves an empty
        // string, which the check above treats as unset on the next bind.
        vH.niveles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                deporte.nivelSeleccionado = vH.niveles.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Spinner POSICIONES
        //Pasar lista de Posiciones a String[]
        List<RegistroListadoPosicion> posicionesRecibdas = deporte.posiciones;
        String posiciones[] = new String[posicionesRecibdas.size()];
        for(int i = 0; i < posicionesRecibdas.size(); i++){
            posiciones[i] = posicionesRecibdas.get(i).GetPosicion();
        }
        //Cargar Spinner
        ArrayAdapter<String> adapterPosiciones = new ArrayAdapter<String>(getContext(), R.layout.textview, posiciones);
        adapterPosiciones.setDropDownViewResource(R.layout.textview);
        vH.posiciones.setAdapter(adapterPosiciones);

        //Marcar como seleccionada la posición segun el valor guardado
        if (!deporte.posicionSeleccionado.equals("")) {
            int position = adapterPosiciones.getPosition(deporte.posicionSeleccionado);
            vH.posiciones.setSelection(position);
        }

        vH.posiciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                deporte.posicionSeleccionado = vH.posiciones.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        v.setTag(vH);
        return v;
    }


    private class ViewHolder {
        TextView tVCampoNombreDeporte;
        TextView tVCampoTituloNivel;
        TextView tVCampoTituloPosicion;

        Spinner niveles;
        Spinner posiciones;
    }
}
