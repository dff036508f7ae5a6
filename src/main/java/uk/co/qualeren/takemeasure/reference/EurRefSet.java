/*
 * Supplies the seven Euro banknote references, each a nested Reference returning fixed centimetre
 * edge lengths, drawable and string resource ids, and 0 for the longer-edge start. ReferenceSet's
 * constructor runs initReferences, so the array exists as soon as the set is built. References
 * keeps one instance under the key "EUR". The notes are created as inner objects of this set, so
 * each carries a link to it and is serialised together with it.
 */
package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for Euro currency.
 */
public class EurRefSet extends ReferenceSet {

    /**
     * Checked by Java serialization when a saved EurRefSet is read; each nested note class carries
     * its own value of 1 as well.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        // References stores the set under this key in a HashMap, so it must stay unique among the
        // registered sets; a duplicate name would replace the set stored earlier.
        return "EUR";
    }

    @Override
    protected void initReferences() {
        // Seven slots for seven assignments. The index order (5 up to 500) is what getReferences
        // returns, regardless of the order the classes are declared below.
        references = new Reference[7];
        references[0] = new Eur5();
        references[1] = new Eur10();
        references[2] = new Eur20();
        references[3] = new Eur50();
        references[4] = new Eur100();
        references[5] = new Eur200();
        references[6] = new Eur500();
    }

    /**
     * One reference object.
     */
    public class Eur10 extends Reference {
        private static final long serialVersionUID = 1L;

        /**
         * 12.7 by 6.7 cm. The long edge rises with denomination across the set: 12, 12.7, 13.3,
         * 14, 14.7, 15.3 and 16.
         */
        public double getLongerEdgeSize() {
            return 12.7;
        }

        public double getShorterEdgeSize() {
            return 6.7;
        }

        public int getTextureResource() {
            return R.drawable.eur10;
        }

        public int getLabelId() {
            return R.string.eur10;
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
    public class Eur100 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // The 100, 200 and 500 notes share the 8.2 cm short edge, so by size they differ only
            // in long edge: 14.7, 15.3 and 16.0.
            return 14.7;
        }

        @Override
        public double getShorterEdgeSize() {
            return 8.2;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.eur100;
        }

        @Override
        public int getLabelId() {
            return R.string.eur100;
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
    public class Eur20 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // 13.3 by 7.2 gives a ratio of about 1.85, against about 1.94 for the 5 note (12 by
            // 6.2).
            return 13.3;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.2;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.eur20;
        }

        @Override
        public int getLabelId() {
            return R.string.eur20;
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
    public class Eur200 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 15.3;
        }

        @Override
        public double getShorterEdgeSize() {
            return 8.2;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.eur200;
        }

        @Override
        public int getLabelId() {
            return R.string.eur200;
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
    public class Eur5 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 12;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.2;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.eur5;
        }

        @Override
        public int getLabelId() {
            return R.string.eur5;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            // This value becomes the initial longerStartsAt of every Eur5 instance;
            // setLongerStartsAt can change it afterwards on a single instance without touching
            // others.
            return 0;
        }
    }

    /**
     * One reference object.
     */
    public class Eur50 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 14;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.7;
        }

        @Override
        public int getTextureResource() {
            // R.drawable.eur50 and R.string.eur50 are separate ids in different resource types,
            // even though they share a name.
            return R.drawable.eur50;
        }

        @Override
        public int getLabelId() {
            return R.string.eur50;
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
    public class Eur500 extends Reference {
        private static final long serialVersionUID = 1L;

        public double getLongerEdgeSize() {
            // 16.0 cm, the longest note in this set.
            return 16.0;
        }

        public double getShorterEdgeSize() {
            return 8.2;
        }

        public int getTextureResource() {
            return R.drawable.eur500;
        }

        public int getLabelId() {
            return R.string.eur500;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            // A nonzero value here would instead mark a known starting edge, as the A4 and US
            // letter references in the paper set do.
            return 0;
        }

    }

}
