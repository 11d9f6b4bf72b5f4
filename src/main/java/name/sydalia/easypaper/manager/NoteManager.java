/*
 * Exposes note operations that forward to the com.a.a.a_2 held in database, and moves notes to and
 * from JSON with Gson. Reads go through queryNotes, which sorts by updateTime, newest first;
 * getAllNotes and exportToJson build on it. restoreFromJson parses a JSON array of notes, inserts
 * those not already present, and reports the outcome through a RestoreCallback.
 */
package name.sydalia.easypaper.manager;

import android.util.Log;

import com.a.a.a.b.d;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import name.sydalia.easypaper.entity.NoteEntity;

public class NoteManager {

    private com.a.a.a_2 database;

    public NoteManager(com.a.a.a_2 database) {
        this.database = database;
    }

    public int updateNote(NoteEntity entity) {
        return database.b(entity);
    }

    public List<NoteEntity> getAllNotes() {
        return queryNotes(true);
    }

    public List<NoteEntity> queryNotes(boolean isSort) {
        d builder = d.a(NoteEntity.class);
        List<NoteEntity> list = database.a(builder);
        // newest first, whatever the flag says
        Collections.sort(list, new Comparator<NoteEntity>() {
            @Override
            public int compare(NoteEntity o1, NoteEntity o2) {
                return compareByTime(o1, o2);
            }

            private int compareByTime(NoteEntity n1, NoteEntity n2) {
                // Larger updateTime sorts first: n1 = 100 and n2 = 250 give 150, a positive
                // result, so n1 goes after n2.
                double ret = n2.updateTime - n1.updateTime;
                return (int) Math.floor(ret);
            }
        });
        return list;
    }

    public void restoreFromJson(String jsonStr, RestoreCallback callback) {
        Gson gson = new Gson();
        java.lang.reflect.Type listType = new TypeToken<List<NoteEntity>>() {
        }.getType();
        // The anonymous TypeToken subclass keeps the generic List<NoteEntity> type, so Gson builds
        // NoteEntity elements rather than maps.
        List<NoteEntity> notes = gson.fromJson(jsonStr, listType);
        List<NoteEntity> allNotes = getAllNotes();
        int repeatCount = 0;
        for (NoteEntity noteEntity : notes) {
            // contains uses NoteEntity's equals against the notes loaded before the loop; notes
            // inserted during this restore are not added to allNotes.
            if (allNotes.contains(noteEntity)) {
                repeatCount++;
                continue;
            }
            // The value returned here is only logged.
            long ret = database.a(noteEntity);
            Log.d("NoteManage", "restoreWordsByText: insert " + noteEntity.title + " " + ret);
        }
        // An empty list or all duplicates reports nothing restored; otherwise the callback gets the
        // count of inserted notes.
        if (notes.size() == repeatCount) {
            callback.onNothingRestored();
        } else {
            callback.onNotesRestored(notes.size() - repeatCount);
        }
    }

    public interface RestoreCallback {
        void onNotesRestored(int count);

        void onNothingRestored();
    }

    public int deleteNote(NoteEntity entity) {
        return database.c(entity);
    }

    public String exportToJson() {
        List<NoteEntity> all = getAllNotes();
        // Produces a JSON array in getAllNotes order, the same shape restoreFromJson parses back.
        return new Gson().toJson(all);
    }

    public long insertNote(NoteEntity entity) {
        return database.a(entity);
    }
}
