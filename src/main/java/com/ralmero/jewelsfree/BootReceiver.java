/*
 * On each broadcast it receives, starts three third-party notification clients in turn, each in
 * its own try block so that a failure in one still lets the others run.
 */
package com.ralmero.jewelsfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;
import com.senddroid.SendDroid;

public class BootReceiver extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {
try{  
	// Build.VERSION.SDK is a string; parseInt turns it into the API level, and the first client
	// starts only above level 3.
	if(Integer.parseInt(Build.VERSION.SDK)>3){
	 	new Airpush(context,"YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY",false, true, true);
	}
}catch (Exception e) {
e.printStackTrace();
}
try{ 
	AdController mycontroller= new AdController(context, "YOUR_LEADBOLT_SECTION_ID");
mycontroller.loadNotification();
}catch (Exception e) {
e.printStackTrace();
}
try
{
	new SendDroid(context, "YOUR_SENDDROID_APP_ID",context.getPackageName(),true);
}
catch (Exception e) {
	Log.d("catchmeifucan", "catchmeifucan BOOT");
}
}}
