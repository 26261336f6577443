/*
 * Drives Downloader.DownloadFile from a signed-in home screen against the test club server and
 * checks what the app does next. Without WRITE_EXTERNAL_STORAGE it shows an alert and requests
 * that permission. Once the file is written it starts a viewer, and a link with no file gives an
 * error alert. Each test grants the permission through the Robolectric application shadow, then
 * inspects the started intents and the file left on external storage.
 */
package es.caldevo.matchpoint.Libreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import es.caldevo.matchpoint.EjecutorPruebas;
import es.caldevo.matchpoint.appclient.AppEnMarcha;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import servidorclub.ConServidorClub;

/**
 * Downloader with the file links that the app builds ("files.ashx?id=N" of the centre): nothing in
 * the first commit calls it, so the tests call it from the app's home as a screen would.
 */
@RunWith(EjecutorPruebas.class)
public class DownloaderTest extends ConServidorClub {

	/**
	 * Builds the centre's file link: for id 501 it gives the centre URI followed by
	 * "/files.ashx?id=501". That is the id whose body the first test reads back, while 999 has no
	 * file.
	 */
	private static String Enlace(int id) {
		return String.format("%s/files.ashx?id=%d", Config.GetUriCentro(), id);
	}

	@Test
	public void PidePermisoYLuegoDescargaElFicheroYLoAbre() throws Exception {
		Activity principal = AppEnMarcha.Entrar("ana", "ana123");

		Downloader.DownloadFile(Enlace(501), principal, "application/pdf");
		AppEnMarcha.Esperar();
		// Without the permission the alert joins the two storage messages with a newline, in that
		// order.
		assertEquals(principal.getString(R.string.textoDebesDarAccesoMemoria) + "\n" + principal.getString(R.string.textoNoHayAccesoMemoria), AppEnMarcha.UltimaAlerta());
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(principal).getLastRequestedPermission().requestedPermissions[0]);
		// The permission's request is all that was started: nothing was downloaded.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(principal).getNextStartedActivity().getAction());
		assertNull(shadowOf(principal).getNextStartedActivity());

		shadowOf(principal.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Downloader.DownloadFile(Enlace(501), principal, "application/pdf");
		AppEnMarcha.Esperar();
		// With the permission granted, the same call starts a view intent whose content URI points
		// at descargas/descarga.pdf under the app's provider, while the bytes land in
		// tmp/descarga.pdf on external storage.
		Intent visor = shadowOf(principal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visor.getAction());
		assertEquals("application/pdf", visor.getType());
		assertEquals("content://es.caldevo.matchpoint.appclient.hebron.provider/descargas/descarga.pdf", visor.getData().toString());
		// The read grant is tested as one bit of the flags, since other flags may be set beside
		// it.
		assertTrue((visor.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("Reconocimiento médico: apto para la práctica deportiva.",
				new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "tmp/descarga.pdf").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void UnEnlaceConUnaTildeEnSuRutaTambienSeDescarga() throws Exception {
		Activity principal = AppEnMarcha.Entrar("ana", "ana123");
		shadowOf(principal.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// The accented path segment is passed unencoded; the download still reaches file id 501
		// and writes the same body.
		Downloader.DownloadFile(Config.GetUriCentro() + "/documentación/files.ashx?id=501", principal, "application/pdf");
		AppEnMarcha.Esperar();
		assertEquals(Intent.ACTION_VIEW, shadowOf(principal).getNextStartedActivity().getAction());
		assertEquals("Reconocimiento médico: apto para la práctica deportiva.",
				new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "tmp/descarga.pdf").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void UnEnlaceSinFicheroAvisaDelErrorYNoAbreNada() {
		Activity principal = AppEnMarcha.Entrar("ana", "ana123");
		shadowOf(principal.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Downloader.DownloadFile(Enlace(999), principal, "application/pdf");
		AppEnMarcha.Esperar();
		// An id the server has no file for ends in the generic unknown-error alert and starts no
		// activity at all.
		assertEquals(principal.getString(R.string.textoErrorDesconocido), AppEnMarcha.UltimaAlerta());
		assertNull(shadowOf(principal).getNextStartedActivity());
	}
}
