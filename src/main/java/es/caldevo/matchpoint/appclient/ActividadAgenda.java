/*
 * Shows the signed-in user's agenda of bookings and lets them act on one. Each screen is a child
 * of one ViewFlipper: 0 upcoming list, 1 upcoming detail, 2 history date search, 3 history list, 4
 * history detail, 5 card payment page, 6 waiting list. Each network call runs in an AsyncTask:
 * doInBackground calls ServicioCuenta, and onPostExecute updates views, switches the flipper child
 * and dismisses the shared progress dialog shown before execute. The two detail tasks store the
 * fetched event in agendaDetalle, which the call, calendar, cancel, pay and share actions all
 * read, so a detail must have loaded before any of them runs. tipoListado records which list
 * loaded last, so back navigation, refreshes and payment returns go back to it.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Agenda.OpcionesPagoReservaAgenda;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoEspera;
import es.caldevo.matchpoint.library.ListadoEventosAgenda;
import es.caldevo.matchpoint.library.ListadoEventosAgendaEntreFechas;
import es.caldevo.matchpoint.library.MatrizOpciones;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.library.Servicio.Servicio;
import es.caldevo.matchpoint.library.cuenta.FichaEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.library.partidas.RegistroListadoEspera;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Uses progressDialog and viewFlipper, which this class does not declare, so both come from
 * Actividad; Volver overrides the base back-button hook.
 */
public class ActividadAgenda extends Actividad {


    /**
     * Id recognised by onCreateDialog; the two date buttons pass it straight to onCreateDialog
     * rather than going through showDialog, so each tap builds a new picker.
     */
    static final int DATE_PICKER_ID = 1111;

    /**
     * Event last loaded by CargarEventoAgenda or CargarEventoAgendaDelHistorial; null until one of
     * them succeeds, and every booking action (call, calendar, cancel, pay, share) dereferences
     * it.
     */
    private FichaEventoAgenda agendaDetalle;
    /**
     * Which list was loaded last: 0 upcoming, 1 history, 2 waiting list. Only the three list tasks
     * set it, and only on success; Volver, ActualizarListado and the payment tasks read it to
     * choose the screen to return to or reload.
     */
    private int tipoListado;
    private boolean actualizarAlVolver;

    // Variable for storing current date
    private int year;
    /**
     * Calendar.MONTH is zero-based, so every string built from month adds 1. These three fields
     * are set only in onCreate, so the picker always opens on the day the activity was created,
     * not on the last date chosen.
     */
    private int month;
    private int day;

    /**
     * Voucher choice dialog. It is kept in a field because the list's item listener is created
     * before the dialog exists and must still dismiss it once builder.create() has assigned it.
     */
    AlertDialog alertDialog;


    /**
     * Start and end of the history search range. The button text is the only place the chosen
     * dates are kept: regional format with a leading space, read back by buscarHistorial_Click.
     */
    private Button boton_fecha_inicio;
    private Button boton_fecha_fin;

    /**
     * Which date button opened the picker, 1 for start and 2 for end; pickerListener writes the
     * picked date only to the matching button, and any other value writes nothing.
     */
    private int botonSeleccionado;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before setContentView inflates the layout, or the inflated views
        // would not take its attributes.
        super.setTheme(Config.GetTema());
        super.setContentView(R.layout.ventana_agenda);

        // The progress dialog cannot be cancelled by the user, so each path that shows it must
        // dismiss it, usually at the end of an onPostExecute.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        // Controles
        boton_fecha_inicio = (Button) findViewById(R.id.agenda_button_fecha_inicio);
        boton_fecha_fin = (Button) findViewById(R.id.agenda_button_fecha_fin);

        // get current date time with Calendar () /
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Both buttons start on today's date, built as day/month/year with month + 1, so a
        // Calendar month of 0 becomes "1". The leading space added by the format is stripped again
        // in buscarHistorial_Click before the date is converted back.
        boton_fecha_inicio.setText(String.format(Locale.getDefault()," %s", Utils.StringFechaNormalARegional(day + "/" + (month + 1) + "/" + year)));
        boton_fecha_fin.setText(String.format(Locale.getDefault()," %s", Utils.StringFechaNormalARegional(day + "/" + (month + 1) + "/" + year)));

        // super.onCreate runs only after the layout, the progress dialog and the date buttons are
        // ready.
        super.onCreate(savedInstanceState);

        progressDialog.show();

        viewFlipper = (ViewFlipper) findViewById(R.id.agenda_viewFlipperContenido);

        // Marks the first menu entry as selected to match the upcoming list that starts loading
        // next.
        seleccionarMenuItem(0);

