/*
 * Turns logged period data and daily notes into lists of SettingsRecord items whose fields serve
 * as display slots: the icon resource sits in periodLength, a category code in ovulationDay, a
 * note count in lutealLength, a symptom type in fertileDays and a user-chosen order position in
 * nextPeriodDay. getUpcomingTips scans predicted calendar data forward from today's cycle day and
 * emits one symptom-category item per type expected within one average cycle. buildNoteItems
 * tallies how many given notes carry each flow, symptom, discharge or lochia value and sorts the
 * tallies. isItemActive reads the same slots back to test one note, so the category codes and icon
 * keys the builders set must stay in step with its switches.
 */
package app.prediction;

import app.model.DayRecord;
import app.model.ReminderState;
import app.model.SettingsRecord;
import app.period.NoteSymptoms;
import app.period.PeriodEntry;
import app.backup2.CycleCalendarBuilder;
import app.common.AppSettings;
import app.text.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import com.seltavio.dalnolor.R;

public class UpcomingTips {

  /**
   * Returns an empty list when there are no periods or when getPeriodOn finds no period for today.
   * Otherwise it returns at most one item per type key from PeriodPredictor.getTypeResources.
   */
  public static ArrayList<SettingsRecord> getUpcomingTips(Context context, long today)
  {
    ArrayList<SettingsRecord> coming = new ArrayList<>();

    int periodCount = AppSettings.getPeriods(context).size();
    if (periodCount != 0)
    {
      PeriodEntry currentmPeriod = new PeriodEntry();
      // Average cycle length in days; it sets both the prediction horizon and the width of the
      // look-ahead window below.
      int avgCycle = AppSettings.dateMath.getCycleLength(context, currentmPeriod);
      // The start of the last element of the period list is the lower bound for both the day map
      // and the note map, so both maps are built over the same span.
      long firstPeriod = AppSettings.getPeriods(context).get(periodCount - 1).getMenses_start();
      // The horizon is two average cycles past today; for example, avgCycle 28 puts it 56 days
      // after today.
      long lastPredict = AppSettings.dateMath.addDays(today, avgCycle * 2);

      CycleCalendarBuilder ch = new CycleCalendarBuilder();
      // Day records keyed by string over that span, handed to every prediction call below.
      LinkedHashMap<String, DayRecord> predicted = ch.buildDayMap(context, AppSettings.dateMath, AppSettings.noteRepository, firstPeriod, lastPredict);
      LinkedHashMap<String, Note> noteMap = AppSettings.noteRepository.getNotesMap(context, firstPeriod, lastPredict);
      Period currentPeriod = AppSettings.dateMath.getPeriodOn(context, today);
      
      int cycleDays = 0;
      if (currentPeriod == null)
      {
        cycleDays = 0;
      }
      else
      {
        // This is the 1-based day of the cycle: if daysBetween gives 3 between the start and
        // today, today is cycle day 4.
        cycleDays = AppSettings.dateMath.daysBetween(currentPeriod.getMenses_start(),today) + 1;
      }
      // Without a period covering today there is no cycle day to scan from, so nothing is
      // reported.
      if (cycleDays <= 0)
      {
        return coming;
      }

      // Each key is a type id mapped to its resource map, and the key order sets the order of the
      // returned items.
      LinkedHashMap<Integer, HashMap<String, Integer>> typeIndex = PeriodPredictor.getTypeResources();
      for (int type : typeIndex.keySet())
      {
        // Only the first two inner lists are used, so a type with fewer than two is skipped.
        ArrayList<ArrayList<ReminderState>> timeData = PeriodPredictor.predictCalendar(context, type, avgCycle, predicted, noteMap);
        if (timeData.size() <= 1)
        {
          continue;
        }
        // Joining the first two lists lets the look-ahead window run past the end of the first one
        // into the second.
        ArrayList<ReminderState> combined = new ArrayList<>();
        combined.addAll(timeData.get(0));
        combined.addAll(timeData.get(1));
        int tCount = combined.size();
        // look ahead from the current cycle day for the first day this type is expected
        for (int x = cycleDays; x < cycleDays + avgCycle; x += 1)
        {
          // Index x-1 is the 0-based position of cycle day x, so the scan starts at today. With
          // cycleDays 4 and avgCycle 28 it checks indices 3 to 30, stopping early once x reaches
          // the combined size.
          if (x >= tCount)
          {
            break;
          }
          // The first day with a positive mode wins, and the break below keeps one item per type.
          if (combined.get(x-1).getMode() > 0)
          {
            HashMap<String, Integer> combinedType = typeIndex.get(type);
            SettingsRecord day = new SettingsRecord();
            // Category 3 marks a symptom item; isItemActive then matches notes by the type stored
            // through setFertileDays.
            day.setOvulationDay(3);
            // The type's resource map supplies both the icon resource and the string resource for
            // the text.
            day.setPeriodLength(combinedType.get(StringDecoder.decode("AG1n", "6WiGsi87")));
            day.setReminderText(context.getString(combinedType.get(StringDecoder.decode("NGEVZQ==", "FdpCuUOT"))));
            day.setFertileDays(type);
            coming.add(day);
            break;
          }
        }
      }
    }
    return coming;
  }

