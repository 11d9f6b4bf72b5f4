package name.sydalia.easypaper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import name.sydalia.easypaper.entity.NoteEntity;
import name.sydalia.easypaper.manager.NoteManager;

/** Each test starts as a fresh install: ClipNoteApp opens a new, empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    NoteManager manager;

    @Before
    public void freshInstall() {
        // The database is kept for the process, which Robolectric shares between tests.
        ClipNoteApp.DATABASE = null;
        RuntimeEnvironment.getApplication().onCreate();
        manager = new NoteManager(ClipNoteApp.getDatabase());
    }

    NoteEntity store(String title, String content, long time) {
        NoteEntity note = new NoteEntity();
        note.title = title;
        note.content = content;
        note.createTime = time;
        note.updateTime = time;
        manager.insertNote(note);
        return note;
    }
}
