/*
 * Shows NoteEntity objects in a RecyclerView, one item_paper row per note with title, time and a
 * content preview. The list lives in notes and changes through setNotes, addNote, updateNote and
 * removeNote, each sending the matching RecyclerView notification so rows redraw.
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindNote, and row taps
 * go to the optional OnItemClickListener.
 */
package name.sydalia.easypaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import name.sydalia.easypaper.R;
import name.sydalia.easypaper.entity.NoteEntity;

public class NoteAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * setNotes stores the caller's list itself, so later add, update and remove calls change that
     * same list.
     */
    List<NoteEntity> notes = new ArrayList<NoteEntity>();
    private OnItemClickListener listener;

    public NoteAdapter(Context context) {
        this.context = context;
    }

    private String formatTime(NoteEntity entity) {
        // Date reads updateTime as milliseconds since the epoch; the pattern prints month-day and
        // 24-hour time with no year, after a leading space, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(" MM-dd HH:mm");
        Date time = new Date(entity.updateTime);
        return sdf.format(time);
    }

    public NoteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paper, parent, false);
        return new NoteViewHolder(view);
    }

    public void setNotes(List<NoteEntity> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindNote(NoteViewHolder vh, int position) {
        final NoteEntity entity = notes.get(position);
        vh.titleView.setText(entity.title);
        vh.timeView.setText(formatTime(entity));
        // Null or empty content shows the have_no_content string; otherwise line breaks are
        // removed without adding spaces, so "a\nb" shows as "ab".
        vh.contentView.setText(TextUtils.isEmpty(entity.content) ?
                context.getString(R.string.have_no_content) : entity.content.replace("\n", ""));
        // listener is read at click time, not at bind time, so a listener set after binding still
        // receives taps for this row's entity.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });
    }

    public void addNote(NoteEntity entity) {
        notes.add(0, entity);
        notifyItemInserted(0);
    }

    public void updateNote(NoteEntity entity) {
        // indexOf matches through NoteEntity's equals; when nothing matches, the list is unchanged
        // and no notification is sent.
        int pos = notes.indexOf(entity);
        if (pos >= 0) {
            // Removing then re-adding at pos keeps the edited note in the same row.
            notes.remove(pos);
            notes.add(pos, entity);
            notifyItemChanged(pos);
        }
    }

    public void removeNote(NoteEntity entity) {
        int pos = notes.indexOf(entity);
        if (pos >= 0) {
            notes.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindNote((NoteViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(NoteEntity entity);
    }
}
