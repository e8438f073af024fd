/*
 * Main screen that holds the group's members and payments in two package-visible static lists and
 * shows them in one plain ListView. Each resume rebuilds the lists from the default shared
 * preferences. A file name left under keyImportList then replaces them with that file's contents,
 * which are saved back while the key is removed. export writes the current lists to a new file in
 * the files folder, and getFileList and readFile find and read those files. onCreate must run
 * before the static helpers are used, since they read appContext and SP.
 */
package com.selrorio.welt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The main screen: the group's members and payments, kept in SP under keyData as their
 * getPrefData() lines, one a line.
 */
public class MainActivity extends AppCompatActivity{

	static final String KEY_DATA="keyData";
	static final String EXPORT_PREFIX="welt_";
	static final int MENU_SETTING=1;
	static final int MENU_IMPEXP=2;

	/**
	 * Both statics are set in onCreate and stay null until a MainActivity has been created.
	 */
	static SharedPreferences SP;
	static Context appContext;
	static ArrayList<Member> lstMember=new ArrayList<>();
	static ArrayList<Pay> lstPay=new ArrayList<>();

	ArrayAdapter<Object> adapter;

	public static Context getAppContext(){
		return appContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		appContext=getApplicationContext();
		SP=PreferenceManager.getDefaultSharedPreferences(appContext);

		ListView listView=new ListView(this);
		adapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		setContentView(listView);
	}

	/**
	 * Restores the stored group; a file chosen under keyImportList replaces it, once.
	 */
	@Override
	protected void onResume(){
		super.onResume();

		// An empty default splits into one empty line, which setPrefData matches to neither class
		// and skips, so a first start shows an empty list.
		setPrefData(SP.getString(KEY_DATA,""));

		String importFile=SP.getString("keyImportList",null);
		if(importFile!=null){
			try{
				// If reading fails, the group loaded from keyData just above stays, and it is
				// still written back with the key removed below.
				setPrefData(readFile(importFile));
			}
			catch(IOException e){
				e.printStackTrace();
			}
			// Removing the key in the same commit as the save makes the import happen once; the
			// next resume loads the imported group from keyData.
			SP.edit().putString(KEY_DATA,getPrefData()).remove("keyImportList").commit();
		}

		// Members come before payments, each already sorted by setPrefData; the adapter shows each
		// item's toString.
		adapter.clear();
		adapter.addAll(lstMember);
		adapter.addAll(lstPay);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(Menu.NONE,MENU_SETTING,Menu.NONE,R.string.setting);
		menu.add(Menu.NONE,MENU_IMPEXP,Menu.NONE,R.string.imp_exp);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent=new Intent(this,SettingsActivity.class);
		// Both menu items start SettingsActivity; the import/export item also sets the action and
		// asks for ImpExpPreferenceFragment directly, and any other id goes to the superclass.
		if(item.getItemId()==MENU_IMPEXP){
			intent.setAction(SettingsActivity.ACTION_MENU_IMPEXP);
			intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,SettingsActivity.ImpExpPreferenceFragment.class.getName());
		}
		else if(item.getItemId()!=MENU_SETTING)
			return super.onOptionsItemSelected(item);

		startActivity(intent);
		return true;
	}

	/**
	 * Reads getPrefData() lines; field 0, the class name, tells members from payments.
	 */
	static void setPrefData(String data){
		lstMember.clear();
		lstPay.clear();
		// Lines whose first field names neither class, such as the empty one after the final
		// newline, are dropped; each kept line is handed whole to the Member or Pay constructor.
		for(String line:data.split("\n")){
			String className=line.split("\\|")[0];
			if(className.equals(Member.class.getName()))
				lstMember.add(new Member(line));
			else if(className.equals(Pay.class.getName()))
				lstPay.add(new Pay(line));
		}
		// Sorting after loading makes the stored order irrelevant: a group stored in mixed order
		// still shows members and payments in their compareTo order.
		Collections.sort(lstMember);
		Collections.sort(lstPay);
	}

	static String getPrefData(){
		StringBuilder stringBuilder=new StringBuilder();
		// Every line ends in a newline, the last one included, which leaves setPrefData an empty
		// final element that it skips.
		for(Member member:lstMember)
			stringBuilder.append(member.getPrefData()).append("\n");
		for(Pay pay:lstPay)
			stringBuilder.append(pay.getPrefData()).append("\n");
		return stringBuilder.toString();
	}

	/**
	 * Writes the group to a new file in the app's files folder, so that earlier exports stay.
	 */
	static void export(){
		try{
			// createTempFile puts a unique part between the prefix and .txt, so each export gets a
			// new name that getFileList finds by EXPORT_PREFIX.
			FileWriter writer=new FileWriter(File.createTempFile(EXPORT_PREFIX,".txt",appContext.getFilesDir()));
			writer.write(getPrefData());
			writer.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	static ArrayList<String> getFileList(){
		ArrayList<String> fileList=new ArrayList<>();
		// Only names with the export prefix are kept, sorted as strings, so the list is in name
		// order.
		for(String name:appContext.getFilesDir().list()){
			if(name.startsWith(EXPORT_PREFIX))
				fileList.add(name);
		}
		Collections.sort(fileList);
		return fileList;
	}

	static String readFile(String name) throws IOException{
		StringBuilder stringBuilder=new StringBuilder();
		BufferedReader reader=new BufferedReader(new FileReader(new File(appContext.getFilesDir(),name)));
		// readLine drops line endings, so each line is ended with a newline again, giving the same
		// form getPrefData writes.
		for(String line=reader.readLine();line!=null;line=reader.readLine())
			stringBuilder.append(line).append("\n");
		reader.close();
		return stringBuilder.toString();
	}
}
