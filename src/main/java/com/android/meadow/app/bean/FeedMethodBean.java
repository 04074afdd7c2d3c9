/*
 * Empty class without fields or methods; it holds no data.
 */
package com.android.meadow.app.bean;

public class FeedMethodBean {
}
