package com.midevan.community.widget;

/**
 * A screen's right navigation item, which a configuration may supply (BaseSlipConfig.getNavRight).
 */
public class NavRight {
}
