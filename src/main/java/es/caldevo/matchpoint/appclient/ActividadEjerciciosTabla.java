/*
 * An Android screen for one exercise table, picked by the "idTabla" extra. On creation a
 * background task loads the table's details, sets tipoMedicion and fichaActual, and fills child 0
 * of the inherited viewFlipper with the table's HTML. A three-item menu switches between child 0,
 * the ranking (child 1) and the measurement history (child 2); the last two are fetched by
 * background tasks whose onPostExecute changes the page. The new-record button opens child 3, 4 or
 * 5 depending on tipoMedicion, and the insert task posts the value and then reloads the current
 * tab. The time screen shares the field time between its adjust buttons and the chronometer's tick
 * listener.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.Libreria.CircularSeekBar;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioEjercicios;
import es.caldevo.matchpoint.library.ControlesPropios.charts.LineView;
import es.caldevo.matchpoint.library.Entrenamiento.FichaTablaEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoRankingTablasEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RespuestaInsertarMedicionTablaEjercicios;
import es.caldevo.matchpoint.library.ListadoMedicionesEjercicio;
import es.caldevo.matchpoint.library.ListadoRankingEjercicio;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActividadEjerciciosTabla extends Actividad {

    /**
     * Last measurement list that loaded without error. The chart dialog reads it, and a failed
     * reload leaves the previous list in place.
     */
    private List<RegistroListadoMedicionesTablasEjercicios> medicioneActuales = new ArrayList<>();

    /**
     * Menu index (0, 1 or 2) set by MenuItemClick. Volver uses it to decide whether to show the
     * chart button again, and the insert task uses it to reload the same tab.
     */
    private int indexTabSeleccionado;

    /**
     * Milliseconds shown on the time-entry chronometer. The hour, minute and second buttons change
     * it, and while the chronometer runs each tick adds 1000.
     */
    private long time = 0;

    //region Variables privadas
    private int idCategoria = 0;

    /**
     * Measurement type copied from the loaded table and compared case-insensitively with "kilos",
     * "libras", "repeticiones" and "tiempo". While it is still empty, as when no table loaded, no
     * new-record or insert branch matches.
     */
    private String tipoMedicion = "";

    /**
     * True between starting and stopping the main chronometer. buttonChronoStart_Click uses it to
     * decide between stop and start.
     */
    private boolean chrono_corriendo = false;

    /**
     * Set on stop to the chronometer base minus the current elapsed-realtime, which is the
     * negative of the running time. Reset sets it back to 0.
     */
    private long timeWhenStopped = 0;

    /**
     * Table returned by the last successful info load; null until then. The ranking and
     * measurement tasks check it to decide whether to show their new-record buttons.
     */
    private FichaTablaEjercicios fichaActual;
    //endregion

    //region Control ciclo vida Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before setContentView so that the inflated layout picks it up.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_ejercicios_tabla);

        super.onCreate(savedInstanceState);

        viewFlipper = (ViewFlipper)findViewById(R.id.ejercicios_viewFlipperContenido);

        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        // Without the "idTabla" extra nothing is loaded, and the screen stays on its default page
        // with the progress dialog unshown.
        Intent intencion = getIntent();

        if (intencion.hasExtra("idTabla")) {
            idCategoria = intencion.getIntExtra("idTabla", 0);

            // Marks the first menu item as selected to match child 0, which the info load fills.
            seleccionarMenuItem(0);

            progressDialog.show();
            CargarObtenerInformacionTablaEjercicios cargarObtenerTablaRegistro = new CargarObtenerInformacionTablaEjercicios();
            cargarObtenerTablaRegistro.execute(idCategoria);
        }
    }

    //endregion

    //region Control eventos

    public void MenuItemClick(View sender) {

        // The chart button is hidden on every menu click; only a measurement load that returns
        // rows shows it again.
        findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.INVISIBLE);

        // The view's tag must hold the position of its menu item among the container's children,
        // because the loop below compares it with the child index.
        int indexSeleccionado = Integer.parseInt(sender.getTag().toString());

        // Clicking the item that is already selected does nothing. The insert task relies on this
        // check passing for a freshly created View, which starts unselected.
        if (!sender.isSelected()) {
            ViewGroup menuContainer = (LinearLayout)findViewById(R.id.ejercicios_linearLayoutMenu);

            for (int i = 0 ; i< menuContainer.getChildCount() ; i++)
            {
                View menuItemLinear = menuContainer.getChildAt(i);
                if (menuItemLinear instanceof LinearLayout)
                {
                    if (indexSeleccionado == i)
                    {
                        menuItemLinear.setSelected(true);
                    }
                    else
                        menuItemLinear.setSelected(false);
                }
            }

            // Tab 0 switches page at once. Tabs 1 and 2 show the progress dialog and start a load,
            // and the page only changes in that task's onPostExecute.
            switch (indexSeleccionado)
            {
                case 0:
                    indexTabSeleccionado = 0;
                    viewFlipper.setDisplayedChild(0);
                    break;

                case 1:
                    indexTabSeleccionado = 1;

                    progressDialog.show();
                    CargarObtenerRankingTablaEjercicios cargarObtenerRankingTablaEjercicios = new CargarObtenerRankingTablaEjercicios();
                    cargarObtenerRankingTablaEjercicios.execute(idCategoria);
                    break;

                case 2:
                    indexTabSeleccionado = 2;

                    progressDialog.show();
                    CargarObtenerMedicionesTablaEjercicios cargarObtenerMedicionesTablaEjercicios = new CargarObtenerMedicionesTablaEjercicios();
                    cargarObtenerMedicionesTablaEjercicios.execute(idCategoria);
                    break;
            }

            sender.setSelected(true);
        }
    }

    @Override
    protected void Volver() {
        // Children 0 to 2 are the tab pages, so back closes the screen. Children 3 to 5 are the
        // entry screens, so back returns to child 0.
        final int viewDisplayed = viewFlipper.getDisplayedChild();


        if (viewDisplayed == 0) {
            finish();
        } else if (viewDisplayed == 1) {
            finish();
        } else if (viewDisplayed == 2) {
            finish();
        } else if (viewDisplayed == 3) {
            viewFlipper.setDisplayedChild(0);
            // The chart button was hidden when the entry screen opened. It is shown again only
            // when the measurements tab is the one selected.
            if (indexTabSeleccionado == 2) {
                findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
            }
        } else if (viewDisplayed == 4) {
            viewFlipper.setDisplayedChild(0);
            if (indexTabSeleccionado == 2) {
                findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
            }

        } else if (viewDisplayed == 5) {
            viewFlipper.setDisplayedChild(0);
            if (indexTabSeleccionado == 2) {
                findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        Volver();
    }

    public void buttonNuevoRegistro_Click(View sender) {
        // Hidden so that the chart cannot open over an entry screen; Volver restores it.
        findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.INVISIBLE);

        // Weight entry uses two dials, each 0 to 999, shown zero-padded. The insert joins them
        // with a comma, so dials at 12 and 5 send "012,005", which the chart later reads as
        // 12.005.
        if (tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
            viewFlipper.setDisplayedChild(4);
            TextView tipoMed = (TextView) findViewById(R.id.ejercicio_textViewTipoMedicion);

            if (tipoMedicion.equalsIgnoreCase("kilos")) {
                tipoMed.setText("Kg");
            } else {
                tipoMed.setText("Lb");
            }

            CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_kg);
            // The dials are reset to 0 and their listeners reattached on every opening, so a
            // previous entry does not carry over.
            seekBarKg.setMax(999);
            seekBarKg.setLockEnabled(false);
            seekBarKg.setProgress(0);
            seekBarKg.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                @Override
                public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                    TextView textoKg = (TextView) findViewById(R.id.ejercicio_textViewKg);
                    // "%03d" keeps three digits, so a dial at 7 shows "007" and the text reads
                    // back as a fixed-width part of the value.
                    textoKg.setText(String.format(Locale.getDefault(), "%03d", progress));
                }

                @Override
                public void onStartTrackingTouch(CircularSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(CircularSeekBar seekBar) {
                }
            });

            CircularSeekBar seekBarGr = (CircularSeekBar) findViewById(R.id.ejercicio_circular_g);
            seekBarGr.setMax(999);
            seekBarGr.setLockEnabled(false);
            seekBarGr.setProgress(0);
            seekBarGr.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                @Override
                public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                    TextView textoG = (TextView) findViewById(R.id.ejercicio_textViewG);
                    textoG.setText(String.format(Locale.getDefault(), "%03d", progress));
                }

                @Override
                public void onStartTrackingTouch(CircularSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(CircularSeekBar seekBar) {
                }
            });
        } else if (tipoMedicion.equalsIgnoreCase("repeticiones")) {
            viewFlipper.setDisplayedChild(3);

            CircularSeekBar seekBarRep = (CircularSeekBar) findViewById(R.id.ejercicio_circularRrepericiones);
            seekBarRep.setMax(999);
            seekBarRep.setLockEnabled(false);
            seekBarRep.setProgress(0);
            seekBarRep.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                @Override
                public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                    TextView textoRep = (TextView) findViewById(R.id.ejercicio_textViewrepericiones);
                    // Repetitions are shown without padding, and the insert sends this text as it
                    // is.
                    textoRep.setText(String.format(Locale.getDefault(), "%d", progress));
                }

                @Override
                public void onStartTrackingTouch(CircularSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(CircularSeekBar seekBar) {
                }
            });

        } else if (tipoMedicion.equalsIgnoreCase("tiempo")) {
            // Zeroes time, stops the chronometer and restores the play icon before the time screen
            // opens.
            buttonChronoReset_Click(null);

            Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
            // Each tick adds one second to time through buttonSubirSeg_Click and rewrites the
            // text. The displayed value therefore counts up from whatever the adjust buttons had
            // set, not from the chronometer's own base.
            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer cArg) {
                    buttonSubirSeg_Click(null);
                }
            });

            chronometer.setText("00:00:00");
            viewFlipper.setDisplayedChild(5);
        }
    }

    /**
     * The value sent is whatever the visible entry screen currently shows as text, together with
     * its checkbox. If tipoMedicion matches none of the types, nothing is sent.
     */
    public void buttonInsertarNuevoRegistro_Click(View sender) {

        if (tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
            CheckBox checkBox = (CheckBox) findViewById(R.id.ejercicios_checkBoxKg);
            TextView textKg = (TextView) findViewById(R.id.ejercicio_textViewKg);
            TextView textG = (TextView) findViewById(R.id.ejercicio_textViewG);

            CargarInsertarMedicionTablaEjercicios cargarInsertarMedicionTablaEjercicios = new CargarInsertarMedicionTablaEjercicios(textKg.getText().toString() + "," + textG.getText().toString(), checkBox.isChecked());
            cargarInsertarMedicionTablaEjercicios.execute();
        } else if (tipoMedicion.equalsIgnoreCase("repeticiones")) {
            CheckBox checkBox = (CheckBox) findViewById(R.id.ejercicios_checkBoxrepericiones);
            TextView textRep = (TextView) findViewById(R.id.ejercicio_textViewrepericiones);

            CargarInsertarMedicionTablaEjercicios cargarInsertarMedicionTablaEjercicios = new CargarInsertarMedicionTablaEjercicios(textRep.getText().toString(), checkBox.isChecked());
            cargarInsertarMedicionTablaEjercicios.execute();
        } else if (tipoMedicion.equalsIgnoreCase("tiempo")) {
            Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
            CheckBox checkBox = (CheckBox) findViewById(R.id.ejercicios_checkBoxTiempo);

            // The time value is the "hh:mm:ss" text written by the adjust buttons and ticks, for
            // example "00:01:30".
            CargarInsertarMedicionTablaEjercicios cargarInsertarMedicionTablaEjercicios = new CargarInsertarMedicionTablaEjercicios(chronometer.getText().toString(), checkBox.isChecked());
            cargarInsertarMedicionTablaEjercicios.execute();
        }
    }

    /**
     * When running, this stops the clock. Otherwise it first runs a visible 1-2-3 countdown, and
     * the countdown calls this method again to actually start the clock.
     */
    public void buttonChronoStart_Click(View sender) {
        final Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        ImageButton startButton = (ImageButton) findViewById(R.id.ejercicios_tabla_buttonStartChrono);

        boolean isStart = false;
        if (chrono_corriendo)
            isStart = true;
        else
            isStart = false;

        if (isStart) {

            startButton.setImageResource(R.drawable.play);

            // Records the negative elapsed time at the moment of stopping; reset puts it back to
            // 0.
            timeWhenStopped = chronometer.getBase() - SystemClock.elapsedRealtime();
            chronometer.stop();
            chrono_corriendo = false;
        } else {
            final Chronometer cuentaAtras = (Chronometer) findViewById(R.id.ejercicios_chronometerCuentraAtras);

            // The countdown text reads "4" only when its own tick listener has just reached the
            // end and called back into this method. Any other text means a fresh start, which
            // begins the countdown.
            if (!cuentaAtras.getText().toString().equalsIgnoreCase("4")) {
                cuentaAtras.setVisibility(View.VISIBLE);

                cuentaAtras.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer cArg) {

                        // Seconds since the countdown base, plus one. At 0 ms it shows 1, at 1000
                        // ms 2, at 2000 ms 3, and at 3000 ms it gives 4, which triggers the real
                        // start.
                        long time = SystemClock.elapsedRealtime() - cArg.getBase();
                        int h = (int) (time / 3600000);
                        int m = (int) (time - h * 3600000) / 60000;

                        int s = (int) (time - h * 3600000 - m * 60000) / 1000 + 1;

                        // The text is set to "4" before the recursive call, so the check above
                        // takes the start branch.
                        cArg.setText(String.format(Locale.getDefault(), "%d", s));

                        if (s == 4) {
                            buttonChronoStart_Click(new View(ActividadEjerciciosTabla.this));
                        }
                    }
                });

                cuentaAtras.setBase(SystemClock.elapsedRealtime());
                cuentaAtras.setText("1");
                cuentaAtras.start();

            } else {
                // Hides the countdown and resets it to "1" so that the next start runs the full
                // countdown again.
                cuentaAtras.setVisibility(View.GONE);
                cuentaAtras.setBase(SystemClock.elapsedRealtime());
                cuentaAtras.stop();
                cuentaAtras.setText("1");

                // From here on, the tick listener set in buttonNuevoRegistro_Click adds a second
                // to time on each tick.
                chronometer.start();
                startButton.setImageResource(R.drawable.icon_stop);

                chrono_corriendo = true;
            }
        }
    }

    public void buttonChronoReset_Click(View sender) {
        ImageButton startButton = (ImageButton) findViewById(R.id.ejercicios_tabla_buttonStartChrono);
        startButton.setImageResource(R.drawable.play);

        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        chronometer.setText("00:00:00");

        // Clearing time makes the next tick or adjust step start again from 00:00:00.
        time = 0;

        chronometer.stop();
        timeWhenStopped = 0;
        chrono_corriendo = false;
    }

    /**
     * Builds one line series from medicioneActuales and shows it in a dialog. The x labels come
     * from each record's date-time, and the five y labels are 0, the quarters and the maximum.
     */
    public void buttonGrafica_Click(View sender) {

        try {
            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);

            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.ejercicios_tabla_grafica, null);


            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            ArrayList<ArrayList<Float>> data = new ArrayList<>();

            ArrayList<String> labels = new ArrayList<>();

            ArrayList<Float> all = new ArrayList<>();


            int maximo = 0;

            for (int i = 0; i < medicioneActuales.size(); i++) {
                RegistroListadoMedicionesTablasEjercicios reg = medicioneActuales.get(i);

                // The record's date-time must contain a space. The first two parts become a
                // two-line label, and fewer parts throw, which the catch below turns into an error
                // alert.
                String[] fecha = reg.getFechaHoraRegistro().split(" ");

                labels.add(fecha[0] + "\n" + fecha[1]);

                if (tipoMedicion.equalsIgnoreCase("repeticiones") || tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
                    // Numeric values may use a decimal comma, so "012,005" becomes 12.005.
                    all.add(Float.parseFloat(reg.getValor().replace(",", ".")));

                    // maximo is an int, so fractions are dropped: a top value of 12.9 gives 12 on
                    // the axis.
                    if (Float.parseFloat(reg.getValor().replace(",", ".")) > maximo)
                        maximo = (int) Float.parseFloat(reg.getValor().replace(",", "."));

                } else {
                    // Any type other than the three numeric ones is read as "hh:mm:ss" and turned
                    // into seconds, so "01:02:03" becomes 3723.
                    String[] minSegHor = reg.getValor().split(":");

                    float seconds = (float) Float.parseFloat(minSegHor[0]) * 60 * 60 + (float) Float.parseFloat(minSegHor[1]) * 60 + (float) Float.parseFloat(minSegHor[2]);

                    all.add(seconds);

                    if (seconds > maximo)
                        maximo = (int) seconds;
                }
            }

            data.add(all);

            LineView lineView = alertLayout.findViewById(R.id.line_view);
            lineView.setDrawDotLine(false);


            // Time mode lets the chart treat the values as seconds instead of plain numbers.
            if (tipoMedicion.equalsIgnoreCase("tiempo")) {
                lineView.setTiempo(true);
            }

            lineView.setShowPopup(1);

            lineView.setBottomTextList(labels);


            lineView.setColorArray(new int[]{Color.rgb(13, 141, 47)});

            lineView.setFloatDataList(data);

            TextView x4 = alertLayout.findViewById(R.id.ejercicios_tabla_textViewX4);
            TextView x3 = alertLayout.findViewById(R.id.ejercicios_tabla_textViewX3);
            TextView x2 = alertLayout.findViewById(R.id.ejercicios_tabla_textViewX2);
            TextView x1 = alertLayout.findViewById(R.id.ejercicios_tabla_textViewX1);
            TextView x0 = alertLayout.findViewById(R.id.ejercicios_tabla_textViewX0);

            // Axis labels use integer division. With maximo 10 they read 0, 2, 4, 6, 10, because
            // 10/4 = 2, so the top label is not always four steps up.
            if (tipoMedicion.equalsIgnoreCase("repeticiones") || tipoMedicion.equalsIgnoreCase("kilos") || tipoMedicion.equalsIgnoreCase("libras")) {
                x0.setText(String.format(Locale.getDefault(), "%d", 0));
                x1.setText(String.format(Locale.getDefault(), "%d", maximo / 4));
                x2.setText(String.format(Locale.getDefault(), "%d", maximo / 4 * 2));
                x3.setText(String.format(Locale.getDefault(), "%d", maximo / 4 * 3));
                x4.setText(String.format(Locale.getDefault(), "%d", maximo));
            } else {
                x0.setText("00:00:00");
                x1.setText(segundosAFormatoChrono(maximo / 4));
                x2.setText(segundosAFormatoChrono(maximo / 4 * 2));
                x3.setText(segundosAFormatoChrono(maximo / 4 * 3));
                x4.setText(segundosAFormatoChrono(maximo));
            }

            builder.setView(alertLayout);

            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception ex) {
            // Any failure while building the chart, such as an unparsable value, shows this
            // message instead of a dialog.
            Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(R.string.ejerciciosTextoNoSePuedoMostrarGrafica), "");
        }
    }

    public void buttonSubirPeticiones_Click(View sender) {
        CircularSeekBar seekBarRep = (CircularSeekBar) findViewById(R.id.ejercicio_circularRrepericiones);
        // The max is set to 999 when the screen opens. Formatting with "%03d" and parsing back
        // gives the same number, so 7 + 1 becomes "008" and then 8.
        if (seekBarRep.getProgress() < 1000) {
            seekBarRep.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarRep.getProgress() + 1)));
        }
    }

    public void buttonBajarPeticiones_Click(View sender) {
        CircularSeekBar seekBarRep = (CircularSeekBar) findViewById(R.id.ejercicio_circularRrepericiones);
        // The lower bound stops the value from going below 0.
        if (seekBarRep.getProgress() > 0) {
            seekBarRep.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarRep.getProgress() - 1)));
        }
    }

    public void buttonSubirKg_Click(View sender) {
        CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_kg);
        // Same step logic as the repetitions buttons, applied to the first weight dial.
        if (seekBarKg.getProgress() < 1000) {
            seekBarKg.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarKg.getProgress() + 1)));
        }
    }

    public void buttonBajarKg_Click(View sender) {
        CircularSeekBar seekBarKg = (CircularSeekBar) findViewById(R.id.ejercicio_circular_kg);
        if (seekBarKg.getProgress() > 0) {
            seekBarKg.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarKg.getProgress() - 1)));
        }
    }

    public void buttonSubirGr_Click(View sender) {
        CircularSeekBar seekBarGr = (CircularSeekBar) findViewById(R.id.ejercicio_circular_g);
        // Same step logic, applied to the second weight dial.
        if (seekBarGr.getProgress() < 1000) {
            seekBarGr.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarGr.getProgress() + 1)));
        }
    }

    public void buttonBajarGr_Click(View sender) {
        CircularSeekBar seekBarGr = (CircularSeekBar) findViewById(R.id.ejercicio_circular_g);
        if (seekBarGr.getProgress() > 0) {
            seekBarGr.setProgress(Integer.parseInt(String.format(Locale.getDefault(), "%03d", seekBarGr.getProgress() - 1)));
        }
    }

    public void buttonSubirHoras_Click(View sender) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);

        // The up buttons have no upper limit; hours past 99 simply print with more digits.
        time += 60 * 60 * 1000;

        // Splits milliseconds into h, m and s. For example, 3723000 gives 1, 2 and 3, which prints
        // as "01:02:03".
        int h = (int) (time / 3600000);
        int m = (int) (time - h * 3600000) / 60000;
        int s = (int) (time - h * 3600000 - m * 60000) / 1000;

        String t = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        chronometer.setText(t);
    }

    public void buttonSubirMin_Click(View sender) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);

        time += 60 * 1000;

        int h = (int) (time / 3600000);
        int m = (int) (time - h * 3600000) / 60000;
        int s = (int) (time - h * 3600000 - m * 60000) / 1000;

        String t = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        chronometer.setText(t);
    }

    public void buttonSubirSeg_Click(View sender) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);

        time += 1000;

        int h = (int) (time / 3600000);
        int m = (int) (time - h * 3600000) / 60000;
        int s = (int) (time - h * 3600000 - m * 60000) / 1000;

        String t = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        chronometer.setText(t);
    }

    public void buttonBajarHoras_Click(View sender) {

        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);

        // Subtracts first, then undoes the change if any part would go negative. With time at
        // 1800000, this gives -1800000, so m is -30 and the hour is added back.
        time -= 60 * 60 * 1000;

        int h = (int) (time / 3600000);
        int m = (int) (time - h * 3600000) / 60000;
        int s = (int) (time - h * 3600000 - m * 60000) / 1000;

        String t = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);

        // The text is only updated when the new value is valid, so it always matches time.
        if (h > -1 && m > -1 && s > -1)
            chronometer.setText(t);
        else
            time += 60 * 60 * 1000;

    }

    public void buttonBajarMin_Click(View sender) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);

        // At 30 s, taking away a minute gives -30000, so s is -30 and the minute is restored.
        time -= 60 * 1000;

        int h = (int) (time / 3600000);
        int m = (int) (time - h * 3600000) / 60000;
        int s = (int) (time - h * 3600000 - m * 60000) / 1000;

        String t = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);

        if (h > -1 && m > -1 && s > -1)
            chronometer.setText(t);
        else
            time += 60 * 1000;
    }

    public void buttonBajarSeg_Click(View sender) {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);

        // At 0, this gives -1000, so s is -1 and the value stays at 0.
        time -= 1000;

        int h = (int) (time / 3600000);
        int m = (int) (time - h * 3600000) / 60000;
        int s = (int) (time - h * 3600000 - m * 60000) / 1000;

        String t = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);

        if (h > -1 && m > -1 && s > -1)
            chronometer.setText(t);
        else
            time += 1000;
    }

    //endregion

    //region Funciones privadas

    private void seleccionarMenuItem(int indexSeleccionado) {
        // Same selection loop as in MenuItemClick, used at startup before any click.
        ViewGroup menuContainer = (LinearLayout)findViewById(R.id.ejercicios_linearLayoutMenu);

        for (int i = 0 ; i < menuContainer.getChildCount() ; i++) {
            View menuItemLinear = menuContainer.getChildAt(i);
            if (menuItemLinear instanceof LinearLayout) {
                if (i == indexSeleccionado) {
                    menuItemLinear.setSelected(true);
                } else {
                    menuItemLinear.setSelected(false);
                }
            }
        }
    }

    /**
     * Formats whole seconds as zero-padded "hh:mm:ss", so 3723 gives "01:02:03". Used for the time
     * chart's axis labels.
     */
    private String segundosAFormatoChrono(int seconds) {

        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;

        String t = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);

        return t;
    }

    /**
     * Reads the chronometer text back into seconds, so "01:02:03" gives 3723. Text without three
     * numeric parts throws.
     */
    private int FormatoASegundoChrono() {
        Chronometer chronometer = (Chronometer) findViewById(R.id.ejercicios_chronometer);
        String t = chronometer.getText().toString();

        String[] hora = t.split(":");

        return (Integer.parseInt(hora[0]) * 3600) + (Integer.parseInt(hora[1]) * 60) + (Integer.parseInt(hora[2]));
    }

    //endregion

    //region Cargas asíncronas

    private class CargarObtenerInformacionTablaEjercicios extends AsyncTask<Integer, Void, FichaTablaEjercicios> {

        /**
         * Starts at 1 and is replaced by the service's error code when the call throws. A null
         * result then shows the message for that code.
         */
        private int error = 1;

        @Override
        protected FichaTablaEjercicios doInBackground(Integer... parametros) {
            try {
                // Runs on AsyncTask's worker thread. The result is handed to onPostExecute on the
                // UI thread.
                return ServicioEjercicios.ObtenerInformacionTablaEjercicios(parametros[0], ActividadEjerciciosTabla.this);
            } catch (Excepcion excepcion) {
                error = excepcion.getError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(FichaTablaEjercicios ficha) {

            if (ficha != null) {
                // tipoMedicion and fichaActual must be set before the new-record and ranking or
                // measurement screens are used, since those read them.
                tipoMedicion = ficha.getTipoMedicion();
                fichaActual = ficha;

                LinearLayout menuRanking = (LinearLayout)findViewById(R.id.ejercicios_linearLayoutMenuRanking);

                LinearLayout menuMediciones = (LinearLayout)findViewById(R.id.ejercicios_linearLayoutMediciones);

                WebView tabla_webViewContenido = (WebView)findViewById(R.id.ejercicios_tabla_webViewContenido);
                TextView tabla_textViewContenido = (TextView)findViewById(R.id.ejercicios_tabla_textViewContenido);
                TextView tabla_textViewTitulo = (TextView)findViewById(R.id.ejercicios_tabla_textViewTitulo);

                RelativeLayout buttonNuevoRegistro = (RelativeLayout)findViewById(R.id.ejercicios_tabla_buttonNuevoRegistro);

                if (!ficha.isMostrarOpcionNuevoRegistro())
                    buttonNuevoRegistro.setVisibility(View.GONE);
                else
                    buttonNuevoRegistro.setVisibility(View.VISIBLE);

                // The ranking and measurement menu items are only hidden here, never shown again,
                // so they keep the layout's visibility unless the table turns them off.
                if (!ficha.isMostrarRanking())
                    menuRanking.setVisibility(View.GONE);

                if (!ficha.isMostrarRegistro())
                    menuMediciones.setVisibility(View.GONE);

                tabla_textViewContenido.setVisibility(View.GONE);
                tabla_webViewContenido.setVisibility(View.VISIBLE);

                WebSettings settings = tabla_webViewContenido.getSettings();

                settings.setJavaScriptEnabled(true);

                // The table's content is HTML text loaded straight into the WebView with an empty
                // base URL.
                tabla_webViewContenido.loadDataWithBaseURL("", ficha.getContenido(), "text/html", "UTF-8", "");

                tabla_textViewTitulo.setText(ficha.getNombre());
            } else {

                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }

            // Dismissed on both success and failure, since onCreate showed it before starting this
            // task.
            progressDialog.dismiss();
        }
    }

    private class CargarObtenerRankingTablaEjercicios extends AsyncTask<Integer, Void, List<RegistroListadoRankingTablasEjercicios>> {

        /**
         * Same error-code handling as the info task.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoRankingTablasEjercicios> doInBackground(Integer... parametros) {
            try {
                return ServicioEjercicios.ObtenerRankingTablaEjercicios(parametros[0], ActividadEjerciciosTabla.this);
            } catch (Excepcion excepcion) {
                error = excepcion.getError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<RegistroListadoRankingTablasEjercicios> listado) {

            RelativeLayout buttonNuevoRegistro = (RelativeLayout)findViewById(R.id.ejercicios_tabla_ranking_buttonNuevoRegistro);

            // fichaActual is set only by a successful info load; without it the button is hidden.
            if (fichaActual == null || !fichaActual.isMostrarOpcionNuevoRegistro())
                buttonNuevoRegistro.setVisibility(View.GONE);
            else
                buttonNuevoRegistro.setVisibility(View.VISIBLE);

            if (listado != null) {
                ListView ejercicios_listViewRanking = (ListView)findViewById(R.id.ejercicios_listViewRanking);
                if (ejercicios_listViewRanking != null) {
                    ejercicios_listViewRanking.setAdapter(new ListadoRankingEjercicio(ActividadEjerciciosTabla.this, listado));
                }
            } else {

                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }

            // The ranking page is shown even when loading failed, so it appears after the error
            // alert with whatever adapter it had before.
            viewFlipper.setDisplayedChild(1);

            progressDialog.dismiss();
        }
    }

    private class CargarObtenerMedicionesTablaEjercicios extends AsyncTask<Integer, Void, List<RegistroListadoMedicionesTablasEjercicios>> {

        /**
         * Same error-code handling as the info task.
         */
        private int error = 1;

        @Override
        protected List<RegistroListadoMedicionesTablasEjercicios> doInBackground(Integer... parametros) {
            try {
                return ServicioEjercicios.ObtenerMedicionesTablaEjercicios(parametros[0], ActividadEjerciciosTabla.this);
            } catch (Excepcion excepcion) {
                error = excepcion.getError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<RegistroListadoMedicionesTablasEjercicios> listado) {

            RelativeLayout buttonNuevoRegistro = (RelativeLayout)findViewById(R.id.ejercicios_tabla_mediciones_buttonNuevoRegistro);

            if (fichaActual == null || !fichaActual.isMostrarOpcionNuevoRegistro())
                buttonNuevoRegistro.setVisibility(View.GONE);
            else
                buttonNuevoRegistro.setVisibility(View.VISIBLE);

            if (listado != null) {
                // Replaced only on success, so a failed reload keeps the previous list for the
                // chart.
                medicioneActuales = listado;

                ListView listViewMediciones = (ListView)findViewById(R.id.ejercicios_listViewMediciones);
                if (listViewMediciones != null) {
                    listViewMediciones.setAdapter(new ListadoMedicionesEjercicio(ActividadEjerciciosTabla.this, listado));
                }


                // The chart button appears only when there is at least one measurement to plot.
                if (listado.size() > 0) {
                    findViewById(R.id.ejercicios_tabla_buttonChart).setVisibility(View.VISIBLE);
                }
            } else {

                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }

            // Shown even on failure, like the ranking page.
            viewFlipper.setDisplayedChild(2);

            progressDialog.dismiss();
        }
    }

    private class CargarInsertarMedicionTablaEjercicios extends AsyncTask<Void, Void, RespuestaInsertarMedicionTablaEjercicios> {

        /**
         * Same error-code handling as the other tasks.
         */
        private int error = 1;

        /**
         * The value is captured when the task is built, from the visible entry screen's text.
         */
        private String valor = "";
        private Boolean realizadoSegunPreinscripcion;

        private CargarInsertarMedicionTablaEjercicios(String valor, Boolean realizadoSegunPreinscripcion) {
            this.valor = valor;
            this.realizadoSegunPreinscripcion = realizadoSegunPreinscripcion;
        }

        @Override
        protected RespuestaInsertarMedicionTablaEjercicios doInBackground(Void... parametros) {
            try {
                // idCategoria is read from the activity when the task runs, not when it was built.
                return ServicioEjercicios.InsertarMedicionTablaEjercicios(idCategoria, valor, realizadoSegunPreinscripcion, ActividadEjerciciosTabla.this);
            } catch (Excepcion ex) {
                error = ex.getError();
            }

            return null;
        }

        @Override
        protected void onPostExecute(RespuestaInsertarMedicionTablaEjercicios cancelarEntradaRegistro) {

            if (cancelarEntradaRegistro != null) {
                // A positive entry id means the record was stored. Then the current tab is
                // reloaded through MenuItemClick, using a new View tagged with
                // indexTabSeleccionado so that its selected check passes.
                if (cancelarEntradaRegistro.getIdEntrada() > 0) {
                    View viewEjercicios_linearLayoutMediciones = new View(ActividadEjerciciosTabla.this);
                    viewEjercicios_linearLayoutMediciones.setTag(indexTabSeleccionado);
                    MenuItemClick(viewEjercicios_linearLayoutMediciones);

                    Utils.MostrarAlertaSuccess(ActividadEjerciciosTabla.this, getString(R.string.ejerciciosTextoRegistroInsertadoCorrectamente), "");
                } else {

                    // A response with an id of 0 or less means nothing was inserted; this message
                    // is shown through the success alert.
                    Utils.MostrarAlertaSuccess(ActividadEjerciciosTabla.this, getString(R.string.ejerciciosTextoNoSeHaInsertarRegistro), "");
                }
            } else {

                Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            }

            progressDialog.dismiss();
        }
    }

    //endregion
}
