package org.norrodor.datalayer.dictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * La clase DefScript ofrece la información para poder construir la clase
 * de scripting indicada por su nombre cualificado, junto con sus parámetros.
 */
public class DefScript {

	private String _fqcn;
	private Map<String, Object> _parameters = new HashMap<String, Object>();

	/**
	 * @param fqcn Nombre cualificado de la clase a instanciar
	 */
	public void setFQCN(String fqcn) {
		_fqcn = fqcn;
	}

	/**
	 * @return Nombre cualificado de la clase a instanciar
	 */
	public String getFQCN() {
		return _fqcn;
	}

	/**
	 * @return Valores iniciales de operación de la clase
	 */
	public Map<String, Object> getParameters() {
		return _parameters;
	}
}
