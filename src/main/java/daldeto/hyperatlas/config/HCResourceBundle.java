package daldeto.hyperatlas.config;

import java.util.ResourceBundle;

/**
 * The labels of the current default locale, read from labels.properties and its translations.
 */
public class HCResourceBundle {
	private static final HCResourceBundle instance = new HCResourceBundle();

	public static HCResourceBundle getInstance() {
		return instance;
	}

	public String getString(String key) {
		return ResourceBundle.getBundle("daldeto.hyperatlas.config.labels").getString(key);
	}
}
