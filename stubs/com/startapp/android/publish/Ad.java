// Stand-in for the StartApp SDK, which is not served here: what a load's listener is told about.
package com.startapp.android.publish;

public abstract class Ad {
}
