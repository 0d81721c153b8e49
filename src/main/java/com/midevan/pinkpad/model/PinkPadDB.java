/*
 * Static data-access layer over one SQLite database that holds journals, periods, symptoms,
 * symptom types, preferences and notifications; it turns rows into model objects and model objects
 * into ContentValues. Every query goes through getDB, which opens a shared connection on first use
 * through the nested DatabaseHelper and keeps that connection, the helper and a Context in static
 * fields until closeDB or reopenDB. The helper creates no tables: initAndMigrateToLatestSchema
 * runs the pinkpad.sql asset once, records InitDB in schema_migrations, and then removes duplicate
 * journal dates. Dates are written as longs through SlipDateUtils.toUtc and read back through
 * fromUtc, and periods and cycles are rebuilt from journal flow days rather than entered directly.
 * Most readers catch and log exceptions and return null, a blank object or a partial list instead
 * of throwing.
 */
package com.midevan.pinkpad.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.util.TranslationUtils;
import com.midevan.pinkpad.util.VersionUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All members are static except getJournalData, getMonthlyData, getPeriodData and
 * updatePeriodData, which need an instance even though they use only static state.
 */
public class PinkPadDB {

	/**
	 * Table names used by the query, insert, update and delete helper calls; the raw SQL strings
	 * in this class spell the same names literally, so renaming a table means changing both.
	 */
	private static final String PREFERENCES_TABLE = "preferences";
	private static final String JOURNAL_TABLE = "journals";
	private static final String PERIODS_TABLE = "periods";
	private static final String SYMPTOMS_TABLE = "symptoms";
	private static final String SYMPTOMS_TYPE_TABLE = "symptom_types";
	private static final String NOTIFICATION_TABLE = "notifications";

	/**
	 * Set by getDB when a connection opens; closeDB and reopenDB close through it, and that close
	 * also sets db back to null.
	 */
	private static DatabaseHelper dbHelper;
	/**
	 * The shared connection, assigned inside DatabaseHelper.open and set to null by
	 * DatabaseHelper.close, so a null value tells getDB to open again.
	 */
	private static SQLiteDatabase db;
	/**
	 * Context used by every method that takes none; set by the first getDB call that receives a
	 * non-null context, and overwritten each time a DatabaseHelper is constructed.
	 */
	private static Context context;

	/**
	 * File name handed to SQLiteOpenHelper and looked up in the other package's database
	 * directory; importDatabaseFromFreeVersion spells the same string as a literal for the local
	 * path.
	 */
	public static final String DB_NAME = "pinkpad";
	static final String KEY_ID = "id";

	/**
	 * Returns the shared connection and opens it when db is null. The argument only seeds the
	 * static context the first time; opening always uses the static context, so a different
	 * context passed later is ignored. If opening throws, the error is logged and null is
	 * returned, and the next call tries to open again.
	 */
	public static SQLiteDatabase getDB(Context context) {
		if (PinkPadDB.context == null && context != null) {
			PinkPadDB.context = context;
		}

		if (db == null) {
			// The copy has to come before the helper opens, because opening creates a database
			// file at the local path and importDatabaseFromFreeVersion skips the copy once a file
			// exists there.
			if (!VersionUtils.isFreeVersionSimpleCheck(context)) {
				importDatabaseFromFreeVersion(PinkPadDB.context);
			}

			try {
				// open() assigns the static db as a side effect; the helper it returns is kept
				// only so it can be closed later.
				dbHelper = new DatabaseHelper(PinkPadDB.context).open();
			} catch (Exception e) {
				Log.e("DBManager.getDB",
						"Unable to open db with DBManager's context.  Trying with the last saved activity context...",
						e);
			}

		}

		return db;

	}

	/**
	 * Closing through the helper sets db to null, so the getDB that follows builds a new helper
	 * and connection; if no helper exists yet, this is just a getDB call.
	 */
	public static void reopenDB(Context context) {
		if (dbHelper != null) {
			dbHelper.close();
		}

		getDB(context);
	}

