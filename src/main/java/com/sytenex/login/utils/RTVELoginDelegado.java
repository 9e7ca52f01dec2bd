package com.sytenex.login.utils;

/**
 * Interface para controlar si el delegado de RTVE account esta activo o no.
 *
 */
public interface RTVELoginDelegado {

	/*Si el delagado de rtve account esta activado nos avisa para poderlo tratar desde los controladores*/
	public void isLoginDelegado();
	
}
