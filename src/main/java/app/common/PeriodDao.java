/*
 * Reads and writes the app's SQLite tables note, period and user, and derives counts and ranked
 * statistics from the notes. Nearly every method opens its own DbHelper and SQLiteDatabase, runs
 * one query or write, and closes cursor, database and helper in a finally block, so no connection
 * outlives a call and the class keeps no fields. Read methods that take a path open that database
 * file instead of the helper's and, when readBackup is true and the read throws, repeat the read
 * on the local database. Rows become Note, PeriodEntry and User objects, most successful writes
 * call AppSettings.notifyDataChanged, and the statistic methods turn day-keyed notes into
 * CycleStats lists sorted by count.
 */
package app.common;

import reminder.CyclePredictor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.User;

import app.backup2.BackupManager;
import app.backup2.CrashLogger;
import app.base2.BaseActivity;
import app.log.CrashReporter;
import app.period.CycleStats;
import app.period.PeriodEntry;
import app.prediction.IconGroupMaps;
import app.prediction.PeriodPredictor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

/**
 * Many methods are synchronized on the instance, so those calls on one shared instance run one at
 * a time, while the unsynchronized ones, such as most inserts, updates and deletes, can run
 * alongside them.
 */
public class PeriodDao {
	// Query
	public synchronized ArrayList<Note> getSleepNotes(Context context, int itemPerPage, int pageNum, String path, boolean readBackup) {
		// Returns one page of the current user's notes whose temp1 text contains "sleep" in double
		// quotes, newest first. The page is cut in SQL: with itemPerPage 10 and pageNum 3 the
		// clause is "limit 20,11", skipping 20 rows and taking up to 11, one more than a page, so
		// a result longer than itemPerPage shows that more rows follow. path must not be null,
		// since it is compared with equals.
		ArrayList<Note> notes = new ArrayList<>();
		Cursor cursor = null;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			// An empty path selects the helper-managed database; any other value is opened as a
			// database file at that path, created if it does not exist.
			if (path.equals("")) {
				dbHelper = new DbHelper(context);
				db = dbHelper.getReadableDatabase();
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
			}
			// The uid comes from AppSettings.currentUserId, so only the active user's rows are
			// read.
			cursor = db.query("note", null, "uid=" + AppSettings.currentUserId(context) + " and temp1 like '%\"sleep\"%'",
					null, null, null, "date desc limit " + (pageNum - 1) * itemPerPage + "," + (itemPerPage + 1));
			// A null or empty cursor leaves the list empty, which is also what the caller gets for
			// a page past the end.
			if (cursor != null && cursor.getCount() > 0) {
				int idIndex = cursor.getColumnIndex("_id"),
						uidIndex = cursor.getColumnIndex("uid"),
						dateIndex = cursor.getColumnIndex("date"),
						intimateIndex = cursor.getColumnIndex("intimate"),
						noteIndex = cursor.getColumnIndex("note"),
						pillIndex = cursor.getColumnIndex("pill"),
						temperatureIndex = cursor.getColumnIndex("temperature"),
						weightIndex = cursor.getColumnIndex("weight"),
						symptomsIndex = cursor.getColumnIndex("symptoms"),
						moodsIndex = cursor.getColumnIndex("moods"),
						sextimesIndex = cursor.getColumnIndex("sextimes"),
						organsmIndex = cursor.getColumnIndex("organsm"),
						condomIndex = cursor.getColumnIndex("condom"),
						heightIndex = cursor.getColumnIndex("height"),
						ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
						fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
						pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
						cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
						lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
						lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
						lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
						cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
						cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
						cervixIndex = cursor.getColumnIndex("cervix"),
						frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
						temp1Index = cursor.getColumnIndex("temp1"),
						editTimeIndex = cursor.getColumnIndex("editTime");
				// Every column must exist; if any index is -1 the loop is skipped and the list
				// stays empty instead of failing on a missing column.
				if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0 && noteIndex >= 0 && pillIndex >= 0
						&& temperatureIndex >= 0 && weightIndex >= 0 && symptomsIndex >= 0 && moodsIndex >= 0
						&& sextimesIndex >= 0 && organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
						&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
						&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
						&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
						&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
					while (cursor.moveToNext()) {
						// Column values are passed in the Note constructor's fixed parameter
						// order; intimate is stored as an integer and only the value 1 maps to
						// true.
						notes.add(new Note(cursor.getInt(idIndex), cursor
								.getInt(uidIndex), cursor.getLong(dateIndex),
								cursor.getInt(intimateIndex) == 1, 
								cursor.getString(noteIndex), // note
								cursor.getString(pillIndex), // pill
								cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex), cursor
								.getString(symptomsIndex), cursor.getString(moodsIndex), cursor.getInt(sextimesIndex),
								cursor.getInt(organsmIndex), cursor.getInt(condomIndex), cursor.getDouble(heightIndex),
								cursor.getInt(ovulationTestIndex), cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex), cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
								cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex), cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
								cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex), cursor.getString(temp1Index),
								cursor.getLong(editTimeIndex)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// For the local database the error is only shown, and only when the context is a
			// BaseActivity. For a file path with readBackup set, the partly filled list is
			// discarded and replaced by the same page read from the local database; that retry
			// uses an empty path, so a second failure is only reported and never recurses again.
			if (path.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else if (readBackup) {
				notes.clear();
				notes.addAll(getSleepNotes(context, itemPerPage, pageNum, "", true));
			}
		} finally {
			// These closes run on success and on failure alike; the helper is non-null only for
			// the local database, so a file opened by path is released through db alone.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return notes;
	}
	
	/**
	 * Returns the current user's notes between start and end, oldest first, keeping only notes
	 * whose getOvulationTestRecordsWithOld list is non-empty. Both bounds go through toDbDate
	 * before being placed in the SQL, and there is no backup fallback here.
	 */
	public synchronized ArrayList<Note> getOvulationNotes(Context context, long start, long end) {
		ArrayList<Note> notes = new ArrayList<>();
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		Cursor cursor = null;
		long startTime = AppSettings.dateMath.toDbDate(start);
		long endTime = AppSettings.dateMath.toDbDate(end);
		String dateStr = "";
		// The date range and the prefilter on temp1 or ovulation_test are added only when at least
		// one converted bound is non-zero; when both are zero every note of the user is read and
		// the per-note check below does all the filtering.
		if (startTime != 0 || endTime != 0) {
			dateStr = " and ( temp1 is not null or ovulation_test <> 0 ) and date between "
					+ startTime + " and " + endTime;
		}
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("note", null, "uid=" + AppSettings.currentUserId(context)
					+ dateStr, null, null, null, "date asc");
			if (cursor != null && cursor.getCount() > 0) {
				int idIndex = cursor.getColumnIndex("_id"),
						uidIndex = cursor.getColumnIndex("uid"),
						dateIndex = cursor.getColumnIndex("date"),
						intimateIndex = cursor.getColumnIndex("intimate"),
						noteIndex = cursor.getColumnIndex("note"),
						pillIndex = cursor.getColumnIndex("pill"),
						temperatureIndex = cursor.getColumnIndex("temperature"),
						weightIndex = cursor.getColumnIndex("weight"),
						symptomsIndex = cursor.getColumnIndex("symptoms"),
						moodsIndex = cursor.getColumnIndex("moods"),
						sextimesIndex = cursor.getColumnIndex("sextimes"),
						organsmIndex = cursor.getColumnIndex("organsm"),
						condomIndex = cursor.getColumnIndex("condom"),
						heightIndex = cursor.getColumnIndex("height"),
						ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
						fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
						pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
						cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
						lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
						lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
						lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
						cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
						cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
						cervixIndex = cursor.getColumnIndex("cervix"),
						frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
						temp1Index = cursor.getColumnIndex("temp1"),
						editTimeIndex = cursor.getColumnIndex("editTime");
				if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0 && noteIndex >= 0 && pillIndex >= 0
						&& temperatureIndex >= 0 && weightIndex >= 0 && symptomsIndex >= 0 && moodsIndex >= 0
						&& sextimesIndex >= 0 && organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
						&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
						&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
						&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
						&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
					// Rows arrive oldest first, so the returned list is in ascending date order.
					while (cursor.moveToNext()) {
						Note tmpNote = new Note(cursor.getInt(idIndex), cursor
								.getInt(uidIndex), cursor.getLong(dateIndex),
								cursor.getInt(intimateIndex) == 1, cursor.getString(noteIndex),
								cursor.getString(pillIndex), cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex), cursor
								.getString(symptomsIndex), cursor.getString(moodsIndex), cursor.getInt(sextimesIndex),
								cursor.getInt(organsmIndex), cursor.getInt(condomIndex), cursor.getDouble(heightIndex),
								cursor.getInt(ovulationTestIndex), cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex), cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
								cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex), cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
								cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex), cursor.getString(temp1Index),
								cursor.getLong(editTimeIndex));
						// The SQL prefilter is broad, since any non-null temp1 passes it, so this
						// per-note check decides what is returned.
						if (!tmpNote.getOvulationTestRecordsWithOld().isEmpty()) {
							notes.add(tmpNote);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return notes;
	}
	
