/*
 * Keeps one Sugar ORM row per day that pairs a date string with a tithi text. The table is seeded
 * once from a bundled CSV asset through loadIfEmpty.
 */
package com.wellara;

import android.content.Context;

import com.orm.SugarRecord;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One day's tithi: the date as "yyyy-MM-dd" and the tithi at sunrise in India.
 */
public class tithidat extends SugarRecord {
    String date;
    String thithifull;

    public tithidat() {
    }

    public tithidat(String date, String thithifull) {
        this.date = date;
        this.thithifull = thithifull;
    }

    public String getThthifull() {
        return thithifull;
    }

    /**
     * Fills the table from assets/tithi.csv ("date,tithi" lines) when it is empty.
     */
    public static synchronized void loadIfEmpty(Context context) {
        // Returns early when any row exists, so the CSV is read only into an empty table. Because
        // the method is static and synchronized, two callers cannot both see zero and load twice.
        if (count(tithidat.class) > 0) {
            return;
        }
        List<tithidat> rows = new ArrayList<tithidat>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("tithi.csv"), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                int comma = line.indexOf(',');
                // Skips lines with no comma, or with a comma at index 0 and so an empty date.
                // Everything after the first comma, later commas included, becomes the tithi text.
                if (comma > 0) {
                    rows.add(new tithidat(line.substring(0, comma), line.substring(comma + 1)));
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // saveInTx writes all collected rows in one transaction; an empty list saves nothing.
        saveInTx(rows);
    }
}
