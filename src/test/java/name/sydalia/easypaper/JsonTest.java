/*
 * Checks the two JSON paths: notes exported from one database restore into another, and the
 * reflective Gson adapter follows its naming, skipping and error rules. The restore callback
 * records its outcome in a field that the assertions then read.
 */
package name.sydalia.easypaper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import name.sydalia.easypaper.entity.NoteEntity;
import name.sydalia.easypaper.manager.NoteManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class JsonTest extends AppTest {
    /**
     * Stays -1 until a callback runs; onNothingRestored sets it to 0.
     */
    int restored = -1;

    private final NoteManager.RestoreCallback callback = new NoteManager.RestoreCallback() {
        @Override
        public void onNotesRestored(int count) {
            restored = count;
        }

        @Override
        public void onNothingRestored() {
            restored = 0;
        }
    };

    @Test
    public void exportedNotesRestoreIntoAnotherDatabase() {
        store("old", "a\nb", 1000);
        store("new", null, 2000);
        String json = manager.exportToJson();
        // In a fresh database the second note stored gets id 2, and the test expects it first in
        // the export, so export follows the newest-first order.
        assertTrue(json, json.startsWith("[{\"id\":2,\"title\":\"new\""));

        manager = new NoteManager(com.a.a.a_2.a(RuntimeEnvironment.getApplication(), "other.db"));
        // A note already in the second database must survive the restore, which is why three notes
        // are expected afterwards.
        store("other", "", 500);
        manager.restoreFromJson(json, callback);
        assertEquals(2, restored);
        List<NoteEntity> all = manager.getAllNotes();
        assertEquals(3, all.size());
        assertEquals("new", all.get(0).title);
        assertEquals(null, all.get(0).content);
        assertEquals("a\nb", all.get(1).content);
        // The restored note keeps its exported updateTime instead of getting a new one.
        assertEquals(1000, all.get(1).updateTime);

        // Restoring the same JSON again is expected to add nothing and to report through
        // onNothingRestored.
        manager.restoreFromJson(json, callback);
        assertEquals(0, restored);
        assertEquals(3, manager.getAllNotes().size());
    }

    static class Named {
        @SerializedName(value = "name", alternate = {"alias"})
        String title;
        long count = 7;
    }

    static class Clash {
        String name;
        @SerializedName("name")
        String other;
    }

    @Test
    public void reflectiveAdapterRules() {
        Named named = new Named();
        named.title = "x";
        // Only the first SerializedName value is written, and fields appear in declaration order.
        assertEquals("{\"name\":\"x\",\"count\":7}", new Gson().toJson(named));

        // "alias" is accepted as a read name, the null count is not stored into the primitive, and
        // the unknown "extra" object is skipped.
        Named read = new Gson().fromJson("{\"alias\":\"y\",\"count\":null,\"extra\":{\"z\":[1]}}", Named.class);
        assertEquals("y", read.title);
        assertEquals(7, read.count);

        // The two fields both map to "name", so building the adapter fails before any reading
        // starts.
        assertThrows(IllegalArgumentException.class, () -> new Gson().fromJson("{}", Clash.class));
        // The input stops in the middle of a member, which the test expects to be reported as
        // JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> new Gson().fromJson("{\"name\":", Named.class));
        // beginObject on an array makes the reader throw IllegalStateException, which the adapter
        // turns into JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> new Gson().fromJson("[1]", Named.class));
    }
}
