/*
 * A portrait-locked launch screen that starts MainActivity and finishes at once, so going back
 * from MainActivity does not return here.
 */
package com.selrorio.welt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		startActivity(new Intent(this,MainActivity.class));

		finish();
	}
}