	/**
	 * The context argument is not used. After this call db is null, and the next getDB reopens the
	 * file.
	 */
	public static void closeDB(Context context) {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * Opens the database first, then reports true while schema_migrations has no InitDB row, which
	 * includes the case where that table does not exist yet, since hasMigration treats a query
	 * error as absent.
	 */
	public static boolean firstAppRun(Context context) {
		getDB(context);

		return !hasMigration(context, "InitDB");
	}

	/**
	 * The schema script runs before InitDB is recorded, and the duplicate-journal cleanup runs on
	 * every call, even when InitDB is already present; running it again is harmless because it
	 * only deletes the later rows of a same-date run.
	 */
	public static void initAndMigrateToLatestSchema(Context appContext) {
		if (!hasMigration(appContext, "InitDB")) {
			try {
				// execSQLFromFile logs and skips each line that fails, so InitDB is still marked
				// when some statements failed; only an exception while opening the asset skips the
				// marker.
				execSQLFromFile(appContext.getAssets().open("pinkpad.sql"));

				markHasMigration("InitDB");

				// German locale defaults to metric weight and temperature units
				String currentLanguage = Locale.getDefault().getDisplayLanguage();
				// getDisplayLanguage returns the language name in the default locale, so this
				// matches only when that name is exactly Deutsch. The update runs only during
				// first initialization and targets the preferences row with id 1.
				if (currentLanguage != null && currentLanguage.equals("Deutsch")) {
					String updateStatement = "update preferences set weightUnits = 'Kg', tempUnits = 'C' where id = 1;";
					getDB(context).execSQL(updateStatement);
				}
			} catch (Exception e) {
				Log.e("DBManager.migrateToLatestSchema", "Failure while running migration:InitDB", e);
			}
		}

		try {
			removeDuplicateJournalDates();
		} catch (Exception e) {
			Log.e("DBManager.removeDuplicateJournalDates", "Failure while running removeDuplicateJournalDates", e);
		}

	}

	/**
	 * Counts schema_migrations rows whose version equals the name. The name is placed between
	 * quotes in the SQL text, so it must not contain a quote; both callers pass the constant
	 * InitDB.
	 */
	private static boolean hasMigration(Context appContext, String migrationName) {
		boolean hasMigration = false;
		Cursor c = null;
		try {
			String sql = "select * from schema_migrations where version = '" + migrationName + "'";
			c = getDB(appContext).rawQuery(sql, null);
			if (c.getCount() > 0) {
				hasMigration = true;
			}
			// Closing and nulling the cursor here means the finally block closes it only when an
			// exception left it open; every reader below follows the same pattern.
			c.close();
			c = null;
		} catch (SQLiteException e) {
			// schema_migrations may not exist yet
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return hasMigration;
	}

	/**
	 * Inserts the version row. A failure, for example when schema_migrations does not exist, is
	 * only logged, so hasMigration keeps returning false and the script runs again on the next
	 * initialization.
	 */
	private static void markHasMigration(String migrationName) {
		try {
			String sql = "insert into schema_migrations (version) values ('" + migrationName + "');";
			getDB(context).execSQL(sql);
		} catch (Exception e) {
			Log.e("markHasMigration", e.getMessage(), e);
		}
	}

	/**
	 * Runs the stream one line at a time, so each statement in the script must fit on a single
	 * line; a statement split across lines fails fragment by fragment, and each failure is logged
	 * and skipped. InputStreamReader decodes with the platform default charset.
	 */
	private static void execSQLFromFile(InputStream file) {
		try {
			DataInputStream in = new DataInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null) {
				try {
					getDB(context).execSQL(strLine);
				} catch (Exception e) {
					Log.e("DBManager,execSQLFromFile", e.getMessage(), e);
				}
			}
			// Closing the DataInputStream also closes the asset stream it wraps.
			in.close();
		} catch (Exception e) {
			Log.e("DBManager.execSQLFromFile", "Error executing SQL", e);
		}

	}

	/**
	 * Copies another package's pinkpad database file into this app's database path, and only when
	 * no local file exists yet, so an existing local database is never overwritten.
	 * createPackageContext throws when that package is not installed; that failure and any copy
	 * error are only logged at info level.
	 */
	public static void importDatabaseFromFreeVersion(Context proContext) {
		try {
			File myDbFile = proContext.getDatabasePath("pinkpad");

			if (!myDbFile.exists()) {
				Context freeContext = proContext.createPackageContext("com.midevan.pinkpadfree", Context.CONTEXT_INCLUDE_CODE);

				File freeDbFile = freeContext.getDatabasePath(DB_NAME);
				if (freeDbFile.exists()) {
					InputStream inputStream = new FileInputStream(freeDbFile);
					File myDbDirectory = new File(myDbFile.getParent());
					// The local database directory may not exist before the first open; if it can
					// neither be found nor created, the input stream is closed and nothing is
					// copied.
					if (myDbDirectory.isDirectory() || myDbDirectory.mkdirs()) {
						myDbFile.createNewFile();

						FileOutputStream outputStream = new FileOutputStream(myDbFile);

						// Copies in 2048-byte chunks until read returns -1 at the end of the file.
						byte[] buffer = new byte[2048];
						int length;
						while ((length = inputStream.read(buffer)) > 0) {
							outputStream.write(buffer, 0, length);
						}

						inputStream.close();
						outputStream.close();
					} else {
						inputStream.close();
					}
				}
			}

		} catch (Exception e) {
			Log.i("PinkPadDB", "Could not copy database from free version " + e.getMessage());
		}
	}

	/**
	 * Insert journal data into the database
	 */
	public static long insertJournalData(ContentValues values) {
		return getDB(context).insert(JOURNAL_TABLE, null, values);
	}

	/**
	 * Return a Cursor over the journals for the given date
	 */
	public Cursor getJournalData(String date) {
		// The date string is placed between quotes in the where clause and compared with
		// journalDate as stored, so the caller must pass it already in the stored form.
		return getDB(context).query(JOURNAL_TABLE, null, "journalDate = '" + date + "'", null, null, null, null);
	}

	/**
	 * Looks up the journal whose stored journalDate equals SlipDateUtils.toUtc of the given date
	 * and takes the first row if several match. Returns null when nothing matches, but an empty
	 * new Journal when the query throws, so a null check alone cannot tell an error from a missing
	 * day.
	 */
	public static Journal loadJournalForDate(Date journalDate) {
		Journal journal = new Journal();

		Cursor c = null;
		try {
			String journalDateStr = "" + SlipDateUtils.toUtc(context, journalDate.getTime());
			c = getDB(context).rawQuery("select * from journals where journalDate = " + journalDateStr, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				journal = loadJournalFromCursor(c);
			} else {
				journal = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getJournalForDate", "Error getting journal", e);

		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return journal;
	}

	/**
	 * Reads the row at the cursor's current position without moving the cursor. Flag columns
	 * become true only when the stored value is exactly 1, and journalDate goes back through
	 * SlipDateUtils.fromUtc to match the toUtc used on every write.
	 */
	protected static Journal loadJournalFromCursor(Cursor c) {
		Journal journal = new Journal();

		journal.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		journal.setAccountId(c.getInt(c.getColumnIndex("accountId")));
		journal.setJournalDate(new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("journalDate")))));
		journal.setWeight(c.getFloat(c.getColumnIndex("weight")));
		journal.setWeightUnits(c.getString(c.getColumnIndex("weightUnits")));
		journal.setBbt(c.getFloat(c.getColumnIndex("bbt")));
		journal.setBbtUnits(c.getString(c.getColumnIndex("bbtUnits")));
		journal.setMood(c.getString(c.getColumnIndex("mood")));
		journal.setSpotting((c.getInt(c.getColumnIndex("spotting")) == 1) ? true : false);
		journal.setAmorous((c.getInt(c.getColumnIndex("amorous")) == 1) ? true : false);
		journal.setTookPill((c.getInt(c.getColumnIndex("tookPill")) == 1) ? true : false);
		journal.setFlow(c.getString(c.getColumnIndex("flow")));
		journal.setNotes(c.getString(c.getColumnIndex("notes")));
		journal.setNumSymptoms(c.getInt(c.getColumnIndex("numSymptoms")));
		journal.setNumMoods(c.getInt(c.getColumnIndex("numMoods")));
		journal.setOvulated((c.getInt(c.getColumnIndex("ovulated")) == 1) ? true : false);
		journal.setCervicalMucus(c.getInt(c.getColumnIndex("cervicalMucus")));
		journal.setCervicalPosition(c.getInt(c.getColumnIndex("cervicalPosition")));
		journal.setCervicalFirmness(c.getInt(c.getColumnIndex("cervicalFirmness")));
		journal.setCervicalOpening(c.getInt(c.getColumnIndex("cervicalOpening")));
		journal.setOvulationKit(c.getInt(c.getColumnIndex("ovulationKit")));
		journal.setFertilityKit(c.getInt(c.getColumnIndex("fertilityKit")));
		journal.setFerning(c.getInt(c.getColumnIndex("ferning")));

		return journal;
	}

