// Stand-in for an internal class of the Pangle ads SDK (com.pangle.global:pag-sdk, not served): the source
// object that app.callback.Listener's callbacks receive. The app calls none of its members.

package com.bykv.vk.openvk.ra.ra.ra.ztx;

/** The SDK object whose state a listener hears about. */
public class c_2 {
}