        // Loads upcoming bookings; its onPostExecute dismisses the dialog shown above and shows
        // child 0, or finishes the activity if the load fails.
        new CargarListado().execute();
    }


    public void cargarMenuBusquedaHistorial_Click(View view) {
        // Only switches to the date search form (child 2); nothing loads until
        // buscarHistorial_Click runs.
        viewFlipper.setDisplayedChild(2);
    }



    /**
     * Also called with a null view by ActualizarListado, to rerun the last history search with the
     * dates still on the buttons.
     */
    public void buscarHistorial_Click(View view) {

        // replace removes every space, including the leading one added on display, before the text
        // is turned back from regional to normal date format.
        String fechaInicio = boton_fecha_inicio.getText().toString().replace(" ", "");
        String fechaFin = boton_fecha_fin.getText().toString().replace(" ", "");

        progressDialog.show();
        // Both dates travel as one string joined by a comma, which CargarListadoHistorial splits
        // again into start and end.
        new CargarListadoHistorial().execute(Utils.StringFechaRegionalANormal(fechaInicio) + "," + Utils.StringFechaRegionalANormal(fechaFin));
    }

    /**
     * Builds a shareable image of the current booking. It inflates a separate layout off screen,
     * fills it from agendaDetalle, renders it to a bitmap and hands that to
     * guardarImagenYCompartir. Any exception, a null agendaDetalle included, ends the method
     * without sharing and without a message.
     */
    public void buttonCompartir_Click(View view){
        Log.i("+++++++++","++++++++++++++++++++++++");

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.agenda_detalle_evento_compartir, null);

        TextView fecha = customView.findViewById(R.id.agenda_textViewFechaDetalleEventoAgendaCompartir);
        TextView horario = customView.findViewById(R.id.agenda_textViewHorarioDetalleEventoAgendaCompartir);
        TextView detalle = customView.findViewById(R.id.agenda_textViewDetalleDetalleEventoAgendaCompartir);
        TextView localizador = customView.findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgendaCompartir);

        ImageView qr = customView.findViewById(R.id.agenda_imageViewQRCompartir);
        ImageView logo =customView.findViewById(R.id.agenda_imageViewLogoCompartir);

        logo.setImageBitmap(Config.GetLogo());

        try {


            // Encodes the booking's QR text with the same arguments as the upcoming detail screen,
            // so the shared image matches what that screen shows.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(agendaDetalle.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            qr.setImageBitmap(bitmap);

            fecha.setText(Utils.StringFechaConDia(agendaDetalle.StrGetFecha()));
            horario.setText(String.format("%s - %s", Utils.StringHoraNormalARegional(agendaDetalle.StrGetHoraInicio()), Utils.StringHoraNormalARegional(agendaDetalle.StrGetHoraFin())));
            detalle.setText(agendaDetalle.GetDescripcion());
            localizador.setText(agendaDetalle.GetLocalizador());

            // The inflated view is never attached to a window, so createBitmapFromView has to
            // measure and lay it out itself before drawing.
            Bitmap bm = createBitmapFromView(customView);

            guardarImagenYCompartir(bm);


        } catch (Exception ex) {
            // pass
        }


    }


    /**
     * Cancels the booking by its localizador; CargarAnularReservaAgenda reports the outcome and
     * refreshes the current list on success.
     */
    public void buttonEliminarReservaAgenda_Click(View view) {
        progressDialog.show();
        new CargarAnularReservaAgenda().execute(agendaDetalle.GetLocalizador());
    }


    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE. Without that permission the user
     * is told and the permission is requested with request code 1000; this method does not place
     * the call on that tap.
     */
    public void buttonLlamarCentroDetalleEventoAgenda_Click(View view) {
        try {
            Intent llamada = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", agendaDetalle.GetTelefono())));
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(llamada);
            }else{
                Utils.MostrarAlertaAviso(this, "", getString(R.string.textoDebesDarAccesoLlamada));

                ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.CALL_PHONE}, 1000);
            }

        } catch (Exception e) {
            Utils.MostrarAlertaAviso(this, e.getMessage(), getString(R.string.textoErrorRealizarLlamada));
        }
    }


    /**
     * Asks the server which payment methods apply to agendaDetalle;
     * CargarObtenerOpcionesPagoReservaAgenda then offers them in a dialog.
     */
    public void buttonPagar_Click(View view) {
        progressDialog.show();
        new CargarObtenerOpcionesPagoReservaAgenda().execute();
    }


    /**
     * Writes the booking into the device calendar through CalendarContract, adds a reminder and
     * reports the outcome in a dialog. From the options grid the view is null, and the button is
     * hidden only when a real view is passed.
     */
    public void buttonAnyadirEventoAgendaCalendario_Click(View view) {
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

            // This builder only carries the outcome message; it is created and shown after the
            // insert attempt, once that message is chosen.
            AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(this);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    return;
                }
            });

            progressDialog.show();


            try {
                // Events are always written to calendar id 1, the same id
                // comprobar_si_esta_en_Calendario searches, so the two must change together.
                int calID = 1;
                long startMillis = 0;
                long endMillis = 0;

                // Start and end join the booking date with each time string and parse them with
                // Utils.StringToFechaCompletaDate; a parse failure throws into the catch below.
                startMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio()).getTime();
                endMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraFin()).getTime();


                ContentResolver cr = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(Events.DTSTART, startMillis);
                values.put(Events.DTEND, endMillis);
                values.put(Events.TITLE, agendaDetalle.GetNombreRecurso() + " " + agendaDetalle.GetNombreCentro());
                // The localizador goes into the description, which is the value
                // comprobar_si_esta_en_Calendario compares to recognise an event that was already
                // added.
                values.put(Events.DESCRIPTION, agendaDetalle.GetLocalizador());
                values.put(Events.CALENDAR_ID, calID);
                values.put(Events.ALL_DAY, false);
                values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                // Marks the event as having alarms, in line with the reminder row inserted below.
                values.put(Events.HAS_ALARM, 1);

                Uri uri = cr.insert(Events.CONTENT_URI, values);

                if (uri != null) {

                    if (!uri.toString().equals("")) {
                        alertDialog.setMessage(R.string.textoSincronizadoConELCalendario);
                        // Called with a null view from the options grid
                        if (view != null)
                            view.setVisibility(View.GONE);

                        // The provider returns a URI whose last segment is the new event's id; for
                        // example, a URI ending in events/42 gives 42, and the reminder row must
                        // point at it.
                        long eventID = Long.parseLong(uri.getLastPathSegment());

                        values.clear();
                        values.put(Reminders.EVENT_ID, eventID);
                        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                        // Reminders.MINUTES counts minutes before the start, so the alert fires 30
                        // minutes before the booking.
                        values.put(Reminders.MINUTES, 30);

                        cr.insert(Uri.parse("content://com.android.calendar/reminders"), values);
                    }else
                        alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
                }
            } catch (Exception ex) {
                // Error is caught as well as Exception, so any failure from parsing or the
                // provider still ends with the failure message and the progress dialog dismissed.
                alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            } catch (Error er){
                alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }

            // Dismissed before the result dialog appears so the two never overlap.
            progressDialog.dismiss();



            AlertDialog alertDialogP = alertDialog.create();

            alertDialogP.show();
        } else {
            // Without WRITE_CALENDAR the user is warned and the permission is requested; nothing
            // is inserted on this tap.
            Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesDarAccesoCalendario), getString(R.string.textoNoHayAccesoCalendario));

            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_CALENDAR}, 1000);
        }
    }


    public void cargar_date_picker_Click(View view){
        // Both date buttons share one picker id and differ only in botonSeleccionado, which
        // pickerListener reads to know which button to update.
        botonSeleccionado = 1;
        // onCreateDialog is called directly, so each tap creates and shows a fresh
        // DatePickerDialog, always opening on the year, month and day captured in onCreate.
        onCreateDialog(DATE_PICKER_ID).show();

    }

    public void cargar_date_picker2_Click(View view){
        botonSeleccionado = 2;
        onCreateDialog(DATE_PICKER_ID).show();

    }


    /**
     * Handles the top menu. Each entry's tag must be a whole number (0 upcoming, 1 history search,
     * 2 waiting list) or parseInt throws. Tapping the entry that is already selected does nothing.
     */
    public void MenuItemClick(View view) {

        int tipo = Integer.parseInt(view.getTag().toString());

        if (!view.isSelected()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.agenda_linearLayoutMenu);
            // Only LinearLayout children are menu entries; other children of the container keep
            // their state.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View tmpView = linearLayout.getChildAt(i);

                if (tmpView instanceof LinearLayout)
                    tmpView.setSelected(false);
            }

            switch (tipo) {
                case 0:  progressDialog.show();
                    new CargarListado().execute();
                    break;
                case 1:
                    // History only opens the search form; its list loads once the user searches.
                    viewFlipper.setDisplayedChild(2);
                    break;
                case 2:
                    progressDialog.show();
                    new CargarListadoEspera().execute();
                    break;
            }
            // Selected after the switch so the highlight moves even for entry 1, which starts no
            // task.
            view.setSelected(true);
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case DATE_PICKER_ID:

                DatePickerDialog a = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT , pickerListener, year, month, day);

                return a;
        }
        return null;
    }


    /**
     * Receives the picked date and rewrites only the button chosen by botonSeleccionado.
     * selectedMonth is zero-based like Calendar, hence the + 1, and the leading space matches the
     * format set in onCreate. The year, month and day fields are not updated here.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {


                        if(botonSeleccionado == 1){
                            boton_fecha_inicio.setText(String.format(Locale.getDefault()," %s", Utils.StringFechaNormalARegional(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear)));
                        }
                        if(botonSeleccionado == 2){
                            boton_fecha_fin.setText(String.format(Locale.getDefault()," %s",Utils.StringFechaNormalARegional(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear)));
                        }


        }
    };

    /**
     * Decides whether the add-to-calendar option is withheld for agendaDetalle. It returns true
     * when the booking's start is at or before now, or when calendar 1 holds an event with the
     * exact same start and end millis whose description equals the localizador. Any exception
     * returns false, which lets the option appear.
     */
    public boolean comprobar_si_esta_en_Calendario(){


        String event_uri = "content://com.android.calendar/events";
        // Columns are read by position below: 2 is the description, and 3 and 4 are the start and
        // end millis.
        String[] forpotions = new String[]{"calendar_id", "title", "description","dtstart", "dtend", "eventLocation"};

        long startMillis = 0;
        long endMillis = 0;

        try {

            startMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio()).getTime();
            endMillis = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraFin()).getTime();

            Date fechaHoraInicio = new Date();
            Date hoy = new Date();

            fechaHoraInicio = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio());

            // A booking that has already started counts as present without querying the provider,
            // so the option is not offered for it.
            if (fechaHoraInicio != null && fechaHoraInicio.compareTo(hoy) <= 0) {
                return true;
            } else {
                // The provider filters by calendar id and exact millis, so an event whose times
                // were edited in the calendar no longer matches.
                Cursor cur = getApplicationContext().getContentResolver().query(Uri.parse(event_uri), forpotions,
                        "(" + "calendar_id=1" + " and " + "dtstart=" + startMillis + " and " + "dtend=" + endMillis + ")", null, null);
                if (cur != null) {
                    // The loop runs getCount times and advances one row per pass, so each returned
                    // row is compared once; an empty cursor skips the loop and the method returns
                    // false.
                    cur.moveToFirst();
                    String[] CalNames = new String[cur.getCount()];
                    int[] CalIds = new int[cur.getCount()];

                    for (int i = 0; i < CalNames.length; i++) {
                        CalIds[i] = cur.getInt(0);
                        CalNames[i] = "Event" + cur.getInt(0) + ": \nTitle: " + cur.getString(1) + "\nDescription: " + cur.getString(2)
                                + "\nStart Date: " + cur.getLong(3) + "\nEnd Date : " + cur.getLong(4) +"\nLocation : " + cur.getString(5) ;

                        long ini = cur.getLong(3);
                        long fin = cur.getLong(4);

                        // Several events can share the same times; only one whose description is
                        // this booking's localizador counts as a match.
                        if (cur.getString(2).equals(agendaDetalle.GetLocalizador())) {
                            cur.close();
                            return true;
                        } else {
                            cur.moveToNext();
                        }
                    }
                    cur.close();
                }
            }

        } catch (Exception ex) {
            return false;
        } catch (Error ex) {
            return false;
        }

        return false;


    }



    /**
     * Back button. From a top-level screen (0 upcoming, 2 history search, 6 waiting list) it
     * finishes the activity. From the payment page (5) it returns to the detail that opened it,
     * chosen by tipoListado: 0 goes to child 1 and 1 goes to child 4. Any other child steps back
     * by one, so history detail 4 goes to history list 3 and upcoming detail 1 goes to list 0.
     */
    @Override
    // Click en el botón atrás
    protected void Volver(){

        int posicion = viewFlipper.getDisplayedChild();

        switch (posicion){
            case 0:
                finish();
                break;
            case 2:
                finish();
                break;
            case 6:
                finish();
                break;
            case 5:
                // For any tipoListado other than 0 or 1, the payment page leaves the flipper where
                // it is.
                switch (tipoListado){
                    case 0:
                        viewFlipper.setDisplayedChild(1);
                        break;
                    case 1:
                        viewFlipper.setDisplayedChild(4);
                        break;
                }
                break;
            default:
                viewFlipper.setDisplayedChild(--posicion);
                break;
        }
    }


    /**
     * Renders a view that is not on screen. It measures the view against the screen size from the
     * display metrics, lays it out over the full screen rectangle, then draws it into an ARGB_8888
     * bitmap sized to the measured width and height.
     */
    private Bitmap createBitmapFromView(View v) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The share layout is inflated without a parent, so it has no layout params of its own
        // until these are set.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        v.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);


        v.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);
        v.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        return bitmap;
    }





    /**
     * Writes the bitmap as a PNG into the app cache and sends it with an ACTION_SEND intent. The
     * file name is fixed, so each share overwrites the previous image. If writing throws
     * IOException, contentUri stays null and nothing is sent.
     */
    private void  guardarImagenYCompartir(Bitmap imagen){
        File cachePath = new File(getCacheDir(), "images");
        Uri contentUri = null;

        try {
            cachePath.mkdirs(); // don't forget to make the directory
            File file = new File(cachePath, "shared_image"+".png");
            FileOutputStream stream = new FileOutputStream(file); // overwrites this image every time
            imagen.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();


            // Below Android N this file URI is what gets shared; from N on it is replaced by a
            // FileProvider content URI.
            contentUri = Uri.fromFile(file);

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // A FileProvider authority must match a provider declared by the app. When
                // GetEsGenerica is true the result is
                // es.caldevo.matchpoint.appclient.demo.provider; otherwise the configured guid, or
                // one of the other fixed labels, fills that position.
                String guid = Config.GetGuid();

                if (Config.GetEsGenerica(this))
                    guid = "demo";
                else if (Config.GetEsGenericaEMS(this))
                    guid = "ems";
                else if (Config.GetEsGenerica1969Holding(this))
                    guid = "holding1969";
                else if (Config.GetEsGenericaMugendo(this))
                    guid = "mugendo";

                contentUri = FileProvider.getUriForFile(this, "es.caldevo.matchpoint.appclient." + guid + ".provider", file);
            }

        } catch (IOException e) {

        }



        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The receiving app can open the content URI only because of this read grant.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file

            shareIntent.setType("image/png");
            startActivity(shareIntent);
        }

    }





    /**
     * Reloads the list recorded in tipoListado. For history it reruns the search through
     * buscarHistorial_Click(null) with the dates still on the buttons; any value other than 0 or 1
     * reloads the waiting list.
     */
    private void ActualizarListado(){
        switch (tipoListado){
            case 0:
                progressDialog.show();
                new CargarListado().execute();
                break;
            case 1:
                progressDialog.show();
                buscarHistorial_Click(null);
                break;
            default:
                progressDialog.show();
                new CargarListadoEspera().execute();
                break;
        }
    }


    /**
     * Selects the child whose index equals posicion and clears the rest; the index counts every
     * child of the menu container, not only the LinearLayout entries.
     */
    private void seleccionarMenuItem(int posicion){
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.agenda_linearLayoutMenu);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);

            if(view instanceof LinearLayout) {
                if (i == posicion)
                    view.setSelected(true);
                else
                    view.setSelected(false);
            }
        }
    }

    /**
     * Fetches upcoming bookings. A service Excepcion turns into a null result, which onPostExecute
     * treats as fatal: it shows an error and finishes the activity.
     */
    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoEventoAgenda>> {

        @Override
        protected List<RegistroListadoEventoAgenda> doInBackground(Void... params) {
            try {
                List<RegistroListadoEventoAgenda> res = ServicioCuenta.ObtenerAgendaProxima(180, ActividadAgenda.this);
                return res;
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoEventoAgenda> listadoEventoAgenda) {
            if (listadoEventoAgenda != null) {

                // Set only on success, so a failed reload leaves the previous value in place.
                tipoListado = 0;

                RelativeLayout noHayListadoAgenda = (RelativeLayout) findViewById(R.id.agenda_noHayAgendaLinearLayout);


                // An empty result only shows the no-data panel; the ListView keeps whatever
                // adapter it had before.
                if (listadoEventoAgenda.size() <= 0) {
                    noHayListadoAgenda.setVisibility(View.VISIBLE);
                } else {
                    noHayListadoAgenda.setVisibility(View.GONE);

                    // Creamos el listado

                    ListView listaResultados = (ListView) findViewById(R.id.agenda_listViewResultados);
                    if (listaResultados != null) {
                        listaResultados.setAdapter(new ListadoEventosAgenda(ActividadAgenda.this, listadoEventoAgenda));
                        // Each tap loads the full event by its associated record id and shows it
                        // on child 1.
                        listaResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                RegistroListadoEventoAgenda entrada = (RegistroListadoEventoAgenda) parent.getItemAtPosition(position);
                                progressDialog.show();
                                new CargarEventoAgenda().execute(entrada.GetIdRegistroAsociado());
                            }
                        });
                    }
                }

                viewFlipper.setDisplayedChild(0);

            } else {
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");
                finish();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Loads one upcoming booking and fills the detail screen, flipper child 1. It also builds the
     * options grid, adding each action only when it applies, and stores the event in agendaDetalle
     * for those actions to use.
     */
    private class CargarEventoAgenda extends AsyncTask<Integer, Void, FichaEventoAgenda> {

        @Override
        protected FichaEventoAgenda doInBackground(Integer... params) {
            try {
                return ServicioCuenta.ObtenerFichaEventoAgenda(params[0], ActividadAgenda.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaEventoAgenda agenda) {
            if (agenda != null) {
                // Stored before anything else so that comprobar_si_esta_en_Calendario below and
                // the grid actions read this event.
                agendaDetalle = agenda;
                final TextView fecha = (TextView) findViewById(R.id.agenda_textViewFechaDetalleEventoAgenda);
                TextView horaInicio = findViewById(R.id.agenda_textViewHoraInicioDetalleEventoAgenda);
                TextView horaFin = findViewById(R.id.agenda_textViewHoraFinDetalleEventoAgenda);
                TextView descripcion = findViewById(R.id.agenda_textViewDescripcionDetalleEventoAgenda);
                TextView detalle = findViewById(R.id.agenda_textViewDetalleDetalleEventoAgenda);
                TextView localizador = findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgenda);
                ImageView qr = findViewById(R.id.agenda_imageViewQR);

                TextView textPendientePago = findViewById(R.id.agenda_textViewTextPendientePago);

                LinearLayout lyNombreCentro =  findViewById(R.id.reservas_linearLayoutAgendaNombreCentro);
                TextView textNombreCentro = (TextView)  findViewById(R.id.reservas_textViewAgendaNombreCentro);

                final GridView gridOpciones = (GridView) findViewById(R.id.agenda_gridViewOpciones);
                final List servicios = new ArrayList();

                // Each option carries a fixed index from 0 to 4 that names its action, whatever
                // position it ends up in within the grid.
                Servicio servicio = new Servicio("icon_telefono", getString(R.string.agendaBotonLLamarCentro), "", false);
                servicio.setIndex(0);


                servicios.add(servicio);

                servicio = new Servicio("icono_reservas" , getString(R.string.botonAnyadirAgenda), "", false);
                servicio.setIndex(1);


                // The calendar option is offered only when the booking has not started and is not
                // already in calendar 1.
                if(!comprobar_si_esta_en_Calendario())
                    servicios.add(servicio);

                servicio = new Servicio("icono_delete", getString(R.string.agendaBotonEliminarReserva), "", false);
                servicio.setIndex(2);

                if (agenda.GetPuedeEliminarReserva())
                    servicios.add(servicio);

                servicio = new Servicio("icono_partidas_abiertas" , getString(R.string.textPagar), "", false);
                servicio.setIndex(3);
                if (agenda.GetSePuedePagar())
                    servicios.add(servicio);

                servicio = new Servicio("icono_share_g" , getString(R.string.MensajestextoCompartirCon), "", false);
                servicio.setIndex(4);
                // Sharing needs the QR text, so the option appears only when getQr() is not empty.
                if (!agenda.getQr().isEmpty())
                    servicios.add(servicio);



                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // Four columns share the screen width minus 20 pixels: a 1080-pixel display gives
                // (1080 - 20) / 4 = 265 per column, and integer division drops any remainder.
                int columnWidth = (width - 20 ) / 4;

                gridOpciones.setColumnWidth(columnWidth);

                gridOpciones.setAdapter(new MatrizOpciones(ActividadAgenda.this, servicios));



                gridOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        // Skipped options shift positions, so the grid position is mapped back
                        // through servicios to the option's fixed index. For example, a booking
                        // already in the calendar that cannot be cancelled gives [call 0, pay 3,
                        // share 4], and tapping position 1 runs index 3, payment.
                        int pos = ((Servicio) servicios.get(position)).getIndex();

                        switch (pos){
                            case 0:
                                // Actions get a null view; of these, only the calendar action uses
                                // its view, and it skips hiding when the view is null.
                                buttonLlamarCentroDetalleEventoAgenda_Click(null);
                                break;
                            case 1:
                                buttonAnyadirEventoAgendaCalendario_Click(null);
                                break;
                            case 2:
                                buttonEliminarReservaAgenda_Click(null);
                                break;
                            case 3:
                                buttonPagar_Click(null);
                                break;
                            case 4:
                                buttonCompartir_Click(null);
                                break;
                        }
                    }
                });



                // The centre name is shown only when it is non-empty and
                // DatosSesion.GetMultiCentro() is true.
                if (!agenda.GetNombreCentro().isEmpty() && DatosSesion.GetMultiCentro()) {

                    textNombreCentro.setText(agenda.GetNombreCentro());
                    lyNombreCentro.setVisibility(View.VISIBLE);
                } else {
                    lyNombreCentro.setVisibility(View.GONE);
                }


                if(agenda.getQr().isEmpty()){
                    qr.setVisibility(View.GONE);
                }
                else{
                    try {
                        // The QR is encoded twice: once for the on-screen image and once more for
                        // the PNG handed to the viewer.
                        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(agenda.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
                        Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                        qr.setImageBitmap(bitmap);
                        qr.setVisibility(View.VISIBLE);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        qrCodeEncoder.encodeAsBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] b = baos.toByteArray();
                        // The PNG travels inside the "Imagen" extra as a base64 data URL, so
                        // ActividadVisorImagen receives the image without any file; an encoding
                        // failure leaves the QR view as it was.
                        final String dataURL = "data:image/png;base64," + Base64.encodeToString(b, Base64.DEFAULT);

                        qr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                Intent intent = new Intent(ActividadAgenda.this, ActividadVisorImagen.class);
                                intent.putExtra("Imagen", dataURL);
                                startActivity(intent);
                            }
                        });



                    } catch (Exception ex) {
                        // pass
                    }
                }

                // texto Pendiento Pego

                if (agenda.isPendientePago())
                    textPendientePago.setVisibility(View.VISIBLE);
                else
                    textPendientePago.setVisibility(View.GONE);


                // The start field shows the whole range as "start - end", while the end field
                // repeats the end time on its own.
                fecha.setText(Utils.StringFechaConDia(agenda.StrGetFecha()));
                horaInicio.setText(String.format("%s - %s", Utils.StringHoraNormalARegional(agenda.StrGetHoraInicio()), Utils.StringHoraNormalARegional(agenda.StrGetHoraFin())));
                horaFin.setText(Utils.StringHoraNormalARegional(agenda.StrGetHoraFin()));
                descripcion.setText(agenda.GetDescripcion());
                detalle.setText(agenda.GetDetalle());
                localizador.setText(agenda.GetLocalizador());

                viewFlipper.setDisplayedChild(1);
            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Works like CargarEventoAgenda but fills the history detail views and shows flipper child 4,
     * so Volver and the payment return lead back to the history list.
     */
    private class CargarEventoAgendaDelHistorial extends AsyncTask<Integer, Void, FichaEventoAgenda> {

        @Override
        protected FichaEventoAgenda doInBackground(Integer... params) {
            try {
                return ServicioCuenta.ObtenerFichaEventoAgenda(params[0], ActividadAgenda.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaEventoAgenda agenda) {
            if (agenda != null) {
                agendaDetalle = agenda;
                final TextView fecha = (TextView) findViewById(R.id.agenda_textViewFechaDetalleEventoAgenda1);
                TextView horaInicio = findViewById(R.id.agenda_textViewHoraInicioDetalleEventoAgenda1);
                TextView horaFin = findViewById(R.id.agenda_textViewHoraFinDetalleEventoAgenda1);
                TextView descripcion = findViewById(R.id.agenda_textViewDescripcionDetalleEventoAgenda1);
                TextView detalle = findViewById(R.id.agenda_textViewDetalleDetalleEventoAgenda1);
                TextView localizador = findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgenda1);
                ImageView qr = findViewById(R.id.agenda_imageViewQRHistorial);

                TextView textPendientePago = findViewById(R.id.agenda_textViewTextPendientePagoHisotrial);

                LinearLayout lyNombreCentro =  findViewById(R.id.reservas_linearLayoutAgendaHistorialNombreCentro);
                TextView textNombreCentro = (TextView)  findViewById(R.id.reservas_textViewAgendaHistorialNombreCentro);

                final GridView gridOpciones = (GridView) findViewById(R.id.agenda_gridViewOpcionesEntreFechas);
                final List servicios = new ArrayList();



                Servicio servicio = new Servicio("icon_telefono", getString(R.string.agendaBotonLLamarCentro), "", false);
                servicio.setIndex(0);
                servicios.add(servicio);

                servicio = new Servicio("icono_reservas" , getString(R.string.botonAnyadirAgenda), "", false);
                servicio.setIndex(1);


                // As in the upcoming detail, the calendar option is withheld for bookings that
                // have started or are already in calendar 1, which leaves it out for most history
                // entries.
                if(!comprobar_si_esta_en_Calendario())
                    servicios.add(servicio);



                servicio = new Servicio("icono_delete", getString(R.string.agendaBotonEliminarReserva), "", false);
                servicio.setIndex(2);

                if (agenda.GetPuedeEliminarReserva())
                    servicios.add(servicio);

                servicio = new Servicio("icono_partidas_abiertas", getString(R.string.textPagar), "", false);
                servicio.setIndex(3);
                if (agenda.GetSePuedePagar())
                    servicios.add(servicio);

                servicio = new Servicio("icono_share_g" , getString(R.string.MensajestextoCompartirCon), "", false);
                servicio.setIndex(4);
                if (!agenda.getQr().isEmpty())
                    servicios.add(servicio);



                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int columnWidth = (width - 20 ) / 4;

                gridOpciones.setColumnWidth(columnWidth);

                gridOpciones.setAdapter(new MatrizOpciones(ActividadAgenda.this, servicios));



                gridOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        int pos = ((Servicio) servicios.get(position)).getIndex();

                        switch (pos){
                            case 0:
                                buttonLlamarCentroDetalleEventoAgenda_Click(null);
                                break;
                            case 1:
                                buttonAnyadirEventoAgendaCalendario_Click(null);
                                break;
                            case 2:
                                buttonEliminarReservaAgenda_Click(null);
                                break;
                            case 3:
                                buttonPagar_Click(null);
                                break;
                            case 4:
                                buttonCompartir_Click(null);
                                break;
                        }
                    }
                });





                if (!agenda.GetNombreCentro().isEmpty() && DatosSesion.GetMultiCentro()) {

                    textNombreCentro.setText(agenda.GetNombreCentro());
                    lyNombreCentro.setVisibility(View.VISIBLE);
                } else {
                    lyNombreCentro.setVisibility(View.GONE);
                }


                if(agenda.getQr().isEmpty()){
                    qr.setVisibility(View.GONE);
                }
                else{
                    try {
                        // Encoded with 150 as the last argument, where the upcoming detail and the
                        // shared image pass 300.
                        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(agenda.getQr(), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 150);
                        Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                        qr.setImageBitmap(bitmap);
                        qr.setVisibility(View.VISIBLE);


                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        qrCodeEncoder.encodeAsBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] b = baos.toByteArray();
                        final String dataURL = "data:image/png;base64," + Base64.encodeToString(b, Base64.DEFAULT);

                        qr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                Intent intent = new Intent(ActividadAgenda.this, ActividadVisorImagen.class);
                                intent.putExtra("Imagen", dataURL);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception ex) {
                        // pass
                    }
                }


                // texto Pendiento Pego

                if (agenda.isPendientePago())
                    textPendientePago.setVisibility(View.VISIBLE);
                else
                    textPendientePago.setVisibility(View.GONE);



                fecha.setText(Utils.StringFechaConDia(agenda.StrGetFecha()));
                horaInicio.setText(String.format("%s - %s", Utils.StringHoraNormalARegional(agenda.StrGetHoraInicio()), Utils.StringHoraNormalARegional(agenda.StrGetHoraFin())));
                horaFin.setText(Utils.StringHoraNormalARegional(agenda.StrGetHoraFin()));
                descripcion.setText(agenda.GetDescripcion());
                detalle.setText(agenda.GetDetalle());
                localizador.setText(agenda.GetLocalizador());

                viewFlipper.setDisplayedChild(4);
            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Fetches bookings between the two dates that buscarHistorial_Click packed into params[0] as
     * "start,end".
     */
    private class CargarListadoHistorial extends AsyncTask<String, Void, List<RegistroListadoEventoAgenda>> {

        @Override
        protected List<RegistroListadoEventoAgenda> doInBackground(String... params) {
            try {
                String[] tmpParams = params[0].split(",");
                // After the split, index 0 is the start date and index 1 the end date, both
                // already in normal format.
                List<RegistroListadoEventoAgenda> res = ServicioCuenta.ObtenerAgendaEntreFechas(tmpParams[0], tmpParams[1], ActividadAgenda.this);
                return res;
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoEventoAgenda> listadoEventoAgenda) {
            if (listadoEventoAgenda != null) {

                // Recorded only on success, so back navigation and refreshes return to the history
                // list.
                tipoListado = 1;

                RelativeLayout noHayListadoAgenda = (RelativeLayout) findViewById(R.id.agenda_noHayAgendaHistorialLinearLayout);


                if (listadoEventoAgenda.size() <= 0) {
                    noHayListadoAgenda.setVisibility(View.VISIBLE);
                } else {
                    noHayListadoAgenda.setVisibility(View.GONE);

                    // Creamos el listado

                    ListView listaResultados = (ListView) findViewById(R.id.agenda_listViewResultadosEntreFechas);
                    if (listaResultados != null) {
                        listaResultados.setAdapter(new ListadoEventosAgendaEntreFechas(ActividadAgenda.this, listadoEventoAgenda));
                        listaResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                RegistroListadoEventoAgenda entrada = (RegistroListadoEventoAgenda) parent.getItemAtPosition(position);
                                progressDialog.show();
                                // History entries open in the history detail (child 4), not in the
                                // upcoming one.
                                new CargarEventoAgendaDelHistorial().execute(entrada.GetIdRegistroAsociado());
                            }
                        });
                    }
                }

                // Results sit on child 3, right after the search form on child 2, which is why
                // Volver's default step back from here returns to the form.
                viewFlipper.setDisplayedChild(3);

            } else {
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");
                // A failed history search closes the whole activity, not only the results screen.
                finish();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Cancels a booking by its localizador. The Boolean has three outcomes: true means cancelled,
     * shown as success followed by a reload of the current list; false means the server refused,
     * shown as a warning; null means the service threw, shown as an error.
     */
    private class CargarAnularReservaAgenda extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                return ServicioCuenta.AnularReservaAgenda(params[0], ActividadAgenda.this);
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {
            if (resultado != null) {
                if (resultado) {
                    Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");

                    // The reload follows tipoListado, so cancelling from the history detail reruns
                    // the last search.
                    ActualizarListado();
                } else
                    Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the payment methods allowed for agendaDetalle and offers each as a button of one
     * AlertDialog.
     */
    private class CargarObtenerOpcionesPagoReservaAgenda extends AsyncTask<Void, Void, OpcionesPagoReservaAgenda> {
        /**
         * Starts at 1 so a null result that comes without an Excepcion still maps to a message
         * through Utils.ObtenerMensajeErrorPorCodigo; the catch overwrites it with the service's
         * code.
         */
        private int error = 1;

        @Override
        protected OpcionesPagoReservaAgenda doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerOpcionesPagoReservaAgenda(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(OpcionesPagoReservaAgenda oPRA) {
            if (oPRA != null) {
                AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);

                AlertDialog alert = alertDialog.create();

                // The title shows the pending amount of agendaDetalle, formatted by
                // Utils.FormatearPrecioInternalizacion.
                alert.setTitle(String.format("%s : %s", getString(R.string.perfilTextImporteRecarga), Utils.FormatearPrecioInternalizacion(agendaDetalle.getImportePendientePago())));

                alertDialog.setCancelable(true);




                // An AlertDialog has three button slots, so PagoTarjeta, PagoSaldo and PagoBono
                // take negative, neutral and positive. A disabled method leaves its slot empty,
                // and with none enabled the dialog shows only its title.
                if (oPRA.isPagoTarjetaHabilitado())

                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.menuTextoPagoTarjeta),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    progressDialog.show();

                                    // Card payment continues in a web page loaded by
                                    // CargarObtenerUriPagoTarjetaReservaAgenda.
                                    new CargarObtenerUriPagoTarjetaReservaAgenda().execute();
                                    return;
                                }
                            }
                    );
                if (oPRA.isPagoSaldoHabilitado())

                    alert.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.reservasBotonPagarConSaldo),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    progressDialog.show();

                                    new CargarPagarReservaAgendaConSaldo().execute();
                                    return;
                                }
                            }
                    );

                if (oPRA.isPagoBonoHabilitado())

                    alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.partidasBotonPagoBONO), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            progressDialog.show();

                            new CargarObtenerBonosDisponiblesPagoReservaAgendaConBono().execute();
                            return;
                        }
                    });


                alert.show();



            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the card payment URL for agendaDetalle and opens it in the embedded WebView on
     * flipper child 5, watching page loads to spot the end of the payment.
     */
    private class CargarObtenerUriPagoTarjetaReservaAgenda extends AsyncTask<Void, Void, String> {
        private int error = 1;

        @Override
        protected String doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerUriPagoTarjetaReservaAgenda(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String uriPagoTarjetaReservaAgenda) {
            if (uriPagoTarjetaReservaAgenda != null) {

                WebView paginaWeb = (WebView) findViewById(R.id.reservas_webView);

                paginaWeb.clearView();

                WebSettings webSettings = paginaWeb.getSettings();

                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);

                paginaWeb.getSettings().setJavaScriptEnabled(true);

                paginaWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                // The client reads each page that starts loading to tell where the payment flow
                // has got to; each finished page closes the progress dialog again.
                paginaWeb.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {


                        progressDialog.show();

                        String ultimoSegmento = "";

                        try {
                            // Only the last path segment matters. A path "/pago/ReturnOK.aspx"
                            // splits into ["", "pago", "ReturnOK.aspx"] and the last piece is
                            // taken, and getPath leaves out any query string. A URL that cannot be
                            // parsed leaves the segment empty, so neither outcome fires.
                            URL myUrl = new URL(url);

                            String[] segmentos = myUrl.getPath().split("/");

                            ultimoSegmento = segmentos[segmentos.length - 1];

                        } catch (Exception ex) {
                            // pass
                        }

                        // On the success page the booking reloads into the detail screen that
                        // matches tipoListado, which also moves the flipper off the payment page;
                        // with tipoListado 2 nothing reloads.
                        if (ultimoSegmento.equals("ReturnOK.aspx")) {
                            Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textPagadoCorrectamente), "");

                            progressDialog.show();

                            if(tipoListado == 0)
                                new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
                            else if(tipoListado == 1)
                                new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());

                        } else if (ultimoSegmento.equals("ReturnKO.aspx")) {
                            // On the failure page only an error shows; the WebView stays on child
                            // 5 until the user goes back.
                            Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textNoSeHaPodidoPagar), "");
                        }

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Any page load error is reported as a failed payment, and the page stays
                        // open.
                        Utils.MostrarAlertaError(ActividadAgenda.this, "No se ha podido pagar", "");
                    }

                });

                paginaWeb.loadUrl(uriPagoTarjetaReservaAgenda);

                viewFlipper.setDisplayedChild(5);

            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Pays agendaDetalle with the voucher id passed as params[0]. Results follow the same
     * three-way Boolean as cancelling: true shows success and reloads the detail that matches
     * tipoListado, false shows a payment error, and null shows the service's error message.
     */
    private class CargarPagarReservaAgendaConBono extends AsyncTask<Integer, Void, Boolean> {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioCuenta.PagarReservaAgendaConBono(agendaDetalle.GetIdRegistroAsociado(), params[0], ActividadAgenda.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            if (res != null) {
                if (res) {
                    Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textPagadoCorrectamente), "");

                    progressDialog.show();

                    if(tipoListado == 0)
                        new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
                    else if(tipoListado == 1)
                        new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());

                } else {
                    Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textNoSeHaPodidoPagar), "");
                }
            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    /**
     * Pays agendaDetalle through ServicioCuenta.PagarReservaAgendaConSaldo and handles the result
     * exactly as voucher payment does.
     */
    private class CargarPagarReservaAgendaConSaldo extends AsyncTask<Void, Void, Boolean> {
        private int error = 1;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return ServicioCuenta.PagarReservaAgendaConSaldo(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            if (res != null) {
                if (res) {
                    Utils.MostrarAlertaSuccess(ActividadAgenda.this, getString(R.string.textPagadoCorrectamente), "");

                    progressDialog.show();

                    if(tipoListado == 0)
                        new CargarEventoAgenda().execute(agendaDetalle.GetIdRegistroAsociado());
                    else if(tipoListado == 1)
                        new CargarEventoAgendaDelHistorial().execute(agendaDetalle.GetIdRegistroAsociado());

                } else {
                    Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textNoSeHaPodidoPagar), "");
                }
            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }

    }

    /**
     * Lists the vouchers that can pay agendaDetalle and lets the user pick one in a dialog; an
     * empty list only shows a notice.
     */
    private class CargarObtenerBonosDisponiblesPagoReservaAgendaConBono extends AsyncTask<Void, Void, List<RegistroListadoBono>> {

        private int error = 1;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            try {
                return ServicioCuenta.ObtenerBonosDisponiblesPagoReservaAgendaConBono(agendaDetalle.GetIdRegistroAsociado(), ActividadAgenda.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> bonos) {
            if (bonos != null) {

                if (bonos.size() > 0) {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);



                    // Not cancellable, so the dialog closes only through its cancel button or a
                    // voucher choice.
                    builder.setCancelable(false);

                    LayoutInflater inflater = LayoutInflater.from(ActividadAgenda.this);
                    View customView = inflater.inflate(R.layout.partidas_listado_bonos, null);

                    ListView listaBonos = (ListView)customView.findViewById(R.id.partidas_listViewBonos);

                    listaBonos.setAdapter(new ListadoBonos(ActividadAgenda.this, bonos));
                    listaBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            // The voucher is read from the same list handed to ListadoBonos, so
                            // the tapped position picks the matching entry.
                            RegistroListadoBono entrada = (RegistroListadoBono) bonos.get(position);

                            progressDialog.show();

                            // Starts payment with the chosen voucher's id, then closes this dialog
                            // through the alertDialog field.
                            new CargarPagarReservaAgendaConBono().execute(entrada.getIdBono());

                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(customView);
                    // The empty listener still closes the dialog, since an AlertDialog button
                    // dismisses it by default.
                    builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    // Assigned before show, and so before any row can be tapped, which lets the
                    // item listener find this dialog in the field.
                    alertDialog = builder.create();

                    alertDialog.show();


                } else {

                    Utils.MostrarAlertaAviso(ActividadAgenda.this, getString(R.string.noHayBonos), "");

                }

            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }


    /**
     * Fetches the user's waiting list entries and shows them on flipper child 6, offering removal
     * on long press. A failed load shows an error and finishes the activity.
     */
    private class CargarListadoEspera extends AsyncTask<Void, Void, List<RegistroListadoEspera>> {

        @Override
        protected List<RegistroListadoEspera> doInBackground(Void... params) {
            try {
                List<RegistroListadoEspera> res = ServicioCuenta.ObtenerListaEspera(ActividadAgenda.this);
                return res;
            } catch (Excepcion ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoEspera> listadoEspera) {
            if (listadoEspera != null) {

                tipoListado = 2;

                RelativeLayout noHayListadoAgenda = (RelativeLayout) findViewById(R.id.campeonatos_noHayDatos);

                if (listadoEspera.size() <= 0) {
                    noHayListadoAgenda.setVisibility(View.VISIBLE);
                } else {
                    noHayListadoAgenda.setVisibility(View.GONE);

                    // Creamos el listado

                    final ListView listaEspera = (ListView) findViewById(R.id.campeonatos_listViewFicheros);
                    if (listaEspera != null) {
                        listaEspera.setAdapter(new ListadoEspera(ActividadAgenda.this, listadoEspera));
                        // A long press, not a tap, asks for confirmation to remove the entry;
                        // returning true consumes the event so no click follows it.
                        listaEspera.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                final RegistroListadoEspera entrada = (RegistroListadoEspera) listadoEspera.get(position);

                                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadAgenda.this);
                                builder.setMessage("Quitarte de la lista de espera?")
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                progressDialog.show();

                                                // The service needs both the entry's id and its tipo
                                                // to identify which waiting list entry to remove.
                                                new CargarQuitarseDeListaEspera(entrada.getId(),entrada.getTipo()).execute();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                return;
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                                return true;
                            }
                        });
                    }
                }

                viewFlipper.setDisplayedChild(6);

            } else {
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(R.string.textoErrorCargarAgenda), "");
                finish();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Removes one waiting list entry, identified by id and tipo. They come through the constructor
     * because execute takes no parameters here.
     */
    private class CargarQuitarseDeListaEspera extends AsyncTask<Void, Void, Boolean> {
        private int error = 1;

        int idEntrada;
        String tipo;

        public CargarQuitarseDeListaEspera(int pIdEntrada, String pTipo){
            idEntrada = pIdEntrada;
            tipo = pTipo;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return ServicioCuenta.QuitarseDeListaEspera(idEntrada, tipo, ActividadAgenda.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            // Dismissed first, so the progress dialog that ActualizarListado shows again stays up
            // until the reload finishes.
            progressDialog.dismiss();

            if (res != null) {
                if (res) {
                    // tipoListado is 2 here, so ActualizarListado's default branch reloads the
                    // waiting list.
                    ActualizarListado();
                } else {
                    Utils.MostrarAlertaAviso(ActividadAgenda.this, "No se ha podido quitar de la lista de espera", "");
                }
            } else
                Utils.MostrarAlertaError(ActividadAgenda.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

        }
    }


}