	/**
	 * Update the journal row with the given rowId using the given values
	 */
	public static boolean updateJournalData(ContentValues args, String rowId) {
		// Returns true when at least one row changed, so an unknown id gives false.
		return getDB(context).update(JOURNAL_TABLE, args, KEY_ID + "= '" + rowId + "'", null) > 0;
	}

	/**
	 * Copies every journal field into ContentValues. Booleans are stored by SQLite as 1 or 0,
	 * which is what loadJournalFromCursor tests for. An id above zero means update by id;
	 * otherwise the row is inserted and the new id is not taken from insert's return value but
	 * read back through loadJournalForDate, so if several rows share that date the id comes from
	 * whichever row the query returns first.
	 */
	public static void insertOrUpdateJournal(Context context, Journal journal) {
		ContentValues values = new ContentValues();
		values.put("accountId", journal.getAccountId());
		values.put("journalDate", SlipDateUtils.toUtc(context, journal.getJournalDate().getTime()));
		values.put("weight", journal.getWeight());
		values.put("weightUnits", journal.getWeightUnits());
		values.put("bbt", journal.getBbt());
		values.put("bbtUnits", journal.getBbtUnits());
		values.put("mood", journal.getMood());
		values.put("spotting", journal.isSpotting());
		values.put("amorous", journal.isAmorous());
		values.put("tookPill", journal.isTookPill());
		values.put("flow", journal.getFlow());
		values.put("notes", journal.getNotes());
		values.put("ovulated", journal.isOvulated());
		values.put("cervicalFirmness", journal.getCervicalFirmness());
		values.put("cervicalMucus", journal.getCervicalMucus());
		values.put("cervicalOpening", journal.getCervicalOpening());
		values.put("cervicalPosition", journal.getCervicalPosition());
		values.put("numMoods", journal.getNumMoods());
		values.put("numSymptoms", journal.getNumSymptoms());
		values.put("ovulationKit", journal.getOvulationKit());
		values.put("fertilityKit", journal.getFertilityKit());
		values.put("ferning", journal.getFerning());

		if (journal.getId() > 0) {
			getDB(context).update(JOURNAL_TABLE, values, KEY_ID + "= '" + journal.getId() + "'", null);
		} else {
			getDB(context).insert(JOURNAL_TABLE, null, values);
			// update journal with new id
			Journal savedJournal = PinkPadDB.loadJournalForDate(journal.getJournalDate());
			journal.setId(savedJournal.getId());
		}
	}

	/**
	 * Return a Cursor over the journals that have a weight, oldest first
	 */
	public static Cursor getWeightData() {
		// The cursor holds only the three listed columns, oldest first, so callers must look
		// columns up by exactly these names.
		return getDB(context).query(JOURNAL_TABLE, new String[] { "weight", "weightUnits", "journalDate" },
				"weight != '0'", null, null, null, "journalDate ASC");
	}

	/**
	 * Same shape as getWeightData but over bbt, bbtUnits and journalDate, leaving out rows where
	 * bbt compares equal to '0'.
	 */
	public static Cursor getBbtData() {
		return getDB(context).query(JOURNAL_TABLE, new String[] { "bbt", "bbtUnits", "journalDate" }, "bbt != '0'",
				null, null, null, "journalDate ASC");
	}

	/**
	 * month is parsed as an integer and always paired with the current calendar year. The window
	 * runs from beginningOfMonth(month, year, 0) inclusive to beginningOfMonth(month, year, 1)
	 * exclusive, both converted with toUtc and passed as bound arguments. A non-numeric month
	 * throws NumberFormatException to the caller.
	 */
	public Cursor getMonthlyData(String month) {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String startDate = "" + SlipDateUtils.toUtc(context, SlipDateUtils.beginningOfMonth(Integer.parseInt(month), year, 0).getTime());
		String endDate = "" + SlipDateUtils.toUtc(context, SlipDateUtils.beginningOfMonth(Integer.parseInt(month), year, 1).getTime());
		return getDB(context).query(JOURNAL_TABLE, null, "journalDate >= ? and journalDate < ?",
				new String[] { startDate, endDate }, null, null, "journalDate ASC");
	}

