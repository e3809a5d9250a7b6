package org.norrodor.datalayer.dictionary;

import java.util.HashMap;

/**
 * DefKernelConnetionFactories es un Map de tipo key-datos de las
 * definiciones de fábricas de conexión. Cada entrada será un nombre de la
 * definición junto con la propia definición.
 */
@SuppressWarnings("serial")
public class DefKernelConnectionFactories
	extends HashMap<String, DefKernelConnectionFactory>
{
	/**
	 * Añade la definción indicada por parámetro a la colección
	 * @param defKernelConnectionFactory Definición de tipo
	 * KernelConnectionFactory
	 */
	public void addDefKernelConnectionFactory(
			DefKernelConnectionFactory defKernelConnectionFactory)
	{
		super.put(defKernelConnectionFactory.getName(), defKernelConnectionFactory);
	}
	
	/**
	 * Recupera una definición almacenada con nombre determinado
	 * @param name Nombre de la definición buscada
	 * @return Definición indicada con nombre como parámetro
	 */
	public DefKernelConnectionFactory getDefKernelConnectionFactory(String name) {
		return super.get(name);
	}
}
