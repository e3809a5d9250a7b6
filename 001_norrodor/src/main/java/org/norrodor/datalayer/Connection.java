package org.norrodor.datalayer;

import org.norrodor.common.MiscUtil;
import org.norrodor.common.VariableEvaluator;
import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelConnections;
import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

/**
 * Connection object used to execute the queries and updates into the database.
 */
public class Connection
{
    /**
     * KernelConnections object
     */
    KernelConnections _kernelConnections;
    
    /**
     * Default connection name
     */
    String _defaultConnection;

    /**
     * Constructor used to create the object.
     * @param kernelConnections KernelConnections object
     * @param defaultConnection Default connection for this object
     */
    Connection(KernelConnections kernelConnections, String defaultConnection)
    {
        _kernelConnections = kernelConnections;
        _defaultConnection = defaultConnection;
    }
    
    /**
     * Closes the connection.
     */
    void close()
    {
        // After close, every method that reaches _kernelConnections fails with
        // NullPointerException. The execute methods rethrow it wrapped in a RuntimeException, and
        // getLegacyConnection throws it directly.
        _kernelConnections = null;
    }
    
    /**
     * Gets the default connection name set for this object.
     * @return String with the connection name
     */
    public String getDefaultConnectionName()
    {
        return _defaultConnection;
    }

