// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric, not served): the base type Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
