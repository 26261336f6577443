/*
 * Lets the user type two scores, A and B, for each named set in the list, and writes every edit
 * straight back into the shared ArrayList of ResultadoPartida at the same position. Rows are
 * recycled, and each holder owns an Aux holding the position currently bound. Both text watchers
 * and both touch listeners read that position to find their entry. getView sets it to -1 while it
 * rewrites the fields, so the watchers skip the changes it causes, and restores it afterwards. A
 * score of -1 marks a side that has been cleared.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;

import java.util.ArrayList;
import java.util.List;

public class ListadoResultados extends ArrayAdapter<String> {

    private final Activity activity;
    private final List<String> mangas;
    /**
     * Results indexed like mangas. It needs at least as many entries as mangas, because every
     * position shown is looked up in both.
     */
    private final ArrayList<ResultadoPartida> arrayResultados;

    public ListadoResultados(@NonNull Activity activity, @NonNull List<String> mangas, @NonNull ArrayList<ResultadoPartida> arrayResultados ) {
        super(activity, R.layout.partidas_registro_listado_resultado, mangas);
        this.activity = activity;
        this.mangas = mangas;
        this.arrayResultados = arrayResultados;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent)
    {
        ViewHolder holder;
        // Listeners are attached only when a row is first inflated. On reuse they stay in place
        // and follow the row through its Aux.
        if(convertView==null)
        {
            LayoutInflater layoutInflater = this.activity.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.partidas_registro_listado_resultado, null);
            holder = new ViewHolder();
            holder.tVNombreManga = (TextView) convertView.findViewById(R.id.partidas_textViewDescripcion);
            holder.editText_a = (EditText) convertView.findViewById(R.id.partidas_editTextResultadoA);
            holder.editText_b = (EditText) convertView.findViewById(R.id.partidas_editTextResultadoB);

            // Aux holds the bound position and both fields; getView updates the position on every
            // bind, so a recycled row follows the position it shows.
            final Aux aux = new Aux();
            aux.posicion = position;
            aux.editText_a = holder.editText_a;
            aux.editText_b = holder.editText_b;
            holder.aux = aux;

            // Each field has its own watcher, but both read the two fields through aux, so an edit
            // in either one stores the pair.
            holder.editText_b.addTextChangedListener(new CustomTextWatcher(aux,holder.editText_b));
            holder.editText_a.addTextChangedListener(new CustomTextWatcher(aux,holder.editText_a));

            final ViewHolder finalHolder = holder;
            holder.editText_b.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    EditText edittext = (EditText) view;
                    // Only a touch on a field that lacks focus acts here; once the field holds
                    // focus, later touches pass straight through.
                    if (!edittext.hasFocus()) {

                        // contrincante B obtiene el foco
                        ResultadoPartida result = arrayResultados.get(aux.posicion);
                        // The touched side's score becomes -1 and its text is cleared, so the user
                        // starts from an empty field. Clearing fires the watchers, their parse of
                        // the empty text fails, and the -1 stays in place.
                        result.setResultado_b(-1);
                        arrayResultados.set(aux.posicion, result);

                        edittext.setText("");
                        edittext.setFocusable(true);
                        edittext.setFocusableInTouchMode(true);

                        // Making the other field unfocusable keeps focus on this one. The other
                        // field becomes focusable again only through its own touch listener.
                        finalHolder.editText_a.setFocusable(false);
                        finalHolder.editText_a.setFocusableInTouchMode(false);

                        finalHolder.editText_a.clearFocus();
                        edittext.requestFocus();

                        edittext.setText("");
                    }
                    // Returning false lets the EditText still handle the touch itself, such as
                    // placing the cursor and opening the keyboard.
                    return false;
                }
            });

            holder.editText_a.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    EditText edittext = (EditText) view;
                    if (!edittext.hasFocus()) {

                        // contrincante A obtiene el foco
                        ResultadoPartida result = arrayResultados.get(aux.posicion);
                        result.setResultado_a(-1);
                        arrayResultados.set(aux.posicion, result);

                        edittext.setFocusable(true);
                        edittext.setFocusableInTouchMode(true);

                        finalHolder.editText_b.setFocusable(false);
                        finalHolder.editText_b.setFocusableInTouchMode(false);

                        finalHolder.editText_a.clearFocus();
                        edittext.requestFocus();
                        edittext.setText("");
                    }
                    return false;
                }
            });

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResultadoPartida result = arrayResultados.get(position);
        // posicion is -1 while the fields are rebound, so the watchers store nothing.
        int posicionAnterior = holder.aux.posicion;
        holder.aux.posicion = -1;

        holder.tVNombreManga.setText(mangas.get(position));

        // A score of -1 leaves the field text as is when the row shows the same position again,
        // and clears it when the row was bound to another position.
        if(result.getResultado_a() != -1)
            holder.editText_a.setText(""+result.getResultado_a());
        else if (posicionAnterior != position)
            holder.editText_a.setText("");

           if(result.getResultado_b() != -1)
            holder.editText_b.setText(""+result.getResultado_b());
           else if (posicionAnterior != position)
            holder.editText_b.setText("");

        // The position is restored only after both fields are set, so the next user edit is stored
        // into this position's entry.
        holder.aux.posicion = position;
        return convertView;
    }


    /**
     * Shared by a row's two watchers and two touch listeners. posicion is -1 during a rebind and
     * otherwise indexes both mangas and arrayResultados.
     */
    private class Aux{
              EditText editText_a;
              EditText editText_b;
              int posicion;

          }

    private class CustomTextWatcher implements TextWatcher {
        private EditText editText;
        private Aux aux;

        public CustomTextWatcher(Aux aux, EditText editText) {
            this.aux = aux;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i("", "++++++++++++++++++++ beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i("", "++++++++++++++++++++ onTextChanged");
            // A negative position means getView is rewriting the fields. Returning here keeps a
            // half-rewritten pair, new A text next to old B text, out of the list.
            if (this.aux.posicion < 0) return;
            try {

                // aux.posicion is the position from the latest bind.
                ResultadoPartida result = arrayResultados.get(this.aux.posicion);
                // Both fields are parsed on every change, and the entry is modified in place. With
                // A "6" and B "", A becomes 6, then parsing B throws and B keeps its earlier
                // value. With A empty, the first parse throws and nothing changes.
                result.setResultado_a(Integer.parseInt (this.aux.editText_a.getText().toString()));
                result.setResultado_b(Integer.parseInt (this.aux.editText_b.getText().toString()));
                arrayResultados.set(aux.posicion, result);
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            Log.i("", "++++++++++++++++++++ afterTextChanged");
        }

    }

    private class ViewHolder
    {
        TextView tVNombreManga;
        EditText editText_a;
        EditText editText_b;
        Aux aux;
    }
}
