// Replacement for PickImage (not served by Maven Central): the picker's options; the defaults are the only ones.
package com.vansuita.pickimage.bundle;

public class PickSetup {
}
