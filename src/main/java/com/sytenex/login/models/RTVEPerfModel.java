/*
 * Declares no members, so it behaves exactly like PerfilModel.
 */
package com.sytenex.login.models;

public class RTVEPerfModel extends PerfilModel {

}
