/*
 * Shows a frameless dialog with two radio buttons for the network preference, preselected from the
 * "Prefs" argument. On OK, the checked button's position in the RadioGroup decides the value. It
 * is stored both in the static NetworkPreferences.sPref and under "listPref" in the default
 * SharedPreferences before the dialog closes.
 */
package com.sytenex.player.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sytenex.player.R;
import com.sytenex.utils.constants.NetworkPreferences;

public class PreferencesDialogFragment extends DialogFragment  {

	private View view;


	/**Creates the network preference dialog with the current preference as argument
	 * @param Prefs current network preference ("Wi-Fi" or other)
	 * @return the new dialog fragment
	 */
	public static PreferencesDialogFragment newInstance(String Prefs)
	{
		PreferencesDialogFragment f = new PreferencesDialogFragment();
		Bundle args = new Bundle();
		args.putString("Prefs", Prefs);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fragment instance across configuration changes instead of recreating it.
		setRetainInstance(true);		
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo);	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_preferences, container,false);
		
		if ((getArguments() != null) && (getArguments().containsKey("Prefs"))) {
			// Only the exact string "Wi-Fi" selects radio_wifi; any other value, including a
			// different case, selects radio_any.
			if (getArguments().getString("Prefs").equals("Wi-Fi")){
				((RadioButton)view.findViewById(R.id.radio_wifi)).setChecked(true);
			}else{
				((RadioButton)view.findViewById(R.id.radio_any)).setChecked(true);
			}
		} 
		Button ok_btn = (Button)view.findViewById(R.id.ok_btn); 
		ok_btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int selectedId = ((RadioGroup)view.findViewById(R.id.rg)).getCheckedRadioButtonId();
				View rb =  ((RadioGroup)view.findViewById(R.id.rg)).findViewById(selectedId);
				// The mapping follows child order: index 0 means Wi-Fi. With nothing checked the
				// id is -1, the lookup yields null, indexOfChild gives -1 and the result is "Any".
				int selected = ((RadioGroup)view.findViewById(R.id.rg)).indexOfChild(rb);
				
				SharedPreferences sharedPrefs=  PreferenceManager.getDefaultSharedPreferences(getActivity()); 
				NetworkPreferences.sPref = sharedPrefs.getString("listPref", "Wi-Fi");  
				
				SharedPreferences.Editor editor = sharedPrefs.edit();	
				if (selected == 0){
					NetworkPreferences.sPref = "Wi-Fi";
				}else{
					NetworkPreferences.sPref = "Any";
				}    
				editor.putString("listPref", NetworkPreferences.sPref);    
				// commit writes synchronously, so the value is stored before dismiss runs.
				editor.commit();    	

				dismiss();
			}});				

		// Window.setLayout takes raw pixels, so the dialog has this size regardless of screen
		// density.
		int xWidth = 240; int yHeight = 160;

		getDialog().getWindow().setLayout(xWidth, yHeight); 
		getDialog().getWindow().setGravity(Gravity.CENTER);		
		return view;
	}





}
