package org.norrodor.datalayer.dictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * DefKernelConnectionFactory define todos los aspectos que se deben
 * definir para poder construir objetos KernelConnectionFactory. Necesitará
 * un nombre para poder ser referenciado e invocado en las diversas peticiones
 * de conexión.
 */
public class DefKernelConnectionFactory {
	
	private String _name;
	private String _fqcn;
	private Map<String, Object> _parameters;
	
	/**
	 * Se crea una definición por defecto, con nombre y clase a instanciar
	 * omitidas y una colección de parametros vacía
	 */
	public DefKernelConnectionFactory() {
		_parameters  = new HashMap<String, Object>();
	}
	
	/**
	 * Se crea una definicion pasando sus valores por parámetro
	 * @param name Nombre que servirá como clave para acceder a esa definicion
	 * @param fqcn Clase a instanciar
	 * @param parameters Parámetros asociados a esa clave
	 */
	public DefKernelConnectionFactory(String name, String fqcn, Map<String,Object> parameters) {
		_name = name;
		_fqcn = fqcn;
		_parameters = parameters;
	}
	
	/**
	 * @return Nombre de la definición
	 */
	public String getName() {
		return _name;
	}
	
	/**
	 * Se cambia el nombre de la definición
	 * @param name Nuevo nombre de la definición
	 */
	public void setName(String name) {
		_name = name;
	}
	
	/**
	 * @return Clase a instanciar para construir este objeto
	 */
	public String getFQCN() {
		return _fqcn; 
	}
	
	/**
	 * Se cambia la clase a instanciar para construir este objeto
	 * @param fqcn Nueva clase a instanciar
	 */
	public void setFQCN(String fqcn) {
		_fqcn = fqcn;
	}
	
	/**
	 * @return Colección de parametros que ofrece esa conexión
	 */
	public Map<String,Object> getParameters() {
		return _parameters;
	}
	
	/**
	 * Se cambia a la colección de parametros iniciales que ofrece esa clase
	 * @param parameters Nueva colección de valores
	 */
	public void setParameters(Map<String,Object> parameters) {
		_parameters = parameters;
	}
	

}
