/*
 * Hosts the app's settings as a header-based preference activity. onBuildHeaders picks a header
 * list by package name, and isValidFragment limits which fragments those headers may open.
 * onHeaderClick also pops up the privacy or license dialog. The group fragment fills a
 * currency-symbol list, and the import/export fragment fills a file list from
 * MainActivity.getFileList, reloading it after MainActivity.export. Both lists update their
 * summaries through one shared static listener, which also writes a matched list value into
 * MainActivity.SP. The static settingsActivity field is set in onCreate and cleared in onDestroy
 * so the dialog fragments can step back through it.
 */
package com.selrorio.welt;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Intent action that makes onCreate title the screen as import/export instead of using the
     * general settings title.
     */
    static final String ACTION_MENU_IMPEXP="SettingsActivity.IMPEXP";
	/**
	 * Instance the dialog fragments call onBackPressed on, so it must be non-null whenever one of
	 * those dialogs is clicked or cancelled.
	 */
	static SettingsActivity settingsActivity;

	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);

		// Stored for the static dialog fragments, which have no other reference to this activity.
		settingsActivity=this;

		setupActionBar();

        // Context.getDrawable(int) exists only from Lollipop, hence the version gate; older
        // devices keep the default action bar background.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP)
            getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.main_grad));

        // Default title, replaced below when the launching intent carries ACTION_MENU_IMPEXP.
        setTitle(R.string.setting);

        Intent i=getIntent();
        String action=i.getAction();
        // Intents without an action keep the settings title.
        if(action!=null) {
            if(action.equals(ACTION_MENU_IMPEXP)) {
                setTitle(R.string.imp_exp);
            }
        }
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears the static only if it still points at this instance, so a newer instance that has
		// already replaced it keeps its reference.
		if(settingsActivity==this)
			settingsActivity=null;
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Handles the result for request code 1001. On RESULT_OK the INAPP_PURCHASE_DATA extra is
		// parsed as JSON and its productId is shown in a toast; malformed JSON shows a failure
		// toast instead.
		if(requestCode==1001){
			data.getIntExtra("RESPONSE_CODE",0);
			String purchaseData=data.getStringExtra("INAPP_PURCHASE_DATA");
			data.getStringExtra("INAPP_DATA_SIGNATURE");

			if(resultCode==RESULT_OK) {
				try {
					// For example, {"productId":"x"} produces a toast naming x. A missing
					// productId also throws JSONException, so it falls into the catch below.
					JSONObject jo=new JSONObject(purchaseData);
					String sku=jo.getString("productId");
					Toast.makeText(getApplicationContext(),"You have bought the "+sku+". Excellent choice, adventurer!",Toast.LENGTH_LONG).show();
				}
                catch(JSONException e) {
					Toast.makeText(getApplicationContext(),"Failed to parse purchase data.",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onHeaderClick(Header header,int position){
		// The superclass does the normal header navigation first; the privacy and about headers
		// additionally show a dialog tagged with the link string.
		super.onHeaderClick(header,position);
		if(header.id==R.id.pref_header_privacy)
			PrivacyPolicyFragment.newInstance().show(getFragmentManager(),getString(R.string.privacy_link));
		else if(header.id==R.id.pref_header_about)
			LicenseFragment.newInstance().show(getFragmentManager(),getString(R.string.license_link));
	}

	private static boolean isXLargeTablet(Context context){
		// Masks out the screen-size bits of screenLayout and compares them with XLARGE.
		// onIsMultiPane uses the result, so headers and content sit side by side only on
		// extra-large screens.
		return(context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * A preference value change listener that updates the preference's summary
	 * to reflect its new value.
	 */
	private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener=new Preference.OnPreferenceChangeListener(){
		@Override
		public boolean onPreferenceChange(Preference preference,Object value){
			// The value comes either from the framework on a change or from
			// bindPreferenceSummaryToValue, which passes the stored string or "" when nothing is
			// stored.
			String stringValue=value.toString();
			if(preference instanceof ListPreference){
				ListPreference listPreference=(ListPreference)preference;
				// findIndexOfValue returns -1 when the value is not an entry value, such as the ""
				// passed before anything is stored; the summary is then cleared and nothing is
				// saved.
				int index=listPreference.findIndexOfValue(stringValue);
				preference.setSummary(index>=0?listPreference.getEntries()[index]:null);

				// A matching value is also written into MainActivity.SP under the preference's own
				// key; commit writes synchronously before returning.
				if(index>=0){
					SharedPreferences.Editor editor=MainActivity.SP.edit();
					Log.d(getClass().getName(),"preference.getKey()="+preference.getKey());
					Log.d(getClass().getName(),"listPreference.stringValue="+stringValue);
					editor.putString(preference.getKey(),stringValue);
					editor.commit();
				}

			}
            else if(preference instanceof RingtonePreference){
				// An empty ringtone value leaves the summary as it was.
				if(TextUtils.isEmpty(stringValue))
					;
				else{
					// Resolves the URI to a ringtone only to show its title; if no ringtone is
					// found, the summary is cleared.
					Ringtone ringtone=RingtoneManager.getRingtone(preference.getContext(),Uri.parse(stringValue));
					if(ringtone==null)
						preference.setSummary(null);
					else{
						String name=ringtone.getTitle(preference.getContext());
						preference.setSummary(name);
					}
				}
			}
            else if(preference instanceof Preference){
                if(TextUtils.isEmpty(stringValue))
                    ;
                else{
                    Ringtone ringtone=RingtoneManager.getRingtone(preference.getContext(),Uri.parse(stringValue));
                    if(ringtone==null)
                        preference.setSummary(null);
                    else{
                        String name=ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }
            }
            else{
				preference.setSummary(stringValue);
			}
			// Returning true lets the framework store the new value.
			return true;
		}
	};

	/**
	 * Binds a preference's summary to its value. More specifically, when the
	 * preference's value is changed, its summary (line of text below the
	 * preference title) is updated to reflect the value. The summary is also
	 * immediately updated upon calling this method. The exact display format is
	 * dependent on the type of preference.
	 *
	 * @see #sBindPreferenceSummaryToValueListener
	 */
	private static void bindPreferenceSummaryToValue(Preference preference){
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

		// Trigger the listener immediately with the preference's
		// current value.
		sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(),""));
	}

	/**
	 * Set up the action bar, if one is available.
	 */
	private void setupActionBar(){
		ActionBar actionBar=getSupportActionBar();
		// The action bar can be absent, depending on the theme.
		if(actionBar!=null){
			// Show the Up button in the action bar.
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId,MenuItem item){
		int id=item.getItemId();
		// For Up, if the superclass does not handle it, the activity navigates to its declared
		// parent. The event counts as consumed either way.
		if(id==android.R.id.home){
			if(!super.onMenuItemSelected(featureId,item)){
				NavUtils.navigateUpFromSameTask(this);
			}
			return true;
		}
		return super.onMenuItemSelected(featureId,item);
	}

	@Override
	public boolean onIsMultiPane(){
		return isXLargeTablet(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target){
		// A build whose package name equals the pro package string gets the pro header list; every
		// other build gets the standard list.
		if(getPackageName().equals(getString(R.string.pro_package_name)))
			loadHeadersFromResource(R.xml.pref_headers_pro,target);
		else
			loadHeadersFromResource(R.xml.pref_headers,target);
	}

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // The framework instantiates a header fragment only if this returns true for its class
        // name, so any new fragment must be added here.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || ImpExpPreferenceFragment.class.getName().equals(fragmentName)
				|| GroupPreferenceFragment.class.getName().equals(fragmentName)
				|| PrivacyPolicyFragment.class.getName().equals(fragmentName)
				|| LicenseFragment.class.getName().equals(fragmentName);
    }

	/**
	 * This fragment shows group preferences only.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class GroupPreferenceFragment extends PreferenceFragment{
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			// keyCurrency is looked up in this inflated hierarchy, and the cast assumes it is
			// declared there as a ListPreference.
			addPreferencesFromResource(R.xml.pref_group);
			setHasOptionsMenu(true);

			getActivity().setTitle(R.string.group_setting);

			final ListPreference keyCurrency=(ListPreference)findPreference("keyCurrency");
			// The entries are supplied in code, replacing whatever the resource declared.
			setListPreferenceData(keyCurrency);

			// Each tap rebinds the shared summary listener and refreshes the summary from the
			// stored value. Returning false lets the list dialog open as usual.
			keyCurrency.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference){
					Log.d(getClass().getName(),"keyCurrency.getValue()="+keyCurrency.getValue());
					bindPreferenceSummaryToValue(keyCurrency);
					MainActivity.SP.getString("keyCurrency",keyCurrency.getValue());
					return false;
				}
			});

		}

		/**
		 * Builds two parallel lists: a "symbol - NAME" label for display and the bare symbol as
		 * the stored value. The shared listener's findIndexOfValue relies on index i matching
		 * across both lists.
		 */
		private void setListPreferenceData(ListPreference lp){
			ArrayList<String> entryList=new ArrayList<String>();
			ArrayList<String> entryValueList=new ArrayList<String>();

			entryList.add("원 - WON CHARACTER");
			entryValueList.add("원");

			entryList.add("₩ - WON SIGN");
			entryValueList.add("₩");

			entryList.add("￦ - WON SIGN   (FULLWIDTH)");
			entryValueList.add("￦");

			entryList.add("₳ - AUSTRAL SIGN");
			entryValueList.add("₳");

			entryList.add("৲ - BENGALI RUPEE MARK");
			entryValueList.add("৲");

			entryList.add("৳ - BENGALI RUPEE SIGN");
			entryValueList.add("৳");

			entryList.add("₵ - CEDI SIGN");
			entryValueList.add("₵");

			entryList.add("\u00A2 - CENT SIGN");
			entryValueList.add("\u00A2");

			entryList.add("￠ - CENT SIGN  (FULLWIDTH)");
			entryValueList.add("￠");

			entryList.add("₡ - COLON SIGN");
			entryValueList.add("₡");

			entryList.add("₢ - CRUZEIRO SIGN");
			entryValueList.add("₢");

			entryList.add("¤ - CURRENCY SIGN");
			entryValueList.add("¤");

			entryList.add("$ - DOLLAR SIGN");
			entryValueList.add("$");

			entryList.add("＄ - DOLLAR SIGN(FULLWIDTH)");
			entryValueList.add("＄");

			entryList.add("₫ - DONG SIGN");
			entryValueList.add("₫");

			entryList.add("₯ - DRACHMA SIGN");
			entryValueList.add("₯");

			entryList.add("€ - EURO SIGN");
			entryValueList.add("€");

			entryList.add("₠ - EURO-CURRENCY SIGN");
			entryValueList.add("₠");

			entryList.add("₣ - FRENCH FRANC SIGN");
			entryValueList.add("₣");

			entryList.add("₰ - GERMAN PENNY SYMBOL");
			entryValueList.add("₰");

			entryList.add("₲ - GUARANI SIGN");
			entryValueList.add("₲");

			entryList.add("૱ - GUJARATI RUPEE SIGN");
			entryValueList.add("૱");

			entryList.add("₴ - HRYVNIA SIGN");
			entryValueList.add("₴");

			entryList.add("₹ - INDIAN RUPEE SIGN");
			entryValueList.add("₹");

			entryList.add("៛ - KHMER CURRENCY SYMBOL RIEL");
			entryValueList.add("៛");

			entryList.add("₭ - KIP SIGN");
			entryValueList.add("₭");

			entryList.add("₤ - LIRA SIGN");
			entryValueList.add("₤");

			entryList.add("₶ - LIVRE TOURNOIS SIGN");
			entryValueList.add("₶");

			entryList.add("₼ - MANAT SIGN");
			entryValueList.add("₼");

			entryList.add("₥ - MILL SIGN");
			entryValueList.add("₥");

			entryList.add("₦ - NAIRA SIGN");
			entryValueList.add("₦");

			entryList.add("₪ - NEW SHEQEL SIGN");
			entryValueList.add("₪");

			entryList.add("₧ - PESETA SIGN");
			entryValueList.add("₧");

			entryList.add("₱ - PESO SIGN");
			entryValueList.add("₱");

			entryList.add("£ - POUND SIGN");
			entryValueList.add("£");

			entryList.add("￡ - POUND SIGN (FULLWIDTH)");
			entryValueList.add("￡");

			entryList.add("﷼ - RIAL SIGN");
			entryValueList.add("﷼");

			entryList.add("₽ - RUBLE SIGN");
			entryValueList.add("₽");

			entryList.add("₨ - RUPEE SIGN");
			entryValueList.add("₨");

			entryList.add("㍐ - SQUARE YUAN");
			entryValueList.add("㍐");

			entryList.add("௹ - TAMIL RUPEE SIGN");
			entryValueList.add("௹");

			entryList.add("₸ - TENGE SIGN");
			entryValueList.add("₸");

			entryList.add("฿ - THAI CURRENCY SYMBOL BAHT");
			entryValueList.add("฿");

			entryList.add("₮ - TUGRIK SIGN");
			entryValueList.add("₮");

			entryList.add("₺ - TURKISH LIRA SIGN");
			entryValueList.add("₺");

			entryList.add("\u5186 - YEN CHARACTER");
			entryValueList.add("\u5186");

			entryList.add("¥ - YEN SIGN");
			entryValueList.add("¥");

			entryList.add("￥ - YEN SIGN   (FULLWIDTH)");
			entryValueList.add("￥");

			entryList.add("\u5706 - YEN/YUAN CHARACTER VARIANT ONE");
			entryValueList.add("\u5706");

			entryList.add("圜 - YEN/YUAN CHARACTER VARIANT THREE");
			entryValueList.add("圜");

			entryList.add("圎 - YEN/YUAN CHARACTER VARIANT TWO");
			entryValueList.add("圎");

			entryList.add("元 - YUAN CHARACTER, IN CHINA");
			entryValueList.add("元");

			entryList.add("圓 - YUAN CHARACTER, IN HONG KONG AND TAIWAN");
			entryValueList.add("圓");

			if(entryList.size()>0){
				// Passing a zero-length array lets toArray allocate one of the right size; String
				// elements fit because String is a CharSequence.
				CharSequence[] entries=entryList.toArray(new CharSequence[0]);
				CharSequence[] entryValues=entryValueList.toArray(new CharSequence[0]);

				lp.setEntries(entries);
				lp.setEntryValues(entryValues);

				// The first symbol in the list becomes the default value.
				lp.setDefaultValue(entryValues[0]);
				lp.setEnabled(true);
			}
			else{
				lp.setEnabled(false);
			}
		}

	}

	/**
	 * Import/export screen. The import list shows the names from MainActivity.getFileList, and the
	 * export item calls MainActivity.export and then rebuilds that list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class ImpExpPreferenceFragment extends PreferenceFragment{
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_imp_exp);
			setHasOptionsMenu(true);

			getActivity().setTitle(R.string.imp_exp);

            final ListPreference keyImportList=(ListPreference)findPreference("keyImportList");

			// Filled before the listeners are attached; with no files the import list starts
			// disabled.
			setListPreferenceData(keyImportList);

            keyImportList.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                @Override
                public boolean onPreferenceClick(Preference preference){
					Log.d(getClass().getName(),"keyImportList.getValue()="+keyImportList.getValue());
                    // Rebinds the summary to the stored selection on each tap; returning false
                    // keeps the framework's list dialog.
                    bindPreferenceSummaryToValue(keyImportList);
                    return false;
                }
            });

			findPreference("keyExport").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                @Override
                public boolean onPreferenceClick(Preference preference){
					// Export runs first, so the rebuilt list reflects the files present
					// afterwards. Returning true marks the click as handled.
					MainActivity.export();
					setListPreferenceData(keyImportList);
                    return true;
                }
            });
		}

		/**
		 * Uses each file name as both its label and its stored value. A null or empty list only
		 * disables the preference.
		 */
		protected static void setListPreferenceData(ListPreference lp){
			ArrayList<String> entryList=MainActivity.getFileList();
			if(entryList!=null&&entryList.size()>0){
				CharSequence[] entries=entryList.toArray(new CharSequence[0]);
				CharSequence[] entryValues=entryList.toArray(new CharSequence[0]);

				lp.setEntries(entries);
				lp.setEntryValues(entryValues);

				lp.setDefaultValue(entryValues[0]);
				lp.setEnabled(true);
			}
			else
				lp.setEnabled(false);
		}

		/**
		 * Sends an ACTION_GET_CONTENT request for text/json with a URI built from the external
		 * storage path plus myFolder, and lets the user pick the handling app.
		 */
		public void openFolder(){
			Intent intent1=new Intent(Intent.ACTION_GET_CONTENT);
			Uri selectedUri=Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/"+"myFolder"+"/");
			intent1.setDataAndType(selectedUri,"text/json");
			startActivity(Intent.createChooser(intent1,"Open folder"));
		}

		/**
		 * Shares contacts_sid.vcf from the external storage root as an email attachment via
		 * ACTION_SEND, with a fixed recipient and subject.
		 */
		public void sendMail(){
			String filePath=Environment.getExternalStorageDirectory().getAbsolutePath();
			File file=new File(filePath,"contacts_sid.vcf");
			Uri contactsURI=Uri.fromFile(file);
			Intent in=new Intent(android.content.Intent.ACTION_SEND);
			in.setType("vnd.android.cursor.dir/email");
			in.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"someone@mail.example"});
			in.putExtra(android.content.Intent.EXTRA_STREAM,contactsURI);
			in.putExtra(android.content.Intent.EXTRA_SUBJECT,"Subject");
			startActivity(Intent.createChooser(in,"Send email..."));
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item){
			Log.d(getClass().getName(),"item="+item.getItemId()+","+item.getTitle());
			int id=item.getItemId();
			// Up from this fragment starts a fresh SettingsActivity instead of popping back.
			if(id==android.R.id.home){
				startActivity(new Intent(getActivity(),SettingsActivity.class));
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows the bundled privacy policy HTML asset in a WebView inside an alert dialog. Both OK and
	 * cancel forward to onBackPressed on the static settingsActivity.
	 */
	public static class PrivacyPolicyFragment extends DialogFragment {
		public static PrivacyPolicyFragment newInstance() {
			return new PrivacyPolicyFragment();
		}

		@NonNull
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			LayoutInflater inflater=LayoutInflater.from(getActivity());
			// Inflated without a parent because the dialog, not a view group, hosts the view.
			WebView web=(WebView)inflater.inflate(R.layout.pref_webview,null);
			web.loadUrl("file:///android_asset/pref_policy.html");

			return new AlertDialog.Builder(
					getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
					.setTitle(getString(R.string.privacy_link))
					.setView(web)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							settingsActivity.onBackPressed();
						}
					}).create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling, by the back key or an outside touch, takes the same back step as OK.
			settingsActivity.onBackPressed();
		}
	}

	/**
	 * Works like PrivacyPolicyFragment but loads the open-source license asset under the license
	 * title.
	 */
	public static class LicenseFragment extends DialogFragment {
		public static LicenseFragment newInstance() {
			return new LicenseFragment();
		}

		@NonNull
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			LayoutInflater inflater=LayoutInflater.from(getActivity());
			WebView web=(WebView)inflater.inflate(R.layout.pref_webview,null);
			web.loadUrl("file:///android_asset/pref_opensource.html");

			return new AlertDialog.Builder(
					getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
					.setTitle(getString(R.string.license_link))
					.setView(web)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							settingsActivity.onBackPressed();
						}
					}).create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			settingsActivity.onBackPressed();
		}
	}
}
