package com.prisalin.agentapp2;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of listeners to which events are dispatched by calling {@link #sendEvent(int, Event)}.
 * Re-entrant calls are handled by using {@linkplain #queueEvent(int, Event) queued events} and
 * iterating over their listeners only after the current event is handled by all listeners.
 *
 * <p>Internal handler messages will be handled on the thread of the {@link Looper} that is passed in
 * the constructor.
 *
 * @param <T> The listener type.
 */
public final class ListenerSet<T> {

    /**
     * An event sent to a listener.
     *
     * @param <T> The listener type.
     */
    public interface Event<T> {

        /**
         * Invokes the event on the {@code listener}.
         *
         * @param listener The listener on which to invoke the event.
         */
        void invoke(T listener);
    }

    /**
     * An iteration finished event sent to a listener when all other events sent during one {@link Looper}
     * message queue iteration were handled by the listener.
     *
     * @param <T> The listener type.
     */
    public interface IterationFinishedEvent<T> {

        /**
         * Invoked when all other events sent during one {@link Looper} message queue iteration were
         * handled by the {@code listener}.
         *
         * @param listener The listener to be informed about the completed iteration.
         * @param flags    The combined flags of all invoked events.
         */
        void onFinished(T listener, FlagSet flags);
    }

    /**
     * The only message type. It marks the end of one message-queue iteration.
     */
    private static final int MSG_ITERATION_FINISHED = 0;

    private final Clock clock;
    /**
     * Copy-on-write, so callbacks can add or remove listeners while a loop iterates. Copies made
     * by copy() share this same set and its holders.
     */
    private final CopyOnWriteArraySet<ListenerHolder<T>> listeners;
    private final IterationFinishedEvent<T> event;

    /**
     * flushingEvents holds the events being run by the outermost flush(). queuedEvents holds
     * events not yet handed to a flush.
     */
    private final ArrayDeque<Runnable> flushingEvents;
    private final ArrayDeque<Runnable> queuedEvents;
    private final HandlerWrapper handler;

    /**
     * Only stops add(). Events still queued run against released holders, which ignore them.
     */
    private boolean released;

    /**
     * Creates a new listener set.
     *
     * @param looper  The {@link Looper} used to post internal messages.
     * @param clock   The {@link Clock} used to create the internal handler.
     * @param event   The {@link IterationFinishedEvent} to send when all other events sent during one
     *                iteration of the message queue were handled by a listener.
     */
    public ListenerSet(Looper looper, Clock clock, IterationFinishedEvent<T> event) {
        this(new CopyOnWriteArraySet<>(), looper, clock, event);
    }

    private ListenerSet(
            CopyOnWriteArraySet<ListenerHolder<T>> listeners,
            Looper looper,
            Clock clock,
            IterationFinishedEvent<T> event) {
        this.clock = clock;
        this.listeners = listeners;
        this.event = event;
        flushingEvents = new ArrayDeque<>();
        queuedEvents = new ArrayDeque<>();
        handler = clock.createHandler(looper, this::handleMessage);
    }

    /**
     * Adds a listener to the set.
     *
     * <p>If a listener is already present, this method does nothing.
     */
    public void add(T listener) {
        if (released) {
            return;
        }
        Preconditions.checkNotNull(listener);
        // Holders compare by listener, so adding the same listener twice keeps a single entry.
        listeners.add(new ListenerHolder<>(listener));
    }

    /**
     * Copies this {@code listeners} for a new looper.
     *
     * <p>The copied listener set will iterate over the corresponding listeners, but post all new events
     * to the provided {@link Looper} using the provided {@link Clock}.
     *
     * @param looper    The new {@link Looper} for posting events of the copy.
     * @param clock     The new {@link Clock} for creating new event messages of the copy.
     * @param iterationFinishedEvent The new {@link IterationFinishedEvent} for the copy.
     * @return The copied listener set.
     */
    public ListenerSet<T> copy(
            Looper looper, Clock clock, IterationFinishedEvent<T> iterationFinishedEvent) {
        // The copy shares the listener set, not a clone. Adds and removes through either set
        // affect both.
        return new ListenerSet<>(listeners, looper, clock, iterationFinishedEvent);
    }

    /**
     * Copies this {@code listeners} for a new looper.
     *
     * <p>The copied listener set will reference to the same listeners, but post all new events to the
     * provided {@link Looper} using the same {@link Clock} as this listener set.
     *
     * @param looper    The new {@link Looper} for posting events of the copy.
     * @param iterationFinishedEvent The new {@link IterationFinishedEvent} for the copy.
     * @return The copied listener set.
     */
    public ListenerSet<T> copyWithLooper(
            Looper looper, IterationFinishedEvent<T> iterationFinishedEvent) {
        return copy(looper, clock, iterationFinishedEvent);
    }

    /**
     * Immediately dispatches all pending {@link #sendEvent} and {@link #queueEvent} operations.
     */
    public void flush() {
        if (queuedEvents.isEmpty()) {
            return;
        }
        // Schedule an iteration-finished message if none is pending.
        if (!handler.hasMessages(MSG_ITERATION_FINISHED)) {
            handler.sendMessage(handler.obtainMessage(MSG_ITERATION_FINISHED));
        }

        // A non-empty flushingEvents means an outer flush() is still running, because each event
        // leaves the deque only after it has run.
        boolean recursiveFlush = !flushingEvents.isEmpty();
        flushingEvents.addAll(queuedEvents);
        queuedEvents.clear();

        if (recursiveFlush) {
            // Recursive calls are covered by an outer call to flush.
            return;
        }
        while (!flushingEvents.isEmpty()) {
            // Run before removing, so a flush() triggered from inside this event sees the deque
            // non-empty and only appends. This keeps the order queueEvent was called in.
            flushingEvents.peekFirst().run();
            flushingEvents.removeFirst();
        }
    }

    /**
     * Queues an event to be called on all listeners.
     *
     * <p>The order of execution will respect the order of {@code queueEvent} and {@link #sendEvent}
     * calls. For example, {@code sendEvent(1) queueEvent(2) sendEvent(3) flush()} will deliver the
     * events in the order {@code 1 2 3}.
     *
     * @param eventFlag     An integer indicating the types of events contained in this set of events, or
     *     {@code -1} if this group corresponds to no event flag.
     * @param invocation    The event.
     */
    public void queueEvent(int eventFlag, Event<T> invocation) {
        // The snapshot fixes the recipients at queue time. Listeners added later miss this event,
        // and removed ones are skipped because their holder is released.
        CopyOnWriteArraySet<ListenerHolder<T>> listenerSnapshot = new CopyOnWriteArraySet<>(listeners);
        queuedEvents.add(
                () -> {
                    for (ListenerHolder<T> holder : listenerSnapshot) {
                        holder.invokeListener(eventFlag, invocation);
                    }
                });
    }

    /**
     * Releases all listeners. Listeners with pending events receive a final iteration-finished event.
     *
     * <p>After release, no new listeners are added.
     */
    public void release() {
        // Listeners holding undelivered flags get one last onFinished() before the set is cleared.
        for (ListenerHolder<T> listenerHolder : listeners) {
            listenerHolder.release(event);
        }
        listeners.clear();
        released = true;
    }

    /**
     * Removes a listener from the set.
     *
     * <p>If a listener is not part of the set, this method does nothing.
     */
    public void remove(T listener) {
        for (ListenerHolder<T> listenerHolder : listeners) {
            if (listenerHolder.listener.equals(listener)) {
                listenerHolder.release(event);
                listeners.remove(listenerHolder);
            }
        }
    }

    /**
     * Immediately dispatches an {@link Event} to all registered listeners.
     *
     * <p>This is equivalent to {@code queueEvent(eventFlag, invocation); flush();}.
     *
     * @param eventFlag     An integer indicating the types of events contained in this set of events, or
     *     {@code -1} if this group corresponds to no event flag.
     * @param invocation    The event.
     */
    public void sendEvent(int eventFlag, Event<T> invocation) {
        queueEvent(eventFlag, invocation);
        flush();
    }

    /**
     * Runs on the looper thread. If a callback queues a new iteration-finished message, the loop
     * stops and that message handles the remaining listeners.
     */
    private boolean handleMessage(Message msg) {
        for (ListenerHolder<T> holder : listeners) {
            holder.flushIfNeeded(event);
            if (handler.hasMessages(MSG_ITERATION_FINISHED)) {
                // A new iteration-finished message was scheduled; the remaining listeners are
                // handled with it.
                break;
            }
        }
        return true;
    }

    private static final class ListenerHolder<T> {

        public final T listener;

        private FlagSet.FlagSetBuilder flagsBuilder;
        private boolean needsFlush;
        private boolean released;

        public ListenerHolder(T listener) {
            this.listener = listener;
            flagsBuilder = new FlagSet.FlagSetBuilder();
        }

        /**
         * After this, invokeListener ignores further events. Any flags gathered since the last
         * flush are delivered once here.
         */
        public void release(IterationFinishedEvent<T> event) {
            released = true;
            if (needsFlush) {
                event.onFinished(listener, flagsBuilder.build());
            }
        }

        public void invokeListener(int eventFlag, Event<T> event) {
            if (!released) {
                // Flag -1 adds nothing to the flag set but still marks the listener for an
                // iteration-finished call.
                if (eventFlag != -1) {
                    flagsBuilder.add(eventFlag);
                }
                needsFlush = true;
                event.invoke(listener);
            }
        }

        public void flushIfNeeded(IterationFinishedEvent<T> iterationFinishedEvent) {
            if (!released && needsFlush) {
                FlagSet flags = flagsBuilder.build();
                // The builder is reset before the callback, so events sent from inside
                // onFinished() collect into the next flag set.
                flagsBuilder = new FlagSet.FlagSetBuilder();
                needsFlush = false;
                iterationFinishedEvent.onFinished(listener, flags);
            }
        }

        /**
         * Equality and hash come from the wrapped listener, so the set holds at most one holder
         * per listener and remove() can find it.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ListenerHolder<?> that = (ListenerHolder<?>) obj;
            return listener.equals(that.listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
