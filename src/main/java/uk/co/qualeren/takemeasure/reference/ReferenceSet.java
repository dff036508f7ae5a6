package uk.co.qualeren.takemeasure.reference;

import java.io.Serializable;

/**
 * Information about different kinds of referenced objects.
 */
public abstract class ReferenceSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The references. */
    protected Reference[] references;

    /** Initialise on creation. */
    public ReferenceSet() {
        // This runs before subclass field initialisers, so initReferences() must not rely on
        // subclass fields.
        initReferences();
    }

    /** @return name of this reference collection. */
    public abstract String getName();

    /** Initialise the set. */
    protected abstract void initReferences();

    /** @return the references of this set. */
    public Reference[] getReferences() {
        // This returns the stored array, not a copy, so caller changes affect the shared set.
        return references;
    }

}
