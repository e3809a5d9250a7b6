/*
 * Builds ready-made DataDictionary objects that name, by fully qualified class name plus string
 * parameters, the kernel implementations a data layer should use for connections, logging,
 * transactions, identification, authorization, configuration and scripting. Client-server builders
 * use JDBC factories fed with driver, url, user and password; web builders use JNDI factories
 * keyed by data source name; test builders use embedded Derby with a console logger and dummy
 * security and config. Each two-connection builder first calls its one-connection sibling and then
 * appends a second connection factory, so only the first connection becomes the default. Classes
 * given as string literals are not checked by the compiler, unlike those given through class
 * literals.
 */
package org.norrodor.datalayer.dictionary;

import org.norrodor.datalayer.LogLevel;
import org.norrodor.datalayer.kernel.impl.config.KernelConfigImplDummy;
import org.norrodor.datalayer.kernel.impl.connection.derby.KernelConnectionFactoryImplTestEmbeddedDerby;
import org.norrodor.datalayer.kernel.impl.log.KernelLoggerImplConsole;
import org.norrodor.datalayer.kernel.impl.scripting.KernelEngineFactoryImplJavaScript;
import org.norrodor.datalayer.kernel.impl.security.IdentificationAgentImplDummy;
import org.norrodor.datalayer.kernel.impl.security.KernelAuthorizationFactoryImplAllGranted;
import org.norrodor.datalayer.kernel.impl.transaction.KernelTransactionImplLocal;

public class DataDictionaryFactory {

	private DataDictionaryFactory() {
		// Se evita la creación de instancias a esta clase
	}

	/**
	 * Assembles a full client-server dictionary: one JDBC connection factory registered under
	 * connectionName and made the default, a file logger writing to logFileName, local
	 * transactions, user/password identification, an all-granted authorization factory, SimpleDB
	 * config and the JavaScript engine. Arguments are stored as given, with no null or empty
	 * checks here.
	 */
	public static DataDictionary createDictionaryClientServer1Connection(
			String connectionName, String driver, String url,
			String user, String password, String logFileName)
	{
		DataDictionary dataDictionary = new DataDictionary();
		DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
		defKernelConnectionFactory.setName(connectionName);
		// The implementation is named by a string, so renaming or moving that class would only
		// surface when the name is resolved, not at compile time.
		defKernelConnectionFactory.setFQCN("org.norrodor.datalayer.kernel.impl.connection.KernelConnectionFactoryImplJDBC");
		// The parameter keys are plain strings; changing a key here changes what the named factory
		// receives under that key.
		defKernelConnectionFactory.getParameters().put("driver", driver);
		defKernelConnectionFactory.getParameters().put("url", url);
		defKernelConnectionFactory.getParameters().put("user", user);
		defKernelConnectionFactory.getParameters().put("password", password);
		dataDictionary.getDefConnection().getDefKernelConnectionFactories()
			.addDefKernelConnectionFactory(defKernelConnectionFactory);
		// The default connection refers to a factory by name, so it has to match the name set
		// above; both come from connectionName, which keeps them in step.
		dataDictionary.getDefConnection().setDefaultConnection(connectionName);
		// Here the DEBUG threshold is set only on the log section, not on the logger itself,
		// unlike the web and test builders.
		dataDictionary.getDefLog().setLogLevelThreshold(LogLevel.DEBUG);
		DefKernelLogger defKernelLogger = new DefKernelLogger();
		defKernelLogger.setFQCN("org.norrodor.datalayer.kernel.impl.log.KernelLoggerImplFile");
		defKernelLogger.getParameters().put("fileName", logFileName);
		dataDictionary.getDefLog().getDefKernelLoggers()
			.addDefKernelLogger(defKernelLogger);
		dataDictionary.getDefTransaction().setFQCN("org.norrodor.datalayer.kernel.impl.transaction.KernelTransactionImplLocal");
		DefIdentificationAgent defIdentificationAgent = new DefIdentificationAgent();
		defIdentificationAgent.setFQCN("org.norrodor.datalayer.kernel.impl.security.IdentificationAgentImplUserPassword");
		dataDictionary.getDefSecurity().getDefIdentificationAgents()
			.addDefIdentificationAgent(defIdentificationAgent);
		dataDictionary.getDefSecurity().getDefKernelAuthorizationFactories()
			.addDefKernelAuthorizationFactory(
				new DefKernelAuthorizationFactory(
					KernelAuthorizationFactoryImplAllGranted.class.getName(),
					Integer.MIN_VALUE
				)
			);
		// Config and transaction implementations are also named by string literals, so they are
		// not checked at compile time either.
		dataDictionary.getDefConfig().setFQCN("org.norrodor.datalayer.kernel.impl.config.KernelConfigImplSimpleDB");
		dataDictionary.getDefScript().setFQCN(KernelEngineFactoryImplJavaScript.class.getName());
		return dataDictionary;
	}
	
