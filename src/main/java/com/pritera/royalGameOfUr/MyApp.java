/*
 * Holds the game options as static fields, read and written by the settings screen through MyApp.
 */
package com.pritera.royalGameOfUr;

import android.app.Application;

class MyApp extends Application{
	static int togetHome=5;
	static boolean compPlays=true, helpOn = true,
		restartGame=false, soundOn=false, rulesOn=true;
	static boolean amazonVersion=false;
	static boolean pro = false;
	
	
	
}