	/**
	 * Counts rows in the note table across all users, with no uid filter, by taking the size of a
	 * full query. The return inside try still runs the finally block, so everything is closed; on
	 * an exception the result is 0.
	 */
	public long countAllNotes(Context context) {
		long count = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("note", null, null, null, null, null,
					"date desc");
			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return count;
	}
	
	/**
	 * Delegates with a null list, which makes buildNoteMap read the current user's notes from the
	 * database.
	 */
	public synchronized LinkedHashMap<String, Note> getNotesMap(Context context, long startTime, long endTime) {
		return this.buildNoteMap(context, null, startTime, endTime);
	}
	
	/**
	 * Builds a map with one note per day key produced by dateMath.formatDateKey. With a null or
	 * empty list it queries the current user's notes in the range, converted with toDbDate;
	 * otherwise it filters the given list by the raw start and end, both inclusive, without
	 * touching the database.
	 */
	public synchronized LinkedHashMap<String, Note> buildNoteMap(Context context, ArrayList<Note> notes, long start, long end) {
		LinkedHashMap<String, Note> notesMap = new LinkedHashMap<>();
		if (notes == null || notes.size() == 0) {
			long startTime = AppSettings.dateMath.toDbDate(start);
			long endTime = AppSettings.dateMath.toDbDate(end);
			Cursor cursor = null;
			SQLiteDatabase db = null;
			DbHelper dbHelper = null;
			try {
				dbHelper = new DbHelper(context);
				db = dbHelper.getReadableDatabase();
				// Rows come back oldest first, so the map's insertion order, which LinkedHashMap
				// keeps, is ascending by date in this branch.
				cursor = db.query("note", null, "uid=" + AppSettings.currentUserId(context) + " and date between " + startTime + " and " + endTime, null, null, null, "date asc");
				if (cursor != null && cursor.getCount() > 0) {
					int idIndex = cursor.getColumnIndex("_id"),
							uidIndex = cursor.getColumnIndex("uid"),
							dateIndex = cursor.getColumnIndex("date"),
							intimateIndex = cursor.getColumnIndex("intimate"),
							noteIndex = cursor.getColumnIndex("note"),
							pillIndex = cursor.getColumnIndex("pill"),
							temperatureIndex = cursor.getColumnIndex("temperature"),
							weightIndex = cursor.getColumnIndex("weight"),
							symptomsIndex = cursor.getColumnIndex("symptoms"),
							moodsIndex = cursor.getColumnIndex("moods"),
							sextimesIndex = cursor.getColumnIndex("sextimes"),
							organsmIndex = cursor.getColumnIndex("organsm"),
							condomIndex = cursor.getColumnIndex("condom"),
							heightIndex = cursor.getColumnIndex("height"),
							ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
							fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
							pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
							cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
							lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
							lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
							lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
							cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
							cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
							cervixIndex = cursor.getColumnIndex("cervix"),
							frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
							temp1Index = cursor.getColumnIndex("temp1"),
							editTimeIndex = cursor.getColumnIndex("editTime");
					// A missing column leaves the map empty instead of throwing.
					if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0
							&& noteIndex >= 0 && pillIndex >= 0 && temperatureIndex >= 0 && weightIndex >= 0
							&& symptomsIndex >= 0 && moodsIndex >= 0 && sextimesIndex >= 0
							&& organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
							&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
							&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
							&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
							&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
						while (cursor.moveToNext()) {
							Note note = new Note(cursor.getInt(idIndex), cursor.getInt(uidIndex),
									cursor.getLong(dateIndex), cursor.getInt(intimateIndex) == 1,
									cursor.getString(noteIndex), cursor.getString(pillIndex),
									cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex),
									cursor.getString(symptomsIndex), cursor.getString(moodsIndex),
									cursor.getInt(sextimesIndex), cursor.getInt(organsmIndex), cursor.getInt(condomIndex),
									cursor.getDouble(heightIndex), cursor.getInt(ovulationTestIndex),
									cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex),
									cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
									cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex),
									cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
									cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex),
									cursor.getString(temp1Index), cursor.getLong(editTimeIndex));
							// The key is parsed back into a time with parseDateKey; when two notes
							// share a key, the one nearer that time is kept. For example, if the
							// key parses to time T, the stored note lies 3 hours from T and this
							// one 1 hour from T, this one replaces it. On equal distance the
							// strict comparison keeps the note seen first.
							String dateStr = AppSettings.dateMath.formatDateKey(note.getDate());
							long current = AppSettings.dateMath.parseDateKey(dateStr);
							if (notesMap.containsKey(dateStr)) {
								long diff2 = Math.abs(notesMap.get(dateStr).getDate() - current);
								long diff = Math.abs(note.getDate() - current);
								if (diff < diff2) {
									notesMap.put(dateStr, note);
								}
							} else {
								notesMap.put(dateStr, note);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		} else {
			// The list is not sorted here, so the map's order follows the order of the given list.
			for (int i = 0, l = notes.size(); i < l; i++) {
				Note note = notes.get(i);
				// Unlike the database branch, these bounds are compared with the raw note dates,
				// not with toDbDate values.
				if (note.getDate() >= start && note.getDate() <= end) {
					String dateStr = AppSettings.dateMath.formatDateKey(note.getDate());
					long current = AppSettings.dateMath.parseDateKey(dateStr);
					if (notesMap.containsKey(dateStr)) {
						long diff2 = Math.abs(notesMap.get(dateStr).getDate() - current);
						long diff = Math.abs(note.getDate() - current);
						if (diff < diff2) {
							notesMap.put(dateStr, note);
						}
					} else {
						notesMap.put(dateStr, note);
					}
				}
			}
		}
		return notesMap;
	}

