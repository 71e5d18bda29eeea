/*
 * Reads text and integer settings from the classpath resource veltefen-vals.properties. A subclass
 * must call loadFile before any lookup, as ResourceProperty does in its constructor. The integer
 * getters parse the text and fall back to 0 or to a value the caller supplies.
 */
package com.veltefen.idocr.sdk.conf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Base reader for veltefen-vals.properties. Until a subclass loads the file, every lookup returns
 * null.
 */
public class PropertyFile {
	protected Properties instance;

	public int getIntProperty(String value) {
        String prop = getProperty(value);
        
        // Integer.parseInt throws NumberFormatException for null as well as for malformed text, so
        // a missing key and a bad value both return 0.
        int ret = 0;
        try {
            ret = Integer.parseInt(prop);
        } catch (NumberFormatException e) {
        }
        
        return ret;
    }
    
    public int getIntProperty(String value, int defValue) {
        String prop = getProperty(value);
        
        // For example, the text "abc" with defValue 30 returns 30.
        int ret = defValue;
        try {
            ret = Integer.parseInt(prop);
        } catch (NumberFormatException e) {
        }
        
        return ret;
    }
    
    public String getProperty(String value) {
        if (null == instance) return null;
        return instance.getProperty(value);
    }
	
    protected void loadFile(){
		String className = getClass().getSimpleName();
		// For ResourceProperty the index is 8, so the file is loaded; for PropertyFile itself the
		// index is 0 and nothing loads.
		int idx = className.indexOf("Property");

		instance = null;
		// only subclasses whose name contains "Property" after a prefix load the file
		if (idx <= 0 || idx > className.length()) return;

		Properties prop = new Properties();

		try (InputStream in = PropertyFile.class.getClassLoader().getResource("veltefen-vals.properties").openStream()) {

			prop.load(in);
			// Set only after load finishes, so a read that fails with IOException leaves instance
			// null.
			instance = prop;
		} catch (IOException e) {
			e.printStackTrace();
		}

        
	}
}