	/**
	 * Both ends are inclusive here, unlike the exclusive end in getMonthlyData. There is no order
	 * by, so rows come in whatever order SQLite returns them. On an error the journals read so far
	 * are returned, never null.
	 */
	public static List<Journal> getJournalsBetweenDates(Date startDate, Date endDate) {
		List<Journal> journals = new ArrayList<Journal>();

		Cursor c = null;
		try {
			String sql = "select * from journals where journalDate >= " + SlipDateUtils.toUtc(context, startDate.getTime())
					+ " and journalDate <= " + SlipDateUtils.toUtc(context, endDate.getTime());
			c = getDB(context).rawQuery(sql, null);

			while (c.moveToNext()) {
				journals.add(loadJournalFromCursor(c));
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getJournalsBetweenDates", e.getMessage());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return journals;
	}

	/**
	 * Return all journals with content, newest first
	 */
	public static List<Journal> getAllJournals() {
		List<Journal> journals = new ArrayList<Journal>();

		Cursor c = null;
		try {
			String sql = "select * from journals order by journalDate DESC";
			c = getDB(context).rawQuery(sql, null);

			while (c.moveToNext()) {
				Journal journal = loadJournalFromCursor(c);
				// Rows for which Journal.hasContent is false are left out of the list but stay in
				// the table.
				if (journal.hasContent()) {
					journals.add(journal);
				}
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getAllJournals", e.getMessage());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return journals;
	}

	/**
	 * Rows are read in date order and each is compared with the row read just before it. The first
	 * row of a same-date run is kept and every later one is deleted. previousJournal still advances after a delete, so with three rows
	 * on one date the second and third go.
	 */
	public static void removeDuplicateJournalDates() {
		Journal previousJournal = null;

		Cursor c = null;
		try {
			// Ordering by id within each date makes the row with the lowest id the one that
			// survives.
			String sql = "select * from journals order by journalDate, id";
			c = getDB(context).rawQuery(sql, null);

			while (c.moveToNext()) {
				Journal journal = loadJournalFromCursor(c);
				if (journalsAreDifferentButOnSameDate(journal, previousJournal)) {
					try {
						String sqlDelete = "delete from journals where id = " + journal.getId() + ";";
						getDB(context).execSQL(sqlDelete);
					} catch (Exception e) {
						Log.e("PinkPadDB.removeDuplicateJournalDates", e.getMessage(), e);
					}
				}

				previousJournal = journal;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getAllJournals", e.getMessage());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
	}

	/**
	 * Returns false for the first row, since journal2 is null then. Dates are compared in
	 * milliseconds after fromUtc, so two rows match only when their stored journalDate values map
	 * to the same instant.
	 */
	private static boolean journalsAreDifferentButOnSameDate(Journal journal1, Journal journal2) {
		return journal1 != null && journal2 != null && journal1.getId() != journal2.getId()
				&& journal1.getJournalDate().getTime() == journal2.getJournalDate().getTime();
	}

	/**
	 * A null column list selects all columns; the two branches differ only in that argument.
	 */
	public static Cursor getPreferencesData(String[] whichData) {
		return (whichData != null) ? getDB(context).query(PREFERENCES_TABLE, whichData, null, null, null, null, null) : getDB(context)
				.query(PREFERENCES_TABLE, null, null, null, null, null, null);
	}

	/**
	 * Fills a Preferences from the first row of the preferences table. On an empty table or a read
	 * error it returns the default-constructed object, so callers always get a non-null result; an
	 * error partway through leaves the fields read before it already set. Flags are true only for
	 * a stored 1, and dueDate goes through fromUtc like the journal dates.
	 */
	public static Preferences getPreferences(Context context) {
		Preferences preferences = new Preferences();

		Cursor c = null;
		try {
			c = getDB(context).rawQuery("select * from preferences", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				preferences.setAccountId(c.getInt(c.getColumnIndex("accountId")));
				preferences.setRequirePassword((c.getInt(c.getColumnIndex("requirePassword")) == 1) ? true : false);
				preferences.setPassword(c.getString(c.getColumnIndex("password")));
				preferences.setUseAverages((c.getInt(c.getColumnIndex("useAverages")) == 1) ? true : false);
				preferences.setLutealPhaseLength(c.getInt(c.getColumnIndex("lutealPhaseLength")));
				preferences.setPeriodLength(c.getInt(c.getColumnIndex("periodLength")));
				preferences.setCycleLength(c.getInt(c.getColumnIndex("cycleLength")));
				preferences.setIgnoreCycleLength(c.getInt(c.getColumnIndex("ignoreCycleLength")));
				preferences.setIgnoreCycleLengthBelow(c.getInt(c.getColumnIndex("ignoreCycleLengthBelow")));
				preferences.setPeriodsToAverage(c.getInt(c.getColumnIndex("periodsToAverage")));
				preferences.setWeightUnits(c.getString(c.getColumnIndex("weightUnits")));
				preferences.setTempUnits(c.getString(c.getColumnIndex("tempUnits")));
				preferences.setPeriodNotificationText(c.getString(c.getColumnIndex("periodNotificationText")));
				preferences.setPeriodNotification((c.getInt(c.getColumnIndex("periodNotification")) == 1) ? true : false);
				preferences.setFertilityNotificationText(c.getString(c.getColumnIndex("fertilityNotificationText")));
				preferences.setFertilityNotification((c.getInt(c.getColumnIndex("fertilityNotification")) == 1) ? true : false);
				preferences.setPregnant((c.getInt(c.getColumnIndex("pregnant")) == 1) ? true : false);
				preferences.setDueDate(new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("dueDate")))));
				preferences.setTheme(c.getString(c.getColumnIndex("theme")));
				preferences.setPageAnimationEnabled((c.getInt(c.getColumnIndex("isPageAnimationEnabled")) == 1) ? true : false);
				preferences.setAudioEnabled((c.getInt(c.getColumnIndex("isAudioEnabled")) == 1) ? true : false);
				preferences.setAutoBackups((c.getInt(c.getColumnIndex("autoBackups")) == 1) ? true : false);
				preferences.setApplicationDataName(c.getString(c.getColumnIndex("applicationDataName")));
				preferences.setShowFertility((c.getInt(c.getColumnIndex("showFertility")) == 1) ? true : false);
				preferences.setCommunityReverseReplies((c.getInt(c.getColumnIndex("communityReverseReplies")) == 1) ? true
						: false);
				preferences.setShowCalendarCycleDays((c.getInt(c.getColumnIndex("showCalendarCycleDays")) == 1) ? true
						: false);
				preferences
						.setShowCalendarMoonPhases((c.getInt(c.getColumnIndex("showCalendarMoonPhases")) == 1) ? true
								: false);
				preferences
						.setShowCalendarGenderPrediction((c.getInt(c.getColumnIndex("showCalendarGenderPrediction")) == 1) ? true
								: false);
				preferences
						.setSyncCalendarPredictedPeriodEventTitle(c.getString(c
								.getColumnIndex("syncCalendarPredictedPeriodEventTitle")));
				preferences
						.setSyncCalendarFertileDayEventTitle(c.getString(c
								.getColumnIndex("syncCalendarFertileDayEventTitle")));
				preferences.setIgnoreLutealsBeyond(c.getInt(c.getColumnIndex("ignoreLutealsBeyond")));
			} else {
				Log.e("PinkPadDB.getPreferences", "Preferences is empty");
			}
		} catch (Exception e) {
			Log.e("PinkPadDB.getPreferences", "" + e.getMessage());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return preferences;
	}

	/**
	 * Returns true when a preferences row with that id changed.
	 */
	public static boolean updatePreferencesData(Context context, ContentValues args, String rowId) {
		return getDB(context).update(PREFERENCES_TABLE, args, KEY_ID + "= '" + rowId + "'", null) > 0;
	}

	/**
	 * Insert a PeriodData into the database
	 */
	public static long insertPeriodData(ContentValues values) {
		return getDB(context).insert(PERIODS_TABLE, null, values);
	}

	/**
	 * Return a Cursor over the periods matching the condition
	 */
	public Cursor getPeriodData(String condition, String sortOrder) {
		// condition and sortOrder become the where and order by clauses as given, and either may
		// be null for none; the cursor holds only id, startDate and endDate.
		return getDB(context).query(PERIODS_TABLE, new String[] { KEY_ID, "startDate", "endDate" }, condition, null, null,
				null, sortOrder);
	}

	/**
	 * Update the period row with the given rowId using the given values
	 */
	public boolean updatePeriodData(ContentValues args, String rowId) {
		return getDB(context).update(PERIODS_TABLE, args, KEY_ID + "= '" + rowId + "'", null) > 0;
	}

	/**
	 * Picks the row whose startDate equals the largest startDate; if two rows share it, the first
	 * one returned wins. Returns null both when the table is empty and when the query fails.
	 */
	public static Period loadLastPeriod() {
		Period lastPeriod = null;

		Cursor c = null;
		try {
			c = getDB(context).rawQuery("select * from periods where startDate = (select max(startDate) from periods)", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				lastPeriod = loadPeriodFromCursor(c);
			} else {
				Log.e("PinkPadDB.getLastPeriodData", "Last Period Data is empty");
				lastPeriod = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getLastPeriodData", "Error getting last period data", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return lastPeriod;
	}

	/**
	 * Newest first by startDate.
	 */
	public static List<Period> loadPeriods(){
		return loadPeriods(false);
	}
	
	/**
	 * sortAscending selects oldest first. On an error the periods read so far are returned, and
	 * the list is never null.
	 */
	public static List<Period> loadPeriods(boolean sortAscending) {
		List<Period> periods = new ArrayList<Period>();

		Cursor c = null;
		try {
			String sql;
			if(sortAscending){
				sql = "select * from periods order by startDate ASC";
			}else{
				sql = "select * from periods order by startDate DESC";
			}
			c = getDB(context).rawQuery(sql, null);

			while (c.moveToNext()) {
				periods.add(loadPeriodFromCursor(c));
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.loadPeriods", e.getMessage());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return periods;
	}

	/**
	 * count(*) always yields one row, so getCount is 1 even for an empty table and the answer
	 * comes from numPeriods; a query failure counts as zero periods.
	 */
	public static boolean hasAtLeastOnePeriod() {
		int numPeriods = 0;

		Cursor c = null;
		try {
			c = getDB(context).rawQuery("select count(*) as numPeriods from periods", null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				numPeriods = c.getInt(c.getColumnIndex("numPeriods"));
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getLastPeriodData", "Error getting last period data", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return numPeriods > 0;
	}

	/**
	 * Reads at the cursor's current position; both dates are converted back with fromUtc.
	 */
	protected static Period loadPeriodFromCursor(Cursor c) {
		Period period = new Period();
		period.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		period.setAccountId(c.getInt(c.getColumnIndex("accountId")));
		period.setStartDate(new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("startDate")))));
		period.setEndDate(new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("endDate")))));
		return period;

	}

	/**
	 * Empties the periods table; a failure is only logged, and recalculatePeriods continues after
	 * it.
	 */
	public static void deleteAllPeriods() {
		try {
			getDB(context).execSQL("delete from periods;");
		} catch (Exception e) {
			Log.e("PinkPadDB.deleteAllPeriods", e.getMessage(), e);
		}
	}

	/**
	 * Rebuilds the periods table from journals. Each day whose flow is Light, Medium or Heavy is
	 * read oldest first, and a day extends the current run only when the previous flow date equals
	 * SlipDateUtils.subtractFromDate of it by 1; otherwise the run is saved and a new one starts.
	 * Each run becomes one period from its first day to its last. The calendar flag is set and the
	 * table is cleared before reading, so with no flow days the table simply stays empty.
	 */
	public static void recalculatePeriods() {
		GlobalConfig.shouldRecreatePeriodCalendar = true;
		List<Period> periodArray = new ArrayList<Period>();

		deleteAllPeriods();

		Period currentPeriod = null;

		Cursor c = null;
		try {
			String sql = "select journalDate from journals where flow = 'Light' or flow = 'Medium' or flow = 'Heavy' order by journalDate asc";
			c = getDB(context).rawQuery(sql, null);

			if (c != null && c.isBeforeFirst()) {
				c.moveToNext();
				Date journalDate = new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("journalDate"))));

				Date lastJournalDate = journalDate;

				currentPeriod = new Period();
				currentPeriod.setStartDate(journalDate);
				currentPeriod.setEndDate(journalDate);

				while (c.moveToNext()) {
					// another day of period

					journalDate = new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("journalDate"))));

					// check if this is a continuation of a period from last day
					// to the current day
					if (lastJournalDate.getTime() == SlipDateUtils.subtractFromDate(journalDate, 1).getTime()) {
						// include this day in period by bumping end date to current date
						currentPeriod.setEndDate(journalDate);
					} else {
						// add previous period and create a new period starting
						// today
						periodArray.add(currentPeriod);
						currentPeriod = new Period();
						currentPeriod.setStartDate(journalDate);
						currentPeriod.setEndDate(journalDate);
					}
					// lastJournalDate is updated for every row, whether the row extended the run
					// or started a new one.
					lastJournalDate = journalDate;
				}

				// add the last period
				periodArray.add(currentPeriod);
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.recalculatePeriods", e.getMessage());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		// Only startDate and endDate are written; id and accountId are left unset here.
		for (int j = 0; j < periodArray.size(); j++) {
			Period period = periodArray.get(j);

			ContentValues values = new ContentValues();
			values.put("startDate", SlipDateUtils.toUtc(context, period.getStartDate().getTime()));
			values.put("endDate", SlipDateUtils.toUtc(context, period.getEndDate().getTime()));

			insertPeriodData(values);

		}
	}

