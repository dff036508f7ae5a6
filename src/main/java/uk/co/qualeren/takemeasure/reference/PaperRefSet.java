/*
 * Supplies the "paper" reference set, holding an A4 sheet, a US letter sheet and a credit card in
 * that array order. Each is an inner Reference with fixed centimetre edges and resource ids.
 * Unlike the banknote sets, the two paper sizes report a nonzero longer-edge start, which
 * Reference copies into longerStartsAt when each object is built. initReferences fills the array
 * during ReferenceSet's constructor.
 */
package uk.co.qualeren.takemeasure.reference;

import uk.co.qualeren.takemeasure.R;

/**
 * The set of reference objects for paper sizes (A4 and US letter)
 * and cards.
 */
public class PaperRefSet extends ReferenceSet {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "paper";
    }

    @Override
    protected void initReferences() {
        // Three slots match the three assignments below; getReferences returns exactly these
        // three, in this order.
        references = new Reference[3];
        references[0] = new PaperA4();
        references[1] = new PaperUS();
        references[2] = new CreditCard();
    }

    /**
     * One reference object.
     */
    public class PaperA4 extends Reference {
        private static final long serialVersionUID = 1L;

        public double getLongerEdgeSize() {
            // 29.7 by 21.0 cm, a long-to-short ratio of about 1.414.
            return 29.7;
        }

        public double getShorterEdgeSize() {
            return 21.0;
        }

        public int getTextureResource() {
            return R.drawable.a4;
        }

        public int getLabelId() {
            return R.string.paperA4;
        }

        public int getLongerEdgeStart() {
            // Nonzero, so by Reference's contract this sheet has a known starting edge; the value
            // becomes the initial longerStartsAt.
            return 1;
        }

    }

    /**
     * Another reference object.
     */
    public class PaperUS extends Reference {
        private static final long serialVersionUID = 1L;

        public double getLongerEdgeSize() {
            // 27.94 by 21.59 cm, a ratio of about 1.294, noticeably squarer than A4.
            return 27.94;
        }

        public double getShorterEdgeSize() {
            return 21.59;
        }

        public int getTextureResource() {
            return R.drawable.us;
        }

        public int getLabelId() {
            return R.string.paperUS;
        }

        public int getLongerEdgeStart() {
            return 1;
        }

    }

    /**
     * A credit card is also a rectangle of known dimensions.
     */
    public class CreditCard extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            // 8.560 by 5.398 cm, a ratio of about 1.586.
            return 8.560;
        }

        @Override
        public double getShorterEdgeSize() {
            return 5.398;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.card;
        }

        @Override
        public int getLabelId() {
            return R.string.creditCard;
        }

        @Override
        public int getLongerEdgeStart() {
            // 0 marks the starting edge as unknown, unlike the two paper sizes.
            return 0;
        }

    }

    /** A business card reference object. */
    public class BusinessCard extends Reference {
        private static final long serialVersionUID = 1L;

        @Override
        public double getLongerEdgeSize() {
            return 8.5;
        }

        @Override
        public double getShorterEdgeSize() {
            return 5.5;
        }

        @Override
        public int getTextureResource() {
            return R.drawable.business_card;
        }

        @Override
        public int getLabelId() {
            return R.string.businessCard;
        }

        @Override
        public int getLongerEdgeStart() {
            return 0;
        }

    }

}
