package com.sytenex.apiclient.controller;

/**
 * Operaciones que ApiClientRTVEListener.onOperationStarts anuncia.
 */
public class ApiClientRTVEParameters {

	/** La lista se lee de la base de datos local antes de pedirla al servidor. */
	public static final int OPERATION_FETCHDATABASE = 1;
}
