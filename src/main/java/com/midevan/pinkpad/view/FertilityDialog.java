/*
 * Shows a one-day fertility form for a date given in milliseconds. It loads that day's Journal
 * from PinkPadDB, or makes a new unsaved one, and shows the ovulated checkbox and seven value
 * labels. Tapping a row asks the host activity to show a dialog by id. onCreateDialog builds a
 * list for each id; its handler writes the chosen index into the journal, saves it and redraws the
 * form with loadJournalValues. The journal is the shared state, and the handlers and
 * loadJournalValues rely on onCreate having set it and found the views.
 */
package com.midevan.pinkpad.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.Utils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.Journal;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.AudioUtils;

import java.util.Date;

public class FertilityDialog extends Dialog {
	
	Activity activity;
	/**
	 * Ids passed to the activity's showDialog and matched in onCreateDialog, one per fertility
	 * field with a list of choices.
	 */
	private static final int DIALOG_CERVICAL_MUCUS	= 101;
	private static final int DIALOG_POSITION = 102;
	private static final int DIALOG_FIRMNESS = 103;
	private static final int DIALOG_OPENING	 = 104;
	private static final int DIALOG_OVULATION_KIT	 = 105;
	private static final int DIALOG_FERTILITY_KIT	 = 106;
	private static final int DIALOG_FERNING	 = 107;
	CheckBox ovulatedTodayButton;
	TextView cervicalMucusTextView;
	TextView positionTextView;
	TextView firmnessTextView;
	TextView openingTextView;
	TextView ovulationKitTextView;
	TextView fertilityKitTextView;
	TextView ferningTextView;
	/**
	 * Built from journalDateAsLong in onCreate and used both to look up the saved journal and to
	 * date a new one.
	 */
	Date journalDate;
	long journalDateAsLong;
	Journal journal;
	/**
	 * True while loadJournalValues copies the journal into the views, so the checkbox listener,
	 * which setChecked fires, does not play a sound or save the value back.
	 */
	boolean isLoading;
	

