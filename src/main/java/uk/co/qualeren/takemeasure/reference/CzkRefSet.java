/*
 * Supplies the Czech Koruna banknote references as six nested Reference types. Each type returns
 * fixed edge lengths in centimetres, a drawable id, a string id, and 0 for the longer-edge start.
 * ReferenceSet's constructor calls initReferences, so the array is filled while the set is still
 * being constructed. Any instance field added to this class would therefore not yet be initialised
 * when initReferences runs. References stores one instance under the name returned by getName, and
 * callers read the notes back through getReferences in array order.
 */
package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for Czech Koruna currency.
 */
public class CzkRefSet extends ReferenceSet {

    /**
     * Java serialization compares this value when reading; a different value makes previously
     * written CZK sets fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        // References uses this string as the map key, so References.get("CZK") returns this set;
        // renaming it changes the lookup key.
        return "CZK";
    }

    @Override
    protected void initReferences() {
        // The array length must equal the number of assignments below: a larger size leaves null
        // entries for getReferences to return, and a smaller one throws
        // ArrayIndexOutOfBoundsException during construction.
        references = new Reference[6];
        // Entries are ordered by denomination, not by the order the classes are declared, and
        // getReferences hands out this index order. Each note is an inner (non-static) class
        // created with this set as its enclosing instance, so serialising a note also serialises
        // the set.
        references[0] = new Czk100();
        references[1] = new Czk200();
        references[2] = new Czk500();
        references[3] = new Czk1000();
        references[4] = new Czk2000();
        references[5] = new Czk5000();
    }

    /**
     * One reference object.
     */
    public class Czk100 extends Reference {
        private static final long serialVersionUID = 1L;

        /**
         * Per Reference these are centimetres: this note is 14 by 6.9, a long-to-short ratio of
         * about 2.03.
         */
        public double getLongerEdgeSize() {
            return 14;
        }

        public double getShorterEdgeSize() {
            return 6.9;
        }

        public int getTextureResource() {
            return R.drawable.czk100;
        }

        public int getLabelId() {
            return R.string.czk100;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            // Reference's field initialiser calls this during construction and stores the result
            // in longerStartsAt, so it must not depend on fields of this class, which are not yet
            // set at that point.
            return 0;
        }

    }

    /**
     * One reference object.
     */
    public class Czk1000 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // The 1000, 2000 and 5000 notes share the 7.4 cm short edge, while the 100 to 500
            // notes share 6.9 cm, so within each group only the long edge tells the notes apart by
            // size.
            return 15.8;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.4;
        }

        @Override
        public int getTextureResource() {
            // Both ids come from the generated R class, so a czk1000 resource must exist under
            // drawable and under string for this to compile.
            return R.drawable.czk1000;
        }

        @Override
        public int getLabelId() {
            return R.string.czk1000;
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
    public class Czk200 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 14.6;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.9;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.czk200;
        }

        @Override
        public int getLabelId() {
            return R.string.czk200;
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
    public class Czk2000 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // The long edge grows by 0.6 cm per step across the set: 14, 14.6, 15.2, 15.8, 16.4
            // and 17.
            return 16.4;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.4;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.czk2000;
        }

        @Override
        public int getLabelId() {
            return R.string.czk2000;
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
    public class Czk500 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 15.2;
        }

        @Override
        public double getShorterEdgeSize() {
            return 6.9;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.czk500;
        }

        @Override
        public int getLabelId() {
            return R.string.czk500;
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
    public class Czk5000 extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // An int literal, widened to 17.0 for the double return; the longest note in the set.
            return 17;
        }

        @Override
        public double getShorterEdgeSize() {
            return 7.4;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.czk5000;
        }

        @Override
        public int getLabelId() {
            return R.string.czk5000;
        }

        /**
         * The starting edge is unknown, so return 0.
         */
        public int getLongerEdgeStart() {
            return 0;
        }

    }

}
