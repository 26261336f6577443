package es.caldevo.matchpoint;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken from the app's httpclient and not from the old copy
 * inside android-all (as on a phone, where the app's own httpclient is the one it uses).
 */
public class EjecutorPruebas extends RobolectricTestRunner {
	public EjecutorPruebas(Class<?> clase) throws InitializationError {
		super(clase);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod metodo) {
		// Leaving org.apache.http out of the instrumented packages makes the test class loader
		// take it from the app's httpclient and not from android-all.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(metodo))
				.doNotAcquirePackage("org.apache.http")
				.build();
	}
}
