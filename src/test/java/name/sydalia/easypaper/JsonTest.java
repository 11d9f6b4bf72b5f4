package name.sydalia.easypaper;

import com.google.gson.a.c;
import com.google.gson.e;
import com.google.gson.r;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import name.sydalia.easypaper.entity.NoteEntity;
import name.sydalia.easypaper.manager.NoteManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class JsonTest extends AppTest {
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
        assertTrue(json, json.startsWith("[{\"id\":2,\"title\":\"new\""));

        manager = new NoteManager(com.a.a.a_2.a(RuntimeEnvironment.getApplication(), "other.db"));
        store("other", "", 500);
        manager.restoreFromJson(json, callback);
        assertEquals(2, restored);
        List<NoteEntity> all = manager.getAllNotes();
        assertEquals(3, all.size());
        assertEquals("new", all.get(0).title);
        assertEquals(null, all.get(0).content);
        assertEquals("a\nb", all.get(1).content);
        assertEquals(1000, all.get(1).updateTime);

        manager.restoreFromJson(json, callback);
        assertEquals(0, restored);
        assertEquals(3, manager.getAllNotes().size());
    }

    static class Named {
        @c(a = "name", b = {"alias"})
        String title;
        long count = 7;
    }

    static class Clash {
        String name;
        @c(a = "name")
        String other;
    }

    @Test
    public void reflectiveAdapterRules() {
        Named named = new Named();
        named.title = "x";
        assertEquals("{\"name\":\"x\",\"count\":7}", new e().a(named));

        Named read = (Named) new e().a("{\"alias\":\"y\",\"count\":null,\"extra\":{\"z\":[1]}}", Named.class);
        assertEquals("y", read.title);
        assertEquals(7, read.count);

        assertThrows(IllegalArgumentException.class, () -> new e().a("{}", Clash.class));
        assertThrows(r.class, () -> new e().a("{\"name\":", Named.class));
        assertThrows(r.class, () -> new e().a("[1]", Named.class));
    }
}
