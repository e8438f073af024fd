package com.selrorio.welt;

import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does, for the README's start command; it asserts nothing and the
 * plain test run leaves it out. -Dwelt.data=FILE puts the file's getPrefData() lines on the
 * device as the stored group first. Robolectric then launches SplashActivity, follows the intent
 * that it starts into MainActivity, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp{
	@Test
	public void start() throws Exception{
		String data=System.getProperty("welt.data");
		if(data!=null)
			MainActivityTest.store(new String(Files.readAllBytes(Paths.get(data)),StandardCharsets.UTF_8));

		SplashActivity splash=Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity main=Robolectric.buildActivity(MainActivity.class,shadowOf(splash).getNextStartedActivity()).setup().get();

		System.out.println("Main screen:");
		for(String line:MainActivityTest.shown(main))
			System.out.println("  "+line);
	}
}
