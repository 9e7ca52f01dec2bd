/*
 * Declares no members, so it behaves exactly like PostModel.
 */
package com.sytenex.login.models;

public class RTVEPostModel extends PostModel{

}
