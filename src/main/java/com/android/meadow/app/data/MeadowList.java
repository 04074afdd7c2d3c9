package com.android.meadow.app.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This is a concrete subclass of ArrayList, so Jackson can tell the element type is Meadow despite
 * erasure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeadowList extends ArrayList<Meadow> {
}
