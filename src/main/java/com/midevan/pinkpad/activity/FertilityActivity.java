/*
 * Shows and edits the fertility fields of the journal entry for one day, whose time in
 * milliseconds arrives as the "journalDate" intent extra. onCreate loads that entry from PinkPadDB
 * or starts a new one for the date, wires the ovulated checkbox and seven tappable rows, then
 * fills the views through loadJournalValues. Each row opens a list dialog built in onCreateDialog.
 * A pick writes the chosen index into the shared journal, saves it at once with saveJournal and
 * repaints every field from the journal.
 */
package com.midevan.pinkpad.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.Utils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.Journal;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.AudioUtils;

import java.util.Date;
import java.util.HashMap;

public class FertilityActivity extends PinkPadBaseActivity {
	
    /**
     * Dialog ids passed to showDialog by the row listeners and matched in onCreateDialog; each
     * must stay distinct or two rows would open the same dialog.
     */
    private static final int DIALOG_CERVICAL_MUCUS = 1; 
    private static final int DIALOG_POSITION = 2; 
    private static final int DIALOG_FIRMNESS = 3; 
    private static final int DIALOG_OPENING = 4; 
    private static final int DIALOG_OVULATION_KIT = 5; 
    private static final int DIALOG_FERTILITY_KIT = 6;
    private static final int DIALOG_FERNING = 7;

