/*
 * Keeps freed connections in a shared list and hands them out again: getKernelConnection takes the
 * one freed last or builds a new one when none is left, and freeKernelConnection puts one back;
 * both lock the list.
 */
package org.norrodor.datalayer.kernel.impl.connection.yahoo;

import java.util.ArrayList;
import java.util.List;

import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelConnectionFactory;

public class KernelConnectionFactoryImplYahoo implements KernelConnectionFactory {
	/**
	 * Idle connections waiting for reuse; every access locks on this list.
	 */
	private List<KernelConnectionImplYahoo> kernelConnectionImplYahoos = new ArrayList<KernelConnectionImplYahoo>();

	public KernelConnectionFactoryImplYahoo() {
	}

	public void init() {
	}

	public KernelConnection getKernelConnection() {
		KernelConnectionImplYahoo kernelConnectionImplYahoo = null;
		synchronized (kernelConnectionImplYahoos) {
			if (kernelConnectionImplYahoos.size() > 0) {
				kernelConnectionImplYahoo = kernelConnectionImplYahoos.remove(kernelConnectionImplYahoos.size() - 1);
			}
		}
		// The new connection is built outside the lock, so an empty pool does not hold up other
		// threads.
		if (kernelConnectionImplYahoo == null) {
			kernelConnectionImplYahoo = new KernelConnectionImplYahoo();
		}
		return kernelConnectionImplYahoo;
	}

	public void freeKernelConnection(KernelConnection kernelConnection) {
		synchronized (kernelConnectionImplYahoos) {
			KernelConnectionImplYahoo kernelConnectionImplYahoo = (KernelConnectionImplYahoo) kernelConnection;
			kernelConnectionImplYahoos.add(kernelConnectionImplYahoo);
		}
	}

	public void close() {
	}
}
