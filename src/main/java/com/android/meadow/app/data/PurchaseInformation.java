package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An entry of a cattle's purchase history (CattleInformation.purchase). No screen reads its
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PurchaseInformation implements Serializable {
}
