/*
 * Carries an event's integer code, which selects the subscribers, and its payload.
 */
package name.sydalia.easypaper.event;

public class EventMessage {

    public int code;
    public Object payload;

    public EventMessage(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}
