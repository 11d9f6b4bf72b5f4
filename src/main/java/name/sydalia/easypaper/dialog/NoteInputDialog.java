/*
 * Builds AlertDialogs for note entry, deletion and JSON import, and stores each change through a
 * NoteManager on the app's shared database. Every change is written first and only then posted on
 * the bus, so a subscriber that receives the message finds the database already updated. Adding
 * and editing share one dialog builder; a null note selects add mode. Deletion runs only from a
 * second confirmation dialog. Import hands the text to NoteManager and reports the outcome with a
 * toast.
 */
package name.sydalia.easypaper.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import name.sydalia.easypaper.ClipNoteApp;
import name.sydalia.easypaper.DialogUtils;
import name.sydalia.easypaper.R;
import name.sydalia.easypaper.entity.NoteEntity;
import name.sydalia.easypaper.event.EventBus;
import name.sydalia.easypaper.event.EventMessage;
import name.sydalia.easypaper.manager.NoteManager;

/**
 * Adds, edits, deletes and imports notes, and tells every screen through the bus: code 0 added,
 * 1 updated, 2 deleted, 3 reload.
 */
public class NoteInputDialog {
    /**
     * Used to inflate views, resolve strings and show toasts; the dialogs are built on it.
     */
    private Context context;
    /**
     * Each dialog object builds its own NoteManager, but all of them work on the database returned
     * by ClipNoteApp.getDatabase().
     */
    private NoteManager noteManager;

    public NoteInputDialog(Context context) {
        this.context = context;
        this.noteManager = new NoteManager(ClipNoteApp.getDatabase());
    }

    public void showAddDialog() {
        showNoteDialog(null);
    }

    public void showEditDialog(NoteEntity note) {
        showNoteDialog(note);
    }

    /**
     * A null note adds a new one; otherwise the note is edited and can be deleted.
     */
    private void showNoteDialog(final NoteEntity note) {
        // Inflated with no parent because AlertDialog.setView attaches the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note_input, null);
        final EditText titleInput = view.findViewById(R.id.et_title);
        final EditText contentInput = view.findViewById(R.id.et_content);
        // The positive button gets no listener here; its handler is installed after show so that
        // it can refuse an empty title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(note == null ? R.string.action_add : R.string.edit_paper)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null);
        if (note != null) {
            titleInput.setText(note.title);
            contentInput.setText(note.content);
            // The delete button is set through the builder, so a tap closes this dialog and opens
            // the confirmation; nothing is deleted until that second dialog is confirmed.
            builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDelete(note);
                }
            });
        }
        final AlertDialog dialog = builder.show();
        // Set after show, so that a refused empty title leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleInput.getText().toString();
                // Only an empty title is refused; a title of spaces passes, and the content may be
                // empty.
                if (TextUtils.isEmpty(title)) {
                    toast(context.getString(R.string.error_empty_title));
                    return;
                }
                saveNote(note, title, contentInput.getText().toString());
                dialog.dismiss();
            }
        });
    }

    private void saveNote(NoteEntity note, String title, String content) {
        // A new note gets the same time for createTime and updateTime. An edit moves only
        // updateTime and leaves createTime as it was at creation.
        long now = System.currentTimeMillis();
        if (note == null) {
            NoteEntity entity = new NoteEntity();
            entity.title = title;
            entity.content = content;
            entity.createTime = now;
            entity.updateTime = now;
            noteManager.insertNote(entity);
            // Code 0 carries the new entity, so subscribers can add it without rereading the
            // database.
            EventBus.getInstance().post(new EventMessage(0, entity));
        } else {
            note.title = title;
            note.content = content;
            note.updateTime = now;
            noteManager.updateNote(note);
            // Code 1 carries the same object that was just changed and written.
            EventBus.getInstance().post(new EventMessage(1, note));
        }
    }

    private void confirmDelete(final NoteEntity note) {
        DialogUtils.showConfirmDialog(context, context.getString(R.string.confirm_delete),
                context.getString(R.string.delete), context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        noteManager.deleteNote(note);
                        // Posted only after the row is deleted; code 2 carries the removed note.
                        EventBus.getInstance().post(new EventMessage(2, note));
                    }
                });
    }

    public void showImportDialog() {
        final EditText input = new EditText(context);
        input.setHint(R.string.hint_import);
        // Multi-line text input, so pasted JSON may span several lines.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        new AlertDialog.Builder(context)
                .setTitle(R.string.pref_import_data)
                .setView(input)
                .setPositiveButton(R.string.pref_import_data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        importJson(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The callback reports either how many notes were stored or that none were. Only the first
     * case posts code 3, so a restore that adds nothing triggers no reload.
     */
    private void importJson(String json) {
        try {
            noteManager.restoreFromJson(json, new NoteManager.RestoreCallback() {
                @Override
                public void onNotesRestored(int count) {
                    toast(context.getString(R.string.import_count, count));
                    // A reload has no single note, so the payload is null and subscribers must
                    // reread the database.
                    EventBus.getInstance().post(new EventMessage(3, null));
                }

                @Override
                public void onNothingRestored() {
                    toast(context.getString(R.string.import_nothing));
                }
            });
        } catch (JsonParseException | NullPointerException e) {
            // Malformed or wrongly shaped JSON throws; empty input or a JSON null reads as no list
            // at all. Either way nothing is stored.
            toast(context.getString(R.string.import_error));
        }
    }

    /**
     * Every outcome here is reported with a short toast.
     */
    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
