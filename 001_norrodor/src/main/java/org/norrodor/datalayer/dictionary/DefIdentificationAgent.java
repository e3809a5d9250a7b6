package org.norrodor.datalayer.dictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * La clase DefIdentificationAgent ofrece la información para poder
 * construir una clase que implementa una interface de validación de
 * usuarios en esa sesión, con la posbilidad de consultar información
 * parametrizada
 */
public class DefIdentificationAgent {

	private String _fqcn;
	private Map<String, Object> _parameters;
	
	/**
	 * Creación de un DefIdentificationAgent de datos por defecto
	 */
	public DefIdentificationAgent() {
		_parameters = new HashMap<String, Object>();
	}
	
	/**
	 * Creación de un DefIdentification Agent definiendo los valores que
	 * se indican
	 * @param fqcn Clase a instanciar para hacer las validaciones correspondientes
	 * @param parameters Colección de valores iniciales que ofrece esa clase
	 */
	public DefIdentificationAgent(String fqcn, Map<String, Object> parameters) {
		_fqcn = fqcn;
		_parameters = parameters;
	}
	
	/**
	 * Establecimiento de la clase a instanciar para validaciones de seguridad
	 * @param fqcn Nombre de la nueva clase a instanciar
	 */
	public void setFQCN(String fqcn) {
		this._fqcn = fqcn;
	}
	
	/**
	 * @return Nombre de clase fqcn instancíable
	 */
	public String getFQCN() {
		return _fqcn;
	}
	
	/**
	 * @param parameters Colección de valores de trabajo de esa clase
	 */
	public void setParameters(Map<String, Object> parameters) {
		this._parameters = parameters;
	}
	
	/**
	 * @return Colección valores iniciales de operación
	 */
	public Map<String, Object> getParameters() {
		return _parameters;
	}
	
}
