// Stand-in for MPAndroidChart's ViewPortHandler (no registry serves the library). The callers only
// receive it in ValueFormatter; the plain charts here have no zoom or scroll state to describe.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
