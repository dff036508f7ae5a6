package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for US Dollars. 
 */
public class UsdRefSet extends ReferenceSet {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "USD";
    }

    @Override
    protected void initReferences() {
        references = new Reference[1];
        references[0] = new Usd();
    }

    /**
     * One reference object.
     */
    public class Usd extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // This is 6.14 inches at 2.54 cm per inch: 6.14 x 2.54 = 15.5956.
            return 15.5956;
        }

        @Override
        public double getShorterEdgeSize() {
            // This is 2.61 inches: 2.61 x 2.54 = 6.6294. One reference, labelled usdNotes, covers
            // this set.
            return 6.6294;
        }

        @Override
        public int getTextureResource() {
            /* The R.java doesn't recognise resource that starts with number, 
             * so you have to use different vocabulary. */
            return R.drawable.usd1;
        }

        @Override
        public int getLabelId() {
            return R.string.usdNotes;
        }

        public int getLongerEdgeStart() {
            // 0 marks the starting edge as unknown.
            return 0;
        }

    }

}
