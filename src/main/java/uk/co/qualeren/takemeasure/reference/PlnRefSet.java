/*
 * Supplies the five Polish Zloty banknote references for the "PLN" set that References registers.
 * initReferences, invoked from ReferenceSet's constructor, fills the array from the 10 note to the
 * 200 note. Each entry is an inner Reference returning fixed centimetre edges, generated resource
 * ids, and 0 for an unknown longer-edge start.
 */
package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for Polish Zloty currency.
 */
public class PlnRefSet extends ReferenceSet {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "PLN";
    }

    @Override
    protected void initReferences() {
        // Adding a note means growing this length and adding an assignment together; otherwise the
        // last slot stays null or the extra assignment indexes past the end.
        references = new Reference[5];
        references[0] = new Pln10();
        references[1] = new Pln20();
        references[2] = new Pln50();
        references[3] = new Pln100();
        references[4] = new Pln200();
    }

    /**
     * One reference object.
     */
    public class Pln10 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // Every note here is exactly twice as long as it is wide, from 12.0 by 6.0 up to 14.4
            // by 7.2, so the aspect ratio alone cannot tell the notes apart.
            return 12.0;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.0;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.pln10;
        }

        @Override
        public int getLabelId() {
            return R.string.pln10;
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
    public class Pln100 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // Long edges step by 0.6 cm across the set: 12.0, 12.6, 13.2, 13.8 and 14.4.
            return 13.8;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.9;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.pln100;
        }

        @Override
        public int getLabelId() {
            return R.string.pln100;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            // Called from Reference's field initialiser before this object's own construction
            // finishes, so it must stay a constant or use only state that already exists.
            return 0;
        }

    }

    /**
     * One reference object.
     */
    public class Pln20 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 12.6;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.3;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.pln20;
        }

        @Override
        public int getLabelId() {
            return R.string.pln20;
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
    public class Pln200 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 14.4;
        }

        @Override
        public double getShorterEdgeSize() {
            // 7.2 cm, the widest note in this set.
            return 7.2;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.pln200;
        }

        @Override
        public int getLabelId() {
            return R.string.pln200;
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
    public class Pln50 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 13.2;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.6;
        }

        @Override
        public int getTextureResource() {
            // pln50 must exist both as a drawable and as a string resource, or these references to
            // the generated R class will not compile.
            return R.drawable.pln50;
        }

        @Override
        public int getLabelId() {
            return R.string.pln50;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            return 0;
        }

    }

}
