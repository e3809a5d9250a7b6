/*
 * Contract for a transaction unit that begins, then commits or rolls back.
 */
package org.norrodor.datalayer.kernel.services.transaction;

public interface KernelTransaction {

    public void begin();

    public void commit();

    public void rollback();

}
