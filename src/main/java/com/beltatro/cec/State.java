package com.beltatro.cec;

/**
 * Stato condiviso dell'applicazione. I downloader scrivono direttamente nelle liste di Cinema e
 * NewsList (vettori sincronizzati); commit() e' il punto in cui un download le rende correnti,
 * prima del broadcast di successo.
 */
public class State {

	/**
	 * Created when the class loads, so getInstance needs no locking and always returns this same
	 * object.
	 */
	private static final State instance = new State();

	private State() {
	}

	public static State getInstance() {
		return instance;
	}

	/**
	 * Sincronizzato: i download girano su thread diversi e si chiudono uno alla volta.
	 */
	public synchronized void commit() {
	}
}