	/**
	 * Convenience overload that delegates to the six-argument builder with the fixed log file name
	 * "elf.log".
	 */
	public static DataDictionary createDictionaryClientServer1Connection(
			String connectionName, String driver,
			String url, String user, String password)
	{
		return createDictionaryClientServer1Connection(
				connectionName, driver, url, user, password,
				"elf.log");
	}
	
	
	/**
	 * Adds a second JDBC connection on top of a one-connection dictionary; the second factory is
	 * registered but not made the default, so callers must select it by secondaryConnectionName2.
	 * Logging goes to "elf.log" because the five-argument overload is used.
	 */
	public static DataDictionary createDictionaryClientServer2Connection(
			String defaultConnectionName1, String driver1,
			String url1, String user1, String password1,
			String secondaryConnectionName2, String driver2,
			String url2, String user2, String password2)
	{
		DataDictionary dataDictionary = createDictionaryClientServer1Connection(defaultConnectionName1, driver1, url1, user1, password1);
		// Built the same way as the first factory, but with the second set of driver, url, user
		// and password values.
		DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
		defKernelConnectionFactory.setName(secondaryConnectionName2);
		defKernelConnectionFactory.setFQCN("org.norrodor.datalayer.kernel.impl.connection.KernelConnectionFactoryImplJDBC");
		defKernelConnectionFactory.getParameters().put("driver", driver2);
		defKernelConnectionFactory.getParameters().put("url", url2);
		defKernelConnectionFactory.getParameters().put("user", user2);
		defKernelConnectionFactory.getParameters().put("password", password2);
		dataDictionary.getDefConnection().getDefKernelConnectionFactories()
			.addDefKernelConnectionFactory(defKernelConnectionFactory);
		return dataDictionary;
	}
	
