package com.midevan.pinkpadpro.activity;

import com.midevan.pinkpad.activity.PinkPadActivityDelegate;

/**
 * The pro edition's delegate: it shows no ads, so the base's steps are enough.
 */
public class PinkPadProActivityDelegate extends PinkPadActivityDelegate {
}
