/*
 * Tests reflective dispatch in AbstractMultiDispatchListener. invoke calls the private proceed
 * overload whose parameter type is closest to the command's runtime class. It skips a command that
 * has no overload, and it rethrows the exception a proceed throws, not a reflection wrapper.
 */
package msh.lib.base.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

public class MultiMethodExTest {

	static class Base implements IDispatchCmd {
	}

	static class Derived extends Base {
	}

	static class Other implements IDispatchCmd {
	}

	static class Failing implements IDispatchCmd {
	}

	static class Handler extends AbstractMultiDispatchListener {
		final List<String> calls = new ArrayList<String>();

		private void proceed(Base cmd) {
			calls.add("base");
		}

		private void proceed(Derived cmd) {
			calls.add("derived");
		}

		private void proceed(Failing cmd) throws Exception {
			// Thrown so that the second test can check that invoke hands this exception itself to
			// the caller.
			throw new IllegalStateException("failed");
		}
	}

	@Test
	public void privateProceedWithClosestParameterTypeWinsAndNoMatchIsIgnored() throws Exception {
		Handler handler = new Handler();
		// Derived fits both proceed(Base) and proceed(Derived); the expected list shows that the
		// more specific one wins.
		handler.invoke(new Derived());
		handler.invoke(new Base());
		// Other has no proceed overload, and the expected list shows it is skipped without an
		// error.
		handler.invoke(new Other());
		assertEquals(List.of("derived", "base"), handler.calls);
	}

	@Test
	public void causeOfFailureIsRethrown() throws Exception {
		try {
			new Handler().invoke(new Failing());
		} catch (IllegalStateException ex) {
			assertEquals("failed", ex.getMessage());
			return;
		}
		assertTrue("no exception", false);
	}
}
