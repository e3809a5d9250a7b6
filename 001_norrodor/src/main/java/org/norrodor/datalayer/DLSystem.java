/*
 * Boots and runs a data layer from a DataDictionary: startup builds the shared logger, the
 * connection factories, the identification agents, the authorization factories and the script
 * engine factory, each created by reflection from a class name in the dictionary and given its
 * parameters as bean properties. Sessions are created by asking the identification agents in turn
 * for a user, and each session is stamped with a security token generated at startup so later
 * calls can check it. Activating a session in a thread draws one connection from every factory and
 * bundles it with a transaction, engine, logger and security object into per-thread state;
 * deactivating closes leftovers and gives those connections back. Every public method other than
 * startup and isInitialized throws unless startup has completed and stop has not run since.
 */
package org.norrodor.datalayer;

import java.rmi.server.UID;
import java.util.Iterator;

import org.norrodor.common.BeanUtil;
import org.norrodor.datalayer.dictionary.DataDictionary;
import org.norrodor.datalayer.dictionary.DefIdentificationAgent;
import org.norrodor.datalayer.dictionary.DefKernelAuthorizationFactory;
import org.norrodor.datalayer.dictionary.DefKernelConnectionFactory;
import org.norrodor.datalayer.dictionary.DefKernelLogger;
import org.norrodor.datalayer.dictionary.DefScript;
import org.norrodor.datalayer.kernel.KernelSession;
import org.norrodor.datalayer.kernel.ThreadSessionState;
import org.norrodor.datalayer.kernel.services.config.KernelConfig;
import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelConnectionFactories;
import org.norrodor.datalayer.kernel.services.connection.KernelConnectionFactory;
import org.norrodor.datalayer.kernel.services.connection.KernelConnections;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSets;
import org.norrodor.datalayer.kernel.services.log.KernelLogger;
import org.norrodor.datalayer.kernel.services.log.KernelLoggers;
import org.norrodor.datalayer.kernel.services.scripting.KernelEngine;
import org.norrodor.datalayer.kernel.services.scripting.KernelEngineFactory;
import org.norrodor.datalayer.kernel.services.security.Authenticator;
import org.norrodor.datalayer.kernel.services.security.IdentificationAgent;
import org.norrodor.datalayer.kernel.services.security.IdentificationAgents;
import org.norrodor.datalayer.kernel.services.security.KernelAuthorization;
import org.norrodor.datalayer.kernel.services.security.KernelAuthorizationFactories;
import org.norrodor.datalayer.kernel.services.security.KernelAuthorizationFactory;
import org.norrodor.datalayer.kernel.services.security.KernelAuthorizations;
import org.norrodor.datalayer.kernel.services.transaction.KernelTransaction;

public class DLSystem
{
  /**
   * Set as the very last step of startup and cleared by stop; every guarded method reads it before
   * doing anything else.
   */
  boolean _inicialized = false;
  /**
   * Token utilizado para verificar que una sesi&oacute;n es v&aacute;lida.
   */
  private String _securityToken;
  /**
   * Contiene el DataDictionary usado en el arranque del kernel.
   */
  private DataDictionary _dataDictionary;
  /**
   * Keyed by the factory name from the dictionary; getKernelConnections and freeKernelConnections
   * both look factories up by these same names, so each connection goes back to the factory it
   * came from.
   */
  private KernelConnectionFactories _kernelConnectionFactories;
  /**
   * Kept in dictionary order; the identification methods ask agents by index and the first
   * non-null answer wins.
   */
  private IdentificationAgents _identificationAgents;
  /**
   * Built once at startup; each thread activation asks every factory here for a fresh
   * KernelAuthorization.
   */
  private KernelAuthorizationFactories _kernelAuthorizationFactories;
  /**
   * A single factory shared by all threads; activateSessionInThread takes an engine from it and
   * deactivateSessionInThread hands it back.
   */
  private KernelEngineFactory _kernelEngineFactory;
  /**
   * Compartida por todo el kernel.
   */
  private Logger _logger;
  /**
   * Copied into every thread state and returned by getUID; it is not the value sessions are
   * checked against.
   */
  private String _uid;

