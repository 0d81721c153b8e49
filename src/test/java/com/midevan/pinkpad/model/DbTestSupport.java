/*
 * freshDb clears PinkPadDB's static state, then opens and migrates the database under the
 * Robolectric application. day and saveJournal build local dates and flow journals for tests to
 * insert.
 */
package com.midevan.pinkpad.model;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.GregorianCalendar;

/** A fresh database per test: PinkPadDB keeps its handle and context in static fields. */
public class DbTestSupport {

	public static Application freshDb() throws Exception {
		// Closing with a null context and then nulling the private context field by reflection
		// makes the next getDB open against the current application.
		PinkPadDB.closeDB(null);
		Field context = PinkPadDB.class.getDeclaredField("context");
		context.setAccessible(true);
		context.set(null, null);
		// Reset so that each test begins with the period calendar due for rebuilding.
		GlobalConfig.shouldRecreatePeriodCalendar = true;
		Application app = RuntimeEnvironment.getApplication();
		PinkPadDB.getDB(app);
		PinkPadDB.initAndMigrateToLatestSchema(app);
		return app;
	}

	/** Local midnight. */
	public static Date day(int year, int month, int dayOfMonth) {
		// Calendar months count from 0, so month 5 becomes index 4, which is May.
		return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
	}

	public static Journal saveJournal(Application app, Date date, String flow) {
		Journal journal = new Journal();
		journal.setJournalDate(date);
		journal.setFlow(flow);
		PinkPadDB.insertOrUpdateJournal(app, journal);
		return journal;
	}
}
