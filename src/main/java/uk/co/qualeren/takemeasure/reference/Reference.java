package uk.co.qualeren.takemeasure.reference;

import java.io.Serializable;

/**
 * Information about an object whose size is known and which will
 * be used as reference.
 */
public abstract class Reference implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What edge of the reference is the longer edge. */
    private int longerStartsAt = getLongerEdgeStart();

    /**
     * Size in centimetres of the longer edge
     * of the reference object.
     */
    public abstract double getLongerEdgeSize();

    /**
     * Size in centimetres of the shorter edge
     * of the reference object.
     */
    public abstract double getShorterEdgeSize();

    /**
     * @return Resource id of the image with the reference object
     */
    public abstract int getTextureResource();

    /** @return label id of this reference */
    public abstract int getLabelId();

    /**
     * The edge at which the longer edge of the reference starts.
     *
     * <p>If the edge cannot be determined,
     * return 0 (unknown).
     *
     * @return 0 unknown, otherwise the starting edge
     */
    public abstract int getLongerEdgeStart();

    /** @return Where this reference's longer edge starts. */
    public int getLongerStartsAt() {
        // longerStartsAt is filled from getLongerEdgeStart() while the Reference constructor runs,
        // before any subclass field is set. An override must not depend on its own fields; the
        // shown ones all return constants.
        return longerStartsAt;
    }

    /** Set where this reference's longer edge starts. */
    public void setLongerStartsAt(int longerStartsAt) {
        this.longerStartsAt = longerStartsAt;
    }

}
