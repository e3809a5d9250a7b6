package org.norrodor.datalayer.dictionary;

/**
 * La clase DefConnection aglutina toda la información de definición de
 * fábricas de conexiones, es decir clases que pueden construir conexiones
 * a orígeness de información, controlando el acceso y uso de las mismas.
 */
public class DefConnection {
	
	private String _defaultConnection;
	private DefKernelConnectionFactories _defKernelConnectionFactories;
	
	public DefConnection() {
		_defKernelConnectionFactories = new DefKernelConnectionFactories();
	}

	/**
	 * @return String con el nombre de la conexión por defecto
	 */
	public String getDefaultConnection() {
		return _defaultConnection;
	}

	/**
	 * @param defaultConnection Nombre de la nueva definición de la conexión
	 * por defecto
	 */
	public void setDefaultConnection(String defaultConnection) {
		this._defaultConnection = defaultConnection;
	}

	/**
	 * @return Devuelve una colección de definciones de tipo KernelConnecitonFactory,
	 * que es la clase que define clases con acceso a orígenes de eda datos
	 */
	public DefKernelConnectionFactories getDefKernelConnectionFactories() {
		return _defKernelConnectionFactories;
	}

	/**
	 * @param defKernelConnectionFactories Nueva definición de fábricas
	 * de conexión con orígenes de datos
	 */
	public void setDefKernelConnectionFactories(
			DefKernelConnectionFactories defKernelConnectionFactories) {
		this._defKernelConnectionFactories = defKernelConnectionFactories;
	}

}
