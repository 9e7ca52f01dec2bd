/*
 * Reads an XML front-page configuration through SAX callbacks and turns it into one flat list of
 * AppConfiguratorModel entries. parse resets shared state and runs the reader with this object as
 * handler. startElement opens a Highlighted, Mosaic or Banner block in appConfiguratorTemporal and
 * attaches DataModel objects built from Data attributes, and endElement appends the block when it
 * closes. AppConfigurator elements are appended as soon as they open. Highlighted and Mosaic sizes
 * derive from screen values captured in initialize, so the orientation at parse time shapes them.
 */
package com.sytenex.cuentame.parsers;

import android.content.Context;
import android.content.res.Configuration;

import com.sytenex.cuentame.model.AppConfiguratorModel;
import com.sytenex.cuentame.model.BannerModel;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.model.HighlightedModel;
import com.sytenex.cuentame.model.MosaicModel;
import com.sytenex.cuentame.utils.Utils;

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

public class XMLConfiguratorParser extends DefaultHandler {

	/**
	 * Element names are compared against the local name ignoring case, while attribute names are
	 * looked up with getValue, which matches them exactly.
	 */
	public final String APP_CONFIGURATOR = "AppConfigurator";
	public final String NAME = "name";
	public final String URL_IMG = "urlImg";
	public final String HIGHLIGHTED = "Highlighted";
	public final String MOSAIC = "Mosaic";
	public final String BANNER = "Banner";
	public final String ID = "id";
	public final String DATA = "Data";
	public final String TYPE = "type";
	public final String TEXT = "text";
	public final String TITLE = "title";
	public final String FEED = "feed";
	public final String IMG = "img";
	
	/**
	 * These extra Data attributes are copied by creaObjetoData, and any one absent from an element
	 * leaves its DataModel field null.
	 */
	public final String F_PARTICIPACION = "fparticipacion";
	public final String FECHA_FIN = "fecha_fin";
	public final String NAME_FORM = "nameform";
	public final String FEED1 = "feed1";
	public final String NAME_FEED1 = "namefeed1";
	public final String FEED2 = "feed2";
	public final String NAME_FEED2 = "namefeed2";
	public final String FEED3 = "feed3";
	public final String NAME_FEED3 = "namefeed3";
	public final String FEED4 = "feed4";
	public final String NAME_FEED4 = "namefeed4";
	public final String MESSAGE = "message";
	public final String TEXT_BUTTON = "textbuton";
	

	// La clase a usar
	public AppConfiguratorModel appConfiguratorTemporal;

	// Para crear la lista con todas las propiedades que se han parseado.
	public List<AppConfiguratorModel> listaConfiguracionPortada;
	
	public Context context;
	
	/**
	 * Base sizes set by initialize; every size ratio in startElement multiplies one of these two.
	 */
	private int alto;
	private int ancho;
	
