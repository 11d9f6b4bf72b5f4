/*
 * Drives the real screens under Robolectric, then checks the database, the visible rows and the
 * latest toast. Notes are stored through the inherited manager, activities are built and resumed,
 * and dialogs and menu items are clicked. Posted work waits on the main looper, so the helpers
 * idle it before reading rows or the latest dialog and after each click. Several tests keep
 * MainActivity and a NoteSelectActivity alive together so that bus events must reach both lists.
 */
package name.sydalia.easypaper;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import name.sydalia.easypaper.ui.AboutActivity;
import name.sydalia.easypaper.ui.MainActivity;
import name.sydalia.easypaper.ui.NoteSelectActivity;
import name.sydalia.easypaper.ui.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    /**
     * Set by launchMain; the settings screen is kept so the export test can read the chooser
     * started from it.
     */
    private MainActivity main;
    private SettingsActivity settings;

    /**
     * setup takes the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void launchMain() {
        main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * A null text leaves the extra out, for a share that carries no text.
     */
    private static NoteSelectActivity select(String action, String extra, String text) {
        Intent intent = new Intent(action).setType("text/plain");
        return launch(NoteSelectActivity.class, text == null ? intent : intent.putExtra(extra, text));
    }

    /**
     * The select screen lists notes as plain TextViews inside this container, one per note.
     */
    private static LinearLayout rows(NoteSelectActivity select) {
        return (LinearLayout) select.findViewById(R.id.ll_container);
    }

    /**
     * Idling first lets the RecyclerView lay out pending changes; past the last row getChildAt
     * returns null.
     */
    private View mainRow(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    /** Title, time and content of a row of the main list, joined by "|". */
    private String mainText(int position) {
        View item = mainRow(position);
        return text(item, R.id.tv_title) + "|" + text(item, R.id.tv_time) + "|" + text(item, R.id.tv_content);
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    /**
     * The looper is idled first so that a dialog opened by posted work is already the latest one.
     */
    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the click runs the dismiss and the bus messages the click posted.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills both fields of the note dialog and presses save; with an empty title the dialog stays
     * open and can be used again.
     */
    private static void save(AlertDialog dialog, String title, String content) {
        ((EditText) dialog.findViewById(R.id.et_title)).setText(title);
        ((EditText) dialog.findViewById(R.id.et_content)).setText(content);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void startListsNotesNewestFirst() {
        store("old", "x\ny", 1000);
        store("empty", "", 2000);
        launchMain();
        // The row time is expected to use this pattern with a leading space, formatted from the
        // note's time of 2000 ms.
        String time = new SimpleDateFormat(" MM-dd HH:mm").format(new Date(2000));
        // Row 0 is the note with time 2000, and empty content shows a placeholder string in the
        // row.
        assertEquals("empty|" + time + "|没有内容", mainText(0));
        // Content "x\ny" shows as "xy", so line breaks are dropped in the row.
        assertTrue(mainText(1).startsWith("old|") && mainText(1).endsWith("|xy"));
    }

    @Test
    public void addPutsTheNoteOnTopOfBothListsButNotWithAnEmptyTitle() {
        store("old", "", 1000);
        launchMain();
        // The select screen is opened before the note is added, so its list must also pick up the
        // add.
        NoteSelectActivity select = select(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "b");
        shadowOf(select).clickMenuItem(R.id.action_add);
        AlertDialog dialog = dialog();
        // An empty title gives the empty-title toast and stores nothing, so only "old" is left.
        save(dialog, "", "c");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, manager.getAllNotes().size());

        // The same dialog, still open after the refused save, now saves a valid title.
        save(dialog, "t", "c");
        assertEquals("c", manager.getAllNotes().get(0).content);
        assertTrue(mainText(0).startsWith("t|"));
        // The select screen's first row is the new note's title.
        assertEquals("t", ((TextView) rows(select).getChildAt(0)).getText());

        // The add path from MainActivity's own menu leads to the same note dialog.
        shadowOf(main).clickMenuItem(R.id.action_add);
        save(dialog(), "u", "");
        assertTrue(mainText(0).startsWith("u|"));
    }

    @Test
    public void tapOnANoteEditsIt() {
        store("t", "old", 1000);
        launchMain();
        // Tapping a row opens the edit dialog filled with that note.
        mainRow(0).performClick();
        AlertDialog dialog = dialog();
        assertEquals("old", ((EditText) dialog.findViewById(R.id.et_content)).getText().toString());
        save(dialog, "t2", "new");
        // The edit sets updateTime from the clock, which lies well after the stored 1000.
        assertTrue(manager.getAllNotes().get(0).updateTime > 1000);
        assertTrue(mainText(0).startsWith("t2|") && mainText(0).endsWith("|new"));
    }

    @Test
    public void deleteAfterConfirming() {
        store("t", "c", 1000);
        launchMain();
        mainRow(0).performClick();
        // The neutral button opens the delete confirmation, whose positive button deletes the
        // note.
        click(dialog(), AlertDialog.BUTTON_NEUTRAL);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(manager.getAllNotes().isEmpty());
        // With no note left, the list has no child at position 0.
        assertEquals(null, mainRow(0));
    }

    @Test
    public void sharedTextIsAppendedAfterABlankLine() {
        store("t", "a", 1000);
        launchMain();
        // Shares the text "b" with a note whose content is "a".
        NoteSelectActivity select = select(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "b");
        rows(select).getChildAt(0).performClick();
        // The shared text is joined after a blank line: "a" + "\n\n" + "b".
        assertEquals("a\n\nb", manager.getAllNotes().get(0).content);
        assertEquals("已追加到笔记", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // The main list also shows the change, as "ab" once the line breaks are dropped.
        assertTrue(mainText(0).endsWith("|ab"));
    }

    @Test
    public void processedTextIsAppendedAndNoTextJustCloses() {
        store("t", "", 1000);
        // A process-text intent with no text closes the screen and leaves the note unchanged; no
        // main screen is running here.
        NoteSelectActivity select = select(Intent.ACTION_PROCESS_TEXT, Intent.EXTRA_PROCESS_TEXT, null);
        rows(select).getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        assertEquals("", manager.getAllNotes().get(0).content);

        // Appending to empty content gives just "b", with no blank line in front.
        rows(select(Intent.ACTION_PROCESS_TEXT, Intent.EXTRA_PROCESS_TEXT, "b")).getChildAt(0).performClick();
        assertEquals("b", manager.getAllNotes().get(0).content);
    }

    @Test
    public void selectMenuOpensAboutAndMain() {
        NoteSelectActivity select = select(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "b");
        shadowOf(select).clickMenuItem(R.id.action_goto_main);
        // The menu only records the intent it started, so the test reads it back from the shadow.
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        shadowOf(select).clickMenuItem(R.id.action_about);
        // The about screen is built from the intent that the select menu recorded.
        AboutActivity about = launch(AboutActivity.class, shadowOf(select).getNextStartedActivity());
        // The version line is expected to read the version string shown, formatted with the
        // installed version name.
        assertEquals("版本 1.0", text(about.getWindow().getDecorView(), R.id.tv_version).toString());
    }

    /**
     * Opens settings from main's menu, finds the preference fragment in android.R.id.content and
     * calls the preference's click listener directly, then returns the dialog it opened.
     */
    private AlertDialog clickPreference(String key) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        settings = launch(SettingsActivity.class, shadowOf(main).getNextStartedActivity());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference(key).getOnPreferenceClickListener().onPreferenceClick(fragment.findPreference(key));
        return dialog();
    }

    @Test
    public void exportShowsCopiesAndSendsTheJson() {
        store("t", "c", 1000);
        launchMain();
        String json = manager.exportToJson();
        AlertDialog dialog = clickPreference("pref_export_data");
        // The export dialog's message is exactly the JSON that exportToJson gives.
        assertEquals(json, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button copies the JSON to the clipboard.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(json, clipboard.getPrimaryClip().getItemAt(0).getText());

        // The positive button shares the JSON; the chooser is started from the settings context,
        // so it is recorded there.
        click(clickPreference("pref_export_data"), AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose EXTRA_TEXT carries the JSON.
        assertEquals(json, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The import EditText is the first child of the AlertDialog's custom view container.
     */
    private void importJson(String json) {
        AlertDialog dialog = clickPreference("pref_import_data");
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(json);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void importRestoresNewNotesAndReloadsBothLists() {
        store("kept", "", 1000);
        launchMain();
        NoteSelectActivity select = select(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "b");
        // The second note matches the stored "kept" by createTime 1000, so only one note is new
        // and counted.
        importJson("[{\"title\":\"new\",\"createTime\":2000,\"updateTime\":2000},{\"title\":\"kept\",\"createTime\":1000}]");
        assertEquals("已导入 1 条笔记", ShadowToast.getTextOfLatestToast());
        assertTrue(mainText(0).startsWith("new|"));
        // The reload also reaches the select screen, which now lists two notes.
        assertEquals(2, rows(select).getChildCount());

        // Empty input shows the error toast and stores nothing.
        importJson("");
        assertEquals("数据格式错误", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts keeps the next assertion from passing on the previous message.
        ShadowToast.reset();
        importJson("[{");
        assertEquals("数据格式错误", ShadowToast.getTextOfLatestToast());
        // Neither failed import changed the two stored notes.
        assertEquals(2, manager.getAllNotes().size());
    }
}
