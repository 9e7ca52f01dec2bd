package com.sytenex.utils.connection;

/**
 * El cliente HTTP compartido; es el de ztnr (inicParams, getHttpClient).
 */
public class CustomHttpClient extends com.sytenex.ztnr.utils.CustomHttpClient {
}
