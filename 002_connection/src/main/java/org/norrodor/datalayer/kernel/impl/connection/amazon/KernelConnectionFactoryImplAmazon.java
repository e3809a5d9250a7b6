/*
 * Pools connections: getKernelConnection reuses the most recently freed connection or builds a new
 * one from the configured credentials and page limit, and freeKernelConnection puts it back. Both
 * lock on the pool list itself.
 */
package org.norrodor.datalayer.kernel.impl.connection.amazon;

import java.util.ArrayList;
import java.util.List;

import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelConnectionFactory;

public class KernelConnectionFactoryImplAmazon implements KernelConnectionFactory {

	private String _accessKeyId="";
	private String _secretKey="";
	/**
	 * Page limit given to each new connection; it stays 10 unless setMaxPages is called first.
	 */
	private int _maxPages=10;

	/**
	 * Used as a stack: freed connections are added at the end and taken from the end.
	 */
	private List<KernelConnectionImplAmazon> kernelConnectionImplAmazons=new ArrayList<KernelConnectionImplAmazon>();

	public void init()
	{
	}


    public KernelConnection getKernelConnection() {
		KernelConnectionImplAmazon kernelConnectionImplAmazon=null;
		synchronized(kernelConnectionImplAmazons)
		{
			if (kernelConnectionImplAmazons.size()>0)
				kernelConnectionImplAmazon=kernelConnectionImplAmazons.remove(kernelConnectionImplAmazons.size()-1);

		}

		// A new connection is built outside the lock, so concurrent callers with an empty pool
		// each get their own.
		if (kernelConnectionImplAmazon==null)
			kernelConnectionImplAmazon=new KernelConnectionImplAmazon(_accessKeyId,_secretKey,_maxPages);
		return kernelConnectionImplAmazon;
    }

    public void freeKernelConnection(KernelConnection kernelConnection) {
    	synchronized(kernelConnectionImplAmazons)
		{
    		// Any connection of another KernelConnection type fails here with ClassCastException.
    		KernelConnectionImplAmazon kernelConnectionImplAmazon=(KernelConnectionImplAmazon) kernelConnection;
    		kernelConnectionImplAmazons.add(kernelConnectionImplAmazon);
		}

    }

    public void close()
	{

	}

    /**
     * Setters affect only connections created afterwards; pooled ones keep the values they were
     * built with.
     */
    public void setAccessKeyId(String accessKeyId) {
		_accessKeyId=accessKeyId;
	}

	public void setMaxPages(int maxPages) {
		_maxPages=maxPages;
	}



	public void setSecretKey(String secretKey) {
		_secretKey=secretKey;
	}

}
