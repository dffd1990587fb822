/*
 * Runs a full-screen options screen whose radio buttons mirror the static flags in MyApp. onCreate
 * checks one button of each pair, and one of the three rad buttons, from the current values; each
 * click handler then writes a flag and re-checks its own buttons by hand. Rules and computer play
 * are linked, and restartGame is raised when rules go from off to on or Restart is pressed. Link
 * handlers open external pages and show a notice dialog if starting the activity throws.
 */
package com.pritera.royalGameOfUr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

public class settings extends Activity {
	
	RadioButton soundOnRad, soundOffRad, rad3, rad5, rad7, compPlaysOnRad, 
	compPlaysOffRad, helpOnRad, helpOffRad, rulesOnRad, rulesOffRad;
	Button proButton, shareButton, rateButton, moreButton;
	
	MyApp myapp;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	     // requestWindowFeature must run before setContentView, since Android rejects window
	     // features once content is set; the fullscreen flag hides the status bar.
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     setContentView(R.layout.settings);
	     
	     soundOnRad = findViewById(R.id.soundOnRad);
	     soundOffRad = findViewById(R.id.soundOffRad);
	     compPlaysOnRad = findViewById(R.id.compPlaysOnRad);
	     compPlaysOffRad = findViewById(R.id.compPlaysOffRad);
	     helpOnRad = findViewById(R.id.helpOnrad);
	     helpOffRad = findViewById(R.id.helpOffRad);
	     rulesOnRad = findViewById(R.id.RulesOnRad);
	     rulesOffRad = findViewById(R.id.rulesOffRad);
	     rad3 = findViewById(R.id.rad3);
	     rad5 = findViewById(R.id.rad5);
	     rad7 = findViewById(R.id.rad7);
	     
	     proButton = findViewById(R.id.proButton);
	     
