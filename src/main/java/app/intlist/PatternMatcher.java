/*
 * Runs a compiled regexp program over a text range by stepping every live thread together, one
 * code point at a time, through two thread queues that swap after each step. Per-call scratch data
 * (capture arrays, a thread pool and the queues) lives in State objects cached on a lock-free
 * stack. Each match call pops one State, uses it exclusively and pushes it back. The constructor
 * scans the program's leading instructions once to derive flags, which match uses to give up at
 * once or to stop when the queue empties. On success the capture positions are copied into the
 * caller's slots array.
 */
package app.intlist;

import common.ThrowHelpers;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class PatternMatcher {

    public final String pattern;
    /**
     * Head of a lock-free stack of cached State objects chained through State.next. match pops one
     * before scanning and pushes it back afterwards.
     */
    public final AtomicReference stateHead = new AtomicReference();

    public Map namedGroups;

    // Literal text searched for to skip ahead before a new match attempt.
    public String label;

    /**
     * Compared with the lookahead code point; when they are equal, the literal skip-ahead for
     * label is not done.
     */
    public int matchCount;

    // The regexp program and flags.
    public final com.google.android.gms.internal.mlkit_acceleration.m5_2 program;
    public final int limit;

    // -1 if the program can never match; otherwise the flags of its leading instructions.
    public final int flags;

    /**
     * Returns false at once when start is past end. Otherwise it returns true only if the program
     * matched within the range. On success it copies 2 * slotCount positions into slots when slots
     * is non-null, so slots must hold at least that many entries.
     */
    public final boolean match(com.google.android.gms.internal.mlkit_acceleration.f5_2 subject, int start, int end, int[] slots, int slotCount) {
        if (start > end) {
            return false;
        }
        boolean matched;
        // Reads are bounded by end.
        Input input = new Input(subject.a, end);
        // Two positions per requested group, a start and an end. For example, slotCount 3 gives 6
        // slots, with caps[0] and caps[1] holding the bounds of the whole match.
        int highwater = slotCount + slotCount;

        // Exclusively acquire a State, or start a new one.
        AtomicReference stateSlot;
        State state;
        boolean acquired;
        // Pop loop: a failed compareAndSet is retried while the head is still the same State; if
        // another caller changed the head, the outer loop re-reads it. An empty stack leaves state
        // null.
        do {
            stateSlot = this.stateHead;
            state = (State) stateSlot.get();
            if (state == null) {
                break;
            }
            State next = state.next;
            while (true) {
                boolean ok;
                if (stateSlot.compareAndSet(state, next)) {
                    ok = true;
                } else {
                    if (stateSlot.get() == state) {
                        continue;
                    }
                    ok = false;
                }
                if (ok) {
                    acquired = true;
                    break;
                }
                if (stateSlot.get() != state) {
                    acquired = false;
                    break;
                }
            }
        } while (!acquired);

        // Whether this state is a private instance that may be put back as is.
        boolean fresh;
        // A popped State whose next is non-null is copied with new State(state). One with a null
        // next is used as is and marked not fresh, so the release step may copy it before pushing.
        if (state == null) {
            state = new State(this);
            fresh = true;
        } else if (state.next == null) {
            fresh = false;
        } else {
            state = new State(state);
            fresh = true;
        }

        // ensure room for threads and arrays
        state.slotCount = highwater;
        // Growing reallocates the caps of every pooled thread and of the state itself. Otherwise
        // only the first highwater entries of the pooled threads' caps are zeroed.
        if (highwater > state.caps.length) {
            for (int i2 = 0; i2 < state.threadCount; i2++) {
                state.threads[i2].caps = new int[highwater];
            }
            state.caps = new int[highwater];
        } else {
            for (int i3 = 0; i3 < state.threadCount; i3++) {
                Arrays.fill(state.threads[i3].caps, 0, highwater, 0);
            }
        }

        PatternMatcher owner = state.owner;
        int[] result = null;
        // Flags of -1 mean the constructor reached an instruction that never matches, so the scan
        // is skipped and the call returns false.
        if (owner.flags != -1) {
            state.matched = false;
            // -1 marks each capture position as unset before the scan.
            Arrays.fill(state.caps, 0, state.program.d, -1);
            // read packs a code point above the low 3 bits and its width, 0 to 7, in those bits.
            int ch1 = input.read(start);
            int w1 = ch1 >> 3;
            int w1len = ch1 & 7;
            int w2;
            int w2len;
            // -8 unpacks to code point -1 with width 0, meaning nothing is left to read, so the
            // lookahead also becomes -1 with width 0.
            if (ch1 != -8) {
                int ch2 = input.read(start + w1len);
                w2 = ch2 >> 3;
                w2len = ch2 & 7;
            } else {
                w2len = 0;
                w2 = -1;
            }
            // lastCp is the context before the current position and is passed to addThread. At
            // position 0 it comes from contextOf(-1, w1); elsewhere it comes from
            // input.peek(start).
            int lastCp = start == 0 ? ThrowHelpers.contextOf(-1, w1) : input.peek(start);
            // Threads for the current code point sit in queue, and those that accept it are added
            // to nextQueue; the two swap after each step.
            com.google.android.gms.internal.mlkit_acceleration.a5_2 queue = state.listA;
            com.google.android.gms.internal.mlkit_acceleration.a5_2 nextQueue = state.listB;
            while (true) {
                int nextCp;
                int nextLen;
                // Only an empty queue can stop the scan or trigger a skip-ahead; with live threads
                // the lookahead simply moves on.
                if (queue.d == 0) {
                    // With bit 4 of the leading flags set, an empty queue past position 0 ends the
                    // search.
                    if ((owner.flags & 4) != 0) {
                        if (start != 0) {
                            break;
                        } else {
                            start = 0;
                        }
                    }
                    // Once a match is recorded and no thread remains, nothing can replace it.
                    if (state.matched) {
                        break;
                    }
                    // With no label, or when the lookahead equals matchCount, the scan moves on by
                    // one code point. Otherwise start jumps to the next occurrence of label, and
                    // finding none ends the search.
                    if (owner.label.isEmpty() || w2 == owner.matchCount) {
                        nextLen = w2len;
                        nextCp = w2;
                    } else {
                        String prefix = owner.label;
                        CharSequence text = input.text;
                        int indexOf;
                        search: {
                            // For a String the JDK indexOf is used. Other CharSequences are
                            // searched by hand; there, a start at or past the end gives -1, or 0
                            // for an empty label.
                            if (text instanceof String) {
                                indexOf = ((String) text).indexOf(prefix, start);
                            } else if (start >= text.length()) {
                                if (prefix.isEmpty()) {
                                    indexOf = 0;
                                } else {
                                    indexOf = -1;
                                }
                            } else {
                                if (start < 0) {
                                    indexOf = 0;
                                } else {
                                    indexOf = start;
                                }
                                if (!prefix.isEmpty()) {
                                    char first = prefix.charAt(0);
                                    int max = text.length() - prefix.length();
                                    // Finds the first character of label, then compares the rest.
                                    // For label "abc" found at 6, k starts at 7 and stop is 9, so
                                    // positions 7 and 8 are checked against 'b' and 'c'; max keeps
                                    // the whole label inside the text.
                                    for (; indexOf <= max; indexOf++) {
                                        if (text.charAt(indexOf) != first) {
                                            while (++indexOf <= max && text.charAt(indexOf) != first) {}
                                        }
                                        if (indexOf <= max) {
                                            int k = indexOf + 1;
                                            int stop = prefix.length() + k - 1;
                                            for (int m = 1; k < stop && text.charAt(k) == prefix.charAt(m); k++, m++) {}
                                            if (k == stop) {
                                                break search;
                                            }
                                        }
                                    }
                                    indexOf = -1;
                                }
                            }
                        }
                        // The found index is made relative and then added back. For example, start
                        // 5 with label found at 12 gives offset 7, so start becomes 12.
                        if (indexOf >= 0) {
                            indexOf -= start;
                        }
                        if (indexOf < 0) {
                            break;
                        }
                        start += indexOf;
                        // The current code point and the lookahead are re-read at the new start.
                        int ch4 = input.read(start);
                        w1len = ch4 & 7;
                        int ch5 = input.read(start + w1len);
                        nextCp = ch5 >> 3;
                        nextLen = ch5 & 7;
                        w1 = ch4 >> 3;
                    }
                } else {
                    nextLen = w2len;
                    nextCp = w2;
                }
                // While no match is recorded, a new thread is seeded at every position from the
                // program's entry instruction, with caps[0] set to where it begins. After a match,
                // only existing threads continue.
                if (!state.matched) {
                    if (start == 0) {
                        start = 0;
                    }
                    if (state.slotCount > 0) {
                        state.caps[0] = start;
                    }
                    state.addThread(queue, state.program.c, start, state.caps, lastCp, null);
                }
                // Position just past the current code point, where threads that accept it
                // continue.
                int standardSlotCount = start + w1len;
                lastCp = input.peek(standardSlotCount);
                // Each thread's instruction decides whether it accepts the current code point w1.
                // Queue order acts as priority, since a match cuts off the threads after it.
                for (int j = 0; j < queue.d; j++) {
                    Thread[] threadArr = (Thread[]) queue.e;
                    Thread thread = threadArr[j];
                    if (thread != null) {
                        Inst inst = thread.inst;
                        boolean accepts;
                        switch (inst.op) {
                            // Records the current position as the match end and keeps this
                            // thread's captures. It calls trimFrom on the threads after it in the
                            // queue, and the thread itself is then freed.
                            case 6:
                                if (state.slotCount > 0) {
                                    int[] threadCaps = thread.caps;
                                    threadCaps[1] = start;
                                    System.arraycopy(threadCaps, 0, state.caps, 0, state.slotCount);
                                }
                                state.trimFrom(queue, j + 1);
                                state.matched = true;
                                accepts = false;
                                break;
                            case 8:
                                // A single value matches w1 directly or, with flag bit 1, through
                                // any value reached by repeated swapCase until the cycle returns
                                // to the original.
                                if (inst.ranges.length == 1) {
                                    int want = inst.ranges[0];
                                    accepts = w1 == want;
                                    if (!accepts && (inst.flags & 1) != 0) {
                                        for (int folded = FormatParseUtils.swapCase(want); folded != want; folded = FormatParseUtils.swapCase(folded)) {
                                            if (w1 == folded) {
                                                accepts = true;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // ranges holds inclusive [low, high] pairs in ascending order.
                                    // The first five pairs are checked linearly, then a binary
                                    // search over all pairs takes over. For ranges {48, 57, 65,
                                    // 90} and w1 70, pair 0 fails and pair 1 accepts.
                                    accepts = false;
                                    int k = 0;
                                    while (true) {
                                        if (k >= inst.ranges.length || k > 8) {
                                            int hi = inst.ranges.length >> 1;
                                            int lo = 0;
                                            while (lo < hi) {
                                                // mid counts pairs, so idx = 2 * mid points at that
                                                // pair's low bound.
                                                int mid = lo + ((hi - lo) / 2);
                                                int idx = mid + mid;
                                                if (inst.ranges[idx] > w1) {
                                                    hi = mid;
                                                } else if (w1 <= inst.ranges[idx + 1]) {
                                                    accepts = true;
                                                    break;
                                                } else {
                                                    lo = mid + 1;
                                                }
                                            }
                                            break;
                                        }
                                        if (w1 < inst.ranges[k]) {
                                            break;
                                        }
                                        if (w1 <= inst.ranges[k + 1]) {
                                            accepts = true;
                                            break;
                                        }
                                        k += 2;
                                    }
                                }
                                break;
                            case 9:
                                // Exact comparison, with no case folding.
                                accepts = w1 == inst.ranges[0];
                                break;
                            case 10:
                                accepts = true;
                                break;
                            case 11:
                                // Accepts any code point except 10, line feed.
                                accepts = w1 != 10;
                                break;
                            default:
                                throw new IllegalStateException("bad inst");
                        }
                        // A thread that does not accept is freed. When it accepts, addThread
                        // returns the Thread to free, or null to keep it.
                        Thread freed = thread;
                        if (accepts) {
                            freed = state.addThread(nextQueue, inst.next, standardSlotCount, thread.caps, lastCp, thread);
                        }
                        if (freed != null) {
                            // Freed threads go to the state's pool, which doubles when full; for
                            // example, a pool of length 4 holding 4 grows to 8.
                            if (state.threads.length <= state.threadCount) {
                                Thread[] old = state.threads;
                                int oldLength = old.length;
                                state.threads = Arrays.copyOf(old, oldLength + oldLength);
                            }
                            Thread[] threadPool = state.threads;
                            int count = state.threadCount;
                            threadPool[count] = freed;
                            state.threadCount = count + 1;
                            threadArr[j] = null;
                        }
                    }
                }
                // Emptied here so it can serve as nextQueue after the swap.
                queue.d = 0;
                // Width 0 means the end of input has been processed. With no captures requested,
                // the first match ends the scan because its positions are not needed.
                if (w1len == 0 || (state.slotCount == 0 && state.matched)) {
                    break;
                }
                // The lookahead advances by one code point unless it has already reached -1, where
                // it stays.
                if (nextCp != -1) {
                    int ch3 = input.read(standardSlotCount + nextLen);
                    w2len = ch3 & 7;
                    w2 = ch3 >> 3;
                } else {
                    w2 = nextCp;
                    w2len = nextLen;
                }
                w1 = nextCp;
                w1len = nextLen;
                com.google.android.gms.internal.mlkit_acceleration.a5_2 swap = queue;
                queue = nextQueue;
                nextQueue = swap;
                start = standardSlotCount;
            }
            // Threads still in nextQueue after the loop go through trimFrom from index 0.
            state.trimFrom(nextQueue, 0);
            matched = state.matched;
        } else {
            matched = false;
        }
        if (matched) {
            // With no groups requested, the result is the shared empty array, so success copies
            // nothing into slots.
            if (state.slotCount == 0) {
                result = ThrowHelpers.EMPTY_INT_ARRAY;
            } else {
                result = Arrays.copyOf(state.caps, state.slotCount);
            }
        }
        // Try to return the state to the cache.
        while (true) {
            // Push loop: a State that was not freshly created is copied before being pushed onto a
            // non-empty stack. A failed compareAndSet retries while the head is unchanged and
            // otherwise re-reads the head.
            State head = (State) stateSlot.get();
            if (!fresh && head != null) {
                state = new State(state);
                fresh = true;
            }
            state.next = head;
            while (true) {
                boolean ok;
                if (stateSlot.compareAndSet(head, state)) {
                    ok = true;
                } else {
                    if (stateSlot.get() == head) {
                        continue;
                    }
                    ok = false;
                }
                boolean stored;
                if (ok) {
                    stored = true;
                } else {
                    if (stateSlot.get() == head) {
                        continue;
                    }
                    stored = false;
                }
                if (stored) {
                    // The result is reported only after the State is back on the stack.
                    if (result == null) {
                        return false;
                    }
                    if (slots != null) {
                        System.arraycopy(result, 0, slots, 0, result.length);
                    }
                    return true;
                }
                break;
            }
        }
    }

    /**
     * Walks the program from its entry instruction along next links. Ops 3 and 7 are passed over,
     * op 4 ORs in its flags, op 5 sets flags to -1, and any other op stops the walk with the
     * accumulated flags. For example, op 4 with flags 4 followed by op 8 gives flags 4.
     */
    public PatternMatcher(com.google.android.gms.internal.mlkit_acceleration.m5_2 prog, int limit) {
        // Fixed text whatever prog is, and the value toString returns.
        this.pattern = "^OpenGL ES(-C[ML])? (\\d)\\.(\\d).*$";
        this.program = prog;
        this.limit = limit;
        int accumulated = 0;
        int pc = prog.c;
        while (true) {
            Inst inst = ((Inst[]) prog.e)[pc];
            int op = inst.op;
            switch (op) {
                case 3:
                case 7:
                    break;
                case 4:
                    accumulated |= inst.flags;
                    break;
                case 5:
                    this.flags = -1;
                    return;
                default:
                    this.flags = accumulated;
                    return;
            }
            pc = inst.next;
        }
    }

    @Override
    public final String toString() {
        return this.pattern;
    }
}
