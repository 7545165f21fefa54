package com.velvafen.tomandjerry.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParser;

/**
 * A process-wide singleton. It keeps the drawable map and the parsed song lists in static fields.
 */
public class Controller {


	private static Controller controller;

	private static Map drawableMapping;

	protected static Timer timer;
	public static ArrayList<String> songNameList;
	public static ArrayList<String> songURLList;


    private XmlPullParser filePullParser;
	

	/**
	 * Create an instance of Controller, along with resources maps
	 * @param artApplication
	 */
	public static void installRuntime(ArtApplication artApplication) {
		// Only the first call builds the map. getController alone creates an instance without it,
		// so getDrawableImage depends on this having run.
		if (controller == null) {
			timer = new Timer();
			drawableMapping = new HashMap();
			drawableMapping.put(1, R.drawable.tj1);
			drawableMapping.put(2, R.drawable.tj2);
			drawableMapping.put(3, R.drawable.tj3);
			drawableMapping.put(4, R.drawable.tj4);
			drawableMapping.put(5, R.drawable.tj5);
			drawableMapping.put(6, R.drawable.tj6);
			drawableMapping.put(7, R.drawable.tj7);
			drawableMapping.put(8, R.drawable.tj8);
			drawableMapping.put(9, R.drawable.tj9);
			drawableMapping.put(10,R.drawable.tj10);
			drawableMapping.put(11,R.drawable.tj11);
			drawableMapping.put(12,R.drawable.tj12);
			controller = new Controller();
		}
	}

	/**
	 * Return the instance of Controller
	 * @return Controller
	 */
	public static Controller getController() {
		if (controller == null) {
			controller = new Controller();
		}
		return controller;
	}

	/**
	 * Return the image of the Art
	 * @param key
	 * @return Integer
	 */
	public Integer getDrawableImage(Integer key){
		// Valid keys are 1 to 12; any other key returns null.
		return drawableMapping.containsKey(key)?(Integer)drawableMapping.get(key):null;
	}

	/**
	 * Return the resource id of the song list xml; the key is not used
	 * @param key
	 * @return Integer
	 */
	public Integer getResourceXml(String key){
		return R.xml.tomandjerry;
	}

	public void setXMLResource(XmlPullParser parser){
		filePullParser = parser;
	}

	public XmlPullParser getXMLResource(){
		return filePullParser;
	}

	/**
	 * Each nameTag element adds its first attribute to the names and each urlTag element adds its
	 * first attribute to the URLs. The lists are paired only by order. Both lists are replaced on
	 * every call. An error stops parsing and keeps whatever was read so far.
	 */
	public void parseXMLResource(String nameTag,String urlTag){
		try{
			songNameList = new ArrayList<String>();
			songURLList = new ArrayList<String>();
			// The parser is read back through the static instance, so setXMLResource must be
			// called on that instance first.
			filePullParser = controller.getXMLResource();

			while (filePullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (filePullParser.getEventType() == XmlPullParser.START_TAG) {
					String xmltagName = filePullParser.getName();

					if (xmltagName.equals(nameTag)) {
						String wordName = filePullParser.getAttributeValue(0);
						songNameList.add(wordName);
					} else if (xmltagName.equals(urlTag)) {
						String wordName = filePullParser.getAttributeValue(0);
						songURLList.add(wordName);
					} 
				}
				// Advancing after every event keeps the loop moving toward END_DOCUMENT.
				filePullParser.next();
			}
			return;
		}catch(Throwable t){}
	}

	public ArrayList<String> getSongNameList(){
		return songNameList;
	}

	public ArrayList<String> getSongsURLList(){
		return songURLList;
	}
}