	long journalDateAsLong;
	Date journalDate;
	/**
	 * True only while loadJournalValues runs, so the checkbox listener can tell its own setChecked
	 * call apart from a user tap.
	 */
	boolean isLoading;
	/**
	 * The one entry that every listener and dialog edits; after onCreate it is never null.
	 */
	Journal journal;
	CheckBox ovulatedTodayButton;
	TextView cervicalMucusTextView;
	TextView positionTextView;
	TextView firmnessTextView;
	TextView openingTextView;
	TextView ovulationKitTextView;
	TextView fertilityKitTextView;
	TextView ferningTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this,R.layout.fertility);

		// The extra defaults to 0 when the caller omits it, which makes journalDate the Unix
		// epoch.
		journalDateAsLong = getIntent().getLongExtra("journalDate", 0);
		journalDate = new Date(journalDateAsLong);
		
		journal = PinkPadDB.loadJournalForDate(journalDate);
		// A day with no stored entry gets a fresh Journal carrying only the date; it reaches the
		// database only when the first change calls saveJournal.
		if (journal==null) {
			journal = new Journal();
			journal.setJournalDate(journalDate);
		}
		
		ovulatedTodayButton = (CheckBox)findViewById(R.id.ovulated_today_checkbox);
		cervicalMucusTextView = (TextView)findViewById(R.id.cervical_mucus_value);
		positionTextView = (TextView)findViewById(R.id.position_value);
		firmnessTextView = (TextView)findViewById(R.id.firmness_value);
		openingTextView = (TextView)findViewById(R.id.opening_value);
		ovulationKitTextView = (TextView)findViewById(R.id.ovulation_kit_value);
		fertilityKitTextView = (TextView)findViewById(R.id.fertility_kit_value);
		ferningTextView = (TextView)findViewById(R.id.ferning_value);

		// Uses the checkbox drawable held in GlobalConfig instead of the platform default.
		ovulatedTodayButton.setButtonDrawable(GlobalConfig.checkDrawable);
		
		ovulatedTodayButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AnalyticsUtils.logEvent("Fertility Ovulated", "fertility_ovulated", new HashMap<String,String>());
            	
            	// Without this guard, loadJournalValues setting the box from stored data would
            	// play the sound and save the entry as if the user had tapped it.
            	if (!isLoading) {
                	AudioUtils.playCheckboxPressedAudio();
                	journal.setOvulated(isChecked);
                	saveJournal();	       

                	// Only this checkbox and the ovulation kit dialog raise this flag; changes to
                	// the other fields leave it unchanged.
                	GlobalConfig.shouldRecreatePeriodCalendar = true;

            	}
            }
        });

		
		// Each row only passes its id to showDialog; what the dialog lists and which journal field
		// it sets are decided in onCreateDialog.
		RelativeLayout cervicalMucusLayout = (RelativeLayout)findViewById(R.id.cervicalMucusLayout);
		cervicalMucusLayout.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
		    	showDialog(DIALOG_CERVICAL_MUCUS);
			}
		});
		
		RelativeLayout positionLayout = (RelativeLayout)findViewById(R.id.positionLayout);
		positionLayout.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
		    	showDialog(DIALOG_POSITION);
			}
		});
		
		RelativeLayout firmnessLayout = (RelativeLayout)findViewById(R.id.firmnessLayout);
		firmnessLayout.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
		    	showDialog(DIALOG_FIRMNESS);
			}
		});
		
		RelativeLayout openingLayout = (RelativeLayout)findViewById(R.id.openingLayout);
		openingLayout.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
		    	showDialog(DIALOG_OPENING);
			}
		});
		
		RelativeLayout ovulationKitLayout = (RelativeLayout)findViewById(R.id.ovulationKitLayout);
		ovulationKitLayout.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
		    	showDialog(DIALOG_OVULATION_KIT);
			}
		});
		
		RelativeLayout fertilityKitLayout = (RelativeLayout)findViewById(R.id.fertilityKitLayout);
		fertilityKitLayout.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
		    	showDialog(DIALOG_FERTILITY_KIT);
			}
		});
		
		RelativeLayout ferningLayout = (RelativeLayout)findViewById(R.id.ferningLayout);
		ferningLayout.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
		    	showDialog(DIALOG_FERNING);
			}
		});
		
		// Runs last because it writes into the views looked up above.
		loadJournalValues();
	}

	/**
	 * The activity keeps the dialog returned for each id and reuses it on later showDialog calls,
	 * so each list is built once per activity instance. In every case the tapped position is
	 * stored as is, so list order defines the stored codes: choosing "creamy" for cervical mucus
	 * stores 3. Reordering items would change what already saved entries mean.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final AlertDialog dialog;

		Builder builder;

		switch(id){
		case DIALOG_CERVICAL_MUCUS:
			builder = Utils.getAlertDialogBuilder(this);
			dialog = builder.setTitle(getString(R.string.cervical_mucus))
			.setItems(new String[] 
					  { getString(R.string.none), 
					    getString(R.string.dry), 
					    getString(R.string.sticky), 
					    getString(R.string.creamy), 
					    getString(R.string.watery), 
					    getString(R.string.egg_white)}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HashMap<String,String> params = new HashMap<String,String>();
					// Analytics receives the same index that is written to the journal.
					params.put("Value", String.valueOf(which));
					AnalyticsUtils.logEvent("Fertility Cervical Mucus", "fertility_cervical_mucus", params);
					journal.setCervicalMucus(which);
					saveJournal();	        
					// Repainting re-reads the whole journal, so the row shows the text that the
					// Journal getter derives from the new code.
					loadJournalValues();
				}
			}).create();
			return dialog;
		case DIALOG_POSITION:
			builder = Utils.getAlertDialogBuilder(this);
			// Position codes: none 0, low 1, medium 2, high 3.
			dialog = builder.setTitle(getString(R.string.position))
			.setItems(new String[] 
					  { getString(R.string.none), 
						getString(R.string.low), 
						getString(R.string.medium), 
						getString(R.string.high) }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("Value", String.valueOf(which));
					AnalyticsUtils.logEvent("Fertility Position", "fertility_position", params);
					journal.setCervicalPosition(which);
					saveJournal();	        
					loadJournalValues();
				}
			}).create();
			return dialog;
		case DIALOG_FIRMNESS:
			builder = Utils.getAlertDialogBuilder(this);
			dialog = builder.setTitle(getString(R.string.firmness))
			.setItems(new String[] 
					  { getString(R.string.none), 
					    getString(R.string.firm), 
					    getString(R.string.medium), 
					    getString(R.string.soft) }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("Value", String.valueOf(which));
					AnalyticsUtils.logEvent("Fertility Firmness", "fertility_firmness", params);
					journal.setCervicalFirmness(which);
					saveJournal();	        
					loadJournalValues();
				}
			}).create();
			return dialog;
		case DIALOG_OPENING:
			builder = Utils.getAlertDialogBuilder(this);
			dialog = builder.setTitle(getString(R.string.opening))
			.setItems(new String[] 
					  { getString(R.string.none), 
					    getString(R.string.closed), 
					    getString(R.string.medium), 
					    getString(R.string.open) }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("Value", String.valueOf(which));
					AnalyticsUtils.logEvent("Fertility Opening", "fertility_opening", params);
					journal.setCervicalOpening(which);
					saveJournal();	        
					loadJournalValues();
				}
			}).create();
			return dialog;
		case DIALOG_OVULATION_KIT:
			builder = Utils.getAlertDialogBuilder(this);
			dialog = builder.setTitle(getString(R.string.ovulation_kit))
			.setItems(new String[] 
					  { getString(R.string.none), 
					    getString(R.string.negative), 
					    getString(R.string.positive) }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("Value", String.valueOf(which));
					AnalyticsUtils.logEvent("Fertility Ovulation Kit", "fertility_ovulation_kit", params);
					journal.setOvulationKit(which);
					saveJournal();	        
					// Like the ovulated checkbox, an ovulation kit change also sets
					// shouldRecreatePeriodCalendar; it is set after the save.
					GlobalConfig.shouldRecreatePeriodCalendar = true;
					loadJournalValues();
				}
			}).create();
			return dialog;
		case DIALOG_FERTILITY_KIT:
			builder = Utils.getAlertDialogBuilder(this);
			dialog = builder.setTitle(getString(R.string.fertility_kit))
			.setItems(new String[] 
					  { getString(R.string.none), 
					    getString(R.string.low), 
					    getString(R.string.high), 
					    getString(R.string.peak) }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("Value", String.valueOf(which));
					AnalyticsUtils.logEvent("Fertility Fertility Kit", "fertility_fertility_kit", params);
					journal.setFertilityKit(which);
					saveJournal();	        
					loadJournalValues();
				}
			}).create();
			return dialog;
		case DIALOG_FERNING:
			builder = Utils.getAlertDialogBuilder(this);
			dialog = builder.setTitle(getString(R.string.ferning))
			.setItems(new String[] 
					  { "--", 
					    getString(R.string.none), 
					    getString(R.string.partial), 
					    getString(R.string.full) }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("Value", String.valueOf(which));
					AnalyticsUtils.logEvent("Fertility Ferning", "fertility_ferning", params);
					journal.setFerning(which);	
					saveJournal();	        
					loadJournalValues();
				}
			}).create();
			return dialog;
		}

		// Any id other than the seven constants gets no dialog.
		return null;
	}
	
	/**
	 * Pushes every stored field into the views. Each string getter receives this activity as its
	 * context and turns a stored code into display text.
	 */
	protected void loadJournalValues(){
		if (journal!=null) {
			// suppresses the checkbox listener while values are applied
			isLoading = true;
			ovulatedTodayButton.setChecked(journal.isOvulated());
			cervicalMucusTextView.setText(journal.getCervicalMucusString(this));
			positionTextView.setText(journal.getCervicalPositionString(this));
			firmnessTextView.setText(journal.getCervicalFirmnessString(this));
			openingTextView.setText(journal.getCervicalOpeningString(this));
			ovulationKitTextView.setText(journal.getOvulationKitString(this));
			fertilityKitTextView.setText(journal.getFertilityKitString(this));
			ferningTextView.setText(journal.getFerningString(this));
			// Cleared right after the setters run, so later user taps on the checkbox reach the
			// save logic again.
			isLoading = false;
		}
	}
	
	/**
	 * Called after every single change, so each pick is persisted immediately with the application
	 * context.
	 */
	protected void saveJournal() {
		PinkPadDB.insertOrUpdateJournal(getApplicationContext(),journal);
	}
}
