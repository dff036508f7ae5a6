/*
 * Supplies the seven Russian Rouble banknote references registered under "RUB" by References.
 * ReferenceSet's constructor calls initReferences, which creates each note as an inner Reference
 * of this set in denomination order from 5 to 5000. Every note returns fixed centimetre edges,
 * generated drawable and string ids, and 0 for an unknown longer-edge start. Several notes share
 * identical dimensions, so within this set only the texture and label distinguish them.
 */
package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for Russian Rouble currency.
 */
public class RubRefSet extends ReferenceSet {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "RUB";
    }

    @Override
    protected void initReferences() {
        // Seven slots for seven assignments. getReferences returns this array, so index 0 is the 5
        // note and index 6 the 5000 note.
        references = new Reference[7];
        references[0] = new Rub5();
        references[1] = new Rub10();
        references[2] = new Rub50();
        references[3] = new Rub100();
        references[4] = new Rub500();
        references[5] = new Rub1000();
        references[6] = new Rub5000();
    }

    /**
     * One reference object.
     */
    public class Rub10 extends Reference {
        private static final long serialVersionUID = 1L;

        public double getLongerEdgeSize() {
            // The 10, 50, 100 and 500 notes all measure 15.0 by 6.5 cm, a ratio of about 2.31.
            return 15.0;
        }

        public double getShorterEdgeSize() {
            return 6.5;
        }

        public int getTextureResource() {
            return R.drawable.rub10;
        }

        public int getLabelId() {
            return R.string.rub10;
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
    public class Rub100 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 15;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.5;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.rub100;
        }

        @Override
        public int getLabelId() {
            return R.string.rub100;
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
    public class Rub1000 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // 15.7 by 6.9 cm, the same as the 5000 note, a ratio of about 2.28.
            return 15.7;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.9;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.rub1000;
        }

        @Override
        public int getLabelId() {
            return R.string.rub1000;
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
    public class Rub5 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // The 5 note is the smallest in the set at 13.7 by 6.1 cm, about 2.25 to 1.
            return 13.7;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.1;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.rub5;
        }

        @Override
        public int getLabelId() {
            return R.string.rub5;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            // Becomes the initial longerStartsAt of each Rub5 object; a caller can later set
            // another value through setLongerStartsAt without affecting other instances.
            return 0;
        }

    }

    /**
     * One reference object.
     */
    public class Rub50 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 15;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.5;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.rub50;
        }

        @Override
        public int getLabelId() {
            // R.string.rub50 is a field of the generated R class, so renaming the string resource
            // breaks compilation here.
            return R.string.rub50;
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
    public class Rub500 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 15;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.5;
        }

        @Override
        public int getTextureResource() {
            // rub500 is a different drawable from rub100 although both notes have the same size.
            return R.drawable.rub500;
        }

        @Override
        public int getLabelId() {
            return R.string.rub500;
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
    public class Rub5000 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // Same 15.7 cm long edge and 6.9 cm short edge as the 1000 note.
            return 15.7;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.9;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.rub5000;
        }

        @Override
        public int getLabelId() {
            return R.string.rub5000;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            // Keeps the 0, unknown-start value shared by every note in this set.
            return 0;
        }

    }

}