  /**
   *
   * @param dataDictionary DataDictionary
   */
  public synchronized void startup(DataDictionary dataDictionary)
  {
    // Generated independently of _uid, so the value returned by getUID is not the token that
    // isValidSession compares.
    _securityToken = new UID().toString();
    _uid = new UID().toString();
    // Must be assigned before the steps below, since each of them reads _dataDictionary.
    _dataDictionary = dataDictionary;
    _logger = new Logger(getKernelLoggers());
    // Built before the agents, authorization factories and engine factory because each of those
    // initialises through createKernelSession, which draws a connection from every factory in this
    // field.
    _kernelConnectionFactories = getKernelConnectionFactories();
    _identificationAgents = getIdentificationAgents();
    _kernelAuthorizationFactories = getKernelAuthorizationFactories();
    _kernelEngineFactory = getKernelEngineFactory();
    _logger.debug("La DataLayer ha arrancado");
    // Set only after every earlier step has succeeded.
    _inicialized = true;
  }

  /**
   * Se utiliza para liberar ordenadamente los recursos de la datalayer.
   */
  public synchronized void stop()
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    //Hay que liberar los kernelConnectionFactories.
    Iterator it = _kernelConnectionFactories.values().iterator();
    // Closes each factory; after this loop no further kernel connection can be drawn from them.
    while (it.hasNext())
    {
      KernelConnectionFactory kernelConnectionFactory = (KernelConnectionFactory)
          it.next();
      kernelConnectionFactory.close();
    }
    //TODO desregistrar los drivers

