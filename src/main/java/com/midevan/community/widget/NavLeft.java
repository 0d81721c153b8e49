package com.midevan.community.widget;

/**
 * A screen's left navigation item, which a configuration may supply (BaseSlipConfig.getNavLeft).
 */
public class NavLeft {
}
