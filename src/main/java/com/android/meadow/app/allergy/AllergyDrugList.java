/*
 * A concrete list type of AllergyDrug for use as a named response or result class.
 */
package com.android.meadow.app.allergy;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllergyDrugList extends ArrayList<AllergyDrug> {

  public AllergyDrugList() {
    super();
  }

}
