/*
 * Robolectric tests of the main screen: loading the stored group, the two menu entries, and the
 * export-then-import round trip through the settings screen. Data is stored before the activity is
 * built, because onResume reads it. shown reads the adapter back as strings to compare with SHOWN.
 * The import test drives SettingsActivity through SettingsActivityTest's helpers.
 */
package com.selrorio.welt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest{
	/**
	 * Stored in mixed order so the screen has to sort it: members come out top, big, small and the
	 * two payments with the earlier datetime first.
	 */
	static final String GROUP=new Member("small",1,0,0,false,false).getPrefData()+"\n"
			+PayTest.pay("Pub","2026-12-02 20:00").getPrefData()+"\n"
			+new Member("top",0,0,0,true,false).getPrefData()+"\n"
			+PayTest.pay("Cafe","2026-12-01 12:30").getPrefData()+"\n"
			+new Member("big",5,5,0,false,false).getPrefData()+"\n";

	/**
	 * Members show by name; each payment shows payer, place, amount and join names, with a suffix
	 * after the payer's name from getLstJoinNames.
	 */
	static final String SHOWN="[top, big, small, Ann,Cafe,30.0,Ann(\uacb0\uc81c),Bob, Ann,Pub,30.0,Ann(\uacb0\uc81c),Bob]";

	static void store(String data){
		// commit writes synchronously, so the value is in place before the next activity's
		// onResume reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(MainActivity.KEY_DATA,data).commit();
	}

	static List<String> shown(MainActivity activity){
		// MainActivity sets a bare ListView as its content, so it is the only child of the content
		// frame.
		ListView listView=(ListView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		List<String> shown=new ArrayList<>();
		for(int i=0;i<listView.getAdapter().getCount();i++)
			shown.add(listView.getAdapter().getItem(i).toString());
		return shown;
	}

	@Test
	public void showsStoredMembersAndPaymentsSorted(){
		store(GROUP);
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(SHOWN,shown(activity).toString());
	}

	@Test
	public void menuOpensSettingsAndImportExport(){
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().get();
		RoboMenu menu=new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(activity.getString(R.string.setting),menu.getItem(0).getTitle());
		assertEquals(activity.getString(R.string.imp_exp),menu.getItem(1).getTitle());

		activity.onOptionsItemSelected(menu.getItem(0));
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(),intent.getComponent().getClassName());
		// The setting entry starts SettingsActivity with no action.
		assertNull(intent.getAction());

		activity.onOptionsItemSelected(menu.getItem(1));
		intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(),intent.getComponent().getClassName());
		assertEquals(SettingsActivity.ACTION_MENU_IMPEXP,intent.getAction());
	}

	@Test
	public void exportedFileIsListedAndImportedOnce() throws Exception{
		store(GROUP);
		PreferenceFragment fragment=SettingsActivityTest.fragment(SettingsActivityTest.open(SettingsActivity.ACTION_MENU_IMPEXP,SettingsActivity.ImpExpPreferenceFragment.class));
		ListPreference keyImportList=(ListPreference)fragment.findPreference("keyImportList");
		// Before any export the import list is disabled.
		assertFalse(keyImportList.isEnabled());

		// Position 1 is the export entry, which opens no list dialog. The first import value is
		// then the new file. Its lines are compared as a set with GROUP because export writes them
		// sorted.
		SettingsActivityTest.choose(fragment,1,-1);
		String file=keyImportList.getEntryValues()[0].toString();
		assertEquals(new HashSet<>(Arrays.asList(GROUP.split("\n"))),new HashSet<>(Arrays.asList(MainActivity.readFile(file).split("\n"))));

		// A different stored group shows that what the next main screen shows comes from the
		// import, not from keyData.
		store(new Member("other",1,0,0,false,false).getPrefData());
		// Picking the first file only stores its name under keyImportList; MainActivity applies it
		// when it next resumes.
		SettingsActivityTest.choose(fragment,0,0);
		assertEquals(file,MainActivity.SP.getString("keyImportList",null));

		// The first new main screen imports the file and clears the key; the second shows the same
		// group again from keyData, so the import was saved and ran once.
		assertEquals(SHOWN,shown(Robolectric.buildActivity(MainActivity.class).setup().get()).toString());
		assertNull(MainActivity.SP.getString("keyImportList",null));
		assertEquals(SHOWN,shown(Robolectric.buildActivity(MainActivity.class).setup().get()).toString());
	}
}
