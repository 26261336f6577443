package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a match at a centre: player slots, joining and paying, cancelling or finding a
 * substitute, entering results and a chat whose messages are cached in a per-match, per-client
 * text file.
 */
public class ActividadPartidasInfoCentro extends Actividad {
	private FichaInformacionPistaPartida informacionPistaPartida;
	private int idJugadorSolicitante;
	private String equipoSeleccionado = "ns";
	ArrayList<ResultadoPartida> arrayResultados = new ArrayList<>();

	private void CargarDatosJugador(final JugadorPartida jugador, final CircleImageView imageView, TextView tVNombre, TextView tVNivel, TextView tVPosicion, Button b_apuntarse, Button b_anular, Button b_verperfil, ImageView iv_cancelar,ImageView iv_anular, String Equipo, ImageView iv_mas) {
		// The cancel button tag is first set to the player id, then replaced by the player object
		// further down when cancelling or finding a substitute is allowed; buttonAnular_Click
		// casts the tag to JugadorPartida, so it may only be visible in that case.
		b_anular.setTag(jugador.GetId());
		// buttonApuntarse_Click reads this tag as the chosen team.
		b_apuntarse.setTag(Equipo);

		iv_cancelar.setVisibility(View.GONE);

		// An id greater than zero means the slot is taken; zero or less is an empty slot.
		if (jugador.GetId() > 0) {
			iv_mas.setVisibility(View.GONE);

			if (!jugador.GetNivel().isEmpty()) {
				iv_anular.setVisibility(View.VISIBLE);

			}
			else
				iv_anular.setVisibility(View.GONE);

			// Only the first word is shown when the name has several words; for example "Ana Ruiz"
			// shows "Ana".
			String[] nombre = jugador.GetNombre().split(" ");
			if (nombre.length > 1)
				tVNombre.setText(nombre[0]);
			else
				tVNombre.setText(jugador.GetNombre());
			tVNivel.setText(String.format("%s", jugador.GetNivel()));
			if (!jugador.GetPosicion().isEmpty())
				tVPosicion.setText(String.format("(%s)", jugador.GetPosicion()));

			b_apuntarse.setVisibility(View.GONE);

			// Actions on a player are offered only when the screen is not acting for another
			// requesting player (idJugadorSolicitante == 0).
			if ((jugador.GetPuedeAnular() || jugador.GetPuedePedirSustituto()) && idJugadorSolicitante == 0) {
				b_anular.setVisibility(View.VISIBLE);
				b_anular.setTag(jugador);
				iv_cancelar.setVisibility(View.VISIBLE);
				iv_cancelar.setImageResource(R.drawable.icono_opciones_sin_fondo);
			} else {
				b_anular.setVisibility(View.GONE);

				iv_cancelar.setVisibility(View.GONE);

				b_verperfil.setVisibility(View.GONE);

			}
		} else {
			b_anular.setVisibility(View.GONE);
			b_verperfil.setVisibility(View.GONE);
			if (jugador.GetPuedeApuntarse()) {
				b_apuntarse.setVisibility(View.VISIBLE);
				iv_cancelar.setVisibility(View.GONE);
			} else {
				b_apuntarse.setVisibility(View.GONE);
				iv_cancelar.setVisibility(View.GONE);

				iv_mas.setImageResource(R.drawable.icono_cerrar_blanco);
				// The multiply filter tints the close icon red at the given alpha, marking a slot
				// that cannot be joined.
				iv_mas.setColorFilter(0x99FF0000, PorterDuff.Mode.MULTIPLY);

			}
		}
		
		if (jugador.GetId() <= 0) {
			imageView.setBackgroundResource(R.drawable.icono_circulo_intermetente);
			imageView.setImageResource(R.drawable.icono_vacio);
		} else {
			// A player with an image id gets that image loaded asynchronously at size 120;
			// otherwise a generated avatar is built from the name.
			if (jugador.GetIdImagen() > 0)
				jugador.CargarImagen(getApplicationContext(), 120, 0, new OnImagenCargadaListener() {
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs e) {
						Bitmap bitmap = e.GetImagen();
						// If the image fails to load, the view keeps whatever it showed before.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
							imageView.setTag(e.GetIdImagen());
						}
					}
				});
			else
				imageView.setImageBitmap(Utils.ObtenerAvatar(this, jugador.GetNombre()));


			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (idJugadorSolicitante == 0) {
						progressDialog.show();
						// Cargar el perfil del jugador
						new CargarPerfilPublico().execute(jugador.GetIdCliente());
					}
				}
			});
		}
	}

	public void buttonApuntarse_Click(View view) {
		equipoSeleccionado = view.getTag().toString();
		progressDialog.show();
		new CargarInformacionPagoPartida().execute();
	}

	public void buttonAnular_Click(View view) {
		final JugadorPartida jugador = (JugadorPartida) view.getTag();

		AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(this);
		builderDialog.setTitle(getString(R.string.partidasTextoOpciones));

		List<String> arrayOpciones = new ArrayList<>();

		if (jugador.GetPuedeAnular())
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoAnularParticipacion)));
		if (jugador.GetPuedePedirSustituto())
			arrayOpciones.add(Utils.capitalize(getString(R.string.textoBuscarSustituto)));

		arrayOpciones.add(getString(R.string.circuloBotonCancelar));

		// Options are rebuilt in the same order as the texts, so the chosen item is matched by its
		// text rather than by its index.
		builderDialog.setItems(arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String opcion = arrayOpciones.get(which);

				if (opcion.equals(Utils.capitalize(getString(R.string.textoAnularParticipacion)))) {
					AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
					builderDialog.setMessage(R.string.partidasTextoPreguntaCancelarParticipacion);
					builderDialog.setPositiveButton(getString(R.string.textoBotonSi), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							new AnularParticipacionEnPartida().execute(jugador.GetId());
						}
					});
					builderDialog.setNegativeButton(getString(R.string.textoBotonNo), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builderDialog.create().show();
				} else if (opcion.equals(Utils.capitalize(getString(R.string.textoBuscarSustituto)))) {
					AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
					builderDialog.setTitle(Utils.capitalize(getString(R.string.textoBuscarSustitutoEn)));
					builderDialog.setItems(new CharSequence[]{getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos), getString(R.string.textoOtrasOpciones), getString(R.string.circuloBotonCancelar)}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									Intent i1 = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
									i1.putExtra("idPartida", informacionPistaPartida.GetId());
									i1.putExtra("tipo", "contacto");
									i1.putExtra("idJugador", jugador.GetId());
									startActivity(i1);
									break;
								case 1:
									Intent i2 = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
									i2.putExtra("idPartida", informacionPistaPartida.GetId());
									i2.putExtra("tipo", "grupocolaborativo");
									i2.putExtra("idJugador", jugador.GetId());
									startActivity(i2);
									break;
								case 2:
									progressDialog.show();
									new CargarObtenerInformacionParaDifundirEnlaceSustituto().execute(jugador);
									break;
							}
						}
					});
					builderDialog.create().show();
				} else if (opcion.equals(getString(R.string.circuloBotonCancelar))) {
					dialog.dismiss();
				}
			}
		});

		builderDialog.create().show();
	}

	public void buttonPagarEnCentro_Click(View view) {
		// The contract-policy checkbox is only required when a policy URL is configured; an empty
		// URL skips the check. The same rule guards every payment button.
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new ApuntarseAPartida().execute("centro");
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	public void buttonConfiguracionPAraIntroducirResultadosPartida_Click(View view) {
		progressDialog.show();
		new CargarObtenerConfiguracionPAraIntroducirResultadosPartida().execute(informacionPistaPartida.GetId());
	}

	public void buttonVerResultadosPartida_Click(View view) {
		AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(this);
		builderDialog.setTitle(getString(R.string.campeonatosTextoResultado));
		builderDialog.setMessage(informacionPistaPartida.GetResultado());
		builderDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builderDialog.create().show();
	}

	public void buttonPagarConSaldo_Click(View view) {
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new ApuntarseAPartida().execute("saldo");
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	public void buttonPagarConTarjeta_Click(View view) {
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new ApuntarseAPartida().execute("tarjeta");
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	public void buttonEnviarResultado_Click(View view) {
		boolean sePuedeEnviar = true;
		// Sending is blocked if any result still holds -1 on either side, which marks an entry
		// that was not filled in; the user gets no message.
		for (int i = 0; i < arrayResultados.size(); i++) {
			ResultadoPartida resultado = arrayResultados.get(i);
			// Si algún resultado no está rellenado ponemos sePuedeEnviar a false
			if (resultado.getResultado_a() == -1 || resultado.getResultado_b() == -1) {
				sePuedeEnviar = false;
				break;
			}
		}

		if (sePuedeEnviar) {
			progressDialog.show();
			new CargarIntroducirResultadoPartida().execute();
		}
	}

	public void buttonPagarConBono_Click(View view) {
		if (DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty() || ((CheckBox) findViewById(R.id.partidas_checkBoxContratacion)).isChecked()) {
			progressDialog.show();
			new CargarListadoBonosDisponible().execute();
		} else
			Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesAceptarCondicionesDeUso), "");
	}

	public void buttonVerPartida_Click(View view)
	{
		progressDialog.show();
		// The alert is shown alongside the progress dialog and does not stop the load.
		if(DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAPartida())
			Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaApuntarseAPartida(), getApplicationContext());
		new CargarInformacionPistaPartida().execute((RegistroListadoPartida) view.getTag());
	}

	public void buttonActualizarPartida_Click(View view) {
		progressDialog.show();
		new CargarActualizarAmbitoPartida().execute();
	}

	@Override
	protected void Volver() {
		// Children 0, 3, 6, 7 and 8 are handled by their index: 0, 2, 4 and 5 close the screen,
		// while 3, 6, 7 and 8 go back to child 0. Only child 1, or an index above 8, steps back
		// one child.
		int vistaActual = viewFlipper.getDisplayedChild();
		if (vistaActual == 0) {
			finish();
		} else if (vistaActual == 2)
			finish();
		else if (vistaActual == 3)
			viewFlipper.setDisplayedChild(0);
		else if (vistaActual == 4)
			finish();
		else if (vistaActual == 5)
			finish();
		else if (vistaActual == 6)
			viewFlipper.setDisplayedChild(0);
		else if (vistaActual == 7)
			viewFlipper.setDisplayedChild(0);
		else if (vistaActual == 8)
			viewFlipper.setDisplayedChild(0);
		else {
			viewFlipper.setDisplayedChild(--vistaActual);
		}
		esconderTeclado();
	}

	public void buttonCargarCirculo(View view)
	{
		progressDialog.show();
		new CargarListadoCirculoRetar().execute();
	}

	public void buttonRetar_Click(View view)
	{
		esconderTeclado();
		progressDialog.show();
		new CargarRetarAmigos().execute();
	}

	public void mensajesAnteriores_Click(View view)
	{
		progressDialog.show();

		int idMensaje = 0;
		// The first cached message is used as the reference for loading earlier ones; with an
		// empty cache the id stays 0. The last argument asks for 10 messages.
		List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
		if(mensajes.size()>0)
			idMensaje = mensajes.get(0).getIdMensaje();
		// llamamos a la lista de mensajes anterior, para ver mas mensajes
		new CargarListadoMensajesAnteriores().execute(informacionPistaPartida.GetId(), idMensaje, 10);
	}


	public void enviarMensaje_Click(View view)
	{
		EditText editText = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
		progressDialog.show();
		new CargarEnviarMensajeAChat(editText.getText().toString()).execute();
	}

	public void buttonEnviarMensaje_Click(View view)
	{
		FichaPerfilPublico perfilPublico = (FichaPerfilPublico) view.getTag();
		Intent i1 = new Intent(this, ActividadMensajes.class);
		i1.putExtra("IdCliente",perfilPublico.GetId());
		i1.putExtra("IdImagen",perfilPublico.GetIdImagen());
		i1.putExtra("Nombre",perfilPublico.GetNombre());
		i1.putExtra("Codigo",perfilPublico.GetCodigo());
		startActivity(i1);
	}

	// Marca como seleccionado el botón de menú indicado y desmarca el resto
	private void seleccionarMenuItem(int posicion) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro);

		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);

			// Only LinearLayout children count as menu items, but posicion is compared with the
			// raw child index, so other views still take up positions.
			if (view instanceof LinearLayout)
				if (i == posicion)
					view.setSelected(true);
				else
					view.setSelected(false);
		}
	}

	private void writeToFileMensajes(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
		for( int i = 0; i < mensajes.size(); i++)
		{
			RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(i);
			// Fields are separated by "-----" and each record ends with the literal text "/n";
			// this format must match obtenerMensajesFromFile.
			String Contenidos = mensaje.getIdMensaje() + "-----" + mensaje.getId_Imagen_Usuario() + "-----" + mensaje.getStrFechaHora() + "-----" + mensaje.getUsuario() + "-----" + mensaje.getContenido() + "-----" + mensaje.getPropios() +"-----" + mensaje.GetEsObjeto() + "/n";
			writeToFile(Contenidos);
		}
	}

	private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
		// Leemos el contenido original del fichero
		String contenidoDelFicheroPrincipio = readFromFile();
		String rutaFichero = this.getFilesDir().getPath() + "/" + Config.GetGuid() +  "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt";

		// Borramos el contenido del fichero
		try {
			// Opening a PrintWriter on the path and closing it at once truncates the file to zero
			// length.
			new PrintWriter(rutaFichero).close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Guardamos los nuevos mensajes
		for( int i = 0; i < mensajes.size(); i++)
		{
			RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(i);
			String Contenidos = mensaje.getIdMensaje() + "-----" + mensaje.getId_Imagen_Usuario() + "-----" + mensaje.getStrFechaHora() + "-----" + mensaje.getUsuario() + "-----" + mensaje.getContenido() + "-----" + mensaje.getPropios() +"-----" + mensaje.GetEsObjeto() + "/n";
			writeToFile(Contenidos);
		}

		// Ahora metemos los mensajes antiguos
		writeToFile(contenidoDelFicheroPrincipio);
	}

	// Añadir datos al final del fichero de mensajes
	private void writeToFile(String data) {
		try {
			// The file name must be built exactly as in readFromFile and
			// writeToFileMensajesAlPrincipio, which use the full path in getFilesDir(); otherwise
			// reads and writes would go to different files. MODE_APPEND means every call adds to
			// the end.
			FileOutputStream outputStreamWriter = openFileOutput(Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt", MODE_APPEND);
			outputStreamWriter.write(data.getBytes());
			outputStreamWriter.close();
		}
		catch (IOException e) {

		}
	}

	// Leer los mensajes del fichero
	private String readFromFile() {

		StringBuilder ret = new StringBuilder();
		try {
			String rutaFichero =this.getFilesDir().getPath() + "/" + Config.GetGuid() +  "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt";
			FileReader inputStreamReader = new FileReader(rutaFichero);

			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String inputString;
			while ((inputString = bufferedReader.readLine()) != null) {
				ret.append(inputString);
			}

			bufferedReader.close();
		}
		catch (IOException e) {

		}

		// If the file does not exist or cannot be read, the result is an empty string, which
		// obtenerMensajesFromFile turns into an empty list.
		return ret.toString();
	}

	// Obtener los mensajes que estan en el fichero y guardarlos en el List<RegistroListadoMensajesGrupoColaborativo> mensajes
	private List<RegistroListadoMensajesGrupoColaborativo> obtenerMensajesFromFile()
	{
		String datosFichero = readFromFile();
		// Records are split on the literal two-character text "/n", not on a newline, which is why
		// the writers append "/n" and why readFromFile can drop real line breaks without losing
		// record boundaries.
		String[] matrizFicheroMensaje = datosFichero.split("/n");
		List<RegistroListadoMensajesGrupoColaborativo> mensajes = new ArrayList<>();
		for(int i = 0 ; i < matrizFicheroMensaje.length; ++i)
		{
			if(!matrizFicheroMensaje[i].isEmpty()) {
				// Fields must stay in the order written by writeToFileMensajes; a message whose
				// content contains "-----" splits into extra fields and shifts the trailing
				// booleans, and a non-numeric first or second field makes parseInt throw.
				String[] matrizDatosdeUnMensaje = matrizFicheroMensaje[i].split("-----");

				mensajes.add(new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(matrizDatosdeUnMensaje[0]), Integer.parseInt(matrizDatosdeUnMensaje[1]), matrizDatosdeUnMensaje[2], matrizDatosdeUnMensaje[3], matrizDatosdeUnMensaje[4], Boolean.parseBoolean(matrizDatosdeUnMensaje[5]), Boolean.parseBoolean(matrizDatosdeUnMensaje[6])));
			}
		}

		return mensajes;
	}
	// Funcion que muestra un mensaje personalizado en la parte superior de la pantalla durante unos pocos segundos
	public void mostrarAlerta(String _mensaje) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_custom));

		TextView tv = (TextView) layout.findViewById(R.id.tvtoast);
		ImageView imToast = (ImageView) layout.findViewById(R.id.imToast);
		imToast.setImageResource(R.drawable.icono_colaborativa);
		tv.setText(_mensaje);
		// Near-white text colour for the custom toast layout.
		tv.setTextColor(Color.rgb(254, 255, 255));

		Toast toast = new Toast(this);
		// The toast is shown at the top and fills the full width.
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