	/**
	 * Returns the current user's note whose stored date equals toDbDate(date), or null when none
	 * matches or a read fails. With loadBackup set it reads the file found by
	 * BackupManager.findBackupPath, using the local database when that path is empty; a failed
	 * backup read is not retried locally.
	 */
	public synchronized Note getNoteForDate(Context context, long date, boolean loadBackup) {
		long toDate = AppSettings.dateMath.toDbDate(date);
		Cursor cursor = null;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			if (!loadBackup) {
				dbHelper = new DbHelper(context);
				db = dbHelper.getReadableDatabase();
			} else {
				String backupPath = BackupManager.findBackupPath(context);
				if (!backupPath.equals("")) {
					db = SQLiteDatabase.openOrCreateDatabase(backupPath, null);
				} else {
					dbHelper = new DbHelper(context);
					db = dbHelper.getReadableDatabase();
				}
			}
			// The date is matched exactly, so a note stored under any other converted value for
			// the same day is not found.
			cursor = db.query("note", null, "date = " + toDate
					+ "  and uid = " + AppSettings.currentUserId(context), null, null,
					null, "date asc");
			if (cursor != null && cursor.getCount() > 0) {
				int idIndex = cursor.getColumnIndex("_id"),
						uidIndex = cursor.getColumnIndex("uid"),
						dateIndex = cursor.getColumnIndex("date"),
						intimateIndex = cursor.getColumnIndex("intimate"),
						noteIndex = cursor.getColumnIndex("note"),
						pillIndex = cursor.getColumnIndex("pill"),
						temperatureIndex = cursor.getColumnIndex("temperature"),
						weightIndex = cursor.getColumnIndex("weight"),
						symptomsIndex = cursor.getColumnIndex("symptoms"),
						moodsIndex = cursor.getColumnIndex("moods"),
						sextimesIndex = cursor.getColumnIndex("sextimes"),
						organsmIndex = cursor.getColumnIndex("organsm"),
						condomIndex = cursor.getColumnIndex("condom"),
						heightIndex = cursor.getColumnIndex("height"),
						ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
						fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
						pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
						cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
						lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
						lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
						lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
						cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
						cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
						cervixIndex = cursor.getColumnIndex("cervix"),
						frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
						temp1Index = cursor.getColumnIndex("temp1"),
						editTimeIndex = cursor.getColumnIndex("editTime");
				if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0 && noteIndex >= 0 && pillIndex >= 0
						&& temperatureIndex >= 0 && weightIndex >= 0 && symptomsIndex >= 0 && moodsIndex >= 0
						&& sextimesIndex >= 0 && organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
						&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
						&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
						&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
						&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
					while (cursor.moveToNext()) {
						Note note = new Note(cursor.getInt(idIndex), cursor.getInt(uidIndex),
								cursor.getLong(dateIndex), cursor.getInt(intimateIndex) == 1,
								cursor.getString(noteIndex), cursor.getString(pillIndex),
								cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex),
								cursor.getString(symptomsIndex), cursor.getString(moodsIndex),
								cursor.getInt(sextimesIndex), cursor.getInt(organsmIndex), cursor.getInt(condomIndex),
								cursor.getDouble(heightIndex), cursor.getInt(ovulationTestIndex),
								cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex),
								cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
								cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex),
								cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
								cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex),
								cursor.getString(temp1Index), cursor.getLong(editTimeIndex));
						// The query already filters on this date, so the first row normally
						// matches; returning inside try still lets the finally block close
						// everything.
						if (toDate == note.getDBDate()) {
							return note;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return null;
	}
	
	/**
	 * Maps day positions to the value 2 for each note whose getBreastList contains flag. Position
	 * is daysBetween(start, note date) + 1, so a note on the start day is position 1 and one two
	 * days later is position 3. Notes with the same position overwrite each other, and order
	 * follows the map's key iteration; getCategoryItems uses only the size of the result.
	 */
	public synchronized LinkedHashMap<Integer, Integer> collectBreastDays(HashMap<String, Note> notes, int flag, long start) {
		LinkedHashMap<Integer, Integer> results = new LinkedHashMap<>();
		for (String key : notes.keySet()) {
			Note note = notes.get(key);
			if (note.getBreastList().contains(flag)) {
				int position = AppSettings.dateMath.daysBetween(start, note.getDate()) + 1;
				results.put(position, 2);
			}
		}
		return results;
	}
	
	/**
	 * Reads every period of the current user, newest start first, by passing a uid filter to
	 * queryPeriods with the same path and fallback rules.
	 */
	public synchronized ArrayList<PeriodEntry> getPeriods(Context context, String path, boolean readBackup) {
		return queryPeriods(
				context,
				"uid = " + AppSettings.currentUserId(context),
				path, readBackup);
	}
	
	/**
	 * Returns all users ordered by uid, with the current user moved to the front. Only the first
	 * row carrying the current uid is moved; any further row with that uid stays in uid order
	 * among the rest.
	 */
	public synchronized ArrayList<User> queryUsers(Context context, String path, boolean readBackup) {
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		Cursor cursor = null;
		ArrayList<User> users = new ArrayList<User>();
		User centerUser = null;
		try {
			if (path.equals("")) {
				dbHelper = new DbHelper(context);
				db = dbHelper.getWritableDatabase();
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
			}
			cursor = db.query("user", null, null, null, null, null,
					"uid asc");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Columns are found with getColumnIndexOrThrow, so a missing column throws and
					// ends in the catch block instead of being skipped as in the note reads.
					User user = new User(cursor.getInt(cursor
							.getColumnIndexOrThrow("uid")), cursor
							.getString(cursor.getColumnIndexOrThrow("username")),
							cursor.getString(cursor.getColumnIndexOrThrow("password")), cursor
							.getString(cursor.getColumnIndexOrThrow("email")),
							cursor.getString(cursor.getColumnIndexOrThrow("question")), cursor
							.getString(cursor.getColumnIndexOrThrow("answer")),
							cursor.getString(cursor.getColumnIndexOrThrow("setting")),
							cursor.getInt(cursor.getColumnIndexOrThrow("pwdType")),
							cursor.getString(cursor.getColumnIndexOrThrow("avatar")),
							cursor.getLong(cursor.getColumnIndexOrThrow("editTime")));
					// centerUser == null makes sure a duplicate row of the current user is not
					// moved in place of the first one.
					if (user.getUid() == AppSettings.currentUserId(context)
							&& centerUser == null) {
						centerUser = user;
					} else {
						users.add(user);
					}
				}
			}
			// Inserting at index 0 after the loop puts the current user first whatever its uid.
			if (centerUser != null) {
				users.add(0, centerUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (path.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else if (readBackup) {
				// For a backup file with readBackup set, the partial list is replaced by a read of
				// the local database; that call's empty path stops any further retry.
				users.clear();
				users.addAll(queryUsers(context, "", true));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return users;
	}
	
	/**
	 * Looks up any uid, not only the current user's, in the local database; returns null when no
	 * row matches or the read fails.
	 */
	public User getUser(Context context, int uid) {
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		Cursor cursor = null;
		User user = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("user", null, "uid=" + uid, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// the last matching row wins
				while (cursor.moveToNext()) {
					user = new User(cursor.getInt(cursor
							.getColumnIndexOrThrow("uid")), cursor
							.getString(cursor.getColumnIndexOrThrow("username")),
							cursor.getString(cursor.getColumnIndexOrThrow("password")), cursor
							.getString(cursor.getColumnIndexOrThrow("email")),
							cursor.getString(cursor.getColumnIndexOrThrow("question")), cursor
							.getString(cursor.getColumnIndexOrThrow("answer")),
							cursor.getString(cursor.getColumnIndexOrThrow("setting")),
							cursor.getInt(cursor.getColumnIndexOrThrow("pwdType")),
							cursor.getString(cursor.getColumnIndexOrThrow("avatar")),
							cursor.getLong(cursor.getColumnIndexOrThrow("editTime")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return user;
	}
	
	/**
	 * Reads period rows matching query, a raw SQL where clause, newest menses_start first; a null
	 * query selects every row. path follows the same rule as the note reads: empty means the local
	 * database, anything else a database file.
	 */
	public synchronized ArrayList<PeriodEntry> queryPeriods(Context context, String query, String path, boolean readBackup) {
		ArrayList<PeriodEntry> periods = new ArrayList<>();
		DbHelper dbHelper = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			if (path.equals("")) {
				dbHelper = new DbHelper(context);
				db = dbHelper.getReadableDatabase();
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
			}
			cursor = db.query("period", null, query, null, null, null,
					"menses_start desc");
			if (cursor != null && cursor.getCount() > 0) {
				int mensesStartIndex = cursor.getColumnIndex("menses_start"),
						mensesLengthIndex = cursor.getColumnIndex("menses_length"),
						periodLengthIndex = cursor.getColumnIndex("period_length"),
						uidIndex = cursor.getColumnIndex("uid"),
						pregnancyIndex = cursor.getColumnIndex("pregnancy"),
						pregnancyDateIndex = cursor.getColumnIndex("pregnancyDate"),
						editTimeIndex = cursor.getColumnIndex("editTime"),
						temp1Index = cursor.getColumnIndex("temp1");
				// If any expected column is missing, no entries are built and the list stays
				// empty.
				if (mensesStartIndex >= 0 && mensesLengthIndex >= 0
						&& periodLengthIndex >= 0 && uidIndex >= 0
						&& pregnancyIndex >= 0 && pregnancyDateIndex >= 0
						&& editTimeIndex >= 0 && temp1Index >= 0) {

					while (cursor.moveToNext()) {
						// pregnancy is stored as an integer and only 1 maps to true; editTime is
						// read as a long and can be negative, since insertPeriod stores a negated
						// time when reset is set.
						PeriodEntry entry = new PeriodEntry(
								cursor.getLong(mensesStartIndex),
								cursor.getInt(mensesLengthIndex),
								cursor.getInt(periodLengthIndex),
								cursor.getInt(uidIndex),
								cursor.getInt(pregnancyIndex) == 1,
								cursor.getInt(pregnancyDateIndex),
								cursor.getLong(editTimeIndex),
								cursor.getString(temp1Index));
						periods.add(entry);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (path.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else if (readBackup) {
				// The fallback reloads through getPeriods with an empty path, which reads the
				// current user's periods from the local database.
				periods.clear();
				periods.addAll(getPeriods(context, "", true));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return periods;
	}
	
	/**
	 * Runs a raw SELECT over the note table, newest first. A non-empty query is placed after
	 * WHERE; a non-empty limit is appended verbatim after the ORDER BY clause, so it must carry
	 * its own keyword, as in "limit 0,20". limit and path must not be null; a null or empty query
	 * reads every row of every user.
	 */
	public synchronized ArrayList<Note> queryNotes(Context context, String query, String limit, String path, boolean readBackup) {
		ArrayList<Note> notes = new ArrayList<>();
		DbHelper dbHelper = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			if (path.equals("")) {
				dbHelper = new DbHelper(context);
				db = dbHelper.getWritableDatabase();
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
			}
			String sql = "SELECT * FROM note";
			if (query != null && !query.equals("")) {
				sql += " WHERE " + query;
			}
			// The trailing space lets the limit text be appended directly without its own leading
			// space.
			sql += " ORDER BY date desc ";
			if (!limit.equals("")) {
				sql += limit;
			}
			// query and limit are joined into the SQL text itself; no selection arguments are
			// passed.
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				int idIndex = cursor.getColumnIndex("_id"),
						uidIndex = cursor.getColumnIndex("uid"),
						dateIndex = cursor.getColumnIndex("date"),
						intimateIndex = cursor.getColumnIndex("intimate"),
						noteIndex = cursor.getColumnIndex("note"),
						pillIndex = cursor.getColumnIndex("pill"),
						temperatureIndex = cursor.getColumnIndex("temperature"),
						weightIndex = cursor.getColumnIndex("weight"),
						symptomsIndex = cursor.getColumnIndex("symptoms"),
						moodsIndex = cursor.getColumnIndex("moods"),
						sextimesIndex = cursor.getColumnIndex("sextimes"),
						organsmIndex = cursor.getColumnIndex("organsm"),
						condomIndex = cursor.getColumnIndex("condom"),
						heightIndex = cursor.getColumnIndex("height"),
						ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
						fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
						pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
						cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
						lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
						lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
						lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
						cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
						cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
						cervixIndex = cursor.getColumnIndex("cervix"),
						frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
						temp1Index = cursor.getColumnIndex("temp1"),
						editTimeIndex = cursor.getColumnIndex("editTime");
				if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0 && noteIndex >= 0 && pillIndex >= 0
						&& temperatureIndex >= 0 && weightIndex >= 0 && symptomsIndex >= 0 && moodsIndex >= 0
						&& sextimesIndex >= 0 && organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
						&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
						&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
						&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
						&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
					while (cursor.moveToNext()) {
						Note note = new Note(cursor.getInt(idIndex), cursor.getInt(uidIndex),
								cursor.getLong(dateIndex), cursor.getInt(intimateIndex) == 1,
								cursor.getString(noteIndex), cursor.getString(pillIndex),
								cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex),
								cursor.getString(symptomsIndex), cursor.getString(moodsIndex),
								cursor.getInt(sextimesIndex), cursor.getInt(organsmIndex), cursor.getInt(condomIndex),
								cursor.getDouble(heightIndex), cursor.getInt(ovulationTestIndex),
								cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex),
								cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
								cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex),
								cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
								cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex),
								cursor.getString(temp1Index), cursor.getLong(editTimeIndex));
						notes.add(note);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (path.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else if (readBackup) {
				// On a failed backup read, the same query and limit run against the local
				// database, replacing any partial result.
				notes.clear();
				notes.addAll(queryNotes(context, query, limit, "", true));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return notes;
	}
	
	/**
	 * Reads every note of every user from the local database, newest first, with no date or uid
	 * filter.
	 */
	public ArrayList<Note> getAllNotes(Context context) {
		ArrayList<Note> notes = new ArrayList<>();
		DbHelper dbHelper = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("note", null, null, null, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0) {
				int idIndex = cursor.getColumnIndex("_id"),
						uidIndex = cursor.getColumnIndex("uid"),
						dateIndex = cursor.getColumnIndex("date"),
						intimateIndex = cursor.getColumnIndex("intimate"),
						pillIndex = cursor.getColumnIndex("pill"),
						temperatureIndex = cursor.getColumnIndex("temperature"),
						weightIndex = cursor.getColumnIndex("weight"),
						symptomsIndex = cursor.getColumnIndex("symptoms"),
						moodsIndex = cursor.getColumnIndex("moods"),
						sextimesIndex = cursor.getColumnIndex("sextimes"),
						organsmIndex = cursor.getColumnIndex("organsm"),
						condomIndex = cursor.getColumnIndex("condom"),
						heightIndex = cursor.getColumnIndex("height"),
						ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
						fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
						pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
						cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
						lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
						lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
						lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
						cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
						cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
						cervixIndex = cursor.getColumnIndex("cervix"),
						frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
						temp1Index = cursor.getColumnIndex("temp1"),
						editTimeIndex = cursor.getColumnIndex("editTime");
				// The note column is not among the required ones, because its value is not read in
				// this method.
				if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0 && pillIndex >= 0
						&& temperatureIndex >= 0 && weightIndex >= 0 && symptomsIndex >= 0 && moodsIndex >= 0
						&& sextimesIndex >= 0 && organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
						&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
						&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
						&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
						&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
					while (cursor.moveToNext()) {
						// the note text is left empty here
						notes.add(new Note(cursor.getInt(idIndex), cursor.getInt(uidIndex),
								cursor.getLong(dateIndex), cursor.getInt(intimateIndex) == 1,
								"", cursor.getString(pillIndex),
								cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex),
								cursor.getString(symptomsIndex), cursor.getString(moodsIndex),
								cursor.getInt(sextimesIndex), cursor.getInt(organsmIndex), cursor.getInt(condomIndex),
								cursor.getDouble(heightIndex), cursor.getInt(ovulationTestIndex),
								cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex),
								cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
								cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex),
								cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
								cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex),
								cursor.getString(temp1Index), cursor.getLong(editTimeIndex)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return notes;
	}
	
	/**
	 * Builds one CycleStats per type from PeriodPredictor.getTypeResources and counts, through
	 * collectSymptomDays, the days in notes whose symptoms record that type. The setters are
	 * filled by position: cycle length holds the type flag, period length the "img" value,
	 * pregnancy weeks the "weight" value, and luteal length the day count. Each resource entry
	 * must hold "name", "img" and "weight"; "name" is resolved with context.getString.
	 */
	public synchronized ArrayList<CycleStats> collectSymptomsStats(Context context, HashMap<String, Note> notes, long start) {
		ArrayList<CycleStats> items = new ArrayList<CycleStats>();
		LinkedHashMap<Integer, HashMap<String, Integer>> typeResource = PeriodPredictor
				.getTypeResources();
		Iterator<Integer> iter = typeResource.keySet().iterator();
		while (iter.hasNext()) {
			int flag = iter.next();
			// Flag 24 is skipped and gets no entry in the result.
			if (flag == 24)
				continue;
			HashMap<String, Integer> data = typeResource.get(flag);
			CycleStats item = new CycleStats();
			item.setCycleLength(flag);
			item.setLabel(context.getString(data.get("name")));
			item.setPeriodLength(data.get("img"));
			item.setPregnancyWeeks(data.get("weight"));
			// Only the number of day positions is kept; the recorded values are dropped.
			LinkedHashMap<Integer, Integer> results = collectSymptomDays(notes, flag, start);
			item.setLutealLength(results.size());
			items.add(item);
		}
		// Sorted by day count, largest first, and on equal counts by weight, smallest first. For
		// example, counts 5, 2 and 5 with weights 3, 1 and 1 come out as the count-5 weight-1
		// item, then the count-5 weight-3 item, then the count-2 item.
		Collections.sort(items, new Comparator<CycleStats>() {

			@Override
			public int compare(CycleStats arg0, CycleStats arg1) {
				int arg0PeriodLength = arg0.getLutealLength();
				int arg1PeriodLength = arg1.getLutealLength();
				int arg0Weight = arg0.getPregnancyWeeks();
				int arg1Weight = arg1.getPregnancyWeeks();
				// reverse order, from big to small
				if (arg0PeriodLength < arg1PeriodLength) {
					return 1;
				} else if (arg0PeriodLength > arg1PeriodLength) {
					return -1;
				} else if (arg0Weight < arg1Weight) {
					return -1;
				} else if (arg0Weight > arg1Weight) {
					return 1;
				} else {
					return 0;
				}
			}

		});
		return items;
	}
	
	/**
	 * Ranks the groups from IconGroupMaps.buildIconGroups the same way as collectSymptomsStats,
	 * but counts days whose getBreastList holds the group flag. The notes come from getNotesMap,
	 * so they are the current user's, one per day key, between start and end.
	 */
	public synchronized ArrayList<CycleStats> getCategoryItems(Context context, long start, long end) {
		ArrayList<CycleStats> categoryItems = new ArrayList<CycleStats>();
		LinkedHashMap<Integer, HashMap<String, Integer>> icongroups = IconGroupMaps
				.buildIconGroups();
		Iterator<Integer> iter = icongroups.keySet().iterator();
		// The notes map is read once, before the loop, and shared by every group, so the database
		// is queried a single time.
		LinkedHashMap<String, Note> notes = getNotesMap(context, start, end);
		while (iter.hasNext()) {
			int flag = iter.next();
			HashMap<String, Integer> data = icongroups.get(flag);
			CycleStats categoryItem = new CycleStats();
			categoryItem.setCycleLength(flag);
			categoryItem.setLabel(context.getString(data.get("name")));
			categoryItem.setPeriodLength(data.get("img"));
			categoryItem.setPregnancyWeeks(data.get("weight"));

			// Because notes holds one note per day key, the size is the number of distinct days
			// carrying this flag.
			LinkedHashMap<Integer, Integer> dates = collectBreastDays(notes, flag, start);
			categoryItem.setLutealLength(dates.size());
			categoryItems.add(categoryItem);
		}
		// Same ordering as collectSymptomsStats: day count descending, then weight ascending.
		Collections.sort(categoryItems, new Comparator<CycleStats>() {

			@Override
			public int compare(CycleStats arg0, CycleStats arg1) {
				int arg0PeriodLength = arg0.getLutealLength();
				int arg1PeriodLength = arg1.getLutealLength();
				int arg0Weight = arg0.getPregnancyWeeks();
				int arg1Weight = arg1.getPregnancyWeeks();
				// reverse order, from big to small
				if (arg0PeriodLength < arg1PeriodLength) {
					return 1;
				} else if (arg0PeriodLength > arg1PeriodLength) {
					return -1;
				} else if (arg0Weight < arg1Weight) {
					return -1;
				} else if (arg0Weight > arg1Weight) {
					return 1;
				} else {
					return 0;
				}
			}

		});
		return categoryItems;
	}
	
	/**
	 * Maps day positions to the value the notes record for type flag. Each symptoms string is
	 * split on '#' into tokens of the form type:value, cut at the last colon, and only types
	 * accepted by PeriodPredictor.isTrackedType are kept. For example, "3:2#7:1" with flag 7 gives
	 * value 1 at position daysBetween(start, date) + 1, provided 7 is tracked. A token without a
	 * colon or with non-numeric parts throws, and nothing here catches it.
	 */
	public synchronized LinkedHashMap<Integer, Integer> collectSymptomDays(HashMap<String, Note> notes, int flag, long start) {
		LinkedHashMap<Integer, Integer> results = new LinkedHashMap<Integer, Integer>();
		for (String key : notes.keySet()) {
			Note note = notes.get(key);
			String symptoms = note.getSymptoms();
			// Notes with an empty symptoms string are skipped before any parsing.
			if (symptoms.equals("")) {
				continue;
			}
			// A fresh map for each note; a type repeated in one string keeps its last value.
			HashMap<Integer, Integer> data = new HashMap<Integer, Integer>();
			StringTokenizer currentSt = new StringTokenizer(
					symptoms, "#");
			while (currentSt.hasMoreElements()) {
				String str = currentSt.nextElement().toString();
				int type = Integer.valueOf(str.substring(0, str
						.lastIndexOf(":")));
				if (PeriodPredictor.isTrackedType(type)) {
					int value = Integer.valueOf(str.substring(str
							.lastIndexOf(":") + 1));
					data.put(type, value);
				}
			}
			// Notes that do not record the requested type add nothing.
			if (!data.containsKey(flag)) {
				continue;
			}
			// Position 1 is the start day itself; a note before start gives a position of 0 or
			// less.
			int position = AppSettings.dateMath.daysBetween(start, note.getDate()) + 1;
			int result = data.get(flag);
			results.put(position, result);
		}
		return results;
	}
	
	/**
	 * Returns two counts over the current user's notes dated up to today: first the organsm count,
	 * then the intimate count. The stats mode sets the window: 2 gives 90 days, 3 gives 180, 4
	 * gives 360, any other non-zero mode 30, and mode 0 has no lower bound.
	 */
	public synchronized ArrayList<Integer> getIntimateCounts(BaseActivity context) {
		ArrayList<Integer> items = new ArrayList<Integer>();
		int mode = AppSettings.getStatsMode(context);
		int days = 30;
		switch (mode) {
			case 2:
				days = 90;
				break;
			case 3:
				days = 180;
				break;
			case 4:
				days = 360;
				break;
		}
		int intimateCount = 0;
		int organsmCount = 0;
		Cursor cursor = null;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			// Both bounds pass through toDbDate; the lower one is today minus days, so mode 2
			// reads from 90 days ago through today.
			if (mode != 0) {
				cursor = db.query("note", new String[]{"date", "intimate", "organsm"},
						"uid = " + AppSettings.currentUserId(context)
								+ " and date <= " + AppSettings.dateMath.toDbDate(System.currentTimeMillis())
								+ " and date >= " + AppSettings.dateMath.toDbDate(AppSettings.dateMath.addDays(System.currentTimeMillis(), -days)), null,
						null, null, "date asc");
			} else {
				cursor = db.query("note", new String[]{"date", "intimate", "organsm"},
						"uid = " + AppSettings.currentUserId(context)
								+ " and date <= " + AppSettings.dateMath.toDbDate(System.currentTimeMillis()),
						null, null, null, "date asc");
			}
			if (cursor != null && cursor.getCount() > 0) {
				int intimateIndex = cursor.getColumnIndex("intimate"),
						organsmIndex = cursor.getColumnIndex("organsm");
				if (intimateIndex >= 0 && organsmIndex >= 0) {
					// counting starts at the first record with an organsm value of 1 or 2
					boolean started = false;
					// Before counting starts, rows whose organsm is neither 1 nor 2 are skipped.
					// The starting row adds one to the intimate count whatever its intimate flag,
					// and one to the organsm count only when organsm is 2; after it, every
					// intimate row and every organsm-2 row adds one. Example: rows (organsm 0,
					// intimate 1), (1, 0), (2, 1) give organsm count 1 and intimate count 2.
					while (cursor.moveToNext()) {
						boolean hasIntimate = cursor.getInt(intimateIndex) == 1;
						int organsm = cursor.getInt(organsmIndex);
						if (started) {
							if (hasIntimate) {
								intimateCount++;
							}
							if (organsm == 2) {
								organsmCount++;
							}
							continue;
						}
						if (organsm == 2) {
							organsmCount++;
						} else if (organsm != 1) {
							continue;
						}
						intimateCount++;
						started = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			context.showError(e);
			// A failure resets both counts to 0, so a partial count is never returned.
			intimateCount = 0;
			organsmCount = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		items.add(organsmCount);
		items.add(intimateCount);
		return items;
	}
	
	/**
	 * Returns two averages over the current user's notes up to today, using the same window as
	 * getIntimateCounts. Counting starts at the first row whose organsm is 1 or 2 or whose
	 * intimate flag is 1. From there partnerDays counts that row and later intimate rows,
	 * mensesDays counts rows with organsm 2, and notesCount is the number of days from the
	 * starting row's date through today, inclusive.
	 */
	public synchronized ArrayList<Integer> getCycleAverages(BaseActivity context) {
		ArrayList<Integer> items = new ArrayList<Integer>();
		// stats
		int partnerDays = 0;
		int mensesDays = 0;
		int notesCount = 0;
		int mode = AppSettings.getStatsMode(context);
		int days = 30;
		// Mode 1 and any unlisted non-zero mode both use 30 days; mode 0 skips the lower bound
		// entirely.
		switch (mode) {
			case 1:
				days = 30;
				break;
			case 2:
				days = 90;
				break;
			case 3:
				days = 180;
				break;
			case 4:
				days = 360;
				break;
		}
		Cursor cursor = null;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			if (mode != 0) {
				cursor = db.query("note", new String[]{"date", "intimate", "organsm"},
						"uid = " + AppSettings.currentUserId(context)
								+ " and date <= " + AppSettings.dateMath.toDbDate(System.currentTimeMillis())
								+ " and date >= " + AppSettings.dateMath.toDbDate(AppSettings.dateMath.addDays(System.currentTimeMillis(), -days)), null,
						null, null, "date asc");
			} else {
				cursor = db.query("note", new String[]{"date", "intimate", "organsm"},
						"uid = " + AppSettings.currentUserId(context)
								+ " and date <= " + AppSettings.dateMath.toDbDate(System.currentTimeMillis()),
						null, null, null, "date asc");
			}
			if (cursor != null && cursor.getCount() > 0) {
				int dateIndex = cursor.getColumnIndex("date"),
						intimateIndex = cursor.getColumnIndex("intimate"),
						organsmIndex = cursor.getColumnIndex("organsm");
				// A missing column leaves all counters at 0, so both results become -1.
				if (dateIndex >= 0 && intimateIndex >= 0 && organsmIndex >= 0) {
					boolean startComputePeriod = false;
					boolean hasIntimate;
					int period;
					int organsm;
					while (cursor.moveToNext()) {
						long date = cursor.getLong(dateIndex);
						hasIntimate = cursor.getInt(intimateIndex) == 1;
						organsm = cursor.getInt(organsmIndex);
						if (startComputePeriod) {
							if (hasIntimate) {
								partnerDays++;
							}
							if (organsm == 2) {
								mensesDays++;
							}
							continue;
						}
						// A row starts counting if organsm is 2, if organsm is 1, or if its
						// intimate flag is 1; any other row is skipped. The starting row always
						// adds to partnerDays.
						if (organsm == 2) {
							mensesDays++;
						} else if (organsm != 1) {
							if (!hasIntimate) {
								continue;
							}
						}
						partnerDays++;
						startComputePeriod = true;
						// Set once, for the starting row only, since later rows take the continue
						// above: a start row dated 9 days ago gives daysBetween 9, plus 1, so
						// notesCount is 10.
						period = AppSettings.dateMath.daysBetween(AppSettings.dateMath.fromDbDate(date), System.currentTimeMillis()) + 1;
						notesCount = period;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			context.showError(e);
			// Counters reset to 0 on failure, so both averages come out as -1.
			partnerDays = 0;
			mensesDays = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		// Each average is notesCount divided by its counter in integer division, stored as a whole
		// number; -1 marks a counter of 0 or 1. Example: notesCount 45 and partnerDays 4 give 11,
		// while mensesDays 1 gives -1.
		if (partnerDays > 1) {
			BigDecimal n = new BigDecimal(notesCount / partnerDays)
					.setScale(0, RoundingMode.HALF_UP);
			items.add(n.intValue());
		} else {
			items.add(-1);
		}
		if (mensesDays > 1) {
			BigDecimal n = new BigDecimal(notesCount / mensesDays)
					.setScale(0, RoundingMode.HALF_UP);
			items.add(n.intValue());
		} else {
			items.add(-1);
		}
		return items;
	}

	/**
	 * Checks that the local database opens for reading and then for writing, closing each handle
	 * at once. An exception whose message contains "database is locked" still counts as openable;
	 * any other exception is passed to CrashLogger and gives false.
	 */
	public boolean canOpenDatabase(Context context) {
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			if (db != null) {
				// Setting db to null after closing stops the finally block from closing the same
				// handle a second time.
				db.close();
				db = null;
			}
			db = dbHelper.getWritableDatabase();
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage can be null, so it is checked before contains.
			if (e.getMessage() != null && e.getMessage().contains("database is locked")) {
				return true;
			}
			CrashLogger.getInstance().logException(context, e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return true;
	}
	
	// Compute
	public boolean hasTemperatureNotes(Context context, ArrayList<Note> notes) {
		// With a non-empty list only the list is checked and the database is not read, so a list
		// with no non-zero temperature gives false even when stored notes have one. With a null or
		// empty list, any current-user row with temperature != 0 gives true.
		if (notes != null && notes.size() != 0) {
			for (int i = 0, l = notes.size(); i < l; i++) {
				Note note = notes.get(i);
				if (note.getTemperature() != 0) {
					return true;
				}
			}
			return false;
		}
		String condition = "uid = " + AppSettings.currentUserId(context) + " and temperature != 0";
		Cursor cursor = null;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("note", null, condition, null, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return false;
	}
	
	/**
	 * Same list-or-database rule as the temperature check, testing a non-zero weight instead.
	 */
	public boolean hasWeightNotes(Context context, ArrayList<Note> notes) {
		if (notes != null && notes.size() != 0) {
			for (int i = 0, l = notes.size(); i < l; i++) {
				Note note = notes.get(i);
				if (note.getWeight() != 0) {
					return true;
				}
			}
			return false;
		}
		String condition = "uid = " + AppSettings.currentUserId(context) + " and weight != 0";
		Cursor cursor = null;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("note", null, condition, null, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return false;
	}
	
	/**
	 * With a null or empty list, reads the current user's rows whose temp1 is not empty and builds
	 * a Note from each until one has sleep items; otherwise checks the given list the same way. A
	 * non-empty temp1 does not count by itself, since only getSleepItems decides.
	 */
	public boolean hasSleepNotes(Context context, ArrayList<Note> notes) {
		if (notes == null || notes.size() == 0) {
			String condition = "uid = " + AppSettings.currentUserId(context) + " and temp1 != ''";
			Cursor cursor = null;
			DbHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new DbHelper(context);
				db = dbHelper.getReadableDatabase();
				cursor = db.query("note", null, condition, null, null, null, "date desc");
				if (cursor != null && cursor.getCount() > 0) {
					int idIndex = cursor.getColumnIndex("_id"),
							uidIndex = cursor.getColumnIndex("uid"),
							dateIndex = cursor.getColumnIndex("date"),
							intimateIndex = cursor.getColumnIndex("intimate"),
							noteIndex = cursor.getColumnIndex("note"),
							pillIndex = cursor.getColumnIndex("pill"),
							temperatureIndex = cursor.getColumnIndex("temperature"),
							weightIndex = cursor.getColumnIndex("weight"),
							symptomsIndex = cursor.getColumnIndex("symptoms"),
							moodsIndex = cursor.getColumnIndex("moods"),
							sextimesIndex = cursor.getColumnIndex("sextimes"),
							organsmIndex = cursor.getColumnIndex("organsm"),
							condomIndex = cursor.getColumnIndex("condom"),
							heightIndex = cursor.getColumnIndex("height"),
							ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
							fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
							pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
							cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
							lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
							lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
							lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
							cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
							cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
							cervixIndex = cursor.getColumnIndex("cervix"),
							frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
							temp1Index = cursor.getColumnIndex("temp1"),
							editTimeIndex = cursor.getColumnIndex("editTime");
					if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0
							&& noteIndex >= 0 && pillIndex >= 0 && temperatureIndex >= 0 && weightIndex >= 0
							&& symptomsIndex >= 0 && moodsIndex >= 0 && sextimesIndex >= 0
							&& organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
							&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
							&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
							&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
							&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
						while (cursor.moveToNext()) {
							Note note = new Note(cursor.getInt(idIndex), cursor
									.getInt(uidIndex), cursor.getLong(dateIndex),
									cursor.getInt(intimateIndex) == 1,
									cursor.getString(noteIndex), cursor.getString(pillIndex),
									cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex), cursor
									.getString(symptomsIndex), cursor.getString(moodsIndex), cursor.getInt(sextimesIndex),
									cursor.getInt(organsmIndex), cursor.getInt(condomIndex), cursor.getDouble(heightIndex),
									cursor.getInt(ovulationTestIndex), cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex), cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
									cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex), cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
									cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex), cursor.getString(temp1Index),
									cursor.getLong(editTimeIndex));
							// Returning inside the loop still runs the finally block, so cursor
							// and database are closed.
							if (note.getSleepItems().size() != 0) {
								return true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			return false;
		}
		for (int i = 0, l = notes.size(); i < l; i++) {
			Note note = notes.get(i);
			if (note.getSleepItems().size() != 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same scan as hasSleepNotes, with the identical temp1 prefilter, but a note counts when
	 * getTotalWater(context) is non-zero.
	 */
	public boolean hasWaterNotes(Context context, ArrayList<Note> notes) {
		if (notes == null || notes.size() == 0) {
			String condition = "uid = " + AppSettings.currentUserId(context) + " and temp1 != ''";
			Cursor cursor = null;
			DbHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new DbHelper(context);
				db = dbHelper.getReadableDatabase();
				cursor = db.query("note", null, condition, null, null, null, "date desc");
				if (cursor != null && cursor.getCount() > 0) {
					int idIndex = cursor.getColumnIndex("_id"),
							uidIndex = cursor.getColumnIndex("uid"),
							dateIndex = cursor.getColumnIndex("date"),
							intimateIndex = cursor.getColumnIndex("intimate"),
							noteIndex = cursor.getColumnIndex("note"),
							pillIndex = cursor.getColumnIndex("pill"),
							temperatureIndex = cursor.getColumnIndex("temperature"),
							weightIndex = cursor.getColumnIndex("weight"),
							symptomsIndex = cursor.getColumnIndex("symptoms"),
							moodsIndex = cursor.getColumnIndex("moods"),
							sextimesIndex = cursor.getColumnIndex("sextimes"),
							organsmIndex = cursor.getColumnIndex("organsm"),
							condomIndex = cursor.getColumnIndex("condom"),
							heightIndex = cursor.getColumnIndex("height"),
							ovulationTestIndex = cursor.getColumnIndex("ovulation_test"),
							fertilityTestIndex = cursor.getColumnIndex("fertilityTest"),
							pregnancyTestIndex = cursor.getColumnIndex("pregnancyTest"),
							cervicalFluidIndex = cursor.getColumnIndex("cervicalFluid"),
							lastTestInputIndex = cursor.getColumnIndex("lastTestInput"),
							lastCMInputIndex = cursor.getColumnIndex("lastCMInput"),
							lastCMSympIndex = cursor.getColumnIndex("lastCMSympInput"),
							cervicalPositionIndex = cursor.getColumnIndex("cervicalPosition"),
							cervicalTextureIndex = cursor.getColumnIndex("cervicalTexture"),
							cervixIndex = cursor.getColumnIndex("cervix"),
							frequencyTakenIndex = cursor.getColumnIndex("frequencyTaken"),
							temp1Index = cursor.getColumnIndex("temp1"),
							editTimeIndex = cursor.getColumnIndex("editTime");
					if (idIndex >= 0 && uidIndex >= 0 && dateIndex >= 0 && intimateIndex >= 0
							&& noteIndex >= 0 && pillIndex >= 0 && temperatureIndex >= 0 && weightIndex >= 0
							&& symptomsIndex >= 0 && moodsIndex >= 0 && sextimesIndex >= 0
							&& organsmIndex >= 0 && condomIndex >= 0 && heightIndex >= 0
							&& ovulationTestIndex >= 0 && fertilityTestIndex >= 0 && pregnancyTestIndex >= 0
							&& cervicalFluidIndex >= 0 && lastTestInputIndex >= 0 && lastCMInputIndex >= 0
							&& lastCMSympIndex >= 0 && cervicalPositionIndex >= 0 && cervicalTextureIndex >= 0
							&& cervixIndex >= 0 && frequencyTakenIndex >= 0 && temp1Index >= 0 && editTimeIndex >= 0) {
						while (cursor.moveToNext()) {
							Note note = new Note(cursor.getInt(idIndex), cursor
									.getInt(uidIndex), cursor.getLong(dateIndex),
									cursor.getInt(intimateIndex) == 1,
									cursor.getString(noteIndex), cursor.getString(pillIndex),
									cursor.getDouble(temperatureIndex), cursor.getDouble(weightIndex), cursor
									.getString(symptomsIndex), cursor.getString(moodsIndex), cursor.getInt(sextimesIndex),
									cursor.getInt(organsmIndex), cursor.getInt(condomIndex), cursor.getDouble(heightIndex),
									cursor.getInt(ovulationTestIndex), cursor.getInt(fertilityTestIndex), cursor.getInt(pregnancyTestIndex), cursor.getString(cervicalFluidIndex), cursor.getString(lastTestInputIndex),
									cursor.getString(lastCMInputIndex), cursor.getString(lastCMSympIndex), cursor.getInt(cervicalPositionIndex), cursor.getInt(cervicalTextureIndex),
									cursor.getInt(cervixIndex), cursor.getString(frequencyTakenIndex), cursor.getString(temp1Index),
									cursor.getLong(editTimeIndex));
							if (note.getTotalWater(context) != 0) {
								return true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			return false;
		}
		for (int i = 0, l = notes.size(); i < l; i++) {
			Note note = notes.get(i);
			if (note.getTotalWater(context) != 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same list-or-database rule as the temperature check, testing isIntimate on the list and
	 * intimate != 0 in the database.
	 */
	public boolean hasIntimateNotes(Context context, ArrayList<Note> notes) {
		if (notes != null && notes.size() != 0) {
			for (int i = 0, l = notes.size(); i < l; i++) {
				Note note = notes.get(i);
				if (note.isIntimate()) {
					return true;
				}
			}
			return false;
		}
		String condition = "uid = " + AppSettings.currentUserId(context) + " and intimate != 0";
		Cursor cursor = null;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("note", null, condition, null, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return false;
	}
	
	/**
	 * Checks each period entry in list order and repairs two kinds of problem. Entries whose
	 * menses_start lies outside the range set by the two constants are logged through
	 * CrashReporter and collected; entries whose absolute menses length exceeds period_length get
	 * the default menses length and are written back with updatePeriod. Collected entries go to
	 * dateMath.reconcilePeriod, together with this DAO, only after the loop has finished.
	 */
	public void fixPeriodData(Context context, ArrayList<PeriodEntry> periods) {
		if (periods == null) {
			return;
		}
		// fix period error
		ArrayList<PeriodEntry> errors = new ArrayList<>();
		for (int i = 0, l = periods.size(); i < l; i++) {
			PeriodEntry entry = periods.get(i);
			// Only the first entry can clear the legacy flag, and only when it is not a pregnancy
			// entry and the flag is currently set.
			if (i == 0 && !entry.isPregnancy() && AppSettings.hasLegacyData(context)) {
				AppSettings.setLegacyFlag(context, false);
			}
			if (entry.getMenses_start() < 315550800000L
					|| entry.getMenses_start() > 2524626000000L) {// fix data
				CrashReporter.getInstance().saveLog(context, "checkData:" + entry.getMenses_start());
				errors.add(entry);
			} else if (Math.abs(entry.getMensesLength(true)) > entry
					.getPeriod_length()) {
				// The entry is changed in place before the update, so the caller's list also holds
				// the new menses length.
				entry.setMenses_length(AppSettings.dateMath
						.getDefaultMensesLength(context));
				updatePeriod(context, entry);
			}
		}
		// Reconciliation runs after the scan, so the list being scanned is not touched by it
		// during the loop.
		for (int i = 0, l = errors.size(); i < l; i++) {
			PeriodEntry error = errors.get(i);
			AppSettings.dateMath.reconcilePeriod(context, this, error);
		}
	}
	
	/**
	 * Counts every row in note across all users, like countAllNotes but returning int and using a
	 * raw query; 0 on failure.
	 */
	public synchronized int countNotes(Context context) {
		Cursor cursor = null;
		int count = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery("SELECT * FROM note", null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return count;
	}

	public boolean hasData(Context context) {
		// false only when both the period and the note table are empty
		boolean hasData = true;
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("period", new String[] { "_id" }, null, null,
					null, null, null, null);
			// The period cursor is closed on both branches; noteCursor is closed right after its
			// count has been read.
			if (cursor != null && cursor.getCount() == 0) {
				cursor.close();
				Cursor noteCursor = db.query("note", new String[] { "_id" }, null, null,
						null, null, null, null);
				if (noteCursor != null && noteCursor.getCount() == 0) {
					hasData = false;
				}
				if (noteCursor != null) {
					noteCursor.close();
				}
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return hasData;
	}
	
	// Database Operation
	public boolean insertUser(Context context, User user) {
		// Inserts a user row with editTime set to now; username comes from getDBUsername. Returns
		// false when SQLiteDatabase.insert reports -1 or an exception occurs, and only a
		// successful insert triggers notifyDataChanged.
		long id = -1;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("answer", user.getAnswer());
			values.put("email", user.getEmail());
			values.put("password", user.getPassword());
			values.put("question", user.getQuestion());
			values.put("username", user.getDBUsername());
			values.put("uid", user.getUid());
			values.put("setting", user.getSetting());
			values.put("pwdType", user.getPwdType());
			values.put("avatar", user.getAvatar());
			values.put("editTime", System.currentTimeMillis());
			id = db.insert("user", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		// id stays -1 when an exception happens before the insert, so both kinds of failure return
		// false.
		if (id == -1) {
			return false;
		}
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	public boolean insertNote(Context context, Note note) {
		// Inserts a note and, on success, stores the new row id in the note through setDb_id.
		long id = -1;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", note.getUid());
			values.put("date", note.getDBDate());
			values.put("intimate", note.isIntimate() ? 1 : 0);
			values.put("note", note.getNote());
			values.put("pill", note.getPill());
			values.put("temperature", note.getTemperature());
			values.put("weight", note.getWeight());
			// symptoms and moods are each stored as the plain value followed directly by the PC
			// value, so "a" and "b" are stored as "ab".
			values.put("symptoms", note.getSymptoms() + note.getPCSymptoms());
			values.put("moods", note.getMoods() + note.getPCMoods());
			values.put("sextimes", note.getSextimes());
			values.put("organsm", note.getOrgansm());
			values.put("condom", note.getCondom());
			values.put("height", note.getHeight());
			values.put("ovulation_test", note.getOvulation_test());
			values.put("fertilityTest", note.getFertility_test());
			values.put("pregnancyTest", note.getPregnancy_test());
			values.put("cervicalFluid", note.getCervicalFluid());
			values.put("lastTestInput", note.getLastTestInput());
			values.put("lastCMInput", note.getLastCMInput());
			values.put("lastCMSympInput", note.getLastCMSympInput());
			values.put("cervicalPosition", note.getCervicalPosition());
			values.put("cervicalTexture", note.getCervicalTexture());
			values.put("cervix", note.getCervix());
			values.put("frequencyTaken", note.getFrequencyTaken());
			values.put("temp1", note.getTemp1());
			values.put("editTime", System.currentTimeMillis());
			id = db.insert("note", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (id == -1) {
			return false;
		}
		note.setDb_id(id);
		// Only a note carrying ovulation test records triggers CyclePredictor.recalculate;
		// notifyDataChanged runs after every successful insert.
		if (!note.getOvulationTestRecordsWithOld().isEmpty()) {
			CyclePredictor.getInstance().recalculate(context, true);
		}
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Inserts a period row and notifies on success. With reset set, editTime is stored as minus
	 * the current time, for example -1000 instead of 1000, a sign that updatePeriod keeps on later
	 * writes.
	 */
	public boolean insertPeriod(Context context, PeriodEntry entry, boolean reset) {
		long id = -1;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("menses_start", entry.getDBMenses_start());
			values.put("menses_length", entry.getMenses_length());
			values.put("period_length", entry.getPeriod_length());
			values.put("uid", entry.getUid());
			values.put("pregnancy", entry.isPregnancy() ? 1 : 0);
			values.put("pregnancyDate", entry.getPregnancyDate());
			values.put("editTime", System.currentTimeMillis() * (reset ? -1 : 1));
			values.put("temp1", entry.getTemp1());
			id = db.insert("period", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (id == -1) {
			return false;
		}
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Sets the setting text and editTime on the current user's row, in the local database or, for
	 * a non-empty path, in that database file. Only an exception on the file update, with
	 * readBackup set, repeats the update on the local database; an update that matches no row is
	 * not retried. No data-change notification is sent on either path.
	 */
	public synchronized void updateUserSetting(Context context, String setting, String path, boolean readBackup) {
		DbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			if (!path.equals("")) {
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
			} else {
				dbHelper = new DbHelper(context);
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("setting", setting);
			values.put("editTime", System.currentTimeMillis());
			db.update("user", values, "uid=" + AppSettings.currentUserId(context),
					null);
		} catch (Exception e) {
			e.printStackTrace();
			if (path.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else if (readBackup) {
				updateUserSetting(context, setting, "", true);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Updates the user row with the given uid from the caller's values, after adding editTime to
	 * that same ContentValues object, so the caller's object gains the key. Returns true only when
	 * at least one row changed.
	 */
	public boolean updateUser(Context context, ContentValues values, int uid) {
		int number = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			values.put("editTime", System.currentTimeMillis());
			number = db.update("user", values, "uid=" + uid, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (number == 0) {
			return false;
		}
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Writes every field of entry to the current user's row whose menses_start equals entry's
	 * stored start; the uid written comes from entry, while the match uses the current user. A
	 * negative editTime on the entry keeps the new editTime negative. Returns false when no row
	 * matched.
	 */
	public boolean updatePeriod(Context context, PeriodEntry entry) {
		int number = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("menses_start", entry.getDBMenses_start());
			values.put("menses_length", entry.getMensesLength(true));
			values.put("period_length", entry.getPeriod_length());
			values.put("uid", entry.getUid());
			values.put("pregnancy", entry.isPregnancy() ? 1 : 0);
			values.put("pregnancyDate", entry.getPregnancyDate());
			values.put("editTime", System.currentTimeMillis() * (entry.getEditTime() < 0L ? -1 : 1));
			values.put("temp1", entry.getTemp1());
			number = db.update("period", values, "menses_start = "
					+ entry.getDBMenses_start() + " and uid = "
					+ AppSettings.currentUserId(context), null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (number == 0) {
			return false;
		}
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Writes all of the note's values over the matching row, with symptoms and moods joined as in
	 * insertNote. Unlike insertNote, every successful update recalculates CyclePredictor; a note
	 * with no stored row for its date and uid returns false and nothing is inserted.
	 */
	public boolean updateNote(Context context, Note note) {
		int number = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", note.getUid());
			values.put("date", note.getDBDate());
			values.put("intimate", note.isIntimate() ? 1 : 0);
			values.put("note", note.getNote());
			values.put("pill", note.getPill());
			values.put("temperature", note.getTemperature());
			values.put("weight", note.getWeight());
			values.put("symptoms", note.getSymptoms() + note.getPCSymptoms());
			values.put("moods", note.getMoods() + note.getPCMoods());
			values.put("sextimes", note.getSextimes());
			values.put("organsm", note.getOrgansm());
			values.put("condom", note.getCondom());
			values.put("height", note.getHeight());
			values.put("ovulation_test", note.getOvulation_test());
			values.put("fertilityTest", note.getFertility_test());
			values.put("pregnancyTest", note.getPregnancy_test());
			values.put("cervicalFluid", note.getCervicalFluid());
			values.put("lastTestInput", note.getLastTestInput());
			values.put("lastCMInput", note.getLastCMInput());
			values.put("lastCMSympInput", note.getLastCMSympInput());
			values.put("cervicalPosition", note.getCervicalPosition());
			values.put("cervicalTexture", note.getCervicalTexture());
			values.put("cervix", note.getCervix());
			values.put("frequencyTaken", note.getFrequencyTaken());
			values.put("temp1", note.getTemp1());
			values.put("editTime", System.currentTimeMillis());
			// The match is on date and the note's own uid, so only this user's note on that date
			// is overwritten with this note's values.
			number = db.update("note", values, "date = " + note.getDBDate() + " and uid = ?",
					new String[]{String.valueOf(note.getUid())});
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (number == 0) {
			return false;
		}
		// Recalculation and notification run only after a row was actually changed.
		CyclePredictor.getInstance().recalculate(context, true);
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Deletes the whole database file named PC.db through the context; the result is false when
	 * nothing was deleted.
	 */
	public boolean deleteMainDatabase(Context context) {
		return context.deleteDatabase("PC.db");
	}
	
	/**
	 * Deletes the database file named PC_PILL.db in the same way.
	 */
	public boolean deletePillDatabase(Context context) {
		return context.deleteDatabase("PC_PILL.db");
	}
	
	/**
	 * Deletes the note row with this _id whatever its user; on success it also removes the first
	 * note with the same db id from the list AppSettings.getNotes returns, then recalculates and
	 * notifies. When no row was deleted, the list is left untouched.
	 */
	public boolean deleteNote(Context context, long id) {
		int number = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			number = db.delete("note", "_id = " + id, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (number == 0) {
			return false;
		}
		int index = -1;
		for (int i = 0; i < AppSettings.getNotes(context).size(); i++) {
			Note note = AppSettings.getNotes(context).get(i);
			if (note.getDb_id() == id) {
				index = i;
				break;
			}
		}
		// Removal by index happens after the search ends, so the list is not changed while it is
		// being walked.
		if (index != -1) {
			AppSettings.getNotes(context).remove(index);
		}
		CyclePredictor.getInstance().recalculate(context, true);
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Deletes the current user's period whose stored menses_start equals periodStart exactly, so
	 * the value must be in stored form, as getDBMenses_start gives it. Only notifyDataChanged
	 * follows, without a CyclePredictor recalculation.
	 */
	public boolean deletePeriod(Context context, long periodStart) {
		int number = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			number = db.delete("period", "menses_start = " + periodStart + " and uid = " + AppSettings.currentUserId(context), null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (number == 0) {
			return false;
		}
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Deletes the notes of every user. When the table is already empty the count is 0, the method
	 * returns false, and neither recalculation nor notification runs.
	 */
	public boolean deleteAllNotes(Context context) {
		int number = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			number = db.delete("note", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (number == 0) {
			return false;
		}
		CyclePredictor.getInstance().recalculate(context, true);
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Same as deleteAllNotes, for the period table of every user.
	 */
	public boolean deleteAllPeriods(Context context) {
		int number = 0;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			number = db.delete("period", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		if (number == 0) {
			return false;
		}
		CyclePredictor.getInstance().recalculate(context, true);
		AppSettings.notifyDataChanged(context, true);
		return true;
	}
	
	/**
	 * Works in two phases on separate connections: a read that collects the _id of each uid 0 row
	 * except the cursor's last, then a write that deletes those ids inside one transaction. With
	 * one or no uid 0 row nothing is collected and the transaction deletes nothing. Which row
	 * survives depends on the order of the unsorted query.
	 */
	public void removeDuplicateUsers(Context context) {
		// keep only the last row of the users with uid 0
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("user", null, "uid=0", null, null, null, null);
			if (cursor != null && cursor.getCount() > 1) {
				while (cursor.moveToNext()) {
					// isLast marks the final row, so every row but that one is queued for
					// deletion.
					if (!cursor.isLast()) {
						int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
						ids.add(id);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		// Reset so the second phase's finally block closes only the handles opened in that phase.
		db = null;
		dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (int id : ids) {
				db.delete("user", "_id=" + id, null);
			}
			// Marking success before endTransaction commits all the deletes together.
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Reports whether the current user has a period whose stored menses_start equals entry's
	 * stored start. A matching row counts only if its start and entry.getMenses_start also give
	 * the same dateMath.formatDateKey day key. Returns false when nothing matches or the read
	 * fails.
	 */
	public boolean periodExists(Context context, PeriodEntry entry) {
		boolean ret = false;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		DbHelper dbHelper = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("period", null, "menses_start = "
					+ entry.getDBMenses_start() + " and uid="
					+ AppSettings.currentUserId(context), null, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				int periodStartIndex = cursor.getColumnIndex("menses_start");
				if (periodStartIndex >= 0) {
					while (cursor.moveToNext()) {
						long periodStart = cursor.getLong(periodStartIndex);
						// The day-key comparison is a second check on top of the exact SQL match,
						// done on the stored value against the entry's own start.
						if (AppSettings.dateMath.formatDateKey(periodStart).equals(
								AppSettings.dateMath.formatDateKey(entry.getMenses_start()))) {
							ret = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return ret;
	}
}
