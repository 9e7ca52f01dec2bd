/*
 * Turns a Request into a Response; implementations may throw any exception.
 */
package com.solrinex.api.net;

public interface RequestExecutor {
    Response execute(Request request) throws Exception;
}
