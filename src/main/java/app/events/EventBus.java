/*
 * Collects events in an ArrayList; enqueue appends in call order, keeping duplicates and nulls,
 * while the handler and observer lists start empty.
 */
package app.events;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Event bus that collects enqueued events.
 */

public class EventBus {

    private final Collection events;
    private final Collection handlers;
    private final Collection observers;


    public EventBus() {
        this.events    = new ArrayList();
        this.handlers  = new ArrayList();
        this.observers = new ArrayList();
    }

    final public void enqueue(final Event event) {
        this.events.add(event);
    }
}
