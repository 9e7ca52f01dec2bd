/*
 * String codes naming four quality levels: hd, alta, media, baja.
 */
package com.sytenex.ztnr.utils;

public class Constantes {
	public interface CALIDAD{
		String HD="hd";
		String ALTA="alta";
		String MEDIA="media";
		String BAJA="baja";
	}
}
