/*
 * Robolectric runner for the app's tests. It changes which classes each sandbox loads for itself,
 * and after every test it waits for the shared server before Robolectric does its own cleanup.
 */
package com.brarorex.pf;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to httpclient 4.5.14: android-all holds only a stub of it,
 * whose classes would otherwise win and break the app's https calls. The replacement server (stubs/server) is
 * loaded once, outside the sandboxes, so it is started once per run.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/** Lets answers still on their way reach this test's screens, not the next test's start. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			// The class is found by name through the context class loader and called by
			// reflection, so the Screens copy held by that loader does the waiting. A timeout
			// inside settle arrives wrapped in an InvocationTargetException, which this catch
			// takes.
			Class.forName(Screens.class.getName(), true, Thread.currentThread().getContextClassLoader())
					.getMethod("settle").invoke(null);
		} catch (ReflectiveOperationException e) {
			// a server that never falls quiet leaves the test's own outcome as it is
		}
		super.afterTest(method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Packages that are not acquired come from the runner's own class loader, rather than
		// being loaded and instrumented in each sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("stubserver.").build();
	}
}