	/**
	 * Keeps the host activity, which shows the sub-dialogs and supplies strings and the app
	 * context, and the day as milliseconds since the epoch; nothing is loaded until onCreate.
	 */
	public FertilityDialog(Activity activity, long journalDateAsLong) {
		super(activity);
		this.activity = activity;
		this.journalDateAsLong = journalDateAsLong;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//we don't want a title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The no-title request has to come before setContentView, since Android refuses window
		// features once content is set.
		setContentView(R.layout.fertility);
		
		//now load the journal entry if it exists for this date
		journalDate = new Date(journalDateAsLong);
		journal = PinkPadDB.loadJournalForDate(journalDate);
		
		// A new journal is only dated here, not saved; it first reaches the database when a value
		// in this form is changed.
		if (journal == null) {
			//create a new journal for this date
			journal = new Journal();
			journal.setJournalDate(journalDate);
		}
		
		//get the display controls and capture the click of the ovulated today checkbox
		ovulatedTodayButton = (CheckBox) findViewById(R.id.ovulated_today_checkbox);
		cervicalMucusTextView = (TextView) findViewById(R.id.cervical_mucus_value);
		positionTextView = (TextView) findViewById(R.id.position_value);
		firmnessTextView = (TextView) findViewById(R.id.firmness_value);
		openingTextView = (TextView) findViewById(R.id.opening_value);
		ovulationKitTextView = (TextView) findViewById(R.id.ovulation_kit_value);
		fertilityKitTextView = (TextView) findViewById(R.id.fertility_kit_value);
		ferningTextView = (TextView) findViewById(R.id.ferning_value);
		
		ovulatedTodayButton.setButtonDrawable(GlobalConfig.checkDrawable);
		ovulatedTodayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The event is logged on every change, including the ones setChecked causes while
				// loading, because the isLoading check comes after it.
				AnalyticsUtils.logEvent("Fertility Ovulated", "fertility_ovulated");
				
				if (!isLoading) {
					//play the checkbox click sound
					AudioUtils.playCheckboxPressedAudio();
					journal.setOvulated(isChecked);
					saveJournal();
				}
				
			}});
		
		RelativeLayout cervicalMucusLayout = (RelativeLayout) findViewById(R.id.cervicalMucusLayout);
		// Each row opens its list through the activity, not through this dialog, using the
		// matching DIALOG_ id.
		cervicalMucusLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog(DIALOG_CERVICAL_MUCUS);
			}
		});

		RelativeLayout positionLayout = (RelativeLayout) findViewById(R.id.positionLayout);
		positionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog(DIALOG_POSITION);
			}
		});
		
		RelativeLayout firmnessLayout = (RelativeLayout) findViewById(R.id.firmnessLayout);
		firmnessLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog(DIALOG_FIRMNESS);
			}
		});
		
		RelativeLayout openingLayout = (RelativeLayout) findViewById(R.id.openingLayout);
		openingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog(DIALOG_OPENING);
			}
		});
		
		RelativeLayout ovulationKitLayout = (RelativeLayout) findViewById(R.id.ovulationKitLayout);
		ovulationKitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog(DIALOG_OVULATION_KIT);
			}
		});
		
		RelativeLayout fertilityKitLayout = (RelativeLayout) findViewById(R.id.fertilityKitLayout);
		fertilityKitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog(DIALOG_FERTILITY_KIT);
			}
		});
		
		RelativeLayout ferningLayout = (RelativeLayout) findViewById(R.id.ferningLayout);
		ferningLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog(DIALOG_FERNING);
			}
		});
		
		Button doneButton = (Button)findViewById(R.id.ok_btn);
		doneButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing needs no save, because each change is saved at the moment it is made.
				dismiss();
			}
		});
		
		// Runs last, after every view is found, so the form opens showing the stored values.
		loadJournalValues();
	}
	
	/**
	 * Builds the list dialog for one DIALOG_ id, or returns null for any other id. The position of
	 * the tapped item is stored as the field's code, so the first label is 0; for example,
	 * choosing egg white, the sixth cervical mucus item, stores 5.
	 */
	public Dialog onCreateDialog(int id) {
	    final AlertDialog dialog;
	    
	    switch (id) {
    	case DIALOG_CERVICAL_MUCUS:
    		dialog = Utils.getAlertDialogBuilder(activity)
    				.setTitle(activity.getString(R.string.cervical_mucus))
    				.setItems(new String[]{activity.getString(R.string.none), activity.getString(R.string.dry), activity.getString(R.string.sticky), activity.getString(R.string.creamy), activity.getString(R.string.watery), activity.getString(R.string.egg_white)},
    			      new DialogInterface.OnClickListener() {
    			          public void onClick(DialogInterface dialog, int which) {
    			        	  // Saving and then reloading makes the form's label show the new
    			        	  // choice straight away.
    			        	  journal.setCervicalMucus(which);
    			        	  saveJournal();
    			        	  loadJournalValues();
    			          }
    			   }).create();
    		break;
    	case DIALOG_POSITION:
    		dialog = Utils.getAlertDialogBuilder(activity)
    				.setTitle(activity.getString(R.string.position))
    				.setItems(new String[]{activity.getString(R.string.none), activity.getString(R.string.low), activity.getString(R.string.medium), activity.getString(R.string.high)},
    			      new DialogInterface.OnClickListener() {
    			          public void onClick(DialogInterface dialog, int which) {
    			        	  journal.setCervicalPosition(which);
    			        	  saveJournal();
    			        	  loadJournalValues();
    			          }
    			   }).create();
    		break;
    	case DIALOG_FIRMNESS:
    		dialog = Utils.getAlertDialogBuilder(activity)
    				.setTitle(activity.getString(R.string.firmness))
    				.setItems(new String[]{activity.getString(R.string.none), activity.getString(R.string.firm), activity.getString(R.string.medium), activity.getString(R.string.soft)},
    			      new DialogInterface.OnClickListener() {
    			          public void onClick(DialogInterface dialog, int which) {
    			        	  journal.setCervicalFirmness(which);
    			        	  saveJournal();
    			        	  loadJournalValues();
    			          }
    			   }).create();
    		break;
    	case DIALOG_OPENING:
    		dialog = Utils.getAlertDialogBuilder(activity)
    				.setTitle(activity.getString(R.string.opening))
    				.setItems(new String[]{activity.getString(R.string.none), activity.getString(R.string.closed), activity.getString(R.string.medium), activity.getString(R.string.open)},
    			      new DialogInterface.OnClickListener() {
    			          public void onClick(DialogInterface dialog, int which) {
    			        	  journal.setCervicalOpening(which);
    			        	  saveJournal();
    			        	  loadJournalValues();
    			          }
    			   }).create();
    		break;
    	case DIALOG_OVULATION_KIT:
    		dialog = Utils.getAlertDialogBuilder(activity)
    				.setTitle(activity.getString(R.string.ovulation_kit))
    				.setItems(new String[]{activity.getString(R.string.none), activity.getString(R.string.negative), activity.getString(R.string.positive)},
    			      new DialogInterface.OnClickListener() {
    			          public void onClick(DialogInterface dialog, int which) {
    			        	  journal.setOvulationKit(which);
    			        	  saveJournal();
    			        	  loadJournalValues();
    			          }
    			   }).create();
    		break;
    	case DIALOG_FERTILITY_KIT:
    		dialog = Utils.getAlertDialogBuilder(activity)
    				.setTitle(activity.getString(R.string.fertility_kit))
    				.setItems(new String[]{activity.getString(R.string.none), activity.getString(R.string.low), activity.getString(R.string.high), activity.getString(R.string.peak)},
    			      new DialogInterface.OnClickListener() {
    			          public void onClick(DialogInterface dialog, int which) {
    			        	  journal.setFertilityKit(which);
    			        	  saveJournal();
    			        	  loadJournalValues();
    			          }
    			   }).create();
    		break;
    	case DIALOG_FERNING:
    		dialog = Utils.getAlertDialogBuilder(activity)
    				.setTitle(activity.getString(R.string.ferning))
    				.setItems(new String[]{"--", activity.getString(R.string.none), activity.getString(R.string.partial), activity.getString(R.string.full)},
    			      new DialogInterface.OnClickListener() {
    			          public void onClick(DialogInterface dialog, int which) {
    			        	  // The ferning list starts with a "--" entry, so its codes are
    			        	  // shifted by one: none is 1, partial 2 and full 3.
    			        	  journal.setFerning(which);
    			        	  saveJournal();
    			        	  loadJournalValues();
    			          }
    			   }).create();
    		break;
	    default:
	        dialog = null;
	    }
	    return dialog;
	}

	/**
	 * Copies each journal value into its view through the journal's string getters. The isLoading
	 * flag is set around the setChecked call so that its listener skips the sound and the save.
	 */
	protected void loadJournalValues() {
		if (journal != null) {
			isLoading = true;
			ovulatedTodayButton.setChecked(journal.isOvulated());
			cervicalMucusTextView.setText(journal.getCervicalMucusString(activity));
			positionTextView.setText(journal.getCervicalPositionString(activity));
			firmnessTextView.setText(journal.getCervicalFirmnessString(activity));
			openingTextView.setText(journal.getCervicalOpeningString(activity));
			ovulationKitTextView.setText(journal.getOvulationKitString(activity));
			fertilityKitTextView.setText(journal.getFertilityKitString(activity));
			ferningTextView.setText(journal.getFerningString(activity));
			isLoading = false;
		}
	}
	
	/**
	 * Writes the whole journal, inserting or updating it, and passes the application context
	 * rather than the activity.
	 */
	protected void saveJournal() {
		PinkPadDB.insertOrUpdateJournal(activity.getApplicationContext(), journal);
	}


}
