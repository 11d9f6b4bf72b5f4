package name.sydalia.easypaper.entity;

/**
 * A stored note. id is given by the database; createTime is set once when the note is added and
 * is what equality rests on, so a copy with changed content or updateTime is still the same note.
 */
public class NoteEntity {
    public long id;
    public String title;
    public String content;
    public long createTime;
    public long updateTime;

    @Override
    public boolean equals(Object o) {
        return o instanceof NoteEntity && ((NoteEntity) o).createTime == createTime;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(createTime);
    }
}
