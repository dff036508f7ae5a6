/*
 * Supplies the four Pound Sterling banknote references for the "GBP" set that References
 * registers. Each nested Reference returns fixed centimetre sizes, generated drawable and string
 * ids, and 0 for an unknown longer-edge start. initReferences, called from ReferenceSet's
 * constructor, fills the array from the 5 note to the 50 note.
 */
package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for Great Britain Pounds.
 */
public class GbpRefSet extends ReferenceSet {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "GBP";
    }

    @Override
    protected void initReferences() {
        // The array length and assignment count must match. getReferences returns this same array
        // object, and References holds a single GbpRefSet, so a caller writing into the array
        // changes the set for every other caller.
        references = new Reference[4];
        references[0] = new Gbp5();
        references[1] = new Gbp10();
        references[2] = new Gbp20();
        references[3] = new Gbp50();
    }

    /**
     * One reference object.
     */
    public class Gbp10 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // 14.2 by 7.5 cm. Short edges climb 7.0, 7.5, 8.0 and 8.5 from the 5 to the 50 note,
            // in half-centimetre steps.
            return 14.2;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.5;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.gbp10;
        }

        @Override
        public int getLabelId() {
            return R.string.gbp10;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            return 0;
        }

    }

    /**
     * One reference object.
     */
    public class Gbp20 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // Long edges run 13.5, 14.2, 14.9 and 15.6, a 0.7 cm step per denomination.
            return 14.9;
        }

        @Override
        public double getShorterEdgeSize() {
            return 8.0;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.gbp20;
        }

        @Override
        public int getLabelId() {
            return R.string.gbp20;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            return 0;
        }

    }

    /**
     * One reference object.
     */
    public class Gbp5 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 13.5;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.0;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.gbp5;
        }

        @Override
        public int getLabelId() {
            return R.string.gbp5;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            // Read by Reference's field initialiser while the note is being constructed, so the
            // result is fixed into longerStartsAt before this object's own fields are set.
            return 0;
        }

    }

    /**
     * One reference object.
     */
    public class Gbp50 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 15.6;
        }

        @Override
        public double getShorterEdgeSize() {
            return 8.5;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.gbp50;
        }

        @Override
        public int getLabelId() {
            return R.string.gbp50;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            return 0;
        }

    }

}
