package org.norrodor.datalayer.dictionary;

import java.util.HashMap;
import java.util.Map;

import org.norrodor.datalayer.LogLevel;

/**
 * La clase DefKernelLogger almacena la información necesaria
 * para poder instanciar un objeto KernelLogger
 */
public class DefKernelLogger {
	
	private String _fqcn;
	private Map<String, Object> _parameters;
	private LogLevel _logLevelThreshold;
	
    /**
     * Creación de una instancia de la clase DefKernelLogger
     */
    public DefKernelLogger() {
		_parameters  = new HashMap<String, Object>();
    }
    
    /**
     * Creación de una instancia de la clase DefKernelLogger
     * con datos personalizados
     * @param fqcn Clase a instanciar
     * @param parameters Parámetros de trabajo
     * @param logLevelThreshold Umbral de mensajes a procesar
     */
    public DefKernelLogger(
    		String fqcn,
    		Map<String, Object> parameters, 
    		LogLevel logLevelThreshold)
    {
    	_fqcn = fqcn;
    	_parameters = parameters;
    	_logLevelThreshold = logLevelThreshold;
    }
    
    /**
     * Cambio del nombre cualificado de la clase
     * @param fqcn Nuevo fqcn
     */
    public void setFQCN(String fqcn) {
    	_fqcn = fqcn;
    }
    
    /** 
     * @return Nombre cualificado de la clase a instancia
     */
    public String getFQCN() {
    	return _fqcn;
    }
    
    /**
     * Se producen lo logs que superen este umbral (son
     * mayores o iguales)
     * @param logLevelThreshold Nuevo umbral para aceptar
     * logs supuestamente generados
     */
    public void setLogLevelThreshold(LogLevel logLevelThreshold) {
    	_logLevelThreshold = logLevelThreshold;
    }
    
    /**
     * El log de este valor o superior generará
     * una entrada en el log
     * @return Valor umbral de importancia para realizar
     * una entrada
     */
    public LogLevel getLogLevelThreshold() {
    	return _logLevelThreshold;
    }
    
    /**
     * Cambio en los parametros ofrecidos por esta definición
     * @param parameters Nuevos parámetros
     */
    public void setParameters(Map<String, Object> parameters) {
    	_parameters = parameters;
    }
    
    /**
     * @return Parametros de trabajo de la clase log
     */
	public Map<String, Object> getParameters() {
		return _parameters;
	}
    
}
