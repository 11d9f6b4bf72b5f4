/*
 * On each onCreate, creates the static com.a.a.a_2 for "ClipNote.db" if none exists yet, calls
 * a(true) on it, and hands it out through getDatabase.
 */
package name.sydalia.easypaper;

import android.app.Application;

public class ClipNoteApp extends Application {

    static com.a.a.a_2 DATABASE;

    public static com.a.a.a_2 getDatabase(){
        return DATABASE;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if(DATABASE==null){
            DATABASE = com.a.a.a_2.a(this,"ClipNote.db");
        }
        DATABASE.a(true);
    }
}
