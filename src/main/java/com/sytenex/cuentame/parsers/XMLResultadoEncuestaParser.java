/*
 * Extracts survey results from an XML document of content-relation entries into EncuestaModel
 * objects. The SAX callbacks share boolean position flags and the last non-blank text, tmpValue.
 * startElement raises flags as matching tags open, and characters stores a value into the current
 * model when the right flags are up, then lowers them. A vote count or answer is found as the
 * string that follows a string whose text is the key PR_VOTES or PA_ANSWER. A model is appended
 * when its enclosing element closes.
 */
package com.sytenex.cuentame.parsers;

import android.content.Context;

import com.sytenex.cuentame.model.AppConfiguratorModel;
import com.sytenex.cuentame.model.EncuestaModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLResultadoEncuestaParser extends DefaultHandler {

	public final String NAME = "name";
	public final String ID = "toContentId";
	/**
	 * Matched against the element's local name, so the whole dotted string must be the tag name.
	 */
	public final String CTV = "com.ctv.deliverty.common.vo.ContentRelationVO";
	public final String ENTRY = "entry";
	public final String PR_VOTES = "PR_VOTES";
	public final String PA_ANSWER = "PA_ANSWER";
	public final String ATTRIBUTES = "attributes";
	public final String SIGNIFICATIVE_FIELDS = "significativeFields";
	public final String STRING = "string";
	

	// La clase a usar
	public AppConfiguratorModel appConfiguratorTemporal;

	// Resultado de las encuestas.
	public List<AppConfiguratorModel> listaResultadoEncuesta;
	
	public Context context;
	
	/**
	 * Flags set in startElement and cleared in characters once a value is stored; endElement never
	 * clears them.
	 */
	private boolean isCTV = false;
	private boolean isID = false;
	private boolean isAttributes = false;
	private boolean isEntry = false;
	private boolean isSecondString = false;
	private boolean isSigFields = false;
	private boolean isEntrySF = false;
	private boolean isSecondStringSF = false;
	
	/**
	 * The last non-blank text chunk seen anywhere; it persists across elements and is checked when
	 * the next string element opens.
	 */
	String tmpValue;
	
	public XMLResultadoEncuestaParser(Context context) {
		this.context = context;
		initialize();
	}
	
	private void initialize() {
		
		appConfiguratorTemporal = null;
		if(listaResultadoEncuesta == null){
			this.listaResultadoEncuesta = new ArrayList<AppConfiguratorModel>();
		}else{
			this.listaResultadoEncuesta.clear();
		}	
	
	}
	
	public List<AppConfiguratorModel> parse(InputSource src) throws IOException,
	SAXException, ParserConfigurationException {
		initialize();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handlers match the local name, which only a namespace-aware parser reports.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();

		XMLReader xr = sp.getXMLReader();
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		xr.setContentHandler(this);

		// Any failure while reading is printed and swallowed, so the caller gets the entries
		// appended before it; errors from building the parser or setting features still propagate.
		try {
			xr.parse(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listaResultadoEncuesta;
	}
	
	
	@Override
	public void startElement(String uri, String name, String qName,
			Attributes atts) {
		
			//1. Elemento de la lista
			if (name.equalsIgnoreCase(CTV)) {
				// The id starts as the toContentId attribute and may be overwritten by the text of
				// a nested toContentId element.
				appConfiguratorTemporal = new EncuestaModel();
				((EncuestaModel)appConfiguratorTemporal).setId(atts.getValue(ID));
				isCTV = true;
			}
			//1.1 Elemento ID, para necesité saber si está dentro de un CTV o no.
			else if(name.equalsIgnoreCase(ID) && isCTV){
				isID = true;
			}
			//2. ATTRIBUTES
			else if(name.equalsIgnoreCase(ATTRIBUTES)){
				isAttributes = true;
			}
			//3. SIGNIFICATIVE_FIELDS 
			else if(name.equalsIgnoreCase(SIGNIFICATIVE_FIELDS)){
				isSigFields = true;
			}
			//4.ENTRY
			else if (name.equalsIgnoreCase(ENTRY)) {
				if(isAttributes){
					isEntry = true;
				}
				else if(isSigFields){
					isEntrySF = true;
				}
			}
			//5. STRING
			else if(name.equalsIgnoreCase(STRING)){
				// tmpValue is null until the first text node arrives, so the key is compared with
				// it from the constant side.
				if(PR_VOTES.equalsIgnoreCase(tmpValue)){
					// For <entry><string>PR_VOTES</string><string>12</string></entry> inside
					// attributes, the first string's text sets tmpValue, the second string's start
					// sets isSecondString, and its text 12 becomes the vote count.
					if(!isSecondString && isAttributes && isEntry){
						isSecondString = true;
					}
				}
				else if(PA_ANSWER.equalsIgnoreCase(tmpValue)){
					if(!isSecondStringSF && isSigFields && isEntrySF){
						isSecondStringSF = true;
					}
				}
			}
	
	}
	
	
	@Override
	public void endElement(String uri, String name, String qName)
			throws SAXException {


		// Appends the model built since the matching start tag, even if none of its values were
		// found.
		if (name.equalsIgnoreCase(CTV)) {
				listaResultadoEncuesta.add(appConfiguratorTemporal);
				appConfiguratorTemporal = null;
		} 
		else if(name.equalsIgnoreCase(ATTRIBUTES)){
				return;
		}else if(name.equalsIgnoreCase(STRING)){
		}
	
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length) {
		
		// SAX may split one text node across several calls. Each call that is not only whitespace
		// overwrites tmpValue and is tested on its own.
		String text = new String(ch, start, length);
		if (text.trim().length() == 0) {
			return;
		}
		tmpValue = text;
		
		//Nos aseguramos que son los campos deseados.
		if(isCTV && isID){
			((EncuestaModel)appConfiguratorTemporal).setId(tmpValue);
			// Clearing isCTV limits the id to the first text after the toContentId tag opens.
			isCTV = false;
			isID = false;
		}
		if(isSecondString && isAttributes && isEntry){
			// A non-numeric count is printed and left unset; the flags are still cleared so a
			// later key can match.
			try{
				((EncuestaModel)appConfiguratorTemporal).setNumVotes(Integer.parseInt(tmpValue));				
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
			isAttributes = false;
			isEntry = false;
			isSecondString = false;
		}

		// The answer is stored untrimmed, since only the emptiness test above trims it.
		if(isSecondStringSF && isSigFields && isEntrySF){
			((EncuestaModel)appConfiguratorTemporal).setText(tmpValue);
			isSigFields = false;
			isEntrySF = false;
			isSecondStringSF = false;
		}
		
	}
	
	
	/**
	 * @return the listaResultadoEncuesta
	 */
	public List<AppConfiguratorModel> getListaResultadoEncuesta() {
		return listaResultadoEncuesta;
	}

	/**
	 * @param listaResultadoEncuesta the listaResultadoEncuesta to set
	 */
	public void setListaResultadoEncuesta(
			List<AppConfiguratorModel> listaResultadoEncuesta) {
		this.listaResultadoEncuesta = listaResultadoEncuesta;
	}
}
