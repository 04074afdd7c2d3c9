/*
 * Concrete list of SupervisorChartResult, so a JSON array can be read into it while unknown
 * properties are skipped.
 */
package com.android.meadow.app.supervisor;

import com.android.meadow.app.data.SupervisorChartResult;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorChartResultList extends ArrayList<SupervisorChartResult> {
}