	/**
	 * Same as the ten-argument version except that logFileName is passed through to the
	 * six-argument builder instead of the fixed "elf.log".
	 */
	public static DataDictionary createDictionaryClientServer2Connection(
			String defaultConnectionName1, String driver1,
			String url1, String user1, String password1,
			String secondaryConnectionName2, String driver2,
			String url2, String user2, String password2,
			String logFileName
			)
	{
		DataDictionary dataDictionary = createDictionaryClientServer1Connection(
				defaultConnectionName1, driver1, url1, user1, password1, logFileName);
		DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
		defKernelConnectionFactory.setName(secondaryConnectionName2);
		defKernelConnectionFactory.setFQCN("org.norrodor.datalayer.kernel.impl.connection.KernelConnectionFactoryImplJDBC");
		defKernelConnectionFactory.getParameters().put("driver", driver2);
		defKernelConnectionFactory.getParameters().put("url", url2);
		defKernelConnectionFactory.getParameters().put("user", user2);
		defKernelConnectionFactory.getParameters().put("password", password2);
		dataDictionary.getDefConnection().getDefKernelConnectionFactories()
			.addDefKernelConnectionFactory(defKernelConnectionFactory);
		return dataDictionary;
	}

	
	/**
	 * Web variant: the single connection is a JNDI factory, and the data source name serves both
	 * as the factory's registered name and as its lookup parameter. Logging, transaction,
	 * security, config and scripting match the client-server builder.
	 */
	public static DataDictionary createDictionaryWeb1Connection(
			String dataSourceName, String logFileName)
	{
		DataDictionary dataDictionary = new DataDictionary();
		DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
		defKernelConnectionFactory.setName(dataSourceName);
		defKernelConnectionFactory.setFQCN("org.norrodor.datalayer.kernel.impl.connection.KernelConnectionFactoryImplJNDI");
		// For example, passing "jdbc/app" registers a factory named "jdbc/app" whose
		// dataSourceName parameter is also "jdbc/app", and the same string becomes the default
		// connection below.
		defKernelConnectionFactory.getParameters().put("dataSourceName", dataSourceName);
		dataDictionary.getDefConnection().getDefKernelConnectionFactories()
			.addDefKernelConnectionFactory(defKernelConnectionFactory);
		dataDictionary.getDefConnection().setDefaultConnection(dataSourceName);
		DefKernelLogger defKernelLogger = new DefKernelLogger();
		defKernelLogger.setFQCN("org.norrodor.datalayer.kernel.impl.log.KernelLoggerImplFile");
		// DEBUG is set on this logger and again on the log section below, whereas the
		// client-server builder sets it only on the section.
		defKernelLogger.setLogLevelThreshold(LogLevel.DEBUG);
		defKernelLogger.getParameters().put("fileName", logFileName);
		dataDictionary.getDefLog().setLogLevelThreshold(LogLevel.DEBUG);
		dataDictionary.getDefLog().getDefKernelLoggers()
			.addDefKernelLogger(defKernelLogger);
		dataDictionary.getDefTransaction().setFQCN("org.norrodor.datalayer.kernel.impl.transaction.KernelTransactionImplLocal");
		DefIdentificationAgent defIdentificationAgent = new DefIdentificationAgent();
		defIdentificationAgent.setFQCN("org.norrodor.datalayer.kernel.impl.security.IdentificationAgentImplUserPassword");
		dataDictionary.getDefSecurity().getDefIdentificationAgents()
			.addDefIdentificationAgent(defIdentificationAgent);
		dataDictionary.getDefSecurity().getDefKernelAuthorizationFactories()
			.addDefKernelAuthorizationFactory(
				new DefKernelAuthorizationFactory(
					KernelAuthorizationFactoryImplAllGranted.class.getName(),
					Integer.MIN_VALUE
				)
			);
		dataDictionary.getDefConfig().setFQCN("org.norrodor.datalayer.kernel.impl.config.KernelConfigImplSimpleDB");
		dataDictionary.getDefScript().setFQCN(KernelEngineFactoryImplJavaScript.class.getName());
		return dataDictionary;
	}
	
	/**
	 * Appends a second JNDI factory for dataSourceName2 to the one built for dataSourceName1; only
	 * dataSourceName1 stays the default connection.
	 */
	public static DataDictionary createDictionaryWeb2Connection(
			String dataSourceName1,
			String dataSourceName2,
			String logFileName
			)
	{
		DataDictionary dataDictionary = createDictionaryWeb1Connection(dataSourceName1, logFileName);
		DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
		defKernelConnectionFactory.setName(dataSourceName2);
		defKernelConnectionFactory.setFQCN("org.norrodor.datalayer.kernel.impl.connection.KernelConnectionFactoryImplJNDI");
		defKernelConnectionFactory.getParameters().put("dataSourceName", dataSourceName2);
		dataDictionary.getDefConnection().getDefKernelConnectionFactories()
			.addDefKernelConnectionFactory(defKernelConnectionFactory);
		return dataDictionary;
	}
	

