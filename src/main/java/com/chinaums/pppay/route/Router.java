/*
 * Moves a current Endpoint along registered routes. connect adds a route and a listener on a
 * broadcasting Dispatcher. On each broadcast, a route starting at current moves current to the
 * route's end and announces an Endpoint.Change on this router's own dispatcher. current must be
 * set with setCurrentOnce or setCurrent before any broadcast, because the listeners read it.
 */
package com.chinaums.pppay.route;

import java.util.ArrayList;
import java.util.ListIterator;

public final class Router {

    public Dispatcher dispatcher = new Dispatcher();

    private Endpoint current = null;
    private boolean locked = false;

    private ArrayList<Endpoint> seen = new ArrayList<>();
    private ArrayList<Route> links = new ArrayList<>();

    /**
     * A linear scan that matches routes by endpoint values, so different Endpoint objects with the
     * same values count as the same route.
     */
    private boolean isLinked(final Endpoint from, final Endpoint to) {
        final ListIterator<Route> iter = links.listIterator();
        while (iter.hasNext()) {
            Route next = iter.next();
            if (next.from.getValue() == from.getValue() && next.to.getValue() == to.getValue()) return true;
        }
        return false;
    }

    public final Endpoint getCurrent() {
        return current;
    }

    /**
     * Only the first call takes effect, and later calls are ignored. setCurrent bypasses this
     * lock.
     */
    public final void setCurrentOnce(final Endpoint start) {
        if (!locked) {
            current = start;
            locked = true;
        }
    }

    /**
     * A duplicate route, compared by values, registers nothing. Routes 1→2 and 2→3 on one
     * broadcaster can both fire in a single broadcast from 1, ending at 2 or 3 depending on the
     * HashMap order.
     */
    public final void connect(final Dispatcher broadcaster, final Endpoint from, final Endpoint to) {
        if (!isLinked(from, to)) {
            links.add(new Route(from, to));
            broadcaster.register(new Dispatcher.Listener() {
                @Override
                public final void onEvent(final Object payload) {
                    // Move along this route only when sitting at its start
                    if (current.getValue() != to.getValue()) {
                        if (current.getValue() == from.getValue() && isLinked(from, to)) {
                            current = to;
                            final Endpoint.Change event = new Endpoint.Change(from.getValue(),
                                    to.getValue(), payload);
                            dispatcher.dispatch(event);
                        }
                    }
                }
            });
        }
    }

    private final class Route {
        public Endpoint from;
        public Endpoint to;

        public Route(final Endpoint from, final Endpoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public final void markSeen(final Endpoint endpoint) {
        // Endpoint does not override equals, so indexOf compares by identity, and two Endpoints
        // with the same value are both recorded.
        if (seen.indexOf(endpoint) < 0) {
            seen.add(endpoint);
        }
    }

    /**
     * Sets current directly, ignoring the lock and leaving it unchanged.
     */
    public final void setCurrent(final Endpoint endp) {
        current = endp;
    }
}
