package org.norrodor.datalayer.dictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * La clase DefKernelAuthorizationFactory contiene las definciones
 * para poder construir objetos capaces de generar permisos de
 * acceso a elementos de Kernel en función de los roles asignados
 * al usuario que inicia sesión
 */
public class DefKernelAuthorizationFactory {

	private String _fqcn;
	private Map<String, Object> _parameters;
	private int _priority;
	
	/**
	 * Creación de una instancia para la clase KernelAuthorizationFactory
	 * a implementar, junto con la correspondiente prioridad. Si no
	 * se informan parámetros, el mapa estará vacío
	 * @param fqcn Clase que implementa la interface correspondiente
	 * @param priority Importancia de esa clase frenta a otras que
	 * definan la misma operación
	 */
	public DefKernelAuthorizationFactory(String fqcn, int priority) {
		_parameters = new HashMap<String, Object>();
		_fqcn  = fqcn;
		_priority = priority;
	}

	/**
	 * Se cambia la clase que contiene información de seguridad de esa aplicación
	 * @param fqcn Nueva definición de clase
	 */
	public void setFQCN(String fqcn) {
		this._fqcn = fqcn;
	}

	/**
	 * @return Nombre cualificado de clase con información de seguridad
	 */
	public String getFQCN() {
		return _fqcn;
	}
	
	/**
	 * Se cambia la información de valores iniciales para esa clase
	 * @param parameters Nueva colección de valores
	 */
	public void setParameters(Map<String, Object> parameters) {
		this._parameters = parameters;
	}
	
	/**
	 * @return Valores iniciales para la operación de esa clase
	 */
	public Map<String, Object> getParameters() {
		return _parameters;
	}
	
	/**
	 * @return Prioridad de operación de esa clase con relación a otras que
	 * también ofrezcan control de seguridad.
	 */
	public int getPriority() {
		return _priority;
	}
	

	/**
	 * Se cambia la prioridad de operación de la clase con información
	 * de seguridad
	 * @param priority Nueva prioridad de operación para esa clase
	 */
	public void setPriority(int priority) {
		_priority = priority;
	}
	
}
