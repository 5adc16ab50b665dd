package com.dalbelix.ncewords;

/**
 * App-wide switches, some of them set from the online config at start-up.
 */
public class AppConfig {
	// No TTS engine is known to be ready until the settings screen has initialised one.
	public static boolean ttsAvailable = false;
	/**
	 * Read by MainActivity.initPointsWall: when true, an extra points entry is appended to the
	 * home menu grid.
	 */
	public static boolean autoInstallTtsData = false;
	public static boolean useOnlineConfig = true;
	public static boolean showPointsWall = false;
	public static boolean usePointsWall = true;
	public static boolean bGooglePlay = true;
	// Purchase flag: nothing in the app sets it.
	public static boolean CURRENT_VERSION_IS_PURCHASED = false;
}
