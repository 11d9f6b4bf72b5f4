/*
 * Shows every note in a RecyclerView through NoteAdapter. The list is read from the database once
 * at start and then updated in place from bus messages; only a reload rereads the whole list.
 * Tapping a row opens NoteInputDialog in edit mode, and the menu adds a note or opens the settings
 * or about screen. Registration on the bus in onCreate is paired with removal in onDestroy.
 */
package name.sydalia.easypaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import name.sydalia.easypaper.ClipNoteApp;
import name.sydalia.easypaper.R;
import name.sydalia.easypaper.adapter.NoteAdapter;
import name.sydalia.easypaper.dialog.NoteInputDialog;
import name.sydalia.easypaper.entity.NoteEntity;
import name.sydalia.easypaper.event.EventBus;
import name.sydalia.easypaper.event.EventMessage;
import name.sydalia.easypaper.event.Subscriber;
import name.sydalia.easypaper.manager.NoteManager;

/**
 * Lists every note, newest first. Notes added, updated, deleted or reloaded anywhere arrive on the
 * bus as codes 0 to 3.
 */
public class MainActivity extends BaseActivity implements Subscriber {
    /**
     * Works on the shared database from ClipNoteApp; it is used for the first load and for every
     * reload.
     */
    private NoteManager noteManager;
    private NoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        noteManager = new NoteManager(ClipNoteApp.getDatabase());
        // The adapter owns the rows shown; onEvent changes them note by note.
        adapter = new NoteAdapter(this);
        adapter.setOnItemClickListener(new NoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NoteEntity entity) {
                new NoteInputDialog(MainActivity.this).showEditDialog(entity);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list is loaded before the activity subscribes to the bus.
        adapter.setNotes(noteManager.getAllNotes());
        // The bus registers one code at a time, so each of the four codes is registered
        // separately.
        for (int code = 0; code <= 3; code++) {
            EventBus.getInstance().register(code, this);
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        // Codes other than 0 to 3 fall through the switch and are ignored.
        switch (message.code) {
            case 0:
                // Codes 0 to 2 carry a NoteEntity as their payload.
                adapter.addNote((NoteEntity) message.payload);
                break;
            case 1:
                adapter.updateNote((NoteEntity) message.payload);
                break;
            case 2:
                adapter.removeNote((NoteEntity) message.payload);
                break;
            case 3:
                // The reload payload is null, so the list is read again from the database.
                adapter.setNotes(noteManager.getAllNotes());
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the four registrations made in onCreate, one code at a time.
        for (int code = 0; code <= 3; code++) {
            EventBus.getInstance().unregister(code, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                new NoteInputDialog(this).showAddDialog();
                break;
            case R.id.action_settings:
                SettingsActivity.start(this);
                break;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
        // Handled items also fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