    /**
     * Executes a query using the default connection for this object.
     * @param command SQL to execute
     * @return RecordSet object in which the data is stored
     */
    public RecordSet executeQuery(String command)
    {
        Parameters parameters = new Parameters();
        // The blank check is outside the try, so this message is thrown unwrapped. Any later
        // failure is rethrown with the SQL text as the message.
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            // Java evaluates arguments left to right, so getRealCommand has appended the variable
            // values to parameters before the kernel connection receives them.
            RecordSet rst = new RecordSet(getKernelConnection(command).executeQuery(getRealCommand(command, parameters), parameters));
            // The duration is logged in seconds and includes wrapping the result, so 1534 ms logs
            // as 1.534.
            DLSession.getLogger().debug("SQL="+command+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rst;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command, ex);
        }
    }

    /**
     * Executes a query using the default connection for this object and by using
     * the parameters into the command.
     * @param command SQL to execute
     * @param parameters Parameters object with the parameters 
     * @return RecordSet object in which the data is stored
     */
    public RecordSet executeQuery(String command, Parameters parameters)
    {
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            RecordSet rst = new RecordSet(getKernelConnection(command).executeQuery(getRealCommand(command, parameters), parameters));
            DLSession.getLogger().debug("SQL="+command+" Parametros:"+parameters+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rst;
        }
        catch (Exception ex)
        {
            // The message prints parameters as they were at failure time, which can include
            // variable values appended by getRealCommand.
            throw new RuntimeException(command+" "+parameters, ex);
        }
    }

    /**
     * Executes a query using the default connection for this object and by using
     * the parameters avalaible.
     * @param command SQL to execute
     * @param paramValue Object with the parameters value
     * @param dataType DataType object with the parameters data type
     * @return RecordSet object in which the data is stored
     */
    public RecordSet executeQuery(String command, Object paramValue, DataType dataType)
    {
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            Parameters parameters = new Parameters(paramValue, dataType);
            RecordSet rst = new RecordSet(getKernelConnection(command).executeQuery(getRealCommand(command, parameters), parameters));
            // Only the first parameter is logged. When the SQL contains config variables, more
            // parameters follow it.
            DLSession.getLogger().debug("SQL="+command+" Parametro:"+parameters.get(0).toString()+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rst;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command+" Value="+paramValue+" DataType="+dataType, ex);
        }
    }
    
    /**
     * Executes a query using the default connection for this object by using the
     * record set data avalaible.
     * @param kernelRecordSet KernelRecordSet object with the data to use to
     * execute the query
     * @return RecordSet object in which the data is stored
     */
    public RecordSet executeQuery(KernelRecordSet kernelRecordSet)
    {
        // No SQL is run and nothing is logged; the kernel record set is only wrapped.
        RecordSet rst = new RecordSet(kernelRecordSet);
        return rst;
    }
    
    /**
     * Gets a pageable query using the default connection for this object.
     * @param command SQL to execute
     * @param pageSize Int with the page size
     * @return PageableRecordSet object in which the query is stored
     */
    public PageableRecordSet executePageableQuery(String command, int pageSize)
    {
        // This empty Parameters collects only the values of config variables found in the SQL.
        Parameters parameters = new Parameters();
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            // pageSize is passed to the kernel unchanged, with no range check here.
            PageableRecordSet rst = new PageableRecordSet(getKernelConnection(command).executePageableQuery(getRealCommand(command, parameters), parameters, pageSize));
            DLSession.getLogger().debug("SQL="+command+" PageSize="+pageSize+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rst;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command, ex);
        }
    }

    /**
     * Gets a pageable query using the default connection for this object by using
     * the parameters into the command.
     * @param command SQL to execute
     * @param parameters Parameters object with the parameters 
     * @param pageSize Int with the page size
     * @return PageableRecordSet object in which the data is stored
     */
    public PageableRecordSet executePageableQuery(String command, Parameters parameters, int pageSize)
    {
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            PageableRecordSet rst = new PageableRecordSet(getKernelConnection(command).executePageableQuery(getRealCommand(command, parameters), parameters, pageSize));
            DLSession.getLogger().debug("SQL="+command+" PageSize="+pageSize+" Parametros:"+parameters.toString()+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rst;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command+" "+parameters, ex);
        }
    }

    /**
     * Gets a pageable query using the default connection for this object and by using
     * the parameters avalaible.
     * @param command SQL to execute
     * @param paramValue Object with the parameters value
     * @param dataType DataType object with the parameters data type
     * @param pageSize Int with the page size
     * @return PageableRecordSet object in which the data is stored
     */
    public PageableRecordSet executePageableQuery(String command, Object paramValue, DataType dataType, int pageSize)
    {
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            Parameters parameters = new Parameters(paramValue, dataType);
            PageableRecordSet rst = new PageableRecordSet(getKernelConnection(command).executePageableQuery(getRealCommand(command, parameters), parameters, pageSize));
            DLSession.getLogger().debug("SQL="+command+" PageSize="+pageSize+" Parametro:"+parameters.get(0).toString()+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rst;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command+" Value="+paramValue+" DataType="+dataType, ex);
        }
    }
    
    /**
     * Executes a pageable query using the default connection for this object by 
     * using the record set data avalaible.
     * @param kernelPageableRecordSet KernelPageableRecordSet object with the 
     * data to use to execute the query
     * @return PageableRecordSet object in which the data is stored
     */
    public PageableRecordSet executePageableQuery(KernelPageableRecordSet kernelPageableRecordSet)
    {
        PageableRecordSet rst = new PageableRecordSet(kernelPageableRecordSet);
        return rst;
    }

    /**
     * Executes an update.
     * @param command SQL to execute
     * @return Int with the number of rows affected
     */
    public int executeUpdate(String command)
    {
        Parameters parameters = new Parameters();
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            int rows = getKernelConnection(command).executeUpdate(getRealCommand(command, parameters), parameters);
            DLSession.getLogger().debug("SQL="+command+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rows;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command, ex);
        }
    }
    
    /**
     * Executes an update by using the parameters into the command.
     * @param command SQL to execute
     * @param parameters Parameters object with the parameters 
     * @return Int with the number of rows affected
     */
    public int executeUpdate(String command, Parameters parameters)
    {
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            int rows = getKernelConnection(command).executeUpdate(getRealCommand(command, parameters), parameters);
            DLSession.getLogger().debug("SQL="+command+" Parametros:"+parameters.toString()+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rows;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command+" "+parameters, ex);
        }
    }

    /**
     * Executes an update by using the parameters avalaible.
     * @param command SQL to execute
     * @param paramValue Object with the parameters value
     * @param dataType DataType object with the parameters data type
     * @return Int with the number of rows affected
     */
    public int executeUpdate(String command, Object paramValue, DataType dataType)
    {
        if (command==null || command.trim().equalsIgnoreCase(""))
        {
            throw new RuntimeException("La SQL no puede est\u00e1r vacia");
        }
        try
        {
            long ti = System.currentTimeMillis();
            Parameters parameters = new Parameters(paramValue, dataType);
            int rows = getKernelConnection(command).executeUpdate(getRealCommand(command, parameters), parameters);
            DLSession.getLogger().debug("SQL="+command+" Parametro:"+parameters.get(0).toString()+" Duraci\u00f3n:"+((System.currentTimeMillis()-ti)/1000.0));
            return rows;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(command+" Value="+paramValue+" DataType="+dataType, ex);
        }
   }
    
    /**
     * Gets the legacy connection object for a connection name.
     * @param connectionName String with the connection name to get
     * @return Object with the legacy connection
     */
    public Object getLegacyConnection(String connectionName)
    {
        // The name is used as given, and no parenthesised prefix is parsed here.
        return _kernelConnections.getKernelConnection(connectionName).getLegacyConnection();
    }
    
    /**
     * Gets the legacy connection object for the default connection.
     * @return Object with the legacy connection
     */
    public Object getLegacyConnection()
    {
        return _kernelConnections.getKernelConnection(_defaultConnection).getLegacyConnection();
    }
    
    /**
     * Gets the KernelConnection to use for a SQL.
     * @param command The SQL to analyse
     * @return KernelConnection object with the founded connection
     */
    private KernelConnection getKernelConnection(String command)
    {
        // A command may start with a connection name in parentheses. For example, "(reports)
        // SELECT 1" uses connection "reports", while "() SELECT 1" or a command without the prefix
        // uses the default. The command must not be blank, which every public caller checks before
        // calling.
        String trimCommand = command.trim();
        // This finds the first ')' anywhere in the command. If a '(' prefix has no ')', fin is -1
        // and substring throws StringIndexOutOfBoundsException, which the callers wrap in a
        // RuntimeException.
        int fin = trimCommand.indexOf(")");
        String connectionName;
        if (trimCommand.charAt(0)=='(')
        {
            connectionName = trimCommand.substring(1, fin);
            if (connectionName.trim().length()==0)
            {
                connectionName = _defaultConnection;
            }
        }
        else
        {
            connectionName = _defaultConnection;
        }
        return _kernelConnections.getKernelConnection(connectionName);
    }
    
    /**
     * Gets the SQL to use to execute against the database after perform the variable
     * replacement.
     * @param command SQL to use
     * @param parameters Parameters object
     * @return String with the SQL to execute
     */
    private String getRealCommand(String command, Parameters parameters)
    {
        String rawCommand;
        if (command.trim().charAt(0)=='(')
        {
            // Everything up to the first ')' is stripped and the rest is kept untrimmed, so
            // "(reports) SELECT 1" becomes " SELECT 1". Leading spaces before '(' do not change
            // the index of that ')'.
            rawCommand = command.substring(command.indexOf(")")+1, command.length());
        }
        else
        {
            rawCommand = command;
        }
        // Each variable in the SQL becomes a '?' placeholder. Its config value and data type are
        // appended to parameters, in the order the variables are evaluated and after any
        // parameters the caller already put there. This changes the caller's Parameters object.
        String realCommand = 
            MiscUtil.evaluateExpression(rawCommand, new VariableEvaluator(parameters)
                {
                    public String getVariableValue(String variableName)
                    {
                        Object value = DLSession.getConfig().getValue(variableName);
                        DataType dataType = DLSession.getConfig().getDataType(variableName);
                        ((Parameters)getContext()).addParameter(value, dataType);
                        return "?";
                    }
                }); 
        return realCommand;
    }

}
