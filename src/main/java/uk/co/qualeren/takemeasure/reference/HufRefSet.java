package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for Hungarian Forint currency.
 */
public class HufRefSet extends ReferenceSet {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "HUF";
    }

    @Override
    protected void initReferences() {
        // A single reference, labelled hufNotes, covers this set with one size of 15.4 x 7.0 cm.
        references = new Reference[1];
        references[0] = new Huf();
    }

    /**
     * One reference object.
     */
    public class Huf extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 15.4;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.0;
        }

        @Override
        public int getTextureResource() {
            /* The R.java doesn't recognise resource that starts with number, 
             * so you have to use different vocabulary. */
            return R.drawable.huf500;
        }

        @Override
        public int getLabelId() {
            return R.string.hufNotes;
        }

        public int getLongerEdgeStart() {
            // 0 marks the starting edge as unknown, as with the other notes.
            return 0;
        }

    }

}