  /**
   * Tallies the given notes into one item per icon resource and returns them sorted by count,
   * highest first. Any exception inside the body is caught, including a failed number parse or a
   * missing type entry.
   */
  public static ArrayList<SettingsRecord> buildNoteItems(Activity context, ArrayList<Note> listEvents)
  {
    ArrayList<SettingsRecord> located = new ArrayList<SettingsRecord>();
    try
    {
      // Maps icon resources to type ids, which are used to find the user's order position for the
      // fixed flow, discharge and lochia items.
      LinkedHashMap<Integer, Integer> tipIds = NoteLabels.buildIconTypeMap();
      LinkedHashMap<Integer, Integer> tipMap = new LinkedHashMap<Integer, Integer>();
      // The stored order is a JSON array of type ids, and each id's array index becomes its
      // position: for example, [5,1] gives 5 to 0 and 1 to 1. An empty string leaves the map
      // empty.
      String symptomString = AppSettings.loadSymptomOrder(context);
      try
      {
        if (!symptomString.equals(""))
        {
          JSONArray array = new JSONArray(symptomString);
          for (int x = 0; x < array.length(); x += 1)
          {
            tipMap.put(array.getInt(x), x);
          }
        }
      }
      catch(Exception failure)
      {
        // A malformed array discards any entries read so far, so items get no position rather than
        // a partial set.
        tipMap.clear();
      }
      // The lowercased language of the current locale, compared below when choosing the text for
      // flow value 2.
      String langCode = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
      // items keyed by icon resource, counting how many notes use each
      HashMap<Integer, SettingsRecord> found = new HashMap<Integer, SettingsRecord>();
      for (int a=0; a < listEvents.size(); a += 1)
      {
        Note temp = listEvents.get(a);
        // Flow values 1 to 4 each map to their own icon; any other value adds nothing.
        switch (temp.getFlow())
        {
          case 4:
          {
            // A repeat note only bumps the count kept in lutealLength. The first note creates the
            // item with count 1, category 1 and, if the stored order has its type, that position.
            if (found.containsKey(R.drawable.ic_current_4))
            {
              SettingsRecord current = found.get(R.drawable.ic_current_4);
              current.setLutealLength(current.getLutealLength() + 1);
            }
            else
            {
              SettingsRecord rec = new SettingsRecord();
              // cycleLength holds a group icon: flow items share one, symptom items another,
              // discharge items ic_position and each lochia level its own.
              rec.setCycleLength(R.drawable.ic_upcoming_tips);
              rec.setPeriodLength(R.drawable.ic_current_4);
              rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_8));
              rec.setLutealLength(1);
              rec.setOvulationDay(1);
              if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
              {
                rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
              }
              found.put(rec.getPeriodLength(), rec);
            }
            break;
          }
          case 3:
          {
            if (found.containsKey(R.drawable.ic_current_3))
            {
              SettingsRecord current = found.get(R.drawable.ic_current_3);
              current.setLutealLength(current.getLutealLength() + 1);
            }
            else
            {
              SettingsRecord rec = new SettingsRecord();
              rec.setCycleLength(R.drawable.ic_upcoming_tips);
              rec.setPeriodLength(R.drawable.ic_current_3);
              rec.setReminderText(context.getString(R.string.upcoming_tips_reminder));
              rec.setLutealLength(1);
              rec.setOvulationDay(1);
              if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
              {
                rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
              }
              found.put(rec.getPeriodLength(), rec);
            }
            break;
          }
          case 2:
          {
            if (found.containsKey(R.drawable.ic_current_2))
            {
              SettingsRecord current = found.get(R.drawable.ic_current_2);
              current.setLutealLength(current.getLutealLength() + 1);
            }
            else
            {
              SettingsRecord rec = new SettingsRecord();
              rec.setCycleLength(R.drawable.ic_upcoming_tips);
              rec.setPeriodLength(R.drawable.ic_current_2);
              // For one locale language, a fixed decoded text replaces the string resource.
              if (langCode.equals(StringDecoder.decode("CXM=", "paOGuGR6")))
              {
                rec.setReminderText(StringDecoder.decode("FG8KbQ5s", "npnXTjcN"));
              }
              else
              {
                rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_2));
              }
              rec.setLutealLength(1);
              rec.setOvulationDay(1);
              if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
              {
                rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
              }
              found.put(rec.getPeriodLength(), rec);
            }
            break;
          }
          case 1:
          {
            if (found.containsKey(R.drawable.ic_current))
            {
              SettingsRecord current = found.get(R.drawable.ic_current);
              current.setLutealLength(current.getLutealLength() + 1);
            }
            else
            {
              SettingsRecord rec = new SettingsRecord();
              rec.setCycleLength(R.drawable.ic_upcoming_tips);
              rec.setPeriodLength(R.drawable.ic_current);
              rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_11));
              rec.setLutealLength(1);
              rec.setOvulationDay(1);
              if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
              {
                rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
              }
              found.put(rec.getPeriodLength(), rec);
            }
            break;
          }
        }
        // Symptoms are read only from a non-null, non-empty symptom string.
        if (temp.getSymptoms() != null)
        {
          if (!temp.getSymptoms().equals(""))
          {
            NoteSymptoms cm = new NoteSymptoms(temp);
            LinkedHashMap<Integer, HashMap<String, Integer>> typeIndex = PeriodPredictor.getTypeResources();
            // symptom types checked, in this order
            ArrayList<Integer> nameIds = new ArrayList<Integer>();
            nameIds.add(62);
            nameIds.add(1);
            nameIds.add(10);
            nameIds.add(61);
            nameIds.add(7);
            nameIds.add(26);
            nameIds.add(2);
            nameIds.add(39);
            nameIds.add(23);
            nameIds.add(30);
            nameIds.add(5);
            nameIds.add(20);
            nameIds.add(25);
            nameIds.add(42);
            // Each listed type present in the note's parsed symptoms adds to an item keyed by the
            // icon from its resource map, and types not in the list are never counted here. A
            // listed type missing from typeIndex throws and empties the whole result.
            int nTotal = nameIds.size();
            for (int x = 0; x < nTotal; x += 1)
            {
              int y = nameIds.get(x);
              if (!cm.symptoms.containsKey(y))
              {
                continue;
              }
              if (found.containsKey(typeIndex.get(y).get(StringDecoder.decode("KG1n", "PzAqqU2b"))))
              {
                SettingsRecord current = found.get(typeIndex.get(y).get(StringDecoder.decode("M21n", "1ikVAoky")));
                current.setLutealLength(current.getLutealLength() + 1);
              }
              else
              {
                SettingsRecord rec = new SettingsRecord();
                rec.setCycleLength(R.drawable.ic_upcoming_tips_5);
                rec.setPeriodLength(typeIndex.get(y).get(StringDecoder.decode("BW1n", "T7lY5wdl")));
                rec.setReminderText(context.getString(typeIndex.get(y).get(StringDecoder.decode("NGEVZQ==", "CVK8R3nE"))));
                rec.setLutealLength(1);
                rec.setFertileDays(y);
                rec.setOvulationDay(3);
                // Symptom items look up their order position by type id directly, unlike the
                // icon-based lookup used for the other items.
                if (tipMap.containsKey(y))
                {
                  rec.setNextPeriodDay(tipMap.get(y));
                }
                found.put(rec.getPeriodLength(), rec);
              }
            }
          }
        }
        // The five discharge flags are independent, so one note may add to several of these
        // category 8 items.
        if (temp.getDry() != 0)
        {
          if (found.containsKey(R.drawable.ic_current_10))
          {
            SettingsRecord current = found.get(R.drawable.ic_current_10);
            current.setLutealLength(current.getLutealLength() + 1);
          }
          else
          {
            SettingsRecord rec = new SettingsRecord();
            rec.setCycleLength(R.drawable.ic_position);
            rec.setPeriodLength(R.drawable.ic_current_10);
            rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_9));
            rec.setLutealLength(1);
            rec.setOvulationDay(8);
            if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
            {
              rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
            }
            found.put(rec.getPeriodLength(), rec);
          }
        }
        if (temp.getSticky() != 0)
        {
          if (found.containsKey(R.drawable.ic_current_12))
          {
            SettingsRecord current = found.get(R.drawable.ic_current_12);
            current.setLutealLength(current.getLutealLength() + 1);
          }
          else
          {
            SettingsRecord rec = new SettingsRecord();
            rec.setCycleLength(R.drawable.ic_position);
            rec.setPeriodLength(R.drawable.ic_current_12);
            rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_12));
            rec.setLutealLength(1);
            rec.setOvulationDay(8);
            if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
            {
              rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
            }
            found.put(rec.getPeriodLength(), rec);
          }
        }
        if (temp.getCreamy() != 0)
        {
          if (found.containsKey(R.drawable.ic_current_9))
          {
            SettingsRecord current = found.get(R.drawable.ic_current_9);
            current.setLutealLength(current.getLutealLength() + 1);
          }
          else
          {
            SettingsRecord rec = new SettingsRecord();
            rec.setCycleLength(R.drawable.ic_position);
            rec.setPeriodLength(R.drawable.ic_current_9);
            rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_7));
            rec.setLutealLength(1);
            rec.setOvulationDay(8);
            if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
            {
              rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
            }
            found.put(rec.getPeriodLength(), rec);
          }
        }
        if (temp.getWatery() != 0)
        {
          if (found.containsKey(R.drawable.ic_current_13))
          {
            SettingsRecord current = found.get(R.drawable.ic_current_13);
            current.setLutealLength(current.getLutealLength() + 1);
          }
          else
          {
            SettingsRecord rec = new SettingsRecord();
            rec.setCycleLength(R.drawable.ic_position);
            rec.setPeriodLength(R.drawable.ic_current_13);
            rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_13));
            rec.setLutealLength(1);
            rec.setOvulationDay(8);
            if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
            {
              rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
            }
            found.put(rec.getPeriodLength(), rec);
          }
        }
        if (temp.getEgg() != 0)
        {
          if (found.containsKey(R.drawable.ic_current_11))
          {
            SettingsRecord current = found.get(R.drawable.ic_current_11);
            current.setLutealLength(current.getLutealLength() + 1);
          }
          else
          {
            SettingsRecord rec = new SettingsRecord();
            rec.setCycleLength(R.drawable.ic_position);
            rec.setPeriodLength(R.drawable.ic_current_11);
            rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_10));
            rec.setLutealLength(1);
            rec.setOvulationDay(8);
            if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
            {
              rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
            }
            found.put(rec.getPeriodLength(), rec);
          }
        }
        // cmFpc holds delimited tokens, and each token that contains the separator splits at its
        // last occurrence into a type and a usage number. A token with a non-numeric part throws,
        // which empties the result.
        String cmFpc = temp.getCmFpc();
        HashMap<Integer, Integer> intCMDaily = new HashMap<Integer, Integer>();
        StringTokenizer tokenizer = new StringTokenizer(cmFpc, StringDecoder.decode("Iw==", "gXS3RWyf"));
        while (tokenizer.hasMoreElements())
        {
          String strToken = tokenizer.nextElement().toString();
          if (strToken.contains(StringDecoder.decode("Og==", "1Iw2UfSU")))
          {
            int cmType = Integer.valueOf(strToken.substring(0, strToken.lastIndexOf(StringDecoder.decode("Og==", "6i8paBGP"))));
            int usage = Integer.valueOf(strToken.substring(strToken.lastIndexOf(StringDecoder.decode("Og==", "DdxLLReJ")) + 1));
            intCMDaily.put(cmType, usage);
          }
        }
        // Only type 0 is counted, whatever its usage value.
        if (intCMDaily.containsKey(0))
        {
          if (found.containsKey(R.drawable.ic_current_8))
          {
            SettingsRecord current = found.get(R.drawable.ic_current_8);
            current.setLutealLength(current.getLutealLength() + 1);
          }
          else
          {
            SettingsRecord rec = new SettingsRecord();
            rec.setCycleLength(R.drawable.ic_position);
            rec.setPeriodLength(R.drawable.ic_current_8);
            rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_3));
            rec.setLutealLength(1);
            rec.setOvulationDay(8);
            if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
            {
              rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
            }
            found.put(rec.getPeriodLength(), rec);
          }
        }
        // A value of -1 means no lochia value. Values 1 to 3 each have an icon and category 12,
        // and other values add nothing.
        if (temp.getLochia() != -1)
        {
          switch (temp.getLochia())
          {
            case 1:
            {
              if (found.containsKey(R.drawable.ic_current_7))
              {
                SettingsRecord current = found.get(R.drawable.ic_current_7);
                current.setLutealLength(current.getLutealLength() + 1);
              }
              else
              {
                SettingsRecord rec = new SettingsRecord();
                rec.setCycleLength(R.drawable.ic_upcoming_tips_4);
                rec.setPeriodLength(R.drawable.ic_current_7);
                rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_6));
                rec.setLutealLength(1);
                rec.setOvulationDay(12);
                if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
                {
                  rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
                }
                found.put(rec.getPeriodLength(), rec);
              }
              break;
            }
            case 2:
            {
              if (found.containsKey(R.drawable.ic_current_6))
              {
                SettingsRecord current = found.get(R.drawable.ic_current_6);
                current.setLutealLength(current.getLutealLength() + 1);
              }
              else
              {
                SettingsRecord rec = new SettingsRecord();
                rec.setCycleLength(R.drawable.ic_upcoming_tips_3);
                rec.setPeriodLength(R.drawable.ic_current_6);
                rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_5));
                rec.setLutealLength(1);
                rec.setOvulationDay(12);
                if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
                {
                  rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
                }
                found.put(rec.getPeriodLength(), rec);
              }
              break;
            }
            case 3:
            {
              if (found.containsKey(R.drawable.ic_current_5))
              {
                SettingsRecord current = found.get(R.drawable.ic_current_5);
                current.setLutealLength(current.getLutealLength() + 1);
              }
              else
              {
                SettingsRecord rec = new SettingsRecord();
                rec.setCycleLength(R.drawable.ic_upcoming_tips_2);
                rec.setPeriodLength(R.drawable.ic_current_5);
                rec.setReminderText(context.getString(R.string.upcoming_tips_reminder_4));
                rec.setLutealLength(1);
                rec.setOvulationDay(12);
                if (tipMap.containsKey(tipIds.get(rec.getPeriodLength())))
                {
                  rec.setNextPeriodDay(tipMap.get(tipIds.get(rec.getPeriodLength())));
                }
                found.put(rec.getPeriodLength(), rec);
              }
              break;
            }
          }
        }
      }
      // The HashMap order carries no meaning; the sort below fixes the final order.
      for (Integer y: found.keySet())
      {
        located.add(found.get(y));
      }
      // Sorts by count descending, then by order position descending: counts 5 and 2 put the 5
      // first, and equal counts with positions 3 and 0 put position 3 first. Full ties keep their
      // prior order because Collections.sort is stable.
      Collections.sort(located, new Comparator<SettingsRecord>(){

          public int compare(SettingsRecord p1, SettingsRecord p2)
          {
            if (p1.getLutealLength() < p2.getLutealLength())
            {
              return 1;
            }
            if (p1.getLutealLength() > p2.getLutealLength())
            {
              return -1;
            }

			if (p1.getNextPeriodDay() < p2.getNextPeriodDay()){
				return 1;
			}

			if (p1.getNextPeriodDay() > p2.getNextPeriodDay()){
				return -1;
			}

            return 0;
          }});
         }
         catch(Exception failed)
         {
         // The stack trace is printed and whatever is in located is returned, which is empty when
         // the failure happens before the copy loop.
         failed.printStackTrace();
         }
         return located;
         }

         /**
          * Tests whether note t matches item r, choosing the test by the category in ovulationDay.
          * Category 3 checks the symptom type, 13 checks the breast list, 1, 8 and 12 test by the
          * icon key, and any other category returns false.
          */
         public static boolean isItemActive(SettingsRecord r, Note t)
         {
         switch (r.getOvulationDay())
         {
         case 3:
         {
           NoteSymptoms cm = new NoteSymptoms(t);
           // Parses the note's symptoms and checks for the type stored in fertileDays, the same
           // slot both builders fill for category 3.
           return cm.symptoms.containsKey(r.getFertileDays());
         }
         case 13:
         {
           return t.getBreastList().contains(r.getFertileDays());
         }
         case 1:

         case 8:

         case 12:
           break;
         default:
           return false;
         }
         // Each icon key is tested with the same note field and value that created it in
         // buildNoteItems. An icon not listed here falls through to false.
         switch (r.getPeriodLength())
         {
         case R.drawable.ic_current_4:
           return t.getFlow() == 4;
         case R.drawable.ic_current_3:
           return t.getFlow() == 3;
         case R.drawable.ic_current_2:
           return t.getFlow() == 2;
         case R.drawable.ic_current:
           return t.getFlow() == 1;
         case R.drawable.ic_current_5:
           return t.getLochia() == 3;
         case R.drawable.ic_current_6:
           return t.getLochia() == 2;
         case R.drawable.ic_current_7:
           return t.getLochia() == 1;
         case R.drawable.ic_current_10:
           return t.getDry() != 0;
         case R.drawable.ic_current_12:
           return t.getSticky() != 0;
         case R.drawable.ic_current_9:
           return t.getCreamy() != 0;
         case R.drawable.ic_current_13:
           return t.getWatery() != 0;
         case R.drawable.ic_current_11:
           return t.getEgg() != 0;
         case R.drawable.ic_current_8:
         {
           // Parses cmFpc the same way as buildNoteItems, but here no exception is caught, so a
           // malformed token propagates to the caller.
           String cmFpc = t.getCmFpc();
           HashMap<Integer, Integer> intCMDaily = new HashMap<Integer, Integer>();
           StringTokenizer tokenizer = new StringTokenizer(cmFpc, StringDecoder.decode("Iw==", "LTGUy85u"));
           while (tokenizer.hasMoreElements())
           {
             String strToken = tokenizer.nextElement().toString();
             if (strToken.contains(StringDecoder.decode("Og==", "CHDQmCap")))
             {
               int cmType = Integer.valueOf(strToken.substring(0, strToken.lastIndexOf(StringDecoder.decode("Og==", "HYBGixqz"))));
               int usage = Integer.valueOf(strToken.substring(strToken.lastIndexOf(StringDecoder.decode("Og==", "ususwDDO")) + 1));
               intCMDaily.put(cmType, usage);
             }
           }

           // Matches when type 0 is present at all.
           return intCMDaily.containsKey(0);
         }
       }

       return false;
     }
   }