	public XMLConfiguratorParser(Context context) {
		this.context = context;
		initialize();
	}
	
	
	/**
	 * Re-reads the screen values on each parse, so a reused handler picks up the current
	 * orientation; the existing list object is cleared in place, not replaced.
	 */
	private void initialize() {
		
		appConfiguratorTemporal = null;
		if(listaConfiguracionPortada == null){
			this.listaConfiguracionPortada = new ArrayList<AppConfiguratorModel>();
		}else{
			this.listaConfiguracionPortada.clear();
		}
		// In landscape, ancho comes from getAltoPantalla and alto from getAnchoPantalla, each
		// scaled: values 600 and 1000 give ancho (int)(600*1.087)=652 and alto
		// (int)(1000*.942)=942.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			this.alto = Utils.getAltoPantalla(context);
			this.ancho = Utils.getAnchoPantalla(context);
			
			
		}else{
			this.ancho = Utils.getAltoPantalla(context);
			this.ancho = (int) (this.ancho*1.087);
			this.alto = Utils.getAnchoPantalla(context);
			this.alto = (int) (this.alto*.942);
			
			
		}
		
		
	
	}
	
	public List<AppConfiguratorModel> parse(InputSource src) throws IOException,
	SAXException, ParserConfigurationException {
		// Clears the list handed back by any earlier call, since the same list object is returned
		// each time.
		initialize();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handlers match the local name, which only a namespace-aware parser reports.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();

		XMLReader xr = sp.getXMLReader();
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		xr.setContentHandler(this);

		xr.parse(src);
		return listaConfiguracionPortada;
	}
	
	
	/**
	 * Tags are matched on the local name, ignoring case.
	 */
	@Override
	public void startElement(String uri, String name, String qName,
			Attributes atts) {
		
			//1. Elemento de la lista
			if (name.equalsIgnoreCase(APP_CONFIGURATOR)) {
				// An AppConfigurator is complete at its start tag and the slot is emptied, so a
				// Data nested inside it matches no branch below and is dropped.
				appConfiguratorTemporal = new AppConfiguratorModel();
				appConfiguratorTemporal.setAppName(atts.getValue(NAME));
				appConfiguratorTemporal.setAppUrlImg(atts.getValue(URL_IMG));
				
				listaConfiguracionPortada.add(appConfiguratorTemporal);
				appConfiguratorTemporal = null;
			}
	
			//2. El elemento es Highlighted 
			else if (name.equalsIgnoreCase(HIGHLIGHTED)) {
				// Opening a block replaces any unfinished one in the slot; endElement appends it
				// only when its closing tag arrives.
				appConfiguratorTemporal = new HighlightedModel(); 
				((HighlightedModel) appConfiguratorTemporal).setId(atts.getValue(ID));
			} 
	
			//3. El elemento es Mosaic 
			else if (name.equalsIgnoreCase(MOSAIC)) {
				appConfiguratorTemporal = new MosaicModel(); 
				((MosaicModel) appConfiguratorTemporal).setId(atts.getValue(ID)); 
			}
	
			//4. El elemento es Banner 
			else if (name.equalsIgnoreCase(BANNER)) {
				appConfiguratorTemporal = new BannerModel(); 
				((BannerModel) appConfiguratorTemporal).setId(atts.getValue(ID)); 
			}
			
			//5. Detectar si es un Data
			else if (name.equalsIgnoreCase(DATA)) {
				//Si es un highlighted lo metemos aquí directamente, sino se le añadirá a la lista.
				if(appConfiguratorTemporal instanceof HighlightedModel){
					// A Highlighted keeps only its last Data. With alto 1000 and ancho 600 the
					// sizes are altoPortrait 300, anchoPortrait 375, altoLand 279, anchoLand 405,
					// anchoMovil 600 and altoMovil 422.
					DataModel data = creaObjetoData(atts);
					data.setHighlight(true);
					((HighlightedModel) appConfiguratorTemporal).setData(data);
					((HighlightedModel) appConfiguratorTemporal).setAltoPortrait((int) (this.alto*0.300));
					((HighlightedModel) appConfiguratorTemporal).setAnchoPortrait((int) (this.ancho*0.625));
					((HighlightedModel) appConfiguratorTemporal).setAltoLand((int) (this.ancho*0.465));;
					((HighlightedModel) appConfiguratorTemporal).setAnchoLand((int) (this.alto*0.405));;
					((HighlightedModel) appConfiguratorTemporal).setAnchoMovil(this.ancho*1);
					((HighlightedModel) appConfiguratorTemporal).setAltoMovil((int) (this.alto*0.422));
				}
				else if(appConfiguratorTemporal instanceof MosaicModel){
					// Each Data adds one list entry and rewrites the same sizes; with alto 1000
					// and ancho 600 they are 150, 186, 138, 200, 270 and 189.
					DataModel data = creaObjetoData(atts);
					((MosaicModel) appConfiguratorTemporal).getListaDatos().add(data);
					((MosaicModel) appConfiguratorTemporal).setAltoPortrait((int) (this.alto*0.150));
					((MosaicModel) appConfiguratorTemporal).setAnchoPortrait((int) (this.ancho*0.310));
					((MosaicModel) appConfiguratorTemporal).setAltoLand((int) (this.ancho*0.230));;
					((MosaicModel) appConfiguratorTemporal).setAnchoLand((int) (this.alto*0.200));;
					((MosaicModel) appConfiguratorTemporal).setAnchoMovil((int) (this.ancho*0.450));
					((MosaicModel) appConfiguratorTemporal).setAltoMovil((int) (this.alto*0.189));
					
				}
				else if(appConfiguratorTemporal instanceof BannerModel){
					// A Banner gets no sizes and keeps only its last Data. A Data outside any open
					// block finds the slot null, fails every instanceof test and is ignored.
					DataModel data = creaObjetoData(atts);
					((BannerModel) appConfiguratorTemporal).setData(data);
				}
			}


	}
	
	
	


	@Override
	public void endElement(String uri, String name, String qName)
			throws SAXException {

		//Al cerrar un Highlighted, Mosaic o Banner se añade a la lista
		if (name.equalsIgnoreCase(HIGHLIGHTED) || name.equalsIgnoreCase(MOSAIC)
				|| name.equalsIgnoreCase(BANNER)) {
			if (appConfiguratorTemporal != null) {
				listaConfiguracionPortada.add(appConfiguratorTemporal);
				appConfiguratorTemporal = null;
			}
		}
	}
	
	
	/**
	 * Element text is never read; every value comes from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
	}
	
	/**
	 * Crea objeto DataModel
	 * */
	private DataModel creaObjetoData(Attributes atts){
		// The feed attribute is stored as the url field.
		DataModel data = new DataModel();
		data.setImg(atts.getValue(IMG));
		data.setType(atts.getValue(TYPE));
		data.setText(atts.getValue(TEXT));
		data.setTitle(atts.getValue(TITLE));
		data.setUrl(atts.getValue(FEED));
		
		data.setFechaFin(atts.getValue(FECHA_FIN));
		data.setFormulario(atts.getValue(F_PARTICIPACION));
		data.setNameForm(atts.getValue(NAME_FORM));
		data.setFeed1(atts.getValue(FEED1));
		data.setNamefeed1(atts.getValue(NAME_FEED1));
		data.setFeed2(atts.getValue(FEED2));
		data.setNamefeed2(atts.getValue(NAME_FEED2));
		data.setFeed3(atts.getValue(FEED3));
		data.setNamefeed3(atts.getValue(NAME_FEED3));
		data.setFeed4(atts.getValue(FEED4));
		data.setNamefeed4(atts.getValue(NAME_FEED4));
		data.setStartMessage(atts.getValue(MESSAGE));
		data.setStartTextButton(atts.getValue(TEXT_BUTTON));
		
		return data;
	}
	/**
	 * @return the listaConfiguracionPortada
	 */
	public List<AppConfiguratorModel> getListaConfiguracionPortada() {
		// Returns the live list that the next parse call clears and refills.
		return listaConfiguracionPortada;
	}
	/**
	 * @param listaConfiguracionPortada the listaConfiguracionPortada to set
	 */
	public void setListaConfiguracionPortada(
			List<AppConfiguratorModel> listaConfiguracionPortada) {
		// A list set here is the one the next parse clears and fills.
		this.listaConfiguracionPortada = listaConfiguracionPortada;
	}
}
