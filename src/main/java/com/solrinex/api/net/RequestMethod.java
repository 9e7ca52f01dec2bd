/*
 * HTTP verbs a request can use; the multipart upload sends POST.
 */
package com.solrinex.api.net;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}
