/*
 * Gathers static helpers: lenient message formatting, JSON tree reading and string parsing, bulk
 * set removal, compact open-hash tables, a keyed cache and a small regex compiler. For regexes,
 * simplifyNode first rewrites op 17 nodes (repeats with min and max) into other ops. compileNode
 * then walks the result recursively and appends instructions to the program's growable array
 * through allocateNode. Each compiled fragment is a pair: a is its start instruction index, and b
 * is one open exit encoded as index times two, where the low bit tells which link field is open.
 * concatNodes and emitBranch join fragments through these exits, and the hash helpers share a
 * bucket array of 1-based entry indices.
 */
package app.intlist;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class FormatParseUtils implements components.InstanceFactory {
    public static final SharedValueAdapter sharedInstance;
    public static final FormatParseUtils instance;
    /**
     * Two inclusive start/end pairs, 0 to 9 and 11 to the top code point, so every code point
     * except 10 (line feed) is covered.
     */
    public static final int[] notNewlineRanges;
    /**
     * One inclusive range covering every code point from 0 to 1114111.
     */
    public static final int[] anyCodePointRanges;
    /**
     * Created on first use inside cachedFor, while the class lock is held.
     */
    public static instances.KeyedInstanceCache cache;

    static {
        new ValueAdapter();
        new ValueAdapter();
        new IndexedValueAdapter(6);
        new NumberedValueAdapter(7);
        new IndexedValueAdapter(7);
        new ValueAdapter(8);
        new ValueAdapter();
        new ValueAdapter();
        new ValueAdapter();
        new IndexedValueAdapter(1);
        new ValueAdapter(1);
        new NumberedValueAdapter(3);
        new ValueAdapter(3);
        new NumberedValueAdapter(4);
        new IndexedValueAdapter(4);
        new ValueAdapter(4);
        new NumberedValueAdapter(5);
        new ValueAdapter();
        new ValueAdapter(5);
        new NumberedValueAdapter(6);
        sharedInstance = new SharedValueAdapter();
        instance = new FormatParseUtils();
        notNewlineRanges = new int[]{0, 9, 11, 1114111};
        anyCodePointRanges = new int[]{0, 1114111};
    }

    /**
     * Every argument is turned into a string and written back into args before formatting, so the
     * caller's array changes. Each "%s" in the template takes the next argument in order.
     * Arguments left over once the placeholders run out are appended as " [a, b]". For template "a
     * %s b" and args {1, 2}, the first placeholder takes "1" and no second one is found, giving "a
     * 1 b [2]".
     */
    public static String lenientFormat(@CheckForNull String template, @CheckForNull Object... args) {
        int templateStart = 0;
        for (int argIndex = 0; argIndex < args.length; argIndex++) {
            Object arg = args[argIndex];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String objectName = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    logger.logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectName), e);
                    arg = androidx.activity.result.d_2.o("<", objectName, " threw ").append(e.getClass().getName()).append(">")
                            .toString();
                }
            }
            args[argIndex] = arg;
        }
        // Sized for the template plus about 16 characters per argument; the builder grows if that
        // is too small.
        StringBuilder builder = new StringBuilder(template.length() + (args.length * 16));
        int placeholder = 0;
        int filled = 0;
        while (filled < args.length) {
            // Only the template is searched, so "%s" inside an argument's text is never treated as
            // a placeholder.
            placeholder = template.indexOf("%s", templateStart);
            if (placeholder != -1) {
                builder.append(template, templateStart, placeholder);
                builder.append(args[filled]);
                templateStart = placeholder + 2;
                filled++;
            } else {
                break;
            }
        }
        // Appends the template after the last filled placeholder, including any "%s" left when
        // there are fewer arguments than placeholders.
        builder.append(template, templateStart, template.length());
        if (filled < args.length) {
            builder.append(" [");
            builder.append(args[filled]);
            for (int extra = filled + 1; extra < args.length; extra++) {
                builder.append(", ");
                builder.append(args[extra]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Forces lenient mode for the read and restores the caller's setting in finally, whether the
     * read returns or throws. Out-of-memory and stack-overflow errors, such as deeply nested input
     * can cause, are rethrown as JsonParseError with the reader's string form in the message.
     */
    public static JsonNode readJsonTree(JsonTokenReader reader) {
        boolean wasLenient = reader.lenient;
        reader.lenient = true;
        try {
            try {
                return jsontree.JsonTrees.read(reader);
            } catch (OutOfMemoryError e) {
                throw new JsonParseError("Failed parsing JSON source: " + reader + " to Json", e);
            }
        } catch (StackOverflowError e) {
            throw new JsonParseError("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.lenient = wasLenient;
        }
    }

    /**
     * Returns true if the set lost at least one element. A null collection fails at getClass with
     * a NullPointerException before anything is removed.
     */
    public static boolean removeAllImpl(Set set, Collection collection) {
        collection.getClass();
        // For a multiset view only distinct elements matter, so its element set is used, which
        // also lets the Set fast path below apply.
        if (collection instanceof MultisetView) {
            collection = ((MultisetView) collection).elementSet();
        }
        // When the argument is a larger Set, walking the smaller target and probing the argument
        // costs about the target's size. Otherwise each argument element is removed from the
        // target directly, and repeated elements just return false.
        if ((collection instanceof Set) && collection.size() > set.size()) {
            Iterator<?> iterator = set.iterator();
            boolean changed = false;
            while (iterator.hasNext()) {
                if (collection.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        }
        Iterator<?> elements = collection.iterator();
        boolean removed = false;
        while (elements.hasNext()) {
            removed |= set.remove(elements.next());
        }
        return removed;
    }

    /**
     * The node's op is stored one-based, so the switch is on op minus one. Op 0 fails with a
     * NullPointerException. Op 17, which simplifyNode rewrites away, fails with
     * IllegalStateException. A fragment whose start is 0 is empty: concatNodes turns any
     * concatenation with one into (0, 0), and alternation skips it.
     */
    public static final com.google.android.gms.internal.mlkit_acceleration.y4_2 compileNode(RegexNode node, com.google.android.gms.internal.mlkit_acceleration.m5_2 program) {
        int op = node.op;
        if (op == 0) {
            throw null;
        }
        switch (op - 1) {
            case 0:
                // Op 1 compiles to the empty (0, 0) fragment. simplifyNode returns op 1 for a
                // repeat it cannot expand into anything else.
                return new com.google.android.gms.internal.mlkit_acceleration.y4_2(0, 0);
            case 1:
                // Op 2 emits one kind-7 instruction with its out link open. The same fragment is
                // used below for an empty literal, sequence or alternation.
                com.google.android.gms.internal.mlkit_acceleration.y4_2 emptyFrag = allocateNode(7, program);
                int emptyIndex = emptyFrag.a;
                emptyFrag.b = emptyIndex + emptyIndex;
                return emptyFrag;
            case 2:
                com.google.android.gms.internal.mlkit_acceleration.y4_2 literalFrag = null;
                // A literal becomes one single-rune class per rune, chained left to right, so
                // emitCharClass decides case folding rune by rune.
                for (int rune : node.runes) {
                    com.google.android.gms.internal.mlkit_acceleration.y4_2 runeFrag = emitCharClass(new int[]{rune}, node.flags, program);
                    literalFrag = literalFrag == null ? runeFrag : concatNodes(literalFrag, runeFrag, program);
                }
                if (literalFrag != null) {
                    return literalFrag;
                }
                com.google.android.gms.internal.mlkit_acceleration.y4_2 emptyLiteral = allocateNode(7, program);
                int emptyLiteralIndex = emptyLiteral.a;
                emptyLiteral.b = emptyLiteralIndex + emptyLiteralIndex;
                return emptyLiteral;
            case 3:
                return emitCharClass(node.runes, node.flags, program);
            case 4:
                // Ops 5 and 6 reuse the shared static range arrays, which emitCharClass turns into
                // kind-11 and kind-10 instructions.
                return emitCharClass(notNewlineRanges, 0, program);
            case 5:
                return emitCharClass(anyCodePointRanges, 0, program);
            case 6:
                // Ops 7 through 12 each become one kind-4 instruction whose arg is a different
                // single bit from 1 to 32.
                return emitSingle(1, program);
            case 7:
                return emitSingle(2, program);
            case 8:
                return emitSingle(4, program);
            case 9:
                return emitSingle(8, program);
            case 10:
                return emitSingle(16, program);
            case 11:
                return emitSingle(32, program);
            case 12:
                // Capture cap uses slot 2*cap for the opening instruction and 2*cap+1 for the
                // closing one. For cap 1 the slots are 2 and 3, and program.d is raised to at
                // least 4, so d ends as one past the highest slot any capture uses.
                int openCap = node.cap;
                int openSlot = openCap + openCap;
                com.google.android.gms.internal.mlkit_acceleration.y4_2 openFrag = allocateNode(3, program);
                int openIndex = openFrag.a;
                openFrag.b = openIndex + openIndex;
                ((Instruction[]) program.e)[openIndex].arg = openSlot;
                int openLimit = openSlot + 1;
                if (program.d < openLimit) {
                    program.d = openLimit;
                }
                com.google.android.gms.internal.mlkit_acceleration.y4_2 bodyFrag = compileNode(node.subs[0], program);
                int closeCap = node.cap;
                int closeSlot = (closeCap + closeCap) | 1;
                com.google.android.gms.internal.mlkit_acceleration.y4_2 closeFrag = allocateNode(3, program);
                int closeIndex = closeFrag.a;
                closeFrag.b = closeIndex + closeIndex;
                ((Instruction[]) program.e)[closeIndex].arg = closeSlot;
                int closeLimit = closeSlot + 1;
                if (program.d < closeLimit) {
                    program.d = closeLimit;
                }
                // Joined as open, body, close. If the body is empty (start 0), concatNodes yields
                // (0, 0) and the whole group is empty, even though both slot instructions were
                // already allocated.
                return concatNodes(concatNodes(openFrag, bodyFrag, program), closeFrag, program);
            case 13:
                // Op 14 starts at a branch instruction whose linked field points at the body
                // start; flag bit 32 picks whether that is arg or out.
                return emitBranch(compileNode(node.subs[0], program), (node.flags & 32) != 0, program);
            case 14:
                com.google.android.gms.internal.mlkit_acceleration.y4_2 repeatedFrag = compileNode(node.subs[0], program);
                boolean flagged = (node.flags & 32) != 0;
                // Op 15 keeps the body's start as the fragment start but takes its open exit from
                // the branch emitBranch created. So unlike op 14, the body itself is the entry
                // point.
                return new com.google.android.gms.internal.mlkit_acceleration.y4_2(repeatedFrag.a, emitBranch(repeatedFrag, flagged, program).b);
            case 15:
                com.google.android.gms.internal.mlkit_acceleration.y4_2 optionalBody = compileNode(node.subs[0], program);
                int optionalFlags = node.flags;
                // Op 16 puts a kind-1 instruction in front of the body, links one field to the
                // body start by flag bit 32, and leaves the other open. program.a then combines
                // that open field with the body's open exit.
                com.google.android.gms.internal.mlkit_acceleration.y4_2 optionalFrag = allocateNode(1, program);
                Instruction optionalInst = ((Instruction[]) program.e)[optionalFrag.a];
                if ((optionalFlags & 32) != 0) {
                    optionalInst.arg = optionalBody.a;
                    int argIndex = optionalFrag.a;
                    optionalFrag.b = argIndex + argIndex;
                } else {
                    optionalInst.out = optionalBody.a;
                    int outIndex = optionalFrag.a;
                    optionalFrag.b = (outIndex + outIndex) | 1;
                }
                optionalFrag.b = program.a(optionalFrag.b, optionalBody.b);
                return optionalFrag;
            case 16:
            default:
                // Reached for op 17 and for any op above 19, so simplifyNode has to run first to
                // leave no op 17 nodes.
                throw new IllegalStateException("regexp: unhandled case in compile");
            case 17:
                // Op 18 concatenates children left to right. concatNodes returns (0, 0) when
                // either side is empty, so one empty child makes the whole sequence empty.
                com.google.android.gms.internal.mlkit_acceleration.y4_2 sequence = null;
                for (RegexNode part : node.subs) {
                    com.google.android.gms.internal.mlkit_acceleration.y4_2 partFrag = compileNode(part, program);
                    if (sequence != null) {
                        partFrag = concatNodes(sequence, partFrag, program);
                    }
                    sequence = partFrag;
                }
                if (sequence != null) {
                    return sequence;
                }
                com.google.android.gms.internal.mlkit_acceleration.y4_2 emptySequence = allocateNode(7, program);
                int emptySequenceIndex = emptySequence.a;
                emptySequence.b = emptySequenceIndex + emptySequenceIndex;
                return emptySequence;
            case 18:
                // Op 19 builds a chain of kind-1 split instructions. For children A, B and C, the
                // result starts at a split whose out leads to the split over A and B and whose arg
                // leads to C. Empty children are dropped, and a leading empty one is replaced by
                // the next child. If every child is empty, the last one, (0, 0), is returned.
                com.google.android.gms.internal.mlkit_acceleration.y4_2 alternation = null;
                for (RegexNode alternative : node.subs) {
                    com.google.android.gms.internal.mlkit_acceleration.y4_2 alternativeFrag = compileNode(alternative, program);
                    if (alternation == null || alternation.a == 0) {
                        alternation = alternativeFrag;
                    } else if (alternativeFrag.a != 0) {
                        com.google.android.gms.internal.mlkit_acceleration.y4_2 splitFrag = allocateNode(1, program);
                        Instruction splitInst = ((Instruction[]) program.e)[splitFrag.a];
                        splitInst.out = alternation.a;
                        splitInst.arg = alternativeFrag.a;
                        splitFrag.b = program.a(alternation.b, alternativeFrag.b);
                        alternation = splitFrag;
                    }
                }
                if (alternation != null) {
                    return alternation;
                }
                // Only reached when the node has no children at all.
                com.google.android.gms.internal.mlkit_acceleration.y4_2 emptyAlternation = allocateNode(7, program);
                int emptyAlternationIndex = emptyAlternation.a;
                emptyAlternation.b = emptyAlternationIndex + emptyAlternationIndex;
                return emptyAlternation;
        }
    }

    /**
     * Allocates the bucket array in the narrowest type for the bucket count: byte up to 256
     * buckets, short up to 65536, int beyond that. Sizes must be powers of two from 2 to 2^30; for
     * example, 512 buckets give a short[512].
     */
    public static Object newTableArray(int buckets) {
        if (buckets < 2 || buckets > 1073741824 || Integer.highestOneBit(buckets) != buckets) {
            throw new IllegalArgumentException(androidx.activity.result.d_2.i("must be power of 2 between 2^1 and 2^30: ", buckets));
        }
        if (buckets <= 256) {
            return new byte[buckets];
        }
        return buckets <= 65536 ? new short[buckets] : new int[buckets];
    }

    /**
     * Emits a kind-1 instruction that links the body on arg when toArg is set, or on out
     * otherwise. The other field becomes the open exit, encoded as index*2 for out and index*2+1
     * for arg. For a branch at index 5, b is 10 with toArg and 11 without. The body's open exit
     * and the branch index are then passed to program.b.
     */
    public static final com.google.android.gms.internal.mlkit_acceleration.y4_2 emitBranch(com.google.android.gms.internal.mlkit_acceleration.y4_2 body, boolean toArg, com.google.android.gms.internal.mlkit_acceleration.m5_2 program) {
        com.google.android.gms.internal.mlkit_acceleration.y4_2 branch = allocateNode(1, program);
        Instruction inst = ((Instruction[]) program.e)[branch.a];
        if (toArg) {
            inst.arg = body.a;
            int argIndex = branch.a;
            branch.b = argIndex + argIndex;
        } else {
            inst.out = body.a;
            int outIndex = branch.a;
            branch.b = (outIndex + outIndex) | 1;
        }
        program.b(body.b, branch.a);
        return branch;
    }

    /**
     * Multiplies by one constant in 64-bit arithmetic, keeps the low 32 bits, rotates left by 15
     * and multiplies by a second constant. The rotation moves high-order input bits into the low
     * bits a bucket mask keeps.
     */
    public static int smearHash(int hashCode) {
        long product = hashCode * -862048943L;
        int mixed = (int) product;
        return (int) (461845907L * Integer.rotateLeft(mixed, 15));
    }

    /**
     * Maps the reader's token kinds 1 to 9 to names. Every other value, including the 10 that
     * fromJsonString expects after a complete value, reads as END_DOCUMENT.
     */
    public static String tokenTypeName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            default:
                return "END_DOCUMENT";
        }
    }

    /**
     * The cache is created lazily and read under the class monitor, which the synchronized
     * modifier already holds, so creation and lookup cannot interleave across threads.
     */
    public static synchronized CachedEntry cachedFor(CacheKey key) {
        CachedEntry entry;
        synchronized (FormatParseUtils.class) {
            if (cache == null) {
                cache = new instances.KeyedInstanceCache(1);
            }
            entry = (CachedEntry) cache.get(key);
        }
        return entry;
    }

    /**
     * Expands each op 17 node reached through ops 13 to 19 and returns the same instance when
     * nothing changed, so callers can compare by identity. A null node gives null, and op 0 fails
     * with a NullPointerException.
     */
    public static RegexNode simplifyNode(RegexNode node) {
        if (node == null) {
            return null;
        }
        int op = node.op;
        if (op == 0) {
            throw null;
        }
        switch (op - 1) {
            case 12:
            case 17:
            case 18:
                RegexNode result = node;
                for (int index = 0; index < node.subs.length; index++) {
                    RegexNode sub = node.subs[index];
                    RegexNode simplifiedSub = simplifyNode(sub);
                    // Copy on write: the node is copied only at the first child that changed.
                    // Earlier, unchanged children are already in the copied array, so untouched
                    // subtrees keep their identity.
                    if (result == node && simplifiedSub != sub) {
                        result = new RegexNode(node);
                        result.runes = null;
                        RegexNode[] subs = node.subs;
                        result.subs = NodeArrays.copyRange(subs, 0, subs.length);
                    }
                    if (result != node) {
                        result.subs[index] = simplifiedSub;
                    }
                }
                return result;
            case 13:
            case 14:
            case 15:
                // makeNode reuses the original node when its simplified child is the same
                // instance.
                return makeNode(node.op, node.flags, simplifyNode(node.subs[0]), node);
            case 16:
                // A repeat of exactly zero becomes an op 2 node, which compiles to a single kind-7
                // instruction.
                if (node.min == 0 && node.max == 0) {
                    return new RegexNode(2);
                }
                RegexNode repeated = simplifyNode(node.subs[0]);
                // A max of -1 means no upper bound. Min 0 gives op 14 and min 1 gives op 15. A
                // larger min gives min-1 plain copies followed by an op 15, so min 3 on x becomes
                // op18[x, x, op15(x)].
                if (node.max == -1) {
                    int minCount = node.min;
                    if (minCount == 0) {
                        return makeNode(14, node.flags, repeated, null);
                    }
                    if (minCount == 1) {
                        return makeNode(15, node.flags, repeated, null);
                    }
                    RegexNode unbounded = new RegexNode(18);
                    ArrayList unboundedParts = new ArrayList();
                    for (int count = 0; count < node.min - 1; count++) {
                        unboundedParts.add(repeated);
                    }
                    unboundedParts.add(makeNode(15, node.flags, repeated, null));
                    unbounded.subs = (RegexNode[]) unboundedParts.toArray(new RegexNode[unboundedParts.size()]);
                    return unbounded;
                }
                int minRepeat = node.min;
                // Exactly one copy needs no wrapper.
                if (minRepeat == 1 && node.max == 1) {
                    return repeated;
                }
                ArrayList required = null;
                if (minRepeat > 0) {
                    required = new ArrayList();
                    for (int count = 0; count < node.min; count++) {
                        required.add(repeated);
                    }
                }
                // Each optional copy beyond min is nested inside the previous one. For min 1 and
                // max 3 on x, the result is op18[x, op16(op18[x, op16(x)])]. The same child
                // instance is shared by every copy, and compileNode emits fresh instructions for
                // each occurrence.
                if (node.max > node.min) {
                    RegexNode optional = makeNode(16, node.flags, repeated, null);
                    for (int count = node.min + 1; count < node.max; count++) {
                        RegexNode nested = new RegexNode(18);
                        nested.subs = new RegexNode[]{repeated, optional};
                        optional = makeNode(16, node.flags, nested, null);
                    }
                    if (required == null) {
                        return optional;
                    }
                    required.add(optional);
                }
                if (required != null) {
                    RegexNode bounded = new RegexNode(18);
                    bounded.subs = (RegexNode[]) required.toArray(new RegexNode[required.size()]);
                    return bounded;
                }
                // Used for ranges neither branch covers, such as min 0 with a negative max other
                // than -1. Op 1 compiles to the empty (0, 0) fragment.
                return new RegexNode(1);
            default:
                return node;
        }
    }

    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    /**
     * True for two nulls or the same reference; otherwise first.equals decides. A null first
     * argument with a non-null second gives false.
     */
    public static boolean equalsNullable(@CheckForNull Object first, @CheckForNull Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Code points below 8492 with a non-zero table entry use that entry. Anything else returns its
     * lower-case form if that differs, or else its upper-case form, so a code point with no case
     * mapping comes back unchanged.
     */
    public static int swapCase(int codePoint) {
        char[] table = CaseFoldTable.entries;
        int length = table.length;
        if (codePoint < 8492 && table[codePoint] != 0) {
            return table[codePoint];
        }
        int lowerCase = Character.toLowerCase(codePoint);
        return lowerCase != codePoint ? lowerCase : Character.toUpperCase(codePoint);
    }

    /**
     * Grows fourfold while size is below 32 and twofold after that: 10 gives 44, and 40 gives 82.
     */
    public static int nextTableSize(int size) {
        return (size < 32 ? 4 : 2) * (size + 1);
    }

    /**
     * Null hashes like a value whose hashCode is 0.
     */
    public static int hashOf(@CheckForNull Object value) {
        return smearHash(value == null ? 0 : value.hashCode());
    }

    /**
     * Finds the entry matching key (and value, when values is non-null), unlinks it from its
     * bucket chain and returns its 0-based index, or -1 if there is none. Bucket slots and each
     * entry's low bits hold the next entry's index plus one, with 0 ending the chain. The bits
     * above mask hold the hash's high part, compared before equals as a cheap filter. Only the
     * links change; the arrays at the returned index are left for the caller.
     */
    public static int findEntryIndex(@CheckForNull Object key, @CheckForNull Object value, int mask, Object table, int[] entries, Object[] keys, @CheckForNull Object[] values) {
        int hash = hashOf(key);
        int bucket = hash & mask;
        int next = getElement(bucket, table);
        if (next == 0) {
            return -1;
        }
        // With mask 7 and hash 43, the bucket is 43 & 7 = 3 and the stored prefix is 43 & ~7 = 40.
        int hashPrefix = hash & (~mask);
        int previous = -1;
        while (true) {
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            if ((entry & (~mask)) == hashPrefix && equalsNullable(key, keys[entryIndex]) && (values == null || equalsNullable(value, values[entryIndex]))) {
                int newNext = entry & mask;
                if (previous == -1) {
                    setElement(bucket, newNext, table);
                } else {
                    // Points the previous entry's next field past the match while keeping that
                    // entry's own hash prefix bits.
                    entries[previous] = (newNext & mask) | (entries[previous] & (~mask));
                }
                return entryIndex;
            }
            int following = entry & mask;
            if (following == 0) {
                return -1;
            }
            previous = entryIndex;
            next = following;
        }
    }

    /**
     * Parses a whole string as one JSON value and rejects trailing content: after the tree, the
     * reader must be at token 10. A tree that is a JsonNullNode is returned without that check.
     * Malformed input and bad numbers become JsonSyntaxError, and reader I/O failures become
     * JsonIoError.
     */
    public static JsonNode fromJsonString(String source) {
        StringReader stringReader = new StringReader(source);
        try {
            JsonTokenReader reader = new JsonTokenReader(stringReader);
            JsonNode tree = readJsonTree(reader);
            if (tree instanceof JsonNullNode) {
                return tree;
            }
            if (reader.peek() != 10) {
                throw new JsonSyntaxError();
            }
            return tree;
        } catch (MalformedJsonError e) {
            throw new JsonSyntaxError(e);
        } catch (IOException e) {
            throw new JsonIoError(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxError(e);
        }
    }

    /**
     * Builds a cache key from the name alone and looks it up through cachedFor. Both take the same
     * class monitor, which may be re-entered.
     */
    public static synchronized CachedEntry parseCached(String name) {
        CachedEntry entry;
        synchronized (FormatParseUtils.class) {
            entry = cachedFor(CacheKey.builder(name).build());
        }
        return entry;
    }

    /**
     * Wraps sub in a one-child node of op, reusing nodes where it can. An op 2 child is returned
     * as is. A child that already has the same op and the same flag bit 32 is returned rather than
     * wrapped again. existing is reused when it already wraps this exact child with a matching op
     * and bit.
     */
    public static RegexNode makeNode(int op, int flags, RegexNode sub, RegexNode existing) {
        if (sub.op == 2) {
            return sub;
        }
        if (op == sub.op && (flags & 32) == (sub.flags & 32)) {
            return sub;
        }
        if (existing != null && existing.op == op && (existing.flags & 32) == (flags & 32) && sub == existing.subs[0]) {
            return existing;
        }
        RegexNode node = new RegexNode(op);
        node.flags = flags;
        node.subs = new RegexNode[]{sub};
        return node;
    }

    public static int getElement(int index, Object table) {
        // Byte and short slots are read unsigned, masked with 0xff or widened through char, so a
        // byte table holds 0 to 255 and a short table 0 to 65535.
        return table instanceof byte[] ? ((byte[]) table)[index] & 0xff : table instanceof short[] ? (char) ((short[]) table)[index] : ((int[]) table)[index];
    }

    /**
     * Passes first's open exit and second's start to program.b, and returns a fragment from
     * first's start to second's open exit. If either start is 0, the result is (0, 0) and
     * program.b is not called.
     */
    public static final com.google.android.gms.internal.mlkit_acceleration.y4_2 concatNodes(com.google.android.gms.internal.mlkit_acceleration.y4_2 first, com.google.android.gms.internal.mlkit_acceleration.y4_2 second, com.google.android.gms.internal.mlkit_acceleration.m5_2 program) {
        int firstStart = first.a;
        if (firstStart != 0 && second.a != 0) {
            program.b(first.b, second.a);
            return new com.google.android.gms.internal.mlkit_acceleration.y4_2(firstStart, second.b);
        }
        return new com.google.android.gms.internal.mlkit_acceleration.y4_2(0, 0);
    }

    /**
     * Binary search over rows sorted by start, each holding an inclusive start, an end and a
     * stride. A code point matches when it lies in a row and its distance from the start is a
     * multiple of the stride: with row {65, 90, 2}, 67 matches and 66 does not. An empty array
     * fails at ranges[0].
     */
    public static boolean isInStridedRanges(int[][] ranges, int codePoint) {
        if (codePoint < ranges[0][0]) {
            return false;
        }
        int high = ranges.length;
        int low = 0;
        while (low < high) {
            int mid = ((high - low) / 2) + low;
            int[] range = ranges[mid];
            int start = range[0];
            if (start > codePoint || codePoint > range[1]) {
                if (codePoint < start) {
                    high = mid;
                } else {
                    low = mid + 1;
                }
            } else {
                return (codePoint - start) % range[2] == 0;
            }
        }
        return false;
    }

    /**
     * One kind-4 instruction carrying value in arg, with its out left open.
     */
    public static final com.google.android.gms.internal.mlkit_acceleration.y4_2 emitSingle(int value, com.google.android.gms.internal.mlkit_acceleration.m5_2 program) {
        com.google.android.gms.internal.mlkit_acceleration.y4_2 frag = allocateNode(4, program);
        ((Instruction[]) program.e)[frag.a].arg = value;
        int index = frag.a;
        frag.b = index + index;
        return frag;
    }

    /**
     * Values are narrowed by a plain cast, so they must fit what getElement reads back for that
     * array type.
     */
    public static void setElement(int index, int value, Object table) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) value;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) value;
        } else {
            ((int[]) table)[index] = value;
        }
    }

    /**
     * Stores a new instruction at index program.b and increments that count, doubling the array
     * when it is full. The returned pair has b 0, and callers set the open exit themselves.
     */
    public static final com.google.android.gms.internal.mlkit_acceleration.y4_2 allocateNode(int kind, com.google.android.gms.internal.mlkit_acceleration.m5_2 program) {
        int count = program.b;
        Instruction[] instructions = (Instruction[]) program.e;
        if (count >= instructions.length) {
            program.e = (Instruction[]) Arrays.copyOf(instructions, instructions.length * 2);
        }
        ((Instruction[]) program.e)[program.b] = new Instruction(kind);
        int nextCount = program.b + 1;
        program.b = nextCount;
        return new com.google.android.gms.internal.mlkit_acceleration.y4_2(nextCount - 1, 0);
    }

    /**
     * Emits a kind-8 instruction that holds the range array itself, not a copy, so the static
     * range arrays are shared by every instruction built from them. Case folding, flag bit 1, is
     * stored in arg and kept only for a one-rune array whose rune changes under swapCase.
     */
    public static final com.google.android.gms.internal.mlkit_acceleration.y4_2 emitCharClass(int[] ranges, int flags, com.google.android.gms.internal.mlkit_acceleration.m5_2 program) {
        com.google.android.gms.internal.mlkit_acceleration.y4_2 frag = allocateNode(8, program);
        Instruction inst = ((Instruction[]) program.e)[frag.a];
        inst.runes = ranges;
        int foldCase = flags & 1;
        int length = ranges.length;
        if (length == 1) {
            if (swapCase(ranges[0]) == ranges[0]) {
                foldCase = 0;
            }
            length = 1;
        } else {
            foldCase = 0;
        }
        inst.arg = foldCase;
        frag.b = frag.a + frag.a;
        // Op 9 is for one rune without folding, or a pair whose two ends are equal. Op 10 is for
        // the full 0 to 1114111 range, op 11 for the exact not-newline pairs, and anything else
        // stays kind 8.
        if ((foldCase == 0 && length == 1) || (length == 2 && ranges[0] == ranges[1])) {
            inst.op = 9;
        } else if (length == 2 && ranges[0] == 0 && ranges[1] == 1114111) {
            inst.op = 10;
        } else if (length != 4 || ranges[0] != 0 || ranges[1] != 9 || ranges[2] != 11 || ranges[3] != 1114111) {
            return frag;
        } else {
            inst.op = 11;
        }
        return frag;
    }

    @Override // components.InstanceFactory
    public final Object create(components.DependencyContainer container) {
        // The container supplies the Context that the new component wraps.
        return new ContextComponent(container.get(Context.class));
    }
}
