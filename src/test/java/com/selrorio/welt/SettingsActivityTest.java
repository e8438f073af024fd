/*
 * Robolectric tests of the settings screen: its headers, title and Up handling, the currency list,
 * the two header dialogs that load HTML assets, and the purchase-result toasts. open sets up
 * MainActivity first so its static SP and appContext exist. It then starts SettingsActivity with
 * an optional action and fragment. fragment and choose let other tests drive the shown
 * PreferenceFragment as a user would.
 */
package com.selrorio.welt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest{
	static SettingsActivity open(String action,Class<?> fragment){
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent intent=new Intent(RuntimeEnvironment.getApplication(),SettingsActivity.class).setAction(action);
		if(fragment!=null)
			intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,fragment.getName());
		return Robolectric.buildActivity(SettingsActivity.class,intent).setup().get();
	}

	static PreferenceFragment fragment(Activity activity){
		// Takes the first fragment the manager holds, which the callers expect to be the one asked
		// for by EXTRA_SHOW_FRAGMENT.
		return (PreferenceFragment)activity.getFragmentManager().getFragments().get(0);
	}

	/** Clicks the preference at the position as the user does, then picks the list entry. */
	static void choose(PreferenceFragment fragment,int position,int entry){
		fragment.getPreferenceScreen().onItemClick(null,null,position,0);
		// Idling after the click lets the list dialog appear; idling again after the pick lets
		// posted work finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// A negative entry is for preferences that open no dialog, such as the export entry.
		if(entry>=0)
			shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).clickOnItem(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsHeadersTitleAndUpToMainScreen(){
		SettingsActivity activity=open(null,null);
		assertEquals(activity.getString(R.string.setting),activity.getSupportActionBar().getTitle());
		// Four headers are listed; index 2 is the privacy entry.
		assertEquals(4,activity.getListAdapter().getCount());
		assertEquals(activity.getString(R.string.privacy_link),((PreferenceActivity.Header)activity.getListAdapter().getItem(2)).getTitle(activity.getResources()));

		// From API 26 the framework's PreferenceActivity takes Up as Back: the screen finishes.
		activity.onMenuItemSelected(0,new RoboMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(),activity.getParentActivityIntent().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		assertEquals(activity.getString(R.string.imp_exp),open(SettingsActivity.ACTION_MENU_IMPEXP,null).getSupportActionBar().getTitle());
	}

	@Test
	public void chosenCurrencyIsSummaryAndStored(){
		PreferenceFragment fragment=fragment(open(null,SettingsActivity.GroupPreferenceFragment.class));
		ListPreference keyCurrency=(ListPreference)fragment.findPreference("keyCurrency");
		// There are 53 currencies; entry 16 below is stored as the symbol alone, while the summary
		// adds its name.
		assertEquals(53,keyCurrency.getEntryValues().length);

		choose(fragment,0,16);
		assertEquals("€ - EURO SIGN",keyCurrency.getSummary());
		assertEquals("€",MainActivity.SP.getString("keyCurrency",null));
	}

	static void assertHeaderDialog(int position,int title,String asset){
		SettingsActivity activity=open(null,null);
		// Clicks the header row, then idles the looper so the dialog exists before it is read.
		activity.getListView().performItemClick(null,position,0);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog=(AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(title),shadowOf(dialog).getTitle());
		// The dialog's view is a WebView, checked by the asset URL it loaded last.
		assertEquals("file:///android_asset/"+asset,shadowOf((WebView)shadowOf(dialog).getView()).getLastLoadedUrl());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the positive button the dialog closes and the header list is shown again.
		assertTrue(activity.getListView().isShown());
	}

	@Test
	public void privacyHeaderShowsPolicy(){
		assertHeaderDialog(2,R.string.privacy_link,"pref_policy.html");
	}

	@Test
	public void aboutHeaderShowsLicences(){
		assertHeaderDialog(3,R.string.license_link,"pref_opensource.html");
	}

	@Test
	public void purchaseResultIsToasted(){
		SettingsActivity activity=open(null,null);
		// A request code of 1001 with RESULT_OK and the INAPP_PURCHASE_DATA extra gives a toast
		// naming the productId from the JSON; text that is not JSON gives the parse-failure toast.
		activity.onActivityResult(1001,Activity.RESULT_OK,new Intent().putExtra("INAPP_PURCHASE_DATA","{\"productId\":\"pro\"}"));
		assertEquals("You have bought the pro. Excellent choice, adventurer!",ShadowToast.getTextOfLatestToast());

		activity.onActivityResult(1001,Activity.RESULT_OK,new Intent().putExtra("INAPP_PURCHASE_DATA","not json"));
		assertEquals("Failed to parse purchase data.",ShadowToast.getTextOfLatestToast());
	}
}
