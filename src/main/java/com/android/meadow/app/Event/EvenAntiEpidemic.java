/*
 * Carries a chosen Vaccine; AddAntiEpidemicDrugActivity receives it and shows its first item's
 * name.
 */
package com.android.meadow.app.Event;

import com.android.meadow.app.antiepidemic.Vaccine;

public class EvenAntiEpidemic {
    public Vaccine vaccine;
}
