/*
 * Shows the user's personal circle of friends in one screen whose ViewFlipper holds five views:
 * the friends list (0), pending friend requests (1), a friend's public profile (2), friend search
 * (3) and a searched player's profile (4). Each network call runs in its own AsyncTask: the
 * service call happens in doInBackground, and onPostExecute updates the views and dismisses the
 * shared non-cancelable progress dialog. At start-up, loading the circle statistics chains into
 * loading the friends list, which may in turn chain into loading requests when a push message asks
 * for it. The activity fields carry state between tasks and listeners: the list position of a
 * pending removal, the adapters to remove it from, and the search paging counters.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoAmigosNuevos;
import es.caldevo.matchpoint.library.ListadoPeticiones;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.circulo.EstadisticasCirculoPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActividadCirculo extends Actividad 
{
	
	/**
	 * List position chosen by the user for the next delete, accept or reject; stored before the
	 * task runs and read in its onPostExecute to remove that row from the matching adapter. The
	 * friends-list flow and the requests flow share it, so only one such task may be pending; the
	 * non-cancelable progress dialog keeps the user from starting another one meanwhile.
	 */
	private int posicionDeListViewAEliminar;
	
	/**
	 * Number of search results received so far for the current keywords; sent as the offset of the
	 * next page request.
	 */
	private int totalDevuelto=0;
	/**
	 * Total number of matches the server reports for the current search; compared with
	 * totalDevuelto to decide whether to add a "show more" row.
	 */
	private int totalRegistros=0;
	/**
	 * Accumulated search rows across pages, possibly ending with a "boton" placeholder row; an
	 * empty list marks the next result as the first page of a new search.
	 */
	private List<RegistroListadoAmigo> amigosAux = new ArrayList<>();
	/**
	 * Keywords captured when the search was submitted; reused unchanged for every following page.
	 */
	private String palabrasClave = "";
	
    /**
     * Adapter of the friends list, kept so CargarEliminarAmistad can drop the deleted row; stays
     * null until CargarListado has shown a non-empty list.
     */
    private ListadoAmigos miAdaptadorListadoAmigos;
    /**
     * Adapter of the pending-requests list, kept so the accept and reject tasks can drop the
     * handled row.
     */
    private ListadoPeticiones miAdaptadorListadoPeticiones;
		
	
	/**
	 * Replaces the stored intent so that onResume, which runs after this, reads the extras of the
	 * newest message rather than those of the intent that first started the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Handles a friend-request push message that arrives while the activity is open, taking it
	 * from the extras of the current intent.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if(getIntent().getExtras() !=null)
		{
			Intent myi=getIntent();
			String MessageType=(myi.hasExtra("messagetype"))?myi.getStringExtra("messagetype"):"";
		    if(MessageType.equals("nuevasolicitudamistadDentro"))
			{
		    	// The requests counter is kept as plain text in this view, so it is parsed,
		    	// incremented and written back; for example "3" becomes "4".
		    	TextView miTextView = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
		    	int totalPeticiones = Integer.parseInt(miTextView.getText().toString());
		    	totalPeticiones ++;
		    	miTextView.setText(String.format(Locale.getDefault(),"%d",totalPeticiones));
		    	String mensaje = (myi.hasExtra("mensaje"))?myi.getStringExtra("mensaje"):"";
		    	if(!mensaje.isEmpty())
		    		mostrarAlerta(mensaje);
		    	// The requests list is reloaded only when it is the view on screen; otherwise it
		    	// is fetched fresh the next time that menu item is chosen.
		    	if(viewFlipper.getDisplayedChild() == 1) {
		    		progressDialog.show();
		    		new CargarListaPeticiones().execute();
		    	}
		    	
		    	
		    	// The extras are cleared so that a later onResume with the same intent does not
		    	// count the request or show the message twice.
		    	getIntent().removeExtra("mensaje");
				getIntent().removeExtra("messagecontent");
				getIntent().removeExtra("messagetype");
			}
		}
	}
	
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		
		// The theme must be applied before setContentView inflates the layout for its attributes
		// to take effect.
		setTheme(Config.GetTema());
        setContentView(R.layout.ventana_circulo);
        super.onCreate(savedInstanceState);
        
        
        viewFlipper = (ViewFlipper)this.findViewById(R.id.circulo_viewFlipperContenido);
        
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);
        
		// When the intent carries the "nuevasolicitudamistadDentro" extra, the initial load is
		// skipped; otherwise statistics are loaded first, and that task chains into the friends
		// list, which keeps the progress dialog open until it finishes.
		if(!getIntent().hasExtra("nuevasolicitudamistadDentro"))
		{
			viewFlipper.setDisplayedChild(0);
			seleccionarMenuItem(0);
			progressDialog.show();
			new CargarEstadisticasCirculo().execute();
		}
    }
	
	 /**
	  * Click handler for the bottom menu items; each item's tag holds its index as text (0
	  * friends, 1 requests, 2 search). Clicking the item that is already selected does nothing.
	  */
	 public void MenuItemClick(View v)
	{
	    int Indice=Integer.parseInt(v.getTag().toString());
	    if(!v.isSelected())
	    {
	        LinearLayout miContenedorMenu=(LinearLayout)findViewById(R.id.circulo_linearLayoutMenu);
	        // Every LinearLayout child is deselected first, so only the clicked item ends up
	        // selected once the switch has run.
	        for (int j = 0; j < miContenedorMenu.getChildCount(); j++) 
	        {
	            View MenuItem = miContenedorMenu.getChildAt(j);
	            if (MenuItem instanceof LinearLayout)
	            {
	                MenuItem.setSelected(false);
	            }
	        }
	        switch(Indice)
	        {
	            // For the friends and requests items the view is not switched here; the load task
	            // switches the flipper once its data has arrived.
	            case 0:
	                progressDialog.show();
	                new CargarListado().execute();

	                break;
	            case 1:
					progressDialog.show();
					new CargarListaPeticiones().execute();
	                break;
	            case 2:
	       				// Search is purely local until submitted, so it switches straight to view
	       				// 3 and only attaches the editor listener; that listener is attached again
	       				// each time this item is chosen.
	       				viewFlipper.setDisplayedChild(3);
                        EditText editText = (EditText) findViewById(R.id.circulo_editTextBusqueda);

                        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
                        {
                            @Override
                            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                                // Search, Done and Next IME actions all submit, as does a hardware
                                // Enter key-down, which arrives with a KeyEvent instead of an
                                // action id.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                        actionId == EditorInfo.IME_ACTION_DONE ||
                                        actionId == EditorInfo.IME_ACTION_NEXT ||
                                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                                    // A new search restarts paging: offset 0, no known total and
                                    // an empty accumulated list, so the first result builds a new
                                    // adapter.
                                    totalDevuelto=0;
                                    totalRegistros=0;
                                    amigosAux.clear();

                                    EditText miEditText = (EditText) findViewById(R.id.circulo_editTextBusqueda);

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(miEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                    palabrasClave = miEditText.getText().toString();
                                    // Empty text sends no request, although the paging state above
                                    // has already been reset.
                                    if (!miEditText.getText().toString().equals("")) {
                                        progressDialog.show();
                                        new CargarListaBusquedaAmigos().execute();
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
	       				break;
	        }
	        v.setSelected(true);
	    }
	}
	 
	 
    /**
     * The tag holds the FichaPerfilPublico that one of the profile tasks stored on the message
     * button; its id, image id, name and code are passed to the messages screen.
     */
    public void buttonEnviarMensaje_Click(View v)
    {
    	FichaPerfilPublico miPerfilPublico=(FichaPerfilPublico)v.getTag();
        Intent intent = new Intent(this, ActividadMensajes.class);
        intent.putExtra("IdCliente", miPerfilPublico.GetId());
        intent.putExtra("IdImagen", miPerfilPublico.GetIdImagen());
        intent.putExtra("Nombre", miPerfilPublico.GetNombre());
        intent.putExtra("Codigo", miPerfilPublico.GetCodigo());
        
    	startActivity(intent);
    }
    
    /**
     * Reads the profile from the request button itself rather than from v, since
     * CargarPerfilPublicoNuevoAmigo stores the profile on that button.
     */
    public void buttonSolicitarAmistad_Click(View v)
    {
    	progressDialog.show();
    	Button miButton = (Button) findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);
    	FichaPerfilPublico miPerfilPublico=(FichaPerfilPublico)miButton.getTag();
    	new CargarEnviarSolicitudDeAmistad().execute(miPerfilPublico.GetId());
    }
    
	/**
	 * Loads the next search page. The last row is the "show more" placeholder added by the
	 * previous page, so it is removed before new rows are appended after the real results. Example
	 * with 25 matches: 11 rows (10 plus the button) become 10, the request uses offset 10, and the
	 * result is 20 rows plus the button.
	 */
	public void buttonMostrarMas(View v)
	{
		progressDialog.show();
		amigosAux.remove(amigosAux.size()-1);
		new CargarListaBusquedaAmigos().execute();
	}
	
	 /**
	  * Hides the soft keyboard of the focused view; any exception, such as the one raised when no
	  * view has focus, is ignored.
	  */
	 private void esconderKeyboard() 
	 {
         try 
         {
	    	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	 if (imm != null) 
	    	 {
	    	     imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	 }
         }
         catch(Exception ex)
         {
        	 
         }
	 }
    
    /**
     * Back navigation: from the friends list, requests or search the activity closes; a friend's
     * profile (2) returns to the friends list; the searched player's profile (4) steps back one
     * view to the search (3). The search keyboard is hidden in every case.
     */
    @Override
    protected void Volver()
    {
    	int VistaActual = viewFlipper.getDisplayedChild();
		if(VistaActual == 0)
		{
            finish();
		}
    	else if(VistaActual == 1)
    	{
            finish();
    	}
    	else if(VistaActual == 3)
    	{
            finish();
    	}
    	else if(VistaActual == 2)
		{
			viewFlipper.setDisplayedChild(0);
		}
    	else
    	{
    		viewFlipper.setDisplayedChild(VistaActual-1);
    	}
		EditText miEditText = (EditText) findViewById(R.id.circulo_editTextBusqueda);
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(miEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Marks one menu item as selected and clears the others. The index is compared with the child
     * position among all children, including any that are not LinearLayouts.
     */
    private void seleccionarMenuItem(int itemSeleccionado)
    {
    	LinearLayout miContenedorMenu=(LinearLayout)findViewById(R.id.circulo_linearLayoutMenu);
        for (int j = 0; j < miContenedorMenu.getChildCount(); j++) 
        {
            View MenuItem = miContenedorMenu.getChildAt(j);
            if (MenuItem instanceof LinearLayout)
            {
            	if(j == itemSeleccionado)
            	{
            		MenuItem.setSelected(true);
            	}
            	else
            	{
            		MenuItem.setSelected(false);
            	}
            }
        }

    }
    
    /**
     * Shows a long custom toast across the top of the screen with the given text over the icon
     * from the custom_toast layout.
     */
    public void mostrarAlerta(String mensaje){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.toast_custom));

		TextView tvToast = (TextView) layout.findViewById(R.id.tvtoast);
		ImageView imToast = (ImageView) layout.findViewById(R.id.imToast);

		imToast.setImageResource(R.drawable.icono_partidas_apuntado);
		tvToast.setText(mensaje);
		tvToast.setTextColor(Color.rgb(254, 255, 255));

		Toast toast = new Toast(ActividadCirculo.this);
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

    
    /**
     * First step of the start-up chain: loads the friend and pending-request counts into the two
     * statistics views, then starts CargarListado without dismissing the progress dialog, which
     * that task dismisses.
     */
    private class CargarEstadisticasCirculo extends AsyncTask<Void, Void, EstadisticasCirculoPersonal>
    {
    	/**
    	 * Error code passed to Utils.ObtenerMensajeErrorPorCodigo when the statistics fail; it
    	 * keeps its initial value because nothing in this class changes it.
    	 */
    	private int error=1;
    	
        @Override
        protected EstadisticasCirculoPersonal doInBackground(Void... arg)
        {
			try 
			{
				return ServicioCirculo.ObtenerEstadisticasCirculoPersonal(ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				// Any service exception is reduced to null, which onPostExecute treats as failure.
				return null;
			}
        }

        @Override
        protected void onPostExecute(EstadisticasCirculoPersonal respuesta)
        {
        	if(respuesta != null)
        	{
        		TextView miTextView = (TextView) findViewById(R.id.circulo_imageViewEstadisticasAmigos);
        		TextView miTextView2 = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
        		miTextView.setText(String.format(Locale.getDefault(),"%d",respuesta.getCantidadUsuariosCirculoPersonal()));
        		miTextView2.setText(String.format(Locale.getDefault(),"%d",respuesta.getSolicitudesAmistadPendientes()));
        		
        		new CargarListado().execute();
        	}
        	else
        	{
        		// On failure the chain stops here, so the friends list is not loaded, and the
        		// dialog is dismissed in this branch only.
        		Utils.MostrarAlertaError(ActividadCirculo.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        		progressDialog.dismiss();
        	}
        }
    }
    
    /**
     * Loads the user's circle into view 0 and wires its list: a tap opens the friend's public
     * profile, and a long press asks to delete the friendship.
     */
    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>>
    {
        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... arg)
        {
			try 
			{
				return ServicioCuenta.ObtenerCirculo(ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				return null;
			}
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> lstResultado)
        {
            // Dismissed first; the branch below that chains to the requests list shows it again.
            progressDialog.dismiss();
        	final RelativeLayout miLayoutMensajeCirculoVacio = (RelativeLayout)findViewById(R.id.circulo_noHayDatos);
        	if(lstResultado != null)
            {
                // An empty circle shows the "no data" layout and leaves the list without a new
                // adapter or listeners.
                if(lstResultado.size() == 0)
                    miLayoutMensajeCirculoVacio.setVisibility(View.VISIBLE);
                else
                {
                    miLayoutMensajeCirculoVacio.setVisibility(View.GONE);
                    final ListView miListViewTorneos=(ListView)findViewById(R.id.circulo_listViewResultados);
                    if(miListViewTorneos!=null)
                    {
                        miListViewTorneos.setAdapter(new ListadoAmigos(ActividadCirculo.this, lstResultado));
                        // The adapter is read back from the ListView and kept for
                        // CargarEliminarAmistad.
                        miAdaptadorListadoAmigos = (ListadoAmigos) miListViewTorneos.getAdapter();
                        miListViewTorneos.setLongClickable(true);

                        miListViewTorneos.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> a, View v, int pos, long id)
                            {

                                RegistroListadoAmigo miAmigo = (RegistroListadoAmigo)a.getItemAtPosition(pos);
                                progressDialog.show();
                                new CargarPerfilPublico().execute(miAmigo.GetId());
                            }
                        });
                        miListViewTorneos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                        {

                        	// The position is captured as final so that the confirm button can
                        	// store it in posicionDeListViewAEliminar just before the delete task
                        	// starts.
                        	public boolean onItemLongClick(AdapterView<?> reporte, View reporteid, final int position, long id)
                        	{

                                final RegistroListadoAmigo miAmigo = (RegistroListadoAmigo)reporte.getItemAtPosition(position);
                                AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(ActividadCirculo.this);
                                // set dialog message
                                alertDialogBuilder
                                        .setMessage(getString(R.string.circuloMensajeConfirmacionBorrarAmistad) +" \n " + miAmigo.GetNombre() + "?")
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.circuloBotonAceptar),new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                progressDialog.show();
                                                posicionDeListViewAEliminar = position;
                                                new CargarEliminarAmistad().execute(miAmigo.GetId());
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.circuloBotonCancelar),new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {

                                            }
                                        });

                                // create alert dialog
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                // show it
                        		alertDialog.show();
                        		
                            	return true;
                        	}
						});
                        
                    }
                }
                // Only after the list is ready, a "nuevasolicitudamistad" message taken over from
                // the starting intent switches to the requests view and loads it. The extras are
                // then removed so a later reload of the friends list does not jump there again.
                viewFlipper.setDisplayedChild(0);
                if(getIntent().getExtras() !=null)
    			{
    				Intent myi=getIntent();
    				String MessageType=(myi.hasExtra("messagetype"))?myi.getStringExtra("messagetype"):"";
    			    if(MessageType.equals("nuevasolicitudamistad"))
    				{
    			    	viewFlipper.setDisplayedChild(1);
    			    	seleccionarMenuItem(1);
						progressDialog.show();
						new CargarListaPeticiones().execute();
    					
    					getIntent().removeExtra("mensaje");
    					getIntent().removeExtra("messagecontent");
    					getIntent().removeExtra("messagetype");
    				}
    			}
            }
            else
            {
            	// Without a friends list the screen has nothing to show, so the activity is closed
            	// after the error alert.
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
            	ActividadCirculo.this.finish();
            }
        }
    }
    
    
    /**
     * Fetches one page of up to 10 search results from offset totalDevuelto for palabrasClave and
     * appends them to amigosAux.
     */
    private class CargarListaBusquedaAmigos extends AsyncTask<Void, Void, RespuestaObtenerListadoBusquedaAmigo>
    {
        @Override
        protected RespuestaObtenerListadoBusquedaAmigo doInBackground(Void... arg)
        {
        	try 
			{
                return ServicioCirculo.ObtenerListadoBusquedaAmigos(palabrasClave,totalDevuelto, 10, "",ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				return null;
			}
        }

        @Override
        protected void onPostExecute(RespuestaObtenerListadoBusquedaAmigo resultado)
        {
            if(resultado != null)
            {
            	List<RegistroListadoAmigo> lstResultado = resultado.GetListRegistroListadoAmigo();

                RelativeLayout miRelativemsgNoHayDatos = (RelativeLayout)findViewById(R.id.circulo_noHayDatosLinearLayout);
                
                // The "no data" layout reflects only this page's size, so an empty later page also
                // shows it.
                if(lstResultado.size() > 0)
                	miRelativemsgNoHayDatos.setVisibility(View.GONE);
                else 
                	miRelativemsgNoHayDatos.setVisibility(View.VISIBLE);
                
                // Decided before this page is added: an empty accumulated list means this is the
                // first page, which needs a new adapter; later pages only notify the existing one.
                boolean PrimeraCarga=(amigosAux.size()<=0);

				totalRegistros=resultado.GetTotalRegistros();
				// The returned count accumulates into the offset. Example: a total of 25 with
				// pages of 10, 10 and 5 gives 10, 20 and 25; the button row is added after the
				// first two pages only, because 25 is not less than 25.
				totalDevuelto+=resultado.GetToalDevuelto();
                
                // Elemento final que muestra el botón para cargar más resultados
                if(totalDevuelto<totalRegistros)
                {
                	// Placeholder row marked "boton" with id 0; the list adapter is expected to
                	// draw it as the "show more" control that calls buttonMostrarMas.
                	lstResultado.add(new RegistroListadoAmigo(0,"","","boton",0));
                }
                
            	if(lstResultado != null)
                {
            		amigosAux.addAll(lstResultado);
                    final ListView miListViewTorneos=(ListView)findViewById(R.id.circulo_listaBusquedaAmigos);
                    if(miListViewTorneos!=null)
                    {
                    	if(PrimeraCarga)
                    	{
                    		miListViewTorneos.setAdapter(new ListadoAmigosNuevos(ActividadCirculo.this, amigosAux));
                    	}
                    	else
                    	{
                    		ListadoAmigosNuevos dataAdapter = ((ListadoAmigosNuevos) miListViewTorneos.getAdapter());
                    		dataAdapter.notifyDataSetChanged();
                    	}
                        miListViewTorneos.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            public void onItemClick(AdapterView<?> a, View v, int pos, long id)
                            {
                            	esconderKeyboard();
                                RegistroListadoAmigo miAmigo = (RegistroListadoAmigo)a.getItemAtPosition(pos);
                                progressDialog.show();

                                // Tapping the user's own entry opens the user's own profile screen
                                // instead of the public profile with the friend-request button.
                                if(miAmigo.GetId() != DatosSesion.GetIdCliente())
                                	new CargarPerfilPublicoNuevoAmigo().execute(miAmigo.GetId());
                                else 
                                {
                                	Intent intent = new Intent(ActividadCirculo.this,ActividadPerfil.class);
                                	progressDialog.dismiss();
                                	startActivity(intent); 
                                }
                            }
                        });
                        
                    }
                }
                else
                {
                	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
                	ActividadCirculo.this.finish();
                }
            }
            else
            {
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
            	ActividadCirculo.this.finish();
            }
        	// Runs on every path, including after finish() has been called on the error paths.
        	progressDialog.dismiss();
        }
    }
    
    /**
     * Loads a friend's public profile into view 2 and stores it on the message button for
     * buttonEnviarMensaje_Click.
     */
    private class CargarPerfilPublico  extends AsyncTask<Integer, Void, FichaPerfilPublico>
    {
        @Override
        protected FichaPerfilPublico  doInBackground(Integer... arg)
        {
			try
			{
				return ServicioCuenta.ObtenerFichaPerfilPublico(arg[0], ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				return null;
			}
        }

        @Override
        protected void onPostExecute(FichaPerfilPublico resultado)
        {
            if(resultado != null)
            {
                //Datos de perfil
            	TextView textViewNombre = (TextView) findViewById(R.id.circulo_textViewNombrePerfilPublico);
            	TextView textViewCodigo = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);
            	TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilPublico);
            	TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilPublico);
                TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilPublico);
                TextView textViewNiveles = (TextView) findViewById(R.id.circulo_textViewNivelesDeJuego);
                
                CircleImageView imgViewImagen = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilPublico);
                Button btnEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensaje);
                
                // Actualizar datos
                textViewNombre.setText(resultado.GetNombre());
                
                // The name view is hidden when the name is null or empty, so no blank row is left.
                if(Utils.StringIsNullOrEmpty(resultado.GetNombre()))
                {
                	textViewNombre.setVisibility(View.GONE);
                }
                else
                {
                	textViewNombre.setVisibility(View.VISIBLE);
                }
                
                textViewCodigo.setText(resultado.GetCodigo());
                textViewCiudad.setText(resultado.GetCiudad());
                textViewEmail.setText(resultado.GetEmail());
                textViewMovil.setText(resultado.GetMovil());
                
                StringBuilder sb = new StringBuilder();
                
                FichaNivelJuego[] lstNiveles=resultado.GetNiveles();
                if(lstNiveles.length>0){
	                for(FichaNivelJuego nivel:lstNiveles)
	                	sb.append(String.format(" - %s: %s", nivel.GetDeporte(), nivel.GetNivel()));
	                
	                // Each level is written as " - sport: level", so the leading " - " of the
	                // first entry is removed. Example: two levels give " - A: 1 - B: 2", which
	                // becomes "A: 1 - B: 2".
	                sb.delete(0, 3);
                	textViewNiveles.setText(sb.toString());
                }
                else
                	textViewNiveles.setText("");
                
                btnEnviarMensaje.setTag(resultado);
                // The generic user background and the image id tag are set before loading, so a
                // profile that is slow or has no image still shows something.
                imgViewImagen.setBackgroundResource(R.drawable.user);
                imgViewImagen.setTag(resultado.GetIdImagen());
                if (resultado.GetIdImagen() > 0) {
                    // The image loads asynchronously at size 60. The click handler compares the id
                    // captured from this load with the view's current tag, so the viewer opens
                    // only if the view still belongs to the profile this image was loaded for.
                    resultado.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            Bitmap bitmap = e.GetImagen();
                            final int idImagen = e.GetIdImagen();
                            if (bitmap != null) {
                                imgViewImagen.setImageBitmap(bitmap);
                                imgViewImagen.setTag(e.GetIdImagen());
                                imgViewImagen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (idImagen == (Integer) imgViewImagen.getTag()) {
                                            Intent intent = new Intent(ActividadCirculo.this, ActividadVisorImagen.class);
                                            intent.putExtra("IdImagen", (Integer) v.getTag());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Without a stored image an avatar is generated from the profile name.
                    imgViewImagen.setImageBitmap(Utils.ObtenerAvatar(ActividadCirculo.this, resultado.GetNombre()));
                }
                viewFlipper.setDisplayedChild(2);
            }
            else
            {
            	// On failure the flipper stays on the current view; only an alert is shown.
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }
            
            progressDialog.dismiss();
        }
    }
    
    
    /**
     * Loads a searched player's profile into view 4. Unlike the friend profile, it chooses between
     * the friend-request button and the "already friends" label according to the relation with the
     * current user.
     */
    private class CargarPerfilPublicoNuevoAmigo  extends AsyncTask<Integer, Void, FichaPerfilPublico>
    {
        @Override
        protected FichaPerfilPublico  doInBackground(Integer... arg)
        {
			try 
			{
				return ServicioCuenta.ObtenerFichaPerfilPublico(arg[0], ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				return null;
			}
        }

        @Override
        protected void onPostExecute(FichaPerfilPublico resultado)
        {
            if(resultado != null)
            {
                //Datos de perfil
            	TextView textViewNombre = (TextView) findViewById(R.id.circulo_textViewNombrePerfilNuevoAmigo);
            	TextView textViewCodigo = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilNuevoAmigo);
            	TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilNuevoAmigo);
            	TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilNuevoAmigo);
                TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilNuevoAmigo);
                TextView textViewNiveles = (TextView) findViewById(R.id.circulo_textViewNivelesDeJuego);
                TextView textYaAmigos = (TextView) findViewById(R.id.circulo_textYaSoisAmigos);

                CircleImageView imgViewImagen = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilNuevoAmigo);

                Button btnSolicitarAmistad = (Button) findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);
                Button btnEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensajeNuevoAmigo);
                // Stores the profile on this view's own message button so
                // buttonEnviarMensaje_Click can read it from that button.
                btnEnviarMensaje.setTag(resultado);
                // Actualizar datos
                textViewNombre.setText(resultado.GetNombre());
                textViewCodigo.setText(resultado.GetCodigo());
                textViewCiudad.setText(resultado.GetCiudad());
                textViewEmail.setText(resultado.GetEmail());
                textViewMovil.setText(resultado.GetMovil());

                // When a relation already exists, the request button is hidden and the "already
                // friends" label is shown; otherwise it is the other way round.
                if(resultado.GetRelacionConUsuarioActual()){
					btnSolicitarAmistad.setVisibility(View.GONE);
					textYaAmigos.setVisibility(View.VISIBLE);
				}
				else
				{
					btnSolicitarAmistad.setVisibility(View.VISIBLE);
					textYaAmigos.setVisibility(View.GONE);
				}
                
                StringBuilder sb = new StringBuilder();
                FichaNivelJuego[] lstNiveles=resultado.GetNiveles();
                if(lstNiveles.length>0){
	                for(FichaNivelJuego nivel:lstNiveles)
	                	sb.append(String.format(" - %s: %s", nivel.GetDeporte(), nivel.GetNivel()));
	                
	                sb.delete(0, 3);
                	textViewNiveles.setText(sb.toString());
                }
                else
                	textViewNiveles.setText("");

                // buttonSolicitarAmistad_Click reads the target id from this tag.
                btnSolicitarAmistad.setTag(resultado);
                imgViewImagen.setBackgroundResource(R.drawable.user);
                imgViewImagen.setTag(resultado.GetIdImagen());
                // Same image handling as CargarPerfilPublico, except the tag is not updated again
                // once the bitmap has arrived.
                if (resultado.GetIdImagen() > 0) {
                    resultado.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            Bitmap bitmap = e.GetImagen();
                            final int idImagen = e.GetIdImagen();
                            if (bitmap != null) {
                                imgViewImagen.setImageBitmap(bitmap);
                                imgViewImagen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (idImagen == (Integer) imgViewImagen.getTag()) {
                                            Intent intent = new Intent(ActividadCirculo.this, ActividadVisorImagen.class);
                                            intent.putExtra("IdImagen", (Integer) v.getTag());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imgViewImagen.setImageBitmap(Utils.ObtenerAvatar(ActividadCirculo.this, resultado.GetNombre()));
                }
                viewFlipper.setDisplayedChild(4);
            }
            else
            {
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }
            
            progressDialog.dismiss();
        }
    }
    
    /**
     * Sends a friend request with an empty message. The service returns true when the request was
     * sent and false when it was refused; the false branch shows the "a request is already
     * pending" warning, and null stands for a service exception.
     */
    private class CargarEnviarSolicitudDeAmistad  extends AsyncTask<Integer, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Integer... arg)
        {
			try 
			{
				return ServicioCirculo.EnviarSolicitudAmistad(arg[0], "", ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				return null;
			}
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            if(resultado != null)
            {
                if(resultado)
                {
                    // Volver al estado anterior
                    int VistaActual = viewFlipper.getDisplayedChild();
                    // Steps back one view, from the searched profile (4) to the search results
                    // (3), keeping the results already loaded.
                    viewFlipper.setDisplayedChild(VistaActual-1);
                    
                	Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
                }
                else
                {
                	Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloYaHayUnaSolicitudPendiente), "");
                }
            }
            else
            {
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAlEnviarPeticionAmistad), "");
            }
            
            progressDialog.dismiss();
        }
    }
    
    /**
     * Loads pending friend requests into view 1. A tap on a row stores its position and asks
     * whether to accept or reject; each choice starts its own task.
     */
    private class CargarListaPeticiones extends AsyncTask<Void,Void,List<RegistroListadoAmigo>>
    {
        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... params) 
        {
			try 
			{
				return ServicioCirculo.ObtenerSolicitudesAmistad(ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
                return null;
			}
        }
        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> lstResultado) 
        {
           RelativeLayout miRelativemsgNoHayDatos = (RelativeLayout)findViewById(R.id.colaborativa_noHayFicheros);
           
           if(lstResultado != null)
            {
                // With no requests, only the "no data" layout is shown and the list keeps whatever
                // adapter it had before.
                if(lstResultado.size() == 0)
                    miRelativemsgNoHayDatos.setVisibility(View.VISIBLE);
                else 
                {
                    miRelativemsgNoHayDatos.setVisibility(View.GONE);
                    final ListView miLista=(ListView)findViewById(R.id.colaborativa_listViewFicheros);
                    if(miLista!=null)
                    {
                    	
                    	for(int i = 0; i < lstResultado.size(); i++) {
                    		Log.i("+++++++++", "+++++++++++++++++++++++++++++++++++++++++++++++++++++-- "
                    				+ lstResultado.get(i).GetNombre());
                    		
                    	}
                        miLista.setAdapter(new ListadoPeticiones(ActividadCirculo.this, lstResultado));
                        miAdaptadorListadoPeticiones = (ListadoPeticiones) miLista.getAdapter();
                        miLista.setOnItemClickListener(new AdapterView.OnItemClickListener() 
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
                            {
                            	// Stored before the dialog is shown; the accept or reject task
                            	// removes the row at this position once it succeeds.
                            	posicionDeListViewAEliminar = position;
                            	// The request is read from the loaded list by position; that list
                            	// is the one given to the adapter when the page was loaded.
                            	final RegistroListadoAmigo miAmigo = lstResultado.get(position);
                            	
                            	AlertDialog.Builder alertDialogBuilder = Utils.ObtenerAlertDialogConTheme(ActividadCirculo.this);
                                // set dialog message
                                alertDialogBuilder
                                        .setMessage(getString(R.string.circuloConfirmacionAceptarNuevaAmistad) +" \n " + miAmigo.GetNombre() + "?")
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.circuloBotonAceptar),new DialogInterface.OnClickListener() 
                                        {
	                                        public void onClick(DialogInterface dialog,int id)
	                                        {
	                                            progressDialog.show();
	                                            new CargarAceptarSolicitudDeAmistad().execute(miAmigo.GetId());
	                                        }
                                        })
	                                    .setNegativeButton(getString(R.string.circuloBotonRechazar),new DialogInterface.OnClickListener() 
	                                    {
	                                        public void onClick(DialogInterface dialog,int id)
	                                        {
	                                            progressDialog.show();
	                                            new CargarRechazarSolicitudDeAmistad().execute(miAmigo.GetId());
	                                        }
	                                    });
								// create alert dialog 
								AlertDialog alertDialog = alertDialogBuilder.create();
    
								// show it
								alertDialog.show();
    								
                            }
                        });
                        
                    }
                    
                }
                // The requests view is shown even when the list is empty, so the "no data" message
                // is visible.
                viewFlipper.setDisplayedChild(1);
            }
            else
            {
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorObtenerPeticionesAmistad), "");
            	// A failed load closes the whole activity after the error alert.
            	ActividadCirculo.this.finish();
            }
           progressDialog.dismiss();
        }
    }
    
    /**
     * Accepts the request of the given user. On success the row at posicionDeListViewAEliminar is
     * removed and the requests counter is decremented.
     */
    private class CargarAceptarSolicitudDeAmistad extends AsyncTask<Integer,Void,Boolean>
    {
        @Override
        protected Boolean doInBackground(Integer... params)
		{
            try
			{
				return ServicioCirculo.AceptarSolicitudAmistad(params[0], ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				return null;
			}
		}
        
        @Override
        protected void onPostExecute(Boolean correcto)
        {
			if(correcto != null)
            {
                if(correcto)
                {
                    // The position was stored when the row was tapped; removing by item and
                    // notifying redraws the list without reloading it.
                    miAdaptadorListadoPeticiones.remove(miAdaptadorListadoPeticiones.getItem(posicionDeListViewAEliminar));
                    miAdaptadorListadoPeticiones.notifyDataSetChanged();

                	Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionAceptadaCorrectamente), "");
                	TextView textViewNumPeticiones = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
                	// The counter is parsed from its text and written back one lower; for example
                	// "1" becomes "0".
                	int totalSolicitudes = Integer.parseInt(textViewNumPeticiones.getText().toString());
                	totalSolicitudes --;
        			textViewNumPeticiones.setText(String.format(Locale.getDefault(), "%d",totalSolicitudes));
        			
        			// Reaching 0 shows the empty-requests layout, since the last row has just been
        			// removed.
        			if(Integer.parseInt(textViewNumPeticiones.getText().toString()) == 0)
        				((RelativeLayout)findViewById(R.id.colaborativa_noHayFicheros)).setVisibility(View.VISIBLE);
                }
                else
                {
                	// A false reply from the service only shows a warning; the row stays in the
                	// list.
                	Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorAceptarPeticionAmistad), "");
                }
            }
            else
            {
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAceptarRechazarPeticionAmistad), "");
            }
           	progressDialog.dismiss();
        }
    }

    /**
     * Rejects the request of the given user, with the same list and counter updates as accepting
     * it.
     */
    private class CargarRechazarSolicitudDeAmistad extends AsyncTask<Integer,Void,Boolean>
    {
		@Override
		protected Boolean doInBackground(Integer... params)
		{
		    try
			{
				return ServicioCirculo.RechazarSolicitudAmistad(params[0], ActividadCirculo.this);
			}
			catch (Excepcion ex)
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean correcto)
		{
		    if(correcto != null)
            {
                if(correcto)
                {
                	// Removes the rejected row using the position stored when it was tapped.
                	miAdaptadorListadoPeticiones.remove(miAdaptadorListadoPeticiones.getItem(posicionDeListViewAEliminar));
                    miAdaptadorListadoPeticiones.notifyDataSetChanged();

                	Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionRechazadaCorrectamente), "");
                	
                	TextView miTextViewSolicitudesAmistad = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);

        			// Decrements the requests counter shown in the statistics; for example "2"
        			// becomes "1".
        			int totalSolicitudes = Integer.parseInt(miTextViewSolicitudesAmistad.getText().toString());
        			totalSolicitudes--;
        			miTextViewSolicitudesAmistad.setText(String.format(Locale.getDefault(), "%d",totalSolicitudes));

        			// When no requests remain, the empty-requests layout is shown again.
        			if(Integer.parseInt(miTextViewSolicitudesAmistad.getText().toString()) == 0)
        				((RelativeLayout)findViewById(R.id.colaborativa_noHayFicheros)).setVisibility(View.VISIBLE);
                }
                else
                {
                	Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorRechazadaPeticionAmistad), "");
                }
            }
            else
            {
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAceptarRechazarPeticionAmistad), "");
            }

			progressDialog.dismiss();
		}
	}
    
    /**
     * Deletes a friendship confirmed by a long press in the friends list, then removes that row
     * from miAdaptadorListadoAmigos at the stored position. The friends count in the statistics is
     * not changed here.
     */
    private class CargarEliminarAmistad extends AsyncTask<Integer,Void,Boolean>
    {
        @Override
        protected Boolean doInBackground(Integer... params) 
        {
            try 
            {
            	return ServicioCirculo.EliminarAmistad(params[0],ActividadCirculo.this);
            }
            catch (Excepcion ex) 
            {
            	return null;
            }
        }
        
        @Override
        protected void onPostExecute(Boolean correcto) 
        {
            if(correcto != null)
            {
                if(correcto)
                {
                    // The position was set by the long-press confirm button just before this task
                    // started.
                    miAdaptadorListadoAmigos.remove(miAdaptadorListadoAmigos.getItem(posicionDeListViewAEliminar));
                    miAdaptadorListadoAmigos.notifyDataSetChanged();
                    
                	Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloAmistadEliminadacorrectamente), "");
                }
                else
                {
                	// A false reply from the service leaves the friend in the list and only shows
                	// a warning.
                	Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorEliminarAmistad), "");
                }
            }
            else
            {
            	Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAlEliminarAmistad), "");
            }
            
           // Dismissed on every path, whether the delete succeeded, was refused or failed.
           progressDialog.dismiss();
        }
    }
}
