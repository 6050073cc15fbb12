package com.ck.sdk;

/** Tells the listener that SDK init has finished. */
public class InitResult {
}
