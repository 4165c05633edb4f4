/*
 * Sends one payload to every registered listener. Listeners are keyed by toString, so two with
 * equal strings replace each other. The call order follows HashMap iteration, not registration
 * order.
 */
package com.chinaums.pppay.route;

import java.util.HashMap;

public final class Dispatcher {
    private HashMap<String, Listener> listeners;

    public Dispatcher() {
        listeners = new HashMap<>();
    }

    public final void register(final Listener listener) {
        listeners.put(listener.toString(), listener);
    }

    public final void dispatch(final Object payload) {
        for (final Listener listener : listeners.values()) {
            listener.onEvent(payload);
        }
    }

    public interface Listener {
        void onEvent(final Object payload);
    }
}
