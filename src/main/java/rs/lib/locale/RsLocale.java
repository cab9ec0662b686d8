package rs.lib.locale;

public final class RsLocale {

	/** The keys are the English texts. */
	public static String get(String key) {
		return key;
	}
}
