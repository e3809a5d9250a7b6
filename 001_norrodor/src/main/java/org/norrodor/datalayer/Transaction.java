package org.norrodor.datalayer;

import org.norrodor.datalayer.kernel.services.transaction.KernelTransaction;

/**
 * La clase Transaction controla la información transaccional de la sesión
 */
public class Transaction {
	KernelTransaction _kernelTransaction;
	TransactionState _transactionState;

	/**
	 * Creación de una instancia
	 */
	Transaction(KernelTransaction kernelTransaction) {
        _transactionState = TransactionState.NO_TRANSACTION;
		_kernelTransaction = kernelTransaction;
	}

	/**
	 * Comienzo de una transacción
	 */
	public void begin() {
        if (_transactionState != TransactionState.NO_TRANSACTION)
            throw new RuntimeException("No es posible hacer un begin si ya hay " +
            		"una transacción iniciada");
        _kernelTransaction.begin();
        _transactionState = TransactionState.ACTIVE;
    }

	/**
	 * Se procede a consolidar una transacción activa. Si el estado de la
	 * transacción es marcado como rollback, algo no correcto ha ocurrido
	 * en la misma y se produce una erroe
	 */
    public void commit() {
        if (_transactionState != TransactionState.ACTIVE)
            throw new RuntimeException("No es posible hacer un commit si NO ya hay " +
            		"una transacción activa o está marcada para rollback");
        _kernelTransaction.commit();
        _transactionState = TransactionState.NO_TRANSACTION;
    }
    
    /**
     * Se procede a hacer rollback a una transacción que esté activa, pero
     * también se permite hacerlo cuando ya ha sido marcada como tal
     */
    public void rollback() {
        if (_transactionState != TransactionState.ACTIVE  
        		&& _transactionState != TransactionState.MARKED_ROLLBACK)
            throw new RuntimeException("No es posible hacer un rollback si NO ya hay " +
            		"una transacción activa o NO está marcada para rollback");
        _kernelTransaction.rollback();
        _transactionState = TransactionState.NO_TRANSACTION;
    }
    
    /**
     * @return TRansactionState con el estado de la transacción
     */
    public TransactionState getState() {
        return _transactionState;
    }
    
    /**
     * Se procede a marcar una transacción como marked_rollback. Esto
     * hace que sea la última posbilidad de incluir elementos en la
     * transacción y que sea imposible consolidar
     */
    public void setRollbackOnly() {
        if (_transactionState == TransactionState.ACTIVE)
            _transactionState = TransactionState.MARKED_ROLLBACK;
        else
            throw new RuntimeException("Solo se puede marcar para rollback si " +
            		"la trnasacción esta activa");
    }
	

}
