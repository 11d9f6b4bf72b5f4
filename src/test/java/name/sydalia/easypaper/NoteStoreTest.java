/*
 * Checks NoteManager's list order, update and delete on the fresh database that AppTest provides,
 * using ids assigned at insert.
 */
package name.sydalia.easypaper;

import org.junit.Test;

import java.util.List;

import name.sydalia.easypaper.entity.NoteEntity;

import static org.junit.Assert.assertEquals;

public class NoteStoreTest extends AppTest {

    @Test
    public void storesListsNewestFirstUpdatesAndDeletes() {
        NoteEntity old = store("old", "first", 1000);
        NoteEntity recent = store("new", "second", 2500);
        List<NoteEntity> all = manager.getAllNotes();
        assertEquals(2, all.size());
        assertEquals("new", all.get(0).title);
        assertEquals("second", all.get(0).content);
        assertEquals("old", all.get(1).title);

        // Raising updateTime to 3000 is expected to move the older note to the top of the list.
        old.content = "changed";
        old.updateTime = 3000;
        // updateNote and deleteNote return the number of rows changed, 1 for one note.
        assertEquals(1, manager.updateNote(old));
        NoteEntity top = manager.getAllNotes().get(0);
        assertEquals(old.id, top.id);
        assertEquals("changed", top.content);

        assertEquals(1, manager.deleteNote(recent));
        all = manager.getAllNotes();
        assertEquals(1, all.size());
        assertEquals(old.id, all.get(0).id);
    }
}
