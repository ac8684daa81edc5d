// Stand-in for Fabric's kit base type (Fabric cannot be had here).
package io.fabric.sdk.android;

public abstract class Kit {
}
