package es.caldevo.matchpoint.library.ControlesPropios;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * Selector de hora cuyos minutos van de INTERVALO en INTERVALO. Usa las ruedas (spinner) del
 * TimePicker: la de minutos muestra 00, 15, 30, 45 y su valor es el número de intervalo, que se
 * vuelve a pasar a minutos al aceptar.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    /**
     * Minute step. It must divide 60: the minute wheel gets 60 / INTERVALO entries, labelled i *
     * INTERVALO.
     */
    public static final int INTERVALO = 15;

    /**
     * The dialog is built with minuto / INTERVALO, so the minute wheel holds an interval index,
     * not minutes. For example, minuto 40 starts on index 2, shown as "30".
     */
    public CustomTimePickerDialog(Context context, final OnTimeSetListener listener, int hora, int minuto, boolean formato24Horas) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int horaElegida, int intervaloElegido) {
                // Turns the chosen index back into minutes before calling the caller's listener.
                // Index 3 gives 45.
                listener.onTimeSet(view, horaElegida, intervaloElegido * INTERVALO);
            }
        }, hora, minuto / INTERVALO, formato24Horas);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finds the framework's own TimePicker and its minute wheel by their id names in the
        // "android" package.
        TimePicker timePicker = (TimePicker) findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
        NumberPicker minutos = (NumberPicker) timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        String[] textos = new String[60 / INTERVALO];
        for (int i = 0; i < textos.length; i++) {
            textos[i] = String.format("%02d", i * INTERVALO);
        }
        // The range is narrowed to 0..3 (for 15) before setDisplayedValues. NumberPicker needs at
        // least max - min + 1 labels, and the range is still 0..59 at this point.
        minutos.setMinValue(0);
        minutos.setMaxValue(textos.length - 1);
        minutos.setDisplayedValues(textos);
    }

    /**
     * La hora actual no se redondea: sólo se recorta al día.
     */
    public static int getRoundedHour(int hora) {
        // Example: 25 gives 1. Negative hours stay negative, since Java's % keeps the sign.
        return hora % 24;
    }

    /**
     * Redondea los minutos hacia abajo al intervalo, dentro de la hora (60 o más vuelve a empezar en 0).
     */
    public static int getRoundedMinute(int minuto) {
        // Examples: 52 gives 45, 67 gives 60 % 60 = 0, and 75 gives 15.
        return (minuto / INTERVALO * INTERVALO) % 60;
    }
}
