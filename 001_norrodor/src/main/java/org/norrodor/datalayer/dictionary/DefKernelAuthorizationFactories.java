package org.norrodor.datalayer.dictionary;

import java.util.TreeMap;

/**
 * La clase DefKernelAuthorizationFactories aglutina las
 * definiciones de fábricas de acceso a permisos de uso
 * de entidades de acceso para la conexión que se trate
 */
@SuppressWarnings("serial")
public class DefKernelAuthorizationFactories extends
TreeMap<Integer, DefKernelAuthorizationFactory> {

	/**
	 * Se añade una nueva entrada a la colección
	 * @param defKernelAuthorizationFactory Definición de la nueva
	 * fábrica de esa seguridad
	 */
	public void addDefKernelAuthorizationFactory(
			DefKernelAuthorizationFactory defKernelAuthorizationFactory) {
		super.put(defKernelAuthorizationFactory.getPriority(),
				defKernelAuthorizationFactory);
	}
}
