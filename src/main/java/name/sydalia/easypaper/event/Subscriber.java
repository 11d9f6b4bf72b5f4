/*
 * Callback that EventBus.post invokes with each message posted for a registered code.
 */
package name.sydalia.easypaper.event;

public interface Subscriber {
    void onEvent(EventMessage eventMessage);
}
