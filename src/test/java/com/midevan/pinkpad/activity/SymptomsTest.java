/*
 * Exercises the symptom list row and the symptom editor against a fresh database, using the stored
 * Acne type whose id setUp looks up. Unchecking a row's checkbox writes the type's hidden flag,
 * and tapping the row's text starts the editor with that id. The editor refuses a blank name with
 * an alert, renames the type on save with an OK result, and deletes the type by id.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.midevan.pinkpad.R;
import com.midevan.pinkpad.adapters.SymptomsRowView;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.PinkPadDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SymptomsTest {

	private Application app;
	private int acneId;

	@Before
	public void setUp() throws Exception {
		app = DbTestSupport.freshDb();
		// The Acne type is found with a where clause, and get(0) relies on the freshly migrated
		// schema holding it.
		acneId = PinkPadDB.getSymptomTypes(app, "description = 'Acne'").get(0).getId();
	}

	@Test
	public void aRowHidesItsTypeAndOpensTheEditor() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SymptomsRowView row = new SymptomsRowView(activity, "Acne", true, acneId);
		((CheckBox) row.findViewById(R.id.symptom_checkbox)).setChecked(false);
		assertEquals(1, PinkPadDB.loadSymptomTypeForId("" + acneId).getHidden());

		row.findViewById(R.id.symptom_text).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditSymptoms.class.getName(), editor.getComponent().getClassName());
		assertEquals(acneId, editor.getIntExtra("id", -1));
	}

	private EditSymptoms editor(String name) {
		// The extras carry the type id, its current name and a title; the name field is then
		// overwritten with the given text.
		Intent intent = new Intent(app, EditSymptoms.class).putExtra("id", acneId).putExtra("name", "Acne")
				.putExtra("title", "Edit symptom");
		EditSymptoms activity = Robolectric.buildActivity(EditSymptoms.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.symptom_name)).setText(name);
		return activity;
	}

	@Test
	public void theEditorRenamesRefusesAnEmptyNameAndDeletes() {
		// Two spaces count as an empty name, so the save is refused: the screen stays open, an
		// alert shows and the stored name is unchanged.
		EditSymptoms empty = editor("  ");
		empty.findViewById(R.id.save_btn).performClick();
		assertFalse(empty.isFinishing());
		assertEquals(app.getString(R.string.symptom_name_empty),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Acne", PinkPadDB.loadSymptomTypeForId("" + acneId).getDescription());

		EditSymptoms rename = editor("Spots");
		rename.findViewById(R.id.save_btn).performClick();
		assertTrue(rename.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
		assertEquals("Spots", PinkPadDB.loadSymptomTypeForId("" + acneId).getDescription());

		// A new editor is built here because the renaming one has already finished.
		editor("Spots").findViewById(R.id.delete_btn).performClick();
		assertNull(PinkPadDB.loadSymptomTypeForId("" + acneId));
	}
}
