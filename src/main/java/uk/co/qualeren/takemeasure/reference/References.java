package uk.co.qualeren.takemeasure.reference;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the reference object sets by name.
 */
public class References {

    /** The map from set name to ReferenceSet. */
    private static Map<String, ReferenceSet> refs =
            new HashMap<String, ReferenceSet>();

    static {
        // Each set is stored under its getName(). A repeated name would silently replace the
        // earlier set.
        PaperRefSet paperRefSet = new PaperRefSet();
        refs.put(paperRefSet.getName(), paperRefSet);

        CzkRefSet czkRefSet = new CzkRefSet();
        refs.put(czkRefSet.getName(), czkRefSet);

        EurRefSet eurRefSet = new EurRefSet();
        refs.put(eurRefSet.getName(), eurRefSet);

        GbpRefSet gbpRefSet = new GbpRefSet();
        refs.put(gbpRefSet.getName(), gbpRefSet);

        HufRefSet hufRefSet = new HufRefSet();
        refs.put(hufRefSet.getName(), hufRefSet);

        PlnRefSet plnRefSet = new PlnRefSet();
        refs.put(plnRefSet.getName(), plnRefSet);

        RubRefSet rubRefSet = new RubRefSet();
        refs.put(rubRefSet.getName(), rubRefSet);

        UsdRefSet usdRefSet = new UsdRefSet();
        refs.put(usdRefSet.getName(), usdRefSet);
    }

    /**
     * @param name name of the reference set
     * @return reference set of this name
     */
    public static ReferenceSet get(String name) {
        // This returns null for an unregistered name. The lookup is exact and case-sensitive, so
        // "paper" matches but "Paper" does not.
        return refs.get(name);
    }

}