    System.gc();
    _logger.debug("La DataLayer ha sido detenida");
    _inicialized = false;
  }

  /**
   *
   * @return boolean
   */
  public boolean isInitialized()
  {
    return _inicialized;
  }

  /**
   *
   * @param authenticator Authenticator
   * @return Session
   */
  public Session createSession(Authenticator authenticator)
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    // Null when no agent recognises the authenticator; the caller then gets null instead of a
    // session, and activateSessionInThread rejects it with a hint about the authenticator.
    UserIdentification ui = getUserIdentification(authenticator);
    if (ui != null)
    {
      // Each session gets its own KernelConfig instance, initialised for this user.
      Config config = new Config(createKernelConfig(ui));
      // The two trailing flags are the only difference between the three session creators:
      // false,false here, false,true for the public session and true,false for the system session.
      Session session = new Session(_securityToken, ui, config, new UID().
                                    toString(), false, false);
      return session;
    }
    else
    {
      return null;
    }
  }

  /**
   *
   * @return Session
   */
  public Session createSessionPublic()
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    // Uses the agents' public identification, so no authenticator is needed.
    UserIdentification ui = getPublicUserIdentification();
    if (ui != null)
    {
      Config config = new Config(createKernelConfig(ui));
      Session session = new Session(_securityToken, ui, config, new UID().
                                    toString(), false, true);
      return session;
    }
    else
    {
      return null;
    }
  }

  /**
   *
   * @return Session
   */
  public Session createSessionSystem()
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    // Uses the agents' system identification, again without an authenticator.
    UserIdentification ui = getSystemUserIdentification();
    if (ui != null)
    {
      Config config = new Config(createKernelConfig(ui));
      Session session = new Session(_securityToken, ui, config, new UID().
                                    toString(), true, false);
      return session;
    }
    else
    {
      return null;
    }
  }

  /**
   *
   * @param session Session
   * @return boolean
   */
  public boolean destroySession(Session session)
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    // Rejects sessions stamped by another startup; the method either returns true or throws.
    if (!isValidSession(session))
    {
      throw new RuntimeException("La sesi\u00f3n no es v\u00e1lida");
    }
    session.invalidateSession();
    return true;
  }

  /**
   *
   * @param session Session
   * @return boolean
   */
  public boolean isValidSession(Session session)
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    // A session created before a restart carries the old token, and since startup generates a new
    // one it no longer matches here.
    return session.equalSecurityToken(_securityToken);
  }

  /**
   *
   * @param session Session
   */
  public void activateSessionInThread(Session session)
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    if (session == null)
    {
      throw new RuntimeException(
          "El parametro 'session' no puede ser null." +
          "Compruebe que en la creaci\u00f3n de la sesi\u00f3n los datos del Authenticator eran correctos.");
    }
    if (!isValidSession(session))
    {
      throw new RuntimeException("La sesi\u00f3n no es v\u00e1lida");
    }
    // Drawn before the try so that both catch blocks can hand these connections back when any
    // later step fails; checked exceptions are rethrown wrapped in a RuntimeException.
    KernelConnections kernelConnections = getKernelConnections();
    try
    {
      ThreadSessionState threadSessionState = new ThreadSessionState();
      // Wraps the connections just drawn and starts from the dictionary's default connection name.
      Connection connection = new Connection(
          kernelConnections,
          _dataDictionary.getDefConnection().getDefaultConnection());
      // A new transaction object is created on every activation, so threads never share one.
      KernelTransaction kernelTransaction = (KernelTransaction)
          Class.forName(_dataDictionary.getDefTransaction().getFQCN()).
          newInstance();
      BeanUtil.loadBeanPrimitivePropertiesFromMap(_dataDictionary.
          getDefTransaction().getParameters(), kernelTransaction);
      Transaction transaction = new Transaction(kernelTransaction);
      KernelEngine kernelEngine = _kernelEngineFactory.getKernelEngine();
      Engine engine = new Engine(kernelEngine);
      // getKernelLoggers instantiates fresh loggers on each call, so this per-thread Logger does
      // not reuse the kernel loggers behind _logger.
      Logger logger = new Logger(getKernelLoggers());
      // Combines one new authorization from every factory with the session being activated.
      Security security = new Security(getKernelAuthorizations(), session);

      threadSessionState.setDataDictionary(_dataDictionary);
      threadSessionState.setConnection(connection);
      threadSessionState.setEngine(engine);
      threadSessionState.setKernelEngine(kernelEngine);
      threadSessionState.setKernelConnections(kernelConnections);
      threadSessionState.setKernelRecordSets(new KernelRecordSets());
      threadSessionState.setLogger(logger);
      threadSessionState.setSession(session);
      threadSessionState.setTransaction(transaction);
      threadSessionState.setDataLayerUID(_uid);
      threadSessionState.setDLSystem(this);
      threadSessionState.setSecurity(security);

      // Registered only after every field of the state has been set.
      DLSession.activate(threadSessionState);
    }
    catch (RuntimeException rex)
    {
      freeKernelConnections(kernelConnections);
      throw rex;
    }
    catch (Exception ex)
    {
      freeKernelConnections(kernelConnections);
      throw new RuntimeException(ex);
    }

  }

  public void deactivateSessionInThread()
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    // Reads the state registered by activateSessionInThread, so that method must have run on this
    // same thread first.
    ThreadSessionState threadSessionState = DLSession.privateInternalState();
    KernelRecordSet kernelRecordSet;
    //Tratamiento de resultados que quedaron abiertos sin ser cerrados.
    Iterator it = threadSessionState.getKernelRecordSets().iterator();
    while (it.hasNext())
    {
      kernelRecordSet = (KernelRecordSet) it.next();
      if (kernelRecordSet != null)
      {
        _logger.warn(
            "El siguiente recordset se ha quedado abierto al finalizar la sesi\u00f3n del thread:" +
            kernelRecordSet.toString());
        kernelRecordSet.close();
        it.remove();
      }
    }
    threadSessionState.setKernelRecordSets(null);
    try
    {
      // An open transaction at this point is logged as fatal and rolled back rather than
      // committed.
      if (DLSession.getTransaction().getState() != TransactionState.NO_TRANSACTION)
      {
        _logger.fatal(
            "Se ha desactivado la sesi\u00f3n y hab\u00eda una transacci\u00f3n activa.Estado de la transacci\u00f3n:" +
            DLSession.getTransaction().getState());
        DLSession.getTransaction().rollback();
      }
    }
    finally
    {
      // Runs even if the rollback throws: the Connection is closed before the kernel connections
      // beneath it are returned, then the engine is freed and the thread state cleared.
      threadSessionState.getConnection().close();
      freeKernelConnections(threadSessionState.getKernelConnections());
      _kernelEngineFactory.freeKernelEngine(threadSessionState.getKernelEngine());
      DLSession.deactivate();
    }
  }

  public String getUID()
  {
    if (!_inicialized)
    {
      throw new RuntimeException("La DataLayer no hab\u00eda sido inicializada");
    }
    return _uid;
  }

  /**
   * For each definition: instantiate by class name, load parameters, call init, then register
   * under the definition's name. Runtime exceptions propagate unchanged; checked ones are wrapped.
   */
  private KernelConnectionFactories getKernelConnectionFactories()
  {
    try
    {
      KernelConnectionFactories dbKernelConnectionFactories = new
          KernelConnectionFactories();
      Iterator it = _dataDictionary.getDefConnection().
          getDefKernelConnectionFactories().values().iterator();
      while (it.hasNext())
      {
        DefKernelConnectionFactory defKernelConnectionFactory = (
            DefKernelConnectionFactory) it.next();
        Class c = Class.forName(defKernelConnectionFactory.getFQCN());
        KernelConnectionFactory dbKernelConnectionFactory = (
            KernelConnectionFactory) c.newInstance();
        BeanUtil.loadBeanPrimitivePropertiesFromMap(defKernelConnectionFactory.
            getParameters(), dbKernelConnectionFactory);
        dbKernelConnectionFactory.init();
        dbKernelConnectionFactories.addKernelConnectionFactory(
            defKernelConnectionFactory.getName(), dbKernelConnectionFactory);
      }
      return dbKernelConnectionFactories;
    }
    catch (RuntimeException rex)
    {
      throw rex;
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }

  /**
   * All agents are initialised with one shared temporary kernel session, which is released after
   * the loop; any failure is reported as a single wrapped exception.
   */
  private IdentificationAgents getIdentificationAgents()
  {
    try
    {
      IdentificationAgents authenticatorAgents = new IdentificationAgents();
      KernelSession kernelSession = createKernelSession();
      for (int i = 0; i < _dataDictionary.getDefSecurity().
           getDefIdentificationAgents().size(); i++)
      {
        DefIdentificationAgent defAuthenticatorAgent = _dataDictionary.
            getDefSecurity().getDefIdentificationAgents().
            getDefIdentificationAgent(i);
        IdentificationAgent aa = (IdentificationAgent) Class.forName(
            defAuthenticatorAgent.getFQCN()).newInstance();
        BeanUtil.loadBeanPrimitivePropertiesFromMap(defAuthenticatorAgent.
            getParameters(), aa);
        aa.init(kernelSession);
        authenticatorAgents.add(aa);
      }
      destroyKernelSession(kernelSession);
      return authenticatorAgents;
    }
    catch (Exception ex)
    {
      throw new RuntimeException("Fall\u00f3 al crear los AuthenticatorAgents",
                                 ex);
    }
  }

  /**
   * Creates a new config object per call, loads the dictionary's parameters into it and
   * initialises it for the given user; the temporary kernel session is released in the finally
   * block even if init throws.
   */
  private KernelConfig createKernelConfig(UserIdentification ui)
  {
    KernelConfig kernelConfig;
    try
    {
      kernelConfig = (KernelConfig) Class.forName(_dataDictionary.getDefConfig().
                                                  getFQCN()).newInstance();
    }
    catch (Exception ex)
    {
      throw new RuntimeException(
          "No ha sido posible crear la clase de parametros de configuraci\u00f3n global." +
          "Compruebe que el nombre sea correcto.", ex);
    }
    BeanUtil.loadBeanPrimitivePropertiesFromMap(_dataDictionary.getDefConfig().
                                                getParameters(), kernelConfig);
    KernelSession kernelSession = createKernelSession();
    try
    {
      kernelConfig.init(kernelSession, ui);
    }
    finally
    {
      destroyKernelSession(kernelSession);
    }
    return kernelConfig;
  }

  /**
   * A logger's own threshold takes precedence; for example, a logger defined without one is
   * initialised with the global threshold from the log definition.
   */
  private KernelLoggers getKernelLoggers()
  {
    try
    {
      KernelLoggers kernelLoggers = new KernelLoggers();
      for (int i = 0; i < _dataDictionary.getDefLog().getDefKernelLoggers().
           size(); i++)
      {
        DefKernelLogger defKernelLogger = _dataDictionary.getDefLog().
            getDefKernelLoggers().getDefKernelLogger(i);
        KernelLogger kl = (KernelLogger) Class.forName(defKernelLogger.getFQCN()).
            newInstance();
        BeanUtil.loadBeanPrimitivePropertiesFromMap(defKernelLogger.getParameters(),
            kl);
        if (defKernelLogger.getLogLevelThreshold() != null)
        {
          kl.init(defKernelLogger.getLogLevelThreshold());
        }
        else
        {
          kl.init(_dataDictionary.getDefLog().getLogLevelThreshold());
        }
        kernelLoggers.add(kl);
      }
      return kernelLoggers;
    }
    catch (Exception ex)
    {
      throw new RuntimeException("Fall\u00f3 al crear los KernelLoggers", ex);
    }
  }

  /**
   * Asks every registered factory for one authorization, in the iteration order of the factories'
   * values.
   */
  private KernelAuthorizations getKernelAuthorizations()
  {
    KernelAuthorizations kernelAuthorizations = new KernelAuthorizations();
    Iterator it = _kernelAuthorizationFactories.values().iterator();
    while (it.hasNext())
    {
      KernelAuthorizationFactory kernelAuthorizationFactory = (
          KernelAuthorizationFactory) it.next();
      KernelAuthorization kernelAuthorization = kernelAuthorizationFactory.
          createKernelAuthorization();
      kernelAuthorizations.add(kernelAuthorization);
    }
    return kernelAuthorizations;
  }

  /**
   * Factories are registered under the priority from their definition, not under a name; all share
   * one temporary kernel session for init.
   */
  private KernelAuthorizationFactories getKernelAuthorizationFactories()
  {
    KernelAuthorizationFactories kernelAuthorizationFactories = new
        KernelAuthorizationFactories();
    KernelSession kernelSession = createKernelSession();
    Iterator it = _dataDictionary.getDefSecurity().
        getDefKernelAuthorizationFactories().values().iterator();
    while (it.hasNext())
    {
      DefKernelAuthorizationFactory defKernelAuthorizationFactory = (
          DefKernelAuthorizationFactory) it.next();
      KernelAuthorizationFactory kernelAuthorizationFactory;
      try
      {
        kernelAuthorizationFactory = (KernelAuthorizationFactory)
                                     Class.forName(defKernelAuthorizationFactory.
            getFQCN()).newInstance();
      }
      catch (Exception ex)
      {
        throw new RuntimeException(
            "No ha sido posible crear la clase de factor\u00eda de seguridad." +
            "Compruebe que el nombre sea correcto.", ex);
      }
      BeanUtil.loadBeanPrimitivePropertiesFromMap(defKernelAuthorizationFactory.
          getParameters(), kernelAuthorizationFactory);
      kernelAuthorizationFactory.init(kernelSession);
      kernelAuthorizationFactories.addKernelAuthorizationFactory(
          defKernelAuthorizationFactory.getPriority(),
          kernelAuthorizationFactory);
    }
    destroyKernelSession(kernelSession);
    return kernelAuthorizationFactories;
  }

  /**
   * Only one engine factory is created, from the script definition, and initialised with a
   * temporary kernel session that is released afterwards.
   */
  private KernelEngineFactory getKernelEngineFactory()
  {
    DefScript defScript = _dataDictionary.getDefScript();
    KernelSession kernelSession = createKernelSession();
    KernelEngineFactory kernelEngineFactory;
    try
    {
      kernelEngineFactory = (KernelEngineFactory)
                            Class.forName(defScript.getFQCN()).newInstance();
    }
    catch (Exception ex)
    {
      throw new RuntimeException(
          "No ha sido posible crear la clase de factor\u00eda de Scripting." +
          "Compruebe que el nombre sea correcto.", ex);
    }
    BeanUtil.loadBeanPrimitivePropertiesFromMap(defScript.getParameters(), kernelEngineFactory);
    kernelEngineFactory.init(kernelSession);
    destroyKernelSession(kernelSession);
    return kernelEngineFactory;
  }

  /**
   * Agents are asked in order and the first non-null identification is returned; for example, with
   * three agents where the second recognises the authenticator, the third is never asked. The
   * finally block returns the connections even if an agent throws.
   */
  private UserIdentification getUserIdentification(Authenticator authenticator)
  {
    IdentificationAgents identificationAgents = _identificationAgents;
    KernelSession kernelSession = createKernelSession();
    try
    {
      for (int i = 0; i < identificationAgents.size(); i++)
      {
        IdentificationAgent ia = identificationAgents.get(i);
        UserIdentification ui = ia.getUserIdentification(authenticator, kernelSession);
        if (ui != null)
        {
          return ui;
        }
      }
      return null;
    }
    finally
    {
      destroyKernelSession(kernelSession);
    }
  }

  /**
   * Same first-match search as getUserIdentification, but each agent is asked for its public
   * identification; the kernel session is released on both return paths.
   */
  private UserIdentification getPublicUserIdentification()
  {
    IdentificationAgents identificationAgents = _identificationAgents;
    KernelSession kernelSession = createKernelSession();
    for (int i = 0; i < identificationAgents.size(); i++)
    {
      IdentificationAgent ia = identificationAgents.get(i);
      UserIdentification ui = ia.getPublicUserIdentification(kernelSession);
      if (ui != null)
      {
        destroyKernelSession(kernelSession);
        return ui;
      }
    }
    destroyKernelSession(kernelSession);
    return null;
  }

  /**
   * Same first-match search, asking each agent for its system identification.
   */
  private UserIdentification getSystemUserIdentification()
  {
    IdentificationAgents identificationAgents = _identificationAgents;
    KernelSession kernelSession = createKernelSession();
    for (int i = 0; i < identificationAgents.size(); i++)
    {
      IdentificationAgent ia = identificationAgents.get(i);
      UserIdentification ui = ia.getSystemUserIdentification(kernelSession);
      if (ui != null)
      {
        destroyKernelSession(kernelSession);
        return ui;
      }
    }
    destroyKernelSession(kernelSession);
    return null;
  }

  /**
   * A temporary bundle holding one connection from every factory plus the dictionary; each caller
   * pairs it with destroyKernelSession to return the connections.
   */
  private KernelSession createKernelSession()
  {
    KernelSession kernelSession = new KernelSession();
    kernelSession.kernelConnections = getKernelConnections();
    kernelSession.dataDictionary = _dataDictionary;
    kernelSession.defaultConnectionName = _dataDictionary.getDefConnection().
        getDefaultConnection();
    return kernelSession;
  }

  /**
   * Returns the connections and clears both references, so a later use of this kernel session
   * finds neither connections nor dictionary.
   */
  private void destroyKernelSession(KernelSession kernelSession)
  {
    freeKernelConnections(kernelSession.kernelConnections);
    kernelSession.kernelConnections = null;
    kernelSession.dataDictionary = null;
  }

  /**
   * Takes one connection from every registered factory, stored under the factory's name; it
   * depends on _kernelConnectionFactories having already been built.
   */
  private KernelConnections getKernelConnections()
  {
    KernelConnections kernelConnections = new KernelConnections();
    Iterator it = _kernelConnectionFactories.keySet().iterator();
    while (it.hasNext())
    {
      String name = (String) it.next();
      KernelConnectionFactory kernelConnectionFactory =
          _kernelConnectionFactories.getKernelConnectionFactory(name);
      KernelConnection kernelConnection = kernelConnectionFactory.
          getKernelConnection();
      kernelConnections.addKernelConnection(name, kernelConnection);
    }
    return kernelConnections;
  }

  /**
   * Hands each connection back to the factory registered under the same name it was stored under.
   */
  private void freeKernelConnections(KernelConnections kernelConnections)
  {
    Iterator it = kernelConnections.keySet().iterator();
    while (it.hasNext())
    {
      String name = (String) it.next();
      KernelConnection kernelConnection = kernelConnections.getKernelConnection(
          name);
      KernelConnectionFactory kernelConnectionFactory =
          _kernelConnectionFactories.getKernelConnectionFactory(name);
      kernelConnectionFactory.freeKernelConnection(kernelConnection);
    }
  }
}
