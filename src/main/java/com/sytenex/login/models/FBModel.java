/*
 * Declares no members, so it behaves exactly like PerfilModel; FB_perf creates one while parsing.
 */
package com.sytenex.login.models;

public class FBModel extends PerfilModel {

}