	     // The pro flag hides only the upgrade button; amazonVersion hides it and the rate button,
	     // which is looked up only in that branch.
	     if(myapp.pro)proButton.setVisibility(View.GONE);
	     if(myapp.amazonVersion){
	    	 proButton.setVisibility(View.GONE);
	    	 rateButton = findViewById(R.id.rateButton);
	    	 rateButton.setVisibility(View.GONE);
	     }
	     
	     
	     // Only 3, 5 and 7 are handled; any other togetHome value leaves all three buttons
	     // unchecked. With the default of 5, only rad5 ends up checked.
	     if(myapp.togetHome==3){
		    	rad3.setChecked(true);
		    	rad5.setChecked(false);
		    	rad7.setChecked(false);
		     }
		     if(myapp.togetHome==5){
		    	rad3.setChecked(false);
		    	rad5.setChecked(true);
		    	rad7.setChecked(false);
		     }
		     if(myapp.togetHome==7){
		    	rad3.setChecked(false);
		    	rad5.setChecked(false);
		    	rad7.setChecked(true);
		     }
		     if(myapp.soundOn){
		    	 soundOnRad.setChecked(true);
		    	 soundOffRad.setChecked(false);
		     }else{
		    	 soundOnRad.setChecked(false);
		    	 soundOffRad.setChecked(true);
		     }
		     if(myapp.compPlays){
		    	 compPlaysOnRad.setChecked(true);
		    	 compPlaysOffRad.setChecked(false);
		     }else{
		    	 compPlaysOnRad.setChecked(false);
		    	 compPlaysOffRad.setChecked(true);
		     }
		     if(myapp.helpOn){
		    	 helpOnRad.setChecked(true);
		    	 helpOffRad.setChecked(false);
		     }else{
		    	 helpOnRad.setChecked(false);
		    	 helpOffRad.setChecked(true);
		     }
		     if(myapp.rulesOn){
		    	 rulesOnRad.setChecked(true);
		    	 rulesOffRad.setChecked(false);
		     }else{
		    	 rulesOnRad.setChecked(false);
		    	 rulesOffRad.setChecked(true);
		     }
	}
	
	/**
	 * Any exception from startActivity, such as no app able to view the link, is caught and
	 * reported through noNetwork.
	 */
	public void onClickPro(View view){
		try{
			startActivity(new Intent
					(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id=com.exampledev.royalGameOfUrPro")));			
		}catch(Exception e){noNetwork();}
	}
	
	/**
	 * Shares a plain-text message whose link depends on amazonVersion, offered through a chooser
	 * titled Share with.
	 */
	public void onClickShare(View view){
    	Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        
        if(myapp.amazonVersion)
        {
        	 intent.putExtra(Intent.EXTRA_TEXT, "The Royal Game of Ur by ExampleDev :- " +
     				"http://www.amazon.com/gp/mas/dl/android?p=com.exampledev.royalGameOfUr&showAll=1");
        	}
        
        else{
        	intent.putExtra(Intent.EXTRA_TEXT, "The Royal Game of Ur by ExampleDev :- " +
    				"https://play.google.com/store/apps/details?id=com.exampledev.royalGameOfUr");
        }
        startActivity(Intent.createChooser(intent, "Share with "));
    }
	
	/**
	 * Writes soundOn and checks only this button of the pair; the help and rad handlers follow the
	 * same pattern.
	 */
	public void onClickSoundOn(View view){
		myapp.soundOn = true;
		soundOnRad.setChecked(true);
		soundOffRad.setChecked(false);
	}
	public void onClickSoundOff(View view){
		myapp.soundOn = false;
		soundOnRad.setChecked(false);
		soundOffRad.setChecked(true);		
	}
	public void onClickRad3(View view){
		myapp.togetHome = 3;
		rad3.setChecked(true);
		rad5.setChecked(false);
		rad7.setChecked(false);		
	}
	public void onClickRad5(View view){
		myapp.togetHome = 5;
		rad3.setChecked(false);
		rad5.setChecked(true);
		rad7.setChecked(false);		
	}
	public void onClickRad7(View view){
		myapp.togetHome = 7;
		rad3.setChecked(false);
		rad5.setChecked(false);
		rad7.setChecked(true);		
	}
	/**
	 * Computer play needs rules on, so this also forces rulesOn. A restart is flagged only when
	 * rules were off: from rulesOn false, one tap leaves compPlays, rulesOn and restartGame all
	 * true.
	 */
	public void onClickCompPlaysOn(View view){
		if(!myapp.rulesOn)
		myapp.restartGame = true;
		myapp.compPlays = true;
		compPlaysOnRad.setChecked(true);
		compPlaysOffRad.setChecked(false);
		myapp.rulesOn = true;
		rulesOnRad.setChecked(true);
		rulesOffRad.setChecked(false);
	}
	/**
	 * Turns computer play off without touching rules or restartGame.
	 */
	public void onClickCompPlaysOff(View view){
		myapp.compPlays = false;
		compPlaysOnRad.setChecked(false);
		compPlaysOffRad.setChecked(true);		
	}
	/**
	 * Raises restartGame and closes this screen with finish().
	 */
	public void onClickRestart(View view){
		myapp.restartGame = true;
		finish();
	}
	public void onClickHelpOn(View view){
		myapp.helpOn = true;
		helpOnRad.setChecked(true);
		helpOffRad.setChecked(false);	
	}
	
	public void onClickHelpOff(View view){
		myapp.helpOn = false;
		helpOnRad.setChecked(false);
		helpOffRad.setChecked(true);	
	}
	
	/**
	 * Flags a restart only on an off-to-on change; tapping while rules are already on leaves
	 * restartGame as it was.
	 */
	public void onClickRulesOn(View view){
		if(!myapp.rulesOn)
		myapp.restartGame = true;
		myapp.rulesOn = true;
		rulesOnRad.setChecked(true);
		rulesOffRad.setChecked(false);
	}
	
	/**
	 * Clears restartGame, dropping a restart flagged by an earlier off-to-on change, and forces
	 * computer play off to match.
	 */
	public void onClickRulesOff(View view){
		myapp.restartGame = false;
		myapp.rulesOn = false;
		rulesOnRad.setChecked(false);
		rulesOffRad.setChecked(true);	
		myapp.compPlays = false;
		compPlaysOnRad.setChecked(false);
		compPlaysOffRad.setChecked(true);	
	}
	
	/**
	 * The Ok listener is empty, so tapping Ok only closes the dialog.
	 */
	public void noNetwork(){
		new AlertDialog.Builder(this)
		   .setTitle( "No Network" )
		   .setMessage( "Sorry cannot compete action, no internet access at this time." )
		   .setPositiveButton( "Ok", new DialogInterface.OnClickListener() { 
		       public void onClick( DialogInterface dialog, int which ) { 
		       } 
		   }).show();
	}
	
	/**
	 * Opens this app's store listing, with the same noNetwork fallback as onClickPro.
	 */
	public void onClickRate(View view){
		try{
			startActivity(new Intent
					(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id=com.exampledev.royalGameOfUr")));			
		}catch(Exception e){noNetwork();}
	}
	/**
	 * Picks one of two store pages by amazonVersion; a failure from either startActivity call
	 * reaches the same catch.
	 */
	public void onClickMore(View view){
		try{
			if(myapp.amazonVersion){
				startActivity(new Intent
						(Intent.ACTION_VIEW, Uri
					.parse("http://www.amazon.com/gp/mas/dl/android?p=com.exampledev.alienSwarm&showAll=1")));	
			}
			else
			{
			startActivity(new Intent
					(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/developer?id=exampledev")));	}		
		}catch(Exception e){noNetwork();}
	}
	
/**
 * Opens the developer's web page, again falling back to noNetwork.
 */
public void onClickWeb(View view){
		
		try{
			startActivity(new Intent
					(Intent.ACTION_VIEW, Uri
				.parse("http://www.exampledev.example/")));			
		}catch(Exception e){noNetwork();}
		
	}
}
