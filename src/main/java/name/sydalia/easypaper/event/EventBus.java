/*
 * A process-wide publish/subscribe hub keyed by integer event codes. getInstance returns one
 * lazily created instance, and register appends a subscriber to the list for a code. post calls
 * every subscriber for the message's code in registration order on the caller's thread. unregister
 * removes the first registration of that exact object.
 */
package name.sydalia.easypaper.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {

    private EventBus() {

    }

    private static class InstanceHolder {
        private static final EventBus INSTANCE = new EventBus();
    }

    public static final EventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SparseArray<List<Subscriber>> subscribers = new SparseArray<>();

    public void register(int code, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(code);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(code, list);
        }
        // Duplicates are not checked, so registering the same subscriber twice makes post call it
        // twice.
        list.add(subscriber);
    }

    public void post(EventMessage event) {
        List<Subscriber> list = subscribers.get(event.code);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Subscriber subscriber : list) {
            subscriber.onEvent(event);
        }
    }

    public void unregister(int code, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(code);
        if (list == null || list.isEmpty()) {
            return;
        }
        Iterator<Subscriber> iterator = list.iterator();
        while (iterator.hasNext()) {
            Subscriber registered = iterator.next();
            if (registered == subscriber) {
                list.remove(registered);
                break;
            }
        }
    }
}
