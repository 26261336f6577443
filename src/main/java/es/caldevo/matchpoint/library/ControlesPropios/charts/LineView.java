/*
 * Draws a line chart: each setter replaces one field and calls invalidate, and onDraw rebuilds the
 * whole layout from those fields on every pass. onDraw first finds the number of x positions and
 * the largest value, widens the side margins to fit the widest label, and draws the guide and
 * labels at each position. It then draws each line's segments, dots and optional value texts. One
 * Paint is shared by all these steps, so each step sets the colour, width and dash it needs before
 * drawing.
 */
package es.caldevo.matchpoint.library.ControlesPropios.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Gráfica de líneas: una línea por cada lista de valores, con un punto por valor, de 0 (abajo) al
 * mayor valor (arriba), y bajo cada punto su texto inferior.
 */
public class LineView extends View {

    private ArrayList<ArrayList<Float>> datos = new ArrayList<>();
    private ArrayList<String> textosInferiores = new ArrayList<>();
    /**
     * Line l uses colores[l % colores.length], so colours repeat when there are more lines than
     * entries. The array needs at least one entry.
     */
    private int[] colores = {Color.BLACK};
    private boolean lineasPunteadas = true;
    // Los valores son segundos y se muestran como HH:MM:SS.
    private boolean tiempo = false;
    // 1: el valor sobre cada punto; otro: ninguno.
    private int mostrarValores = 0;
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawDotLine(boolean lineasPunteadas) {
        this.lineasPunteadas = lineasPunteadas;
        invalidate();
    }

    public void setTiempo(boolean tiempo) {
        this.tiempo = tiempo;
        invalidate();
    }

    public void setShowPopup(int mostrarValores) {
        this.mostrarValores = mostrarValores;
        invalidate();
    }

    public void setBottomTextList(ArrayList<String> textosInferiores) {
        this.textosInferiores = textosInferiores;
        invalidate();
    }

    public void setColorArray(int[] colores) {
        this.colores = colores;
        invalidate();
    }

    public void setFloatDataList(ArrayList<ArrayList<Float>> datos) {
        this.datos = datos;
        invalidate();
    }

    /**
     * Formats a value for the text above a point. Plain values get two decimals, then the trailing
     * zeros and the dot or comma (depending on locale) are stripped: 12.50 gives 12.5 and 3.00
     * gives 3. Time values are cut to whole seconds: 3725 gives 01:02:05.
     */
    private String Texto(float valor) {
        if (!tiempo)
            return String.format(Locale.getDefault(), "%.2f", valor).replaceAll("[.,]?0+$", "");
        int segundos = (int) valor;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", segundos / 3600, segundos % 3600 / 60, segundos % 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float densidad = getResources().getDisplayMetrics().density;
        float margen = 24 * densidad;
        float arriba = margen;
        float abajo = getHeight() - 3 * margen;
        // The position count is the larger of the longest line and the label list. The maximum
        // starts at 0, so when no value is positive every point sits on the bottom edge.
        int puntos = textosInferiores.size();
        float maximo = 0;
        for (ArrayList<Float> linea : datos) {
            puntos = Math.max(puntos, linea.size());
            for (Float valor : linea)
                maximo = Math.max(maximo, valor);
        }
        pincel.setTextSize(11 * densidad);
        pincel.setTextAlign(Paint.Align.CENTER);
        // A los lados, sitio para la mitad del texto inferior más ancho.
        float lado = margen;
        for (String texto : textosInferiores)
            for (String linea : texto.split("\n"))
                lado = Math.max(lado, pincel.measureText(linea) / 2 + 4 * densidad);
        // Example: a width of 1000 px, lado 48 and 5 positions give a step of (1000 − 96) / 4 =
        // 226 px. With one position or none, the step is 0 and the point is centred.
        float paso = puntos > 1 ? (getWidth() - 2 * lado) / (puntos - 1) : 0;
        float inicio = puntos > 1 ? lado : getWidth() / 2f;

        pincel.setStrokeWidth(densidad);
        for (int i = 0; i < puntos; i++) {
            float x = inicio + i * paso;
            if (lineasPunteadas) {
                pincel.setColor(Color.LTGRAY);
                pincel.setPathEffect(new DashPathEffect(new float[]{4 * densidad, 4 * densidad}, 0));
                canvas.drawLine(x, arriba, x, abajo, pincel);
                // Cleared so the line segments drawn afterwards are solid.
                pincel.setPathEffect(null);
            }
            pincel.setColor(Color.DKGRAY);
            // Positions past the end of the label list get no text. Each line of a multi-line
            // label is drawn 14 dp below the previous one.
            String[] lineasTexto = i < textosInferiores.size() ? textosInferiores.get(i).split("\n") : new String[0];
            for (int j = 0; j < lineasTexto.length; j++)
                canvas.drawText(lineasTexto[j], x, abajo + margen + j * 14 * densidad, pincel);
        }

        for (int l = 0; l < datos.size(); l++) {
            ArrayList<Float> linea = datos.get(l);
            pincel.setColor(colores[l % colores.length]);
            for (int i = 0; i < linea.size(); i++) {
                float x = inicio + i * paso;
                // Values scale linearly between bottom and top: with abajo 500, arriba 48 and a
                // maximum of 10, a value of 5 lands at 500 − 452 × 0.5 = 274.
                float y = maximo > 0 ? abajo - (abajo - arriba) * linea.get(i) / maximo : abajo;
                if (i > 0) {
                    pincel.setStrokeWidth(2 * densidad);
                    canvas.drawLine(x - paso, maximo > 0 ? abajo - (abajo - arriba) * linea.get(i - 1) / maximo : abajo, x, y, pincel);
                }
                canvas.drawCircle(x, y, 4 * densidad, pincel);
                if (mostrarValores == 1)
                    canvas.drawText(Texto(linea.get(i)), x, y - 8 * densidad, pincel);
            }
        }
    }
}
