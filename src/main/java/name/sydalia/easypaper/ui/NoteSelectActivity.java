/*
 * Lists every stored note as a tappable row so that text handed over by another app can be
 * appended to the chosen note. onCreate fills the list from NoteManager and subscribes to event
 * bus codes 0 and 3; onDestroy drops both subscriptions. Code 0 puts a newly added note at the
 * top, and code 3 rebuilds the whole list. Tapping a row reads text from a process-text intent or
 * a plain-text send intent, appends it to the note, saves the note and posts code 1. The activity
 * then finishes whether or not anything was appended.
 */
package name.sydalia.easypaper.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import name.sydalia.easypaper.AppUtils;
import name.sydalia.easypaper.ClipNoteApp;
import name.sydalia.easypaper.R;
import name.sydalia.easypaper.dialog.NoteInputDialog;
import name.sydalia.easypaper.entity.NoteEntity;
import name.sydalia.easypaper.event.EventBus;
import name.sydalia.easypaper.event.EventMessage;
import name.sydalia.easypaper.event.Subscriber;
import name.sydalia.easypaper.manager.NoteManager;

public class NoteSelectActivity extends BaseActivity implements Subscriber {
    private NoteManager noteManager;

    /**
     * Builds one single-line row that shows the note title. The theme's selectableItemBackground
     * is resolved for each row so rows give touch feedback, and the TypedArray is recycled as soon
     * as the drawable has been read from it.
     */
    private TextView createNoteView(final NoteEntity note) {
        int padding = AppUtils.dpToPx(this, 15.0F);
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(note.title);
        textView.setMaxEms(16);
        textView.setMaxLines(1);
        textView.setPadding(padding, padding, padding, padding);
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        Drawable backgroundDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        textView.setBackgroundDrawable(backgroundDrawable);
        return textView;
    }

    /**
     * Clears the container before re-adding rows, so a reload on event 3 never duplicates them.
     * Rows keep the order that getAllNotes returns.
     */
    private void loadNotes() {
        List<NoteEntity> noteEntityList = noteManager.getAllNotes();
        LinearLayout linearLayout = findViewById(R.id.ll_container);
        linearLayout.removeAllViews();
        for (NoteEntity note : noteEntityList) {
            addNoteView(linearLayout, note, false);
        }
    }

    /**
     * isTop true inserts the row at index 0 and is used for newly added notes; false appends the
     * row after the existing ones.
     */
    private void addNoteView(LinearLayout linearLayout, NoteEntity note, boolean isTop) {
        final TextView noteView = createNoteView(note);
        bindClickListener(noteView, note);
        if (isTop) {
            linearLayout.addView(noteView, 0);
        } else {
            linearLayout.addView(noteView);
        }
    }

    private void bindClickListener(TextView textView, final NoteEntity note) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence sharedText = getSharedText();
                // With no incoming text the note is left unchanged and the tap only closes the
                // screen.
                if (!TextUtils.isEmpty(sharedText)) {
                    String oldContent = note.content;
                    // Existing content gets a blank-line separator: content "a" plus shared text
                    // "b" becomes "a\n\nb". Empty or null content is replaced by the shared text
                    // alone.
                    if (!TextUtils.isEmpty(oldContent)) {
                        note.content = oldContent + "\n\n" + sharedText;
                    } else {
                        note.content = sharedText.toString();
                    }
                    note.updateTime = System.currentTimeMillis();
                    // The event and the toast happen only when updateNote reports a count above
                    // zero.
                    int count = noteManager.updateNote(note);
                    if (count > 0) {
                        // event code 1: a note was updated
                        EventBus.getInstance().post(new EventMessage(1, note));
                        Toast.makeText(NoteSelectActivity.this,R.string.success_append_paper,Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every tap, including when nothing was appended or the update count was
                // zero.
                finish();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_select_paper);
        setSupportActionBar(toolbar);
    }

    /**
     * Used for event code 0 so that a note created while this screen is open shows at the top
     * without a full reload.
     */
    private void prependNoteView(NoteEntity note) {
        LinearLayout linearLayout = findViewById(R.id.ll_container);
        addNoteView(linearLayout, note, true);

    }

    /**
     * Returns an empty string when neither source applies. EXTRA_PROCESS_TEXT is checked first, so
     * the send-intent branch is tried only when that extra is absent.
     */
    private CharSequence getSharedText() {
        CharSequence sharedText = "";
        if (getIntent().hasExtra(Intent.EXTRA_PROCESS_TEXT)) {
            com.b.a.b.a(this, "append_paper_process");
            sharedText = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        } else {
            String action = getIntent().getAction();
            String type = getIntent().getType();
            if (action.equals(Intent.ACTION_SEND) && type.equals("text/plain")) {
                com.b.a.b.a(this, "append_paper_send_intent");
                sharedText = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT);
            }
        }
        return sharedText;
    }

    @Override
    public void onEvent(EventMessage message) {
        switch (message.code) {
            // event code 0: a note was added
            case 0:
                prependNoteView((NoteEntity) message.payload);
                break;
            // event code 3: the note list needs reloading
            case 3:
                loadNotes();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_helper);
        setupToolbar();
        noteManager = new NoteManager(ClipNoteApp.getDatabase());
        loadNotes();
        // Each code registered here is unregistered in onDestroy; the activity receives only codes
        // 0 and 3.
        EventBus.getInstance().register(0, this);
        EventBus.getInstance().register(3, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(0, this);
        EventBus.getInstance().unregister(3, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                new NoteInputDialog(this).showAddDialog();
                break;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.action_goto_main:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
        // Handled items break out of the switch and still fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

}
