/*
 * A SAX handler that appends the character data of every element into one buffer; getJsonString
 * returns it trimmed. The buffer is never cleared, so each parse needs a fresh instance.
 */
package com.sytenex.stats.doraemon;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Lee la categorización de un contenido: un XML cuyo texto es un objeto JSON con las variables
 * (eVar1..eVar8, hier1, list1).
 */
public class StatsXmlParser extends DefaultHandler {

	private final StringBuilder text = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	public String getJsonString() {
		return text.toString().trim();
	}
}
