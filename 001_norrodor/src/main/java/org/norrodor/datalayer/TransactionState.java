package org.norrodor.datalayer;

/**
 * La enumeración TransactionState define los estados posibles de una
 * transacción
 */
public enum TransactionState {
	ACTIVE, MARKED_ROLLBACK, NO_TRANSACTION
}
