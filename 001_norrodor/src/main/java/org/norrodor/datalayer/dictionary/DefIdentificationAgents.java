package org.norrodor.datalayer.dictionary;

import java.util.ArrayList;

/**
 * La clase DeIdentificationAgents aglutina todas las definiciones
 * de identification agents. Al final es una lista, en la que el
 * orden importa.
 */
@SuppressWarnings("serial")
public class DefIdentificationAgents extends ArrayList<DefIdentificationAgent> {
	
	/**
	 * Añade una nueva definición al final de la lista
	 * @param defIdentificationAgent Definición de identification agent
	 */
	public void addDefIdentificationAgent(DefIdentificationAgent defIdentificationAgent) {
		super.add(defIdentificationAgent);
	} 
	
	/**
	 * Permite acceso directo a una definición por posición en la lista
	 * @param index Índice posicional en la lista
	 * @return Definición de identification agent en la posición indicada
	 */
	public DefIdentificationAgent getDefIdentificationAgent(int index) {
		return super.get(index);
	}
}
