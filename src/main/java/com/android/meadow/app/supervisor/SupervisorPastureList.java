/*
 * Gives the pasture report a concrete list type to read JSON into, and ignores unknown properties.
 */
package com.android.meadow.app.supervisor;

import com.android.meadow.app.data.SupervisorPasture;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorPastureList extends ArrayList<SupervisorPasture> {

}
