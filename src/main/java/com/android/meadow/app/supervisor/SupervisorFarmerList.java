/*
 * Named list of SupervisorFarmer for Jackson, which skips any unknown JSON properties.
 */
package com.android.meadow.app.supervisor;

import com.android.meadow.app.data.SupervisorFarmer;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorFarmerList extends ArrayList<SupervisorFarmer> {

}
