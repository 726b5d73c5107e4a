/*
 * Holds the RdnEntry values built from an m sequence and leaves equality checks, hashing and
 * display text to an ItemComparator, which defaults to DefaultItemComparator.INSTANCE. The
 * factories return the same object, a copy that shares the entry array but has another comparator,
 * or a new object built from the input. toPrimitive rebuilds a t0 from the entries, and equals
 * uses it for a first, direct comparison.
 */
package com.welderex.wear;

import java.util.Enumeration;

import org.bouncycastle.asn1.l;
import org.bouncycastle.asn1.m;
import org.bouncycastle.asn1.p;
import org.bouncycastle.asn1.t0;

/**
 * RDNSequence ::= SEQUENCE OF RelativeDistinguishedName
 */
public class RdnSequence
        extends ASN1Object
        implements Asn1Choice {
    /**
     * The hash is computed once by the comparator and then cached; rdns is never reassigned after
     * construction, so the cached value stays tied to the same array.
     */
    private boolean hashComputed;
    private int cachedHash;

    private RdnEntry[] rdns;

    private ItemComparator helper;

    /**
     * Entries are converted one by one in enumeration order, so their order matches the input.
     */
    private RdnSequence(ItemComparator helper, m seq) {
        this.helper = helper;

        this.rdns = new RdnEntry[seq.size()];

        int index = 0;

        for (Enumeration e = seq.u(); e.hasMoreElements(); ) {
            this.rdns[index++] = RdnEntry.getInstance(e.nextElement());
        }
    }

    private RdnSequence(m seq) {
        this(defaultContext, seq);
    }

    /**
     * Shares the other object's entry array without copying it; only the comparator differs.
     */
    public RdnSequence(ItemComparator helper, RdnSequence name) {
        this.rdns = name.rdns;
        this.helper = helper;
    }

    public static RdnSequence getInstanceWithContext(ItemComparator helper, Object obj) {
        if (obj instanceof RdnSequence) {
            return new RdnSequence(helper, (RdnSequence) obj);
        }

        if (obj != null) {
            return new RdnSequence(helper, m.q(obj));
        }

        // A null input gives null instead of an exception.
        return null;
    }

    public static RdnSequence getInstance(Object obj) {
        if (obj instanceof RdnSequence) {
            return (RdnSequence) obj;
        } else if (obj != null) {
            return new RdnSequence(m.q(obj));
        }

        return null;
    }

    public static RdnSequence getInstanceTagged(p obj, boolean explicit) {
        return getInstance(m.r(obj, true));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only an RdnSequence or an m can be equal. Primitive forms are compared first; otherwise
        // the comparator judges a copy parsed again from obj, and any exception in that step
        // counts as not equal.
        if (!((obj instanceof RdnSequence) || (obj instanceof m))) {
            return false;
        }

        l derO = ((TaggedValue) obj).toPrimitive();

        if (this.toPrimitive().equals(derO)) {
            return true;
        }

        try {
            return helper.areEqual(this, new RdnSequence(m.q(((TaggedValue) obj).toPrimitive())));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public l toPrimitive() {
        return new t0(rdns);
    }

    @Override
    public int hashCode() {
        if (this.hashComputed) {
            return this.cachedHash;
        }

        this.hashComputed = true;

        this.cachedHash = helper.calculateHash(this);

        return this.cachedHash;
    }

    public RdnEntry[] getRdns() {
        // A new array is returned, so callers cannot replace entries in the held array, though the
        // entries themselves are shared.
        RdnEntry[] tmp = new RdnEntry[rdns.length];

        System.arraycopy(rdns, 0, tmp, 0, tmp.length);

        return tmp;
    }

    @Override
    public String toString() {
        return helper.toDisplayString(this);
    }

    private static ItemComparator defaultContext = DefaultItemComparator.INSTANCE;
}
