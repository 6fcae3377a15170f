/*
 * Unbounded FIFO of Message objects in a LinkedList, with every method synchronized on the
 * instance. Each call is atomic on its own, and poll returns null when the queue is empty.
 */
package com.velmero.triple.match.bridge;

import java.util.LinkedList;
import java.util.Queue;

public class MessageQueueImpl implements IMessageQueue {
    private final Queue<Message> queue = new LinkedList<>();

    @Override
    public synchronized void addMessage(String action, String data) {
        queue.add(new Message(action, data));
    }

    @Override
    public synchronized Message getNextMessage() {
        return queue.poll();
    }

    @Override
    public synchronized boolean hasMessages() {
        return !queue.isEmpty();
    }
}
