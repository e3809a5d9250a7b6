/*
 * Holds the objects one session works with: the data dictionary, kernel connections and record
 * sets, the current connection and transaction, the engines, logger, session, system and security
 * objects, plus a data layer UID string. It is a plain bean where each field has a getter that
 * returns it and a setter that replaces it, with no checks, defaults or synchronization. Callers
 * set what they need before others read it, and a getter for a field that was never set returns
 * null.
 */
package org.norrodor.datalayer.kernel;

import org.norrodor.datalayer.Connection;
import org.norrodor.datalayer.DLSystem;
import org.norrodor.datalayer.Engine;
import org.norrodor.datalayer.Logger;
import org.norrodor.datalayer.Security;
import org.norrodor.datalayer.Session;
import org.norrodor.datalayer.Transaction;
import org.norrodor.datalayer.dictionary.DataDictionary;
import org.norrodor.datalayer.kernel.services.connection.KernelConnections;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSets;
import org.norrodor.datalayer.kernel.services.scripting.KernelEngine;

public class ThreadSessionState
{
    /**
     * Every field starts null, and nothing links one field to another, so keeping the connection,
     * transaction and record sets consistent is the caller's job.
     */
    private DataDictionary _dataDictionary;
    private KernelConnections _kernelConnections;
    private Connection _connection;
    private Transaction _transaction;
    private Engine _engine;
    private Logger _logger;
    private Session _session;
    private KernelEngine _kernelEngine;
    private String _dataLayerUID;
    private DLSystem _dlSystem;
    private Security _security;
    private KernelRecordSets _kernelRecordSets;

    /**
     * Each setter stores the given reference itself, null included, replacing any earlier value.
     */
    public void setKernelConnections(KernelConnections kernelConnections)
    {
        this._kernelConnections = kernelConnections;
    }

    public KernelConnections getKernelConnections()
    {
        return _kernelConnections;
    }

    /**
     * Replacing the connection leaves the transaction field untouched.
     */
    public void setConnection(Connection connection)
    {
        this._connection = connection;
    }

    public Connection getConnection()
    {
        return _connection;
    }

    public void setTransaction(Transaction transaction)
    {
        this._transaction = transaction;
    }

    public Transaction getTransaction()
    {
        return _transaction;
    }

    public void setEngine(Engine engine)
    {
        this._engine = engine;
    }

    public Engine getEngine()
    {
        return _engine;
    }

    public void setKernelRecordSets(KernelRecordSets kernelRecordSets)
    {
        this._kernelRecordSets = kernelRecordSets;
    }

    public KernelRecordSets getKernelRecordSets()
    {
        return _kernelRecordSets;
    }

    public Logger getLogger()
    {
        return _logger;
    }

    public void setLogger(Logger logger)
    {
        this._logger=logger;
    }

    public Session getSession()
    {
        return _session;
    }

    public void setSession(Session session)
    {
        this._session=session;
    }

    public DataDictionary getDataDictionary()
    {
        return _dataDictionary;
    }

    public void setDataDictionary(DataDictionary dataDictionary)
    {
        this._dataDictionary=dataDictionary;
    }

    public KernelEngine getKernelEngine()
    {
        return _kernelEngine;
    }

    public void setKernelEngine(KernelEngine kernelEngine)
    {
        _kernelEngine=kernelEngine;
    }

    public String getDataLayerUID()
    {
        return _dataLayerUID;
    }

    /**
     * The UID is stored as given; no format is checked.
     */
    public void setDataLayerUID(String dataLayerUID)
    {
        _dataLayerUID=dataLayerUID;
    }

    public DLSystem getDLSystem()
    {
        return _dlSystem;
    }
    public void setDLSystem(DLSystem dlSystem)
    {
        _dlSystem=dlSystem;
    }

    public Security getSecurity()
    {
        return _security;
    }
    public void setSecurity(Security security)
    {
        _security=security;
    }
}
