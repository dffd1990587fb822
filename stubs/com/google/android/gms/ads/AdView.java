// Stand-in for the ad service's banner view, written for this project: the game only declares a
// field of this type, so it has no members.
package com.google.android.gms.ads;

/**
 * Not a view here, unlike the real AdView, which is a ViewGroup.
 */
public final class AdView {
}
