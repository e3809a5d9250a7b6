package org.norrodor.datalayer.dictionary;

/**
 * DataDictionary define el diccionario de datos de operación del sistema
 * siendo su primera finalidad la de definir los aspectos concretos
 * de los diferentes elementos que tendrá disponible
 */
public class DataDictionary {

	private DefConfig _defConfig = new DefConfig();
	private DefConnection _defConnection  = new DefConnection();
	private DefLog _defLog = new DefLog();
	private DefScript _defScript = new DefScript();
	private DefSecurity _defSecurity = new DefSecurity();
	private DefTransaction _defTransaction = new DefTransaction();

	/**
	 * Creación de un DataDictionary de dato asignados por defecto
	 */
	public DataDictionary() {
	}

	/**
	 * @return DefConfig con la definición de la configuración
	 */
	public DefConfig getDefConfig() {
		return _defConfig;
	}

	/**
	 * Se cambia la información de configuración
	 * @param defConfig Nueva información para la configuración
	 */
	public void setDefConfig(DefConfig defConfig) {
		_defConfig = defConfig;
	}

	/**
	 * @return DefConnection con la información de conexión con el origen de datos
	 */
	public DefConnection getDefConnection() {
		return _defConnection;
	}

	/**
	 * Se refresca la información de conexión
	 * @param defConnection Nueva información de conexión
	 */
	public void setDefConnection(DefConnection defConnection) {
		_defConnection = defConnection;
	}

	/**
	 * @return DefLog con la información de logs
	 */
	public DefLog getDefLog() {
		return _defLog;
	}

	/**
	 * Se actualiza la información de logs
	 * @param defLog DefLog con la nueva información de logs
	 */
	public void setDefLog(DefLog defLog) {
		_defLog = defLog;
	}

	/**
	 * @return DefScript con la información de script
	 */
	public DefScript getDefScript() {
		return _defScript;
	}

	/**
	 * Se actualiza la información de script
	 * @param defScript Nueva definición de script
	 */
	public void setDefScript(DefScript defScript) {
		_defScript = defScript;
	}

	/**
	 * @return DefSecurity con la información de seguridad
	 */
	public DefSecurity getDefSecurity() {
		return _defSecurity;
	}

	/**
	 * Se cambia la información de seguridad
	 * @param defSecurity Nueva definición de seguridad
	 */
	public void setDefSecurity(DefSecurity defSecurity) {
		_defSecurity = defSecurity;
	}

	/**
	 * @return DefTransacction se define el control transaccional
	 */
	public DefTransaction getDefTransaction() {
		return _defTransaction;
	}

	/**
	 * Se cambia la información transaccional
	 * @param defTransaction Nueva información transcaccional
	 */
	public void setDefTransaction(DefTransaction defTransaction) {
		_defTransaction = defTransaction;
	}

}
