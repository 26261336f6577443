package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import es.caldevo.matchpoint.EjecutorPruebas;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import servidorclub.ConServidorClub;

/**
 * The app's start command (README), not one of the tests: starts the club-server stand-in and the
 * launcher, logs in when -Dusuario and -Dcontrasenya are given, and saves the screen to
 * target/pantalla.png.
 */
@RunWith(EjecutorPruebas.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Arranque extends ConServidorClub {

	@Test
	public void Arrancar() throws Exception {
		// With no -Dusuario the launcher only starts, with no login; a missing -Dcontrasenya is
		// sent as an empty password.
		String usuario = System.getProperty("usuario", "");
		Activity actividad = usuario.isEmpty() ? AppEnMarcha.Arrancar() : AppEnMarcha.Entrar(usuario, System.getProperty("contrasenya", ""));

		View pantalla = actividad.getWindow().getDecorView();
		// The decor view's size comes from the w360dp-h640dp qualifier, and native graphics mode
		// makes draw render real pixels into this bitmap.
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		// The path is relative to the working directory, so target/ must already exist there or
		// the stream fails to open.
		File fichero = new File("target/pantalla.png");
		try (FileOutputStream salida = new FileOutputStream(fichero)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		// The last alert is appended so that a refused login still shows its reason next to the
		// path.
		System.out.println("Pantalla guardada en " + fichero.getAbsolutePath() + (AppEnMarcha.UltimaAlerta() == null ? "" : "; aviso: " + AppEnMarcha.UltimaAlerta()));
	}
}
