/*
 * Gives code static access to the session services bound to the calling thread. Package code calls
 * activate with a ThreadSessionState before use and deactivate afterwards. Between those calls,
 * each public getter reads the thread-local state and forwards to it, either directly or through
 * its session object. On a thread with no active state, every guarded getter throws a
 * RuntimeException instead of returning null, and state activated on one thread is not visible on
 * another.
 */
package org.norrodor.datalayer;

import org.norrodor.datalayer.dictionary.DataDictionary;
import org.norrodor.datalayer.kernel.ThreadSessionState;

public class DLSession {
	
	/**
	 * The class has only static members, so no instance is ever created.
	 */
	private DLSession() {}

	/**
	 * Each thread sees its own value, and a thread that has never been set reads null, which
	 * isActive treats as inactive.
	 */
	private static ThreadLocal<ThreadSessionState> _threadSessionState = new ThreadLocal<ThreadSessionState>();

	/**
	 * Replaces any state already bound to the calling thread.
	 */
	static void activate(ThreadSessionState threadSessionState) {
		_threadSessionState.set(threadSessionState);
	}

	static void deactivate() {
		// Storing null makes later guarded getters on this thread throw until activate is called
		// again.
		_threadSessionState.set(null);
	}

	static boolean isActive() {
		if(privateInternalState() == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * This getter is unguarded: on an inactive thread it returns null rather than throwing, and
	 * isActive relies on that.
	 */
	public static ThreadSessionState privateInternalState() {
		return _threadSessionState.get();
	}

	public static Connection getConnection() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getConnection();
	}

	public static Config getConfig() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		// Config, user identification and UID come from the session object inside the state, while
		// the other getters read the state directly.
		return privateInternalState().getSession().getConfig();
	}

	public static UserIdentification getUserIdentification() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getSession().getUserIdentification();
	}

	public static Security getSecurity() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getSecurity();
	}

	public static String getUID() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getSession().getUID();
	}

	public static String getDataLayerUID() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getDataLayerUID();
	}

	public static DataDictionary getDictionary() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getDataDictionary();
	}

	public static Transaction getTransaction() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getTransaction();
	}

	public static Logger getLogger() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getLogger();
	}

	public static Engine getEngine() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getEngine();
	}

	public static DLSystem getDLSystem() {
		if(!isActive()) {
			throw new RuntimeException("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'");
		}
		return privateInternalState().getDLSystem();
	}

}