	/**
	 * Test variant: one embedded Derby connection with no parameters, made the default under
	 * connectionName, a console logger at DEBUG, local transactions, dummy identification,
	 * all-granted authorization, dummy config and the JavaScript engine.
	 */
	public static DataDictionary createDictionaryTest1Connection(
			String connectionName)
	{
		DataDictionary dataDictionary = new DataDictionary();
		DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
		defKernelConnectionFactory.setName(connectionName);
		defKernelConnectionFactory.setFQCN(KernelConnectionFactoryImplTestEmbeddedDerby.class.getName());
		dataDictionary.getDefConnection().getDefKernelConnectionFactories()
			.addDefKernelConnectionFactory(defKernelConnectionFactory);
		dataDictionary.getDefConnection().setDefaultConnection(connectionName);
		DefKernelLogger defKernelLogger = new DefKernelLogger();
		defKernelLogger.setFQCN(KernelLoggerImplConsole.class.getName());
		// The threshold is set only on the logger; the log section's own threshold is left unset
		// in this builder.
		defKernelLogger.setLogLevelThreshold(LogLevel.DEBUG);
		dataDictionary.getDefLog().getDefKernelLoggers()
			.addDefKernelLogger(defKernelLogger);
		dataDictionary.getDefTransaction().setFQCN(KernelTransactionImplLocal.class.getName());
		DefIdentificationAgent defIdentificationAgent = new DefIdentificationAgent();
		defIdentificationAgent.setFQCN(IdentificationAgentImplDummy.class.getName());
		dataDictionary.getDefSecurity().getDefIdentificationAgents()
			.addDefIdentificationAgent(defIdentificationAgent);
		dataDictionary.getDefSecurity().getDefKernelAuthorizationFactories()
			.addDefKernelAuthorizationFactory(
				new DefKernelAuthorizationFactory(
					KernelAuthorizationFactoryImplAllGranted.class.getName(),
					Integer.MIN_VALUE
				)
			);
		dataDictionary.getDefConfig().setFQCN(KernelConfigImplDummy.class.getName());
		dataDictionary.getDefScript().setFQCN(KernelEngineFactoryImplJavaScript.class.getName());
		return dataDictionary;
	}

	/**
	 * Adds a second embedded Derby factory named connectionName2; connectionName1 remains the
	 * default.
	 */
	public static DataDictionary createDictionaryTest2Connection(
			String connectionName1,
			String connectionName2
			)
	{
		DataDictionary dataDictionary = createDictionaryTest1Connection(connectionName1);
		DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
		defKernelConnectionFactory.setName(connectionName2);
		defKernelConnectionFactory.setFQCN(KernelConnectionFactoryImplTestEmbeddedDerby.class.getName());
		dataDictionary.getDefConnection().getDefKernelConnectionFactories()
			.addDefKernelConnectionFactory(defKernelConnectionFactory);
		return dataDictionary;
	}

	/**
	 * Same logging, transaction, security, config and scripting setup as the test builder, but it
	 * registers no connection factory and sets no default connection.
	 */
	public static DataDictionary createDictionaryDummy() {
		DataDictionary dataDictionary = new DataDictionary();
		DefKernelLogger defKernelLogger = new DefKernelLogger();
		defKernelLogger.setFQCN(KernelLoggerImplConsole.class.getName());
		defKernelLogger.setLogLevelThreshold(LogLevel.DEBUG);
		dataDictionary.getDefLog().getDefKernelLoggers()
			.addDefKernelLogger(defKernelLogger);
		dataDictionary.getDefTransaction().setFQCN(KernelTransactionImplLocal.class.getName());
		DefIdentificationAgent defIdentificationAgent = new DefIdentificationAgent();
		defIdentificationAgent.setFQCN(IdentificationAgentImplDummy.class.getName());
		dataDictionary.getDefSecurity().getDefIdentificationAgents()
			.addDefIdentificationAgent(defIdentificationAgent);
		dataDictionary.getDefSecurity().getDefKernelAuthorizationFactories()
			.addDefKernelAuthorizationFactory(
				new DefKernelAuthorizationFactory(
					KernelAuthorizationFactoryImplAllGranted.class.getName(),
					Integer.MIN_VALUE
				)
			);
		dataDictionary.getDefConfig().setFQCN(KernelConfigImplDummy.class.getName());
		dataDictionary.getDefScript().setFQCN(KernelEngineFactoryImplJavaScript.class.getName());
		return dataDictionary;
	}
}