	/**
	 * Returns symptom types sorted case-insensitively by description; where, when non-empty, is
	 * placed into the SQL as raw text. Returns null rather than an empty list when nothing
	 * matches, and an empty or partial list when the query throws.
	 */
	public static ArrayList<SymptomType> getSymptomTypes(Context context, String where) {
		ArrayList<SymptomType> symptomsList = new ArrayList<SymptomType>();
		symptomsList.clear();

		Cursor c = null;

		try {
			String query = "select * from symptom_types order by UPPER(description) ASC";
			if (where != null && !where.equals("")) {
				query = "select * from symptom_types where " + where + " order by UPPER(description) ASC";
			}
			c = getDB(context).rawQuery(query, null);
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					symptomsList.add(loadSymptomTypeFromCursor(c));
				}
			} else {
				Log.e("PinkPadDB.getSymptoms", "No Symptoms");
				symptomsList = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getSymptoms", "No Symptoms", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return symptomsList;
	}

	/**
	 * Only rows with category 0 on that exact stored date. As in getSymptomTypes, no rows give
	 * null and an error gives a possibly partial list.
	 */
	public static List<Symptom> getSymptomsForJournalDate(Date journalDate) {
		List<Symptom> symptomsList = new ArrayList<Symptom>();

		Cursor c = null;
		try {
			String query = "select * from symptoms where category = 0 and journalDate = "
					+ SlipDateUtils.toUtc(context, journalDate.getTime());
			c = getDB(context).rawQuery(query, null);
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					symptomsList.add(loadSymptomFromCursor(c));
				}
			} else {
				Log.e("PinkPadDB.getSymptomsForJournalDate", "No Symptoms");
				symptomsList = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getSymptomsForJournalDate", "No Symptoms", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return symptomsList;
	}

	/**
	 * Doubling single quotes lets descriptions that contain an apostrophe match, and
	 * String.valueOf turns a null description into the text null. Any category matches. Returns
	 * the first matching row, null when none matches, and a blank Symptom when the query throws.
	 */
	public static Symptom getSymptomForJournalDateAndDescription(Date journalDate, String description) {
		Symptom symptom = new Symptom();

		Cursor c = null;
		try {
			String journalDateStr = "" + SlipDateUtils.toUtc(context, journalDate.getTime());
			c = getDB(context).rawQuery(
					"select * from symptoms where journalDate = " + journalDateStr + " and description = '"
							+ String.valueOf(description).replaceAll("'", "''") + "'",
					null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				symptom = loadSymptomFromCursor(c);
			} else {
				symptom = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.loadSymptomForJournalDateAndDescription", "Error getting symptom", e);

		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return symptom;
	}

	/**
	 * Same as getSymptomsForJournalDate, but for rows with category 1 and level 1.
	 */
	public static List<Symptom> getMoodsForJournalDate(Date journalDate) {
		List<Symptom> symptomsList = new ArrayList<Symptom>();

		Cursor c = null;
		try {
			String query = "select * from symptoms where category = 1 and level = 1 and journalDate = "
					+ SlipDateUtils.toUtc(context, journalDate.getTime());
			c = getDB(context).rawQuery(query, null);
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					symptomsList.add(loadSymptomFromCursor(c));
				}
			} else {
				Log.e("PinkPadDB.getSymptomsForJournalDate", "No Symptoms");
				symptomsList = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getSymptomsForJournalDate", "No Symptoms", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return symptomsList;
	}

	/**
	 * symptomId goes into the SQL unquoted, so it must be numeric text. Returns null when no row
	 * matches and a blank SymptomType when the query throws.
	 */
	public static SymptomType loadSymptomTypeForId(String symptomId) {
		SymptomType symptomType = new SymptomType();

		Cursor c = null;
		try {
			c = getDB(context).rawQuery("select * from symptom_types where id = " + symptomId, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				symptomType = loadSymptomTypeFromCursor(c);
			} else {
				symptomType = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.loadSymptomForId", "Error getting symptom", e);

		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return symptomType;
	}

	/**
	 * A null symptom or one without a journal date is ignored without notice. After an insert, the
	 * id is read back by date and description, so that pair should identify a single row.
	 */
	public static void insertOrUpdateSymptom(Symptom symptom) {
		if (symptom == null || symptom.getJournalDate() == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("journalDate", SlipDateUtils.toUtc(context, symptom.getJournalDate().getTime()));
		values.put("description", symptom.getDescription());
		values.put("category", symptom.getCategory());
		values.put("level", symptom.getLevel());
		values.put("createdAt", symptom.getCreatedAt());
		values.put("updatedAt", symptom.getUpdatedAt());
		values.put("deletedAt", symptom.getDeletedAt());

		if (symptom.getId() > 0) {
			getDB(context).update(SYMPTOMS_TABLE, values, KEY_ID + "= " + symptom.getId(), null);
		} else {
			getDB(context).insert(SYMPTOMS_TABLE, null, values);
			// update symptom with new id
			Symptom savedSymptom = PinkPadDB.getSymptomForJournalDateAndDescription(symptom.getJournalDate(),
					symptom.getDescription());
			symptom.setId(savedSymptom.getId());
		}

	}

	/**
	 * Deletes the one row with this id; no journal counters are changed here.
	 */
	public static void deleteSymptom(Symptom symptom) {
		getDB(context).delete(SYMPTOMS_TABLE, KEY_ID + "= " + symptom.getId(), null);
	}

	/**
	 * hidden is read as an int and not converted to a boolean.
	 */
	protected static SymptomType loadSymptomTypeFromCursor(Cursor c) {
		SymptomType symptomType = new SymptomType();
		symptomType.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		symptomType.setDescription(c.getString(c.getColumnIndex("description")));
		symptomType.setHidden(c.getInt(c.getColumnIndex("hidden")));

		return symptomType;
	}

	/**
	 * createdAt, updatedAt and deletedAt are read as raw longs with no fromUtc conversion, unlike
	 * journalDate.
	 */
	protected static Symptom loadSymptomFromCursor(Cursor c) {
		Symptom symptom = new Symptom();

		symptom.setId(c.getInt(c.getColumnIndex(KEY_ID)));
		symptom.setJournalDate(new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("journalDate")))));
		symptom.setDescription(c.getString(c.getColumnIndex("description")));
		symptom.setCategory(c.getInt(c.getColumnIndex("category")));
		symptom.setLevel(c.getInt(c.getColumnIndex("level")));
		symptom.setCreatedAt(c.getLong(c.getColumnIndex("createdAt")));
		symptom.setUpdatedAt(c.getLong(c.getColumnIndex("updatedAt")));
		symptom.setDeletedAt(c.getLong(c.getColumnIndex("deletedAt")));

		return symptom;
	}

	/**
	 * When the values rename a type, symptom rows that carry the old description are renamed
	 * first, because symptoms refer to their type by text; a null new description rejects the
	 * whole update. Without a description key, only the symptom_types row is updated. Returns true
	 * when that row changed.
	 */
	public static boolean updateSymptomType(ContentValues values, String rowId) {
		if (values == null) {
			return false;
		}

		if (values.containsKey("description")) {
			String newDescription = values.getAsString("description");
			if (newDescription == null) {
				return false;
			}

			// update symptoms to reflect new name in symptom type
			SymptomType symptomType = loadSymptomTypeForId(rowId);
			if (symptomType != null) {
				if (symptomType.getDescription() != null) {
					getDB(context).execSQL(
							"update symptoms set description = '" + newDescription.replaceAll("'", "''")
									+ "' where description = '" + symptomType.getDescription().replaceAll("'", "''") + "';");
				} else {
					getDB(context).execSQL(
							"update symptoms set description = '" + newDescription.replaceAll("'", "''") + "' where id = "
									+ symptomType.getId() + ";");
				}
			}
		}
		return getDB(context).update(SYMPTOMS_TYPE_TABLE, values, KEY_ID + "= " + rowId, null) > 0;
	}

	/**
	 * Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
	 */
	public static long insertSymptomType(ContentValues values) {
		return getDB(context).insert(SYMPTOMS_TYPE_TABLE, null, values);
	}

	/**
	 * Lowers numSymptoms of the journals that carry the type's description, then deletes those
	 * symptom rows and the type row. Returns the number of type rows deleted.
	 */
	public static long deleteSymptomType(String rowId) {
		SymptomType symptomType = loadSymptomTypeForId(rowId);
		if (symptomType != null) {
			String escapedDescription = String.valueOf(symptomType.getDescription()).replaceAll("'", "''");

			// Because the subquery is used with in, each matching journal is lowered by exactly
			// one, even when several of that type's symptom rows share its date.
			getDB(context)
					.execSQL(
							"update journals set numSymptoms = numSymptoms - 1 where journalDate in (select journalDate from symptoms where description = '"
									+ escapedDescription + "');");

			getDB(context).execSQL("delete from symptoms where description = '" + escapedDescription + "';");
		}

		// The type row is deleted even when loadSymptomTypeForId found nothing.
		return getDB(context).delete(SYMPTOMS_TYPE_TABLE, KEY_ID + "= '" + rowId + "'", null);
	}

	/**
	 * Builds a comma-separated list of valueToLabel labels for the symptom rows that match where,
	 * sorted case-insensitively. Levels 1, 2 and 3 add the mild, moderate or intense string in
	 * parentheses, and other levels add nothing. Example: rows Headache at level 2 and Cramps at
	 * level 0 give the label for Cramps, a comma, then the label for Headache followed by the
	 * moderate string in parentheses. Returns an empty string when nothing matches.
	 */
	public static String getSymptomsString(Context context, String where) {
		String result = "";

		Cursor c = null;
		try {
			String query = "select * from symptoms where " + where + " order by UPPER(description) ASC";
			c = getDB(context).rawQuery(query, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				int length = c.getCount();
				for (int i = 0; i < length; i++) {
					if (i != 0) {
						result += ", ";
					}

					result += TranslationUtils.valueToLabel(context, c.getString(c.getColumnIndex("description")));
					int level = c.getInt(c.getColumnIndex("level"));
					if (level == 1) {
						result += " (" + context.getString(R.string.mild) + ")";
					} else if (level == 2) {
						result += " (" + context.getString(R.string.moderate) + ")";
					} else if (level == 3) {
						result += " (" + context.getString(R.string.intense) + ")";
					}

					// The loop counts rows itself and advances the cursor by hand, so the first
					// row must already be selected by the moveToFirst above.
					c.moveToNext();
				}
			} else {
				result = "";
				Log.e("PinkPadDB.getSymptomsDetail", "No Symptoms");
			}
			c.close();
			c = null;
		} catch (Exception e) {
			Log.e("PinkPadDB.getSymptomsDetail", "No Symptoms", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return result;
	}

	/**
	 * Joins the labels of rows whose level is above 0 and skips the rest. The comma is added only
	 * when result already holds text, so skipped rows leave no stray separators; no matching rows
	 * give an empty string.
	 */
	public static String getMoodsString(Context context, String where) {
		String result = "";

		Cursor c = null;
		try {
			String query = "select * from symptoms where " + where + " order by UPPER(description) ASC";
			c = getDB(context).rawQuery(query, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				int length = c.getCount();
				for (int i = 0; i < length; i++) {
					int level = c.getInt(c.getColumnIndex("level"));
					if (level > 0) {
						if (result.length() > 0) {
							result += ", ";
						}
						result += TranslationUtils.valueToLabel(context, c.getString(c.getColumnIndex("description")));
					}

					c.moveToNext();
				}
			} else {
				result = "";
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getMoodsString", "Error getting moods string", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return result;
	}

	/**
	 * Returns true when the notification row with that id changed.
	 */
	public static boolean updateNotifications(Context context, ContentValues values, String rowId) {
		return getDB(context).update(NOTIFICATION_TABLE, values, KEY_ID + "= '" + rowId + "'", null) > 0;
	}

	/**
	 * The type is an int, so the where clause is the column name plus the number as text.
	 */
	public static ArrayList<Notification> getNotificationsOfType(int notificationType) {
		return getNotifications("notificationType = " + notificationType);
	}

	/**
	 * where is placed into the SQL as raw text. Returns null when nothing matches and a possibly
	 * partial list when the query throws.
	 */
	public static ArrayList<Notification> getNotifications(String where) {
		ArrayList<Notification> notificationList = new ArrayList<Notification>();
		notificationList.clear();

		Cursor c = null;
		try {
			String query = "select * from " + NOTIFICATION_TABLE + " where " + where;
			c = getDB(context).rawQuery(query, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				int length = c.getCount();
				for (int i = 0; i < length; i++) {
					notificationList.add(loadNotificationFromCursor(c));
					c.moveToNext();
				}
			} else {
				Log.e("PinkPadDB.getSymptoms", "No Symptoms");
				notificationList = null;
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.getSymptoms", "No Symptoms", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}
		return notificationList;
	}

	/**
	 * The id column is not copied into the Notification; notificationTime goes back through
	 * fromUtc, and isEnabled is true only for a stored 1.
	 */
	protected static Notification loadNotificationFromCursor(Cursor c) {
		Notification notification = new Notification();

		notification.setEnabled((c.getInt(c.getColumnIndex("isEnabled")) == 1) ? true : false);
		notification.setNotificationTime(new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("notificationTime")))));
		notification.setNotificationText(c.getString(c.getColumnIndex("notificationText")));
		notification.setNotificationType(c.getInt(c.getColumnIndex("notificationType")));
		notification.setNumDaysOffset(c.getInt(c.getColumnIndex("numDaysOffset")));
		notification.setReminderImage(c.getString(c.getColumnIndex("reminderImage")));
		notification.setReminderSound(c.getString(c.getColumnIndex("reminderSound")));
		notification.setRepeatType(c.getString(c.getColumnIndex("repeatType")));

		return notification;
	}

	/**
	 * A journal counts when ovulated is 1 or ovulationKit is 2; there is no order by, so dates
	 * come in whatever order SQLite returns them.
	 */
	public static List<Date> loadOvulationDates() {
		List<Date> ovulationDates = new ArrayList<Date>();

		Cursor c = null;
		try {
			String sql = "select journalDate from journals where ovulated = 1 or ovulationKit = 2";
			c = getDB(context).rawQuery(sql, null);

			while (c.moveToNext()) {
				ovulationDates.add(new Date(SlipDateUtils.fromUtc(context, c.getLong(c.getColumnIndex("journalDate")))));
			}
			c.close();
			c = null;

		} catch (Exception e) {
			Log.e("PinkPadDB.loadOvulationDates", e.getMessage());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e2) {
					// ignore
				}
			}
		}

		return ovulationDates;
	}
	
	/**
	 * Each cycle runs from one period's start to the next period's start, taking the periods
	 * oldest first. Example: periods starting on the 1st, 29th and 57th give two cycles, 1st to
	 * 29th and 29th to 57th. Returns null, not an empty list, when there are fewer than two
	 * periods.
	 */
	public static List<Period> loadCycles(){
		List<Period> periods = PinkPadDB.loadPeriods(true);
		List<Period> cycles = null;
		
		if(periods != null && periods.size() > 1){
			cycles = new ArrayList<Period>();
			
			Period lastPeriod = null;
			
			for(Period period : periods){
				if(lastPeriod == null){
					lastPeriod = period;
					continue;
				}
				
				Period nextCycle = new Period();
				nextCycle.setStartDate(lastPeriod.getStartDate());
				nextCycle.setEndDate(period.getStartDate());
				cycles.add(nextCycle);
				
				lastPeriod = period;
			}
		}
		
		return cycles;
	}

	/**
	 * Opens the pinkpad database and keeps PinkPadDB.db in sync with it.
	 */

	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * increments when modifying database scheme
		 */
		private static final int DATABASE_VERSION = 1;

		/**
		 * Also overwrites PinkPadDB.context, so methods without a context parameter use the one
		 * this helper was built with.
		 */
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DATABASE_VERSION);
			PinkPadDB.context = context;
		}

		/**
		 * Leaving this empty means a new file opens with no tables until
		 * initAndMigrateToLatestSchema runs the script.
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {
			// schema is created from pinkpad.sql in initAndMigrateToLatestSchema
		}

		/**
		 * Makes no schema changes; schema state is tracked by the InitDB row in schema_migrations,
		 * not by DATABASE_VERSION.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Assigns the outer static db rather than a field of the helper, which is how getDB sees
		 * the connection; getWritableDatabase throws when the file cannot be opened.
		 */
		public DatabaseHelper open() throws SQLException {
			db = this.getWritableDatabase();
			return this;
		}

		@Override
		public void close() {
			if (db != null && db.isOpen()) {
				db.close();
			}

			db = null;
		}
	}
}
